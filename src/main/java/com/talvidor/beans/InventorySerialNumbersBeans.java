/*
 * Holds one serial-number row of a part as a mutable bean: built empty, filled field by field
 * through setters and read back unchanged through getters. Only idPiece is an int, while the
 * serial's own id, its stock, the job id and the date used are all Strings.
 */
package com.talvidor.beans;

/**
 * A serial number of a part (T_PIECE_SERIALS row), filled by setters.
 */
public class InventorySerialNumbersBeans {

    /** T_PIECE_SERIALS.ID_PIECE_SERIAL */
    private String idSerialNumber;
    /** T_PIECE_SERIALS.ID_STOCK */
    private String idStock;
    /** T_PIECE_SERIALS.ID_PIECE */
    private int idPiece;
    /** T_PIECE_SERIALS.SERIAL */
    private String serialNumber;
    /** T_PIECE_SERIALS.ID_INTERVENTION */
    private String idInterv;
    /** T_PIECE_SERIALS.DT_USED */
    private String dateUsed;
    /** T_PIECE_SERIALS.STATUS */
    private String statusName;

    /**
     * All String fields start null and idPiece starts at 0, so a getter called before its setter
     * returns those defaults.
     */
    public InventorySerialNumbersBeans() {
    }

    public String getIdSerialNumber() {
        return idSerialNumber;
    }

    public void setIdSerialNumber(String idSerialNumber) {
        this.idSerialNumber = idSerialNumber;
    }

    public String getIdStock() {
        return idStock;
    }

    public void setIdStock(String idStock) {
        this.idStock = idStock;
    }

    public int getIdPiece() {
        return idPiece;
    }

    public void setIdPiece(int idPiece) {
        this.idPiece = idPiece;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getIdInterv() {
        return idInterv;
    }

    public void setIdInterv(String idInterv) {
        this.idInterv = idInterv;
    }

    /**
     * The date is kept as text exactly as set, with no parsing or format check.
     */
    public String getDateUsed() {
        return dateUsed;
    }

    public void setDateUsed(String dateUsed) {
        this.dateUsed = dateUsed;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
