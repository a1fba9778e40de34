package com.talvidor.beans;

/**
 * A stock (T_STOCKS row): id and name.
 */
public class InventoryStocksBeans {

    /** T_STOCKS column 1 */
    private String idStock;
    /** T_STOCKS column 2 */
    private String nameStock;

    public InventoryStocksBeans() {
    }

    public String getIdStock() {
        return idStock;
    }

    public void setIdStock(String idStock) {
        this.idStock = idStock;
    }

    public String getNameStock() {
        return nameStock;
    }

    public void setNameStock(String nameStock) {
        this.nameStock = nameStock;
    }
}
