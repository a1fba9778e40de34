package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.ModeleRapport;
import com.talvidor.beans.ReportsJobBean;
import com.talvidor.beans.TypeIntervention;
import com.talvidor.utils.Logger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Vector;

@SuppressLint("SimpleDateFormat")
public class Dao {
	public Connection connDao;

	private String currentDateFormat="yyyy-MM-dd HH:mm:ss";
	private String dedlineHeaderFormat = "yyyy-MM-dd";

	/***************************************
	 * Get Completed Job Date, nearest first
	 **************************************/
	
	public synchronized Vector<ReportsJobBean> getCompletedJobsByDateNearBy(String date, String gpsX, String gpsY){
		
			Vector<ReportsJobBean> tmp = new Vector<ReportsJobBean>();
			ResultSet cursor = null;
			PreparedStatement stmt = null;

			try
			{

				String query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT, DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION "
					+ "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND CD_STATUT_INTERV ='5' AND dateformat(DT_FIN_REAL,'yyyy-mm-dd')=?"
					+ " AND GPS_POSX_INTERV IS NOT NULL AND GPS_POSY_INTERV IS NOT NULL "
					+ " AND LTRIM(GPS_POSX_INTERV) != '' AND LTRIM(GPS_POSY_INTERV) != '' "
					+ " AND LOWER(GPS_POSX_INTERV) != 'null' AND LOWER(GPS_POSY_INTERV) != 'null' "
					+ " ORDER BY 6366 * 2 * ASIN(SQRT(POWER((SIN((RADIANS(CAST(GPS_POSY_INTERV AS decimal)) - RADIANS(CAST(? AS decimal))) / 2)), 2) + COS(RADIANS(CAST(GPS_POSY_INTERV AS decimal))) "
					+ "* COS(RADIANS(CAST(? AS decimal))) * (POWER(SIN(((RADIANS(CAST(GPS_POSX_INTERV AS decimal)) - RADIANS(CAST(? AS decimal))) / 2)), 2))))";
				
					stmt = getConnectionObj().prepareStatement(query);
					// Parameters are positional: 1 is the date, and 2 to 4 are the three
					// placeholders in the distance expression, in the order they appear in the
					// query text.
					stmt.set(1, date);
					stmt.set(2, gpsX);
					stmt.set(3, gpsX);
					stmt.set(4, gpsY);
					cursor = stmt.executeQuery();
				
					String headerDate=null;
					
					while (cursor.next()){
						try {
							// The header date is reformatted from the yyyy-MM-dd HH:mm:ss value of
							// DT_DEB_PREV to yyyy-MM-dd. If parsing fails, headerDate keeps the
							// value from the previous row, or null for the first row.
							headerDate=getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);
						} catch (ParseException e) {
							Logger.printException(e);
						}
						// Constructor arguments follow the SELECT column order by index, so adding
						// or moving a column in the query means renumbering every getter here.
						ReportsJobBean reportsJobBean=new ReportsJobBean(this.encodeString(cursor.getBytes(1)), encodeString(cursor.getBytes(2)), cursor.getInt(3) , cursor.getString(4), cursor.getString(5), encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)), encodeString(cursor.getBytes(8)), encodeString(cursor.getBytes(9)), cursor.getInt(10), encodeString(cursor.getBytes(11)), encodeString(cursor.getBytes(12)), encodeString(cursor.getBytes(13)), encodeString(cursor.getBytes(14)),encodeString(cursor.getBytes(15)), cursor.getInt(16), cursor.getInt(17), cursor.getString(19),cursor.getString(18), cursor.getString(20),cursor.getString(21),cursor.getInt(22),cursor.getString(23),cursor.getString(24),cursor.getString(25), encodeString(cursor.getBytes(26)), cursor.getInt(27), cursor.getInt(28),cursor.getInt(29), encodeString(cursor.getBytes(30)), cursor.getString(31), cursor.getString(32), cursor.getString(33), headerDate);
						// The real start and end dates, columns 34 and 35, are not constructor
						// arguments and are set afterwards.
						reportsJobBean.setDt_deb_real(cursor.getString(34));
						reportsJobBean.setDt_fin_real(cursor.getString(35));
						tmp.add(reportsJobBean);		
					}
			}catch(Exception exc)
			{
				Logger.printException(exc);
				
			}
			finally{
				try{
					if(cursor != null){
						cursor.close();
					}
				}catch(Exception exc){
					exc.printStackTrace();
				}
				
				try{
					if(stmt != null){
						stmt.close();
					}
				}catch(Exception exc){
					exc.printStackTrace();
				}try {
					// A commit is issued even for this read-only query, after the cursor and
					// statement are closed; failures there are only printed.
					this.connDao.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return tmp;
		
	}
	
	/***************************************
	 * Get Completed Job Date 
	 **************************************/
	
	public synchronized Vector<ReportsJobBean> getAllInterventionCompletedDate(String date){
		
			Vector<ReportsJobBean> tmp = new Vector<ReportsJobBean>();
			ResultSet cursor = null;
			PreparedStatement stmt = null;

			try
			{
				String query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT, DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION "
					+ "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND (CD_STATUT_INTERV ='5' OR CD_STATUT_INTERV ='6') AND dateformat(DT_FIN_REAL,'yyyy-mm-dd')=?";
				
					stmt = getConnectionObj().prepareStatement(query);
					stmt.set(1, date);
					cursor = stmt.executeQuery();
				
					String headerDate=null;
					
					while (cursor.next()){
						try {
							headerDate=getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);
						} catch (ParseException e) {
							Logger.printException(e);
						}
						ReportsJobBean reportsJobBean=new ReportsJobBean(this.encodeString(cursor.getBytes(1)), encodeString(cursor.getBytes(2)), cursor.getInt(3) , cursor.getString(4), cursor.getString(5), encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)), encodeString(cursor.getBytes(8)), encodeString(cursor.getBytes(9)), cursor.getInt(10), encodeString(cursor.getBytes(11)), encodeString(cursor.getBytes(12)), encodeString(cursor.getBytes(13)), encodeString(cursor.getBytes(14)),encodeString(cursor.getBytes(15)), cursor.getInt(16), cursor.getInt(17), cursor.getString(19),cursor.getString(18), cursor.getString(20),cursor.getString(21),cursor.getInt(22),cursor.getString(23),cursor.getString(24),cursor.getString(25), encodeString(cursor.getBytes(26)), cursor.getInt(27), cursor.getInt(28),cursor.getInt(29), encodeString(cursor.getBytes(30)), cursor.getString(31), cursor.getString(32), cursor.getString(33), headerDate);
						reportsJobBean.setDt_deb_real(cursor.getString(34));
						reportsJobBean.setDt_fin_real(cursor.getString(35));
						tmp.add(reportsJobBean);		
					}
			}catch(Exception exc)
			{
				Logger.printException(exc);
				
			}
			finally{
				try{
					if(cursor != null){
						cursor.close();
					}
				}catch(Exception exc){
					exc.printStackTrace();
				}
				
				try{
					if(stmt != null){
						stmt.close();
					}
				}catch(Exception exc){
					exc.printStackTrace();
				}try {
					this.connDao.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return tmp;
		
	}
	
	/**
	 * Returns ID_CUSTOMER from the first row of T_CUSTOMERS, or -1 when the table is empty or the
	 * query fails.
	 */
	public synchronized int getIdCustomer()
	{
		ResultSet cursor = null;
		int id = -1;
		PreparedStatement stmt = null;
		
		try {

			String sql = "SELECT ID_CUSTOMER FROM T_CUSTOMERS";
			
			
			stmt = getConnectionObj().prepareStatement(sql);
                
			cursor = stmt.executeQuery();

			if (cursor.next()) {
				id = cursor.getInt(1);
			} else {
				id = -1;
			}

			
		} catch (Exception exc) {
			Logger.printException(exc);
			id = -1;
			
		}
		finally {

			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}

			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}try {
				this.connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return id;
	}
	
	/**
	 * Get AddIntervention Flag
	 * @return FL_HORS_PROGRAMME int
	 */
	public synchronized int getAddIntervFlag()
	{
		ResultSet cursor = null;
		int id = -1;
		PreparedStatement stmt = null;
		
		try {

			String sql = "SELECT FL_HORS_PROGRAMME FROM T_CUSTOMERS";
			stmt = getConnectionObj().prepareStatement(sql);
			cursor = stmt.executeQuery();

			if (cursor.next()) {
				id = cursor.getInt(1);
			}
			cursor.close();
			stmt.close();
			
		} catch (Exception exc) {
			Logger.printException(exc);
			id = -1;
		}

		return id;
	}
	
	/**
	 * Returns the display symbol for the customer currency. A value of exactly three characters is
	 * treated as an ISO 4217 code, so "EUR" becomes its locale symbol. Any other value, or a code
	 * Currency rejects, is returned unchanged, and an empty string means no value was found.
	 */
	public synchronized String getDeviseCustomer()
	{
		ResultSet cursor = null;
		String id = "";
		PreparedStatement stmt = null;
		
		try {

			String sql = "SELECT NM_DEVISE FROM T_CUSTOMERS";

			stmt = getConnectionObj().prepareStatement(sql);
			cursor = stmt.executeQuery();

			if (cursor.next()) {
				id = encodeString(cursor.getBytes(1));
			} else {
				id = "";
			}

		} catch (Exception exc) {
			Logger.printException(exc);

		} finally {

			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}

			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			try {
				this.connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if(id.trim().length() > 0){
			
			Logger.log("Dao","Currency string if is :"+id );
			if(id.trim().length() == 3){ 

				try{
			        // Currency.getInstance receives the untrimmed id, so a code with surrounding
			        // spaces passes the length check but throws here and is then returned as is.
			        Currency curr = Currency.getInstance(id);
			        return  curr.getSymbol();
				}catch(Exception ex){
					return id;
				}
			}else{
				return id;
			}
		}else{
			return id;
		}
	}

	/**
	 * Returns the raw NM_DEVISE value without symbol conversion, or "" when the table is empty or
	 * the query fails.
	 */
	public synchronized String getDeviseCustomerCurrencyCode()
	{
		ResultSet cursor = null;
		String id = "";
		PreparedStatement stmt = null;
		
		try {

			String sql = "SELECT NM_DEVISE FROM T_CUSTOMERS";

			stmt = getConnectionObj().prepareStatement(sql);
			cursor = stmt.executeQuery();

			if (cursor.next()) {
				id = encodeString(cursor.getBytes(1));
			} else {
				id = "";
			}

		} catch (Exception exc) {
			Logger.printException(exc);
			id = "";

		} finally {

			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}

			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			try {
				this.connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
	     return id;
		
	}
	/**
	 * Only published report models that have not been deleted are returned, sorted by name. On
	 * failure the list is replaced with an empty one rather than keeping partial results.
	 */
	public synchronized ArrayList<ModeleRapport> getModeleRapport()
	{
		ResultSet cursor = null;
		ArrayList<ModeleRapport> al = new ArrayList<ModeleRapport>();
		PreparedStatement stmt = null;
		
		try {
			
			String sql = "SELECT ID_MODELE_RAPPORT,NM_MODELE_RAPPORT,FL_DEFAULT FROM TREF_MODELE_RAPPORT WHERE DT_SUPPR IS NULL AND FL_PUBLIE = 1 order by NM_MODELE_RAPPORT";

			stmt = getConnectionObj().prepareStatement(sql);

			cursor = stmt.executeQuery();

			while (cursor.next()) {
				
				ModeleRapport mr = new ModeleRapport(cursor.getInt(1),encodeString(cursor.getBytes(2)),cursor.getInt(3));
				Logger.output("Dao"," name : "+encodeString(cursor.getBytes(2)));
				al.add(mr);
			}
			
		} catch (Exception exc) {
			Logger.printException(exc);
			al = new ArrayList<ModeleRapport>();
		} finally {

			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}

			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			try {
				this.connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return al;
	}

	/**
	 * Get the intervention types
	 * @return array type
	 */
	public synchronized ArrayList<TypeIntervention> getTypeIntervention()
	{
		ResultSet cursor = null;
		ArrayList<TypeIntervention> al = new ArrayList<TypeIntervention>();
		PreparedStatement stmt = null;
		
		try {

			String sql = "SELECT ID_TYPE_INTERVENTION,NM_TYPE_INTERVENTION,FL_DEFAULT,HR_DUREE_INTERVENTION FROM TREF_TYPE_INTERVENTION WHERE DT_SUPPR IS NULL order by NM_TYPE_INTERVENTION";

			stmt = getConnectionObj().prepareStatement(sql);

			cursor = stmt.executeQuery();

			while (cursor.next()) {
				TypeIntervention ti = new TypeIntervention(cursor.getInt(1),encodeString(cursor.getBytes(2)),cursor.getInt(3),cursor.getString(4));
				al.add(ti);
			}
			
		} catch (Exception exc) {
			Logger.printException(exc);
			al = new ArrayList<TypeIntervention>();
		} finally {

			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}

			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			try {
				this.connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return al;
	}
	
	
	/**
	 * Truncates to at most n characters. A null input is returned as null, and a shorter string is
	 * returned unchanged, for example cutString("abcdef", 3) gives "abc". A negative n makes
	 * substring throw when the string is not empty.
	 */
	public String cutString(String chaine, int n) {
		if (chaine != null && chaine.length() > n) {
			chaine = chaine.substring(0, n);
		}
		return chaine;
	}
}
