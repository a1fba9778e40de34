package com.talvidor.dao;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;

import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.sap.ultralitejni17.ULjException;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens a new Dao on the Robolectric application (a fresh files folder, so a new database, for
 * each test) and writes or reads the rows that the Dao has no method for, with the values as
 * parameters.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DaoTestBase {

    protected Context context;
    protected Dao dao;

    @Before
    public void openDao() {
        context = RuntimeEnvironment.getApplication();
        dao = new Dao(context);
    }

    @After
    public void closeDao() {
        dao.closeDatabase();
    }

    /** Inserts one row: insert("T_CLIENTS", "ID_CLIENT", 1, "NM_CLIENT", "Acme", ...). */
    protected void insert(String table, Object... columnsAndValues) throws ULjException {
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            columns.append(i == 0 ? "" : ",").append(columnsAndValues[i]);
            marks.append(i == 0 ? "?" : ",?");
        }
        run("INSERT INTO " + table + " (" + columns + ") VALUES (" + marks + ")", values(columnsAndValues));
    }

    private static Object[] values(Object[] columnsAndValues) {
        Object[] values = new Object[columnsAndValues.length / 2];
        for (int i = 0; i < values.length; i++) {
            values[i] = columnsAndValues[2 * i + 1];
        }
        return values;
    }

    /** A real JPEG or PNG file of that size in the files folder, with that EXIF orientation (0: none). */
    protected File image(String name, int width, int height, int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file;
    }

    /** Width x height of the stored image, which must be a JPEG. */
    protected static String jpegSize(byte[] image) {
        assertEquals((byte) 0xFF, image[0]);
        assertEquals((byte) 0xD8, image[1]);
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    /** A timestamp written to the seconds as UltraLite reads it back: with milliseconds. */
    static String readBack(String timestamp) {
        return timestamp == null ? null : timestamp + ".000";
    }

    /** Runs one statement with its parameters and commits. */
    protected void run(String sql, Object... parameters) throws ULjException {
        PreparedStatement statement = prepare(sql, parameters);
        statement.execute();
        statement.close();
        dao.connDao.commit();
    }

    /** The first column of the first row as text, or null when there is no row. */
    protected String queryString(String sql, Object... parameters) throws ULjException {
        PreparedStatement statement = prepare(sql, parameters);
        ResultSet rows = statement.executeQuery();
        String value = rows.next() ? rows.getString(1) : null;
        rows.close();
        statement.close();
        return value;
    }

    protected int queryInt(String sql, Object... parameters) throws ULjException {
        String value = queryString(sql, parameters);
        return value == null ? 0 : (int) Double.parseDouble(value);
    }

    /** Whether the table has the column: a query of it prepares without an error. */
    protected boolean hasColumn(String table, String column) {
        try {
            dao.connDao.prepareStatement("SELECT " + column + " FROM " + table).close();
            return true;
        } catch (ULjException e) {
            return false;
        }
    }

    private PreparedStatement prepare(String sql, Object... parameters) throws ULjException {
        PreparedStatement statement = dao.connDao.prepareStatement(sql);
        for (int i = 0; i < parameters.length; i++) {
            Object value = parameters[i];
            if (value == null) {
                statement.setNull(i + 1);
            } else if (value instanceof Integer) {
                statement.set(i + 1, (Integer) value);
            } else if (value instanceof Double) {
                statement.set(i + 1, (Double) value);
            } else if (value instanceof byte[]) {
                statement.set(i + 1, (byte[]) value);
            } else {
                statement.set(i + 1, value.toString());
            }
        }
        return statement;
    }
}
