package com.talvidor.dao;

/**
 * The v55 schema changes: the devis number of invoices, two access flags, the user token and its
 * expiry, and the custom field JSON of clients, sites and equipment.
 */
public class TablesUpdated55 {

    private String alter_T_FACTURES = "ALTER TABLE T_FACTURES"
            + " ADD NO_INT_FACTURE_DEVIS INTEGER DEFAULT 0";

    private String alter_TREF_GESTION_ACCES = "ALTER TABLE TREF_GESTION_ACCES"
            + " ADD FL_INV_STRICT BIT DEFAULT 0";

    private String alter_TREF_GESTION_ACCES_1 = "ALTER TABLE TREF_GESTION_ACCES"
            + " ADD FL_MOB_LIVE_PICTURE_ONLY BIT DEFAULT 0";

    private String alter_T_USERS = "ALTER TABLE T_USERS ADD AUTH_TOKEN LONG VARCHAR";

    private String alter_T_USERS_1 = "ALTER TABLE T_USERS ADD AUTH_EXPIRY VARCHAR(50)";

    private String alter_T_CLIENTS = "ALTER TABLE T_CLIENTS ADD JSON_CF LONG VARCHAR";

    private String alter_T_SITES_CLIENTS = "ALTER TABLE T_SITES_CLIENTS ADD JSON_CF LONG VARCHAR";

    private String alter_T_EQUIPEMENTS_CLIENTS = "ALTER TABLE T_EQUIPEMENTS_CLIENTS"
            + " ADD JSON_CF LONG VARCHAR";

    /**
     * Existing rows get 0, the value getValueFactures means to set.
     */
    public String getAlter_T_FACTURES() {
        return alter_T_FACTURES;
    }

    public String getAlter_TREF_GESTION_ACCES() {
        return alter_TREF_GESTION_ACCES;
    }

    public String getAlter_TREF_GESTION_ACCES_1() {
        return alter_TREF_GESTION_ACCES_1;
    }

    public String getAlter_T_USERS() {
        return alter_T_USERS;
    }

    public String getAlter_T_USERS_1() {
        return alter_T_USERS_1;
    }

    public String getAlter_T_CLIENTS() {
        return alter_T_CLIENTS;
    }

    public String getAlter_T_SITES_CLIENTS() {
        return alter_T_SITES_CLIENTS;
    }

    public String getAlter_T_EQUIPEMENTS_CLIENTS() {
        return alter_T_EQUIPEMENTS_CLIENTS;
    }
}
