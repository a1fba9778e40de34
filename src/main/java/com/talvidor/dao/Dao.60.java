package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.Categorie;
import com.talvidor.beans.CommonJobBean;
import com.talvidor.beans.CommonListBean;
import com.talvidor.beans.Conge;
import com.talvidor.beans.CurrentJobArrayListBean;
import com.talvidor.utils.Logger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class Dao
{
        private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";
        private String dedlineHeaderFormat = "yyyy-MM-dd";


        //get the category name list with either level or sublevel
        public synchronized ArrayList<Categorie> getAllCategorieNiveauOffset(int level, String nom,  int scrollIndex, int offset) {
                ArrayList<Categorie> cats = new ArrayList<Categorie>();
                ArrayList<String> catNameList = new ArrayList<String>();
                String query = "";

                // Paging takes 20 raw rows starting at offset, before the level filter and
                // deduplication. A page can therefore hold fewer than 20 entries, and branch names
                // can repeat across pages.
                query = "SELECT TOP 20 START AT "+offset+" TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE, NM_CATEGORIE_PIECE FROM TREF_CATEGORIE_PIECE where TREF_CATEGORIE_PIECE.DT_SUPPR is NULL ";

                if (!TextUtils.isEmpty(nom)) {
                        query += "AND NM_CATEGORIE_PIECE LIKE ? ";
                }

                query += " ORDER BY NM_CATEGORIE_PIECE ";

                PreparedStatement stmt = null;
                ResultSet cursor = null;
                try {
                        stmt = getConnectionObj().prepareStatement(query);
                        if (!TextUtils.isEmpty(nom)) {
                                // The pattern is a prefix match on the whole stored path. It only
                                // matches paths whose first characters equal nom, not later
                                // segments.
                                stmt.set(1, nom+"%");
                        }
                        cursor = stmt.executeQuery();
                        while (cursor.next()) {
                                String nm = encodeString(cursor.getBytes(2));
                                String[] temp = nm.split("\\|");
                                // j is the number of segments below the requested level. For
                                // "A|B|C" at level 1, length 3 gives j = 1, so it is a branch
                                // named "B" with id 0. At level 2, j = 0, so it is a leaf named
                                // "C" with the row's id. A negative j also falls through to the
                                // branch case.
                                int j = temp.length - (level + 1);
                                if (j == 0) {
                                        int idCat = cursor.getInt(1);
                                        // The last two arguments record the path depth and the
                                        // next level to request, 3 and 2 for "A|B|C" at level 2.
                                        Categorie map = new Categorie(idCat, temp[level], temp.length, level+1);
                                        if (!cats.contains(map)) {
                                                cats.add(map);
                                        }
                                } else {
                                        int idCat = 0;
                                        Categorie map = new Categorie(idCat, temp[level], temp.length, level+1);
                                        // Branch entries are deduplicated by name, so many rows
                                        // sharing the prefix "A|B|..." yield a single "B" entry.
                                        // Leaves are deduplicated through cats.contains instead,
                                        // so a leaf and a branch with the same name can both
                                        // appear.
                                        if(!catNameList.contains(map.getNomcat())) {
                                                catNameList.add(map.getNomcat());
                                                cats.add(map);
                                                Logger.log("Dao", "SUB_CATEGORY item name is =====>"+temp[level]);
                                        }
                                }
                        }
                        cursor.close();
                        stmt.close();
                } catch (Exception e) {
                        Logger.printException(e);
                }
                return cats;
        }

        //get the search results while searching for the category name
        public synchronized ArrayList<Categorie> getCategoryNameList(int level, String nom, int offset) {
                ArrayList<Categorie> cats = new ArrayList<Categorie>();
                String query = "";
                ArrayList<String> catNameList = new ArrayList<String>();
                // DISTINCT collapses the join to one row per category before TOP 20 START AT
                // offset pages it. Deduplication by segment name still happens afterwards, so a
                // page can shrink.
                query = "SELECT DISTINCT TOP 20 START AT "+offset+" TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE, TREF_CATEGORIE_PIECE.NM_CATEGORIE_PIECE FROM TREF_PIECES INNER JOIN TREF_CATEGORIE_PIECE ON TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE = TREF_PIECES.ID_CATEGORIE_PIECE WHERE TREF_PIECES.DT_SUPPR IS NULL AND TREF_PIECES.FL_TRACK_STOCK = 1";

                if (!TextUtils.isEmpty(nom)) {
                        query += " AND NM_CATEGORIE_PIECE LIKE ? ";
                }

                query += " ORDER BY NM_CATEGORIE_PIECE ";
                PreparedStatement stmt = null;
                ResultSet cursor = null;
                try {
                        stmt = getConnectionObj().prepareStatement(query);
                        if (!TextUtils.isEmpty(nom)) {
                                stmt.set(1, nom+"%");
                        }
                        cursor = stmt.executeQuery();
                        while (cursor.next()) {
                                String nm = encodeString(cursor.getBytes(2));
                                String[] temp = nm.split("\\|");
                                int j = temp.length - (level + 1);
                                if (j == 0) {
                                        int idCat = cursor.getInt(1);
                                        Categorie map = new Categorie(idCat, temp[level], temp.length, level+1);
                                        if (!cats.contains(map)) {
                                                cats.add(map);
                                        }
                                        Logger.log("Dao", "SUB_CATEGORY item name is =====>"+map.getNomcat());
                                } else {
                                        int idCat = 0;
                                        Categorie map = new Categorie(idCat, temp[level], temp.length, level+1);
                                        if (!catNameList.contains(map.getNomcat())) {
                                                catNameList.add(map.getNomcat());
                                                cats.add(map);
                                        }
                                }
                        }
                        cursor.close();
                        stmt.close();
                } catch (Exception e) {
                        Logger.printException(e);
                }
                return cats;
        }

        // Category count
        public synchronized int getAllCategoryInventoryCount(String nom) {
                int count = 0;
                String query = "";
                query = "SELECT COUNT(DISTINCT TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE)  FROM TREF_PIECES INNER JOIN TREF_CATEGORIE_PIECE ON TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE = TREF_PIECES.ID_CATEGORIE_PIECE WHERE TREF_PIECES.DT_SUPPR IS NULL AND TREF_PIECES.FL_TRACK_STOCK = 1";
                if (!TextUtils.isEmpty(nom)) {
                        query += " AND NM_CATEGORIE_PIECE LIKE ? ";
                }

                PreparedStatement prepareStatement = null;
                ResultSet cursor = null;
                try {
                        prepareStatement = getConnectionObj().prepareStatement(query);
                        if (!TextUtils.isEmpty(nom)) {
                                prepareStatement.set(1, nom + "%");
                        }

                        cursor = prepareStatement.executeQuery();
                        // COUNT always returns exactly one row, so the result is read from the
                        // first row.
                        cursor.first();

                        count = cursor.getInt(1);

                } catch (Exception e) {
                        Logger.printException(e);
                        count = 0;
                } finally {
                        if (cursor != null) {
                                try {
                                        cursor.close();
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                        }

                        if (prepareStatement != null) {
                                try {
                                        prepareStatement.close();
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                        }
                }
                return count;
        }

        /**
         * Builds the job list for the day of cal from three queries, appended in order. The first
         * takes undeleted jobs with status 2 or lower whose planned start is on or before that day
         * and planned end on or after it. The second takes status-4 jobs with a time entry ending
         * that day. The third takes jobs with a time entry started that day and not yet ended, or
         * status-3 jobs of userId.
         */
        public synchronized CurrentJobArrayListBean getCurrentJobValuesWithSorting(Date cal, int userId) {
                ArrayList<CommonListBean> currentJobsBeans = new ArrayList<>();

                int numberOfJob = 0;
                String query = "";
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                // The yyyy-MM-dd text compares correctly against DATEFORMAT(...,'yyyy-mm-dd') as
                // strings, because both are zero-padded and ordered from year to day. Locale.US
                // keeps the digits ASCII.
                String currentDate = sdf1.format(cal);

                SimpleDateFormat sdf = new SimpleDateFormat(currentDateFormat, Locale.US);
                // The formatted value is discarded, so this line has no effect on the result.
                sdf.format(cal);

                PreparedStatement stmt = null;
                ResultSet cursor = null;
                // An exception in any query skips that query's remaining rows and every later
                // query. The rows collected so far are still sorted and returned.
                try {
                        query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION  WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND T_INTERVENTIONS.DT_SUPPR IS NULL AND ((DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd') <='" + currentDate + "')AND CD_STATUT_INTERV <= 2) AND ((DATEFORMAT(DT_FIN_PREV,'yyyy-mm-dd') >= '" + currentDate + "') AND CD_STATUT_INTERV <= 2) ";
                        stmt = getConnectionObj().prepareStatement(query);
                        // str_hearder is shared across rows and queries. When parsing fails for a
                        // row, that row receives the previous row's header, or null if no earlier
                        // row parsed.
                        String str_hearder = null;
                        cursor = stmt.executeQuery();

                        while (cursor.next()) {
                                CommonJobBean currentJobsBean = null;
                                try {
                                        // Column 4 is DT_DEB_PREV, so the header is the planned
                                        // start date reduced to yyyy-MM-dd.
                                        str_hearder = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);
                                } catch ( ParseException e ) {
                                        Logger.printException(e);
                                }
                                // Column indices are 1-based and follow the SELECT list. Column 19
                                // (GPS_POSY_INTERV) is passed before column 18 (GPS_POSX_INTERV).
                                // Columns 34 and 35 go through setters, while 36 (DT_CREATE) goes
                                // to the constructor after the header.
                                currentJobsBean = new CommonJobBean(
                                        encodeString(cursor.getBytes(1)),
                                        encodeString(cursor.getBytes(2)), cursor.getInt(3),
                                        cursor.getString(4), cursor.getString(5),
                                        encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)),
                                        encodeString(cursor.getBytes(8)), encodeString(cursor.getBytes(9)),
                                        cursor.getInt(10), encodeString(cursor.getBytes(11)),
                                        encodeString(cursor.getBytes(12)), encodeString(cursor.getBytes(13)),
                                        encodeString(cursor.getBytes(14)), encodeString(cursor.getBytes(15)),
                                        cursor.getInt(16), cursor.getInt(17), cursor.getString(19),
                                        cursor.getString(18), cursor.getString(20), cursor.getString(21),
                                        cursor.getInt(22), cursor.getString(23), cursor.getString(24),
                                        cursor.getString(25), encodeString(cursor.getBytes(26)),
                                        cursor.getInt(27), cursor.getInt(28), cursor.getInt(29),
                                        encodeString(cursor.getBytes(30)),
                                        cursor.getString(31), cursor.getString(32),
                                        cursor.getString(33), str_hearder, cursor.getString(36));
                                currentJobsBean.setDt_deb_real(cursor.getString(34));
                                currentJobsBean.setDt_fin_real(cursor.getString(35));
                                numberOfJob++;
                                currentJobsBeans.add(currentJobsBean);
                                Log.e("ArrayCheck","size>>>>>>>>>>>>>>>>>>>> of 1st call" + currentJobsBeans.size());
                        }

                        cursor.close();
                        stmt.close();

                        // The status 4 is appended as a literal number. Only jobs with a
                        // T_TEMPS_INTERV row whose DT_FIN falls on currentDate are included.
                        query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION  WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION  AND ID_INTERVENTION IN (SELECT DISTINCT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE ( DATEFORMAT(DT_FIN,'yyyy-mm-dd') ='" + currentDate + "')) AND CD_STATUT_INTERV="
                                + 4;
                        stmt = getConnectionObj().prepareStatement(query);
                        cursor = stmt.executeQuery();
                        while (cursor.next()) {
                                CommonJobBean currentJobsBean = null;
                                try {
                                        str_hearder = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);
                                } catch ( ParseException e ) {
                                        Logger.printException(e);
                                }
                                currentJobsBean = new CommonJobBean(
                                        encodeString(cursor.getBytes(1)),
                                        encodeString(cursor.getBytes(2)), cursor.getInt(3),
                                        cursor.getString(4), cursor.getString(5),
                                        encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)),
                                        encodeString(cursor.getBytes(8)), encodeString(cursor.getBytes(9)),
                                        cursor.getInt(10), encodeString(cursor.getBytes(11)),
                                        encodeString(cursor.getBytes(12)), encodeString(cursor.getBytes(13)),
                                        encodeString(cursor.getBytes(14)), encodeString(cursor.getBytes(15)),
                                        cursor.getInt(16), cursor.getInt(17), cursor.getString(19),
                                        cursor.getString(18), cursor.getString(20), cursor.getString(21),
                                        cursor.getInt(22), cursor.getString(23), cursor.getString(24),
                                        cursor.getString(25), encodeString(cursor.getBytes(26)),
                                        cursor.getInt(27), cursor.getInt(28), cursor.getInt(29),
                                        encodeString(cursor.getBytes(30)),
                                        cursor.getString(31), cursor.getString(32),
                                        cursor.getString(33), str_hearder, cursor.getString(36));
                                currentJobsBean.setDt_deb_real(cursor.getString(34));
                                currentJobsBean.setDt_fin_real(cursor.getString(35));
                                numberOfJob++;
                                currentJobsBeans.add(currentJobsBean);
                                Log.e("ArrayCheck","size>>>>>>>>>>>>>>>>>>>> of 3rd call" + currentJobsBeans.size());
                        }

                        cursor.close();
                        stmt.close();

                        // The OR branch ignores the date and DT_SUPPR, so status-3 jobs of userId
                        // appear on any day. The first branch has no status filter at all.
                        query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION  WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION  AND (ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE ( DATEFORMAT(T_TEMPS_INTERV.DT_DEBUT,'yyyy-mm-dd') ='" + currentDate + "') AND T_TEMPS_INTERV.DT_FIN IS NULL) OR (ID_USER=" + userId
                                + " AND CD_STATUT_INTERV=3))";
                        stmt = getConnectionObj().prepareStatement(query);
                        cursor = stmt.executeQuery();
                        while (cursor.next()) {
                                CommonJobBean currentJobsBean = null;
                                try {
                                        str_hearder = getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);
                                } catch ( ParseException e ) {
                                        Logger.printException(e);
                                }
                                currentJobsBean = new CommonJobBean(
                                        encodeString(cursor.getBytes(1)),
                                        encodeString(cursor.getBytes(2)), cursor.getInt(3),
                                        cursor.getString(4), cursor.getString(5),
                                        encodeString(cursor.getBytes(6)), encodeString(cursor.getBytes(7)),
                                        encodeString(cursor.getBytes(8)), encodeString(cursor.getBytes(9)),
                                        cursor.getInt(10), encodeString(cursor.getBytes(11)),
                                        encodeString(cursor.getBytes(12)), encodeString(cursor.getBytes(13)),
                                        encodeString(cursor.getBytes(14)), encodeString(cursor.getBytes(15)),
                                        cursor.getInt(16), cursor.getInt(17), cursor.getString(19),
                                        cursor.getString(18), cursor.getString(20), cursor.getString(21),
                                        cursor.getInt(22), cursor.getString(23), cursor.getString(24),
                                        cursor.getString(25), encodeString(cursor.getBytes(26)),
                                        cursor.getInt(27), cursor.getInt(28), cursor.getInt(29),
                                        encodeString(cursor.getBytes(30)),
                                        cursor.getString(31), cursor.getString(32),
                                        cursor.getString(33), str_hearder, cursor.getString(36));
                                currentJobsBean.setDt_deb_real(cursor.getString(34));
                                currentJobsBean.setDt_fin_real(cursor.getString(35));
                                numberOfJob++;
                                currentJobsBeans.add(currentJobsBean);
                        }
                        cursor.close();
                        stmt.close();

                } catch (Exception e) {
                        Logger.printException(e);
                }
                // Sorting is by planned start for jobs and DtDebut for Conge entries. Entries
                // whose getIsJobBean is false must be Conge, or the cast throws.
                Collections.sort(currentJobsBeans, new Comparator<CommonListBean>() {
                        @Override
                        public int compare(CommonListBean o1, CommonListBean o2) {
                                // Dates must match yyyy-MM-dd HH:mm:ss.SSS to compare. A missing
                                // date or a parse failure makes the pair compare equal.
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
                                String d1 = "", d2 = "";
                                if (o1.getIsJobBean()) {
                                        CommonJobBean commonJobBean = (CommonJobBean) o1;
                                        if (commonJobBean.getDt_deb_prev() != null) {
                                                d1 = commonJobBean.getDt_deb_prev();
                                        }
                                } else {
                                        Conge conge = (Conge) o1;
                                        if (conge.getDtDebut() != null) {
                                                d1 = conge.getDtDebut();
                                        }
                                }

                                if (o2.getIsJobBean()) {
                                        CommonJobBean commonJobBean = (CommonJobBean) o2;
                                        if (commonJobBean.getDt_deb_prev() != null) {
                                                d2 = commonJobBean.getDt_deb_prev();
                                        }

                                } else {
                                        Conge conge = (Conge) o2;
                                        if (conge.getDtDebut() != null) {
                                                d2 = conge.getDtDebut();
                                        }
                                }

                                if (!d1.isEmpty() && !d2.isEmpty()) {
                                        try {
                                                return format.parse(d1).compareTo(format.parse(d2));
                                        } catch ( ParseException e ) {
                                                e.printStackTrace();
                                        }
                                }

                                // Because unparsable or empty dates compare equal to everything,
                                // the comparator is not transitive when such entries are mixed
                                // with dated ones. The resulting order then depends on input
                                // order.
                                return 0;
                        }
                });
                Log.e("CHECK", "QURREY CALLED>>>>>>>>ENDED");
                CurrentJobArrayListBean currentJobDataBean = new CurrentJobArrayListBean(currentJobsBeans, numberOfJob);
                return currentJobDataBean;
        }
}
