package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.CommonJobBean;
import com.talvidor.beans.CommonListBean;
import com.talvidor.beans.Conge;
import com.talvidor.beans.CurrentJobDataBean;
import com.talvidor.utils.Logger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class Dao {

    /**
     * Commit is called on this field after every read, while statements are prepared on
     * getConnectionObj(); both need to refer to the same open connection.
     */
    public Connection connDao;
    private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";
    private String dedlineHeaderFormat = "yyyy-MM-dd";

    /**
     * Counts the logged-in user's interventions whose deadline has passed.
     *
     * @param id user id whose done interventions are left out of the last count
     * @return number of jobs past their deadline
     */
    public synchronized int getDedlineExceededJobsCountExcludingAuxUser(int id) {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        String query = null;
        int deadlineJobCount = 0;

        // for all intervention except the status >2

        query = "SELECT COUNT(ID_INTERVENTION) FROM "
                + "T_INTERVENTIONS,TREF_TYPE_INTERVENTION "
                + "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
                + "AND (date(DT_FIN_PREV )< CURRENT DATE) "
                + "AND CD_STATUT_INTERV<=2"
                + " AND T_INTERVENTIONS.ID_USER=" + getUser().getId();

        // Each query's result set and statement are closed and the connection committed even when
        // the query throws.
        try {

            preparedStatement = getConnectionObj().prepareStatement(query);
            resultSet = preparedStatement.executeQuery();

            // COUNT always returns exactly one row, so moving to the first row is enough; if the
            // move fails, the exception skips the add.
            resultSet.first();

            deadlineJobCount = deadlineJobCount + resultSet.getInt(1);

        } catch (Exception exc) {
            Logger.printException(exc);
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

        // Done interventions (status 4) count as late when their last time tracking entry ended
        // before today; an intervention with no T_TEMPS_INTERV rows is not counted here.
        query = "SELECT COUNT(ID_INTERVENTION) FROM "
                + "T_INTERVENTIONS,TREF_TYPE_INTERVENTION "
                + "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
                + "AND ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV GROUP BY ID_INTERVENTION HAVING date(MAX(DT_FIN)) < CURRENT DATE) "
                + "AND CD_STATUT_INTERV=4 AND T_INTERVENTIONS.ID_USER="
                + getUser().getId();

        try {

            preparedStatement = getConnectionObj().prepareStatement(query);
            resultSet = preparedStatement.executeQuery();

            resultSet.first();

            deadlineJobCount = deadlineJobCount + resultSet.getInt(1);

        } catch (Exception exc) {
            Logger.printException(exc);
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

        // done interventions started before today; they only count when the
        // given user is not the logged-in one

        PreparedStatement stmt = null;
        ResultSet cursor = null;

        try {

            // The id condition and the logged-in user condition both apply to
            // T_INTERVENTIONS.ID_USER, so this count is nonzero only when id differs from the
            // logged-in user's id.
            query = "SELECT COUNT(ID_INTERVENTION) FROM "
                    + "T_INTERVENTIONS,TREF_TYPE_INTERVENTION "
                    + "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
                    + "AND T_INTERVENTIONS.ID_USER!=" + id
                    + " AND CD_STATUT_INTERV=" + 4
                    + " AND date(DT_DEB_REAL) < CURRENT DATE "
                    + "AND T_INTERVENTIONS.ID_USER=" + getUser().getId();

            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();

            // the same count query runs again for each row of the first result
            try {
                // Each row of the first count result adds the count once more; a COUNT query
                // yields one row, so the value is added once.
                while (cursor.next()) {

                    // Each pass overwrites preparedStatement and resultSet without closing the
                    // previous ones; only the last pair is closed in the finally below.
                    preparedStatement = getConnectionObj().prepareStatement(query);
                    resultSet = preparedStatement.executeQuery();

                    resultSet.first();

                    deadlineJobCount = deadlineJobCount + resultSet.getInt(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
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

        return deadlineJobCount;
    }

    /**
     * Counts the logged-in user's jobs planned after today that are not yet done.
     *
     * @param id - user id (not used by the query)
     * @return the count as a string, or null on error
     */
    public synchronized String getToComeJobCountExcludingAuxUser(int id) {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        String query = null;
        String toComeJobCount = null;

        query = "SELECT COUNT(ID_INTERVENTION) FROM "
                + "T_INTERVENTIONS,TREF_TYPE_INTERVENTION "
                + "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
                + "AND date(dt_deb_prev) > CURRENT DATE AND CD_STATUT_INTERV <3 "
                + "AND T_INTERVENTIONS.ID_USER=" + getUser().getId();

        try {

            preparedStatement = getConnectionObj().prepareStatement(query);
            resultSet = preparedStatement.executeQuery();

            resultSet.first();

            toComeJobCount = resultSet.getString(1);

        } catch (Exception exc) {
            Logger.printException(exc);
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

        return toComeJobCount;
    }

    /**
     * Get list of currentJob beans for the day specified by dateOfToday
     *
     * @param dateOfToday  - date of day to get jobs for
     * @param currentUser - current logged in user id
     * @return the jobs and leaves of that day with the number of jobs
     */
    public synchronized CurrentJobDataBean getCurrentJobsExcludingAuxUser(
            Date dateOfToday, int currentUser) {

        ArrayList<CommonListBean> currentJobsBeans = new ArrayList<CommonListBean>();

        String dateOfTodayDateTimeForm = new SimpleDateFormat(
                currentDateFormat, Locale.US).format(dateOfToday);

        SimpleDateFormat postFormatDateOnly = new SimpleDateFormat("yyyy-MM-dd",
                Locale.US);
        String selectionDateString = postFormatDateOnly.format(dateOfToday);

        int selectedDateJobs = 0;

        // fetch the logged-in user's interventions scheduled on the selected
        // date with status "not started" or "started", plus the cases below

        // check if current date is selected ?
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        String query;
        // The query text is built by concatenation, so selectionDateString,
        // dateOfTodayDateTimeForm, currentUser and the logged-in user id go straight into the SQL;
        // both date strings come from SimpleDateFormat with Locale.US, so their digits stay ASCII
        // whatever the device locale.
        try {
            final String currentDate = postFormatDateOnly
                    .format(new Date());
            // The today branch differs from the other branch only by the clause for other users'
            // status 3 interventions, which are listed with no date condition; any change to the
            // shared clauses has to be made in both branches.
            if (currentDate.equals(selectionDateString)) {
                query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,"
                        + "DT_DEB_PREV,DT_FIN_PREV,"
                        + "ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,"
                        + "CD_STATUT_INTERV,NOM_CLIENT_INTERV,"
                        + "NOM_CONTACT,TEL_CONTACT,"
                        + "NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,"
                        + "T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,"
                        + "GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,"
                        + "NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, "
                        + "ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, "
                        + "DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE FROM "
                        + "T_INTERVENTIONS,TREF_TYPE_INTERVENTION "
                        + "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
                        + "AND"
                        // get "not started" / "started" interventions scheduled
                        // over the selected date
                        + "(( "
                        + "((DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd') <='"
                        + selectionDateString
                        + "') AND (DATEFORMAT(DT_FIN_PREV,'yyyy-mm-dd') >= '"
                        + selectionDateString
                        + "')) AND ((CD_STATUT_INTERV="
                        + 1
                        + ") OR (CD_STATUT_INTERV="
                        + 2
                        + ")))"
                        // interventions of the given user with time tracking
                        // started but not stopped, only when the selected date
                        // is today
                        + "OR (ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM "
                        + "T_TEMPS_INTERV WHERE (date(DT_DEBUT) <= CURRENT DATE) AND date('"
                        + dateOfTodayDateTimeForm
                        + "')=CURRENT DATE AND DT_FIN IS NULL"
                        + ") AND T_INTERVENTIONS.ID_USER="
                        + currentUser
                        + ")"
                        // done interventions whose time tracking ended on the
                        // selected date
                        + "OR (CD_STATUT_INTERV="
                        + 4
                        + " AND "
                        + "ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM "
                        + "T_TEMPS_INTERV WHERE (DATEFORMAT(DT_FIN,'yyyy-mm-dd') ='"
                        + selectionDateString
                        + "')))"
                        // interventions of other users with status 3
                        + "OR (T_INTERVENTIONS.ID_USER!="
                        + currentUser
                        + " "
                        + "AND CD_STATUT_INTERV="
                        + 3
                        + ")"

                        + "OR (T_INTERVENTIONS.ID_USER!="
                        + currentUser
                        + " "
                        + "AND CD_STATUT_INTERV="
                        + 4
                        + " AND "
                        + "DATEFORMAT(DT_DEB_REAL,'yyyy-mm-dd')='"
                        + selectionDateString
                        + "'"
                        + ")) "
                        + "AND T_INTERVENTIONS.ID_USER="
                        + getUser().getId()
                        + " "
                        + "ORDER BY DT_DEB_PREV";

            } else {
                query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,"
                        + "DT_DEB_PREV,DT_FIN_PREV,"
                        + "ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,"
                        + "CD_STATUT_INTERV,NOM_CLIENT_INTERV,"
                        + "NOM_CONTACT,TEL_CONTACT,"
                        + "NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,"
                        + "T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,"
                        + "GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,"
                        + "NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, "
                        + "ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, "
                        + "DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE FROM "
                        + "T_INTERVENTIONS,TREF_TYPE_INTERVENTION "
                        + "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
                        + "AND"
                        // get "not started" / "started" interventions scheduled
                        // over the selected date
                        + "(( "
                        + "((DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd') <='"
                        + selectionDateString
                        + "') AND (DATEFORMAT(DT_FIN_PREV,'yyyy-mm-dd') >= '"
                        + selectionDateString
                        + "')) AND ((CD_STATUT_INTERV="
                        + 1
                        + ") OR (CD_STATUT_INTERV="
                        + 2
                        + ")))"
                        // interventions of the given user with time tracking
                        // started but not stopped, only when the selected date
                        // is today
                        + "OR (ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM "
                        + "T_TEMPS_INTERV WHERE (date(DT_DEBUT) <= CURRENT DATE) AND date('"
                        + dateOfTodayDateTimeForm
                        + "')=CURRENT DATE AND DT_FIN IS NULL"
                        + ") AND T_INTERVENTIONS.ID_USER="
                        + currentUser
                        + ")"
                        // done interventions whose time tracking ended on the
                        // selected date
                        + "OR (CD_STATUT_INTERV="
                        + 4
                        + " AND "
                        + "ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM "
                        + "T_TEMPS_INTERV WHERE (DATEFORMAT(DT_FIN,'yyyy-mm-dd') ='"
                        + selectionDateString
                        + "')))"
                        + "OR (T_INTERVENTIONS.ID_USER!="
                        + currentUser
                        + " "
                        + "AND CD_STATUT_INTERV="
                        + 4
                        + " AND "
                        + "DATEFORMAT(DT_DEB_REAL,'yyyy-mm-dd')='"
                        + selectionDateString
                        + "'"
                        + ")) "
                        + "AND T_INTERVENTIONS.ID_USER="
                        + getUser().getId()
                        + " "
                        + "ORDER BY DT_DEB_PREV";
            }
            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            // on a parse error the previous row's header date is kept
            String dt_deb_prev = null;
            // A row whose DT_DEB_PREV fails to parse reuses the header date of the previous row,
            // or null for the first row; the row itself is still added.
            while (cursor.next()) {
                try {
                    dt_deb_prev = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);
                } catch (ParseException e) {
                    Logger.printException(e);
                }
                // Constructor arguments follow the select list by position: column 19
                // (GPS_POSY_INTERV) is passed before column 18 (GPS_POSX_INTERV), and columns 34
                // and 35 are set through setters below, so adding or moving a selected column
                // shifts every index after it.
                CommonJobBean currentJobsBean = new CommonJobBean(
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
                        cursor.getString(25), encodeString(cursor.getBytes(26)),
                        cursor.getInt(27), cursor.getInt(28),
                        cursor.getInt(29), encodeString(cursor.getBytes(30)),
                        cursor.getString(31), cursor.getString(32),
                        cursor.getString(33), dt_deb_prev, cursor.getString(36)
                );

                currentJobsBean.setDt_deb_real(cursor.getString(34));
                currentJobsBean.setDt_fin_real(cursor.getString(35));

                // Only intervention rows are counted; leaves added below go into the same list but
                // not into this count.
                selectedDateJobs++;

                currentJobsBeans.add(currentJobsBean);
            }
            // If the query or any row throws, these closes are skipped and the partial list built
            // so far is kept.
            cursor.close();
            stmt.close();
        } catch (Exception exc) {
            Logger.printException(exc);
        }

        // check db for any leaves starting on or before the selected date
        // prepare query string

        try {
            // Leaves are filtered only by start date on or before the selected date, with no end
            // date or user condition, so every earlier leave that is not deleted and not a clock
            // or driving type is returned.
            query = "SELECT ID_REMOTE,"
                    + "TREF_TYPE_CONGE.ID_TYPE_CONGE,DT_DEBUT,DT_FIN,"
                    + "NOTES,NOM_TYPE_CONGE,"
                    + "COULEUR_CONGE,ID_USER,"
                    + "ID_GROUPE,FL_UNAVAILABLE,FL_PAYABLE FROM "
                    + "T_CONGE,TREF_TYPE_CONGE "
                    + "WHERE "
                    + "T_CONGE.ID_TYPE_CONGE=TREF_TYPE_CONGE.ID_TYPE_CONGE "
                    + "AND TREF_TYPE_CONGE.DT_SUPPR IS NULL AND "
                    + "T_CONGE.DT_SUPPR IS NULL AND "
                    + "DATEFORMAT(DT_DEBUT,'yyyy-mm-dd') <='"
                    + selectionDateString
                    + "' AND TREF_TYPE_CONGE.FL_CLOCK = 0 AND TREF_TYPE_CONGE.FL_DRIVING = 0 ORDER BY DT_DEBUT";
            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            // Starts as an empty string, not null like the job loop, so a leave whose start fails
            // to parse on the first row gets "" as its header date.
            String dt_deb_leaveString = "";
            while (cursor.next()) {
                try {
                    dt_deb_leaveString = getHeaderDateWithRequiredPattern(cursor.getString(3), currentDateFormat, dedlineHeaderFormat);
                } catch (ParseException e) {
                    Logger.printException(e);
                }
                // ID_USER and ID_GROUPE are read as ints and passed as strings; a SQL NULL there
                // becomes "0" through getInt.
                Conge conge = new Conge(cursor.getString(1),
                        cursor.getInt(2), cursor.getString(3),
                        cursor.getString(4),
                        encodeString(cursor.getBytes(5)),
                        encodeString(cursor.getBytes(6)),
                        encodeString(cursor.getBytes(7)),
                        dt_deb_leaveString,
                        String.valueOf(cursor.getInt(8)),
                        String.valueOf(cursor.getInt(9)),
                        cursor.getInt(10), cursor.getInt(11)
                );

                currentJobsBeans.add(conge);
            }
            cursor.close();
            stmt.close();
        } catch (Exception exc) {
            Logger.printException(exc);
        }
        // The list holds jobs first, ordered by planned start, then leaves, ordered by start; if
        // either query fails its part is simply missing.
        CurrentJobDataBean calendar = new CurrentJobDataBean(
                currentJobsBeans, selectedDateJobs);
        return calendar;

    }

}
