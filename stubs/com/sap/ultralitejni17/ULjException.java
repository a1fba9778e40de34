/*
 * Stand-in for UltraLite's ULjException, part of the small replacement of the UltraLite Java API
 * in stubs/ (the real library is not served by any package registry). Written from its callers
 * in com.talvidor.dao.Dao.
 */
package com.sap.ultralitejni17;

/**
 * An error of the local database. The message starts with the error code in brackets, e.g.
 * "[-954] database not found", which is what callers look for.
 */
public class ULjException extends Exception {

    /** The database file does not exist. */
    static final int DATABASE_NOT_FOUND = -954;
    /** Any error that SQLite reports while preparing or running a statement. */
    static final int SQL_ERROR = -1;
    /** A value could not be converted to the type asked for. */
    static final int CONVERSION_ERROR = -157;
    /** No current row, a column out of range, or an object used after it was closed. */
    static final int INVALID_USE = -2;

    ULjException(int code, String message) {
        super("[" + code + "] " + message);
    }

    ULjException(int code, String message, Throwable cause) {
        super("[" + code + "] " + message, cause);
    }
}
