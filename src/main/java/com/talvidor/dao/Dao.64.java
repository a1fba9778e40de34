package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.CommonJobBean;
import com.talvidor.beans.CommonListBean;
import com.talvidor.beans.CurrentJobArrayListBean;
import com.talvidor.beans.CurrentJobDataBean;
import com.talvidor.beans.UnavailabilityBeans;
import com.talvidor.utils.Logger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class Dao {
	/**
	 * This field is committed directly while statements are prepared through getConnectionObj(),
	 * so both are expected to refer to the same connection.
	 */
	public Connection connDao;
	private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";
	private String dedlineHeaderFormat = "yyyy-MM-dd";

	/* Return the list of Similar Activities Available  according to Payable Flag. */
	public synchronized ArrayList<UnavailabilityBeans> getSimilarTravelActivitiesPayable(int flPayable) {
		ArrayList<UnavailabilityBeans> unavailabilitiesTypeList = new ArrayList<UnavailabilityBeans>();
		PreparedStatement   stmt = null;
		ResultSet           rs = null;

		try {
			// The payable flag is concatenated into the SQL rather than bound, so only integer
			// values reach the query text.
			String getAllUnavailabilityTypes = "SELECT * FROM TREF_TYPE_CONGE " +
					"WHERE FL_DRIVING = 1 AND FL_PAYABLE = " + flPayable +
					" ORDER BY NOM_TYPE_CONGE ASC";
			stmt = getConnectionObj().prepareStatement(getAllUnavailabilityTypes);
			rs = stmt.executeQuery();

			UnavailabilityBeans unavailabilityBeans = null;
			while (rs.next()) {
				unavailabilityBeans = new UnavailabilityBeans();
				// Columns are read by position from SELECT *, so this mapping depends on the
				// column order of TREF_TYPE_CONGE: 1 is the ID, 2 the name, 3 the colour code and
				// 5 the customer ID.
				unavailabilityBeans.setCustomerID(rs.getInt(5));
				unavailabilityBeans.setUnavailabilityColorCode(rs.getString(3));
				unavailabilityBeans.setUnavailabilityID(rs.getInt(1));
				unavailabilityBeans.setUnavailabilityName(rs.getString(2));
				unavailabilitiesTypeList.add(unavailabilityBeans);
			}
		} catch (Exception e) {
			Logger.printException(e);
			e.printStackTrace();
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// The commit runs even after a read-only query or a failure, closing the read
				// transaction on the shared connection.
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return unavailabilitiesTypeList;
	}

	/*  return list of current Jobs  task which are near by to a date and according to current Status */
	public synchronized CurrentJobArrayListBean getCurrentJobsArrayListNearBy(Date date,
	                                                                          int userId,
	                                                                          String gpsX,
	                                                                          String gpsY) {

		ArrayList<CommonListBean> currentJobsBeans = new ArrayList<CommonListBean>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		String currentDate = sdf.format(date);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(currentDateFormat, Locale.US);

		String dateOfToday = simpleDateFormat.format(date);
		int numberOfJob = 0;
		PreparedStatement   stmt = null;
		ResultSet           rs = null;
		try {

			String query = null;
			String currentDateSystem = sdf.format(new Date());
			// When the requested date is the device's current day, only the 10 nearest jobs are
			// returned and jobs of other users with status 3 are also included; any other date
			// returns every matching job without that status-3 clause.
			if (currentDateSystem.equals(sdf.format(date))) {

				/* get top 10  jobs nearby all technician's */
				query = "SELECT TOP 10 ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION," +
						"DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE," +
						"ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV," +
						"NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT," +
						"NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION," +
						"T_INTERVENTIONS.ID_MODELE_RAPPORT," +
						"T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV," +
						"ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT," +
						"NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV," +
						" ID_CLIENT, ID_SITE, ID_EQUIPEMENT," +
						"MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, " +
						"DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION " +
						"WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION " +
						"AND" +
						"(" +
						"(" +
						" ((DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd') <='" + currentDate + "')" +
						" AND (DATEFORMAT(DT_FIN_PREV,'yyyy-mm-dd') >='" + currentDate + "'))" +
						" AND ((CD_STATUT_INTERV=" + 1 + ")" +
						" OR (CD_STATUT_INTERV=" + 2 + "))" +
						")" +

						"OR" +
						" (ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV " +
						"WHERE (date(DT_DEBUT) <= CURRENT DATE) AND date('" + dateOfToday + "')=CURRENT DATE AND DT_FIN IS NULL)" +
						" AND T_INTERVENTIONS.ID_USER=" + userId + ")" +

						"OR (CD_STATUT_INTERV=" + 4 + " AND " +
						"ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV " +
						"WHERE (DATEFORMAT(DT_FIN,'yyyy-mm-dd') ='" + currentDate + "')))" +

						"OR (T_INTERVENTIONS.ID_USER!=" + userId + " AND CD_STATUT_INTERV=" + 3 + ")" +
						"OR (T_INTERVENTIONS.ID_USER!=" + userId + " AND CD_STATUT_INTERV=" + 4 + " AND " +
						"DATEFORMAT(DT_DEB_REAL,'yyyy-mm-dd')='" + currentDate + "')" +
						") " +

						"AND GPS_POSX_INTERV IS NOT NULL AND GPS_POSY_INTERV IS NOT NULL " +
						"AND LTRIM(GPS_POSX_INTERV) != '' " +
						"AND LTRIM(GPS_POSY_INTERV) != '' " +
						"AND LOWER(GPS_POSX_INTERV) != 'null' " +
						"AND LOWER(GPS_POSY_INTERV) != 'null' " +
						"ORDER BY 6366 * 2 * ASIN(SQRT(POWER((SIN((RADIANS(CAST(GPS_POSY_INTERV AS decimal)) - RADIANS(CAST(? AS decimal))) / 2)), 2) + COS(RADIANS(CAST(GPS_POSY_INTERV AS decimal))) * COS(RADIANS(CAST(? AS decimal))) * (POWER(SIN(((RADIANS(CAST(GPS_POSX_INTERV AS decimal)) - RADIANS(CAST(? AS decimal))) / 2)), 2))))";

			} else {

				/* get all jobs nearby all technician's */
				query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION," +
						"DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE," +
						"ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV," +
						"NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT," +
						"NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION," +
						"T_INTERVENTIONS.ID_MODELE_RAPPORT," +
						"T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV," +
						"ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT," +
						"NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, " +
						"ID_CLIENT, ID_SITE, ID_EQUIPEMENT," +
						"MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE," +
						" DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION " +
						"WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION " +
						"AND" +
						"(" +
						"(" +
						" ((DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd') <='" + currentDate + "')" +
						" AND (DATEFORMAT(DT_FIN_PREV,'yyyy-mm-dd') >='" + currentDate + "'))" +
						" AND ((CD_STATUT_INTERV=" + 1 + ")" +
						" OR (CD_STATUT_INTERV=" + 2 + "))" +
						")" +

						"OR" +
						" (ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE " +
						"(date(DT_DEBUT) <= CURRENT DATE) AND date('" + dateOfToday + "')=CURRENT DATE AND DT_FIN IS NULL)" +
						" AND T_INTERVENTIONS.ID_USER=" + userId + ")" +

						"OR (CD_STATUT_INTERV=" + 4 + " AND " +
						"ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE " +
						"(DATEFORMAT(DT_FIN,'yyyy-mm-dd') ='" + currentDate + "')))" +

						"OR (T_INTERVENTIONS.ID_USER!=" + userId + " AND CD_STATUT_INTERV=" + 4 + " AND " +
						"DATEFORMAT(DT_DEB_REAL,'yyyy-mm-dd')='" + currentDate + "')" +
						") " +

						"AND GPS_POSX_INTERV IS NOT NULL AND GPS_POSY_INTERV IS NOT NULL " +
						"AND LTRIM(GPS_POSX_INTERV) != '' " +
						"AND LTRIM(GPS_POSY_INTERV) != '' " +
						"AND LOWER(GPS_POSX_INTERV) != 'null' " +
						"AND LOWER(GPS_POSY_INTERV) != 'null' " +
						"ORDER BY 6366 * 2 * ASIN(SQRT(POWER((SIN((RADIANS(CAST(GPS_POSY_INTERV AS decimal)) - RADIANS(CAST(? AS decimal))) / 2)), 2) + COS(RADIANS(CAST(GPS_POSY_INTERV AS decimal))) * COS(RADIANS(CAST(? AS decimal))) * (POWER(SIN(((RADIANS(CAST(GPS_POSX_INTERV AS decimal)) - RADIANS(CAST(? AS decimal))) / 2)), 2))))";
			}

			stmt = getConnectionObj().prepareStatement(query);
			// The ORDER BY binds the first two placeholders to the latitude term and the third to
			// the longitude term, with GPS_POSY_INTERV compared against ? 1 and 2 and
			// GPS_POSX_INTERV against ? 3; reordering these set calls changes which coordinate
			// each distance term uses.
			stmt.set(1, gpsX);
			stmt.set(2, gpsX);
			stmt.set(3, gpsY);
			rs = stmt.executeQuery();

			CommonJobBean currentJobsBean = null;
			String headerDate = null;
			while (rs.next()) {
				try {
					// A parse failure leaves headerDate with the previous row's value, or null for
					// the first row, and the row is still added.
					headerDate = getHeaderDateWithRequiredPattern(rs.getString(4),
							currentDateFormat,
							dedlineHeaderFormat);
				} catch (ParseException e) {
					Logger.printException(e);
				}

				// Columns 18 and 19 are passed in swapped order (19 before 18), so the bean
				// receives GPS_POSY_INTERV before GPS_POSX_INTERV; keep this order aligned with
				// the constructor's parameters.
				currentJobsBean = new CommonJobBean(encodeString(rs.getBytes(1)), encodeString(rs.getBytes(2)),

						rs.getInt(3), rs.getString(4), rs.getString(5),

						encodeString(rs.getBytes(6)), encodeString(rs.getBytes(7)),
						encodeString(rs.getBytes(8)), encodeString(rs.getBytes(9)),

						rs.getInt(10), encodeString(rs.getBytes(11)), encodeString(rs
						.getBytes(12)),

						encodeString(rs.getBytes(13)), encodeString(rs.getBytes(14)), encodeString(rs
						.getBytes(15)),

						rs.getInt(16), // idRaport

						rs.getInt(17), rs.getString(19), rs.getString(18), rs.getString(20), // gps
						rs.getString(21), rs.getInt(22),

						rs.getString(23),
						rs.getString(24), rs.getString(25),
						encodeString(rs.getBytes(26)),
						rs.getInt(27), rs.getInt(28),
						rs.getInt(29),

						encodeString(rs.getBytes(30)),

						rs.getString(31),
						rs.getString(32),
						rs.getString(33),

						headerDate,
						rs.getString(36));

				// Columns 34 and 35 are set after construction because the constructor takes the
				// header date and column 36 in their place.
				currentJobsBean.setDt_deb_real(rs.getString(34));

				currentJobsBean.setDt_fin_real(rs.getString(35));

				++numberOfJob;
				currentJobsBeans.add(currentJobsBean);
			}

		} catch (Exception e) {
			Logger.printException(e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// numberOfJob always equals the list size, and a failed query yields an empty list with a
		// count of zero instead of propagating the error.
		CurrentJobArrayListBean currentJobDataBean = new CurrentJobArrayListBean(currentJobsBeans, numberOfJob);
		return currentJobDataBean;
	}

	/* get a page of 20 unassigned pool jobs, starting at the given offset */
	public synchronized CurrentJobDataBean getAllInterventionByDateNewWithOffset(int offset) {
		ArrayList<CommonListBean> currentJobsBeans = new ArrayList<CommonListBean>();
		int numberOfJob = 0;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			// The offset is concatenated into the SQL, and each call returns at most 20 rows
			// starting at that offset; a caller pages by adding 20 for each page it loads.
			String query = "SELECT TOP 20 START AT " + offset + " ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION," +
					"DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE," +
					"ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV," +
					"NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT," +
					"NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION," +
					"T_INTERVENTIONS.ID_MODELE_RAPPORT," +
					"T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV," +
					"ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT," +
					"NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV," +
					" ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, " +
					"DT_DEB_REAL,DT_FIN_REAL, DT_CREATE, T_INTERVENTIONS.FL_POOL,T_INTERVENTIONS.DT_PREF,ID_JOB_WINDOW " +
					"FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION " +
					"WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION " +
					"AND T_INTERVENTIONS.FL_POOL=1" +
					" AND CD_STATUT_INTERV = " + 0 +
					"  ORDER BY DT_MEETING DESC,DT_PREF DESC ,NO_INT_CUST ASC";


			stmt = getConnectionObj().prepareStatement(query);
			rs = stmt.executeQuery();

			CommonJobBean currentJobsBean;
			String headerDate = " ";
			while (rs.next()) {
				try {
					// headerDate is only recomputed for a non-empty DT_DEB_PREV, so a row with a
					// null or empty start date inherits the header of the row before it, or a
					// single space for the first row.
					if (rs.getString(4) != null && rs.getString(4).length() > 0) {
						headerDate = getHeaderDateWithRequiredPattern(rs.getString(4),
								currentDateFormat,
								dedlineHeaderFormat);
					}
				} catch (ParseException e) {
					Logger.printException(e);
				}

				currentJobsBean = new CommonJobBean(encodeString(rs.getBytes(1)), encodeString(rs.getBytes(2)),

						rs.getInt(3), rs.getString(4), rs.getString(5),

						encodeString(rs.getBytes(6)), encodeString(rs.getBytes(7)),
						encodeString(rs.getBytes(8)), encodeString(rs.getBytes(9)),

						rs.getInt(10), encodeString(rs.getBytes(11)), encodeString(rs
						.getBytes(12)),

						encodeString(rs.getBytes(13)), encodeString(rs.getBytes(14)), encodeString(rs
						.getBytes(15)),

						rs.getInt(16),

						rs.getInt(17), rs.getString(19), rs.getString(18), rs.getString(20),
						rs.getString(21), rs.getInt(22),

						rs.getString(23),
						rs.getString(24), rs.getString(25), encodeString(rs.getBytes(26)),
						rs.getInt(27), rs.getInt(28),
						rs.getInt(29),

						encodeString(rs.getBytes(30)),

						rs.getString(31),
						rs.getString(32),
						rs.getString(33),

						headerDate,
						rs.getString(36));

				currentJobsBean.setDt_deb_real(rs.getString(34));

				currentJobsBean.setDt_fin_real(rs.getString(35));

				++numberOfJob;

				currentJobsBean.setJobPool(rs.getBoolean(37));

				// The date preference and job window are read only for pool jobs; for other rows
				// the bean keeps its defaults.
				if (rs.getBoolean(37)) {
					currentJobsBean.setDatePref(rs.getString(38));
					currentJobsBean.setIdJobWindow(rs.getInt(39));
				}

				currentJobsBeans.add(currentJobsBean);
			}

			// These closes run only on success; if an exception occurs, the result set and
			// statement stay open, and no commit is issued, unlike the other queries here.
			rs.close();
			stmt.close();
		} catch (Exception e) {
			Logger.printException(e);
		}
		return new CurrentJobDataBean(currentJobsBeans, numberOfJob);
	}

}
