package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.sap.ultralitejni17.SyncObserver;
import com.sap.ultralitejni17.SyncResult;
import com.talvidor.beans.Categorie;
import com.talvidor.beans.CommonJobBean;
import com.talvidor.beans.CommonListBean;
import com.talvidor.beans.CurrentJobArrayListBean;
import com.talvidor.utils.DialogUtils;
import com.talvidor.utils.Logger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class Dao {

    private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";

    private String dedlineHeaderFormat = "yyyy-MM-dd";
    private Boolean firstSynch = false;

    /**
     * Returns one page of up to 20 part categories, optionally filtered by two LIKE substrings.
     * scrollIndex is not used. On any error, the rows read so far are returned, and the cursor and
     * statement are left open.
     */
    public synchronized ArrayList<Categorie> getAllCategoryPartsWithSearch(int level, String nom, int scrollIndex, int offset, String searchText) {
        ArrayList<Categorie> cats = new ArrayList<Categorie>();
        ArrayList<String> catNameList = new ArrayList<String>();
        // No space follows the offset, so for offset 40 the text reads "START AT
        // 40cat.ID_CATEGORIE_PIECE". The offset is concatenated into the query text; only the name
        // filters are bound as parameters.
        String query = "SELECT DISTINCT TOP 20 START AT " + offset + "cat.ID_CATEGORIE_PIECE,  cat.NM_CATEGORIE_PIECE ";
        query += "FROM TREF_CATEGORIE_PIECE cat where cat.DT_SUPPR is NULL ";
        if (!TextUtils.isEmpty(nom)) {
            query += "AND cat.NM_CATEGORIE_PIECE LIKE ? ";
        }
        if (!TextUtils.isEmpty(searchText)) {
            query += "AND cat.NM_CATEGORIE_PIECE LIKE ? ";
        }
        query += " ORDER BY NM_CATEGORIE_PIECE ";
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try {
            stmt = getConnectionObj().prepareStatement(query);
            int paramIndex = 1;
            if (!TextUtils.isEmpty(nom)) {
                // Parameters must be bound in the same order their placeholders were appended
                // above, or the two filters swap.
                stmt.set(paramIndex++, "%" + nom + "%");
            }
            if (!TextUtils.isEmpty(searchText)) {
                stmt.set(paramIndex++, "%" + searchText + "%");
            }
            cursor = stmt.executeQuery();
            while (cursor.next()) {
                String nm = encodeString(cursor.getBytes(2));
                String[] temp;
                temp = nm.split("\\|");
                // A name split on "|" into exactly level + 1 parts is a leaf at this level and
                // keeps its real id. A longer name yields a grouping entry with id 0, added once
                // per name. For example, at level 1, "A|B" gives a leaf "B", while "A|B|C" gives
                // the group "B".
                if (temp.length - (level + 1) == 0) {
                    int idCat = cursor.getInt(1);
                    Categorie map = new Categorie(idCat, temp[level], temp.length, level + 1);
                    // This check relies on Categorie's equals. Groups are deduplicated by name
                    // through catNameList instead, because all of them share id 0.
                    if (!cats.contains(map))
                        cats.add(map);
                } else {
                    // Id 0 marks a category that has deeper levels rather than a selectable leaf.
                    int idCat = 0;
                    Categorie map = new Categorie(idCat, temp[level], temp.length, level + 1);
                    if (!catNameList.contains(map.getNomcat())) {
                        catNameList.add(map.getNomcat());
                        cats.add(map);
                        Logger.log("Dao", "SUB_CATEGORY item name is =====>" + temp[level]);
                    }
                }
            }
            cursor.close();
            stmt.close();
        } catch (Exception exc) {
            Logger.printException(exc);
        }
        return cats;
    }


    /**
     * Counts distinct categories that have at least one undeleted part with stock tracking
     * enabled. Returns 0 on any error. Unlike the listing query, resources here are closed in
     * finally.
     */
    public synchronized int getAllCategoryCountWithSearch(String nom, String searchText) {
        int count = 0;
        String query = "";
        query = "SELECT Count (DISTINCT p.ID_CATEGORIE_PIECE)  FROM TREF_PIECES p INNER JOIN TREF_CATEGORIE_PIECE cat ON  cat.ID_CATEGORIE_PIECE=p.ID_CATEGORIE_PIECE  WHERE p.DT_SUPPR is NULL AND p.FL_TRACK_STOCK = 1 ";
        if (!TextUtils.isEmpty(nom)) {
            query += "AND cat.NM_CATEGORIE_PIECE LIKE ? ";
        }
        if (!TextUtils.isEmpty(searchText)) {
            query += "AND cat.NM_CATEGORIE_PIECE LIKE ? ";
        }
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            preparedStatement = getConnectionObj().prepareStatement(query);
            int paramIndex = 1;
            if (!TextUtils.isEmpty(nom)) {
                preparedStatement.set(paramIndex++, "%" + nom + "%");
            }
            if (!TextUtils.isEmpty(searchText)) {
                preparedStatement.set(paramIndex++, "%" + searchText + "%");
            }
            resultSet = preparedStatement.executeQuery();
            // The count query always yields exactly one row, so the cursor is moved to it before
            // reading.
            resultSet.first();
            count = resultSet.getInt(1);

        } catch (Exception exc) {
            Logger.printException(exc);
            count = 0;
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
        }
        return count;
    }


    /**
     * Same paging and level-splitting as getAllCategoryPartsWithSearch, but limited to categories
     * that have undeleted, stock-tracked parts, so it matches getAllCategoryCountWithSearch. cnt
     * is counted but not returned.
     */
    public synchronized ArrayList<Categorie> getAllCategoryWithSearch(int level, String nom, int scrollIndex, int categoryOffset, String searchText) {
        ArrayList<Categorie> cats = new ArrayList<Categorie>();
        ArrayList<String> catNameList = new ArrayList<String>();
        int cnt = 0;
        String query = "SELECT DISTINCT TOP 20 START AT " + categoryOffset + "cat.ID_CATEGORIE_PIECE,  cat.NM_CATEGORIE_PIECE ";
        query += " FROM TREF_PIECES p INNER JOIN TREF_CATEGORIE_PIECE cat ON  cat.ID_CATEGORIE_PIECE=p.ID_CATEGORIE_PIECE  WHERE p.DT_SUPPR is NULL AND p.FL_TRACK_STOCK = 1 ";
        if (!TextUtils.isEmpty(nom)) {
            query += "AND cat.NM_CATEGORIE_PIECE LIKE ? ";
        }
        if (!TextUtils.isEmpty(searchText)) {
            query += "AND cat.NM_CATEGORIE_PIECE LIKE ? ";
        }
        query += " ORDER BY NM_CATEGORIE_PIECE ";
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try {
            stmt = getConnectionObj().prepareStatement(query);
            int paramIndex = 1;
            if (!TextUtils.isEmpty(nom)) {
                stmt.set(paramIndex++, "%" + nom + "%");
            }
            if (!TextUtils.isEmpty(searchText)) {
                stmt.set(paramIndex++, "%" + searchText + "%");
            }
            cursor = stmt.executeQuery();
            while (cursor.next()) {
                cnt++;
                String nm = encodeString(cursor.getBytes(2));
                String[] temp;
                temp = nm.split("\\|");
                if (temp.length - (level + 1) == 0) {
                    int idCat = cursor.getInt(1);
                    Categorie map = new Categorie(idCat, temp[level], temp.length, level + 1);
                    Logger.log("Dao", "CATEGORY NAME IS IF ===>" + temp[level]);

                    if (!cats.contains(map))
                        cats.add(map);
                } else {
                    int idCat = 0;
                    Categorie map = new Categorie(idCat, temp[level], temp.length, level + 1);
                    if (!catNameList.contains(map.getNomcat())) {
                        catNameList.add(map.getNomcat());
                        cats.add(map);
                        Logger.log("Dao", "CATEGORY NAME IS ELSE ===>" + temp[level]);
                    }
                }
            }
            cursor.close();
            stmt.close();
        } catch (Exception exc) {
            Logger.printException(exc);
        }
        return cats;
    }

    /**
     * Maps sync callbacks onto the two-bar progress dialog. It is only active while
     * DialogUtils.showProgress is set.
     */
    class MyObserver implements SyncObserver {
        // Progress state kept between sync callbacks
        float last_progress;
        int second_progress = 0;

        public boolean syncProgress(int state, SyncResult result) {
            if (DialogUtils.showProgress) {
                float progress;
                int totalTable = result.getTotalTableCount();
                int tableSync = result.getSyncedTableCount();

                // On a first sync, the bar stays at 1% until state 13 is reached, then tracks the
                // tables synced. Otherwise, the tables synced fill the first half, and reaching
                // state 13 adds 50. For example, 3 of 6 tables gives 25, or 75 once the state is
                // at least 13.
                if (firstSynch) {
                    if (state >= 13) {
                        // totalTable is an int promoted to double here, so a count of 0 gives
                        // Infinity or NaN rather than an exception.
                        progress = (float) (tableSync * 100.0 / totalTable);
                    } else {
                        progress = 1.0f;
                    }
                } else {
                    progress = (float) (tableSync * 50.0 / totalTable);
                    if (state >= 13)
                        progress += 50;
                }

                // When progress stalls, the secondary bar creeps up by one per callback so the
                // dialog still moves. It snaps back to the main value once it reaches 100.
                if (last_progress != progress) {
                    second_progress = (int) progress;
                } else {
                    second_progress++;
                    if (second_progress >= 100) {
                        second_progress = (int) progress;
                    }
                }
                last_progress = progress;

                DialogUtils.updateProgress((int) progress, second_progress);
                // The observer always returns false, whether or not the dialog is shown.
                return false;
            }
            return false;
        }

        public MyObserver() {
        }
    }


    /**
     * Stores statut in NO_INT_FACTURE_DEVIS for the invoice with this remote id. Returns true even
     * when no row matches.
     */
    public synchronized boolean updateFacturesInvoice(String invoiceQuotationId, int statut) {
        boolean result = false;
        PreparedStatement ps = null;
        Logger.log("Dao", "VALUE INVOICE IS NO_INT_FACTURE_DEVIS DAO BEFORE====>" + statut);

        try {
            ps = getConnectionObj().prepareStatement("UPDATE T_FACTURES SET NO_INT_FACTURE_DEVIS = ? WHERE ID_REMOTE = ?");
            ps.set(1, statut);
            ps.set(2, invoiceQuotationId);
            ps.execute();
            ps.close();
            result = true;
        } catch (Exception exc) {
            Logger.printException(exc);
            result = false;
        }
        return result;

    }

    /**
     * If several rows share the id, the last one read wins. Returns 0 when none match or on error.
     */
    public synchronized int getInvoiceNoFactures(String invoiceQuotationId) {
        int result = 0;
        PreparedStatement preparedStatement = null;
        ResultSet cursor = null;

        try {
            String query = "SELECT NO_INT_FACTURE_DEVIS FROM  T_FACTURES WHERE ID_REMOTE = ?";
            preparedStatement = getConnectionObj().prepareStatement(query);
            preparedStatement.set(1, invoiceQuotationId);
            cursor = preparedStatement.executeQuery();

            while (cursor.next()) {
                result = cursor.getInt(1);
                Logger.log("Dao", "VALUE INVOICE IS NO_INT_FACTURE_DEVIS DAO AFTER====>" + cursor.getInt(1));
            }
            cursor.close();
            preparedStatement.close();
        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }

        return result;
    }


    /**
     * Builds the day's list from three queries run in turn: open jobs (status 1 or 2) whose
     * planned span covers the date, jobs with status 4 whose time entry finished that day, and
     * jobs with an open time entry. Each query has its own try block, so one failing does not drop
     * the others. A job matching more than one query appears more than once, and numberOfJob
     * counts activities not at all.
     */
    public synchronized CurrentJobArrayListBean getTodaysJobs(Date date, int userId, int sortingOption) {
        Logger.log("Dao", "Calling the fetch current job query===>" + date);
        ArrayList<CommonListBean> currentJobs = new ArrayList<CommonListBean>();
        ArrayList<CommonListBean> actList = new ArrayList<CommonListBean>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String currentDate = sdf.format(date);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(currentDateFormat, Locale.US);
        String dateOfToday = simpleDateFormat.format(date);
        int numberOfJob = 0;

        PreparedStatement stmt = null;
        ResultSet cursor = null;

        String query = getTodayJobColumn();
        try {
            query += "FROM T_INTERVENTIONS " +
                    " INNER JOIN TREF_TYPE_INTERVENTION " +
                    "ON TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION=T_INTERVENTIONS.ID_TYPE_INTERVENTION " +
                    "WHERE  T_INTERVENTIONS.DT_SUPPR IS NULL AND ((DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd') <='" + currentDate + "') AND (DATEFORMAT(DT_FIN_PREV,'yyyy-mm-dd') >= '" + currentDate + "')) AND ((CD_STATUT_INTERV=" + 1 + ") OR (CD_STATUT_INTERV=" + 2 + ")) " +
                    "ORDER BY DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd'), CD_STATUT_INTERV, DT_DEB_PREV";

            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            String headerDate = null;
            while (cursor.next()) {
                try {
                    // If parsing fails, headerDate keeps the previous row's value, or null for the
                    // first row. A null header date would make the final sort throw.
                    headerDate = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);
                } catch (ParseException e) {
                    Logger.printException(e);
                }

                // Columns 18 and 19 are passed in swapped order, and 34 and 35 are set afterwards.
                // Keep these indexes aligned with getTodayJobColumn.
                CommonJobBean currentJobsBean = new CommonJobBean(encodeString(cursor.getBytes(1)), encodeString(cursor.getBytes(2)), cursor.getInt(3), cursor.getString(4), cursor.getString(5), encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)), encodeString(cursor.getBytes(8)), encodeString(cursor.getBytes(9)),
                        cursor.getInt(10), encodeString(cursor.getBytes(11)), encodeString(cursor.getBytes(12)), encodeString(cursor.getBytes(13)), encodeString(cursor.getBytes(14)), encodeString(cursor.getBytes(15)),
                        cursor.getInt(16), cursor.getInt(17), cursor.getString(19), cursor.getString(18), cursor.getString(20), cursor.getString(21), cursor.getInt(22), cursor.getString(23), cursor.getString(24), cursor.getString(25),
                        encodeString(cursor.getBytes(26)), cursor.getInt(27), cursor.getInt(28), cursor.getInt(29), encodeString(cursor.getBytes(30)), cursor.getString(31), cursor.getString(32), cursor.getString(33), headerDate, cursor.getString(36));
                currentJobsBean.setDt_deb_real(cursor.getString(34));
                currentJobsBean.setDt_fin_real(cursor.getString(35));
                numberOfJob++;
                currentJobs.add(currentJobsBean);
                Log.e("ArrayCheck", "size>>>>>>>>>>>>>>>>>>>> of 1st call" + currentJobs.size());
            }
            cursor.close();
            stmt.close();
        } catch (Exception exc) {
            Logger.printException(exc);
        }

            try {
                query = getTodayJobColumn();
                query += " FROM T_INTERVENTIONS " +
                        " INNER JOIN TREF_TYPE_INTERVENTION " +
                        "ON TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION=T_INTERVENTIONS.ID_TYPE_INTERVENTION " +
                        " WHERE (CD_STATUT_INTERV=" + 4 + " AND ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (DATEFORMAT(DT_FIN,'yyyy-mm-dd') ='" + currentDate + "')))" +
                        " ORDER BY DT_DEB_PREV";
                stmt = getConnectionObj().prepareStatement(query);
                cursor = stmt.executeQuery();
                String headerDate = null;
                while (cursor.next()) {
                    try {
                        headerDate = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);
                    } catch (ParseException e) {
                        Logger.printException(e);
                    }

                    CommonJobBean currentJobsBean = new CommonJobBean(encodeString(cursor.getBytes(1)), encodeString(cursor.getBytes(2)), cursor.getInt(3), cursor.getString(4), cursor.getString(5), encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)), encodeString(cursor.getBytes(8)), encodeString(cursor.getBytes(9)),
                            cursor.getInt(10), encodeString(cursor.getBytes(11)), encodeString(cursor.getBytes(12)), encodeString(cursor.getBytes(13)), encodeString(cursor.getBytes(14)), encodeString(cursor.getBytes(15)),
                            cursor.getInt(16), cursor.getInt(17), cursor.getString(19), cursor.getString(18), cursor.getString(20), cursor.getString(21), cursor.getInt(22), cursor.getString(23), cursor.getString(24), cursor.getString(25),
                            encodeString(cursor.getBytes(26)), cursor.getInt(27), cursor.getInt(28), cursor.getInt(29), encodeString(cursor.getBytes(30)), cursor.getString(31), cursor.getString(32), cursor.getString(33), headerDate, cursor.getString(36));
                    currentJobsBean.setDt_deb_real(cursor.getString(34));
                    currentJobsBean.setDt_fin_real(cursor.getString(35));
                    numberOfJob++;
                    currentJobs.add(currentJobsBean);
                    Log.e("ArrayCheck", "size>>>>>>>>>>>>>>>>>>>> of 3rd call" + currentJobs.size());
                }
                cursor.close();
                stmt.close();
            } catch (Exception exc) {
                Logger.printException(exc);
            }

        try {
            query = getTodayJobColumn();
            query += " FROM T_INTERVENTIONS " +
                    " INNER JOIN TREF_TYPE_INTERVENTION " +
                    "ON TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION=T_INTERVENTIONS.ID_TYPE_INTERVENTION " +
            " WHERE ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (date(T_TEMPS_INTERV.DT_DEBUT) <= CURRENT DATE) AND date('" + dateOfToday + "')=CURRENT DATE AND T_TEMPS_INTERV.DT_FIN IS NULL)";

            // Jobs in status 3 owned by other users are added only when the requested date is
            // today in the device's time zone. The OR joins the whole IN condition, with no
            // parentheses around it.
            if (sdf.format(new Date()).equals(sdf.format(date))) {
                query += "OR (T_INTERVENTIONS.ID_USER!=" + userId + " AND CD_STATUT_INTERV=" + 3 + ")";
            }
            query += " ORDER BY DT_DEB_PREV";
            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            String headerDate = null;
            while (cursor.next()) {
                try {
                    headerDate = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);
                } catch (ParseException e) {
                    Logger.printException(e);
                }

                CommonJobBean currentJobsBean = new CommonJobBean(encodeString(cursor.getBytes(1)), encodeString(cursor.getBytes(2)), cursor.getInt(3), cursor.getString(4), cursor.getString(5), encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)), encodeString(cursor.getBytes(8)), encodeString(cursor.getBytes(9)),
                        cursor.getInt(10), encodeString(cursor.getBytes(11)), encodeString(cursor.getBytes(12)), encodeString(cursor.getBytes(13)), encodeString(cursor.getBytes(14)), encodeString(cursor.getBytes(15)),
                        cursor.getInt(16), cursor.getInt(17), cursor.getString(19), cursor.getString(18), cursor.getString(20), cursor.getString(21), cursor.getInt(22), cursor.getString(23), cursor.getString(24), cursor.getString(25),
                        encodeString(cursor.getBytes(26)), cursor.getInt(27), cursor.getInt(28), cursor.getInt(29), encodeString(cursor.getBytes(30)), cursor.getString(31), cursor.getString(32), cursor.getString(33), headerDate, cursor.getString(36));
                currentJobsBean.setDt_deb_real(cursor.getString(34));
                currentJobsBean.setDt_fin_real(cursor.getString(35));
                numberOfJob++;
                currentJobs.add(currentJobsBean);
                Log.e("ArrayCheck", "size>>>>>>>>>>>>>>>>>>>> of 4th call" + currentJobs.size());
            }
            cursor.close();
            stmt.close();
        } catch (Exception exc) {
            Logger.printException(exc);
        }
        if (sortingOption == 0) {
            // Activities are merged in only for sortingOption 0.
            actList = getTodaysActivityList(date);
        }


        // sort jobs by planned start, then by job number
        Collections.sort(currentJobs, new Comparator<CommonListBean>() {

            @Override
            public int compare(CommonListBean lhs, CommonListBean rhs) {
                // The pattern uses lowercase "mm", which SimpleDateFormat reads as minutes, not
                // month, so the month part of the date is read as minutes. Any exception while
                // parsing makes compare return 0, so rows whose dates fail to parse are treated as
                // equal.
                String pattern = "yyyy-mm-dd HH:mm:ss";
                SimpleDateFormat formatter = new SimpleDateFormat(pattern);
                CommonJobBean lhs1 = (CommonJobBean) lhs;
                CommonJobBean rhs1 = (CommonJobBean) rhs;

                try {
                    int result = formatter.parse(lhs1.getDt_deb_prev()).compareTo(formatter.parse(rhs1.getDt_deb_prev()));
                    if (result == 0) {
                        return ("" + lhs1.getNo_interv()).compareToIgnoreCase("" + rhs1.getNo_interv());
                    } else {
                        return formatter.parse(lhs1.getDt_deb_prev()).compareTo(formatter.parse(rhs1.getDt_deb_prev()));
                    }
                } catch (Exception exc) {
                    return 0;
                }
            }
        });


        // The single "&" evaluates both sides, so a null actList would throw here. actList is only
        // replaced when sortingOption is 0; otherwise it stays the empty list created at the
        // start.
        if (actList != null & actList.size() > 0) {
            currentJobs.addAll(actList);
        }

        // Collections.sort is stable, so this second sort by header date keeps the earlier
        // start-date and job-number order within each header date. It also places the activities
        // appended above among the jobs of the same day.
        Collections.sort(currentJobs, new Comparator<CommonListBean>() {

            @Override
            public int compare(CommonListBean lhs, CommonListBean rhs) {
                return lhs.getHeaderDate().compareTo(rhs.getHeaderDate());
            }
        });

        CurrentJobArrayListBean currentJobDataBean = new CurrentJobArrayListBean(currentJobs, numberOfJob);

        return currentJobDataBean;

    }

    /**
     * Reads the flag from the first row of TREF_GESTION_ACCES. An empty table or any error returns
     * false.
     */
    public synchronized boolean showGallery() {
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        Boolean galleryOption = false;
        try {
            String query = "SELECT FL_MOB_LIVE_PICTURE_ONLY FROM TREF_GESTION_ACCES ";
            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            cursor.next();
            galleryOption = cursor.getBoolean(1);
            cursor.close();
            stmt.close();
        } catch (Exception exc) {
            Logger.printException(exc);
        }
        return galleryOption;
    }

}
