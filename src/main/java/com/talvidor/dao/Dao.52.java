package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.GestionAcces;
import com.talvidor.beans.JobIncidentLogModel;
import com.talvidor.beans.JobIncidentModel;
import com.talvidor.utils.Logger;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class Dao
{
	public Connection connDao;

	/**
	 * Reads DISCOUNTPERCENT from T_FACTURES as a boolean flag for the invoice. Returns false when
	 * no row matches and also when the query fails, so a caller cannot tell a missing invoice from
	 * a disabled option.
	 */
	public synchronized boolean getGlobalDiscountOptionInvoice(String id_remote)
	{
		boolean totalAmount = false;
		 ResultSet cursor = null;
		 PreparedStatement stmt = null;
		String query = "";
		try
		{
			query = "SELECT DISCOUNTPERCENT FROM T_FACTURES WHERE ID_REMOTE = ?";
			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, id_remote);
			cursor = stmt.executeQuery();
			if (cursor.next())
			{
				totalAmount = cursor.getBoolean(1);
				Logger.log("TOTAL SUM", " TOTAL INVOICE AMT IS====>: " + totalAmount);
			}
		}
		catch (Exception e)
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
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
			// The commit runs in finally on every path, including after a failed query. This ends
			// the connection's current transaction whether or not this read succeeded.
			try
			{
				connDao.commit();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}


		}
		return totalAmount;
	}

	
	/**
	 * Sums VAL_TVA across every T_FACTURE row for the given ID_REMOTE. With no matching rows, SUM
	 * yields SQL NULL, and getDouble then gives 0; the same 0 is returned after any failure.
	 */
	public synchronized double getTotalTaxInvoiceNew(String id_remote)
	{
		double totalAmount =0;
		 ResultSet cursor = null;
		 PreparedStatement stmt = null;
		String query = "";
		try
		{


			query = "SELECT SUM(VAL_TVA) AS TOTAL FROM T_FACTURE WHERE ID_REMOTE = ?";
			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, id_remote);
			cursor = stmt.executeQuery();
			if (cursor.next())
			{
				totalAmount = cursor.getDouble(1);
				Logger.log("Amt", " receivedAmount: " + totalAmount);

			}
		}
		catch (Exception e)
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
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (Exception e)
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
		return totalAmount;
	}
	
	public synchronized JobIncidentModel getJobIncident(String idIntervention)
	{
		Logger.log("Dao", "intervention : " + idIntervention);

		JobIncidentModel incidentModel = null;
		String sql_string = "SELECT * FROM T_INCIDENTS WHERE ID_INTERVENTION=?";
		PreparedStatement stmt = null;
		ResultSet cursor = null;

		try
		{
			stmt = getConnectionObj().prepareStatement(sql_string);
			stmt.set(1, idIntervention);
			cursor = stmt.executeQuery();
			// Each matching row overwrites the previous one, so with several incidents for one
			// intervention only the last row read is returned. Returns null when nothing matches
			// or on failure.
			while (cursor.next())
			{
				// The arguments are taken by column position from SELECT *. Reordering or adding
				// columns in T_INCIDENTS shifts every one of these values.
				incidentModel = new JobIncidentModel(cursor.getString(1),
						cursor.getInt(2),
						encodeString(cursor.getBytes(3)),
						cursor.getString(4), cursor.getString(5),
						cursor.getString(6), cursor.getInt(7),
						cursor.getInt(8), cursor.getInt(9),
						cursor.getInt(10), cursor.getInt(11),
						cursor.getString(12), cursor.getBoolean(13),
						cursor.getString(14), cursor.getString(15),
						cursor.getString(16), cursor.getString(17),
						cursor.getString(18), cursor.getString(19),cursor.getInt(20),
						cursor.getInt(21), cursor.getInt(22),
						cursor.getInt(23));
			}
		}
		catch (Exception e)
		{
			Logger.log("Dao", "excep  " + e);
            Logger.printException(e);
			incidentModel = null;
		}
		finally
		{
			if (cursor != null)
			{
				try
				{
					cursor.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (Exception e)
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
		return incidentModel;
	}
	
	public synchronized JobIncidentLogModel getJobIncidentLog(String idIntervention,
			String idIncident, String action)
	{
		Logger.log("Dao", "intervention : " + idIntervention);
		Logger.log("Dao", "idIncident : "+idIncident);
		 Logger.log("Dao", "action : "+action);
		JobIncidentLogModel incidentLogModel = null;

		PreparedStatement stmt = null;
		ResultSet cursor = null;

		try
		{
			// Rows come back ordered by DT_CREATE ascending and each overwrites the last. The
			// result is therefore the most recently created matching log entry, or null if none
			// match.
			stmt = getConnectionObj().prepareStatement(
					"SELECT DISTINCT ID_INCIDENT_LOG,ID_INCIDENT,ID_CUSTOMER,ID_INTERVENTION,"
							+ "ID_USER,ACTION,ACTION_DATE,ACTION_COMMENT,ACTION_DURATION "
							+ "FROM T_INCIDENTS_LOG WHERE ID_INTERVENTION = ? AND ID_INCIDENT = ? AND ACTION = ? ORDER BY DT_CREATE ASC");
			stmt.set(1, idIntervention);
			stmt.set(2, idIncident);
			stmt.set(3, action);
			cursor = stmt.executeQuery();
			while (cursor.next())
			{

				incidentLogModel = new JobIncidentLogModel(cursor.getString(1),
						cursor.getString(2), cursor.getInt(3),
						cursor.getString(4), cursor.getInt(5),
						cursor.getString(6), cursor.getString(7),
						cursor.getString(8), cursor.getInt(9));

				Logger.log("Dao", "action date check====>  " +cursor.getString(7));
			}

		}
		catch (Exception e)
		{
			
			Logger.log("Dao", "excep  " + e);
			
			incidentLogModel = null;
		}
		finally
		{
			if (cursor != null)
			{
				try
				{
					cursor.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (Exception e)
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
		return incidentLogModel;
	}


	/**
	 * The log row's key comes from getUniqueId(), and ACTION_DATE is set by the database in UTC
	 * rather than from the device clock. Returns true only if the insert ran without an exception.
	 */
	public synchronized boolean insertTIncidentLogValues(String idIncident, int idCustomer, int idUser, String idIntervention,String action, String actionComment, int actionDuration)
	{
		String uniqueId = getUniqueId();
		boolean result = false;
		PreparedStatement ps = null;
		try
		{
			ps = getConnectionObj()
					.prepareStatement("INSERT INTO T_INCIDENTS_LOG (ID_INCIDENT_LOG,ID_INCIDENT,"
							+ "ID_CUSTOMER,ID_INTERVENTION,ID_USER,ACTION,ACTION_DATE,ACTION_COMMENT,ACTION_DURATION) "
							+ "VALUES (?,?,?,?,?,?,CURRENT UTC TIMESTAMP,?,?)");
			// Parameter positions follow the column list, not the method signature. ACTION_DATE
			// has no placeholder, so ACTION_COMMENT is parameter 7 and ACTION_DURATION is
			// parameter 8.
			ps.set(1, uniqueId);
			ps.set(2, idIncident);
			ps.set(3, idCustomer);
			ps.set(4, idIntervention);
			ps.set(5, idUser);
			ps.set(6, action);
			ps.set(7, actionComment);
			ps.set(8, actionDuration);
			ps.execute();
			
			Logger.log("Dao", "UNIQUE_ID VALUE T_INCIDENTS_LOG====>" + uniqueId);

			result = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			result = false;
		}
		finally
		{
			if (ps != null)
			{
				try
				{
					ps.close();
				}
				catch (Exception e)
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
	
	/**
	 * isStart picks which timestamp column is stamped with the current UTC time, DT_START or
	 * DT_RESOLVE. STATUS is written in both cases.
	 */
	public synchronized boolean updateTIncidentForStartOrResolve(boolean isStart, String idIncident, String status)
	{
		// The generated id is discarded, and nothing in this update uses it.
		getUniqueId();
		boolean result = false;
		PreparedStatement ps = null;
		try
		{
			String query ="";
			if(isStart)
				query  = "UPDATE T_INCIDENTS SET DT_START = CURRENT UTC TIMESTAMP, STATUS = ? WHERE ID_INCIDENT = ?";
			else
				query  = "UPDATE T_INCIDENTS SET DT_RESOLVE = CURRENT UTC TIMESTAMP, STATUS = ? WHERE ID_INCIDENT = ?";
				
			
			ps = getConnectionObj()
					.prepareStatement(query);
			ps.set(1, status);
			ps.set(2, idIncident);
			ps.execute();
			
			Logger.log("Dao", "UPDATE VALUE T_INCIDENTS====>" + idIncident);

			result = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			result = false;
		}
		finally
		{
			if (ps != null)
			{
				try
				{
					ps.close();
				}
				catch (Exception e)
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
	
	public synchronized boolean updateTIncidentForFreezeOrUnFreeze(boolean isFreeze, String idIncident, String status, int freezeStartOrResolveValue)
	{
		boolean result = false;
		PreparedStatement ps = null;
		try
		{
			String query ="";
			// The freeze query has a single placeholder, the incident id. Both unfreeze queries
			// have two, the value and then the id. The binding below must follow the same branch.
			if(isFreeze)
				query  = "UPDATE T_INCIDENTS SET FL_FROZEN = 1 WHERE ID_INCIDENT = ?";
			else
			// on unfreeze, an incident still in status "own" stores the value as FREEZE_START, otherwise as FREEZE_RESOLVE
			if(status.equalsIgnoreCase("own"))
				query  = "UPDATE T_INCIDENTS SET FL_FROZEN = 0, FREEZE_START = ? WHERE ID_INCIDENT = ?";
			else
				query  = "UPDATE T_INCIDENTS SET FL_FROZEN = 0, FREEZE_RESOLVE = ? WHERE ID_INCIDENT = ?";
				
			
			ps = getConnectionObj()
					.prepareStatement(query);
			if(isFreeze)
			{
				ps.set(1, idIncident);
			}
			else
			{
				ps.set(1, freezeStartOrResolveValue);
				ps.set(2, idIncident);
			}
			ps.execute();
			
			Logger.log("Dao", "UPDATE VALUE T_INCIDENTS====>" + idIncident);

			result = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			result = false;
		}
		finally
		{
			if (ps != null)
			{
				try
				{
					ps.close();
				}
				catch (Exception e)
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
	
	public synchronized String getJobIncidentStatus(String idIncident)
	{
		String status = null;
		String sql_string = "SELECT STATUS FROM T_INCIDENTS WHERE ID_INCIDENT=?";
		PreparedStatement stmt = null;
		ResultSet cursor = null;

		try
		{
			stmt = getConnectionObj().prepareStatement(sql_string);
			stmt.set(1, idIncident);
			cursor = stmt.executeQuery();
			while (cursor.next())
			{
				status = cursor.getString(1);
			}
		}
		catch (Exception e)
		{
			Logger.log("Dao", "excep  " + e);
            Logger.printException(e);
			// On failure this falls back to "own". When no row matches, the result stays null.
			status = "own";
		}
		finally
		{
			if (cursor != null)
			{
				try
				{
					cursor.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (Exception e)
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
		return status;
	}
	
	public synchronized boolean updateInvoiceOrQuotationGlobalDiscNew(String id,double discountValue,double total)
	{
		
		boolean result= false;
		PreparedStatement ps = null;
		
		// The number of decimals comes from the access settings and defaults to 2 if reading them
		// fails. For example, with 3 decimals the discount 12.5 is written as "12.500".
		int noAfterDecimal = 2;
		String formatDecimal = "%.2f";
		GestionAcces gestionAcces=getAcces();
		try {
			noAfterDecimal = gestionAcces.getNumDecimals();
			formatDecimal = "%."+noAfterDecimal+"f";
		} catch (Exception e) {
			noAfterDecimal = 2;
			formatDecimal = "%."+noAfterDecimal+"f";
		}
		
		try
		{
			ps = getConnectionObj().prepareStatement("UPDATE T_FACTURES SET DISCOUNT = ?,TOTAL_TTC = ? WHERE ID_REMOTE = ?");
			// Locale.US keeps the decimal separator a dot whatever the device locale, so the
			// stored text parses the same way everywhere.
			ps.set(1,String.format(Locale.US, formatDecimal,discountValue));
			ps.set(2, String.format(Locale.US, formatDecimal,total));
			ps.set(3, id);
			ps.execute();
			result=true;
		}
		catch (Exception e)
		{
            Logger.printException(e);
			result=false;
		}
		finally
		{
			if (ps != null)
			{
				try
				{
					ps.close();
				}
				catch (Exception e)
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
	

	public synchronized String getNameTechnecian(int userId)
	{

		PreparedStatement stmt = null;

		ResultSet cursor = null;

		String user =" ";

		try
		{

			// userId is an int, so concatenating it cannot inject text into the query.
			stmt = getConnectionObj().prepareStatement(

					"SELECT NOM_USER,PRENOM_USER FROM T_USERS WHERE ID_USER=" +

					userId);

			cursor = stmt.executeQuery();

			// The return value of next() is ignored. With no matching user, the getBytes call
			// below throws, and the method returns "" instead of the initial " ".
			cursor.next();

			// The result is the first name (PRENOM_USER) followed by the last name (NOM_USER),
			// joined by one space.
			user = encodeString(cursor.getBytes(2))+" "+ encodeString(cursor.getBytes(1));
			// The statement and cursor are closed only on success, and this method never commits.
			cursor.close();
			stmt.close();

		}
		catch (Exception exc)
		{
			Logger.log("Dao", " EXCEPTION DURING  ===>"+exc);

			user ="";

		}

		return user;

	}
	
/**
 * Collects the ID_USER of every auxiliary technician on the intervention. The list is empty when
 * there are none, and null on failure.
 */
public synchronized ArrayList<Integer> getAllTechnecian(String idInter)
{

PreparedStatement stmt = null;

ResultSet cursor = null;

ArrayList<Integer> user =new ArrayList<>();



try

{

stmt = getConnectionObj().prepareStatement(

"SELECT ID_USER FROM T_TEMPS_INTERV WHERE ID_INTERVENTION=? AND FL_AUXILIARY = 1"

);
stmt.set(1, idInter);

cursor = stmt.executeQuery();


while (cursor.next())

{
Integer name = cursor.getInt(1);
user.add(name);

}

cursor.close();

stmt.close();

} 

catch (Exception exc)

{
Logger.log("Dao", " EXCEPTION DURING  ===>"+exc);

user=null;

}

return user;

}

	/**
	 * Returns the scheduled, non-auxiliary technician. If several rows match, the last one read
	 * wins. Returns 0 when there is none and -1 on failure.
	 */
	public synchronized int getMainTechnician(String idInter)
	{
		
		PreparedStatement stmt = null;
		
		ResultSet cursor = null;
		
		int user =0;
		
		
		
		try
		
		{
		
		stmt = getConnectionObj().prepareStatement(
		
		"SELECT ID_USER FROM T_TEMPS_INTERV WHERE ID_INTERVENTION=? AND FL_SCHEDULED = 1 AND FL_AUXILIARY = 0"
		
		);
		stmt.set(1, idInter);
		
		cursor = stmt.executeQuery();
		
		
		while (cursor.next())
		
		{
		
		user = cursor.getInt(1);
		
		
		}
		
		cursor.close();
		
		stmt.close();
		
		}
		
		catch (Exception exc)
		
		{
			user = -1;
		
		}
		
		return user;
	}

}
