/*
 * Mutable holder for one job's calendar entry, created empty and filled by setters; the four dates
 * stay strings, and in yyyy-MM-dd form such strings compare as text in date order.
 */
package com.talvidor.beans;

/**
 * The dates (cut to yyyy-MM-dd) and the status of one job of T_INTERVENTIONS, for the month
 * calendar; filled by setters.
 */
public class CalendarAllJobBeans {

    private String DT_DEB_PREV;
    private String DT_FIN_PREV;
    private String DT_DEB_REAL;
    private String DT_FIN_REAL;
    /**
     * Reads 0 until set, so a bean whose status was never set looks the same as one set to status
     * 0.
     */
    private int CD_STATUT_INTERV;

    public CalendarAllJobBeans() {
    }

    public String getDT_DEB_PREV() {
        return DT_DEB_PREV;
    }

    public void setDT_DEB_PREV(String DT_DEB_PREV) {
        this.DT_DEB_PREV = DT_DEB_PREV;
    }

    public String getDT_FIN_PREV() {
        return DT_FIN_PREV;
    }

    public void setDT_FIN_PREV(String DT_FIN_PREV) {
        this.DT_FIN_PREV = DT_FIN_PREV;
    }

    public String getDT_DEB_REAL() {
        return DT_DEB_REAL;
    }

    public void setDT_DEB_REAL(String DT_DEB_REAL) {
        this.DT_DEB_REAL = DT_DEB_REAL;
    }

    public String getDT_FIN_REAL() {
        return DT_FIN_REAL;
    }

    public void setDT_FIN_REAL(String DT_FIN_REAL) {
        this.DT_FIN_REAL = DT_FIN_REAL;
    }

    public int getCD_STATUT_INTERV() {
        return CD_STATUT_INTERV;
    }

    public void setCD_STATUT_INTERV(int CD_STATUT_INTERV) {
        this.CD_STATUT_INTERV = CD_STATUT_INTERV;
    }
}
