/*
 * Stand-in for UltraLite's SyncParms, part of the small replacement of the UltraLite Java API in
 * stubs/. Written from its callers in com.talvidor.dao.Dao; the getters let a caller see what was
 * set, since the synchronize stand-in sends nothing.
 */
package com.sap.ultralitejni17;

/** The parameters of one synchronisation, made by Connection.createSyncParms. */
public class SyncParms {

    private final String userName;
    private final String version;
    private final StreamHTTPParms streamParms;
    private String password;
    private SyncObserver syncObserver;
    private boolean acknowledgeDownload;
    private String tableOrder = "";

    SyncParms(String userName, String version, StreamHTTPParms streamParms) {
        this.userName = userName;
        this.version = version;
        this.streamParms = streamParms;
    }

    public String getUserName() {
        return userName;
    }

    public String getVersion() {
        return version;
    }

    /** The stream parameters: a StreamHTTPSParms for an HTTPS stream, else a StreamHTTPParms. */
    public StreamHTTPParms getStreamParms() {
        return streamParms;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public SyncObserver getSyncObserver() {
        return syncObserver;
    }

    public void setSyncObserver(SyncObserver syncObserver) {
        this.syncObserver = syncObserver;
    }

    public boolean isAcknowledgeDownload() {
        return acknowledgeDownload;
    }

    public void setAcknowledgeDownload(boolean acknowledgeDownload) {
        this.acknowledgeDownload = acknowledgeDownload;
    }

    /** The tables to synchronise, comma-separated, parents before children. */
    public String getTableOrder() {
        return tableOrder;
    }

    public void setTableOrder(String tableOrder) {
        this.tableOrder = tableOrder == null ? "" : tableOrder;
    }
}
