package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.CommonJobBean;
import com.talvidor.beans.CommonListBean;
import com.talvidor.beans.CurrentJobDataBean;
import com.talvidor.utils.Logger;
import java.text.ParseException;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class Dao {
    public Connection connDao;
    /**
     * Input pattern for DT_DEB_PREV. It is reduced to dedlineHeaderFormat, so a value of the form
     * "yyyy-MM-dd HH:mm:ss" keeps only its "yyyy-MM-dd" part for the header.
     */
    private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";
    private String dedlineHeaderFormat = "yyyy-MM-dd";

    /*
     * This method retrieves all Intervention detail
     */
    public synchronized CurrentJobDataBean getAllInterventionNew() {
        CurrentJobDataBean currentJobDataBean = null;
        ArrayList<CommonListBean> currentJobsBeans = new ArrayList<CommonListBean>();
        CommonJobBean currentJobsBean;
        int numberOfJob = 0;
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try {
            StringBuilder query = new StringBuilder();
            query.append("SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,");
            query.append("CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,");
            query.append("T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,");
            query.append("ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE,");
            query.append(" ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE,");
            query.append(" T_INTERVENTIONS.FL_POOL,T_INTERVENTIONS.DT_PREF,ID_JOB_WINDOW FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION");
            query.append(" WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND");
            query.append(" CD_STATUT_INTERV = 0 AND T_INTERVENTIONS.FL_POOL=1");

            stmt = getConnectionObj().prepareStatement(query.toString());
            cursor = (ResultSet) stmt.executeQuery();
            String headerDate = " ";

            while (cursor.next()) {
                // headerDate is not reset per row. When DT_DEB_PREV is null, empty or fails to
                // parse, the bean gets the previous row's header date, or " " for the first row.
                try {
                    // converting date in default pattern and keeping in header
                    // text
                    if (cursor.getString(4) != null
                            && cursor.getString(4).length() > 0)
                        headerDate = getHeaderDateWithRequiredPattern(
                                cursor.getString(4), currentDateFormat,
                                dedlineHeaderFormat);
                } catch (ParseException e) {
                    Logger.printException(e);
                }
                // Column indexes are 1-based and tied to the SELECT order above, so adding or
                // moving a selected column shifts every index after it. Column 19
                // (GPS_POSY_INTERV) is passed before column 18 (GPS_POSX_INTERV); swapping them
                // changes which coordinate lands in each constructor slot.
                currentJobsBean = new CommonJobBean(
                        encodeString(cursor.getBytes(1)),
                        encodeString(cursor.getBytes(2)), cursor.getInt(3),
                        cursor.getString(4), cursor.getString(5),
                        encodeString(cursor.getBytes(6)),
                        encodeString(cursor.getBytes(7)),
                        encodeString(cursor.getBytes(8)),
                        encodeString(cursor.getBytes(9)), cursor.getInt(10),
                        encodeString(cursor.getBytes(11)),
                        encodeString(cursor.getBytes(12)),
                        encodeString(cursor.getBytes(13)),
                        encodeString(cursor.getBytes(14)),
                        encodeString(cursor.getBytes(15)), cursor.getInt(16),
                        cursor.getInt(17), cursor.getString(19),
                        cursor.getString(18), cursor.getString(20),
                        cursor.getString(21), cursor.getInt(22),
                        cursor.getString(23), cursor.getString(24),
                        cursor.getString(25), encodeString(cursor
                        .getBytes(26)), cursor.getInt(27), cursor.getInt(28),
                        cursor.getInt(29), encodeString(cursor.getBytes(30)),
                        cursor.getString(31),
                        cursor.getString(32), // REF_CUSTOMER
                        cursor.getString(33), headerDate, cursor.getString(36));

                // Columns 34 and 35 (DT_DEB_REAL, DT_FIN_REAL) go through setters rather than the
                // constructor, and column 36 (DT_CREATE) is the constructor's last argument.
                currentJobsBean.setDt_deb_real(cursor.getString(34));
                currentJobsBean.setDt_fin_real(cursor.getString(35));
                // numberOfJob always equals the number of beans added to the list, because both
                // change once per row.
                numberOfJob++;

                // setting flpoolJob
                currentJobsBean.setJobPool(cursor.getBoolean(37));
                // The query only selects rows with FL_POOL=1, so this branch runs for every row;
                // DT_PREF and ID_JOB_WINDOW stay unset on beans whose pool flag reads false.
                if (cursor.getBoolean(37)) {
                    // DT_PREF
                    currentJobsBean.setDatePref(cursor.getString(38));
                    // ID_JOB_WINDOW
                    currentJobsBean.setIdJobWindow(cursor.getInt(39));
                }
                currentJobsBeans.add(currentJobsBean);
            }
            cursor.close();
            stmt.close();
        } catch (Exception exc) {
            Logger.printException(exc);
        }

        // A CurrentJobDataBean is always returned, never null. After a failure it holds whatever
        // rows were read before the exception, and the count matches those rows.
        currentJobDataBean = new CurrentJobDataBean(currentJobsBeans,
                numberOfJob);
        return currentJobDataBean;
    }

    /**
     * @name getAllInterventionJobPool
     * @description This method retrieves all Intervention detail for JobPool
     * sorted by job reference.
     */
    public synchronized CurrentJobDataBean getAllInterventionJobPool() {
        CurrentJobDataBean currentJobDataBean = null;
        ArrayList<CommonListBean> currentJobsBeans = new ArrayList<CommonListBean>();
        CommonJobBean currentJobsBean;
        int numberOfJob = 0;
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try {
            StringBuilder query = new StringBuilder();
            query.append("SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,");
            query.append("CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,");
            query.append("T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,");
            query.append("ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE,");
            query.append(" ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE,");
            query.append(" T_INTERVENTIONS.FL_POOL,T_INTERVENTIONS.DT_PREF,ID_JOB_WINDOW FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION");
            query.append(" WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND");
            // This is the same query as getAllInterventionNew plus ORDER BY NO_INT_CUST, so both
            // methods must keep identical column lists for the shared index mapping to stay valid.
            query.append(" CD_STATUT_INTERV = 0 AND T_INTERVENTIONS.FL_POOL=1 ORDER BY NO_INT_CUST ASC");


            stmt = getConnectionObj().prepareStatement(query.toString());
            cursor = (ResultSet) stmt.executeQuery();
            String headerDate = " ";

            while (cursor.next()) {
                try {
                    // As in getAllInterventionNew, headerDate carries over from the previous row
                    // when this date is missing or unparsable.
                    if (cursor.getString(4) != null && cursor.getString(4).length() > 0)
                        headerDate = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);
                } catch (ParseException e) {
                    Logger.printException(e);
                }
                currentJobsBean = new CommonJobBean(encodeString(cursor.getBytes(1)), encodeString(cursor.getBytes(2)),
                        cursor.getInt(3), cursor.getString(4), cursor.getString(5), encodeString(cursor.getBytes(6)),
                        encodeString(cursor.getBytes(7)), encodeString(cursor.getBytes(8)), encodeString(cursor.getBytes(9)),
                        cursor.getInt(10), encodeString(cursor.getBytes(11)), encodeString(cursor.getBytes(12)),
                        encodeString(cursor.getBytes(13)), encodeString(cursor.getBytes(14)), encodeString(cursor.getBytes(15)),
                        cursor.getInt(16), cursor.getInt(17), cursor.getString(19), cursor.getString(18),
                        cursor.getString(20), cursor.getString(21), cursor.getInt(22), cursor.getString(23),
                        cursor.getString(24), cursor.getString(25), encodeString(cursor.getBytes(26)),
                        cursor.getInt(27), cursor.getInt(28), cursor.getInt(29), encodeString(cursor.getBytes(30)),
                        cursor.getString(31), cursor.getString(32), cursor.getString(33), headerDate, cursor.getString(36));

                currentJobsBean.setDt_deb_real(cursor.getString(34));
                currentJobsBean.setDt_fin_real(cursor.getString(35));
                numberOfJob++;
                currentJobsBean.setJobPool(cursor.getBoolean(37));
                if (cursor.getBoolean(37)) {
                    currentJobsBean.setDatePref(cursor.getString(38));
                    currentJobsBean.setIdJobWindow(cursor.getInt(39));
                }
                currentJobsBeans.add(currentJobsBean);
            }
            cursor.close();
            stmt.close();
        } catch (Exception exc) {
            Logger.printException(exc);
        }

        currentJobDataBean = new CurrentJobDataBean(currentJobsBeans, numberOfJob);
        return currentJobDataBean;
    }


    /**
     * @return String
     * @name startTimeJobWindow()
     * @description This method provide job window start time using job window id
     */
    public synchronized String startTimeJobWindow(int idjobwindow) {
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        String requiredStartTime = " ";
        String result = " ";
        try {
            // idjobwindow is an int, so only digits are concatenated into the quoted literal.
            String query = "SELECT TIME_START FROM T_JOB_WINDOWS WHERE ID_JOB_WINDOW = '" + idjobwindow + "'";
            stmt = getConnectionObj().prepareStatement(query);
            cursor = (ResultSet) stmt.executeQuery();
            // If several rows match, the last non-empty TIME_START wins. No row, or only null or
            // empty values, leaves the result as " ".
            while (cursor.next()) {
                if (cursor.getString(1) != null && cursor.getString(1).length() > 0) {
                    result = cursor.getString(1);
                    try {
                        // Converts 24-hour to 12-hour time, e.g. "14:30:00" becomes "02:30 PM" in
                        // an English locale. On a parse failure the raw stored value is returned
                        // instead.
                        requiredStartTime = getDateWithRequiredpatternForCalander(result, "HH:mm:ss", "hh:mm a");
                    } catch (ParseException e) {
                        e.printStackTrace();
                        requiredStartTime = result;
                    }
                }
            }
        } catch (Exception exc) {
            // Any query failure yields " ", the same value as "no window found", so callers cannot
            // tell the two apart.
            requiredStartTime = " ";
            Logger.printException(exc);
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
            // The commit runs after the read-only query, whether or not it succeeded, and a commit
            // failure is only printed.
            try {
                connDao.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return requiredStartTime;
    }

    /**
     * @return String
     * @name endTimeJobWindow()
     * @description This method provide job window end time using job window id
     */
    public synchronized String endTimeJobWindow(int idjobwindow) {
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        String requiredEndTime = " ";
        String result = " ";
        try {
            String query = "SELECT TIME_END FROM T_JOB_WINDOWS WHERE ID_JOB_WINDOW = '" + idjobwindow + "'";
            stmt = getConnectionObj().prepareStatement(query);
            cursor = (ResultSet) stmt.executeQuery();
            // Same rules as startTimeJobWindow: the last non-empty TIME_END wins, " " means none,
            // and an unparsable value is returned raw.
            while (cursor.next()) {
                if (cursor.getString(1) != null && cursor.getString(1).length() > 0) {
                    result = cursor.getString(1);
                    try {
                        requiredEndTime = getDateWithRequiredpatternForCalander(result, "HH:mm:ss", "hh:mm a");
                    } catch (ParseException e) {
                        e.printStackTrace();
                        requiredEndTime = result;
                    }
                }
            }
        } catch (Exception exc) {
            requiredEndTime = " ";
            Logger.printException(exc);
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
        return requiredEndTime;
    }

    /**
     * @return String
     * @name getDTMEETINGList
     * @description This method return meeting date using intervation id
     */

    public synchronized String getDTMEETINGList(String Interv_ID) {
        String result = null;
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        String query = null;
        try {
            // quotes in the id are doubled so it stays a single SQL literal
            query = "SELECT DT_MEETING FROM T_INTERVENTIONS WHERE ID_INTERVENTION='"
                    + String.valueOf(Interv_ID).replace("'", "''") + "'";
            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            // If several rows match, the last DT_MEETING wins. No matching row returns null, as
            // does any failure at 299.
            while (cursor.next()) {
                result = cursor.getString(1);
            }
        } catch (Exception exc) {
            result = null;
            Logger.printException(exc);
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
            // The commit runs even after a failed read, and its own failure is only printed.
            try {
                connDao.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
