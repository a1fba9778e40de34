package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.util.Log;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.GestionAcces;
import com.talvidor.beans.Quotation_Items_Beans;
import com.talvidor.utils.Logger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class Dao {
	PreparedStatement ps;
	public Connection connDao;

	public synchronized String getUserLogin(String userName) {
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		String user = null;
		try {
			Connection conn = getConnectionObj();

			String sqlQuery = "SELECT LOGIN_USER FROM T_USERS"
					+ " WHERE LOGIN_USER=?";

			stmt = conn.prepareStatement(sqlQuery);
			stmt.set(1, userName);
			cursor = stmt.executeQuery();
			// The result of next() is ignored. With no matching login, getBytes throws and the
			// method returns null through the catch.
			cursor.next();
			user = encodeString(cursor.getBytes(1));
		} catch (Exception exc) {
			Logger.log("Dao", " EXCEPTION  ===>" + exc);
			user = null;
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
				// Every method commits on the shared connDao in finally, even after a read, so the
				// caller's pending work on that connection is committed too.
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return user;
	}

	public synchronized String getEquipementsDetailLink(int clientID, int siteID,
			int equipementID) {
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		String sqlQuery = null;
		String equipementsLink = null;
		try {
			Connection conn = getConnectionObj();
			// The ids are concatenated into the SQL rather than bound. Because they are ints, only
			// digits and a sign can appear.
			sqlQuery = "SELECT PUBLIC_LINK FROM T_EQUIPEMENTS_CLIENTS"
					+ " WHERE ID_CLIENT=" + clientID;

			// A siteID of -1 or 0 means no site filter, so the lookup is by client and equipment
			// only.
			if (siteID == -1 || siteID == 0) {
				sqlQuery += " AND ID_EQUIPEMENT_CLIENT=" + equipementID;

			} else {
				sqlQuery += " AND ID_SITE_CLIENT=" + siteID
						+ " AND ID_EQUIPEMENT_CLIENT=" + equipementID;
			}

			stmt = conn.prepareStatement(sqlQuery);

			cursor = stmt.executeQuery();
			// If several rows match, the last one's link wins. No match leaves the result null.
			while (cursor.next()) {
				equipementsLink = cursor.getString(1);
			}
		} catch (Exception e) {
			Logger.log("Dao", "excep  " + e);
			Logger.printException(e);
			return null;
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
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return equipementsLink;
	}

	public synchronized String addDrivingActivityLatLongAndReturnID(
			int unavailabilityType, String dateDebut, String dateFin,
			String notesdesc, double lat, double lng) {
		String uniqueRef = null;

		Logger.log("TAG",
				"INSERTING VALUES LAT LONG WHILE CREATING ===>" + lat + ","
						+ lng);
		// getUser() is called outside the try, so a failure here propagates to the caller instead
		// of returning null.
		int userId = getUser().getId();
		String userIdString = String.valueOf(userId);
		// The generated id is both the stored ID_REMOTE and the return value. It becomes null if
		// the insert fails, though the commit in finally still runs.
		uniqueRef = getUniqueId();
		PreparedStatement ps = null;
		try {
			Connection cnx = getConnectionObj();
			ps = cnx.prepareStatement("INSERT INTO T_CONGE (ID_REMOTE,"
					+ "ID_TYPE_CONGE,ID_USER,DT_DEBUT,DT_FIN,"
					+ "NOTES,LAT_START,LNG_START )"
					+ "VALUES(?,?,?,?,?,?,?,?)");

			ps.set(1, uniqueRef);
			ps.set(2, unavailabilityType);
			// ID_USER is bound as the user's id in string form.
			ps.set(3, userIdString);
			ps.set(4, dateDebut);
			ps.set(5, dateFin);
			ps.set(6, notesdesc);
			ps.set(7, lat);
			ps.set(8, lng);

			ps.execute();
		} catch (Exception e) {
			e.printStackTrace();
			uniqueRef = null;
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
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return uniqueRef;
	}

	/**
	 * Despite the name, this returns ID_TEMPS_INTERV from the last matching row, not DT_FIN. It
	 * returns null when there are no rows or on error. The other columns are only logged.
	 */
	public synchronized String getDateDetailsJob(String id) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		String dtFin = null;
		try {

			String sql = "SELECT ID_TEMPS_INTERV,DT_FIN,DT_DEBUT,DT_FIN_PREV,FL_SCHEDULED,FL_AUXILIARY FROM T_TEMPS_INTERV WHERE ID_INTERVENTION = ?";
			ps = getConnectionObj().prepareStatement(sql);
			ps.set(1, id);
			rs = ps.executeQuery();

			while (rs.next()) {
				dtFin = rs.getString(1);
				Logger.log(" T_TEMPS_INTERV",
						"VALUES IN T_TEMPS_INTERV FOR DT_FIN  "
								+ rs.getString(2));
				Logger.log(" T_TEMPS_INTERV",
						"VALUES IN T_TEMPS_INTERV FOR DT_DEBUT  "
								+ rs.getString(3));
				Logger.log(" T_TEMPS_INTERV",
						"VALUES IN T_TEMPS_INTERV FOR DT_FIN_PREV  "
								+ rs.getString(4));
				Logger.log(" T_TEMPS_INTERV",
						"VALUES IN T_TEMPS_INTERV FOR FL_SCHEDULED AND FL_AUXILIARY  "
								+ rs.getInt(5) + " " + rs.getInt(6));
				Logger.log(" T_TEMPS_INTERV",
						"VALUES IN T_TEMPS_INTERV FOR ID_TEMPS_INTERV  "
								+ rs.getString(1));

			}

		} catch (Exception e) {
			Logger.printException(e);

		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return dtFin;
	}

	/**
	 * Copies the T_FACTURES row(s) with ID_REMOTE old_Remote under the key new_Remote. It returns
	 * false only if preparing or running the SELECT throws.
	 */
	public synchronized boolean duplicationInvoiceOrQuotation(
			String invyQId, int fl_Invy_Or_Devis, String creationDate,
			String old_Remote, String new_Remote, boolean fl_Invoice_strict) {
		int idCustomer = getIdCustomer();

		// These formatted timestamps and the repeated getIdCustomer() call have no effect on what
		// is written.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.US);
		sdf.format(System.currentTimeMillis());

		SimpleDateFormat sdt = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.US);
		sdt.format(System.currentTimeMillis());

		int userId = getUser().getId();
		String.valueOf(userId);

		getIdCustomer();

		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sql = "SELECT ID_CUSTOMER,ID_INTERVENTION ,FL_FACTURE ,ID_CLIENT ,ID_SITE ,TOTAL_HT "
					+ ",VAL_TVA ,TOTAL_TTC ,DISCOUNT ,DISCOUNTPERCENT "
					+ "FROM T_FACTURES WHERE ID_REMOTE = ?";
			stmt = getConnectionObj().prepareStatement(sql);
			stmt.set(1, String.valueOf(old_Remote));
			rs = stmt.executeQuery();

			// Failures while copying rows are only logged; the method still
			// reports success.
			try {
				while (rs.next()) {

					PreparedStatement ps = getConnectionObj()
							.prepareStatement(
									"INSERT INTO T_FACTURES(ID_REMOTE,"
											+ "ID_CUSTOMER,"
											+ "ID_INTERVENTION,"
											+ "FL_FACTURE,"
											+ "DT_CREATE,"
											+ "ID_CLIENT,"
											+ "ID_SITE,"
											+ "TOTAL_HT,"
											+ "VAL_TVA,"
											+ "TOTAL_TTC,"
											+ "DISCOUNT,"
											+ "DISCOUNTPERCENT,"
											+ "FL_INV_STRICT,"
											+ "NO_INT_FACTURE_DEVIS )"
											+ "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,0)");
					// The copy takes new_Remote, the current customer, invyQId and creationDate
					// from the arguments. The amounts come from the source row, and
					// NO_INT_FACTURE_DEVIS is always set to 0.
					ps.set(1, new_Remote);
					ps.set(2, idCustomer);
					ps.set(3, invyQId);
					ps.set(4, fl_Invy_Or_Devis);
					ps.set(5, creationDate);
					ps.set(8, rs.getDouble(6));
					ps.set(9, rs.getDouble(7));
					ps.set(10, rs.getDouble(8));
					ps.set(11, rs.getDouble(9));
					ps.set(12, rs.getBoolean(10));
					ps.set(13, fl_Invoice_strict);

					// Client and site ids of -1 or 0 are both written as SQL NULL, and only a
					// positive id is copied into the new row. For example, clientId 0 gives
					// ID_CLIENT NULL, while clientId 57 gives ID_CLIENT 57.
					int clientId = rs.getInt(4);
					int siteId = rs.getInt(5);

					if (clientId == -1) {
						ps.setNull(6);
						Log.e("idClientNULL", "idClientNULL: " + clientId);
					} else {
						if (clientId == 0) {
							ps.setNull(6);
							Log.e("idClientNULL", "idClientNULL: " + clientId);
						} else {
							ps.set(6, clientId);
							Log.e("idClient", "idClient: " + clientId);
						}
					}

					if (siteId == -1) {
						ps.setNull(7);
						Log.e("idSiteNULL", "idSiteNULL: " + siteId);
					} else {
						if (siteId == 0) {

							ps.setNull(7);
							Log.e("idSiteNULL", "idSiteNULL: " + siteId);
						} else {
							ps.set(7, siteId);
							Log.e("idSite", "idSite: " + siteId);
						}
					}

					ps.execute();
					ps.close();
					// Each copied row is committed on its own, so a failure part-way leaves the
					// earlier copies in place.
					connDao.commit();
				}
			} catch (Exception e) {
				Logger.printException(e);

			} finally {
				if (rs != null) {
					try {
						rs.close();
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
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;

		} catch (Exception e) {
			Logger.printException(e);
			return false;
		}
	}

	/**
	 * Copies the undeleted lines of invoice/quotation old_DuplicatedFactureID, in ORDRE order,
	 * onto duplicatedFactureID. It returns false only if the SELECT fails.
	 */
	public synchronized boolean duplicateAddInvoiceOrQuotationItem(
			String old_DuplicatedFactureID, String duplicatedFactureID) {
		// One id is drawn for the whole call, so every copied line gets the same ID_REMOTE. The
		// source line's ID_REMOTE (column 14) is read only for logging.
		String idItemsRemoteRef = getUniqueId();
		PreparedStatement ps = null;
		boolean isSuccess = false;
		int noAfterDecimal = 2;
		String formatDecimal = "%.2f";
		GestionAcces acces = getAcces();
		// The decimal count falls back to 2 when access settings are missing or throw. With 3
		// decimals the format becomes "%.3f". The format is not applied to the copied values.
		try {
			noAfterDecimal = acces.getNumDecimals();
			formatDecimal = "%." + noAfterDecimal + "f";
		} catch (Exception e) {
			noAfterDecimal = 2;
			formatDecimal = "%." + noAfterDecimal + "f";
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sql = "SELECT REF_LIGNE,DESCR_LIGNE "
					+ ",PRIX_UNITAIRE ,QUANTITE ,VAL_TAXRATE ,ORDRE "
					+ ",DISCOUNT ,TOTAL_HT ,VAL_TVA ,TOTAL_TTC "
					+ ",ID_REMOTE_FACTURE ,DESCRIPTION "
					+ ",DISCOUNTPERCENT,ID_REMOTE FROM T_LIGNES_FACTURE WHERE ID_REMOTE_FACTURE = ?"
					+ " AND DT_SUPPR IS NULL ORDER BY ORDRE";

			stmt = getConnectionObj().prepareStatement(sql);
			stmt.set(1, String.valueOf(old_DuplicatedFactureID));

			rs = stmt.executeQuery();

			// Failures while copying rows are only logged; the method still
			// reports success.
			try {
				while (rs.next()) {
					Logger.log("TAG", "INVOICE DUPLICATION VALUES QUANTITE===>"
							+ rs.getDouble(4));
					Logger.log("TAG", "INVOICE DUPLICATION VALUES new REMOTE===>"
							+ rs.getString(14));
					ps = getConnectionObj().prepareStatement(
							"INSERT INTO T_LIGNES_FACTURE "
									+ "(ID_REMOTE,REF_LIGNE,"
									+ "DESCR_LIGNE,PRIX_UNITAIRE,"
									+ "QUANTITE,VAL_TAXRATE,"
									+ "ORDRE,DISCOUNT,TOTAL_HT,"
									+ "VAL_TVA,TOTAL_TTC,"
									+ "ID_REMOTE_FACTURE,DESCRIPTION,"
									+ "DISCOUNTPERCENT )"
									+ "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

					ps.set(1, idItemsRemoteRef);
					ps.set(2, rs.getString(1));
					ps.set(3, rs.getString(2));
					ps.set(4, rs.getDouble(3));
					ps.set(5, rs.getDouble(4));
					ps.set(6, rs.getDouble(5));
					ps.set(7, rs.getInt(6));
					ps.set(8, rs.getDouble(7));
					ps.set(9, rs.getDouble(8));
					ps.set(10, rs.getDouble(9));
					ps.set(11, rs.getDouble(10));
					ps.set(12, duplicatedFactureID);
					ps.set(13, rs.getString(12));
					ps.set(14, rs.getBoolean(13));

					ps.execute();
					ps.close();
					connDao.commit();
				}
			} catch (Exception e) {
				Logger.printException(e);

			} finally {
				if (rs != null) {
					try {
						rs.close();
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
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;

		} catch (Exception e) {
			Logger.printException(e);
			return false;
		}
	}

	/**
	 * Returns the undeleted lines of factureId in ORDRE order. On error it returns the rows read
	 * so far, possibly an empty list, and never null.
	 */
	public synchronized ArrayList<Quotation_Items_Beans> getQuotationItemValues(
			String factureId) {

		ArrayList<Quotation_Items_Beans> invoiceQuotationList = new ArrayList<Quotation_Items_Beans>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {

			final String getIntervInvoiceQuotation = "SELECT " + " REF_LIGNE"
					+ ",DESCR_LIGNE ," + "PRIX_UNITAIRE ,QUANTITE ,"
					+ "VAL_TAXRATE ,ORDRE ," + "DISCOUNT ,"
					+ "TOTAL_HT ,VAL_TVA ," + "TOTAL_TTC ,"
					+ "ID_REMOTE_FACTURE ," + "DESCRIPTION , " +
							"DISCOUNTPERCENT ," +
							"ID_REMOTE"
					+ " FROM T_LIGNES_FACTURE WHERE ID_REMOTE_FACTURE = ?"
					+ " AND DT_SUPPR IS NULL ORDER BY ORDRE";

			ps = getConnectionObj().prepareStatement(
					getIntervInvoiceQuotation);
			ps.set(1, factureId);

			rs = ps.executeQuery();

			Quotation_Items_Beans quotationItemBeans = null;
			while (rs.next()) {

				// The constructor arguments follow the SELECT column order, 1 through 14.
				quotationItemBeans = new Quotation_Items_Beans(rs.getString(1),
						rs.getString(2), rs.getDouble(3), rs.getDouble(4),
						rs.getDouble(5), rs.getInt(6), rs.getDouble(7),
						rs.getDouble(8), rs.getDouble(9), rs.getDouble(10),
						rs.getString(11), rs.getString(12), rs.getBoolean(13),
						rs.getString(14));

				invoiceQuotationList.add(quotationItemBeans);

			}

		} catch (Exception e) {
			Logger.printException(e);
			e.printStackTrace();

		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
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
		return invoiceQuotationList;
	}

}
