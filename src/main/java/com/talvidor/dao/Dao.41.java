package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.JobDetailsModel;
import com.talvidor.utils.Logger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Each query method is synchronized so calls that share connDao and its commit run one at a time
 * on this instance.
 */
@SuppressLint("SimpleDateFormat")
public class Dao {

    /**
     * Shared connection; every query method commits on it after reading.
     */
    public Connection connDao;
    private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";


    /**
     * will return the total clocked in time
     *
     * @param filterDate day to sum up, as yyyy-MM-dd
     * @return the clocked in time in milliseconds
     */
    public synchronized long getTotalClockIn(String filterDate) {

        String query;
        ResultSet cursor = null;
        PreparedStatement stmt = null;
        long clock_value = 0L;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date mCurrentDate1 = new Date();
        // Captured once before the loop, so every open interval is measured against the same
        // instant.
        String currentDate1 = sdf1.format(mCurrentDate1);
        Date mCurrentDate = new Date();
        String currentDate = sdf.format(mCurrentDate);
        query = "SELECT T_CONGE.DT_DEBUT, T_CONGE.DT_FIN FROM T_CONGE,TREF_TYPE_CONGE" + " WHERE"
                + " T_CONGE.ID_TYPE_CONGE=TREF_TYPE_CONGE.ID_TYPE_CONGE AND"
                + " TREF_TYPE_CONGE.FL_CLOCK = 1" + " AND(DATEFORMAT(T_CONGE.DT_DEBUT,'yyyy-mm-dd') = ?)";
        try {
            stmt = getConnectionObj().prepareStatement(query);
            // filterDate is compared with the start formatted as yyyy-mm-dd, so it must use that
            // exact layout; an interval crossing midnight is counted whole on its start day.
            stmt.set(1, filterDate);
            cursor = stmt.executeQuery();
            while (cursor.next()) {
                String to = cursor.getString(2);
                if (!TextUtils.isEmpty(to)) {
                    clock_value = clock_value + getClockDiffTime(cursor.getString(2), cursor.getString(1));
                } else {
                    // still clocked in: count up to now
                    clock_value = clock_value + getClockDiffTime(currentDate1, cursor.getString(1));
                }

            }
        } catch (Exception e) {
            // Any failure discards the partial sum and reports 0, not the amount gathered so far.
            clock_value = 0L;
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
            // Commits after a read so the connection does not keep the transaction open; this runs
            // even after a failure.
            try {
                connDao.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return clock_value;
    }

    /*
     * Return time difference in miliseconds
     */
    private synchronized long getClockDiffTime(String dtFin, String dt_debut) {

        long clock = 0;
        long dtFinMiliseconds = 0;
        long dtDebutMiliSeconds = 0;
        // Locale.US keeps the digits ASCII so parsing matches the strings stored in the database
        // regardless of device locale.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        /*
         * End Date in miliseconds
         */
        try {
            java.util.Date d = simpleDateFormat1.parse(dtFin);
            dtFinMiliseconds = d.getTime();

            /*
             * Start Date in miliseconds
             */
            java.util.Date d1 = simpleDateFormat1.parse(dt_debut);
            dtDebutMiliSeconds = d1.getTime();

            /*
             * For loggig purpose only
             */
            String currentDate = simpleDateFormat1.format(dtDebutMiliSeconds);
            String endDate = simpleDateFormat1.format(dtFinMiliseconds);

            Logger.log("Dao", "Clock timeinterval START in DATETIME format  --------> " + currentDate);
            Logger.log("Dao", "Clock timeinterval END in DATETIME format  --------> " + endDate);

            clock = dtFinMiliseconds - dtDebutMiliSeconds;

            // An end before the start counts as zero rather than subtracting from the total.
            if (clock < 0) {
                clock = 0;
            }

        } catch (Exception exception) {
            Logger.printException(exception);
        }
        return clock;
    }

    /**
     * Returns the first job of the current user whose status is 3, or null when there is none or
     * the query fails. The query has no ORDER BY, so when several rows match, which one is
     * returned is not fixed.
     */
    public synchronized JobDetailsModel getCurrentActiveJobs() {

        String query;
        ResultSet cursor = null;
        PreparedStatement stmt = null;
        JobDetailsModel model = null;
        try {
            query = "SELECT ID_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,CD_STATUT_INTERV,NOM_SITE_INTERV, " + "TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV," + "NO_INT_CUST, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,REF_CUSTOMER, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE " + "FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND (CD_STATUT_INTERV="
                    + 3 + "  ) AND T_INTERVENTIONS.ID_USER=" + getUser().getId();

            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            // Only the first row is read. Column indexes are 1-based positions in the SELECT list,
            // so reordering that list silently shifts every field below; columns 2, 3 and 17 to 19
            // are selected but never read.
            if (cursor.next()) {
                model = new JobDetailsModel();
                model.setIdJob(cursor.getString(1));
                model.setJobStatus(cursor.getInt(4));
                model.setSiteName(cursor.getString(5));
                model.setJobType(cursor.getString(6));
                model.setIdModel(String.valueOf(cursor.getInt(7)));
                model.setLat(cursor.getString(9));
                model.setLon(cursor.getString(10));
                model.setJobNumber(cursor.getInt(11));
                model.setEquipmentName(cursor.getString(12));
                model.setIdClient(cursor.getInt(13));
                model.setIdSite(cursor.getInt(14));
                model.setIdEquipment(cursor.getInt(15));
                model.setRefCustomer(cursor.getString(16));
                // The user id comes from column 8, read last but positioned between the report
                // model and the GPS columns.
                model.setJobUserId(cursor.getInt(8));
            }

        } catch (Exception exception) {
            Logger.printException(exception);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            try {
                connDao.commit();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return model;
    }

    /**
     * Return all available Jobs for today
     *
     * @return the first matching job, or null
     */
    public synchronized JobDetailsModel getAllAvailableJobsToday(Date mCurrentDate) {

        String query;
        ResultSet cursor = null;
        PreparedStatement stmt = null;
        JobDetailsModel model = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // Two formats of the same instant: the date only is compared against DATEFORMAT(...,
        // 'yyyy-mm-dd'), the full timestamp is checked against CURRENT DATE in the subquery.
        String currentDate = sdf.format(mCurrentDate);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(currentDateFormat, Locale.US);
        String dateOfToday = simpleDateFormat.format(mCurrentDate);
        try {
            // The trailing ID_USER condition is ANDed with the whole OR group, so every branch is
            // limited to the current user. Branches: planned range covering the day with status 1
            // or 2; a time entry still open; status 4 with a time entry ending on the day; status
            // 3; status 4 started on the day. ORDER BY DT_DEB_PREV makes the first row the
            // earliest planned start.
            query = "SELECT ID_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,CD_STATUT_INTERV,NOM_SITE_INTERV, " + "TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV," + "NO_INT_CUST, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,REF_CUSTOMER, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE " + "FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND" + "(( ((DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd') <='" + currentDate + "') AND (DATEFORMAT(DT_FIN_PREV,'yyyy-mm-dd') >= '" + currentDate + "')) AND ((CD_STATUT_INTERV=" + 1 + ") OR" + " (CD_STATUT_INTERV=" + 2 + ")))" + "OR (ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (date(DT_DEBUT) <= CURRENT DATE) AND date('" + dateOfToday + "')=CURRENT DATE AND DT_FIN IS NULL) AND T_INTERVENTIONS.ID_USER=" + getUser().getId() + ")" + "OR (CD_STATUT_INTERV=" + 4 + " AND ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (DATEFORMAT(DT_FIN,'yyyy-mm-dd') ='" + currentDate + "')))" + "OR (T_INTERVENTIONS.ID_USER!=" + getUser().getId() + " AND CD_STATUT_INTERV=" + 3 + ")" + "OR (T_INTERVENTIONS.ID_USER!=" + getUser().getId() + " AND CD_STATUT_INTERV=" + 4 + " AND DATEFORMAT(DT_DEB_REAL,'yyyy-mm-dd')='" + currentDate + "')) AND T_INTERVENTIONS.ID_USER=" + getUser().getId() + " ORDER BY DT_DEB_PREV";
            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            if (cursor.next()) {

                model = new JobDetailsModel();
                model.setIdJob(cursor.getString(1));
                model.setJobStatus(cursor.getInt(4));
                model.setSiteName(cursor.getString(5));
                model.setJobType(cursor.getString(6));
                model.setIdModel(String.valueOf(cursor.getInt(7)));
                model.setLat(cursor.getString(9));
                model.setLon(cursor.getString(10));
                model.setJobNumber(cursor.getInt(11));
                model.setEquipmentName(cursor.getString(12));
                model.setIdClient(cursor.getInt(13));
                model.setIdSite(cursor.getInt(14));
                model.setIdEquipment(cursor.getInt(15));
                model.setRefCustomer(cursor.getString(16));
                model.setJobUserId(cursor.getInt(8));
            }

        } catch (Exception exception) {
            Logger.printException(exception);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            try {
                connDao.commit();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return model;
    }

    /**
     * Returns the earliest-planned job of the current user whose planned end is before today and
     * whose status is 2 or lower, or null.
     */
    public synchronized JobDetailsModel getDeadlineExceededJobDetails() {


        String query;
        ResultSet cursor = null;
        PreparedStatement stmt = null;
        JobDetailsModel model = null;
        try {
            // The comparison uses date(), so a job due today is not yet counted as exceeded.
            query = "SELECT ID_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,CD_STATUT_INTERV,NOM_SITE_INTERV, " + "TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV," + "NO_INT_CUST, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,REF_CUSTOMER, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE " + "FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION " + "AND (date(DT_FIN_PREV )< CURRENT DATE) AND CD_STATUT_INTERV<=" + 2 + " AND T_INTERVENTIONS.ID_USER=" + getUser().getId() + " ORDER BY DT_DEB_PREV";

            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            if (cursor.next()) {
                model = new JobDetailsModel();
                model.setIdJob(cursor.getString(1));
                model.setJobStatus(cursor.getInt(4));
                model.setSiteName(cursor.getString(5));
                model.setJobType(cursor.getString(6));
                model.setIdModel(String.valueOf(cursor.getInt(7)));
                model.setLat(cursor.getString(9));
                model.setLon(cursor.getString(10));
                model.setJobNumber(cursor.getInt(11));
                model.setEquipmentName(cursor.getString(12));
                model.setIdClient(cursor.getInt(13));
                model.setIdSite(cursor.getInt(14));
                model.setIdEquipment(cursor.getInt(15));
                model.setRefCustomer(cursor.getString(16));
                model.setJobUserId(cursor.getInt(8));
            }

        } catch (Exception exception) {
            Logger.printException(exception);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            try {
                connDao.commit();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return model;
    }

    /**
     * Returns the earliest-planned job of the current user planned to start after today with
     * status below 3, or null.
     */
    public synchronized JobDetailsModel getToComeJobDetails() {

        String query;
        ResultSet cursor = null;
        PreparedStatement stmt = null;
        JobDetailsModel model = null;
        try {

            // date() drops the time, so jobs planned for later today are excluded; they belong to
            // the today query instead.
            query = "SELECT ID_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,CD_STATUT_INTERV,NOM_SITE_INTERV, " + "TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV," + "NO_INT_CUST, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,REF_CUSTOMER, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE " + "FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND " + "T_INTERVENTIONS.ID_USER=" + getUser().getId() + " AND date(dt_deb_prev) > CURRENT DATE " + "AND CD_STATUT_INTERV <" + 3 + " ORDER BY DT_DEB_PREV";


            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            if (cursor.next()) {

                model = new JobDetailsModel();
                model.setIdJob(cursor.getString(1));
                model.setJobStatus(cursor.getInt(4));
                model.setSiteName(cursor.getString(5));
                model.setJobType(cursor.getString(6));
                model.setIdModel(String.valueOf(cursor.getInt(7)));
                model.setLat(cursor.getString(9));
                model.setLon(cursor.getString(10));
                model.setJobNumber(cursor.getInt(11));
                model.setEquipmentName(cursor.getString(12));
                model.setIdClient(cursor.getInt(13));
                model.setIdSite(cursor.getInt(14));
                model.setIdEquipment(cursor.getInt(15));
                model.setRefCustomer(cursor.getString(16));
                model.setJobUserId(cursor.getInt(8));
            }

        } catch (Exception exception) {
            Logger.printException(exception);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            try {
                connDao.commit();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return model;
    }

}
