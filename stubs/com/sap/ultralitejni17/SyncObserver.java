/*
 * Stand-in for UltraLite's SyncObserver, part of the small replacement of the UltraLite Java API
 * in stubs/. Written from its callers in com.talvidor.dao.Dao.
 */
package com.sap.ultralitejni17;

/** Told of each step of a synchronisation. */
public interface SyncObserver {

    /**
     * Called at each step with its state (13 and above: the tables are being received) and the
     * table counts; returning true cancels the synchronisation.
     */
    boolean syncProgress(int state, SyncResult result);
}
