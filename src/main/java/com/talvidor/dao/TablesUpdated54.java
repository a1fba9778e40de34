/*
 * Keeps, as strings that getters return unchanged, the SQL of one upgrade step. It holds five
 * ALTER TABLE ADD statements, each adding its own column, so none depends on another.
 */
package com.talvidor.dao;

/**
 * The v54 schema changes: the scheduled and auxiliary flags of the time rows and the province of
 * jobs, sites and clients.
 */
public class TablesUpdated54 {

    /**
     * Existing time rows get 0 in both new flags.
     */
    private String alter_T_TEMPS_INTERV_1 = "ALTER TABLE T_TEMPS_INTERV"
            + " ADD FL_SCHEDULED BIT DEFAULT 0";

    private String alter_T_TEMPS_INTERV_2 = "ALTER TABLE T_TEMPS_INTERV"
            + " ADD FL_AUXILIARY BIT DEFAULT 0";

    /**
     * The three province columns are VARCHAR(256) with no default, so existing rows get null in
     * them.
     */
    private String alter_T_INTERVENTIONS_1 = "ALTER TABLE T_INTERVENTIONS"
            + " ADD ADR_INTERV_PROVINCE VARCHAR(256)";

    private String alter_T_SITES_CLIENTS_1 = "ALTER TABLE T_SITES_CLIENTS"
            + " ADD ADR_SITE_PROVINCE VARCHAR(256)";

    private String alter_T_CLIENTS_1 = "ALTER TABLE T_CLIENTS ADD ADR_CLIENT_PROVINCE VARCHAR(256)";

    public String getAlter_T_TEMPS_INTERV_1() {
        return alter_T_TEMPS_INTERV_1;
    }

    public String getAlter_T_TEMPS_INTERV_2() {
        return alter_T_TEMPS_INTERV_2;
    }

    public String getAlter_T_INTERVENTIONS_1() {
        return alter_T_INTERVENTIONS_1;
    }

    public String getAlter_T_SITES_CLIENTS_1() {
        return alter_T_SITES_CLIENTS_1;
    }

    public String getAlter_T_CLIENTS_1() {
        return alter_T_CLIENTS_1;
    }
}
