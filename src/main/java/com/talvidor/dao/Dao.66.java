package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.Invoice_Quotation_Items_Beans;
import com.talvidor.utils.Logger;
import java.util.ArrayList;

/*
 * This file is an excerpt of the Dao class. It holds the last group of its
 * database lookups: client name retrieval, searching preset invoice items,
 * and counting intervention jobs in the pool.
 *
 * Members used here but declared elsewhere in the class:
 *   private synchronized Connection getConnectionObj()
 *   public synchronized String getTaxNameById(int idTax)
 */
@SuppressLint("SimpleDateFormat")
public class Dao {

	public Connection connDao = null;

	/**
	 * Get clients last Name with Id
	 */

	public synchronized String getClientLastName(int clientId) {
		String clientFirstName = null;
		// Only the contact last name column is read; the client id is concatenated into the SQL,
		// which is fine only because it is an int.
		String query = "SELECT NOM_CONTACT_CLIENT FROM T_CLIENTS " + " WHERE ID_CLIENT =" + (clientId) + "";
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			stmt = getConnectionObj().prepareStatement(query);
			cursor = stmt.executeQuery();

			// If several rows match, the last one wins; with no match the result stays null.
			while (cursor.next()) {
				clientFirstName = cursor.getString(1);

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
			if (stmt != null)
				try {
					stmt.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			// Commit runs even after a plain read so the shared connection ends its transaction; a
			// commit failure is only printed.
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return clientFirstName;
	}
	
	// Lines of the given invoice that match the tax rate, total, reference and description
	public synchronized  ArrayList<Invoice_Quotation_Items_Beans> 
	isItemPreset(String idRemortFacture, int idTaxRate, double total, String itemName, String description) {
		ArrayList<Invoice_Quotation_Items_Beans> invoiceQuotationList = new ArrayList<Invoice_Quotation_Items_Beans>();
		PreparedStatement stmt=null ;
		ResultSet	cursor = null;
		try {
			// Tax rate and total are inlined as quoted text, so the match depends on how the
			// database compares that text with the stored values; a total of 12.5 is written as
			// '12.5'.
			String sql = "SELECT * FROM T_LIGNES_FACTURE WHERE ID_REMOTE_FACTURE = ?"+ " AND ID_TAXRATE = '"
					+idTaxRate+"'"+"AND TOTAL_HT = '"+ total +"'"+" AND REF_LIGNE LIKE ?"+" AND DESCR_LIGNE LIKE ?";
			stmt = getConnectionObj().prepareStatement(sql);
			stmt.set(1, String.valueOf(idRemortFacture));
			// The name and description are bound without added wildcards, so LIKE matches exactly
			// unless the caller passes % or _.
			stmt.set(2, String.valueOf(itemName));
			stmt.set(3, String.valueOf(description));

			cursor = stmt.executeQuery();

			Invoice_Quotation_Items_Beans invoiceQuotationBeans = null;
			while (cursor.next()) {
				invoiceQuotationBeans = new Invoice_Quotation_Items_Beans();
				invoiceQuotationBeans.setItem(cursor.getString(1));
				invoiceQuotationBeans.setDescription(cursor.getString(2));
				invoiceQuotationBeans.setUnitPrice(cursor.getDouble(3));
				invoiceQuotationBeans.setQuantity(cursor.getDouble(4));
				invoiceQuotationBeans.setTax(cursor.getDouble(5));
				invoiceQuotationBeans.setOrder(cursor.getInt(6));
				// Column 7 is skipped and column 14 feeds both the tax name and the tax rate id,
				// so these indexes follow the table's column order and break if it changes.
				invoiceQuotationBeans.setDiscount(cursor.getDouble(8));
				invoiceQuotationBeans.setTotal(cursor.getDouble(9));
				invoiceQuotationBeans.setTaxValue(cursor.getDouble(10));
				invoiceQuotationBeans.setTotalWIthTax(cursor.getDouble(11));
				invoiceQuotationBeans.setId(cursor.getString(12));
				invoiceQuotationBeans.setDescriptionItem(cursor.getString(16));
				// This calls another synchronized method on the same object while the cursor is
				// open; the lock is reentrant.
				invoiceQuotationBeans.setTaxName(getTaxNameById(cursor.getInt(14)));
				invoiceQuotationBeans.setPercent(cursor.getBoolean(18));
				invoiceQuotationBeans.setIdTaxRate(""+cursor.getInt(14));
				invoiceQuotationList.add(invoiceQuotationBeans);

			}
		} catch (Exception exc) {
			Logger.printException(exc);
			exc.printStackTrace();
		}
		
		finally {
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			if (stmt != null)
				try {
					stmt.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// On any failure the list holds the rows read so far and may be empty, never null.
		return invoiceQuotationList;
	}
	
	/**
	 * Get Number of job with filter in tab peindpool search
	 */
	public synchronized int getJobPoolSearchWithCount(String value) {
		int numberOfJob = 0;
		String query = null;
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			query = "SELECT COUNT(ID_INTERVENTION) FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION "
					+ "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION " 
						+ "AND CD_STATUT_INTERV = 0 " 
						+"AND T_INTERVENTIONS.FL_POOL=1"
						+ "AND (TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION LIKE ?"
						+ " OR NOM_CLIENT_INTERV LIKE ?"
						+ " OR REF_CUSTOMER LIKE ?"
						+ " OR NO_INT_CUST LIKE ?"
						+ " OR NOM_SITE_INTERV LIKE ?"
						+ " OR NOM_EQUIPEMENT_INTERV LIKE ?"
						+ ") ORDER BY NOM_CLIENT_INTERV";

			stmt = getConnectionObj().prepareStatement(query);
			// Same search pattern for each of the six filtered columns
			String pattern = "%" + value + "%";
			for (int i = 1; i <= 6; i++) {
				stmt.set(i, pattern);
			}
			cursor = stmt.executeQuery();

			// COUNT always returns one row, so the first row holds the total; on any error 0 is
			// returned.
			cursor.first();
			numberOfJob = cursor.getInt(1);

			// These closes are skipped if an exception is thrown earlier, and no commit follows
			// here.
			cursor.close();
			stmt.close();


		} catch (Exception exc) {
			Logger.printException(exc);
		}
		return numberOfJob;
	}
	
}
