package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.Categorie;
import com.talvidor.utils.Logger;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class Dao {

	/**
	 * Lists the categories at depth i that have parts with stock tracking, no deletion date and a
	 * quantity above zero. nom matches anywhere in the name. scal is not read.
	 */
	public synchronized ArrayList<Categorie> getStockAllCategory(int i, String nom, int scal, int start_index) {
		ArrayList<Categorie> liste =  new ArrayList<Categorie>();
		ArrayList<String> catNameList = new ArrayList<>();
		// Each call returns a page of up to 20 rows, starting at start_index. Grouping and
		// deduplication happen after paging, so a page can hold fewer than 20 entries.
		String query = "SELECT DISTINCT TOP 20 START AT " + start_index + "cat.ID_CATEGORIE_PIECE,  cat.NM_CATEGORIE_PIECE ";
		query += " FROM TREF_PIECES p INNER JOIN TREF_CATEGORIE_PIECE cat ON cat.ID_CATEGORIE_PIECE=p.ID_CATEGORIE_PIECE #JOINS# LEFT JOIN T_STOCK_PIECES s ON p.ID_PIECE = s.ID_PIECE WHERE p.DT_SUPPR is NULL AND p.FL_TRACK_STOCK = 1 #WHERE#";

		String joins = "";
		String where = "";
		where += " AND s.QUANTITY > 0 ";

		// The stock filter goes through the #WHERE# placeholder so the same template can take
		// extra joins and conditions. Placeholders must be replaced before the LIKE clause is
		// appended, because that clause follows the placeholder text.
		query = query.replace("#JOINS#", joins);
		query = query.replace("#WHERE#", where);

		if(!TextUtils.isEmpty(nom)){
			query += "AND cat.NM_CATEGORIE_PIECE LIKE ? ";
		}

		query += " ORDER BY cat.NM_CATEGORIE_PIECE ASC";
		Logger.log("Q", "QUERY VALUES IS===>" + query);

		PreparedStatement pstmt = null; 
		ResultSet rs;

		try {
			pstmt = getConnectionObj().prepareStatement(query); 
			if(!TextUtils.isEmpty(nom)){
				// Both wildcards are applied here, so nom matches any part of the full path, not
				// just its start.
				pstmt.set(1, "%"+nom+"%");
			}
			rs = pstmt.executeQuery(); 

			while (rs.next()){
				byte[] utf8Bytes = rs.getBytes(2);
				String nm = encodeString(utf8Bytes);
				// If a path has i levels or fewer, temp[i] throws. The exception is caught below,
				// and the caller gets only the entries collected before that row.
				String[] temp = nm.split("\\|");

				// A stored category name is a path whose levels are joined by '|'. The row is a
				// leaf at depth i only when the path has exactly i+1 levels. For
				// "Tools|Hand|Drill" with i=2, 3-3=0, so the row is kept with its real id.
				if(temp.length-(i+1)==0){
					int idCat = rs.getInt(1);
					Categorie map = new Categorie(idCat, temp[i],temp.length,(i+1));
					if(!liste.contains(map)){
						liste.add(map);
					}
				}else{
					// With a longer path, only the level-i segment is shown, as a grouping entry.
					// For "Tools|Hand|Drill" with i=1, the entry is "Hand" with id 0. A zero id
					// marks it as a group rather than a selectable category.
					int idCat = 0;// In case multiple category
					Categorie map = new Categorie(idCat, temp[i],temp.length,(i+1));
					// Many leaf rows share the same segment at level i, so groups are deduplicated
					// by name. Leaves are deduplicated through Categorie equality instead, since
					// their ids differ.
					if(!catNameList.contains(map.getNomcat())) {
						catNameList.add(map.getNomcat());
						liste.add(map);
						Logger.log("Dao", "SUB_CATEGORY item name is =====>" + temp[i]);
					}
				}
			}
			rs.close();
			pstmt.close();
		} catch (Exception e) {
			// Errors are only printed, and the caller receives whatever was built so far.
			e.printStackTrace();
		}
		return liste;
	}
	/**
	 * Same as getStockAllCategory, but it keeps parts that have a request row with FL_TRANSFER = 0
	 * and no completion date. No stock quantity is required.
	 */
	public synchronized ArrayList<Categorie> getRequestAllCategory(int i, String nom, int scal, int start_index) {
		ArrayList<Categorie> liste =  new ArrayList<Categorie>();
		ArrayList<String> catNameList = new ArrayList<>();
		String query = "SELECT DISTINCT TOP 20 START AT " + start_index + "cat.ID_CATEGORIE_PIECE,  cat.NM_CATEGORIE_PIECE ";
		query += " FROM TREF_PIECES p INNER JOIN TREF_CATEGORIE_PIECE cat ON cat.ID_CATEGORIE_PIECE=p.ID_CATEGORIE_PIECE #JOINS# WHERE p.DT_SUPPR is NULL AND p.FL_TRACK_STOCK = 1 #WHERE#";

		String joins = "";
		String where = "";
		// The request conditions sit in WHERE on the left-joined table. Parts with no request row
		// therefore drop out, just as with an inner join.
		joins += " LEFT JOIN T_PIECE_DEMANDE d ON d.ID_PIECE = p.ID_PIECE ";
		where += " AND d.FL_TRANSFER = 0 AND d.DT_COMPLETED IS NULL ";

		query = query.replace("#JOINS#", joins);
		query = query.replace("#WHERE#", where);

		if(!TextUtils.isEmpty(nom)){
			query += "AND cat.NM_CATEGORIE_PIECE LIKE ? ";
		}

		query += " ORDER BY cat.NM_CATEGORIE_PIECE ASC";
		Logger.log("Q", "QUERY VALUES IS===>" + query);

		PreparedStatement pstmt = null;
		ResultSet rs;

		try {
			pstmt = getConnectionObj().prepareStatement(query);
			if(!TextUtils.isEmpty(nom)){
				// Only a trailing wildcard is used, so nom must match the start of the stored
				// path, for example a parent level.
				pstmt.set(1, nom+"%");
			}
			rs = pstmt.executeQuery();

			while (rs.next()){
				byte[] utf8Bytes = rs.getBytes(2);
				String nm = encodeString(utf8Bytes);
				String[] temp = nm.split("\\|");

				if(temp.length-(i+1)==0){
					int idCat = rs.getInt(1);
					Categorie map = new Categorie(idCat, temp[i],temp.length,(i+1));
					if(!liste.contains(map)){
						liste.add(map);
					}
				}else{
					int idCat = 0;// In case multiple category
					Categorie map = new Categorie(idCat, temp[i],temp.length,(i+1));
					if(!catNameList.contains(map.getNomcat())) {
						catNameList.add(map.getNomcat());
						liste.add(map);
						Logger.log("Dao", "SUB_CATEGORY item name is =====>" + temp[i]);
					}
				}
			}
			rs.close();
			pstmt.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return liste;
	}

	/**
	 * Lists non-deleted categories at depth i straight from the category table, whether or not any
	 * part uses them.
	 */
	public synchronized ArrayList<Categorie> getAllCategoryParts(int i, String nom, int scal, int start_index) {
		ArrayList<Categorie> liste =  new ArrayList<Categorie>();
		ArrayList<String> catNameList = new ArrayList<>();
		String query = "SELECT DISTINCT TOP 20 START AT " + start_index + "cat.ID_CATEGORIE_PIECE,  cat.NM_CATEGORIE_PIECE ";
		query += "FROM TREF_CATEGORIE_PIECE cat where cat.DT_SUPPR is NULL ";


		if(!TextUtils.isEmpty(nom)){
			query += "AND cat.NM_CATEGORIE_PIECE LIKE ? ";
		}

		query += " ORDER BY cat.NM_CATEGORIE_PIECE ";

		PreparedStatement pstmt = null;
		ResultSet rs;

		try {
			pstmt = getConnectionObj().prepareStatement(query);

			if(!TextUtils.isEmpty(nom)){
				// Prefix match, so nom restricts the list to paths under that parent name.
				pstmt.set(1, nom+"%");
			}

			rs = pstmt.executeQuery();

			while (rs.next()){
				byte[] utf8Bytes = rs.getBytes(2);
				String nm = encodeString(utf8Bytes);
				String[] temp = nm.split("\\|");

				if(temp.length-(i+1)==0){
					int idCat = rs.getInt(1);
					Categorie map = new Categorie(idCat, temp[i],temp.length,(i+1));
					if(!liste.contains(map)){
						liste.add(map);
					}
				}else{
					int idCat = 0;// In case multiple category
					Categorie map = new Categorie(idCat, temp[i],temp.length,(i+1));
					if(!catNameList.contains(map.getNomcat())) {
						catNameList.add(map.getNomcat());
						liste.add(map);
						Logger.log("Dao", "SUB_CATEGORY item name is =====>" + temp[i]);
					}
				}
			}
			rs.close();
			pstmt.close();
		} catch (Exception e) {
			// Same fallback as the other lists: a partial or empty list, never null.
			Logger.printException(e);
		}
		return liste;
	}
	/**
	 * Counts distinct categories that have stocked parts, for paging the stock list. It counts raw
	 * category rows, not the grouped entries at a given depth.
	 */
	public synchronized int getStockAllCategoryCountWithSearch(String nom, String search_keyword) {

		int count = 0;
		String query =  "SELECT Count (DISTINCT p.ID_CATEGORIE_PIECE) ";
		query += " FROM TREF_PIECES p INNER JOIN TREF_CATEGORIE_PIECE cat ON cat.ID_CATEGORIE_PIECE=p.ID_CATEGORIE_PIECE #JOINS# LEFT JOIN T_STOCK_PIECES s ON p.ID_PIECE = s.ID_PIECE WHERE p.DT_SUPPR is NULL AND p.FL_TRACK_STOCK = 1 #WHERE#";

		String joins = "";
		String where = "";
		where += " AND s.QUANTITY > 0 ";


		query = query.replace("#JOINS#", joins);
		query = query.replace("#WHERE#", where);

		if(!TextUtils.isEmpty(nom)){
			query += "AND cat.NM_CATEGORIE_PIECE LIKE ? ";
		}
		// Both filters apply to the same column and must both match.
		if(!TextUtils.isEmpty(search_keyword)){
			query += "AND cat.NM_CATEGORIE_PIECE LIKE ? ";
		}

		Logger.log("Q", "QUERY VALUES IS===>" + query);

		PreparedStatement pstmt = null;
		ResultSet rs;

		try {
			pstmt = getConnectionObj().prepareStatement(query);
			int paramIndex = 1;
			// Parameters are numbered in the order their clauses were appended. The post-increment
			// keeps the index right when either filter is empty.
			if(!TextUtils.isEmpty(nom)){
				pstmt.set(paramIndex++, "%"+nom+"%");
			}
			if(!TextUtils.isEmpty(search_keyword)){
				pstmt.set(paramIndex, "%"+search_keyword+"%");
			}
			rs = pstmt.executeQuery();
			// An aggregate with no GROUP BY always returns exactly one row, so first() lands on
			// the count.
			rs.first();
			count = rs.getInt(1);
			rs.close();
			pstmt.close();
		} catch (Exception e) {
			Logger.printException(e);
			// Any failure reports zero, so callers cannot tell an error from an empty result.
			count = 0;
		}

		return count;
	}
	/**
	 * Counts categories whose parts have stock and also an open request. Both condition sets are
	 * joined with AND.
	 */
	public synchronized int getStockRequestAllCategoryCountWithSearch(String nom, String search_keyword) {

		int count = 0;
		String query =  "SELECT Count (DISTINCT p.ID_CATEGORIE_PIECE) " +
				" FROM TREF_PIECES p INNER JOIN TREF_CATEGORIE_PIECE cat ON cat.ID_CATEGORIE_PIECE=p.ID_CATEGORIE_PIECE #JOINS# LEFT JOIN T_STOCK_PIECES s ON p.ID_PIECE = s.ID_PIECE WHERE p.DT_SUPPR is NULL AND p.FL_TRACK_STOCK = 1 #WHERE#";

		String joins = "";
		String where = "";
		where += " AND s.QUANTITY > 0 ";
		// The join is added only after the stock condition, but its text lands in the #JOINS# slot
		// before the stock join. The order of these appends does not change the SQL's order.
		joins += " LEFT JOIN T_PIECE_DEMANDE d ON d.ID_PIECE = p.ID_PIECE ";
		where += " AND d.FL_TRANSFER = 0 AND d.DT_COMPLETED IS NULL ";

		query = query.replace("#JOINS#", joins);
		query = query.replace("#WHERE#", where);

		if(!TextUtils.isEmpty(nom)){
			query += "AND cat.NM_CATEGORIE_PIECE LIKE ? ";
		}
		if(!TextUtils.isEmpty(search_keyword)){
			query += "AND cat.NM_CATEGORIE_PIECE LIKE ? ";
		}

		Logger.log("Q", "QUERY VALUES IS===>" + query);

		PreparedStatement pstmt = null;
		ResultSet rs;

		try {
			pstmt = getConnectionObj().prepareStatement(query);
			int paramIndex = 1;
			if(!TextUtils.isEmpty(nom)){
				pstmt.set(paramIndex++, "%"+nom+"%");
			}
			if(!TextUtils.isEmpty(search_keyword)){
				pstmt.set(paramIndex, "%"+search_keyword+"%");
			}
			rs = pstmt.executeQuery();
			rs.first();
			count = rs.getInt(1);
			rs.close();
			pstmt.close();
		} catch (Exception e) {
			Logger.printException(e);
			count = 0;
		}

		return count;
	}
	/**
	 * The page listing that matches the counter above: open request plus positive stock, filtered
	 * by nom and search_keyword.
	 */
	public synchronized ArrayList<Categorie> getStockRequestAllCategoryWithSearch(int i, String nom, int scal, int start_index, String search_keyword) {
		ArrayList<Categorie> liste =  new ArrayList<Categorie>();
		ArrayList<String> catNameList = new ArrayList<>();
		String query = "SELECT DISTINCT TOP 20 START AT " + start_index + "cat.ID_CATEGORIE_PIECE,  cat.NM_CATEGORIE_PIECE ";
		query += " FROM TREF_PIECES p INNER JOIN TREF_CATEGORIE_PIECE cat ON cat.ID_CATEGORIE_PIECE=p.ID_CATEGORIE_PIECE #JOINS# LEFT JOIN T_STOCK_PIECES s ON p.ID_PIECE = s.ID_PIECE WHERE p.DT_SUPPR is NULL AND p.FL_TRACK_STOCK = 1 #WHERE#";

		String joins = "";
		String where = "";
		where += " AND s.QUANTITY > 0 ";
		joins += " LEFT JOIN T_PIECE_DEMANDE d ON d.ID_PIECE = p.ID_PIECE ";
		where += " AND d.FL_TRANSFER = 0 AND d.DT_COMPLETED IS NULL ";

		query = query.replace("#JOINS#", joins);
		query = query.replace("#WHERE#", where);

		if(!TextUtils.isEmpty(nom)){
			query += "AND cat.NM_CATEGORIE_PIECE LIKE ? ";
		}

		if(!TextUtils.isEmpty(search_keyword)){
			query += "AND cat.NM_CATEGORIE_PIECE LIKE ? ";
		}

		query += " ORDER BY cat.NM_CATEGORIE_PIECE ASC";

		Logger.log("Q", "QUERY VALUES IS===>" + query);

		PreparedStatement pstmt = null;
		ResultSet rs;

		try {
			pstmt = getConnectionObj().prepareStatement(query);
			int paramIndex = 1;
			if(!TextUtils.isEmpty(nom)){
				pstmt.set(paramIndex++, "%"+nom+"%");
			}
			if(!TextUtils.isEmpty(search_keyword)){
				pstmt.set(paramIndex, "%"+search_keyword+"%");
			}
			rs = pstmt.executeQuery();

			while (rs.next()){
				byte[] utf8Bytes = rs.getBytes(2);
				String nm = encodeString(utf8Bytes);
				String[] temp = nm.split("\\|");

				if(temp.length-(i+1)==0){
					int idCat = rs.getInt(1);
					Categorie map = new Categorie(idCat, temp[i],temp.length,(i+1));
					if(!liste.contains(map)){
						liste.add(map);
					}
				}else{
					int idCat = 0;// In case multiple category
					Categorie map = new Categorie(idCat, temp[i],temp.length,(i+1));
					if(!catNameList.contains(map.getNomcat())) {
						catNameList.add(map.getNomcat());
						liste.add(map);
						Logger.log("Dao", "SUB_CATEGORY item name is =====>" + temp[i]);
					}
				}
			}
			rs.close();
			pstmt.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return liste;
	}
	/**
	 * The paged list for the stock-only count, filtered by nom and search_keyword.
	 */
	public synchronized ArrayList<Categorie> getStockAllCategoryWithSearch(int i, String nom, int scal, int start_index, String search_keyword) {
		ArrayList<Categorie> liste =  new ArrayList<Categorie>();
		ArrayList<String> catNameList = new ArrayList<>();
		String query = "SELECT DISTINCT TOP 20 START AT " + start_index + "cat.ID_CATEGORIE_PIECE,  cat.NM_CATEGORIE_PIECE ";
		query += " FROM TREF_PIECES p INNER JOIN TREF_CATEGORIE_PIECE cat ON cat.ID_CATEGORIE_PIECE=p.ID_CATEGORIE_PIECE #JOINS# LEFT JOIN T_STOCK_PIECES s ON p.ID_PIECE = s.ID_PIECE WHERE p.DT_SUPPR is NULL AND p.FL_TRACK_STOCK = 1 #WHERE#";

		String joins = "";
		String where = "";
		where += " AND s.QUANTITY > 0 ";

		query = query.replace("#JOINS#", joins);
		query = query.replace("#WHERE#", where);

		if(!TextUtils.isEmpty(nom)){
			query += "AND cat.NM_CATEGORIE_PIECE LIKE ? ";
		}

		if(!TextUtils.isEmpty(search_keyword)){
			query += "AND cat.NM_CATEGORIE_PIECE LIKE ? ";
		}

		query += " ORDER BY cat.NM_CATEGORIE_PIECE ASC";

		Logger.log("Q", "QUERY VALUES IS===>" + query);

		PreparedStatement pstmt = null;
		ResultSet rs;

		try {
			pstmt = getConnectionObj().prepareStatement(query);
			int paramIndex = 1;
			if(!TextUtils.isEmpty(nom)){
				pstmt.set(paramIndex++, "%"+nom+"%");
			}
			if(!TextUtils.isEmpty(search_keyword)){
				pstmt.set(paramIndex, "%"+search_keyword+"%");
			}
			rs = pstmt.executeQuery();

			while (rs.next()){
				byte[] utf8Bytes = rs.getBytes(2);
				String nm = encodeString(utf8Bytes);
				String[] temp = nm.split("\\|");

				if(temp.length-(i+1)==0){
					int idCat = rs.getInt(1);
					Categorie map = new Categorie(idCat, temp[i],temp.length,(i+1));
					if(!liste.contains(map)){
						liste.add(map);
					}
				}else{
					int idCat = 0;// In case multiple category
					Categorie map = new Categorie(idCat, temp[i],temp.length,(i+1));
					if(!catNameList.contains(map.getNomcat())) {
						catNameList.add(map.getNomcat());
						liste.add(map);
						Logger.log("Dao", "SUB_CATEGORY item name is =====>" + temp[i]);
					}
				}
			}
			rs.close();
			pstmt.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return liste;
	}
	/**
	 * Counts categories with open requests, for paging getRequestAllCategoryWithSearch.
	 */
	public synchronized int getRequestAllCategoryCountWithSearch(String nom, String search_keyword) {

		int count = 0;
		String query =  "SELECT Count (DISTINCT p.ID_CATEGORIE_PIECE) ";
		query += " FROM TREF_PIECES p INNER JOIN TREF_CATEGORIE_PIECE cat ON cat.ID_CATEGORIE_PIECE=p.ID_CATEGORIE_PIECE #JOINS# WHERE p.DT_SUPPR is NULL AND p.FL_TRACK_STOCK = 1 #WHERE#";

		String joins = "";
		String where = "";
		joins += " LEFT JOIN T_PIECE_DEMANDE d ON d.ID_PIECE = p.ID_PIECE ";
		where += " AND d.FL_TRANSFER = 0 AND d.DT_COMPLETED IS NULL ";

		query = query.replace("#JOINS#", joins);
		query = query.replace("#WHERE#", where);

		if(!TextUtils.isEmpty(nom)){
			query += "AND cat.NM_CATEGORIE_PIECE LIKE ? ";
		}
		if(!TextUtils.isEmpty(search_keyword)){
			query += "AND cat.NM_CATEGORIE_PIECE LIKE ? ";
		}

		Logger.log("Q", "QUERY VALUES IS===>" + query);

		PreparedStatement pstmt = null;
		ResultSet rs;

		try {
			pstmt = getConnectionObj().prepareStatement(query);
			int paramIndex = 1;
			if(!TextUtils.isEmpty(nom)){
				pstmt.set(paramIndex++, "%"+nom+"%");
			}
			if(!TextUtils.isEmpty(search_keyword)){
				pstmt.set(paramIndex, "%"+search_keyword+"%");
			}
			rs = pstmt.executeQuery();
			rs.first();
			count = rs.getInt(1);
			rs.close();
			pstmt.close();
		} catch (Exception e) {
			Logger.printException(e);
			count = 0;
		}

		return count;
	}
	/**
	 * The paged list of categories with open requests, filtered by nom and search_keyword. Unlike
	 * getRequestAllCategory, nom matches anywhere here.
	 */
	public synchronized ArrayList<Categorie> getRequestAllCategoryWithSearch(int i, String nom, int scal, int start_index, String search_keyword) {
		ArrayList<Categorie> liste =  new ArrayList<Categorie>();
		ArrayList<String> catNameList = new ArrayList<>();
		String query = "SELECT DISTINCT TOP 20 START AT " + start_index + "cat.ID_CATEGORIE_PIECE,  cat.NM_CATEGORIE_PIECE ";
		query += " FROM TREF_PIECES p INNER JOIN TREF_CATEGORIE_PIECE cat ON cat.ID_CATEGORIE_PIECE=p.ID_CATEGORIE_PIECE #JOINS# WHERE p.DT_SUPPR is NULL AND p.FL_TRACK_STOCK = 1 #WHERE#";

		String joins = "";
		String where = "";
		joins += " LEFT JOIN T_PIECE_DEMANDE d ON d.ID_PIECE = p.ID_PIECE ";
		where += " AND d.FL_TRANSFER = 0 AND d.DT_COMPLETED IS NULL ";

		query = query.replace("#JOINS#", joins);
		query = query.replace("#WHERE#", where);

		if(!TextUtils.isEmpty(nom)){
			query += "AND cat.NM_CATEGORIE_PIECE LIKE ? ";
		}

		if(!TextUtils.isEmpty(search_keyword)){
			query += "AND cat.NM_CATEGORIE_PIECE LIKE ? ";
		}

		query += " ORDER BY cat.NM_CATEGORIE_PIECE ASC";

		Logger.log("Q", "QUERY VALUES IS===>" + query);

		PreparedStatement pstmt = null;
		ResultSet rs;

		try {
			pstmt = getConnectionObj().prepareStatement(query);
			int paramIndex = 1;
			if(!TextUtils.isEmpty(nom)){
				pstmt.set(paramIndex++, "%"+nom+"%");
			}
			if(!TextUtils.isEmpty(search_keyword)){
				pstmt.set(paramIndex, "%"+search_keyword+"%");
			}
			rs = pstmt.executeQuery();

			while (rs.next()){
				byte[] utf8Bytes = rs.getBytes(2);
				String nm = encodeString(utf8Bytes);
				String[] temp = nm.split("\\|");

				if(temp.length-(i+1)==0){
					int idCat = rs.getInt(1);
					Categorie map = new Categorie(idCat, temp[i],temp.length,(i+1));
					if(!liste.contains(map)){
						liste.add(map);
					}
				}else{
					int idCat = 0;// In case multiple category
					Categorie map = new Categorie(idCat, temp[i],temp.length,(i+1));
					if(!catNameList.contains(map.getNomcat())) {
						catNameList.add(map.getNomcat());
						liste.add(map);
						Logger.log("Dao", "SUB_CATEGORY item name is =====>" + temp[i]);
					}
				}
			}
			rs.close();
			pstmt.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return liste;
	}

	/**
	 * Counts non-deleted categories by name filter alone, matching getAllCategoryParts. Only
	 * cat.DT_SUPPR is checked, not part deletion.
	 */
	public synchronized int getAllCategoryPartsCountWithSearch(String nom, String search_keyword) {

		int count = 0;
		String query =  "SELECT Count (DISTINCT cat.ID_CATEGORIE_PIECE) ";
		query += "FROM TREF_CATEGORIE_PIECE cat where cat.DT_SUPPR is NULL ";

		if(!TextUtils.isEmpty(nom)){
			query += "AND cat.NM_CATEGORIE_PIECE LIKE ? ";
		}
		if(!TextUtils.isEmpty(search_keyword)){
			query += "AND cat.NM_CATEGORIE_PIECE LIKE ? ";
		}

		Logger.log("Q", "QUERY VALUES IS===>" + query);

		PreparedStatement pstmt = null;
		ResultSet rs;

		try {
			pstmt = getConnectionObj().prepareStatement(query);
			int paramIndex = 1;
			if(!TextUtils.isEmpty(nom)){
				pstmt.set(paramIndex++, "%"+nom+"%");
			}
			if(!TextUtils.isEmpty(search_keyword)){
				pstmt.set(paramIndex, "%"+search_keyword+"%");
			}
			rs = pstmt.executeQuery();
			rs.first();
			count = rs.getInt(1);
			rs.close();
			pstmt.close();
		} catch (Exception e) {
			Logger.printException(e);
			count = 0;
		}

		return count;
	}
}
