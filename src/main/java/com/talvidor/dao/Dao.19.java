package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.Client;
import com.talvidor.utils.Logger;
import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Every public query method is synchronized on this instance. getAllSt calls getClientsBySite
 * while it still holds the lock, which works because Java monitors are reentrant.
 */
@SuppressLint("SimpleDateFormat")
public class Dao {


	private Context context;
	private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";
	public Connection connDao = null;

	/**
	 * <p>
	 * get List of the 10 nearest clients and sites
	 * </p>
	 * 
	 * @param gpsX
	 *            , gpsY
	 * @return list
	 */
	public synchronized ArrayList<HashMap<String, String>> getAllSt(
			String gpsX, String gpsY) {
		ArrayList<HashMap<String, String>> nrObject = new ArrayList<HashMap<String, String>>();
		// Distance uses the haversine formula with an earth radius of 6366 km. Latitude comes from
		// GPS_POSY and longitude from GPS_POSX. Rows with a null, blank or literal "null"
		// coordinate are excluded before the DECIMAL cast. Result columns by index: 1 ID, 2 NOM, 3
		// ObjectType, 4 to 7 the radian values, 8 distanceKm, 9 Latitude, 10 Longitude, 11
		// AdrGlobale, 12 AdrComplement, 13 RefCustomer. The reads below depend on this order.
		String sql = "Select TOP 10 ID, NOM, ObjectType," 
		             + "radians(Latitude) as lat1, radians(LatIssy) as lat2, radians(Longitude) as long1, radians(LongIssy) as long2," 
		             + " 6366 * 2 * asin(sqrt(power((sin((lat1 - lat2) / 2)),2)+cos(lat1) * cos(lat2) *(power(sin(((long1-long2)/2)), 2))))AS distanceKm," 
		             + " Latitude, Longitude, AdrGlobale, AdrComplement, RefCustomer from" 
		             + " ( Select abs(LatIssy - Latitude) + abs(LongIssy - Longitude) AS EloignementApprox "
		             + " from ( SELECT ID_CLIENT as ID, NM_CLIENT as NOM, 'Client' AS ObjectType, CAST(GPS_POSY_CLIENT AS DECIMAL) AS Latitude, CAST(GPS_POSX_CLIENT AS DECIMAL) as Longitude, "
					 + " CAST(? AS DECIMAL) AS LatIssy, CAST(?"
					 + " AS DECIMAL) AS LongIssy, ADR_CLIENT_GLOBALE as AdrGlobale, ADR_CLIENT_COMPLEMENT as AdrComplement, REF_CUSTOMER as RefCustomer FROM T_CLIENTS WHERE DT_SUPPR IS NULL "
					 + " AND GPS_POSX_CLIENT IS NOT NULL AND GPS_POSY_CLIENT IS NOT NULL AND LTRIM(GPS_POSX_CLIENT) !='' AND LTRIM(GPS_POSY_CLIENT) != '' AND LOWER(GPS_POSX_CLIENT) != 'null' AND LOWER(GPS_POSY_CLIENT) !='null' UNION"
					 + " SELECT ID_SITE_CLIENT as ID, NM_SITE as NOM, 'Site' AS ObjectType, CAST(GPS_POSY_SITE AS DECIMAL) AS Latitude, CAST(GPS_POSX_SITE AS DECIMAL) as Longitude, " 
					 + " CAST(? AS DECIMAL) AS LatIssy, CAST(?"
					 + " AS DECIMAL) AS LongIssy, ADR_SITE_GLOBALE as AdrGlobale, ADR_SITE_COMPLEMENT as AdrComplement, REF_CUSTOMER as RefCustomer FROM T_SITES_CLIENTS WHERE DT_SUPPR IS NULL "
					 + " AND GPS_POSX_SITE IS NOT NULL AND GPS_POSY_SITE IS NOT NULL AND LTRIM(GPS_POSX_SITE) !='' AND LTRIM(GPS_POSY_SITE) != '' AND LOWER(GPS_POSX_SITE) !='null' AND LOWER(GPS_POSY_SITE) != 'null' ) as gpsreference (ID,NOM,ObjectType,Latitude,Longitude,LatIssy,LongIssy,AdrGlobale,AdrComplement,RefCustomer) ) as top20 (EloignementApprox)" 
					 + " Order by distanceKm";
		Logger.output("Dao", sql);
		PreparedStatement stmt = null;
		ResultSet cursor = null;

		try {
			stmt = getConnectionObj().prepareStatement(sql);
			// the coordinates are bound once for clients and once for sites
			stmt.set(1, String.valueOf(gpsX));
			stmt.set(2, String.valueOf(gpsY));
			stmt.set(3, String.valueOf(gpsX));
			stmt.set(4, String.valueOf(gpsY));
			cursor = stmt.executeQuery();
			while (cursor.next()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", cursor.getString(1));
				map.put("nom", encodeString(cursor.getBytes(2)));
				map.put("ObjectType", encodeString(cursor.getBytes(3)));
				map.put("distanceKm", cursor.getString(8));
				map.put("Latitude", cursor.getString(9));
				map.put("Longitude", cursor.getString(10));
				map.put("AdrGlobale", cursor.getString(11));
				map.put("AdrComplement", cursor.getString(12));
				map.put("RefCustomer", encodeString(cursor.getBytes(13)));
				
				Log.e("RefCustomer","RefCustomer is>>>>>"+encodeString(cursor.getBytes(13)));
				// A site row is shown under its owning client, which is looked up by site id.
				if (map.get("ObjectType").equals("Site")) {
					Client ct = getClientsBySite(cursor.getInt(1));
					
					
					// String.valueOf on a null reference yields "null", so this test also passes
					// when the reference is null. The result then reads "name (null)".
					if (String.valueOf(ct.getRef_customer()).length()>0) {
						map.put("nmClient", String.valueOf(ct.getNmClient()) + " ("
								+ String.valueOf(ct.getRef_customer()) + ")");
						
					} else {
						map.put("nmClient", String.valueOf(ct.getNmClient()));
					}
					map.put("IdClient", String.valueOf(ct.getIdClient()));
					// Site rows whose client resolves to id 0 are dropped, so the list can hold
					// fewer than 10 entries.
					if (ct.getIdClient() != 0) {
						nrObject.add(map);
					}

				} else {
					int clientId = cursor.getInt(1);
					// A client row is its own client. Its name and reference come straight from
					// columns 2 and 13.
					map.put("nmClient", encodeString(cursor.getBytes(2)) + " ("
							+ encodeString(cursor.getBytes(13)) + ")");
					map.put("IdClient", String.valueOf(clientId));
					nrObject.add(map);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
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
			// The connection is committed after every read, even when the query failed, so no
			// transaction stays open on connDao.
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nrObject;
	}


	/**
	 * Returns the client that owns the given site. If several rows match, the last one read wins.
	 * With no match, or on any error, a Client built by the no-argument constructor is returned
	 * instead of null.
	 */
	public synchronized Client getClientsBySite(int idSite) {
		Client listClt = new Client();
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			stmt = getConnectionObj()
					.prepareStatement(
							"SELECT ID_CLIENT,NM_CLIENT,ADR_CLIENT_RUE,ADR_CLIENT_VILLE,ADR_CLIENT_GLOBALE,ADR_CLIENT_COMPLEMENT,GPS_POSX_CLIENT,GPS_POSY_CLIENT,REF_CUSTOMER"
									+ " FROM T_CLIENTS WHERE T_CLIENTS.ID_CLIENT IN( SELECT ID_CLIENT FROM T_SITES_CLIENTS WHERE ID_SITE_CLIENT ="
									+ idSite + ")");
			cursor = stmt.executeQuery();
			while (cursor.next()) {
				listClt = new Client(cursor.getInt(1),// id
						encodeString(cursor.getBytes(2)),// name
						encodeString(cursor.getBytes(3)),// street
						encodeString(cursor.getBytes(4)),// city
						encodeString(cursor.getBytes(5)),
						encodeString(cursor.getBytes(6)),
						encodeString(cursor.getBytes(7)),
						encodeString(cursor.getBytes(8)),
						encodeString(cursor.getBytes(9)));

			}
		} catch (Exception e) {
			// The error is hidden from callers. A partially built client is replaced by an empty
			// one.
			Logger.printException(e);
			listClt = new Client();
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

		return listClt;
	}

	/**
	 * <p>
	 * get job start time
	 * </p>
	 * 
	 * @param idIntervention
	 * @return job start date and time
	 */
	public synchronized String getJobStartTime(String idIntervention) {
		String jobStartStopTime = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			String query = "SELECT DT_DEBUT FROM T_TEMPS_INTERV WHERE ID_INTERVENTION=?";
			preparedStatement = getConnectionObj().prepareStatement(query);
			preparedStatement.set(1, String.valueOf(idIntervention));
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				try {
					jobStartStopTime = getDateWithRequiredPresettedPattern(
							resultSet.getString(1), currentDateFormat);
				} catch (ParseException e) {
					Logger.printException(e);
				}
			}
		} catch (Exception e) {
			Logger.printException(e);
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
		return jobStartStopTime;
	}

	/**
	 * <p>
	 * get job suspended time
	 * </p>
	 * 
	 * @param idIntervention
	 * @return job suspended date and time
	 */
	public synchronized String getJobSuspendedTime(String idIntervention) {
		String jobSuspendedTime = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			// MAX always yields exactly one row. Without matching intervals that row is null,
			// which formats to "".
			String query = "SELECT MAX(DT_FIN) FROM T_TEMPS_INTERV WHERE ID_INTERVENTION=?";
			preparedStatement = getConnectionObj().prepareStatement(query);
			preparedStatement.set(1, String.valueOf(idIntervention));
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				try {
					jobSuspendedTime = getDateWithRequiredPresettedPattern(
							resultSet.getString(1), currentDateFormat);
				} catch (ParseException e) {
					Logger.printException(e);
				}
			}
		} catch (Exception e) {
			Logger.printException(e);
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
		return jobSuspendedTime;
	}

	/**
	 * <p>
	 * get job resumed time
	 * </p>
	 * 
	 * @param idIntervention
	 * @return job resumed date and time
	 */
	public synchronized String getJobResumedTimeInJobDetails(
			String idIntervention) {
		String jobSuspendedTime = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			String query = "SELECT DT_DEBUT FROM T_TEMPS_INTERV WHERE ID_INTERVENTION=?";
			preparedStatement = getConnectionObj().prepareStatement(query);
			preparedStatement.set(1, String.valueOf(idIntervention));
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				try {
					jobSuspendedTime = resultSet.getString(1);
				} catch (Exception e) {
					Logger.printException(e);
				}
			}
		} catch (Exception e) {
			Logger.printException(e);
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
		return jobSuspendedTime;
	}



	/**
	 * <p>
	 * Returns date reformatted from datePattern to requiredDatePattern
	 * 
	 * @param date
	 * @param datePattern
	 * @param requiredDatePattern
	 * @return date with required pattern
	 * @throws ParseException
	 */
	private synchronized String getDateWithRequiredpatternForCalander(
			String date, String datePattern, String requiredDatePattern)
			throws ParseException {
		String requiredDate = null;
		SimpleDateFormat formatter = new SimpleDateFormat(datePattern,
				Locale.US);
		Date requestDate = formatter.parse(date);
		SimpleDateFormat requiredFormatter = new SimpleDateFormat(
				requiredDatePattern, Locale.US);
		requiredDate = requiredFormatter.format(requestDate);
		return requiredDate;
	}

	/**
	 * <p>
	 * get date in the device's long date and time format, empty for an
	 * empty date
	 * </p>
	 * 
	 * @param date
	 * @param datePattern
	 * @return formatted date and time
	 * @throws ParseException
	 */
	public String getDateWithRequiredPresettedPattern(String date,
			String datePattern) throws ParseException {
		String requiredDate = "";
		if (!TextUtils.isEmpty(date)) {
			SimpleDateFormat formatter = new SimpleDateFormat(datePattern,
					Locale.US);
			Date requestDate = formatter.parse(date);
			// No locale is passed here, so month names follow the device language.
			DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
			requiredDate = dateFormat.format(requestDate);
			// context must be set before this call, because the time format is read from the
			// device settings through it.
			Format format = android.text.format.DateFormat
					.getTimeFormat(context);
			requiredDate = requiredDate + "/" + format.format(requestDate);
		}

		return requiredDate;
	}

	/**
	 * <p>
	 * get date in the long US date format followed by the device time format
	 * </p>
	 * 
	 * @param date
	 * @return formatted date and time
	 * @throws ParseException
	 */
	public String getDateWithRequiredPresettedPattern(Date date)
			throws ParseException {
		String requiredDate = "";
		DateFormat dateFormat = DateFormat
				.getDateInstance(DateFormat.LONG, Locale.US);
		requiredDate = dateFormat.format(date);
		Format format = android.text.format.DateFormat.getTimeFormat(context);
		requiredDate = requiredDate + "/" + format.format(date);
		return requiredDate;
	}

	/**
	 * <p>
	 * Returns date reformatted from datePattern to requiredDatePattern
	 * 
	 * @param date
	 * @param datePattern
	 * @param requiredDatePattern
	 * @return date with required pattern
	 * @throws ParseException
	 */
	private String getHeaderDateWithRequiredPattern(String date,
			String datePattern, String requiredDatePattern)
			throws ParseException {
		String requiredDate = null;
		SimpleDateFormat formatter = new SimpleDateFormat(datePattern,
				Locale.US);
		Date requestDate = formatter.parse(date);
		SimpleDateFormat requiredFormatter = new SimpleDateFormat(
				requiredDatePattern, Locale.US);
		requiredDate = requiredFormatter.format(requestDate);
		return requiredDate;
	}

	/**
	 * <p>
	 * Convert date with device preset
	 * </p>
	 * 
	 * @param date
	 * @param datePattern
	 * @return requiredDate
	 * @throws ParseException
	 */
	private String getReportDateWithDevicePreset(String date, String datePattern)
			throws ParseException {
		String requiredDate = null;
		SimpleDateFormat formatter = new SimpleDateFormat(datePattern,
				Locale.US);
		Date requestDate = formatter.parse(date);
		Format format = android.text.format.DateFormat.getDateFormat(context);
		requiredDate = format.format(requestDate);
		System.out.println("requiredDate" + requiredDate);
		return requiredDate;
	}

	/**
	 * <p>
	 * Convert time with device preset
	 * </p>
	 * 
	 * @param date
	 * @param datePattern
	 * @return requiredDate
	 * @throws ParseException
	 */

	private String getReportTimeWithDevicePreset(String date, String datePattern)
			throws ParseException {
		String requiredDate = null;
		SimpleDateFormat formatter = new SimpleDateFormat(datePattern,
				Locale.US);
		Date requestDate = formatter.parse(date);
		Format format = android.text.format.DateFormat.getTimeFormat(context);
		requiredDate = format.format(requestDate);
		return requiredDate;
	}

}
