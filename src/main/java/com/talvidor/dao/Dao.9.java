package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.sap.ultralitejni17.ConfigPersistent;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.DatabaseManager;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.sap.ultralitejni17.StreamHTTPParms;
import com.sap.ultralitejni17.StreamHTTPSParms;
import com.sap.ultralitejni17.SyncObserver;
import com.sap.ultralitejni17.SyncParms;
import com.sap.ultralitejni17.SyncResult;
import com.sap.ultralitejni17.ULjException;
import com.talvidor.beans.User;
import com.talvidor.dialogs.SynchronizationErrorDialog;
import com.talvidor.retrofit.models.mobileAuth.AuthData;
import com.talvidor.talvidor3.R;
import com.talvidor.utils.DialogUtils;
import com.talvidor.utils.Logger;
import com.talvidor.utils.SharedPref;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class Dao {

    private static String host;
    private static int port;

    private static String debug_host;
    private static int debug_port;

    public static String script = "st_ver55".trim();
    private Context context;
    public ConfigPersistent config;
    public Connection connDao;


    private TableOrder tableOrder;
    private Boolean firstSynch = false;


    // Observer that receives a callback during each step of the synchronisation process and
    // provides status information that can be used to display sync progress to the user.
    class MyObserver implements SyncObserver {

        float last_progress;
        int second_progress = 0;
        @Override
        public boolean syncProgress(final int state, SyncResult result) {

            // Returning false from every callback lets the sync continue; when progress display is
            // off the observer does nothing else.
            if (!DialogUtils.showProgress)
                return false;

            int totalTable = result.getTotalTableCount();
            int tableSync = result.getSyncedTableCount();
            float progress = 0;
            if (firstSynch) { // first sync: table progress counts only once state 13 is reached

                // On a first sync the bar stays at 1 until state 13, then runs 0-100 by synced
                // tables; with 10 of 20 tables synced at state 13 it shows 50.
                if (state >= 13)
                    progress = (float) (tableSync * 100.00 / totalTable);
                else
                    progress = 1;
            } else {
                // the synced tables fill the first half; from state 13 on the second half is added
                progress = (float) ((tableSync * 50.00) / totalTable);
                if (state >= 13)
                    progress = progress + 50;
            }

            // the secondary bar keeps moving while the main progress stays the same
            if (last_progress != progress)
                second_progress = (int) progress;
            else {
                // While the main progress is unchanged, the secondary value climbs by one per
                // callback so the dialog still shows movement; it drops back to the main value
                // once it reaches 100.
                second_progress++;
                if (second_progress >= 100)
                    second_progress = (int) progress;
            }

            // Stored so the next callback can tell whether the main progress moved.
            last_progress = progress;
            DialogUtils.updateProgress((int) progress, second_progress);

            return false;
        }
    }

    /**
     * Reads the server settings, builds the sync parameters for the debug or the normal server,
     * and runs the sync; any failure during the sync is logged and rethrown to the caller.
     */
    public synchronized void  syncx(String user, String pwd ,Boolean pFirstSynch) throws Exception, ParseException {
        firstSynch = pFirstSynch;
        boolean stdSSL = SharedPref.getSyncStdSsl(context);
        boolean debugSSL = SharedPref.getSyncDebugSsl(context);
        host = SharedPref.getSyncStdServer(context);
        port = SharedPref.getSyncStdPort(context);

        debug_host = SharedPref.getSyncDebugServer(context);
        debug_port = SharedPref.getSyncDebugPort(context);

        // A missing host triggers a lookup by user domain; the check is repeated afterwards
        // because that lookup may still leave a host unset.
        if (host == null || debug_host == null) {
            hitSyncServerInTheCaseOfNullHost(getUserDomain());
        }

        if (host == null || debug_host == null) {
            // Only a dialog is shown here; no exception reaches the caller when both hosts stay
            // unknown.
            showSyncFailureMsgDialog(context.getString(R.string.msg_synch_error_new));
        } else {
            boolean isDebugEnabled = SharedPref.getDebugEnabled(context);
            boolean isScriptUpdated = SharedPref.getScriptUpdated(context);

            SyncParms _syncParms;

            String domain = getUserDomain();

            try {
                // Debug sync uses debug_host and debug_port, with SSL chosen by debugSSL rather
                // than stdSSL.
                if (isDebugEnabled) {  // DEBUG SYNC

                    // the "/#/54" suffix is added to the user name when the script was updated
                    if (isScriptUpdated)
                        _syncParms = getConnectionObj().createSyncParms(domain + "_" + user + "/#/" + script + "/#/54", script);
                    else
                        _syncParms = getConnectionObj().createSyncParms(domain + "_" + user + "/#/" + script, script);

                    _syncParms.setPassword(pwd);
                    if (DialogUtils.showProgress)
                        _syncParms.setSyncObserver(new MyObserver());

                    _syncParms.setAcknowledgeDownload(true);
                    if (debugSSL) {
                        // The cast to StreamHTTPSParms matches the SSL choice; the stream type of
                        // the created parms must agree with the flag tested here or the cast
                        // fails.
                        StreamHTTPSParms _streamParms = (StreamHTTPSParms) _syncParms.getStreamParms();
                        _streamParms.setCertificateName(context.getString(R.string.certificate_name));
                        _streamParms.setCertificateCompany(context.getString(R.string.certificate_company));
                        _streamParms.setCertificateUnit(context.getString(R.string.certificate_unit));
                        _streamParms.setTrustedCertificates(context.getString(R.string.textPemCertificatePath));
                        _streamParms.setPort(debug_port);
                        _streamParms.setHost(debug_host);

                    } else {
                        StreamHTTPParms _streamParms = (StreamHTTPParms) _syncParms.getStreamParms();
                        _streamParms.setPort(debug_port);
                        _streamParms.setHost(debug_host);
                    }

                } else {  // NORMAL SYNC


                    // Stream type 1 is passed explicitly for SSL so that getStreamParms later
                    // returns the HTTPS variant cast below.
                    if (stdSSL) { // SSL sync (stream type 1)

                        if (isScriptUpdated) {
                            _syncParms = getConnectionObj().createSyncParms(1, domain + "_" + user + "/#/" + (script)+ "/#/54", Dao.script);

                        } else {
                            _syncParms = getConnectionObj().createSyncParms(1, domain + "_" + user + "/#/" + (script), Dao.script);
                        }
                    } else { // non SSL sync
                        if (isScriptUpdated) {
                            _syncParms = getConnectionObj().createSyncParms(domain + "_" + user + "/#/" + script + "/#/54", script);
                        } else {
                            _syncParms = getConnectionObj().createSyncParms(domain + "_" + user + "/#/" + script, script);
                        }
                    }

                    _syncParms.setPassword(pwd);
                    if (DialogUtils.showProgress)
                        _syncParms.setSyncObserver(new MyObserver());

                    _syncParms.setAcknowledgeDownload(true);
                    // Must test the same stdSSL flag used when creating the parms, so the cast
                    // matches the stream type.
                    if (stdSSL) {
                        StreamHTTPSParms _streamParms = (StreamHTTPSParms) _syncParms.getStreamParms();

                        _streamParms.setCertificateName(context.getString(R.string.certificate_name));
                        _streamParms.setCertificateCompany(context.getString(R.string.certificate_company));
                        _streamParms.setCertificateUnit(context.getString(R.string.certificate_unit));
                        _streamParms.setTrustedCertificates(context.getString(R.string.textPemCertificatePath));
                        _streamParms.setPort(port);
                        _streamParms.setHost(host);

                    } else {
                        StreamHTTPParms _streamParms = (StreamHTTPParms) _syncParms.getStreamParms();
                        _streamParms.setPort(port);
                        _streamParms.setHost(host);
                    }

                }

                // The table order is applied to both debug and normal sync.
                _syncParms.setTableOrder(tableOrder.getOrderedTables());
                getConnectionObj().synchronize(_syncParms);

                // Runs only after synchronize returns without an exception, so the last-sync time
                // and the script flag reflect a completed sync.
                setLastSynch();
                //if script is updated and successfully synchronised set it to false.
                if (isScriptUpdated)
                    SharedPref.setScriptUpdated(false, context);

            } catch (Exception e) {
                Logger.log("Dao", "EXCEPTION SYNC NORMAL ====>");
                Logger.printException(e);
                throw e;
            }

            // Debug sync is cleared only after a successful sync, since a failure rethrows before
            // reaching here.
            if (isDebugEnabled) {
                SharedPref.setDebugEnableSync(false, context);
            }
        }
    }
    protected void showSyncFailureMsgDialog(String syncFailureMsg) {
        if (context != null) {
            // The cast requires context to be an Activity; a plain Context throws
            // ClassCastException here.
            SynchronizationErrorDialog synchronizationErrorDialog = new SynchronizationErrorDialog((Activity) context, syncFailureMsg, new SynchronizationErrorDialog.SynchronizationErrorInterface() {
                @Override
                public void doOnOkayClick() {
                }
            });
            synchronizationErrorDialog.show();

        }
    }

    /**
     * Returns the row for the stored login, or null when there is no such row or any read fails.
     */
    public synchronized User getUser() {
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        User user = null;
        String query = "";
        String login = SharedPref.getLoginUSer(context);
        Logger.log("Dao", "SCRIPT UPDATION LOGIN USER GET =====>" + login);
        try {
            query ="SELECT LOGIN_USER,AUTH_TOKEN,NOM_USER,PRENOM_USER,ID_STOCK,ID_USER,ID_PROFIL,FL_SUBCONTRACTOR FROM T_USERS WHERE LOGIN_USER= ?";
            stmt = getConnectionObj().prepareStatement(query);
            stmt.set(1, login);
            cursor = stmt.executeQuery();
            // The result of next() is not checked; with no matching row the column read throws and
            // the method returns null.
            cursor.next();
            // Name fields are read as bytes and passed through encodeString, while the token and
            // stock id are read as plain strings.
            user = new User(encodeString(cursor.getBytes(1)), cursor.getString(2), encodeString(cursor.getBytes(3)), encodeString(cursor.getBytes(4)), cursor.getString(5),
                    cursor.getInt(6),cursor.getInt(7),cursor.getInt(8));
            cursor.close();
            stmt.close();
        } catch (Exception exc) {
            Logger.printException(exc);
            user = null;
        }
        return user;
    }

    /**
     * Returns 0 when the login has no row or the query fails, so callers see 0 as "no user".
     */
    public synchronized int getUserID() {
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        int user = 0;
        String login = SharedPref.getLoginUSer(context);
        try {
            stmt = getConnectionObj().prepareStatement("SELECT ID_USER FROM T_USERS WHERE LOGIN_USER= ?");
            stmt.set(1, login);
            cursor = stmt.executeQuery();
            cursor.next();
            user = cursor.getInt(1);
        } catch (Exception exc) {
            Logger.log("Dao", "USER EXCEPTION DURING LOGIN ===>" + exc);
            user = 0;
        }finally {
            if (cursor!=null){
                try {
                    cursor.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (stmt!=null){
                try {
                    stmt.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Commit runs in the finally block on both success and failure so the read does not
            // leave a transaction open.
            try {
                connDao.commit();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return user;
    }

    public synchronized AuthData getUserToken() {
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        AuthData user = null;
        String query = "";
        // Called before the connection check below, so getUserID works with whatever connection
        // state is current.
        int idUser = getUserID();
        try {
            if(connDao==null) connDao = DatabaseManager.connect(config);
            // idUser is an int, so concatenating it into the query cannot change the statement
            // text beyond a number.
            query ="SELECT AUTH_TOKEN,AUTH_EXPIRY FROM T_USERS WHERE ID_USER = "+idUser;
            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            cursor.next();
            user = new AuthData();
            user.setAuth(cursor.getString(1));
            user.setExpiry(cursor.getString(2));
            // A token or expiry that is null makes the whole result null, so callers only get
            // complete auth data.
            if(cursor.getString(1) == null || cursor.getString(2) == null){
                user=null;
            }
            cursor.close();
            stmt.close();
        } catch (Exception exc) {
            user = null;
        }
        return user;
    }

    @SuppressLint("SimpleDateFormat")
    public synchronized void setLastSynch(){

        // Locale.US keeps the digits ASCII so the string is accepted by the DATETIME() call below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String s = sdf.format(System.currentTimeMillis());

        // Only the row with id 'UNIQUELINE' is updated; the shared preference time is set as well,
        // even if this update fails.
        executeDDL("UPDATE t_session_nosync SET LAST_SYNCH=DATETIME('" + s + "') where id='UNIQUELINE'");

        SharedPref.settimeSyncronised(System.currentTimeMillis(), context);
    }

    /**
     * Returns the first LAST_SYNCH value, or "" when the table is empty, the value is null, or
     * reading fails.
     */
    public synchronized String getLastSynch() {
        String user = "";
        try{
            PreparedStatement stmt = connDao.prepareStatement("SELECT LAST_SYNCH FROM t_session_nosync");
            ResultSet cursor;
            cursor = stmt.executeQuery();
            if(cursor.next()){
                user=cursor.getString(1);
                cursor.close();
                stmt.close();
                connDao.commit();
                if(user!=null){
                    return user;
                }
                else{
                    return "";
                }
            }

            cursor.close();
            stmt.close();
            connDao.commit();
            return "";
        }catch(Exception e){
            Logger.printException(e);
            return "";
        }
    }

    /**
     * Never returns null: an empty table, a null column or any error all yield "".
     */
    public synchronized String getUserDomain() {
        String dmn = "";
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try {
            getConnectionObj();
            stmt = getConnectionObj().prepareStatement("SELECT DOMAIN FROM t_session_nosync");
            cursor = stmt.executeQuery();
            if(cursor.next()){
                dmn= cursor.getString(1);
            }else{
                dmn="";
            }

        }catch (Exception e){

            Logger.printException(e);
            e.printStackTrace();
            dmn="";
        }finally {
            if (cursor!=null){
                try {
                    cursor.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (stmt!=null){
                try {
                    stmt.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            try {
                connDao.commit();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return dmn != null ? dmn : "";
    }

    public synchronized void setUserDomain(String domain) {
        PreparedStatement ps = null;
        byte[] b = null;
        try {
            // No WHERE clause, so every row of t_session_nosync gets the new domain; the value is
            // stored as bytes from toBinary.
            ps = getConnectionObj().prepareStatement("UPDATE t_session_nosync set DOMAIN= ? ");
            b = toBinary(domain);

            ps.set(1, b);
            ps.execute();
        } catch (Exception e) {
            Logger.printException(e);
            e.printStackTrace();
        }
        finally {
            if (ps!=null){
                try {
                    ps.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            try {
                connDao.commit();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public synchronized String getUserScript() {
        String script = "";
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try {
            // Returns "" without touching the database when no connection exists yet, instead of
            // opening one.
            if(connDao == null) {
                return "";
            }
            stmt = getConnectionObj().prepareStatement("SELECT SCRIPT FROM t_session_nosync");
            cursor = stmt.executeQuery();
            if(cursor.next()){
                script= cursor.getString(1);
            }else{
                script="";
            }

        }catch (ULjException e){
            Logger.printException(e);
        } catch (Exception e) {
            Logger.printException(e);
        }finally {
            if (cursor!=null){
                try {
                    cursor.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (stmt!=null){
                try {
                    stmt.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            try {
                connDao.commit();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return script != null ? script : "";
    }

    public synchronized void setUserScript(String script) {
        PreparedStatement ps = null;
        byte[] b = null;
        try {
            // Like setUserDomain, this updates all rows and stores the value in binary form.
            ps = getConnectionObj().prepareStatement("UPDATE t_session_nosync set SCRIPT= ? ");
            b = toBinary(script);

            ps.set(1, b);
            ps.execute();
        } catch (Exception e) {
            Logger.printException(e);

        }finally {
            if (ps!=null){
                try {
                    ps.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            try {
                connDao.commit();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public synchronized String getUserVersion() {
        String script = "";
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        String query = "";
        // The user id is looked up before the connection check, so it is 0 if no user row is found
        // and the query then matches no row, returning "".
        int idUser = getUserID();
        try {
            if(connDao == null) {
                return "";
            }
            query = "SELECT APP_VERSION FROM T_USERS WHERE ID_USER = "+idUser;
            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            if(cursor.next()){
                script= cursor.getString(1);
                Logger.log("Dao", "APP_VERSION=====>" + script);
            }else{
                script="";
            }

        }catch (ULjException e){
            Logger.printException(e);
        } catch (Exception e) {
            Logger.printException(e);
        }finally {
            if (cursor!=null){
                try {
                    cursor.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (stmt!=null){
                try {
                    stmt.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            try {
                connDao.commit();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return script != null ? script : "";
    }

}
