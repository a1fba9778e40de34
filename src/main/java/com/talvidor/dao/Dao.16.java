package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.sap.ultralitejni17.ULjException;
import com.talvidor.beans.GestionAcces;
import com.talvidor.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@SuppressLint("SimpleDateFormat")
public class Dao {

    public Connection connDao;
    private Context context;

    /**
     * Stores one photo row for an intervention. The image is re-encoded into the PHOTO_PDA blob
     * rather than copied as is. Any failure is only logged, and the commit in the finally block
     * runs whether or not the insert succeeded.
     */
    public synchronized void insertPhoto(String idInter, String file, String commentaire, String extension, int iteration) {
        PreparedStatement ps = null;
        try {
            ps = getConnectionObj().prepareStatement("INSERT INTO T_PHOTOS_PDA(ID_PHOTO_PDA,ID_INTERVENTION,PHOTO_PDA,COMMENTAIRE_PHOTO_PDA,EXTENSION,ITERATION) VALUES(?,?,?,?,?,?)");
            ps.set(1, getUniqueId());
            ps.set(2, idInter);
            ps.set(4, toBinary(commentaire));
            ps.set(5, toBinary(extension));
            ps.set(6, iteration);

            // Column 3 is not bound with set(). Its bytes are streamed in, and the stream must be
            // closed before execute() so the blob is complete.
            OutputStream os = ps.getBlobOutputStream(3);
            try {
                writeImgWithEXIF(file, os);
            } catch (OutOfMemoryError _ex) {
                writeImgWithEXIFOOM(file, os);
            } catch (Exception _ex) {
                Logger.log("Dao", "Error ocurred while saving image");
            }
            os.close();
            ps.execute();
        } catch (ULjException e) {
            Logger.printException(e);
        } catch (Exception ex) {
            Logger.printException(ex);
        } finally {
            if (ps != null) {
                try {
                    ps.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                connDao.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the whole image, caps its longer side at 1024 px, applies the EXIF rotation, and
     * streams a quality-100 JPEG into os. The image goes through a temporary file on disk first.
     */
    private synchronized void writeImgWithEXIF(String file, OutputStream os) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        Bitmap bitmap = BitmapFactory.decodeStream(fis);

        File capturedFile = new File(file);
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(capturedFile.getAbsolutePath());
            // A missing or unreadable tag yields ORIENTATION_NORMAL. Any orientation other than
            // the three rotations, including mirrored ones, leaves rotate at 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (Exception ex) {
            Logger.printException(ex);
        }

        int maxResolution = 1024;
        int resisingWidth;
        int resisingHeight;
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        // Images whose sides are both within 1024 keep their size and are only rotated.
        if (imgWidth <= maxResolution && imgHeight <= maxResolution) {
            resisingWidth = imgWidth;
            resisingHeight = imgHeight;
        } else {
            // The aspect ratio is kept. A 4000x3000 image gives ratio 1.333 and becomes 1024x768.
            // A 3000x4000 image gives ratio 0.75 and becomes 768x1024. A square image over the
            // limit gives ratio 1, takes the else branch and becomes 1024x1024.
            float imgRatio = (float) imgWidth / imgHeight;
            if (imgRatio > 1) {
                resisingWidth = maxResolution;
                resisingHeight = (int) ((float) resisingWidth / imgRatio);
            } else {
                resisingHeight = maxResolution;
                resisingWidth = (int) ((float) resisingHeight * imgRatio);
            }
        }
        Bitmap resizedBitmap = resizeBitmap(bitmap, resisingWidth, resisingHeight, rotate);

        // getTempImgFile() returns null when the directory cannot be created. The FileOutputStream
        // constructor then throws.
        File tempFile = getTempImgFile();
        FileOutputStream tempOutput = new FileOutputStream(tempFile);
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, tempOutput);
        tempOutput.close();

        FileInputStream tempInput = new FileInputStream(tempFile.getAbsolutePath());


        // The temp file is copied in 1 KB chunks, so this copy never holds the whole JPEG in a
        // single array.
        byte[] data = new byte[1024];
        int readNum;
        while ((readNum = tempInput.read(data)) != -1) {
            os.write(data, 0, readNum);
        }
        tempInput.close();
        fis.close();
    }

    /**
     * Low-memory path. It decodes a subsampled bitmap sized toward 500x500 and writes it at JPEG
     * quality 70. The rotation is computed here but is not passed to anything below.
     */
    private synchronized void writeImgWithEXIFOOM(String file, OutputStream os) throws IOException {
        File capturedFile = new File(file);
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(capturedFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (Exception ex) {
            Logger.printException(ex);
        }

        // decodeFile returns null when the file cannot be opened or read.
        Bitmap bitmap = decodeFile(capturedFile);
        try {
            File tempFile = getTempImgFile();
            FileOutputStream tempOutput = new FileOutputStream(tempFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, tempOutput);
            tempOutput.close();
            FileInputStream tempInput = new FileInputStream(tempFile.getAbsolutePath());
            // The buffer is sized to the whole temp file, so the JPEG is copied in a single read
            // where possible.
            byte[] data = new byte[(int) tempFile.length()];
            int readNum;
            while ((readNum = tempInput.read(data)) != -1) {
                os.write(data, 0, readNum);
            }
            tempInput.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-pass decode. The first pass reads only the dimensions. The second pass decodes with the
     * sample size that calculateInSampleSize derives for a 500x500 target. Returns null if either
     * pass hits an IO error.
     */
    private Bitmap decodeFile(File f) {
        Bitmap smallBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(f);

            BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            int scale = calculateInSampleSize(options, 500, 500);
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = scale;
            options2.inJustDecodeBounds = false;

            // The stream is reopened because the bounds-only pass already consumed the first one.
            stream = new FileInputStream(f);

            smallBitmap = BitmapFactory.decodeStream(stream, null, options2);
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return smallBitmap;
    }

    /**
     * Always points to the same TempImg.jpg under the app's external pictures directory. Each call
     * overwrites the previous image. Because the methods are synchronized on this Dao, two saves
     * cannot interleave on that file.
     */
    private synchronized File getTempImgFile() {
        File mediaStorageDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MyCameraApp");
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            return null;
        }
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "TempImg.jpg");
        return mediaFile;
    }


    /**
     * Replace-or-insert for a signature image. Any row with the same intervention, comment and
     * iteration is removed before the new one is added, leaving one current row per key. Unlike
     * photos, the file's bytes are stored unchanged, without resizing or re-encoding.
     */
    public synchronized void insertSignature(String idPhoto, String idInter, String file, String commentaire, String extension, int iteration) {
        PreparedStatement ps = null;
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try {
            // The existence check considers only rows where DT_SUPPR is NULL. The DELETE below has
            // no DT_SUPPR condition, so once it runs it also removes rows carrying a DT_SUPPR
            // value.
            String query = "SELECT ID_PHOTO_PDA FROM T_PHOTOS_PDA WHERE ID_INTERVENTION= ? AND COMMENTAIRE_PHOTO_PDA =? AND DT_SUPPR is NULL AND ITERATION =?";
            stmt = getConnectionObj().prepareStatement(query);
            stmt.set(1, idInter);
            stmt.set(2, commentaire);
            stmt.set(3, iteration);
            cursor = stmt.executeQuery();
            if (cursor.next()) {
                // The statement is closed in its own finally block because it is not tracked by
                // the outer cleanup.
                PreparedStatement del = getConnectionObj().prepareStatement("DELETE FROM T_PHOTOS_PDA WHERE ID_INTERVENTION= ? AND COMMENTAIRE_PHOTO_PDA =? AND ITERATION =?");
                try {
                    del.set(1, idInter);
                    del.set(2, commentaire);
                    del.set(3, iteration);
                    del.execute();
                } finally {
                    del.close();
                }
            }
            ps = getConnectionObj().prepareStatement("INSERT INTO T_PHOTOS_PDA(ID_PHOTO_PDA,ID_INTERVENTION,PHOTO_PDA,COMMENTAIRE_PHOTO_PDA,EXTENSION,ITERATION) VALUES(?,?,?,?,?,?)");
            ps.set(1, getUniqueId());
            ps.set(2, idInter);
            ps.set(4, toBinary(commentaire));
            ps.set(5, toBinary(extension));
            ps.set(6, iteration);
            // The signature file is copied straight into the blob in 1 KB chunks.
            FileInputStream fis = new FileInputStream(file);
            byte[] data = new byte[1024];
            int readNum;
            OutputStream os = ps.getBlobOutputStream(3);
            while ((readNum = fis.read(data)) != -1) {
                os.write(data, 0, readNum);
            }
            fis.close();
            os.close();

            ps.execute();
        } catch (ULjException e) {
            Logger.printException(e);
        } catch (Exception ex) {
            Logger.printException(ex);
        } finally {
            // Each resource is closed separately, so a failure closing one does not skip the
            // others or the commit.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (ps != null) {
                try {
                    ps.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                connDao.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the blob for an intervention and comment across all iterations. When several rows
     * match, the last one the cursor returns wins. Returns null when nothing matches or on any
     * error.
     */
    public synchronized byte[] getPhotoById(String idInter, String cmt) {
        String sql_string = "SELECT PHOTO_PDA FROM T_PHOTOS_PDA WHERE ID_INTERVENTION=?" +
                " AND COMMENTAIRE_PHOTO_PDA=?";
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        byte[] res = null;
        try {
            stmt = getConnectionObj().prepareStatement(sql_string);
            stmt.set(1, idInter);
            stmt.set(2, cmt);
            cursor = stmt.executeQuery();
            // The loop does not stop at the first row, so res ends up holding the final matching
            // row.
            while (cursor.next()) {
                res = cursor.getBytes(1);
            }
        } catch (Exception ex) {
            Logger.printException(ex);
            res = null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                connDao.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Same lookup as above, narrowed to one iteration. It still keeps the last row if duplicates
     * exist.
     */
    public synchronized byte[] getPhotoById(String idInter, String cmt, int iteration) {
        String sql_string = "SELECT PHOTO_PDA FROM T_PHOTOS_PDA WHERE ID_INTERVENTION=?" +
                " AND COMMENTAIRE_PHOTO_PDA=? AND ITERATION = ?";
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        byte[] res = null;
        try {
            stmt = getConnectionObj().prepareStatement(sql_string);
            stmt.set(1, idInter);
            stmt.set(2, cmt);
            stmt.set(3, iteration);
            cursor = stmt.executeQuery();
            while (cursor.next()) {
                res = cursor.getBytes(1);
            }
        } catch (Exception ex) {
            Logger.printException(ex);
            res = null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                connDao.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Only the comment changes. It is stored through toBinary, the same encoding used by the
     * inserts.
     */
    public synchronized void modifierPhotoById(String idPhoto, String cmt) {
        PreparedStatement ps = null;
        try {
            ps = getConnectionObj().prepareStatement("UPDATE T_PHOTOS_PDA SET COMMENTAIRE_PHOTO_PDA = ? WHERE ID_PHOTO_PDA = ?");
            ps.set(1, toBinary(cmt));
            ps.set(2, idPhoto);
            ps.execute();
        } catch (Exception ex) {
            Logger.printException(ex);
        } finally {
            if (ps != null) {
                try {
                    ps.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                connDao.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the row outright instead of setting DT_SUPPR.
     */
    public synchronized void deletePhoto(String idPhoto) {
        PreparedStatement ps = null;
        try {
            ps = getConnectionObj().prepareStatement("DELETE FROM T_PHOTOS_PDA WHERE ID_PHOTO_PDA = ?");
            ps.set(1, idPhoto);
            ps.execute();
        } catch (Exception ex) {
            Logger.printException(ex);
        } finally {
            if (ps != null) {
                try {
                    ps.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                connDao.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the access flags from TREF_GESTION_ACCES. Only the first row is used. Returns null
     * when the table is empty or any read fails, so callers must handle null.
     */
    public synchronized GestionAcces getAcces() {
        String sql = "SELECT FL_OPTION_TRACKING,FL_OPTION_HELPSURFING,FL_REPLANIFE_INTERV,FL_DECLINER_INTERV,FL_COMMENTS_REPORT, FL_MANDATORY_DESCRIPTION, FL_FORCE_REPORT_TEMPLATE, FL_PAGE_SITES, FL_CREATE_UPDATE_INVOICE_QUOTATION, FL_MOB_PRICE, FL_LIST_CUSTOMERS, FL_SECTION_STOCK, FL_SECTION_DELSIGN, FL_STOCK_TAKEFROM, FL_STOCK_SENDTO, FL_STOCK_REQUESTFROM,FL_SIGN_TECH,FL_SIGN_CUST,NUM_DECIMALS,FL_INV_STRICT FROM TREF_GESTION_ACCES";
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        GestionAcces acces = null;
        try {
            stmt = getConnectionObj().prepareStatement(sql);
            cursor = stmt.executeQuery();
            if (cursor.next()) {
                acces = new GestionAcces();
                acces.setOptionTaracking(cursor.getInt(1));
                acces.setOptionHelpSurfing(cursor.getInt(2));
                acces.setOptionReplanif(cursor.getInt(3));
                acces.setOptionReject(cursor.getInt(4));
                acces.setFlCommentsRapport(cursor.getInt(5));
                acces.setFlMandatoryDescription(cursor.getInt(6));
                acces.setFlForceReportTemplate(cursor.getInt(7));
                acces.setFlPageSites(cursor.getInt(8));
                acces.setFlCreateUpdateInvoiceQuotation(cursor.getInt(9));
                acces.setFlMobPrice(cursor.getInt(10));
                acces.setFlListCustomers(cursor.getInt(11));
                acces.setFlSectionStock(cursor.getInt(12));
                acces.setFlSectionDelSign(cursor.getInt(13));
                acces.setFlTakeFrom(cursor.getInt(14));
                acces.setFlSendTo(cursor.getInt(15));
                acces.setFlRequestFrom(cursor.getInt(16));
                acces.setFlagSignTech(cursor.getInt(17));
                acces.setFlagSignCust(cursor.getInt(18));
                acces.setNumDecimals(cursor.getInt(19));
                // Column 20 is read as a boolean. The columns before it are read as ints.
                acces.setFlInvoiceStrict(cursor.getBoolean(20));
            } else {
                acces = null;
            }
        } catch (Exception ex) {
            // Errors are swallowed without logging, so a query failure looks the same as an empty
            // table.
            acces = null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                connDao.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return acces;
    }
}
