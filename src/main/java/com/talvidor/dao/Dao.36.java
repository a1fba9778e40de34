package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.Client;
import com.talvidor.beans.Item;
import com.talvidor.utils.Logger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class Dao {

	public Connection connDao;

	/**
	 * Builds the items of one family for one intervention and iteration, keyed by item id. Any
	 * failure is logged and yields whatever was collected so far, possibly an empty map, never
	 * null.
	 */
	@SuppressLint("UseSparseArrays")
	public synchronized HashMap<Integer, Item> getItemsForPreview(String idInterv, int idFamille, int iteration) {
		HashMap<Integer, Item> itemHashMap = new HashMap<Integer, Item>();
		PreparedStatement ps = null;
		ResultSet cursor = null;
		try {
			// Both placeholders take the same intervention id: the first filters saved report
			// values, the second filters the block. Only items created before the block and not
			// deleted by the time it was created are listed, so a block keeps the template it was
			// created with. A CONDITIONNE_PAR of '-1' comes back as 0, and IS_SAISI is 1 only when
			// a non-empty value was saved for this iteration.
			String query = "SELECT distinct i.ID_MODELE_ITEM,i.ID_MODELE_FAMILLE,i.ID_TYPE_ITEM,i.NM_MODELE_ITEM,i.OBLIGATOIRE,"
					+ "CASE WHEN i.CONDITIONNE_PAR ='-1' THEN 0 else i.CONDITIONNE_PAR END,i.VALEUR_CONDITION,"
					+ "CASE WHEN newTab.val IS NULL OR val='' THEN 0 ELSE 1 END AS IS_SAISI,newTab.val, newTab.comItem, i.TRIE_CONDITION_ITEM, "
					+ "i.VALEUR_DEFAUT, i.IMAGE, newTab.flReserve, newTab.iteration, b.DT_CREATED, i.DT_CREATED, i.FL_PRIVATE FROM T_SAISIE_BLOC b "
					+ "JOIN TREF_MODELE_ITEM i ON b.ID_MODELE_FAMILLE=i.ID_MODELE_FAMILLE LEFT OUTER JOIN (SELECT r.ID_MODELE_ITEM,"
					+ "r.VALEUR_ITEM,r.COMMENTAIRE_ITEM,r.FL_RESERVE,r.ITERATION FROM T_SAISIE_RAPPORT r WHERE r.ID_INTERVENTION=?"
					+ " AND r.ITERATION =" + iteration + ") AS newTab(idItem,val,comItem,flReserve,iteration) "
					+ "ON ( i.ID_MODELE_ITEM=newTab.idItem ) WHERE i.ID_MODELE_FAMILLE=" + idFamille + "AND b.ID_INTERVENTION =?"
					+ " AND ((b.DT_CREATED > i.DT_CREATED AND (i.DT_SUPPR is NULL OR i.DT_SUPPR > b.DT_CREATED ))) ORDER BY i.TRIE_CONDITION_ITEM";

			Logger.output("Dao", "item query --> " + query);
			ps = getConnectionObj().prepareStatement(query);
			// The intervention id is bound through toBinary, so the column is compared as binary,
			// not as text.
			ps.set(1, toBinary(idInterv));
			ps.set(2, toBinary(idInterv));
			cursor = ps.executeQuery();
			byte[] imaBytes = null;

			ArrayList<Item> itemList = new ArrayList<Item>();
			itemList.clear();
			while (cursor.next()) {
				try {
					// item type 8 carries a picture
					if (cursor.getInt(3) == 8) {
						String bindPhotoId = "PIC_" + cursor.getInt(1);
						imaBytes = getPhotoImage(bindPhotoId, idInterv, iteration);
					} else
						imaBytes = null;

					// Column positions follow the SELECT list. Columns 15 to 17 are read by the
					// query but not passed on, and column 18 is FL_PRIVATE.
					Item item = new Item(cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), encodeString(cursor.getBytes(4)), cursor.getInt(5),
							cursor.getInt(6), encodeString(cursor.getBytes(7)), cursor.getInt(8), encodeString(cursor.getBytes(9)),
							encodeString(cursor.getBytes(10)), cursor.getInt(11), encodeString(cursor.getBytes(12)), cursor.getBytes(13),
							cursor.getInt(14), imaBytes, iteration, cursor.getInt(18));

					// A second row with the same item id replaces the earlier entry.
					itemHashMap.put(cursor.getInt(1), item);
					itemList.add(item);
				} catch (Exception e) {
					Logger.printException(e);
					// A bad row stops reading. Rows read before it are still returned.
					break;
				}
			}

			Collections.sort(itemList, new Comparator<Item>() {

				@Override
				public int compare(Item one, Item another) {

					return one.getNomItem().compareTo(another.getNomItem());
				}
			});
			for (int ii = 0; ii < itemList.size(); ii++) {
				itemHashMap.put(itemList.get(ii).getIdItem(), itemList.get(ii));
			}

			itemList = null;
		} catch (Exception e) {
			Logger.printException(e);

		} finally {
			if (cursor != null)
				try {
					cursor.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			if (ps != null)
				try {
					ps.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			// Commit runs even for reads and after failures. It ends the transaction on the shared
			// connection.
			try {
				Dao.this.connDao.commit();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return itemHashMap;
	}

	/**
	 * Only logs the items of a family. Exceptions reach the caller.
	 */
	public void getItems(int idFamily) throws Exception {
		Logger.output("Dao", "id family : " + idFamily);
		String query = "SELECT ID_MODELE_ITEM,NM_MODELE_ITEM,DT_CREATED FROM TREF_MODELE_ITEM WHERE ID_MODELE_FAMILLE=" + idFamily;
		PreparedStatement ps = getConnectionObj().prepareStatement(query);
		ResultSet cursor = ps.executeQuery();
		while (cursor.next()) {
			Logger.output("Dao", "name : " + cursor.getString(1) + "date : " + cursor.getString(3));

		}
		cursor.close();
		ps.close();
		Dao.this.connDao.commit();

	}

	/**
	 * Only logs the blocks of a family for one intervention. Exceptions reach the caller.
	 */
	public void getItemsaisie(final int idFamily, final String idInterv) throws Exception {

		Logger.output("Dao", "id family : " + idFamily + "idInterv : " + idInterv);
		String query = "SELECT NM_MODELE_FAMILLE,DT_CREATED FROM T_SAISIE_BLOC WHERE ID_MODELE_FAMILLE=" + idFamily + " AND ID_INTERVENTION =?";

		PreparedStatement ps = getConnectionObj().prepareStatement(query);
		ps.set(1, toBinary(idInterv));
		ResultSet cursor = ps.executeQuery();
		while (cursor.next()) {
			Logger.output("Dao", "name : " + cursor.getString(1) + "date : " + cursor.getString(2));

		}
		cursor.close();
		ps.close();
		Dao.this.connDao.commit();

	}

	@SuppressLint("UseSparseArrays")
	public synchronized Item getItem(String idInterv, int idItem, int iteration) {

		Item item = new Item();
		PreparedStatement ps = null;
		ResultSet cursor = null;
		try {
			String query = "SELECT TREF_MODELE_ITEM.ID_MODELE_ITEM,ID_MODELE_FAMILLE,ID_TYPE_ITEM,NM_MODELE_ITEM,OBLIGATOIRE,CASE WHEN CONDITIONNE_PAR ='-1' THEN 0 else CONDITIONNE_PAR END,VALEUR_CONDITION,CASE WHEN val IS NULL OR val='' THEN 0 ELSE 1 END AS IS_SAISI,val, comItem, TRIE_CONDITION_ITEM, VALEUR_DEFAUT, IMAGE, flReserve FROM TREF_MODELE_ITEM LEFT OUTER JOIN (SELECT ID_MODELE_ITEM,VALEUR_ITEM,COMMENTAIRE_ITEM,FL_RESERVE FROM T_SAISIE_RAPPORT WHERE ID_INTERVENTION=?"
					+ " AND ITERATION ="
					+ iteration
					+ ") AS newTab(idItem,val,comItem,flReserve) ON ( TREF_MODELE_ITEM.ID_MODELE_ITEM=newTab.idItem ) WHERE ID_MODELE_ITEM="
					+ idItem
					+ " ORDER BY NM_MODELE_ITEM ASC";

			ps = getConnectionObj().prepareStatement(query);
			ps.set(1, toBinary(idInterv));
			cursor = ps.executeQuery();
			while (cursor.next()) {

				item = new Item(cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), encodeString(cursor.getBytes(4)), cursor.getInt(5), cursor.getInt(6),
						encodeString(cursor.getBytes(7)), cursor.getInt(8), encodeString(cursor.getBytes(9)), encodeString(cursor.getBytes(10)),
						cursor.getInt(11), encodeString(cursor.getBytes(12)), cursor.getBytes(13), cursor.getInt(14), iteration);

			}

		} catch (Exception e) {
			Logger.printException(e);
		} finally {
			if (cursor != null)
				try {
					cursor.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			if (ps != null)
				try {
					ps.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			try {
				Dao.this.connDao.commit();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return item;
	}

	/**
	 * Inserts one block row. Returns false on any failure, and commit is still attempted.
	 */
	public synchronized boolean addSharedBlock(int idCustomer, int idModelRapport, int idFamily, String idInterv, int idEquip, int iteration, String nameItem,
			int obligatoire, int pos) {

		boolean result;
		PreparedStatement ps = null;
		try {
			// Values are positional, so their order must match the column order of T_SAISIE_BLOC.
			// The last column gets the current time, which getItemsForPreview compares with item
			// creation dates.
			ps = getConnectionObj().prepareStatement("INSERT INTO T_SAISIE_BLOC VALUES(?,?,?,?,?,?,?,?,?,CURRENT TIMESTAMP)");
			ps.set(1, idCustomer);
			ps.set(2, idModelRapport);
			ps.set(3, idFamily);
			ps.set(4, toBinary(idInterv));
			ps.set(5, idEquip);
			ps.set(6, iteration);
			ps.set(7, nameItem);
			ps.set(8, obligatoire);
			ps.set(9, pos);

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
				Dao.this.connDao.commit();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * For every item of the family, this removes its photo and signature images, then its saved
	 * report values for this intervention and iteration.
	 */
	public synchronized boolean deleteSBItems(int idFamily, String idInterv, int iteration) {
		String query = "SELECT ID_MODELE_ITEM FROM TREF_MODELE_ITEM WHERE ID_MODELE_FAMILLE = " + idFamily;
		PreparedStatement ps = null;
		ResultSet cursor = null;
		boolean result = false;
		try {
			ps = getConnectionObj().prepareStatement(query);
			cursor = ps.executeQuery();
			while (cursor.next()) {

				int idItem = cursor.getInt(1);

				String photoType = "PIC_" + idItem;
				// Signature images are stored under "SIGN_" plus the item id, next to the "PIC_"
				// photo images.
				String signType = "SIGN_" + idItem;

				deletePhotoImage(photoType, idInterv, iteration);
				deletePhotoImage(signType, idInterv, iteration);

				PreparedStatement deletePs = null;
				try {
					deletePs = getConnectionObj().prepareStatement(
							"DELETE FROM T_SAISIE_RAPPORT WHERE ID_INTERVENTION=? AND ID_MODELE_ITEM =? AND ITERATION =?");
					deletePs.set(1, toBinary(idInterv));
					deletePs.set(2, idItem);
					deletePs.set(3, iteration);
					deletePs.execute();
				} catch (Exception e) {
					Logger.printException(e);
					result = false;
				} finally {
					if (deletePs != null)
						try {
							deletePs.close();

						} catch (Exception e) {
							e.printStackTrace();
						}
				}

			}

			// Reaching this point means the item query ran to the end. It does not mean that every
			// per-item delete succeeded.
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
			if (cursor != null)
				try {
					cursor.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			try {
				Dao.this.connDao.commit();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;

	}

	/**
	 * Removes only the block row itself. Report values and images are removed by deleteSBItems.
	 */
	public synchronized boolean deleteSharedBlock(int idFamily, String idInterv, int iteration) {
		boolean result;
		PreparedStatement ps = null;
		try {
			ps = getConnectionObj().prepareStatement("DELETE FROM T_SAISIE_BLOC WHERE ID_INTERVENTION=? AND ID_MODELE_FAMILLE =? AND ITERATION =?");
			ps.set(1, toBinary(idInterv));
			ps.set(2, idFamily);
			ps.set(3, iteration);
			ps.execute();
			result = true;
		} catch (Exception e) {
			Logger.printException(e);
			result = false;
		} finally {
			if (ps != null)
				try {
					ps.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			try {
				Dao.this.connDao.commit();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Returns at most 25 clients, ordered by name, starting at the given offset. Callers page by
	 * raising the offset by 25. Returns an empty list on failure.
	 */
	public synchronized ArrayList<Client> getClientsByOffset(int offset) {
		ArrayList<Client> listClt = new ArrayList<Client>();

		String query = "SELECT TOP 25 START AT " + offset
				+ " ID_CLIENT,NM_CLIENT,ADR_CLIENT_RUE,ADR_CLIENT_VILLE,ADR_CLIENT_CP,ADR_CLIENT_GLOBALE,ADR_CLIENT_COMPLEMENT,GPS_POSX_CLIENT,GPS_POSY_CLIENT,REF_CUSTOMER FROM T_CLIENTS "
				+ " ORDER BY NM_CLIENT";

		PreparedStatement preparedStatement = null;
		ResultSet cursor = null;

		try {

			preparedStatement = getConnectionObj().prepareStatement(query);
			cursor = preparedStatement.executeQuery();
			String postalcode, cpCity;

			while (cursor.next()) {
				postalcode = encodeString(cursor.getBytes(5));
				// The city is prefixed by the postal code when one exists, for example "75001
				// Paris". Otherwise it is the city alone.
				if (!TextUtils.isEmpty(postalcode)) {
					cpCity = postalcode + " " + encodeString(cursor.getBytes(4));
				} else
					cpCity = encodeString(cursor.getBytes(4));

				Client clt = new Client(cursor.getInt(1), encodeString(cursor.getBytes(2)), encodeString(cursor.getBytes(3)), cpCity,
						encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)), encodeString(cursor.getBytes(8)),
						encodeString(cursor.getBytes(9)), encodeString(cursor.getBytes(10)));
				Log.e("REFFERENCE", "REG_REFERENCE IS>>>>>>>>>>" + encodeString(cursor.getBytes(10)));
				listClt.add(clt);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				try {
					cursor.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			if (preparedStatement != null)
				try {
					preparedStatement.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			try {
				Dao.this.connDao.commit();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Logger.log("CLients>>>>>>>>>>>>>", listClt.size() + "");
		return listClt;

	}

	/**
	 * Same paging as getClientsByOffset, limited to clients whose name, city, postal code or
	 * customer reference contains the value.
	 */
	public synchronized ArrayList<Client> getClientsSearch(int offset, String value) {
		ArrayList<Client> listClt = new ArrayList<Client>();

		String query = "SELECT TOP 25 START AT " + offset
				+ " ID_CLIENT,NM_CLIENT,ADR_CLIENT_RUE,ADR_CLIENT_VILLE,ADR_CLIENT_CP,ADR_CLIENT_GLOBALE,ADR_CLIENT_COMPLEMENT,GPS_POSX_CLIENT,GPS_POSY_CLIENT,REF_CUSTOMER FROM T_CLIENTS WHERE NM_CLIENT LIKE ? "
				+ "OR ADR_CLIENT_VILLE LIKE ? " + "OR ADR_CLIENT_CP LIKE ? " + "OR REF_CUSTOMER LIKE ? ORDER BY NM_CLIENT";
		// The value is wrapped in %, so it matches anywhere in the text. A % or _ typed by the
		// user also acts as a wildcard, and an empty value matches every row with non-null
		// columns.
		String pattern = "%" + value + "%";

		PreparedStatement preparedStatement = null;
		ResultSet cursor = null;

		try {

			preparedStatement = getConnectionObj().prepareStatement(query);
			preparedStatement.set(1, pattern);
			preparedStatement.set(2, pattern);
			preparedStatement.set(3, pattern);
			preparedStatement.set(4, pattern);
			cursor = preparedStatement.executeQuery();
			String cpCity, postalcode;

			while (cursor.next()) {
				postalcode = encodeString(cursor.getBytes(5));
				if (!TextUtils.isEmpty(postalcode)) {
					cpCity = postalcode + " " + encodeString(cursor.getBytes(4));
				} else
					cpCity = encodeString(cursor.getBytes(4));

				Client clt = new Client(cursor.getInt(1), encodeString(cursor.getBytes(2)), encodeString(cursor.getBytes(3)), cpCity,
						encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)), encodeString(cursor.getBytes(8)),
						encodeString(cursor.getBytes(9)), encodeString(cursor.getBytes(10)));
				listClt.add(clt);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				try {
					cursor.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			if (preparedStatement != null)
				try {
					preparedStatement.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			try {
				Dao.this.connDao.commit();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Logger.output("Dao", "search size : " + listClt.size());
		return listClt;

	}

}
