/*
 * These tests check Dao.sync and syncx on a Dao built over a Robolectric Activity. Each test reads
 * back what the sync recorded: the parameters kept by connDao, the stored login and last-sync
 * time, and the progress values set on DialogUtils' dialog. Setup swaps the base fixture's Dao for
 * one on the Activity and gives it the user domain "acme". Teardown stops any lookup server,
 * clears the base URL property and resets the static progress fields. signIn and storeServers seed
 * the token and the server preferences, and they must run before sync is called.
 */
package com.talvidor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import com.sap.ultralitejni17.StreamHTTPParms;
import com.sap.ultralitejni17.StreamHTTPSParms;
import com.sap.ultralitejni17.SyncParms;
import com.talvidor.talvidor3.R;
import com.talvidor.dialogs.SynchronizationErrorDialog;
import com.talvidor.retrofit.Apiclient;
import com.talvidor.syncserver.SyncLookupServer;
import com.talvidor.utils.DialogUtils;
import com.talvidor.utils.SharedPref;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: the token check, the sync parameters, the server lookup, the progress and the last-sync time. */
public class SyncTest extends DaoTestBase {

    /**
     * The context for the Dao, the shared preferences and the error dialog.
     */
    private Activity activity;
    /**
     * Only the lookup test starts a server, so in every other test this stays null.
     */
    private SyncLookupServer lookup;

    @Before
    public void openDaoOnAnActivity() {
        // The error dialog of syncx needs an Activity as the Dao's context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The base fixture's Dao is closed before a new one on the Activity takes its place.
        dao.closeDatabase();
        dao = new Dao(activity);
        // The domain is the prefix of the sync user name, e.g. "acme" and login "jdoe" give
        // "acme_jdoe/#/st_ver55".
        dao.setUserDomain("acme");
    }

    @After
    public void stopLookupAndProgress() {
        // Null unless the test started a lookup server.
        if (lookup != null) {
            lookup.stop();
        }
        // The base URL is a JVM-wide system property, so it would outlive the test and point later
        // tests at a stopped server.
        System.clearProperty(Apiclient.BASE_URL_PROPERTY);
        // These DialogUtils fields are static, so a progress dialog set by one test would leak
        // into the next one unless reset.
        DialogUtils.showProgress = false;
        DialogUtils.progressDialog = null;
    }

    @Test
    public void aSignedInUserSyncsWithTheStoredServer() throws Exception {
        // An expiry one day ahead lets the token check pass.
        signIn(dayFromNow(1));
        storeServers(false, false);
        // The four flags, in the order 1, 0, 1, 0, are read back by checkSynchronisation(1) to (4)
        // and concatenate to "1010".
        insert("T_CUSTOMERS", "ID_CUSTOMER", 1, "FL_SYNC_DEBUT", 1, "FL_SYNC_REPRENDRE", 0, "FL_SYNC_SUSPENDRE", 1, "FL_SYNC_FIN", 0);
        assertEquals("1010", "" + dao.checkSynchronisation(1) + dao.checkSynchronisation(2)
                + dao.checkSynchronisation(3) + dao.checkSynchronisation(4));
        // Before any sync, no last-sync time is stored and the getter gives an empty string.
        assertEquals("", dao.getLastSynch());
        // This is cut to whole seconds because the stored time keeps only seconds, e.g.
        // 12:00:00.750 becomes 12:00:00.000, so the parsed stored time cannot fall below it.
        long before = System.currentTimeMillis() / 1000 * 1000;

        dao.sync("jdoe", "secret");

        SyncParms parms = dao.connDao.getLastSyncParms();
        assertEquals("acme_jdoe/#/st_ver55", parms.getUserName());
        assertEquals("st_ver55", parms.getVersion());
        assertEquals("secret", parms.getPassword());
        // storeServers(false, false) turns standard SSL off, so the stream is plain HTTP rather
        // than HTTPS.
        assertFalse(parms.getStreamParms() instanceof StreamHTTPSParms);
        assertEquals("sync.acme.test", parms.getStreamParms().getHost());
        assertEquals(2439, parms.getStreamParms().getPort());
        assertEquals(new TableOrder().getOrderedTables(), parms.getTableOrder());
        assertNull(parms.getSyncObserver());   // progress display is off
        String last = dao.getLastSynch();
        assertEquals(last, dao.checkSynch());
        // The stored text is parsed with the same pattern so it can be compared as milliseconds.
        long stored = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(last).getTime();
        assertTrue(stored >= before && stored <= System.currentTimeMillis());
        // The same moment is also kept as a long under this preference file and key.
        long prefTime = activity.getSharedPreferences("talvidor_prefs", Context.MODE_PRIVATE)
                .getLong("time_synchronised", 0);
        assertTrue(prefTime >= before && prefTime <= System.currentTimeMillis());
        // A successful sync keeps the stored login, unlike the expired-token case.
        assertEquals("jdoe", SharedPref.getLoginUSer(activity));
    }

    @Test
    public void anExpiredOrMissingTokenEndsTheSessionAndNothingSyncs() throws Exception {
        // Servers are stored first so that only the token can stop the sync.
        storeServers(false, false);
        // An expiry of yesterday.
        signIn(dayFromNow(-1));

        dao.sync("jdoe", "secret");

        // Ending the session clears the stored login.
        assertNull(SharedPref.getLoginUSer(activity));
        // No recorded parameters means connDao was never asked to sync.
        assertNull(dao.connDao.getLastSyncParms());
        assertEquals("", dao.checkSynch());

        // The login is restored because the previous sync cleared it.
        SharedPref.setLoginUser("jdoe", activity);
        // The second case: no token and no expiry at all.
        run("UPDATE T_USERS SET AUTH_TOKEN = NULL, AUTH_EXPIRY = NULL");
        dao.sync("jdoe", "secret");
        assertNull(SharedPref.getLoginUSer(activity));
        assertNull(dao.connDao.getLastSyncParms());

        // The expiry that setAuthToken alone stores (today's date) holds through today.
        SharedPref.setLoginUser("jdoe", activity);
        dao.setAuthToken("jdoe", "secret", "tok-1", null);
        dao.sync("jdoe", "secret");
        assertEquals("jdoe", SharedPref.getLoginUSer(activity));
        assertNotNull(dao.connDao.getLastSyncParms());
    }

    @Test
    public void withoutAStoredHostTheLookupStoresTheServersForTheNextSync() throws Exception {
        signIn(dayFromNow(1));
        // The "other" entries come first so the test checks that only the lines of the "acme"
        // domain are taken.
        File data = new File(activity.getCacheDir(), "sync-servers.properties");
        Files.write(data.toPath(), ("other.std.server=sync.other.test\nother.std.port=1\n"
                + "acme.std.server=sync.acme.test\nacme.std.port=443\nacme.std.ssl=true\n"
                + "acme.debug.server=debug.acme.test\nacme.debug.port=8080\nacme.debug.ssl=true\n")
                .getBytes(StandardCharsets.UTF_8));
        lookup = SyncLookupServer.start(data, 0);
        // The Dao's API client reads its base URL from this property, which sends the lookup to
        // the local server.
        System.setProperty(Apiclient.BASE_URL_PROPERTY, lookup.baseUrl());

        dao.sync("jdoe", "secret");

        // With no stored host, the first sync shows the error dialog instead of syncing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SynchronizationErrorDialog);
        assertTrue(dialog.isShowing());
        assertNull(dao.connDao.getLastSyncParms());
        // The answer comes asynchronously; the debug SSL flag is the last value it stores.
        for (int i = 0; i < 100 && !SharedPref.getSyncDebugSsl(activity); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // These are the acme values, not the "other" domain's values.
        assertEquals("sync.acme.test", SharedPref.getSyncStdServer(activity));
        assertEquals(443, SharedPref.getSyncStdPort(activity));
        assertTrue(SharedPref.getSyncStdSsl(activity));
        assertEquals("debug.acme.test", SharedPref.getSyncDebugServer(activity));
        assertEquals(8080, SharedPref.getSyncDebugPort(activity));
        assertTrue(SharedPref.getSyncDebugSsl(activity));

        // This second sync finds the stored host; standard SSL is true, so it uses HTTPS on port
        // 443.
        dao.sync("jdoe", "secret");

        StreamHTTPParms stream = dao.connDao.getLastSyncParms().getStreamParms();
        assertTrue(stream instanceof StreamHTTPSParms);
        assertEquals("sync.acme.test", stream.getHost());
        assertEquals(443, stream.getPort());
    }

    @Test
    public void debugAndNormalSyncsBuildTheirOwnParameters() throws Exception {
        signIn(dayFromNow(1));
        // Both servers are set to SSL, so both the standard and the debug streams are HTTPS.
        storeServers(true, true);
        // With this flag set, the sync user name gets a "/#/54" suffix, and the flag reads false
        // afterwards.
        SharedPref.setScriptUpdated(true, activity);

        dao.sync("jdoe", "secret");

        SyncParms parms = dao.connDao.getLastSyncParms();
        assertEquals("acme_jdoe/#/st_ver55/#/54", parms.getUserName());
        assertHttps(parms, "sync.acme.test", 2439);
        assertFalse(SharedPref.getScriptUpdated(activity));

        // The debug flag selects the debug server and port, and after one sync getDebugEnabled
        // reads false.
        SharedPref.setDebugEnableSync(true, activity);
        dao.sync("jdoe", "secret");

        parms = dao.connDao.getLastSyncParms();
        // The script flag was cleared by the first sync, so no suffix appears here.
        assertEquals("acme_jdoe/#/st_ver55", parms.getUserName());
        assertEquals("secret", parms.getPassword());
        assertHttps(parms, "debug.acme.test", 8443);
        assertFalse(SharedPref.getDebugEnabled(activity));

        // The flag is set again because the previous sync cleared it; with debug SSL off, the
        // stream becomes plain HTTP on the debug host.
        SharedPref.setDebugEnableSync(true, activity);
        SharedPref.setSyncDebugSsl(false, activity);
        dao.sync("jdoe", "secret");

        StreamHTTPParms stream = dao.connDao.getLastSyncParms().getStreamParms();
        assertFalse(stream instanceof StreamHTTPSParms);
        assertEquals("debug.acme.test", stream.getHost());
        assertEquals(8443, stream.getPort());
    }

    @Test
    public void theObserverShowsProgressOnAFirstSyncAndALaterOne() throws Exception {
        signIn(dayFromNow(1));
        storeServers(false, false);
        // They record every value set on the main bar and the secondary bar, in order.
        final List<Integer> bar = new ArrayList<Integer>();
        final List<Integer> secondary = new ArrayList<Integer>();
        DialogUtils.showProgress = true;
        // This subclass captures the values instead of drawing them; syncs read the dialog through
        // the static field.
        DialogUtils.progressDialog = new ProgressDialog(activity) {
            @Override
            public void setProgress(int value) {
                bar.add(value);
            }

            @Override
            public void setSecondaryProgress(int value) {
                secondary.add(value);
            }
        };
        // n is the number of tables in the sync order, counted from the comma-separated list.
        int n = new TableOrder().getOrderedTables().split(",").length;

        // Passing true takes the first-sync path; the plain sync below takes the later-sync path.
        dao.syncx("jdoe", "secret", true);

        // A first sync: the bar waits at 1 while the tables are sent (the secondary bar climbs),
        // then runs to 100 with the tables received.
        assertEquals(2 * n + 1, bar.size());
        // The first n values, one per table sent, all stay at 1.
        assertEquals(Collections.nCopies(n, 1), bar.subList(0, n));
        // The secondary bar counts the tables sent and reaches n at the last one.
        assertEquals(n, (int) secondary.get(n - 1));
        // Integer arithmetic, e.g. n = 20: after 4 tables received, index 23 holds 100 * 4 / 20 =
        // 20.
        assertEquals(100 * (n / 5) / n, (int) bar.get(n + n / 5 - 1));   // a fifth received
        assertEquals(100, (int) bar.get(2 * n - 1));
        // One extra update after the last table sets both bars to 100.
        assertEquals(100, (int) bar.get(2 * n));
        assertEquals(100, (int) secondary.get(2 * n));

        bar.clear();
        secondary.clear();
        dao.sync("jdoe", "secret");

        // A later sync: the tables sent fill the first half, the tables received the second.
        assertEquals(2 * n + 1, bar.size());
        // E.g. n = 20: index 0 holds 0, index 19 holds 50 and index 39 holds 100.
        assertEquals(0, (int) bar.get(0));
        assertEquals(50, (int) bar.get(n - 1));
        assertEquals(100, (int) bar.get(2 * n - 1));
        // On a later sync both bars receive the same value at each table step.
        assertEquals(bar.subList(0, 2 * n), secondary.subList(0, 2 * n));
        assertEquals(100, (int) secondary.get(2 * n));
    }

    /** What sign-in stores: the login, then the token through setAuthToken and setAuthToken1. */
    private void signIn(String expiry) throws Exception {
        // User 7 must exist before setAuthToken1 stores the token against that id.
        insert("T_USERS", "ID_USER", 7, "LOGIN_USER", "jdoe");
        SharedPref.setLoginUser("jdoe", activity);
        // Both setters get the same expiry, so the expiry decides whether the token check passes.
        dao.setAuthToken("jdoe", "secret", "tok-1", expiry);
        dao.setAuthToken1("jdoe", "tok-1", expiry, 7);
    }

    /**
     * The stored hosts and ports; the two SSL flags decide between the HTTP and HTTPS streams.
     */
    private void storeServers(boolean stdSsl, boolean debugSsl) {
        SharedPref.setSyncStdServer("sync.acme.test", activity);
        SharedPref.setSyncStdPort(2439, activity);
        SharedPref.setSyncStdSsl(stdSsl, activity);
        SharedPref.setSyncDebugServer("debug.acme.test", activity);
        SharedPref.setSyncDebugPort(8443, activity);
        SharedPref.setSyncDebugSsl(debugSsl, activity);
    }

    private void assertHttps(SyncParms parms, String host, int port) {
        // The cast throws ClassCastException when the stream is plain HTTP, which fails the test.
        StreamHTTPSParms stream = (StreamHTTPSParms) parms.getStreamParms();
        assertEquals(host, stream.getHost());
        assertEquals(port, stream.getPort());
        // The certificate fields come from the app's string resources.
        assertEquals(activity.getString(R.string.certificate_name), stream.getCertificateName());
        assertEquals(activity.getString(R.string.certificate_company), stream.getCertificateCompany());
        assertEquals(activity.getString(R.string.certificate_unit), stream.getCertificateUnit());
        assertEquals(activity.getString(R.string.textPemCertificatePath), stream.getTrustedCertificates());
    }

    /**
     * Shifts now by the given number of days, keeping the time of day, in the stored date-time
     * pattern.
     */
    private static String dayFromNow(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(day.getTime());
    }
}
