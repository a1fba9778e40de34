/*
 * Keeps, as strings that getters return unchanged, the SQL of one upgrade step: three ALTER
 * statements on T_FACTURES and two table texts read from Tables when the object is built.
 */
package com.talvidor.dao;

/**
 * The v53 schema changes: three T_FACTURES columns and the incident tables.
 */
public class TablesUpdated53 {

    /**
     * DISCOUNT has no default, so existing invoices get null in it; the two BIT columns give them
     * 0.
     */
    private String alter_T_FACTURES_1 = "ALTER TABLE T_FACTURES ADD DISCOUNT DOUBLE";

    private String alter_T_FACTURES_2 = "ALTER TABLE T_FACTURES ADD DISCOUNTPERCENT BIT DEFAULT 0";

    private String alter_T_FACTURES_3 = "ALTER TABLE T_FACTURES ADD FL_INV_STRICT BIT DEFAULT 0";

    private String t_incidents = new Tables().getT_incidents();

    private String t_incidents_log = new Tables().getT_incidents_log();

    public String getAlter_T_FACTURES_1() {
        return alter_T_FACTURES_1;
    }

    public String getAlter_T_FACTURES_2() {
        return alter_T_FACTURES_2;
    }

    public String getAlter_T_FACTURES_3() {
        return alter_T_FACTURES_3;
    }

    public String getT_incidents() {
        return t_incidents;
    }

    public String getT_incidents_log() {
        return t_incidents_log;
    }
}
