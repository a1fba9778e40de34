package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.CommonJobBean;
import com.talvidor.beans.CommonListBean;
import com.talvidor.beans.CurrentJobDataBean;
import com.talvidor.beans.CurrentJobDataBeanNew;
import com.talvidor.utils.Logger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

@SuppressLint("SimpleDateFormat")
public class Dao {

	private String dedlineHeaderFormat = "yyyy-MM-dd";
	private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";

	public Connection connDao;

	/**
	 * Builds the job list for one day, ordered by planned start. On any failure the rows read so
	 * far are still returned, with numberOfJob equal to their count.
	 */
	public synchronized CurrentJobDataBeanNew getCurrentJobsForSortingNew(final java.util.Date date, final int id_user) {
		Vector<CommonJobBean> currentJobsBeans = new Vector<CommonJobBean>();
		int numberOfJob = 0;
		// Locale.US keeps the digits ASCII, so the text compares equal to the SQL
		// DATEFORMAT(...,'yyyy-mm-dd') output in the WHERE clause.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		String currentDate = sdf.format(date);
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			String dateOfToday=null;

			Date d = new Date();
			// Only the calendar day of the device clock is compared, so a time of day on the
			// argument does not change which query is chosen.
			String cDate = sdf.format(d);

			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(currentDateFormat, Locale.US);
			// Full timestamp of the requested day; the query's date() cuts it back to the day and
			// matches it against CURRENT DATE, so open time entries are listed only when the
			// requested day is the database's today.
			dateOfToday = simpleDateFormat.format(date);

			String sql="";
			// only the list for today also shows jobs cancelled by other users
			if(cDate.equals(sdf.format(date))){

				// Rows match if planned over the day with status 1 or 2, or if this user has a
				// time entry begun and not ended, or if status 4 with a time entry ended that day,
				// or if another user's job has status 3, or if another user's job has status 4 and
				// started that day.
				sql = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
						+ "AND((" + " ((DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd') <='"
						+ currentDate + "') AND (DATEFORMAT(DT_FIN_PREV,'yyyy-mm-dd') >='"
						+ currentDate + "')) AND ((CD_STATUT_INTERV=" + 1 + ") OR (CD_STATUT_INTERV="
						+ 2 + ")))" + "OR (ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (date(DT_DEBUT) <= CURRENT DATE) "
						+ "AND date('" + dateOfToday + "')=CURRENT DATE AND DT_FIN IS NULL) AND T_INTERVENTIONS.ID_USER="
						+ id_user + ")OR (CD_STATUT_INTERV="
						+ 4 + " AND ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE "
						+ "(DATEFORMAT(DT_FIN,'yyyy-mm-dd') ='" + currentDate + "')))OR "
						+ "(T_INTERVENTIONS.ID_USER!="
						+ id_user + " AND CD_STATUT_INTERV=" + 3 + ")OR "
						+ "(T_INTERVENTIONS.ID_USER!="
						+ id_user + " AND CD_STATUT_INTERV=" + 4 + " AND DATEFORMAT(DT_DEB_REAL,'yyyy-mm-dd')='" + currentDate + "'))"
						+ " ORDER BY DT_DEB_PREV";



			}else{

				// Same as the query for today, minus the branch for other users' status 3 jobs.
				sql = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
						+ "AND((" + " ((DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd') <='"
						+ currentDate + "') AND (DATEFORMAT(DT_FIN_PREV,'yyyy-mm-dd') >='"
						+ currentDate + "')) AND ((CD_STATUT_INTERV=" + 1 + ") OR (CD_STATUT_INTERV="
						+ 2 + ")))" + "OR (ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (date(DT_DEBUT) <= CURRENT DATE) "
						+ "AND date('" + dateOfToday + "')=CURRENT DATE AND DT_FIN IS NULL) AND T_INTERVENTIONS.ID_USER="
						+ id_user + ")OR (CD_STATUT_INTERV="
						+ 4 + " AND ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE "
						+ "(DATEFORMAT(DT_FIN,'yyyy-mm-dd') ='" + currentDate + "')))OR "
						+ "(T_INTERVENTIONS.ID_USER!="
						+ id_user + " AND CD_STATUT_INTERV=" + 4 + " AND DATEFORMAT(DT_DEB_REAL,'yyyy-mm-dd')='" + currentDate + "'))"
						+ " ORDER BY DT_DEB_PREV";
			}



			stmt = getConnectionObj().prepareStatement(sql);
			cursor = stmt.executeQuery();
			String headerDate = null;
			String dt_deb_prev="";

			while (cursor.next()) {
				// Column 4 is DT_DEB_PREV; the header date groups jobs by planned start day.
				dt_deb_prev = cursor.getString(4);
				try {
					// When parsing fails, headerDate keeps the previous row's value (null for the
					// first row) rather than being reset.
					headerDate = getHeaderDateWithRequiredPattern(dt_deb_prev, currentDateFormat, dedlineHeaderFormat);
				} catch (ParseException e) {
					Logger.printException(e);
				}
				CommonJobBean currentJobsBean = new CommonJobBean();
				currentJobsBean.setId(encodeString(cursor.getBytes(1)));
				currentJobsBean.   setDesc(encodeString(cursor.getBytes(2)));
				currentJobsBean. setPriorite(cursor.getInt(3));
				currentJobsBean.  setDt_deb_prev(cursor.getString(4));
				currentJobsBean. setDt_fin_prev(cursor.getString(5));
				currentJobsBean. setAdr_interv_rue(encodeString(cursor.getBytes(6)));
				currentJobsBean.  setAdr_interv_cp(encodeString(cursor.getBytes(7)));
				currentJobsBean. setAdr_interv_ville(encodeString(cursor.getBytes(8)));
				currentJobsBean.   setAdr_interv_pays(encodeString(cursor.getBytes(9)));
				currentJobsBean.   setCd_status_interv(cursor.getInt(10));
				currentJobsBean. setNom_client_interv(encodeString(cursor.getBytes(11)));
				currentJobsBean. setNom_contact(encodeString(cursor.getBytes(12)));
				currentJobsBean.    setTel_contact(encodeString(cursor.getBytes(13)));
				currentJobsBean.  setNom_site_interv(encodeString(cursor.getBytes(14)));
				currentJobsBean.    setType_Interv(encodeString(cursor.getBytes(15)));
				currentJobsBean.  setId_model_rapport(cursor.getInt(16));
				currentJobsBean.  setIdUser(cursor.getInt(17));
				// Column 19 (GPS_POSY_INTERV) is the latitude and column 18 (GPS_POSX_INTERV) the
				// longitude.
				currentJobsBean. setLat(cursor.getString(19));
				currentJobsBean. setLon(cursor.getString(18));
				currentJobsBean.  setAdr_interv_globale(cursor.getString(20));
				currentJobsBean.   setAdr_interv_complement(cursor.getString(21));
				currentJobsBean.    setNo_interv(cursor.getInt(22));
				currentJobsBean.  setNom_client_sign(cursor.getString(23));
				currentJobsBean.   setNom_tech_sign(cursor.getString(24));
				currentJobsBean. setNom_facture_sign(cursor.getString(25));
				currentJobsBean.   setNom_equipement(encodeString(cursor.getBytes(26)));
				currentJobsBean.   setIdClient(cursor.getInt(27));
				currentJobsBean.  setIdSite(cursor.getInt(28));
				currentJobsBean.  setIdEquipement(cursor.getInt(29));
				currentJobsBean.setMobileContact(encodeString(cursor.getBytes(30)));
				currentJobsBean.setDt_meeting(cursor.getString(31));
				currentJobsBean.setRef_customer(cursor.getString(32));	
				currentJobsBean.setId_interv_mere(cursor.getString(33));
				currentJobsBean.setHeaderDate(headerDate);
				// Column 36 is DT_CREATE, which comes after the two real start and end columns, 34
				// and 35.
				currentJobsBean.setDtCreated(cursor.getString(36));	
				currentJobsBean.setDt_deb_real(cursor.getString(34));	
				currentJobsBean.setDt_fin_real(cursor.getString(35));	
				numberOfJob++;
				currentJobsBeans.add(currentJobsBean);

			}

		} catch (Exception exc) {
			Logger.printException(exc);
		}

		
		finally {
			if (cursor != null)
			{
				try {
					cursor.close();
				}
				catch (Exception exception) {
					exception.printStackTrace();
				}

			}
			if (stmt != null)
			{
				try {
					stmt.close();
				}
				catch (Exception exception) {
					exception.printStackTrace();
				}
			}
			
			// Runs even after a failed query, so the connection never stays inside the read's
			// transaction.
			try {
				connDao.commit();
			}
			catch(Exception exception) { 
				exception.printStackTrace();
			}
		}
		
		CurrentJobDataBeanNew currentJobDataBean = new CurrentJobDataBeanNew(
				currentJobsBeans, numberOfJob);
		return currentJobDataBean;
	}

	/**
	 * Same selection as the daily list, restricted to jobs with usable coordinates and ordered by
	 * distance from (gpsX, gpsY). gpsX is matched against the latitude column and gpsY against the
	 * longitude column. On failure the rows read so far are returned.
	 */
	public synchronized CurrentJobDataBean getCurrentJobsNearBy(final java.util.Date date,
																final int id_user, String gpsX, String gpsY) {
		int numberOfJob = 0;
		ArrayList<CommonListBean> currentJobsBeans = new ArrayList<CommonListBean>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

		String currentDate = sdf.format(date);
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {

			String dateOfToday=null;

			Date d = new Date();
			String cDate = sdf.format(d);

			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(currentDateFormat, Locale.US);
			dateOfToday = simpleDateFormat.format(date);

			// the coordinates are put into the query text, so only numbers are let through
			if (gpsX != null) {
				// A non-numeric value throws NumberFormatException here. The outer catch then
				// returns an empty list before any query runs. A null passes through and ends up
				// as the text "null" in the query.
				Double.parseDouble(gpsX);
			}
			if (gpsY != null) {
				Double.parseDouble(gpsY);
			}

			String sql="";
			// only the list for today also shows jobs cancelled by other users;
			// both lists are ordered by the great-circle distance to the given position
			if(cDate.equals(sdf.format(date))){

				// Coordinates are stored as text. Rows whose value is missing, blank, or the
				// literal string 'null' are dropped before the CAST in ORDER BY.
				sql = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
						+ "AND((" + " ((DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd') <='"
						+ currentDate + "') AND (DATEFORMAT(DT_FIN_PREV,'yyyy-mm-dd') >='"
						+ currentDate + "')) AND ((CD_STATUT_INTERV=" + 1 + ") OR (CD_STATUT_INTERV="
						+ 2 + ")))" + "OR (ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (date(DT_DEBUT) <= CURRENT DATE) "
						+ "AND date('" + dateOfToday + "')=CURRENT DATE AND DT_FIN IS NULL) AND T_INTERVENTIONS.ID_USER="
						+ id_user + ")OR (CD_STATUT_INTERV="
						+ 4 + " AND ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE "
						+ "(DATEFORMAT(DT_FIN,'yyyy-mm-dd') ='" + currentDate + "')))OR "
						+ "(T_INTERVENTIONS.ID_USER!="
						+ id_user + " AND CD_STATUT_INTERV=" + 3 + ")OR "
						+ "(T_INTERVENTIONS.ID_USER!="
						+ id_user + " AND CD_STATUT_INTERV=" + 4 + " AND DATEFORMAT(DT_DEB_REAL,'yyyy-mm-dd')='" + currentDate + "')) "
						+ "AND GPS_POSX_INTERV IS NOT NULL AND GPS_POSY_INTERV IS NOT NULL " +
						"AND LTRIM(GPS_POSX_INTERV) != '' " +
						"AND LTRIM(GPS_POSY_INTERV) != '' " +
						"AND LOWER(GPS_POSX_INTERV) != 'null' " +
						"AND LOWER(GPS_POSY_INTERV) != 'null' " +
						"ORDER BY 6366 * 2 * ASIN(SQRT(POWER((SIN((RADIANS(CAST(GPS_POSY_INTERV AS decimal)) - RADIANS(CAST(" + gpsX + " AS decimal))) / 2)), 2) + COS(RADIANS(CAST(GPS_POSY_INTERV AS decimal))) * COS(RADIANS(CAST(" + gpsX + " AS decimal))) * (POWER(SIN(((RADIANS(CAST(GPS_POSX_INTERV AS decimal)) - RADIANS(CAST(" + gpsY + " AS decimal))) / 2)), 2))))";



			}else{

				// No status 3 branch here either; it is otherwise identical to the query for
				// today.
				sql = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
						+ "AND((" + " ((DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd') <='"
						+ currentDate + "') AND (DATEFORMAT(DT_FIN_PREV,'yyyy-mm-dd') >='"
						+ currentDate + "')) AND ((CD_STATUT_INTERV=" + 1 + ") OR (CD_STATUT_INTERV="
						+ 2 + ")))" + "OR (ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (date(DT_DEBUT) <= CURRENT DATE) "
						+ "AND date('" + dateOfToday + "')=CURRENT DATE AND DT_FIN IS NULL) AND T_INTERVENTIONS.ID_USER="
						+ id_user + ")OR (CD_STATUT_INTERV="
						+ 4 + " AND ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE "
						+ "(DATEFORMAT(DT_FIN,'yyyy-mm-dd') ='" + currentDate + "')))OR "
						+ "(T_INTERVENTIONS.ID_USER!="
						+ id_user + " AND CD_STATUT_INTERV=" + 4 + " AND DATEFORMAT(DT_DEB_REAL,'yyyy-mm-dd')='" + currentDate + "')) "
						+ "AND GPS_POSX_INTERV IS NOT NULL AND GPS_POSY_INTERV IS NOT NULL " +
						"AND LTRIM(GPS_POSX_INTERV) != '' " +
						"AND LTRIM(GPS_POSY_INTERV) != '' " +
						"AND LOWER(GPS_POSX_INTERV) != 'null' " +
						"AND LOWER(GPS_POSY_INTERV) != 'null' " +
						"ORDER BY 6366 * 2 * ASIN(SQRT(POWER((SIN((RADIANS(CAST(GPS_POSY_INTERV AS decimal)) - RADIANS(CAST(" + gpsX + " AS decimal))) / 2)), 2) + COS(RADIANS(CAST(GPS_POSY_INTERV AS decimal))) * COS(RADIANS(CAST(" + gpsX + " AS decimal))) * (POWER(SIN(((RADIANS(CAST(GPS_POSX_INTERV AS decimal)) - RADIANS(CAST(" + gpsY + " AS decimal))) / 2)), 2))))";
			}

			stmt = getConnectionObj().prepareStatement(sql);
			cursor = stmt.executeQuery();
			String headerDate = null;
			String dt_deb_prev="";
			while (cursor.next()) {
				dt_deb_prev = cursor.getString(4);
				try {
					headerDate = getHeaderDateWithRequiredPattern(dt_deb_prev, currentDateFormat, dedlineHeaderFormat);
				} catch (ParseException e) {
					Logger.printException(e);
				}

				// The positional arguments follow column order except for the swapped 19/18
				// latitude/longitude pair. headerDate and column 36 come last, and columns 34 and
				// 35 are set afterwards.
				CommonJobBean currentJobsBean = new CommonJobBean(
						encodeString(cursor.getBytes(1)),
						encodeString(cursor.getBytes(2)),
						cursor.getInt(3),cursor.getString(4),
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
						cursor.getString(36));
				currentJobsBean.setDt_deb_real(cursor.getString(34));	
				currentJobsBean.setDt_fin_real(cursor.getString(35));	
				numberOfJob++;

				currentJobsBeans.add(currentJobsBean);


			}

			// Cursor and statement are closed only when the loop completes. Unlike the daily list,
			// this method does not commit.
			cursor.close();
			stmt.close();
		} catch (Exception exc) {
			Logger.printException(exc);
		}
		// numberOfJob always equals currentJobsBeans.size().
		CurrentJobDataBean currentJobDataBean = new CurrentJobDataBean(
				currentJobsBeans, numberOfJob);
		return currentJobDataBean;
	}

}
