package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.util.Log;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.CommonJobBean;
import com.talvidor.beans.CommonListBean;
import com.talvidor.beans.Conge;
import com.talvidor.beans.CurrentJobArrayListBean;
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


    /**
     * Builds the list for one day: jobs from four queries, then leaves unless jobCountALone is
     * true, then the day's activities when sortingOption is 0, all sorted by start date. Any
     * failure in a query is logged and the rows gathered so far are still returned.
     */
    public synchronized CurrentJobArrayListBean getCurrentJobValues(Date date,
                                                                    int userId,
                                                                    boolean jobCountALone,
                                                                    int sortingOption) {
        ArrayList<CommonListBean> currentJobsBeans = new ArrayList<CommonListBean>();
        ArrayList<CommonListBean> activityList = new ArrayList<CommonListBean>();
        // Counts only job rows from the four job queries; leaves and activities are added to the
        // list but not to this count, so numberOfJob can be smaller than the list size.
        int numberOfJob = 0;
        // The day is formatted as yyyy-MM-dd with Locale.US so it compares as text with
        // DATEFORMAT(...,'yyyy-mm-dd') in the queries; for example a date on 5 March 2024 becomes
        // '2024-03-05'.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String currentDate = sdf.format(date);
        SimpleDateFormat df = new SimpleDateFormat(currentDateFormat,
                Locale.US);
        String query = "";
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try {
            // First query: undeleted jobs whose planned start is on or before the day and planned
            // end on or after it, with status at most 2, so the job's planned span covers the day.
            query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,"
                    + "PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,"
                    + "ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,"
                    + "ADR_INTERV_PAYS,CD_STATUT_INTERV,"
                    + "NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, "
                    + "TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION"
                    + ",T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,"
                    + "GPS_POSX_INTERV,GPS_POSY_INTERV,"
                    + "ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,"
                    + "NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, "
                    + "NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, "
                    + "ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,"
                    + "DT_FIN_REAL, "
                    + "DT_CREATE "
                    + "FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION "
                    + " WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION"
                    + " AND T_INTERVENTIONS.DT_SUPPR IS NULL"
                    + " AND ((DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd') <='"
                    + currentDate
                    + "')"
                    + "AND CD_STATUT_INTERV <= 2) AND ((DATEFORMAT(DT_FIN_PREV,'yyyy-mm-dd') >= '"
                    + currentDate + "') " + "AND CD_STATUT_INTERV <= 2) ";
            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            // headerDate carries over between rows, so when parsing fails the row keeps the
            // previous row's header date, or null on the first row.
            String headerDate = null;

            while (cursor.next()) {

                try {

                    // Column 4 is DT_DEB_PREV; the header is that planned start reduced to
                    // yyyy-MM-dd.
                    headerDate = getHeaderDateWithRequiredPattern(
                            cursor.getString(4), currentDateFormat,
                            dedlineHeaderFormat);
                } catch (ParseException e) {

                    Logger.printException(e);
                }

                // Column order must match the SELECT list. Columns 18 and 19 (GPS_POSX_INTERV,
                // GPS_POSY_INTERV) are passed as 19 then 18, and column 36 (DT_CREATE) follows
                // headerDate. Columns 34 and 35 are set through setters below. Adding or moving a
                // column in any of the four queries requires the same change in all four
                // constructor calls.
                CommonJobBean currentJobsBean = new CommonJobBean(
                        encodeString(cursor.getBytes(1)),
                        encodeString(cursor.getBytes(2)),
                        cursor.getInt(3), cursor.getString(4),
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
                        cursor.getInt(16), cursor.getInt(17),
                        cursor.getString(19), cursor.getString(18),
                        cursor.getString(20), cursor.getString(21),
                        cursor.getInt(22), cursor.getString(23),
                        cursor.getString(24), cursor.getString(25),
                        encodeString(cursor.getBytes(26)),
                        cursor.getInt(27), cursor.getInt(28),
                        cursor.getInt(29),
                        encodeString(cursor.getBytes(30)),
                        cursor.getString(31), cursor.getString(32),
                        cursor.getString(33), headerDate,
                        cursor.getString(36));
                currentJobsBean.setDt_deb_real(cursor.getString(34));
                currentJobsBean.setDt_fin_real(cursor.getString(35));
                ++numberOfJob;
                currentJobsBeans.add(currentJobsBean);
                Log.e("ArrayCheck", "size>>>>>>>>>>>>>>>>>>>> of 1st call" + currentJobsBeans.size());
            }
            cursor.close();
            stmt.close();

            // Second query: jobs of users other than userId with status 4 whose actual start is on
            // the day. Unlike the first query it does not filter on DT_SUPPR.
            query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,"
                    + "PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,"
                    + "ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,"
                    + "ADR_INTERV_PAYS,CD_STATUT_INTERV,"
                    + "NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, "
                    + "TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION"
                    + ",T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,"
                    + "GPS_POSX_INTERV,GPS_POSY_INTERV,"
                    + "ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,"
                    + "NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, "
                    + "NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, "
                    + "ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,"
                    + "DT_FIN_REAL, "
                    + "DT_CREATE "
                    + " FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION "
                    + " WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
                    + " AND ID_USER!=" + userId
                    + " AND CD_STATUT_INTERV="
                    + 4
                    + " AND (DATEFORMAT(DT_DEB_REAL,'yyyy-mm-dd')='"
                    + currentDate + "')";
            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            while (cursor.next()) {

                try {

                    headerDate = getHeaderDateWithRequiredPattern(
                            cursor.getString(4), currentDateFormat,
                            dedlineHeaderFormat);
                } catch (ParseException e) {

                    Logger.printException(e);
                }

                CommonJobBean currentJobsBean = new CommonJobBean(
                        encodeString(cursor.getBytes(1)),
                        encodeString(cursor.getBytes(2)),
                        cursor.getInt(3), cursor.getString(4),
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
                        cursor.getInt(16), cursor.getInt(17),
                        cursor.getString(19), cursor.getString(18),
                        cursor.getString(20), cursor.getString(21),
                        cursor.getInt(22), cursor.getString(23),
                        cursor.getString(24), cursor.getString(25),
                        encodeString(cursor.getBytes(26)),
                        cursor.getInt(27), cursor.getInt(28),
                        cursor.getInt(29),
                        encodeString(cursor.getBytes(30)),
                        cursor.getString(31), cursor.getString(32),
                        cursor.getString(33), headerDate,
                        cursor.getString(36));
                currentJobsBean.setDt_deb_real(cursor.getString(34));
                currentJobsBean.setDt_fin_real(cursor.getString(35));
                ++numberOfJob;
                currentJobsBeans.add(currentJobsBean);
                Log.e("ArrayCheck", "size>>>>>>>>>>>>>>>>>>>> of 2nd call" + currentJobsBeans.size());
            }
            cursor.close();
            stmt.close();
            // Third query: status-4 jobs with a time entry in T_TEMPS_INTERV ending on the day. A
            // job can also match the second query, and then it is added and counted twice.
            query = "SELECT ID_INTERVENTION,"
                    + "DESCR_INTERVENTION,PRIORITE_INTERVENTION,"
                    + "DT_DEB_PREV,DT_FIN_PREV,"
                    + "ADR_INTERV_RUE,ADR_INTERV_CP,"
                    + "ADR_INTERV_VILLE,"
                    + "ADR_INTERV_PAYS,"
                    + "CD_STATUT_INTERV,"
                    + "NOM_CLIENT_INTERV,"
                    + "NOM_CONTACT,"
                    + "TEL_CONTACT,"
                    + "NOM_SITE_INTERV,"
                    + " TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION"
                    + ",T_INTERVENTIONS.ID_MODELE_RAPPORT,"
                    + "T_INTERVENTIONS.ID_USER,"
                    + "GPS_POSX_INTERV,GPS_POSY_INTERV,"
                    + "ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,"
                    + "NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, "
                    + "NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, "
                    + "ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, "
                    + "DT_CREATE "
                    + "FROM T_INTERVENTIONS,"
                    + "TREF_TYPE_INTERVENTION "
                    + " WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION="
                    + "TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
                    + " AND ID_INTERVENTION IN (SELECT DISTINCT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE ( "
                    + "DATEFORMAT(DT_FIN,'yyyy-mm-dd') ='"
                    + currentDate
                    + "')) "
                    + "AND CD_STATUT_INTERV="
                    + 4;
            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            while (cursor.next()) {

                try {

                    headerDate = getHeaderDateWithRequiredPattern(
                            cursor.getString(4), currentDateFormat,
                            dedlineHeaderFormat);
                } catch (ParseException e) {

                    Logger.printException(e);
                }

                CommonJobBean currentJobsBean = new CommonJobBean(
                        encodeString(cursor.getBytes(1)),
                        encodeString(cursor.getBytes(2)),
                        cursor.getInt(3), cursor.getString(4),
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
                        cursor.getInt(16), cursor.getInt(17),
                        cursor.getString(19), cursor.getString(18),
                        cursor.getString(20), cursor.getString(21),
                        cursor.getInt(22), cursor.getString(23),
                        cursor.getString(24), cursor.getString(25),
                        encodeString(cursor.getBytes(26)),
                        cursor.getInt(27), cursor.getInt(28),
                        cursor.getInt(29),
                        encodeString(cursor.getBytes(30)),
                        cursor.getString(31), cursor.getString(32),
                        cursor.getString(33), headerDate,
                        cursor.getString(36));
                currentJobsBean.setDt_deb_real(cursor.getString(34));
                currentJobsBean.setDt_fin_real(cursor.getString(35));
                ++numberOfJob;
                currentJobsBeans.add(currentJobsBean);
                Log.e("ArrayCheck", "size>>>>>>>>>>>>>>>>>>>> of 3rd call" + currentJobsBeans.size());
            }
            cursor.close();
            stmt.close();
            // Fourth query: jobs with a time entry started on the day that has no end yet, or jobs
            // of userId with status 3. The outer parentheses keep the OR inside the join
            // condition; without them every status-3 job of the user would join with every type
            // row.
            query = "SELECT ID_INTERVENTION,"
                    + "DESCR_INTERVENTION,PRIORITE_INTERVENTION,"
                    + "DT_DEB_PREV,DT_FIN_PREV,"
                    + "ADR_INTERV_RUE,ADR_INTERV_CP,"
                    + "ADR_INTERV_VILLE,"
                    + "ADR_INTERV_PAYS,"
                    + "CD_STATUT_INTERV,"
                    + "NOM_CLIENT_INTERV,"
                    + "NOM_CONTACT,"
                    + "TEL_CONTACT,"
                    + "NOM_SITE_INTERV,"
                    + " TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION"
                    + ",T_INTERVENTIONS.ID_MODELE_RAPPORT,"
                    + "T_INTERVENTIONS.ID_USER,"
                    + "GPS_POSX_INTERV,GPS_POSY_INTERV,"
                    + "ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,"
                    + "NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, "
                    + "NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, "
                    + "ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, "
                    + "DT_CREATE "
                    + "FROM T_INTERVENTIONS,"
                    + "TREF_TYPE_INTERVENTION "
                    + " WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION="
                    + "TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
                    + " AND (ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE ( "
                    + "DATEFORMAT(T_TEMPS_INTERV.DT_DEBUT,'yyyy-mm-dd') ='"
                    + currentDate
                    + "') AND T_TEMPS_INTERV.DT_FIN IS NULL)"
                    + " OR (ID_USER="
                    + userId
                    + " AND CD_STATUT_INTERV="
                    + 3
                    + "))";
            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            while (cursor.next()) {

                try {

                    headerDate = getHeaderDateWithRequiredPattern(
                            cursor.getString(4), currentDateFormat,
                            dedlineHeaderFormat);
                } catch (ParseException e) {

                    Logger.printException(e);
                }

                CommonJobBean currentJobsBean = new CommonJobBean(
                        encodeString(cursor.getBytes(1)),
                        encodeString(cursor.getBytes(2)),
                        cursor.getInt(3), cursor.getString(4),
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
                        cursor.getInt(16), cursor.getInt(17),
                        cursor.getString(19), cursor.getString(18),
                        cursor.getString(20), cursor.getString(21),
                        cursor.getInt(22), cursor.getString(23),
                        cursor.getString(24), cursor.getString(25),
                        encodeString(cursor.getBytes(26)),
                        cursor.getInt(27), cursor.getInt(28),
                        cursor.getInt(29),
                        encodeString(cursor.getBytes(30)),
                        cursor.getString(31), cursor.getString(32),
                        cursor.getString(33), headerDate,
                        cursor.getString(36));
                currentJobsBean.setDt_deb_real(cursor.getString(34));
                currentJobsBean.setDt_fin_real(cursor.getString(35));
                ++numberOfJob;
                currentJobsBeans.add(currentJobsBean);
            }
            cursor.close();
            stmt.close();

            // Leaves are loaded only when jobCountALone is false. They never add to numberOfJob,
            // so the count is the same either way.
            if (!jobCountALone) {
                // Selects undeleted leaves of undeleted, non-clock leave types that start on or
                // before the day; no end-date bound is applied here.
                query = "SELECT ID_REMOTE,TREF_TYPE_CONGE.ID_TYPE_CONGE,DT_DEBUT,DT_FIN,NOTES,NOM_TYPE_CONGE,COULEUR_CONGE,ID_USER,ID_GROUPE,"
                        + "FL_UNAVAILABLE,FL_PAYABLE "
                        + "FROM T_CONGE,TREF_TYPE_CONGE "
                        + "WHERE T_CONGE.ID_TYPE_CONGE=TREF_TYPE_CONGE.ID_TYPE_CONGE AND TREF_TYPE_CONGE.DT_SUPPR IS NULL"
                        + " AND T_CONGE.DT_SUPPR IS NULL AND DATEFORMAT(DT_DEBUT,'yyyy-mm-dd') <='"
                        + currentDate
                        + "' AND TREF_TYPE_CONGE.FL_CLOCK = 0 ";
                stmt = getConnectionObj().prepareStatement(query);
                cursor = stmt.executeQuery();

                while (cursor.next()) {

                    try {

                        // For leaves, column 3 is DT_DEBUT, so the header comes from the leave
                        // start.
                        headerDate = getHeaderDateWithRequiredPattern(
                                cursor.getString(3), currentDateFormat,
                                dedlineHeaderFormat);
                    } catch (ParseException e) {

                        Logger.printException(e);
                    }

                    // ID_USER and ID_GROUPE are read as ints and passed as strings, so a NULL
                    // value becomes "0".
                    Conge conge = new Conge(cursor.getString(1),
                            cursor.getInt(2), cursor.getString(3),
                            cursor.getString(4),
                            encodeString(cursor.getBytes(5)),
                            encodeString(cursor.getBytes(6)),
                            encodeString(cursor.getBytes(7)),
                            headerDate, String.valueOf(cursor.getInt(8)),
                            String.valueOf(cursor.getInt(9)),
                            cursor.getInt(10), cursor.getInt(11));

                    currentJobsBeans.add(conge);

                }
                cursor.close();
                stmt.close();
            }
        } catch (Exception exc) {

            Logger.printException(exc);
        }

        // Activities are merged only for sortingOption 0; for other values activityList stays
        // empty.
        if (sortingOption == 0) {
            activityList = getTodaysActivityList(date);
        }
        // The non-short-circuit & still evaluates activityList.size() when activityList is null;
        // it is never null here, since it starts as an empty list and is otherwise replaced only
        // by getTodaysActivityList.
        if (activityList != null & activityList.size() > 0) {
            currentJobsBeans.addAll(activityList);
        }

        // The comparator parses with "yyyy-MM-dd HH:mm:ss.SSS", so a date string without
        // milliseconds throws ParseException and that pair compares as equal. Because
        // Collections.sort is stable, such rows and rows with a null or empty date keep their
        // query order.
        Collections.sort(currentJobsBeans,
                new Comparator<CommonListBean>() {
                    @Override
                    public int compare(CommonListBean left,
                                       CommonListBean right) {
                        String leftDt = "";
                        String rightDt = "";
                        // The pattern uses the default locale, unlike the Locale.US formats above;
                        // it contains only digits and separators, so parsing does not depend on
                        // locale here.
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
                        // Items that are not job beans are cast to Conge, so every CommonListBean
                        // in this list must be one or the other. getTodaysActivityList must return
                        // items of those two kinds, or the sort throws ClassCastException.
                        if (left.getIsJobBean()) {
                            CommonJobBean leftJB = (CommonJobBean) left;
                            if (leftJB.getDt_deb_prev() != null) {

                                leftDt = leftJB.getDt_deb_prev();
                            }
                        } else {
                            Conge leftC = (Conge) left;
                            if (leftC.getDtDebut() != null) {

                                leftDt = leftC.getDtDebut();
                            }
                        }
                        if (right.getIsJobBean()) {
                            CommonJobBean rightJB = (CommonJobBean) right;
                            if (rightJB.getDt_deb_prev() != null) {

                                rightDt = rightJB.getDt_deb_prev();
                            }
                        } else {
                            Conge rightC = (Conge) right;
                            if (rightC.getDtDebut() != null) {

                                rightDt = rightC.getDtDebut();
                            }
                        }
                        // When either side has no start date the pair is reported equal, which
                        // lets undated items stay where the queries placed them.
                        if (!leftDt.isEmpty() && !rightDt.isEmpty()) {
                            try {
                                return sdf.parse(leftDt).compareTo(
                                        sdf.parse(rightDt));
                            } catch (ParseException e) {

                                e.printStackTrace();
                            }
                        }
                        return 0;
                    }

                });
        // The returned bean pairs the sorted mixed list with the count of job rows only.
        CurrentJobArrayListBean currentJobDataBean = new CurrentJobArrayListBean(
                currentJobsBeans, numberOfJob);

        return currentJobDataBean;
    }

}
