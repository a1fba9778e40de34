package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.AttachmentsBeans;
import com.talvidor.beans.Client;
import com.talvidor.utils.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

@SuppressLint("SimpleDateFormat")
public class Dao {

	public Connection connDao;

	/*
	 * Fetch Attachments List By Id Equipment
	 */
	public synchronized List<AttachmentsBeans> getEquipmentAttachmentList(int idEquipement) {
		// idEquipement is an int, so appending it to the SQL text cannot change the query's shape.
		Vector<AttachmentsBeans> listUsr = new Vector<AttachmentsBeans>();
		PreparedStatement myStmt = null;
		ResultSet myRs = null;
		try {
			// The explicit column list fixes the positions read by the constructor call below.
			String query = "SELECT ID_CUSTOMER,ID_ATTACHMENT,TOKEN_ATTACHMENT,NM_ATTACHMENT,SIZE_ATTACHMENT,URL_ATTACHMENT,DT_MODIF,DT_SUPPR,ID_INTERVENTION,ID_CLIENT,ID_SITE_CLIENT,ID_EQUIPEMENT_CLIENT FROM T_ATTACHMENTS WHERE ID_EQUIPEMENT_CLIENT="
					+ idEquipement;
			myStmt = getConnectionObj().prepareStatement(query);
			myRs = myStmt.executeQuery();
			while (myRs.next()) {
				AttachmentsBeans equipBeans = new AttachmentsBeans(
						myRs.getInt(1), myRs.getInt(2), myRs.getString(3),
						myRs.getString(4), myRs.getInt(5), myRs.getString(6),
						myRs.getString(7), myRs.getString(8),
						myRs.getString(9), myRs.getInt(10), myRs.getInt(11),
						myRs.getInt(12));
				listUsr.add(equipBeans);
			}
		} catch (Exception e) {
			Logger.printException(e);
			// Any failure returns an empty list, never a partial one.
			listUsr = new Vector<AttachmentsBeans>();
		} finally {
			if (myRs != null) {
				try {
					myRs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (myStmt != null) {
				try {
					myStmt.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				// Every reader commits in finally, even after an error, to end the read on the
				// shared connection.
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return listUsr;
	}


	/*
	 * Fetch attachments not linked to any job, client, site or equipment
	 */
	public synchronized List<AttachmentsBeans> getAttachmentList() {
		Vector<AttachmentsBeans> listUsr = new Vector<AttachmentsBeans>();
		PreparedStatement myStmt = null;
		ResultSet myRs = null;
		try {
			String query = null;
			// SELECT * is read by position below, so the table's column order must match the
			// AttachmentsBeans constructor arguments.
			query = "SELECT * FROM T_ATTACHMENTS WHERE ID_INTERVENTION IS NULL AND ID_CLIENT IS NULL AND ID_SITE_CLIENT IS NULL " +
					"AND ID_EQUIPEMENT_CLIENT IS NULL";
			myStmt = getConnectionObj().prepareStatement(query);
			myRs = myStmt.executeQuery();
			while (myRs.next()) {
				AttachmentsBeans equipBeans = new AttachmentsBeans(
						myRs.getInt(1), myRs.getInt(2), myRs.getString(3),
						myRs.getString(4), myRs.getInt(5), myRs.getString(6),
						myRs.getString(7), myRs.getString(8),
						myRs.getString(9), myRs.getInt(10), myRs.getInt(11),
						myRs.getInt(12));
				listUsr.add(equipBeans);
			}
		} catch (Exception e) {
				Logger.printException(e);
			listUsr = new Vector<AttachmentsBeans>();
		} finally {
			if (myRs != null) {
				try {
					myRs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (myStmt != null) {
				try {
					myStmt.close();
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
		return listUsr;
	}

	/*
	 * Fetch Attachments List By Id Intervention
	 */
	public synchronized List<AttachmentsBeans> getJobAttachmentList(String idInterv) {
		Vector<AttachmentsBeans> listUsr = new Vector<AttachmentsBeans>();
		PreparedStatement myStmt = null;
		ResultSet myRs = null;
		try {
			String query = null;
			// SELECT * is read by position below, so the table's column order must match the
			// AttachmentsBeans constructor arguments.
			query = "SELECT * FROM T_ATTACHMENTS WHERE ID_INTERVENTION=?";

			myStmt = getConnectionObj().prepareStatement(query);
			myStmt.set(1, idInterv);
			myRs = myStmt.executeQuery();
			while (myRs.next()) {
				AttachmentsBeans equipBeans = new AttachmentsBeans(
						myRs.getInt(1), myRs.getInt(2), myRs.getString(3),
						myRs.getString(4), myRs.getInt(5), myRs.getString(6),
						myRs.getString(7), myRs.getString(8),
						myRs.getString(9), myRs.getInt(10), myRs.getInt(11),
						myRs.getInt(12));
				listUsr.add(equipBeans);
			}
		} catch (Exception e) {
			Logger.printException(e);
			listUsr = new Vector<AttachmentsBeans>();
		} finally {
			if (myRs != null) {
				try {
					myRs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (myStmt != null) {
				try {
					myStmt.close();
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
		return listUsr;
	}

	/*
	 * Ten nearest sites to the given position, only those linked to a client
	 */
	public synchronized ArrayList<HashMap<String, String>> getAllSites(String gpsX, String gpsY) {
		ArrayList<HashMap<String,String>> nrObject = new ArrayList<HashMap<String,String>>();
		String sql= null;

		// The first placeholder becomes LatIssy and the second LongIssy, so the bind order in the
		// try block must match this order. Distance uses the haversine formula with an Earth
		// radius of 6366 km. Two points one degree of latitude apart give 6366 * 2 *
		// asin(sin(0.00873)), about 111 km.
		sql="Select TOP 10 ID,NOM, radians(Latitude) as lat1, radians(LatIssy) as lat2, radians(Longitude) as long1, " +
				"radians(LongIssy) as long2, 6366 * 2 * asin(sqrt(power((sin((lat1 - lat2) / 2)),2)+cos(lat1) * " +
				"cos(lat2) *(power(sin(((long1-long2)/2)), 2))))AS distanceKm, Latitude, Longitude, AdrGlobale, AdrComplement, RefCustomer from " +
				"( Select abs(LatIssy - Latitude) + abs(LongIssy - Longitude) AS EloignementApprox  from " +
				"( SELECT ID_SITE_CLIENT as ID,  NM_SITE as NOM, CAST(GPS_POSY_SITE AS DECIMAL) AS Latitude, " +
				"CAST(GPS_POSX_SITE AS DECIMAL) as Longitude,  CAST(? AS DECIMAL) AS LatIssy, " +
				"CAST(? AS DECIMAL) AS LongIssy, ADR_SITE_GLOBALE as AdrGlobale, ADR_SITE_COMPLEMENT as AdrComplement," +
				" REF_CUSTOMER as RefCustomer FROM T_SITES_CLIENTS WHERE " +
				"DT_SUPPR IS NULL AND GPS_POSX_SITE IS NOT NULL AND GPS_POSY_SITE IS NOT NULL AND LTRIM(GPS_POSX_SITE) !='' " +
				"AND LTRIM(GPS_POSY_SITE) != '' " +
				"AND LOWER(GPS_POSX_SITE) != 'null' " +
				"AND LOWER(GPS_POSY_SITE) !='null')as gpsreference " +
				"(ID,NOM,Latitude,Longitude,LatIssy,LongIssy,AdrGlobale,AdrComplement,RefCustomer) )as top20 (EloignementApprox)  Order by distanceKm";

		PreparedStatement myStmt = null;
		ResultSet myRs = null;
		try
		{
			myStmt = getConnectionObj().prepareStatement(
					sql);
			// gpsX is bound to the first placeholder (LatIssy) and gpsY to the second (LongIssy).
			myStmt.set(1, gpsX);
			myStmt.set(2, gpsY);

			myRs = myStmt.executeQuery();
			while (myRs.next())
			{
				HashMap<String,String> mp = new HashMap<String, String>();
				mp.put("id",myRs.getString(1));
				mp.put("nom",encodeString(myRs.getBytes(2)));
				mp.put("distanceKm",myRs.getString(7));
				mp.put("Latitude",myRs.getString(8));
				mp.put("Longitude",myRs.getString(9));
				mp.put("AdrGlobale",myRs.getString(10));
				mp.put("AdrComplement",myRs.getString(11));
				mp.put("RefCustomer",encodeString(myRs.getBytes(12)));
				Client ct = getClientsBySite(myRs.getInt(1));
				mp.put("nmClient", String.valueOf(ct.getNmClient()));
				mp.put("IdClient", String.valueOf(ct.getIdClient()));
				// TOP 10 is applied in SQL before this filter, so sites without a client (id 0)
				// are dropped afterwards and fewer than 10 rows can be returned.
				if(ct.getIdClient()!=0)
					nrObject.add(mp);
			}
		} catch (Exception e)
		{
			// On failure, the sites collected before the error are still returned.
			e.printStackTrace();
		} finally
		{
			if (myRs != null)
			{
				try
				{
					myRs.close();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			if (myStmt != null)
			{
				try
				{
					myStmt.close();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			try
			{
				connDao.commit();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return nrObject;
	}
	/**
	 * This method is not synchronized and uses connDao directly, unlike the other readers. Errors
	 * are thrown to the caller instead of being logged.
	 */
	public int getSiteByClientId(int idSite) throws Exception{
		PreparedStatement preparedStatement;
		ResultSet myRs = null;
		// Returns 0 when the site has no row. If several rows match, the last one read wins.
		int ID_CLIENT=0;
		String query = "SELECT  ID_CLIENT FROM T_SITES_CLIENTS WHERE ID_SITE_CLIENT=" + idSite;
		preparedStatement = connDao.prepareStatement(query);
		myRs = preparedStatement.executeQuery();
		while (myRs.next()) {
			ID_CLIENT = myRs.getInt(1);

		}
		myRs.close();
		preparedStatement.close();
		connDao.commit();
		return ID_CLIENT;
	}

	/*
	 * Get the country and city of the job address, joined by "====="
	 */
	public synchronized String getCPPAYS(String id){

		String requete = "SELECT ADR_INTERV_PAYS,ADR_INTERV_VILLE FROM T_INTERVENTIONS WHERE ID_INTERVENTION = ?";
		// Stays "" when no job matches or the query fails.
		String country = "";
		PreparedStatement myStmt = null;
		ResultSet myRs = null;
		try {

			myStmt = getConnectionObj().prepareStatement(requete);
			myStmt.set(1, id);
			myRs = myStmt.executeQuery();
			while (myRs.next()) {
				// String concatenation turns a null column into the text "null", for example
				// "null=====Paris".
				country = myRs.getString(1)+"====="+myRs.getString(2);
			}
		} catch (Exception e2) {
			Logger.printException(e2);
		} finally {
			if (myRs != null) {
				try {
					myRs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (myStmt != null) {
				try {
					myStmt.close();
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

		return country;
	}

	public synchronized int getStatus(String id) {

		String requete = "SELECT CD_STATUT_INTERV FROM T_INTERVENTIONS WHERE ID_INTERVENTION = ?";
		// -1 means that no job matched or that the query failed.
		int status = -1;
		PreparedStatement myStmt = null;
		ResultSet myRs = null;
		try {

			myStmt = getConnectionObj().prepareStatement(requete);
			myStmt.set(1, id);
			myRs = myStmt.executeQuery();
			while (myRs.next()) {
				status = myRs.getInt(1);
			}
		} catch (Exception e2) {
			Logger.printException(e2);
		} finally {
			if (myRs != null) {
				try {
					myRs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (myStmt != null) {
				try {
					myStmt.close();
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
		return status;
	}

	/*
	 * Job number shown to the user: "#" with the customer reference, or else with the job number
	 */
	public synchronized String getJobNumber(String idJob) {

		String requete = "SELECT NO_INT_CUST,REF_CUSTOMER FROM T_INTERVENTIONS WHERE ID_INTERVENTION = ?";
		int noIntCust = 0;
		String jobNumber = null;
		String refCustomer="";
		PreparedStatement myStmt = null;
		ResultSet myRs = null;
		try {

			myStmt = getConnectionObj().prepareStatement(requete);
			myStmt.set(1, idJob);
			myRs = myStmt.executeQuery();
			while (myRs.next()) {
				noIntCust = myRs.getInt(1);
				refCustomer = myRs.getString(2);
			}
		} catch (Exception e2) {
			Logger.printException(e2);
		} finally {
			if (myRs != null) {
				try {
					myRs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (myStmt != null) {
				try {
					myStmt.close();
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
		// A customer reference takes precedence, for example "A12" gives "#A12". Otherwise
		// NO_INT_CUST 57 gives "#57". The result is null when the reference is empty and the
		// number is 0.
		if(refCustomer!=null && !TextUtils.isEmpty(refCustomer))
		{
			jobNumber = "#" + refCustomer;
		}
		else if(noIntCust!=0){
			jobNumber = "#" + noIntCust;
		}
		return jobNumber;
	}


	/**
	 * Get the client on the basis of id client
	 *
	 * @param idClient
	 *            :Client ID
	 * @return the client, or null if none is found
	 */

	public synchronized Client getCLientDetails(int idClient){
		Client listClt = null;
		PreparedStatement preparedStatement = null;
		ResultSet myRs = null;
		try {
			String query = "SELECT ID_CLIENT,NM_CLIENT,ADR_CLIENT_RUE,ADR_CLIENT_VILLE,ADR_CLIENT_GLOBALE," +
					"ADR_CLIENT_COMPLEMENT,GPS_POSX_CLIENT,GPS_POSY_CLIENT FROM T_CLIENTS  WHERE ID_CLIENT = "
					+ idClient;
			preparedStatement = getConnectionObj().prepareStatement(
					query);
			myRs = preparedStatement.executeQuery();
			while (myRs.next()) {
				// If several rows match, the last one read wins.
				listClt = new Client(myRs.getInt(1),encodeString(myRs.getBytes(2)),
						encodeString(myRs.getBytes(3)),encodeString(myRs.getBytes(4)),
						encodeString(myRs.getBytes(5)),encodeString(myRs.getBytes(6)),
						encodeString(myRs.getBytes(7)),encodeString(myRs.getBytes(8)));
			}
		} catch (Exception e) {
			// errors are ignored; the client found so far (or null) is returned
		} finally {
			if (myRs != null) {
				try {
					myRs.close();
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
		return listClt;
	}
}
