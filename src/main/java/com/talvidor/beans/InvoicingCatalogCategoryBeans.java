/*
 * Holds one invoicing catalogue category as a mutable id and name pair, filled through setters
 * after the empty constructor, with no check on either value.
 */
package com.talvidor.beans;

/**
 * A category of the invoicing catalogue (TREF_CATEGORIE_PIECE row).
 */
public class InvoicingCatalogCategoryBeans {

    /** TREF_CATEGORIE_PIECE column 1 */
    private int idCategory;
    /** TREF_CATEGORIE_PIECE column 3 */
    private String nameCategory;

    /**
     * idCategory reads 0 and nameCategory reads null until their setters run.
     */
    public InvoicingCatalogCategoryBeans() {
    }

    public int getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(int idCategory) {
        this.idCategory = idCategory;
    }

    public String getNameCategory() {
        return nameCategory;
    }

    public void setNameCategory(String nameCategory) {
        this.nameCategory = nameCategory;
    }
}
