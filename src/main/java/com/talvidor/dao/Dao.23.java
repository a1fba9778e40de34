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

@SuppressLint("SimpleDateFormat")
public class Dao {

	public Connection connDao;
	private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";
	private String dedlineHeaderFormat = "yyyy-MM-dd";

	/**
	 * Collects the jobs to show for the given date (yyyy-MM-dd), sorted by
	 * header date.
	 */
	public synchronized Vector<CommonJobBean> getAllJobsOfParticularDate(String date, int userId) {
		// Rows from every block below land in this one list in the order the queries run; the
		// final sort reorders them by header date.
		Vector<CommonJobBean> tmp = new Vector<CommonJobBean>();

		// The pattern and Locale.US give zero-padded digits, so the today check below matches only
		// when the caller passes the date in the same yyyy-MM-dd form.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			/** jobs with status 5 whose real end is on this date **/
			String query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT, DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE"
					+ " FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION"
					+ " WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND (DATEFORMAT(DT_FIN_REAL,'yyyy-mm-dd') = ?"
					+ ") AND (CD_STATUT_INTERV=" + 5 + ")";

			// Shared by every row of the first four blocks. When parsing fails, the value from the
			// previous row stays in place, or null on the very first row.
			String dt_deb_prev = null;
			try {
				stmt = getConnectionObj().prepareStatement(query);
				stmt.set(1, date);
				cursor = stmt.executeQuery();
				while (cursor.next()) {
					try {
						// Cuts DT_DEB_PREV from "yyyy-MM-dd HH:mm:ss" down to "yyyy-MM-dd", e.g.
						// "2020-03-07 14:30:00" becomes "2020-03-07". This string is the sort key
						// used at the end.
						dt_deb_prev = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat,
								dedlineHeaderFormat);
					} catch (ParseException e) {
						Logger.printException(e);
					}

					// The constructor takes column 19 before column 18, so the two GPS columns
					// swap places on purpose. Columns 34 and 35 go through the setters instead,
					// and the header date sits in the slot before column 36.
					CommonJobBean allJobBean = new CommonJobBean(encodeString(cursor.getBytes(1)),
							encodeString(cursor.getBytes(2)), cursor.getInt(3), cursor.getString(4), cursor.getString(5),
							encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)),
							encodeString(cursor.getBytes(8)), encodeString(cursor.getBytes(9)), cursor.getInt(10),
							encodeString(cursor.getBytes(11)), encodeString(cursor.getBytes(12)),
							encodeString(cursor.getBytes(13)), encodeString(cursor.getBytes(14)),
							encodeString(cursor.getBytes(15)), cursor.getInt(16), cursor.getInt(17), cursor.getString(19),
							cursor.getString(18), cursor.getString(20), cursor.getString(21), cursor.getInt(22),
							cursor.getString(23), cursor.getString(24), cursor.getString(25),
							encodeString(cursor.getBytes(26)), cursor.getInt(27), cursor.getInt(28), cursor.getInt(29),
							encodeString(cursor.getBytes(30)), cursor.getString(31), cursor.getString(32),
							cursor.getString(33), dt_deb_prev,cursor.getString(36));

					allJobBean.setDt_deb_real(cursor.getString(34));
					allJobBean.setDt_fin_real(cursor.getString(35));
					tmp.add(allJobBean);
				}
			} catch (Exception e) {

				Logger.printException(e);

			} finally {
				try {if (cursor != null) cursor.close();} catch (Exception e) {e.printStackTrace();}
				try {if (stmt != null) stmt.close();} catch (Exception e) {e.printStackTrace();}
				// Each block closes its cursor and statement and then commits. That way a failure
				// in one block never leaves an open cursor behind for the next query on the same
				// connection.
				try {connDao.commit();} catch (Exception e) {e.printStackTrace();}
			}

			/** get all jobs with status 1 or 2 planned over this date **/
			query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT, DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE"
					+ " FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION"
					+ " WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND (DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd') <= ?"
					+ ") AND (DATEFORMAT(DT_FIN_PREV,'yyyy-mm-dd') >= ?"
					+ ") AND ((CD_STATUT_INTERV="
					+ 1
					+ ") OR (CD_STATUT_INTERV="
					+ 2 + "))";

			// This statement is prepared outside the inner try. If preparing or running it throws,
			// control jumps to the outer catch, and the remaining blocks for this section are
			// skipped. The other-user blocks after the outer finally still run.
			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, date);
			stmt.set(2, date);
			cursor = stmt.executeQuery();
			// A failure part way through the loop keeps the rows already added and moves on to the
			// next block.
			try {
				while (cursor.next()) {
					try {
						dt_deb_prev = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat,
								dedlineHeaderFormat);
					} catch (ParseException e) {
						Logger.printException(e);
					}

					CommonJobBean allJobBean = new CommonJobBean(encodeString(cursor.getBytes(1)),
							encodeString(cursor.getBytes(2)), cursor.getInt(3), cursor.getString(4), cursor.getString(5),
							encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)),
							encodeString(cursor.getBytes(8)), encodeString(cursor.getBytes(9)), cursor.getInt(10),
							encodeString(cursor.getBytes(11)), encodeString(cursor.getBytes(12)),
							encodeString(cursor.getBytes(13)), encodeString(cursor.getBytes(14)),
							encodeString(cursor.getBytes(15)), cursor.getInt(16), cursor.getInt(17), cursor.getString(19),
							cursor.getString(18), cursor.getString(20), cursor.getString(21), cursor.getInt(22),
							cursor.getString(23), cursor.getString(24), cursor.getString(25),
							encodeString(cursor.getBytes(26)), cursor.getInt(27), cursor.getInt(28), cursor.getInt(29),
							encodeString(cursor.getBytes(30)), cursor.getString(31), cursor.getString(32),
							cursor.getString(33), dt_deb_prev,cursor.getString(36));
					allJobBean.setDt_deb_real(cursor.getString(34));
					allJobBean.setDt_fin_real(cursor.getString(35));
					tmp.add(allJobBean);
				}
			} catch (Exception e) {
				Logger.printException(e);
			}
			finally {
				try {if (cursor != null) cursor.close();} catch (Exception e) {e.printStackTrace();}
				try {if (stmt != null) stmt.close();} catch (Exception e) {e.printStackTrace();}
				try {connDao.commit();} catch (Exception e) {e.printStackTrace();}
			}

			/** get jobs with status 3 still running, only when the date is today **/

			query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT, DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE"
					+ " FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION"
					+ " WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (date(DT_DEBUT) <= CURRENT DATE) AND date(?"
					+ ")=CURRENT DATE AND DT_FIN IS NULL)"
					+ "AND T_INTERVENTIONS.CD_STATUT_INTERV = "
					+ 3 + " ORDER BY DT_DEB_PREV";

			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, date);
			cursor = stmt.executeQuery();

			try {
				while (cursor.next()) {
					try {
						dt_deb_prev = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat,
								dedlineHeaderFormat);
					} catch (ParseException e) {
						Logger.printException(e);
					}
					CommonJobBean allJobBean = new CommonJobBean(encodeString(cursor.getBytes(1)),
							encodeString(cursor.getBytes(2)), cursor.getInt(3), cursor.getString(4), cursor.getString(5),
							encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)),
							encodeString(cursor.getBytes(8)), encodeString(cursor.getBytes(9)), cursor.getInt(10),
							encodeString(cursor.getBytes(11)), encodeString(cursor.getBytes(12)),
							encodeString(cursor.getBytes(13)), encodeString(cursor.getBytes(14)),
							encodeString(cursor.getBytes(15)), cursor.getInt(16), cursor.getInt(17), cursor.getString(19),
							cursor.getString(18), cursor.getString(20), cursor.getString(21), cursor.getInt(22),
							cursor.getString(23), cursor.getString(24), cursor.getString(25),
							encodeString(cursor.getBytes(26)), cursor.getInt(27), cursor.getInt(28), cursor.getInt(29),
							encodeString(cursor.getBytes(30)), cursor.getString(31), cursor.getString(32),
							cursor.getString(33), dt_deb_prev,cursor.getString(36));
					allJobBean.setDt_deb_real(cursor.getString(34));
					allJobBean.setDt_fin_real(cursor.getString(35));
					tmp.add(allJobBean);
				}
			} catch (Exception e) {
				Logger.printException(e);
			}
			finally {
				try {if (cursor != null) cursor.close();} catch (Exception e) {e.printStackTrace();}
				try {if (stmt != null) stmt.close();} catch (Exception e) {e.printStackTrace();}
				try {connDao.commit();} catch (Exception e) {e.printStackTrace();}
			}


			/** get all suspended jobs of particular date ***/

			String getSuspendedJobId = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,"
					+ "NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,"
					+ "ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT, DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE "
					+ "FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION "
					+ "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND CD_STATUT_INTERV=4 "
					+ "AND ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (DATEFORMAT(DT_FIN,'yyyy-mm-dd') = ?"
					+ ")) ORDER BY DT_DEB_PREV";

			try {
				stmt = getConnectionObj().prepareStatement(getSuspendedJobId);
				stmt.set(1, date);
				cursor = stmt.executeQuery();

				while (cursor.next()) {

					// The check runs once per row, while the cursor is still open, and it uses the
					// same date string the query was bound with.
					boolean jobSuspendedStatusonCurrentDate = checkJobSuspendedStatus(date,
							encodeString(cursor.getBytes(1)));
					if (jobSuspendedStatusonCurrentDate) {

						try {
							dt_deb_prev = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat,
									dedlineHeaderFormat);
						} catch (ParseException e) {
							Logger.printException(e);
						}

						CommonJobBean allJobBean = new CommonJobBean(encodeString(cursor.getBytes(1)),
								encodeString(cursor.getBytes(2)), cursor.getInt(3), cursor.getString(4),
								cursor.getString(5), encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)),
								encodeString(cursor.getBytes(8)), encodeString(cursor.getBytes(9)), cursor.getInt(10),
								encodeString(cursor.getBytes(11)), encodeString(cursor.getBytes(12)),
								encodeString(cursor.getBytes(13)), encodeString(cursor.getBytes(14)),
								encodeString(cursor.getBytes(15)), cursor.getInt(16), cursor.getInt(17),
								cursor.getString(19), cursor.getString(18), cursor.getString(20), cursor.getString(21),
								cursor.getInt(22), cursor.getString(23), cursor.getString(24), cursor.getString(25),
								encodeString(cursor.getBytes(26)), cursor.getInt(27), cursor.getInt(28), cursor.getInt(29),
								encodeString(cursor.getBytes(30)), cursor.getString(31), cursor.getString(32),
								cursor.getString(33), dt_deb_prev,cursor.getString(36));
						allJobBean.setDt_deb_real(cursor.getString(34));
						allJobBean.setDt_fin_real(cursor.getString(35));
						tmp.add(allJobBean);
					}
				}
			} catch (Exception e) {
				Logger.printException(e);
			}
			finally {
				try {if (cursor != null) cursor.close();} catch (Exception e) {e.printStackTrace();}
				try {if (stmt != null) stmt.close();} catch (Exception e) {e.printStackTrace();}
				try {connDao.commit();} catch (Exception e) {e.printStackTrace();}
			}
		} catch (ULjException exc) {
			Logger.printException(exc);
		} catch (Exception e) {
			Logger.printException(e);
		}
		finally {
			try {if (cursor != null) cursor.close();} catch (Exception e) {e.printStackTrace();}
			try {if (stmt != null) stmt.close();} catch (Exception e) {e.printStackTrace();}
			try {connDao.commit();} catch (Exception e) {e.printStackTrace();}
		}

		/** for calendar date only today's date **/
		if (sdf.format(new Date()).equals(date)) {

			/**
			 * get jobs of other users with status 3
			 */
			try {
				String query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST,"
						+ " NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE"
						+ " FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION"
						+ " WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND T_INTERVENTIONS.ID_USER!=" + userId + " AND CD_STATUT_INTERV="
						+ 3;

				stmt = getConnectionObj().prepareStatement(query);
				cursor = stmt.executeQuery();
				// This variable resets per block. A parse failure reuses the value from the
				// previous row in this block, or null for its first row.
				String headerDate = null;
				while (cursor.next()) {
					try {
						headerDate = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat,
								dedlineHeaderFormat);
					} catch (ParseException e) {
						Logger.printException(e);
					}
					CommonJobBean currentJobsBean = new CommonJobBean(encodeString(cursor.getBytes(1)),
							encodeString(cursor.getBytes(2)), cursor.getInt(3), cursor.getString(4), cursor.getString(5),
							encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)),
							encodeString(cursor.getBytes(8)), encodeString(cursor.getBytes(9)), cursor.getInt(10),
							encodeString(cursor.getBytes(11)), encodeString(cursor.getBytes(12)),
							encodeString(cursor.getBytes(13)), encodeString(cursor.getBytes(14)),
							encodeString(cursor.getBytes(15)), cursor.getInt(16), cursor.getInt(17), cursor.getString(19),
							cursor.getString(18), cursor.getString(20), cursor.getString(21), cursor.getInt(22),
							cursor.getString(23), cursor.getString(24), cursor.getString(25),
							encodeString(cursor.getBytes(26)), cursor.getInt(27), cursor.getInt(28), cursor.getInt(29),
							encodeString(cursor.getBytes(30)), cursor.getString(31), cursor.getString(32),
							cursor.getString(33), headerDate,cursor.getString(36));
					currentJobsBean.setDt_deb_real(cursor.getString(34));
					currentJobsBean.setDt_fin_real(cursor.getString(35));
					tmp.add(currentJobsBean);
				}
			} catch (ULjException exc) {
				Logger.printException(exc);
			} catch (Exception e) {
				Logger.printException(e);
			}
			finally {
				try {if (cursor != null) cursor.close();} catch (Exception e) {e.printStackTrace();}
				try {if (stmt != null) stmt.close();} catch (Exception e) {e.printStackTrace();}
				try {connDao.commit();} catch (Exception e) {e.printStackTrace();}
			}
		}


		/**
		 * get jobs of other users with status 4 whose real start is on this
		 * date
		 */
		try {
			// This block runs for every date, not only today. It selects other users' status 4
			// jobs whose real start falls on the date.
			String query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE"
					+ " FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION"
					+ " WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND T_INTERVENTIONS.ID_USER!=" + userId + " AND CD_STATUT_INTERV="
					+ 4 + " AND DATEFORMAT(DT_DEB_REAL,'yyyy-mm-dd')=?";

			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, date);
			cursor = stmt.executeQuery();
			String headerDate = null;
			while (cursor.next()) {
				try {
					headerDate = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat,
							dedlineHeaderFormat);
				} catch (ParseException e) {
					Logger.printException(e);
				}
				CommonJobBean currentJobsBean = new CommonJobBean(encodeString(cursor.getBytes(1)),
						encodeString(cursor.getBytes(2)), cursor.getInt(3), cursor.getString(4), cursor.getString(5),
						encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)),
						encodeString(cursor.getBytes(8)), encodeString(cursor.getBytes(9)), cursor.getInt(10),
						encodeString(cursor.getBytes(11)), encodeString(cursor.getBytes(12)),
						encodeString(cursor.getBytes(13)), encodeString(cursor.getBytes(14)),
						encodeString(cursor.getBytes(15)), cursor.getInt(16), cursor.getInt(17), cursor.getString(19),
						cursor.getString(18), cursor.getString(20), cursor.getString(21), cursor.getInt(22),
						cursor.getString(23), cursor.getString(24), cursor.getString(25),
						encodeString(cursor.getBytes(26)), cursor.getInt(27), cursor.getInt(28), cursor.getInt(29),
						encodeString(cursor.getBytes(30)), cursor.getString(31), cursor.getString(32),
						cursor.getString(33), headerDate,cursor.getString(36));
				currentJobsBean.setDt_deb_real(cursor.getString(34));
				currentJobsBean.setDt_fin_real(cursor.getString(35));
				tmp.add(currentJobsBean);
			}
		} catch (ULjException exc) {
			Logger.printException(exc);
		} catch (Exception e) {
			Logger.printException(e);
		}
		finally {
			try {if (cursor != null) cursor.close();} catch (Exception e) {e.printStackTrace();}
			try {if (stmt != null) stmt.close();} catch (Exception e) {e.printStackTrace();}
			try {connDao.commit();} catch (Exception e) {e.printStackTrace();}
		}

		// Header dates use yyyy-MM-dd, so plain string order matches date order, e.g. "2020-03-07"
		// comes before "2020-11-01". Collections.sort is stable, so jobs with the same header date
		// keep the order the blocks added them.
		Collections.sort(tmp, new Comparator<CommonJobBean>() {

			@Override
			public int compare(CommonJobBean lhs, CommonJobBean rhs) {
				// A job whose header date is null cannot be compared here. Every row therefore
				// depends on the header date that was set when it was read.
				return lhs.getHeaderDate().compareTo(rhs.getHeaderDate());
			}
		});

		// The list is built fresh on each call, and the caller owns it. When every query fails, it
		// comes back empty rather than null.
		return tmp;
	}
}
