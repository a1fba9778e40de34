package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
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
import java.util.Date;
import java.util.Locale;

/**
 * Every date pattern in this class is built with an explicit Locale.US, so the digits and
 * separators in the SQL literals do not vary with the device locale.
 */
@SuppressLint("SimpleDateFormat")
public class Dao {

    /**
     * The connection on which getCurrentJobsArrayListForSorting commits its transaction once
     * reading is done.
     */
    public Connection connDao;

    /**
     * Full timestamp pattern. Date columns read as strings are parsed with it before being reduced
     * to a day.
     */
    private String currentDateFormat="yyyy-MM-dd HH:mm:ss";

    /**
     * Day-only pattern used for section headers. For example, "2020-03-05 14:30:00" becomes
     * "2020-03-05".
     */
    private String dedlineHeaderFormat="yyyy-MM-dd";

    /*
     *  Current Job Array List
     */

    public synchronized CurrentJobArrayListBean getCurrentJobsArrayList(Date date, int userId, int offset) {



        String query = "";
        CommonJobBean currentJobsBean = null;
        Conge conge;
        ArrayList<CommonListBean> currentJobsBeans = new ArrayList<>();

        String currenetDate;
        String currentDateInString;
        SimpleDateFormat sdf;
        ResultSet cursor = null;
        PreparedStatement stmt = null;

        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        currenetDate = sdf.format(date);


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(currentDateFormat, Locale.US);
        currentDateInString = simpleDateFormat.format(date);

        int numberOfJob = 0;
        try {
            // Compares calendar days on the device clock, not instants. Any time on today's date
            // takes the first branch.
            if(sdf.format(new Date()).equals(sdf.format(date)))
            {
                // Today's query has one clause more than the other branch: jobs of other users in
                // status 3. Started jobs belonging to someone else therefore appear only when
                // today is shown.
                query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE "
                        + "FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND(( ((DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd') <='"
                        + currenetDate
                        + "') AND (DATEFORMAT(DT_FIN_PREV,'yyyy-mm-dd') >= '"
                        + currenetDate
                        + "'))"
                        + " AND ((CD_STATUT_INTERV="
                        + 1
                        + ") OR (CD_STATUT_INTERV="
                        + 2
                        + ")))OR (ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (date(DT_DEBUT) <= CURRENT DATE) AND date('"
                        + currentDateInString
                        + "')=CURRENT DATE AND DT_FIN IS NULL) AND T_INTERVENTIONS.ID_USER="
                        + userId
                        + ")OR (CD_STATUT_INTERV="
                        + 4
                        + " AND ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (DATEFORMAT(DT_FIN,'yyyy-mm-dd') ='"
                        + currenetDate
                        + "')))OR (T_INTERVENTIONS.ID_USER!="
                        + userId
                        + " AND CD_STATUT_INTERV="
                        + 3 //Started
                        + ")OR (T_INTERVENTIONS.ID_USER!="
                        + userId
                        + " AND CD_STATUT_INTERV="
                        + 4 + //Completed
                        " AND DATEFORMAT(DT_DEB_REAL,'yyyy-mm-dd')='"+ currenetDate + "'))"
                            + " ORDER BY DT_DEB_PREV";
            }
            else
            {
                // This branch is the same as today's query without the clause for other users'
                // status-3 jobs. The clause tied to open time entries also stays here, but it
                // compares the given date with the database's CURRENT DATE, so for a date other
                // than today it matches no row.
                query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE "
                        + "FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND(( ((DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd') <='"
                        + currenetDate
                        + "') AND (DATEFORMAT(DT_FIN_PREV,'yyyy-mm-dd') >= '"
                        + currenetDate
                        + "'))"
                        + " AND ((CD_STATUT_INTERV="
                        + 1
                        + ") OR (CD_STATUT_INTERV="
                        + 2
                        + ")))OR (ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (date(DT_DEBUT) <= CURRENT DATE) AND date('"
                        + currentDateInString
                        +"')=CURRENT DATE AND DT_FIN IS NULL) AND T_INTERVENTIONS.ID_USER="
                        + userId
                        + ")OR (CD_STATUT_INTERV="
                        + 4
                        + " AND ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (DATEFORMAT(DT_FIN,'yyyy-mm-dd') ='"
                        + currenetDate
                        + "')))OR (T_INTERVENTIONS.ID_USER!="
                        + userId
                        + " AND CD_STATUT_INTERV="
                        + 4 + //Completed
                        " AND DATEFORMAT(DT_DEB_REAL,'yyyy-mm-dd')='"+ currenetDate + "'))"
                            + " ORDER BY DT_DEB_PREV";
            }

            // The full statement is logged, including the user id and the date literals built into
            // it.
            Logger.log("Dao", "CURRENT JOBS query IS====>" + query);
            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            String dt_deb_prev = null;
            // Each row becomes one job. Column positions must follow the SELECT list exactly,
            // because every value below is read by index.
            while (cursor.next()) {
                Logger.log("Dao", "CURRENT JOBS ID_VALUES IS====>" + encodeString(cursor.getBytes(1)));

                try {
                    // dt_deb_prev is declared outside the loop. If parsing fails, the row keeps
                    // the header value of the previous row, or null for the first row.
                    dt_deb_prev = getHeaderDateWithRequiredPattern(cursor.getString(4),currentDateFormat,dedlineHeaderFormat);
                } catch (ParseException e) {
                    Logger.printException(e);
                }

				// Columns 34 and 35 are not passed to the constructor. Column 36, DT_CREATE, is
				// passed after the header date, and the two real dates are set right after
				// construction.
				currentJobsBean = new CommonJobBean(//
						encodeString(cursor.getBytes(1)), // id_interv
						encodeString(cursor.getBytes(2)), //descr_interv
						cursor.getInt(3), // priority_interv
						cursor.getString(4), // dt_deb_prev
                        cursor.getString(5),// dt_fin_prev
						encodeString(cursor.getBytes(6)), // adr_interv_rue

						encodeString(cursor.getBytes(7)), //adr_interv_cp
						encodeString(cursor.getBytes(8)), //adr_interv_ville
						encodeString(cursor.getBytes(9)), //adr_interv_pays
						cursor.getInt(10),  //CD_STATUT_INTERV
						encodeString(cursor.getBytes(11)) ,
						encodeString(cursor.getBytes(12)) ,
						encodeString(cursor.getBytes(13)) ,
						encodeString(cursor.getBytes(14)) ,
						encodeString(cursor.getBytes(15)) ,
						cursor.getInt(16) ,  //ID_MODELE_RAPPORT
						cursor.getInt(17) ,  ////ID_USER
						cursor.getString(19) ,
						cursor.getString(18),  ////GPS_POSX_INTERV
						cursor.getString(20) , ////adr_interv_globale
						cursor.getString(21), ////adr_interv_complement
								cursor.getInt(22),
								cursor.getString(23),
								cursor.getString(24),
								cursor.getString(25),
								encodeString(cursor.getBytes(26)) ,
								cursor.getInt(27) ,
								cursor.getInt(28) ,
								cursor.getInt(29),
								encodeString(cursor.getBytes(30)) ,
								cursor.getString(31) ,
								cursor.getString(32) ,
                        cursor.getString(33),
                        dt_deb_prev,
                        cursor.getString(36));
				// DT_DEB_REAL and DT_FIN_REAL come from columns 34 and 35 of the SELECT list.
				currentJobsBean.setDt_deb_real(cursor.getString(34));
				currentJobsBean.setDt_fin_real(cursor.getString(35));

                // Counts job rows only. Leave entries added later are in the list but never in
                // this count.
                numberOfJob++;

                Logger.log("Dao", "CURRENT JOBS INTER_NO IS====>" + currentJobsBean.getNo_interv());
                currentJobsBeans.add(currentJobsBean);

            }

            // These close calls run only after every row has been read. An exception raised
            // earlier jumps to the catch and skips them.
            cursor.close();
            stmt.close();

        } catch (Exception exc) {
            Logger.printException(exc);
        }

        // Leave entries are read in their own try block. A failure in the job query still lets
        // leave entries be added, and the list then holds whatever jobs were read before the
        // failure.
        try {

            // Selects every leave entry that starts on or before the day, whatever its end date.
            // Rows whose leave type or leave entry has DT_SUPPR set are left out, as are leave
            // types with FL_CLOCK other than 0. The newest start comes first.
            query = "SELECT ID_REMOTE,TREF_TYPE_CONGE.ID_TYPE_CONGE,DT_DEBUT,DT_FIN,NOTES,NOM_TYPE_CONGE,COULEUR_CONGE,ID_USER,ID_GROUPE,FL_UNAVAILABLE,FL_PAYABLE "
                    + "FROM T_CONGE,TREF_TYPE_CONGE WHERE T_CONGE.ID_TYPE_CONGE=TREF_TYPE_CONGE.ID_TYPE_CONGE AND TREF_TYPE_CONGE.DT_SUPPR IS NULL AND T_CONGE.DT_SUPPR IS NULL AND DATEFORMAT(DT_DEBUT,'yyyy-mm-dd') <='"+ currenetDate +"' AND TREF_TYPE_CONGE.FL_CLOCK = 0 ORDER BY DT_DEBUT DESC";

            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            // Starts as an empty string here, while the job loop starts with null. When parsing
            // fails on the first leave row, the header is "".
            String dt_deb_prev = "";
            while (cursor.next()) {

                try {
                    // The header date for a leave entry comes from DT_DEBUT, column 3.
                    dt_deb_prev = getHeaderDateWithRequiredPattern(cursor.getString(3),currentDateFormat,dedlineHeaderFormat);
                } catch (ParseException e) {
                    Logger.printException(e);
                }
                // The numeric ID_USER and ID_GROUPE columns are turned into strings to match the
                // Conge constructor.
                conge = new Conge(	cursor.getString(1),//ID_REMOTE
                        cursor.getInt(2),//ID_TYPE_CONGE
                        cursor.getString(3), //DT_DEBUT
                        cursor.getString(4), //DT_FIN
                        encodeString(cursor.getBytes(5)), //NOTES
                        encodeString(cursor.getBytes(6)), //NOM_TYPE_CONGE
                        encodeString(cursor.getBytes(7)), //COULEUR_CONGE
                        dt_deb_prev,
                        String.valueOf(cursor.getInt(8)),//ID_USER
                        String.valueOf(cursor.getInt(9)),//ID_GROUPE
                        cursor.getInt(10),//FL_UNAVAILABLE
                        cursor.getInt(11)//FL_PAYABLE
                );

                // Leave entries are appended after all jobs, so the list holds the jobs in
                // DT_DEB_PREV order followed by the leave entries in descending DT_DEBUT order.
                currentJobsBeans.add(conge);

            }

            cursor.close();
            stmt.close();

        } catch (Exception exc) {
            Logger.printException(exc);
        }

        // The bean carries both the mixed list and the count of jobs alone. Callers can tell the
        // two apart by position, since the jobs come first.
        CurrentJobArrayListBean currentJobDataBean=new CurrentJobArrayListBean(currentJobsBeans,numberOfJob);
        Logger.log("Dao", "CURRENT JOBS COUNT IS====>" + numberOfJob);
        Logger.log("Dao", "CURRENT JOBS currentJobsBeans IS====>" + currentJobsBeans.size());
        return currentJobDataBean;

    }

    /**
     * Reads the same jobs as getCurrentJobsArrayList but adds no leave entries, logs nothing per
     * row, and closes resources and commits in a finally block.
     */
    public synchronized CurrentJobArrayListBean getCurrentJobsArrayListForSorting(Date date, int userId) {

        String query = "";
        CommonJobBean currentJobsBean = null;
        ArrayList<CommonListBean> currentJobsBeans = new ArrayList<CommonListBean>();

        String currenetDate;
        SimpleDateFormat sdf;
        ResultSet cursor = null;
        PreparedStatement stmt = null;
        String currentDateInString;


        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        currenetDate = sdf.format(date);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(currentDateFormat, Locale.US);
        currentDateInString = simpleDateFormat.format(date);

        int numberOfJob = 0;
        try {

            // Same check on the calendar day as in getCurrentJobsArrayList. The two methods must
            // keep their WHERE clauses in step, or the sorted view and the normal view will list
            // different jobs.
            if(sdf.format(new Date()).equals(sdf.format(date)))
            {
                // Same as today's query in getCurrentJobsArrayList, so the column positions read
                // below are the same.
                query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE "
                        + "FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND(( ((DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd') <='"
                        + currenetDate
                        + "') AND (DATEFORMAT(DT_FIN_PREV,'yyyy-mm-dd') >='"
                        + currenetDate
                        + "'))"
                        + " AND ((CD_STATUT_INTERV="
                        + 1
                        + ") OR (CD_STATUT_INTERV="
                        + 2
                        + ")))OR (ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (date(DT_DEBUT) <= CURRENT DATE) AND date('"
                        + currentDateInString
                        + "')=CURRENT DATE AND DT_FIN IS NULL) AND T_INTERVENTIONS.ID_USER="
                        + userId
                        + ")OR (CD_STATUT_INTERV="
                        + 4
                        + " AND ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (DATEFORMAT(DT_FIN,'yyyy-mm-dd') ='"
                        + currenetDate
                        + "')))OR (T_INTERVENTIONS.ID_USER!="
                        + userId
                        + " AND CD_STATUT_INTERV="
                        + 3 //Started
                        + ")OR (T_INTERVENTIONS.ID_USER!="
                        + userId
                        + " AND CD_STATUT_INTERV="
                        + 4 + //Completed
                        " AND DATEFORMAT(DT_DEB_REAL,'yyyy-mm-dd')='" +
                        currenetDate + "'))" + " ORDER BY DT_DEB_PREV";
            }
            else
            {
                // Same as the query for other days in getCurrentJobsArrayList, without the clause
                // for other users' status-3 jobs.
                query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE "
                        + "FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND(( ((DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd') <='"
                        + currenetDate
                        + "') AND (DATEFORMAT(DT_FIN_PREV,'yyyy-mm-dd') >='"
                        + currenetDate
                        + "'))"
                        + " AND ((CD_STATUT_INTERV="
                        + 1
                        + ") OR (CD_STATUT_INTERV="
                        + 2
                        + ")))OR (ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (date(DT_DEBUT) <= CURRENT DATE) AND date('"
                        + currentDateInString
                        + "')=CURRENT DATE AND DT_FIN IS NULL) AND T_INTERVENTIONS.ID_USER="
                        + userId
                        + ")OR (CD_STATUT_INTERV="
                        + 4
                        + " AND ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (DATEFORMAT(DT_FIN,'yyyy-mm-dd') ='"
                        + currenetDate
                        + "')))OR (T_INTERVENTIONS.ID_USER!="
                        + userId
                        + " AND CD_STATUT_INTERV="
                        + 4 + //Completed
                        " AND DATEFORMAT(DT_DEB_REAL,'yyyy-mm-dd')='" +
                        currenetDate + "'))" + " ORDER BY DT_DEB_PREV";
            }

            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            // Carries over between rows when parsing fails, as in the other method.
            String dt_deb_prev=null;
            while (cursor.next()) {

                try {
                    dt_deb_prev = getHeaderDateWithRequiredPattern(cursor.getString(4),currentDateFormat,dedlineHeaderFormat);
                } catch (ParseException e) {
                    Logger.printException(e);
                }

                // The arguments are in the same order as in getCurrentJobsArrayList. A change to
                // the CommonJobBean constructor has to be made in both places.
                currentJobsBean = new CommonJobBean(
                        encodeString(cursor.getBytes(1)), // id_interv
                        encodeString(cursor.getBytes(2)), //descr_interv
                        cursor.getInt(3), // priority_interv
                        cursor.getString(4), // dt_deb_prev
                        cursor.getString(5),// dt_fin_prev
                        encodeString(cursor.getBytes(6)), // adr_interv_rue

                        encodeString(cursor.getBytes(7)), //adr_interv_cp
                        encodeString(cursor.getBytes(8)), //adr_interv_ville
                        encodeString(cursor.getBytes(9)), //adr_interv_pays
                        cursor.getInt(10),  //CD_STATUT_INTERV
                        encodeString(cursor.getBytes(11)) ,
                        encodeString(cursor.getBytes(12)) ,
                        encodeString(cursor.getBytes(13)) ,
                        encodeString(cursor.getBytes(14)) ,
                        encodeString(cursor.getBytes(15)) ,
                        cursor.getInt(16) ,  //ID_MODELE_RAPPORT
                        cursor.getInt(17) ,  ////ID_USER
                        cursor.getString(19) ,
                        cursor.getString(18),  ////GPS_POSX_INTERV
                        cursor.getString(20) , ////adr_interv_globale
                        cursor.getString(21), ////adr_interv_complement

                        cursor.getInt(22),
                        cursor.getString(23),
                        cursor.getString(24),
                        cursor.getString(25),
                        encodeString(cursor.getBytes(26)) ,
                        cursor.getInt(27) ,
                        cursor.getInt(28) ,
                        cursor.getInt(29),
                        encodeString(cursor.getBytes(30)) ,
                        cursor.getString(31) ,
                        cursor.getString(32) ,
                        cursor.getString(33),
                        dt_deb_prev,
                        cursor.getString(36)
                );

                currentJobsBean.setDt_deb_real(cursor.getString(34));
                currentJobsBean.setDt_fin_real(cursor.getString(35));

                // Here the count always equals the list size, because no leave entries are added.
                numberOfJob++;

                currentJobsBeans.add(currentJobsBean);
            }

        } catch (Exception exc) {
            Logger.printException(exc);
        } finally {
            // The cursor and the statement are each closed on their own, so a failure closing one
            // still lets the other close and the commit run.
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

            // The commit runs even when the query failed. It ends the transaction on connDao
            // whether or not any rows were read.
            try {
                connDao.commit();
            } catch (Exception com) {
                com.printStackTrace();
            }
        }

        // On any failure the method returns the rows read so far, possibly none, with a matching
        // count. It never returns null.
        CurrentJobArrayListBean currentJobDataBean=new CurrentJobArrayListBean(currentJobsBeans,numberOfJob);
        return currentJobDataBean;

    }


}
