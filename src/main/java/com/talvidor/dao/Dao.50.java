package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.CommonJobBean;
import com.talvidor.beans.CommonListBean;
import com.talvidor.beans.CurrentJobDataBean;
import com.talvidor.beans.GlobalTaxInvoiceList;
import com.talvidor.utils.Logger;
import java.text.ParseException;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class Dao {

	public Connection connDao;

	private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";

	private String dedlineHeaderFormat = "yyyy-MM-dd";

	/**
	 * this method is used to get list all interventions that have a planned
	 * start date
	 *
	 * @param userId
	 * @return
	 */
	public synchronized CurrentJobDataBean getAllInterventionByDateUpdated(int userId) {
		// Rows are collected here and returned even when the query fails partway, so callers
		// always get a non-null bean, possibly holding only the rows read before the error.
		ArrayList<CommonListBean> currentJobsBeans = new ArrayList<CommonListBean>();
		// Counts the rows added to the list, so it always equals currentJobsBeans.size().
		int numberOfJob = 0;
		PreparedStatement stmt = null;
		ResultSet cursor = null;

		try {

			// Rows kept: status 4 whose latest time entry ends today or earlier; status 4 started
			// before today by a user other than userId; or any status other than 4. Every row must
			// have a planned start date.
			String query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,"
					+ "DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,"
					+ "ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,"
					+ "NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,"
					+ "T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,"
					+ "ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, "
					+ "NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, "
					+ "T_INTERVENTIONS.ID_CLIENT, T_INTERVENTIONS.ID_SITE, T_INTERVENTIONS.ID_EQUIPEMENT,"
					+ "MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE"
					+ " FROM TREF_TYPE_INTERVENTION,T_INTERVENTIONS "
					+ " LEFT JOIN T_SITES_CLIENTS"
					+ " ON T_INTERVENTIONS.ID_SITE=T_SITES_CLIENTS.ID_SITE_CLIENT "
					+ " LEFT JOIN T_CLIENTS ON T_INTERVENTIONS.ID_CLIENT=T_CLIENTS.ID_CLIENT "
					+ " LEFT JOIN T_EQUIPEMENTS_CLIENTS ON T_INTERVENTIONS.ID_EQUIPEMENT=T_EQUIPEMENTS_CLIENTS.ID_EQUIPEMENT_CLIENT "
					+ "WHERE ((T_INTERVENTIONS.ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV GROUP BY ID_INTERVENTION HAVING date(MAX(DT_FIN)) <= CURRENT DATE )AND T_INTERVENTIONS.CD_STATUT_INTERV=4) OR (T_INTERVENTIONS.ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_INTERVENTIONS WHERE date(DT_DEB_REAL) < CURRENT DATE AND T_INTERVENTIONS.CD_STATUT_INTERV=4 AND T_INTERVENTIONS.ID_USER!="
					+ userId
					+ " )) OR (T_INTERVENTIONS.ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_INTERVENTIONS WHERE T_INTERVENTIONS.CD_STATUT_INTERV<=3 OR T_INTERVENTIONS.CD_STATUT_INTERV>=5))) AND T_INTERVENTIONS.DT_DEB_PREV IS NOT NULL";

			stmt = getConnectionObj().prepareStatement(query);
			cursor = stmt.executeQuery();
			String headerDate = null;
			// Column indexes are 1-based and follow the SELECT list order, so adding or moving a
			// column shifts every index below it.
			while (cursor.next()) {
				try {
					// Column 4 is DT_DEB_PREV; it is reformatted from currentDateFormat to
					// dedlineHeaderFormat to build the date header, e.g. "2020-03-05 14:30:00"
					// becomes "2020-03-05".
					headerDate = getHeaderDateWithRequiredPattern(cursor.getString(4),
							currentDateFormat, dedlineHeaderFormat);
				} catch (ParseException e) {

					Logger.printException(e);
				}


				Logger.output("Dao",cursor.getString(4));

				CommonJobBean currentJobsBean = new CommonJobBean(
						encodeString(cursor.getBytes(1)),
						encodeString(cursor.getBytes(2)), cursor.getInt(3),
						cursor.getString(4), cursor.getString(5),
						encodeString(cursor.getBytes(6)),
						encodeString(cursor.getBytes(7)),
						encodeString(cursor.getBytes(8)),
						encodeString(cursor.getBytes(9)), cursor.getInt(10),
						encodeString(cursor.getBytes(11)),
						encodeString(cursor.getBytes(12)),
						encodeString(cursor.getBytes(13)),
						encodeString(cursor.getBytes(14)),
						encodeString(cursor.getBytes(15)), cursor.getInt(16),
						cursor.getInt(17), cursor.getString(19),
                        cursor.getString(18), cursor.getString(20),
						cursor.getString(21), cursor.getInt(22), cursor.getString(23),cursor.getString(24),
						cursor.getString(25),encodeString(cursor.getBytes(26)), cursor.getInt(27), cursor.getInt(28),
                        cursor.getInt(29),encodeString(cursor.getBytes(30)),
						cursor.getString(31), cursor.getString(32),cursor.getString(33),  headerDate, cursor.getString(36));

				// The actual start and end dates are not constructor arguments, so they are set
				// right after construction.
				currentJobsBean.setDt_deb_real(cursor.getString(34));
				currentJobsBean.setDt_fin_real(cursor.getString(35));
				numberOfJob++;
				currentJobsBeans.add(currentJobsBean);

			}
			// These are only closed when every row was read; the catch block below does not close
			// them.
			cursor.close();
			stmt.close();
		} catch (Exception exc) {
			Logger.printException(exc);
		}
		// Built outside the try so a query failure still yields a result with an empty list and a
		// count of 0.
		CurrentJobDataBean currentJobDataBean = new CurrentJobDataBean(currentJobsBeans, numberOfJob);
		return currentJobDataBean;
	}

	/**
	 * this method is used to get list all interventions that have a planned
	 * start date
	 *
	 * @param userId
	 * @return
	 */
	public synchronized CurrentJobDataBean getAllInterventionUpdated(int userId) {
		// Rows are collected here and returned even when the query fails partway, so callers
		// always get a non-null bean.
		ArrayList<CommonListBean> currentJobsBeans = new ArrayList<CommonListBean>();
		int numberOfJob = 0;
		PreparedStatement stmt = null;
		ResultSet cursor = null;

		try {
			// Same row filter and column order as getAllInterventionByDateUpdated; keep the two in
			// step when columns change, because the constructor call reads them by index.
			String query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,"
					+ "DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,"
					+ "ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,"
					+ "NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,"
					+ "T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,"
					+ "ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, "
					+ "NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, "

					+ "T_INTERVENTIONS.ID_CLIENT, T_INTERVENTIONS.ID_SITE, T_INTERVENTIONS.ID_EQUIPEMENT,"
					+ "MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE"
					+ " FROM TREF_TYPE_INTERVENTION,T_INTERVENTIONS "
					+ " LEFT JOIN T_SITES_CLIENTS"
					+ " ON T_INTERVENTIONS.ID_SITE=T_SITES_CLIENTS.ID_SITE_CLIENT "
					+ " LEFT JOIN T_CLIENTS ON T_INTERVENTIONS.ID_CLIENT=T_CLIENTS.ID_CLIENT "
					+ " LEFT JOIN T_EQUIPEMENTS_CLIENTS ON T_INTERVENTIONS.ID_EQUIPEMENT=T_EQUIPEMENTS_CLIENTS.ID_EQUIPEMENT_CLIENT "
					+ "WHERE ((T_INTERVENTIONS.ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV GROUP BY ID_INTERVENTION HAVING date(MAX(DT_FIN)) <= CURRENT DATE )AND T_INTERVENTIONS.CD_STATUT_INTERV=4) OR (T_INTERVENTIONS.ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_INTERVENTIONS WHERE date(DT_DEB_REAL) < CURRENT DATE AND T_INTERVENTIONS.CD_STATUT_INTERV=4 AND T_INTERVENTIONS.ID_USER!="
					+ userId
					+ " )) OR (T_INTERVENTIONS.ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_INTERVENTIONS WHERE T_INTERVENTIONS.CD_STATUT_INTERV<=3 OR T_INTERVENTIONS.CD_STATUT_INTERV>=5))) AND T_INTERVENTIONS.DT_DEB_PREV IS NOT NULL";

			stmt = getConnectionObj().prepareStatement(query);
			cursor = stmt.executeQuery();
			String headerDate = null;
			// Column indexes are 1-based and follow the SELECT list order.
			while (cursor.next()) {
				try {
					// Column 4 is DT_DEB_PREV; it is reformatted from currentDateFormat to
					// dedlineHeaderFormat to build the date header.
					headerDate = getHeaderDateWithRequiredPattern(cursor.getString(4),
							currentDateFormat, dedlineHeaderFormat);
				} catch (ParseException e) {

					Logger.printException(e);
				}
				CommonJobBean currentJobsBean = new CommonJobBean(
						encodeString(cursor.getBytes(1)),
						encodeString(cursor.getBytes(2)), cursor.getInt(3),
						cursor.getString(4), cursor.getString(5),
						encodeString(cursor.getBytes(6)),
						encodeString(cursor.getBytes(7)),
						encodeString(cursor.getBytes(8)),
						encodeString(cursor.getBytes(9)), cursor.getInt(10),
						encodeString(cursor.getBytes(11)),
						encodeString(cursor.getBytes(12)),
						encodeString(cursor.getBytes(13)),
						encodeString(cursor.getBytes(14)),
						encodeString(cursor.getBytes(15)), cursor.getInt(16),
						cursor.getInt(17), cursor.getString(19),
                        cursor.getString(18), cursor.getString(20),
						cursor.getString(21), cursor.getInt(22),
						cursor.getString(23),cursor.getString(24),
						cursor.getString(25),encodeString(cursor.getBytes(26)),
						cursor.getInt(27), cursor.getInt(28), cursor.getInt(29),encodeString(cursor.getBytes(30)),
						cursor.getString(31), cursor.getString(32),cursor.getString(33),
						 headerDate, cursor.getString(36));

				currentJobsBean.setDt_deb_real(cursor.getString(34));
				currentJobsBean.setDt_fin_real(cursor.getString(35));
				numberOfJob++;
				currentJobsBeans.add(currentJobsBean);

				// Column 8 is ADR_INTERV_VILLE.
				Logger.output("Dao", "addr_interv_ville"
						+ encodeString(cursor.getBytes(8)));
			}
			cursor.close();
			stmt.close();
		} catch (Exception exc) {
			Logger.printException(exc);
		}
		// Built outside the try so a query failure still yields a non-null result.
		CurrentJobDataBean currentJobDataBean = new CurrentJobDataBean(
				currentJobsBeans, numberOfJob);
		return currentJobDataBean;
	}

	/**
	 * this method is used to get list all interventions sorted by distance
	 * from the given position
	 *
	 * @param gpsX
	 * @param gpsY
	 * @param userId
	 * @return
	 */
	public synchronized CurrentJobDataBean getAllInterventionNearByUpdated(String gpsX, String gpsY, int userId) {
		// Rows are collected here and returned even when the query fails partway.
		ArrayList<CommonListBean> currentJobsBeans = new ArrayList<CommonListBean>();
		int numberOfJob = 0;
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			// Same filter as the other lists, plus a rule that both GPS columns are non-null, not
			// blank and not the text "null", so that the CAST to decimal in ORDER BY has a value
			// to work with.
			String query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,"
					+ "DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,"
					+ "ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,"
					+ "NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,"
					+ "T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,"
					+ "ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, "
					+ "NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, "
					+ "T_INTERVENTIONS.ID_CLIENT, T_INTERVENTIONS.ID_SITE, T_INTERVENTIONS.ID_EQUIPEMENT,"
					+ "MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE"

					+ " FROM TREF_TYPE_INTERVENTION,T_INTERVENTIONS "
					+ " LEFT JOIN T_SITES_CLIENTS"
					+ " ON T_INTERVENTIONS.ID_SITE=T_SITES_CLIENTS.ID_SITE_CLIENT "
					+ " LEFT JOIN T_CLIENTS ON T_INTERVENTIONS.ID_CLIENT=T_CLIENTS.ID_CLIENT "
					+ " LEFT JOIN T_EQUIPEMENTS_CLIENTS ON T_INTERVENTIONS.ID_EQUIPEMENT=T_EQUIPEMENTS_CLIENTS.ID_EQUIPEMENT_CLIENT "

					+ "WHERE ((T_INTERVENTIONS.ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV GROUP BY ID_INTERVENTION HAVING date(MAX(DT_FIN)) <= CURRENT DATE )AND T_INTERVENTIONS.CD_STATUT_INTERV=4) OR (T_INTERVENTIONS.ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_INTERVENTIONS WHERE date(DT_DEB_REAL) < CURRENT DATE AND T_INTERVENTIONS.CD_STATUT_INTERV=4 AND T_INTERVENTIONS.ID_USER!="
					+ userId
					+ " )) OR (T_INTERVENTIONS.ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_INTERVENTIONS WHERE T_INTERVENTIONS.CD_STATUT_INTERV<=3 OR T_INTERVENTIONS.CD_STATUT_INTERV>=5))) AND T_INTERVENTIONS.DT_DEB_PREV IS NOT NULL"
					+ " AND GPS_POSX_INTERV IS NOT NULL AND GPS_POSY_INTERV IS NOT NULL"
					+ " AND LTRIM(GPS_POSX_INTERV) != '' AND LTRIM(GPS_POSY_INTERV) != ''"
					+ " AND LOWER(GPS_POSX_INTERV) != 'null' AND LOWER(GPS_POSY_INTERV) != 'null'"
					// great-circle distance (earth radius in km) to the given position
					+ " ORDER BY 6366 * 2 * ASIN(SQRT(POWER((SIN((RADIANS(CAST(GPS_POSY_INTERV AS decimal)) - RADIANS(CAST(? AS decimal))) / 2)), 2) + COS(RADIANS(CAST(GPS_POSY_INTERV AS decimal))) * COS(RADIANS(CAST(? AS decimal))) * (POWER(SIN(((RADIANS(CAST(GPS_POSX_INTERV AS decimal)) - RADIANS(CAST(? AS decimal))) / 2)), 2))))";
			// The three ? markers all sit in the ORDER BY distance expression and are bound in the
			// order they appear there.
			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, gpsX);
			stmt.set(2, gpsX);
			stmt.set(3, gpsY);

			cursor = stmt.executeQuery();
			String headerDate = null;
			// Rows arrive nearest first, and the list keeps that order.
			while (cursor.next()) {
				try {
					headerDate = getHeaderDateWithRequiredPattern(cursor.getString(4),
							currentDateFormat, dedlineHeaderFormat);
				} catch (ParseException e) {

					Logger.printException(e);
				}
				CommonJobBean currentJobsBean = new CommonJobBean(
						encodeString(cursor.getBytes(1)),
						encodeString(cursor.getBytes(2)), cursor.getInt(3),
						cursor.getString(4), cursor.getString(5),
						encodeString(cursor.getBytes(6)),
						encodeString(cursor.getBytes(7)),
						encodeString(cursor.getBytes(8)),
						encodeString(cursor.getBytes(9)), cursor.getInt(10),
						encodeString(cursor.getBytes(11)),
						encodeString(cursor.getBytes(12)),
						encodeString(cursor.getBytes(13)),
						encodeString(cursor.getBytes(14)),
						encodeString(cursor.getBytes(15)), cursor.getInt(16),
						cursor.getInt(17), cursor.getString(19),
                        cursor.getString(18), cursor.getString(20),
						cursor.getString(21), cursor.getInt(22),
						cursor.getString(23),cursor.getString(24),
						cursor.getString(25),encodeString(cursor.getBytes(26)),
						cursor.getInt(27), cursor.getInt(28), cursor.getInt(29),encodeString(cursor.getBytes(30)),
						cursor.getString(31), cursor.getString(32),cursor.getString(33),headerDate, cursor.getString(36));
				// The actual start and end dates are not constructor arguments, so they are set
				// right after construction.
				currentJobsBean.setDt_deb_real(cursor.getString(34));
				currentJobsBean.setDt_fin_real(cursor.getString(35));
				numberOfJob++;
				currentJobsBeans.add(currentJobsBean);
			}
			cursor.close();
			stmt.close();
		} catch (Exception exc) {
			Logger.printException(exc);
		}
		CurrentJobDataBean currentJobDataBean = new CurrentJobDataBean(
				currentJobsBeans, numberOfJob);
		return currentJobDataBean;
	}

	/**
	 * Returns the live tax lines of one invoice, matched on ID_REMOTE_FACTURE with DT_SUPPR null.
	 * The result is empty when nothing matches or the query fails.
	 */
	public synchronized ArrayList<GlobalTaxInvoiceList> getGlobalTaxInvoice(String id) {
		ArrayList<GlobalTaxInvoiceList> invoiceQuotationList = new ArrayList<GlobalTaxInvoiceList>();
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {

			String getInvoiceQuotation = "SELECT * FROM T_FACTURE_TAX WHERE " +
					"ID_REMOTE_FACTURE = ?" +
					" AND DT_SUPPR IS NULL";
			stmt = getConnectionObj().prepareStatement(getInvoiceQuotation);
			stmt.set(1, id);
			cursor = stmt.executeQuery();
			GlobalTaxInvoiceList globalTaxInvoiceList = null;
			while (cursor.next()) {
				// getTaxNameById runs a second query while this cursor is still open. It is
				// synchronized on the same Dao, and the lock is reentrant, so this thread does not
				// block itself.
				globalTaxInvoiceList = new GlobalTaxInvoiceList(cursor.getDouble(3), cursor.getDouble(4),
						getTaxNameById(cursor.getInt(1)), cursor.getBoolean(2),
						""+cursor.getInt(1), cursor.getString(5));
				Logger.log("Dao","UPDATED TOTAL CALCULATION ID_REMOTE_FACTURE=====>"+cursor.getString(6));
				invoiceQuotationList.add(globalTaxInvoiceList);
			}
		} catch (Exception exc) {
			Logger.printException(exc);
			exc.printStackTrace();
		} finally {
			// Each close and the commit have their own try block, so a failure in one still lets
			// the others run.
			try {
				if(cursor != null){
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(stmt != null){
					stmt.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Ends the read transaction on the shared connection whether or not the query
				// succeeded.
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return invoiceQuotationList;
	}

	/**
	 * Returns column 3 of the live T_TAXRATES row with this id. If several rows match, the last
	 * one read is returned; if none match or the query fails, it returns null.
	 */
	public synchronized String getTaxNameById(int idTax){
		String taxRate = null;
		String query = "SELECT * FROM T_TAXRATES WHERE ID_TAXRATE = '" + idTax + "'" + " AND DT_SUPPR IS NULL";
		PreparedStatement preparedStatement = null;
		ResultSet cursor = null;
		try {
			preparedStatement = getConnectionObj().prepareStatement(query);
			cursor = preparedStatement.executeQuery();
			while (cursor.next()) {
				taxRate = cursor.getString(3);
			}
		}  catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(cursor != null){
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(preparedStatement != null){
					preparedStatement.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Commits the shared connection. When this method is called from getGlobalTaxInvoice,
			// the commit happens while the outer cursor is still open.
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return taxRate;
	}

}
