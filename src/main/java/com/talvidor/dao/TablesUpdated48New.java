/*
 * Holds a fixed set of SQL DDL statements as strings. Most are ALTER TABLE statements that add
 * named foreign-key constraints from child tables to their parents' ID columns, and two are CREATE
 * INDEX statements on the name columns of TREF_PIECES and TREF_CATEGORIE_PIECE. Each statement
 * sits in a private field set by its initializer and is read through a matching no-argument
 * accessor. Nothing in the class reassigns a field, so every call returns the same text. The class
 * executes nothing, so the caller decides the order, and a statement can only succeed once its own
 * table, the referenced table and the referenced key column exist.
 */
package com.talvidor.dao;

/**
 * The v48 schema changes that Dao applies to a newly created database: the foreign keys between
 * the tables and two indexes on the part tables.
 */
public class TablesUpdated48New {

    /**
     * Each statement is joined from literals whose continuation pieces begin with a space, giving
     * ALTER TABLE T_ATTRIB_MESSAGES_OPER ADD CONSTRAINT ...; without that leading space the tokens
     * would fuse into T_ATTRIB_MESSAGES_OPERADD and the SQL would be invalid. No statement ends
     * with a semicolon, so each string must be executed on its own as a single statement.
     */
    private String alter_T_ATTRIB_MESSAGES_OPER_1 = "ALTER TABLE T_ATTRIB_MESSAGES_OPER"
            + " ADD CONSTRAINT FK_T_ATTRIB_MSG_REF_T_MESSAGES FOREIGN KEY (ID_MESSAGE)"
            + " REFERENCES T_MESSAGES_OPERATEUR (ID_MESSAGE)";

    /**
     * Constraint names such as FK_T_ATTRIB_MSG_REF_T_USERS are given explicitly, so running the
     * same statement twice against one schema fails the second time because a constraint of that
     * name already exists; a caller that may rerun these has to expect that error.
     */
    private String alter_T_ATTRIB_MESSAGES_OPER_2 = "ALTER TABLE T_ATTRIB_MESSAGES_OPER"
            + " ADD CONSTRAINT FK_T_ATTRIB_MSG_REF_T_USERS FOREIGN KEY (ID_USER)"
            + " REFERENCES T_USERS (ID_USER)";

    private String alter_T_ATTRIB_MODULES_1 = "ALTER TABLE T_ATTRIB_MODULES"
            + " ADD CONSTRAINT FK_T_ATTRIB_MOD_REF_TREF_MODULES FOREIGN KEY (ID_MODULE)"
            + " REFERENCES TREF_MODULES (ID_MODULE)";

    private String alter_T_ATTRIB_MODULES_2 = "ALTER TABLE T_ATTRIB_MODULES"
            + " ADD CONSTRAINT FK_T_ATTRIB_MOD_REF_T_USERS FOREIGN KEY (ID_USER)"
            + " REFERENCES T_USERS (ID_USER)";

    /**
     * Adding a foreign key checks rows already in the table, so this fails if any T_CLIENTS row
     * holds a non-null ID_CUSTOMER with no match in T_CUSTOMERS; on an empty table it passes, and
     * under standard SQL matching a null ID_CUSTOMER never violates it.
     */
    private String alter_T_CLIENTS_1 = "ALTER TABLE T_CLIENTS"
            + " ADD CONSTRAINT FK_T_CLIENTS_REF_T_CUSTOMERS FOREIGN KEY (ID_CUSTOMER)"
            + " REFERENCES T_CUSTOMERS (ID_CUSTOMER)";

    private String alter_T_EQUIPEMENTS_CLIENTS_1 = "ALTER TABLE T_EQUIPEMENTS_CLIENTS"
            + " ADD CONSTRAINT FK_T_EQUIP_REF_T_CLIENTS FOREIGN KEY (ID_CLIENT)"
            + " REFERENCES T_CLIENTS (ID_CLIENT)";

    /**
     * The parent here is T_SITES_CLIENTS, which gains its own keys to T_CLIENTS and T_CUSTOMERS
     * further down; this statement does not depend on those, since a foreign key only needs the
     * parent table and its key column to exist.
     */
    private String alter_T_EQUIPEMENTS_CLIENTS_2 = "ALTER TABLE T_EQUIPEMENTS_CLIENTS"
            + " ADD CONSTRAINT FK_T_EQUIP_REF_T_SITES FOREIGN KEY (ID_SITE_CLIENT)"
            + " REFERENCES T_SITES_CLIENTS (ID_SITE_CLIENT)";

    /**
     * T_INTERVENTIONS gets statements numbered 1 to 5 plus 8, each with its own constraint name,
     * and each referenced ID column must be usable as a referenced key, which standard SQL
     * requires to be a primary key or unique.
     */
    private String alter_T_INTERVENTIONS_1 = "ALTER TABLE T_INTERVENTIONS"
            + " ADD CONSTRAINT FK_T_INTERV_REF_T_CUSTOMERS FOREIGN KEY (ID_CUSTOMER)"
            + " REFERENCES T_CUSTOMERS (ID_CUSTOMER)";

    private String alter_T_INTERVENTIONS_2 = "ALTER TABLE T_INTERVENTIONS"
            + " ADD CONSTRAINT FK_T_INTERV_REF_TREF_TYPE_INT FOREIGN KEY (ID_TYPE_INTERVENTION)"
            + " REFERENCES TREF_TYPE_INTERVENTION (ID_TYPE_INTERVENTION)";

    private String alter_T_INTERVENTIONS_3 = "ALTER TABLE T_INTERVENTIONS"
            + " ADD CONSTRAINT FK_T_INTERV_REF_T_CLIENTS FOREIGN KEY (ID_CLIENT)"
            + " REFERENCES T_CLIENTS (ID_CLIENT)";

    private String alter_T_INTERVENTIONS_4 = "ALTER TABLE T_INTERVENTIONS"
            + " ADD CONSTRAINT FK_T_INTERV_REF_T_USERS FOREIGN KEY (ID_USER)"
            + " REFERENCES T_USERS (ID_USER)";

    private String alter_T_INTERVENTIONS_5 = "ALTER TABLE T_INTERVENTIONS"
            + " ADD CONSTRAINT FK_T_INTERV_REF_TREF_MODELE_RAP FOREIGN KEY (ID_MODELE_RAPPORT)"
            + " REFERENCES TREF_MODELE_RAPPORT (ID_MODELE_RAPPORT)";

    /**
     * Covers the same column pair as alter_T_INTERVENTIONS_4, ID_USER to T_USERS.ID_USER, under
     * the name FK_T_INTERVENTIONS_T_USERS, so executing both leaves two constraints enforcing the
     * same rule.
     */
    private String alter_T_INTERVENTIONS_8 = "ALTER TABLE T_INTERVENTIONS"
            + " ADD CONSTRAINT FK_T_INTERVENTIONS_T_USERS FOREIGN KEY (ID_USER)"
            + " REFERENCES T_USERS (ID_USER)";

    /**
     * T_SAISIE_RAPPORT, T_TEMPS_INTERV and T_SAISIE_BLOC all point at
     * T_INTERVENTIONS.ID_INTERVENTION with no ON DELETE clause, so the default referential action
     * applies, which under standard SQL rejects deleting an intervention that rows in those tables
     * still reference.
     */
    private String alter_T_SAISIE_RAPPORT_1 = "ALTER TABLE T_SAISIE_RAPPORT"
            + " ADD CONSTRAINT FK_T_SAISIE_RAP_REF_T_INTERV FOREIGN KEY (ID_INTERVENTION)"
            + " REFERENCES T_INTERVENTIONS (ID_INTERVENTION)";

    private String alter_T_SITES_CLIENTS_1 = "ALTER TABLE T_SITES_CLIENTS"
            + " ADD CONSTRAINT FK_T_SITES_REF_T_CLIENTS FOREIGN KEY (ID_CLIENT)"
            + " REFERENCES T_CLIENTS (ID_CLIENT)";

    private String alter_T_SITES_CLIENTS_2 = "ALTER TABLE T_SITES_CLIENTS"
            + " ADD CONSTRAINT FK_T_SITES_REF_T_CUSTOMERS FOREIGN KEY (ID_CUSTOMER)"
            + " REFERENCES T_CUSTOMERS (ID_CUSTOMER)";

    private String alter_T_TEMPS_INTERV_1 = "ALTER TABLE T_TEMPS_INTERV"
            + " ADD CONSTRAINT FK_T_TEMPS_REF_T_INTERV FOREIGN KEY (ID_INTERVENTION)"
            + " REFERENCES T_INTERVENTIONS (ID_INTERVENTION)";

    private String alter_T_USERS_1 = "ALTER TABLE T_USERS"
            + " ADD CONSTRAINT FK_T_USERS_REF_T_CUSTOMERS FOREIGN KEY (ID_CUSTOMER)"
            + " REFERENCES T_CUSTOMERS (ID_CUSTOMER)";

    /**
     * T_USERS is a parent of several tables here and also a child of T_STOCKS, which in turn
     * references T_CUSTOMERS through alter_T_STOCKS_1; once both exist, inserting a user with a
     * non-null ID_STOCK needs that stock row, and the stock's customer, to be present first.
     */
    private String alter_T_USERS_2 = "ALTER TABLE T_USERS ADD CONSTRAINT FK_T_USERS_REF_T_STOCKS"
            + " FOREIGN KEY (ID_STOCK) REFERENCES T_STOCKS (ID_STOCK)";

    private String alter_TREF_MODELE_ITEM_1 = "ALTER TABLE TREF_MODELE_ITEM"
            + " ADD CONSTRAINT FK_TREF_MOD_ITEM_REF_FAMILLE FOREIGN KEY (ID_MODELE_FAMILLE)"
            + " REFERENCES TREF_MODELE_FAMILLE (ID_MODELE_FAMILLE)";

    private String alter_TREF_MODELE_RAPPORT_1 = "ALTER TABLE TREF_MODELE_RAPPORT"
            + " ADD CONSTRAINT FK_TREF_MOD_RAP_REF_T_CUSTOMERS FOREIGN KEY (ID_CUSTOMER)"
            + " REFERENCES T_CUSTOMERS (ID_CUSTOMER)";

    /**
     * With alter_TREF_MODELE_ITEM_1 this makes a three-level chain, value item to item to family,
     * so once both constraints exist rows must be inserted family first and deleted value items
     * first.
     */
    private String alter_TREF_MODELE_VALUE_ITEM_1 = "ALTER TABLE TREF_MODELE_VALUE_ITEM"
            + " ADD CONSTRAINT FK_TREF_MOD_VALUE_REF_ITEM FOREIGN KEY (ID_MODELE_ITEM)"
            + " REFERENCES TREF_MODELE_ITEM (ID_MODELE_ITEM)";

    private String alter_TREF_TRADUCTIONS_CUST_1 = "ALTER TABLE TREF_TRADUCTIONS_CUST"
            + " ADD CONSTRAINT FK_TREF_TRAD_CUST_REF_T_CUSTOMERS FOREIGN KEY (ID_CUSTOMER)"
            + " REFERENCES T_CUSTOMERS (ID_CUSTOMER)";

    private String alter_TREF_TYPE_INTERVENTION_1 = "ALTER TABLE TREF_TYPE_INTERVENTION"
            + " ADD CONSTRAINT FK_TREF_TYPE_INT_REF_T_CUSTOMERS FOREIGN KEY (ID_CUSTOMER)"
            + " REFERENCES T_CUSTOMERS (ID_CUSTOMER)";

    private String alter_TREF_TYPINT_RAPPORT_1 = "ALTER TABLE TREF_TYPINT_RAPPORT"
            + " ADD CONSTRAINT FK_TREF_TYPINT_REF_TYPE_INT FOREIGN KEY (ID_TYPE_INTERVENTION)"
            + " REFERENCES TREF_TYPE_INTERVENTION (ID_TYPE_INTERVENTION)";

    /**
     * TREF_TYPINT_RAPPORT references both TREF_TYPE_INTERVENTION and TREF_MODELE_RAPPORT, so each
     * of its rows needs a matching parent in both tables for every non-null key.
     */
    private String alter_TREF_TYPINT_RAPPORT_2 = "ALTER TABLE TREF_TYPINT_RAPPORT"
            + " ADD CONSTRAINT FK_TREF_TYPINT_REF_MODELE_RAP FOREIGN KEY (ID_MODELE_RAPPORT)"
            + " REFERENCES TREF_MODELE_RAPPORT (ID_MODELE_RAPPORT)";

    private String alter_T_ATTACHMENTS_1 = "ALTER TABLE T_ATTACHMENTS"
            + " ADD CONSTRAINT FK_T_ATTACH_REF_T_CUSTOMERS FOREIGN KEY (ID_CUSTOMER)"
            + " REFERENCES T_CUSTOMERS (ID_CUSTOMER)";

    /**
     * T_PIECE_DEMANDE gets two separate keys into the same parent column T_STOCKS.ID_STOCK, one
     * from ID_STOCK_SOURCE and one from ID_STOCK_DESTINATION; each must be a valid stock ID or
     * null, and nothing here stops both from holding the same ID.
     */
    private String alter_T_PIECE_DEMANDE_2 = "ALTER TABLE T_PIECE_DEMANDE"
            + " ADD CONSTRAINT FK_T_PIECE_DEM_REF_STOCK_SOURCE FOREIGN KEY (ID_STOCK_SOURCE)"
            + " REFERENCES T_STOCKS (ID_STOCK)";

    private String alter_T_PIECE_DEMANDE_3 = "ALTER TABLE T_PIECE_DEMANDE"
            + " ADD CONSTRAINT FK_T_PIECE_DEM_REF_STOCK_DEST FOREIGN KEY (ID_STOCK_DESTINATION)"
            + " REFERENCES T_STOCKS (ID_STOCK)";

    private String alter_T_PIECE_DEMANDE_4 = "ALTER TABLE T_PIECE_DEMANDE"
            + " ADD CONSTRAINT FK_T_PIECE_DEM_REF_T_USERS FOREIGN KEY (ID_USER)"
            + " REFERENCES T_USERS (ID_USER)";

    private String alter_T_SAISIE_BLOC_1 = "ALTER TABLE T_SAISIE_BLOC"
            + " ADD CONSTRAINT FK_T_SAISIE_BLOC_REF_T_INTERV FOREIGN KEY (ID_INTERVENTION)"
            + " REFERENCES T_INTERVENTIONS (ID_INTERVENTION)";

    private String alter_T_SAISIE_BLOC_2 = "ALTER TABLE T_SAISIE_BLOC"
            + " ADD CONSTRAINT FK_T_SAISIE_BLOC_REF_FAMILLE FOREIGN KEY (ID_MODELE_FAMILLE)"
            + " REFERENCES TREF_MODELE_FAMILLE (ID_MODELE_FAMILLE)";

    private String alter_T_SAISIE_BLOC_3 = "ALTER TABLE T_SAISIE_BLOC"
            + " ADD CONSTRAINT FK_T_SAISIE_BLOC_REF_MODELE_RAP FOREIGN KEY (ID_MODELE_RAPPORT)"
            + " REFERENCES TREF_MODELE_RAPPORT (ID_MODELE_RAPPORT)";

    /**
     * TREF_MODELE_BLOC and T_SAISIE_BLOC each get a key into TREF_MODELE_RAPPORT and into
     * TREF_MODELE_FAMILLE; their constraint names differ in the table prefix, which keeps them
     * distinct within the schema.
     */
    private String alter_TREF_MODELE_BLOC_1 = "ALTER TABLE TREF_MODELE_BLOC"
            + " ADD CONSTRAINT FK_TREF_MOD_BLOC_REF_MODELE_RAP FOREIGN KEY (ID_MODELE_RAPPORT)"
            + " REFERENCES TREF_MODELE_RAPPORT (ID_MODELE_RAPPORT)";

    private String alter_TREF_MODELE_BLOC_2 = "ALTER TABLE TREF_MODELE_BLOC"
            + " ADD CONSTRAINT FK_TREF_MOD_BLOC_REF_FAMILLE FOREIGN KEY (ID_MODELE_FAMILLE)"
            + " REFERENCES TREF_MODELE_FAMILLE (ID_MODELE_FAMILLE)";

    private String alter_TREF_MODELE_BLOC_3 = "ALTER TABLE TREF_MODELE_BLOC"
            + " ADD CONSTRAINT FK_TREF_MOD_BLOC_REF_T_CUSTOMERS FOREIGN KEY (ID_CUSTOMER)"
            + " REFERENCES T_CUSTOMERS (ID_CUSTOMER)";

    private String alter_T_STOCK_PIECES_1 = "ALTER TABLE T_STOCK_PIECES"
            + " ADD CONSTRAINT FK_T_STOCK_PIECES_REF_T_STOCKS FOREIGN KEY (ID_STOCK)"
            + " REFERENCES T_STOCKS (ID_STOCK)";

    private String alter_T_STOCK_PIECES_2 = "ALTER TABLE T_STOCK_PIECES"
            + " ADD CONSTRAINT FK_T_STOCK_PIECES_REF_TREF_PIECES FOREIGN KEY (ID_PIECE)"
            + " REFERENCES TREF_PIECES (ID_PIECE)";

    /**
     * The only statement touching T_PAYMENTS_LOG or T_PAYMENTS, so it depends on no other table
     * used in this class.
     */
    private String alter_T_PAYMENTS_LOG_1 = "ALTER TABLE T_PAYMENTS_LOG"
            + " ADD CONSTRAINT FK_T_PAYMENTS_LOG_REF_T_PAYMENTS FOREIGN KEY (ID_PAYMENT)"
            + " REFERENCES T_PAYMENTS (ID_PAYMENT)";

    /**
     * A CREATE INDEX on the non-key column NM_PIECE, which lets lookups and sorts by that column
     * use the index instead of scanning TREF_PIECES; it has no IF NOT EXISTS, so it fails if an
     * index of this name is already present.
     */
    private String tref_pieces_index = "CREATE INDEX TREF_PIECES_NM_PIECE_INDEX"
            + " ON TREF_PIECES (NM_PIECE)";

    /**
     * CREATE and INDEX are split across two literals, and the leading space on the second piece
     * keeps them apart, giving CREATE INDEX TREF_CATEGORIE_PIECE_NM_CATEGORIE_PIECE_INDEX ON
     * TREF_CATEGORIE_PIECE (NM_CATEGORIE_PIECE).
     */
    private String tref_categorie_piece_index = "CREATE"
            + " INDEX TREF_CATEGORIE_PIECE_NM_CATEGORIE_PIECE_INDEX"
            + " ON TREF_CATEGORIE_PIECE (NM_CATEGORIE_PIECE)";

    private String alter_T_SORTIE_PIECE_1 = "ALTER TABLE T_SORTIE_PIECE"
            + " ADD CONSTRAINT FK_T_SORTIE_PIECE_REF_TREF_PIECES FOREIGN KEY (ID_PIECE)"
            + " REFERENCES TREF_PIECES (ID_PIECE)";

    private String alter_TREF_CATEGORIE_PIECE_1 = "ALTER TABLE TREF_CATEGORIE_PIECE"
            + " ADD CONSTRAINT FK_TREF_CAT_PIECE_REF_T_CUSTOMERS FOREIGN KEY (ID_CUSTOMER)"
            + " REFERENCES T_CUSTOMERS (ID_CUSTOMER)";

    /**
     * With alter_TREF_CATEGORIE_PIECE_1 this chains pieces to category to customer, and
     * T_STOCK_PIECES, T_SORTIE_PIECE, T_PIECE_SERIALS and T_PIECE_DEMANDE all reference
     * TREF_PIECES.ID_PIECE, so under the default action a piece referenced from any of them cannot
     * be deleted.
     */
    private String alter_TREF_PIECES_1 = "ALTER TABLE TREF_PIECES"
            + " ADD CONSTRAINT FK_TREF_PIECES_REF_TREF_CAT_PIECE FOREIGN KEY (ID_CATEGORIE_PIECE)"
            + " REFERENCES TREF_CATEGORIE_PIECE (ID_CATEGORIE_PIECE)";

    private String alter_T_STOCKS_1 = "ALTER TABLE T_STOCKS"
            + " ADD CONSTRAINT FK_T_STOCKS_REF_T_CUSTOMERS FOREIGN KEY (ID_CUSTOMER)"
            + " REFERENCES T_CUSTOMERS (ID_CUSTOMER)";

    private String alter_T_PIECE_SERIALS_1 = "ALTER TABLE T_PIECE_SERIALS"
            + " ADD CONSTRAINT FK_T_PIECE_SERIALS_REF_T_STOCKS FOREIGN KEY (ID_STOCK)"
            + " REFERENCES T_STOCKS (ID_STOCK)";

    private String alter_T_PIECE_SERIALS_2 = "ALTER TABLE T_PIECE_SERIALS"
            + " ADD CONSTRAINT FK_T_PIECE_SERIALS_REF_TREF_PIECES FOREIGN KEY (ID_PIECE)"
            + " REFERENCES TREF_PIECES (ID_PIECE)";

    /**
     * Declared last although numbered 1 for T_PIECE_DEMANDE; declaration order has no effect,
     * since only the order in which the caller executes the statements matters.
     */
    private String alter_T_PIECE_DEMANDE_1 = "ALTER TABLE T_PIECE_DEMANDE"
            + " ADD CONSTRAINT FK_T_PIECE_DEM_REF_TREF_PIECES FOREIGN KEY (ID_PIECE)"
            + " REFERENCES TREF_PIECES (ID_PIECE)";

    /**
     * Accessors return the stored string unchanged; the first six and the two index accessors use
     * a get prefix, while the rest reuse the field's own name as the method name, which Java
     * allows because fields and methods have separate namespaces.
     */
    public String getAlter_T_ATTRIB_MESSAGES_OPER_1() {
        return alter_T_ATTRIB_MESSAGES_OPER_1;
    }

    public String getAlter_T_ATTRIB_MESSAGES_OPER_2() {
        return alter_T_ATTRIB_MESSAGES_OPER_2;
    }

    public String getAlter_T_ATTRIB_MODULES_1() {
        return alter_T_ATTRIB_MODULES_1;
    }

    public String getAlter_T_ATTRIB_MODULES_2() {
        return alter_T_ATTRIB_MODULES_2;
    }

    public String getAlter_T_CLIENTS_1() {
        return alter_T_CLIENTS_1;
    }

    public String getAlter_T_EQUIPEMENTS_CLIENTS_1() {
        return alter_T_EQUIPEMENTS_CLIENTS_1;
    }

    /**
     * From here on the accessors lack a get prefix, so JavaBeans-style introspection, which looks
     * for getX methods, does not expose them as properties and callers must invoke them by name.
     */
    public String alter_T_EQUIPEMENTS_CLIENTS_2() {
        return alter_T_EQUIPEMENTS_CLIENTS_2;
    }

    public String alter_T_INTERVENTIONS_1() {
        return alter_T_INTERVENTIONS_1;
    }

    public String alter_T_INTERVENTIONS_2() {
        return alter_T_INTERVENTIONS_2;
    }

    public String alter_T_INTERVENTIONS_3() {
        return alter_T_INTERVENTIONS_3;
    }

    public String alter_T_INTERVENTIONS_4() {
        return alter_T_INTERVENTIONS_4;
    }

    public String alter_T_INTERVENTIONS_5() {
        return alter_T_INTERVENTIONS_5;
    }

    /**
     * A caller applying every accessor in turn executes this alongside alter_T_INTERVENTIONS_4,
     * ending up with both same-column constraints described at the field.
     */
    public String alter_T_INTERVENTIONS_8() {
        return alter_T_INTERVENTIONS_8;
    }

    public String alter_T_SAISIE_RAPPORT_1() {
        return alter_T_SAISIE_RAPPORT_1;
    }

    public String alter_T_SITES_CLIENTS_1() {
        return alter_T_SITES_CLIENTS_1;
    }

    public String alter_T_SITES_CLIENTS_2() {
        return alter_T_SITES_CLIENTS_2;
    }

    public String alter_T_TEMPS_INTERV_1() {
        return alter_T_TEMPS_INTERV_1;
    }

    public String alter_T_USERS_1() {
        return alter_T_USERS_1;
    }

    public String alter_T_USERS_2() {
        return alter_T_USERS_2;
    }

    public String alter_TREF_MODELE_ITEM_1() {
        return alter_TREF_MODELE_ITEM_1;
    }

    public String alter_TREF_MODELE_RAPPORT_1() {
        return alter_TREF_MODELE_RAPPORT_1;
    }

    public String alter_TREF_MODELE_VALUE_ITEM_1() {
        return alter_TREF_MODELE_VALUE_ITEM_1;
    }

    public String alter_TREF_TRADUCTIONS_CUST_1() {
        return alter_TREF_TRADUCTIONS_CUST_1;
    }

    public String alter_TREF_TYPE_INTERVENTION_1() {
        return alter_TREF_TYPE_INTERVENTION_1;
    }

    public String alter_TREF_TYPINT_RAPPORT_1() {
        return alter_TREF_TYPINT_RAPPORT_1;
    }

    public String alter_TREF_TYPINT_RAPPORT_2() {
        return alter_TREF_TYPINT_RAPPORT_2;
    }

    public String alter_T_ATTACHMENTS_1() {
        return alter_T_ATTACHMENTS_1;
    }

    public String alter_T_PIECE_DEMANDE_2() {
        return alter_T_PIECE_DEMANDE_2;
    }

    public String alter_T_PIECE_DEMANDE_3() {
        return alter_T_PIECE_DEMANDE_3;
    }

    public String alter_T_PIECE_DEMANDE_4() {
        return alter_T_PIECE_DEMANDE_4;
    }

    public String alter_T_SAISIE_BLOC_1() {
        return alter_T_SAISIE_BLOC_1;
    }

    public String alter_T_SAISIE_BLOC_2() {
        return alter_T_SAISIE_BLOC_2;
    }

    public String alter_T_SAISIE_BLOC_3() {
        return alter_T_SAISIE_BLOC_3;
    }

    public String alter_TREF_MODELE_BLOC_1() {
        return alter_TREF_MODELE_BLOC_1;
    }

    public String alter_TREF_MODELE_BLOC_2() {
        return alter_TREF_MODELE_BLOC_2;
    }

    public String alter_TREF_MODELE_BLOC_3() {
        return alter_TREF_MODELE_BLOC_3;
    }

    public String alter_T_STOCK_PIECES_1() {
        return alter_T_STOCK_PIECES_1;
    }

    public String alter_T_STOCK_PIECES_2() {
        return alter_T_STOCK_PIECES_2;
    }

    public String alter_T_PAYMENTS_LOG_1() {
        return alter_T_PAYMENTS_LOG_1;
    }

    /**
     * Same name as the index connectDatabase tries to create on every connect.
     */
    public String getTref_pieces_index() {
        // Being plain DDL text, the returned statement carries no check for an existing index, so
        // whoever executes it has to handle a duplicate-name error.
        return tref_pieces_index;
    }

    /**
     * Same name as the index connectDatabase tries to create on every connect.
     */
    public String getTref_categorie_piece_index() {
        // The returned statement needs only TREF_CATEGORIE_PIECE and its NM_CATEGORIE_PIECE column
        // to exist; it adds no foreign key and can run before or after
        // alter_TREF_CATEGORIE_PIECE_1.
        return tref_categorie_piece_index;
    }

    public String alter_T_SORTIE_PIECE_1() {
        return alter_T_SORTIE_PIECE_1;
    }

    public String alter_TREF_CATEGORIE_PIECE_1() {
        return alter_TREF_CATEGORIE_PIECE_1;
    }

    public String alter_TREF_PIECES_1() {
        return alter_TREF_PIECES_1;
    }

    public String alter_T_STOCKS_1() {
        return alter_T_STOCKS_1;
    }

    public String alter_T_PIECE_SERIALS_1() {
        return alter_T_PIECE_SERIALS_1;
    }

    public String alter_T_PIECE_SERIALS_2() {
        return alter_T_PIECE_SERIALS_2;
    }

    /**
     * Returns the ID_PIECE key for T_PIECE_DEMANDE, which together with alter_T_PIECE_DEMANDE_2 to
     * 4 makes four constraints on that table.
     */
    public String alter_T_PIECE_DEMANDE_1() {
        return alter_T_PIECE_DEMANDE_1;
    }
}
