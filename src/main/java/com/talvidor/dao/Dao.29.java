package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.GestionAcces;
import com.talvidor.beans.InventoryItemBeans;
import com.talvidor.utils.Logger;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class Dao
{
    public Connection connDao;

    /**
     * Writes the header totals of one T_FACTURES row. Amounts are stored as text rounded to the
     * access setting's decimal count. Returns false if the update throws; the commit in finally
     * still runs either way.
     */
    public synchronized boolean updateInvoiceOrQuotation(final String id, double subTotal, double taxValue, double total, boolean updateGlbTaxValue)
    {
        PreparedStatement ps = null;
        boolean result = true;
        int noAfterDecimal = 2;
        String formatDecimal = "%.2f";
        // If reading the decimal count throws for any reason, including a null access object, the
        // format falls back to two decimals.
        GestionAcces gestionAcces = getAcces();
        try
        {
            noAfterDecimal = gestionAcces.getNumDecimals();
            // For example, 3 decimals gives "%.3f", so 12.3456 is stored as "12.346".
            formatDecimal = "%."+noAfterDecimal+"f";
        }catch (Exception e)
        {
            noAfterDecimal = 2;
            formatDecimal = "%."+noAfterDecimal+"f";
        }
        try
        {
            // The caller's taxValue and total are replaced only when the global tax comes back
            // positive. Otherwise the values passed in are written unchanged.
            if(updateGlbTaxValue)
            {
                double globalTax = updateGlobalTaxValues(subTotal,id);
                if(globalTax>0)
                {
                    double invoiceTaxTotal = getTotalTaxInvoice(id);
                    // The new tax is the invoice's summed tax plus the global tax, and the total
                    // is rebuilt from it. For example, subtotal 100, summed tax 15 and global tax
                    // 5 give tax 20 and total 120.
                    taxValue = invoiceTaxTotal+globalTax;
                    total = subTotal +taxValue;
                }
            }

            ps = getConnectionObj().prepareStatement("UPDATE T_FACTURES SET TOTAL_HT = ?,VAL_TVA = ?,TOTAL_TTC = ? WHERE ID_REMOTE = ?");

            // Locale.US keeps the decimal separator a dot whatever the device locale is, so the
            // stored text stays in one numeric format.
            ps.set(1, String.format(Locale.US, formatDecimal, subTotal));
            ps.set(2, String.format(Locale.US, formatDecimal, taxValue));
            ps.set(3, String.format(Locale.US, formatDecimal, total));
            ps.set(4, id);

            ps.execute();
        }
        catch (Exception e)
        {
            Logger.printException(e);
            result = false;
        }
        finally
        {
            if(ps != null)
            {
                try
                {
                    ps.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            try
            {
                // The commit runs even after a failed update, so any earlier uncommitted work on
                // the connection is committed here as well.
                connDao.commit();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Updates one T_LIGNES_FACTURE row, matched by id. It uses the same decimal rule as the header
     * update, and returns false if the update throws.
     */
    public synchronized boolean updateInvoiceOrQutationItem(double total, double tax, double totalWithTax, String itemName, String description, double unitPrice, double qty, double taxRate, double discount, String id, String descItem, boolean isPercentage)
    {
        PreparedStatement ps = null;
        boolean result = true;
        int noAfterDecimal = 2;
        String formatDecimal = "%.2f";
        GestionAcces gestionAcces = getAcces();
        try
        {
            noAfterDecimal = gestionAcces.getNumDecimals();
            formatDecimal = "%."+noAfterDecimal+"f";
        }catch (Exception e)
        {
            noAfterDecimal = 2;
            formatDecimal = "%."+noAfterDecimal+"f";
        }
        try
        {
            ps = getConnectionObj().prepareStatement("UPDATE T_LIGNES_FACTURE SET TOTAL_HT = ?,VAL_TVA = ?,TOTAL_TTC = ?,REF_LIGNE = ?,DESCR_LIGNE = ?,PRIX_UNITAIRE = ?,QUANTITE = ?,VAL_TAXRATE = ?,DISCOUNT = ?,DESCRIPTION = ?,DISCOUNTPERCENT = ? WHERE ID_REMOTE = ?");

            ps.set(1, String.format(Locale.US,formatDecimal, total));
            ps.set(2, String.format(Locale.US,formatDecimal, tax));
            ps.set(3, String.format(Locale.US, formatDecimal, totalWithTax));
            ps.set(4, itemName);
            ps.set(5, description);
            ps.set(6, String.format(Locale.US, formatDecimal, unitPrice));
            // Quantity and tax rate are bound as raw doubles, not as rounded text like the money
            // columns.
            ps.set(7, qty);
            ps.set(8, taxRate);
            ps.set(9, String.format(Locale.US, formatDecimal, discount));
            ps.set(10, descItem);
            // This flag goes into DISCOUNTPERCENT, which tells whether the discount value is a
            // percentage.
            ps.set(11, isPercentage);
            ps.set(12, id);

            ps.execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = false;
        }
        finally
        {
            if(ps != null)
            {
                try
                {
                    ps.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            try
            {
                connDao.commit();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return result;
    }

    public synchronized void deleteInvoiceOrQuotationItem(String id)
    {
        // quotes in the id are doubled so it stays inside the SQL literal
        String safeId = id == null ? null : id.replace("'", "''");
        String query = "DELETE FROM T_LIGNES_FACTURE WHERE ID_REMOTE = '" + safeId + "'";
        // No statement is prepared here; the built string is run through executeDDL.
        executeDDL(query);
    }

    public synchronized void deleteInvoiceOrQuotation(String id)
    {
        // quotes in the id are doubled so it stays inside the SQL literal
        String safeId = id == null ? null : id.replace("'", "''");
        String query = "DELETE FROM T_FACTURES WHERE ID_REMOTE = '" + safeId + "'";
        executeDDL(query);
    }

    /**
     * Lists non-deleted, stock-tracked parts with their category name. If the query fails partway,
     * the rows read so far are still returned.
     */
    public synchronized ArrayList
        <InventoryItemBeans> getInventoryList()
    {
        ArrayList
                <InventoryItemBeans> subcategoryList = new ArrayList
                <InventoryItemBeans>();
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try
        {
            // The left outer join keeps parts that have no T_STOCK_PIECES row. The category join
            // is an inner match, so a part whose category row is missing is left out.
            String query = "SELECT TREF_PIECES.ID_PIECE, TREF_PIECES.NM_PIECE, TREF_PIECES.CD_PRODUIT, TREF_PIECES.PRIX_PIECE, TREF_PIECES.FL_SERIALIZABLE, TREF_CATEGORIE_PIECE.NM_CATEGORIE_PIECE, T_STOCK_PIECES.QUANTITY,TREF_PIECES.DESCRIPTION FROM TREF_PIECES,TREF_CATEGORIE_PIECE LEFT OUTER JOIN T_STOCK_PIECES ON TREF_PIECES.ID_PIECE = T_STOCK_PIECES.ID_PIECE WHERE TREF_PIECES.DT_SUPPR is NULL AND TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE=TREF_PIECES.ID_CATEGORIE_PIECE AND TREF_PIECES.FL_TRACK_STOCK=1";
            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            while (cursor.next())
            {
                InventoryItemBeans subCatBeans = new InventoryItemBeans();
                subCatBeans.setIdPiece(String
                        .valueOf(cursor.getInt(1)));
                subCatBeans.setPartsService(cursor
                        .getString(2));
                subCatBeans.setReference(cursor.getString(3));
                subCatBeans.setCostOfItem(cursor.getDouble(4));
                subCatBeans.setIsSerializable(cursor.getInt(5));
                subCatBeans.setCategory(cursor.getString(6));
                // Column 7 comes from the outer join and can be NULL for parts with no stock row.
                subCatBeans.setNoOfPieces(String.valueOf(cursor.getInt(7)));
                subCatBeans.setDescription(cursor.getString(8));

                subcategoryList.add(subCatBeans);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if (stmt != null)
            {
                try
                {
                    stmt.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            try
            {
                connDao.commit();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return subcategoryList;
    }

    /**
     * Same columns and mapping as getInventoryList, but only parts that have a stock row with a
     * quantity above zero.
     */
    public synchronized ArrayList
        <InventoryItemBeans> getStockInventoryList()
    {
        ArrayList
                <InventoryItemBeans> subcategoryList = new ArrayList
                <InventoryItemBeans>();
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try
        {
            // Here T_STOCK_PIECES is an inner join, so parts without stock rows are excluded,
            // unlike in getInventoryList.
            String query = "SELECT TREF_PIECES.ID_PIECE, TREF_PIECES.NM_PIECE, TREF_PIECES.CD_PRODUIT, TREF_PIECES.PRIX_PIECE, TREF_PIECES.FL_SERIALIZABLE, TREF_CATEGORIE_PIECE.NM_CATEGORIE_PIECE, T_STOCK_PIECES.QUANTITY,TREF_PIECES.DESCRIPTION FROM TREF_PIECES,TREF_CATEGORIE_PIECE,T_STOCK_PIECES WHERE TREF_PIECES.DT_SUPPR is NULL AND TREF_PIECES.ID_PIECE = T_STOCK_PIECES.ID_PIECE AND TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE=TREF_PIECES.ID_CATEGORIE_PIECE AND TREF_PIECES.FL_TRACK_STOCK=1 AND T_STOCK_PIECES.QUANTITY > 0";
            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            while (cursor.next())
            {
                InventoryItemBeans subCatBeans = new InventoryItemBeans();
                subCatBeans.setIdPiece(String
                        .valueOf(cursor.getInt(1)));
                subCatBeans.setPartsService(cursor
                        .getString(2));
                subCatBeans.setReference(cursor.getString(3));
                subCatBeans.setCostOfItem(cursor.getDouble(4));
                subCatBeans.setIsSerializable(cursor.getInt(5));
                subCatBeans.setCategory(cursor.getString(6));
                subCatBeans.setNoOfPieces(String.valueOf(cursor.getInt(7)));
                subCatBeans.setDescription(cursor.getString(8));

                subcategoryList.add(subCatBeans);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if (stmt != null)
            {
                try
                {
                    stmt.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            try
            {
                connDao.commit();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return subcategoryList;
    }

    /**
     * Lists tracked, non-deleted parts that have at least one pending request. A pending request
     * is one with FL_TRANSFER = 0 and no DT_COMPLETED.
     */
    public synchronized ArrayList
        <InventoryItemBeans> getRequestInventoryList()
    {
        ArrayList
                <InventoryItemBeans> subcategoryList = new ArrayList
                <InventoryItemBeans>();
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try
        {
            // The IN subquery returns each part at most once, however many pending requests it
            // has. The category name and quantity are not joined here; they are looked up for each
            // row.
            String query = "SELECT TREF_PIECES.ID_PIECE, TREF_PIECES.NM_PIECE, TREF_PIECES.CD_PRODUIT, TREF_PIECES.PRIX_PIECE, TREF_PIECES.FL_SERIALIZABLE, TREF_PIECES.ID_CATEGORIE_PIECE,TREF_PIECES.DESCRIPTION FROM TREF_PIECES WHERE TREF_PIECES.DT_SUPPR is NULL AND TREF_PIECES.ID_PIECE IN (SELECT T_PIECE_DEMANDE.ID_PIECE FROM T_PIECE_DEMANDE WHERE TREF_PIECES.ID_PIECE = T_PIECE_DEMANDE.ID_PIECE AND T_PIECE_DEMANDE.FL_TRANSFER = 0 AND T_PIECE_DEMANDE.DT_COMPLETED IS NULL) AND TREF_PIECES.FL_TRACK_STOCK=1 ";
            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            while (cursor.next())
            {
                InventoryItemBeans subCatBeans = new InventoryItemBeans();
                subCatBeans.setIdPiece(String
                        .valueOf(cursor.getInt(1)));
                subCatBeans.setPartsService(cursor
                        .getString(2));
                subCatBeans.setReference(cursor.getString(3));
                subCatBeans.setCostOfItem(cursor.getDouble(4));
                subCatBeans.setIsSerializable(cursor.getInt(5));
                // This lookup and getQtyOfPiece run while this cursor is still open. Each one
                // commits the connection before returning. The re-entrant monitor lets these
                // synchronized calls run on the same thread.
                String category = getInventoryCategory(cursor.getInt(6));
                subCatBeans.setCategory(category);
                // The quantity comes from getQtyOfPiece, so a part with no stock row shows 0.
                int qty = getQtyOfPiece(cursor.getInt(1));
                subCatBeans.setNoOfPieces(String.valueOf(qty));
                subCatBeans.setDescription(cursor.getString(7));

                subcategoryList.add(subCatBeans);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if (stmt != null)
            {
                try
                {
                    stmt.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            try
            {
                connDao.commit();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return subcategoryList;
    }


    /**
     * Like getRequestInventoryList, but also limited to parts whose stock quantity is above zero.
     */
    public synchronized ArrayList
        <InventoryItemBeans> getStockRequestInventoryList()
    {
        ArrayList
                <InventoryItemBeans> subcategoryList = new ArrayList
                <InventoryItemBeans>();
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try
        {
            // Both IN conditions must hold: the part has positive stock and it has a pending,
            // untransferred request.
            String query = "SELECT TREF_PIECES.ID_PIECE, TREF_PIECES.NM_PIECE, TREF_PIECES.CD_PRODUIT, TREF_PIECES.PRIX_PIECE, TREF_PIECES.FL_SERIALIZABLE, TREF_PIECES.ID_CATEGORIE_PIECE,TREF_PIECES.DESCRIPTION FROM TREF_PIECES WHERE TREF_PIECES.DT_SUPPR is NULL AND (TREF_PIECES.ID_PIECE IN (SELECT T_STOCK_PIECES.ID_PIECE FROM T_STOCK_PIECES WHERE T_STOCK_PIECES.QUANTITY > 0) AND TREF_PIECES.ID_PIECE IN (SELECT T_PIECE_DEMANDE.ID_PIECE FROM T_PIECE_DEMANDE WHERE TREF_PIECES.ID_PIECE = T_PIECE_DEMANDE.ID_PIECE AND T_PIECE_DEMANDE.FL_TRANSFER = 0 AND T_PIECE_DEMANDE.DT_COMPLETED IS NULL)) AND TREF_PIECES.FL_TRACK_STOCK=1 ";
            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            while (cursor.next())
            {
                InventoryItemBeans subCatBeans = new InventoryItemBeans();
                subCatBeans.setIdPiece(String
                        .valueOf(cursor.getInt(1)));
                subCatBeans.setPartsService(cursor
                        .getString(2));
                subCatBeans.setReference(cursor.getString(3));
                subCatBeans.setCostOfItem(cursor.getDouble(4));
                subCatBeans.setIsSerializable(cursor.getInt(5));
                String category = getInventoryCategory(cursor.getInt(6));
                subCatBeans.setCategory(category);
                int qty = getQtyOfPiece(cursor.getInt(1));
                subCatBeans.setNoOfPieces(String.valueOf(qty));
                subCatBeans.setDescription(cursor.getString(7));

                subcategoryList.add(subCatBeans);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if (stmt != null)
            {
                try
                {
                    stmt.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            try
            {
                connDao.commit();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return subcategoryList;
    }

    /**
     * Returns the QUANTITY of the first matching stock row. It returns 0 when there is no row or
     * the query fails, so callers cannot tell a missing part from zero stock.
     */
    public synchronized int getQtyOfPiece(int idPiece)
    {
        int qty = 0;
        // idPiece is an int, so plain concatenation yields a numeric literal and no quoting is
        // needed.
        String query = "SELECT QUANTITY FROM T_STOCK_PIECES WHERE ID_PIECE ="+idPiece;
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try
        {
            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            Logger.output("Dao","idPiece : "+idPiece);
            if (cursor.next())
            {
                qty = cursor.getInt(1);
                Logger.output("Dao", "qty : "+qty);
            }
        }catch (Exception e)
        {
            Logger.printException(e);
        }
        finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if (stmt != null)
            {
                try
                {
                    stmt.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            try
            {
                connDao.commit();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return qty;
    }

}
