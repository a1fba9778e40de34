package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.AuthExpiryModel;
import com.talvidor.utils.DateFormatUtils;
import com.talvidor.utils.Logger;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class Dao {

	PreparedStatement ps;

	public Connection connDao;

	/**
	 * If the lookup finds no unscheduled row or fails, id_TEMPS_INTERV stays null and the UPDATE
	 * still runs with a null key, so it matches no row, yet the method returns true. A true result
	 * means only that no exception was thrown, not that a row changed.
	 */
	public synchronized boolean updateDtFinPrev(String dateFinishPrev, String idIntervention) {
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		String id_TEMPS_INTERV =null;

		
		try {
			// TOP 1 with ORDER BY DT_DEBUT DESC picks the most recent unscheduled time entry
			// (FL_SCHEDULED=0) for the job; only that entry's planned end is rewritten.
			String query = "SELECT TOP 1 ID_TEMPS_INTERV,DT_FIN_PREV FROM T_TEMPS_INTERV WHERE ID_INTERVENTION = ? AND FL_SCHEDULED=0 ORDER BY DT_DEBUT DESC";
			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, idIntervention);
			cursor = stmt.executeQuery();
			while(cursor.next())
			{
				id_TEMPS_INTERV =cursor.getString(1);
				Logger.log("Dao","CHECK JOB START STOP id_TEMPS_INTERV "+id_TEMPS_INTERV+"dt_fin_prev "+dateFinishPrev);
			}
		}
		catch(Exception e)
		{
			Logger.printException(e);
		}
		finally
		{
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Every method here commits in its finally block, even after a read-only query or
				// a failure, so the connection never keeps an open transaction between calls.
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		
		boolean result = false;

		PreparedStatement ps = null;
		PreparedStatement ps1 = null;
		ResultSet curs = null;
		try {
			// ID_INTERVENTION is written back with the same value used in the lookup, so it leaves
			// the row's link to the job unchanged.
			ps = getConnectionObj().prepareStatement("UPDATE T_TEMPS_INTERV SET DT_FIN_PREV = ?, ID_INTERVENTION = ? WHERE ID_TEMPS_INTERV = ?");
			ps.set(1,dateFinishPrev);
			ps.set(2,idIntervention);
			ps.set(3,id_TEMPS_INTERV);
			ps.execute();

			// This read-back of DT_FIN_PREV only feeds the log; the return value does not depend
			// on it.
			ps1 = getConnectionObj().prepareStatement("SELECT DT_FIN_PREV FROM T_TEMPS_INTERV WHERE ID_TEMPS_INTERV = ?");
			ps1.set(1,id_TEMPS_INTERV);
			curs =ps1.executeQuery();
			if(curs.next()){
				Logger.log("Dao","CHECK JOB START STOP table dt_fin_prev : "+curs.getString(1));
			}
			result = true;

		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		finally {
			try {
				if (curs != null) {
					curs.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


			try {
				if (ps1 != null) {
					ps1.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return result;
	}
	
	/**
	 * Diagnostic only: it logs the user id of every time entry of the job and changes nothing.
	 */
	public synchronized void testDtFinPrev(String idIntervention)
	{
		
		try			
		{
			
			
			PreparedStatement ps = getConnectionObj().prepareStatement("SELECT ID_USER FROM T_TEMPS_INTERV WHERE ID_INTERVENTION = ?");
			ps.set(1,idIntervention);			
			ResultSet curs =ps.executeQuery();
			while(curs.next()){
				Logger.log("Dao","TECHNECIAN ID NAME AFTER JOB START : "+curs.getInt(1));

			}
			ps.close();
			connDao.commit();
		}
		catch (Exception e) {
			e.printStackTrace();

		}
		
	}

	/**
	 * The login is bound as a parameter, but the user id from getUserID() is concatenated into the
	 * SQL text; as an int it can only add digits. With no matching row the returned model keeps
	 * its default fields.
	 */
	public synchronized AuthExpiryModel getAuth(String login) {
		int idUser = getUserID();
		PreparedStatement ps;
		AuthExpiryModel authModel = new AuthExpiryModel();
		try {
			String query = "SELECT  LOGIN_USER, NOM_USER FROM T_USERS WHERE LOGIN_USER = ? AND ID_USER = " + idUser;
			ps = getConnectionObj().prepareStatement(query);
			ps.set(1, login);

			ResultSet curs =ps.executeQuery();
			while(curs.next()){
				// The column order maps LOGIN_USER to the auth field and NOM_USER to the expiry
				// field; the log labels do not describe these values.
				authModel.setAuth(curs.getString(1));
				authModel.setExpiry(curs.getString(2));
				Logger.log("Dao","dtFin : "+curs.getString(1));
				Logger.log("Dao","dtFinPrev : "+curs.getString(2));
			}

			ps.close();
			connDao.commit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return authModel;
	}

	/**
	 * Shifts the planned window to the real start while keeping its length. With a planned start
	 * of 08:00, a planned end of 10:00 and a real start of 09:30, the result is 11:30. With no row
	 * all three dates stay null, and the result depends on how DateFormatUtils handles nulls; any
	 * exception is logged and null is returned.
	 */
	public synchronized String getTempDtFinPrevForJob(String idIntervention) {
		String DT_FIN_PREV = null;
		String DT_DEB_PREV = null;
		String DT_DEB_REAL = null;
		String UpdatedDT_FIN_PREV= null;
		PreparedStatement stmt = null;
		ResultSet cursor = null;

		try
		{

			String query = "SELECT DT_DEB_PREV, DT_FIN_PREV, DT_DEB_REAL FROM T_INTERVENTIONS WHERE ID_INTERVENTION = ?";
			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, idIntervention);

			cursor = stmt.executeQuery();

			// ID_INTERVENTION should match one row. If it matched several, the last row read would
			// win.
			while(cursor.next())
			{
				DT_FIN_PREV = cursor.getString(2);
				DT_DEB_PREV = cursor.getString(1);
				DT_DEB_REAL = cursor.getString(3);
			}

			String temp = DateFormatUtils.subtractTwoDateTimeStamps(DT_FIN_PREV, DT_DEB_PREV);
			UpdatedDT_FIN_PREV = DateFormatUtils.addTwoDateTimeStamps(DT_DEB_REAL, temp);
		}
		catch(Exception e)
		{
			Logger.printException(e);
		}
		finally
		{
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return UpdatedDT_FIN_PREV;
	}
	
	
	/**
	 * Gives the same result as getTempDtFinPrevForJob, selecting the columns in a different order.
	 * It is kept as a separate method.
	 */
	public synchronized String getUpdatedDtFinPrevForStartJobResumeJob(String idIntervention) {
		String DT_FIN_PREV = null;
		String DT_DEB_PREV = null;
		String DT_DEB_REAL = null;
		String UpdatedDT_FIN_PREV= null;
		
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		

		try
		{

			String query = "SELECT DT_DEB_REAL, DT_FIN_PREV, DT_DEB_PREV FROM T_INTERVENTIONS WHERE ID_INTERVENTION = ?";
			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, idIntervention);

			cursor = stmt.executeQuery();

			while(cursor.next())
			{
				DT_DEB_REAL = cursor.getString(1);
				DT_FIN_PREV = cursor.getString(2);
				DT_DEB_PREV = cursor.getString(3);
			}

			
			String temp = DateFormatUtils.subtractTwoDateTimeStamps(DT_FIN_PREV, DT_DEB_PREV);
			UpdatedDT_FIN_PREV = DateFormatUtils.addTwoDateTimeStamps(DT_DEB_REAL, temp);
		}
		catch(Exception e)
		{
			Logger.printException(e);
		}
		finally
		{
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return UpdatedDT_FIN_PREV;
	}
	
	
	public synchronized String getDtFinForRestartJobAndStopJob(String idIntervention) {
		String Dt_Fin = null;
		
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		
		try
		{

			// With several time entries and no ORDER BY, the value kept is whichever row the
			// database returns last, so it is not necessarily the latest DT_FIN.
			String query = "SELECT DT_FIN FROM T_TEMPS_INTERV WHERE ID_INTERVENTION = ?";
			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, idIntervention);

			cursor = stmt.executeQuery();

			while(cursor.next())
			{
				Dt_Fin = cursor.getString(1);
				Logger.log("  PAU_STOP","CHECK JOB START STOP Dt_Fin "+Dt_Fin);

			}			
		}
		catch(Exception e)
		{
			Logger.printException(e);
		}
		finally
		{
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return Dt_Fin;
	}
	
	/**
	 * Returns whether the job's planned end comes before the start of a time entry. If either
	 * query fails, its date stays null and is still passed to the comparison.
	 */
	public synchronized Boolean checkConditionsForRestartJob(String idIntervention) {
		String dt_Fin_Prev = null;
		String dt_Debut = null;
		
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		
		Boolean isFirstDateBeforeSecondDate;
		
		try
		{

			String query = "SELECT DT_FIN_PREV FROM T_INTERVENTIONS WHERE ID_INTERVENTION = ?";
			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, idIntervention);
			cursor = stmt.executeQuery();
			
			while(cursor.next())
			{
				dt_Fin_Prev = cursor.getString(1);
			}
			
			// These closes sit inside the try, so an exception after the statement is prepared
			// skips them and leaves the statement and cursor open. The second block then reassigns
			// both variables.
			cursor.close();
			stmt.close();
			connDao.commit();		
		}
		catch(Exception e)
		{
			Logger.printException(e);
		}
		
		

		try			
		{
				

			String query = "SELECT DT_DEBUT FROM T_TEMPS_INTERV WHERE ID_INTERVENTION = ?";
			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, idIntervention);
			cursor = stmt.executeQuery();
			while(cursor.next()){
				dt_Debut = cursor.getString(1);

			}				
			cursor.close();
			stmt.close();
			connDao.commit();				
		}
		catch(Exception e)
		{
			Logger.printException(e);
		}
		

		isFirstDateBeforeSecondDate = DateFormatUtils.isFirstDateBeforeSecondDate(dt_Fin_Prev, dt_Debut);

		return isFirstDateBeforeSecondDate;
	}

	/**
	 * Compares the shifted planned end from getTempDtFinPrevForJob with the current device time.
	 * Both values must use the yyyy-MM-dd HH:mm:ss layout for the comparison to be valid;
	 * Locale.US keeps the digits ASCII.
	 */
	public synchronized Boolean checkConditionForRestartJobUpdated(String idIntervention)
	{		
		String dt_Fin_Prev_temp = null;
		String dt_Debut_temp = null;
		Boolean isFirstDateBeforeSecondDate;
		String pattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
		
		long timeInMillSec = System.currentTimeMillis();
		
		dt_Debut_temp = sdf.format(timeInMillSec);
	
		dt_Fin_Prev_temp = getTempDtFinPrevForJob(idIntervention);
			
		Logger.log("STR_RESTRT","TEMP CONDITION CHECK DT_DEBUT "+dt_Debut_temp);		
		Logger.log("STR_RESTRT","TEMP CONDITION CHECK tempDtFinPrev "+dt_Fin_Prev_temp);		
		
		isFirstDateBeforeSecondDate = DateFormatUtils.isFirstDateBeforeSecondDate(dt_Fin_Prev_temp, dt_Debut_temp);
		
		return isFirstDateBeforeSecondDate;
	}
	
	/**
	 * Returns the DT_DEBUT of the last row read, plus one hour. If no row exists, null is passed
	 * to addHourToDateTime.
	 */
	public synchronized String getDtDebutAddWithOneHourForRestartJob(String idIntervention)
	{		
		String Dt_Debut = null;
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		
		try 
		{
			String query = "SELECT DT_DEBUT FROM T_TEMPS_INTERV WHERE ID_INTERVENTION = ?";
			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, idIntervention);
			cursor = stmt.executeQuery();
			while (cursor.next()) 
			{
				Dt_Debut = cursor.getString(1);
				
			}
			Logger.log("RESTART", "Dt_Debut " + Dt_Debut);
			Dt_Debut = DateFormatUtils.addHourToDateTime(Dt_Debut, 1);

			Logger.log("RESTART", "Dt_Debut_1hr " + Dt_Debut);

		} 
		catch (Exception e) 
		{
			Logger.printException(e);
		}
		finally
		{
			try 
			{
				if (cursor != null) 
				{
					cursor.close();
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}

			try 
			{
				if (stmt != null)
				{
					stmt.close();
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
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

		return Dt_Debut;	
	}

	// fetching NBR of NOTIF Message

	public synchronized int getNbreNL() {
		
		// If the query fails or the cursor is empty, the exception is logged and 0 is returned, so
		// callers cannot tell an error from no unread messages. On that path the statement is not
		// closed and no commit is made.
		try {
		PreparedStatement stmt;
		String sql = "SELECT COUNT(*) FROM T_ATTRIB_MESSAGES_OPER "
				+ "WHERE FL_LU=0 AND DT_SUPPR is NULL";
		stmt = getConnectionObj().prepareStatement(sql);
		ResultSet cursor = stmt.executeQuery();
		cursor.next();
		 int res = cursor.getInt(1);
		cursor.close();
		stmt.close();
		connDao.commit();
		 return res;
		}
		catch(Exception e) {
			Logger.printException(e);
		}
		return 0;
	}

	/**
	 * Returns "" if UTF-8 is unsupported, which the Java platform always supports. A null array is
	 * not caught here.
	 */
	public String encodeString(byte[] bytes) {
		try {
			return new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.printException(e);
		}
		return "";
	}

	/**
	 * A null text throws a NullPointerException; null is returned only when the encoding is
	 * unsupported.
	 */
	public byte[] toBinary(String text) {
		try {
			return text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.printException(e);
		}
		return null;
	}

	public synchronized void deleteItem(int idItem, String idInterv) {

		// idItem is concatenated into the SQL as an int. The job id is bound as a parameter.
		String query1 = "DELETE FROM T_SAISIE_RAPPORT WHERE " + "ID_MODELE_ITEM=" + idItem + " AND ID_INTERVENTION=?";
		executeDelete(query1, idInterv);

	}

	public synchronized void deleteSaisiePiece(String idPiece, String idInterv) {

		String query1 = "DELETE FROM T_SORTIE_PIECE WHERE " + "ID_PIECE=? AND ID_INTERVENTION=?";
		executeDelete(query1, idPiece, idInterv);

	}

	/**
	 * params are bound in order to placeholders 1..n, so the count and order must match the '?'
	 * marks in the query. Failures are logged, not thrown.
	 */
	private void executeDelete(String query, String... params) {
		PreparedStatement stmt = null;
		try {
			stmt = getConnectionObj().prepareStatement(query);
			for (int i = 0; i < params.length; i++) {
				stmt.set(i + 1, params[i]);
			}
			stmt.execute();
		} catch (Exception e) {
			Logger.printException(e);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reports which signatures exist among the job's photo comments. SIGN means neither exists,
	 * SIGN_USER or SIGN_CLIENT means only that one, and SIGN_DONE means both. Duplicate comments
	 * count once. If the query fails, the flags stay 0 and SIGN is returned.
	 */
	public synchronized String checkSignature(String idInterv) {
		String sign = "";
		String com1 = "";
		int drp1 = 0;
		int drp2 = 0;
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			String query2 = "SELECT COMMENTAIRE_PHOTO_PDA FROM T_PHOTOS_PDA WHERE ID_INTERVENTION=?";
			stmt = getConnectionObj().prepareStatement(query2);
			stmt.set(1, idInterv);
			cursor = stmt.executeQuery();
			while (cursor.next()) {
				com1 = encodeString(cursor.getBytes(1));
				if(com1.equals("SIGN_USER"))
				{
					drp1 = 1;
				}
				if(com1.equals("SIGN_CLIENT"))
				{
					drp2 = 1;
				}
			}
		} catch (Exception e) {
			Logger.printException(e);
		} 
		finally
		{
			try 
			{
				if (cursor != null) 
				{
					cursor.close();
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}

			try 
			{
				if (stmt != null)
				{
					stmt.close();
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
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
		if (drp1 == 0 && drp2 == 0) {
			sign = "SIGN";
		} else if (drp1 == 1 && drp2 == 0) {
			sign = "SIGN_USER";
		} else if (drp1 == 0 && drp2 == 1) {
			sign = "SIGN_CLIENT";
		} else if (drp1 == 1 && drp2 == 1) {
			sign = "SIGN_DONE";
		}
		return sign;
	}

}
