/*
 * Holds one inventory part or service row, with its category name and stock quantity joined in. It
 * can be built in one call with all ten values in field order, or built empty and filled through
 * setters. Either way each getter returns the last value stored, with no checks.
 */
package com.talvidor.beans;

/**
 * A part or service of the inventory with its category and stock quantity.
 */
public class InventoryItemBeans {

    /** TREF_PIECES.ID_PIECE */
    private String idPiece;
    /** TREF_PIECES.CD_PRODUIT */
    private String reference;
    /** TREF_CATEGORIE_PIECE.NM_CATEGORIE_PIECE */
    private String category;
    /** TREF_PIECES.NM_PIECE */
    private String partsService;
    /** TREF_PIECES.FL_SERIALIZABLE */
    private int isSerializable;
    /** TREF_PIECES.PRIX_PIECE */
    private double costOfItem;
    /** T_STOCK_PIECES.QUANTITY */
    private String noOfPieces;
    /** TREF_PIECES.ID_TAXRATE */
    private int idTaxRate;
    /** TREF_PIECES.FL_TRACK_STOCK */
    private int isTracked;
    /** TREF_PIECES.DESCRIPTION */
    private String description;

    /**
     * Leaves the Strings null, the ints at 0 and costOfItem at 0.0 until setters are called.
     */
    public InventoryItemBeans() {
    }

    /**
     * Values follow the field order. The quantity is taken as a String rather than a number, so
     * arithmetic on it needs parsing first. idPiece is also a String here, while
     * InventorySerialNumbersBeans keeps it as an int.
     */
    public InventoryItemBeans(String idPiece, String reference, String category,
            String partsService, int isSerializable, double costOfItem, String noOfPieces,
            int idTaxRate, int isTracked, String description) {
        this.idPiece = idPiece;
        this.reference = reference;
        this.category = category;
        this.partsService = partsService;
        this.isSerializable = isSerializable;
        this.costOfItem = costOfItem;
        this.noOfPieces = noOfPieces;
        this.idTaxRate = idTaxRate;
        this.isTracked = isTracked;
        this.description = description;
    }

    public String getIdPiece() {
        return idPiece;
    }

    public void setIdPiece(String idPiece) {
        this.idPiece = idPiece;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPartsService() {
        return partsService;
    }

    public void setPartsService(String partsService) {
        this.partsService = partsService;
    }

    /**
     * Kept as an int flag as read, not a boolean, and the class does not limit it to 0 or 1.
     */
    public int getIsSerializable() {
        return isSerializable;
    }

    public void setIsSerializable(int isSerializable) {
        this.isSerializable = isSerializable;
    }

    public double getCostOfItem() {
        return costOfItem;
    }

    public void setCostOfItem(double costOfItem) {
        this.costOfItem = costOfItem;
    }

    /**
     * Returns the stock quantity as stored text, or null when it was never set.
     */
    public String getNoOfPieces() {
        return noOfPieces;
    }

    public void setNoOfPieces(String noOfPieces) {
        this.noOfPieces = noOfPieces;
    }

    public int getIdTaxRate() {
        return idTaxRate;
    }

    public void setIdTaxRate(int idTaxRate) {
        this.idTaxRate = idTaxRate;
    }

    public int getIsTracked() {
        return isTracked;
    }

    public void setIsTracked(int isTracked) {
        this.isTracked = isTracked;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
