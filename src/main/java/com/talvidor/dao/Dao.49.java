package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.sap.ultralitejni17.ULjException;
import com.talvidor.beans.CommonJobBean;
import com.talvidor.utils.Logger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * Suppresses the lint warning for SimpleDateFormat built without an explicit locale. The formatter
 * in the method below passes Locale.US anyway.
 */
@SuppressLint("SimpleDateFormat")
public class Dao {

	/**
	 * Every query block ends with commit() on this connection, even though the blocks only read.
	 */
	public Connection connDao;

	/**
	 * Pattern of the stored DT_DEB_PREV text, which getHeaderDateWithRequiredPattern parses from.
	 */
	private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Pattern of the header date each bean is grouped and sorted by.
	 */
	private String dedlineHeaderFormat = "yyyy-MM-dd";
	/**
	 * This Method Returns All the Jobs of users of all team on a particular date Only.
	 * 
	 * @param date date in yyyy-MM-dd format
	 * @param userId user whose own started and status 4 jobs are left out of the other users' jobs
	 * @return Vector containing Objects of CommonJobBean class, sorted by header date.
	 */
	public synchronized Vector<CommonJobBean> getAllJobsOfParticularDateNew(String date, int userId) {
		// Collects rows from up to five queries in order, then sorts them once at the end. Nothing
		// removes a job that more than one query returns, so it can appear twice.
		Vector<CommonJobBean> tmp = new Vector<CommonJobBean>();
		// Locale.US keeps the digits ASCII, so the string compare with date further down can
		// match. The pattern matches the caller's date format, e.g. "2019-03-07".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			// Shared by the first three loops. When a row fails to parse, it keeps the previous
			// row's value, or null on the very first row.
			String headerDate = null;

			StringBuilder queryString = new StringBuilder();

			// First load the jobs with status 1 or 2 planned over this day
			queryString.append("SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,"
					+ "ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV,"
					+ " TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION," + "T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,"
					+ "GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST,"
					+ " NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,"
					+ " DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE"
					+ " FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION"
					+ " AND (DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd') <= ?) AND (DATEFORMAT(DT_FIN_PREV,'yyyy-mm-dd') >= ?) ")
					.append("AND ((CD_STATUT_INTERV=").append(1).append(") OR (CD_STATUT_INTERV=")
					.append(2).append("))");

			// The overlap test compares zero-padded yyyy-mm-dd text. Lexical order equals date
			// order, so a job running from the 5th to the 9th matches any date from the 5th to the
			// 9th.
			stmt = getConnectionObj().prepareStatement(queryString.toString());
			// The same date fills both placeholders: start on or before it, end on or after it.
			stmt.set(1, date);
			stmt.set(2, date);

			cursor = stmt.executeQuery();

			// If one row fails, the rest of this query is skipped. Rows already added stay, and
			// the later queries still run.
			try {
				while (cursor.next()) {
					try {
						// Column 4 is DT_DEB_PREV. It becomes the header date used by the final
						// sort.
						headerDate = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);
					} catch (ParseException e) {
						Logger.printException(e);
					}
					// The constructor arguments follow CommonJobBean's parameter order, not column
					// order. Column 19 goes before column 18. Columns 31 to 33 and 36 are passed,
					// while 34 and 35 are set afterwards.
					CommonJobBean allJobBean = new CommonJobBean(encodeString(cursor.getBytes(1)), encodeString(cursor.getBytes(2)), cursor.getInt(3),
							cursor.getString(4), cursor.getString(5), encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)),
							encodeString(cursor.getBytes(8)), encodeString(cursor.getBytes(9)), cursor.getInt(10), encodeString(cursor.getBytes(11)),
							encodeString(cursor.getBytes(12)), encodeString(cursor.getBytes(13)), encodeString(cursor.getBytes(14)),
							encodeString(cursor.getBytes(15)), cursor.getInt(16), cursor.getInt(17), cursor.getString(19), cursor.getString(18),
							cursor.getString(20), cursor.getString(21), cursor.getInt(22), cursor.getString(23), cursor.getString(24),
							cursor.getString(25), encodeString(cursor.getBytes(26)), cursor.getInt(27), cursor.getInt(28), cursor.getInt(29),
							encodeString(cursor.getBytes(30)), cursor.getString(31), cursor.getString(32), cursor.getString(33), headerDate,
							cursor.getString(36));

					// DT_DEB_REAL and DT_FIN_REAL are not constructor parameters, so they are set
					// through setters.
					allJobBean.setDt_deb_real(cursor.getString(34));
					allJobBean.setDt_fin_real(cursor.getString(35));

					tmp.add(allJobBean);
				}
			} catch (Exception e) {
				Logger.printException(e);
			} finally {
				// Closes this block's cursor and statement before the variables are reused by the
				// next query.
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

			// Now load the jobs with status 3 that have an open time entry, when the date is today
			queryString = new StringBuilder();

			// date(?)=CURRENT DATE makes this query return nothing unless the requested date is
			// today. It also requires a time entry with no DT_FIN that started on or before today.
			queryString.append("SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,"
					+ "ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV,"
					+ " TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION," + "T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,"
					+ "GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST,"
					+ " NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,"
					+ " DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE"
					+ " FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION"
					+ " AND ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (date(DT_DEBUT) <= CURRENT DATE) AND"
					+ " date(?)=CURRENT DATE AND DT_FIN IS NULL)AND T_INTERVENTIONS.CD_STATUT_INTERV = 3 ORDER BY DT_DEB_PREV");

			// Only one placeholder here. The CURRENT DATE comparisons come from the database, not
			// the device clock.
			stmt = getConnectionObj().prepareStatement(queryString.toString());
			stmt.set(1, date);

			cursor = stmt.executeQuery();
			try {
				while (cursor.next()) {
					try {
						headerDate = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);
					} catch (ParseException e) {
						Logger.printException(e);
					}
					CommonJobBean allJobBean = new CommonJobBean(encodeString(cursor.getBytes(1)), encodeString(cursor.getBytes(2)), cursor.getInt(3),
							cursor.getString(4), cursor.getString(5), encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)),
							encodeString(cursor.getBytes(8)), encodeString(cursor.getBytes(9)), cursor.getInt(10), encodeString(cursor.getBytes(11)),
							encodeString(cursor.getBytes(12)), encodeString(cursor.getBytes(13)), encodeString(cursor.getBytes(14)),
							encodeString(cursor.getBytes(15)), cursor.getInt(16), cursor.getInt(17), cursor.getString(19), cursor.getString(18),
							cursor.getString(20), cursor.getString(21), cursor.getInt(22), cursor.getString(23), cursor.getString(24),
							cursor.getString(25), encodeString(cursor.getBytes(26)), cursor.getInt(27), cursor.getInt(28), cursor.getInt(29),
							encodeString(cursor.getBytes(30)), cursor.getString(31), cursor.getString(32), cursor.getString(33), headerDate,
							cursor.getString(36));

					allJobBean.setDt_deb_real(cursor.getString(34));
					allJobBean.setDt_fin_real(cursor.getString(35));

					tmp.add(allJobBean);

				}
			} catch (Exception e) {
				Logger.printException(e);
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

			// Now load those which has status suspended
			queryString = new StringBuilder();

			// Status 4 jobs whose time entry ended on the requested day. The status value is
			// concatenated into the SQL, while the date stays a bound parameter.
			queryString.append("SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,"
					+ "ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV,"
					+ " TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION," + "T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,"
					+ "GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST,"
					+ " NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,"
					+ " DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE"
					+ " FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION"
					+ " AND CD_STATUT_INTERV=" + 4 + " AND ID_INTERVENTION "
					+ "IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (DATEFORMAT(DT_FIN,'yyyy-mm-dd') = ?)) ORDER BY DT_DEB_PREV");

			// Unlike the first two blocks, statement preparation here is inside the inner try. A
			// failure there is logged and the outer flow continues.
			try {
				stmt = getConnectionObj().prepareStatement(queryString.toString());
				stmt.set(1, date);

				cursor = stmt.executeQuery();

				while (cursor.next()) {
					// A second, per-row check on column 1, the job ID. A row passes only if
					// checkJobSuspendedStatus returns true for this date.
					boolean jobSuspendedStatusonCurrentDate = checkJobSuspendedStatus(date, encodeString(cursor.getBytes(1)));
					if (jobSuspendedStatusonCurrentDate) {

						try {

							headerDate = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);
						} catch (ParseException e) {
							Logger.printException(e);
						}

						CommonJobBean allJobBean = new CommonJobBean(encodeString(cursor.getBytes(1)), encodeString(cursor.getBytes(2)), cursor.getInt(3),
								cursor.getString(4), cursor.getString(5), encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)),
								encodeString(cursor.getBytes(8)), encodeString(cursor.getBytes(9)), cursor.getInt(10), encodeString(cursor.getBytes(11)),
								encodeString(cursor.getBytes(12)), encodeString(cursor.getBytes(13)), encodeString(cursor.getBytes(14)),
								encodeString(cursor.getBytes(15)), cursor.getInt(16), cursor.getInt(17), cursor.getString(19), cursor.getString(18),
								cursor.getString(20), cursor.getString(21), cursor.getInt(22), cursor.getString(23), cursor.getString(24),
								cursor.getString(25), encodeString(cursor.getBytes(26)), cursor.getInt(27), cursor.getInt(28), cursor.getInt(29),
								encodeString(cursor.getBytes(30)), cursor.getString(31), cursor.getString(32), cursor.getString(33), headerDate,
								cursor.getString(36));

						allJobBean.setDt_deb_real(cursor.getString(34));
						allJobBean.setDt_fin_real(cursor.getString(35));

						tmp.add(allJobBean);
					}
				}
			} catch (Exception e) {
				Logger.printException(e);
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
		} catch (ULjException exp) {
			Logger.printException(exp);
		} catch (Exception exp) {
			Logger.printException(exp);
		} finally {
			// Closes whatever cursor and statement were last assigned. On the normal path these
			// were already closed in the third block's finally.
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
		// If the date is today, also load the jobs of other users with status 3
		String currentDate = sdf.format(new Date());
		// An exact string match, so date must use the same zero-padded yyyy-MM-dd form to be
		// treated as today.
		if (currentDate.equals(date)) {
			// Has no date filter, so every status 3 job of other users is added, whatever its
			// planned dates.
			StringBuilder queryString = new StringBuilder();

			// userId is an int appended into the SQL text. The "!=" leaves out this user's own
			// status 3 jobs.
			queryString
					.append("SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,"
							+ "ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV,"
							+ " TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION," + "T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,"
							+ "GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST,"
							+ " NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,"
							+ "DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE"
							+ " FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION"
							+ " AND T_INTERVENTIONS.ID_USER!=").append(userId).append(" AND CD_STATUT_INTERV=")
					.append(3);

			// Runs outside the main try. An exception here is logged, and the status 4 query below
			// still runs.
			try {
				stmt = getConnectionObj().prepareStatement(queryString.toString());

				cursor = stmt.executeQuery();

				String headerDate = null;
				while (cursor.next()) {

					try {

						headerDate = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);
					} catch (ParseException e) {
						Logger.printException(e);
					}

					CommonJobBean currentJobsBean = new CommonJobBean(encodeString(cursor.getBytes(1)), encodeString(cursor.getBytes(2)),
							cursor.getInt(3), cursor.getString(4), cursor.getString(5), encodeString(cursor.getBytes(6)),
							encodeString(cursor.getBytes(7)), encodeString(cursor.getBytes(8)), encodeString(cursor.getBytes(9)), cursor.getInt(10),
							encodeString(cursor.getBytes(11)), encodeString(cursor.getBytes(12)), encodeString(cursor.getBytes(13)),
							encodeString(cursor.getBytes(14)), encodeString(cursor.getBytes(15)), cursor.getInt(16), cursor.getInt(17),
							cursor.getString(19), cursor.getString(18), cursor.getString(20), cursor.getString(21), cursor.getInt(22),
							cursor.getString(23), cursor.getString(24), cursor.getString(25), encodeString(cursor.getBytes(26)),
							cursor.getInt(27), cursor.getInt(28), cursor.getInt(29), encodeString(cursor.getBytes(30)), cursor.getString(31),
							cursor.getString(32), cursor.getString(33), headerDate, cursor.getString(36));
					currentJobsBean.setDt_deb_real(cursor.getString(34));
					currentJobsBean.setDt_fin_real(cursor.getString(35));
					tmp.add(currentJobsBean);
				}
			} catch (ULjException exp) {
				Logger.printException(exp);
			} catch (Exception e) {
				Logger.printException(e);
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
		}

		// Now load the jobs of other users with status 4 that were started on this day
		StringBuilder queryString = new StringBuilder();

		// Runs for any date, today or not. It matches other users' status 4 jobs whose DT_DEB_REAL
		// falls on the requested day.
		queryString
				.append("SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,"
						+ "ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV,"
						+ " TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION," + "T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,"
						+ "GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST,"
						+ " NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,"
						+ "DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE"
						+ " FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION"
						+ " AND T_INTERVENTIONS.ID_USER!=").append(userId).append(" AND CD_STATUT_INTERV=").append(4)
				.append(" AND DATEFORMAT(DT_DEB_REAL,'yyyy-mm-dd')=?");

		// This block opens and closes its own statement and cursor, then commits like the others.
		try {
			stmt = getConnectionObj().prepareStatement(queryString.toString());
			stmt.set(1, date);

			cursor = stmt.executeQuery();

			String headerDate = null;
			while (cursor.next()) {

				try {

					headerDate = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);
				} catch (ParseException e) {
					Logger.printException(e);
				}
				CommonJobBean currentJobsBean = new CommonJobBean(encodeString(cursor.getBytes(1)), encodeString(cursor.getBytes(2)),
						cursor.getInt(3), cursor.getString(4), cursor.getString(5), encodeString(cursor.getBytes(6)),
						encodeString(cursor.getBytes(7)), encodeString(cursor.getBytes(8)), encodeString(cursor.getBytes(9)), cursor.getInt(10),
						encodeString(cursor.getBytes(11)), encodeString(cursor.getBytes(12)), encodeString(cursor.getBytes(13)),
						encodeString(cursor.getBytes(14)), encodeString(cursor.getBytes(15)), cursor.getInt(16), cursor.getInt(17),
						cursor.getString(19), cursor.getString(18), cursor.getString(20), cursor.getString(21), cursor.getInt(22),
						cursor.getString(23), cursor.getString(24), cursor.getString(25), encodeString(cursor.getBytes(26)),
						cursor.getInt(27), cursor.getInt(28), cursor.getInt(29), encodeString(cursor.getBytes(30)), cursor.getString(31),
						cursor.getString(32), cursor.getString(33), headerDate, cursor.getString(36));
				currentJobsBean.setDt_deb_real(cursor.getString(34));
				currentJobsBean.setDt_fin_real(cursor.getString(35));
				tmp.add(currentJobsBean);
			}
		} catch (ULjException exp) {
			Logger.printException(exp);
		} catch (Exception e) {
			Logger.printException(e);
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
		// Now Sort the jobs
		Collections.sort(tmp, new Comparator<CommonJobBean>() {

			@Override
			public int compare(CommonJobBean lhs, CommonJobBean rhs) {
				// Compares yyyy-MM-dd strings, so lexical order is chronological order.
				return lhs.getHeaderDate().compareTo(rhs.getHeaderDate());
			}
		});
		return tmp;
	}

}
