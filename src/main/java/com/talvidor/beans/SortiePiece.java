/*
 * Holds one part line as fixed values: the single constructor takes all eleven fields and only
 * getters follow. A caller therefore fills the fields of one kind and passes 0 or null for the
 * other. Part reference data (name, price, flags, category) sit beside the movement data, so one
 * object carries both.
 */
package com.talvidor.beans;

/**
 * A part issued on a job (T_SORTIE_PIECE) or taken back from it (T_REPRISE_PIECE); the
 * fields of the other kind are left empty.
 */
public class SortiePiece {

    /** TREF_PIECES.ID_PIECE */
    private int idPiece;
    /** TREF_PIECES.NM_PIECE */
    private String nmPiece;
    /** TREF_PIECES.PRIX_PIECE */
    private double prixPiece;
    /** TREF_PIECES.FL_SERIALIZABLE */
    private int flSerializable;
    /** T_SORTIE_PIECE.QUANTITE_SORTIE */
    private double quantiteSortie;
    /** TREF_CATEGORIE_PIECE.NM_CATEGORIE_PIECE */
    private String nmCategoriePiece;
    /** FL_FACTURABLE */
    private int flFacturable;
    /** T_REPRISE_PIECE.SERIAL_REPRISE */
    private String serialReprise;
    /** T_REPRISE_PIECE.QUANTITE_REPRISE */
    private int quantiteReprise;
    /** T_SORTIE_PIECE.SERIAL_SORTIE */
    private String serialSortie;
    /** TREF_PIECES.FL_TRACK_STOCK */
    private int flTrackStock;

    /**
     * No checks are made: negative quantities, null names or a flag other than 0 or 1 are stored
     * as given.
     */
    public SortiePiece(int idPiece, String nmPiece, double prixPiece, int flSerializable,
            double quantiteSortie, String nmCategoriePiece, int flFacturable, String serialReprise,
            int quantiteReprise, String serialSortie, int flTrackStock) {
        this.idPiece = idPiece;
        this.nmPiece = nmPiece;
        this.prixPiece = prixPiece;
        this.flSerializable = flSerializable;
        // Kept as a double, like the DOUBLE column QUANTITE_SORTIE, so a fractional quantity such
        // as 1.5 survives. quantiteReprise is an int, like its INTEGER column, so the two
        // quantities do not share a type.
        this.quantiteSortie = quantiteSortie;
        this.nmCategoriePiece = nmCategoriePiece;
        this.flFacturable = flFacturable;
        this.serialReprise = serialReprise;
        this.quantiteReprise = quantiteReprise;
        this.serialSortie = serialSortie;
        this.flTrackStock = flTrackStock;
    }

    public int getIdPiece() {
        return idPiece;
    }

    public String getNmPiece() {
        return nmPiece;
    }

    /**
     * Unit price per piece; no total is stored here, so 2.5 issued at 10.0 comes to 25.0 only when
     * a caller multiplies them.
     */
    public double getPrixPiece() {
        return prixPiece;
    }

    public int getFlSerializable() {
        return flSerializable;
    }

    public double getQuantiteSortie() {
        return quantiteSortie;
    }

    public String getNmCategoriePiece() {
        return nmCategoriePiece;
    }

    public int getFlFacturable() {
        return flFacturable;
    }

    public String getSerialReprise() {
        return serialReprise;
    }

    public int getQuantiteReprise() {
        return quantiteReprise;
    }

    public String getSerialSortie() {
        return serialSortie;
    }

    public int getFlTrackStock() {
        return flTrackStock;
    }
}
