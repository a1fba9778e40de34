package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.InventorySerialNumbersBeans;
import com.talvidor.beans.UnavailabilityBeans;
import com.talvidor.utils.Logger;
import java.util.ArrayList;

/**
 * A class {@link Dao} to manage the database requests.
 */

@SuppressLint("SimpleDateFormat")
public class Dao {
	public Connection connDao;
	PreparedStatement ps;

	/**
	 * Checks whether the unavailability type is a driving (travel) activity.
	 *
	 * @param idUser
	 *            - id of the unavailability type
	 * @return true if FL_DRIVING is 1
	 */
	public synchronized Boolean checkIsTravelActivity(int idUser) {
		int flDriving = 0;
		// No row or a failed query leaves flDriving at 0, so the method returns false. If several
		// rows match, the last one read decides.
		String sql_string = "SELECT FL_DRIVING FROM TREF_TYPE_CONGE WHERE ID_TYPE_CONGE = " + idUser;
		PreparedStatement stmt = null;
		ResultSet cursor = null;

		try {
			stmt = getConnectionObj().prepareStatement(sql_string);
			cursor = stmt.executeQuery();
			// Only the last row is kept; ID_TYPE_CONGE is expected to match at most one row.
			while (cursor.next()) {
				flDriving = cursor.getInt(1);
			}
		} catch (Exception e) {
			Logger.printException(e);
			flDriving = 0;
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
			// The commit runs on every path, even after a failed query, so it closes whatever work
			// is pending on the shared connection.
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return flDriving == 1;
	}

	/**
	 * Get All SIMILAR_TRAVEL_ACTVITY.
	 *
	 * @return unavailabilitiesTypeList - ArrayList<UnavailabilityBeans>
	 */
	public synchronized ArrayList<UnavailabilityBeans> getSimilarTravelActivities() {
		ArrayList<UnavailabilityBeans> unavailabilitiesTypeList = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet cursor = null;

		try {
			String getAllUnavailabilityTypes = "SELECT * FROM TREF_TYPE_CONGE WHERE FL_DRIVING = 1  ORDER BY NOM_TYPE_CONGE ASC";

			stmt = getConnectionObj().prepareStatement(
					getAllUnavailabilityTypes);
			cursor = stmt.executeQuery();

			// Column positions depend on the column order of TREF_TYPE_CONGE because the query
			// uses SELECT *. Column 1 is the id, 2 the name, 3 the colour code and 5 the customer
			// id. Reordering the table columns would shift these values.
			UnavailabilityBeans unavailabilityBeans = null;
			while (cursor.next()) {
				unavailabilityBeans = new UnavailabilityBeans();
				unavailabilityBeans.setCustomerID((cursor.getInt(5)));
				unavailabilityBeans.setUnavailabilityColorCode(cursor
						.getString(3));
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
		return unavailabilitiesTypeList;
	}


	/**
	 * Stores the app version of the user.
	 *
	 * @param userId
	 *            - user id
	 * @param appVersion
	 *            - app version
	 */
	public synchronized void updateAppVersion(int userId, String appVersion) {
		PreparedStatement ps = null;
		try {
			ps = getConnectionObj().prepareStatement(
					"UPDATE T_USERS SET APP_VERSION = ? WHERE ID_USER = ?");
			// Each value is bound by its placeholder position, not by call order. Position 1 is
			// APP_VERSION and position 2 is ID_USER.
			ps.set(2, userId);
			ps.set(1, appVersion);
			ps.execute();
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
	}

	/**
	 * Sets the FL_GPS_TRACKED flag of the user.
	 *
	 * @param userId
	 * @param tracked
	 */
	public synchronized void updateFL_GPS_TRACKED(int userId, boolean tracked) {
		PreparedStatement ps = null;
		try {
			String qry = "UPDATE T_USERS SET FL_GPS_TRACKED = 1 WHERE ID_USER = ?";
			// The two fixed statements keep the flag strictly 0 or 1.
			if (!tracked)
				qry = "UPDATE T_USERS SET FL_GPS_TRACKED = 0 WHERE ID_USER = ?";

			ps = getConnectionObj().prepareStatement(qry);
			ps.set(1, userId);
			ps.execute();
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
	}

	/**
	 * Returns true only after the insert and commit succeed. Any exception returns false.
	 */
	public synchronized boolean insertSortiePieceTakeBackSP(String idIter,
			String idPiece, int valDepot, int qty_reprise, String serial_reprise, String qtySortie) {

		String query = "INSERT INTO T_REPRISE_PIECE(ID_INTERVENTION,ID_PIECE,SERIAL_REPRISE,QUANTITE_REPRISE) VALUES ('"
				+ idIter
				+ "','"
				+ idPiece
				+ "','"
				+ serial_reprise
				+ "'," + qty_reprise + ")";
		try {
			PreparedStatement ps;
			// This call is repeated on the next line, and only the second result is used.
			getConnectionObj();
			ps = getConnectionObj()
					.prepareStatement("INSERT INTO T_SORTIE_PIECE(ID_INTERVENTION,ID_PIECE,QUANTITE_SORTIE,FL_FACTURABLE,QUANTITE_REPRISE,SERIAL_REPRISE) VALUES (?,?,?,?,?,?)");
			ps.set(1, String.valueOf(idIter));
			ps.set(2, String.valueOf(idPiece));
			ps.set(3, String.valueOf(qtySortie));
			ps.set(4, valDepot);
			ps.set(5, qty_reprise);
			ps.set(6, String.valueOf(serial_reprise));

			ps.execute();
			ps.close();
			connDao.commit();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	

	/**
	 * Every T_SORTIE_PIECE row with this ID_PIECE is changed, whatever its current intervention.
	 */
	public synchronized boolean updateSortiePieceTakeBackSP(String idInterv, String idPiece, int valDepot,
			int qty_reprise, String serial_reprise, String qtySortie) {
		try {
			PreparedStatement ps = getConnectionObj().prepareStatement(
					"UPDATE T_SORTIE_PIECE SET ID_INTERVENTION = ?,SERIAL_REPRISE = ? WHERE ID_PIECE = ?");
			ps.set(1, idInterv);
			ps.set(2, serial_reprise);
			ps.set(3, idPiece);
			ps.execute();
			ps.close();
			connDao.commit();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Only logs the matching rows. It returns true even when nothing matches and false only on an
	 * exception, so the result does not tell whether the part exists.
	 */
	public boolean checkSortiePieceTakeBackPart(int idPiece,
			String idIntervention) {
		try {

			String query = "SELECT ID_PIECE, SERIAL_REPRISE, QUANTITE_SORTIE, QUANTITE_REPRISE, FL_FACTURABLE FROM T_SORTIE_PIECE "
					+ "WHERE T_SORTIE_PIECE.ID_PIECE = "
					+ idPiece
					+ " AND ID_INTERVENTION = ?";

			PreparedStatement stmt = connDao.prepareStatement(query);
			stmt.set(1, String.valueOf(idIntervention));

			ResultSet cursor = stmt.executeQuery();
			while (cursor.next()) {

				Logger.log("Dao", "Check in T_SORTIE_PIECE  ID_PIECE is"
						+ cursor.getInt(1));
				Logger.log("Dao", "Check in T_SORTIE_PIECE  SERIAL_REPRISE is"
						+ encodeString(cursor.getBytes(2)));
				Logger.log("Dao", "Check in T_SORTIE_PIECE  QUANTITE_SORTIE is"
						+ cursor.getDouble(3));
				Logger.log("Dao", "Check in T_SORTIE_PIECE  QUANTITE_REPRISE is"
						+ cursor.getInt(4));
			}

			cursor.close();
			stmt.close();
			connDao.commit();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;

	}

	/**
	 * The result reflects only the update itself. Failures while closing or committing are printed
	 * and do not change it.
	 */
	public synchronized boolean updatePieceSerialTakeBackSP(String idInterv,
			String dateUsed, String idPieceSerial, String status,
			String idUserStock) {
		boolean rtnResult;
		PreparedStatement ps = null;
		try {

			ps = getConnectionObj()
					.prepareStatement(
							"UPDATE T_PIECE_SERIALS SET ID_INTERVENTION = ?,DT_USED = ?,STATUS = ?,ID_STOCK = ? WHERE ID_PIECE_SERIAL = ?");
			ps.set(1, idInterv);
			ps.set(2, dateUsed);
			ps.set(3, status);
			ps.set(4, idUserStock);
			ps.set(5, idPieceSerial);
			ps.execute();
			rtnResult = true;
		} catch (Exception e) {
			e.printStackTrace();
			rtnResult = false;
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
		return rtnResult;
	}

	/**
	 * Rows come back oldest DT_USED first. Only rows in the given stock with that piece id and
	 * serial are returned.
	 */
	public synchronized ArrayList<InventorySerialNumbersBeans> getPartsSerialNumbersTakeBack(
			String idUserStock, int idPiece, String serial) {

		ArrayList<InventorySerialNumbersBeans> serialNosList = new ArrayList<InventorySerialNumbersBeans>();
		InventorySerialNumbersBeans serialBeans;
		PreparedStatement stmt = null;
		ResultSet cursor = null;

		try {
			
			
			String query = "SELECT * FROM T_PIECE_SERIALS WHERE ID_STOCK = ? AND ID_PIECE=" + idPiece
					+ " AND SERIAL=? ORDER BY DT_USED ASC";

			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, String.valueOf(idUserStock));
			stmt.set(2, String.valueOf(serial));

			cursor = stmt.executeQuery();

			while (cursor.next()) {
				serialBeans = new InventorySerialNumbersBeans();
				serialBeans.setIdSerialNumber(cursor.getString(1));
				serialBeans.setSerialNumber(String.valueOf(cursor.getString(4)));
				serialBeans.setIdInterv(cursor.getString(5));
				serialBeans.setDateUsed(cursor.getString(6));
				serialNosList.add(serialBeans);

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
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return serialNosList;

	}
	

	/**
	 * Check in all DEPOT Not depending ID_STOCK
	 * 
	 * @param idUserStock
	 * @param pieceSerial
	 * @param clientId
	 * @param idInterv
	 * @return the last matching serial, or null if none or its intervention is not complete
	 */
	public synchronized InventorySerialNumbersBeans getAllDepotSerialNumbers(
			String idUserStock, String pieceSerial, int clientId,
			String idInterv) {

		InventorySerialNumbersBeans serialBeans=null;
		PreparedStatement stmt = null;
		ResultSet cursor = null;

		try {
			String query;
			// A clientId of -1 searches every client and skips the intervention filter. Any other
			// value restricts to that client and excludes idInterv.
			boolean byClient = clientId != -1;
			if (clientId == -1) {
				query = "SELECT * FROM T_PIECE_SERIALS " + "WHERE SERIAL = ?"
						+ " AND DT_USED IS NOT NULL";
			} else {
				query = "SELECT * FROM T_PIECE_SERIALS " + "WHERE SERIAL = ?"
						+ " AND ID_CLIENT = " + clientId
						+ " AND ID_INTERVENTION != ?"
						+ " AND DT_USED IS NOT NULL";
			}

			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, String.valueOf(pieceSerial));
			// The second placeholder exists only in the client query, so it is bound only in that
			// case.
			if (byClient) {
				stmt.set(2, String.valueOf(idInterv));
			}

			cursor = stmt.executeQuery();

			// Each row replaces the previous bean, so only the last matching row counts. If that
			// row's intervention is not complete the result is null, even when an earlier row was
			// complete.
			while (cursor.next()) {

				serialBeans = new InventorySerialNumbersBeans();
				serialBeans.setIdSerialNumber(cursor.getString(1));
				serialBeans.setSerialNumber(String.valueOf(cursor.getString(4)));
				serialBeans.setIdInterv(cursor.getString(5));
				serialBeans.setDateUsed(cursor.getString(6));
				serialBeans.setIdPiece(cursor.getInt(3));
				serialBeans.setIdStock(cursor.getString(2));

				if (!isIntervComplete(cursor.getString(5))) {
					// Serial number used in an intervention which is not
					// completed
					serialBeans = null;
				}
				Logger.log("Dao", "selected IDSTOCK is:" + cursor.getString(2));
				Logger.log("Dao",
						"selected CLIENT ID is:" + cursor.getInt(8));
				Logger.log(
						"Dao",
						"selected SerialNumber is:"
								+ String.valueOf(cursor.getString(4)));

			}

		} catch (Exception e) {
			e.printStackTrace();
			// An exception always yields null, even if a row was read before it.
			serialBeans = null;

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
		return serialBeans;

	}
	
	/**
	 * Looks only at serials not yet used (DT_USED is null). If several match, the id of the last
	 * row read is returned; if none match or the query fails, the result is null.
	 */
	public synchronized String getIdForSerial(String pieceSerial)
	{
		String idPieceSerial = null;
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		
		try	{
			String query = "SELECT ID_PIECE_SERIAL FROM T_PIECE_SERIALS " + "WHERE SERIAL = ? AND DT_USED IS NULL";
	
			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, String.valueOf(pieceSerial));
			cursor = stmt.executeQuery();
	
			while (cursor.next()) {
				idPieceSerial = cursor.getString(1);
				Logger.log("Dao","During finish taken part id SerialNumber is:" + idPieceSerial);
			}
		} catch (Exception e) {
			e.printStackTrace();
			idPieceSerial = null;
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
		return idPieceSerial;
	}

	/**
	 * Gets the client id of a used serial, in all depots.
	 *
	 * @param pieceSerial
	 * @return the client id, or -1 if none
	 */
	public synchronized int getDepotClientId(String pieceSerial)
	{
		
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		// Stays -1 when no used serial matches or the query fails. Otherwise the client id of the
		// last matching row is returned.
		int id_client = -1;
		try {
			String query;

			query = "SELECT ID_CLIENT FROM T_PIECE_SERIALS " + "WHERE SERIAL = ? AND DT_USED IS NOT NULL";


			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, String.valueOf(pieceSerial));

			cursor = stmt.executeQuery();

			while (cursor.next()) {
				id_client = cursor.getInt(1);
			}

		} catch (Exception e) {
			e.printStackTrace();
			id_client = -1;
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
		return id_client;

	}

}
