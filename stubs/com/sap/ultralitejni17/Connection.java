/*
 * Stand-in for UltraLite's Connection, part of the small replacement of the UltraLite Java API in
 * stubs/ (the real library is not served by any package registry). Statements run on SQLite;
 * synchronize() stands in for a MobiLink synchronisation, whose server can't be had here. Written
 * from its callers in com.talvidor.dao.Dao.
 */
package com.sap.ultralitejni17;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** A connection to one database file. Work is transactional until commit(). */
public class Connection {

    /** Stream type of createSyncParms(int, ...) that syncs over HTTPS; any other is HTTP. */
    static final int HTTPS_STREAM = 1;
    /** Observer state while the tables are sent to the server. */
    static final int STATE_SENDING_TABLE = 5;
    /** Observer state while the tables are received from the server (from 13 on). */
    static final int STATE_RECEIVING_TABLE = 13;
    /** Observer state once the synchronisation is done. */
    static final int STATE_DONE = 20;

    private final Database database;
    private boolean released;
    private SyncParms lastSyncParms;

    Connection(Database database) {
        this.database = database;
    }

    private java.sql.Connection jdbc() throws ULjException {
        if (released) {
            throw new ULjException(ULjException.INVALID_USE, "connection already released");
        }
        return database.jdbc;
    }

    public PreparedStatement prepareStatement(String sql) throws ULjException {
        SqlTranslator.Result translated = SqlTranslator.translate(sql);
        try {
            return new PreparedStatement(jdbc().prepareStatement(translated.sql), translated.parameterNames);
        } catch (SQLException e) {
            throw new ULjException(ULjException.SQL_ERROR, e.getMessage() + " in: " + translated.sql, e);
        }
    }

    public void commit() throws ULjException {
        try {
            jdbc().commit();
        } catch (SQLException e) {
            throw new ULjException(ULjException.SQL_ERROR, e.getMessage(), e);
        }
    }

    /** Closes the connection; what it did not commit is rolled back when no other connection shares the file. */
    public void release() throws ULjException {
        if (!released) {
            released = true;
            DatabaseManager.forget(this);
            database.release();
        }
    }

    /** Synchronisation parameters over HTTP. */
    public SyncParms createSyncParms(String userName, String version) throws ULjException {
        return createSyncParms(0, userName, version);
    }

    /** Synchronisation parameters over HTTPS for stream type 1, else over HTTP. */
    public SyncParms createSyncParms(int streamType, String userName, String version) throws ULjException {
        jdbc();
        StreamHTTPParms stream = streamType == HTTPS_STREAM ? new StreamHTTPSParms() : new StreamHTTPParms();
        return new SyncParms(userName, version, stream);
    }

    /**
     * Stand-in for a MobiLink synchronisation: no server is contacted and no row moves. It reports
     * its progress to the parameters' observer, table by table over the table order: first the
     * upload (states below 13, synced tables counting 1..n), then the download (state 13, counting
     * 1..n again), then the end. An observer that returns true cancels it with a ULjException. The
     * parameters are kept for getLastSyncParms.
     */
    public void synchronize(SyncParms parms) throws ULjException {
        jdbc();
        lastSyncParms = parms;
        List<String> tables = new ArrayList<>();
        for (String table : parms.getTableOrder().split(",")) {
            if (!table.trim().isEmpty()) {
                tables.add(table.trim());
            }
        }
        SyncObserver observer = parms.getSyncObserver();
        if (observer == null) {
            return;
        }
        int total = tables.size();
        for (int state : new int[]{STATE_SENDING_TABLE, STATE_RECEIVING_TABLE}) {
            for (int synced = 1; synced <= total; synced++) {
                report(observer, state, total, synced);
            }
        }
        report(observer, STATE_DONE, total, total);
    }

    private static void report(SyncObserver observer, int state, int total, int synced) throws ULjException {
        if (observer.syncProgress(state, new SyncResult(total, synced))) {
            throw new ULjException(ULjException.INVALID_USE, "synchronization cancelled by the observer");
        }
    }

    /** The parameters of the last synchronize() on this connection, or null. */
    public SyncParms getLastSyncParms() {
        return lastSyncParms;
    }
}
