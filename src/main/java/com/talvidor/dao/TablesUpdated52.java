/*
 * Keeps, as fixed strings that getters return unchanged, the SQL of one upgrade step. It has
 * column additions to eight existing tables and three table texts read from Tables when the object
 * is built. None of the ALTER statements depends on another, and running them is left to the
 * caller.
 */
package com.talvidor.dao;

/**
 * The v52 schema changes: invoicing columns (lines, tax rates, invoice id, access rights), the
 * stock columns of the users and parts, and the tag, user group and invoice tax tables.
 */
public class TablesUpdated52 {

    /**
     * Adding a column with DEFAULT fills it on existing rows, so each BIT column with DEFAULT 0
     * below reads 0 on old rows; columns added without DEFAULT start as null.
     */
    private String alter_TREF_GESTION_ACCES_1 = "ALTER TABLE TREF_GESTION_ACCES"
            + " ADD FL_CREATE_UPDATE_INVOICE_QUOTATION BIT DEFAULT 0";

    private String alter_TREF_GESTION_ACCES_2 = "ALTER TABLE TREF_GESTION_ACCES"
            + " ADD FL_MOB_PRICE BIT DEFAULT 0";

    /**
     * Existing access rows get 2 here, not 0 like the flags.
     */
    private String alter_TREF_GESTION_ACCES_3 = "ALTER TABLE TREF_GESTION_ACCES"
            + " ADD NUM_DECIMALS INTEGER DEFAULT 2";

    private String alter_T_USERS_1 = "ALTER TABLE T_USERS ADD ID_STOCK VARCHAR(36)";

    private String alter_T_USERS_2 = "ALTER TABLE T_USERS ADD FL_SUBCONTRACTOR BIT DEFAULT 0";

    private String alter_T_USERS_3 = "ALTER TABLE T_USERS ADD FL_TT BIT DEFAULT 0";

    private String alter_TREF_PIECES_1 = "ALTER TABLE TREF_PIECES ADD ID_TAXRATE INTEGER";

    private String alter_TREF_PIECES_2 = "ALTER TABLE TREF_PIECES ADD DESCRIPTION VARCHAR(4000)";

    /**
     * The four amount columns DISCOUNT, TOTAL_HT, VAL_TVA and TOTAL_TTC are DOUBLE with no
     * default, so existing invoice lines hold null in them until written, and readers must allow
     * for that.
     */
    private String alter_T_LIGNES_FACTURE_1 = "ALTER TABLE T_LIGNES_FACTURE ADD DISCOUNT DOUBLE";

    private String alter_T_LIGNES_FACTURE_2 = "ALTER TABLE T_LIGNES_FACTURE ADD TOTAL_HT DOUBLE";

    private String alter_T_LIGNES_FACTURE_3 = "ALTER TABLE T_LIGNES_FACTURE ADD VAL_TVA DOUBLE";

    private String alter_T_LIGNES_FACTURE_4 = "ALTER TABLE T_LIGNES_FACTURE ADD TOTAL_TTC DOUBLE";

    private String alter_T_LIGNES_FACTURE_5 = "ALTER TABLE T_LIGNES_FACTURE"
            + " ADD ID_REMOTE_FACTURE VARCHAR(36)";

    /**
     * ID_TAXRATE, here and on TREF_PIECES, is a plain INTEGER: this class adds no foreign key, so
     * its values are not checked against T_TAXRATES.
     */
    private String alter_T_LIGNES_FACTURE_6 = "ALTER TABLE T_LIGNES_FACTURE ADD ID_TAXRATE INTEGER";

    private String alter_T_LIGNES_FACTURE_7 = "ALTER TABLE T_LIGNES_FACTURE"
            + " ADD DESCRIPTION VARCHAR(4000)";

    private String alter_T_TAXRATES_1 = "ALTER TABLE T_TAXRATES ADD FL_COMPOUND BIT DEFAULT 0";

    /**
     * A TIME column holds a time-of-day value; existing rows get null.
     */
    private String alter_TREF_TYPE_INTERVENTION_1 = "ALTER TABLE TREF_TYPE_INTERVENTION"
            + " ADD HR_DUREE_INTERVENTION TIME";

    /**
     * LONG VARCHAR takes no declared length, unlike the VARCHAR(n) columns in this class.
     */
    private String alter_T_CUSTOMERS_1 = "ALTER TABLE T_CUSTOMERS ADD JSON_SETTINGS LONG VARCHAR";

    private String alter_T_FACTURES_1 = "ALTER TABLE T_FACTURES ADD ID_REMOTE VARCHAR(36)";

    /**
     * Each of the three table fields builds its own Tables instance at construction and keeps the
     * string it returns.
     */
    private String t_groups_user = new Tables().getT_groups_user();

    private String t_tref_tags = new Tables().getT_tref_tags();

    private String t_facture_tax = new Tables().getT_facture_tax();

    /**
     * Existing invoice lines get 0 in DISCOUNTPERCENT; a column of the same name is added to
     * T_FACTURES by TablesUpdated53.
     */
    private String alter_T_LIGNES_FACTURE_8 = "ALTER TABLE T_LIGNES_FACTURE"
            + " ADD DISCOUNTPERCENT BIT DEFAULT 0";

    public String getAlter_TREF_GESTION_ACCES_1() {
        return alter_TREF_GESTION_ACCES_1;
    }

    public String getAlter_TREF_GESTION_ACCES_2() {
        return alter_TREF_GESTION_ACCES_2;
    }

    public String getAlter_TREF_GESTION_ACCES_3() {
        return alter_TREF_GESTION_ACCES_3;
    }

    public String getAlter_T_USERS_1() {
        return alter_T_USERS_1;
    }

    public String getAlter_T_USERS_2() {
        return alter_T_USERS_2;
    }

    public String getAlter_T_USERS_3() {
        return alter_T_USERS_3;
    }

    public String getAlter_TREF_PIECES_1() {
        return alter_TREF_PIECES_1;
    }

    public String getAlter_TREF_PIECES_2() {
        return alter_TREF_PIECES_2;
    }

    public String getAlter_T_LIGNES_FACTURE_1() {
        return alter_T_LIGNES_FACTURE_1;
    }

    public String getAlter_T_LIGNES_FACTURE_2() {
        return alter_T_LIGNES_FACTURE_2;
    }

    public String getAlter_T_LIGNES_FACTURE_3() {
        return alter_T_LIGNES_FACTURE_3;
    }

    public String getAlter_T_LIGNES_FACTURE_4() {
        return alter_T_LIGNES_FACTURE_4;
    }

    public String getAlter_T_LIGNES_FACTURE_5() {
        return alter_T_LIGNES_FACTURE_5;
    }

    public String getAlter_T_LIGNES_FACTURE_6() {
        return alter_T_LIGNES_FACTURE_6;
    }

    public String getAlter_T_LIGNES_FACTURE_7() {
        return alter_T_LIGNES_FACTURE_7;
    }

    public String getAlter_T_TAXRATES_1() {
        return alter_T_TAXRATES_1;
    }

    public String getAlter_TREF_TYPE_INTERVENTION_1() {
        return alter_TREF_TYPE_INTERVENTION_1;
    }

    public String getAlter_T_CUSTOMERS_1() {
        return alter_T_CUSTOMERS_1;
    }

    public String getAlter_T_FACTURES_1() {
        return alter_T_FACTURES_1;
    }

    public String getT_groups_user() {
        return t_groups_user;
    }

    public String getT_tref_tags() {
        return t_tref_tags;
    }

    public String getT_facture_tax() {
        return t_facture_tax;
    }

    public String getAlter_T_LIGNES_FACTURE_8() {
        return alter_T_LIGNES_FACTURE_8;
    }
}
