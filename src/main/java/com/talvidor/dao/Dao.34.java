package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.Families;
import com.talvidor.utils.KEYS;
import com.talvidor.utils.Logger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every SimpleDateFormat in this class is built with Locale.US, so dates and digits stay in a
 * fixed form inside the SQL text whatever the device locale is.
 */
@SuppressLint("SimpleDateFormat")
public class Dao {

	public Connection connDao;
	
	private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Returns the longitude and latitude of the first current job matching
	 * the given job number
	 * 
	 * @param dateOfToday
	 * @param userId
	 * @param strSearch 
	 * @return
	 */
	public synchronized HashMap<String, String> checkLatLongCurrentJobs(Date dateOfToday, int userId, String strSearch) {

		// Current Date with format
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		String currentDate = sdf.format(dateOfToday);
		
		SimpleDateFormat sdfDetails = new SimpleDateFormat(currentDateFormat, Locale.US);
		// DT_NOW uses the same day as currentDate but with a time part, for example "2024-03-05
		// 14:30:00". The SQL clause compares its date() with CURRENT DATE, so jobs still open in
		// T_TEMPS_INTERV are matched only when dateOfToday is the device's current day.
		String DT_NOW = sdfDetails.format(dateOfToday);	

		HashMap<String, String> hmLatLong = new HashMap<String, String>();

		// The job number is bound to the first two parameters
		String sqlString = "SELECT GPS_POSX_INTERV,GPS_POSY_INTERV FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE ((REF_CUSTOMER=?) OR (NO_INT_CUST=?)) AND T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND"
				+ "(( ((DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd') <='"
				+ currentDate
				+ "') AND (DATEFORMAT(DT_FIN_PREV,'yyyy-mm-dd') >='"
				+ currentDate
				+ "')) AND ((CD_STATUT_INTERV="
				+ 1
				+ ") OR (CD_STATUT_INTERV="
				+ 2
				+ ")))"
				+ "OR "
				+ "(ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE "
				+ "(date(DT_DEBUT) <= CURRENT DATE) AND date('"
				+ DT_NOW
				+ "')=CURRENT DATE AND DT_FIN IS NULL)" 
				+ " AND T_INTERVENTIONS.ID_USER="
				+ userId	
				+ ")"
				+ "OR "
				+ "(CD_STATUT_INTERV="
				+ 4
				+ " AND ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (DATEFORMAT(DT_FIN,'yyyy-mm-dd') ='"
				+ currentDate
				+ "')))"
				+ "OR (T_INTERVENTIONS.ID_USER!="
				+ userId
				+ " AND CD_STATUT_INTERV="
				+ 3
				+ ")"
				+ "OR (T_INTERVENTIONS.ID_USER!="
				+ userId
				+ " AND CD_STATUT_INTERV="
				+ 4
				+ " AND DATEFORMAT(DT_DEB_REAL,'yyyy-mm-dd')='"
				+ currentDate + "'))";

		PreparedStatement statement = null;
		ResultSet rs = null;
		// Every exception is swallowed. A caller cannot tell an empty map caused by an error apart
		// from one with no match.
		try {
			statement = getConnectionObj().prepareStatement(sqlString);
			statement.set(1, strSearch);
			statement.set(2, strSearch);
			rs = statement.executeQuery();
			// First column is longitude and second latitude
			if (rs.next()) {
				hmLatLong.put(KEYS.CurrentJobs.LON, rs.getString(1));
				hmLatLong.put(KEYS.CurrentJobs.LAT, rs.getString(2));

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (statement != null)
					statement.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The commit runs in finally even after a failed query, so a read still ends the
			// connection's open transaction. A failure to commit is only printed.
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return hmLatLong;

	}

	/**
	 * get Latitude and Longitude of a late job
	 * 
	 * @param strSearch
	 * @param userId
	 * @return HashMap
	 */
	public synchronized HashMap<String, String> getLatLongLateJobs(String strSearch, int userId) {

		HashMap<String, String> hmLatLong = new HashMap<String, String>();

		// The job number is bound to the first two parameters
		String sqlString = "SELECT GPS_POSX_INTERV,GPS_POSY_INTERV FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE ((REF_CUSTOMER=?) OR (NO_INT_CUST=?)) AND T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND (( (date(DT_FIN_PREV )< CURRENT DATE) AND CD_STATUT_INTERV<="
				+ 2
				+ ") OR (ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV "
				+ "GROUP BY ID_INTERVENTION HAVING date(MAX(DT_FIN)) < CURRENT DATE) AND CD_STATUT_INTERV=4"
				+ ") OR (T_INTERVENTIONS.ID_USER!="
				+ userId
				+ " AND CD_STATUT_INTERV="
				+ 4
				+ " AND date(DT_DEB_REAL) < CURRENT DATE))";

		PreparedStatement statement = null;
		ResultSet rs = null;
		try {

			statement = getConnectionObj().prepareStatement(sqlString);
			statement.set(1, strSearch);
			statement.set(2, strSearch);
			rs = statement.executeQuery();

			// First column is longitude and second latitude
			if (rs.next()) {
				hmLatLong.put(KEYS.CurrentJobs.LON, rs.getString(1));
				hmLatLong.put(KEYS.CurrentJobs.LAT, rs.getString(2));

			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (statement != null)
					statement.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return hmLatLong;
	}

	/**
	 * Returns all custom fields of current interv in string format
	 * 
	 * @param idInterv
	 * @return
	 */
	public synchronized String getAllCFInterv(String idInterv) {

		// mCustomFields stays null until at least one field has a non-empty value, so callers get
		// null rather than "" when there is nothing to show.
		String mCustomFields = null;
		String mJsonCustomField = null;
		PreparedStatement statement = null;
		ResultSet rs = null;

		try {

			String queryCF = "SELECT JSON_CF FROM T_INTERVENTIONS WHERE ID_INTERVENTION = ?";

			statement = getConnectionObj().prepareStatement(queryCF);
			statement.set(1, idInterv);
			rs = statement.executeQuery();

			// ID_INTERVENTION is expected to match one row at most. If there are several, their
			// fields are joined together in row order.
			while (rs.next()) {
				mJsonCustomField = rs.getString(1);

				// A malformed JSON_CF on one row is skipped, and text gathered from earlier rows
				// is kept. A missing label or value key throws JSONException, which drops the rest
				// of that row's array.
				try {
					if (!TextUtils.isEmpty(mJsonCustomField)) {

						JSONArray jsonArray = new JSONArray(mJsonCustomField);
						for (int j = 0; j < jsonArray.length(); j++) {
							JSONObject jsonSmallObject = new JSONObject();
							jsonSmallObject = jsonArray.getJSONObject(j);

							String customFieldLabel = jsonSmallObject
									.getString(KEYS.CustomField.LABEL_CUSTOM_FIELD);

							String customFieldValue = jsonSmallObject
									.getString(KEYS.CustomField.VALUE_CUSTOM_FIELD);
							if (!TextUtils.isEmpty(customFieldValue)) {
								// Each field adds " label value" with a leading space, so the
								// result always starts with a space. For example, fields A=1 and
								// B=2 give " A 1 B 2".
								mCustomFields = (mCustomFields == null ? "" : mCustomFields)
										+ " " + customFieldLabel + " "
										+ customFieldValue;
							}
						}

					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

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
				if (statement != null)
					statement.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mCustomFields;

	}

	/**
	 * Returns all custom fields of current client in string format
	 * 
	 * @param idClient
	 * @return
	 */
	public synchronized String getAllCFClient(int idClient) {

		String mCustomFields = null;
		String mJsonCustomField = null;
		PreparedStatement statement = null;
		ResultSet rs = null;

		try {

			// The int id is written as a quoted literal and no bind parameter is used. Its fields
			// are parsed and joined the same way as in getAllCFInterv.
			String queryCF = "SELECT JSON_CF FROM T_CLIENTS WHERE ID_CLIENT = '"
					+ idClient + "'";

			statement = getConnectionObj().prepareStatement(queryCF);
			rs = statement.executeQuery();

			while (rs.next()) {
				mJsonCustomField = rs.getString(1);

				try {
					if (!TextUtils.isEmpty(mJsonCustomField)) {

						JSONArray jsonArray = new JSONArray(mJsonCustomField);
						for (int j = 0; j < jsonArray.length(); j++) {
							JSONObject jsonSmallObject = new JSONObject();
							jsonSmallObject = jsonArray.getJSONObject(j);

							String customFieldLabel = jsonSmallObject
									.getString(KEYS.CustomField.LABEL_CUSTOM_FIELD);

							String customFieldValue = jsonSmallObject
									.getString(KEYS.CustomField.VALUE_CUSTOM_FIELD);
							if (!TextUtils.isEmpty(customFieldValue)) {
								mCustomFields = (mCustomFields == null ? "" : mCustomFields)
										+ " " + customFieldLabel + " "
										+ customFieldValue;
							}
						}

					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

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
				if (statement != null)
					statement.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mCustomFields;

	}

	/**
	 * Returns all custom fields of current site in string format
	 * 
	 * @param idSite
	 * @return
	 */
	public synchronized String getAllCFSite(int idSite) {

		String mCustomFields = null;
		String mJsonCustomField = null;
		PreparedStatement statement = null;
		ResultSet rs = null;

		try {

			// Same parsing and null-when-empty rule as getAllCFInterv, but applied to the site's
			// JSON_CF.
			String queryCF = "SELECT JSON_CF FROM T_SITES_CLIENTS WHERE ID_SITE_CLIENT = '"
					+ idSite + "'";

			statement = getConnectionObj().prepareStatement(queryCF);
			rs = statement.executeQuery();

			while (rs.next()) {
				mJsonCustomField = rs.getString(1);

				try {
					if (!TextUtils.isEmpty(mJsonCustomField)) {

						JSONArray jsonArray = new JSONArray(mJsonCustomField);
						for (int j = 0; j < jsonArray.length(); j++) {
							JSONObject jsonSmallObject = new JSONObject();
							jsonSmallObject = jsonArray.getJSONObject(j);

							String customFieldLabel = jsonSmallObject
									.getString(KEYS.CustomField.LABEL_CUSTOM_FIELD);

							String customFieldValue = jsonSmallObject
									.getString(KEYS.CustomField.VALUE_CUSTOM_FIELD);
							if (!TextUtils.isEmpty(customFieldValue)) {
								mCustomFields = (mCustomFields == null ? "" : mCustomFields)
										+ " " + customFieldLabel + " "
										+ customFieldValue;
							}
						}

					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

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
				if (statement != null)
					statement.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mCustomFields;

	}

	/**
	 * Returns all custom fields of the current equipment in the string format
	 * 
	 * @param idEquip
	 * @return
	 */
	public synchronized String getAllCFEquip(int idEquip) {

		String mCustomFields = null;
		String mJsonCustomField = null;
		PreparedStatement statement = null;
		ResultSet rs = null;

		try {

			// Same parsing and null-when-empty rule as getAllCFInterv, but applied to the
			// equipment's JSON_CF.
			String queryCF = "SELECT JSON_CF FROM T_EQUIPEMENTS_CLIENTS WHERE ID_EQUIPEMENT_CLIENT = '"
					+ idEquip + "'";

			statement = getConnectionObj().prepareStatement(queryCF);
			rs = statement.executeQuery();

			while (rs.next()) {
				mJsonCustomField = rs.getString(1);

				try {
					if (!TextUtils.isEmpty(mJsonCustomField)) {

						JSONArray jsonArray = new JSONArray(mJsonCustomField);
						for (int j = 0; j < jsonArray.length(); j++) {
							JSONObject jsonSmallObject = new JSONObject();
							jsonSmallObject = jsonArray.getJSONObject(j);

							String customFieldLabel = jsonSmallObject
									.getString(KEYS.CustomField.LABEL_CUSTOM_FIELD);

							String customFieldValue = jsonSmallObject
									.getString(KEYS.CustomField.VALUE_CUSTOM_FIELD);
							if (!TextUtils.isEmpty(customFieldValue)) {
								mCustomFields = (mCustomFields == null ? "" : mCustomFields)
										+ " " + customFieldLabel + " "
										+ customFieldValue;
							}
						}

					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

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
				if (statement != null)
					statement.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mCustomFields;

	}
	
	
	/**
	 * Gets all Family details of the current interv
	 * 
	 * @param idModelReport
	 * @param idInterv
	 * @return Families type Vector
	 */
	public synchronized Vector<Families> getAllFamiliesWithSB(int idModelReport,
			String idInterv) {

		// Vector of Families entity
		Vector<Families> mVectorFamilies = new Vector<Families>();

		try {

			// The filter on b.ID_INTERVENTION drops every row where b is null, so the LEFT JOIN to
			// T_SAISIE_BLOC in effect works as an inner join. Only block models that have saved
			// entries for this job are returned. Columns 1 to 9 are read by position below, so the
			// SELECT order must be kept.
			String query = "SELECT a.ID_MODELE_FAMILLE,a.MIN,a.MAX,b.NM_MODELE_FAMILLE,b.ITERATION,"
					+ "b.POS,b.OBLIGATOIRE,c.FL_SHARED,b.ID_EQUIPEMENT_CLIENT FROM"
					+ " TREF_MODELE_BLOC a LEFT JOIN T_SAISIE_BLOC b "
					+ "ON a.ID_MODELE_FAMILLE = b.ID_MODELE_FAMILLE "
					+ "LEFT JOIN TREF_MODELE_FAMILLE c ON b.ID_MODELE_FAMILLE = c.ID_MODELE_FAMILLE "
					+ "WHERE a.ID_MODELE_RAPPORT = " + idModelReport
					+ " AND b.ID_INTERVENTION = ? ORDER BY b.POS ASC";

			PreparedStatement statement = getConnectionObj().prepareStatement(
					query);
			statement.set(1, idInterv);
			ResultSet rs = statement.executeQuery();
			
			// Iteration counting only sees consecutive rows, and they come in ORDER BY b.POS. If
			// two rows of one shared family are split by another shared family, the count restarts
			// at 1, while a non-shared row in between leaves it untouched.
			int prevFamilyId = 0;
			int iterationCount = 1;

			while (rs.next()) {
				Logger.output("WHOLE FAMILY -- >", "idModelReport "
						+ idModelReport + " position " + rs.getInt(6)
						+ " minimum " + rs.getInt(2) + " maximum "
						+ rs.getInt(3) + "name " + encodeString(rs.getBytes(4))
						+ " iteration " + rs.getInt(5) + " flShared "
						+ rs.getInt(8) + " obligatoire : " + rs.getInt(7)
						+ " equipment id : " + rs.getInt(9));
				Families mFamilies = new Families();
				mFamilies.setIdFamily(rs.getInt(1));
				mFamilies.setMin(rs.getInt(2));
				mFamilies.setMax(rs.getInt(3));
				// NM_MODELE_FAMILLE is read as bytes and decoded by encodeString, not read with
				// getString.
				mFamilies.setNameFamily(encodeString(rs.getBytes(4)));
				mFamilies.setIteration(rs.getInt(5));
				mFamilies.setPosition(rs.getInt(6));
				mFamilies.setObligatoire(rs.getInt(7));
				mFamilies.setIsSharedBlock(rs.getInt(8));
				mFamilies.setIdEquip(rs.getInt(9));
				// Consecutive rows of the same shared family count as iterations
				if(rs.getInt(8)==1){
					int tid =rs.getInt(1);
					if(prevFamilyId == tid){
						iterationCount++;
					} else {
						iterationCount = 1;
					}
					prevFamilyId = tid;
				}
				mFamilies.setIterationCount(iterationCount);
				mVectorFamilies.add(mFamilies);
			}

			// The result set and statement are closed only on success. If an exception is thrown
			// earlier, they stay open and no commit runs, and the families read so far are still
			// returned.
			rs.close();
			statement.close();
			
			connDao.commit();

		} catch (Exception e) {
			Logger.printException(e);

		}

		return mVectorFamilies;
	}

}
