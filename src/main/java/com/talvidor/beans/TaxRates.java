package com.talvidor.beans;

/**
 * A tax rate (T_TAXRATES row): id, rate and name.
 */
public class TaxRates {

    /** T_TAXRATES column 1 */
    private String idTaxRate;
    /** T_TAXRATES column 4 */
    private String valTaxRate;
    /** T_TAXRATES column 3 */
    private String valTaxName;

    public TaxRates() {
    }

    public String getIdTaxRate() {
        return idTaxRate;
    }

    public void setIdTaxRate(String idTaxRate) {
        this.idTaxRate = idTaxRate;
    }

    public String getValTaxRate() {
        return valTaxRate;
    }

    public void setValTaxRate(String valTaxRate) {
        this.valTaxRate = valTaxRate;
    }

    public String getValTaxName() {
        return valTaxName;
    }

    public void setValTaxName(String valTaxName) {
        this.valTaxName = valTaxName;
    }
}
