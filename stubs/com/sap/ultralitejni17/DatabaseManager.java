/*
 * Stand-in for UltraLite's DatabaseManager, part of the small replacement of the UltraLite Java
 * API in stubs/ (the real library is not served by any package registry). It hands the database
 * work to SQLite through sqlite-jdbc. Written from its callers in com.talvidor.dao.Dao.
 */
package com.sap.ultralitejni17;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Opens and creates database files and keeps track of the connections it opened. */
public class DatabaseManager {

    private static final List<Connection> opened = new ArrayList<>();

    private DatabaseManager() {
    }

    /** Names the database file {@code name} in the application's files folder. */
    public static ConfigPersistent createConfigurationFileAndroid(String name, Context context) {
        return new ConfigPersistent(new File(context.getFilesDir(), name));
    }

    /**
     * Connects to an existing database file. A file that does not exist gives a ULjException whose
     * message holds [-954].
     */
    public static synchronized Connection connect(ConfigPersistent config) throws ULjException {
        File file = config.getFile();
        if (!file.isFile()) {
            throw new ULjException(ULjException.DATABASE_NOT_FOUND, "database not found: " + file);
        }
        return open(file);
    }

    /** Creates the database file (empty, without tables) and connects to it. */
    public static synchronized Connection createDatabase(ConfigPersistent config) throws ULjException {
        File file = config.getFile();
        if (file.exists()) {
            throw new ULjException(ULjException.SQL_ERROR, "database already exists: " + file);
        }
        File folder = file.getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        return open(file);
    }

    /** Releases every connection that this manager opened and that is still open. */
    public static synchronized void release() throws ULjException {
        List<Connection> all = new ArrayList<>(opened);
        opened.clear();
        for (Connection connection : all) {
            connection.release();
        }
    }

    private static Connection open(File file) throws ULjException {
        Connection connection = new Connection(Database.acquire(file));
        opened.add(connection);
        return connection;
    }

    static synchronized void forget(Connection connection) {
        opened.remove(connection);
    }
}
