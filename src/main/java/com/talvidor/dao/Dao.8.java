package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.content.Context;

import com.sap.ultralitejni17.ConfigPersistent;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.DatabaseManager;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.retrofit.models.mobileAuth.AuthData;
import com.talvidor.utils.DateFormatUtils;
import com.talvidor.utils.Logger;
import com.talvidor.utils.SharedPref;
import com.talvidor.utils.TalvidorUitls;
import java.text.ParseException;

@SuppressLint("SimpleDateFormat")
public class Dao {

    public static String script = "st_ver55".trim();
    public ConfigPersistent config;
    public Connection connDao;

    public static String dbName = "STDB.ulj";
    private static Tables t = new Tables();
    private Context context;

    /**
     * Opens the local UltraLite database and brings its schema up to the version in script. If the
     * file does not exist, the connect fails with [-954] and the catch block creates and fills a
     * new database instead. Synchronized so two callers cannot open or migrate the same file at
     * once.
     */
    public synchronized void connectDatabase(Context ctx) {

        try {

            connDao = null;
            this.context = ctx;
            config = DatabaseManager.createConfigurationFileAndroid(
                    dbName,
                    ctx
            );

            connDao = DatabaseManager.connect(config);

            // Read the stored login id before any migration runs, because it is used to look up
            // the user login in the database as it is before the schema changes.
            String roginId = SharedPref.getLoginUSer(context); // Login user id stored in SharedPref

            // Each branch runs every migration step from the stored version up to st_ver55, in
            // order. Each step expects the columns the step before it added. A stored version not
            // listed here gets no migration and keeps its schema.
            if (getUserScript().equals("st_ver54") && script.equals("st_ver55")) {
                // Set the flag before migrating, so the rest of the app can tell that this launch
                // changed the schema.
                SharedPref.setScriptUpdated(true, context);
                // Migrate the table to new script version......
                Logger.log("Dao", "SCRIPT UPDATION LOGIN USER GET =====>" + roginId);

                String getloginUser = getUserLogin(roginId); // user login read from DB before migration
                SharedPref.setLoginUser(getloginUser, context);
                Logger.log("Dao", "SCRIPT UPDATION LOGIN USER=====>" + getloginUser);

                Logger.log("Dao", "SCRIPT UPDATION LOGIN USER=====> st_ver54");
                migrateV54ToV55();
                // The migrate methods catch and log their own exceptions, so this line runs even
                // when a step fails. The stored version then reads st_ver55 and that step is not
                // tried again on the next connect.
                setUserScript(script);

            } else if (getUserScript().equals("st_ver53") && script.equals("st_ver55")) {
                SharedPref.setScriptUpdated(true, context);
                // Migrate the table to new script version......
                String getloginUser = getUserLogin(roginId); // user login read from DB before migration
                SharedPref.setLoginUser(getloginUser, context);
                Logger.log("Dao", "SCRIPT UPDATION LOGIN USER=====>" + getloginUser);

                migrateV53ToV54();  // Migrating Script from v53 to v54
                migrateV54ToV55();  // Migrating Script from v54 to v55
                setUserScript(script);

            } else if (getUserScript().equals("st_ver52") && script.equals("st_ver55")) {
                /* If we are updating the new script than we have to migrate data base*/
                SharedPref.setScriptUpdated(true, context);
                // Migrate the table to new script version......
                String getloginUser = getUserLogin(roginId); // user login read from DB before migration
                SharedPref.setLoginUser(getloginUser, context);
                migrateV52ToV53();  // Migrating Script from v52 to v53
                migrateV53ToV54();  // Migrating Script from v53 to v54
                migrateV54ToV55();  // Migrating Script from v54 to v55
                setUserScript(script);
            }
            // These index statements run on every successful connect, after any migration, and not
            // on the fresh-creation path.
            executeDDL("CREATE INDEX IF NOT EXISTS TREF_PIECES_NM_PIECE_INDEX ON TREF_PIECES (NM_PIECE)"); // Create Index on TREF_PIECES Table
            executeDDL("CREATE INDEX TREF_CATEGORIE_PIECE_NM_CATEGORIE_PIECE_INDEX ON TREF_CATEGORIE_PIECE (NM_CATEGORIE_PIECE)"); // Create Index on TREF_CATEGORIE_PIECE Table
            executeDDL("CREATE INDEX T_CLIENT_INDEX ON T_CLIENTS (NM_CLIENT)"); // Create Index on T_CLIENTS Table

        } catch (Exception e) {
            // [-954]: the database file does not exist yet, so create it with the full schema
            if (e.getMessage() != null && e.getMessage().toString().contains("[-954]")) {
                try {
                    Logger.log("DB", "Start");
                    // Page size and encoding can only be set when the file is created, not later.
                    config.setCreationString("page_size=8k;utf8_encoding=true");

                    // All DDL below runs on this new connection. Base tables come first so that
                    // later indexes, ALTERs and foreign keys have tables to refer to.
                    connDao = DatabaseManager.createDatabase(config);

                    executeDDL(t.getT_attrib_messsages_oper());
                    executeDDL(t.getT_attrib_modules());
                    executeDDL(t.getT_clients());
                    executeDDL(t.getT_customers());
                    executeDDL(t.getT_equipements_clients());
                    executeDDL(t.getT_interventions());
                    executeDDL(t.getT_messages_operateur());
                    executeDDL(t.getT_photo_pda());
                    executeDDL(t.getT_saisie_rapport());
                    executeDDL(t.getT_session());
                    executeDDL(t.getT_sites_client());
                    executeDDL(t.getT_sortie_piece());
                    executeDDL(t.getT_temps_interv());
                    executeDDL(t.getT_users());
                    executeDDL(t.getTref_categorie_piece());
                    executeDDL(t.getTref_modele_famille());
                    executeDDL(t.getTref_modele_item());
                    executeDDL(t.getTref_modele_rapport());
                    executeDDL(t.getTref_modele_value_item());
                    executeDDL(t.getTref_modules());
                    executeDDL(t.getTref_pieces());
                    executeDDL(t.getTref_statut_intervention());
                    executeDDL(t.getTref_traduction_cust());
                    executeDDL(t.getTref_traductions());
                    executeDDL(t.getTref_type_intervention());

                    executeDDL(t.getTref_gestion_acces());
                    executeDDL(t.getTref_typint_rapport());

                    executeDDL(t.getTref_type_conge());
                    executeDDL(t.getT_conge());

                    // Indexes are created only after every table they cover exists.
                    executeDDL(t.getT_clients_index());
                    executeDDL(t.getT_sites_clients_index());
                    executeDDL(t.getT_equipment_client_index());
                    executeDDL(t.getT_intervention_dt_deb_previndex());
                    executeDDL(t.getT_intervention_dt_fin_realindex());
                    executeDDL(t.getT_attrib_messages_oer_dt_modif_index());
                    executeDDL(t.getT_attrib_messages_oer_fl_lu_index());


                    executeDDL(t.getT_Attachment());

                    executeDDL(t.getT_Lignes_Facture());

                    executeDDL(t.getT_Factures());


                    executeDDL(t.getT_Taxrates());
                    executeDDL(t.getT_Stocks());
                    executeDDL(t.getT_Piece_Serials());

                    executeDDL(t.getT_Piece_Demande());

                    executeDDL(t.getTref_modele_bloc());
                    executeDDL(t.getT_saisie_bloc());

                    executeDDL(t.getT_stock_pieces());

                    executeDDL(t.getT_payments());
                    executeDDL(t.getT_payments_log());
                    executeDDL(t.getC_connections());

                    // ALTER statements and newer tables follow the base tables, because they
                    // change or refer to tables created above.
                    executeDDL(t.getAlter_T_STOCK_PIECES());
                    executeDDLNew(t.getT_REPRISE_PIECE());
                    executeDDLNew(t.getT_JOB_WINDOWS());

                    // Applies the foreign key changes from TablesUpdated48New to the tables just
                    // created.
                    executeAlterFK48();

                    executeDDLNew(t.getAlter_T_PIECE_SERIALS());
                    executeDDL(t.getT_tref_tags());
                    executeDDL(t.getT_groups_user());
                    executeDDL(t.getT_facture_tax());


                    executeDDLNew(t.getT_incidents());
                    executeDDLNew(t.getT_incidents_log());

                    executeDDL(t.getT_clients_index_search());
                    executeDDL(t.getT_sites_clients_index_search());

                    // A new database gets the same v53, v54 and v55 changes as an upgraded one, so
                    // both end with the same schema.
                    executeAlter53();

                    migrateV53ToV54();
                    migrateV54ToV55();

                    // Seed data is written before the version is stored, so a stored st_ver55
                    // means the database was fully set up.
                    setFirstLine();
                    setUserScript(script);
                    Logger.log("DB", "Created");


                }


                catch (Exception ex) {
                    // If creation fails partway, the file may exist with only some tables. The
                    // next connect will then not see [-954], so it will not try to create the
                    // database again.
                    ex.printStackTrace();
                    Logger.printException(ex);

                }
            }


        }

    }
    /* This migrateV54ToV55 is used to migrate Table Structure while Updating script version st_ver54 to st_ver55*/

    private void migrateV54ToV55() {
        // Every statement is in one try block, so the first failure skips the remaining
        // statements. Order matters: getValueFactures runs last, after the T_FACTURES change.
        TablesUpdated55 tablesUpdated = new TablesUpdated55();
        try {
            executeDDL(tablesUpdated.getAlter_T_FACTURES());
            executeDDL(tablesUpdated.getAlter_TREF_GESTION_ACCES());
            executeDDL(tablesUpdated.getAlter_TREF_GESTION_ACCES_1());
            executeDDL(tablesUpdated.getAlter_T_USERS());
            executeDDL(tablesUpdated.getAlter_T_USERS_1());
            executeDDL(tablesUpdated.getAlter_T_CLIENTS());
            executeDDL(tablesUpdated.getAlter_T_SITES_CLIENTS());
            executeDDL(tablesUpdated.getAlter_T_EQUIPEMENTS_CLIENTS());
            getValueFactures();
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    private void migrateV53ToV54() {
        // Same rule as the other migrations: one try block, so a failing ALTER stops the rest of
        // this step without stopping the caller.
        TablesUpdated54 tablesUpdated = new TablesUpdated54();
        try {

            executeDDL(tablesUpdated.getAlter_T_TEMPS_INTERV_1());
            executeDDL(tablesUpdated.getAlter_T_TEMPS_INTERV_2());
            executeDDL(tablesUpdated.getAlter_T_INTERVENTIONS_1());
            executeDDL(tablesUpdated.getAlter_T_SITES_CLIENTS_1());
            executeDDL(tablesUpdated.getAlter_T_CLIENTS_1());

        } catch (Exception e) {
            Logger.printException(e);
        }


    }

    private void migrateV52ToV53() {
        // Adds the T_FACTURES changes and creates the incident tables that v53 expects.
        TablesUpdated53 tablesUpdated = new TablesUpdated53();
        try {
            executeDDL(tablesUpdated.getAlter_T_FACTURES_1());
            executeDDL(tablesUpdated.getAlter_T_FACTURES_2());
            executeDDL(tablesUpdated.getAlter_T_FACTURES_3());
            executeDDL(tablesUpdated.getT_incidents());
            executeDDL(tablesUpdated.getT_incidents_log());

        } catch (Exception e) {
            e.printStackTrace();
            Logger.printException(e);
        }


    }

    private void migrateV51ToV54() {
        // Uses the TablesUpdated52 changes. No branch in connectDatabase calls this method.
        TablesUpdated52 tablesUpdated = new TablesUpdated52();

        try {
            executeDDL(tablesUpdated.getAlter_TREF_GESTION_ACCES_1());
            executeDDL(tablesUpdated.getAlter_TREF_GESTION_ACCES_2());
            executeDDL(tablesUpdated.getAlter_TREF_GESTION_ACCES_3());

            executeDDL(tablesUpdated.getAlter_T_USERS_1());
            executeDDL(tablesUpdated.getAlter_T_USERS_2());
            executeDDL(tablesUpdated.getAlter_T_USERS_3());

            executeDDL(tablesUpdated.getAlter_TREF_PIECES_1());
            executeDDL(tablesUpdated.getAlter_TREF_PIECES_2());

            executeDDL(tablesUpdated.getAlter_T_LIGNES_FACTURE_1());
            executeDDL(tablesUpdated.getAlter_T_LIGNES_FACTURE_2());
            executeDDL(tablesUpdated.getAlter_T_LIGNES_FACTURE_3());
            executeDDL(tablesUpdated.getAlter_T_LIGNES_FACTURE_4());
            executeDDL(tablesUpdated.getAlter_T_LIGNES_FACTURE_5());
            executeDDL(tablesUpdated.getAlter_T_LIGNES_FACTURE_6());
            executeDDL(tablesUpdated.getAlter_T_LIGNES_FACTURE_7());
            executeDDL(tablesUpdated.getAlter_T_LIGNES_FACTURE_7());

            executeDDL(tablesUpdated.getAlter_T_TAXRATES_1());


            executeDDL(tablesUpdated.getAlter_TREF_TYPE_INTERVENTION_1());


            executeDDL(tablesUpdated.getAlter_T_CUSTOMERS_1());

            executeDDL(tablesUpdated.getAlter_T_FACTURES_1());

            executeDDL(tablesUpdated.getT_groups_user());
            executeDDL(tablesUpdated.getT_tref_tags());
            executeDDL(tablesUpdated.getT_facture_tax());

            executeDDL(tablesUpdated.getAlter_T_LIGNES_FACTURE_8());

        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Looks for T_FACTURES rows whose NO_INT_FACTURE_DEVIS has no value and sets it to 0 after the
     * v55 migration. Errors are only printed, so a failure here does not stop the connect.
     */
    public synchronized void getValueFactures() {

        PreparedStatement ps = null;
        ResultSet cursor = null;
        try {
            String query = ("SELECT * FROM T_FACTURES WHERE NO_INT_FACTURE_DEVIS = NULL ");
            ps = getConnectionObj().prepareStatement(query);
            cursor = ps.executeQuery();
            while (cursor.next()) {
                /* Set a default value for the NO_INT_FACTURE_DEVIS column in T_FACTURES */
                updateFactures(0);
                // Column 12 is read by position, so this log depends on the T_FACTURES column
                // order.
                Logger.log("Dao", "MIGRATE NO_INT_FACTURE_DEVIS DAO====>" + cursor.getString(12));

            }
            cursor.close();
            ps.close();

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * item is turned into text and placed inside the SQL string, so only values from inside this
     * class are passed in. For example, 0 gives SET NO_INT_FACTURE_DEVIS='0'.
     */
    public synchronized boolean updateFactures(int item) {
        return executeDDL("UPDATE T_FACTURES SET NO_INT_FACTURE_DEVIS='" + item + "' WHERE NO_INT_FACTURE_DEVIS=NULL");
    }

    /**
     * removeInterventionFK runs first so the SORTIE_PIECE and PIECE_SERIALS changes are not
     * blocked by the existing intervention foreign key. The REPRISE_PIECE table is created before
     * its insert.
     */
    private void executeAlterFK49() {

        TablesUpdated49 tablesUpdated = new TablesUpdated49();


        try {


            removeInterventionFK();
            executeDDL(tablesUpdated.getAlter_T_SORTIE_PIECE_1());
            executeDDL(tablesUpdated.getAlter_T_SORTIE_PIECE_2());
            executeDDL(tablesUpdated.getAlter_T_PIECE_SERIALS_1());
            executeDDL(tablesUpdated.getAlter_T_PIECE_SERIALS_2());
            executeDDL(tablesUpdated.getAlter_T_PIECE_SERIALS_3());
            executeDDL(tablesUpdated.getAlter_T_PIECE_SERIALS_4());


            executeDDL(tablesUpdated.getT_reprise_piece());
            executeDDL(tablesUpdated.getInsert_T_REPRISE_PIECE());

            executeDDL(tablesUpdated.getAlter_T_SORTIE_PIECE_3());
            executeDDL(tablesUpdated.getAlter_T_SORTIE_PIECE_4());
            executeDDL(tablesUpdated.getAlter_T_SORTIE_PIECE_5());
            executeDDL(tablesUpdated.getAlter_T_SORTIE_PIECE_6());


        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Foreign key changes for a newly created database. removeInterventionFK must run between the
     * T_INTERVENTIONS alters 1 to 5 and alter 8, so the old key is gone before the new one is
     * added.
     */
    private void executeAlterFK48() {

        TablesUpdated48New tablesUpdated48New = new TablesUpdated48New();


        try {

            executeDDL(tablesUpdated48New.getAlter_T_ATTRIB_MESSAGES_OPER_1());
            executeDDL(tablesUpdated48New.getAlter_T_ATTRIB_MESSAGES_OPER_2());

            executeDDL(tablesUpdated48New.getAlter_T_ATTRIB_MODULES_1());
            executeDDL(tablesUpdated48New.getAlter_T_ATTRIB_MODULES_2());

            executeDDL(tablesUpdated48New.getAlter_T_CLIENTS_1());

            executeDDL(tablesUpdated48New.getAlter_T_EQUIPEMENTS_CLIENTS_1());
            executeDDL(tablesUpdated48New.alter_T_EQUIPEMENTS_CLIENTS_2());

            executeDDL(tablesUpdated48New.alter_T_INTERVENTIONS_1());
            executeDDL(tablesUpdated48New.alter_T_INTERVENTIONS_2());
            executeDDL(tablesUpdated48New.alter_T_INTERVENTIONS_3());
            executeDDL(tablesUpdated48New.alter_T_INTERVENTIONS_4());
            executeDDL(tablesUpdated48New.alter_T_INTERVENTIONS_5());

            removeInterventionFK();

            executeDDL(tablesUpdated48New.alter_T_INTERVENTIONS_8());

            executeDDL(tablesUpdated48New.alter_T_SAISIE_RAPPORT_1());


            executeDDL(tablesUpdated48New.alter_T_SITES_CLIENTS_1());
            executeDDL(tablesUpdated48New.alter_T_SITES_CLIENTS_2());

            executeDDL(tablesUpdated48New.alter_T_TEMPS_INTERV_1());

            executeDDL(tablesUpdated48New.alter_T_USERS_1());
            executeDDL(tablesUpdated48New.alter_T_USERS_2());

            executeDDL(tablesUpdated48New.alter_TREF_MODELE_ITEM_1());
            executeDDL(tablesUpdated48New.alter_TREF_MODELE_RAPPORT_1());
            executeDDL(tablesUpdated48New.alter_TREF_MODELE_VALUE_ITEM_1());
            executeDDL(tablesUpdated48New.alter_TREF_TRADUCTIONS_CUST_1());
            executeDDL(tablesUpdated48New.alter_TREF_TYPE_INTERVENTION_1());
            executeDDL(tablesUpdated48New.alter_TREF_TYPINT_RAPPORT_1());
            executeDDL(tablesUpdated48New.alter_TREF_TYPINT_RAPPORT_2());


            executeDDL(tablesUpdated48New.alter_T_ATTACHMENTS_1());


            executeDDL(tablesUpdated48New.alter_T_PIECE_DEMANDE_2());
            executeDDL(tablesUpdated48New.alter_T_PIECE_DEMANDE_3());
            executeDDL(tablesUpdated48New.alter_T_PIECE_DEMANDE_4());

            executeDDL(tablesUpdated48New.alter_T_SAISIE_BLOC_1());
            executeDDL(tablesUpdated48New.alter_T_SAISIE_BLOC_2());
            executeDDL(tablesUpdated48New.alter_T_SAISIE_BLOC_3());

            executeDDL(tablesUpdated48New.alter_TREF_MODELE_BLOC_1());
            executeDDL(tablesUpdated48New.alter_TREF_MODELE_BLOC_2());
            executeDDL(tablesUpdated48New.alter_TREF_MODELE_BLOC_3());

            executeDDL(tablesUpdated48New.alter_T_STOCK_PIECES_1());
            executeDDL(tablesUpdated48New.alter_T_STOCK_PIECES_2());
            executeDDL(tablesUpdated48New.alter_T_PAYMENTS_LOG_1());

            executeDDL(tablesUpdated48New.getTref_pieces_index());
            executeDDL(tablesUpdated48New.getTref_categorie_piece_index());


            executeDDL(tablesUpdated48New.alter_T_SORTIE_PIECE_1());
            executeDDL(tablesUpdated48New.alter_TREF_CATEGORIE_PIECE_1());
            executeDDL(tablesUpdated48New.alter_TREF_PIECES_1());


            executeDDL(tablesUpdated48New.alter_T_STOCKS_1());

            executeDDL(tablesUpdated48New.alter_T_PIECE_SERIALS_1());
            executeDDL(tablesUpdated48New.alter_T_PIECE_SERIALS_2());
            executeDDL(tablesUpdated48New.alter_T_PIECE_DEMANDE_1());


        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Only the T_FACTURES part of the v53 changes. It is used on the creation path, where the
     * incident tables already come from Tables.
     */
    private void executeAlter53() {

        TablesUpdated53 tables53 = new TablesUpdated53();


        try {
            executeDDL(tables53.getAlter_T_FACTURES_1());
            executeDDL(tables53.getAlter_T_FACTURES_2());
            executeDDL(tables53.getAlter_T_FACTURES_3());

        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Syncs only when a stored token exists and the date check on its expiry returns true.
     * Otherwise the user is sent back to login and no sync is attempted. The result of that date
     * check decides the path, so changing its meaning reverses this logic.
     */
    public synchronized void sync(String pUserName, String pPassword) throws Exception, ParseException {
        Logger.log("Dao", "DURING SYNC NORMAL ====>" + pUserName);
        AuthData getAuthandExpriryToken = getUserToken();
        if (getAuthandExpriryToken != null) {
            boolean isExpiry = DateFormatUtils.getFormattedDateFromAPIDateBase(getAuthandExpriryToken.getExpiry());
            if (isExpiry) {
                syncx(pUserName, pPassword, false);
            } else {
                // This uses the context saved by connectDatabase, so connectDatabase must have
                // been called before sync.
                TalvidorUitls.ISTokonExpiryGotoLogin(context);

            }
        } else {
            TalvidorUitls.ISTokonExpiryGotoLogin(context);

        }
    }
}
