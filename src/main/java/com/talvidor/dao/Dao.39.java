package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.Conge;
import com.talvidor.beans.UnavailabilityBeans;
import com.talvidor.retrofit.ApiInterface;
import com.talvidor.retrofit.Apiclient;
import com.talvidor.retrofit.models.syncservice.SyncService;
import com.talvidor.utils.Logger;
import com.talvidor.utils.SharedPref;
import java.text.ParseException;
import java.util.Vector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("SimpleDateFormat")
public class Dao {

	private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";
	private String dedlineHeaderFormat = "yyyy-MM-dd";

	public Connection connDao;
	private Context context;
 

	/**
	 * Returns true only when FL_TT is exactly 1; no matching user, a null value or any query error
	 * all give false.
	 */
	public synchronized Boolean checkIsClockInAvailable(int idUser) {
		int flTtt = 0;
		Logger.log("Dao", "user id migrate is : " + idUser);
		// idUser is an int, so concatenating it into the SQL cannot inject text, unlike string
		// parameters elsewhere.
		String sql_string = "SELECT FL_TT FROM T_USERS WHERE ID_USER = " + idUser;
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			stmt = getConnectionObj().prepareStatement(sql_string);
			cursor = stmt.executeQuery();
			// If several rows share the id, the last row read decides the result.
			while (cursor.next()) {
				flTtt = cursor.getInt(1);
				Logger.log("Dao", "Time tracker available status---->>" + flTtt);

			}
		} catch (Exception e) {
			Logger.log("Dao", "user id migrate is : excep  " + e);
			Logger.printException(e);
			flTtt = 0;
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
			// Every method here commits in finally, even after read-only queries or failures, so a
			// failed write is still committed as far as it went.
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return flTtt == 1 ? true : false;
	}


	public synchronized Vector<Conge> getCongeNewExceptClockInActivity() {


		Vector<Conge> Conges = new Vector<Conge>();
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			String query = "SELECT ID_REMOTE,TREF_TYPE_CONGE.ID_TYPE_CONGE,DT_DEBUT,DT_FIN,NOTES,NOM_TYPE_CONGE,"
					+ "COULEUR_CONGE,ID_USER,ID_GROUPE,FL_UNAVAILABLE,FL_PAYABLE FROM T_CONGE,TREF_TYPE_CONGE WHERE"
					+ " T_CONGE.ID_TYPE_CONGE=TREF_TYPE_CONGE.ID_TYPE_CONGE AND TREF_TYPE_CONGE.FL_CLOCK = 0 AND"
					+ " TREF_TYPE_CONGE.FL_DRIVING = 0 AND T_CONGE.DT_FIN IS NULL ORDER BY DT_DEBUT DESC";
			stmt = getConnectionObj().prepareStatement(query);

			cursor = stmt.executeQuery();
			String dateHeaderTxt = null;

			String dateFilter;
			String datePattern;

			// When several rows match, the result keeps every row in DT_DEBUT descending order;
			// the header date logic below changes only dateHeaderTxt and dateFilter, never which
			// rows are added.
			while (cursor.next()) {

				datePattern = currentDateFormat;
				dateFilter = "";
				Conge conge;
				// dateHeaderTxt is set once from the first row's start date; later rows compare
				// their end date against it, and because the query keeps only rows with a null
				// DT_FIN, dateFilter stays empty for them.
				if (dateHeaderTxt == null) {

					try {
						dateHeaderTxt = getHeaderDateWithRequiredPattern(cursor.getString(3),
								datePattern, dedlineHeaderFormat);
						Logger.log("Date DEbut if ", dateHeaderTxt + "");
					} catch (ParseException e) {
						Logger.printException(e);
					}
				}
				else {

					try {
						if (cursor.getString(4) != null)
							dateFilter = getHeaderDateWithRequiredPattern(cursor.getString(4),
									datePattern, dedlineHeaderFormat);
					} catch (ParseException e) {
						Logger.printException(e);
					}

					if (!dateHeaderTxt.equals(dateFilter)) {


					}
				}
				// Column 8 is ID_USER but is read with getInt and turned into a string, so a null
				// ID_USER becomes "0" rather than null; the same holds for ID_GROUPE in column 9.
				conge = new Conge(cursor.getString(1),
						cursor.getInt(2), cursor.getString(3), cursor.getString(4),
						encodeString(cursor.getBytes(5)), encodeString(cursor.getBytes(6)),
						encodeString(cursor.getBytes(7)), "", String.valueOf(cursor.getInt(8)),
						String.valueOf(cursor.getInt(9)),cursor.getInt(10),cursor.getInt(11));

				Conges.add(conge);
			}



		} catch (Exception exc) {
			Log.i("--", "" + exc.toString());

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
		return Conges;

	}


	/**
	 * Lists open clock-in records (FL_CLOCK = 1, no end time), newest first; unlike the query
	 * above, driving types are not excluded.
	 */
	public synchronized Vector<Conge> getClockIn() {
		Vector<Conge> Conges = new Vector<Conge>();
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {

			String query = "SELECT ID_REMOTE,TREF_TYPE_CONGE.ID_TYPE_CONGE,DT_DEBUT,DT_FIN,NOTES,NOM_TYPE_CONGE,"
					+ "COULEUR_CONGE,ID_USER,ID_GROUPE,FL_UNAVAILABLE,FL_PAYABLE FROM T_CONGE,TREF_TYPE_CONGE WHERE"
					+ " T_CONGE.ID_TYPE_CONGE=TREF_TYPE_CONGE.ID_TYPE_CONGE AND TREF_TYPE_CONGE.FL_CLOCK = 1 AND"
					+ " T_CONGE.DT_FIN IS NULL ORDER BY DT_DEBUT DESC";
			stmt = getConnectionObj().prepareStatement(query);

			cursor = stmt.executeQuery();
			while (cursor.next()) {

				Conge con = new Conge(cursor.getString(1),
						cursor.getInt(2), cursor.getString(3), cursor.getString(4),
						encodeString(cursor.getBytes(5)), encodeString(cursor.getBytes(6)),
						encodeString(cursor.getBytes(7)), "", String.valueOf(cursor.getInt(8)),
						String.valueOf(cursor.getInt(9)),cursor.getInt(10),cursor.getInt(11));

				Conges.add(con);

			}

		} catch (Exception exc) {
			Log.i("--", "" + exc.toString());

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
		return Conges;
	}


	/**
	 * Returns true once execute completes without an exception, even when no row has the given
	 * ID_REMOTE.
	 */
	public synchronized boolean updateClockedOutEndTime(String idRemote, String dtOut) {
		PreparedStatement ps = null;
		boolean started = false;
		try {
			ps = this.getConnectionObj().prepareStatement("UPDATE T_CONGE SET DT_FIN = ? WHERE ID_REMOTE = ?");
			ps.set(1, dtOut);
			ps.set(2, idRemote);
			ps.execute();
			started = true;
		} catch (Exception e) {
			Logger.printException(e);
		} finally {
			if (ps != null) {
				try {
					ps.close();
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
		return started;
	}


	/**
	 * Only the last matching type in NOM_TYPE_CONGE order is kept; null when none match or the
	 * query fails.
	 */
	public synchronized UnavailabilityBeans getClockInActivity() {
		String getAllUnavailabilityTypes;
		UnavailabilityBeans unavailabilityBeans = null;

		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			getAllUnavailabilityTypes = "SELECT * FROM TREF_TYPE_CONGE WHERE FL_UNAVAILABLE = 0 AND FL_DRIVING = 0 AND FL_CLOCK = 1 ORDER BY NOM_TYPE_CONGE ASC";
			stmt = getConnectionObj().prepareStatement(getAllUnavailabilityTypes);
			cursor = stmt.executeQuery();

			while (cursor.next()) {

				unavailabilityBeans = new UnavailabilityBeans();
				// These column positions assume the SELECT * column order of TREF_TYPE_CONGE;
				// adding or reordering columns there shifts them.
				unavailabilityBeans.setCustomerID(cursor.getInt(5));
				unavailabilityBeans.setUnavailabilityColorCode(cursor.getString(3));
				unavailabilityBeans.setUnavailabilityID(cursor.getInt(1));
				unavailabilityBeans.setUnavailabilityName(cursor.getString(2));

			}

		} catch (Exception exc) {
			Logger.printException(exc);
			exc.printStackTrace();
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
		return unavailabilityBeans;

	}


	/**
	 * Status 3 is matched as-is; when the user has several such interventions, the last row read
	 * is returned, and null when there are none.
	 */
	public synchronized String getStartedInterventionIDToPauseStop(int userID) {

		String interventionID = null;
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			String getIntervID;
			getIntervID = "SELECT ID_INTERVENTION FROM T_INTERVENTIONS WHERE ID_USER = ? AND CD_STATUT_INTERV = 3";
			stmt = getConnectionObj().prepareStatement(getIntervID);
			stmt.set(1, userID);

			cursor = stmt.executeQuery();

			while (cursor.next()) {

				interventionID = cursor.getString(1);

			}

		} catch (Exception exc) {
			Logger.printException(exc);
			exc.printStackTrace();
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
		return interventionID;

	}


	public synchronized boolean checkActivityOrDrivingIsPayable(int idTypeConge) {

		String getIntervID;
		int isPayable = 0;
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			getIntervID = "SELECT FL_PAYABLE FROM TREF_TYPE_CONGE WHERE ID_TYPE_CONGE = ?";
			stmt = getConnectionObj().prepareStatement(getIntervID);
			stmt.set(1, idTypeConge);

			cursor = stmt.executeQuery();

			while (cursor.next()) {

				isPayable = cursor.getInt(1);

			}

		} catch (Exception exc) {
			Logger.printException(exc);
			exc.printStackTrace();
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
		// Unknown type ids and query errors both give false, since isPayable stays 0.
		return isPayable == 1 ? true: false;

	}


	/**
	 * Unlike the other readers, cursor and statement are closed only on success, and no commit
	 * runs after an exception.
	 */
	public synchronized UnavailabilityBeans getDrivingDetail() {
		String getAllUnavailabilityTypes;
		UnavailabilityBeans unavailabilityBeans = null;
		try {
			getAllUnavailabilityTypes = "SELECT * FROM TREF_TYPE_CONGE WHERE FL_UNAVAILABLE = 0 AND FL_DRIVING = 1"
					+ " AND FL_CLOCK = 0 ORDER BY NOM_TYPE_CONGE ASC";
			PreparedStatement stmt = getConnectionObj().prepareStatement(getAllUnavailabilityTypes);
			ResultSet cursor = stmt.executeQuery();

			while (cursor.next()) {

				unavailabilityBeans = new UnavailabilityBeans();
				unavailabilityBeans.setCustomerID(cursor.getInt(5));
				unavailabilityBeans.setUnavailabilityColorCode(cursor.getString(3));
				unavailabilityBeans.setUnavailabilityID(cursor.getInt(1));
				unavailabilityBeans.setUnavailabilityName(cursor.getString(2));

			}
			cursor.close();
			stmt.close();
			connDao.commit();

		} catch (Exception exc) {
			Logger.printException(exc);
			exc.printStackTrace();
		}
		return unavailabilityBeans;

	}

	/**
	 * Returns the newly generated ID_REMOTE, or null if the insert fails; the user id is stored as
	 * its string form.
	 */
	public synchronized String addDrivingActivityAndReturnID(int idActivity, String startTime, String endTime,
			String noteID) {

		int availabilityTypeInt = idActivity;
		// getUser() is called before the try block, so a failure there propagates to the caller
		// instead of returning null.
		int userId = getUser().getId();
		String userIDStr = String.valueOf(userId);
		String unavailabilityId = getUniqueId();
		PreparedStatement ps = null;
		try {
			ps = this.getConnectionObj().prepareStatement(
					"INSERT INTO T_CONGE (ID_REMOTE,ID_TYPE_CONGE,ID_USER,DT_DEBUT,DT_FIN,NOTES )VALUES(?,?,?,?,?,?)");
			ps.set(1, unavailabilityId);
			ps.set(2, availabilityTypeInt);
			ps.set(3, userIDStr);
			ps.set(4, startTime);
			ps.set(5, endTime);
			ps.set(6, noteID);

			ps.execute();
		}

		catch (Exception exc) {
			exc.printStackTrace();
			unavailabilityId = null;
		} finally {
			if (ps != null) {
				try {
					ps.close();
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
		return unavailabilityId;

	}





	/**
	 * The request is asynchronous; this method returns before the server settings are stored, and
	 * a failed request leaves them unchanged.
	 */
	private synchronized void hitSyncServerInTheCaseOfNullHost(
            final String userName) {



        ApiInterface apiService = Apiclient.getClient().create(ApiInterface.class);

        Call<SyncService> call = apiService.synchronizeServer(userName);

        call.enqueue(new Callback<SyncService>() {
            @Override
            public void onResponse(Call<SyncService> call, Response<SyncService> response) {

                try{

                    // A missing body, std or debug block throws inside the try; settings written
                    // before that point stay saved, the rest keep their old values.
                    SharedPref.setSyncStdServer(response.body().getStd().getServer(), context);
                    SharedPref.setSyncStdPort(response.body().getStd().getPort(), context);
                    SharedPref.setSyncStdSsl(response.body().getStd().getSsl(), context);

                    SharedPref.setSyncDebugServer(response.body().getDebug().getServer(), context);
                    SharedPref.setSyncDebugPort(response.body().getDebug().getPort(), context);
                    SharedPref.setSyncDebugSsl(response.body().getDebug().getSsl(), context);

                }catch (Exception el){
                    el.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<SyncService> call, Throwable t) {
            }
        });

	}

	
}
