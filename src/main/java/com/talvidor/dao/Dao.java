package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.sap.ultralitejni17.ConfigPersistent;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.DatabaseManager;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.sap.ultralitejni17.ULjException;
import com.talvidor.beans.Client;
import com.talvidor.beans.Equipement;
import com.talvidor.beans.ModeleRapport;
import com.talvidor.beans.Site;
import com.talvidor.utils.Logger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class Dao {

    public ConfigPersistent config = null;
    /**
     * This is static, so every Dao instance shares the same Tables.
     */
    private static Tables t = new Tables();

    private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";
    private SimpleDateFormat jobDurationFormat = new SimpleDateFormat("HH:mm", Locale.US);
    private static final String PREVIOUS_VERSION = "/#/54";
    private static final String TAG = "Dao";
    private String dedlineHeaderFormat = "yyyy-MM-dd";
    private String requiredSuspendedJobCountCheckFormat = "yyyy-MM-dd";
    private Context context;


    public Dao() {
    }

    public Dao(Context ctx) {
        connectDatabase(ctx);
        tableOrder = new TableOrder();
    }

    /**
     * Computes a power-of-two sample size for BitmapFactory decoding. It reads outWidth and
     * outHeight, so the options must come from a bounds-only decode first.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // An image already within the requested size on both axes is decoded at full size, with a
        // sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Halving stops before either scaled half-dimension drops below the requested size, so
            // the decoded bitmap stays at least as large as requested on both axes. Example:
            // 4000x3000 with 1000x750 requested gives halves 2000x1500; 1 and 2 pass, 4 gives 500
            // and fails, so the result is 2.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Empties every synced and local table one by one. Each table commits on its own, so a failure
     * part way leaves the earlier tables emptied and the later ones untouched.
     */
    public synchronized void deleteAllTables(Context ctx) {
        deleteAllTables("t_session_nosync", ctx);
        deleteAllTables("T_ATTRIB_MESSAGES_OPER", ctx);
        deleteAllTables("T_ATTRIB_MODULES", ctx);
        deleteAllTables("T_CLIENTS", ctx);
        deleteAllTables("T_CUSTOMERS", ctx);
        deleteAllTables("T_EQUIPEMENTS_CLIENTS", ctx);
        deleteAllTables("T_TEMPS_INTERV", ctx);
        deleteAllTables("T_INTERVENTIONS", ctx);
        deleteAllTables("T_MESSAGES_OPERATEUR", ctx);
        deleteAllTables("T_PHOTOS_PDA", ctx);
        deleteAllTables("T_SAISIE_RAPPORT", ctx);
        deleteAllTables("T_SITES_CLIENTS", ctx);
        deleteAllTables("T_SORTIE_PIECE", ctx);
        deleteAllTables("T_USERS", ctx);
        deleteAllTables("TREF_CATEGORIE_PIECE", ctx);
        deleteAllTables("TREF_COMMENTAIRES_FILS", ctx);
        deleteAllTables("TREF_COMMENTAIRES_PERE", ctx);
        deleteAllTables("TREF_MODELE_FAMILLE", ctx);
        deleteAllTables("TREF_MODELE_ITEM", ctx);
        deleteAllTables("TREF_MODELE_RAPPORT", ctx);
        deleteAllTables("TREF_MODELE_VALUE_ITEM", ctx);
        deleteAllTables("TREF_MODULES", ctx);
        deleteAllTables("TREF_PIECES", ctx);
        deleteAllTables("TREF_STATUT_INTERVENTION", ctx);
        deleteAllTables("TREF_TRADUCTIONS", ctx);
        deleteAllTables("TREF_TRADUCTIONS_CUST", ctx);
        deleteAllTables("TREF_TYPE_INTERVENTION", ctx);
        deleteAllTables("TREF_GESTION_ACCES", ctx);
        deleteAllTables("TREF_TYPINT_RAPPORT", ctx);
        deleteAllTables("TDALKIA_LISTE_OPERATIONS", ctx);
        deleteAllTables("TDALKIA_BT_FIS", ctx);
        deleteAllTables("TDALKIA_REFUS", ctx);
        deleteAllTables("TREF_TYPE_CONGE", ctx);
        deleteAllTables("T_CONGE", ctx);
        deleteAllTables("T_ATTACHMENTS", ctx);
        deleteAllTables("T_FACTURES", ctx);
        deleteAllTables("T_LIGNES_FACTURE", ctx);
        deleteAllTables("T_TAXRATES", ctx);
        deleteAllTables("T_STOCKS",ctx);
        deleteAllTables("T_PIECE_SERIALS",ctx);
        deleteAllTables("T_PIECE_DEMANDE",ctx);
        deleteAllTables("T_SAISIE_BLOC",ctx);
        deleteAllTables("TREF_MODELE_BLOC",ctx);
        deleteAllTables("T_STOCK_PIECES",ctx);
        deleteAllTables("T_PAYMENTS",ctx);
        deleteAllTables("T_PAYMENTS_LOG",ctx);
        deleteAllTables("C_CONNECTIONS",ctx);
        deleteAllTables("T_REPRISE_PIECE",ctx);
    }

    /**
     * Empties one table and commits. The name is concatenated into the SQL, so only fixed table
     * names may be passed. The statement lives in the shared field ps, so a failed prepare leaves
     * the previous statement there and the finally block closes and commits using that one.
     */
    public synchronized void deleteAllTables(String tablesname, Context ctx) {
        try {

            Log.e("DAO TABLE NAME  ", "  " + tablesname);

            ps = getConnectionObj().prepareStatement("DELETE FROM " + tablesname);

            ps.execute();

        } catch (Exception e) {
            Logger.printException(e);
        } finally {
            if (ps != null) {
                try {
                    ps.close();

                    // The commit runs only when ps is non-null, and any exception from close or
                    // commit is only printed.
                    connDao.commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the shared connection, opening it lazily from config. If the first connect throws,
     * every connection is released and reopened, and one more plain connect is tried if that still
     * yields null. The result can be null when all attempts fail, and callers dereference it
     * directly.
     */
    private synchronized Connection getConnectionObj() {
        try {
            if (connDao == null) {
                // config must be set before the first call; the constructors shown never assign
                // it.
                connDao = DatabaseManager.connect(config);
            }

        } catch (ULjException e) {

            connDao = null;
            // Releasing the manager frees connections it still holds, so the reconnect is not
            // blocked by a stale one.
            connDao = releaseAllConnections();

            e.printStackTrace();
        } finally {

            // one more attempt if the connection still could not be opened
            if (connDao == null) {

                try {
                    connDao = DatabaseManager.connect(config);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        return connDao;
    }

    /**
     * Releases the database manager and the current connection, then opens a fresh one. Any
     * failure is logged and the field is returned as it stands, possibly null or already released.
     */
    private synchronized Connection releaseAllConnections() {
        try {

            DatabaseManager.release();
            if (connDao != null) {
                connDao.release();

            }
            connDao = DatabaseManager.connect(this.config);

        } catch (Exception e) {
            Logger.printException(e);
        }

        return connDao;
    }

    /**
     * Returns only the first matching non-deleted report model for the job type, or null when none
     * matches or the query fails.
     */
    public synchronized ModeleRapport getDefaultModeleRapport(int idTypeInterv) {
        PreparedStatement preparedStatement = null;
        ResultSet cursor = null;
        ModeleRapport mr = null;
        try {
            preparedStatement = getConnectionObj().prepareStatement("SELECT b.ID_MODELE_RAPPORT,b.NM_MODELE_RAPPORT,b.FL_DEFAULT FROM TREF_TYPINT_RAPPORT a,TREF_MODELE_RAPPORT b WHERE b.DT_SUPPR IS NULL AND a.ID_MODELE_RAPPORT=b.ID_MODELE_RAPPORT AND a.ID_TYPE_INTERVENTION=" + idTypeInterv);
            cursor = preparedStatement.executeQuery();
            if (cursor.next()) {
                mr = new ModeleRapport(cursor.getInt(1), encodeString(cursor.getBytes(2)), cursor.getInt(3));
            } else {
                mr = null;
            }
            cursor.close();
            preparedStatement.close();
        } catch (Exception e) {
            Logger.printException(e);
            mr = null;
        }

        return mr;
    }

    /**
     * Lists non-deleted clients sorted by name. The postal code is placed before the city with a
     * space, and the city stands alone when the code is empty. Errors give a partial or empty
     * list, never null.
     */
    public synchronized ArrayList<Client> getClients() {
        ArrayList<Client> listClt = new ArrayList<Client>();
        String query = "SELECT ID_CLIENT,NM_CLIENT,ADR_CLIENT_RUE,ADR_CLIENT_VILLE,ADR_CLIENT_CP,ADR_CLIENT_GLOBALE,ADR_CLIENT_COMPLEMENT,GPS_POSX_CLIENT,GPS_POSY_CLIENT" +
                " FROM T_CLIENTS WHERE DT_SUPPR IS NULL ORDER BY NM_CLIENT";

        PreparedStatement preparedStatement = null;
        ResultSet cursor = null;

        String mCityCp;
        try {

            preparedStatement = getConnectionObj().prepareStatement(query);
            cursor = preparedStatement.executeQuery();

            while (cursor.next()) {

                String mPostalCode = encodeString(cursor.getBytes(5));


                if (!TextUtils.isEmpty(mPostalCode)) {
                    mCityCp = mPostalCode + " " + encodeString(cursor.getBytes(4));
                } else {
                    mCityCp = (encodeString(cursor.getBytes(4)));
                }

                Client clt = new Client(cursor.getInt(1), encodeString(cursor.getBytes(2)), encodeString(cursor.getBytes(3))
                        , mCityCp, encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)), encodeString(cursor.getBytes(8)), encodeString(cursor.getBytes(9)));
                listClt.add(clt);
            }
            cursor.close();
            preparedStatement.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.output("CLients>>>>>>>>>>>>>", listClt.size() + "");
        return listClt;
    }

    /**
     * The query does not filter on DT_SUPPR, so a deleted client is still returned. getSitesDetail
     * relies on this only as an existence check.
     */
    public synchronized ArrayList<Client> getClientDetail(int siteClientId) {
        ArrayList<Client> listClt = new ArrayList<>();
        String query = "SELECT ID_CLIENT,NM_CLIENT,ADR_CLIENT_RUE,ADR_CLIENT_VILLE,ADR_CLIENT_GLOBALE,ADR_CLIENT_COMPLEMENT,GPS_POSX_CLIENT,GPS_POSY_CLIENT " +
                "FROM T_CLIENTS  WHERE ID_CLIENT = " + siteClientId;

        PreparedStatement preparedStatement = null;
        ResultSet cursor = null;

        try {

            preparedStatement = getConnectionObj().prepareStatement(query);
            cursor = preparedStatement.executeQuery();

            while (cursor.next()) {

                Client clt = new Client(cursor.getInt(1), encodeString(cursor.getBytes(2)), encodeString(cursor.getBytes(3))
                        ,encodeString(cursor.getBytes(4)), encodeString(cursor.getBytes(5)), encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)), encodeString(cursor.getBytes(8)));
                listClt.add(clt);
            }
            cursor.close();
            preparedStatement.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return listClt;
    }

    public synchronized int getClientsCount() {
        int clientCount = 0;
        PreparedStatement preparedStatement = null;
        ResultSet cursor = null;
        try {
            // This count includes deleted rows, unlike getClients, which filters on DT_SUPPR.
            preparedStatement = (getConnectionObj().prepareStatement("SELECT count(*) FROM T_CLIENTS"));
            cursor = preparedStatement.executeQuery();

            while (cursor.next()) {
                clientCount = (cursor.getInt(1));
            }
            cursor.close();
            preparedStatement.close();
        } catch (Exception e) {
            Logger.printException(e);
        }
        return clientCount;
    }

    public synchronized int getSiteCount(int idClient) {
        int siteCount = 0;
        PreparedStatement preparedStatement = null;
        ResultSet cursor = null;
        try {
            preparedStatement = (getConnectionObj().prepareStatement("SELECT count(*) FROM T_SITES_CLIENTS WHERE  DT_SUPPR IS NULL AND ID_CLIENT=" + idClient));
            cursor = preparedStatement.executeQuery();

            while (cursor.next()) {
                siteCount = (cursor.getInt(1));
            }
            cursor.close();
            preparedStatement.close();
        } catch (Exception e) {
            Logger.printException(e);
        }
        return siteCount;
    }

    public synchronized ArrayList<Site> getSitesForClient(int idClient) {
        ArrayList<Site> listSite = new ArrayList<>();
        PreparedStatement preparedStatement = null;
        ResultSet cursor = null;
        String query = "SELECT  ID_SITE_CLIENT,NM_SITE,ADR_SITE_RUE,ADR_SITE_VILLE,ADR_SITE_GLOBALE,ADR_SITE_COMPLEMENT,GPS_POSX_SITE,GPS_POSY_SITE,ADR_SITE_CP,ADR_SITE_PAYS,REF_CUSTOMER " +
                "FROM T_SITES_CLIENTS WHERE ID_CLIENT=" + idClient + " AND T_SITES_CLIENTS.DT_SUPPR IS NULL ORDER BY NM_SITE";
        try {

            preparedStatement = (getConnectionObj().prepareStatement(query));
            cursor = preparedStatement.executeQuery();
            while (cursor.next()) {
                Site site = new Site(cursor.getInt(1), encodeString(cursor.getBytes(2)), encodeString(cursor.getBytes(3)),
                        encodeString(cursor.getBytes(4)), encodeString(cursor.getBytes(5)),
                        encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)),
                        encodeString(cursor.getBytes(8)), encodeString(cursor.getBytes(9)), encodeString(cursor.getBytes(10)), encodeString(cursor.getBytes(11)));
                listSite.add(site);
            }
            cursor.close();
            preparedStatement.close();
        } catch (Exception e) {

            e.printStackTrace();

        }
        return listSite;
    }

    /**
     * A site is returned only when its client id is positive and that client row exists. The
     * nested getClientDetail call holds the same object lock, which is fine because synchronized
     * is reentrant.
     */
    public synchronized ArrayList<Site> getSitesDetail(int idSite) {
        ArrayList<Site> listSite = new ArrayList<>();

        String query = "SELECT  ID_SITE_CLIENT,ID_CLIENT,NM_SITE,ADR_SITE_RUE,ADR_SITE_VILLE,ADR_SITE_GLOBALE,ADR_SITE_COMPLEMENT,GPS_POSX_SITE,GPS_POSY_SITE,ADR_SITE_CP,ADR_SITE_PAYS " +
                "FROM T_SITES_CLIENTS WHERE ID_SITE_CLIENT=" + idSite;

        PreparedStatement preparedStatement = null;
        ResultSet cursor = null;
        try {
            preparedStatement = getConnectionObj().prepareStatement(query);
            cursor = preparedStatement.executeQuery();
            while (cursor.next()) {
                if (cursor.getInt(2) > 0) {
                    if (getClientDetail(cursor.getInt(2)).size() != 0) {

                        Site site = new Site(cursor.getInt(1), cursor.getInt(2), encodeString(cursor.getBytes(3)), encodeString(cursor.getBytes(4)), encodeString(cursor.getBytes(5)),
                                encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)),
                                encodeString(cursor.getBytes(8)), encodeString(cursor.getBytes(9)), encodeString(cursor.getBytes(10)), encodeString(cursor.getBytes(11)));
                        listSite.add(site);
                    }
                }
            }
            cursor.close();
            preparedStatement.close();
        } catch (Exception e) {

            e.printStackTrace();

        }
        return listSite;
    }

    /**
     * An id of -1 means that filter is absent. When both ids are -1, the second branch runs and
     * queries ID_CLIENT=-1. equipmentCount and index are not used in building the query.
     */
    public synchronized ArrayList<Equipement> getEquipementsForSite(int idClient, int index, int idSite, int equipmentCount) {
        ArrayList<Equipement> listEqp = new ArrayList<>();
        String sql = "";
        if (idSite != -1 && idClient != -1) {
            sql = "SELECT ID_EQUIPEMENT_CLIENT,NM_EQUIPEMENT,ID_SITE_CLIENT,REF_CUSTOMER" +
                    " FROM T_EQUIPEMENTS_CLIENTS WHERE ID_CLIENT=" + idClient + " AND (ID_SITE_CLIENT=" + idSite + " ) AND T_EQUIPEMENTS_CLIENTS.DT_SUPPR IS NULL  ORDER BY NM_EQUIPEMENT";
        } else if (idSite == -1) {
            // REF_CUSTOMER is selected twice here, but only the first four columns are read, so
            // the duplicate is ignored.
            sql = "SELECT ID_EQUIPEMENT_CLIENT,NM_EQUIPEMENT,ID_SITE_CLIENT,REF_CUSTOMER,REF_CUSTOMER" +
                    " FROM T_EQUIPEMENTS_CLIENTS WHERE ID_CLIENT=" + idClient + " AND T_EQUIPEMENTS_CLIENTS.DT_SUPPR IS NULL  ORDER BY NM_EQUIPEMENT";
        } else if (idClient == -1) {
            sql = "SELECT ID_EQUIPEMENT_CLIENT,NM_EQUIPEMENT,ID_SITE_CLIENT,REF_CUSTOMER" +
                    " FROM T_EQUIPEMENTS_CLIENTS WHERE ID_SITE_CLIENT=" + idSite + " AND T_EQUIPEMENTS_CLIENTS.DT_SUPPR IS NULL  ORDER BY NM_EQUIPEMENT";
        }
        PreparedStatement preparedStatement = null;
        ResultSet cursor = null;

        try {
            preparedStatement = getConnectionObj().prepareStatement(sql);
            cursor = preparedStatement.executeQuery();

            while (cursor.next()) {
                Equipement eqp = new Equipement(cursor.getInt(1), encodeString(cursor.getBytes(2)), cursor.getInt(3), encodeString(cursor.getBytes(4)));
                listEqp.add(eqp);
            }
            cursor.close();
            preparedStatement.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listEqp;
    }

    /**
     * With both ids at -1, no condition is appended and the SQL ends in a bare WHERE, so the query
     * fails and 0 is returned.
     */
    public synchronized int getEquipementsForSiteCount(int idClient, int idSite) {
        int equipmentCount = 0;
        PreparedStatement preparedStatement = null;
        ResultSet cursor = null;
        try {
            String sql = "SELECT count(*) FROM T_EQUIPEMENTS_CLIENTS  WHERE  ";

            if (idSite != -1 && idClient != -1) {
                sql += " DT_SUPPR IS NULL AND ID_CLIENT=" + idClient + " AND ID_SITE_CLIENT=" + idSite;
            } else if (idSite != -1) {
                sql += "DT_SUPPR IS NULL AND ID_SITE_CLIENT=" + idSite;
            } else if (idClient != -1) {
                sql += "DT_SUPPR IS NULL AND ID_CLIENT=" + idClient;
            }
            preparedStatement = (getConnectionObj().prepareStatement(sql));
            cursor = preparedStatement.executeQuery();

            while (cursor.next()) {
                equipmentCount = (cursor.getInt(1));
            }
            Log.e("size", equipmentCount + "");
            cursor.close();
            preparedStatement.close();
        } catch (Exception e) {
            Logger.printException(e);
        }
        return equipmentCount;
    }

    /**
     * Both dates pass through SQL DATETIME(), so they must be strings that function can parse,
     * such as the yyyy-MM-dd HH:mm:ss form used here.
     */
    public synchronized boolean replanifInterv(String idInterv, String dateDeb, String dateFin) {
        return executeBoundUpdate("UPDATE T_INTERVENTIONS SET DT_DEB_PREV=DATETIME(?),DT_FIN_PREV=DATETIME(?) WHERE ID_INTERVENTION=?", dateDeb, dateFin, idInterv);
    }


    /**
     * Unschedules and unassigns the job and resets its status to 0. The boolean result of the
     * update is dropped, so a failure is only logged.
     */
    public synchronized void rejectIntervention(String idIntervention) {
        executeBoundUpdate("UPDATE T_INTERVENTIONS SET DT_DEB_PREV = NULL,DT_FIN_PREV = NULL,ID_USER = NULL,CD_STATUT_INTERV = 0 WHERE ID_INTERVENTION=?", idIntervention);
    }

    /**
     * Runs a write with every value bound as a string parameter in order, starting at index 1,
     * then commits. Returns false on any failure, and the statement is closed in every case.
     */
    private synchronized boolean executeBoundUpdate(String sql, String... params) {
        PreparedStatement statement = null;
        try {
            statement = getConnectionObj().prepareStatement(sql);
            for (int i = 0; i < params.length; i++) {
                statement.set(i + 1, params[i]);
            }
            statement.execute();
            // This uses connDao directly, which is the same connection getConnectionObj just
            // returned.
            connDao.commit();
            return true;
        } catch (Exception e) {
            Logger.printException(e);
            return false;
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (Exception e) {
                    Logger.printException(e);
                }
            }
        }
    }

    /**
     * Commits pending work before releasing. connDao is not set to null afterwards, so
     * getConnectionObj would go on handing back the released connection.
     */
    public synchronized void closeDatabase() {
        try {
            if (connDao != null) {
                connDao.commit();
                connDao.release();
            }

        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    public Connection connDao;
    private static String host;
    private static String debug_host;
    private static int port, debug_port;
    public static String dbName = "STDB.ulj";
    /**
     * The shared statement slot used by deleteAllTables. It is guarded only by the object lock.
     */
    PreparedStatement ps;
    public static String script = "st_ver55".trim();

    private TableOrder tableOrder;

    private Boolean firstSynch = false;

}
