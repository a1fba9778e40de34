package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.InventorySerialNumbersBeans;
import com.talvidor.beans.InventoryStocksBeans;
import com.talvidor.beans.PendingRequestBeans;
import com.talvidor.utils.Logger;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class Dao {
	/**
	 * Every method commits through this field in its finally block, even after a read or a
	 * failure, so each call ends its own transaction.
	 */
	public Connection connDao;

	public synchronized String getInventoryCategory(int idCategory) {
		String category = "";
		PreparedStatement statement = null;
		ResultSet resultset = null;
		try {
			// The int id is compared as a quoted literal, so the match depends on the database
			// converting the types.
			String getCatalogCategory = "SELECT NM_CATEGORIE_PIECE FROM TREF_CATEGORIE_PIECE WHERE ID_CATEGORIE_PIECE ='"+ idCategory +"'";
			statement = getConnectionObj().prepareStatement(getCatalogCategory);
			resultset = statement.executeQuery();
			// Only the first matching row is read. With no match the result stays an empty string.
			if(resultset.next()) {
				category = resultset.getString(1);
			}

		}catch (Exception e) {
			// Failures are only printed, so the caller receives the default value and cannot tell
			// an error from a missing row.
			e.printStackTrace();
		} finally {
			if (resultset != null)
				try {
					resultset.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			if (statement != null)
				try {
					statement.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			try {
				// The commit runs even on a read-only path, ending the transaction that was opened
				// by the query.
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return category;
	}
	public synchronized ArrayList<InventoryStocksBeans> getInventoryStockList(String idUserStock) {
		ArrayList<InventoryStocksBeans> stockList = new ArrayList<InventoryStocksBeans>();
		PreparedStatement statement = null;
		ResultSet resultset = null;
		try {
			// This lists every stock except the user's own. Column 1 is read as the id and column
			// 2 as the name.
			String query = "SELECT * FROM T_STOCKS WHERE ID_STOCK != ?";
			statement = getConnectionObj().prepareStatement(query);
			statement.set(1, idUserStock);
			resultset = statement.executeQuery();

			while (resultset.next()) {
				InventoryStocksBeans stockBeans = new InventoryStocksBeans();
				stockBeans.setIdStock(resultset.getString(1));
				stockBeans.setNameStock(resultset.getString(2));
				stockList.add(stockBeans);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (resultset != null)
				try {
					resultset.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			if (statement != null)
				try {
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
		return stockList;
	}
	public synchronized String getStockName(String idStock) {
		String nameStock = null;
		PreparedStatement statement = null;
		ResultSet resultset = null;
		try {
			String query = "SELECT * FROM T_STOCKS WHERE ID_STOCK = ?";
			statement = getConnectionObj().prepareStatement(query);
			statement.set(1, idStock);
			resultset = statement.executeQuery();
			// If several rows match, the name from the last row wins. With no match the result
			// stays null, not an empty string.
			while (resultset.next()) {
				nameStock = resultset.getString(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (resultset != null)
				try {
					resultset.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			if (statement != null)
				try {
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
		return nameStock;
	}
	public synchronized ArrayList<InventorySerialNumbersBeans> getDepotSerialNumbers(String idUserStock,int idPiece) {
		ArrayList<InventorySerialNumbersBeans> serialNosList = new ArrayList<InventorySerialNumbersBeans>();
		PreparedStatement statement = null;
		ResultSet resultset = null;
		try {
			// Only serials with STATUS 'ok' are returned, sorted by serial number. Columns are
			// read by position (1 id, 2 stock, 3 piece, 4 serial, 5 intervention, 6 date used), so
			// the column order of T_PIECE_SERIALS must not change.
			String query = "SELECT * FROM T_PIECE_SERIALS WHERE ID_STOCK = ? AND ID_PIECE="+ idPiece +" AND STATUS ='ok' ORDER BY SERIAL ASC";
			statement = getConnectionObj().prepareStatement(query);
			statement.set(1, idUserStock);
			resultset = statement.executeQuery();
			while (resultset.next()) {
				InventorySerialNumbersBeans serialBeans = new InventorySerialNumbersBeans();
				serialBeans.setIdSerialNumber(resultset.getString(1));
				serialBeans.setIdStock(resultset.getString(2));
				// String.valueOf turns a null serial into the text "null" rather than null.
				serialBeans.setSerialNumber(String.valueOf(resultset.getString(4)));
				serialBeans.setIdInterv(resultset.getString(5));
				serialBeans.setDateUsed(resultset.getString(6));
				serialBeans.setIdPiece(resultset.getInt(3));
				serialNosList.add(serialBeans);
				// This log reads column 8, while the other serial queries log column 7.
				Logger.log("Dao", "CHECKING SERIAL STATUS IS : " + String.valueOf(resultset.getString(4)) + " is " + resultset.getString(8));
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (resultset != null)
				try {
					resultset.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			if (statement != null)
				try {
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
		return serialNosList;
	}
	public synchronized ArrayList<InventorySerialNumbersBeans> getPartsSerialNumbers(String idUserStock, int idPiece) {
		ArrayList<InventorySerialNumbersBeans> serialNosList = new ArrayList<InventorySerialNumbersBeans>();
		PreparedStatement statement = null;
		ResultSet resultset = null;
		try {
			// Unlike the depot query, this one does not filter on STATUS and sorts by DT_USED. The
			// beans it builds leave the stock and piece ids unset.
			String query = "SELECT * FROM T_PIECE_SERIALS WHERE ID_STOCK = ? AND ID_PIECE="+ idPiece + " ORDER BY DT_USED ASC";
			statement = getConnectionObj().prepareStatement(query);
			statement.set(1, idUserStock);
			resultset = statement.executeQuery();
			while (resultset.next()) {
				InventorySerialNumbersBeans serialBeans = new InventorySerialNumbersBeans();
				serialBeans.setIdSerialNumber(resultset.getString(1));
				serialBeans.setSerialNumber(String.valueOf(resultset.getString(4)));
				serialBeans.setIdInterv(resultset.getString(5));
				serialBeans.setDateUsed(resultset.getString(6));
				serialNosList.add(serialBeans);
				Logger.log("Dao", "SERIAL STATUS IS : " + String.valueOf(resultset.getString(4)) + " is "+ resultset.getString(7));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (resultset != null)
				try {
					resultset.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			if (statement != null)
				try {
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
		return serialNosList;
	}
	/**
	 * This overload searches every stock for the piece. It keeps only 'ok' serials and sets the
	 * stock id on each bean, so callers can tell where each serial sits.
	 */
	public synchronized ArrayList<InventorySerialNumbersBeans> getPartsSerialNumbers(String idPiece) {
		ArrayList<InventorySerialNumbersBeans> serialNosList = new ArrayList<InventorySerialNumbersBeans>();
		PreparedStatement statement = null;
		ResultSet resultset = null;
		try {
			String query = "SELECT * FROM T_PIECE_SERIALS WHERE ID_PIECE = ?  AND STATUS ='ok' ORDER BY SERIAL ASC";
			statement = getConnectionObj().prepareStatement(query);
			statement.set(1, idPiece);
			resultset = statement.executeQuery();
			while (resultset.next()) {
				InventorySerialNumbersBeans serialBeans = new InventorySerialNumbersBeans();
				serialBeans.setIdSerialNumber(resultset.getString(1));
				serialBeans.setIdStock(resultset.getString(2));
				serialBeans.setSerialNumber(String.valueOf(resultset.getString(4)));
				serialBeans.setIdInterv(resultset.getString(5));
				serialBeans.setDateUsed(resultset.getString(6));
				serialBeans.setIdPiece(resultset.getInt(3));
				serialNosList.add(serialBeans);
				Logger.log("Dao", "SERIAL STATUS IS : " + String.valueOf(resultset.getString(4)) + " is "+ resultset.getString(7));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (resultset != null)
				try {
					resultset.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			if (statement != null)
				try {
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
		return serialNosList;
	}
	/**
	 * This method is not synchronized and uses connDao directly rather than getConnectionObj(),
	 * unlike the other methods.
	 */
	public int getQuantityOfPiece(String idUserStock, int idPiece) {
		try {
			String sql = "SELECT COUNT(*) FROM T_PIECE_SERIALS WHERE ID_STOCK = ? AND ID_PIECE="+ idPiece +" AND ID_INTERVENTION IS NULL";
			PreparedStatement ps = connDao.prepareStatement(sql);
			ps.set(1, idUserStock);
			ResultSet rs = ps.executeQuery();
			// COUNT(*) always yields exactly one row, so next() is not checked.
			rs.next();
			int qty = rs.getInt(1);
			rs.close();
			ps.close();
			connDao.commit();
			return qty;
		} catch (Exception e) {
			Logger.printException(e);
		}
		return 0;
	}
	/**
	 * The id is generated before the try block, so it is drawn even when the insert fails.
	 */
	public synchronized boolean addInventoryTransfer(String idStockSource, String idStockDestination, int idPiece, int idUser, int qty, int flTransfer, int flUrgent, String dateCreated) {
		Logger.log("TAG", "CHECKING SERIAL ADD idStockSource =====>" + idStockSource);
		Logger.log("TAG", "CHECKING SERIAL ADD idStockDestination =====>" + idStockDestination);
		Logger.log("TAG", "CHECKING SERIAL ADD idPiece =====>" + idPiece);
		Logger.log("TAG", "CHECKING SERIAL ADD idUser =====>" + idUser);
		Logger.log("TAG", "CHECKING SERIAL ADD qty,flTransfer,flUrgent =====>" +  qty + "==>" + flTransfer + "==>" + flUrgent);
		Logger.log("TAG", "CHECKING SERIAL ADD dateCreated =====>" + dateCreated);
		String uniqueId = getUniqueId();
		PreparedStatement ps = null;
		boolean result = false;
		try {
			ps = getConnectionObj().prepareStatement("INSERT INTO T_PIECE_DEMANDE(ID_PIECE_DEMANDE,ID_STOCK_SOURCE,ID_STOCK_DESTINATION,ID_PIECE,ID_USER,QUANTITY,FL_TRANSFER,FL_URGENT,DT_CREATED )VALUES(?,?,?,?,?,?,?,?,?)");
			ps.set(1, uniqueId);
			ps.set(2, idStockSource);
			ps.set(3, idStockDestination);
			ps.set(4, idPiece);
			ps.set(5, idUser);
			ps.set(6, qty);
			ps.set(7, flTransfer);
			ps.set(8, flUrgent);
			ps.set(9, dateCreated);
			ps.execute();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			if (ps != null)
				try {
					ps.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * The row must match on serial, piece and serial id together. The method returns true whenever
	 * execute does not throw, even if no row matched.
	 */
	public synchronized boolean updateSerialNoId(String idStock, String serialNumber, int idPiece, String idPieceSerial) {
		PreparedStatement statement = null;
		boolean result = false;
		try {
			Logger.log("TAG", "CHECKING SERIAL ADD UPDATE ID_STOCK =====>" + idStock);
			Logger.log("TAG", "CHECKING SERIAL ADD UPDATE SERIAL =====>" + serialNumber);
			Logger.log("TAG", "CHECKING SERIAL ADD UPDATE SERIAL ID_PIECE =====>" + idPiece);
			Logger.log("TAG", "CHECKING SERIAL ADD UPDATE SERIAL ID_PIECE_SERIAL =====>" + idPieceSerial);

			statement = getConnectionObj().prepareStatement("UPDATE T_PIECE_SERIALS SET ID_STOCK = ? WHERE SERIAL = ? AND ID_PIECE = ? AND ID_PIECE_SERIAL = ?");

			statement.set(1, idStock);
			statement.set(2, serialNumber);
			statement.set(3, idPiece);
			statement.set(4, idPieceSerial);
			statement.execute();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			if (statement != null)
				try {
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
		return result;
	}
	public synchronized ArrayList<PendingRequestBeans> getPendingRequestList(int idPiece) {
		ArrayList<PendingRequestBeans> pendingRequestList = new ArrayList<PendingRequestBeans>();
		PreparedStatement statement = null;
		ResultSet resultset = null;
		try {
			// A request counts as pending only while FL_TRANSFER is 0 and DT_COMPLETED is null.
			// Columns are read in the order given in the select list.
			String query = "SELECT ID_STOCK_SOURCE,ID_STOCK_DESTINATION,QUANTITY,ID_PIECE_DEMANDE,FL_URGENT FROM T_PIECE_DEMANDE WHERE FL_TRANSFER = 0 AND DT_COMPLETED IS NULL AND ID_PIECE = " + idPiece;
			statement = getConnectionObj().prepareStatement(query);
			resultset = statement.executeQuery();

			while (resultset.next()) {
				PendingRequestBeans pendingRequest = new PendingRequestBeans();
				pendingRequest.setIdStock(resultset.getString(1));
				pendingRequest.setIdStockDest(resultset.getString(2));
				pendingRequest.setQty(resultset.getInt(3));
				pendingRequest.setIdPieceDemande(resultset.getString(4));
				pendingRequest.setFlUrgent(resultset.getInt(5));
				pendingRequestList.add(pendingRequest);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (resultset != null)
				try {
					resultset.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			if (statement != null)
				try {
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
		return pendingRequestList;
	}
}
