package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.CustomFieldsByVal;
import com.talvidor.beans.GestionAcces;
import com.talvidor.utils.Logger;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 
 * Class that allow to control/use the local DB
 * 
 */
@SuppressLint("SimpleDateFormat")
public class Dao {
	
	// SQLAnywhere connection Object 
	public Connection connDao;
	PreparedStatement ps;

	/**
	 * Reads the access flags of the user.
	 * 
	 * @return : the flags, or null if there are none or the read failed
	 */
	public synchronized GestionAcces getAccesSignFlag() {
		// Only the first row is read; columns 17 and 18 (FL_SIGN_TECH, FL_SIGN_CUST) are selected
		// but not passed, so the constructor receives column 19 (NUM_DECIMALS) as its seventeenth
		// argument. Adding a column here means re-checking every index below.
		String req1 = "SELECT FL_OPTION_TRACKING,FL_OPTION_HELPSURFING,FL_REPLANIFE_INTERV,FL_DECLINER_INTERV,FL_COMMENTS_REPORT, FL_MANDATORY_DESCRIPTION, FL_FORCE_REPORT_TEMPLATE, FL_PAGE_SITES, FL_CREATE_UPDATE_INVOICE_QUOTATION, FL_MOB_PRICE, FL_LIST_CUSTOMERS, FL_SECTION_STOCK, FL_SECTION_DELSIGN, FL_STOCK_TAKEFROM, FL_STOCK_SENDTO, FL_STOCK_REQUESTFROM,FL_SIGN_TECH,FL_SIGN_CUST,NUM_DECIMALS FROM TREF_GESTION_ACCES";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		GestionAcces ga = null;
		try {
			// Any failure to prepare or run the query falls to the catch and yields null, the same
			// result as an empty table, so callers cannot tell the two apart.
			stmt = getConnectionObj().prepareStatement(req1);
			rs = stmt.executeQuery();
			if (rs.next()) {
				ga = new GestionAcces(rs.getInt(1), rs.getInt(2), rs.getInt(3),
						rs.getInt(4), rs.getInt(5), rs.getInt(6), rs.getInt(7),
						rs.getInt(8), rs.getInt(9), rs.getInt(10), rs.getInt(11),
						rs.getInt(12), rs.getInt(13), rs.getInt(14), rs.getInt(15), rs.getInt(16), rs.getInt(19));
			} else {
				ga = null;
			}
		} catch (Exception e) {
			ga = null;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// The commit runs on every path, including after a failed read, so each call ends the
			// connection's current transaction.
			try {
				connDao.commit();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		
		}
		return ga;
	}

	/**
	 * Attribute the client name for interventions with id = idInterv
	 * 
	 * @param idInterv
	 * @param nomSignClient
	 */
	public synchronized void setSignClient(String idInterv, String nomSignClient) {
		String requete = "";
		try {

			requete = "UPDATE T_INTERVENTIONS SET NM_CLIENT_SIGN =? WHERE ID_INTERVENTION=?";
			PreparedStatement ps = (PreparedStatement) connDao
					.prepareStatement(requete);
			// An empty name is stored as SQL NULL rather than as an empty string; a null name
			// throws before the update and is only logged.
			if (nomSignClient.equals("")) {
				ps.setNull(1);
			} else
				ps.set(1, nomSignClient);
			ps.set(2, idInterv);
			ps.execute();
			ps.close();
			connDao.commit();

		} catch (Exception e) {
			Logger.printException(e);
		}
	}

	/**
	 * Returns the client signature name of the intervention.
	 * 
	 * @param idInterv
	 * @return the name, or null if there is none
	 */
	public synchronized String getSignClient(String idInterv) {

		String sRet = null;
		String req = "SELECT NM_CLIENT_SIGN FROM T_INTERVENTIONS WHERE ID_INTERVENTION=?";
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		try {
			preparedStatement = (PreparedStatement) getConnectionObj()
					.prepareStatement(req);
			preparedStatement.set(1, idInterv);
			
			rs = preparedStatement.executeQuery();
			// If several rows share the id, the last one read wins; with no row the result stays
			// null.
			while (rs.next()) {
				sRet = encodeString(rs.getBytes(1));
			}
		} catch (Exception re) {
			Logger.printException(re);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (preparedStatement != null) {
				try {
					preparedStatement.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		
		}
		return sRet;

	}

	/**
	 * setSignUser : sets the technician signature name of the intervention
	 */
	public synchronized void setSignUser(String idInterv, String nomSignUser) {
		String requete = "";

		try {
			requete = "UPDATE T_INTERVENTIONS SET NM_TECH_SIGN=? WHERE ID_INTERVENTION=?";
			PreparedStatement ps = (PreparedStatement) connDao
					.prepareStatement(requete);
			// Same rule as the client name: empty becomes NULL, and a null argument makes the
			// update fail silently after logging.
			if (nomSignUser.equals("")) {
				ps.setNull(1);
			} else
				ps.set(1, nomSignUser);
			ps.set(2, idInterv);
			ps.execute();
			ps.close();
			connDao.commit();
		} catch (Exception e) {
			Logger.printException(e);
		}
	}

	/**
	 * getSignUser : returns the technician signature name of the intervention
	 */
	public synchronized String getSignUser(String idInterv) {

		String sRet = null;

		String req = "SELECT NM_TECH_SIGN FROM T_INTERVENTIONS WHERE ID_INTERVENTION=?";
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		try {
			preparedStatement = (PreparedStatement) getConnectionObj()
					.prepareStatement(req);
			preparedStatement.set(1, idInterv);
			rs = preparedStatement.executeQuery();
			while (rs.next()) {
				sRet = encodeString(rs.getBytes(1));
			}
		} catch (Exception re) {
			Logger.printException(re);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (preparedStatement != null) {
				try {
					preparedStatement.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		
		}
		return sRet;

	}

	/**
	 * updateListeOperation : sets the done flag of an operation of the intervention
	 * 
	 */
	public synchronized void updateListeOperation(String idInterv, String optDesc, int fl) {
		try {
			String requete = "UPDATE TDALKIA_LISTE_OPERATIONS SET FL_DONE=? WHERE OPERATION_DESCRIPTION =? AND ID_INTERVENTION=? ";
			PreparedStatement ps = (PreparedStatement) connDao
					.prepareStatement(requete);
			ps.set(1, fl);
			// Both text values are bound through toBinary here, unlike the other updates which
			// bind plain strings, so matching depends on the stored form of these columns.
			ps.set(2, toBinary(optDesc));
			ps.set(3, toBinary(idInterv));
			ps.execute();
			ps.close();
			connDao.commit();
		} catch (Exception ex) {
			Logger.printException(ex);
		}
	}

	/**
	 * getCustomFields : returns the filled custom fields of the client, site,
	 * equipment and intervention, sorted
	 * 
	 * @param idInterv
	 * @param idClient
	 * @param idSite
	 * @param idEquip
	 * @return
	 */
	public synchronized Vector<CustomFieldsByVal> getCustomFields(String idInterv, int idClient, int idSite, int idEquip) {
		Vector<CustomFieldsByVal> CustomFields = new Vector<CustomFieldsByVal>();
		CustomFieldsByVal listCustomFields;
		String query = "SELECT TREF_CUSTOM_FIELDS.ID_CUSTOM_FIELD, "
				+ "TREF_CUSTOM_FIELDS.NM_TABLE, "
				+ "TREF_CUSTOM_FIELDS.NM_CUSTOMS_FIELD, "
				+ "T_VAL_CUSTOM_FIELDS.ID_ELEMENT_CONCERNE, "
				+ "T_VAL_CUSTOM_FIELDS.VAL_CUSTOM_FIELD, "
				+ "TREF_CUSTOM_FIELDS.NUM_ORDER  "
				+ "FROM TREF_CUSTOM_FIELDS "
				+ "LEFT JOIN T_VAL_CUSTOM_FIELDS  "
				+ "ON T_VAL_CUSTOM_FIELDS.ID_CUSTOM_FIELD=TREF_CUSTOM_FIELDS.ID_CUSTOM_FIELD  "
				+ "WHERE ( "
				+ "(TREF_CUSTOM_FIELDS.NM_TABLE='T_CLIENTS' AND ID_ELEMENT_CONCERNE='"
				+ idClient
				+ "') "
				+ "OR "
				+ " (TREF_CUSTOM_FIELDS.NM_TABLE='T_SITES_CLIENTS' AND ID_ELEMENT_CONCERNE='"
				+ idSite
				+ "') "
				+ "OR "
				+ "(TREF_CUSTOM_FIELDS.NM_TABLE='T_EQUIPEMENTS_CLIENTS' AND ID_ELEMENT_CONCERNE='"
				+ idEquip
				+ "') "
				+ "OR "
				+ " (TREF_CUSTOM_FIELDS.NM_TABLE='T_INTERVENTIONS' AND ID_ELEMENT_CONCERNE=?"
				+ ")) "
				+ "AND TREF_CUSTOM_FIELDS.DT_SUPPR IS NULL "
				+ " AND T_VAL_CUSTOM_FIELDS.VAL_CUSTOM_FIELD <> '' AND T_VAL_CUSTOM_FIELDS.VAL_CUSTOM_FIELD IS NOT NULL "
				+ " AND T_VAL_CUSTOM_FIELDS.DT_SUPPR IS NULL ";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, idInterv);
			rs = stmt.executeQuery();
			while (rs.next()) {

				listCustomFields = new CustomFieldsByVal(rs.getInt(1),
						encodeString(rs.getBytes(2)),
						encodeString(rs.getBytes(3)),
						encodeString(rs.getBytes(4)),
						encodeString(rs.getBytes(5)), rs.getInt(6));
				CustomFields.add(listCustomFields);
			}
			// Sorting uses the natural order of CustomFieldsByVal; on failure the list is still
			// returned, possibly partial or empty, never null.
			Collections.sort(CustomFields);
		} catch (Exception exc) {
			Logger.printException(exc);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		
		}
		return CustomFields;
	}

	
	public synchronized void setIdPushAndroid(String idPush) {
		// The user id is concatenated into the statement; only the push id is bound. Setting the
		// Android id always clears the iOS one.
		int idUser = getUserID();
		Logger.log("Dao", "ID_PUSH_ANDROID value is being updated");
		String req = "UPDATE T_USERS SET ID_PUSH_ANDROID=? , ID_PUSH_IOS=? WHERE ID_USER = "
				+ idUser;
		PreparedStatement stmt = null;
		try {
			stmt = getConnectionObj().prepareStatement(req);
			stmt.set(1, idPush);
			stmt.setNull(2);
			stmt.execute();
		} catch (Exception exc) {
			Logger.printException(exc);
		} finally {
			if (stmt!= null) {
				try {
					stmt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		
		}
		
		
	}

	/**
	 * setFisNotify : marks the new FIS as received
	 */
	@SuppressLint("UseSparseArrays")
	public synchronized void setFisNotify() {
		try {
			// Only notified rows with a FIS number that are new (NULL or 'N') move to 'Rec'; rows
			// already accepted or refused keep their status.
			String requete = "UPDATE TDALKIA_BT_FIS SET statutFIS='Rec' WHERE FIS_No IS NOT NULL AND (statutFIS IS NULL OR statutFIS='N')";
			executeDDL(requete);
		} catch (Exception exc) {
			Logger.printException(exc);
		}

	}

	public void setDenyFis(String idInterv, String code, String desc) {
		try {
			// A refusal stamps both DateRefus and DT_MODIF with the database time; every FIS row
			// of the intervention is updated.
			String sql = "UPDATE TDALKIA_BT_FIS SET statutFIS='Ref', DateRefus=CURRENT TIMESTAMP,Reject_Cause=? , DescRefus=? ,DT_MODIF=CURRENT TIMESTAMP WHERE ID_INTERVENTION=?";
			PreparedStatement ps = (PreparedStatement) connDao
					.prepareStatement(sql);
			ps.set(1, code);
			ps.set(2, desc);
			ps.set(3, idInterv);
			ps.execute();
			ps.close();
			connDao.commit();
		} catch (Exception exc) {
			Logger.printException(exc);
		}
	}

	public void setAcceptFis(String idInterv) {
		try {
			PreparedStatement ps = (PreparedStatement) connDao
					.prepareStatement("UPDATE TDALKIA_BT_FIS SET statutFIS='A', DT_MODIF=CURRENT TIMESTAMP WHERE ID_INTERVENTION=?");
			ps.set(1, idInterv);
			ps.execute();
			ps.close();
			connDao.commit();
		} catch (Exception exc) {
			Logger.printException(exc);
		}
	}

	public int getNbreBt() {
		// Counts live work orders without a FIS number whose parent is either absent (null or
		// empty) or an accepted, undeleted FIS. Status codes below 5 are counted.
		String sql_string = "SELECT count(*) FROM TDALKIA_BT_FIS, T_INTERVENTIONS where FIS_No is null AND T_INTERVENTIONS.ID_INTERVENTION = TDALKIA_BT_FIS.ID_INTERVENTION AND CD_STATUT_INTERV < 5 AND TDALKIA_BT_FIS.DT_SUPPR is NULL AND (ID_INTERVENTION_MERE is null or ID_INTERVENTION_MERE ='' or ID_INTERVENTION_MERE IN ( SELECT TDALKIA_BT_FIS.ID_INTERVENTION from TDALKIA_BT_FIS where FIS_No is Not null and statutFIS = 'A' AND DT_SUPPR is NULL))";
		try {
			PreparedStatement stmt = (PreparedStatement) connDao
					.prepareStatement(sql_string);
			ResultSet rs = stmt.executeQuery();
			// The result of next is not checked; count(*) always returns one row, and any error
			// returns 0 without logging.
			rs.next();
			int res = rs.getInt(1);
			rs.close();
			stmt.close();
			connDao.commit();
			return res;
		} catch (Exception e) {
			return 0;
		}
	}

	public int getNbreBtStarted(String idMere) {
		int res = 0;
		try {
			PreparedStatement stmt = (PreparedStatement) connDao
					.prepareStatement("SELECT count(*) FROM T_INTERVENTIONS WHERE CD_STATUT_INTERV < 3 AND ID_INTERVENTION_MERE =?");
			stmt.set(1, idMere);
			ResultSet rs = stmt.executeQuery();
			rs.next();
			res = rs.getInt(1);
			rs.close();
			stmt.close();
			connDao.commit();
			return res;

		} catch (Exception e) {
			Logger.printException(e);
			return 0;
		}
	}

	public int getNbreIntervStarted(String idMere) {
		int res = 0;
		try {
			PreparedStatement stmt = (PreparedStatement) connDao
					.prepareStatement("SELECT count(*) FROM T_INTERVENTIONS WHERE CD_STATUT_INTERV > 2 AND ID_INTERVENTION =?");
			stmt.set(1, idMere);
			ResultSet rs = stmt.executeQuery();
			rs.next();
			res = rs.getInt(1);
			rs.close();
			stmt.close();
			connDao.commit();
			return res;

		} catch (Exception e) {
			Logger.printException(e);
			return 0;
		}
	}

	public Map<String, String> getListRefus() {
		Map<String, String> hashtable = new HashMap<String, String>();
		try {
			PreparedStatement stmt;
			ResultSet rs;
			String query = " SELECT CODE_REFUS, DESCIPTION_REFUS FROM TDALKIA_REFUS WHERE DT_SUPPR IS NULL";
			stmt = (PreparedStatement) connDao.prepareStatement(query);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// A repeated refusal code keeps the last description read. On failure null is
				// returned, not an empty map.
				hashtable.put(rs.getString(1), rs.getString(2));
			}
			rs.close();
			stmt.close();
			connDao.commit();
		} catch (Exception exc) {
			Logger.printException(exc);
			return null;
		}
		return hashtable;

	}

	public String getSearchDescription(String idelement) {
		String searchDesc = "";
		String nmCustField = "search description";
		try {
			PreparedStatement stmt;
			ResultSet rs;

			String userDomain = getUserDomain();
			// The custom field name depends on the user domain; a null domain throws here and the
			// catch returns an empty string.
			if (userDomain.equals("dalkia-cz")) {
				nmCustField = "Adresa zařízení";
			}
			String query = "SELECT VAL_CUSTOM_FIELD FROM T_VAL_CUSTOM_FIELDS where ID_ELEMENT_CONCERNE = ?"
					+ " AND  ID_CUSTOM_FIELD IN "
					+ "(select ID_CUSTOM_FIELD FROM TREF_CUSTOM_FIELDS where NM_TABLE='T_SITES_CLIENTS' AND NM_CUSTOMS_FIELD =?"
					+ " AND DT_SUPPR is null) ";

			stmt = (PreparedStatement) connDao.prepareStatement(query);
			stmt.set(1, idelement);
			stmt.set(2, nmCustField);
			rs = stmt.executeQuery();
			// With several matching values the last one read is returned.
			while (rs.next()) {
				searchDesc = rs.getString(1);
			}

			rs.close();
			stmt.close();
			connDao.commit();

			// A NULL column value is turned into an empty string, so the method never returns
			// null.
			if (searchDesc == null) {
				return "";
			} else {
				return searchDesc;
			}

		} catch (Exception exc) {
			Logger.printException(exc);
			if (searchDesc == null) {
				return "";
			} else {
				return searchDesc;
			}
		}

	}

}
