package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.util.Log;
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
	private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";
	private String dedlineHeaderFormat = "yyyy-MM-dd";

	/**
	 * Builds the day's list: matching interventions first, ordered by planned start, then leave
	 * rows, newest start first. The count passed to CurrentJobDataBean covers only the
	 * interventions, so leave rows never raise it.
	 */
	public synchronized CurrentJobDataBean getCurrentJobs(Date argDate, int argUserId) {
		int  tiCount = 0;
        ArrayList<CommonListBean> currentJobsBeans = new ArrayList<CommonListBean>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	    String currentDate = dateFormat.format(argDate);
	    SimpleDateFormat formater = new SimpleDateFormat(currentDateFormat, Locale.US);
	    String currentDate2 = formater.format(argDate);

		String query = null; 
		PreparedStatement stmt = null;
	    ResultSet cursor = null;
		try {

			// Today's query adds one clause the other branch lacks: jobs of other users with
			// status 3 appear only when argDate falls on the current day.
			if(dateFormat.format(new Date()).equals(dateFormat.format(argDate))) {
			query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,"
					+ "PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,"
					+ "ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,"
					+ "NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,"
					+ "T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION " + 
					"WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND(( " + 
					"((DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd') <='" + currentDate + "') "+ "AND (DATEFORMAT(DT_FIN_PREV,'yyyy-mm-dd') >= '" + currentDate + "')) "
					+ "AND ((CD_STATUT_INTERV=" + 1 + ") OR (CD_STATUT_INTERV="
					+ 2 + ")))OR (ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (date(DT_DEBUT) <= CURRENT DATE) AND date('" + currentDate2 + "')=CURRENT DATE AND DT_FIN IS NULL) AND T_INTERVENTIONS.ID_USER=" 
					+ argUserId + ")"  
					+ "OR (CD_STATUT_INTERV=" + 4 + " AND ID_INTERVENTION IN "
					+ "(SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (DATEFORMAT(DT_FIN,'yyyy-mm-dd') ='" + currentDate + "')))"
					+  "OR (T_INTERVENTIONS.ID_USER!=" + argUserId + " AND CD_STATUT_INTERV=" + 3 + ")"
					+ "OR (T_INTERVENTIONS.ID_USER!=" + argUserId + " AND CD_STATUT_INTERV=" + 4 +
					" AND DATEFORMAT(DT_DEB_REAL,'yyyy-mm-dd')='" + currentDate + "')) ORDER BY DT_DEB_PREV";
			} else {

                query = "SELECT  ID_INTERVENTION,DESCR_INTERVENTION,"
                        + "PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,"
                        + "ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,"
                        + "NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,"
                        + "T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION " +
                        "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND(( " +
                        "((DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd') <='" + currentDate + "') "+ "AND (DATEFORMAT(DT_FIN_PREV,'yyyy-mm-dd') >= '" + currentDate + "')) "
                        + "AND ((CD_STATUT_INTERV=" + 1 + ") OR (CD_STATUT_INTERV="
                        + 2 + ")))OR (ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (date(DT_DEBUT) <= CURRENT DATE) AND date('" + currentDate2 + "')=CURRENT DATE AND DT_FIN IS NULL) AND T_INTERVENTIONS.ID_USER="
                        + argUserId + ")"
                        + "OR (CD_STATUT_INTERV=" + 4 + " AND ID_INTERVENTION IN "
                        + "(SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (DATEFORMAT(DT_FIN,'yyyy-mm-dd') ='" + currentDate + "')))"
                        + "OR (T_INTERVENTIONS.ID_USER!=" + argUserId + " AND CD_STATUT_INTERV=" + 4 +
                        " AND DATEFORMAT(DT_DEB_REAL,'yyyy-mm-dd')='" + currentDate + "')) ORDER BY DT_DEB_PREV";
            }
			
			
			Logger.log("Dao", "CURRENT JOBS query IS====>" + query);
			stmt = getConnectionObj().prepareStatement(query);
			cursor = stmt.executeQuery();
			String headerDate = null;
			
			while (cursor.next()) {
				try {
					// Header date is the planned start reformatted, e.g. "2021-03-05 08:30:00"
					// becomes "2021-03-05". On a parse failure headerDate keeps the previous row's
					// value, or null for the first row.
					headerDate = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat); //get intervention date
				} catch (ParseException exc) {
					Logger.printException(exc);
				}
        		// Columns 18 and 19 are passed in swapped order, 19 before 18, so the bean
        		// receives GPS_POSY_INTERV ahead of GPS_POSX_INTERV.
        		CommonJobBean currentJobsBean = new CommonJobBean(
        				encodeString(cursor.getBytes(1)), encodeString(cursor.getBytes(2)), cursor.getInt(3), cursor.getString(4), cursor.getString(5),
        				encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)), encodeString(cursor.getBytes(8)), encodeString(cursor.getBytes(9)),
        				cursor.getInt(10), encodeString(cursor.getBytes(11)), encodeString(cursor.getBytes(12)), encodeString(cursor.getBytes(13)),
        				encodeString(cursor.getBytes(14)), encodeString(cursor.getBytes(15)), cursor.getInt(16), 
        				cursor.getInt(17), cursor.getString(19), cursor.getString(18), cursor.getString(20), cursor.getString(21), 
        				cursor.getInt(22), cursor.getString(23), cursor.getString(24), cursor.getString(25), 
        				encodeString(cursor.getBytes(26)), cursor.getInt(27), cursor.getInt(28), cursor.getInt(29),
        				encodeString(cursor.getBytes(30)), cursor.getString(31), cursor.getString(32), cursor.getString(33), headerDate, cursor.getString(36));
        				// Real start and end, columns 34 and 35, go through setters because the
        				// constructor takes DT_CREATE, column 36, after the header date instead.
        				currentJobsBean.setDt_deb_real(cursor.getString(34));
        				currentJobsBean.setDt_fin_real(cursor.getString(35));
        				tiCount = tiCount + 1;
				currentJobsBeans.add(currentJobsBean);
			}
			// The close calls are reached only when no exception is thrown; after a failure the
			// statement and cursor stay open.
			if (cursor != null) {
				cursor.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		} catch (final Exception exc) {
			// Any failure in the job query is logged and swallowed; the leave rows are still read,
			// and tiCount keeps the jobs added before the failure.
			Logger.printException(exc);
		}
		
/////////////////////////////////////// GETTING CONGE FROM T_CONGE TABLE ///////////////////////
		
		try {
			// Leave is kept when its start day is on or before currentDate, with no bound on its
			// end, so every earlier undeleted leave is also returned. Only types with FL_CLOCK = 0
			// are included.
			String q = "SELECT ID_REMOTE,TREF_TYPE_CONGE.ID_TYPE_CONGE,DT_DEBUT,DT_FIN,NOTES,NOM_TYPE_CONGE,COULEUR_CONGE,ID_USER,ID_GROUPE,FL_UNAVAILABLE,FL_PAYABLE FROM T_CONGE,TREF_TYPE_CONGE WHERE T_CONGE.ID_TYPE_CONGE=TREF_TYPE_CONGE.ID_TYPE_CONGE AND TREF_TYPE_CONGE.DT_SUPPR IS NULL AND T_CONGE.DT_SUPPR IS NULL AND DATEFORMAT(DT_DEBUT,'yyyy-mm-dd') <='" + currentDate + "' AND TREF_TYPE_CONGE.FL_CLOCK = 0 ORDER BY DT_DEBUT DESC";
			
		    stmt = getConnectionObj().prepareStatement(q);
			cursor = stmt.executeQuery();
			String hDate = "";
			while (cursor.next()) {
				try {
					// As with jobs, a parse failure leaves hDate at its previous value, starting
					// from "".
					hDate = getHeaderDateWithRequiredPattern(cursor.getString(3), currentDateFormat, dedlineHeaderFormat); //get leave start date
				} catch (ParseException exc) {
					Logger.printException(exc);
				}
				// Group and user ids, columns 8 and 9, are read as int and passed as strings; a
				// NULL column therefore becomes "0".
				Conge conge = new Conge(cursor.getString(1), cursor.getInt(2), cursor.getString(3),
						cursor.getString(4), encodeString(cursor.getBytes(5)), encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)),
						hDate, String.valueOf(cursor.getInt(8)), String.valueOf(cursor.getInt(9)), cursor.getInt(10), cursor.getInt(11));
				currentJobsBeans.add(conge);
			}
			if (cursor != null) {
				cursor.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		} catch (final Exception exc) {
			Logger.printException(exc);
		}
		// The list may be partial or empty when a query failed; this method never returns null and
		// never throws for a query error.
		CurrentJobDataBean currentJobDataBean = new CurrentJobDataBean(currentJobsBeans,tiCount);
		
		return currentJobDataBean;
	}

	/**
	 * Sums five separate COUNT queries. Rows matching more than one of them are counted more than
	 * once, so the total can differ from the size of the list getCurrentJobs builds.
	 */
	public synchronized int getCurrentJobCount(Date argDate, int argUserId) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	    String currentDate = dateFormat.format(argDate);
	    SimpleDateFormat formater = new SimpleDateFormat(currentDateFormat, Locale.US);
	    // The formatted result is discarded; the call has no effect on the queries.
	    formater.format(argDate);
		int count = 0;
		String query = "";
		PreparedStatement stmt = null;
	    ResultSet cursor = null;
		try{
			// Planned jobs with status up to 2 whose planned span covers currentDate; this query
			// alone excludes rows with DT_SUPPR set.
			query = "SELECT COUNT(*) FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION " + 
					" WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION" + " AND T_INTERVENTIONS.DT_SUPPR IS NULL AND ((DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd') <='" + currentDate + "')"+
			        "AND CD_STATUT_INTERV <= 2) AND ((DATEFORMAT(DT_FIN_PREV,'yyyy-mm-dd') >= '" + currentDate + "') AND CD_STATUT_INTERV <= 2) ";
			
			stmt = getConnectionObj().prepareStatement(query);
			cursor = stmt.executeQuery();
			
			while (cursor.next()) {
				count = count + cursor.getInt(1);
				Log.e("COUNT","THE CURRENT JOB COUNT>>>>>>>"+count);
			}
			if (cursor != null) {
				cursor.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			// Jobs of other users with status 4 whose real start falls on currentDate.
			query = "SELECT COUNT(*) FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION "
					+ " WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
					+ " AND ID_USER!=" + argUserId + " AND CD_STATUT_INTERV=" + 4 + " AND (" +
					"DATEFORMAT(DT_DEB_REAL,'yyyy-mm-dd')='" + currentDate + "')";
			
			
			 stmt = getConnectionObj().prepareStatement(query);
			 cursor = stmt.executeQuery();
			while (cursor.next()) {
				count = count + cursor.getInt(1);
			}
			if (cursor != null) {
				cursor.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			// Status 4 jobs with a time entry ending on currentDate; DISTINCT keeps a job with
			// several such entries at one count.
			query = "SELECT COUNT(*) FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION " + 
					" WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION " + 
					" AND ID_INTERVENTION IN (SELECT DISTINCT ID_INTERVENTION FROM T_TEMPS_INTERV "
					+ "WHERE ( DATEFORMAT(DT_FIN,'yyyy-mm-dd') ='" + currentDate + "')) AND CD_STATUT_INTERV=" + 4;
			stmt = getConnectionObj().prepareStatement(query);
			 cursor = stmt.executeQuery();
			while (cursor.next()) {
				count = count + cursor.getInt(1);
			}
			if (cursor != null) {
				cursor.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			// The OR sits outside the IN test, so it adds every status 3 job of argUserId
			// regardless of date, together with jobs whose open time entry started on currentDate.
			query = "SELECT COUNT(*) FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION " + 
				" WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION " + 
				" AND ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV "
				+ "WHERE ( DATEFORMAT(T_TEMPS_INTERV.DT_DEBUT,'yyyy-mm-dd') ='" + currentDate + "') "
				+ "AND T_TEMPS_INTERV.DT_FIN IS NULL) "
				+ "OR (ID_USER=" + argUserId + " AND CD_STATUT_INTERV=3)";
			stmt = getConnectionObj().prepareStatement(query);
			 cursor = stmt.executeQuery();
			while (cursor.next()) {
				count = count + cursor.getInt(1);
			}
			if (cursor != null) {
				cursor.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			// Matches the leave filter in getCurrentJobs, so every undeleted leave started on or
			// before currentDate is counted.
			query = "SELECT COUNT(*) FROM T_CONGE,TREF_TYPE_CONGE WHERE T_CONGE.ID_TYPE_CONGE=TREF_TYPE_CONGE.ID_TYPE_CONGE AND " + 
					"TREF_TYPE_CONGE.DT_SUPPR IS NULL AND T_CONGE.DT_SUPPR IS NULL AND " + 
					"DATEFORMAT(DT_DEBUT,'yyyy-mm-dd') <='" + currentDate + "' AND TREF_TYPE_CONGE.FL_CLOCK = 0 ";
				stmt = getConnectionObj().prepareStatement(query);
				cursor = stmt.executeQuery();
				while (cursor.next()) {
				    count = count + cursor.getInt(1);
			    }
				if (cursor != null) {
					cursor.close();
				}
				if (stmt != null) {
					stmt.close();
				}
		} catch (final Exception exc) {
			// On failure the sum counted so far is returned, not zero or an error.
			Logger.printException(exc);
		}
		return count;
	}
	
}
