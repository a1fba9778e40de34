package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.CommonJobBean;
import com.talvidor.beans.CommonListBean;
import com.talvidor.beans.CurrentJobDataBean;
import com.talvidor.beans.CustomFieldsByVal;
import com.talvidor.beans.InventoryDialogSerialNumber;
import com.talvidor.utils.KEYS;
import com.talvidor.utils.Logger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class Dao {

    public Connection connDao = null;

    private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";

    private String dedlineHeaderFormat = "yyyy-MM-dd";

    public synchronized Vector<CustomFieldsByVal> getCFForEquip(int idEquip) {

        Vector<CustomFieldsByVal> CustomFields = new Vector<CustomFieldsByVal>();
        String jsonString = null;
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try {
            // The id is written into the SQL as a quoted literal, so the match on
            // ID_EQUIPEMENT_CLIENT is made against the text form of idEquip.
            String query = "SELECT JSON_CF FROM T_EQUIPEMENTS_CLIENTS WHERE ID_EQUIPEMENT_CLIENT = " + "'" + idEquip
                    + "'";


            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();

            // Every matching row is parsed and its fields are appended to one list. A row with an
            // empty JSON_CF adds nothing.
            while (cursor.next()) {

                jsonString = cursor.getString(1);

                // A JSON error is caught per row. Fields already added from that row stay in the
                // list, the rest of that row is skipped, and later rows are still read.
                try {

                    if (!TextUtils.isEmpty(jsonString)) {

                        JSONArray jsonArray = new JSONArray(jsonString);


                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = new JSONObject();
                            jsonObject = jsonArray.getJSONObject(i);

                            int id = jsonObject.getInt(KEYS.CustomField.ID_CUSTOM_FIELD);
                            String label = jsonObject.getString(KEYS.CustomField.LABEL_CUSTOM_FIELD);
                            String value = jsonObject.getString(KEYS.CustomField.VALUE_CUSTOM_FIELD);

                            // Fields whose value is empty or the literal text "null" are left out,
                            // so only filled-in values are returned.
                            if (!TextUtils.isEmpty(value) && !value.equalsIgnoreCase("null")) {

                                // Only id, label and value come from the JSON. The other text
                                // arguments are empty and the last one is 0.
                                CustomFieldsByVal listCustomFields = new CustomFieldsByVal(id,
                                        "",
                                        label,
                                        "",
                                        value, 0);
                                CustomFields.add(listCustomFields);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Sort the equipment custom fields
            Collections.sort(CustomFields);

        } catch (Exception e) {
            Logger.printException(e);
        } finally {

            if (cursor != null) {

                try {

                    cursor.close();

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            if (stmt != null) {

                try {

                    stmt.close();

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            // The commit sits in finally, so it runs even after a failed query or parse.
            try {
                connDao.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Never null. An empty vector means no row, no usable JSON or a failure.
        return CustomFields;
    }

    public String getDebutTime(String idIntervention) {
        String jobStartStopTime = null;

        try {
            String query = "SELECT DT_DEBUT FROM T_TEMPS_INTERV WHERE ID_INTERVENTION = ?";
            PreparedStatement preparedStatement = connDao.prepareStatement(query);
            preparedStatement.set(1, idIntervention);
            ResultSet resultSet = preparedStatement.executeQuery();

            // If several time entries exist for the job, the last row read wins. The result is
            // null when there is no row or the query fails.
            while (resultSet.next()) {
                jobStartStopTime = resultSet.getString(1);
            }

            resultSet.close();
            preparedStatement.close();
            connDao.commit();

        } catch (Exception e) {
            Logger.printException(e);
        }

        return jobStartStopTime;

    }

    public synchronized boolean updatePieceSerial(String idInterv, String dateUsed, String idPieceSerial) {

        PreparedStatement ps = null;
        boolean result = false;

        try {

            ps = getConnectionObj().prepareStatement(

                    "UPDATE T_PIECE_SERIALS SET ID_INTERVENTION = ?," +
                            "DT_USED = ? WHERE ID_PIECE_SERIAL = ?");

            ps.set(1, idInterv);
            ps.set(2, dateUsed);
            ps.set(3, idPieceSerial);

            // Success only means execute returned without throwing. It is true even when no row
            // has that ID_PIECE_SERIAL.
            ps.execute();

            result = true;

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (ps != null) {

                try {

                    ps.close();

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            // The commit runs whether or not the update succeeded.
            try {
                connDao.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public synchronized ArrayList<InventoryDialogSerialNumber> getSelectedPiece(String idPiece, String idIntervention,
            String idStock) {

        ArrayList<InventoryDialogSerialNumber> selectedPiece = new ArrayList<InventoryDialogSerialNumber>();
        PreparedStatement stmt = null;
        ResultSet cursor = null;

        try {
            // A non-null DT_USED marks a serial as consumed by this job in this stock. Unused
            // serials are not returned.
            String query = "SELECT SERIAL FROM T_PIECE_SERIALS WHERE ID_STOCK = ?"
                    + " AND ID_PIECE = ?" + " AND ID_INTERVENTION = ?"
                    + " AND DT_USED IS NOT NULL";
            stmt = getConnectionObj().prepareStatement(query);
            stmt.set(1, idStock);
            stmt.set(2, idPiece);
            stmt.set(3, idIntervention);
            cursor = stmt.executeQuery();
            int i = 0;

            while (cursor.next()) {

                InventoryDialogSerialNumber serialNo = new InventoryDialogSerialNumber();
                serialNo.setName(cursor.getString(1));
                // Ids are positions in the result, starting at 1: three serials get ids 1, 2 and
                // 3. They are not database keys.
                serialNo.setId(i + 1);
                // Every returned serial is already used by the job, so each one starts out
                // selected.
                serialNo.setSelected(true);
                selectedPiece.add(serialNo);
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null) {

                try {

                    cursor.close();

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            if (stmt != null) {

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

        return selectedPiece;
    }

    public synchronized boolean checkSelectedPiece(String idPiece, String idIntervention,
            String idStock, String idPieceSerial) {

        String query = "SELECT SERIAL FROM T_PIECE_SERIALS WHERE ID_PIECE = ?"
                + " AND ID_INTERVENTION = ?"
                + " AND ID_PIECE_SERIAL = ?"
                + " AND DT_USED IS NOT NULL";
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        boolean result = false;

        try {
            stmt = getConnectionObj().prepareStatement(query);
            stmt.set(1, idPiece);
            stmt.set(2, idIntervention);
            stmt.set(3, idPieceSerial);
            cursor = stmt.executeQuery();

            // One matching row is enough for true. False also comes back when the query throws.
            if (cursor.next()) {

                result = true;

            } else {

                result = false;
            }

        } catch (Exception e) {
            Logger.printException(e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (stmt != null) {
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
        return result;
    }

    public synchronized String getAllJobsCount() {

        String query = "SELECT COUNT(ID_INTERVENTION) FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND DT_DEB_PREV IS NOT NULL";
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        int count = 0;
        try {
            preparedStatement = getConnectionObj().prepareStatement(query);
            resultSet = preparedStatement.executeQuery();
            // COUNT always yields one row, so the first row holds the total.
            resultSet.first();
            count = resultSet.getInt(1);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.printException(e);
        } finally {
            if (resultSet != null) {
                try {
                    resultSet.close();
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
        // Returned as text. "0" means either no planned jobs or a failed query.
        return count + "";
    }

    /*
     * Counts the planned jobs; started jobs count only when their last time
     * entry ends by today or when another user started them before today.
     */
    public synchronized String getAllJobsCountNew(int userId) {

        // userId is an int, so joining it into the SQL text yields a plain number.
        String query = "SELECT COUNT(ID_INTERVENTION) FROM "
                + "T_INTERVENTIONS LEFT JOIN T_SITES_CLIENTS ON T_INTERVENTIONS.ID_SITE=T_SITES_CLIENTS.ID_SITE_CLIENT "
                + "LEFT JOIN T_CLIENTS ON T_INTERVENTIONS.ID_CLIENT=T_CLIENTS.ID_CLIENT "
                + "LEFT JOIN T_EQUIPEMENTS_CLIENTS ON T_INTERVENTIONS.ID_EQUIPEMENT=T_EQUIPEMENTS_CLIENTS.ID_EQUIPEMENT_CLIENT WHERE "
                + "((T_INTERVENTIONS.ID_INTERVENTION IN "
                + "(SELECT ID_INTERVENTION FROM T_TEMPS_INTERV GROUP BY ID_INTERVENTION HAVING date(MAX(DT_FIN)) "
                + "<= CURRENT DATE )"
                + "AND T_INTERVENTIONS.CD_STATUT_INTERV=4"
                + ") OR "
                + "(T_INTERVENTIONS.ID_INTERVENTION IN "
                + "(SELECT ID_INTERVENTION FROM T_INTERVENTIONS WHERE date(DT_DEB_REAL) "
                + "< CURRENT DATE AND T_INTERVENTIONS.CD_STATUT_INTERV=4"
                + " AND T_INTERVENTIONS.ID_USER!="
                + userId
                + " )) OR "
                + "(T_INTERVENTIONS.ID_INTERVENTION IN "
                + "(SELECT ID_INTERVENTION FROM T_INTERVENTIONS WHERE "
                + "T_INTERVENTIONS.CD_STATUT_INTERV<=3"
                + " OR T_INTERVENTIONS.CD_STATUT_INTERV>=5"
                + "))) AND T_INTERVENTIONS.DT_DEB_PREV IS NOT NULL";

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        int count = 0;
        try {
            preparedStatement = getConnectionObj().prepareStatement(query);
            resultSet = preparedStatement.executeQuery();

            // COUNT always yields one row, so the first row holds the total.
            resultSet.first();

            count = resultSet.getInt(1);

        } catch (Exception e) {

            e.printStackTrace();
            Logger.printException(e);
        } finally {

            if (resultSet != null) {
                try {
                    resultSet.close();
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
        return count + "";
    }

    public synchronized CurrentJobDataBean getAllInterventionByDate() {

        ArrayList<CommonListBean> listOfCurrentJobBean = new ArrayList<CommonListBean>();
        CurrentJobDataBean currentJobDataBean;
        int numberOfJob = 0;
        PreparedStatement stmt = null;
        ResultSet cursor = null;

        try {

            // Column positions below are fixed by this select list: 34 and 35 are the real start
            // and end, and 36 is DT_CREATE. Adding or moving a column shifts every later getX
            // index.
            String query = "SELECT ID_INTERVENTION,DESCR_INTERVENTION,PRIORITE_INTERVENTION,DT_DEB_PREV,DT_FIN_PREV,ADR_INTERV_RUE,ADR_INTERV_CP,ADR_INTERV_VILLE,"
                    + "ADR_INTERV_PAYS,CD_STATUT_INTERV,NOM_CLIENT_INTERV,NOM_CONTACT,"
                    + "TEL_CONTACT,"
                    + "NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,"
                    + "T_INTERVENTIONS.ID_MODELE_RAPPORT,"
                    + "T_INTERVENTIONS.ID_USER,"
                    + "GPS_POSX_INTERV,"
                    + "GPS_POSY_INTERV,"
                    + "ADR_INTERV_GLOBALE,"
                    + "ADR_INTERV_COMPLEMENT,"
                    + "NO_INT_CUST, NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN, "
                    + "NOM_EQUIPEMENT_INTERV, "
                    + "ID_CLIENT, ID_SITE, ID_EQUIPEMENT,"
                    + "MOBILE_CONTACT,"
                    + "DT_MEETING, "
                    + "REF_CUSTOMER, "
                    + "ID_INTERVENTION_MERE, "

                    // Real start and end date for the jobs
                    + "DT_DEB_REAL ,DT_FIN_REAL, DT_CREATE FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND DT_DEB_PREV IS NOT NULL ORDER BY DT_DEB_PREV";

            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();

            // Declared outside the loop, so when a date fails to parse the row gets the header
            // date of the previous row, or null for the first row.
            String headerDate = null;

            while (cursor.next()) {

                Logger.output("Dao", "t_interv : " + cursor.getInt(16));

                try {

                    // DT_DEB_PREV is reformatted from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd". For
                    // example, "2020-03-05 14:30:00" becomes "2020-03-05", which lets jobs
                    // starting on the same day share a header.
                    headerDate = getHeaderDateWithRequiredPattern(

                            cursor.getString(4), currentDateFormat, dedlineHeaderFormat);

                } catch (ParseException e) {
                    Logger.printException(e);
                }

                Logger.output("Dao", cursor.getString(4));

                // Text columns read as bytes go through encodeString. The time, GPS, signature and
                // reference columns are read directly as strings.
                CommonJobBean currentJobsBean = new CommonJobBean(encodeString(cursor.getBytes(1)),
                        encodeString(cursor.getBytes(2)),
                        cursor.getInt(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        encodeString(cursor.getBytes(6)),
                        encodeString(cursor.getBytes(7)),
                        encodeString(cursor.getBytes(8)),
                        encodeString(cursor.getBytes(9)),
                        cursor.getInt(10),
                        encodeString(cursor.getBytes(11)),
                        encodeString(cursor.getBytes(12)),
                        encodeString(cursor.getBytes(13)),
                        encodeString(cursor.getBytes(14)),
                        encodeString(cursor.getBytes(15)),
                        // ModelId
                        cursor.getInt(16),
                        // takenById
                        cursor.getInt(17),
                        // GPS_POSY_INTERV
                        cursor.getString(19),
                        // GPS_POSX_INTERV
                        cursor.getString(18),
                        // adresse global
                        cursor.getString(20),
                        // adr_interv_complement
                        cursor.getString(21),
                        // idhint_cust
                        cursor.getInt(22),
                        // nm_client_sign
                        cursor.getString(23),
                        // nm_tech_sign
                        cursor.getString(24),
                        // nm_facture_sign
                        cursor.getString(25),
                        // nom_equipement_interv
                        encodeString(cursor.getBytes(26)),
                        // id_client
                        cursor.getInt(27),
                        // id_site
                        cursor.getInt(28),
                        // id_equipment
                        cursor.getInt(29),
                        // mobile_contact
                        encodeString(cursor.getBytes(30)),
                        // planned date and time of meeting.
                        cursor.getString(31),
                        // ref customer
                        cursor.getString(32),
                        // parent interventionId
                        cursor.getString(33),
                        // Planned start date in the header format
                        headerDate,

                        // Job creation date and time
                        cursor.getString(36));

                // Actual start and end date of job
                currentJobsBean.setDt_deb_real(cursor.getString(34));
                // The real start and end are set after construction because the constructor takes
                // no parameters for them.
                currentJobsBean.setDt_fin_real(cursor.getString(35));

                // numberOfJob always equals the list size. Both stop growing at the first failing
                // row.
                numberOfJob++;
                listOfCurrentJobBean.add(currentJobsBean);
            }
            // The cursor and statement are closed only when the loop finishes normally. Unlike the
            // other methods, no commit is made here.
            cursor.close();
            stmt.close();

        } catch (Exception e) {
            Logger.printException(e);
        }

        // After an exception this still returns a bean holding the rows read before the failure.
        currentJobDataBean = new CurrentJobDataBean(listOfCurrentJobBean, numberOfJob);
        return currentJobDataBean;
    }

}
