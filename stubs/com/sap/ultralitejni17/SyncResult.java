/*
 * Stand-in for UltraLite's SyncResult, part of the small replacement of the UltraLite Java API in
 * stubs/. Written from its callers in com.talvidor.dao.Dao.
 */
package com.sap.ultralitejni17;

/** The table counts of a synchronisation step. */
public class SyncResult {

    private final int totalTableCount;
    private final int syncedTableCount;

    SyncResult(int totalTableCount, int syncedTableCount) {
        this.totalTableCount = totalTableCount;
        this.syncedTableCount = syncedTableCount;
    }

    public int getTotalTableCount() {
        return totalTableCount;
    }

    public int getSyncedTableCount() {
        return syncedTableCount;
    }
}
