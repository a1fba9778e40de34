package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.Client_Site_Bean;
import com.talvidor.beans.Client_Site_EquipmnentBean;
import com.talvidor.utils.Logger;
import java.util.ArrayList;

/**
 * Provides the interface for opening and closing the database connection,
 * method for executing queries/SELECTs and DDLs
 */
@SuppressLint("SimpleDateFormat")
public class Dao {
	public Connection connDao;

	/**
	 * Method to get the site details with offset from {@code T_SITES_CLIENTS}
	 * and {@code T_CLIENTS} table through LEFT JOIN
	 * 
	 * @param offset
	 * @return Returns the list of site
	 */
	public synchronized ArrayList<Client_Site_Bean> getSitesWithOffset(int offset) {
		ArrayList<Client_Site_Bean> listSite = new ArrayList<Client_Site_Bean>();
		PreparedStatement ppstmt = null;
		ResultSet cursor = null;
		try {
			// The offset is placed directly into the SQL text, and the page size is fixed at 15.
			// Columns are read by position below: 4 is city and 5 is postal code, so a site with
			// code 75001 in Paris gives "75001 Paris".
			String str = "SELECT TOP 15 START AT "+offset+" ID_SITE_CLIENT,NM_SITE,ADR_SITE_RUE,ADR_SITE_VILLE,ADR_SITE_CP,ADR_SITE_GLOBALE,ADR_SITE_COMPLEMENT,GPS_POSX_SITE,GPS_POSY_SITE,NM_CLIENT,ADR_SITE_VILLE,T_SITES_CLIENTS.ID_CLIENT,T_SITES_CLIENTS.REF_CUSTOMER  FROM T_SITES_CLIENTS LEFT OUTER JOIN T_CLIENTS "
					+ "ON T_SITES_CLIENTS.ID_CLIENT=T_CLIENTS.ID_CLIENT ORDER BY NM_CLIENT";
			ppstmt = getConnectionObj().prepareStatement(str);
			cursor = ppstmt.executeQuery();
			while (cursor.next()) {
				String mPostalCode=encodeString(cursor.getBytes(5));
				String mCityCp;
				// With no postal code the city is used alone, so there is no leading space.
				if (!TextUtils.isEmpty(mPostalCode)) {
					mCityCp = mPostalCode + " "+ encodeString(cursor.getBytes(4));
				}
				else{
					mCityCp = encodeString(cursor.getBytes(4));
				}
				
				
				Client_Site_Bean siteBean = new Client_Site_Bean(
						cursor.getInt(1), encodeString(cursor.getBytes(2)),
						encodeString(cursor.getBytes(3)),mCityCp, 
						encodeString(cursor.getBytes(6)),
						encodeString(cursor.getBytes(7)),
						encodeString(cursor.getBytes(8)),
						encodeString(cursor.getBytes(9)),
						encodeString(cursor.getBytes(10)),
						encodeString(cursor.getBytes(11)), cursor.getInt(12),
						encodeString(cursor.getBytes(13)));
				listSite.add(siteBean);
			}
		} catch (Exception e) {
			Logger.printException(e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			if (ppstmt != null) {
				try {
					ppstmt.close();
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			}
			try {
				// Commit runs in finally on every path, including after a failed query, and a
				// failure here is only printed.
				connDao.commit();
			} catch (Exception e5) {
				e5.printStackTrace();
			}
		}
		return listSite;
	}
	
	/**
	 * Paging offset and search text for the equipment list.
	 */
	public class EquipmentFilter {
		
		public int offset = 1;
		public String searchText = "";		
	}

	/**
	 * Returns a page of equipments whose site or customer still exists.
	 */
	public synchronized ArrayList<Client_Site_EquipmnentBean> _equipmentList(EquipmentFilter filter) {
		
		// The same filter.offset is read again by _equipmentListQuery, so this local copy is not
		// what sets the page start.
		int offset = filter.offset;
		
		ArrayList<Client_Site_EquipmnentBean> listEqp = new ArrayList<Client_Site_EquipmnentBean>();
		try {
			// A null statement means preparing failed and was already logged, so the caller gets
			// an empty list rather than an exception.
			PreparedStatement ppstmt = _equipmentListQuery(filter, false);
			if (ppstmt == null) {
				return listEqp;
			}
			ResultSet cursor = ppstmt.executeQuery();
			while (cursor.next()) {
				String mPostalCode = encodeString(cursor.getBytes(6));
				String mCityCp;
				if (!TextUtils.isEmpty(mPostalCode)) {
					mCityCp = mPostalCode + " "+ encodeString(cursor.getBytes(5));
				} else {
					mCityCp = encodeString(cursor.getBytes(5));
				}
				// A row is kept when its site id is positive and that site still has details; the
				// continue stops the customer check from adding the same row twice.
				if (cursor.getInt(8) > 0 && getSitesDetail(cursor.getInt(8)).size() != 0) {
					Client_Site_EquipmnentBean client_Site_EquipmnentBean = new Client_Site_EquipmnentBean(
							cursor.getInt(1), encodeString(cursor.getBytes(2)),
							encodeString(cursor.getBytes(4)),
							encodeString(cursor.getBytes(3)), mCityCp,
							cursor.getInt(7), cursor.getInt(8),
							cursor.getString(9), encodeString(cursor
									.getBytes(10)));
					listEqp.add(client_Site_EquipmnentBean);
					continue;
				}
				// Reached only when the site check failed, so a row whose site is gone still
				// appears if its customer is positive and still has details.
				if (cursor.getInt(7) > 0 && getClientDetail(cursor.getInt(7)).size() != 0) {
					Client_Site_EquipmnentBean client_Site_EquipmnentBean = new  Client_Site_EquipmnentBean(
							cursor.getInt(1), encodeString(cursor.getBytes(2)),
							encodeString(cursor.getBytes(4)),
							encodeString(cursor.getBytes(3)), mCityCp,
							cursor.getInt(7), cursor.getInt(8),
							cursor.getString(9), encodeString(cursor
									.getBytes(10)));
					listEqp.add(client_Site_EquipmnentBean);
				}
			}
			// These closes run only on success; if anything above throws, the cursor and statement
			// stay open and nothing is committed, unlike the site methods.
			cursor.close();
			ppstmt.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listEqp;
	}
	
	public synchronized int _equipmentListCount(EquipmentFilter filter) {
		int count = 0;
		try {
			PreparedStatement stmt = _equipmentListQuery(filter, true);
			if (stmt == null) {
				return count;
			}
			ResultSet result = stmt.executeQuery();
			// count(*) always returns exactly one row, so first() positions on the total.
			result.first();
			count = result.getInt(1);
			result.close();
			stmt.close();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.printException(e);
		}
		return count;
	}
	
	/**
	 * Builds the equipment list statement, or its count variant; returns null
	 * if the statement cannot be prepared.
	 */
	private PreparedStatement _equipmentListQuery(EquipmentFilter filter, boolean isCount) {
		
		// The select list is positional: the reader in _equipmentList takes column 1 as the
		// equipment id, 6 as postal code, 5 as city, 7 as customer id, 8 as site id, 9 as public
		// link and 10 as reference, so reordering these columns changes what lands in each bean
		// field.
		String query = "SELECT TOP 15 START AT "+filter.offset+" eqp.ID_EQUIPEMENT_CLIENT, eqp.NM_EQUIPEMENT, c.NM_CLIENT, sc.NM_SITE, c.ADR_CLIENT_VILLE, c.ADR_CLIENT_CP, eqp.ID_CLIENT, eqp.ID_SITE_CLIENT, eqp.PUBLIC_LINK, eqp.REF_CUSTOMER ";
		if (isCount) {
			// The count variant replaces the whole select list, dropping TOP and START AT, so it
			// counts every matching row instead of one page of 15.
			query = "SELECT count(*) ";
		}
		// #WHERE# is a placeholder swapped below for the search clause or an empty string; the
		// INNER JOIN already drops equipments whose customer row is missing, while the LEFT JOIN
		// keeps those without a site.
		query += " FROM T_EQUIPEMENTS_CLIENTS eqp INNER JOIN T_CLIENTS c ON eqp.ID_CLIENT= c.ID_CLIENT LEFT JOIN T_SITES_CLIENTS sc ON eqp.ID_SITE_CLIENT=sc.ID_SITE_CLIENT #WHERE#";
		
		String where = "";
		if (!TextUtils.isEmpty(filter.searchText)) {
			where += " WHERE ( c.NM_CLIENT LIKE :searchText ";
			where += " OR sc.NM_SITE LIKE :searchText";
			where += " OR eqp.NM_EQUIPEMENT LIKE :searchText";
			where += " OR c.ADR_CLIENT_VILLE LIKE :searchText";
			where += " OR c.ADR_CLIENT_CP = :searchTextRight";
			where += " OR eqp.REF_CUSTOMER LIKE :searchText";
			where += ") ";			
		}
				
		query = query.replace("#WHERE#", where);
		
		// The count query returns one aggregate row, so ordering is added only to the paged query.
		if (!isCount) {
		   query += " ORDER BY NM_CLIENT ";
		}
		
		Logger.log("Equipment Query ", query.replace(":searchText", "%"+filter.searchText+"%").replace(":searchTextRight", filter.searchText+"%") );

		try {
			PreparedStatement ppstmt = getConnectionObj().prepareStatement(query);
			// Parameters are bound only when the clause containing them was added; an empty or
			// null search text leaves the statement with no parameters.
			if (!TextUtils.isEmpty(filter.searchText)) {
				ppstmt.set("searchText", "%"+filter.searchText+"%");
				ppstmt.set("searchTextRight", filter.searchText+"%");
			}
			return ppstmt;
		} catch (Exception e) {

			e.printStackTrace();
			Logger.printException(e);
		} 
		return null;
	}
	

	/**
	 * 
	 * @Description: Get Site search (with offset)
	 * @param offset
	 * @param value
	 * @Return: ArrayList<Client_Site_Bean>
	 */

	public synchronized ArrayList<Client_Site_Bean> getSitesSearch(int offset, String value) {
		ArrayList<Client_Site_Bean> listSite = new ArrayList<Client_Site_Bean>();

		PreparedStatement ppstmt = null;
		ResultSet cursor = null;

		try {
			String str = "SELECT TOP 15 START AT "+offset+" ID_SITE_CLIENT,NM_SITE,ADR_SITE_RUE,ADR_SITE_VILLE,ADR_SITE_CP,ADR_SITE_GLOBALE,ADR_SITE_COMPLEMENT,GPS_POSX_SITE,GPS_POSY_SITE,NM_CLIENT,ADR_SITE_VILLE,T_SITES_CLIENTS.ID_CLIENT,T_SITES_CLIENTS.REF_CUSTOMER  FROM T_SITES_CLIENTS LEFT OUTER JOIN T_CLIENTS "
					+ "ON T_SITES_CLIENTS.ID_CLIENT=T_CLIENTS.ID_CLIENT WHERE T_CLIENTS.NM_CLIENT LIKE :searchValue OR T_SITES_CLIENTS.NM_SITE LIKE :searchValue OR T_SITES_CLIENTS.ADR_SITE_VILLE LIKE :searchValue OR T_SITES_CLIENTS.ADR_SITE_CP LIKE :searchValue OR T_SITES_CLIENTS.REF_CUSTOMER LIKE :searchValue "
					+ "ORDER BY NM_CLIENT";
			ppstmt = getConnectionObj().prepareStatement(str);
			// A null value becomes the text "null" inside the wildcards, which then matches only
			// rows that contain that word.
			ppstmt.set("searchValue", "%"+value+"%");
			cursor = ppstmt.executeQuery();
			while (cursor.next()) {
				
				String mPostalCode = encodeString(cursor.getBytes(5));
				String mCityCp;
				if (!TextUtils.isEmpty(mPostalCode)) {
					mCityCp = mPostalCode + " "
							+ encodeString(cursor.getBytes(4));
				} else {
					mCityCp = encodeString(cursor.getBytes(4));
				}
				Client_Site_Bean siteBean = new Client_Site_Bean(
						cursor.getInt(1), encodeString(cursor.getBytes(2)),
						encodeString(cursor.getBytes(3)),mCityCp, 
						encodeString(cursor.getBytes(6)),
						encodeString(cursor.getBytes(7)),
						encodeString(cursor.getBytes(8)),
						encodeString(cursor.getBytes(9)),
						encodeString(cursor.getBytes(10)),
						encodeString(cursor.getBytes(11)), cursor.getInt(12),
						encodeString(cursor.getBytes(13)));
				listSite.add(siteBean);
			}
		} catch (Exception e) {
			Logger.printException(e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			if (ppstmt != null) {
				try {
					ppstmt.close();
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception e5) {
				e5.printStackTrace();
			}
		}
		return listSite;
	}

	/**
	 * 
	 * @Description: Get customer count
	 * @Return: int
	 */

	public synchronized int getCustomerCount() {

		PreparedStatement _pStmt = null;
		ResultSet resultSet = null;
		try {
			String query = "SELECT COUNT(*) FROM T_CLIENTS";
			_pStmt = getConnectionObj().prepareStatement(query);
			resultSet = _pStmt.executeQuery();
			resultSet.first();
			// Returning from inside try still runs the finally block, so the statement is closed
			// and committed before the count reaches the caller.
			return resultSet.getInt(1);

		} catch (Exception e) {
			e.printStackTrace();
			Logger.printException(e);

		} finally {
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			if (_pStmt != null) {
				try {
					_pStmt.close();
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception e5) {
				e5.printStackTrace();
			}
		}

		// Reached only when the query threw, so a failure looks the same as an empty table.
		return 0;
	}

	/**
	 * 
	 * @Description: Get site count from database
	 * @Return: int
	 */

	public synchronized int getSitesCount() {
		PreparedStatement _pStmt = null;
		ResultSet resultSet = null;
		try {
			// This join does not filter rows, so the total matches the row count that
			// getSitesWithOffset pages through.
			String query = "SELECT COUNT(*) FROM T_SITES_CLIENTS LEFT OUTER JOIN T_CLIENTS ON T_SITES_CLIENTS.ID_CLIENT=T_CLIENTS.ID_CLIENT";
			_pStmt = getConnectionObj().prepareStatement(query);
			resultSet = _pStmt.executeQuery();
			resultSet.first();
			return resultSet.getInt(1);

		} catch (Exception e) {
			e.printStackTrace();
			Logger.printException(e);

		} finally {
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			if (_pStmt != null) {
				try {
					_pStmt.close();
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception e5) {
				e5.printStackTrace();
			}
		}

		return 0;
	}

	/**
	 * @Description: Get customer search count
	 * @param value
	 * @Return: int
	 */

	public synchronized int getCustomerSearchCount(String value) {
		PreparedStatement _pStmt = null;
		ResultSet resultSet = null;

		try {
			String query = "SELECT COUNT(*) FROM T_CLIENTS WHERE NM_CLIENT LIKE :searchValue OR ADR_CLIENT_VILLE LIKE :searchValue OR ADR_CLIENT_CP LIKE :searchValue";
			_pStmt = getConnectionObj().prepareStatement(query);
			_pStmt.set("searchValue", "%"+value+"%");
			resultSet = _pStmt.executeQuery();
			resultSet.first();
			return resultSet.getInt(1);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.printException(e);

		} finally {
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			if (_pStmt != null) {
				try {
					_pStmt.close();
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception e5) {
				e5.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * @Description: Get site search count
	 * @param value
	 * @Return: int
	 */

	public synchronized int getSiteSearchCount(String value) {
		PreparedStatement _pStmt = null;
		ResultSet resultSet = null;

		try {
			// Unlike getSitesSearch, this count does not match REF_CUSTOMER, so a search that hits
			// only a reference is listed but not counted.
			String query = "SELECT COUNT(*) FROM T_SITES_CLIENTS LEFT OUTER JOIN T_CLIENTS ON T_SITES_CLIENTS.ID_CLIENT=T_CLIENTS.ID_CLIENT WHERE T_CLIENTS.NM_CLIENT LIKE :searchValue OR T_SITES_CLIENTS.NM_SITE LIKE :searchValue OR T_SITES_CLIENTS.ADR_SITE_VILLE LIKE :searchValue OR T_SITES_CLIENTS.ADR_SITE_CP LIKE :searchValue";
			_pStmt = getConnectionObj().prepareStatement(query);
			_pStmt.set("searchValue", "%"+value+"%");
			resultSet = _pStmt.executeQuery();
			resultSet.first();
			return resultSet.getInt(1);

		} catch (Exception e) {
			e.printStackTrace();
			Logger.printException(e);

		} finally {
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			if (_pStmt != null) {
				try {
					_pStmt.close();
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception e5) {
				e5.printStackTrace();
			}
		}

		return 0;
	}

	
	/**
	 * 
	 * @Description : Method to clear the stored auth token of the logged in user
	 * @param userName
	 */
	public synchronized void clearPassword(String userName){
		
		
		int idUser=getUserID();
		// quotes are doubled so the name stays a single SQL literal
		String safeUserName = userName == null ? null : userName.replace("'", "''");
		// A null name becomes the literal 'null' in the SQL text and matches no ordinary login.
		executeDDL("UPDATE T_USERS SET AUTH_TOKEN= NULL , AUTH_EXPIRY= NULL WHERE LOGIN_USER='"+safeUserName+"' AND ID_USER = "+idUser);
	}
}
