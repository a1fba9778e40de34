package com.talvidor.beans;

/**
 * A serializable part with its category, or (id and name only) a part category.
 */
public class PartCategoryNameBeans {

    /** ID_PIECE, or ID_CATEGORIE_PIECE for a category entry */
    private int id;
    /** TREF_PIECES.ID_CATEGORIE_PIECE */
    private int categoryId;
    /** NM_PIECE, or NM_CATEGORIE_PIECE for a category entry */
    private String name;
    /** TREF_PIECES.CD_PRODUIT */
    private String productCode;
    /** TREF_CATEGORIE_PIECE.NM_CATEGORIE_PIECE */
    private String categoryName;

    /**
     * A part with its category.
     */
    public PartCategoryNameBeans(int id, int categoryId, String name, String productCode,
            String categoryName) {
        this.id = id;
        this.categoryId = categoryId;
        this.name = name;
        this.productCode = productCode;
        this.categoryName = categoryName;
    }

    /**
     * A category: only the id and name are filled.
     */
    public PartCategoryNameBeans(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
