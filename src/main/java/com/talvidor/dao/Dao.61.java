package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.Categorie;
import com.talvidor.utils.Logger;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class Dao {

	/**
	 * Returns one page of up to 20 category rows, starting at offset, for stock-tracked, undeleted
	 * parts that have stock on hand and an open, non-transfer request. Each row is reduced to its
	 * segment at level i (zero-based). A page can hold fewer entries than rows, because
	 * intermediate segments collapse by name. Any failure returns the entries gathered so far,
	 * possibly none.
	 */
	public synchronized ArrayList<Categorie> getStockRequestCategoryInventoryNewWithOffset(int i, String nom,int offset) {
		ArrayList<Categorie> cats = new ArrayList<Categorie>();
		String query = "";
		ArrayList<String> catNameList=new ArrayList<String>();
		
		// offset is concatenated into the SQL rather than bound, so it must be an int, which the
		// signature enforces. A null or empty nom skips the name filter entirely.
		query = "SELECT TOP 20 START AT "+offset+"TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE, TREF_CATEGORIE_PIECE.NM_CATEGORIE_PIECE FROM ((TREF_PIECES LEFT JOIN TREF_CATEGORIE_PIECE ON TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE = TREF_PIECES.ID_CATEGORIE_PIECE) LEFT JOIN T_STOCK_PIECES ON T_STOCK_PIECES.ID_PIECE = TREF_PIECES.ID_PIECE) LEFT JOIN T_PIECE_DEMANDE ON T_PIECE_DEMANDE.ID_PIECE = TREF_PIECES.ID_PIECE WHERE TREF_PIECES.DT_SUPPR IS NULL AND TREF_PIECES.FL_TRACK_STOCK = 1 AND T_PIECE_DEMANDE.FL_TRANSFER = 0 AND T_PIECE_DEMANDE.DT_COMPLETED IS NULL AND T_STOCK_PIECES.QUANTITY > 0";
		if(!TextUtils.isEmpty(nom))
			query +=	"AND TREF_CATEGORIE_PIECE.NM_CATEGORIE_PIECE LIKE ? ";
		query += " ORDER BY TREF_CATEGORIE_PIECE.NM_CATEGORIE_PIECE ";
		
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			stmt = getConnectionObj().prepareStatement(query);
			// The single placeholder exists only when nom is non-empty, so this check must stay in
			// step with the one that added the LIKE clause. The appended "%" makes it a prefix
			// match.
			if(!TextUtils.isEmpty(nom))
				stmt.set(1, nom+"%");

			cursor = stmt.executeQuery();

			while (cursor.next()) {
				// category names hold their levels separated by '|'
				String nm = encodeString(cursor.getBytes(2));
				// Splitting on "\\|" escapes the pipe, because a bare "|" is a regex alternation
				// that would split between every character. For example, "Tools|Hand|Saw" becomes
				// ["Tools", "Hand", "Saw"].
				String[] temp = nm.split("\\|");
				// A row counts as a leaf at level i only when its name has exactly i + 1 parts.
				// With "Tools|Hand|Saw" and i = 2, the row keeps its real id. With i = 1, it
				// yields the intermediate node "Hand" instead. temp[i] needs at least i + 1 parts
				// in every returned name.
				if (temp.length - (i + 1) == 0) {
						int idCat = cursor.getInt(1);
						Categorie map = new Categorie(idCat, temp[i], temp.length, i + 1);
						if (!cats.contains(map))
							cats.add(map);
				} else {
					// Intermediate nodes have no row of their own, so they carry id 0. Callers
					// must not look them up by id.
					int idCat = 0;
					Categorie map = new Categorie(idCat, temp[i], temp.length, i + 1);

					// Intermediate nodes are deduplicated by name alone, because many leaf rows
					// share the same parent segment. Leaves are deduplicated through
					// Categorie.contains instead.
					if(!catNameList.contains(map.getNomcat())) {
						catNameList.add(map.getNomcat());
						cats.add(map);
						Logger.log("Dao", "SUB_CATEGORY item name is =====>"+temp[i]);
					}
				}
			}
			// Cursor and statement are closed only on success. On an exception they stay open
			// until released elsewhere.
			cursor.close();
			stmt.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cats;
	}
	/**
	 * Same level projection as the stock-request listing, but it keeps any stock-tracked,
	 * undeleted part with positive stock, with no request condition. i is the zero-based level.
	 */
	public synchronized ArrayList<Categorie> getStockCategorieNiveauNewWithOffset(int i, String nom,int offset) { // i = niveau
		ArrayList<Categorie> cats = new ArrayList<Categorie>();
		String query = "";
		ArrayList<String> catNameList=new ArrayList<String>();

		query = "SELECT TOP 20 START AT "+offset+"TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE, TREF_CATEGORIE_PIECE.NM_CATEGORIE_PIECE FROM (TREF_PIECES LEFT JOIN T_STOCK_PIECES ON T_STOCK_PIECES.ID_PIECE = TREF_PIECES.ID_PIECE) LEFT JOIN TREF_CATEGORIE_PIECE ON TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE = TREF_PIECES.ID_CATEGORIE_PIECE where TREF_PIECES.DT_SUPPR IS NULL AND T_STOCK_PIECES.QUANTITY > 0 AND TREF_PIECES.FL_TRACK_STOCK = 1";
		if(!TextUtils.isEmpty(nom))
			query +=	"AND TREF_CATEGORIE_PIECE.NM_CATEGORIE_PIECE LIKE ? ";
		query += " ORDER BY TREF_CATEGORIE_PIECE.NM_CATEGORIE_PIECE ";
		
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			stmt = getConnectionObj().prepareStatement(query);
			if(!TextUtils.isEmpty(nom))
				stmt.set(1, nom+"%");
			cursor = stmt.executeQuery();
			while (cursor.next()) {
				String nm = encodeString(cursor.getBytes(2));
				String[] temp = nm.split("\\|");
				// Leaf test: the name has exactly i + 1 levels. See the stock-request listing for
				// a worked example.
				if (temp.length - (i + 1) == 0) {
					int idCat = cursor.getInt(1);
					Categorie map = new Categorie(idCat, temp[i], temp.length, i + 1);
					if (!cats.contains(map))
						cats.add(map);
				} else {
					int idCat = 0;
					Categorie map = new Categorie(idCat, temp[i], temp.length, i + 1);
					if(!catNameList.contains(map.getNomcat())) {
						catNameList.add(map.getNomcat());
						cats.add(map);
					}
				}
				Log.e("CHECK", "StockCategorieNiveauNew IS CALLED>>>>");
			}
			cursor.close();
			stmt.close();
		} catch (Exception e) {
			Logger.printException(e);
		}

		return cats;
	}

	/**
	 * Categories whose undeleted, stock-tracked parts have an open, non-transfer request. Unlike
	 * the other listings, there is no stock-quantity condition. The IN subqueries return each
	 * category at most once before level projection.
	 */
	public synchronized ArrayList<Categorie> getRequestCategoryInventoryWithOffset(int i, String nom,int offset) {
		ArrayList<Categorie> cats = new ArrayList<Categorie>();
		String query = "";
		ArrayList<String> catNameList=new ArrayList<String>();
		
		query = "SELECT TOP 20 START AT "+offset+"TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE, NM_CATEGORIE_PIECE FROM TREF_CATEGORIE_PIECE where ID_CATEGORIE_PIECE IN (SELECT TREF_PIECES.ID_CATEGORIE_PIECE FROM TREF_PIECES WHERE DT_SUPPR IS NULL AND FL_TRACK_STOCK = 1 AND TREF_PIECES.ID_PIECE IN (SELECT T_PIECE_DEMANDE.ID_PIECE FROM T_PIECE_DEMANDE WHERE TREF_PIECES.ID_PIECE = T_PIECE_DEMANDE.ID_PIECE AND FL_TRANSFER = 0 AND DT_COMPLETED IS NULL)) ";
		if(!TextUtils.isEmpty(nom))
			query +=	"AND NM_CATEGORIE_PIECE LIKE ? ";
		query += " ORDER BY NM_CATEGORIE_PIECE ";

		
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			stmt = getConnectionObj().prepareStatement(query);
			if(!TextUtils.isEmpty(nom))
				stmt.set(1, nom+"%");

			cursor = stmt.executeQuery();

			while (cursor.next()) {
				String nm = encodeString(cursor.getBytes(2));
				String[] temp = nm.split("\\|");
				if (temp.length - (i + 1) == 0) {
						int idCat = cursor.getInt(1);
						Categorie map = new Categorie(idCat, temp[i], temp.length, i + 1);
						if (!cats.contains(map))
							cats.add(map);
				} else {
					int idCat = 0;
					Categorie map = new Categorie(idCat, temp[i], temp.length, i + 1);

					if(!catNameList.contains(map.getNomcat())) {
						catNameList.add(map.getNomcat());
						cats.add(map);
						Logger.log("Dao", "SUB_CATEGORY item name is =====>"+temp[i]);
					}
				}
			}
			cursor.close();
			stmt.close();
		} catch (Exception e) {
			Logger.printException(e);
		}

		return cats;
	}

    /**
     * Counts distinct category ids over undeleted, stock-tracked parts, optionally prefix-filtered
     * by name. Returns 0 on any error.
     */
    public synchronized int getAllCategoryCount(String nom) {
	int count =0;
	String query = "";

	query = "SELECT Count (DISTINCT p.ID_CATEGORIE_PIECE)  FROM TREF_PIECES p INNER JOIN TREF_CATEGORIE_PIECE cat ON  cat.ID_CATEGORIE_PIECE=p.ID_CATEGORIE_PIECE  WHERE p.DT_SUPPR is NULL AND p.FL_TRACK_STOCK = 1 ";
	if(!TextUtils.isEmpty(nom))
		query +=	"AND cat.NM_CATEGORIE_PIECE LIKE ? ";
	
	PreparedStatement preparedStatement = null;
	ResultSet resultSet = null;
	try {
		preparedStatement = getConnectionObj().prepareStatement(query);
		if(!TextUtils.isEmpty(nom))
			preparedStatement.set(1, nom+"%");
		resultSet = preparedStatement.executeQuery();
		// COUNT always yields exactly one row, so reading the first row is enough.
		resultSet.first();
		count = resultSet.getInt(1);
	} catch (Exception e) {
		Logger.printException(e);
		count = 0;
	} finally {
		if (resultSet != null) {
			try {
				resultSet.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (preparedStatement != null) {
			try {
				preparedStatement.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	return count;
    }
	/**
	 * Built from a template in which #JOINS# and #WHERE# are replaced before the optional name
	 * clause is appended. The name clause therefore always lands after every fixed condition.
	 */
	public synchronized int getStockRequestAllCategoryCount(String nom) {
		int count =0;
		String query = "SELECT Count (DISTINCT p.ID_CATEGORIE_PIECE)  " +
				"FROM TREF_PIECES p INNER JOIN TREF_CATEGORIE_PIECE cat ON cat.ID_CATEGORIE_PIECE=p.ID_CATEGORIE_PIECE #JOINS# LEFT JOIN T_STOCK_PIECES s ON p.ID_PIECE = s.ID_PIECE "+
				"WHERE p.DT_SUPPR is NULL AND p.FL_TRACK_STOCK = 1 #WHERE#";

		String joins = "";
		String where = "";
		where += " AND s.QUANTITY > 0 ";
		joins += " LEFT JOIN T_PIECE_DEMANDE d ON d.ID_PIECE = p.ID_PIECE ";
		where += " AND d.FL_TRANSFER = 0 AND d.DT_COMPLETED IS NULL ";
		query = query.replace("#JOINS#", joins);
		query = query.replace("#WHERE#", where);
		if(!TextUtils.isEmpty(nom))
			query +=	"AND cat.NM_CATEGORIE_PIECE LIKE ? ";

		Logger.log("Q", "QUERY VALUES IS===>"+query);
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			stmt = getConnectionObj().prepareStatement(query);
			if(!TextUtils.isEmpty(nom))
				stmt.set(1, nom+"%");
			cursor = stmt.executeQuery();
			cursor.first();
			count = cursor.getInt(1);
			cursor.close();
			stmt.close();
		} catch (Exception e) {
			Logger.printException(e);
			count = 0;
		}
		return count;
	}
	/**
	 * Same template as the stock-request count, but with an empty join and only the
	 * positive-quantity condition.
	 */
	public synchronized int getStockAllCategoryCount(String nom) {
		int count =0;
		String query = "SELECT Count (DISTINCT p.ID_CATEGORIE_PIECE) ";
		query += " FROM TREF_PIECES p INNER JOIN TREF_CATEGORIE_PIECE cat ON cat.ID_CATEGORIE_PIECE=p.ID_CATEGORIE_PIECE #JOINS# LEFT JOIN T_STOCK_PIECES s ON p.ID_PIECE = s.ID_PIECE "+
				"WHERE p.DT_SUPPR is NULL AND p.FL_TRACK_STOCK = 1 #WHERE#";

		String joins = "";
		String where = "";
		where += " AND s.QUANTITY > 0 ";
		query = query.replace("#JOINS#", joins);
		query = query.replace("#WHERE#", where);
		if(!TextUtils.isEmpty(nom))
			query +=	"AND cat.NM_CATEGORIE_PIECE LIKE ? ";

		Logger.log("Q", "QUERY VALUES IS===>"+query);
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			stmt = getConnectionObj().prepareStatement(query);
			if(!TextUtils.isEmpty(nom))
				stmt.set(1, nom+"%");
			cursor = stmt.executeQuery();
			cursor.first();
			count = cursor.getInt(1);
			cursor.close();
			stmt.close();
		} catch (Exception e) {
			Logger.printException(e);
			count = 0;
		}
		return count;
	}

	/**
	 * Counts categories whose parts have an open, non-transfer request. There is no stock join
	 * here.
	 */
	public synchronized int getRequestAllCategoryCount(String nom) {
		int count =0;
		String query = "SELECT Count (DISTINCT p.ID_CATEGORIE_PIECE) " ;
		query += " FROM TREF_PIECES p INNER JOIN TREF_CATEGORIE_PIECE cat ON cat.ID_CATEGORIE_PIECE=p.ID_CATEGORIE_PIECE #JOINS# " +
				"WHERE p.DT_SUPPR is NULL AND p.FL_TRACK_STOCK = 1 #WHERE#";

		String joins = "";
		String where = "";
		joins += " LEFT JOIN T_PIECE_DEMANDE d ON d.ID_PIECE = p.ID_PIECE ";
		where += " AND d.FL_TRANSFER = 0 AND d.DT_COMPLETED IS NULL ";
		query = query.replace("#JOINS#", joins);
		query = query.replace("#WHERE#", where);
		if(!TextUtils.isEmpty(nom))
			query +=	"AND cat.NM_CATEGORIE_PIECE LIKE ? ";

		Logger.log("Q", "QUERY VALUES IS===>"+query);
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			stmt = getConnectionObj().prepareStatement(query);
			if(!TextUtils.isEmpty(nom))
				stmt.set(1, nom+"%");
			cursor = stmt.executeQuery();
			cursor.first();
			count = cursor.getInt(1);
			cursor.close();
			stmt.close();
		} catch (Exception e) {
			Logger.printException(e);
			count = 0;
		}
		return count;
	}

	/**
	 * Counts undeleted categories directly from the category table, whether or not any part uses
	 * them.
	 */
	public synchronized int getAllCategoryPartsCount(String nom) {
		int count = 0;
		String query = "";

		query = "SELECT Count (DISTINCT cat.ID_CATEGORIE_PIECE) ";
		query +=	"FROM TREF_CATEGORIE_PIECE cat where cat.DT_SUPPR is NULL ";
		if(!TextUtils.isEmpty(nom))
			query +=	"AND cat.NM_CATEGORIE_PIECE LIKE ? ";
		Logger.log("Q", "QUERY VALUES IS===>"+query);
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			stmt = getConnectionObj().prepareStatement(query);
			if(!TextUtils.isEmpty(nom))
				stmt.set(1, nom+"%");
			cursor = stmt.executeQuery();
			cursor.first();
			count = cursor.getInt(1);
			cursor.close();
			stmt.close();
		} catch (Exception e) {
			Logger.printException(e);
			count = 0;
		}
		return count;
	}
	/**
	 * Pages 20 distinct category rows, offset by categoryOffset, that have at least one undeleted,
	 * stock-tracked part, projected to level i. scrollIndex is not read, and cnt is only
	 * incremented.
	 */
	public synchronized ArrayList<Categorie> getAllCategory(int i, String nom,int scrollIndex,int categoryOffset) { // i = niveau
		ArrayList<Categorie> cats = new ArrayList<Categorie>();
		ArrayList<String> catNameList=new ArrayList<String>();
		int cnt=0;
		String query = "";
		// DISTINCT removes duplicate category rows produced by the part join before paging.
		// Without it, a page could repeat one category once per part.
		query = "SELECT DISTINCT TOP 20 START AT "+categoryOffset+"cat.ID_CATEGORIE_PIECE,  cat.NM_CATEGORIE_PIECE ";
		query += " FROM TREF_PIECES p INNER JOIN TREF_CATEGORIE_PIECE cat ON  cat.ID_CATEGORIE_PIECE=p.ID_CATEGORIE_PIECE  WHERE p.DT_SUPPR is NULL AND p.FL_TRACK_STOCK = 1 ";
		if(!TextUtils.isEmpty(nom))
			query +=	"AND cat.NM_CATEGORIE_PIECE LIKE ? ";

			query += " ORDER BY NM_CATEGORIE_PIECE ";
		PreparedStatement stmt = null;
		ResultSet cursor = null;

		try {

			stmt = getConnectionObj().prepareStatement(query);
			if(!TextUtils.isEmpty(nom))
				stmt.set(1, nom+"%");
			cursor = stmt.executeQuery();

			while (cursor.next()) {
				cnt++;
				String nm = encodeString(cursor.getBytes(2));
				String[] temp = nm.split("\\|");

				if (temp.length - (i + 1) == 0) {
						int idCat = cursor.getInt(1);
						Categorie map = new Categorie(idCat, temp[i], temp.length, i + 1);
					Logger.log("Dao", "CATEGORY NAME IS IF ===>"+temp[i]);
						if (!cats.contains(map))
							cats.add(map);
				} else {
					int idCat = 0;
					Categorie map = new Categorie(idCat, temp[i], temp.length, i + 1);

					if(!catNameList.contains(map.getNomcat())) {
						catNameList.add(map.getNomcat());
						cats.add(map);
						Logger.log("Dao", "CATEGORY NAME IS ELSE ===>"+temp[i]);
					}
				}
			}
			cursor.close();
			stmt.close();
		} catch (Exception e) {
			Logger.printException(e);
		}
		return cats;
	}

	/**
	 * Paged counterpart of the stock-request count: the same joins and conditions, sorted by name
	 * so that successive offsets walk a stable order. scrollIndex is not read.
	 */
	public synchronized ArrayList<Categorie> getStockRequestAllCategory(int i, String nom,int scrollIndex,int offset) {
		ArrayList<Categorie> cats = new ArrayList<Categorie>();
		ArrayList<String> catNameList=new ArrayList<String>();
		String query = "";
		query = "SELECT DISTINCT TOP 20 START AT "+offset+"cat.ID_CATEGORIE_PIECE,  cat.NM_CATEGORIE_PIECE ";
		query += " FROM TREF_PIECES p INNER JOIN TREF_CATEGORIE_PIECE cat ON cat.ID_CATEGORIE_PIECE=p.ID_CATEGORIE_PIECE #JOINS# LEFT JOIN T_STOCK_PIECES s ON p.ID_PIECE = s.ID_PIECE "+
				"WHERE p.DT_SUPPR is NULL AND p.FL_TRACK_STOCK = 1 #WHERE#";

		String joins = "";
		String where = "";
		where += " AND s.QUANTITY > 0 ";
			joins += " LEFT JOIN T_PIECE_DEMANDE d ON d.ID_PIECE = p.ID_PIECE ";
			where += " AND d.FL_TRANSFER = 0 AND d.DT_COMPLETED IS NULL ";
		// The placeholders must be replaced before the LIKE and ORDER BY clauses are appended, so
		// the optional filter follows the fixed conditions and ORDER BY stays last.
		query = query.replace("#JOINS#", joins);
		query = query.replace("#WHERE#", where);
		if(!TextUtils.isEmpty(nom))
			query +=	"AND cat.NM_CATEGORIE_PIECE LIKE ? ";
		query += " ORDER BY cat.NM_CATEGORIE_PIECE ASC";
		
		Logger.log("Q", "QUERY VALUES IS===>"+query);
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			stmt = getConnectionObj().prepareStatement(query);
			if(!TextUtils.isEmpty(nom))
				stmt.set(1, nom+"%");

			cursor = stmt.executeQuery();

			while (cursor.next()) {
				String nm = encodeString(cursor.getBytes(2));
				String[] temp = nm.split("\\|");
				if (temp.length - (i + 1) == 0) {
					int idCat = cursor.getInt(1);
					Categorie map = new Categorie(idCat, temp[i], temp.length, i + 1);
					if (!cats.contains(map))
						cats.add(map);
				} else {
					int idCat = 0;
					Categorie map = new Categorie(idCat, temp[i], temp.length, i + 1);

					if(!catNameList.contains(map.getNomcat())) {
						catNameList.add(map.getNomcat());
						cats.add(map);
						Logger.log("Dao", "SUB_CATEGORY item name is =====>"+temp[i]);
					}
				}
			}
			cursor.close();
			stmt.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cats;
	}
}
