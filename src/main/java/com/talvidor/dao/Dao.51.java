package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.GestionAcces;
import com.talvidor.beans.ReportsJobBean;
import com.talvidor.beans.UnavailabilityBeans;
import com.talvidor.utils.Logger;
import java.util.Locale;
import java.util.Vector;

/**
 * The annotation silences a lint check for the whole class and has no effect at runtime.
 */
@SuppressLint("SimpleDateFormat")
public class Dao{

	/**
	 * Every method below commits through this field in its finally block, whether or not its own
	 * statement succeeded.
	 */
	public Connection connDao;

	/**
	 * Each call creates a new row under a fresh ID_REMOTE, so calling it twice for the same rate
	 * gives two rows. DT_SUPPR is left NULL, which is how the readers below tell a live row from a
	 * deleted one. Returns false on any exception.
	 */
	public synchronized boolean addGlobalTaxInvoice(String idTaxRate,boolean isCompound,double taxRate,double taxValue,String invoiceId){

		String uniqueId = getUniqueId();
		PreparedStatement pStmt=null;

		boolean result = false;
		try{
			pStmt=getConnectionObj().prepareStatement("INSERT INTO T_FACTURE_TAX (ID_TAXRATE,FL_COMPOUND,VAL_TAXRATE,VAL_TVA,ID_REMOTE,ID_REMOTE_FACTURE,DT_SUPPR )VALUES(?,?,?,?,?,?,NULL)");
			pStmt.set(1, idTaxRate);
			pStmt.set(2,isCompound);
			pStmt.set(3, taxRate);
			pStmt.set(4, taxValue);
            pStmt.set(5, uniqueId);
            pStmt.set(6, invoiceId);
			pStmt.execute();
			Logger.log("Dao", "UNIQUE_ID VALUE ADDITEM====>"+uniqueId);
			result = true;
		}catch(Exception e){
			e.printStackTrace();
			result = false;
		}finally{
			if(pStmt != null){
				try{
					pStmt.close();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			try{
				connDao.commit();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Only the compound flag and VAL_TVA change. VAL_TAXRATE keeps the value it was inserted with.
	 */
	public synchronized boolean updateGlobalTaxInvoice(boolean isCompound,String id_remote,double taxRateValue){
		boolean result = false;
		PreparedStatement pStmt=null;
		try{

			pStmt=getConnectionObj().prepareStatement("UPDATE T_FACTURE_TAX SET FL_COMPOUND = ?,VAL_TVA = ? WHERE ID_REMOTE = ?");
			pStmt.set(1,isCompound);
			pStmt.set(2, taxRateValue);
			pStmt.set(3, id_remote);
			pStmt.execute();
			result = true;
		}catch(Exception e){
			Logger.printException(e);
			result = false;
		}finally{
			if(pStmt != null){
				try{
					pStmt.close();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			try{
				connDao.commit();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Removes the row for good rather than setting DT_SUPPR.
	 */
	public synchronized boolean deleteGlobalTaxInvoice(String id){

		boolean result = false;
		PreparedStatement pStmt=null;
		try{
			pStmt=getConnectionObj().prepareStatement("DELETE T_FACTURE_TAX WHERE ID_REMOTE = ?");
			pStmt.set(1,id);
			pStmt.execute();
			result = true;
		}catch(Exception e){
			Logger.printException(e);
			result = false;
		}finally{
			if(pStmt != null){
				try{
					pStmt.close();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			try{
				connDao.commit();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Sums VAL_TVA from the invoice lines (T_LIGNES_FACTURE), not from T_FACTURE_TAX, and leaves
	 * out lines whose DT_SUPPR is set. Returns 0 if the query fails.
	 */
	public synchronized double getTotalTaxInvoice(String id_remote) {
		double receivedAmount = 0;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		try {
			String query = "SELECT SUM(VAL_TVA) AS TOTAL FROM T_LIGNES_FACTURE WHERE ID_REMOTE_FACTURE = ? AND DT_SUPPR IS NULL";
			preparedStatement = getConnectionObj().prepareStatement(query);
			preparedStatement.set(1, id_remote);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {
				receivedAmount = resultSet.getDouble(1);
				Logger.log("Amt", " receivedAmount: " + receivedAmount);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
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
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return receivedAmount;
	}

	public synchronized double getSubTotalTaxInvoice(String id_remote) {
		double receivedAmount = 0;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		try {
			// ID_REMOTE picks out a single invoice, so the SUM here just reads that invoice's
			// TOTAL_HT.
			String query = "SELECT SUM(TOTAL_HT) AS TOTAL FROM T_FACTURES WHERE ID_REMOTE = ?";
			preparedStatement = getConnectionObj().prepareStatement(query);
			preparedStatement.set(1, id_remote);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {
				receivedAmount = resultSet.getDouble(1);
				Logger.log("Amt", " receivedAmount: " + receivedAmount);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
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
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return receivedAmount;
	}

	/**
	 * Overwrites TOTAL_TTC only. Discount and tax columns are left as they are.
	 */
	public synchronized boolean updateTotalOfTaxInvoice(double updatedTotal,String id){
		boolean result = false;
		PreparedStatement pStmt=null;
		try{

			pStmt=getConnectionObj().prepareStatement("UPDATE T_FACTURES SET TOTAL_TTC = ? WHERE ID_REMOTE = ?");
			pStmt.set(1, updatedTotal);
			pStmt.set(2, id);
			pStmt.execute();
			result = true;
		}catch(Exception e){
			Logger.printException(e);
			result = false;
		}finally{
			if(pStmt != null){
				try{
					pStmt.close();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			try{
				connDao.commit();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public synchronized void deleteGlobalTaxItem(String id){
		// quotes are doubled so the id stays inside the SQL string literal
		executeDDL("DELETE FROM T_LIGNES_FACTURE WHERE ID_REMOTE_FACTURE = "+"'"+String.valueOf(id).replace("'", "''")+"'");
	}

	/**
	 * Returns null if no intervention matches. If more than one row matched, the last row read
	 * would win.
	 */
	public synchronized String[] getInterventionTime(String idIntervention){
		String[] tabTime = null;

		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try{
			String query="SELECT DT_DEB_PREV,DT_FIN_PREV FROM T_INTERVENTIONS WHERE ID_INTERVENTION=?";
			preparedStatement = getConnectionObj().prepareStatement(query);
			preparedStatement.set(1, idIntervention);
			resultSet=preparedStatement.executeQuery();
			while (resultSet.next()){
				try {
					// A read error on one row is logged and the loop goes on, so tabTime may keep
					// an earlier value or stay null.
					tabTime=new String[]{resultSet.getString(1), resultSet.getString(2)};
				}
				catch (Exception ex){
					Logger.printException(ex);
				}

			}

		}catch(Exception ex){
			Logger.printException(ex);
		}finally {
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
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tabTime;
	}

	/**
	 * This only logs column 5 of each tag row and returns nothing.
	 */
	public synchronized void getTagsTest(){
			UnavailabilityBeans forceTag = null;
			try{
				String getAllUnavailabilityTypes="SELECT * FROM TREF_TAGS ";
				PreparedStatement preStmt = getConnectionObj().prepareStatement(getAllUnavailabilityTypes);
				ResultSet rs = preStmt.executeQuery();
				while(rs.next()){
					Logger.log("Dao", "TREF TAGS LIST_TAGS ====>"+rs.getString(5));
				}
				rs.close();
				preStmt.close();
				connDao.commit();
			}
			catch(Exception e){
				Logger.printException(e);
				e.printStackTrace();
			}
	}

	/**
	 * The returned vector is never filled here. Rows are only logged.
	 */
	public synchronized Vector<ReportsJobBean> checkTestQuery(String currentDate,String lastDate){
		Vector<ReportsJobBean> reportsDetailVector = new Vector<ReportsJobBean>();
		PreparedStatement preStmt = null;
		ResultSet rs = null;
		try{
			// Both sides are formatted as yyyy-mm-dd strings, so the date parameters must use the
			// same pattern for the comparison to hold. Both bounds are inclusive.
			String sql = "SELECT * FROM T_INTERVENTIONS WHERE (CD_STATUT_INTERV ='5' OR CD_STATUT_INTERV ='6')" +
					" AND (dateformat(DT_FIN_REAL,'yyyy-mm-dd') >=?)" +
					" AND (dateformat(DT_FIN_REAL,'yyyy-mm-dd') <=?)";
				Logger.log("Dao","REPORT DETAIL RESULT QUERY===>"+ sql);
				preStmt = getConnectionObj().prepareStatement(sql);
				// lastDate is the lower bound and currentDate the upper, the reverse of the
				// parameter order.
				preStmt.set(1, lastDate);
				preStmt.set(2, currentDate);
				rs = preStmt.executeQuery();
				while(rs.next()){
					Logger.log("Dao","REPORT DETAIL RESULT QUERY===>"+ encodeString(rs.getBytes(1)));
				}
			}
		catch (Exception e) {
			Logger.printException(e);

		}finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (preStmt != null) {
				try {
					preStmt.close();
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
		return reportsDetailVector;
	}

	/**
	 * Reads the invoice's stored TOTAL_TTC, which the update methods in this class write. Returns
	 * 0 on failure.
	 */
	public synchronized double getTotalTaxValueInvoice(String id_remote) {
		double receivedAmount = 0;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		try {
			String query = "SELECT SUM(TOTAL_TTC) AS TOTAL FROM T_FACTURES WHERE ID_REMOTE = ?";
			preparedStatement = getConnectionObj().prepareStatement(query);
			preparedStatement.set(1, id_remote);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {
				receivedAmount = resultSet.getDouble(1);
				Logger.log("TOTAL SUM", " TOTAL INVOICE AMT IS====>: " + receivedAmount);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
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
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return receivedAmount;
	}

	/**
	 * DISCOUNT and TOTAL_TTC are written as text rounded to the account's decimal count.
	 * discountOption goes into DISCOUNTPERCENT.
	 */
	public synchronized boolean updateInvoiceOrQuotationGlobalDisc(String id,double discountValue,double total,boolean discountOption){
		boolean result = false;
		PreparedStatement pStmt=null;
		// Two decimals is the default when the access settings cannot be read.
		int noAfterDecimal=2;
		String formatDecimal="%.2f";
		GestionAcces gestAcces = getAcces();
		try {
			// For example, with 3 decimals the pattern becomes "%.3f", and 12.3456 is stored as
			// "12.346".
			noAfterDecimal = gestAcces.getNumDecimals();
			formatDecimal = "%." + noAfterDecimal + "f";
		}catch(Exception e1){
			noAfterDecimal=2;
			formatDecimal = "%." + noAfterDecimal + "f";
		}

		try{
			pStmt=getConnectionObj().prepareStatement("UPDATE T_FACTURES SET DISCOUNT = ?,DISCOUNTPERCENT = ?,TOTAL_TTC = ? WHERE ID_REMOTE = ?");
			// Locale.US keeps the decimal point as '.', so a device set to a comma-decimal locale
			// still writes "12.35" rather than "12,35".
			pStmt.set(1, String.format(Locale.US, formatDecimal, discountValue));
			pStmt.set(2, discountOption);
			pStmt.set(3,String.format(Locale.US, formatDecimal,total));
			pStmt.set(4, id);
			pStmt.execute();
			result = true;
		}catch(Exception e){
			Logger.printException(e);
			result = false;
		}finally{
			if(pStmt != null){
				try{
					pStmt.close();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			try{
				connDao.commit();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Returns the discount as stored, which may be an amount or a percentage depending on
	 * DISCOUNTPERCENT. Gives 0 if there is no such invoice or the read fails.
	 */
	public synchronized double getGlobalDiscountValueInvoice(String id_remote) {
		double receivedAmount = 0;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		try {
			String query = "SELECT DISCOUNT FROM T_FACTURES WHERE ID_REMOTE = ?";
			preparedStatement = getConnectionObj().prepareStatement(query);
			preparedStatement.set(1, id_remote);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {
				receivedAmount = resultSet.getDouble(1);
				Logger.log("TOTAL SUM", " TOTAL INVOICE AMT IS====>: " + receivedAmount);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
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
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return receivedAmount;
	}
}
