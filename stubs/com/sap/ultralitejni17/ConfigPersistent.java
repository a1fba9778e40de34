/*
 * Stand-in for UltraLite's ConfigPersistent, part of the small replacement of the UltraLite Java
 * API in stubs/. Written from its callers in com.talvidor.dao.Dao.
 */
package com.sap.ultralitejni17;

import java.io.File;

/** Names a database file; DatabaseManager opens or creates the file that it names. */
public class ConfigPersistent {

    private final File file;
    private String creationString = "";

    ConfigPersistent(File file) {
        this.file = file;
    }

    File getFile() {
        return file;
    }

    /**
     * Options such as "page_size=8k;utf8_encoding=true" that only matter when the file is created.
     * SQLite stores text as UTF-8 and sizes its own pages, so they are kept and not applied.
     */
    public void setCreationString(String creationString) {
        this.creationString = creationString;
    }
}
