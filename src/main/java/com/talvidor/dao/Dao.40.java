package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.sap.ultralitejni17.ULjException;
import com.talvidor.beans.TravelActivity;
import com.talvidor.beans.UnavailabilityBeans;
import com.talvidor.utils.Logger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class Dao {

	public Connection connDao;

	/**
	 * Records the start coordinates of the entry whose ID_REMOTE equals id. Returns true only if
	 * the statement executed without an exception, even when no row matches.
	 */
	public synchronized boolean updateStartLatLon(String id, double startLat, double startLon) {
		PreparedStatement ps = null;
		boolean result = false;
		try {

			String Query = "UPDATE T_CONGE SET LAT_START = ?,LNG_START = ? WHERE ID_REMOTE = ?";

			ps = getConnectionObj().prepareStatement(Query);

			ps.set(1, startLat);
			ps.set(2, startLon);
			ps.set(3, id);

			ps.execute();
			result = true;
		} catch (Exception exc) {
			Logger.printException(exc);
		} finally {
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}

			// Commits on every path, including after a failed execute, so whatever the connection
			// holds is committed regardless of the outcome here.
			try {
				connDao.commit();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Closes a driving entry by setting its end point, end date and distance. Returns true only if
	 * the statement executed without an exception, even when no row matches id.
	 */
	public synchronized boolean updateStopLatLonAndFinishDriving(String id, String endDate, double stopLat,
																 double stopLon, Double distance) {
		PreparedStatement ps = null;
		boolean result = false;
		try {

			String Query = "UPDATE T_CONGE SET LAT_END = ?,LNG_END = ?,DT_FIN = ?,DISTANCE = ? WHERE ID_REMOTE = ?";

			ps = getConnectionObj().prepareStatement(Query);

			ps.set(1, stopLat);
			ps.set(2, stopLon);
			ps.set(3, endDate);
			// distance is unboxed here, so a null distance throws, the update is skipped and false
			// is returned; the fractional part is dropped, e.g. 12.9 is stored as 12.
			ps.set(4, distance.intValue());
			ps.set(5, id);

			ps.execute();
			result = true;
		} catch (Exception exc) {
			Logger.printException(exc);
		} finally {
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}

			try {
				connDao.commit();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Returns the open driving entry (no end date yet), or null when none exists or the query
	 * fails; if several are open, only the last row read is kept.
	 */
	public synchronized TravelActivity isDrivingStarted() {
		TravelActivity travelActivity = null;
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			String query = "SELECT ID_REMOTE, TREF_TYPE_CONGE.ID_TYPE_CONGE, TREF_TYPE_CONGE.NOM_TYPE_CONGE FROM T_CONGE,TREF_TYPE_CONGE WHERE T_CONGE.ID_TYPE_CONGE=TREF_TYPE_CONGE.ID_TYPE_CONGE AND TREF_TYPE_CONGE.FL_DRIVING = 1 AND T_CONGE.DT_FIN IS NULL";
			stmt = getConnectionObj().prepareStatement(query);
			cursor = stmt.executeQuery();
			while (cursor.next()) {
				travelActivity = new TravelActivity();
				travelActivity.setIdTravel(cursor.getString(1));
				travelActivity.setIdType(cursor.getInt(2));
				travelActivity.setTravelName(cursor.getString(3));
			}
		} catch (Exception exc) {
			Logger.printException(exc);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception exc) {
					exc.printStackTrace();

				}
			}
			try {
				connDao.commit();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return travelActivity;
	}

	/**
	 * Lists the driving activity types sorted by name; the list is empty, never null, when none
	 * exist or the query fails.
	 */
	public synchronized ArrayList<TravelActivity> getTravelActivities() {
		final ArrayList<TravelActivity> travelList = new ArrayList<TravelActivity>();
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			final String getAllUnavailabilityTypes = "SELECT ID_TYPE_CONGE, NOM_TYPE_CONGE FROM TREF_TYPE_CONGE WHERE FL_DRIVING = 1 ORDER BY NOM_TYPE_CONGE ASC";
			stmt = getConnectionObj().prepareStatement(getAllUnavailabilityTypes);
			cursor = stmt.executeQuery();

			TravelActivity travelActivity = null;

			while (cursor.next()) {
				travelActivity = new TravelActivity();
				travelActivity.setIdType(cursor.getInt(1));
				travelActivity.setTravelName(cursor.getString(2));
				travelList.add(travelActivity);
			}
		} catch (Exception exc) {
			Logger.printException(exc);
			exc.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception exc) {
					exc.printStackTrace();

				}
			}
			try {
				connDao.commit();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return travelList;
	}

	/**
	 * Builds the filter by concatenating the two ints into the SQL; because they are ints, only
	 * numeric literals can enter the text. Results are read by column position from SELECT *, so
	 * column 1 is the id, 2 the name, 3 the color code and 5 the customer id; reordering the
	 * table's columns changes what is returned.
	 */
	public synchronized ArrayList<UnavailabilityBeans> getSimilarUnavailabilities(int flUnavailable, int flPayable) {
		final ArrayList<UnavailabilityBeans> unavailabilitiesTypeList = new ArrayList<UnavailabilityBeans>();
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {

			final String getAllUnavailabilityTypes = "SELECT * FROM TREF_TYPE_CONGE WHERE FL_DRIVING = 0 AND FL_CLOCK = 0 AND FL_UNAVAILABLE = "
					+ flUnavailable + " AND FL_PAYABLE = " + flPayable + " ORDER BY NOM_TYPE_CONGE";
			stmt = getConnectionObj().prepareStatement(getAllUnavailabilityTypes);
			cursor = stmt.executeQuery();
			UnavailabilityBeans unavailabilityBeans = null;
			while (cursor.next()) {
				unavailabilityBeans = new UnavailabilityBeans();
				unavailabilityBeans.setCustomerID(cursor.getInt(5));
				unavailabilityBeans.setUnavailabilityColorCode(cursor.getString(3));
				unavailabilityBeans.setUnavailabilityID(cursor.getInt(1));
				unavailabilityBeans.setUnavailabilityName(cursor.getString(2));
				unavailabilitiesTypeList.add(unavailabilityBeans);
			}
		} catch (Exception exc) {
			Logger.printException(exc);
			exc.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}

			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception exc) {
					exc.printStackTrace();

				}
			}
			try {
				connDao.commit();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return unavailabilitiesTypeList;
	}

	/**
	 * Runs the same query and mapping as getSimilarUnavailabilities(int, int), so both return
	 * identical lists for identical arguments.
	 */
	public synchronized ArrayList<UnavailabilityBeans> getSimilarUnavailabilitiesDriving(int flUnavailable,
			int flPayable) {
		final ArrayList<UnavailabilityBeans> unavailabilitiesTypeList = new ArrayList<UnavailabilityBeans>();
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {

			final String getAllUnavailabilityTypes = "SELECT * FROM TREF_TYPE_CONGE WHERE FL_DRIVING = 0 AND FL_CLOCK = 0 AND FL_UNAVAILABLE = "
					+ flUnavailable + " AND FL_PAYABLE = " + flPayable + " ORDER BY NOM_TYPE_CONGE";
			stmt = getConnectionObj().prepareStatement(getAllUnavailabilityTypes);
			cursor = stmt.executeQuery();
			UnavailabilityBeans unavailabilityBeans = null;
			while (cursor.next()) {
				unavailabilityBeans = new UnavailabilityBeans();
				unavailabilityBeans.setCustomerID(cursor.getInt(5));
				unavailabilityBeans.setUnavailabilityColorCode(cursor.getString(3));
				unavailabilityBeans.setUnavailabilityID(cursor.getInt(1));
				unavailabilityBeans.setUnavailabilityName(cursor.getString(2));
				unavailabilitiesTypeList.add(unavailabilityBeans);
			}
		} catch (Exception exc) {
			Logger.printException(exc);
			exc.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception exc) {
					exc.printStackTrace();

				}
			}
			try {
				connDao.commit();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return unavailabilitiesTypeList;
	}

	/**
	 * Same as the two-argument overload but without the FL_PAYABLE filter, so payable and
	 * non-payable types are both returned.
	 */
	public synchronized ArrayList<UnavailabilityBeans> getSimilarUnavailabilities(int flUnavailable) {
		final ArrayList<UnavailabilityBeans> unavailabilitiesTypeList = new ArrayList<UnavailabilityBeans>();
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {

			final String getAllUnavailabilityTypes = "SELECT * FROM TREF_TYPE_CONGE WHERE FL_DRIVING = 0 AND FL_CLOCK = 0 AND FL_UNAVAILABLE = "
					+ flUnavailable + " ORDER BY NOM_TYPE_CONGE";
			stmt = getConnectionObj().prepareStatement(getAllUnavailabilityTypes);
			cursor = stmt.executeQuery();
			UnavailabilityBeans unavailabilityBeans = null;
			while (cursor.next()) {
				unavailabilityBeans = new UnavailabilityBeans();
				unavailabilityBeans.setCustomerID(cursor.getInt(5));
				unavailabilityBeans.setUnavailabilityColorCode(cursor.getString(3));
				unavailabilityBeans.setUnavailabilityID(cursor.getInt(1));
				unavailabilityBeans.setUnavailabilityName(cursor.getString(2));
				unavailabilitiesTypeList.add(unavailabilityBeans);
			}
		} catch (Exception exc) {
			Logger.printException(exc);
			exc.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception exc) {
					exc.printStackTrace();

				}
			}
			try {
				connDao.commit();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return unavailabilitiesTypeList;
	}

	/**
	 * Reads the "tt_mobile_timeout" value under "Auto-ClockOut" from the first T_CUSTOMERS row's
	 * JSON settings. Returns null when there is no row, the column is null, either key is missing,
	 * or the JSON cannot be parsed.
	 */
	public synchronized String getAutoClockOutTime() {

		String autoCLockOut = null;
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			final String getAutoClockOutQuery = "SELECT JSON_SETTINGS  FROM T_CUSTOMERS";
			stmt = getConnectionObj().prepareStatement(getAutoClockOutQuery);
			cursor = stmt.executeQuery();

			if (cursor.next()) {
				String jsonCLockOut = cursor.getString(1);
				if (jsonCLockOut != null) {
					JSONObject jsonObject = new JSONObject(jsonCLockOut);
					autoCLockOut = jsonObject.getJSONObject("Auto-ClockOut").getString("tt_mobile_timeout");
				}

			} else {

				autoCLockOut = null;
			}
		} catch (ULjException e) {
			Logger.printException(e);
			autoCLockOut = null;
		} catch (Exception e) {
			e.printStackTrace();
			autoCLockOut = null;
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}

			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception exc) {
					exc.printStackTrace();

				}
			}
			try {
				connDao.commit();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return autoCLockOut;
	}

	/**
	 * Returns the start date (yyyy-MM-dd) of an open clock entry, or today's date when none is
	 * open or the query fails.
	 */
	public synchronized String getTotalClockExactDate() {
		ArrayList<String> listRecord = new ArrayList<String>();
		String returnDate = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Date mCurrentDate = new Date();
		String currentDate = sdf.format(mCurrentDate);
		returnDate = currentDate;
		Calendar cal = Calendar.getInstance();
		// The previous day's date is computed here as finaldate.
		cal.add(Calendar.DATE, -1);
		Date prevDate = cal.getTime();
		String finaldate = sdf.format(prevDate);

		PreparedStatement stmt = null;
		ResultSet cursor = null;

		String query = "SELECT T_CONGE.DT_DEBUT, T_CONGE.DT_FIN FROM T_CONGE,TREF_TYPE_CONGE WHERE T_CONGE.ID_TYPE_CONGE=TREF_TYPE_CONGE.ID_TYPE_CONGE AND TREF_TYPE_CONGE.FL_CLOCK = 1 AND T_CONGE.DT_FIN IS NULL";
		try {
			stmt = getConnectionObj().prepareStatement(query);
			cursor = stmt.executeQuery();
			while (cursor.next()) {
				// Assumes DT_DEBUT is non-null and holds the date before the first space, as in
				// "2024-05-01 08:30:00" giving "2024-05-01"; a null start date throws and the
				// catch falls back to today.
				String[] dateTime = cursor.getString(1).split(" ");
				Logger.log("CHECK PREVIOUS CLOCK DATE", "current date is :" + currentDate);
				Logger.log("CHECK PREVIOUS CLOCK DATE", "current date in table is :" + dateTime[0]);
				// With several open clock rows, the last row read decides the result, so the
				// answer depends on row order, which this query does not fix.
				if (currentDate.equals(dateTime[0])) {
					returnDate = currentDate;
				} else {
					returnDate = dateTime[0];
				}
			}
		} catch (Exception exc) {
			Logger.printException(exc);
			returnDate = currentDate;
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception exc) {
					exc.printStackTrace();

				}
			}
			try {
				connDao.commit();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return returnDate;
	}

}
