/*
 * Holds one catalogue part as five text fields, each set on its own after the empty constructor.
 * The price and the tax rate id stay strings, so any parsing into numbers is left to the caller.
 */
package com.talvidor.beans;

/**
 * A part of one category of the invoicing catalogue (TREF_PIECES row).
 */
public class InvoicingCatalogSubCategoryBeans {

    /** TREF_PIECES column 1 */
    private String id;
    /** TREF_PIECES column 3 */
    private String nameSubcategory;
    /** TREF_PIECES column 4 */
    private String itemName;
    /** TREF_PIECES column 5 */
    private String priceSubcategory;
    /** TREF_PIECES column 8 */
    private String idTaxRate;

    /**
     * Every field starts null, so a getter called before its setter returns null, not an empty
     * string.
     */
    public InvoicingCatalogSubCategoryBeans() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNameSubcategory() {
        return nameSubcategory;
    }

    public void setNameSubcategory(String nameSubcategory) {
        this.nameSubcategory = nameSubcategory;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getPriceSubcategory() {
        return priceSubcategory;
    }

    /**
     * Stores the price text exactly as given, without parsing it or checking that it is numeric.
     */
    public void setPriceSubcategory(String priceSubcategory) {
        this.priceSubcategory = priceSubcategory;
    }

    public String getIdTaxRate() {
        return idTaxRate;
    }

    public void setIdTaxRate(String idTaxRate) {
        this.idTaxRate = idTaxRate;
    }
}
