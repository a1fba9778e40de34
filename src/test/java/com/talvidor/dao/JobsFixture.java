/*
 * Seeds the jobs that the job list and count tests read, and checks that each listed job reads
 * back exactly as it was written. Before each test, signIn stores user ME with its login, two job
 * types, client 4 and site 5, and the dates of yesterday, today and tomorrow. job() inserts a
 * T_INTERVENTIONS row and records in written the string its bean must produce. planDays() builds a
 * whole scenario from job(), timeEntry(), a leave and a job made through the dao. ids() walks a
 * listed collection, reads each bean through GETTERS by reflection and compares the jobs it knows
 * with written, so job() must run before the list is read.
 */
package com.talvidor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvidor.beans.CommonJobBean;
import com.talvidor.beans.Conge;
import com.talvidor.beans.Photo_Pda;
import com.talvidor.utils.SharedPref;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;

/**
 * The jobs of job 4's tests (JobListsTest, JobCountsTest): user ME signed in, two job types,
 * rows written with every listed column set, and the check that a listed job reads back as
 * written.
 */
abstract class JobsFixture extends DaoTestBase {

    /**
     * ME is the signed-in user and owns seven of the nine jobs planDays writes through job();
     * OTHER owns only the job named other.
     */
    static final int ME = 7;
    static final int OTHER = 8;
    static final String LAT = "48.85";
    static final String LON = "2.35";

    /** Text columns of a job, each written as "COLUMN:id". */
    private static final String[] TEXT = {"DESCR_INTERVENTION", "ADR_INTERV_RUE", "ADR_INTERV_CP",
            "ADR_INTERV_VILLE", "ADR_INTERV_PAYS", "NOM_CLIENT_INTERV", "NOM_CONTACT", "TEL_CONTACT",
            "NOM_SITE_INTERV", "ADR_INTERV_GLOBALE", "ADR_INTERV_COMPLEMENT", "NM_CLIENT_SIGN",
            "NM_TECH_SIGN", "NM_FACTURE_SIGN", "NOM_EQUIPEMENT_INTERV", "MOBILE_CONTACT", "REF_CUSTOMER",
            "ID_INTERVENTION_MERE"};
    /** The bean getters and the columns they must come from, in the same order. */
    private static final String[] GETTERS = {"getId", "getDesc", "getPriorite", "getDt_deb_prev",
            "getDt_fin_prev", "getAdr_interv_rue", "getAdr_interv_cp", "getAdr_interv_ville",
            "getAdr_interv_pays", "getCd_status_interv", "getNom_client_interv", "getNom_contact",
            "getTel_contact", "getNom_site_interv", "getType_Interv", "getId_model_rapport", "getIdUser",
            "getLat", "getLon", "getAdr_interv_globale", "getAdr_interv_complement", "getNo_interv",
            "getNom_client_sign", "getNom_tech_sign", "getNom_facture_sign", "getNom_equipement",
            "getIdClient", "getIdSite", "getIdEquipement", "getMobileContact", "getDt_meeting",
            "getRef_customer", "getId_interv_mere", "getDt_deb_real", "getDt_fin_real"};
    /**
     * COLUMNS[i] is the column that GETTERS[i] must return, so both arrays must keep the same
     * length and order; GPS_POSY_INTERV feeds getLat and GPS_POSX_INTERV feeds getLon, and
     * NM_TYPE_INTERVENTION comes from the type table rather than from the job row.
     */
    private static final String[] COLUMNS = {"ID_INTERVENTION", "DESCR_INTERVENTION",
            "PRIORITE_INTERVENTION", "DT_DEB_PREV", "DT_FIN_PREV", "ADR_INTERV_RUE", "ADR_INTERV_CP",
            "ADR_INTERV_VILLE", "ADR_INTERV_PAYS", "CD_STATUT_INTERV", "NOM_CLIENT_INTERV", "NOM_CONTACT",
            "TEL_CONTACT", "NOM_SITE_INTERV", "NM_TYPE_INTERVENTION", "ID_MODELE_RAPPORT", "ID_USER",
            "GPS_POSY_INTERV", "GPS_POSX_INTERV", "ADR_INTERV_GLOBALE", "ADR_INTERV_COMPLEMENT",
            "NO_INT_CUST", "NM_CLIENT_SIGN", "NM_TECH_SIGN", "NM_FACTURE_SIGN", "NOM_EQUIPEMENT_INTERV",
            "ID_CLIENT", "ID_SITE", "ID_EQUIPEMENT", "MOBILE_CONTACT", "DT_MEETING", "REF_CUSTOMER",
            "ID_INTERVENTION_MERE", "DT_DEB_REAL", "DT_FIN_REAL"};

    /** What each written job must read back as: its column values joined in GETTERS order. */
    final Map<String, String> written = new HashMap<>();
    /**
     * Each job() pre-increments this, so the first job of a test gets NO_INT_CUST 101 and the next
     * 102, and no two jobs of one fixture share a number.
     */
    private int number = 100;
    /**
     * Set in signIn: now is the sign-in time, and y, t and tm are yesterday, today and tomorrow as
     * yyyy-MM-dd.
     */
    Date now;
    String y;
    String t;
    String tm;

    /**
     * Runs before each test; the login saved through SharedPref is the same jdoe as ME's T_USERS
     * row.
     */
    @Before
    public void signIn() throws Exception {
        insert("T_USERS", "ID_USER", ME, "LOGIN_USER", "jdoe");
        SharedPref.setLoginUser("jdoe", context);
        // Two types, so a query that forgets the type join lists or counts a job twice.
        insert("TREF_TYPE_INTERVENTION", "ID_TYPE_INTERVENTION", 1, "NM_TYPE_INTERVENTION", "Repair");
        insert("TREF_TYPE_INTERVENTION", "ID_TYPE_INTERVENTION", 2, "NM_TYPE_INTERVENTION", "Install");
        // Client 4 and site 5 are the ids that job() writes into ID_CLIENT and ID_SITE and that
        // planDays passes to ajoutIntervention.
        insert("T_CLIENTS", "ID_CLIENT", 4, "NM_CLIENT", "Acme", "REF_CUSTOMER", "C-4");
        insert("T_SITES_CLIENTS", "ID_SITE_CLIENT", 5, "ID_CLIENT", 4, "REF_CUSTOMER", "S-5");
        now = new Date();
        y = day(-1, "");
        t = day(0, "");
        tm = day(1, "");
    }

    /**
     * Shifts the current local date by offset days with Calendar, which rolls over month and year
     * ends, and formats it with Locale.US so the text does not depend on the device locale. An
     * empty time gives the bare date; otherwise the time follows one space, so day(-1, "09:00:00")
     * is yesterday's date followed by " 09:00:00".
     */
    static String day(int offset, String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
        return time.isEmpty() ? date : date + " " + time;
    }

    /** Writes one job of type 1 with every listed column set; more = extra column, value pairs. */
    void job(String id, Integer user, int status, String start, String end, Object... more) throws Exception {
        // A LinkedHashMap keeps the put order, so the column/value pairs reach insert in that
        // order, and a column given again in more replaces its value without moving it.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("ID_INTERVENTION", id);
        row.put("ID_TYPE_INTERVENTION", 1);
        // A null user is written as NULL, as for the pool job; the expected string then holds 0
        // for ID_USER.
        row.put("ID_USER", user);
        row.put("CD_STATUT_INTERV", status);
        row.put("DT_DEB_PREV", start);
        row.put("DT_FIN_PREV", end);
        // Each text column holds its own name plus the job id, for example NOM_CONTACT:late, so a
        // getter wired to the wrong column fails the comparison in ids().
        for (String column : TEXT) {
            row.put(column, column + ":" + id);
        }
        row.put("PRIORITE_INTERVENTION", 2);
        row.put("ID_MODELE_RAPPORT", 3);
        row.put("ID_CLIENT", 4);
        row.put("ID_SITE", 5);
        row.put("ID_EQUIPEMENT", 6);
        row.put("NO_INT_CUST", ++number);
        row.put("DT_MEETING", day(0, "12:00:00"));
        // DT_CREATE is nine days back at 08:00, the value ids() checks against getDtCreated.
        row.put("DT_CREATE", day(-9, "08:00:00"));
        // more alternates column names and values; an odd length throws
        // ArrayIndexOutOfBoundsException on the last name, and a name that is not a String throws
        // ClassCastException.
        for (int i = 0; i < more.length; i += 2) {
            row.put((String) more[i], more[i + 1]);
        }
        // Flattens the row into column, value, column, value and so on, for insert's varargs.
        List<Object> pairs = new ArrayList<>();
        for (Map.Entry<String, Object> entry : row.entrySet()) {
            pairs.add(entry.getKey());
            pairs.add(entry.getValue());
        }
        insert("T_INTERVENTIONS", pairs.toArray());
        // Added only after the insert, so it never reaches T_INTERVENTIONS; it is the name of type
        // 1, which the list query must fetch through its type join.
        row.put("NM_TYPE_INTERVENTION", "Repair");
        StringBuilder expected = new StringBuilder();
        // Builds the expected string in COLUMNS order, one value and a bar each; a column never
        // set, such as GPS_POSY_INTERV for the paused job, is absent from row and shows as null.
        for (String column : COLUMNS) {
            Object value = row.get(column);
            // A NULL id reads back as 0, a timestamp with milliseconds.
            if (column.startsWith("DT_")) {
                value = readBack((String) value);
            }
            // StringBuilder appends a null value as "null", which matches a getter that returns
            // null; only ID_USER turns null into 0, so the pool job's expected string has 0 in the
            // ID_USER position.
            expected.append(value == null && column.equals("ID_USER") ? 0 : value).append('|');
        }
        // Keyed by job id, so writing the same id twice keeps only the last expectation.
        written.put(id, expected.toString());
    }

    /**
     * The entry id is the job id followed by the start, so one job can have several entries as
     * long as their starts differ; a null end is written as NULL, as for the started job.
     */
    void timeEntry(String job, String start, String end) throws Exception {
        insert("T_TEMPS_INTERV", "ID_TEMPS_INTERV", job + start, "ID_INTERVENTION", job, "ID_USER", ME,
                "DT_DEBUT", start, "DT_FIN", end);
    }

    /**
     * Yesterday, today and tomorrow of user ME, with another user's started job, a leave, a pool
     * job and a job made on the device. Each job has its own position.
     */
    void planDays() throws Exception {
        // Each of these jobs carries its own latitude, 41 to 45, and longitude, 1 to 5, so a bean
        // that took another row's position fails the read-back; the jobs without GPS pairs read
        // back null positions.
        job("late", ME, 1, day(-1, "09:00:00"), day(-1, "10:00:00"), "GPS_POSY_INTERV", "41", "GPS_POSX_INTERV", "1");
        job("today", ME, 2, day(0, "00:00:00"), day(0, "23:59:59"), "GPS_POSY_INTERV", "42", "GPS_POSX_INTERV", "2");
        job("tomorrow", ME, 1, day(1, "09:00:00"), day(1, "10:00:00"), "GPS_POSY_INTERV", "43", "GPS_POSX_INTERV", "3");
        // Status 3, with a real start and a time entry left without an end.
        job("started", ME, 3, day(0, "01:00:00"), day(0, "23:59:59"), "DT_DEB_REAL", day(0, "00:00:00"),
                "GPS_POSY_INTERV", "44", "GPS_POSX_INTERV", "4");
        timeEntry("started", day(0, "00:00:00"), null);
        // Status 4, with a real start and a closed one-second time entry; pausedBefore repeats
        // this a day earlier.
        job("paused", ME, 4, day(0, "02:00:00"), day(0, "23:59:59"), "DT_DEB_REAL", day(0, "00:00:00"));
        timeEntry("paused", day(0, "00:00:00"), day(0, "00:00:01"));
        job("pausedBefore", ME, 4, day(-1, "02:00:00"), day(-1, "23:59:59"), "DT_DEB_REAL", day(-1, "03:00:00"));
        timeEntry("pausedBefore", day(-1, "03:00:00"), day(-1, "04:00:00"));
        // Status 5, with both a real start and a real end set.
        job("done", ME, 5, day(0, "03:00:00"), day(0, "23:59:59"), "DT_DEB_REAL", day(0, "00:00:00"),
                "DT_FIN_REAL", day(0, "00:00:01"), "GPS_POSY_INTERV", "45", "GPS_POSX_INTERV", "5");
        // Planned on the same day as ME's jobs, but owned by OTHER.
        job("other", OTHER, 3, day(0, "04:00:00"), day(0, "23:59:59"), "DT_DEB_REAL", day(0, "00:00:00"));
        // No user, status 0, no planned dates and FL_POOL 1; ids() expects its header to be a
        // single space.
        job("pool", null, 0, null, null, "FL_POOL", 1);
        // A leave of ME covering all of today, which ids() lists as leave:off.
        insert("TREF_TYPE_CONGE", "ID_TYPE_CONGE", 1, "NOM_TYPE_CONGE", "Holiday");
        insert("T_CONGE", "ID_REMOTE", "off", "ID_TYPE_CONGE", 1, "ID_USER", ME, "DT_DEBUT", day(0, "00:00:00"),
                "DT_FIN", day(0, "23:59:59"));
        // Made through the dao rather than job(), so written has no entry for made and ids() only
        // lists its id; client 4 and site 5 match the rows from signIn.
        assertTrue(dao.ajoutIntervention("made", day(0, "10:00:00"), day(0, "11:00:00"), 3, 1, "Acme", "Main",
                "1 rue", "", 1, 4, 5, -1, "", "46", "6", "Fix", "rue", "Paris", null, "Jo", "Doe", "01",
                "06", "jo@acme.test", new ArrayList<Photo_Pda>(), "75001", "FR", null));
    }

    /**
     * The ids of the listed jobs and leaves in list order; each job written by job() must read back
     * as written, with the day of its planned start (or " " without one) as header.
     */
    List<String> ids(Collection<?> items) throws Exception {
        // Leaves become leave: plus their remote id. Every other item is read through each getter
        // of GETTERS, and only ids known to written are compared, so made and any other unknown
        // job is just listed in the order given.
        List<String> ids = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof Conge) {
                ids.add("leave:" + ((Conge) item).getIdRemote());
                continue;
            }
            StringBuilder read = new StringBuilder();
            for (String getter : GETTERS) {
                // getMethod needs a public no-argument getter, and a missing one throws
                // NoSuchMethodException and fails the test. Values are appended as their string
                // form, so an int getter returning 0 matches the 0 that job() wrote for a NULL
                // user.
                read.append(item.getClass().getMethod(getter).invoke(item)).append('|');
            }
            String id = (String) item.getClass().getMethod("getId").invoke(item);
            if (written.containsKey(id)) {
                assertEquals(written.get(id), read.toString());
                String start = (String) item.getClass().getMethod("getDt_deb_prev").invoke(item);
                // The header is the first ten characters of the planned start, its yyyy-MM-dd
                // part, or a single space when there is no start; the job id serves as the failure
                // message.
                assertEquals(id, start == null ? " " : start.substring(0, 10),
                        item.getClass().getMethod("getHeaderDate").invoke(item));
                // "" where the query selects no DT_CREATE
                if (item instanceof CommonJobBean && !"".equals(((CommonJobBean) item).getDtCreated())) {
                    // The expected value goes through readBack, just as the written DT_CREATE did
                    // in job().
                    assertEquals(readBack(day(-9, "08:00:00")), ((CommonJobBean) item).getDtCreated());
                }
            }
            ids.add(id);
        }
        return ids;
    }

    /**
     * Sorted ids, for tests where the query order does not matter; pair it with list().
     */
    List<String> sorted(Collection<?> items) throws Exception {
        List<String> ids = ids(items);
        Collections.sort(ids);
        return ids;
    }

    /**
     * Sorts a copy of the ids so the caller's array keeps its order, giving the expected side for
     * sorted().
     */
    static List<String> list(String... ids) {
        List<String> list = new ArrayList<>(Arrays.asList(ids));
        Collections.sort(list);
        return list;
    }

}
