/*
 * Holds one pending part request as a mutable bean filled by setters after the empty constructor.
 * It carries the source and destination stock ids, the quantity, the request id and the urgent
 * flag.
 */
package com.talvidor.beans;

/**
 * A pending part request (T_PIECE_DEMANDE row not yet transferred or completed).
 */
public class PendingRequestBeans {

    /** T_PIECE_DEMANDE.ID_STOCK_SOURCE */
    private String idStock;
    /** T_PIECE_DEMANDE.ID_STOCK_DESTINATION */
    private String idStockDest;
    /** T_PIECE_DEMANDE.QUANTITY */
    private int qty;
    /** T_PIECE_DEMANDE.ID_PIECE_DEMANDE */
    private String idPieceDemande;
    /** T_PIECE_DEMANDE.FL_URGENT */
    private int flUrgent;

    /**
     * The string fields start null, and the quantity and urgent flag start at 0 until they are
     * set.
     */
    public PendingRequestBeans() {
    }

    public String getIdStock() {
        return idStock;
    }

    public void setIdStock(String idStock) {
        this.idStock = idStock;
    }

    public String getIdStockDest() {
        return idStockDest;
    }

    public void setIdStockDest(String idStockDest) {
        this.idStockDest = idStockDest;
    }

    public int getQty() {
        return qty;
    }

    /**
     * The quantity is stored as given with no range check, so zero or negative values pass through
     * unchanged.
     */
    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getIdPieceDemande() {
        return idPieceDemande;
    }

    public void setIdPieceDemande(String idPieceDemande) {
        this.idPieceDemande = idPieceDemande;
    }

    public int getFlUrgent() {
        return flUrgent;
    }

    public void setFlUrgent(int flUrgent) {
        this.flUrgent = flUrgent;
    }
}
