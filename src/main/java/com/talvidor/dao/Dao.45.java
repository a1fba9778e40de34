package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.InventorySerialNumbersBeans;
import com.talvidor.beans.PartCategoryNameBeans;
import com.talvidor.utils.Logger;
import java.util.ArrayList;

/**
 * Every method is synchronized on this Dao, so only one query runs at a time through it. Each
 * method closes the cursor, then the statement, then commits, on the success path and on both
 * failure paths.
 */
@SuppressLint({"SimpleDateFormat"})
public class Dao {
    public Connection connDao;

    // Returns every take-back serial for the intervention, split into single entries. The list is
    // empty when no rows match and null when the query throws.
    public synchronized ArrayList<String> getAllTakeBackPieceSerialList(String id_intervention) {
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        ArrayList<String> serialList = null;
        try {
            String sql_string = "SELECT SERIAL_REPRISE FROM T_REPRISE_PIECE WHERE  ID_INTERVENTION = ?";
            stmt = getConnectionObj().prepareStatement(sql_string);
            stmt.set(1, String.valueOf(id_intervention));
            cursor = stmt.executeQuery();
            serialList = new ArrayList();
            while (cursor.next()) {
                String serial = encodeString(cursor.getBytes(1));
                // A take-back row may hold several comma-separated serials
                if (serial.contains(",")) {
                    // split drops trailing empty pieces but keeps inner ones. "A, B" gives
                    // ["A","B"], "A,,B" gives ["A","","B"], and "A,B," gives ["A","B"].
                    String[] list = serial.split(",");
                    for (int i = 0; i < list.length; i++) {
                        serialList.add(list[i].trim());
                    }
                } else {
                    serialList.add(serial.trim());
                }
            }
            // Each close and the commit has its own try, so one failing step does not skip the
            // steps after it.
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
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            try {
                // The commit runs after the cursor and statement are closed, so the connection is
                // left with no open transaction from this read.
                this.connDao.commit();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } catch (Exception e4) {
            Logger.printException(e4);
            // Null here lets callers tell a failed query from an intervention with no take-back
            // rows.
            serialList = null;
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        } catch (Throwable th) {
            // This branch covers throwables that are not Exceptions. It repeats the same cleanup,
            // then rethrows, so such errors still reach the caller.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e8) {
                    e8.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e9) {
                    e9.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e10) {
                e10.printStackTrace();
            }
            throw th;
        }
        return serialList;
    }

    // Returns ID_CLIENT for the intervention. It returns -1 both when no row matches and when the
    // query fails. This method uses connDao directly rather than getConnectionObj().
    public synchronized int hasClientID(String mid_interv) {
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        int id_client = -1;
        try {
            String sql_string = "SELECT ID_CLIENT FROM T_INTERVENTIONS WHERE ID_INTERVENTION = ? ";
            stmt = this.connDao.prepareStatement(sql_string);
            stmt.set(1, String.valueOf(mid_interv));
            cursor = stmt.executeQuery();
            // If several rows match, the value from the last row read is kept.
            while (cursor.next()) {
                id_client = cursor.getInt(1);
            }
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
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } catch (Exception e4) {
            e4.printStackTrace();
            id_client = -1;
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e8) {
                    e8.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e9) {
                    e9.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e10) {
                e10.printStackTrace();
            }
            throw th;
        }
        return id_client;
    }

    // Returns {quantity, serials} for one part on one intervention, or null if no row matches or
    // the query fails. For example, quantity 3 with serials "S1,S2" gives {"3","S1,S2"}. The
    // serial string is not split here.
    public synchronized String[] getQtySerialRepPieceByIdPieAndIdInter(String idPiece, String IdInter) {
        String sql_string = "SELECT QUANTITE_REPRISE,SERIAL_REPRISE FROM T_REPRISE_PIECE WHERE ID_INTERVENTION=? AND ID_PIECE=?";
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        String[] qtySerial = null;
        try {
            stmt = getConnectionObj().prepareStatement(sql_string);
            stmt.set(1, String.valueOf(IdInter));
            stmt.set(2, String.valueOf(idPiece));
            cursor = stmt.executeQuery();
            // A new array is built for each row, so only the last matching row is returned.
            while (cursor.next()) {
                qtySerial = new String[]{Integer.toString(cursor.getInt(1)), encodeString(cursor.getBytes(2))};
            }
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
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } catch (Exception e4) {
            Logger.printException(e4);
            qtySerial = null;
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e8) {
                    e8.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e9) {
                    e9.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e10) {
                e10.printStackTrace();
            }
            throw th;
        }
        return qtySerial;
    }

    // Looks up the status of one serial of one part. idPiece is an int written into the SQL text,
    // and the serial is bound as a parameter. Returns null when the serial is not found or the
    // query fails.
    public synchronized String getStatusForSerial(String partSerial, int idPiece) {
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        String statusName = null;
        try {
            String sql_string = "SELECT STATUS FROM T_PIECE_SERIALS WHERE ID_PIECE = " + idPiece + " AND SERIAL = ?";
            stmt = getConnectionObj().prepareStatement(sql_string);
            stmt.set(1, String.valueOf(partSerial));
            cursor = stmt.executeQuery();
            // With duplicate serials for the same part, the status of the last row read wins.
            while (cursor.next()) {
                statusName = encodeString(cursor.getBytes(1));
                Logger.log("Dao", "selected statusName is:" + statusName);
            }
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
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } catch (Exception e4) {
            e4.printStackTrace();
            statusName = null;
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e8) {
                    e8.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e9) {
                    e9.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e10) {
                e10.printStackTrace();
            }
            throw th;
        }
        return statusName;
    }

    // Returns true only when at least one row exists for this part and serial. It returns false
    // when there is no row or on any error. The status that is read is not returned.
    public synchronized boolean isEditForSerial(String partSerial, int idPiece) {
        boolean isEdit = false;
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        String statusName = null;
        try {
            String sql_string = "SELECT STATUS FROM T_PIECE_SERIALS WHERE ID_PIECE = " + idPiece + " AND SERIAL = ?";
            stmt = getConnectionObj().prepareStatement(sql_string);
            stmt.set(1, String.valueOf(partSerial));
            cursor = stmt.executeQuery();
            if (cursor.next()) {
                statusName = encodeString(cursor.getBytes(1));
                isEdit = true;
            } else {
                // This branch only runs when no row was found, so the logged status is always
                // null.
                Logger.log("Dao", "selected statusName is:" + statusName);
            }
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
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } catch (Exception e4) {
            e4.printStackTrace();
            isEdit = false;
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e8) {
                    e8.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e9) {
                    e9.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e10) {
                e10.printStackTrace();
            }
            throw th;
        }
        return isEdit;
    }

    // Returns all serial rows that have a DT_USED date. The list is empty when there are none and
    // null when the query fails.
    public synchronized ArrayList<InventorySerialNumbersBeans> getAllDepotSNDemoNEw() {
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        ArrayList<InventorySerialNumbersBeans> selectedPiece = new ArrayList();
        try {
            // SELECT * is read by column position: 1 serial id, 3 part id, 4 serial, 5
            // intervention id, 6 date used. Changing the table's column order changes what each
            // bean field receives.
            String sql_string = "SELECT * FROM T_PIECE_SERIALS WHERE  DT_USED IS NOT NULL";
            stmt = getConnectionObj().prepareStatement(sql_string);
            cursor = stmt.executeQuery();
            while (cursor.next()) {
                InventorySerialNumbersBeans beans = new InventorySerialNumbersBeans();
                beans.setIdSerialNumber(cursor.getString(1));
                // String.valueOf turns a null serial into the text "null" rather than leaving the
                // field null.
                beans.setSerialNumber(String.valueOf(cursor.getString(4)));
                beans.setIdInterv(cursor.getString(5));
                beans.setDateUsed(cursor.getString(6));
                beans.setIdPiece(cursor.getInt(3));
                selectedPiece.add(beans);
                Logger.log("Dao", "DT_USED IS NOT NULL SERIAL NO IN OUR DEPOT------>" + String.valueOf(cursor.getString(4)));
            }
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
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } catch (Exception e4) {
            e4.printStackTrace();
            selectedPiece = null;
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e8) {
                    e8.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e9) {
                    e9.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e10) {
                e10.printStackTrace();
            }
            throw th;
        }
        // This check only chooses the log message. The null or empty list is still returned
        // unchanged.
        if (selectedPiece == null || selectedPiece.size() <= 0) {
            Logger.log("Dao", "size is 0  ");
        } else {
            Logger.log("Dao", "size is " + selectedPiece.size());
        }
        return selectedPiece;
    }

    // Returns {part name, category name, price} for one part, or null if the part has no matching
    // category row or the query fails. The order differs from the SELECT column order: name is
    // column 2, category is column 4, and price is column 3.
    public synchronized String[] getPartCatNameForSerial(int id) {
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        String[] getCatNamePartNameArray = null;
        try {
            String sql_string = " SELECT  TREF_PIECES.ID_PIECE, NM_PIECE, PRIX_PIECE, NM_CATEGORIE_PIECE  FROM  TREF_PIECES ,TREF_CATEGORIE_PIECE  WHERE TREF_PIECES.ID_CATEGORIE_PIECE = TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE  AND TREF_PIECES.ID_PIECE = " + id + " ";
            stmt = getConnectionObj().prepareStatement(sql_string);
            cursor = stmt.executeQuery();
            while (cursor.next()) {
                // The price is read as a double, so 12 comes back as "12.0".
                getCatNamePartNameArray = new String[]{encodeString(cursor.getBytes(2)), encodeString(cursor.getBytes(4)), String.valueOf(cursor.getDouble(3))};
            }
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
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } catch (Exception e4) {
            Logger.printException(e4);
            getCatNamePartNameArray = null;
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e8) {
                    e8.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e9) {
                    e9.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e10) {
                e10.printStackTrace();
            }
            throw th;
        }
        return getCatNamePartNameArray;
    }

    // Lists serializable parts that are not deleted, each with its category. An id_category of 0
    // or less returns parts of every category. Any positive value keeps only that category.
    public synchronized ArrayList<PartCategoryNameBeans> getPartNameList(int id_category) {
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        ArrayList<PartCategoryNameBeans> partCategoryNameBeans = new ArrayList();
        String sql_string = "SELECT TREF_PIECES.NM_PIECE,TREF_PIECES.CD_PRODUIT,ID_PIECE,TREF_PIECES.ID_CATEGORIE_PIECE,TREF_CATEGORIE_PIECE.NM_CATEGORIE_PIECE FROM TREF_PIECES,TREF_CATEGORIE_PIECE WHERE TREF_PIECES.DT_SUPPR IS NULL AND TREF_PIECES.ID_CATEGORIE_PIECE = TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE AND TREF_PIECES.FL_SERIALIZABLE = 1";
        // The category id is an int added directly to the SQL text, so no parameter is bound in
        // either query form.
        if (id_category > 0) {
            sql_string = "SELECT TREF_PIECES.NM_PIECE,TREF_PIECES.CD_PRODUIT,ID_PIECE,TREF_PIECES.ID_CATEGORIE_PIECE,TREF_CATEGORIE_PIECE.NM_CATEGORIE_PIECE FROM TREF_PIECES,TREF_CATEGORIE_PIECE WHERE TREF_PIECES.DT_SUPPR IS NULL AND TREF_PIECES.ID_CATEGORIE_PIECE = TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE AND TREF_PIECES.FL_SERIALIZABLE = 1 AND TREF_PIECES.ID_CATEGORIE_PIECE = " + id_category + " ";
        }
        try {
            stmt = getConnectionObj().prepareStatement(sql_string);
            cursor = stmt.executeQuery();
            while (cursor.next()) {
                // Constructor arguments are id, category id, name, product code, category name.
                // They are taken from columns 3, 4, 1, 2, 5 in that order.
                PartCategoryNameBeans b = new PartCategoryNameBeans(cursor.getInt(3), cursor.getInt(4), encodeString(cursor.getBytes(1)), encodeString(cursor.getBytes(2)), encodeString(cursor.getBytes(5)));
                partCategoryNameBeans.add(b);
                Logger.output("CLients>>>>>>>>>>>>>", "NM_PIECE name is :" + encodeString(cursor.getBytes(1)));
            }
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
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } catch (Exception e4) {
            // The list is not reset on failure here. Callers get whatever rows were read before
            // the error, or an empty list, never null.
            e4.printStackTrace();
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e8) {
                    e8.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e9) {
                    e9.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e10) {
                e10.printStackTrace();
            }
            throw th;
        }
        Logger.output("CLients>>>>>>>>>>>>>", partCategoryNameBeans.size() + "");
        return partCategoryNameBeans;
    }

    // Lists each category that has at least one serializable part that is not deleted. DISTINCT
    // keeps one entry per category even when it has many such parts. The query is the same for
    // every id_category value.
    public synchronized ArrayList<PartCategoryNameBeans> getCategoryList(int id_category) {
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        ArrayList<PartCategoryNameBeans> partCategoryNameBeans = new ArrayList();
        String sql_string = "SELECT DISTINCT TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE,NM_CATEGORIE_PIECE FROM TREF_PIECES,TREF_CATEGORIE_PIECE WHERE TREF_PIECES.DT_SUPPR IS NULL AND TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE=TREF_PIECES.ID_CATEGORIE_PIECE AND TREF_PIECES.FL_SERIALIZABLE = 1";
        try {
            stmt = getConnectionObj().prepareStatement(sql_string);
            cursor = stmt.executeQuery();
            while (cursor.next()) {
                // Only the id and name are filled through the two-argument constructor.
                PartCategoryNameBeans b = new PartCategoryNameBeans(cursor.getInt(1), encodeString(cursor.getBytes(2)));
                partCategoryNameBeans.add(b);
                Logger.output("CLients>>>>>>>>>>>>>", "NM_CATEGORIE_PIECE name is :" + encodeString(cursor.getBytes(2)) + " id :" + cursor.getInt(1));
            }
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
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } catch (Exception e4) {
            // As in getPartNameList, a failure returns the rows gathered so far rather than null.
            e4.printStackTrace();
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e8) {
                    e8.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e9) {
                    e9.printStackTrace();
                }
            }
            try {
                this.connDao.commit();
            } catch (Exception e10) {
                e10.printStackTrace();
            }
            throw th;
        }
        Logger.output("CLients>>>>>>>>>>>>>", partCategoryNameBeans.size() + "");
        return partCategoryNameBeans;
    }
}
