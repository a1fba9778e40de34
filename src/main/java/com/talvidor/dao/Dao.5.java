package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.CommonJobBean;
import com.talvidor.utils.Logger;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * Dates are read as "yyyy-MM-dd HH:mm:ss" and turned into "yyyy-MM-dd" headers, so header strings
 * sort correctly as plain text.
 */
@SuppressLint("SimpleDateFormat")
public class Dao {

	private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";
	private String dedlineHeaderFormat = "yyyy-MM-dd";
	
	public Connection connDao;
	
	/**
	 * Returns late jobs: status 4 jobs whose real start has passed, and status 1 or 2 jobs whose
	 * planned end has passed, sorted by the day of their planned start.
	 */
	public synchronized Vector<CommonJobBean> getLateJobsUpdated(int userId){
		Vector <CommonJobBean> tmp= new Vector<CommonJobBean>();
		PreparedStatement tmpStatemnt = null;
		ResultSet cursor= null;
		try {
			String query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,"
					+"CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, "
					+"TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,"
					+"GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN"
					+" ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT"
					+", DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE"
					+" FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.DT_SUPPR IS NULL"
					+" AND ((T_INTERVENTIONS.CD_STATUT_INTERV in (4) AND"
					+" T_INTERVENTIONS.DT_DEB_REAL < CURRENT TIMESTAMP) OR"
					+" (T_INTERVENTIONS.CD_STATUT_INTERV in(1,2) AND"
					+" T_INTERVENTIONS.DT_FIN_PREV < CURRENT TIMESTAMP)) AND T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION";
			tmpStatemnt = getConnectionObj().prepareStatement(query);
			String headerDte = "";
			
			// The header is built from column 4 (DT_DEB_PREV), so jobs are grouped by the day of
			// their planned start, not their deadline.
			for (cursor = tmpStatemnt.executeQuery(); cursor.next();) {
				try {
					// If parsing fails, headerDte keeps the previous row's value, or "" for the
					// first row, and the row is still added.
					headerDte = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);
				} catch (ParseException e) {
					Logger.printException(e);
				}
					// The constructor takes column 19 before column 18, so the argument order here
					// must follow the constructor, not the SELECT order.
					CommonJobBean tmpjob = new CommonJobBean(encodeString(cursor.getBytes(1)),encodeString(cursor.getBytes(2)),
							cursor.getInt(3),cursor.getString(4),cursor.getString(5),encodeString(cursor.getBytes(6)),encodeString(cursor.getBytes(7)),
							encodeString(cursor.getBytes(8)),
							encodeString(cursor.getBytes(9)),cursor.getInt(10),encodeString(cursor.getBytes(11)),
							encodeString(cursor.getBytes(12)),encodeString(cursor.getBytes(13)),
							encodeString(cursor.getBytes(14)),encodeString(cursor.getBytes(15)),cursor.getInt(16),cursor.getInt(17),cursor.getString(19),
							cursor.getString(18),cursor.getString(20),cursor.getString(21),cursor.getInt(22),cursor.getString(23),
							cursor.getString(24),cursor.getString(25),
							encodeString(cursor.getBytes(26)),cursor.getInt(27), cursor.getInt(28), cursor.getInt(29),
							encodeString(cursor.getBytes(30)),cursor.getString(31) , cursor.getString(32),cursor.getString(33),headerDte,cursor.getString(36));
					// Real start and end dates are not constructor arguments, so they are set
					// after the bean is built.
					tmpjob.setDt_deb_real(cursor.getString(34));
					tmpjob.setDt_fin_real(cursor.getString(35));
					tmp.add(tmpjob);
				}
		} catch (Exception e) {
			// Any failure ends the loop, and the rows read so far are still sorted and returned.
			Logger.printException(e);
		}finally{
			try {
				if (cursor != null) cursor.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			try {
				if (tmpStatemnt != null) tmpStatemnt.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			try {
				// The commit runs whether or not the query succeeded, so it closes the transaction
				// even after an error.
				connDao.commit();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		// Header dates are "yyyy-MM-dd" strings, so string comparison matches date order, for
		// example "2023-01-09" < "2023-01-10". Collections.sort is stable, so rows on the same day
		// keep the order the query returned.
		Collections.sort(tmp, new Comparator<CommonJobBean>() {
			@Override
			public int compare(CommonJobBean arg0, CommonJobBean arg1) {
				return arg0.getHeaderDate().compareTo(arg1.getHeaderDate());
			}
		});
		
		return tmp;
	}
	
	/**
	 * Uses the same late-job rule as getLateJobsUpdated, with the nearest jobs first within each
	 * day. Only jobs whose coordinates are not null, blank or the text "null" are returned.
	 */
	public synchronized Vector<CommonJobBean> getLateJobsNearByUpdated(int userId,String gpsX,String gpsY){
		Vector <CommonJobBean> tmp= new Vector<CommonJobBean>();
		PreparedStatement tmpStatemnt = null;
		ResultSet cursor= null;
		try {
			// only numeric coordinates are put into the query
			gpsX = gpsX == null ? null : new BigDecimal(gpsX.trim()).toPlainString();
			gpsY = gpsY == null ? null : new BigDecimal(gpsY.trim()).toPlainString();
			// ordered by great-circle distance from the given position
			String query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,"
					+"ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,"
					+"TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,"
					+"T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST,"
					+" NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,"
					+" DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE"
					+" FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.DT_SUPPR IS NULL"
					+" AND ((T_INTERVENTIONS.CD_STATUT_INTERV in (4) AND"
					+" T_INTERVENTIONS.DT_DEB_REAL < CURRENT TIMESTAMP) OR"
					+" (T_INTERVENTIONS.CD_STATUT_INTERV in(1,2) AND"
					+" T_INTERVENTIONS.DT_FIN_PREV < CURRENT TIMESTAMP)) AND T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
					+" AND GPS_POSX_INTERV IS NOT NULL AND GPS_POSY_INTERV IS NOT NULL AND"
					+" LTRIM(GPS_POSX_INTERV) != '' AND LTRIM(GPS_POSY_INTERV) != '' AND LOWER(GPS_POSX_INTERV) != 'null' AND LOWER(GPS_POSY_INTERV) != 'null' ORDER BY" 
					+" 6366 * 2 * ASIN(SQRT(POWER((SIN((RADIANS(CAST(GPS_POSY_INTERV AS decimal)) - RADIANS(CAST("+gpsX+" AS decimal))) / 2)), 2)"
					+" + COS(RADIANS(CAST(GPS_POSY_INTERV AS decimal))) * COS(RADIANS(CAST("+gpsX+" AS decimal))) *"
					+" (POWER(SIN(((RADIANS(CAST(GPS_POSX_INTERV AS decimal)) - RADIANS(CAST("+gpsY+" AS decimal))) / 2)), 2))))";
			
			tmpStatemnt = getConnectionObj().prepareStatement(query);
			String headerDte = "";
			
			// The rows arrive in distance order, and the stable sort below keeps that order inside
			// each header day.
			for (cursor = tmpStatemnt.executeQuery(); cursor.next();) {
				try {
					headerDte = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);
				} catch (ParseException e) {
					Logger.printException(e);
				}
				CommonJobBean tmpjob = new CommonJobBean(encodeString(cursor.getBytes(1)),encodeString(cursor.getBytes(2)),
						cursor.getInt(3),cursor.getString(4),cursor.getString(5),encodeString(cursor.getBytes(6)),encodeString(cursor.getBytes(7)),
						encodeString(cursor.getBytes(8)),
						encodeString(cursor.getBytes(9)),cursor.getInt(10),encodeString(cursor.getBytes(11)),
						encodeString(cursor.getBytes(12)),encodeString(cursor.getBytes(13)),
						encodeString(cursor.getBytes(14)),encodeString(cursor.getBytes(15)),cursor.getInt(16),cursor.getInt(17),cursor.getString(19),
						cursor.getString(18),cursor.getString(20),cursor.getString(21),cursor.getInt(22),cursor.getString(23),
						cursor.getString(24),cursor.getString(25),
						encodeString(cursor.getBytes(26)),cursor.getInt(27), cursor.getInt(28), cursor.getInt(29),
						encodeString(cursor.getBytes(30)),cursor.getString(31) , cursor.getString(32),cursor.getString(33),headerDte,cursor.getString(36));
				tmpjob.setDt_deb_real(cursor.getString(34));
				tmpjob.setDt_fin_real(cursor.getString(35));
				tmp.add(tmpjob);
			}
		} catch (Exception e) {
			Logger.printException(e);
		}finally{
			try {
				if (cursor != null) cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (tmpStatemnt != null) tmpStatemnt.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The sort is by day only, so distance ordering survives only between jobs that share a
		// header date.
		Collections.sort(tmp, new Comparator<CommonJobBean>() {
			@Override
			public int compare(CommonJobBean arg0, CommonJobBean arg1) {
				return arg0.getHeaderDate().compareTo(arg1.getHeaderDate());
			}
		});
		
		return tmp;
	}
	
	/**
	 * Uses a separate late-job rule, comparing calendar dates only. A job counts as late if it has
	 * status 2 or lower and its planned end day is before today. It also counts if it has status 4
	 * and its last T_TEMPS_INTERV end day is before today. Finally, it counts if it has status 4,
	 * belongs to a user other than userId, and its real start day is before today. Unlike the
	 * other two methods, this one does not filter on DT_SUPPR.
	 */
	public synchronized Vector<CommonJobBean> getLateJobsNearBy(int userId,String gpsX,String gpsY){
		Vector <CommonJobBean> tmp= new Vector<CommonJobBean>();
		PreparedStatement tmpStatemnt = null;
		ResultSet cursor= null;
		try {
			// only numeric coordinates are put into the query
			gpsX = gpsX == null ? null : new BigDecimal(gpsX.trim()).toPlainString();
			gpsY = gpsY == null ? null : new BigDecimal(gpsY.trim()).toPlainString();
			// ordered by great-circle distance from the given position
			String query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE," +
					"ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT," +
					"TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT," +
					"T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST," +
					" NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT," +
					" DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE" 
					+" FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION" 
					+" AND (( (date(DT_FIN_PREV )< CURRENT DATE) AND CD_STATUT_INTERV<=2)" 
					+" OR (ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV" 
					+" GROUP BY ID_INTERVENTION HAVING date(MAX(DT_FIN)) < CURRENT DATE)"
					+" AND CD_STATUT_INTERV=4) OR (T_INTERVENTIONS.ID_USER!="+userId+" AND" 
					+" CD_STATUT_INTERV="+4+" AND date(DT_DEB_REAL) < CURRENT DATE))"
					+" AND GPS_POSX_INTERV IS NOT NULL AND GPS_POSY_INTERV IS NOT NULL AND"
					+" LTRIM(GPS_POSX_INTERV) != '' AND LTRIM(GPS_POSY_INTERV) != '' AND LOWER(GPS_POSX_INTERV) != 'null' AND LOWER(GPS_POSY_INTERV) != 'null' ORDER BY" 
					+" 6366 * 2 * ASIN(SQRT(POWER((SIN((RADIANS(CAST(GPS_POSY_INTERV AS decimal)) - RADIANS(CAST("+gpsX+" AS decimal))) / 2)), 2)" 
					+" + COS(RADIANS(CAST(GPS_POSY_INTERV AS decimal))) * COS(RADIANS(CAST("+gpsX+" AS decimal))) *"
					+" (POWER(SIN(((RADIANS(CAST(GPS_POSX_INTERV AS decimal)) - RADIANS(CAST("+gpsY+" AS decimal))) / 2)), 2))))";
			
			// The result keeps the query's distance order, because this method does not sort
			// afterwards.
			tmpStatemnt = getConnectionObj().prepareStatement(query);
			String headerDte = "";
			
			for (cursor = tmpStatemnt.executeQuery(); cursor.next();) {
				try {
					// As in the other methods, a parse failure leaves the previous row's header
					// date in place.
					headerDte = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);
				} catch (ParseException e) {
					Logger.printException(e);
				}
				CommonJobBean tmpjob = new CommonJobBean(encodeString(cursor.getBytes(1)),encodeString(cursor.getBytes(2)),
						cursor.getInt(3),cursor.getString(4),cursor.getString(5),encodeString(cursor.getBytes(6)),encodeString(cursor.getBytes(7)),
						encodeString(cursor.getBytes(8)),
						encodeString(cursor.getBytes(9)),cursor.getInt(10),encodeString(cursor.getBytes(11)),
						encodeString(cursor.getBytes(12)),encodeString(cursor.getBytes(13)),
						encodeString(cursor.getBytes(14)),encodeString(cursor.getBytes(15)),cursor.getInt(16),cursor.getInt(17),cursor.getString(19),
						cursor.getString(18),cursor.getString(20),cursor.getString(21),cursor.getInt(22),cursor.getString(23),
						cursor.getString(24),cursor.getString(25),
						encodeString(cursor.getBytes(26)),cursor.getInt(27), cursor.getInt(28), cursor.getInt(29),
						encodeString(cursor.getBytes(30)),cursor.getString(31) , cursor.getString(32),cursor.getString(33),headerDte,cursor.getString(36));
				tmpjob.setDt_deb_real(cursor.getString(34));
				tmpjob.setDt_fin_real(cursor.getString(35));
				tmp.add(tmpjob);
			}
		} catch (Exception e) {
			Logger.printException(e);
		}finally{
			try {
				if (cursor != null) cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (tmpStatemnt != null) tmpStatemnt.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// The commit runs even when the query or the coordinate parsing failed.
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tmp;
	}
}
