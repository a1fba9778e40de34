/*
 * Holds the SQL that builds the local database schema, one constant string per field, each
 * assembled from concatenated pieces and handed out unchanged by a getter; nothing here runs or
 * checks SQL. Most statements are CREATE TABLE. The few CREATE INDEX statements and the two ALTER
 * TABLE ADD statements need their table to exist, so the matching CREATE TABLE must run before
 * them. Column order is part of the contract: several readers use SELECT * and take values by
 * position, and ALTER TABLE ADD appends at the end. Tables whose names end in _nosync stay on the
 * device.
 */
package com.talvidor.dao;

/**
 * The DDL of the local database as of script st_ver55: one CREATE TABLE, CREATE INDEX or ALTER
 * TABLE per getter, in the form Dao runs them when it creates a new database. The columns that
 * the v53, v54 and v55 steps add are left to TablesUpdated53, TablesUpdated54 and
 * TablesUpdated55.
 */
public class Tables {

    /**
     * The composite key ID_MESSAGE plus ID_USER allows one row per message per user, so a
     * duplicate assignment fails on the key. FL_LU defaults to 0, so a newly assigned message
     * starts unread.
     */
    private String t_attrib_messsages_oper = "CREATE TABLE T_ATTRIB_MESSAGES_OPER ("
            + "ID_MESSAGE INTEGER NOT NULL, "
            + "ID_USER INTEGER NOT NULL, "
            + "FL_LU BIT DEFAULT 0, "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_MESSAGE, ID_USER))";

    /**
     * One row per module per user through the composite key; ID_CUSTOMER is nullable and not part
     * of the key.
     */
    private String t_attrib_modules = "CREATE TABLE T_ATTRIB_MODULES ("
            + "ID_MODULE INTEGER NOT NULL, "
            + "ID_USER INTEGER NOT NULL, "
            + "ID_CUSTOMER INTEGER, "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_MODULE, ID_USER))";

    /**
     * Addresses appear twice: as street, postcode, city and country parts, and as a single
     * ADR_CLIENT_GLOBALE of up to 1024 characters. Coordinates are text. NM_CLIENT gets an index
     * further down, and so do city plus postcode.
     */
    private String t_clients = "CREATE TABLE T_CLIENTS ("
            + "ID_CLIENT INTEGER NOT NULL, "
            + "ID_CUSTOMER INTEGER, "
            + "NM_CLIENT VARCHAR(255), "
            + "ADR_CLIENT_RUE VARCHAR(255), "
            + "ADR_CLIENT_CP VARCHAR(20), "
            + "ADR_CLIENT_VILLE VARCHAR(255), "
            + "ADR_CLIENT_PAYS VARCHAR(100), "
            + "ADR_CLIENT_GLOBALE VARCHAR(1024), "
            + "ADR_CLIENT_COMPLEMENT VARCHAR(255), "
            + "GPS_POSX_CLIENT VARCHAR(50), "
            + "GPS_POSY_CLIENT VARCHAR(50), "
            + "NOM_CONTACT_CLIENT VARCHAR(255), "
            + "PRENOM_CONTACT_CLIENT VARCHAR(255), "
            + "TEL_CONTACT_CLIENT VARCHAR(50), "
            + "MOBILE_CONTACT_CLIENT VARCHAR(50), "
            + "EMAIL_CONTACT_CLIENT VARCHAR(255), "
            + "REF_CUSTOMER VARCHAR(255), "
            + "PUBLIC_LINK VARCHAR(1024), "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_CLIENT))";

    /**
     * The four FL_SYNC flags and FL_HORS_PROGRAMME default to 0, so a customer row inserted
     * without them has every option off. JSON_SETTINGS is an unbounded text column.
     */
    private String t_customers = "CREATE TABLE T_CUSTOMERS ("
            + "ID_CUSTOMER INTEGER NOT NULL, "
            + "NM_CUSTOMER VARCHAR(255), "
            + "NM_DEVISE VARCHAR(20), "
            + "FL_HORS_PROGRAMME BIT DEFAULT 0, "
            + "FL_SYNC_DEBUT BIT DEFAULT 0, "
            + "FL_SYNC_REPRENDRE BIT DEFAULT 0, "
            + "FL_SYNC_SUSPENDRE BIT DEFAULT 0, "
            + "FL_SYNC_FIN BIT DEFAULT 0, "
            + "JSON_SETTINGS LONG VARCHAR, "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_CUSTOMER))";

    /**
     * An equipment row carries customer, client and site ids, all nullable, so equipment can sit
     * under a client with no site.
     */
    private String t_equipements_clients = "CREATE TABLE T_EQUIPEMENTS_CLIENTS ("
            + "ID_EQUIPEMENT_CLIENT INTEGER NOT NULL, "
            + "ID_CUSTOMER INTEGER, "
            + "ID_CLIENT INTEGER, "
            + "ID_SITE_CLIENT INTEGER, "
            + "NM_EQUIPEMENT VARCHAR(255), "
            + "REF_CUSTOMER VARCHAR(255), "
            + "PUBLIC_LINK VARCHAR(1024), "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_EQUIPEMENT_CLIENT))";

    /**
     * Fifty-two columns in all, with FL_POOL to PUBLIC_LINK at positions 48 to 52. Adding a column
     * anywhere but the end would shift the positions SELECT * readers rely on. The key and
     * ID_INTERVENTION_MERE share the VARCHAR(36) type, so a job row can hold another job's key.
     */
    private String t_interventions = "CREATE TABLE T_INTERVENTIONS ("
            + "ID_INTERVENTION VARCHAR(36) NOT NULL, "
            + "ID_CUSTOMER INTEGER, "
            + "ID_TYPE_INTERVENTION INTEGER, "
            + "ID_CLIENT INTEGER, "
            + "ID_USER INTEGER, "
            + "DESCR_INTERVENTION VARCHAR(4000), "
            + "PRIORITE_INTERVENTION INTEGER, "
            + "DT_DEB_PREV TIMESTAMP, "
            + "DT_FIN_PREV TIMESTAMP, "
            + "DT_DEB_REAL TIMESTAMP, "
            + "DT_FIN_REAL TIMESTAMP, "
            + "ADR_INTERV_RUE VARCHAR(255), "
            + "ADR_INTERV_CP VARCHAR(20), "
            + "ADR_INTERV_VILLE VARCHAR(255), "
            + "ADR_INTERV_PAYS VARCHAR(100), "
            + "GPS_POSX_INTERV VARCHAR(50), "
            + "GPS_POSY_INTERV VARCHAR(50), "
            + "SIGN_CLIENT LONG BINARY, "
            + "SIGN_USER LONG BINARY, "
            + "TXT_COMMENTAIRE_INTERV LONG VARCHAR, "
            + "CD_STATUT_INTERV INTEGER, "
            + "ID_USER_VALIDATION INTEGER, "
            + "DT_VALIDATION TIMESTAMP, "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "NOM_CLIENT_INTERV VARCHAR(255), "
            + "ID_MODELE_RAPPORT INTEGER, "
            + "REF_CUSTOMER VARCHAR(255), "
            + "ID_SITE INTEGER, "
            + "ID_EQUIPEMENT INTEGER, "
            + "NOM_CONTACT VARCHAR(255), "
            + "PRENOM_CONTACT VARCHAR(255), "
            + "TEL_CONTACT VARCHAR(256), "
            + "NOM_SITE_INTERV VARCHAR(255), "
            + "NOM_EQUIPEMENT_INTERV VARCHAR(255), "
            + "ADR_INTERV_GLOBALE VARCHAR(1024), "
            + "ADR_INTERV_COMPLEMENT VARCHAR(255), "
            + "NO_INT_CUST INTEGER, "
            + "ID_USER_LAST_MODIF INTEGER, "
            + "NM_CLIENT_SIGN VARCHAR(255), "
            + "NM_TECH_SIGN VARCHAR(255), "
            + "NM_FACTURE_SIGN VARCHAR(255), "
            + "MOBILE_CONTACT VARCHAR(256), "
            + "DT_MEETING TIMESTAMP, "
            + "ID_INTERVENTION_MERE VARCHAR(36), "
            + "EMAIL_CONTACT VARCHAR(256), "
            + "DT_CREATE TIMESTAMP, "
            + "FL_POOL BIT DEFAULT 0, "
            + "DT_PREF TIMESTAMP, "
            + "ID_JOB_WINDOW INTEGER, "
            + "JSON_CF LONG VARCHAR, "
            + "PUBLIC_LINK VARCHAR(1024), "
            + "PRIMARY KEY (ID_INTERVENTION))";

    /**
     * The message body is unbounded text and the title is capped at 255 characters. The per-user
     * read state lives in T_ATTRIB_MESSAGES_OPER, not here.
     */
    private String t_messages_operateur = "CREATE TABLE T_MESSAGES_OPERATEUR ("
            + "ID_MESSAGE INTEGER NOT NULL, "
            + "ID_CUSTOMER INTEGER, "
            + "TITRE_MESSAGE VARCHAR(255), "
            + "CORP_MESSAGE LONG VARCHAR, "
            + "PRIORITE_MESSAGE INTEGER, "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_MESSAGE))";

    /**
     * Image bytes are stored inline as LONG BINARY next to their job key and extension, so each
     * row carries the whole file.
     */
    private String t_photo_pda = "CREATE TABLE T_PHOTOS_PDA ("
            + "ID_PHOTO_PDA VARCHAR(36) NOT NULL, "
            + "ID_INTERVENTION VARCHAR(36), "
            + "PHOTO_PDA LONG BINARY, "
            + "COMMENTAIRE_PHOTO_PDA VARCHAR(255), "
            + "EXTENSION VARCHAR(20), "
            + "ITERATION INTEGER, "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_PHOTO_PDA))";

    /**
     * There is no primary key, so the table itself accepts several rows for the same job and item.
     * FL_RESERVE defaults to 0, while ITERATION has no default, so an insert that omits it leaves
     * it NULL.
     */
    private String t_saisie_rapport = "CREATE TABLE T_SAISIE_RAPPORT ("
            + "ID_INTERVENTION VARCHAR(36), "
            + "ID_MODELE_ITEM INTEGER, "
            + "VALEUR_ITEM VARCHAR(512), "
            + "COMMENTAIRE_ITEM VARCHAR(3072), "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "FL_RESERVE INTEGER DEFAULT 0, "
            + "NM_MODELE_ITEM VARCHAR(255), "
            + "ITERATION INTEGER)";

    /**
     * The _nosync suffix keeps this table out of TableOrder's list. Its VARCHAR(20) key fits the
     * ten-character 'UNIQUELINE' id, and DRPSYNCH defaults to 0 when an insert leaves it out.
     */
    private String t_session = "CREATE TABLE t_session_nosync ("
            + "ID VARCHAR(20) NOT NULL, "
            + "STRT VARCHAR(255), "
            + "HOST VARCHAR(255), "
            + "PORT VARCHAR(10), "
            + "SCRIPT VARCHAR(20), "
            + "DRPSYNCH INTEGER DEFAULT 0, "
            + "LNG VARCHAR(10), "
            + "LAST_SYNCH TIMESTAMP, "
            + "DOMAIN VARCHAR(255), "
            + "PRIMARY KEY (ID))";

    /**
     * Same address and coordinate layout as T_CLIENTS, plus the site contact columns. ID_CLIENT
     * gets its own index further down, and NM_SITE, city and postcode share a combined one.
     */
    private String t_sites_client = "CREATE TABLE T_SITES_CLIENTS ("
            + "ID_SITE_CLIENT INTEGER NOT NULL, "
            + "ID_CUSTOMER INTEGER, "
            + "ID_CLIENT INTEGER, "
            + "NM_SITE VARCHAR(255), "
            + "ADR_SITE_RUE VARCHAR(255), "
            + "ADR_SITE_CP VARCHAR(20), "
            + "ADR_SITE_VILLE VARCHAR(255), "
            + "ADR_SITE_PAYS VARCHAR(100), "
            + "ADR_SITE_GLOBALE VARCHAR(1024), "
            + "ADR_SITE_COMPLEMENT VARCHAR(255), "
            + "GPS_POSX_SITE VARCHAR(50), "
            + "GPS_POSY_SITE VARCHAR(50), "
            + "NM_CONTACT_SITE VARCHAR(255), "
            + "PRENOM_CONTACT_SITE VARCHAR(255), "
            + "TEL_CONTACT_SITE VARCHAR(50), "
            + "MOBILE_CONTACT_SITE VARCHAR(50), "
            + "EMAIL_CONTACT_SITE VARCHAR(255), "
            + "REF_CUSTOMER VARCHAR(255), "
            + "PUBLIC_LINK VARCHAR(1024), "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_SITE_CLIENT))";

    /**
     * There is no primary key and no per-row id, so two lines for the same job and part are
     * allowed. QUANTITE_SORTIE is DOUBLE and QUANTITE_REPRISE is INTEGER, the same split as the
     * quantity fields of SortiePiece. Serials are kept as one text of up to 2048 characters.
     */
    private String t_sortie_piece = "CREATE TABLE T_SORTIE_PIECE ("
            + "ID_INTERVENTION VARCHAR(36), "
            + "ID_PIECE INTEGER, "
            + "QUANTITE_SORTIE DOUBLE, "
            + "FL_FACTURABLE BIT DEFAULT 0, "
            + "SERIAL_SORTIE VARCHAR(2048), "
            + "QUANTITE_REPRISE INTEGER, "
            + "SERIAL_REPRISE VARCHAR(2048), "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP)";

    /**
     * DT_FIN_PREV sits after DT_MODIF and DT_SUPPR rather than with the other times, which makes
     * it the tenth value of a positional insert; moving it would break that order.
     */
    private String t_temps_interv = "CREATE TABLE T_TEMPS_INTERV ("
            + "ID_TEMPS_INTERV VARCHAR(36) NOT NULL, "
            + "ID_INTERVENTION VARCHAR(36), "
            + "ID_USER INTEGER, "
            + "DT_DEBUT TIMESTAMP, "
            + "DT_DEPART TIMESTAMP, "
            + "DT_FIN TIMESTAMP, "
            + "DT_RETOUR TIMESTAMP, "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "DT_FIN_PREV TIMESTAMP, "
            + "PRIMARY KEY (ID_TEMPS_INTERV))";

    /**
     * FL_SUBCONTRACTOR, FL_TT and FL_GPS_TRACKED default to 0. ID_STOCK is VARCHAR(36) like
     * T_STOCKS.ID_STOCK, and the User bean keeps it as a string to match.
     */
    private String t_users = "CREATE TABLE T_USERS ("
            + "ID_USER INTEGER NOT NULL, "
            + "ID_CUSTOMER INTEGER, "
            + "LOGIN_USER VARCHAR(255), "
            + "NOM_USER VARCHAR(255), "
            + "PRENOM_USER VARCHAR(255), "
            + "ID_PROFIL INTEGER, "
            + "ID_STOCK VARCHAR(36), "
            + "FL_SUBCONTRACTOR BIT DEFAULT 0, "
            + "FL_TT BIT DEFAULT 0, "
            + "FL_GPS_TRACKED BIT DEFAULT 0, "
            + "DT_VERIF_PWD DATE, "
            + "APP_VERSION VARCHAR(50), "
            + "ID_PUSH_ANDROID VARCHAR(255), "
            + "ID_PUSH_IOS VARCHAR(255), "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_USER))";

    /**
     * Parts point at a category through TREF_PIECES.ID_CATEGORIE_PIECE, and TableOrder sends this
     * table before TREF_PIECES.
     */
    private String tref_categorie_piece = "CREATE TABLE TREF_CATEGORIE_PIECE ("
            + "ID_CATEGORIE_PIECE INTEGER NOT NULL, "
            + "ID_CUSTOMER INTEGER, "
            + "NM_CATEGORIE_PIECE VARCHAR(255), "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_CATEGORIE_PIECE))";

    /**
     * FL_SHARED and FL_PUBLIE default to 0, so a new block is neither shared nor published until a
     * row sets them. ID_MODELE_RAPPORT links a block to a report model.
     */
    private String tref_modele_famille = "CREATE TABLE TREF_MODELE_FAMILLE ("
            + "ID_MODELE_FAMILLE INTEGER NOT NULL, "
            + "ID_MODELE_RAPPORT INTEGER, "
            + "NM_MODELE_FAMILLE VARCHAR(255), "
            + "TRIE_CONDITION_FAMILLE INTEGER, "
            + "FL_SHARED BIT DEFAULT 0, "
            + "FL_PUBLIE BIT DEFAULT 0, "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_MODELE_FAMILLE))";

    /**
     * Items hang off a family through ID_MODELE_FAMILLE. CONDITIONNE_PAR holds an integer and
     * VALEUR_CONDITION a text of up to 512 characters. OBLIGATOIRE is an INTEGER defaulting to 0
     * rather than a BIT.
     */
    private String tref_modele_item = "CREATE TABLE TREF_MODELE_ITEM ("
            + "ID_MODELE_ITEM INTEGER NOT NULL, "
            + "ID_MODELE_FAMILLE INTEGER, "
            + "ID_TYPE_ITEM INTEGER, "
            + "NM_MODELE_ITEM VARCHAR(255), "
            + "OBLIGATOIRE INTEGER DEFAULT 0, "
            + "CONDITIONNE_PAR INTEGER, "
            + "VALEUR_CONDITION VARCHAR(512), "
            + "TRIE_CONDITION_ITEM INTEGER, "
            + "VALEUR_DEFAUT VARCHAR(512), "
            + "IMAGE LONG BINARY, "
            + "FL_PRIVATE BIT DEFAULT 0, "
            + "DT_CREATED TIMESTAMP, "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_MODELE_ITEM))";

    /**
     * Both flags default to 0; the links to job types live in the separate table
     * TREF_TYPINT_RAPPORT.
     */
    private String tref_modele_rapport = "CREATE TABLE TREF_MODELE_RAPPORT ("
            + "ID_MODELE_RAPPORT INTEGER NOT NULL, "
            + "ID_CUSTOMER INTEGER, "
            + "NM_MODELE_RAPPORT VARCHAR(255), "
            + "FL_DEFAULT BIT DEFAULT 0, "
            + "FL_PUBLIE BIT DEFAULT 0, "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_MODELE_RAPPORT))";

    /**
     * Each row is one value of up to 255 characters for the item named by ID_MODELE_ITEM.
     */
    private String tref_modele_value_item = "CREATE TABLE TREF_MODELE_VALUE_ITEM ("
            + "ID_MODELE_VALUE_ITEM INTEGER NOT NULL, "
            + "ID_MODELE_ITEM INTEGER, "
            + "NM_VALUE_ITEM VARCHAR(255), "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_MODELE_VALUE_ITEM))";

    private String tref_modules = "CREATE TABLE TREF_MODULES ("
            + "ID_MODULE INTEGER NOT NULL, "
            + "NM_MODULE VARCHAR(255), "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_MODULE))";

    /**
     * Unlike most tables here, DT_SUPPR is the sixth column and DT_MODIF the last, which keeps
     * FL_SERIALIZABLE at 7 and ID_TAXRATE at 8. Moving DT_SUPPR to the end would shift both by one
     * for SELECT * readers.
     */
    private String tref_pieces = "CREATE TABLE TREF_PIECES ("
            + "ID_PIECE INTEGER NOT NULL, "
            + "ID_CATEGORIE_PIECE INTEGER, "
            + "NM_PIECE VARCHAR(255), "
            + "CD_PRODUIT VARCHAR(255), "
            + "PRIX_PIECE DOUBLE, "
            + "DT_SUPPR TIMESTAMP, "
            + "FL_SERIALIZABLE BIT DEFAULT 0, "
            + "ID_TAXRATE INTEGER, "
            + "DESCRIPTION VARCHAR(4000), "
            + "FL_TRACK_STOCK BIT DEFAULT 0, "
            + "DT_MODIF TIMESTAMP, "
            + "PRIMARY KEY (ID_PIECE))";

    /**
     * Keyed by the status code itself, the value T_INTERVENTIONS.CD_STATUT_INTERV holds.
     */
    private String tref_statut_intervention = "CREATE TABLE TREF_STATUT_INTERVENTION ("
            + "CD_STATUT_INTERV INTEGER NOT NULL, "
            + "NM_STATUT_INTERV VARCHAR(255), "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (CD_STATUT_INTERV))";

    /**
     * Same columns as TREF_TRADUCTIONS plus ID_CUSTOMER, so a customer can hold its own value for
     * a key and language. Neither table has a unique constraint on key and language.
     */
    private String tref_traduction_cust = "CREATE TABLE TREF_TRADUCTIONS_CUST ("
            + "ID_TRADUCTION_CUST INTEGER NOT NULL, "
            + "ID_CUSTOMER INTEGER, "
            + "CD_LANGUE VARCHAR(10), "
            + "CLE_TRADUCTION VARCHAR(255), "
            + "VAL_TRADUCTION VARCHAR(4000), "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_TRADUCTION_CUST))";

    /**
     * Values of up to 4000 characters, found by key and language code; nothing stops a key from
     * appearing twice for one language.
     */
    private String tref_traductions = "CREATE TABLE TREF_TRADUCTIONS ("
            + "ID_TRADUCTION INTEGER NOT NULL, "
            + "CD_LANGUE VARCHAR(10), "
            + "CLE_TRADUCTION VARCHAR(255), "
            + "VAL_TRADUCTION VARCHAR(4000), "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_TRADUCTION))";

    /**
     * HR_DUREE_INTERVENTION is a TIME column, which TypeIntervention keeps as a string; FL_DEFAULT
     * defaults to 0.
     */
    private String tref_type_intervention = "CREATE TABLE TREF_TYPE_INTERVENTION ("
            + "ID_TYPE_INTERVENTION INTEGER NOT NULL, "
            + "ID_CUSTOMER INTEGER, "
            + "NM_TYPE_INTERVENTION VARCHAR(255), "
            + "FL_DEFAULT BIT DEFAULT 0, "
            + "HR_DUREE_INTERVENTION TIME, "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_TYPE_INTERVENTION))";

    /**
     * Every FL_ flag defaults to 0, so an option is off unless a row sets it. NUM_DECIMALS is the
     * only non-zero default here, at 2.
     */
    private String tref_gestion_acces = "CREATE TABLE TREF_GESTION_ACCES ("
            + "ID_GESTION_ACCES INTEGER NOT NULL, "
            + "ID_CUSTOMER INTEGER, "
            + "ID_PROFIL INTEGER, "
            + "FL_OPTION_TRACKING BIT DEFAULT 0, "
            + "FL_OPTION_HELPSURFING BIT DEFAULT 0, "
            + "FL_REPLANIFE_INTERV BIT DEFAULT 0, "
            + "FL_DECLINER_INTERV BIT DEFAULT 0, "
            + "FL_COMMENTS_REPORT BIT DEFAULT 0, "
            + "FL_MANDATORY_DESCRIPTION BIT DEFAULT 0, "
            + "FL_FORCE_REPORT_TEMPLATE BIT DEFAULT 0, "
            + "FL_PAGE_SITES BIT DEFAULT 0, "
            + "FL_CREATE_UPDATE_INVOICE_QUOTATION BIT DEFAULT 0, "
            + "FL_MOB_PRICE BIT DEFAULT 0, "
            + "FL_LIST_CUSTOMERS BIT DEFAULT 0, "
            + "FL_SECTION_STOCK BIT DEFAULT 0, "
            + "FL_SECTION_DELSIGN BIT DEFAULT 0, "
            + "FL_STOCK_TAKEFROM BIT DEFAULT 0, "
            + "FL_STOCK_SENDTO BIT DEFAULT 0, "
            + "FL_STOCK_REQUESTFROM BIT DEFAULT 0, "
            + "FL_SIGN_TECH BIT DEFAULT 0, "
            + "FL_SIGN_CUST BIT DEFAULT 0, "
            + "NUM_DECIMALS INTEGER DEFAULT 2, "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_GESTION_ACCES))";

    /**
     * A link table whose composite key lets a job type map to several report models and a model to
     * several job types, but each pair only once.
     */
    private String tref_typint_rapport = "CREATE TABLE TREF_TYPINT_RAPPORT ("
            + "ID_TYPE_INTERVENTION INTEGER NOT NULL, "
            + "ID_MODELE_RAPPORT INTEGER NOT NULL, "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_TYPE_INTERVENTION, ID_MODELE_RAPPORT))";

    /**
     * SELECT * positions depend on this order: ID_GROUPE at column 4 sits between the colour and
     * the customer id and is skipped by that read. FL_DRIVING and the other flags default to 0.
     */
    private String tref_type_conge = "CREATE TABLE TREF_TYPE_CONGE ("
            + "ID_TYPE_CONGE INTEGER NOT NULL, "
            + "NOM_TYPE_CONGE VARCHAR(255), "
            + "COULEUR_CONGE VARCHAR(20), "
            + "ID_GROUPE INTEGER, "
            + "ID_CUSTOMER INTEGER, "
            + "FL_UNAVAILABLE BIT DEFAULT 0, "
            + "FL_PAYABLE BIT DEFAULT 0, "
            + "FL_DRIVING BIT DEFAULT 0, "
            + "FL_CLOCK BIT DEFAULT 0, "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_TYPE_CONGE))";

    /**
     * Keyed by a VARCHAR(36) ID_REMOTE rather than an integer, which TravelActivity keeps as a
     * string. Start and end positions are DOUBLE here, while site and client coordinates are text.
     * DISTANCE is an INTEGER.
     */
    private String t_conge = "CREATE TABLE T_CONGE ("
            + "ID_REMOTE VARCHAR(36) NOT NULL, "
            + "ID_TYPE_CONGE INTEGER, "
            + "ID_USER INTEGER, "
            + "DT_DEBUT TIMESTAMP, "
            + "DT_FIN TIMESTAMP, "
            + "NOTES VARCHAR(4000), "
            + "LAT_START DOUBLE, "
            + "LNG_START DOUBLE, "
            + "LAT_END DOUBLE, "
            + "LNG_END DOUBLE, "
            + "DISTANCE INTEGER, "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_REMOTE))";

    /**
     * NM_TABLE names the table a field applies to, and NUM_ORDER is a plain integer with no
     * default.
     */
    private String tref_custom_fields = "CREATE TABLE TREF_CUSTOM_FIELDS ("
            + "ID_CUSTOM_FIELD INTEGER NOT NULL, "
            + "ID_CUSTOMER INTEGER, "
            + "NM_TABLE VARCHAR(128), "
            + "NM_CUSTOMS_FIELD VARCHAR(255), "
            + "NUM_ORDER INTEGER, "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_CUSTOM_FIELD))";

    /**
     * The composite key allows one value per field per element; ID_ELEMENT_CONCERNE is
     * VARCHAR(36), so it holds the element's key as text.
     */
    private String t_val_custom_fields = "CREATE TABLE T_VAL_CUSTOM_FIELDS ("
            + "ID_CUSTOM_FIELD INTEGER NOT NULL, "
            + "ID_ELEMENT_CONCERNE VARCHAR(36) NOT NULL, "
            + "VAL_CUSTOM_FIELD VARCHAR(4000), "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_CUSTOM_FIELD, ID_ELEMENT_CONCERNE))";

    /**
     * The description text is part of the key, so the same text can occur only once per job;
     * FL_DONE defaults to 0.
     */
    private String tdalkia_liste_operations = "CREATE TABLE TDALKIA_LISTE_OPERATIONS ("
            + "ID_INTERVENTION VARCHAR(36) NOT NULL, "
            + "OPERATION_DESCRIPTION VARCHAR(255) NOT NULL, "
            + "FL_DONE BIT DEFAULT 0, "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_INTERVENTION, OPERATION_DESCRIPTION))";

    /**
     * Keyed by the job alone, so there is at most one row per job. Several column names are mixed
     * case, unlike the rest of the schema.
     */
    private String tdalkia_bt_fis = "CREATE TABLE TDALKIA_BT_FIS ("
            + "ID_INTERVENTION VARCHAR(36) NOT NULL, "
            + "FIS_No VARCHAR(50), "
            + "statutFIS VARCHAR(10), "
            + "DateRefus TIMESTAMP, "
            + "Reject_Cause VARCHAR(50), "
            + "DescRefus VARCHAR(4000), "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_INTERVENTION))";

    /**
     * Keyed by a text code of up to 50 characters instead of a number.
     */
    private String tdalkia_refus = "CREATE TABLE TDALKIA_REFUS ("
            + "CODE_REFUS VARCHAR(50) NOT NULL, "
            + "DESCIPTION_REFUS VARCHAR(255), "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (CODE_REFUS))";

    /**
     * TREF_COMMENTAIRES_FILS rows refer to rows here through ID_COMMENTAIRE_PERE, and TableOrder
     * sends this table first.
     */
    private String tref_commentaires_pere = "CREATE TABLE TREF_COMMENTAIRES_PERE ("
            + "ID_COMMENTAIRE_PERE INTEGER NOT NULL, "
            + "NM_COMMENTAIRE VARCHAR(255), "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_COMMENTAIRE_PERE))";

    /**
     * No constraint ties ID_COMMENTAIRE_PERE to the other table, so a row can name an id that is
     * absent there.
     */
    private String tref_commentaires_fils = "CREATE TABLE TREF_COMMENTAIRES_FILS ("
            + "ID_COMMENTAIRE_FILS INTEGER NOT NULL, "
            + "ID_COMMENTAIRE_PERE INTEGER, "
            + "NM_COMMENTAIRE VARCHAR(255), "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_COMMENTAIRE_FILS))";

    /**
     * An index on client name. Like each CREATE INDEX below, it needs its table to exist first.
     */
    private String t_clients_index = "CREATE INDEX T_CLIENT_INDEX ON T_CLIENTS (NM_CLIENT)";

    /**
     * Serves lookups of a client's sites by ID_CLIENT.
     */
    private String t_sites_clients_index = "CREATE INDEX T_SITES_CLIENTS_INDEX"
            + " ON T_SITES_CLIENTS (ID_CLIENT)";

    /**
     * ID_CLIENT leads this index, so it serves lookups by client alone or by client and site, but
     * not by site alone.
     */
    private String t_equipment_client_index = "CREATE INDEX T_EQUIPEMENTS_CLIENTS_INDEX"
            + " ON T_EQUIPEMENTS_CLIENTS (ID_CLIENT, ID_SITE_CLIENT)";

    /**
     * Lets queries filter or sort jobs by planned start without a full scan.
     */
    private String t_intervention_dt_deb_previndex = "CREATE"
            + " INDEX T_INTERVENTIONS_DT_DEB_PREV_INDEX ON T_INTERVENTIONS (DT_DEB_PREV)";

    /**
     * A separate single-column index on DT_FIN_REAL; no index spans both job dates.
     */
    private String t_intervention_dt_fin_realindex = "CREATE"
            + " INDEX T_INTERVENTIONS_DT_FIN_REAL_INDEX ON T_INTERVENTIONS (DT_FIN_REAL)";

    /**
     * The two indexes on T_ATTRIB_MESSAGES_OPER cover modification time and read flag separately;
     * neither covers the pair.
     */
    private String t_attrib_messages_oer_dt_modif_index = "CREATE"
            + " INDEX T_ATTRIB_MESSAGES_OPER_DT_MODIF_INDEX ON T_ATTRIB_MESSAGES_OPER (DT_MODIF)";

    private String t_attrib_messages_oer_fl_lu_index = "CREATE"
            + " INDEX T_ATTRIB_MESSAGES_OPER_FL_LU_INDEX ON T_ATTRIB_MESSAGES_OPER (FL_LU)";

    /**
     * The four nullable links ID_INTERVENTION, ID_CLIENT, ID_SITE_CLIENT and ID_EQUIPEMENT_CLIENT
     * let one row point at any of those. Only a token, name, size and URL are stored, not the file
     * bytes.
     */
    private String t_Attachment = "CREATE TABLE T_ATTACHMENTS ("
            + "ID_CUSTOMER INTEGER, "
            + "ID_ATTACHMENT INTEGER NOT NULL, "
            + "TOKEN_ATTACHMENT VARCHAR(255), "
            + "NM_ATTACHMENT VARCHAR(255), "
            + "SIZE_ATTACHMENT INTEGER, "
            + "URL_ATTACHMENT VARCHAR(1024), "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "ID_INTERVENTION VARCHAR(36), "
            + "ID_CLIENT INTEGER, "
            + "ID_SITE_CLIENT INTEGER, "
            + "ID_EQUIPEMENT_CLIENT INTEGER, "
            + "PRIMARY KEY (ID_ATTACHMENT))";

    /**
     * Each line stores its own unit price, quantity, rate, discount and totals. It links to its
     * invoice through ID_REMOTE_FACTURE, which matches the VARCHAR(36) ID_REMOTE key of
     * T_FACTURES.
     */
    private String t_Lignes_Facture = "CREATE TABLE T_LIGNES_FACTURE ("
            + "REF_LIGNE VARCHAR(255), "
            + "DESCR_LIGNE VARCHAR(4000), "
            + "PRIX_UNITAIRE DOUBLE, "
            + "QUANTITE DOUBLE, "
            + "VAL_TAXRATE DOUBLE, "
            + "ORDRE INTEGER, "
            + "ID_CUSTOMER INTEGER, "
            + "DISCOUNT DOUBLE, "
            + "TOTAL_HT DOUBLE, "
            + "VAL_TVA DOUBLE, "
            + "TOTAL_TTC DOUBLE, "
            + "ID_REMOTE VARCHAR(36) NOT NULL, "
            + "ID_REMOTE_FACTURE VARCHAR(36), "
            + "ID_TAXRATE INTEGER, "
            + "DT_SUPPR TIMESTAMP, "
            + "DESCRIPTION VARCHAR(4000), "
            + "DT_MODIF TIMESTAMP, "
            + "DISCOUNTPERCENT BIT DEFAULT 0, "
            + "PRIMARY KEY (ID_REMOTE))";

    /**
     * TOTAL_HT, VAL_TVA and TOTAL_TTC are stored as DOUBLE next to the lines' own totals; nothing
     * in the schema keeps the two consistent.
     */
    private String t_Factures = "CREATE TABLE T_FACTURES ("
            + "ID_CUSTOMER INTEGER, "
            + "ID_INTERVENTION VARCHAR(36), "
            + "NO_FACTURE INTEGER, "
            + "FL_FACTURE INTEGER, "
            + "DT_CREATE TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "ID_CLIENT INTEGER, "
            + "ID_SITE INTEGER, "
            + "TOTAL_HT DOUBLE, "
            + "VAL_TVA DOUBLE, "
            + "TOTAL_TTC DOUBLE, "
            + "ID_REMOTE VARCHAR(36) NOT NULL, "
            + "PRIMARY KEY (ID_REMOTE))";

    /**
     * VAL_TAXRATE is DOUBLE here, while the TaxRates bean carries it as a string; FL_COMPOUND
     * defaults to 0.
     */
    private String t_Taxrates = "CREATE TABLE T_TAXRATES ("
            + "ID_TAXRATE INTEGER NOT NULL, "
            + "ID_CUSTOMER INTEGER, "
            + "NM_TAXRATE VARCHAR(255), "
            + "VAL_TAXRATE DOUBLE, "
            + "DT_SUPPR TIMESTAMP, "
            + "FL_COMPOUND BIT DEFAULT 0, "
            + "DT_MODIF TIMESTAMP, "
            + "PRIMARY KEY (ID_TAXRATE))";

    /**
     * Keyed by a VARCHAR(36) id that T_USERS.ID_STOCK, T_STOCK_PIECES and T_PIECE_SERIALS refer
     * to; ID_USER ties a stock to a user.
     */
    private String t_Stocks = "CREATE TABLE T_STOCKS ("
            + "ID_STOCK VARCHAR(36) NOT NULL, "
            + "NM_STOCK VARCHAR(255), "
            + "ID_CUSTOMER INTEGER, "
            + "ID_USER INTEGER, "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_STOCK))";

    /**
     * Has no DT_MODIF or DT_SUPPR, unlike most synchronized tables; STATUS is free text of up to
     * 20 characters.
     */
    private String t_Piece_Serials = "CREATE TABLE T_PIECE_SERIALS ("
            + "ID_PIECE_SERIAL VARCHAR(36) NOT NULL, "
            + "ID_STOCK VARCHAR(36), "
            + "ID_PIECE INTEGER, "
            + "SERIAL VARCHAR(255), "
            + "ID_INTERVENTION VARCHAR(36), "
            + "DT_USED TIMESTAMP, "
            + "STATUS VARCHAR(20), "
            + "ID_CLIENT INTEGER, "
            + "PRIMARY KEY (ID_PIECE_SERIAL))";

    /**
     * Source and destination are both VARCHAR(36) stock ids. FL_TRANSFER and FL_URGENT default to
     * 0, and QUANTITY is an INTEGER.
     */
    private String t_Piece_Demande = "CREATE TABLE T_PIECE_DEMANDE ("
            + "ID_PIECE_DEMANDE VARCHAR(36) NOT NULL, "
            + "ID_STOCK_SOURCE VARCHAR(36), "
            + "ID_STOCK_DESTINATION VARCHAR(36), "
            + "ID_PIECE INTEGER, "
            + "ID_USER INTEGER, "
            + "QUANTITY INTEGER, "
            + "FL_TRANSFER BIT DEFAULT 0, "
            + "FL_URGENT BIT DEFAULT 0, "
            + "DT_CREATED TIMESTAMP, "
            + "DT_COMPLETED TIMESTAMP, "
            + "PRIMARY KEY (ID_PIECE_DEMANDE))";

    /**
     * MIN, MAX and POS are plain integers with no default or range check in the schema.
     */
    private String tref_modele_bloc = "CREATE TABLE TREF_MODELE_BLOC ("
            + "ID_MODELE_BLOC INTEGER NOT NULL, "
            + "ID_CUSTOMER INTEGER, "
            + "ID_MODELE_RAPPORT INTEGER, "
            + "ID_MODELE_FAMILLE INTEGER, "
            + "MIN INTEGER, "
            + "MAX INTEGER, "
            + "POS INTEGER, "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_MODELE_BLOC))";

    /**
     * There is no primary key, so rows for the same job and family differ only in column values
     * such as ITERATION.
     */
    private String t_saisie_bloc = "CREATE TABLE T_SAISIE_BLOC ("
            + "ID_CUSTOMER INTEGER, "
            + "ID_MODELE_RAPPORT INTEGER, "
            + "ID_MODELE_FAMILLE INTEGER, "
            + "ID_INTERVENTION VARCHAR(36), "
            + "ID_EQUIPEMENT_CLIENT INTEGER, "
            + "ITERATION INTEGER, "
            + "NM_MODELE_FAMILLE VARCHAR(255), "
            + "OBLIGATOIRE INTEGER DEFAULT 0, "
            + "POS INTEGER, "
            + "DT_CREATED TIMESTAMP)";

    /**
     * The composite key keeps one quantity per stock and part. ID_CUSTOMER comes later from
     * getAlter_T_STOCK_PIECES and lands as column 6, after DT_SUPPR.
     */
    private String t_stock_pieces = "CREATE TABLE T_STOCK_PIECES ("
            + "ID_STOCK VARCHAR(36) NOT NULL, "
            + "ID_PIECE INTEGER NOT NULL, "
            + "QUANTITY INTEGER, "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_STOCK, ID_PIECE))";

    /**
     * ID_REMOTE is a plain VARCHAR(36) with no constraint, so several payments can carry the same
     * value.
     */
    private String t_payments = "CREATE TABLE T_PAYMENTS ("
            + "ID_PAYMENT VARCHAR(36) NOT NULL, "
            + "ID_REMOTE VARCHAR(36), "
            + "MODE VARCHAR(50), "
            + "RECEIVED DOUBLE, "
            + "REFUNDED DOUBLE, "
            + "CHARGE_ID VARCHAR(255), "
            + "DT_CREATED TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_PAYMENT))";

    /**
     * Each log row holds a VARCHAR(36) ID_PAYMENT and an amount; nothing in the schema requires
     * that payment row to exist.
     */
    private String t_payments_log = "CREATE TABLE T_PAYMENTS_LOG ("
            + "ID_PAYMENT_LOG VARCHAR(36) NOT NULL, "
            + "ID_PAYMENT VARCHAR(36), "
            + "ID_REMOTE VARCHAR(36), "
            + "AMOUNT DOUBLE, "
            + "DT_CREATED TIMESTAMP, "
            + "PRIMARY KEY (ID_PAYMENT_LOG))";

    /**
     * Both JSON columns are unbounded text. FL_ACTIVE defaults to 0, so a new connection is
     * inactive unless a row sets it.
     */
    private String c_connections = "CREATE TABLE C_CONNECTIONS ("
            + "ID_CONNECTION INTEGER NOT NULL, "
            + "JSON_AUTH LONG VARCHAR, "
            + "JSON_SETTINGS LONG VARCHAR, "
            + "FL_ACTIVE BIT DEFAULT 0, "
            + "PRIMARY KEY (ID_CONNECTION))";

    /**
     * ALTER TABLE ADD appends, so the new column becomes the sixth of T_STOCK_PIECES. The
     * statement fails if T_STOCK_PIECES does not exist yet or already has the column.
     */
    private String alter_T_STOCK_PIECES = "ALTER TABLE T_STOCK_PIECES ADD ID_CUSTOMER INTEGER";

    /**
     * Four columns with no key and no DT_MODIF or DT_SUPPR. SERIAL_REPRISE and QUANTITE_REPRISE
     * have the same types as the like-named columns of T_SORTIE_PIECE.
     */
    private String t_REPRISE_PIECE = "CREATE TABLE T_REPRISE_PIECE ("
            + "ID_INTERVENTION VARCHAR(36), "
            + "ID_PIECE INTEGER, "
            + "SERIAL_REPRISE VARCHAR(2048), "
            + "QUANTITE_REPRISE INTEGER)";

    /**
     * TIME_START and TIME_END are TIME columns; jobs refer to a row through
     * T_INTERVENTIONS.ID_JOB_WINDOW.
     */
    private String t_JOB_WINDOWS = "CREATE TABLE T_JOB_WINDOWS ("
            + "ID_JOB_WINDOW INTEGER NOT NULL, "
            + "ID_CUSTOMER INTEGER, "
            + "NM_JOB_WINDOW VARCHAR(255), "
            + "TIME_START TIME, "
            + "TIME_END TIME, "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_JOB_WINDOW))";

    /**
     * Appended after the eight columns of T_PIECE_SERIALS, so it becomes column 9 and positions 1
     * to 8, which SELECT * readers use, stay put.
     */
    private String alter_T_PIECE_SERIALS = "ALTER TABLE T_PIECE_SERIALS"
            + " ADD ID_EQUIPEMENT_CLIENT INTEGER";

    /**
     * Tag colour is text of up to 20 characters, like COULEUR_CONGE.
     */
    private String t_tref_tags = "CREATE TABLE TREF_TAGS ("
            + "ID_TAG INTEGER NOT NULL, "
            + "ID_CUSTOMER INTEGER, "
            + "NM_TAG VARCHAR(255), "
            + "COULEUR_TAG VARCHAR(20), "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_TAG))";

    /**
     * The surrogate key ID_GROUPS_USER means nothing in the schema stops the same user from
     * appearing twice in one group.
     */
    private String t_groups_user = "CREATE TABLE T_GROUPS_USER ("
            + "ID_GROUPS_USER INTEGER NOT NULL, "
            + "ID_CUSTOMER INTEGER, "
            + "ID_GROUPE INTEGER, "
            + "ID_USER INTEGER, "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_GROUPS_USER))";

    /**
     * Holds one tax total per rate on an invoice, linked through ID_REMOTE_FACTURE. The rate and
     * FL_COMPOUND are stored on the row itself rather than looked up in T_TAXRATES.
     */
    private String t_facture_tax = "CREATE TABLE T_FACTURE_TAX ("
            + "ID_TAXRATE INTEGER, "
            + "FL_COMPOUND BIT DEFAULT 0, "
            + "VAL_TAXRATE DOUBLE, "
            + "VAL_TVA DOUBLE, "
            + "ID_REMOTE VARCHAR(36) NOT NULL, "
            + "ID_REMOTE_FACTURE VARCHAR(36), "
            + "DT_SUPPR TIMESTAMP, "
            + "PRIMARY KEY (ID_REMOTE))";

    /**
     * STATUS is free text of up to 20 characters and FL_FROZEN defaults to 0. The SLA and freeze
     * counters are plain integers at the end of the column list.
     */
    private String t_incidents = "CREATE TABLE T_INCIDENTS ("
            + "ID_INCIDENT VARCHAR(36) NOT NULL, "
            + "ID_CUSTOMER INTEGER, "
            + "NM_INCIDENT VARCHAR(255), "
            + "ID_INTERVENTION VARCHAR(36), "
            + "STATUS VARCHAR(20), "
            + "DT_CREATE TIMESTAMP, "
            + "ID_USER INTEGER, "
            + "ID_CLIENT INTEGER, "
            + "ID_SITE INTEGER, "
            + "PRIORITY INTEGER, "
            + "ID_SLA INTEGER, "
            + "DESCR_INCIDENT VARCHAR(4000), "
            + "FL_FROZEN BIT DEFAULT 0, "
            + "DT_START TIMESTAMP, "
            + "DT_RESOLVE TIMESTAMP, "
            + "DT_DEADLINE_START TIMESTAMP, "
            + "DT_DEADLINE_RESOLVE TIMESTAMP, "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "SLA_START INTEGER, "
            + "SLA_RESOLVE INTEGER, "
            + "FREEZE_START INTEGER, "
            + "FREEZE_RESOLVE INTEGER, "
            + "PRIMARY KEY (ID_INCIDENT))";

    /**
     * DT_CREATE defaults to the current UTC timestamp, the only time default in this schema, so an
     * insert that omits it gets the insertion time.
     */
    private String t_incidents_log = "CREATE TABLE T_INCIDENTS_LOG ("
            + "ID_INCIDENT_LOG VARCHAR(36) NOT NULL, "
            + "ID_INCIDENT VARCHAR(36), "
            + "ID_CUSTOMER INTEGER, "
            + "ID_INTERVENTION VARCHAR(36), "
            + "ID_USER INTEGER, "
            + "ACTION VARCHAR(50), "
            + "ACTION_DATE TIMESTAMP, "
            + "ACTION_COMMENT VARCHAR(4000), "
            + "ACTION_DURATION INTEGER, "
            + "DT_CREATE TIMESTAMP DEFAULT CURRENT UTC TIMESTAMP, "
            + "PRIMARY KEY (ID_INCIDENT_LOG))";

    /**
     * Led by city, then postcode, so it helps searches by city or by city and postcode, but not by
     * postcode alone.
     */
    private String t_clients_index_search = "CREATE INDEX T_CLIENTS_SEARCH_INDEX"
            + " ON T_CLIENTS (ADR_CLIENT_VILLE, ADR_CLIENT_CP)";

    /**
     * Led by NM_SITE, so a search by site name can use it but a search by city alone cannot.
     */
    private String t_sites_clients_index_search = "CREATE INDEX T_SITES_CLIENTS_SEARCH_INDEX"
            + " ON T_SITES_CLIENTS (NM_SITE, ADR_SITE_VILLE, ADR_SITE_CP)";

    public String getT_attrib_messsages_oper() {
        return t_attrib_messsages_oper;
    }

    public String getT_attrib_modules() {
        return t_attrib_modules;
    }

    public String getT_clients() {
        return t_clients;
    }

    public String getT_customers() {
        return t_customers;
    }

    public String getT_equipements_clients() {
        return t_equipements_clients;
    }

    /**
     * Columns 1 to 47 follow the column list of the INSERT that copies a job, because SELECT *
     * reads DT_DEB_PREV to DT_FIN_REAL as columns 8 to 11 and CD_STATUT_INTERV as column 21.
     */
    public String getT_interventions() {
        return t_interventions;
    }

    public String getT_messages_operateur() {
        return t_messages_operateur;
    }

    public String getT_photo_pda() {
        return t_photo_pda;
    }

    /**
     * Nine columns in the order of the positional INSERT: job, item, value, comment, time, deletion
     * date, reserve flag, item name, iteration.
     */
    public String getT_saisie_rapport() {
        return t_saisie_rapport;
    }

    /**
     * Local table, not synchronized: one row 'UNIQUELINE' with the script version, the domain and
     * the time of the last synchronization.
     */
    public String getT_session() {
        return t_session;
    }

    public String getT_sites_client() {
        return t_sites_client;
    }

    public String getT_sortie_piece() {
        return t_sortie_piece;
    }

    /**
     * Ten columns; TablesUpdated54 adds FL_SCHEDULED and FL_AUXILIARY, which gives the twelve
     * values of the positional INSERT.
     */
    public String getT_temps_interv() {
        return t_temps_interv;
    }

    public String getT_users() {
        return t_users;
    }

    public String getTref_categorie_piece() {
        return tref_categorie_piece;
    }

    public String getTref_modele_famille() {
        return tref_modele_famille;
    }

    public String getTref_modele_item() {
        return tref_modele_item;
    }

    public String getTref_modele_rapport() {
        return tref_modele_rapport;
    }

    public String getTref_modele_value_item() {
        return tref_modele_value_item;
    }

    public String getTref_modules() {
        return tref_modules;
    }

    /**
     * SELECT * reads column 1 as the id, 3 and 4 as the names, 5 as the price and 8 as the tax
     * rate.
     */
    public String getTref_pieces() {
        return tref_pieces;
    }

    public String getTref_statut_intervention() {
        return tref_statut_intervention;
    }

    public String getTref_traduction_cust() {
        return tref_traduction_cust;
    }

    public String getTref_traductions() {
        return tref_traductions;
    }

    public String getTref_type_intervention() {
        return tref_type_intervention;
    }

    public String getTref_gestion_acces() {
        return tref_gestion_acces;
    }

    public String getTref_typint_rapport() {
        return tref_typint_rapport;
    }

    /**
     * SELECT * reads column 1 as the id, 2 as the name, 3 as the colour and 5 as the customer id.
     */
    public String getTref_type_conge() {
        return tref_type_conge;
    }

    public String getT_conge() {
        return t_conge;
    }

    public String getTref_custom_fields() {
        return tref_custom_fields;
    }

    public String getT_val_custom_fields() {
        return t_val_custom_fields;
    }

    public String getTdalkia_liste_operations() {
        return tdalkia_liste_operations;
    }

    public String getTdalkia_bt_fis() {
        return tdalkia_bt_fis;
    }

    public String getTdalkia_refus() {
        return tdalkia_refus;
    }

    public String getTref_commentaires_pere() {
        return tref_commentaires_pere;
    }

    public String getTref_commentaires_fils() {
        return tref_commentaires_fils;
    }

    public String getT_clients_index() {
        return t_clients_index;
    }

    public String getT_sites_clients_index() {
        return t_sites_clients_index;
    }

    public String getT_equipment_client_index() {
        return t_equipment_client_index;
    }

    public String getT_intervention_dt_deb_previndex() {
        return t_intervention_dt_deb_previndex;
    }

    public String getT_intervention_dt_fin_realindex() {
        return t_intervention_dt_fin_realindex;
    }

    public String getT_attrib_messages_oer_dt_modif_index() {
        return t_attrib_messages_oer_dt_modif_index;
    }

    public String getT_attrib_messages_oer_fl_lu_index() {
        return t_attrib_messages_oer_fl_lu_index;
    }

    /**
     * Columns in the order of the AttachmentsBeans constructor, which SELECT * feeds by position.
     */
    public String getT_Attachment() {
        return t_Attachment;
    }

    /**
     * SELECT * reads REF_LIGNE to ORDRE as columns 1 to 6, the amounts as 8 to 11, the id as 12,
     * the tax rate as 14, DESCRIPTION as 16 and DISCOUNTPERCENT as 18.
     */
    public String getT_Lignes_Facture() {
        return t_Lignes_Facture;
    }

    /**
     * Twelve columns; SELECT * reads the id as column 12. TablesUpdated53 and TablesUpdated55 add
     * the discount, strict-invoice and devis number columns after them.
     */
    public String getT_Factures() {
        return t_Factures;
    }

    /**
     * SELECT * reads column 1 as the id, 3 as the name and 4 as the rate.
     */
    public String getT_Taxrates() {
        return t_Taxrates;
    }

    /**
     * SELECT * reads column 1 as the id and 2 as the name.
     */
    public String getT_Stocks() {
        return t_Stocks;
    }

    /**
     * SELECT * reads the id, stock, part, serial, job, date used, status and client as columns 1
     * to 8; getAlter_T_PIECE_SERIALS adds ID_EQUIPEMENT_CLIENT.
     */
    public String getT_Piece_Serials() {
        return t_Piece_Serials;
    }

    public String getT_Piece_Demande() {
        return t_Piece_Demande;
    }

    public String getTref_modele_bloc() {
        return tref_modele_bloc;
    }

    /**
     * Ten columns in the order of the positional INSERT, the last one the creation time.
     */
    public String getT_saisie_bloc() {
        return t_saisie_bloc;
    }

    public String getT_stock_pieces() {
        return t_stock_pieces;
    }

    public String getT_payments() {
        return t_payments;
    }

    public String getT_payments_log() {
        return t_payments_log;
    }

    /**
     * SELECT * reads the id, the auth JSON, the settings JSON and the active flag in this order.
     */
    public String getC_connections() {
        return c_connections;
    }

    /**
     * Run right after the base tables.
     */
    public String getAlter_T_STOCK_PIECES() {
        return alter_T_STOCK_PIECES;
    }

    public String getT_REPRISE_PIECE() {
        return t_REPRISE_PIECE;
    }

    public String getT_JOB_WINDOWS() {
        return t_JOB_WINDOWS;
    }

    /**
     * Run after executeAlterFK48.
     */
    public String getAlter_T_PIECE_SERIALS() {
        return alter_T_PIECE_SERIALS;
    }

    public String getT_tref_tags() {
        return t_tref_tags;
    }

    public String getT_groups_user() {
        return t_groups_user;
    }

    /**
     * SELECT * reads the tax rate id, compound flag, rate, tax value and id as columns 1 to 5.
     */
    public String getT_facture_tax() {
        return t_facture_tax;
    }

    /**
     * Twenty-three columns, read by position through SELECT * into JobIncidentModel.
     */
    public String getT_incidents() {
        return t_incidents;
    }

    public String getT_incidents_log() {
        return t_incidents_log;
    }

    public String getT_clients_index_search() {
        return t_clients_index_search;
    }

    public String getT_sites_clients_index_search() {
        return t_sites_clients_index_search;
    }
}
