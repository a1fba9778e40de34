package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.InventorySerialNumbersBeans;
import com.talvidor.beans.SortiePiece;
import com.talvidor.utils.Logger;
import java.util.ArrayList;
import java.util.Vector;

@SuppressLint("SimpleDateFormat")
public class Dao {

	public Connection connDao;

	// get all Depot Serial Numbers
	public synchronized InventorySerialNumbersBeans getAllDepotSerialNumbersNew(
			String idUserStock, String pieceSerial) {
		// Stays null when no row has this serial or the query fails, so callers must check for
		// null. If several rows share the serial, the last one read wins.
		InventorySerialNumbersBeans serialNumbersBeans = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			String query = "SELECT * FROM T_PIECE_SERIALS WHERE SERIAL = ? ";

			st = getConnectionObj().prepareStatement(query);
			st.set(1, pieceSerial);
			rs = st.executeQuery();
			while (rs.next()) {
				serialNumbersBeans = new InventorySerialNumbersBeans();
				serialNumbersBeans.setIdSerialNumber(rs.getString(1));// ID_PIECE_SERIAL
				// String.valueOf turns a null SERIAL into the text "null" rather than null.
				serialNumbersBeans.setSerialNumber(String.valueOf(rs
						.getString(4)));// SERIAL
				serialNumbersBeans.setIdInterv(rs.getString(5)); // ID_INTERVENTION
				serialNumbersBeans.setDateUsed(rs.getString(6)); // DT_USED
				serialNumbersBeans.setIdPiece(rs.getInt(3)); // ID_PIECE
				serialNumbersBeans.setStatusName(rs.getString(7)); // STATUS
				Logger.log("Dao",
						"selected IdSerialNumber is:" + rs.getString(1));
				Logger.log("Dao", "selected SerialNumber is:"
						+ String.valueOf(rs.getString(4)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (st != null) {
				try {
					st.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				// The commit in finally ends the current transaction even for a read, so every
				// call leaves no open transaction behind, whether or not the query worked.
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return serialNumbersBeans;
	}

	// get stock ID NAME
	public synchronized ArrayList<String> getStockNameID(){
		PreparedStatement st = null;
		ResultSet rs = null;
		// Stays null if preparing or running the query throws before the list is created; an empty
		// table gives an empty list. Only the first column is collected, while the second is only
		// logged.
		ArrayList<String> nameStock = null;
		try {
			String query = "SELECT * FROM T_STOCKS ";
			st = getConnectionObj().prepareStatement(query);
			rs = st.executeQuery();
			nameStock = new ArrayList<String>();
			while (rs.next()) {
				nameStock.add(rs.getString(1));
				Logger.log("Dao","ID STOCK NAME :"+rs.getString(2));
				Logger.log("Dao","ID STOCK NAME ID :"+rs.getString(1));
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if ( rs != null)
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			if ( st != null)
				try {
					st.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return nameStock ;
	}
	
	
	// insert reprise piece take back
	public synchronized boolean insertReprisePieceTakeBack(String idIter,
			String idPiece, int qty_reprise, String serial_reprise,
			String dateUsed) {
		String query = "INSERT INTO T_REPRISE_PIECE(ID_INTERVENTION,ID_PIECE,SERIAL_REPRISE,QUANTITE_REPRISE) VALUES " + "(?,?,?,?)";
		PreparedStatement st = null;
		try {
			getConnectionObj();
			st = getConnectionObj().prepareStatement(query);
			st.set(1, idIter);
			st.set(2, idPiece);
			st.set(3, serial_reprise);
			// qty_reprise is bound as an int, while the other three values are bound as strings.
			st.set(4, qty_reprise);
			st.execute();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (st != null) {
				try {
					st.close();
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
		// True means only that no exception was raised; it does not confirm that a row was
		// written.
		return true;
	}

	// update reprise piece take back
	public synchronized boolean updateReprisePieceTakeBack(String idInterv,
			String idPiece, int qty_reprise, String serial_reprise) {
		PreparedStatement st = null;
		try {
			// Every row for this intervention and piece pair is overwritten. The method still
			// returns true when no row matches.
			String query = "UPDATE T_REPRISE_PIECE SET SERIAL_REPRISE = ?,QUANTITE_REPRISE = ? WHERE ID_INTERVENTION=? AND ID_PIECE = ?";

			st = getConnectionObj().prepareStatement(query);
			st.set(1, serial_reprise);
			st.set(2, qty_reprise);
			st.set(3, idInterv);
			st.set(4, idPiece);
			st.execute();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (st != null) {
				try {
					st.close();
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
		return true;
	}

	// update reprise piece take back serial list
	public synchronized boolean updateReprisePieceTakeBackSerial(
			String idInterv, String idPiece, String serial_reprise) {
		PreparedStatement st = null;
		try {
			// Only the serial list changes; QUANTITE_REPRISE keeps its stored value.
			String query = "UPDATE T_REPRISE_PIECE SET SERIAL_REPRISE = ? WHERE ID_INTERVENTION=? AND ID_PIECE = ?";

			st = getConnectionObj().prepareStatement(query);
			st.set(1, serial_reprise);
			st.set(2, idInterv);
			st.set(3, idPiece);
			st.execute();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (st != null) {
				try {
					st.close();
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
		return true;
	}

	// check whether the piece is in T_REPRISE_PIECE for the intervention
	public boolean checkReprisePieceTakeBackPart(int idPiece,
			String idIntervention) {
		int UnItem = 0;
		PreparedStatement st = null;
		ResultSet rs = null;

		try {
			// idPiece is an int, so only digits are placed in the SQL text; the intervention id
			// goes through a parameter.
			String query = "SELECT SERIAL_REPRISE, QUANTITE_REPRISE FROM T_REPRISE_PIECE WHERE ID_PIECE = "
					+ idPiece
					+ " AND ID_INTERVENTION = ?";
			st = connDao.prepareStatement(query);
			st.set(1, idIntervention);
			rs = st.executeQuery();
			while (rs.next()) {
				// Any matching row is enough to report true; the values are read only for logging.
				UnItem = 1;
				Logger.log("Dao", "Check in T_REPRISE_PIECE  SERIAL_REPRISE is"
						+ encodeString(rs.getBytes(1)));
				Logger.log("Dao",
						"Check in T_REPRISE_PIECE  QUANTITE_REPRISE is"
								+ rs.getInt(2));

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			if (st != null)
				try {
					st.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return UnItem == 1 ? true : false;
	}
	
	// test query on sa_split_list
	public boolean checkTest() {
		int UnItem = 0;
		PreparedStatement st = null;
		ResultSet rs = null;

		try {
			// Runs the sa_split_list system procedure on a fixed list and reports true if it
			// returns any row.
			String query = "select * from sa_split_list ('1234,5678')";
			st = connDao.prepareStatement(query);
			rs = st.executeQuery();
			while (rs.next()) {
				UnItem = 1;
				Logger.log("Dao", "Check in T_REPRISE_PIECE  SERIAL_REPRISE is"
						+ rs.getString(1));
				Logger.log("Dao",
						"Check in T_REPRISE_PIECE  QUANTITE_REPRISE is"
								+ rs.getString(2));

			}
			rs.close();
			st.close();
			connDao.commit();
				
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return UnItem == 1 ? true : false;
	}

	// get reprise piece list of an intervention
	public synchronized Vector<SortiePiece> getReprisePieceTakeBackSP(
			String idInter) {
		Vector<SortiePiece> st = new Vector<SortiePiece>();
		PreparedStatement prepedState = null;
		ResultSet rs = null;
		try {
			// Rows with QUANTITE_REPRISE of zero or less are left out, so a piece whose take-back
			// quantity drops to zero vanishes from this list without being deleted.
			String query = " SELECT "
					+ " TREF_PIECES.ID_PIECE,"
					+ " NM_PIECE,"
					+ " PRIX_PIECE,"
					+ " FL_SERIALIZABLE,"
					+ " NM_CATEGORIE_PIECE, "
					+ " SERIAL_REPRISE," 
					+ " QUANTITE_REPRISE, " 
					+ " FL_TRACK_STOCK " 
					+ " FROM " 
					+ " T_REPRISE_PIECE ,TREF_PIECES " 
					+ ",TREF_CATEGORIE_PIECE " 
					+ " WHERE " 
					+ "TREF_PIECES.ID_PIECE = T_REPRISE_PIECE.ID_PIECE "
					+ " AND TREF_PIECES.ID_CATEGORIE_PIECE = TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE "
					+ " AND T_REPRISE_PIECE.QUANTITE_REPRISE > 0 "
					+ "AND ID_INTERVENTION = ?";
			prepedState = getConnectionObj().prepareStatement(query);
			prepedState.set(1, idInter);
			rs = prepedState.executeQuery();
			while (rs.next()) {

				// Zero and the empty string fill constructor slots that this query does not
				// supply. Byte columns are decoded with encodeString rather than read with
				// getString.
				SortiePiece sp = new SortiePiece(rs.getInt(1),
						encodeString(rs.getBytes(2)), rs.getDouble(3),
						rs.getInt(4), 0, encodeString(rs.getBytes(5)),
						0, encodeString(rs.getBytes(6)), rs.getInt(7), // SERIAL_REPRISE, QUANTITE_REPRISE
						"",
						rs.getInt(8)); // FL_TRACK_STOCK

				st.add(sp);
			}

		} catch (Exception e) {
			// On error the rows read so far are still returned, so a failure can give a partial or
			// empty vector instead of null.
			Logger.printException(e); 
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			if (prepedState != null)
				try {
					prepedState.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return st;
	}

	// delete reprise piece
	public synchronized void deleteReprisePiece(String idPiece, String idInterv) {
		String query = "DELETE FROM T_REPRISE_PIECE WHERE ID_PIECE = ? AND ID_INTERVENTION = ?";
		executeDelete(query, idPiece, idInterv);
	}

	
	// delete piece serial
	public synchronized void deleteTPieceSerial(String idPiece,	String idSerial) {
		String query = "DELETE FROM T_PIECE_SERIALS WHERE ID_PIECE = ? AND ID_PIECE_SERIAL = ?";
		executeDelete(query, idPiece, idSerial);
	}

	/**
	 * Binds both values as strings in order and commits. Errors are only printed, so callers
	 * cannot tell whether anything was deleted.
	 */
	private void executeDelete(String query, String first, String second) {
		PreparedStatement st = null;
		try {
			st = getConnectionObj().prepareStatement(query);
			st.set(1, first);
			st.set(2, second);
			st.execute();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				try {
					st.close();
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

	// replace piece serial
	public synchronized boolean removeReprisePieceSerialTB(String idInterv,
			String dateUsed, String statusName, String idStock,
			String idPieceSerial) {
		PreparedStatement st = null;
		try {
			// The row is matched on ID_PIECE_SERIAL alone, and its intervention, status, date and
			// stock are all replaced together.
			String query = "UPDATE T_PIECE_SERIALS SET ID_INTERVENTION = ?,STATUS = ?,DT_USED = ?,ID_STOCK = ? WHERE ID_PIECE_SERIAL = ?";
			st = getConnectionObj().prepareStatement(query);
			st.set(1, idInterv);
			st.set(2, statusName);
			st.set(3, dateUsed);
			st.set(4, idStock);
			st.set(5, idPieceSerial);
			st.execute();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (st != null) {
				try {
					st.close();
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
		return true;
	}

	// check intervention status is completed
	public synchronized boolean isIntervComplete(String idInterv) {
		int interv_status = -1;
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			String query = "SELECT CD_STATUT_INTERV FROM T_INTERVENTIONS WHERE ID_INTERVENTION = ? ";
			st = connDao.prepareStatement(query);
			st.set(1, idInterv);
			rs = st.executeQuery();
			while (rs.next()) {
				interv_status = rs.getInt(1);
				Logger.log("Dao",
						"INTERVENTION STATUS IS " + rs.getInt(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (st != null) {
				try {
					st.close();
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
		// an unread status (-1) is treated as complete
		return interv_status == -1 ? true : interv_status == 5 ? true : false;
	}

	// check whether the TB piece serial is already inserted in the T_REPRISE_PIECE
	public synchronized boolean checkTakeBackPiece(String idPiece,String idIntervention, String idPieceSerial) {
		// SERIAL_REPRISE must equal the given serial exactly, so a row holding a comma separated
		// list only matches the whole list text, not one serial inside it.
		String query = "SELECT SERIAL_REPRISE FROM T_REPRISE_PIECE WHERE ID_PIECE = ? AND ID_INTERVENTION = ? AND SERIAL_REPRISE = ?";
		try {
			PreparedStatement st = getConnectionObj().prepareStatement(query);
			st.set(1, idPiece);
			st.set(2, idIntervention);
			st.set(3, idPieceSerial);
			ResultSet rs = st.executeQuery();
			// Only whether a row exists matters; both branches close the statement and commit
			// before leaving.
			if (rs.next()) {
				rs.close();
				st.close();
				connDao.commit();
				return true;
			} else {
				rs.close();
				st.close();
				connDao.commit();

			}
		} catch (Exception e) {
			Logger.printException(e);
			return false;
		}
		return false;
	}

	// get removed repisepiece serial
	public synchronized ArrayList<String> getTakeBackPieceSerialList(
			String idPiece, String idIntervention) {
		// Returns null if the query fails, and an empty list when the piece has no take-back row
		// for this intervention.
		ArrayList<String> serialList = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			String query = "SELECT SERIAL_REPRISE FROM T_REPRISE_PIECE WHERE ID_PIECE = ?"
					+ " AND ID_INTERVENTION = ?";
			st = getConnectionObj().prepareStatement(query);
			st.set(1, idPiece);
			st.set(2, idIntervention);
			rs = st.executeQuery();
			serialList = new ArrayList<String>();
			while (rs.next()) {
				// SERIAL_REPRISE may hold several comma separated serials
				String selectedSerial = encodeString(rs.getBytes(1));
				// A value such as "A1, B2" yields the two entries "A1" and "B2"; a plain "A1" is
				// kept as one trimmed entry. String.split drops trailing empty pieces, so "A1,"
				// gives only "A1", but a leading comma in ",A1" adds an empty entry.
				if (!selectedSerial.contains(",")) {
					serialList.add(selectedSerial.trim());
				} else {
					String[] selectedAllSerial = selectedSerial.split(",");
					for (int i = 0; i < selectedAllSerial.length; i++)
						serialList.add(selectedAllSerial[i].trim());
				}
			}
		} catch (Exception e) {
			Logger.printException(e);
			return null;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (st != null) {
				try {
					st.close();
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

		return serialList;
	}

}
