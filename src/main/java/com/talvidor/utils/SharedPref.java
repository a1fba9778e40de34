package com.talvidor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's preferences file: the signed-in login, the script-update and debug
 * sync flags, the sync servers (normal and debug) and the last sync time.
 */
public class SharedPref {

    private static final String PREFS_NAME = "talvidor_prefs";

    private static final String KEY_LOGIN_USER = "login_user";
    private static final String KEY_SCRIPT_UPDATED = "script_updated";
    private static final String KEY_DEBUG_ENABLED = "debug_enabled";
    private static final String KEY_SYNC_STD_SERVER = "sync_std_server";
    private static final String KEY_SYNC_STD_PORT = "sync_std_port";
    private static final String KEY_SYNC_STD_SSL = "sync_std_ssl";
    private static final String KEY_SYNC_DEBUG_SERVER = "sync_debug_server";
    private static final String KEY_SYNC_DEBUG_PORT = "sync_debug_port";
    private static final String KEY_SYNC_DEBUG_SSL = "sync_debug_ssl";
    private static final String KEY_TIME_SYNCHRONISED = "time_synchronised";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The signed-in login, or null when none is stored.
     */
    public static String getLoginUSer(Context context) {
        return prefs(context).getString(KEY_LOGIN_USER, null);
    }

    /**
     * Stores the signed-in login; null removes it.
     */
    public static void setLoginUser(String login, Context context) {
        prefs(context).edit().putString(KEY_LOGIN_USER, login).apply();
    }

    public static boolean getScriptUpdated(Context context) {
        return prefs(context).getBoolean(KEY_SCRIPT_UPDATED, false);
    }

    public static void setScriptUpdated(boolean updated, Context context) {
        prefs(context).edit().putBoolean(KEY_SCRIPT_UPDATED, updated).apply();
    }

    /**
     * Whether the next sync goes to the debug server; written by setDebugEnableSync.
     */
    public static boolean getDebugEnabled(Context context) {
        return prefs(context).getBoolean(KEY_DEBUG_ENABLED, false);
    }

    public static void setDebugEnableSync(boolean enabled, Context context) {
        prefs(context).edit().putBoolean(KEY_DEBUG_ENABLED, enabled).apply();
    }

    /**
     * Host of the normal sync server, or null when none is stored yet.
     */
    public static String getSyncStdServer(Context context) {
        return prefs(context).getString(KEY_SYNC_STD_SERVER, null);
    }

    public static void setSyncStdServer(String server, Context context) {
        prefs(context).edit().putString(KEY_SYNC_STD_SERVER, server).apply();
    }

    /**
     * Port of the normal sync server, 0 when none is stored (it is only stored together with the
     * host, and a missing host starts a server lookup).
     */
    public static int getSyncStdPort(Context context) {
        return prefs(context).getInt(KEY_SYNC_STD_PORT, 0);
    }

    public static void setSyncStdPort(int port, Context context) {
        prefs(context).edit().putInt(KEY_SYNC_STD_PORT, port).apply();
    }

    public static boolean getSyncStdSsl(Context context) {
        return prefs(context).getBoolean(KEY_SYNC_STD_SSL, false);
    }

    public static void setSyncStdSsl(boolean ssl, Context context) {
        prefs(context).edit().putBoolean(KEY_SYNC_STD_SSL, ssl).apply();
    }

    /**
     * Host of the debug sync server, or null when none is stored yet.
     */
    public static String getSyncDebugServer(Context context) {
        return prefs(context).getString(KEY_SYNC_DEBUG_SERVER, null);
    }

    public static void setSyncDebugServer(String server, Context context) {
        prefs(context).edit().putString(KEY_SYNC_DEBUG_SERVER, server).apply();
    }

    /**
     * Port of the debug sync server, 0 when none is stored.
     */
    public static int getSyncDebugPort(Context context) {
        return prefs(context).getInt(KEY_SYNC_DEBUG_PORT, 0);
    }

    public static void setSyncDebugPort(int port, Context context) {
        prefs(context).edit().putInt(KEY_SYNC_DEBUG_PORT, port).apply();
    }

    public static boolean getSyncDebugSsl(Context context) {
        return prefs(context).getBoolean(KEY_SYNC_DEBUG_SSL, false);
    }

    public static void setSyncDebugSsl(boolean ssl, Context context) {
        prefs(context).edit().putBoolean(KEY_SYNC_DEBUG_SSL, ssl).apply();
    }

    /**
     * Stores the time of the last completed sync, in milliseconds since the epoch.
     */
    public static void settimeSyncronised(long timeMillis, Context context) {
        prefs(context).edit().putLong(KEY_TIME_SYNCHRONISED, timeMillis).apply();
    }
}
