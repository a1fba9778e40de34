/*
 * Stand-in for UltraLite's ResultSet, part of the small replacement of the UltraLite Java API in
 * stubs/ (the real library is not served by any package registry). Written from its callers in
 * com.talvidor.dao.Dao.
 */
package com.sap.ultralitejni17;

import java.nio.charset.StandardCharsets;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The rows of a query, columns 1-based. A NULL reads as null through getString, as an empty array
 * through getBytes, and as 0 (false) through the number getters. A column declared TIMESTAMP reads
 * in UltraLite's default timestamp_format, yyyy-MM-dd HH:mm:ss.SSS, whatever form was written.
 * Reading with no current row, before next() or after the last row, throws.
 */
public class ResultSet {

    private final List<Object[]> rows = new ArrayList<>();
    private final int columns;
    private final List<String> labels = new ArrayList<>();
    private int position = -1;
    private boolean closed;

    ResultSet(java.sql.ResultSet source) throws SQLException {
        ResultSetMetaData meta = source.getMetaData();
        columns = meta.getColumnCount();
        boolean[] timestamps = new boolean[columns];
        for (int i = 1; i <= columns; i++) {
            labels.add(meta.getColumnLabel(i));
            timestamps[i - 1] = "TIMESTAMP".equals(meta.getColumnTypeName(i));
        }
        while (source.next()) {
            Object[] row = new Object[columns];
            for (int i = 0; i < columns; i++) {
                row[i] = source.getObject(i + 1);
                if (timestamps[i] && row[i] instanceof String) {
                    Date date = Database.parseDate((String) row[i]);
                    if (date != null) {
                        row[i] = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(date);
                    }
                }
            }
            rows.add(row);
        }
    }

    /** Moves to the next row; false once there is none. */
    public boolean next() throws ULjException {
        check();
        if (position < rows.size()) {
            position++;
        }
        return position < rows.size();
    }

    /** Moves to the first row; false when there is none. */
    public boolean first() throws ULjException {
        check();
        position = 0;
        return !rows.isEmpty();
    }

    public void close() throws ULjException {
        closed = true;
    }

    private void check() throws ULjException {
        if (closed) {
            throw new ULjException(ULjException.INVALID_USE, "result set already closed");
        }
    }

    private Object value(int index) throws ULjException {
        check();
        if (position < 0 || position >= rows.size()) {
            throw new ULjException(ULjException.INVALID_USE, "no current row");
        }
        if (index < 1 || index > columns) {
            throw new ULjException(ULjException.INVALID_USE, "no column " + index);
        }
        return rows.get(position)[index - 1];
    }

    public String getString(int index) throws ULjException {
        Object value = value(index);
        if (value instanceof byte[]) {
            return new String((byte[]) value, StandardCharsets.UTF_8);
        }
        return value == null ? null : value.toString();
    }

    /** The value of the column with this name or alias, as getString(int) reads it. */
    public String getString(String name) throws ULjException {
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).equalsIgnoreCase(name)) {
                return getString(i + 1);
            }
        }
        throw new ULjException(ULjException.INVALID_USE, "no column named " + name);
    }

    public byte[] getBytes(int index) throws ULjException {
        Object value = value(index);
        if (value == null) {
            return new byte[0];
        }
        if (value instanceof byte[]) {
            return (byte[]) value;
        }
        return value.toString().getBytes(StandardCharsets.UTF_8);
    }

    private double number(int index) throws ULjException {
        Object value = value(index);
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        String text = value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : value.toString();
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw new ULjException(ULjException.CONVERSION_ERROR, "not a number: '" + text + "' in column " + index);
        }
    }

    public int getInt(int index) throws ULjException {
        Object value = value(index);
        if (value instanceof Long || value instanceof Integer) {
            return ((Number) value).intValue();
        }
        return (int) number(index);
    }

    public double getDouble(int index) throws ULjException {
        return number(index);
    }

    public float getFloat(int index) throws ULjException {
        return (float) number(index);
    }

    public boolean getBoolean(int index) throws ULjException {
        Object value = value(index);
        if (value instanceof String && ("true".equalsIgnoreCase((String) value) || "false".equalsIgnoreCase((String) value))) {
            return Boolean.parseBoolean((String) value);
        }
        return number(index) != 0;
    }
}
