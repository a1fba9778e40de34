/*
 * Holds one global tax line of an invoice. Its values are set once through the constructor and
 * read back through getters, and with no setters they cannot change after construction.
 */
package com.talvidor.beans;

/**
 * A global tax of an invoice (T_FACTURE_TAX row).
 */
public class GlobalTaxInvoiceList {

    /** T_FACTURE_TAX.VAL_TAXRATE */
    private double tax;
    /** T_FACTURE_TAX.VAL_TVA */
    private double taxValue;
    /** Name of the tax rate */
    private String taxName;
    /** T_FACTURE_TAX.FL_COMPOUND */
    private boolean hasCompound;
    /** T_FACTURE_TAX.ID_TAXRATE */
    private String idTaxRate;
    /** T_FACTURE_TAX.ID_REMOTE */
    private String idRemote;

    /**
     * idTaxRate and idRemote are adjacent Strings, so swapping them compiles unnoticed, and nulls
     * are stored as given.
     */
    public GlobalTaxInvoiceList(double tax, double taxValue, String taxName, boolean hasCompound,
            String idTaxRate, String idRemote) {
        this.tax = tax;
        this.taxValue = taxValue;
        this.taxName = taxName;
        this.hasCompound = hasCompound;
        this.idTaxRate = idTaxRate;
        this.idRemote = idRemote;
    }

    public double getTax() {
        return tax;
    }

    public double getTaxValue() {
        return taxValue;
    }

    public String getTaxName() {
        return taxName;
    }

    public boolean isHasCompound() {
        return hasCompound;
    }

    public String getIdTaxRate() {
        return idTaxRate;
    }

    public String getIdRemote() {
        return idRemote;
    }
}
