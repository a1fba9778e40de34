package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.sap.ultralitejni17.ULjException;
import com.talvidor.beans.CConectionsBeans;
import com.talvidor.beans.Families;
import com.talvidor.utils.Logger;
import java.util.ArrayList;
import java.util.Vector;

@SuppressLint("SimpleDateFormat")
public class Dao {

    /**
     * Shared connection used for commits. Statements are prepared through getConnectionObj(), and
     * all public methods are synchronized on this instance so that calls do not interleave.
     */
    public Connection connDao;

    /**
     * Families are returned in POS order, leaving out deleted blocks. Because this is a LEFT JOIN,
     * a block without a matching family still appears, with a null name.
     */
    public synchronized ArrayList<Families> getAllFamilies(int idReport) {
        String query = null;
        Vector<Families> v = new Vector<Families>();
        ResultSet cursor = null;
        PreparedStatement stmt = null;
        ArrayList<Families> familles = new ArrayList<Families>();
        try {
            // idReport is an int, so concatenating it cannot change the structure of the query.
            query = "SELECT b.ID_MODELE_FAMILLE, m.NM_MODELE_FAMILLE, b.POS FROM TREF_MODELE_BLOC b LEFT JOIN TREF_MODELE_FAMILLE m ON b.ID_MODELE_FAMILLE = m.ID_MODELE_FAMILLE WHERE b.ID_MODELE_RAPPORT ="
                    + idReport + " AND b.DT_SUPPR IS NULL" + " ORDER BY b.POS";
            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            while (cursor.next()) {
                Families famille = new Families();
                famille.setIdFamily(cursor.getInt(1));
                famille.setNameFamily(cursor.getString(2));
                famille.setPosition(cursor.getInt(3));
                familles.add(famille);
            }
        } catch (Exception e) {
            Logger.printException(e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // A commit follows every read as well as every write. It runs even after an exception,
            // so any pending work on the shared connection is committed too.
            try {
                connDao.commit();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return familles;
    }

    public synchronized void updatePhoto(String idPhoto, byte[] image) {
        PreparedStatement ps = null;
        try {
            String insertSql = "UPDATE T_PHOTOS_PDA SET PHOTO_PDA = ? WHERE ID_PHOTO_PDA = ?";
            ps = getConnectionObj().prepareStatement(insertSql);
            // Parameters are bound by index, not in call order: index 1 is the photo bytes and
            // index 2 is the id.
            ps.set(2, idPhoto);
            ps.set(1, image);
            ps.execute();
        } catch (Exception e) {
            Logger.printException(e);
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

    public synchronized void updatePhotoByComment(String idInterv, String comment, int iteration, byte[] image) {
        PreparedStatement ps = null;
        try {
            // Every row matching intervention, comment and iteration gets the same image, so
            // duplicate comments within one iteration are all overwritten.
            String insertSql = "UPDATE T_PHOTOS_PDA SET PHOTO_PDA = ? WHERE ID_INTERVENTION = ? AND COMMENTAIRE_PHOTO_PDA = ? AND ITERATION = ?";
            ps = getConnectionObj().prepareStatement(insertSql);
            ps.set(1, image);
            ps.set(2, idInterv);
            ps.set(3, comment);
            ps.set(4, iteration);
            ps.execute();
        } catch (Exception e) {
            Logger.printException(e);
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

    public synchronized byte[] getPhotoByIdPhoto(String idInter, String idPhoto) {
        byte[] res = null;
        String sql_string = "SELECT PHOTO_PDA FROM T_PHOTOS_PDA WHERE ID_INTERVENTION = ? AND ID_PHOTO_PDA = ?";
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try {
            stmt = getConnectionObj().prepareStatement(sql_string);
            stmt.set(1, idInter);
            stmt.set(2, idPhoto);
            cursor = stmt.executeQuery();
            // Only the last matching row's bytes are kept. With no match the result stays null,
            // and any failure also yields null.
            while (cursor.next()) {
                res = cursor.getBytes(1);
            }
        } catch (Exception e) {
            Logger.printException(e);
            res = null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            try {
                connDao.commit();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return res;
    }

    public synchronized String getSitePublicLink(int idSite) {
        String publicLink = null;
        String sql_string = "SELECT PUBLIC_LINK FROM T_SITES_CLIENTS WHERE ID_SITE_CLIENT="
                + idSite;
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try {
            stmt = getConnectionObj().prepareStatement(sql_string);
            cursor = stmt.executeQuery();
            while (cursor.next()) {
                // If several rows match, the last one read wins. A missing site leaves the result
                // null.
                publicLink = encodeString(cursor.getBytes(1));
            }
            // Cursor and statement are closed only on the success path, and no commit is made
            // here, unlike the other readers.
            cursor.close();
            stmt.close();
        } catch (Exception e) {
            Logger.printException(e);
            publicLink = null;
        }
        return publicLink;
    }

    public synchronized String getEquipmentPublicLink(int idEquipment) {
        String publicLink = null;
        String sql_string = "SELECT PUBLIC_LINK FROM T_EQUIPEMENTS_CLIENTS WHERE ID_EQUIPEMENT_CLIENT="
                + idEquipment;
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try {
            stmt = getConnectionObj().prepareStatement(sql_string);
            cursor = stmt.executeQuery();
            while (cursor.next()) {
                // If several rows match, the last one read wins. A missing equipment id leaves the
                // result null.
                publicLink = encodeString(cursor.getBytes(1));
            }
            // Cursor and statement are closed only on the success path, and no commit is made
            // here.
            cursor.close();
            stmt.close();
        } catch (Exception e) {
            Logger.printException(e);
            publicLink = null;
        }
        return publicLink;
    }

    /** Returns the total received minus the total refunded for the given remote id. */
    public synchronized double getInvoicePaymentOfReceivedRefunded(String id_remote) {
        double receivedAmount = 0;
        double refundAmount = 0;
        ResultSet cursor = null;
        PreparedStatement stmt = null;
        try {
            String query = "SELECT SUM(RECEIVED) AS TOTAL FROM T_PAYMENTS WHERE ID_REMOTE = ?";
            stmt = getConnectionObj().prepareStatement(query);
            stmt.set(1, id_remote);
            cursor = stmt.executeQuery();
            // SUM returns one row even when no payment matches; getDouble on that NULL total is
            // what sets the amount here, otherwise it stays 0.
            if (cursor.next()) {
                receivedAmount = cursor.getDouble(1);
                Logger.log("Amt", " receivedAmount: " + receivedAmount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            try {
                connDao.commit();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // stmt and cursor still refer to the closed objects from the first query; the finally
        // below closes only whatever this block assigns, or those same closed objects again if
        // prepareStatement throws first.
        try {
            String query = "SELECT SUM(REFUNDED) AS TOTAL FROM T_PAYMENTS WHERE ID_REMOTE = ?";
            stmt = getConnectionObj().prepareStatement(query);
            stmt.set(1, id_remote);
            cursor = stmt.executeQuery();
            if (cursor.next()) {
                refundAmount = cursor.getDouble(1);
                Logger.log("Amt", " refundAmount: " + refundAmount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            try {
                connDao.commit();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return receivedAmount - refundAmount;
    }

    /**
     * Returns false only when the query itself throws. An empty result still returns true.
     */
    public synchronized Boolean getVal() {
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        boolean result = true;
        try {
            // TOP 1000 START AT 1 limits the scan to the first 1000 rows of the join in the given
            // order.
            String query = "SELECT TOP 1000 START AT 1 * FROM TREF_PIECES INNER JOIN TREF_CATEGORIE_PIECE ON TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE = TREF_PIECES.ID_CATEGORIE_PIECE WHERE TREF_PIECES.DT_SUPPR IS NULL ORDER BY TREF_CATEGORIE_PIECE.NM_CATEGORIE_PIECE ASC,TREF_PIECES.NM_PIECE ASC";
            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            while (cursor.next()) {
                Logger.log("val", "cu1 " + cursor.getString(1));
            }
        } catch (Exception e) {
            Logger.printException(e);
            result = false;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            try {
                connDao.commit();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

    public synchronized ArrayList<CConectionsBeans> getDataFromCConnection() {
        ArrayList<CConectionsBeans> cConectionsBeansArrayList = new ArrayList<>();
        ResultSet cursor = null;
        PreparedStatement stmt = null;
        try {
            String query = "SELECT * FROM C_CONNECTIONS";
            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            // Only the first row of C_CONNECTIONS is read, so the list holds at most one entry and
            // is empty when the table is empty or the query fails.
            if (cursor.next()) {
                CConectionsBeans cConectionsBeans = new CConectionsBeans();
                // Columns are read by position from SELECT *, so this mapping depends on the
                // physical column order of C_CONNECTIONS.
                cConectionsBeans.setIdConnection(cursor.getInt(1));
                cConectionsBeans.setJsonAuth(cursor.getString(2));
                cConectionsBeans.setJsonSettings(cursor.getString(3));
                cConectionsBeans.setFl_active(cursor.getBoolean(4));
                cConectionsBeansArrayList.add(cConectionsBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            try {
                connDao.commit();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return cConectionsBeansArrayList;
    }

    public synchronized String insertTPaymentsTable(String idRemote, String recieved, String chargeId) {
        String uniqueIdTPayments;
        // The id is created before the insert and is returned whether or not the insert succeeds,
        // so a caller cannot tell a stored payment from a failed one by the return value.
        uniqueIdTPayments = getUniqueId();
        PreparedStatement ps = null;
        try {
            String insertSqlTPayments = "INSERT INTO T_PAYMENTS (ID_PAYMENT,ID_REMOTE,MODE,RECEIVED,CHARGE_ID,DT_CREATED) VALUES (?,?,?,?,?,CURRENT TIMESTAMP)";
            ps = getConnectionObj().prepareStatement(insertSqlTPayments);
            ps.set(1, uniqueIdTPayments);
            ps.set(2, idRemote);
            ps.set(3, "online");
            // The amount string is parsed to a float before binding, so a non-numeric value throws
            // NumberFormatException. No row is inserted in that case, yet the generated id is
            // still returned.
            ps.set(4, Float.parseFloat(recieved));
            ps.set(5, chargeId);
            ps.execute();
            // Closing and committing here are repeated in the finally block; the second close and
            // commit run on every path, including this successful one.
            ps.close();
            connDao.commit();
        } catch (ULjException e) {
            Logger.printException(e);
        } catch (Exception e) {
            Logger.printException(e);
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
        return uniqueIdTPayments;
    }

    public synchronized void insertTPaymentsLog(String idPayment, String idRemote, String amount, String chargeId) {
        PreparedStatement ps = null;
        try {
            String insertSqlTPaymentsLog = "INSERT INTO T_PAYMENTS_LOG (ID_PAYMENT_LOG,ID_PAYMENT,ID_REMOTE,AMOUNT,DT_CREATED) VALUES (?,?,?,?,CURRENT TIMESTAMP)";
            ps = getConnectionObj().prepareStatement(insertSqlTPaymentsLog);
            ps.set(1, getUniqueId());
            ps.set(2, idPayment);
            ps.set(3, idRemote);
            // As with the payment insert, a non-numeric amount throws before execute and nothing
            // is written to the log table.
            ps.set(4, Float.parseFloat(amount));
            ps.execute();
        } catch (ULjException e) {
            Logger.printException(e);
        } catch (Exception e) {
            Logger.printException(e);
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

}
