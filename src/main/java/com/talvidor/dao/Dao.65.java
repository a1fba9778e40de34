package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.CommonJobBean;
import com.talvidor.beans.CommonListBean;
import com.talvidor.beans.CurrentJobDataBean;
import com.talvidor.utils.Logger;
import java.text.ParseException;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class Dao {

	public Connection connDao;
	private String dedlineHeaderFormat ="yyyy-MM-dd";
	private String currentDateFormat ="yyyy-MM-dd HH:mm:ss";

	
	public synchronized CurrentJobDataBean getAllInterventionNearByNewWithOffset(String posX,String posY,int offset) {
		ArrayList < CommonListBean > currentJobsBeans = new ArrayList < CommonListBean > ();
		int numberOfJob=0;
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try 
		{
			// Pool jobs with a GPS position, nearest first (great-circle distance in km)
			String mysql = "SELECT TOP 20 START AT "+offset+"ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,"
					+"ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, "
					+"TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,"
					+"GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, "
					+"NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, "
					+"NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,"
					+"DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE, T_INTERVENTIONS.FL_POOL,T_INTERVENTIONS.DT_PREF,"
					+"ID_JOB_WINDOW "
					+"FROM T_INTERVENTIONS,"
					+"TREF_TYPE_INTERVENTION "
					+"WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
					+"AND T_INTERVENTIONS.FL_POOL=1 "
					+"AND CD_STATUT_INTERV = "+0
					+" AND GPS_POSX_INTERV IS NOT NULL AND GPS_POSY_INTERV IS NOT NULL AND"
					+" LTRIM(GPS_POSX_INTERV) != '' AND LTRIM(GPS_POSY_INTERV) != ''"
					+" AND LOWER(GPS_POSX_INTERV) != 'null' AND LOWER(GPS_POSY_INTERV) != 'null' ORDER BY"
					+" 6366 * 2 * ASIN(SQRT(POWER((SIN((RADIANS(CAST(GPS_POSY_INTERV AS decimal)) - RADIANS(CAST(? AS decimal))) / 2)), 2) + COS(RADIANS(CAST(GPS_POSY_INTERV AS decimal))) * COS(RADIANS(CAST(? AS decimal))) * (POWER(SIN(((RADIANS(CAST(GPS_POSX_INTERV AS decimal)) - RADIANS(CAST(? AS decimal))) / 2)), 2))))";
			stmt = getConnectionObj().prepareStatement(mysql);
			stmt.set(1, posX);
			stmt.set(2, posX);
			stmt.set(3, posY);
			cursor=stmt.executeQuery();
			String dateHeader=" ";
			while (cursor.next()) 
			{
				try
				{
					if(cursor.getString(4)!=null && cursor.getString(4).length() > 0)
					{
						dateHeader = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);	
					}
				}
				catch(ParseException e)
				{
					Logger.printException(e);
				}
				
				CommonJobBean fs=new CommonJobBean(encodeString(cursor.getBytes(1)),
						encodeString(cursor.getBytes(2)),cursor.getInt(3), 
						cursor.getString(4),cursor.getString(5),
						encodeString(cursor.getBytes(6)), 
						encodeString(cursor.getBytes(7)),
						encodeString(cursor.getBytes(8)), 
						encodeString(cursor.getBytes(9)),cursor.getInt(10), 
						encodeString(cursor.getBytes(11)), 
						encodeString(cursor.getBytes(12)),
						encodeString(cursor.getBytes(13)), 
						encodeString(cursor.getBytes(14)), 
						encodeString(cursor.getBytes(15)), cursor.getInt(16), 
						cursor.getInt(17),cursor.
						getString(19), cursor.getString(18), 
						cursor.getString(20), cursor.getString(21), 
						cursor.getInt(22), 
						cursor.getString(23), cursor.getString(24), 
						cursor.getString(25), encodeString(cursor.getBytes(26)), 
						cursor.getInt(27), cursor.getInt(28), 
						cursor.getInt(29), encodeString(cursor.getBytes(30)), 
						cursor.getString(31), cursor.getString(32),cursor.getString(33),
						dateHeader, cursor.getString(36));
				fs.setDt_deb_real(cursor.getString(34));
				fs.setDt_fin_real(cursor.getString(35));
				numberOfJob++;
				fs.setJobPool(cursor.getBoolean(37));
				if(cursor.getBoolean(37))
				{
					fs.setDatePref(cursor.getString(38));
					fs.setIdJobWindow(cursor.getInt(39));
				}
				currentJobsBeans.add(fs);	
			}
			cursor.close();
			stmt.close();
		}
		catch (Exception exc) {Logger.printException(exc);}
		CurrentJobDataBean cb=new CurrentJobDataBean(currentJobsBeans, numberOfJob);
		return cb;
	}

	
	public synchronized CurrentJobDataBean  getAllInterventionJobPoolWithOffset(int offset) {
		ArrayList < CommonListBean > currentJobsBeans = new ArrayList < CommonListBean > ();
		int numberOfJob=0;
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try 
		{
			String mysql = "SELECT TOP 20 START AT "+offset+"ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,"
					+"ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, "
					+"TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,"
					+"GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, "
					+"NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, "
					+"NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,"
					+"DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE, T_INTERVENTIONS.FL_POOL,T_INTERVENTIONS.DT_PREF,"
					+"ID_JOB_WINDOW "
					+"FROM T_INTERVENTIONS,"
					+"TREF_TYPE_INTERVENTION "
					+"WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION"
					+" AND CD_STATUT_INTERV = "+0
					+" AND T_INTERVENTIONS.FL_POOL=1"
					+" ORDER BY NO_INT_CUST ASC";
			stmt = getConnectionObj().prepareStatement(mysql);
			cursor=stmt.executeQuery();
			String dateHeader=" ";
			while (cursor.next()) 
			{
				try
				{
					if(cursor.getString(4)!=null && cursor.getString(4).length() > 0)
					{
						dateHeader = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);	
					}
				}
				catch(ParseException e)
				{
					Logger.printException(e);
				}
				
				CommonJobBean fs=new CommonJobBean(encodeString(cursor.getBytes(1)),
						encodeString(cursor.getBytes(2)),cursor.getInt(3), 
						cursor.getString(4),cursor.getString(5),
						encodeString(cursor.getBytes(6)), 
						encodeString(cursor.getBytes(7)),
						encodeString(cursor.getBytes(8)), 
						encodeString(cursor.getBytes(9)),cursor.getInt(10), 
						encodeString(cursor.getBytes(11)), 
						encodeString(cursor.getBytes(12)),
						encodeString(cursor.getBytes(13)), 
						encodeString(cursor.getBytes(14)), 
						encodeString(cursor.getBytes(15)), cursor.getInt(16), 
						cursor.getInt(17),cursor.
						getString(19), cursor.getString(18), 
						cursor.getString(20), cursor.getString(21), 
						cursor.getInt(22), 
						cursor.getString(23), cursor.getString(24), 
						cursor.getString(25), encodeString(cursor.getBytes(26)), 
						cursor.getInt(27), cursor.getInt(28), 
						cursor.getInt(29), encodeString(cursor.getBytes(30)), 
						cursor.getString(31), cursor.getString(32),cursor.getString(33),
						dateHeader, cursor.getString(36));
				fs.setDt_deb_real(cursor.getString(34));
				fs.setDt_fin_real(cursor.getString(35));
				numberOfJob++;
				fs.setJobPool(cursor.getBoolean(37));
				if(cursor.getBoolean(37))
				{
					fs.setDatePref(cursor.getString(38));
					fs.setIdJobWindow(cursor.getInt(39));
				}
				currentJobsBeans.add(fs);	
			}
			cursor.close();
			stmt.close();
		}
		catch (Exception exc) {Logger.printException(exc);}
		CurrentJobDataBean cb=new CurrentJobDataBean(currentJobsBeans, numberOfJob);
		return cb;
	}

	public synchronized CurrentJobDataBean getAllInterventionNewWithOffset(int offset) {
		ArrayList < CommonListBean > currentJobsBeans =	new ArrayList < CommonListBean > ();
		int numberOfJob=0;

		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try 
		{
			String mysql = "SELECT TOP 20 START AT "+offset+"ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,"
					+"ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, "
					+"TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,"
					+"GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, "
					+"NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, "
					+"NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,"
					+"DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE, T_INTERVENTIONS.FL_POOL,T_INTERVENTIONS.DT_PREF,"
					+"ID_JOB_WINDOW "
					+"FROM T_INTERVENTIONS,"
					+"TREF_TYPE_INTERVENTION "
					+"WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION"
					+" AND CD_STATUT_INTERV = "+0
					+" AND T_INTERVENTIONS.FL_POOL=1"
					+" ORDER BY PRIORITE_INTERVENTION DESC";
			stmt = getConnectionObj().prepareStatement(mysql);
			cursor=stmt.executeQuery();
			String dateHeader=" ";
			while (cursor.next()) 
			{
				try
				{
					if(cursor.getString(4)!=null && cursor.getString(4).length() > 0)
					{
						dateHeader = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);	
					}
				}
				catch(ParseException e)
				{
					Logger.printException(e);
				}
				
				CommonJobBean fs=new CommonJobBean(encodeString(cursor.getBytes(1)),
						encodeString(cursor.getBytes(2)),cursor.getInt(3), 
						cursor.getString(4),cursor.getString(5),
						encodeString(cursor.getBytes(6)), 
						encodeString(cursor.getBytes(7)),
						encodeString(cursor.getBytes(8)), 
						encodeString(cursor.getBytes(9)),cursor.getInt(10), 
						encodeString(cursor.getBytes(11)), 
						encodeString(cursor.getBytes(12)),
						encodeString(cursor.getBytes(13)), 
						encodeString(cursor.getBytes(14)), 
						encodeString(cursor.getBytes(15)), cursor.getInt(16), 
						cursor.getInt(17),cursor.
						getString(19), cursor.getString(18), 
						cursor.getString(20), cursor.getString(21), 
						cursor.getInt(22), 
						cursor.getString(23), cursor.getString(24), 
						cursor.getString(25), encodeString(cursor.getBytes(26)), 
						cursor.getInt(27), cursor.getInt(28), 
						cursor.getInt(29), encodeString(cursor.getBytes(30)), 
						cursor.getString(31), cursor.getString(32),cursor.getString(33),
						dateHeader, cursor.getString(36));
				fs.setDt_deb_real(cursor.getString(34));
				fs.setDt_fin_real(cursor.getString(35));
				numberOfJob++;
				fs.setJobPool(cursor.getBoolean(37));
				if(cursor.getBoolean(37))
				{
					fs.setDatePref(cursor.getString(38));
					fs.setIdJobWindow(cursor.getInt(39));
				}
				currentJobsBeans.add(fs);	
			}
			cursor.close();
			stmt.close();
		}
		catch (Exception exc) {Logger.printException(exc);}
		CurrentJobDataBean cb=new CurrentJobDataBean(currentJobsBeans, numberOfJob);
		return cb;
	}
	
	public synchronized ArrayList < CommonListBean > getJobPoolSearchWithOffset(int offset, String query) {
		ArrayList < CommonListBean > currentJobsBeans =	new ArrayList < CommonListBean > ();
		int numberOfJob=0;
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try 
		{
			// Double single quotes so the search text stays inside the SQL literals
			String escapedQuery = query == null ? null : query.replace("'", "''");
			String mysql = "SELECT TOP 20 START AT "+offset+"ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,"
					+"ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, "
					+"TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,"
					+"GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, "
					+"NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, "
					+"NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,"
					+"DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE, T_INTERVENTIONS.FL_POOL,T_INTERVENTIONS.DT_PREF,"
					+"ID_JOB_WINDOW "
					+"FROM T_INTERVENTIONS,"
					+"TREF_TYPE_INTERVENTION "
					+"WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION"
					+" AND CD_STATUT_INTERV = "+0
					+" AND T_INTERVENTIONS.FL_POOL=1"
					+"AND (TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION LIKE '%"+escapedQuery+"%' OR "+"NOM_CLIENT_INTERV LIKE '%"+escapedQuery+"%' OR "
							+"REF_CUSTOMER LIKE '%"+escapedQuery+"%'" +"OR NO_INT_CUST LIKE '%"+escapedQuery+"%' OR "
							+"NOM_SITE_INTERV LIKE '%"+escapedQuery+"%' OR NOM_EQUIPEMENT_INTERV LIKE '%"+escapedQuery+"%')"
							+" ORDER BY TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION";

			stmt = getConnectionObj().prepareStatement(mysql);
			cursor=stmt.executeQuery();
			String dateHeader=" ";
			while (cursor.next()) 
			{
				try
				{
					if(cursor.getString(4)!=null && cursor.getString(4).length() > 0)
					{
						dateHeader = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);	
					}
				}
				catch(ParseException e)
				{
					Logger.printException(e);
				}
				
				CommonJobBean fs=new CommonJobBean(encodeString(cursor.getBytes(1)),
						encodeString(cursor.getBytes(2)),cursor.getInt(3), 
						cursor.getString(4),cursor.getString(5),
						encodeString(cursor.getBytes(6)), 
						encodeString(cursor.getBytes(7)),
						encodeString(cursor.getBytes(8)), 
						encodeString(cursor.getBytes(9)),cursor.getInt(10), 
						encodeString(cursor.getBytes(11)), 
						encodeString(cursor.getBytes(12)),
						encodeString(cursor.getBytes(13)), 
						encodeString(cursor.getBytes(14)), 
						encodeString(cursor.getBytes(15)), cursor.getInt(16), 
						cursor.getInt(17),cursor.
						getString(19), cursor.getString(18), 
						cursor.getString(20), cursor.getString(21), 
						cursor.getInt(22), 
						cursor.getString(23), cursor.getString(24), 
						cursor.getString(25), encodeString(cursor.getBytes(26)), 
						cursor.getInt(27), cursor.getInt(28), 
						cursor.getInt(29), encodeString(cursor.getBytes(30)), 
						cursor.getString(31), cursor.getString(32),cursor.getString(33),
						dateHeader, cursor.getString(36));
				fs.setDt_deb_real(cursor.getString(34));
				fs.setDt_fin_real(cursor.getString(35));
				numberOfJob++;
				fs.setJobPool(cursor.getBoolean(37));
				if(cursor.getBoolean(37))
				{
					fs.setDatePref(cursor.getString(38));
					fs.setIdJobWindow(cursor.getInt(39));
				}
				currentJobsBeans.add(fs);	
			}
			cursor.close();
			stmt.close();
		}
		catch (Exception exc) {Logger.printException(exc);}
		CurrentJobDataBean cb=new CurrentJobDataBean(currentJobsBeans, numberOfJob);
		return currentJobsBeans;
	}


	
	public synchronized String getClientFirstName(int id_client) {
		String prenomContactClient = null;
		String mysql = "SELECT PRENOM_CONTACT_CLIENT FROM T_CLIENTS  WHERE ID_CLIENT =" + id_client
				+ "";
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			stmt = getConnectionObj().prepareStatement(mysql);
			cursor = stmt.executeQuery();
			while (cursor.next()) {

				prenomContactClient = (cursor.getString(1));

			}
		} catch (Exception exc) {
			exc.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception exx) {
					exx.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception exx) {
					exx.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception exx) {
				exx.printStackTrace();
			}
		}
		return prenomContactClient;
	}


}
