package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.CatalougePieces;
import com.talvidor.beans.Categorie;
import com.talvidor.utils.Logger;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class Dao {


    public Connection connDao;

    /**
     * Filter state for building part and category queries. category holds a name, and categoryId
     * holds its resolved id, where 0 means not yet resolved.
     */
    public class _categoryFilter
    {
        boolean isInventory= false;
        public boolean inStock = false;
        public boolean isRequested= false;
        public String category = "";
        public int index;
        public int scrollIndex;
        public int categoryId=0;
        public String searchText = "";

        /**
         * Sets a new category name and clears the cached id, so the next query looks the id up by
         * the new name.
         */
        public void resetCategory(String category)
        {
            this.category= category;
            categoryId=0;
        }
    };

    private PreparedStatement _categoryNameListQuery(_categoryFilter filter, boolean count)
    {
        // Each assignment to q1 replaces the one before, and q1 is never read afterwards, so none
        // of these strings reaches the database.
        String q1 = ("(TREF_PIECES LEFT JOIN T_STOCK_PIECES ON T_STOCK_PIECES.ID_PIECE = TREF_PIECES.ID_PIECE) LEFT JOIN TREF_CATEGORIE_PIECE catON cat.ID_CATEGORIE_PIECE = TREF_PIECES.ID_CATEGORIE_PIECE where TREF_PIECES.DT_SUPPR IS NULL AND T_STOCK_PIECES.QUANTITY > 0 AND TREF_PIECES.FL_TRACK_STOCK = 1");
        q1 = ("FROM TREF_CATEGORIE_PIECE where TREF_CATEGORIE_PIECE.DT_SUPPR is NULL ");
        q1 = ("TREF_PIECES INNER JOIN TREF_CATEGORIE_PIECE ON TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE = TREF_PIECES.ID_CATEGORIE_PIECE WHERE TREF_PIECES.DT_SUPPR IS NULL AND TREF_PIECES.FL_TRACK_STOCK = 1");
        q1 = ("FROM ((TREF_PIECES p LEFT JOIN TREF_CATEGORIE_PIECE cat ON cat.ID_CATEGORIE_PIECE = p.ID_CATEGORIE_PIECE) LEFT JOIN T_STOCK_PIECES s ON s.ID_PIECE = p.ID_PIECE) LEFT JOIN T_PIECE_DEMANDE d ON d.ID_PIECE = p.ID_PIECE WHERE p.DT_SUPPR IS NULL AND p.FL_TRACK_STOCK = 1 AND d.FL_TRANSFER = 0 AND d.DT_COMPLETED IS NULL AND s.QUANTITY > 0");

        q1 = ("(TREF_PIECES p LEFT JOIN T_STOCK_PIECES s ON s.ID_PIECE = p.ID_PIECE) LEFT JOIN TREF_CATEGORIE_PIECE catON cat.ID_CATEGORIE_PIECE = p.ID_CATEGORIE_PIECE where p.DT_SUPPR IS NULL AND s.QUANTITY > 0 AND p.FL_TRACK_STOCK = 1");
        q1 = ("FROM ((TREF_PIECES p LEFT JOIN TREF_CATEGORIE_PIECE cat ON cat.ID_CATEGORIE_PIECE = p.ID_CATEGORIE_PIECE)   LEFT JOIN T_PIECE_DEMANDE d ON d.ID_PIECE = p.ID_PIECE WHERE p.DT_SUPPR IS NULL AND p.FL_TRACK_STOCK = 1 AND d.FL_TRANSFER = 0 AND d.DT_COMPLETED IS NULL ");

        // The #JOINS# and #WHERE# markers in the template are replaced below. Filter clauses are
        // appended to a WHERE that already holds "p.DT_SUPPR is NULL", so each clause starts with
        // AND.
        String q = "SELECT cat.ID_CATEGORIE_PIECE, cat.NM_CATEGORIE_PIECE FROM ";
        q += " FROM TREF_PIECES p INNER JOIN TREF_CATEGORIE_PIECE cat ON cat.ID_CATEGORIE_PIECE=p.ID_CATEGORIE_PIECE #JOINS# LEFT JOIN T_STOCK_PIECES s ON p.ID_PIECE = s.ID_PIECE WHERE p.DT_SUPPR is NULL #WHERE#";
        String joins = "";
        String where = "";

        // In-stock rows need a positive quantity and stock tracking. With the LEFT JOIN, a part
        // with no stock row has a NULL s.QUANTITY, so the "> 0" test drops it.
        if(filter.inStock)
        {
            where += " AND s.QUANTITY > 0 ";
            where += " AND p.FL_TRACK_STOCK = 1 ";
        }

        // The join is added only when needed. Without it, the d.* conditions would name an alias
        // that no longer exists in the query.
        if(filter.isRequested)
        {
            joins += " LEFT JOIN T_PIECE_DEMANDE d ON d.ID_PIECE = p.ID_PIECE ";
            where += " AND d.FL_TRANSFER = 0 AND d.DT_COMPLETED IS NULL ";
        }

        // The category id is looked up by name only while categoryId is still 0, and the result is
        // written back into the filter. resetCategory clears it to 0 so the next call looks the id
        // up again.
        if(!TextUtils.isEmpty(filter.category) && filter.categoryId==0)
            filter.categoryId = _inventoryPartListCategoryId(filter.category);
        // A categoryId of 0 or below adds no category condition, so every category is included.
        if(filter.categoryId>0)
        {
            where += " AND p.ID_CATEGORIE_PIECE = :categoryId ";
        }

        q=q.replace("#JOINS#", joins);
        q=q.replace("#WHERE#", where);
        // A count query gets no ORDER BY, because the ordering does not affect the count.
        q+=  (count? "": " ORDER BY p.NM_PIECE ASC");

        // For the log only, the named placeholders are replaced with their values. The statement
        // below still binds them as parameters.
        Logger.log("Q", q.replace(":searchText", "%"+ filter.searchText+"%").replace(":categoryId", String.valueOf( filter.categoryId)));
        try
        {
            PreparedStatement stmt = getConnectionObj().prepareStatement(q);
            // Parameters are bound by name, and only when the same condition added the placeholder
            // to the SQL text.
            if(filter.categoryId>0)
                stmt.set("categoryId", filter.categoryId);
            if(!TextUtils.isEmpty(filter.searchText))
                stmt.set("searchText", "%"+ filter.searchText+"%");
            return stmt;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Logger.printException(e);
            // On any failure while preparing the statement, null is returned, so callers must
            // check the result for null.
            return null;
        }
    }

    //Getting categories for items with stock
    public synchronized ArrayList<Categorie> getStockCategorieNiveauNew(int selectedNiveau, String nom, int scrollIndex)
    {
        ArrayList<Categorie> list = new ArrayList<>();
        String query = "";
        ArrayList< String> listeCatsuperieur = new ArrayList<>();
        query = "SELECT TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE, TREF_CATEGORIE_PIECE.NM_CATEGORIE_PIECE FROM (TREF_PIECES LEFT JOIN T_STOCK_PIECES ON T_STOCK_PIECES.ID_PIECE = TREF_PIECES.ID_PIECE) LEFT JOIN TREF_CATEGORIE_PIECE ON TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE = TREF_PIECES.ID_CATEGORIE_PIECE where TREF_PIECES.DT_SUPPR IS NULL AND T_STOCK_PIECES.QUANTITY > 0 AND TREF_PIECES.FL_TRACK_STOCK = 1";
        // The name filter is a prefix match. For example, nom "Too" is bound as "Too%".
        if (!TextUtils.isEmpty(nom))
            query += " AND TREF_CATEGORIE_PIECE.NM_CATEGORIE_PIECE LIKE ? ";

        query += " ORDER BY TREF_CATEGORIE_PIECE.NM_CATEGORIE_PIECE ";

        PreparedStatement stmt = null;
        ResultSet cursor = null;

        try
        {
            stmt = getConnectionObj().prepareStatement(query);
            if(!TextUtils.isEmpty(nom))
                stmt.set(1, nom+"%");

            cursor = stmt.executeQuery();
            while (cursor.next())
            {
                int idCat = 0;
                String nm = encodeString(cursor.getBytes(2));
                // split takes a regex, so '|' must be escaped. Unescaped, it would be an empty
                // alternation and the name would be split into single characters.
                String[] temp = nm.split("\\|");
                // A name with exactly selectedNiveau + 1 levels is a leaf at this level and keeps
                // its real id. A longer name stands for a parent node, is given id 0, and appears
                // once per distinct name through listeCatsuperieur. A name with fewer levels than
                // selectedNiveau + 1 makes temp[selectedNiveau] throw, and the catch ends the
                // whole scan.
                if (((temp.length) - (selectedNiveau + 1)) == 0)
                {
                    idCat = cursor.getInt(1);
                    Categorie map   = new Categorie( idCat, temp[selectedNiveau], temp.length, (selectedNiveau + 1));
                    if (!list.contains(map))
                        list.add(map);
                }
                else
                {
                    Categorie map   = new Categorie( idCat, temp[selectedNiveau], temp.length, (selectedNiveau + 1));
                    if  (!listeCatsuperieur.contains(map.getNomcat()))
                    {
                        listeCatsuperieur.add(map.getNomcat());
                        list.add(map);
                    }
                }
            }
            // These closes are skipped if an exception is thrown earlier. In that case, the
            // categories collected up to that point are returned.
            cursor.close();
            stmt.close();
        }
        catch (Exception e)
        {
            Logger.printException(e);
        }


        return list;
    }

    // Getting Categories for Inventory
    public synchronized ArrayList<Categorie> getAllCategoryInventory(int selectedNiveau, String nom, int scrollIndex)
    {
        ArrayList<Categorie> list = new ArrayList<>();
        String query = "";
        ArrayList< String> listeCatsuperieur = new ArrayList<>();
        int cnt =0;
        query = "SELECT DISTINCT TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE, TREF_CATEGORIE_PIECE.NM_CATEGORIE_PIECE FROM TREF_PIECES INNER JOIN TREF_CATEGORIE_PIECE ON TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE = TREF_PIECES.ID_CATEGORIE_PIECE WHERE TREF_PIECES.DT_SUPPR IS NULL AND TREF_PIECES.FL_TRACK_STOCK = 1";
        if (!TextUtils.isEmpty(nom))
            query += " AND NM_CATEGORIE_PIECE LIKE ? ";

        query += " ORDER BY NM_CATEGORIE_PIECE ";

        PreparedStatement stmt = null;
        ResultSet cursor = null;

        try
        {
            stmt = getConnectionObj().prepareStatement(query);
            if(!TextUtils.isEmpty(nom))
                stmt.set(1, nom+"%");

            cursor = stmt.executeQuery();
            while (cursor.next())
            {
                // cnt is only counted and is never read.
                cnt++;
                int idCat = 0;
                String nm = encodeString(cursor.getBytes(2));
                String[] temp = nm.split("\\|");
                if (((temp.length) - (selectedNiveau + 1)) == 0)
                {
                    idCat = cursor.getInt(1);
                    Categorie map   = new Categorie( idCat, temp[selectedNiveau], temp.length, (selectedNiveau + 1));
                    if (!list.contains(map))
                        list.add(map);
                    Logger.log("Dao", "SUB_CATEGORY item name is =====>" + map.getNomcat());
                }
                else
                {
                    Categorie map   = new Categorie( idCat, temp[selectedNiveau], temp.length, (selectedNiveau + 1));
                    if  (!listeCatsuperieur.contains(map.getNomcat()))
                    {
                        listeCatsuperieur.add(map.getNomcat());
                        list.add(map);
                        Logger.log("Dao", "SUB_CATEGORY item name is =====>" + map.getNomcat());
                    }

                }
            }
            cursor.close();
            stmt.close();
        }
        catch (Exception e)
        {
            Logger.printException(e);
        }

        return list;

    }

    /**
     * The category levels of parts that have stock and an open, untransferred request. The WHERE
     * conditions on the joined tables drop parts that have no matching stock or request row.
     */
    public synchronized ArrayList<Categorie> getStockRequestCategoryInventoryNew(int selectedNiveau, String nom, int scrollIndex)
    {
        ArrayList<Categorie> list = new ArrayList<>();
        String query = "";
        ArrayList<String> listeCatsuperieur = new ArrayList<>();
        query = "SELECT TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE, TREF_CATEGORIE_PIECE.NM_CATEGORIE_PIECE FROM ((TREF_PIECES LEFT JOIN TREF_CATEGORIE_PIECE ON TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE = TREF_PIECES.ID_CATEGORIE_PIECE) LEFT JOIN T_STOCK_PIECES ON T_STOCK_PIECES.ID_PIECE = TREF_PIECES.ID_PIECE) LEFT JOIN T_PIECE_DEMANDE ON T_PIECE_DEMANDE.ID_PIECE = TREF_PIECES.ID_PIECE WHERE TREF_PIECES.DT_SUPPR IS NULL AND TREF_PIECES.FL_TRACK_STOCK = 1 AND T_PIECE_DEMANDE.FL_TRANSFER = 0 AND T_PIECE_DEMANDE.DT_COMPLETED IS NULL AND T_STOCK_PIECES.QUANTITY > 0";
        if (!TextUtils.isEmpty(nom))
            query += " AND TREF_CATEGORIE_PIECE.NM_CATEGORIE_PIECE LIKE ? ";

        query += " ORDER BY TREF_CATEGORIE_PIECE.NM_CATEGORIE_PIECE ";

        PreparedStatement stmt = null;
        ResultSet cursor = null;

        try
        {
            stmt = getConnectionObj().prepareStatement(query);
            if(!TextUtils.isEmpty(nom))
                stmt.set(1, nom+"%");

            cursor = stmt.executeQuery();
            while (cursor.next())
            {
                int idCat = 0;
                String nm = encodeString(cursor.getBytes(2));
                String[] temp = nm.split("\\|");
                if (((temp.length) - (selectedNiveau + 1)) == 0)
                {
                    idCat = cursor.getInt(1);
                    Categorie map   = new Categorie( idCat, temp[selectedNiveau], temp.length, (selectedNiveau + 1));
                    if (!list.contains(map))
                        list.add(map);
                }
                else
                {
                    Categorie map   = new Categorie( idCat, temp[selectedNiveau], temp.length, (selectedNiveau + 1));
                    if  (!listeCatsuperieur.contains(map.getNomcat()))
                    {
                        listeCatsuperieur.add(map.getNomcat());
                        list.add(map);
                        Logger.log("Dao", "SUB_CATEGORY item name is =====>" + temp[selectedNiveau]);
                    }

                }
            }
            cursor.close();
            stmt.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return list;
    }


    /**
     * The levels of categories with open, untransferred requests for tracked, undeleted parts.
     * Using IN subqueries instead of joins means each category row is returned once, however many
     * parts or requests match.
     */
    public synchronized ArrayList<Categorie> getRequestCategoryInventory(int selectedNiveau, String nom, int scrollIndex)
    {
        ArrayList<Categorie> list = new ArrayList<>();
        String query = "";
        ArrayList< String> listeCatsuperieur = new ArrayList<>();

        query = "SELECT TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE, NM_CATEGORIE_PIECE FROM TREF_CATEGORIE_PIECE where ID_CATEGORIE_PIECE IN (SELECT TREF_PIECES.ID_CATEGORIE_PIECE FROM TREF_PIECES WHERE DT_SUPPR IS NULL AND FL_TRACK_STOCK = 1 AND TREF_PIECES.ID_PIECE IN (SELECT T_PIECE_DEMANDE.ID_PIECE FROM T_PIECE_DEMANDE WHERE TREF_PIECES.ID_PIECE = T_PIECE_DEMANDE.ID_PIECE AND FL_TRANSFER = 0 AND DT_COMPLETED IS NULL)) ";
        if (!TextUtils.isEmpty(nom))
            query += "AND NM_CATEGORIE_PIECE LIKE ? ";

        query += " ORDER BY NM_CATEGORIE_PIECE ";

        PreparedStatement stmt = null;
        ResultSet cursor = null;

        try
        {
            stmt = getConnectionObj().prepareStatement(query);
            if(!TextUtils.isEmpty(nom))
                stmt.set(1, nom+"%");

            cursor = stmt.executeQuery();
            while (cursor.next())
            {
                int idCat = 0;
                String nm = encodeString(cursor.getBytes(2));
                String[] temp = nm.split("\\|");
                if (((temp.length) - (selectedNiveau + 1)) == 0)
                {
                    idCat = cursor.getInt(1);
                    Categorie map   = new Categorie( idCat, temp[selectedNiveau], temp.length, (selectedNiveau + 1));
                    if (!list.contains(map))
                        list.add(map);
                }
                else
                {
                    Categorie map   = new Categorie( idCat, temp[selectedNiveau], temp.length, (selectedNiveau + 1));
                    if  (!listeCatsuperieur.contains(map.getNomcat()))
                    {
                        listeCatsuperieur.add(map.getNomcat());
                        list.add(map);
                        Logger.log("Dao", "SUB_CATEGORY item name is =====>" + temp[selectedNiveau]);
                    }

                }
            }
            cursor.close();
            stmt.close();
        }
        catch (Exception e)
        {
            Logger.printException(e);
        }

        return list;
    }


    /**
     * Checks only the first category in name order. It returns true if that name contains '|' (a
     * multi-level tree), and false if there are no categories or the first name has a single
     * level.
     */
    public synchronized Boolean getNiveauCategorie()
    {
        Boolean drp = false;
        String query = "";
        try
        {
            query = "SELECT NM_CATEGORIE_PIECE FROM TREF_CATEGORIE_PIECE where DT_SUPPR is NULL ORDER BY NM_CATEGORIE_PIECE ";
            PreparedStatement stmt = connDao.prepareStatement(query);
            ResultSet cursor = stmt.executeQuery();
            while (cursor.next())
            {
                String nm = encodeString(cursor.getBytes(1));
                String[] temp = nm.split("\\|");
                if (temp.length == 1)
                {
                    drp = false;
                    break;
                }
                else
                {
                    drp = true;
                    break;
                }
            }
            cursor.close();
            stmt.close();
            connDao.commit();

        } catch (Exception e)
        {
            Logger.printException(e);
        }
        return drp;
    }

    /**
     * Returns 0 both when nothing matches and when the query fails.
     */
    public synchronized int getCountCat(String nomCat)
    {
        int res = 0;
        String query = "SELECT count(*) FROM TREF_CATEGORIE_PIECE where DT_SUPPR is NULL";
        if (!TextUtils.isEmpty(nomCat))
            query += " AND NM_CATEGORIE_PIECE LIKE ? ";

        try
        {

            PreparedStatement stmt = connDao.prepareStatement(query);
            if(!TextUtils.isEmpty(nomCat))
                stmt.set(1, nomCat+"%");

            ResultSet cursor = stmt.executeQuery();
            cursor.next();
            res = cursor.getInt(1);
            cursor.close();
            stmt.close();
            connDao.commit();

        } catch (Exception e)
        {
            res = 0;
        }
        return res;
    }
    /**
     * To fetch category pieces list without any search
     */
    public synchronized ArrayList<CatalougePieces> getPieceByCategorie(String idCat, String idIntervention, int offSet, int iOffSet)
    {
        ArrayList<CatalougePieces> listPiece = new ArrayList<>();

        String query="";
        CatalougePieces catalougePieces;
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try
        {
            if (iOffSet >= 20)
            {
                // offSet is placed directly into the SQL text instead of being bound as a
                // parameter.
                query = "SELECT TOP 20 START AT "+offSet+" ID_PIECE, NM_PIECE ,PRIX_PIECE FROM TREF_PIECES WHERE ID_CATEGORIE_PIECE = ? AND DT_SUPPR is NULL ORDER BY NM_PIECE ";
            }
            else
            {
                query = "SELECT ID_PIECE, NM_PIECE ,PRIX_PIECE FROM TREF_PIECES WHERE ID_CATEGORIE_PIECE = ? AND DT_SUPPR is NULL ORDER BY NM_PIECE ";
            }

            stmt = getConnectionObj().prepareStatement(query);
            stmt.set(1, idCat);
            cursor = stmt.executeQuery();

            while (cursor.next())
            {
                // Runs one extra query per part to read its issued quantity for the intervention.
                // getNumberOfPices is synchronized on the same object, so calling it from here
                // re-enters the lock.
                String numberOfpices = getNumberOfPices(String.valueOf(cursor.getInt(1)), idIntervention);
                catalougePieces = new CatalougePieces(String.valueOf(cursor.getInt(1)), encodeString(cursor.getBytes(2)),String.valueOf(cursor.getFloat(3)), numberOfpices  );
                listPiece.add(catalougePieces);
            }

        }
        catch (Exception e)
        {
            Logger.printException(e);
        }
        finally
        {
            // Each close is attempted separately, so a failure closing the cursor does not stop
            // the statement from being closed or the commit from running.
            if (cursor != null){try{cursor.close();}catch (Exception ex){ex.printStackTrace();}}
            if (stmt != null){try{stmt.close();}catch (Exception ex){ex.printStackTrace();}}
            try
            {
                connDao.commit();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return listPiece;
    }

    /**
     * Returns the issued quantity as a float string, such as "2.0". If several rows match, the
     * last one read wins. If none match or the query fails, it returns "0".
     */
    public synchronized String getNumberOfPices(String id, String idIntervention)
    {
        String pices="0";
        String query = "SELECT QUANTITE_SORTIE FROM T_SORTIE_PIECE where ID_PIECE = ? AND ID_INTERVENTION = ?";

        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try
        {
            stmt = getConnectionObj().prepareStatement(query);
            stmt.set(1, id);
            stmt.set(2, idIntervention);
            cursor = stmt.executeQuery();
            while (cursor.next())
            {
                pices=String.valueOf(cursor.getFloat(1));
            }
        }
        catch (Exception e)
        {
            Logger.printException(e);
            pices = "0";
        }
        finally
        {
            if (cursor != null){try{cursor.close();}catch (Exception ex){ex.printStackTrace();}}
            if (stmt != null){try{stmt.close();}catch (Exception ex){ex.printStackTrace();}}
            try
            {
                connDao.commit();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return pices;
    }

    public synchronized int getCountPiece(String idCat)
    {
        int res = 0;
        // An idCat of "0" means all categories, so no category condition is added. A null idCat
        // throws before the try block.
        String query = "SELECT count(*) FROM TREF_PIECES WHERE DT_SUPPR is NULL ";
        if(!idCat.equals("0"))
            query += "AND ID_CATEGORIE_PIECE = ? ";

        try
        {

            PreparedStatement stmt = connDao.prepareStatement(query);
            if(!idCat.equals("0"))
                stmt.set(1, idCat);
            ResultSet cursor = stmt.executeQuery();
            cursor.next();

            res = cursor.getInt(1);
            cursor.close();
            stmt.close();
            connDao.commit();

        } catch (Exception e)
        {
            res = 0;
        }
        return res;
    }

}
