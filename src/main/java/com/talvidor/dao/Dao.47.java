package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.CommonJobBean;
import com.talvidor.beans.CommonListBean;
import com.talvidor.beans.CurrentJobDataBean;
import com.talvidor.beans.InventoryItemBeans;
import com.talvidor.utils.Logger;
import java.text.ParseException;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class Dao {

    private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";
    private String dedlineHeaderFormat = "yyyy-MM-dd";

    // parts filter class
    public class PartsFilter {
        /**
         * With inStock set, only parts that track stock and have a quantity above 0 are listed.
         */
        public boolean inStock = false;
        /**
         * Offset is 1-based, as START AT expects.
         */
        public int offset = 1;
        public int categoryId = 0;
        public String filterCategory = "";
        public String searchText = "";

        // set filter cateory name. categroy id 0
        // this value will set later
        public void resetCategory(String newCategory) {
            this.filterCategory = newCategory;
            this.categoryId = 0;
        }

    }

    // parts list query
    private PreparedStatement _partsListQuery(PartsFilter filter, boolean isCount) {
        String _sql = "SELECT TOP 20 START AT " + filter.offset
                + "p.ID_PIECE,p.NM_PIECE,cat.NM_CATEGORIE_PIECE," +
                "p.CD_PRODUIT,p.PRIX_PIECE,p.FL_SERIALIZABLE,p.ID_TAXRATE, s.QUANTITY, p.FL_TRACK_STOCK,p.DESCRIPTION ";

        // For a count the column list and TOP/START AT paging are replaced, so the same joins and
        // filters produce the total number of rows, not just one page.
        if (isCount)
            _sql = "SELECT count(*) ";

        _sql = _sql
                + " FROM TREF_PIECES p INNER JOIN TREF_CATEGORIE_PIECE cat ON cat.ID_CATEGORIE_PIECE=p.ID_CATEGORIE_PIECE " +
                " LEFT JOIN T_STOCK_PIECES s ON p.ID_PIECE = s.ID_PIECE " +
                "WHERE p.DT_SUPPR is NULL #WHERE#";

        String where = "";
        if (filter.inStock) {
            where += " AND s.QUANTITY > 0 ";
            where += " AND p.FL_TRACK_STOCK = 1 ";
        }

        // The category id is looked up by name only while it is still 0, and the result is written
        // back into the filter, so the list query and the count query for the same filter do only
        // one lookup; resetCategory sets it back to 0 to force a new lookup.
        if (!TextUtils.isEmpty(filter.filterCategory) && filter.categoryId == 0) {
            filter.categoryId = _inventoryPartListCategoryId(filter.filterCategory);
        }

        if (filter.categoryId > 0) {
            where += " AND p.ID_CATEGORIE_PIECE = :categoryId ";
        }

        if (!TextUtils.isEmpty(filter.searchText)) {

            where += " AND ( p.CD_PRODUIT LIKE :searchText OR p.NM_PIECE LIKE :searchText ";

            // Matching the search text against the category name is only added when no category is
            // selected, since with a fixed category that name would be the same for every row.
            if (filter.categoryId == 0) {
                where += " OR cat.NM_CATEGORIE_PIECE LIKE :searchText ";
            }
            where += ") ";
        }

        _sql = _sql.replace("#WHERE#", where);
        _sql += (isCount ? "" : " ORDER BY p.NM_PIECE ");

        // The logged text has the parameters filled in by hand for reading only; the statement
        // that runs still binds them through set.
        Logger.log("Q", _sql.replace(":searchText", "%" + filter.searchText + "%")
                .replace(":categoryId", String.valueOf(filter.categoryId)));
        // prepared query
        try {

            PreparedStatement qs = getConnectionObj().prepareStatement(_sql);

            // Parameters are bound under the same conditions that added their placeholders to the
            // SQL, so every named parameter in the text gets a value and none is set that is not
            // there.
            if (filter.categoryId > 0) {
                qs.set("categoryId", filter.categoryId);
            }

            if (!TextUtils.isEmpty(filter.searchText)) {
                // The wildcards are added around the bound value, so the search matches the text
                // anywhere in the product code or name; a user's own % or _ still act as
                // wildcards.
                qs.set("searchText", "%" + filter.searchText + "%");
            }
            return qs;
        } catch (Exception ex) {
            Logger.printException(ex);
        }

        return null;
    }

    // inventory filter class
    public class InventoryFilter {
        public int offset = 1;
        public boolean inStock = false;
        public boolean isRequested = false;
        public String category = "";
        public int categoryId = 0;
        public String searchText = "";
        public transient boolean isFiltering;

        /**
         * Filtering counts as active when a category name or search text is set; stock and request
         * flags do not count.
         */
        protected boolean getIsFiltering() {
            return !TextUtils.isEmpty(category) || !TextUtils.isEmpty(searchText);
        }

        // set filter cateory name. categroy id 0
        // this value will set later
        public void resetCategory(String newCategory) {
            this.category = newCategory;
            this.categoryId = 0;
        }

    }

    public synchronized ArrayList<InventoryItemBeans> _inventoryList(
            InventoryFilter filter) {

        ArrayList<InventoryItemBeans> subcategoryList = new ArrayList<>();
        try {
            {
                PreparedStatement query = _inventoryListQuery(filter, false);
                // A null statement means preparing failed, and an empty list is returned rather
                // than an error.
                if (query == null) return subcategoryList;

                ResultSet rs = query.executeQuery();

                // Column numbers follow the select list in _inventoryListQuery; changing the order
                // there means changing these reads too.
                while (rs.next()) {
                    InventoryItemBeans subCatBeans = new InventoryItemBeans();
                    subCatBeans.setIdPiece(String.valueOf(rs.getInt(1)));
                    subCatBeans.setPartsService(rs.getString(2));
                    subCatBeans.setReference(rs.getString(3));
                    subCatBeans.setCostOfItem(rs.getDouble(4));
                    subCatBeans.setIsSerializable(rs.getInt(5));
                    subCatBeans.setCategory(rs.getString(6));
                    subCatBeans.setNoOfPieces(String.valueOf(rs.getInt(7)));
                    subCatBeans.setDescription(rs.getString(8));
                    subcategoryList.add(subCatBeans);
                }
                rs.close();
                query.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return subcategoryList;
    }

    public synchronized int _inventoryListCount(InventoryFilter filter) {

        int count = 0;
        try {
            PreparedStatement query = _inventoryListQuery(filter, true);
            if (query == null) return count;
            ResultSet rs = query.executeQuery();

            // A count query always returns exactly one row, so the first row holds the total.
            rs.first();
            count = rs.getInt(1);

            rs.close();
            query.close();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.printException(e);
        }

        return count;
    }

    private int _inventoryPartListCategoryId(String categoryName) {

        int categoryId = 0;
        try {
            PreparedStatement qs = getConnectionObj().prepareStatement("SELECT ID_CATEGORIE_PIECE FROM TREF_CATEGORIE_PIECE WHERE NM_CATEGORIE_PIECE = :categoryName");
            qs.set("categoryName", categoryName);

            ResultSet rs = qs.executeQuery();
            // Exactly one row is expected; if there is none, reading it throws, the error is
            // logged and 0 is returned, which leaves the filter without a category condition.
            rs.first();

            categoryId = rs.getInt(1);

            rs.close();
            qs.close();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.printException(e);
        }

        return categoryId;
    }

    private PreparedStatement _inventoryListQuery(InventoryFilter filter, boolean isCount) {

        // START AT counts from 1, so an offset of 1 gives rows 1 to 50 and an offset of 51 gives
        // the next page.
        String _sql = "SELECT TOP 50 START AT " + filter.offset
                + " p.ID_PIECE, p.NM_PIECE, p.CD_PRODUIT, p.PRIX_PIECE, p.FL_SERIALIZABLE, cat.NM_CATEGORIE_PIECE, s.QUANTITY,p.DESCRIPTION";

        if (isCount)
            _sql = "SELECT count(*) ";

        _sql = _sql
                + " FROM TREF_PIECES p INNER JOIN TREF_CATEGORIE_PIECE cat ON cat.ID_CATEGORIE_PIECE=p.ID_CATEGORIE_PIECE #JOINS#" +
                " LEFT JOIN T_STOCK_PIECES s ON p.ID_PIECE = s.ID_PIECE " +
                "WHERE p.DT_SUPPR is NULL AND p.FL_TRACK_STOCK = 1 #WHERE#";

        String joins = "";
        String where = "";
        if (filter.inStock) {
            where += " AND s.QUANTITY > 0 ";
        }

        // filter by request
        if (filter.isRequested) {
            // only requested parts that are not transferred or completed yet
            joins += " LEFT JOIN T_PIECE_DEMANDE d ON d.ID_PIECE = p.ID_PIECE ";
            where += " AND d.FL_TRANSFER = 0 AND d.DT_COMPLETED IS NULL ";
        }

        // Same caching as in the parts query: the looked-up id is stored on the filter, and a name
        // with no match leaves it at 0, so no category condition is added.
        if (!TextUtils.isEmpty(filter.category) && filter.categoryId == 0) {
            filter.categoryId = _inventoryPartListCategoryId(filter.category);
        }

        if (filter.categoryId > 0) {
            where += " AND p.ID_CATEGORIE_PIECE = :categoryId ";
        }

        if (!TextUtils.isEmpty(filter.searchText)) {

            where += " AND ( p.CD_PRODUIT LIKE :searchText OR p.NM_PIECE LIKE :searchText ";

            if (filter.categoryId == 0) {
                where += " OR cat.NM_CATEGORIE_PIECE LIKE :searchText ";
            }
            where += ") ";
        }

        _sql = _sql.replace("#JOINS#", joins);
        _sql = _sql.replace("#WHERE#", where);
        _sql += (isCount ? "" : " ORDER BY p.NM_PIECE ASC");

        Logger.log("Q", _sql.replace(":searchText", "%" + filter.searchText + "%")
                .replace(":categoryId", String.valueOf(filter.categoryId)));

        // prepared query
        try {
            PreparedStatement qs = getConnectionObj().prepareStatement(_sql);

            if (filter.categoryId > 0) {
                qs.set("categoryId", filter.categoryId);
            }

            if (!TextUtils.isEmpty(filter.searchText)) {
                qs.set("searchText", "%" + filter.searchText + "%");
            }
            return qs;
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.printException(ex);
        }

        return null;
    }

    public synchronized CurrentJobDataBean getAllInterventionByDateNew() {
        ArrayList<CommonListBean> currentJobsBeans = new ArrayList<>();
        PreparedStatement pst = null;
        ResultSet cur = null;
        int numberOfJob = 0;
        try {
            // Only unassigned pool jobs with status 0 are listed, newest meeting date first, then
            // preferred date, then customer job number.
            String query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL,DT_FIN_REAL, DT_CREATE, T_INTERVENTIONS.FL_POOL,T_INTERVENTIONS.DT_PREF,ID_JOB_WINDOW FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND T_INTERVENTIONS.FL_POOL=1 AND CD_STATUT_INTERV = 0  ORDER BY DT_MEETING DESC,DT_PREF DESC ,NO_INT_CUST ASC";

            pst = getConnectionObj().prepareStatement(query);
            cur = pst.executeQuery();
            String dedlineDate = " ";
            while (cur.next()) {
                try {
                    // The deadline header is taken from DT_DEB_PREV as yyyy-MM-dd; when a row has
                    // no start date or it fails to parse, the value from the previous row is kept,
                    // and it starts as a single space.
                    if (cur.getString(4) != null && cur.getString(4).length() > 0)
                        dedlineDate = getHeaderDateWithRequiredPattern(cur.getString(4), currentDateFormat, dedlineHeaderFormat);
                } catch (ParseException e) {
                    Logger.printException(e);
                }

                // Column positions follow the select list: 19 is passed before 18, and 34 and 35
                // are set after construction instead of through the constructor.
                CommonJobBean bean = new CommonJobBean(
                        encodeString(cur.getBytes(1)),
                        encodeString(cur.getBytes(2)),
                        cur.getInt(3),
                        cur.getString(4),
                        cur.getString(5),
                        encodeString(cur.getBytes(6)),
                        encodeString(cur.getBytes(7)),
                        encodeString(cur.getBytes(8)),
                        encodeString(cur.getBytes(9)),
                        cur.getInt(10),
                        encodeString(cur.getBytes(11)),
                        encodeString(cur.getBytes(12)),
                        encodeString(cur.getBytes(13)),
                        encodeString(cur.getBytes(14)),
                        encodeString(cur.getBytes(15)),
                        cur.getInt(16),
                        cur.getInt(17),
                        cur.getString(19),
                        cur.getString(18),
                        cur.getString(20),
                        cur.getString(21),
                        cur.getInt(22),
                        cur.getString(23),
                        cur.getString(24),
                        cur.getString(25),
                        encodeString(cur.getBytes(26)),
                        cur.getInt(27),
                        cur.getInt(28),
                        cur.getInt(29),
                        encodeString(cur.getBytes(30)),
                        cur.getString(31),
                        cur.getString(32),
                        cur.getString(33),
                        dedlineDate,
                        cur.getString(36)
                );
                bean.setDt_deb_real(cur.getString(34));
                bean.setDt_fin_real(cur.getString(35));

                numberOfJob++;

                bean.setJobPool(cur.getBoolean(37));
                // The preferred date and job window are read only for pool jobs; other beans keep
                // their defaults.
                if (cur.getBoolean(37)) {
                    bean.setDatePref(cur.getString(38));
                    bean.setIdJobWindow(cur.getInt(39));
                }
                currentJobsBeans.add(bean);

            }


            cur.close();
            pst.close();

        } catch (Exception e) {
            Logger.printException(e);
        }
        // On any error the jobs read so far are still returned, with a count matching the list.
        CurrentJobDataBean currentJobDataBean = new CurrentJobDataBean(currentJobsBeans, numberOfJob);
        return currentJobDataBean;
    }

    public synchronized CurrentJobDataBean getAllInterventionNearByNew(
            String gpsX, String gpsY) {
        ArrayList<CommonListBean> currentJobsBeans = new ArrayList<>();

        int numberOfJob = 0;

        PreparedStatement pst = null;
        ResultSet cur = null;
        try {
            // only plain numbers go into the query text, anything else becomes NULL
            String safeGpsX = gpsX != null && gpsX.trim().matches("-?\\d+(\\.\\d+)?") ? gpsX.trim() : "NULL";
            String safeGpsY = gpsY != null && gpsY.trim().matches("-?\\d+(\\.\\d+)?") ? gpsY.trim() : "NULL";
            // ordered by distance from the given position
            String query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,TEL_CONTACT,NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,T_INTERVENTIONS.ID_MODELE_RAPPORT,T_INTERVENTIONS.ID_USER,GPS_POSX_INTERV,GPS_POSY_INTERV,ADR_INTERV_GLOBALE,ADR_INTERV_COMPLEMENT,NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT,MOBILE_CONTACT,DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE, T_INTERVENTIONS.FL_POOL,T_INTERVENTIONS.DT_PREF,ID_JOB_WINDOW FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND T_INTERVENTIONS.FL_POOL=1 AND CD_STATUT_INTERV = 0 AND GPS_POSX_INTERV IS NOT NULL AND GPS_POSY_INTERV IS NOT NULL AND LTRIM(GPS_POSX_INTERV) != '' AND LTRIM(GPS_POSY_INTERV) != '' AND LOWER(GPS_POSX_INTERV) != 'null' AND LOWER(GPS_POSY_INTERV) != 'null' ORDER BY 6366 * 2 * ASIN(SQRT(POWER((SIN((RADIANS(CAST(GPS_POSY_INTERV AS decimal)) - RADIANS(CAST("
                    + safeGpsX + " AS decimal))) / 2)), 2) + COS(RADIANS(CAST(GPS_POSY_INTERV AS decimal))) * COS(RADIANS(CAST("
                    + safeGpsX + " AS decimal))) * (POWER(SIN(((RADIANS(CAST(GPS_POSX_INTERV AS decimal)) - RADIANS(CAST("
                    + safeGpsY + " AS decimal))) / 2)), 2))))";
            pst = getConnectionObj().prepareStatement(query);
            cur = pst.executeQuery();
            String dedlineDate = " ";
            while (cur.next()) {
                try {
                    if (cur.getString(4) != null && cur.getString(4).length() > 0)
                        dedlineDate = getHeaderDateWithRequiredPattern(cur.getString(4), currentDateFormat, dedlineHeaderFormat);
                } catch (ParseException e) {
                    Logger.printException(e);
                }
                CommonJobBean bean = new CommonJobBean(
                        encodeString(cur.getBytes(1)),
                        encodeString(cur.getBytes(2)),
                        cur.getInt(3),
                        cur.getString(4),
                        cur.getString(5),
                        encodeString(cur.getBytes(6)),
                        encodeString(cur.getBytes(7)),
                        encodeString(cur.getBytes(8)),
                        encodeString(cur.getBytes(9)),
                        cur.getInt(10),
                        encodeString(cur.getBytes(11)),
                        encodeString(cur.getBytes(12)),
                        encodeString(cur.getBytes(13)),
                        encodeString(cur.getBytes(14)),
                        encodeString(cur.getBytes(15)),
                        cur.getInt(16),
                        cur.getInt(17),
                        cur.getString(19),
                        cur.getString(18),
                        cur.getString(20),
                        cur.getString(21),
                        cur.getInt(22),
                        cur.getString(23),
                        cur.getString(24),
                        cur.getString(25),
                        encodeString(cur.getBytes(26)),
                        cur.getInt(27),
                        cur.getInt(28),
                        cur.getInt(29),
                        encodeString(cur.getBytes(30)),
                        cur.getString(31),
                        cur.getString(32),
                        cur.getString(33),
                        dedlineDate,
                        cur.getString(36)
                );
                bean.setDt_deb_real(cur.getString(34));
                bean.setDt_fin_real(cur.getString(35));

                numberOfJob++;

                bean.setJobPool(cur.getBoolean(37));
                if (cur.getBoolean(37)) {
                    bean.setDatePref(cur.getString(38));
                    bean.setIdJobWindow(cur.getInt(39));
                }
                currentJobsBeans.add(bean);
            }
            cur.close();
            pst.close();

        } catch (Exception e) {
            Logger.printException(e);
        }
        CurrentJobDataBean currentJobDataBean = new CurrentJobDataBean(currentJobsBeans, numberOfJob);
        return currentJobDataBean;
    }

}
