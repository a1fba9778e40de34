package com.talvidor.beans;

/**
 * A part of the catalogue with the quantity issued on a job.
 */
public class CatalougePieces {

    /** TREF_PIECES.ID_PIECE */
    private String idPiece;
    /** TREF_PIECES.NM_PIECE */
    private String nmPiece;
    /** TREF_PIECES.PRIX_PIECE */
    private String prixPiece;
    /** Quantity of the part issued on the job */
    private String numberOfPices;

    public CatalougePieces(String idPiece, String nmPiece, String prixPiece, String numberOfPices) {
        this.idPiece = idPiece;
        this.nmPiece = nmPiece;
        this.prixPiece = prixPiece;
        this.numberOfPices = numberOfPices;
    }

    public String getIdPiece() {
        return idPiece;
    }

    public String getNmPiece() {
        return nmPiece;
    }

    public String getPrixPiece() {
        return prixPiece;
    }

    public String getNumberOfPices() {
        return numberOfPices;
    }
}
