package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.CommonListBean;
import com.talvidor.beans.Conge;
import com.talvidor.beans.FamiliesBean;
import com.talvidor.utils.Logger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class Dao {

    private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";

    private String dedlineHeaderFormat = "yyyy-MM-dd";

    public Connection connDao;

    /**
     * Reads one saisie-block row for the intervention and attaches its family limits and shared
     * flag. Any error is logged, and the list comes back empty or partial rather than the
     * exception propagating.
     */
    public synchronized ArrayList<FamiliesBean> getSBCategorySingleItem(String idInterv, int position,
                                                                        int tempBlocknum, int tempIterator) {
        ArrayList<FamiliesBean> famArray = new ArrayList<FamiliesBean>();
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            // TOP 1 START AT limits the result to at most one row, taken at the 1-based offset
            // given by position in the b.POS, b.ITERATION ordering, so the loop body runs once or
            // not at all.
            String q = "SELECT TOP 1 START AT " + position + " b.ID_MODELE_FAMILLE,m.MIN,m.MAX,b.NM_MODELE_FAMILLE,b.ITERATION,b.POS,b.OBLIGATOIRE,f.FL_SHARED,b.ID_EQUIPEMENT_CLIENT "
                    + "FROM T_SAISIE_BLOC b "
                    + "LEFT JOIN TREF_MODELE_BLOC m ON b.ID_MODELE_RAPPORT=m.ID_MODELE_RAPPORT AND b.ID_MODELE_FAMILLE=m.ID_MODELE_FAMILLE "
                    + "LEFT JOIN TREF_MODELE_FAMILLE f ON b.ID_MODELE_FAMILLE=f.ID_MODELE_FAMILLE WHERE ID_INTERVENTION=? ORDER BY b.POS, b.ITERATION";

            ps = getConnectionObj().prepareStatement(q);
            ps.set(1, idInterv);
            rs = ps.executeQuery();
            while (rs.next()) {
                FamiliesBean bean = new FamiliesBean();
                bean.setIdFamily(rs.getInt(1));
                bean.setMin(rs.getInt(2));
                bean.setMax(rs.getInt(3));
                bean.setNameFamily(encodeString(rs.getBytes(4)));
                bean.setIteration(rs.getInt(5));
                bean.setPosition(rs.getInt(6));
                bean.setObligatoire(rs.getInt(7));
                bean.setIsSharedBlock(rs.getInt(8));
                bean.setIdEquip(rs.getInt(9));
                int isSharedBlock = rs.getInt(8);
                // shared blocks count consecutive rows of the same family
                if (isSharedBlock == 1) {
                    int idFamilysql = rs.getInt(1);
                    if (tempBlocknum == idFamilysql)
                        tempIterator++;
                    else
                        tempIterator = 1;
                    tempBlocknum = idFamilysql;
                }
                // For a non-shared block the counter is left untouched, so the row gets the
                // tempIterator value the caller passed in.
                bean.setIterationCount(tempIterator);
                famArray.add(bean);
            }
        } catch (Exception e) {
            Logger.printException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {

                // The commit runs in finally, so it happens even when the query threw. Its own
                // failure is only printed, and the method still returns whatever rows were
                // collected.
                connDao.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return famArray;
    }

    /**
     * Adds the COUNT(*) results of several independent queries. Each query sits in its own try, so
     * one that fails is logged and contributes 0 while the others still count. Rows may be counted
     * more than once if they match several queries.
     */
    public synchronized int getTodaysJobCount(Date date, int IdUser, boolean IsPTRMode) {
        ResultSet rs = null;
        int jobCount = 0;
        // Locale.US keeps the digits ASCII so the string compares with
        // DATEFORMAT(...,'yyyy-mm-dd'), where mm means month in the database. For example, 5 March
        // formats as yyyy-03-05.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String currentdate = sdf.format(date);
        SimpleDateFormat dtf = new SimpleDateFormat(currentDateFormat, Locale.US);
        dtf.format(date);
        String query = "";

        PreparedStatement ps = null;
        try {
            query = "SELECT COUNT(*) FROM T_INTERVENTIONS " + " INNER JOIN TREF_TYPE_INTERVENTION ON TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION=T_INTERVENTIONS.ID_TYPE_INTERVENTION"
                    + " WHERE T_INTERVENTIONS.DT_SUPPR IS NULL " + "AND ((DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd') <='" + currentdate + "')" + "AND CD_STATUT_INTERV <= 2) "
                    + "AND ((DATEFORMAT(DT_FIN_PREV,'yyyy-mm-dd') >= '" + currentdate + "') " + "AND CD_STATUT_INTERV <= 2) ";

            ps = getConnectionObj().prepareStatement(query);
            rs = ps.executeQuery();
            while (rs.next()) {
                // Column 1 is the COUNT(*) value, not a user id. The single row's count is simply
                // added to the total.
                int idUser = rs.getInt(1);
                jobCount += idUser;
            }
            rs.close();
            ps.close();
        } catch (Exception e) {
            Logger.printException(e);
        }

        try {
            query = "SELECT COUNT(*) FROM T_INTERVENTIONS "
                    + " INNER JOIN TREF_TYPE_INTERVENTION ON TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION=T_INTERVENTIONS.ID_TYPE_INTERVENTION " + "WHERE ID_USER!=" + IdUser
                    + " AND CD_STATUT_INTERV=" + 4 + " AND (DATEFORMAT(DT_DEB_REAL,'yyyy-mm-dd')='" + currentdate + "')";

            ps = getConnectionObj().prepareStatement(query);
            rs = ps.executeQuery();
            while (rs.next()) {
                int idUser = rs.getInt(1);
                jobCount += idUser;
            }
            rs.close();
            ps.close();
        } catch (Exception e) {
            Logger.printException(e);
        }

        try {
            query = "SELECT COUNT(*) FROM T_INTERVENTIONS  INNER JOIN TREF_TYPE_INTERVENTION ON TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION=T_INTERVENTIONS.ID_TYPE_INTERVENTION " + " WHERE ID_INTERVENTION IN (SELECT DISTINCT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE ( DATEFORMAT(DT_FIN,'yyyy-mm-dd') ='"
                    + currentdate + "'))" + " AND CD_STATUT_INTERV=" + 4;

            ps = getConnectionObj().prepareStatement(query);
            rs = ps.executeQuery();
            while (rs.next()) {
                int idUser = rs.getInt(1);
                jobCount += idUser;
            }
            rs.close();
            ps.close();
        } catch (Exception e) {
            Logger.printException(e);
        }

        // Interv STARTED

        try {
            query = "SELECT COUNT(*) FROM T_INTERVENTIONS" + " INNER JOIN TREF_TYPE_INTERVENTION ON TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION=T_INTERVENTIONS.ID_TYPE_INTERVENTION "
                    + " WHERE ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE ( DATEFORMAT(T_TEMPS_INTERV.DT_DEBUT,'yyyy-mm-dd') ='" + currentdate + "') AND T_TEMPS_INTERV.DT_FIN IS NULL) "
                    + "OR (" + "ID_USER=" + IdUser + " AND " + "CD_STATUT_INTERV=" + 3 + ")";
            ps = getConnectionObj().prepareStatement(query);
            rs = ps.executeQuery();
            while (rs.next()) {
                int idUser = rs.getInt(1);
                jobCount += idUser;
            }
            rs.close();
            ps.close();
        } catch (Exception e) {
            Logger.printException(e);
        }

        // Leave entries are added to the count only when not in PTR mode.
        if (!IsPTRMode) {

            try {
                query = "SELECT COUNT(*) FROM T_CONGE,TREF_TYPE_CONGE"
                        + " WHERE T_CONGE.ID_TYPE_CONGE=TREF_TYPE_CONGE.ID_TYPE_CONGE AND TREF_TYPE_CONGE.DT_SUPPR IS NULL AND T_CONGE.DT_SUPPR IS NULL AND DATEFORMAT(DT_DEBUT,'yyyy-mm-dd') <='"
                        + currentdate + "' AND " + "TREF_TYPE_CONGE.FL_CLOCK = 0 ";

                ps = getConnectionObj().prepareStatement(query);
                rs = ps.executeQuery();
                while (rs.next()) {
                    int idUser = rs.getInt(1);
                    jobCount += idUser;
                }
                rs.close();
                ps.close();
            } catch (Exception e) {
                Logger.printException(e);
            }
        }

        return jobCount;
    }

    /**
     * returns arrayList that contains the leave entries starting on or before the given date
     *
     * @param date
     */
    public ArrayList<CommonListBean> getTodaysActivityList(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String currentdate = sdf.format(date);
        PreparedStatement ps = null;
        ResultSet rs = null;
        ArrayList<CommonListBean> activityList = new ArrayList<CommonListBean>();
        try {
            String query = "SELECT ID_REMOTE,TREF_TYPE_CONGE.ID_TYPE_CONGE,DT_DEBUT,DT_FIN,NOTES,NOM_TYPE_CONGE,COULEUR_CONGE,ID_USER,ID_GROUPE,FL_UNAVAILABLE,FL_PAYABLE FROM T_CONGE,TREF_TYPE_CONGE"
                    + " WHERE T_CONGE.ID_TYPE_CONGE=TREF_TYPE_CONGE.ID_TYPE_CONGE AND TREF_TYPE_CONGE.DT_SUPPR IS NULL AND T_CONGE.DT_SUPPR IS NULL AND DATEFORMAT(DT_DEBUT,'yyyy-MM-dd') <='"
                    + currentdate + "' AND TREF_TYPE_CONGE.FL_CLOCK = 0" + " ORDER BY DT_DEBUT DESC";

            ps = getConnectionObj().prepareStatement(query);
            rs = ps.executeQuery();
            String DAY = "";
            // getTodaysActivityList returns rows newest start first. Only leave types with
            // FL_CLOCK = 0 are listed, and both the type and the entry must be undeleted.
            while (rs.next()) {
                try {
                    // If parsing fails, DAY keeps the previous row's value, or "" for the first
                    // row, so a bad date silently inherits the prior header day.
                    DAY = getHeaderDateWithRequiredPattern(rs.getString(3), currentDateFormat, dedlineHeaderFormat);
                } catch (ParseException e) {
                    Logger.printException(e);
                }
                // Columns 5–7 are read as bytes and decoded through encodeString. Ids 8 and 9 are
                // turned into strings, so a NULL there becomes "0".
                Conge bean = new Conge(rs.getString(1), rs.getInt(2), rs.getString(3), rs.getString(4), encodeString(rs.getBytes(5)), encodeString(rs.getBytes(6)),
                        encodeString(rs.getBytes(7)), DAY, String.valueOf(rs.getInt(8)), String.valueOf(rs.getInt(9)), rs.getInt(10), rs.getInt(11));
                activityList.add(bean);
            }
            rs.close();
            ps.close();
        } catch (Exception e) {
            Logger.printException(e);
        }

        return activityList;
    }

    /**
     * Returns the SELECT column list for intervention queries.
     *
     * @return the column list
     */
    public String getTodayJobColumn() {
        // The list ends with a trailing space and has no FROM, so callers append their own
        // FROM/JOIN clause. Callers read columns by position, so the column order must not change.
        // TREF_TYPE_INTERVENTION must be joined because NM_TYPE_INTERVENTION is qualified with it.
        String query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, "
                + "TREF_TYPE_INTERVENTION."
                + "NM_TYPE_INTERVENTION"
                + ","
                + "T_INTERVENTIONS."
                + "ID_MODELE_RAPPORT"
                + ","
                + "T_INTERVENTIONS."
                + "ID_USER"
                + ","
                + "GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN "
                + ",NM_TECH_SIGN "
                + ",NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE ";
        return query;
    }

}
