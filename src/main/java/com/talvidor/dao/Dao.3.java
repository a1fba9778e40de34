package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.CommonJobBean;
import com.talvidor.utils.Logger;
import java.text.ParseException;
import java.util.Vector;

@SuppressLint("SimpleDateFormat")
public class Dao {

	/**
	 * Commit uses this field directly, while the statements are prepared through
	 * getConnectionObj().
	 */
	public Connection connDao;
	private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";
	private String dedlineHeaderFormat = "yyyy-MM-dd";

	/**
	 * Loads the jobs planned after today that are not finished yet, ordered by
	 * planned start date.
	 * 
	 * @return Vector of {@link CommonJobBean}, empty if the query fails
	 * */

	public synchronized Vector<CommonJobBean> getAllInterventionNext() {
		// Create a vector for returning data
		Vector<CommonJobBean> tmp = new Vector<CommonJobBean>();
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {

			// prepare query to fetch the upcoming jobs
			String query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, "
					+ "TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT, DT_MEETING, REF_CUSTOMER, "
					+ "ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION "
					+ "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND date(dt_deb_prev) > CURRENT DATE AND CD_STATUT_INTERV <3 ORDER BY DT_DEB_PREV";
			stmt = getConnectionObj().prepareStatement(query);

			CommonJobBean currentJobsBean;

			// header date of the current row
			String headerDate = null;

			// Fetch result from local db
			cursor = stmt.executeQuery();

			// Rows arrive ordered by DT_DEB_PREV, so the vector keeps that order.
			while (cursor.next()) {
				try {

					// Column 4 is the planned start, e.g. "2024-03-05 08:30:00" becomes
					// "2024-03-05". If parsing fails, headerDate keeps the previous row's value,
					// or null for the first row.
					headerDate = getHeaderDateWithRequiredPattern(
							cursor.getString(4), currentDateFormat,
							dedlineHeaderFormat);

				} catch (ParseException e) {
					Logger.printException(e);
				}

				// The argument order follows the constructor, not the column order: columns 19 and
				// 18 are passed in that order. Text columns read as bytes go through encodeString.
				currentJobsBean = new CommonJobBean(encodeString(cursor
						.getBytes(1)), encodeString(cursor.getBytes(2)),
						cursor.getInt(3), cursor.getString(4),
						cursor.getString(5), encodeString(cursor.getBytes(6)),
						encodeString(cursor.getBytes(7)),
						encodeString(cursor.getBytes(8)), encodeString(cursor
								.getBytes(9)), cursor.getInt(10),
						encodeString(cursor.getBytes(11)),
						encodeString(cursor.getBytes(12)),
						encodeString(cursor.getBytes(13)),
						encodeString(cursor.getBytes(14)),
						encodeString(cursor.getBytes(15)), cursor.getInt(16),
						cursor.getInt(17), cursor.getString(19),
						cursor.getString(18), cursor.getString(20),
						cursor.getString(21), cursor.getInt(22),
						cursor.getString(23), cursor.getString(24),
						cursor.getString(25),
						encodeString(cursor.getBytes(26)), cursor.getInt(27),
						cursor.getInt(28), cursor.getInt(29),
						encodeString(cursor.getBytes(30)),
						cursor.getString(31), cursor.getString(32),
						cursor.getString(33), headerDate, cursor.getString(36));

				// setting the extra DATE
				currentJobsBean.setDt_deb_real(cursor.getString(34));
				currentJobsBean.setDt_fin_real(cursor.getString(35));

				tmp.add(currentJobsBean);
			}
		} catch (Exception exc) {
			// Any failure ends the loop, and the rows read so far are still returned.
			Logger.printException(exc);
		} finally {
			// failures while closing are only printed, nothing else can be
			// done about them
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			try {
				// Commit runs even after a failure, so the connection's transaction is ended after
				// this read.
				connDao.commit();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		return tmp;
	}

	/**
	 * Loads the same upcoming unfinished jobs as getAllInterventionNext, but only those with
	 * non-empty GPS values that are not the text 'null'. They are sorted nearest first by a
	 * haversine-style formula that compares the row's GPS_POSY_INTERV with gpsX and the row's
	 * GPS_POSX_INTERV with gpsY. Returns an empty vector if the query fails.
	 */
	public synchronized Vector<CommonJobBean> getUpcomingJobsByLocation(
			String gpsX, String gpsY) {

		// Create a vector for returning data
		Vector<CommonJobBean> tmp = new Vector<CommonJobBean>();

		// prepared statement is used for querying the local DB
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {

			// only plain numbers are put into the query text
			String numberPattern = "[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?";
			// Only a value that matches the number pattern after trimming is put into the query
			// text, e.g. " 48.85 " becomes "48.85" and "1e3" is kept. Anything else, including
			// null, becomes the SQL literal NULL.
			String safeGpsX = gpsX != null && gpsX.trim().matches(numberPattern) ? gpsX.trim() : "NULL";
			// Same rule as for gpsX. If either value becomes NULL, the distance expression is NULL
			// for every row, so the result order is left to the database.
			String safeGpsY = gpsY != null && gpsY.trim().matches(numberPattern) ? gpsY.trim() : "NULL";

			// prepare query to fetch the upcoming jobs ordered by distance
			// from the given position
			String query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, "
					+ "TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT, DT_MEETING, REF_CUSTOMER, "
					+ "ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION "
					+ "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND date(dt_deb_prev) > CURRENT DATE AND "
					+ "CD_STATUT_INTERV <3 AND GPS_POSX_INTERV IS NOT NULL AND GPS_POSY_INTERV IS NOT NULL AND "
					+ "LTRIM(GPS_POSX_INTERV) != '' AND LTRIM(GPS_POSY_INTERV) != '' AND LOWER(GPS_POSX_INTERV) != 'null' AND LOWER(GPS_POSY_INTERV) != 'null' "
					+ "ORDER BY 6366 * 2 * ASIN(SQRT(POWER((SIN((RADIANS(CAST(GPS_POSY_INTERV AS decimal)) - RADIANS(CAST("
					+ safeGpsX
					+ " AS decimal))) / 2)), 2) + COS(RADIANS(CAST(GPS_POSY_INTERV AS decimal))) * COS(RADIANS("
					+ "CAST("
					+ safeGpsX
					+ " AS decimal))) * (POWER(SIN(((RADIANS(CAST(GPS_POSX_INTERV AS decimal)) - RADIANS(CAST("
					+ safeGpsY
					+ " AS decimal))) / 2)), 2))))";

			// The query text changes with the given position, so a new statement is prepared on
			// each call.
			stmt = getConnectionObj().prepareStatement(query);

			CommonJobBean currentJobsBean;

			// header date of the current row
			String headerDate = null;

			// Fetch result from local db
			cursor = stmt.executeQuery();

			while (cursor.next()) {

				try {

					// If parsing fails, headerDate keeps the previous row's value, or null for the
					// first row.
					headerDate = getHeaderDateWithRequiredPattern(
							cursor.getString(4), currentDateFormat,
							dedlineHeaderFormat);

				} catch (ParseException e) {
					Logger.printException(e);
				}

				// The arguments must stay in step with the SELECT column list. Columns 19 and 18
				// are passed in that order.
				currentJobsBean = new CommonJobBean(encodeString(cursor
						.getBytes(1)), encodeString(cursor.getBytes(2)),
						cursor.getInt(3), cursor.getString(4),
						cursor.getString(5), encodeString(cursor.getBytes(6)),
						encodeString(cursor.getBytes(7)),
						encodeString(cursor.getBytes(8)), encodeString(cursor
								.getBytes(9)), cursor.getInt(10),
						encodeString(cursor.getBytes(11)),
						encodeString(cursor.getBytes(12)),
						encodeString(cursor.getBytes(13)),
						encodeString(cursor.getBytes(14)),
						encodeString(cursor.getBytes(15)), cursor.getInt(16),
						cursor.getInt(17), cursor.getString(19),
						cursor.getString(18), cursor.getString(20),
						cursor.getString(21), cursor.getInt(22),
						cursor.getString(23), cursor.getString(24),
						cursor.getString(25),
						encodeString(cursor.getBytes(26)), cursor.getInt(27),
						cursor.getInt(28), cursor.getInt(29),
						encodeString(cursor.getBytes(30)),
						cursor.getString(31), cursor.getString(32),
						cursor.getString(33), headerDate, cursor.getString(36));

				// setting the extra DATE
				currentJobsBean.setDt_deb_real(cursor.getString(34));
				currentJobsBean.setDt_fin_real(cursor.getString(35));

				tmp.add(currentJobsBean);
			}
		} catch (Exception exc) {
			// Any failure ends the loop, and the rows read so far are still returned.
			Logger.printException(exc);
		} finally {

			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			try {
				// Commit runs even after a failure, so the connection's transaction is ended after
				// this read.
				connDao.commit();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		return tmp;
	}
}
