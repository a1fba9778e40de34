package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.Invoice_Quotation_Items_Beans;
import com.talvidor.beans.UnavailabilityBeans;
import com.talvidor.utils.Logger;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class Dao {
    public Connection connDao;
    PreparedStatement ps;

    /**
     * Returns unavailability types that are not driving, clock or payable entries, sorted by name.
     * On any error the list holds only the rows read before the failure, possibly none, and it is
     * never null.
     */
    public synchronized ArrayList<UnavailabilityBeans> getUnavailabilities() {
        ArrayList<UnavailabilityBeans> unavailabilitiesTypeList = new ArrayList<>();
        PreparedStatement stmt = null;
        ResultSet cursor = null;

        try {
            String getAllUnavailabilityTypes =
                    "SELECT * FROM TREF_TYPE_CONGE WHERE FL_DRIVING = 0 AND FL_CLOCK = 0 AND FL_PAYABLE = 0 ORDER BY NOM_TYPE_CONGE";
            stmt = getConnectionObj().prepareStatement(getAllUnavailabilityTypes);
            cursor = stmt.executeQuery();

            // Columns are read by position from SELECT *, so the mapping depends on the physical
            // column order of TREF_TYPE_CONGE: 1 is the ID, 2 the name, 3 the color code and 5 the
            // customer ID. Adding or reordering table columns shifts these values silently.
            UnavailabilityBeans unavailabilityBeans = null;
            while (cursor.next()) {
                unavailabilityBeans = new UnavailabilityBeans();
                unavailabilityBeans.setCustomerID(cursor.getInt(5));
                unavailabilityBeans.setUnavailabilityColorCode(cursor.getString(3));
                unavailabilityBeans.setUnavailabilityID(cursor.getInt(1));
                unavailabilityBeans.setUnavailabilityName(cursor.getString(2));
                unavailabilitiesTypeList.add(unavailabilityBeans);
            }
        } catch (Exception exc) {
            Logger.printException(exc);
            exc.printStackTrace();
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
            // Runs on every exit path, including after a failed query, so the connection never
            // keeps an open transaction from this read.
            try {
                connDao.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return unavailabilitiesTypeList;
    }

    /**
     * Same as getUnavailabilities but without the FL_PAYABLE filter, so payable types are
     * included. Used when the time tracker is off.
     */
    public synchronized ArrayList<UnavailabilityBeans> getUnavailabilitiesWhenTimeTrackerDisabled() {
        ArrayList<UnavailabilityBeans> unavailabilitiesTypeList = new ArrayList<>();
        PreparedStatement stmt = null;
        ResultSet cursor = null;

        try {
            String getAllUnavailabilityTypes =
                    "SELECT * FROM TREF_TYPE_CONGE WHERE FL_DRIVING = 0 AND FL_CLOCK = 0 ORDER BY NOM_TYPE_CONGE";
            stmt = getConnectionObj().prepareStatement(getAllUnavailabilityTypes);
            cursor = stmt.executeQuery();

            UnavailabilityBeans unavailabilityBeans = null;
            while (cursor.next()) {
                unavailabilityBeans = new UnavailabilityBeans();
                unavailabilityBeans.setCustomerID(cursor.getInt(5));
                unavailabilityBeans.setUnavailabilityColorCode(cursor.getString(3));
                unavailabilityBeans.setUnavailabilityID(cursor.getInt(1));
                unavailabilityBeans.setUnavailabilityName(cursor.getString(2));
                unavailabilitiesTypeList.add(unavailabilityBeans);
            }
        } catch (Exception exc) {
            Logger.printException(exc);
            exc.printStackTrace();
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
        return unavailabilitiesTypeList;
    }

    /**
     * Returns types that are neither unavailabilities, driving nor clock entries, in ascending
     * name order. The rows are mapped into the same bean type as the unavailabilities.
     */
    public synchronized ArrayList<UnavailabilityBeans> getActivities() {
        ArrayList<UnavailabilityBeans> activitiesTypeList = new ArrayList<>();
        PreparedStatement stmt = null;
        ResultSet cursor = null;

        try {
            String getAllUnavailabilityTypes =
                    "SELECT * FROM TREF_TYPE_CONGE WHERE FL_UNAVAILABLE = 0 AND FL_DRIVING = 0 AND FL_CLOCK = 0 ORDER BY NOM_TYPE_CONGE ASC";
            stmt = getConnectionObj().prepareStatement(getAllUnavailabilityTypes);
            cursor = stmt.executeQuery();

            UnavailabilityBeans unavailabilityBeans = null;
            while (cursor.next()) {
                unavailabilityBeans = new UnavailabilityBeans();
                unavailabilityBeans.setCustomerID(cursor.getInt(5));
                unavailabilityBeans.setUnavailabilityColorCode(cursor.getString(3));
                unavailabilityBeans.setUnavailabilityID(cursor.getInt(1));
                unavailabilityBeans.setUnavailabilityName(cursor.getString(2));
                activitiesTypeList.add(unavailabilityBeans);
            }
        } catch (Exception exc) {
            Logger.printException(exc);
            exc.printStackTrace();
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
        return activitiesTypeList;
    }

    /**
     * Sets DT_FIN for the leave row with this ID_REMOTE. It returns true even when no row matched,
     * because the row count is not checked.
     */
    public synchronized boolean updateUnavailabilityEndDate(String id, String endDate) {
        boolean result = false;
        PreparedStatement ps = null;

        try {
            Logger.log("Dao", "UPDATE END TIME ACTIVITY END=====>" + endDate);
            ps = getConnectionObj().prepareStatement("UPDATE T_CONGE SET DT_FIN = ? WHERE ID_REMOTE = ?");
            ps.set(1, endDate);
            ps.set(2, id);
            ps.execute();

            // Runs after the update so that the logged dates reflect the value just written. Its
            // own commit happens before the commit in this method's finally block.
            getActivityDates(id);
            result = true;
        } catch (Exception e) {
            Logger.printException(e);
            result = false;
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
        return result;
    }

    /**
     * Reads back the start and end dates for the ID and adds up getJobSuspendTime over the rows
     * that have an end date. The total is kept only in a local variable, so the effects of this
     * method are the log lines and the commit.
     */
    private void getActivityDates(String id) {
        long jobSTime = 0;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            String query = "SELECT DT_FIN,DT_DEBUT "
                    + " FROM T_CONGE "
                    + " WHERE ID_REMOTE=?";
            preparedStatement = getConnectionObj().prepareStatement(query);
            preparedStatement.set(1, id);
            resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {
                // A per-row try block, so one bad row is logged and skipped and the remaining rows
                // are still processed.
                try {
                    Logger.log("Dao", "UPDATE END TIME ACTIVITY FROM DB START TIME=====>" + resultSet.getString(2));
                    Logger.log("Dao", "UPDATE END TIME ACTIVITY FROM DB END TIME=====>" + resultSet.getString(1));
                    // Rows without an end date are skipped, so getJobSuspendTime always receives a
                    // non-empty first argument.
                    if (!TextUtils.isEmpty(resultSet.getString(1))) {
                        jobSTime = jobSTime + getJobSuspendTime(resultSet.getString(1), resultSet.getString(2));
                    }
                } catch (Exception e) {
                    Logger.printException(e);
                }
            }

        } catch (Exception e) {
            Logger.printException(e);
        } finally {
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (preparedStatement != null) {
                try {
                    preparedStatement.close();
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
     * Overwrites the type, both dates and the notes in one statement. Passing a null endDate
     * writes that null into DT_FIN.
     */
    public synchronized boolean updateUnavailability(String id, int typeID, String fromDate, String notes, String endDate) {
        PreparedStatement ps = null;
        boolean updated = false;
        try {

            ps =
                    getConnectionObj().prepareStatement("UPDATE T_CONGE SET ID_TYPE_CONGE = ?,DT_DEBUT = ?,DT_FIN = ?,NOTES = ? WHERE ID_REMOTE = ?");
            ps.set(1, typeID);
            ps.set(2, fromDate);
            ps.set(3, endDate);
            ps.set(4, notes);
            ps.set(5, id);
            ps.execute();
            updated = true;
        } catch (Exception e) {
            Logger.printException(e);
            updated = false;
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
        return updated;
    }

    /**
     * This method is not synchronized and uses connDao directly instead of getConnectionObj(). On
     * an exception the statement is not closed and no commit runs. It returns false only when an
     * exception is thrown.
     */
    public boolean updateEndDateForUnavailability(String id, String endDate) {
        try {

            PreparedStatement ps = connDao.prepareStatement("UPDATE T_CONGE SET DT_FIN = ? WHERE ID_REMOTE = ?");
            ps.set(1, endDate);
            ps.set(2, id);
            ps.execute();
            ps.close();
            connDao.commit();
        } catch (Exception e) {
            Logger.printException(e);
            return false;
        }
        return true;
    }

    /**
     * Every row with status 3 is read and the last one wins, so if several jobs have that status
     * the result depends on row order. It returns null when there is no match or on any error.
     */
    public synchronized String getStartedJobId() {
        String sql = "SELECT ID_INTERVENTION FROM T_INTERVENTIONS WHERE CD_STATUT_INTERV = 3";
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        String result = null;
        try {
            stmt = getConnectionObj().prepareStatement(sql);
            cursor = stmt.executeQuery();
            while (cursor.next()) {
                // The ID is read as raw bytes and passed through encodeString, not read with
                // getString.
                result = encodeString(cursor.getBytes(1));
            }
        } catch (Exception e) {
            result = null;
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
        return result;
    }

    /**
     * Returns the non-deleted lines of one invoice or quotation, ordered by ORDRE. As above, the
     * fields are mapped by column position in T_LIGNES_FACTURE.
     */
    public synchronized ArrayList<Invoice_Quotation_Items_Beans> getInvoiceQuotationItemValues(String id) {
        ArrayList<Invoice_Quotation_Items_Beans> invoiceQuotationList = new ArrayList<>();
        PreparedStatement stmt = null;
        ResultSet cursor = null;

        try {

            String getInvoiceQuotation =
                    "SELECT * FROM T_LIGNES_FACTURE WHERE ID_REMOTE_FACTURE = ?"
                            + " AND DT_SUPPR IS NULL ORDER BY ORDRE";
            stmt = getConnectionObj().prepareStatement(getInvoiceQuotation);
            stmt.set(1, id);
            cursor = stmt.executeQuery();

            Invoice_Quotation_Items_Beans invoiceQuotationBeans = null;
            while (cursor.next()) {
                invoiceQuotationBeans = new Invoice_Quotation_Items_Beans();
                invoiceQuotationBeans.setItem(cursor.getString(1));
                invoiceQuotationBeans.setDescription(cursor.getString(2));
                invoiceQuotationBeans.setUnitPrice(cursor.getDouble(3));
                invoiceQuotationBeans.setQuantity(cursor.getDouble(4));
                invoiceQuotationBeans.setTax(cursor.getDouble(5));
                invoiceQuotationBeans.setOrder(cursor.getInt(6));
                invoiceQuotationBeans.setDiscount(cursor.getDouble(8));
                invoiceQuotationBeans.setTotal(cursor.getDouble(9));
                invoiceQuotationBeans.setTaxValue(cursor.getDouble(10));
                invoiceQuotationBeans.setTotalWIthTax(cursor.getDouble(11));
                invoiceQuotationBeans.setId(cursor.getString(12));
                invoiceQuotationBeans.setDescriptionItem(cursor.getString(16));
                // Column 14 is the tax rate ID. It is used both to look up the tax name and,
                // turned into a string, as IdTaxRate. getTaxNameById runs for every row while this
                // cursor is still open.
                invoiceQuotationBeans.setTaxName(getTaxNameById(cursor.getInt(14)));
                invoiceQuotationBeans.setPercent(cursor.getBoolean(18));
                invoiceQuotationBeans.setIdTaxRate("" + cursor.getInt(14));
                invoiceQuotationList.add(invoiceQuotationBeans);
            }
        } catch (Exception exc) {
            Logger.printException(exc);
            exc.printStackTrace();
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
        return invoiceQuotationList;
    }

    /**
     * Returns the ID_REMOTE of the first matching row. When a row is found, the early return skips
     * closing the cursor and statement and skips the commit. It returns null when nothing is found
     * or on error.
     */
    public String getFactureId(String idInterv) {
        String sql = "SELECT ID_REMOTE FROM T_FACTURES WHERE ID_INTERVENTION = ?";
        try {
            PreparedStatement stmt = connDao.prepareStatement(sql);
            stmt.set(1, idInterv);
            ResultSet cursor = stmt.executeQuery();
            if (cursor.next()) {
                return encodeString(cursor.getBytes(1));
            }
            cursor.close();
            stmt.close();
            connDao.commit();
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Returns DT_FIN of the last matching row, which is null when no row matches, when the column
     * is empty, or on error.
     */
    public synchronized String getUnavailabilityEndDate(String id) {
        String sql = "SELECT DT_FIN FROM T_CONGE WHERE ID_REMOTE = ?";
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        String result = null;
        try {
            stmt = connDao.prepareStatement(sql);
            stmt.set(1, id);
            cursor = stmt.executeQuery();
            while (cursor.next()) {
                result = cursor.getString(1);
            }
        } catch (Exception e) {
            result = null;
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
        return result;
    }
}
