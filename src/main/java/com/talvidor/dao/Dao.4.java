package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.CommonJobBean;
import com.talvidor.utils.Logger;
import java.text.ParseException;
import java.util.Vector;

@SuppressLint("SimpleDateFormat")
public class Dao {

	public Connection connDao;
	private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";
	private String dedlineHeaderFormat = "yyyy-MM-dd";
	
	// -- JOB RELATED --//
	
	// Getting deadline job
	synchronized public Vector<CommonJobBean> getAllInterventionBefore(int userId)
	{
		// The result is never null. If a query fails, the rows it read before the failure are
		// kept, and the remaining queries still run.
		Vector<CommonJobBean> tmp = new Vector<CommonJobBean>();
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		CommonJobBean deadlineJobBean;
		
		try
		{
			String SQLQUERY = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION," +
					"T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT, DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE "+
					"FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION " +
					"WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION " +
					"AND (date(DT_FIN_PREV )< CURRENT DATE) " +
					"AND CD_STATUT_INTERV<="+2+" ORDER BY DT_DEB_PREV";
			
			stmt = this.getConnectionObj().prepareStatement(SQLQUERY);
			// Declared outside the loop, so a row whose date fails to parse keeps the previous
			// row's header date. If the first row fails, it gets the empty string.
			String headerDate="";
			
			cursor = stmt.executeQuery();
			
			//while exist row get
			while (cursor.next())
			{
				// converting date required for header with current job date
				try {
					// Rebuilds DT_DEB_PREV, read as "yyyy-MM-dd HH:mm:ss", into the day-only
					// "yyyy-MM-dd" form. Jobs that start on the same day then share one header
					// value.
					headerDate = getHeaderDateWithRequiredPattern(cursor.getString(4), 
							currentDateFormat, dedlineHeaderFormat);
				} catch (ParseException e) {
					Logger.printException(e);
				}
				// The arguments are read by column position, so they must follow the order of the
				// SELECT list. Any column added to or moved in the query shifts every index after
				// it.
				deadlineJobBean = new  CommonJobBean
						(
								//ID_INTERVENTION 
								encodeString(cursor.getBytes(1)),
								//DESC_INTERVENTION  
								encodeString(cursor.getBytes(2)),
								//PRIORITE_INTERVENTION  
								cursor.getInt(3),
								//DT_DEB_PREV
								cursor.getString(4),
								//DT_FIN_PREV
								cursor.getString(5),
								//ADR_INTERV_RUE
								encodeString(cursor.getBytes(6)),
								//ADR_INTERV_CP 
								encodeString(cursor.getBytes(7)),
								//ADR_INTERV_VILLE
								encodeString(cursor.getBytes(8)),
								//ADR_INTERV_PAYS
								encodeString(cursor.getBytes(9)),
								//CD_STATUT_INTERV
								cursor.getInt(10),
								//NOM_CLIENT_INTERV 
								encodeString(cursor.getBytes(11)),
								//NOM_CONTACT  
								encodeString(cursor.getBytes(12)),
								//TEL_CONTACT 
								encodeString(cursor.getBytes(13)),
								//NOM_SITE_INTERV 
								encodeString(cursor.getBytes(14)),
								//NM_TYPE_INTERVENTION 
								encodeString(cursor.getBytes(15)),
								//ID_MODELE_RAPPORT 
								cursor.getInt(16),
								//ID_USER 
								cursor.getInt(17),
								//GPS_POSY_INTERV
								cursor.getString(19),
								//GPS_POSX_INTERV 
								cursor.getString(18),
								//ADR_INTERV_GLOBALE
								cursor.getString(20),
								//ADR_INTERV_COMPLEMENT
								cursor.getString(21),
								//NO_INT_CUST
								cursor.getInt(22),
								//NM_CLIENT_SIGN 
								cursor.getString(23),
								//NM_TECH_SIGN
								cursor.getString(24),
								//NM_FACTURE_SIGN 
								cursor.getString(25),
								//NOM_EQUIPEMENT_INTERV
								encodeString(cursor.getBytes(26)),
								//ID_CLIENT
								cursor.getInt(27),
								//ID_SITE
								cursor.getInt(28),
								//ID_EQUIPEMENT
								cursor.getInt(29),
								//MOBILE_CONTACT
								encodeString(cursor.getBytes(30)),
								//DT_MEETING
								cursor.getString(31),
								//REF_CUSTOMER
								cursor.getString(32),
								//ID_INTERVENTION_MERE
								cursor.getString(33),
								//DEADLINE HEADER DATE
								headerDate,
								//DT_CREATE
								cursor.getString(36));
				
				// DT_DEB_REAL and DT_FIN_REAL (columns 34 and 35) are not constructor arguments,
				// so they are set after the bean is built.
				deadlineJobBean.setDt_deb_real(cursor.getString(34));
				deadlineJobBean.setDt_fin_real(cursor.getString(35));
				
				tmp.add(deadlineJobBean);
			}
			
		}
		catch (Exception exc)
		{
			Logger.printException(exc);
		}
		finally
		{
			try {
				// The cursor is closed before the statement it came from. Each close is wrapped on
				// its own, so one failure does not skip the others.
				if(cursor!=null){cursor.close();}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(stmt != null){stmt.close(); }
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Commits even though the block only reads. It runs whether the query succeeded or
				// threw, before the next block reuses the connection.
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		try
		{
			// Started jobs (status 4) whose latest T_TEMPS_INTERV end time falls before today.
			// Interventions with no time rows are excluded by the IN subquery.
			String SQLQUERY = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION," +
					"T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT, DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE "+
					"FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION " +
					"WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION " +
					"AND ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV GROUP BY ID_INTERVENTION HAVING date(MAX(DT_FIN)) < CURRENT DATE) " +
					"AND CD_STATUT_INTERV="+4+" ORDER BY DT_DEB_PREV";
			
			// stmt and cursor are reused from the first block. The previous finally has already
			// closed them before they are reassigned here.
			stmt = this.getConnectionObj().prepareStatement(SQLQUERY);
			String headerDate="";
			
			cursor = stmt.executeQuery();
			
			//while exist row get
			while (cursor.next())
			{
				// converting date required for header with current job date
				try {
					headerDate = getHeaderDateWithRequiredPattern(cursor.getString(4), 
							currentDateFormat, dedlineHeaderFormat);
				} catch (ParseException e) {
					Logger.printException(e);
				}
				deadlineJobBean = new  CommonJobBean
						(
								//ID_INTERVENTION 
								encodeString(cursor.getBytes(1)),
								//DESC_INTERVENTION  
								encodeString(cursor.getBytes(2)),
								//PRIORITE_INTERVENTION  
								cursor.getInt(3),
								//DT_DEB_PREV
								cursor.getString(4),
								//DT_FIN_PREV
								cursor.getString(5),
								//ADR_INTERV_RUE
								encodeString(cursor.getBytes(6)),
								//ADR_INTERV_CP 
								encodeString(cursor.getBytes(7)),
								//ADR_INTERV_VILLE
								encodeString(cursor.getBytes(8)),
								//ADR_INTERV_PAYS
								encodeString(cursor.getBytes(9)),
								//CD_STATUT_INTERV
								cursor.getInt(10),
								//NOM_CLIENT_INTERV 
								encodeString(cursor.getBytes(11)),
								//NOM_CONTACT  
								encodeString(cursor.getBytes(12)),
								//TEL_CONTACT 
								encodeString(cursor.getBytes(13)),
								//NOM_SITE_INTERV 
								encodeString(cursor.getBytes(14)),
								//NM_TYPE_INTERVENTION 
								encodeString(cursor.getBytes(15)),
								//ID_MODELE_RAPPORT 
								cursor.getInt(16),
								//ID_USER 
								cursor.getInt(17),
								//GPS_POSY_INTERV
								cursor.getString(19),
								//GPS_POSX_INTERV 
								cursor.getString(18),
								//ADR_INTERV_GLOBALE
								cursor.getString(20),
								//ADR_INTERV_COMPLEMENT
								cursor.getString(21),
								//NO_INT_CUST
								cursor.getInt(22),
								//NM_CLIENT_SIGN 
								cursor.getString(23),
								//NM_TECH_SIGN
								cursor.getString(24),
								//NM_FACTURE_SIGN 
								cursor.getString(25),
								//NOM_EQUIPEMENT_INTERV
								encodeString(cursor.getBytes(26)),
								//ID_CLIENT
								cursor.getInt(27),
								//ID_SITE
								cursor.getInt(28),
								//ID_EQUIPEMENT
								cursor.getInt(29),
								//MOBILE_CONTACT
								encodeString(cursor.getBytes(30)),
								//DT_MEETING
								cursor.getString(31),
								//REF_CUSTOMER
								cursor.getString(32),
								//ID_INTERVENTION_MERE
								cursor.getString(33),
								//DEADLINE HEADER DATE
								headerDate,
								//DT_CREATE
								cursor.getString(36));
				
				deadlineJobBean.setDt_deb_real(cursor.getString(34));
				deadlineJobBean.setDt_fin_real(cursor.getString(35));
				
				tmp.add(deadlineJobBean);
			}
			
		}
		catch (Exception exc)
		{
			Logger.printException(exc);
		}
		finally
		{
			try {
				if(cursor!=null){cursor.close();}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(stmt != null){stmt.close(); }
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//select Interventions of other users which were started before today
		try
		{
			// Started jobs (status 4) assigned to other users whose real start is before today.
			// userId is used only here, concatenated as an int.
			String SQLQUERY = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION," +
					"T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT, DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE "+
					"FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION " +
					"WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION " +
					"AND T_INTERVENTIONS.ID_USER!="+userId+" " +
					"AND CD_STATUT_INTERV="+4+" " +
					"AND date(DT_DEB_REAL) < CURRENT DATE";
			
			stmt = this.getConnectionObj().prepareStatement(SQLQUERY);
			String headerDate="";
			
			cursor = stmt.executeQuery();
			
			//while exist row get
			while (cursor.next())
			{
				// converting date required for header with current job date
				try {
					headerDate = getHeaderDateWithRequiredPattern(cursor.getString(4), 
							currentDateFormat, dedlineHeaderFormat);
				} catch (ParseException e) {
					Logger.printException(e);
				}
				deadlineJobBean = new  CommonJobBean
						(
								//ID_INTERVENTION 
								encodeString(cursor.getBytes(1)),
								//DESC_INTERVENTION  
								encodeString(cursor.getBytes(2)),
								//PRIORITE_INTERVENTION  
								cursor.getInt(3),
								//DT_DEB_PREV
								cursor.getString(4),
								//DT_FIN_PREV
								cursor.getString(5),
								//ADR_INTERV_RUE
								encodeString(cursor.getBytes(6)),
								//ADR_INTERV_CP 
								encodeString(cursor.getBytes(7)),
								//ADR_INTERV_VILLE
								encodeString(cursor.getBytes(8)),
								//ADR_INTERV_PAYS
								encodeString(cursor.getBytes(9)),
								//CD_STATUT_INTERV
								cursor.getInt(10),
								//NOM_CLIENT_INTERV 
								encodeString(cursor.getBytes(11)),
								//NOM_CONTACT  
								encodeString(cursor.getBytes(12)),
								//TEL_CONTACT 
								encodeString(cursor.getBytes(13)),
								//NOM_SITE_INTERV 
								encodeString(cursor.getBytes(14)),
								//NM_TYPE_INTERVENTION 
								encodeString(cursor.getBytes(15)),
								//ID_MODELE_RAPPORT 
								cursor.getInt(16),
								//ID_USER 
								cursor.getInt(17),
								//GPS_POSY_INTERV
								cursor.getString(19),
								//GPS_POSX_INTERV 
								cursor.getString(18),
								//ADR_INTERV_GLOBALE
								cursor.getString(20),
								//ADR_INTERV_COMPLEMENT
								cursor.getString(21),
								//NO_INT_CUST
								cursor.getInt(22),
								//NM_CLIENT_SIGN 
								cursor.getString(23),
								//NM_TECH_SIGN
								cursor.getString(24),
								//NM_FACTURE_SIGN 
								cursor.getString(25),
								//NOM_EQUIPEMENT_INTERV
								encodeString(cursor.getBytes(26)),
								//ID_CLIENT
								cursor.getInt(27),
								//ID_SITE
								cursor.getInt(28),
								//ID_EQUIPEMENT
								cursor.getInt(29),
								//MOBILE_CONTACT
								encodeString(cursor.getBytes(30)),
								//DT_MEETING
								cursor.getString(31),
								//REF_CUSTOMER
								cursor.getString(32),
								//ID_INTERVENTION_MERE
								cursor.getString(33),
								//DEADLINE HEADER DATE
								headerDate,
								//DT_CREATE
								cursor.getString(36));
				
				deadlineJobBean.setDt_deb_real(cursor.getString(34));
				deadlineJobBean.setDt_fin_real(cursor.getString(35));
				
				tmp.add(deadlineJobBean);
			}
			
		}
		catch (Exception exc)
		{
			Logger.printException(exc);
		}
		finally
		{
			try {
				if(cursor!=null){cursor.close();}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(stmt != null){stmt.close(); }
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return tmp;
	}// getAllInterventionBefore
	
	/**
	 * Returns the same jobs as getAllInterventionBefore, but from one query whose three conditions
	 * are joined by OR. Each intervention therefore appears at most once, and the whole list is
	 * sorted by DT_DEB_PREV.
	 */
	synchronized public Vector<CommonJobBean> getLateJobs(int userId)
	{
		Vector<CommonJobBean> tmp = new Vector<CommonJobBean>();
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		CommonJobBean deadlineJobBean;
		
		try
		{
			String SQLQUERY = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,"
					+ "T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT, DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE "+
					"FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION "
					+ "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
					+ "AND (( " + "(date(DT_FIN_PREV )< CURRENT DATE) AND CD_STATUT_INTERV<=" + 2 + ") "
					+ "OR (ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV GROUP BY ID_INTERVENTION HAVING date(MAX(DT_FIN)) < CURRENT DATE) AND CD_STATUT_INTERV=" + 4 + ") "
					+ "OR (T_INTERVENTIONS.ID_USER!=" + userId + " AND CD_STATUT_INTERV=" + 4 + " "
					+ "AND date(DT_DEB_REAL) < CURRENT DATE" + ")"
					+ ") " + "ORDER BY DT_DEB_PREV";
			
			stmt = this.getConnectionObj().prepareStatement(SQLQUERY);
			String headerDate="";
			
			cursor = stmt.executeQuery();
			
			//while exist row get
			while (cursor.next())
			{
				// converting date required for header with current job date
				try {
					headerDate = getHeaderDateWithRequiredPattern(cursor.getString(4), 
							currentDateFormat, dedlineHeaderFormat);
				} catch (ParseException e) {
					Logger.printException(e);
				}
				deadlineJobBean = new  CommonJobBean
						(
								//ID_INTERVENTION 
								encodeString(cursor.getBytes(1)),
								//DESC_INTERVENTION  
								encodeString(cursor.getBytes(2)),
								//PRIORITE_INTERVENTION  
								cursor.getInt(3),
								//DT_DEB_PREV
								cursor.getString(4),
								//DT_FIN_PREV
								cursor.getString(5),
								//ADR_INTERV_RUE
								encodeString(cursor.getBytes(6)),
								//ADR_INTERV_CP 
								encodeString(cursor.getBytes(7)),
								//ADR_INTERV_VILLE
								encodeString(cursor.getBytes(8)),
								//ADR_INTERV_PAYS
								encodeString(cursor.getBytes(9)),
								//CD_STATUT_INTERV
								cursor.getInt(10),
								//NOM_CLIENT_INTERV 
								encodeString(cursor.getBytes(11)),
								//NOM_CONTACT  
								encodeString(cursor.getBytes(12)),
								//TEL_CONTACT 
								encodeString(cursor.getBytes(13)),
								//NOM_SITE_INTERV 
								encodeString(cursor.getBytes(14)),
								//NM_TYPE_INTERVENTION 
								encodeString(cursor.getBytes(15)),
								//ID_MODELE_RAPPORT 
								cursor.getInt(16),
								//ID_USER 
								cursor.getInt(17),
								//GPS_POSY_INTERV
								cursor.getString(19),
								//GPS_POSX_INTERV 
								cursor.getString(18),
								//ADR_INTERV_GLOBALE
								cursor.getString(20),
								//ADR_INTERV_COMPLEMENT
								cursor.getString(21),
								//NO_INT_CUST
								cursor.getInt(22),
								//NM_CLIENT_SIGN 
								cursor.getString(23),
								//NM_TECH_SIGN
								cursor.getString(24),
								//NM_FACTURE_SIGN 
								cursor.getString(25),
								//NOM_EQUIPEMENT_INTERV
								encodeString(cursor.getBytes(26)),
								//ID_CLIENT
								cursor.getInt(27),
								//ID_SITE
								cursor.getInt(28),
								//ID_EQUIPEMENT
								cursor.getInt(29),
								//MOBILE_CONTACT
								encodeString(cursor.getBytes(30)),
								//DT_MEETING
								cursor.getString(31),
								//REF_CUSTOMER
								cursor.getString(32),
								//ID_INTERVENTION_MERE
								cursor.getString(33),
								//DEADLINE HEADER DATE
								headerDate,
								//DT_CREATE
								cursor.getString(36));
				
				deadlineJobBean.setDt_deb_real(cursor.getString(34));
				deadlineJobBean.setDt_fin_real(cursor.getString(35));
				
				tmp.add(deadlineJobBean);
			}
			
		}
		catch (Exception exc)
		{
			Logger.printException(exc);
		}
		finally
		{
			try {
				if(cursor!=null){cursor.close();}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(stmt != null){stmt.close(); }
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Runs after the single query whether it succeeded or failed, matching the commit
				// at the end of each block in getAllInterventionBefore.
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tmp;
	}
	
}
