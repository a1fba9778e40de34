package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.CommonJobBean;
import com.talvidor.beans.ReportsJobBean;
import com.talvidor.utils.Logger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

@SuppressLint("SimpleDateFormat")
public class Dao {

    /**
     * Every query method commits on this field but prepares its statements through
     * getConnectionObj(). The two must refer to the same connection for the commit to apply.
     */
    public Connection connDao;
    /**
     * This is the pattern used to parse DT_DEB_PREV. dedlineHeaderFormat is the output pattern for
     * the per-row header date, for example "2020-01-05 08:30:00" becomes "2020-01-05".
     */
    private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";
    private String dedlineHeaderFormat = "yyyy-MM-dd";

    /**
     * Get all completed jobs finished on or after the given date.
     *
     * @param lastDate earliest end date, formatted as yyyy-MM-dd
     * @return the completed jobs
     */
    public synchronized Vector<ReportsJobBean> getAllInterventionCompletedNew(String lastDate) {
        Vector<ReportsJobBean> tmp = new Vector<ReportsJobBean>();
        PreparedStatement stmt = null;
        ResultSet cursor = null;

        try {

            String query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,"
                    + "DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,"
                    + "ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,"
                    + "NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,"
                    + "T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER," +
                    "GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT," +
                    "NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, "
                    + "ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT, DT_MEETING, REF_CUSTOMER, "
                    + "ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL "
                    + "FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION "
                    + "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
                    + "AND (CD_STATUT_INTERV ='5' OR CD_STATUT_INTERV ='6')"
                    + " AND dateformat(DT_FIN_REAL,'yyyy-mm-dd') >= ?";

            stmt = getConnectionObj().prepareStatement(query);
            stmt.set(1, lastDate);
            cursor = stmt.executeQuery();
            ReportsJobBean reportsJobBean;
            String headerDate = null;

            while (cursor.next()) {
                try {
                    // If parsing fails, headerDate keeps the previous row's value, or null on the
                    // first row. The row is still added.
                    headerDate = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat,
                            dedlineHeaderFormat);
                } catch (ParseException e) {
                    Logger.printException(e);
                }
                reportsJobBean = new ReportsJobBean(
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
                        headerDate);
                        // DT_DEB_REAL and DT_FIN_REAL, columns 34 and 35, have no constructor
                        // parameters, so they are set after the bean is built.
                        reportsJobBean.setDt_deb_real(cursor.getString(34));
                        reportsJobBean.setDt_fin_real(cursor.getString(35));
                tmp.add(reportsJobBean);

            }
        } catch (Exception exc) {
            // Any failure ends the loop and returns the rows gathered so far, which may be none.
            // Callers cannot tell a failure from an empty result.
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
                // The commit runs even after a failed query, and a commit failure is only printed.
                // The method still returns whatever rows were collected.
                connDao.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tmp;
    }

    /**
     * Same query and column mapping as getAllInterventionCompletedNew, but it fills CommonJobBean
     * through setters. lastDate must be in yyyy-MM-dd form, and the result is empty on error.
     */
    public synchronized Vector<CommonJobBean> getAllInterventionCompletedNewNew(String lastDate) {
        Vector<CommonJobBean> tmp = new Vector<CommonJobBean>();
        PreparedStatement stmt = null;
        ResultSet cursor = null;

        try {

            String query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,"
                    + "DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,"
                    + "ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,"
                    + "NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,"
                    + "T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER," +
                    "GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT," +
                    "NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, "
                    + "ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT, DT_MEETING, REF_CUSTOMER, "
                    + "ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL "
                    + "FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION "
                    + "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
                    + "AND (CD_STATUT_INTERV ='5' OR CD_STATUT_INTERV ='6')"
                    + " AND dateformat(DT_FIN_REAL,'yyyy-mm-dd') >= ?";

            stmt = getConnectionObj().prepareStatement(query);
            stmt.set(1, lastDate);
            cursor = stmt.executeQuery();
            CommonJobBean model;
            String headerDate = null;

            while (cursor.next()) {
                try {
                    // If parsing fails, headerDate keeps the previous row's value, or null on the
                    // first row. The row is still added.
                    headerDate = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat,
                            dedlineHeaderFormat);
                } catch (ParseException e) {
                    Logger.printException(e);
                }
                model = new CommonJobBean();
                model.setId(encodeString(cursor.getBytes(1)));
                model.setDesc(encodeString(cursor.getBytes(2)));
                model.setPriorite(cursor.getInt(3));
                model.setDt_deb_prev(cursor.getString(4));
                model.setDt_fin_prev(cursor.getString(5));
                model.setAdr_interv_rue(encodeString(cursor.getBytes(6)));
                model.setAdr_interv_cp(encodeString(cursor.getBytes(7)));
                model.setAdr_interv_ville(encodeString(cursor.getBytes(8)));
                model.setAdr_interv_pays(encodeString(cursor.getBytes(9)));
                model.setCd_status_interv(cursor.getInt(10));
                model.setNom_client_interv(encodeString(cursor.getBytes(11)));
                model.setNom_contact(encodeString(cursor.getBytes(12)));
                model.setTel_contact(encodeString(cursor.getBytes(13)));
                model.setNom_site_interv(encodeString(cursor.getBytes(14)));
                model.setType_Interv(encodeString(cursor.getBytes(15)));
                model.setId_model_rapport(cursor.getInt(16));
                model.setIdUser(cursor.getInt(17));
                // Column 19 goes to setLat and column 18 to setLon, so GPS_POSY_INTERV becomes the
                // latitude and GPS_POSX_INTERV the longitude. The ReportsJobBean constructors get
                // the same swapped order.
                model.setLat(cursor.getString(19));
                model.setLon(cursor.getString(18));
                model.setAdr_interv_globale(cursor.getString(20));
                model.setAdr_interv_complement(cursor.getString(21));
                model.setNo_interv(cursor.getInt(22));
                model.setNom_client_sign(cursor.getString(23));
                model.setNom_tech_sign(cursor.getString(24));
                model.setNom_facture_sign(cursor.getString(25));
                model.setNom_equipement(encodeString(cursor.getBytes(26)));
                model.setIdClient(cursor.getInt(27));
                model.setIdSite(cursor.getInt(28));
                model.setIdEquipement(cursor.getInt(29));
                model.setMobileContact(encodeString(cursor.getBytes(30)));
                model.setDt_meeting(cursor.getString(31));
                model.setRef_customer(cursor.getString(32));
                model.setId_interv_mere(cursor.getString(33));
                model.setHeaderDate(headerDate);
                // DtCreated is set to an empty string, since the query selects no creation date.
                model.setDtCreated("");

                model.setDt_deb_real(cursor.getString(34));
                model.setDt_fin_real(cursor.getString(35));
                tmp.add(model);

            }
        } catch (Exception exc) {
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
        return tmp;
    }

    /**
     * Counts the jobs completed during the last 30 days and logs the count.
     */
    private synchronized void checkReportAll() throws Exception {
        String date = null;
        String prevDate = null;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The window runs from 30 days before today through today, both as yyyy-MM-dd strings in
        // Locale.US, so digits stay ASCII.
        calendar.add(Calendar.DATE, -30);
        prevDate = (String) dateFormat.format((calendar.getTime()));
        Logger.log("Dao", "REPORT_TEST  prevDate----->" + prevDate);
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTime(new Date());
        date = (String) dateFormat.format(calendarNow.getTime());
        Logger.log("Dao", "REPORT_TEST  date----->" + date);
        int reportCount = 0;
        PreparedStatement preparedStatement = null;
        ResultSet cursor = null;

        try {

            // The dates are built in code above in a fixed format, which is why they are
            // concatenated into the SQL text rather than bound as parameters.
            String query = "SELECT * FROM T_INTERVENTIONS WHERE (CD_STATUT_INTERV = 5 OR CD_STATUT_INTERV = 6) AND ((DATEFORMAT(DT_FIN_REAL,'yyyy-MM-dd') >='" + prevDate + "') AND (DATEFORMAT(DT_FIN_REAL,'yyyy-MM-dd') <='" + date + "'))";
            preparedStatement = getConnectionObj().prepareStatement(query);
            cursor = preparedStatement.executeQuery();

            while (cursor.next()) {
                reportCount++;
                // This logs once per matching row, in addition to the final total logged below.
                Logger.log("Dao", "REPORT_TEST  reportCount----->" + reportCount);
            }
        } catch (Exception exc) {
            Logger.printException(exc);
            // On error the count is reset to 0, so the final log shows 0 instead of a partial
            // count.
            reportCount = 0;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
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
        Logger.log("Dao", "REPORT_TEST  reportCount----->" + reportCount);
    }

    /**
     * Get all completed jobs finished on or after the given date that have GPS
     * coordinates, ordered by their distance to the given position.
     *
     * @param lastDate earliest end date, formatted as yyyy-MM-dd
     * @param gpsX     reference coordinate compared with GPS_POSY_INTERV
     * @param gpsY     reference coordinate compared with GPS_POSX_INTERV
     * @return the completed jobs, nearest first
     */
    public synchronized Vector<ReportsJobBean> getCompletedJobsNearBy(String lastDate, String gpsX, String gpsY) {
        Vector<ReportsJobBean> tmp = new Vector<ReportsJobBean>();
        PreparedStatement stmt = null;
        ResultSet cursor = null;

        try {

            String query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,"
                    + "DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,"
                    + "ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,"
                    + "NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,"
                    + "T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER," +
                    "GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT," +
                    "NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, "
                    + "ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT, DT_MEETING, REF_CUSTOMER, "
                    + "ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL "
                    + "FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION "
                    + "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
                    + "AND (CD_STATUT_INTERV ='5' OR CD_STATUT_INTERV ='6')"
                    + " AND dateformat(DT_FIN_REAL,'yyyy-mm-dd') >= ?"
                    + " AND GPS_POSX_INTERV IS NOT NULL AND GPS_POSY_INTERV IS NOT NULL AND LTRIM(GPS_POSX_INTERV) != '' AND LTRIM(GPS_POSY_INTERV) != '' AND LOWER(GPS_POSX_INTERV) != 'null' AND LOWER(GPS_POSY_INTERV) != 'null'"
                    + " ORDER BY 6366 * 2 * ASIN(SQRT(POWER((SIN((RADIANS(CAST(GPS_POSY_INTERV AS decimal)) - RADIANS(CAST("
                    + "?"
                    + " AS decimal))) / 2)), 2) + COS(RADIANS(CAST(GPS_POSY_INTERV AS decimal))) * COS(RADIANS(CAST("
                    + "?"
                    + " AS decimal))) * (POWER(SIN(((RADIANS(CAST(GPS_POSX_INTERV AS decimal)) - RADIANS(CAST("
                    + "?" + " AS decimal))) / 2)), 2))))";
            stmt = getConnectionObj().prepareStatement(query);
            stmt.set(1, lastDate);
            // Parameters 2 and 3 both take gpsX: the ORDER BY uses the first reference coordinate
            // twice, once in the sine-squared difference term and once inside COS, and gpsY only
            // once, in the difference against GPS_POSX_INTERV. Keep this 1-2-2-3 pattern if the
            // formula is edited.
            stmt.set(2, gpsX);
            stmt.set(3, gpsX);
            stmt.set(4, gpsY);
            cursor = stmt.executeQuery();
            ReportsJobBean reportsJobBean;
            String headerDate = null;
            while (cursor.next()) {
                try {
                    // If parsing fails, headerDate keeps the previous row's value, or null on the
                    // first row. The row is still added.
                    headerDate = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat,
                            dedlineHeaderFormat);
                } catch (ParseException e) {
                    Logger.printException(e);
                }
                reportsJobBean = new ReportsJobBean(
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
                        cursor.getInt(16), cursor.getInt(17),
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
                        headerDate
                );
                reportsJobBean.setDt_deb_real(cursor.getString(34));
                reportsJobBean.setDt_fin_real(cursor.getString(35));
                tmp.add(reportsJobBean);

            }
        } catch (Exception exc) {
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
        return tmp;
    }

}
