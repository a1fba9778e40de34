package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.AttachmentsBeans;
import com.talvidor.beans.Client;
import com.talvidor.beans.CustomFieldsByVal;
import com.talvidor.beans.Equipement;
import com.talvidor.beans.Site;
import com.talvidor.utils.Logger;
import java.util.List;
import java.util.Vector;

@SuppressLint("SimpleDateFormat")
public class Dao {
	public Connection connDao;

	// Client
	public synchronized Client getClientDetails(int clientId) {
		Client client = null;
		String strQuery = "SELECT ID_CLIENT,NM_CLIENT,ADR_CLIENT_RUE,ADR_CLIENT_VILLE,ADR_CLIENT_GLOBALE,ADR_CLIENT_COMPLEMENT,GPS_POSX_CLIENT,GPS_POSY_CLIENT,NOM_CONTACT_CLIENT,TEL_CONTACT_CLIENT,PUBLIC_LINK,EMAIL_CONTACT_CLIENT,MOBILE_CONTACT_CLIENT,PRENOM_CONTACT_CLIENT,ADR_CLIENT_PROVINCE,ADR_CLIENT_PAYS,ADR_CLIENT_CP,REF_CUSTOMER FROM T_CLIENTS  WHERE ID_CLIENT ="+clientId+"";
		PreparedStatement preparedStatement = null;
		ResultSet cursorDB = null;
		try{
			preparedStatement = getConnectionObj().prepareStatement(strQuery);
			cursorDB = preparedStatement.executeQuery();

			while (cursorDB.next()) {
				// Each row overwrites the previous one, so if several rows match, the last one
				// read is returned. If none match or the query fails, the method returns null.
				client= new Client(cursorDB.getInt(1), encodeString(cursorDB.getBytes(2)), encodeString(cursorDB.getBytes(3)), encodeString(cursorDB.getBytes(4)), encodeString(cursorDB.getBytes(5)), encodeString(cursorDB.getBytes(6)), encodeString(cursorDB.getBytes(7)), encodeString(cursorDB.getBytes(8)), encodeString(cursorDB.getBytes(9)), encodeString(cursorDB.getBytes(10)), encodeString(cursorDB.getBytes(11)), encodeString(cursorDB.getBytes(12)), encodeString(cursorDB.getBytes(13)), encodeString(cursorDB.getBytes(14)), encodeString(cursorDB.getBytes(15)), encodeString(cursorDB.getBytes(16)), encodeString(cursorDB.getBytes(17)), encodeString(cursorDB.getBytes(18)));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursorDB != null) {
				try {
					cursorDB.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(preparedStatement!=null){
				try {
					preparedStatement.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				// The commit runs on every path, including after a failure, and ends the read on
				// the shared connection. Its own failure is only printed, so the client built
				// above is still returned.
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return client;
	}








	public synchronized Vector<CustomFieldsByVal> getCustomFieldsClients(int idClient){
		Vector<CustomFieldsByVal> CustomFields = new Vector<CustomFieldsByVal>();
		try{
			String strQuery = "SELECT TREF_CUSTOM_FIELDS.ID_CUSTOM_FIELD, TREF_CUSTOM_FIELDS.NM_TABLE, TREF_CUSTOM_FIELDS.NM_CUSTOMS_FIELD, T_VAL_CUSTOM_FIELDS.ID_ELEMENT_CONCERNE, T_VAL_CUSTOM_FIELDS.VAL_CUSTOM_FIELD, TREF_CUSTOM_FIELDS.NUM_ORDER "
					+ " FROM TREF_CUSTOM_FIELDS LEFT JOIN T_VAL_CUSTOM_FIELDS "
					+ " ON T_VAL_CUSTOM_FIELDS.ID_CUSTOM_FIELD=TREF_CUSTOM_FIELDS.ID_CUSTOM_FIELD "
					+ " WHERE (TREF_CUSTOM_FIELDS.NM_TABLE='T_CLIENTS' AND ID_ELEMENT_CONCERNE='" + idClient +"') AND TREF_CUSTOM_FIELDS.DT_SUPPR IS NULL "
					+ " AND T_VAL_CUSTOM_FIELDS.VAL_CUSTOM_FIELD <> '' AND T_VAL_CUSTOM_FIELDS.VAL_CUSTOM_FIELD IS NOT NULL "
					+" AND T_VAL_CUSTOM_FIELDS.DT_SUPPR IS NULL ORDER BY TREF_CUSTOM_FIELDS.NM_TABLE, TREF_CUSTOM_FIELDS.NUM_ORDER "
					+ " ";

			PreparedStatement stmt = connDao.prepareStatement(strQuery);
			ResultSet resultset = stmt.executeQuery();
			while ( resultset.next() ) {
				CustomFieldsByVal listCustomFields = new CustomFieldsByVal(
						resultset.getInt(1) ,
						encodeString(resultset.getBytes(2)) ,
						encodeString(resultset.getBytes(3)) ,
						encodeString(resultset.getBytes(4)) ,
						encodeString(resultset.getBytes(5)) ,
						resultset.getInt(6)
						);

				CustomFields.add(listCustomFields);
			}
			resultset.close();
			stmt.close();
			connDao.commit();
		}catch (Exception exc){
			Logger.printException(exc);
			// On any failure, rows already read are discarded and an empty vector is returned,
			// never null. Callers cannot tell "no fields" from "query failed".
			CustomFields = new Vector<CustomFieldsByVal>();
		}
		return CustomFields;
	}




	// Site

	public synchronized Site getSiteDetail(int siteId) {
		Site site = null;
		String strQuery = "SELECT  ID_SITE_CLIENT,NM_SITE,ADR_SITE_RUE,ADR_SITE_VILLE,ADR_SITE_GLOBALE,ADR_SITE_COMPLEMENT,GPS_POSX_SITE,GPS_POSY_SITE,TEL_CONTACT_SITE,PRENOM_CONTACT_SITE,NM_CONTACT_SITE,EMAIL_CONTACT_SITE,PUBLIC_LINK,MOBILE_CONTACT_SITE,ADR_SITE_CP,ADR_SITE_PAYS,ADR_SITE_PROVINCE, REF_CUSTOMER FROM T_SITES_CLIENTS WHERE ID_SITE_CLIENT="+siteId+"";
		PreparedStatement preparedStatement = null;
		ResultSet cursorDB = null;
		try{
			preparedStatement = getConnectionObj().prepareStatement(strQuery);
			cursorDB = preparedStatement.executeQuery();

			while (cursorDB.next()) {
				// As with clients, the last matching row wins. The result is null when the site is
				// missing or the read fails.
				site = new Site(cursorDB.getInt(1), encodeString(cursorDB.getBytes(2)), encodeString(cursorDB.getBytes(3)), encodeString(cursorDB.getBytes(4)), encodeString(cursorDB.getBytes(5)), encodeString(cursorDB.getBytes(6)), encodeString(cursorDB.getBytes(7)), encodeString(cursorDB.getBytes(8)), encodeString(cursorDB.getBytes(9)), encodeString(cursorDB.getBytes(10)), encodeString(cursorDB.getBytes(11)), encodeString(cursorDB.getBytes(12)), encodeString(cursorDB.getBytes(13)), encodeString(cursorDB.getBytes(14)), encodeString(cursorDB.getBytes(15)), encodeString(cursorDB.getBytes(16)), encodeString(cursorDB.getBytes(17)), encodeString(cursorDB.getBytes(18)));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursorDB != null) {
				try {
					cursorDB.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(preparedStatement!=null){
				try {
					preparedStatement.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				// The commit is reached on success and on failure alike; its own error is only
				// printed.
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return site;

	}


	public synchronized Vector<CustomFieldsByVal> getCustomFieldsSite(int idSite){
		Vector<CustomFieldsByVal> CustomFields = new Vector<CustomFieldsByVal>();
		try{
			String strQuery = "SELECT TREF_CUSTOM_FIELDS.ID_CUSTOM_FIELD, TREF_CUSTOM_FIELDS.NM_TABLE, TREF_CUSTOM_FIELDS.NM_CUSTOMS_FIELD, T_VAL_CUSTOM_FIELDS.ID_ELEMENT_CONCERNE, T_VAL_CUSTOM_FIELDS.VAL_CUSTOM_FIELD, TREF_CUSTOM_FIELDS.NUM_ORDER "
					+ " FROM TREF_CUSTOM_FIELDS LEFT JOIN T_VAL_CUSTOM_FIELDS "
					+ " ON T_VAL_CUSTOM_FIELDS.ID_CUSTOM_FIELD=TREF_CUSTOM_FIELDS.ID_CUSTOM_FIELD "
					+ " WHERE (TREF_CUSTOM_FIELDS.NM_TABLE='T_SITES_CLIENTS' AND ID_ELEMENT_CONCERNE='" + idSite +"') AND TREF_CUSTOM_FIELDS.DT_SUPPR IS NULL "
					+ " AND T_VAL_CUSTOM_FIELDS.VAL_CUSTOM_FIELD <> '' AND T_VAL_CUSTOM_FIELDS.VAL_CUSTOM_FIELD IS NOT NULL "
					+" AND T_VAL_CUSTOM_FIELDS.DT_SUPPR IS NULL ORDER BY TREF_CUSTOM_FIELDS.NM_TABLE, TREF_CUSTOM_FIELDS.NUM_ORDER "
					+ " ";

			PreparedStatement stmt = connDao.prepareStatement(strQuery);
			ResultSet resultset = stmt.executeQuery();
			while ( resultset.next() ) {
				CustomFieldsByVal listCustomFields = new CustomFieldsByVal(
						resultset.getInt(1) ,
						encodeString(resultset.getBytes(2)) ,
						encodeString(resultset.getBytes(3)) ,
						encodeString(resultset.getBytes(4)) ,
						encodeString(resultset.getBytes(5)) ,
						resultset.getInt(6)
						);

				CustomFields.add(listCustomFields);
			}
			resultset.close();
			stmt.close();
			connDao.commit();
		}catch (Exception exc){
			Logger.printException(exc);
			// A failure yields an empty vector rather than null or partial results.
			CustomFields = new Vector<CustomFieldsByVal>();
		}
		return CustomFields;
	}






	// equipements
	public Equipement getEquipementsDetail(int idClient,int idsite,int idEquipment)
	throws Exception {
		Equipement equipement = null;
		String strQuery ="SELECT ID_EQUIPEMENT_CLIENT,NM_EQUIPEMENT FROM T_EQUIPEMENTS_CLIENTS WHERE ID_CLIENT="+idClient;

		//if idsite =-1 then skip site id 
		if(idsite !=-1){
			strQuery+= " AND ID_SITE_CLIENT="+idsite+" AND ID_EQUIPEMENT_CLIENT="+idEquipment;
		}
		else{
			strQuery+=" AND ID_EQUIPEMENT_CLIENT="+idEquipment;
		}
		PreparedStatement stmt = connDao.prepareStatement(strQuery);
		ResultSet resultset = stmt.executeQuery();
		while ( resultset.next() ) {
			// Only the id and name are loaded. The last matching row wins, and the result is null
			// when nothing matches.
			equipement = new Equipement(resultset.getInt(1),encodeString(resultset.getBytes(2)));
		}
		resultset.close();
		stmt.close();
		connDao.commit();
		return equipement;
	}


	public Vector<CustomFieldsByVal> getCustomFieldEquipment(int idEquipment){
		Vector<CustomFieldsByVal> CustomFields = new Vector<CustomFieldsByVal>();
		try{
			String strQuery = "SELECT TREF_CUSTOM_FIELDS.ID_CUSTOM_FIELD, TREF_CUSTOM_FIELDS.NM_TABLE, TREF_CUSTOM_FIELDS.NM_CUSTOMS_FIELD, T_VAL_CUSTOM_FIELDS.ID_ELEMENT_CONCERNE, T_VAL_CUSTOM_FIELDS.VAL_CUSTOM_FIELD, TREF_CUSTOM_FIELDS.NUM_ORDER "
					+ " FROM TREF_CUSTOM_FIELDS LEFT JOIN T_VAL_CUSTOM_FIELDS "
					+ " ON T_VAL_CUSTOM_FIELDS.ID_CUSTOM_FIELD=TREF_CUSTOM_FIELDS.ID_CUSTOM_FIELD "
					+ " WHERE (TREF_CUSTOM_FIELDS.NM_TABLE='T_EQUIPEMENTS_CLIENTS' AND ID_ELEMENT_CONCERNE='" + idEquipment +"') AND TREF_CUSTOM_FIELDS.DT_SUPPR IS NULL "
					+ " AND T_VAL_CUSTOM_FIELDS.VAL_CUSTOM_FIELD <> '' AND T_VAL_CUSTOM_FIELDS.VAL_CUSTOM_FIELD IS NOT NULL "
					+" AND T_VAL_CUSTOM_FIELDS.DT_SUPPR IS NULL ORDER BY TREF_CUSTOM_FIELDS.NM_TABLE, TREF_CUSTOM_FIELDS.NUM_ORDER "
					+ " ";

			PreparedStatement stmt = connDao.prepareStatement(strQuery);
			ResultSet resultset = stmt.executeQuery();
			while ( resultset.next() ) {
				CustomFieldsByVal listCustomFields = new CustomFieldsByVal(
						resultset.getInt(1) ,
						encodeString(resultset.getBytes(2)) ,
						encodeString(resultset.getBytes(3)) ,
						encodeString(resultset.getBytes(4)) ,
						encodeString(resultset.getBytes(5)) ,
						resultset.getInt(6)
						);

				CustomFields.add(listCustomFields);
			}
			resultset.close();
			stmt.close();
			connDao.commit();
		}catch (Exception exc){
			Logger.printException(exc);
			// Any failure returns an empty vector, so callers always get a non-null result.
			CustomFields = new Vector<CustomFieldsByVal>();
		}
		return CustomFields;
	}








	/**
	 * The count is returned as a decimal string. It is "0" when nothing matches and also when the
	 * query fails.
	 */
	public synchronized String getCountResevation(String idInterv,int idItem,int iteration){

		PreparedStatement stmt = null;
		ResultSet resultset = null;
		String count="0";

		try {
			// The intervention id is bound as a parameter. Iteration and idItem are placed in the
			// text. Only undeleted entries with FL_RESERVE = 2 are counted, and only those whose
			// item belongs to the undeleted items of family idItem.
			stmt = getConnectionObj().prepareStatement("SELECT count(*) FROM T_SAISIE_RAPPORT WHERE DT_SUPPR IS NULL AND FL_RESERVE = 2 AND ID_INTERVENTION=?"
					+" AND ITERATION ="+iteration+" AND ID_MODELE_ITEM IN (SELECT ID_MODELE_ITEM FROM TREF_MODELE_ITEM WHERE ID_MODELE_FAMILLE ="+idItem+" AND DT_SUPPR IS NULL)");
			// Parameter indexes start at 1, matching the single placeholder above.
			stmt.set(1, idInterv);
			resultset = stmt.executeQuery();
			if ( resultset.next() ) {
				int test = resultset.getInt(1);
				// A zero count leaves the default "0" in place, so both paths produce the same
				// string.
				if(test!=0){
					count = String.valueOf(test);
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
			count ="0" ;
		}finally{
			if (resultset != null) {
				try {
					resultset.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(stmt!=null){
				try {
					stmt.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				// Committing here ends the read even when the count failed.
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return count;
	}


	public synchronized List<AttachmentsBeans> getClientAttachmentList(int clientId) {
		Vector<AttachmentsBeans> attachmentsBeansList = new Vector<AttachmentsBeans>();
		PreparedStatement stmt = null; 
		ResultSet resultset = null;

		try{
			// Every attachment row linked to this client is returned, including those with
			// DT_SUPPR set, because the query has no deletion filter.
			String strQuery = "SELECT ID_CUSTOMER,ID_ATTACHMENT,TOKEN_ATTACHMENT,NM_ATTACHMENT,SIZE_ATTACHMENT,URL_ATTACHMENT,DT_MODIF,DT_SUPPR,ID_INTERVENTION,ID_CLIENT,ID_SITE_CLIENT,ID_EQUIPEMENT_CLIENT FROM T_ATTACHMENTS WHERE ID_CLIENT="+clientId;
			stmt = getConnectionObj().prepareStatement(strQuery);
			resultset = stmt.executeQuery();
			while (resultset.next()) {
				// The twelve constructor arguments follow the SELECT column order. Columns 3, 4
				// and 6–9 are read as strings, and the rest as ints.
				AttachmentsBeans attachmentsBeans = new AttachmentsBeans(resultset.getInt(1), resultset.getInt(2), resultset.getString(3),resultset.getString(4),resultset.getInt(5),resultset.getString(6),resultset.getString(7), resultset.getString(8),resultset.getString(9), resultset.getInt(10), resultset.getInt(11), resultset.getInt(12));
				attachmentsBeansList.add(attachmentsBeans);
			}
		}catch (Exception exc){
			Logger.printException(exc);
			// On failure, any rows already collected are dropped and an empty list is returned.
			attachmentsBeansList = new Vector<AttachmentsBeans>();
		}finally{
			if (resultset != null) {
				try {
					resultset.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(stmt!=null){
				try {
					stmt.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				// The commit runs after the statement and result set are closed, on success and
				// failure alike.
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return attachmentsBeansList;
	}



	public synchronized List<AttachmentsBeans> getSiteAttachmentList(int siteId) {
		Vector<AttachmentsBeans> attachmentsBeansList = new Vector<AttachmentsBeans>();
		PreparedStatement stmt = null;
		ResultSet resultset = null;

		try{
			// The query matches on site id only, so attachments of that site from any client are
			// included, deleted ones too.
			String strQuery = "SELECT ID_CUSTOMER,ID_ATTACHMENT,TOKEN_ATTACHMENT,NM_ATTACHMENT,SIZE_ATTACHMENT,URL_ATTACHMENT,DT_MODIF,DT_SUPPR,ID_INTERVENTION,ID_CLIENT,ID_SITE_CLIENT,ID_EQUIPEMENT_CLIENT FROM T_ATTACHMENTS WHERE ID_SITE_CLIENT="+siteId;
			stmt = getConnectionObj().prepareStatement(strQuery);
			resultset = stmt.executeQuery();
			while (resultset.next()) {
				// The column order must stay in step with the AttachmentsBeans constructor, as in
				// the client variant.
				AttachmentsBeans attachmentsBeans = new AttachmentsBeans(resultset.getInt(1), resultset.getInt(2), resultset.getString(3),resultset.getString(4),resultset.getInt(5),resultset.getString(6),resultset.getString(7), resultset.getString(8),resultset.getString(9), resultset.getInt(10), resultset.getInt(11), resultset.getInt(12));
				attachmentsBeansList.add(attachmentsBeans);
			}
		}catch (Exception exc){
			Logger.printException(exc);
			// An empty list, never null, signals either no attachments or a failed read.
			attachmentsBeansList = new Vector<AttachmentsBeans>();
		}finally{
			if (resultset != null) {
				try {
					resultset.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(stmt!=null){
				try {
					stmt.close();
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
		return attachmentsBeansList;
	}

}
