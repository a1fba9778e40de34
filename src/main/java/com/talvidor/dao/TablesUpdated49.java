/*
 * Keeps each SQL statement of one schema upgrade step as a fixed string that its getter returns
 * unchanged; nothing here runs them, so the caller sets the order. Two orders are needed. First,
 * the key FK_T_SORTIE_PIECE_REF_T_INTERV is dropped by the first T_SORTIE_PIECE statement and
 * added back under the same name by the fifth, so the drop must come first. Second,
 * T_REPRISE_PIECE must exist before the insert that fills it runs; getT_reprise_piece gives the
 * text for that table, taken from Tables.
 */
package com.talvidor.dao;

/**
 * The v49 schema changes: the taken-back parts move from T_SORTIE_PIECE to their own table
 * T_REPRISE_PIECE, and the serial and part-issue tables get their new columns and keys.
 */
public class TablesUpdated49 {

    private String alter_T_SORTIE_PIECE_1 = "ALTER TABLE T_SORTIE_PIECE"
            + " DROP CONSTRAINT FK_T_SORTIE_PIECE_REF_T_INTERV";

    /**
     * SERIAL_SORTIE has no default, so existing T_SORTIE_PIECE rows get null in it.
     */
    private String alter_T_SORTIE_PIECE_2 = "ALTER TABLE T_SORTIE_PIECE"
            + " ADD SERIAL_SORTIE VARCHAR(2048)";

    /**
     * No statement in this class adds this key back, while the matching T_SORTIE_PIECE key is
     * re-added by alter_T_SORTIE_PIECE_5.
     */
    private String alter_T_PIECE_SERIALS_1 = "ALTER TABLE T_PIECE_SERIALS"
            + " DROP CONSTRAINT FK_T_PIECE_SERIALS_REF_T_INTERV";

    private String alter_T_PIECE_SERIALS_2 = "ALTER TABLE T_PIECE_SERIALS ADD ID_CLIENT INTEGER";

    /**
     * Adding a foreign key checks existing rows, so the statement fails if any non-null ID_STOCK
     * has no matching T_STOCKS row; null values pass the check.
     */
    private String alter_T_PIECE_SERIALS_3 = "ALTER TABLE T_PIECE_SERIALS"
            + " ADD CONSTRAINT FK_T_PIECE_SERIALS_REF_T_STOCKS FOREIGN KEY (ID_STOCK)"
            + " REFERENCES T_STOCKS (ID_STOCK)";

    private String alter_T_PIECE_SERIALS_4 = "ALTER TABLE T_PIECE_SERIALS"
            + " ADD CONSTRAINT FK_T_PIECE_SERIALS_REF_TREF_PIECES FOREIGN KEY (ID_PIECE)"
            + " REFERENCES TREF_PIECES (ID_PIECE)";

    /**
     * A new Tables instance is made for this field when this object is constructed, and its string
     * is read once at that point.
     */
    private String t_reprise_piece = new Tables().getT_REPRISE_PIECE();

    /**
     * Only rows with QUANTITE_REPRISE above 0 are copied: a row with quantity 3 is copied, while
     * 0, negative or null quantities are not, since NULL > 0 is not true. The select needs
     * SERIAL_REPRISE and QUANTITE_REPRISE to still exist in T_SORTIE_PIECE when it runs.
     */
    private String insert_T_REPRISE_PIECE = "INSERT"
            + " INTO T_REPRISE_PIECE (ID_INTERVENTION, ID_PIECE, SERIAL_REPRISE, QUANTITE_REPRISE)"
            + " SELECT ID_INTERVENTION, ID_PIECE, SERIAL_REPRISE, QUANTITE_REPRISE"
            + " FROM T_SORTIE_PIECE WHERE QUANTITE_REPRISE > 0";

    private String alter_T_SORTIE_PIECE_3 = "ALTER TABLE T_SORTIE_PIECE ADD DT_MODIF TIMESTAMP";

    private String alter_T_SORTIE_PIECE_4 = "ALTER TABLE T_SORTIE_PIECE ADD DT_SUPPR TIMESTAMP";

    /**
     * Uses the same name as the key dropped by alter_T_SORTIE_PIECE_1, so it only succeeds after
     * that drop.
     */
    private String alter_T_SORTIE_PIECE_5 = "ALTER TABLE T_SORTIE_PIECE"
            + " ADD CONSTRAINT FK_T_SORTIE_PIECE_REF_T_INTERV FOREIGN KEY (ID_INTERVENTION)"
            + " REFERENCES T_INTERVENTIONS (ID_INTERVENTION)";

    /**
     * As with the T_PIECE_SERIALS keys, every non-null ID_PIECE already in T_SORTIE_PIECE must
     * match a TREF_PIECES row, or the statement fails.
     */
    private String alter_T_SORTIE_PIECE_6 = "ALTER TABLE T_SORTIE_PIECE"
            + " ADD CONSTRAINT FK_T_SORTIE_PIECE_REF_TREF_PIECES FOREIGN KEY (ID_PIECE)"
            + " REFERENCES TREF_PIECES (ID_PIECE)";

    public String getAlter_T_SORTIE_PIECE_1() {
        return alter_T_SORTIE_PIECE_1;
    }

    public String getAlter_T_SORTIE_PIECE_2() {
        return alter_T_SORTIE_PIECE_2;
    }

    public String getAlter_T_PIECE_SERIALS_1() {
        return alter_T_PIECE_SERIALS_1;
    }

    public String getAlter_T_PIECE_SERIALS_2() {
        return alter_T_PIECE_SERIALS_2;
    }

    public String getAlter_T_PIECE_SERIALS_3() {
        return alter_T_PIECE_SERIALS_3;
    }

    public String getAlter_T_PIECE_SERIALS_4() {
        return alter_T_PIECE_SERIALS_4;
    }

    public String getT_reprise_piece() {
        return t_reprise_piece;
    }

    /**
     * Copies the taken-back parts from T_SORTIE_PIECE into T_REPRISE_PIECE.
     */
    public String getInsert_T_REPRISE_PIECE() {
        return insert_T_REPRISE_PIECE;
    }

    public String getAlter_T_SORTIE_PIECE_3() {
        return alter_T_SORTIE_PIECE_3;
    }

    public String getAlter_T_SORTIE_PIECE_4() {
        return alter_T_SORTIE_PIECE_4;
    }

    public String getAlter_T_SORTIE_PIECE_5() {
        return alter_T_SORTIE_PIECE_5;
    }

    public String getAlter_T_SORTIE_PIECE_6() {
        return alter_T_SORTIE_PIECE_6;
    }
}
