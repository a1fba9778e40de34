/*
 * Holds one invoice or quotation line as a mutable bean, built empty and filled by setters from
 * the T_LIGNES_FACTURE columns noted on each field. Amounts are doubles stored as given. total,
 * taxValue and totalWithTax are not computed here from unitPrice, quantity, discount and tax, so
 * they are consistent only if they were set that way.
 */
package com.talvidor.beans;

/**
 * A line of an invoice or quotation (T_LIGNES_FACTURE row), filled by setters.
 */
public class Invoice_Quotation_Items_Beans {

    /** T_LIGNES_FACTURE column 1 */
    private String item;
    /** T_LIGNES_FACTURE column 2 */
    private String description;
    /** T_LIGNES_FACTURE column 3 */
    private double unitPrice;
    /** T_LIGNES_FACTURE column 4 */
    private double quantity;
    /** T_LIGNES_FACTURE column 5 */
    private double tax;
    /** T_LIGNES_FACTURE column 6 */
    private int order;
    /** T_LIGNES_FACTURE column 8 */
    private double discount;
    /** T_LIGNES_FACTURE column 9 */
    private double total;
    /** T_LIGNES_FACTURE column 10 */
    private double taxValue;
    /** T_LIGNES_FACTURE column 11 */
    private double totalWithTax;
    /** T_LIGNES_FACTURE column 12, the row id */
    private String id;
    /** T_LIGNES_FACTURE column 16 */
    private String descriptionItem;
    /** Name of the tax rate */
    private String taxName;
    /** T_LIGNES_FACTURE column 18: the discount is a percentage */
    private boolean percent;
    /** T_LIGNES_FACTURE column 14, the tax rate id */
    private String idTaxRate;

    /**
     * All Strings start null, the doubles at 0.0, order at 0 and percent at false.
     */
    public Invoice_Quotation_Items_Beans() {
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    /**
     * Holds the line's position as set, and duplicates or gaps are not detected here.
     */
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Read together with isPercent: this field carries only the number, and that flag says whether
     * it is a percentage.
     */
    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getTaxValue() {
        return taxValue;
    }

    public void setTaxValue(double taxValue) {
        this.taxValue = taxValue;
    }

    /**
     * The accessors for totalWithTax are named getTotalWIthTax and setTotalWIthTax, so any code
     * that looks them up by name must use that spelling.
     */
    public double getTotalWIthTax() {
        return totalWithTax;
    }

    public void setTotalWIthTax(double totalWithTax) {
        this.totalWithTax = totalWithTax;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescriptionItem() {
        return descriptionItem;
    }

    public void setDescriptionItem(String descriptionItem) {
        this.descriptionItem = descriptionItem;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    /**
     * Returns false unless setPercent(true) was called, since the bean starts with the boolean
     * default.
     */
    public boolean isPercent() {
        return percent;
    }

    public void setPercent(boolean percent) {
        this.percent = percent;
    }

    /**
     * Kept as a String, while InventoryItemBeans keeps its idTaxRate as an int, so matching the
     * two needs a conversion.
     */
    public String getIdTaxRate() {
        return idTaxRate;
    }

    public void setIdTaxRate(String idTaxRate) {
        this.idTaxRate = idTaxRate;
    }
}
