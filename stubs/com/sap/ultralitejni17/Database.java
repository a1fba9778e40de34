/*
 * Part of the small replacement of the UltraLite Java API in stubs/: one SQLite database file
 * shared by every UltraLite Connection opened on it, with the UltraLite functions that SQLite
 * lacks registered as SQLite functions.
 */
package com.sap.ultralitejni17;

import org.sqlite.Function;

import java.io.File;
import java.io.IOException;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The connections of one file share one JDBC connection, so that what one of them writes is seen
 * by the others at once; work stays in a transaction until a commit. The JDBC connection closes
 * when the last UltraLite connection on the file is released.
 */
final class Database {

    private static final Map<String, Database> byPath = new HashMap<>();

    private final String path;
    final java.sql.Connection jdbc;
    private int users;

    private Database(String path, java.sql.Connection jdbc) {
        this.path = path;
        this.jdbc = jdbc;
    }

    static synchronized Database acquire(File file) throws ULjException {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            path = file.getAbsolutePath();
        }
        Database database = byPath.get(path);
        if (database == null) {
            try {
                Class.forName("org.sqlite.JDBC");
                java.sql.Connection jdbc = DriverManager.getConnection("jdbc:sqlite:" + path);
                jdbc.setAutoCommit(false);
                registerFunctions(jdbc);
                database = new Database(path, jdbc);
                byPath.put(path, database);
            } catch (ClassNotFoundException | SQLException e) {
                throw new ULjException(ULjException.SQL_ERROR, "cannot open " + path + ": " + e.getMessage(), e);
            }
        }
        database.users++;
        return database;
    }

    /** Ends one user's share; the last one rolls back what was not committed and closes the file. */
    synchronized void release() throws ULjException {
        synchronized (Database.class) {
            if (--users > 0) {
                return;
            }
            byPath.remove(path);
        }
        try {
            jdbc.rollback();
            jdbc.close();
        } catch (SQLException e) {
            throw new ULjException(ULjException.SQL_ERROR, e.getMessage(), e);
        }
    }

    /** The current local time in UltraLite's timestamp form, with milliseconds. */
    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    private static void registerFunctions(java.sql.Connection jdbc) throws SQLException {
        // CURRENT DATE / TIME / TIMESTAMP (see SqlTranslator), GETDATE() and NOW(): local time of
        // the JVM, the same clock and time zone that the Java code formats its dates with.
        Function.create(jdbc, SqlTranslator.CURRENT_DATE, constant("yyyy-MM-dd"));
        Function.create(jdbc, SqlTranslator.CURRENT_TIME, constant("HH:mm:ss.SSS"));
        Function.create(jdbc, SqlTranslator.CURRENT_TIMESTAMP, constant("yyyy-MM-dd HH:mm:ss.SSS"));
        Function.create(jdbc, SqlTranslator.CURRENT_UTC_TIMESTAMP, new Function() {
            @Override
            protected void xFunc() throws SQLException {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                result(format.format(new Date()));
            }
        });
        Function.create(jdbc, "GETDATE", constant("yyyy-MM-dd HH:mm:ss.SSS"));
        Function.create(jdbc, "NOW", constant("yyyy-MM-dd HH:mm:ss.SSS"));
        Function.create(jdbc, "NEWID", new Function() {
            @Override
            protected void xFunc() throws SQLException {
                result(UUID.randomUUID().toString());
            }
        });
        // STRING(a, b, ...): the arguments as text, joined; NULL arguments add nothing.
        Function.create(jdbc, "STRING", new Function() {
            @Override
            protected void xFunc() throws SQLException {
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < args(); i++) {
                    String value = value_text(i);
                    if (value != null) {
                        text.append(value);
                    }
                }
                result(text.toString());
            }
        });
        // DATEFORMAT(date, format): the date in UltraLite's format letters; NULL for a NULL or
        // unreadable date.
        Function.create(jdbc, "DATEFORMAT", new Function() {
            @Override
            protected void xFunc() throws SQLException {
                Date date = parseDate(value_text(0));
                String format = value_text(1);
                if (date == null || format == null) {
                    result();
                } else {
                    result(new SimpleDateFormat(javaPattern(format), Locale.US).format(date));
                }
            }
        }, 2, 0);
    }

    private static Function constant(final String pattern) {
        return new Function() {
            @Override
            protected void xFunc() throws SQLException {
                result(now(pattern));
            }
        };
    }

    private static final String[] DATE_FORMS = {
            "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "HH:mm:ss.SSS", "HH:mm:ss"};

    /** Reads a date or timestamp written in one of the forms the database stores. */
    static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        for (String form : DATE_FORMS) {
            SimpleDateFormat format = new SimpleDateFormat(form, Locale.US);
            format.setLenient(false);
            java.text.ParsePosition position = new java.text.ParsePosition(0);
            Date date = format.parse(value, position);
            if (date != null && position.getIndex() == value.length()) {
                return date;
            }
        }
        // Longer fractions of a second than milliseconds: read up to the seconds.
        if (value.length() > 19) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                format.setLenient(false);
                return format.parse(value.substring(0, 19));
            } catch (ParseException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Turns UltraLite date format letters into a SimpleDateFormat pattern: yyyy/yy year, mm month
     * (minutes when it follows an hour), dd day, hh hour, nn minutes, ss seconds, sss fraction;
     * letters are read without regard to case.
     */
    static String javaPattern(String format) {
        StringBuilder pattern = new StringBuilder();
        char lastLetter = 0;
        int i = 0;
        while (i < format.length()) {
            char c = Character.toLowerCase(format.charAt(i));
            int j = i;
            while (j < format.length() && Character.toLowerCase(format.charAt(j)) == c) {
                j++;
            }
            int n = j - i;
            switch (c) {
                case 'y':
                    pattern.append(n <= 2 ? "yy" : "yyyy");
                    break;
                case 'm':
                    pattern.append(lastLetter == 'h' ? "mm" : (n >= 3 ? "MMM" : "MM"));
                    break;
                case 'd':
                    pattern.append(n >= 3 ? "EEE" : "dd");
                    break;
                case 'h':
                    pattern.append("HH");
                    break;
                case 'n':
                    pattern.append("mm");
                    break;
                case 's':
                    pattern.append(n >= 3 ? "SSS" : "ss");
                    break;
                default:
                    if (Character.isLetter(c)) {
                        pattern.append('\'').append(format, i, j).append('\'');
                    } else {
                        pattern.append(format, i, j);
                    }
            }
            if (Character.isLetter(c)) {
                lastLetter = c;
            }
            i = j;
        }
        return pattern.toString();
    }

}
