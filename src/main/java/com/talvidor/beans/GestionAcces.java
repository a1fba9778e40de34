/*
 * Holds the access-right flags of TREF_GESTION_ACCES as plain ints, plus NUM_DECIMALS and a
 * boolean strict-invoice flag. An instance can be built empty and filled through setters, or built
 * from seventeen column values at once. In the second form the two signature flags and
 * FL_INV_STRICT are not arguments, so they stay at 0 and false until setFlagSignTech,
 * setFlagSignCust and setFlInvoiceStrict are called. No value is checked, so any int is kept as
 * given.
 */
package com.talvidor.beans;

/**
 * The access rights of TREF_GESTION_ACCES: option and section flags, the signature flags, the
 * number of decimals shown for amounts and the strict-invoice flag.
 */
public class GestionAcces {

    private int optionTaracking;
    private int optionHelpSurfing;
    private int optionReplanif;
    private int optionReject;
    private int flCommentsRapport;
    private int flMandatoryDescription;
    private int flForceReportTemplate;
    private int flPageSites;
    private int flCreateUpdateInvoiceQuotation;
    private int flMobPrice;
    private int flListCustomers;
    private int flSectionStock;
    private int flSectionDelSign;
    private int flTakeFrom;
    private int flSendTo;
    private int flRequestFrom;
    private int flagSignTech;
    private int flagSignCust;
    /**
     * Not bounded here: a negative or very large count is stored and returned as given.
     */
    private int numDecimals;
    /**
     * The only field of boolean type. The column-order constructor leaves it false, so an instance
     * built that way reads as non-strict until setFlInvoiceStrict(true) runs.
     */
    private boolean flInvoiceStrict;

    /**
     * Every int, numDecimals included, starts at 0 and flInvoiceStrict at false. All twenty fields
     * can then be set one by one through the setters.
     */
    public GestionAcces() {
    }

    /**
     * Arguments in the column order of FL_OPTION_TRACKING, FL_OPTION_HELPSURFING,
     * FL_REPLANIFE_INTERV, FL_DECLINER_INTERV, FL_COMMENTS_REPORT, FL_MANDATORY_DESCRIPTION,
     * FL_FORCE_REPORT_TEMPLATE, FL_PAGE_SITES, FL_CREATE_UPDATE_INVOICE_QUOTATION, FL_MOB_PRICE,
     * FL_LIST_CUSTOMERS, FL_SECTION_STOCK, FL_SECTION_DELSIGN, FL_STOCK_TAKEFROM, FL_STOCK_SENDTO,
     * FL_STOCK_REQUESTFROM, NUM_DECIMALS. The signature flags and the strict-invoice flag keep
     * their defaults.
     */
    public GestionAcces(int optionTaracking, int optionHelpSurfing, int optionReplanif, int optionReject,
            int flCommentsRapport, int flMandatoryDescription, int flForceReportTemplate, int flPageSites,
            int flCreateUpdateInvoiceQuotation, int flMobPrice, int flListCustomers, int flSectionStock,
            int flSectionDelSign, int flTakeFrom, int flSendTo, int flRequestFrom, int numDecimals) {
        // Seventeen ints of the same type come in a row, so the compiler cannot catch two swapped
        // arguments. The call must follow the column order listed above exactly, or a flag lands
        // in the wrong field.
        this.optionTaracking = optionTaracking;
        this.optionHelpSurfing = optionHelpSurfing;
        this.optionReplanif = optionReplanif;
        this.optionReject = optionReject;
        this.flCommentsRapport = flCommentsRapport;
        this.flMandatoryDescription = flMandatoryDescription;
        this.flForceReportTemplate = flForceReportTemplate;
        this.flPageSites = flPageSites;
        this.flCreateUpdateInvoiceQuotation = flCreateUpdateInvoiceQuotation;
        this.flMobPrice = flMobPrice;
        this.flListCustomers = flListCustomers;
        this.flSectionStock = flSectionStock;
        this.flSectionDelSign = flSectionDelSign;
        this.flTakeFrom = flTakeFrom;
        this.flSendTo = flSendTo;
        this.flRequestFrom = flRequestFrom;
        this.numDecimals = numDecimals;
    }

    /**
     * @return FL_OPTION_TRACKING
     */
    public int getOptionTaracking() {
        return optionTaracking;
    }

    /**
     * Each setter only overwrites its own field, so a caller can adjust a single right after
     * construction without touching the others.
     */
    public void setOptionTaracking(int optionTaracking) {
        this.optionTaracking = optionTaracking;
    }

    /**
     * @return FL_OPTION_HELPSURFING
     */
    public int getOptionHelpSurfing() {
        return optionHelpSurfing;
    }

    public void setOptionHelpSurfing(int optionHelpSurfing) {
        this.optionHelpSurfing = optionHelpSurfing;
    }

    /**
     * @return FL_REPLANIFE_INTERV
     */
    public int getOptionReplanif() {
        return optionReplanif;
    }

    public void setOptionReplanif(int optionReplanif) {
        this.optionReplanif = optionReplanif;
    }

    /**
     * @return FL_DECLINER_INTERV
     */
    public int getOptionReject() {
        return optionReject;
    }

    public void setOptionReject(int optionReject) {
        this.optionReject = optionReject;
    }

    /**
     * @return FL_COMMENTS_REPORT
     */
    public int getFlCommentsRapport() {
        return flCommentsRapport;
    }

    public void setFlCommentsRapport(int flCommentsRapport) {
        this.flCommentsRapport = flCommentsRapport;
    }

    /**
     * The accessors from getFlMandatoryDescription to getFlSectionDelSign carry no column tag.
     * Their values come from the constructor arguments in the order listed there.
     */
    public int getFlMandatoryDescription() {
        return flMandatoryDescription;
    }

    public void setFlMandatoryDescription(int flMandatoryDescription) {
        this.flMandatoryDescription = flMandatoryDescription;
    }

    public int getFlForceReportTemplate() {
        return flForceReportTemplate;
    }

    public void setFlForceReportTemplate(int flForceReportTemplate) {
        this.flForceReportTemplate = flForceReportTemplate;
    }

    public int getFlPageSites() {
        return flPageSites;
    }

    public void setFlPageSites(int flPageSites) {
        this.flPageSites = flPageSites;
    }

    public int getFlCreateUpdateInvoiceQuotation() {
        return flCreateUpdateInvoiceQuotation;
    }

    public void setFlCreateUpdateInvoiceQuotation(int flCreateUpdateInvoiceQuotation) {
        this.flCreateUpdateInvoiceQuotation = flCreateUpdateInvoiceQuotation;
    }

    public int getFlMobPrice() {
        return flMobPrice;
    }

    public void setFlMobPrice(int flMobPrice) {
        this.flMobPrice = flMobPrice;
    }

    public int getFlListCustomers() {
        return flListCustomers;
    }

    public void setFlListCustomers(int flListCustomers) {
        this.flListCustomers = flListCustomers;
    }

    public int getFlSectionStock() {
        return flSectionStock;
    }

    public void setFlSectionStock(int flSectionStock) {
        this.flSectionStock = flSectionStock;
    }

    public int getFlSectionDelSign() {
        return flSectionDelSign;
    }

    public void setFlSectionDelSign(int flSectionDelSign) {
        this.flSectionDelSign = flSectionDelSign;
    }

    /**
     * @return FL_STOCK_TAKEFROM
     */
    public int getFlTakeFrom() {
        return flTakeFrom;
    }

    public void setFlTakeFrom(int flTakeFrom) {
        this.flTakeFrom = flTakeFrom;
    }

    /**
     * @return FL_STOCK_SENDTO
     */
    public int getFlSendTo() {
        return flSendTo;
    }

    public void setFlSendTo(int flSendTo) {
        this.flSendTo = flSendTo;
    }

    /**
     * @return FL_STOCK_REQUESTFROM
     */
    public int getFlRequestFrom() {
        return flRequestFrom;
    }

    public void setFlRequestFrom(int flRequestFrom) {
        this.flRequestFrom = flRequestFrom;
    }

    /**
     * @return FL_SIGN_TECH
     */
    public int getFlagSignTech() {
        return flagSignTech;
    }

    /**
     * The only way to set the technician signature flag: no constructor argument covers it, so it
     * stays 0 until this is called.
     */
    public void setFlagSignTech(int flagSignTech) {
        this.flagSignTech = flagSignTech;
    }

    /**
     * @return FL_SIGN_CUST
     */
    public int getFlagSignCust() {
        return flagSignCust;
    }

    /**
     * Likewise the only way to set the customer signature flag, which is 0 by default.
     */
    public void setFlagSignCust(int flagSignCust) {
        this.flagSignCust = flagSignCust;
    }

    /**
     * @return NUM_DECIMALS, the number of decimals used to format amounts
     */
    public int getNumDecimals() {
        // Returns the stored count unchanged, or 0 when it was never set.
        return numDecimals;
    }

    public void setNumDecimals(int numDecimals) {
        this.numDecimals = numDecimals;
    }

    /**
     * @return FL_INV_STRICT
     */
    public boolean isFlInvoiceStrict() {
        return flInvoiceStrict;
    }

    /**
     * Setting true here is the only way an instance becomes strict, because neither constructor
     * takes this value.
     */
    public void setFlInvoiceStrict(boolean flInvoiceStrict) {
        this.flInvoiceStrict = flInvoiceStrict;
    }
}
