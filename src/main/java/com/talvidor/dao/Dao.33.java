package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.CommonJobBean;
import com.talvidor.beans.CommonListBean;
import com.talvidor.beans.CurrentJobDataBean;
import com.talvidor.utils.KEYS;
import com.talvidor.utils.Logger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The date pattern strings are passed to date formatting helpers outside this class, which the
 * lint suppression covers.
 */
@SuppressLint("SimpleDateFormat")
public class Dao {

    /**
     * Shared connection used by the getLatLong methods for their final commit. Queries themselves
     * go through getConnectionObj().
     */
    public Connection connDao;

    //date formats
    private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";
    /**
     * The deadline header keeps only the day part, so jobs are grouped by date. For example,
     * "2024-03-05 14:30:00" becomes "2024-03-05".
     */
    private String dedlineHeaderFormat = "yyyy-MM-dd";

    /**
     * Retrieve all the jobs that have a planned start date
     *
     * @return the jobs and their count
     */
    public synchronized CurrentJobDataBean getAllIntervention() {
        ArrayList<CommonListBean> currentJobsBeans = new ArrayList<CommonListBean>();
        int numberOfJob = 0;
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try {
            // Column order here fixes the 1-based indexes read below. Adding, removing or moving a
            // column shifts every later index, so the bean arguments must change with it. Jobs
            // without a planned start date are left out by the last condition.
            String query = "SELECT ID_INTERVENTION," +
                    "DESCR_INTERVENTION," +
                    "PRIORITE_INTERVENTION," +
                    "DT_DEB_PREV," +
                    "DT_FIN_PREV," +
                    "ADR_INTERV_RUE," +
                    "ADR_INTERV_CP," +
                    "ADR_INTERV_VILLE," +
                    "ADR_INTERV_PAYS," +
                    "CD_STATUT_INTERV," +
                    "NOM_CLIENT_INTERV," +
                    "NOM_CONTACT," +
                    "TEL_CONTACT," +
                    "NOM_SITE_INTERV, " +
                    "TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION," +
                    "T_INTERVENTIONS.ID_MODELE_RAPPORT," +
                    "T_INTERVENTIONS.ID_USER," +
                    "GPS_POSX_INTERV," +
                    "GPS_POSY_INTERV," +
                    "ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT," +
                    "NO_INT_CUST, " +
                    "NM_CLIENT_SIGN ," +
                    "NM_TECH_SIGN ," +
                    "NM_FACTURE_SIGN, " +
                    "NOM_EQUIPEMENT_INTERV, " +
                    "ID_CLIENT, " +
                    "ID_SITE, " +
                    "ID_EQUIPEMENT," +
                    "MOBILE_CONTACT," +
                    "DT_MEETING, " +
                    "REF_CUSTOMER, " +
                    "ID_INTERVENTION_MERE, " +
                    "DT_DEB_REAL ," +
                    "DT_FIN_REAL, " +
                    "DT_CREATE " +
                    "FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION " +
                    "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND DT_DEB_PREV IS NOT NULL";
            // All rows are read into memory; there is no paging or limit.
            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            // Move the cursor to the first row of the result set
            String headerDate = null;
            // An empty result gives an empty list with a count of 0, not null.
            while (cursor.next()) {

                //deadline header date of the job
                try {
                    // On a parse failure headerDate keeps the value from the previous row, or null
                    // for the first row, because it is declared outside the loop.
                    headerDate = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);
                } catch (ParseException e) {
                    Logger.printException(e);
                }

                // Arguments follow the CommonJobBean constructor order, not the column order.
                // Columns 19 and 18 are passed in that order, and column 34 to 35 are set
                // afterwards instead of passed. Text columns are read as bytes and run through
                // encodeString; numeric ones use getInt.
                CommonJobBean currentJobsBean = new CommonJobBean(
                        encodeString(cursor.getBytes(1)),
                        encodeString(cursor.getBytes(2)),
                        cursor.getInt(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        encodeString(cursor.getBytes(6)),
                        encodeString(cursor.getBytes(7)),
                        encodeString(cursor.getBytes(8)),
                        encodeString(cursor.getBytes(9)),
                        cursor.getInt(10),
                        encodeString(cursor.getBytes(11)),
                        encodeString(cursor.getBytes(12)),
                        encodeString(cursor.getBytes(13)),
                        encodeString(cursor.getBytes(14)),
                        encodeString(cursor.getBytes(15)),
                        cursor.getInt(16),
                        cursor.getInt(17),
                        cursor.getString(19),
                        cursor.getString(18),
                        cursor.getString(20),
                        cursor.getString(21),
                        cursor.getInt(22),
                        cursor.getString(23),
                        cursor.getString(24),
                        cursor.getString(25),
                        encodeString(cursor.getBytes(26)),
                        cursor.getInt(27),
                        cursor.getInt(28),
                        cursor.getInt(29),
                        encodeString(cursor.getBytes(30)),
                        cursor.getString(31),
                        cursor.getString(32),
                        cursor.getString(33),
                        headerDate,
                        cursor.getString(36)
                );
                // Actual start and end dates are not constructor parameters, so they are set after
                // construction.
                currentJobsBean.setDt_deb_real(cursor.getString(34));
                currentJobsBean.setDt_fin_real(cursor.getString(35));

                // The count is kept alongside the list and always equals its size.
                numberOfJob++;
                currentJobsBeans.add(currentJobsBean);
                Logger.output("Dao", "addr_interv_ville" + encodeString(cursor.getBytes(8)));
            }
            // Closing happens only on the success path. After an exception, cursor and statement
            // are left open.
            cursor.close();
            stmt.close();
        } catch (Exception exc) {
            // Any failure is logged and swallowed. The caller gets whatever rows were read before
            // the failure, possibly none, so an error cannot be told apart from an empty table.
            Logger.printException(exc);
        }

        // Never returns null.
        CurrentJobDataBean currentJobDataBean = new CurrentJobDataBean(currentJobsBeans, numberOfJob);
        return currentJobDataBean;
    }


    /**
     * Get the jobs with GPS coordinates, ordered by their distance from the given position
     *
     * @return the jobs and their count
     */
    public synchronized CurrentJobDataBean getAllInterventionNearBy(String gpsX, String gpsY) {
        // Same row mapping as getAllIntervention, but ordered by distance from the given point.
        ArrayList<CommonListBean> currentJobsBeans = new ArrayList<CommonListBean>();
        int numberOfJob = 0;
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try {
            // Rows need usable coordinates: both non-null, not blank after LTRIM, and not the
            // literal text "null" in any case. Otherwise CAST to decimal in the ORDER BY would
            // fail for stored placeholder strings. The constant 6366 is the earth radius in km
            // used by the haversine formula. Two points one degree of latitude apart give 6366 * 2
            // * ASIN(SIN(0.5°)), about 111 km. Since the value is only used for ORDER BY, the
            // radius affects no row order, only the scale.
            String query = "SELECT ID_INTERVENTION,"
                    + "DESCR_INTERVENTION,"
                    + "PRIORITE_INTERVENTION,"
                    + "DT_DEB_PREV,"
                    + "DT_FIN_PREV,"
                    + "ADR_INTERV_RUE,"
                    + "ADR_INTERV_CP,"
                    + "ADR_INTERV_VILLE,"
                    + "ADR_INTERV_PAYS,"
                    + "CD_STATUT_INTERV,"
                    + "NOM_CLIENT_INTERV,"
                    + "NOM_CONTACT,"
                    + "TEL_CONTACT,"
                    + "NOM_SITE_INTERV, "
                    + "TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,"
                    + "T_INTERVENTIONS.ID_MODELE_RAPPORT,"
                    + "T_INTERVENTIONS.ID_USER,"
                    + "GPS_POSX_INTERV,"
                    + "GPS_POSY_INTERV,"
                    + "ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,"
                    + "NO_INT_CUST, "
                    + "NM_CLIENT_SIGN ,"
                    + "NM_TECH_SIGN ,"
                    + "NM_FACTURE_SIGN, "
                    + "NOM_EQUIPEMENT_INTERV, "
                    + "ID_CLIENT, "
                    + "ID_SITE, "
                    + "ID_EQUIPEMENT,"
                    + "MOBILE_CONTACT,"
                    + "DT_MEETING, "
                    + "REF_CUSTOMER, "
                    + "ID_INTERVENTION_MERE, "
                    + "DT_DEB_REAL ,"
                    + "DT_FIN_REAL, "
                    + "DT_CREATE "
                    + "FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION "
                    + "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
                    + "AND GPS_POSX_INTERV IS NOT NULL AND GPS_POSY_INTERV IS NOT NULL "
                    + "AND LTRIM(GPS_POSX_INTERV) != '' AND LTRIM(GPS_POSY_INTERV) != '' "
                    + "AND LOWER(GPS_POSX_INTERV) != 'null' AND LOWER(GPS_POSY_INTERV) != 'null' "
                    + "AND DT_DEB_PREV IS NOT NULL "

                    // great-circle (haversine) distance in km
                    + "ORDER BY 6366 * 2 * ASIN(SQRT("
                    + "POWER((SIN((RADIANS(CAST(GPS_POSY_INTERV AS decimal)) - RADIANS(CAST(? AS decimal))) / 2)), 2) "
                    + "+ "
                    + "COS(RADIANS(CAST(GPS_POSY_INTERV AS decimal))) * COS(RADIANS(CAST(? AS decimal))) "
                    + "* "
                    + "(POWER(SIN(((RADIANS(CAST(GPS_POSX_INTERV AS decimal)) - RADIANS(CAST(? AS decimal))) / 2)), 2))"
                    + "))";

            // The three ? placeholders appear in the ORDER BY in the order they are set below.
            // Their positions must match the order they are set in.
            stmt = getConnectionObj().prepareStatement(query);
            stmt.set(1, gpsX);
            stmt.set(2, gpsX);
            stmt.set(3, gpsY);
            // The coordinate strings are cast to decimal by the database. A non-numeric argument
            // makes the query throw, which yields an empty result through the catch below.
            cursor = stmt.executeQuery();
            // Move the cursor to the first row of the result set
            String headerDate = null;
            while (cursor.next()) {

                //deadline header date of the job
                try {
                    headerDate = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);
                } catch (ParseException e) {
                    Logger.printException(e);
                }

                CommonJobBean currentJobsBean = new CommonJobBean(
                        encodeString(cursor.getBytes(1)),
                        encodeString(cursor.getBytes(2)),
                        cursor.getInt(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        encodeString(cursor.getBytes(6)),
                        encodeString(cursor.getBytes(7)),
                        encodeString(cursor.getBytes(8)),
                        encodeString(cursor.getBytes(9)),
                        cursor.getInt(10),
                        encodeString(cursor.getBytes(11)),
                        encodeString(cursor.getBytes(12)),
                        encodeString(cursor.getBytes(13)),
                        encodeString(cursor.getBytes(14)),
                        encodeString(cursor.getBytes(15)),
                        cursor.getInt(16),
                        cursor.getInt(17),
                        cursor.getString(19),
                        cursor.getString(18),
                        cursor.getString(20),
                        cursor.getString(21),
                        cursor.getInt(22),
                        cursor.getString(23),
                        cursor.getString(24),
                        cursor.getString(25),
                        encodeString(cursor.getBytes(26)),
                        cursor.getInt(27),
                        cursor.getInt(28),
                        cursor.getInt(29),
                        encodeString(cursor.getBytes(30)),
                        cursor.getString(31),
                        cursor.getString(32),
                        cursor.getString(33), headerDate, cursor.getString(36)
                );
                currentJobsBean.setDt_deb_real(cursor.getString(34));
                currentJobsBean.setDt_fin_real(cursor.getString(35));

                numberOfJob++;
                currentJobsBeans.add(currentJobsBean);
            }
            cursor.close();
            stmt.close();
        } catch (Exception exc) {
            Logger.printException(exc);
        }
        CurrentJobDataBean currentJobDataBean = new CurrentJobDataBean(currentJobsBeans, numberOfJob);
        return currentJobDataBean;
    }

    /******
     *
     * get the lat and long of the first job with the given job number
     */
    public synchronized HashMap<String, String> getLatLongAllJobs(String jobNumber) {

        // Empty map when nothing matches or the query fails. Callers must check for missing keys
        // rather than null.
        HashMap<String, String> hmLatLong = new HashMap<>();
        // The job number is matched against both the customer reference and the customer job
        // number. When several rows match, only the first returned is used, with no ORDER BY to
        // fix which one.
        String sql_string = "SELECT GPS_POSX_INTERV,GPS_POSY_INTERV FROM T_INTERVENTIONS " +
                "WHERE ((REF_CUSTOMER=?) OR (NO_INT_CUST=?))";

        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try {
            stmt = getConnectionObj().prepareStatement(sql_string);
            stmt.set(1, jobNumber);
            stmt.set(2, jobNumber);
            cursor = stmt.executeQuery();
            // Move the cursor to the first row of the result set

            if (cursor.next()) {

                // GPS_POSX_INTERV is stored under the longitude key and GPS_POSY_INTERV under the
                // latitude key. Values may be null or empty strings as stored; no filtering is
                // done here.
                hmLatLong.put(KEYS.CurrentJobs.LON, cursor.getString(1));
                hmLatLong.put(KEYS.CurrentJobs.LAT, cursor.getString(2));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // Each close is tried separately so a failure closing the cursor still lets the
            // statement close and the commit run.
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

            // The commit runs even after a failed query, ending whatever transaction is open on
            // the shared connection.
            try {
                connDao.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // At most two entries, longitude and latitude.
        return hmLatLong;
    }

    /******
     *
     * get the lat and long of the first upcoming job with the given job number
     */
    public synchronized HashMap<String, String> getLatLongUpcomingJobs(String jobNumber) {

        HashMap<String, String> hmLatLong = new HashMap<>();
        // Only jobs planned for a day after today, compared by date part, with a status code below
        // 3 are considered.
        String sql_string = "SELECT GPS_POSX_INTERV,GPS_POSY_INTERV FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION " +
                "WHERE ((REF_CUSTOMER=?) " +
                "OR (NO_INT_CUST=?)) " +
                "AND T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION " +
                "AND date(dt_deb_prev) > CURRENT DATE AND CD_STATUT_INTERV <3";

        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try {
            stmt = getConnectionObj().prepareStatement(sql_string);
            stmt.set(1, jobNumber);
            stmt.set(2, jobNumber);
            cursor = stmt.executeQuery();
            // Move the cursor to the first row of the result set

            if (cursor.next()) {

                hmLatLong.put(KEYS.CurrentJobs.LON, cursor.getString(1));
                hmLatLong.put(KEYS.CurrentJobs.LAT, cursor.getString(2));
            }

        } catch (Exception e) {
            e.printStackTrace();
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

        return hmLatLong;
    }

    /******
     *
     * get the lat and long of the first job with the given job number completed since the given date
     */
    public synchronized HashMap<String, String> getLatLongCompletedJobs(String jobNumber, String lastDate) {

        HashMap<String, String> hmLatLong = new HashMap<>();
        // Status codes 5 and 6 count as completed here. lastDate must be a "yyyy-mm-dd" string,
        // because the comparison is textual against the formatted end date. Since the format is
        // fixed-width and zero-padded, text order matches date order.
        String sql_string = "SELECT GPS_POSX_INTERV,GPS_POSY_INTERV FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION " +
                "WHERE ((REF_CUSTOMER=?) " +
                "OR (NO_INT_CUST=?)) " +
                "AND T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION " +
                "AND (CD_STATUT_INTERV ='5' OR CD_STATUT_INTERV ='6') " +
                "AND " + "dateformat(DT_FIN_REAL,'yyyy-mm-dd') >=?";

        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try {
            stmt = getConnectionObj().prepareStatement(sql_string);
            stmt.set(1, jobNumber);
            stmt.set(2, jobNumber);
            stmt.set(3, lastDate);
            cursor = stmt.executeQuery();
            // Move the cursor to the first row of the result set

            if (cursor.next()) {

                hmLatLong.put(KEYS.CurrentJobs.LON, cursor.getString(1));
                hmLatLong.put(KEYS.CurrentJobs.LAT, cursor.getString(2));
            }

        } catch (Exception e) {
            e.printStackTrace();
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

        return hmLatLong;
    }

    /******
     *
     * get the lat and long of the first job with the given job number completed on the given date
     */
    public synchronized HashMap<String, String> getLatLongCompletedJobsByDate(String jobNumber, String lastDate) {

        HashMap<String, String> hmLatLong = new HashMap<>();
        // Only status code 5 is accepted, unlike getLatLongCompletedJobs. lastDate must match the
        // formatted day exactly, for example "2024-03-05".
        String sql_string = "SELECT GPS_POSX_INTERV,GPS_POSY_INTERV FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION " +
                "WHERE ((REF_CUSTOMER=?) " +
                "OR (NO_INT_CUST=?)) " +
                "AND T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION " +
                "AND CD_STATUT_INTERV ='5' " +
                "AND " + "dateformat(DT_FIN_REAL,'yyyy-mm-dd')=?";

        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try {
            stmt = getConnectionObj().prepareStatement(sql_string);
            stmt.set(1, jobNumber);
            stmt.set(2, jobNumber);
            stmt.set(3, lastDate);
            cursor = stmt.executeQuery();
            // Move the cursor to the first row of the result set

            if (cursor.next()) {

                hmLatLong.put(KEYS.CurrentJobs.LON, cursor.getString(1));
                hmLatLong.put(KEYS.CurrentJobs.LAT, cursor.getString(2));
            }

        } catch (Exception e) {
            e.printStackTrace();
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

        return hmLatLong;
    }

}
