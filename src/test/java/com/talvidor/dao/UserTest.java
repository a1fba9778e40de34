/*
 * These tests check how the Dao finds the signed-in user through the login stored in SharedPref,
 * then that user's token, login date, access rights, push id, app version and connections. Setup
 * inserts user 7 "jdoe" and stores its login, so the lookups that take no login argument resolve
 * through it. The tests compare setAuthToken1, which stores the token and expiry as given, with
 * setAuthToken, which stores "s" with today as the expiry. They also cover technician lookups by
 * job and the results for a login with no row.
 */
package com.talvidor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvidor.beans.AuthExpiryModel;
import com.talvidor.beans.CConectionsBeans;
import com.talvidor.beans.GestionAcces;
import com.talvidor.beans.User;
import com.talvidor.utils.SharedPref;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

/** Job 3: the stored login finds its user, token, login date and access rights. */
public class UserTest extends DaoTestBase {

    @Before
    public void storeTheLogin() throws Exception {
        // Each of these columns is read back by getUser.
        insert("T_USERS", "ID_USER", 7, "LOGIN_USER", "jdoe", "NOM_USER", "Doe", "PRENOM_USER", "Jane",
                "ID_STOCK", "stk-1", "ID_PROFIL", 2, "FL_SUBCONTRACTOR", 1);
        // getUser, getUserID and getUserToken resolve through this stored login; the ghost test
        // replaces it.
        SharedPref.setLoginUser("jdoe", context);
    }

    /** A date-time some days from now, as the API gives a token expiry. */
    private static String inDays(int days) {
        // Shifts now by the given days, in the pattern the expiry is compared in.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
    }

    @Test
    public void theStoredLoginGivesItsUserTokenLoginDateAndRights() throws Exception {
        User user = dao.getUser();
        assertEquals("jdoe", user.getLoginUser());
        assertEquals("Doe", user.getNomUser());
        assertEquals("Jane", user.getPrenomUser());
        assertEquals("stk-1", user.getIdStock());
        assertEquals(7, user.getId());
        assertEquals(2, user.getIdProfil());
        assertEquals(1, user.getFlSubcontractor());
        assertEquals(7, dao.getUserID());
        assertEquals("jdoe", dao.getUserLogin("jdoe"));
        // First name, a space, then last name.
        assertEquals("Jane Doe", dao.getNameTechnecian(7));

        String expiry = inDays(2);
        // setAuthToken1 stores the token and expiry exactly as given.
        dao.setAuthToken1("jdoe", "tok-1", expiry, 7);
        assertEquals("tok-1", dao.getUserToken().getAuth());
        assertEquals(expiry, dao.getUserToken().getExpiry());
        // An expiry two days ahead passes the check.
        assertTrue(dao.checkAuthTokenLogin());
        AuthExpiryModel auth = dao.getAuth("jdoe");
        assertEquals("tok-1", auth.getAuth());
        assertEquals(expiry, auth.getExpiry());

        // The token matches the stored one, so the login date is set; resetDateLogin clears it
        // again.
        dao.setDateLogin("jdoe", "tok-1", 7);
        assertTrue(dao.checkDateLogin());
        dao.resetDateLogin();
        assertFalse(dao.checkDateLogin());

        // Only the listed flags are set; OptionReject and FlagSignTech read 0.
        insert("TREF_GESTION_ACCES", "ID_GESTION_ACCES", 1, "FL_OPTION_TRACKING", 1, "FL_PAGE_SITES", 1,
                "FL_STOCK_REQUESTFROM", 1, "FL_SIGN_CUST", 1, "NUM_DECIMALS", 3, "FL_INV_STRICT", 1);
        GestionAcces acces = dao.getAcces();
        assertEquals(1, acces.getOptionTaracking());
        assertEquals(0, acces.getOptionReject());
        assertEquals(1, acces.getFlPageSites());
        assertEquals(1, acces.getFlRequestFrom());
        assertEquals(0, acces.getFlagSignTech());
        assertEquals(1, acces.getFlagSignCust());
        assertEquals(3, acces.getNumDecimals());
        assertTrue(acces.isFlInvoiceStrict());

        // An iOS push id is stored first; after setIdPushAndroid and updateAppVersion it reads
        // null.
        run("UPDATE T_USERS SET ID_PUSH_IOS = ? WHERE ID_USER = ?", "ios-1", 7);
        dao.setIdPushAndroid("droid-1");
        dao.updateAppVersion(7, "3.2.1");
        assertEquals("droid-1", queryString("SELECT ID_PUSH_ANDROID FROM T_USERS WHERE ID_USER = 7"));
        assertNull(queryString("SELECT ID_PUSH_IOS FROM T_USERS WHERE ID_USER = 7"));
        assertEquals("3.2.1", dao.getUserVersion());

        insert("C_CONNECTIONS", "ID_CONNECTION", 4, "JSON_AUTH", "{\"a\":1}", "JSON_SETTINGS", "{}", "FL_ACTIVE", 1);
        insert("C_CONNECTIONS", "ID_CONNECTION", 5, "JSON_AUTH", "{}", "JSON_SETTINGS", "{}", "FL_ACTIVE", 0);
        // Active and inactive rows are both returned, with id 4 first.
        ArrayList<CConectionsBeans> connections = dao.getDataFromCConnection();
        assertEquals(2, connections.size());
        assertEquals(4, connections.get(0).getIdConnection());
        assertEquals("{\"a\":1}", connections.get(0).getJsonAuth());
        assertTrue(connections.get(0).isFl_active());

        // Clearing the signed-in login's password also removes its token.
        dao.clearPassword("jdoe");
        assertNull(dao.getUserToken());
    }

    @Test
    public void theTechniciansOfAJob() throws Exception {
        // The job's time rows mark each technician as scheduled or auxiliary.
        insert("T_INTERVENTIONS", "ID_INTERVENTION", "job-1", "ID_USER", 7);
        insert("T_TEMPS_INTERV", "ID_TEMPS_INTERV", "t-1", "ID_INTERVENTION", "job-1", "ID_USER", 7,
                "FL_SCHEDULED", 1, "FL_AUXILIARY", 0);
        insert("T_TEMPS_INTERV", "ID_TEMPS_INTERV", "t-2", "ID_INTERVENTION", "job-1", "ID_USER", 8,
                "FL_SCHEDULED", 1, "FL_AUXILIARY", 1);
        insert("T_TEMPS_INTERV", "ID_TEMPS_INTERV", "t-3", "ID_INTERVENTION", "job-1", "ID_USER", 9,
                "FL_SCHEDULED", 0, "FL_AUXILIARY", 1);

        // The main technician is user 7, scheduled and not auxiliary; all technicians lists the
        // auxiliary users 8 and 9, whatever their scheduled flag.
        assertEquals(7, dao.getMainTechnician("job-1"));
        assertEquals(Arrays.asList(8, 9), dao.getAllTechnecian("job-1"));
        assertEquals(7, dao.getMainTechnicianNew("job-1"));
        // An unknown job gives 0 and an empty list.
        assertEquals(0, dao.getMainTechnician("job-2"));
        assertTrue(dao.getAllTechnecian("job-2").isEmpty());
        assertEquals(0, dao.getMainTechnicianNew("job-2"));
    }

    @Test
    public void aLoginWithoutItsRowFindsNoUser() throws Exception {
        // A login that has no T_USERS row.
        SharedPref.setLoginUser("ghost", context);

        assertNull(dao.getUser());
        assertEquals(0, dao.getUserID());
        assertNull(dao.getUserToken());
        assertNull(dao.getUserLogin("ghost"));
        assertFalse(dao.checkDateLogin());
        AuthExpiryModel auth = dao.getAuth("ghost");
        // getAuth still returns a model, only with null fields.
        assertNull(auth.getAuth());
        assertNull(auth.getExpiry());
        // An unknown user id gives an empty name.
        assertEquals("", dao.getNameTechnecian(99));
        // No access row at all.
        assertNull(dao.getAcces());
        assertTrue(dao.getDataFromCConnection().isEmpty());
    }

    @Test
    public void anExpiredTokenOrLoginDateFailsItsCheck() throws Exception {
        // An expiry of yesterday fails the check.
        dao.setAuthToken1("jdoe", "tok-1", inDays(-1), 7);
        assertFalse(dao.checkAuthTokenLogin());

        // setAuthToken keeps the 's' token with today as the expiry: valid through today only.
        dao.setAuthToken("jdoe", "pwd", "tok-2", inDays(2));
        assertEquals("s", dao.getUserToken().getAuth());
        assertTrue(dao.checkAuthTokenLogin());

        // A login date of yesterday, and one that the wrong token does not set.
        run("UPDATE T_USERS SET DT_VERIF_PWD = ? WHERE ID_USER = 7", inDays(-1).substring(0, 10));
        assertFalse(dao.checkDateLogin());
        // Only the stored token "s" sets the login date; "other" leaves it unset.
        dao.setDateLogin("jdoe", "other", 7);
        assertFalse(dao.checkDateLogin());
        dao.setDateLogin("jdoe", "s", 7);
        assertTrue(dao.checkDateLogin());
    }

    @Test
    public void aMissingTokenIsNoTokenAndPassesTheCheck() throws Exception {
        // No token at all gives null, yet the check passes.
        assertNull(dao.getUserToken());
        assertTrue(dao.checkAuthTokenLogin());

        // An expiry without its token, and a token without its expiry.
        run("UPDATE T_USERS SET AUTH_EXPIRY = ? WHERE ID_USER = 7", inDays(-1));
        assertNull(dao.getUserToken());
        assertTrue(dao.checkAuthTokenLogin());
        run("UPDATE T_USERS SET AUTH_TOKEN = ?, AUTH_EXPIRY = NULL WHERE ID_USER = 7", "tok-1");
        assertNull(dao.getUserToken());

        // clearPassword clears only the token of the signed-in user's own login.
        dao.setAuthToken1("jdoe", "tok-1", inDays(1), 7);
        // Another login's name leaves jdoe's token in place.
        dao.clearPassword("someone");
        assertEquals("tok-1", dao.getUserToken().getAuth());
    }
}
