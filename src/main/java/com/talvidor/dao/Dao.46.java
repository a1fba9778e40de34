package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.InventoryItemBeans;
import com.talvidor.beans.Invoice_Quotation_Beans;
import com.talvidor.beans.JobDetailsModel;
import com.talvidor.utils.Logger;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class Dao {
    public Connection connDao;

    /**
     * Filter state for the parts and service list; resetCategory replaces the category text and
     * clears categoryId back to 0.
     */
    public class PartsFilter {
        public boolean inStock = false;
        /**
         * The paging offset starts at 1.
         */
        public int offset = 1;
        public int categoryId = 0;
        public String filterCategory = "";
        public String searchText = "";

        public void resetCategory(String filterCategory) {
            this.filterCategory = filterCategory;
            this.categoryId = 0;
        }
    }

    /**
     * Counts non-deleted serializable parts, limited to one category when idCategoryPiece is
     * positive; zero or a negative id counts every category. Returns 0 when the query fails.
     */
    public synchronized int getPartsCount(int idCategoryPiece) {
        int id = 0;
        String str = "";
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try {
            // The category id is an int, so concatenating it into the SQL can only add digits and
            // a sign.
            if (idCategoryPiece <= 0) {
                str = "SELECT count(TREF_PIECES.NM_PIECE) FROM TREF_PIECES,TREF_CATEGORIE_PIECE WHERE TREF_PIECES.DT_SUPPR IS NULL AND TREF_PIECES.ID_CATEGORIE_PIECE = TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE AND TREF_PIECES.FL_SERIALIZABLE = 1";
            } else {
                str = "SELECT count(TREF_PIECES.NM_PIECE) FROM TREF_PIECES,TREF_CATEGORIE_PIECE WHERE TREF_PIECES.DT_SUPPR IS NULL AND TREF_PIECES.ID_CATEGORIE_PIECE = TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE AND TREF_PIECES.FL_SERIALIZABLE = 1 AND TREF_PIECES.ID_CATEGORIE_PIECE = " + idCategoryPiece + " ";
            }
            stmt = getConnectionObj().prepareStatement(str);
            cursor = (ResultSet) stmt.executeQuery();
            // A count query yields one row, so the loop keeps that single value; with no row the
            // result stays 0.
            while (cursor.next()) {
                id = cursor.getInt(1);
            }
        } catch (Exception e) {
            id = 0;
            Logger.printException(e);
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
            // Every read ends with a commit, even on failure, so the shared connection never keeps
            // an open transaction from this method.
            try {
                connDao.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * Counts the categories that hold non-deleted serializable parts.
     */
    public synchronized int getCateCount() {
        int id = 0;
        String str = "";
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try {
            str = "SELECT count(DISTINCT TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE) FROM "
                    + "TREF_PIECES,TREF_CATEGORIE_PIECE WHERE TREF_PIECES.DT_SUPPR IS NULL AND "
                    + "TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE=TREF_PIECES.ID_CATEGORIE_PIECE AND "
                    + "TREF_PIECES.FL_SERIALIZABLE = 1";
            stmt = getConnectionObj().prepareStatement(str);
            cursor = (ResultSet) stmt.executeQuery();
            while (cursor.next()) {
                id = cursor.getInt(1);
            }
        } catch (Exception e) {
            id = 0;
            Logger.printException(e);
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
        return id;
    }

    /**
     * Inserts a new row into T_PIECE_SERIALS.
     *
     * @return the generated serial id, or an empty string if the insert failed
     */
    public synchronized String insertNewSerialPart(String idUserStock,
                                                   int idClient,
                                                   String dtUsed, String idInterv, String pieceSerial,
                                                   int idPiece, String status, int idEquipClientTPieceTB) {
        // Unlike insertNewSerialPart's parameter list suggests, only idUserStock, idClient,
        // pieceSerial, idPiece and status reach the row; ID_INTERVENTION and DT_USED are written
        // as NULL, and dtUsed, idInterv and idEquipClientTPieceTB are not used.
        boolean isInserted = false;
        // The id is made before the insert so the same value can be both stored and returned; it
        // is returned only when execute() did not throw.
        String idPseriallcl = getUniqueId();
        PreparedStatement stmt = null;
        try {
            stmt = getConnectionObj().prepareStatement("INSERT INTO T_PIECE_SERIALS(ID_INTERVENTION,ID_PIECE_SERIAL,SERIAL,ID_CLIENT,ID_STOCK,ID_PIECE,DT_USED,STATUS) VALUES ( NULL,?,?,?,?,?,NULL,? )");
            stmt.set(1, idPseriallcl);
            stmt.set(2, pieceSerial);
            stmt.set(3, idClient);
            stmt.set(4, idUserStock);
            stmt.set(5, idPiece);
            stmt.set(6, status);
            stmt.execute();
            isInserted = true;
        } catch (Exception e) {
            isInserted = false;
            Logger.printException(e);
        } finally {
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

        if (isInserted) {
            return idPseriallcl;
        } else {
            return "";
        }
    }

    /**
     * Reads ID_EQUIPEMENT_CLIENT of the given piece serial.
     *
     * @return the value as text, or null if no row matched or the query failed
     */
    public synchronized String checkTPieceTB(String pieceSerial) {
        String str = "";
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        String serial = null;
        try {
            str = "SELECT ID_EQUIPEMENT_CLIENT FROM T_PIECE_SERIALS WHERE ID_PIECE_SERIAL = ?";
            stmt = getConnectionObj().prepareStatement(str);
            stmt.set(1, String.valueOf(pieceSerial));
            cursor = (ResultSet) stmt.executeQuery();
            while (cursor.next()) {
                // Appending "" turns a null column into the text "null", so a matched row with no
                // equipment gives "null" rather than null; null is returned only when nothing
                // matched or the query failed.
                serial = cursor.getString(1) + "";
            }
            // These closes run only on the success path; if the query throws, the cursor and
            // statement are left open and no commit is made before null is returned.
            cursor.close();
            stmt.close();
            connDao.commit();
        } catch (Exception e) {
            Logger.printException(e);
            return null;
        }
        return serial;
    }

    /**
     * Drops the foreign key from T_INTERVENTIONS to T_USERS.
     */
    public synchronized void removeInterventionFK() {
        // This changes the schema; how it behaves when the constraint is already gone depends on
        // executeDDL.
        executeDDL("ALTER TABLE T_INTERVENTIONS DROP CONSTRAINT FK_T_INTERV_REF_T_USERS");

    }

    /**
     * Sets DT_MODIF to now on the scheduled, non-deleted time rows of the user for the intervention.
     */
    public synchronized void updateDtModifIntervention(String idInterv, String userId) {
        PreparedStatement stmt = null;
        try {
            stmt = getConnectionObj().prepareStatement("UPDATE T_TEMPS_INTERV SET DT_MODIF = CURRENT TIMESTAMP" + " WHERE ID_INTERVENTION = ?" + " AND ID_USER= ?" + " AND FL_SCHEDULED = 1 AND DT_SUPPR IS NULL");
            stmt.set(1, idInterv);
            stmt.set(2, userId);
            stmt.execute();
        } catch (Exception e) {
            Logger.printException(e);
        } finally {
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
     * Tells whether T_TEMPS_INTERV holds a row for the intervention.
     */
    public synchronized boolean checkInterventionInT_TEMPS_INTERV(String interventionId) {
        // Holds only when some row for the intervention has a non-empty ID_TEMPS_INTERV; an error
        // reading any row resets the result to false even if an earlier row matched.
        PreparedStatement stmt = null;
        ResultSet cursor = null;

        boolean isExists = false;

        try {
            String str = "SELECT ID_TEMPS_INTERV  FROM T_TEMPS_INTERV  WHERE ID_INTERVENTION=?";

            stmt = getConnectionObj().prepareStatement(str);
            stmt.set(1, String.valueOf(interventionId));
            cursor = (ResultSet) stmt.executeQuery();
            while (cursor.next()) {
                try {
                    if (!TextUtils.isEmpty(cursor.getString(1))) {
                        isExists = true;

                        Logger.log("Dao", "PRIMARY KEY T_TEMPS_INTERV--->" + cursor.getString(1));

                    }
                } catch (Exception e) {
                    Logger.printException(e);
                    isExists = false;
                }
            }
        } catch (Exception e) {
            Logger.printException(e);
            isExists = false;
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
        return isExists;
    }


    /**
     * Reads DT_MEETING of the intervention.
     */
    public synchronized String getDateMeetingForIntervention(String idInterv) {
        String meetingDate = null;
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try {
            String str = "SELECT DT_MEETING FROM T_INTERVENTIONS WHERE ID_INTERVENTION = ?";
            stmt = getConnectionObj().prepareStatement(str);
            stmt.set(1, String.valueOf(idInterv));
            cursor = (ResultSet) stmt.executeQuery();
            // If several rows match, the last one read wins; with no row the result is null.
            while (cursor.next()) {
                meetingDate = cursor.getString(1);
            }
        } catch (Exception e) {
            Logger.printException(e);
            meetingDate = null;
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
        return meetingDate;
    }

    /**
     * Loads the job of the current user with the given id, or null if there is none.
     */
    public synchronized JobDetailsModel getCurrentJob(String idJobParam) {
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        JobDetailsModel currentJob = null;
        try {
            // The user id is concatenated from getUser(), not bound, so the query needs a current
            // user; if getUser() throws, the catch logs it and null is returned.
            String str = "SELECT ID_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,CD_STATUT_INTERV,NOM_SITE_INTERV,"
                    + " TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,"
                    + "GPS_POSX_INTERV,GPS_POSY_INTERV,NO_INT_CUST, NOM_EQUIPEMENT_INTERV, ID_CLIENT, "
                    + "ID_SITE, ID_EQUIPEMENT,REF_CUSTOMER, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE"
                    + " FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE"
                    + " T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND ID_INTERVENTION=?"
                    + " AND T_INTERVENTIONS.ID_USER=" + getUser().getId() + "";
            stmt = getConnectionObj().prepareStatement(str);
            stmt.set(1, String.valueOf(idJobParam));
            cursor = (ResultSet) stmt.executeQuery();

            // Only the first matching row is read. Columns 2, 3 and 17 to 19 are selected but not
            // copied into the model.
            if (cursor.next()) {
                currentJob = new JobDetailsModel();
                currentJob.setIdJob(cursor.getString(1));
                currentJob.setJobStatus(cursor.getInt(4));
                currentJob.setSiteName(cursor.getString(5));
                currentJob.setJobType(cursor.getString(6));
                // getInt on ID_MODELE_RAPPORT turns a null into 0, so the model id becomes "0"
                // rather than null.
                currentJob.setIdModel(String.valueOf(cursor.getInt(7)));
                currentJob.setLat(cursor.getString(9));
                currentJob.setLon(cursor.getString(10));
                currentJob.setJobNumber(cursor.getInt(11));
                currentJob.setEquipmentName(cursor.getString(12));
                currentJob.setIdClient(cursor.getInt(13));
                currentJob.setIdSite(cursor.getInt(14));
                currentJob.setIdEquipment(cursor.getInt(15));
                currentJob.setRefCustomer(cursor.getString(16));
                // Column 8 is T_INTERVENTIONS.ID_USER, read last but matching the user bound into
                // the WHERE clause.
                currentJob.setJobUserId(cursor.getInt(8));

            }
        } catch (Exception e) {
            Logger.printException(e);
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
        return currentJob;
    }

    /**
     * Lists the invoices and quotations of the intervention, or null if the query failed.
     */
    public synchronized ArrayList<Invoice_Quotation_Beans> getInvoiceQuotationDetailsList(String idInterv) {
        ArrayList<Invoice_Quotation_Beans> listInvoiceQuotationItems = new ArrayList<Invoice_Quotation_Beans>();
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try {
            // SELECT * makes the column positions below depend on the table's column order; adding
            // or reordering columns in T_FACTURES shifts every getter.
            String str = "SELECT * FROM T_FACTURES WHERE ID_INTERVENTION = ?";
            stmt = getConnectionObj().prepareStatement(str);
            stmt.set(1, String.valueOf(idInterv));
            cursor = (ResultSet) stmt.executeQuery();
            while (cursor.next()) {
                Invoice_Quotation_Beans listInvoiceQuotation = new Invoice_Quotation_Beans();
                // Column 12 is used as the row id, and column 6 is skipped.
                listInvoiceQuotation.setId(cursor.getString(12));
                listInvoiceQuotation.setCustomerId(cursor.getInt(1));
                listInvoiceQuotation.setJobId(cursor.getString(2));
                listInvoiceQuotation.setNumberOfIQ(cursor.getInt(3));
                listInvoiceQuotation.setFlag(cursor.getInt(4));
                listInvoiceQuotation.setDateOfCreation(cursor.getString(5));
                listInvoiceQuotation.setClientId(cursor.getInt(7));
                listInvoiceQuotation.setSiteId(cursor.getInt(8));
                listInvoiceQuotation.setTotalWithoutTax(cursor.getFloat(9));
                listInvoiceQuotation.setTax(cursor.getFloat(10));
                listInvoiceQuotation.setTotalWithTax(cursor.getFloat(11));
                listInvoiceQuotationItems.add(listInvoiceQuotation);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Null, not an empty list, signals a failed query, so callers must tell the two apart;
            // an empty list means no rows.
            listInvoiceQuotationItems = null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                    cursor = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                    stmt = null;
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
        return listInvoiceQuotationItems;
    }

    /**
     * query Parts and Service list
     *
     * @see #_partsListQuery(PartsFilter, boolean)
     */
    public synchronized ArrayList<InventoryItemBeans> _partsList(PartsFilter filter) {
        // On any error the rows read so far are still returned, so a partial list cannot be told
        // apart from a full one.
        ArrayList<InventoryItemBeans> subcategoryList = new ArrayList<InventoryItemBeans>();
        try {
            PreparedStatement stmt = _partsListQuery(filter, false);
            // A null statement from _partsListQuery means there is nothing to query, and an empty
            // list is returned.
            if (stmt == null) return subcategoryList;
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                InventoryItemBeans subCatBeans = new InventoryItemBeans();
                subCatBeans.setIdPiece(rs.getInt(1) + "");
                subCatBeans.setPartsService(rs.getString(2));
                subCatBeans.setCategory(rs.getString(3));
                subCatBeans.setReference(rs.getString(4));
                subCatBeans.setCostOfItem(rs.getDouble(5));
                subCatBeans.setIsSerializable(rs.getInt(6));
                subCatBeans.setIdTaxRate(rs.getInt(7));
                subCatBeans.setNoOfPieces(rs.getInt(8) + "");
                subCatBeans.setIsTracked(rs.getInt(9));
                subCatBeans.setDescription(rs.getString(10));
                subcategoryList.add(subCatBeans);
            }
            // These closes run only when no exception occurs, and unlike the other methods no
            // commit follows.
            rs.close();
            stmt.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subcategoryList;
    }

    /**
     * query Total Count of Parts and Service list
     *
     * @see #_partsListQuery(PartsFilter, boolean)
     */
    public synchronized int _partsListCount(PartsFilter filter) {
        int count = 0;
        try {
            PreparedStatement stmt = _partsListQuery(filter, true);
            if (stmt == null) return count;
            ResultSet rs = stmt.executeQuery();
            // The count query is expected to return exactly one row; if first() finds none, getInt
            // throws and 0 is returned.
            rs.first();
            count = rs.getInt(1);
            rs.close();
            stmt.close();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.printException(e);
        }
        return count;
    }
}
