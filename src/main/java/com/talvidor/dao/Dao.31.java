package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.CustomFieldsByVal;
import com.talvidor.beans.InventoryItemBeans;
import com.talvidor.utils.KEYS;
import com.talvidor.utils.Logger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class Dao {

	public Connection connDao;

	/**
	 * Synchronized on this Dao, so it does not interleave with the other synchronized queries on
	 * the same instance.
	 */
	public synchronized boolean updateCompletedDate(String idPieceDemande,
			String dateCompleted) {
		PreparedStatement ps = null;
		boolean isUpdate = true;
		String selectQuery = "UPDATE T_PIECE_DEMANDE SET DT_COMPLETED = ? WHERE ID_PIECE_DEMANDE = ?";
		try {
			ps = getConnectionObj().prepareStatement(selectQuery);
			ps.set(1, dateCompleted);
			ps.set(2, idPieceDemande);
			ps.execute();
		} catch (Exception e) {
			isUpdate = false;
			e.printStackTrace();
		} finally {
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				// The commit runs in finally, so it happens whether or not the update succeeded.
				// false is returned only when prepare, set or execute threw. An update that
				// matches no row still returns true.
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isUpdate;
	}

	public ArrayList<String> getIdForReference(String reference) {
		ArrayList<String> arrIdPieceDemande = new ArrayList<String>();
		try {
			// SELECT * makes column 1 whatever the table's first column is, and it is read as an
			// int. Returns an empty list when nothing matches or when any step throws.
			String query = "SELECT * FROM TREF_PIECES WHERE CD_PRODUIT = ?";
			PreparedStatement stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, reference);

			ResultSet cursor = stmt.executeQuery();
			while (cursor.next()) {
				arrIdPieceDemande.add(String.valueOf(cursor.getInt(1)));
			}
			cursor.close();
			stmt.close();
			connDao.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrIdPieceDemande;
	}

	public boolean checkSortiePiece(String idPiece) {
		try {
			String query = "SELECT ID_PIECE FROM T_SORTIE_PIECE WHERE ID_PIECE = "
					+ idPiece;
			PreparedStatement stmt = connDao.prepareStatement(query);

			ResultSet cursor = stmt.executeQuery();

			cursor.close();
			stmt.close();
			connDao.commit();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public synchronized ArrayList<InventoryItemBeans> getAllPartsAndService(
			String idIntervention) {
		ArrayList<InventoryItemBeans> subcategoryList = new ArrayList<InventoryItemBeans>();
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			// The left outer join keeps parts that have no T_STOCK_PIECES row, so the list covers
			// every part and service that is not deleted (DT_SUPPR IS NULL), stocked or not. The
			// idIntervention argument is not used by the query.
			String query = "SELECT TREF_PIECES.ID_PIECE,TREF_PIECES.NM_PIECE,TREF_CATEGORIE_PIECE.NM_CATEGORIE_PIECE,"
					+ "TREF_PIECES.CD_PRODUIT,TREF_PIECES.PRIX_PIECE,TREF_PIECES.FL_SERIALIZABLE,TREF_PIECES.ID_TAXRATE, "
					+ "T_STOCK_PIECES.QUANTITY, TREF_PIECES.FL_TRACK_STOCK,TREF_PIECES.DESCRIPTION "
					+ "FROM TREF_PIECES,TREF_CATEGORIE_PIECE "
					+ "LEFT OUTER JOIN T_STOCK_PIECES ON TREF_PIECES.ID_PIECE = T_STOCK_PIECES.ID_PIECE "
					+ "WHERE TREF_PIECES.DT_SUPPR IS NULL AND TREF_PIECES.ID_CATEGORIE_PIECE=TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE";
			stmt = getConnectionObj().prepareStatement(query);

			cursor = stmt.executeQuery();

			while (cursor.next()) {
				// The constructor arguments do not follow column order. Columns go in as 1, 4, 3,
				// 2, 6, 5, 8, 7, 9, 10, so reference comes before category and name, flags before
				// price, and quantity before tax rate. Match this mapping to the constructor
				// before reordering the SELECT list.
				InventoryItemBeans subCatBeans = new InventoryItemBeans(
						String.valueOf(cursor.getInt(1)), cursor.getString(4),
						cursor.getString(3), cursor.getString(2),
						cursor.getInt(6), cursor.getDouble(5),
						String.valueOf(cursor.getInt(8)), cursor.getInt(7),
						cursor.getInt(9), cursor.getString(10));
				Logger.log("Dao", "PARTS_ALL_LIST category name is======>"
						+ cursor.getString(3));
				subcategoryList.add(subCatBeans);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Cursor, statement and commit are each wrapped separately, so a failure closing one
			// does not prevent the others.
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
		Logger.log("Parts>>>>>>>>>>>>>", subcategoryList.size() + "");
		return subcategoryList;
	}

	public synchronized ArrayList<InventoryItemBeans> getStockPartsAndService(
			String idIntervention) {
		ArrayList<InventoryItemBeans> subcategoryList = new ArrayList<InventoryItemBeans>();
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			// Unlike getAllPartsAndService, this uses an inner join to T_STOCK_PIECES. It keeps
			// only parts that have a stock row, a quantity above 0 and stock tracking on
			// (FL_TRACK_STOCK = 1). The idIntervention argument is not used.
			String query = "SELECT TREF_PIECES.ID_PIECE,TREF_PIECES.NM_PIECE,TREF_CATEGORIE_PIECE.NM_CATEGORIE_PIECE,"
					+ "TREF_PIECES.CD_PRODUIT,TREF_PIECES.PRIX_PIECE,TREF_PIECES.FL_SERIALIZABLE,TREF_PIECES.ID_TAXRATE, "
					+ "T_STOCK_PIECES.QUANTITY, TREF_PIECES.FL_TRACK_STOCK,TREF_PIECES.DESCRIPTION "
					+ "FROM TREF_PIECES,TREF_CATEGORIE_PIECE,T_STOCK_PIECES "
					+ "WHERE TREF_PIECES.DT_SUPPR IS NULL AND "
					+ "TREF_PIECES.ID_PIECE = T_STOCK_PIECES.ID_PIECE "
					+ "AND TREF_PIECES.ID_CATEGORIE_PIECE=TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE "
					+ "AND T_STOCK_PIECES.QUANTITY > 0 "
					+ "AND TREF_PIECES.FL_TRACK_STOCK = 1";
			stmt = getConnectionObj().prepareStatement(query);
			cursor = stmt.executeQuery();

			while (cursor.next()) {
				// The setters read columns 1 to 10 in SELECT order, so adding or moving a column
				// means updating these indexes too.
				InventoryItemBeans subCatBeans = new InventoryItemBeans();
				InventoryItemBeans inventoryItem = subCatBeans;
				inventoryItem.setIdPiece(String.valueOf(cursor.getInt(1)));
				inventoryItem.setPartsService(cursor.getString(2));
				inventoryItem.setCategory(cursor.getString(3));
				inventoryItem.setReference(cursor.getString(4));
				inventoryItem.setCostOfItem(cursor.getDouble(5));
				inventoryItem.setIsSerializable(cursor.getInt(6));
				inventoryItem.setIdTaxRate(cursor.getInt(7));
				inventoryItem.setNoOfPieces(String.valueOf(cursor.getInt(8)));
				inventoryItem.setIsTracked(cursor.getInt(9));
				inventoryItem.setDescription(cursor.getString(10));
				subcategoryList.add(subCatBeans);
				Logger.log("Dao",
						"PARTS_ALL_LIST category name is======>"
								+ cursor.getString(3));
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
		Logger.log("Parts>>>>>>>>>>>>>", subcategoryList.size() + "");
		return subcategoryList;
	}

	public synchronized Vector<CustomFieldsByVal> getCFForIntervention(
			String idInterv) {
		// Returns an empty Vector when the intervention has no row, its JSON_CF is empty, or the
		// query fails.
		Vector<CustomFieldsByVal> CustomFields = new Vector<CustomFieldsByVal>();
		String jsonString = null;
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			String query = "SELECT JSON_CF FROM T_INTERVENTIONS WHERE ID_INTERVENTION = ?";
			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, idInterv);
			cursor = stmt.executeQuery();
			while (cursor.next()) {
				jsonString = cursor.getString(1);
				// A JSONException stops the loop for this row's array. Fields already added from
				// the row are kept, and the outer loop moves on to the next row.
				try {
					if (!TextUtils.isEmpty(jsonString)) {
						JSONArray jsonArray = new JSONArray(jsonString);
						for (int j = 0; j < jsonArray.length(); j++) {
							JSONObject jsonObject = new JSONObject();
							jsonObject = jsonArray.getJSONObject(j);
							// getInt and getString throw JSONException when the key is missing, so
							// one incomplete entry ends processing of the rest of that array.
							int id = jsonObject
									.getInt(KEYS.CustomField.ID_CUSTOM_FIELD);
							String label = jsonObject
									.getString(KEYS.CustomField.LABEL_CUSTOM_FIELD);
							String value = jsonObject
									.getString(KEYS.CustomField.VALUE_CUSTOM_FIELD);
							// Empty values and the literal text "null" in any case are skipped, so
							// only fields with a real value are returned.
							if (!TextUtils.isEmpty(value)
									&& !value.equalsIgnoreCase("null")) {
								CustomFieldsByVal listCustomFields = new CustomFieldsByVal(
										id, "", label, "", value, 0);
								CustomFields.add(listCustomFields);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Sorting uses the natural ordering of CustomFieldsByVal and runs once, after all rows
			// have been merged into one list.
			Collections.sort(CustomFields);
		} catch (Exception exc) {
			Logger.printException(exc);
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
		return CustomFields;
	}

	public synchronized Vector<CustomFieldsByVal> getCFForClient(int idClient) {
		Vector<CustomFieldsByVal> CustomFields = new Vector<CustomFieldsByVal>();
		String jsonString = null;
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			// The int id is written into the SQL as a quoted literal, for example 42 becomes
			// ID_CLIENT = '42'.
			String query = "SELECT JSON_CF FROM T_CLIENTS WHERE ID_CLIENT = '"
					+ idClient + "'";
			stmt = getConnectionObj().prepareStatement(query);
			cursor = stmt.executeQuery();
			while (cursor.next()) {
				jsonString = cursor.getString(1);
				try {
					if (!TextUtils.isEmpty(jsonString)) {
						JSONArray jsonArray = new JSONArray(jsonString);
						for (int j = 0; j < jsonArray.length(); j++) {
							JSONObject jsonObject = new JSONObject();
							jsonObject = jsonArray.getJSONObject(j);
							int id = jsonObject
									.getInt(KEYS.CustomField.ID_CUSTOM_FIELD);
							String label = jsonObject
									.getString(KEYS.CustomField.LABEL_CUSTOM_FIELD);
							
							String value = jsonObject
									.getString(KEYS.CustomField.VALUE_CUSTOM_FIELD);
							if (!TextUtils.isEmpty(value)
									&& !value.equalsIgnoreCase("null")) {
								CustomFieldsByVal listCustomFields = new CustomFieldsByVal(
										id, "", label, "", value, 0);
								CustomFields.add(listCustomFields);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Collections.sort(CustomFields);
		} catch (Exception exc) {
			Logger.printException(exc);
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
		return CustomFields;
	}

	public synchronized Vector<CustomFieldsByVal> getCFForClientDetail(
			int idClient) {
		Vector<CustomFieldsByVal> CustomFields = new Vector<CustomFieldsByVal>();
		String jsonString = null;
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			// Same as getCFForClient, except that deleted clients (DT_SUPPR set) yield no fields.
			String query = "SELECT JSON_CF FROM T_CLIENTS WHERE  DT_SUPPR IS NULL AND ID_CLIENT = '"
					+ idClient + "'";
			stmt = getConnectionObj().prepareStatement(query);
			cursor = stmt.executeQuery();
			while (cursor.next()) {
				jsonString = cursor.getString(1);
				try {
					if (!TextUtils.isEmpty(jsonString)) {
						JSONArray jsonArray = new JSONArray(jsonString);
						for (int j = 0; j < jsonArray.length(); j++) {
							JSONObject jsonObject = new JSONObject();
							jsonObject = jsonArray.getJSONObject(j);
							int id = jsonObject
									.getInt(KEYS.CustomField.ID_CUSTOM_FIELD);
							String label = jsonObject
									.getString(KEYS.CustomField.LABEL_CUSTOM_FIELD);
							String value = jsonObject
									.getString(KEYS.CustomField.VALUE_CUSTOM_FIELD);
							if (!TextUtils.isEmpty(value)
									&& !value.equalsIgnoreCase("null")) {
								CustomFieldsByVal listCustomFields = new CustomFieldsByVal(
										id, "", label, "", value, 0);
								CustomFields.add(listCustomFields);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Collections.sort(CustomFields);
		} catch (Exception exc) {
			Logger.printException(exc);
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
		return CustomFields;
	}


	public synchronized Vector<CustomFieldsByVal> getCFForSite(int idSite) {
		Vector<CustomFieldsByVal> CustomFields = new Vector<CustomFieldsByVal>();
		String jsonString = null;
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			// The site id is inlined as a quoted literal in the same way as the client queries,
			// for example 7 becomes '7'.
			String query = "SELECT JSON_CF FROM T_SITES_CLIENTS WHERE ID_SITE_CLIENT = '"
					+ idSite + "'";
			stmt = getConnectionObj().prepareStatement(query);
			cursor = stmt.executeQuery();
			while (cursor.next()) {
				jsonString = cursor.getString(1);
				try {
					if (!TextUtils.isEmpty(jsonString)) {
						JSONArray jsonArray = new JSONArray(jsonString);
						for (int j = 0; j < jsonArray.length(); j++) {
							JSONObject jsonObject = new JSONObject();
							jsonObject = jsonArray.getJSONObject(j);
							int id = jsonObject
									.getInt(KEYS.CustomField.ID_CUSTOM_FIELD);
							String label = jsonObject
									.getString(KEYS.CustomField.LABEL_CUSTOM_FIELD);
							String value = jsonObject
									.getString(KEYS.CustomField.VALUE_CUSTOM_FIELD);
							if (!TextUtils.isEmpty(value)
									&& !value.equalsIgnoreCase("null")) {
								CustomFieldsByVal listCustomFields = new CustomFieldsByVal(
										id, "", label, "", value, 0);
								CustomFields.add(listCustomFields);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Collections.sort(CustomFields);
		} catch (Exception exc) {
			Logger.printException(exc);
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
		return CustomFields;
	}
}
