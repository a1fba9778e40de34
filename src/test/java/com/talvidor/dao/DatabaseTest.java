/*
 * Drives the local database through Dao from creation to close. Each test starts from a database
 * that a new Dao has just created in the files folder, and reopening means closing the Dao and
 * building another on the same context. Migration is tested by taking later schema steps back with
 * undo, storing an older script version, and letting the next Dao bring the schema forward.
 * Between steps the tests check the stored script version, the SharedPref script-updated flag and
 * the session row.
 */
package com.talvidor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvidor.utils.SharedPref;

import java.io.File;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Job 1: the local database is opened, created, migrated, emptied and closed. */
public class DatabaseTest extends DaoTestBase {

    @Test
    public void newDaoCreatesTheDatabaseWithTheWholeSchema() throws Exception {
        // The database file is STDB.ulj in the files folder, and a fresh install starts at script
        // st_ver55.
        assertTrue(new File(context.getFilesDir(), "STDB.ulj").isFile());
        assertEquals("st_ver55", dao.getUserScript());
        // setFirstLine's session row, not synced yet.
        assertEquals(1, queryInt("SELECT count(*) FROM t_session_nosync"));
        // checkSynch answers an empty string on the freshly created database.
        assertEquals("", dao.checkSynch());
        // A column of each later step, and a table that only the create path makes.
        assertTrue(hasColumn("T_FACTURES", "DISCOUNTPERCENT"));
        assertTrue(hasColumn("T_TEMPS_INTERV", "FL_SCHEDULED"));
        assertTrue(hasColumn("T_USERS", "AUTH_EXPIRY"));
        assertTrue(hasColumn("TREF_CUSTOM_FIELDS", "NM_CUSTOMS_FIELD"));
        // The script-updated flag stays false when the schema is created rather than migrated.
        assertFalse(SharedPref.getScriptUpdated(context));
    }

    @Test
    public void aSecondDaoOpensTheDatabaseWithoutCreatingItAgain() throws Exception {
        insert("T_USERS", "ID_USER", 7, "LOGIN_USER", "jdoe");
        // run commits the row before the close, so it survives into the next connection.
        dao.closeDatabase();

        dao = new Dao(context);

        assertEquals("jdoe", queryString("SELECT LOGIN_USER FROM T_USERS WHERE ID_USER = ?", 7));
        // Reopening does not add a second session row.
        assertEquals(1, queryInt("SELECT count(*) FROM t_session_nosync"));
        assertEquals("st_ver55", dao.getUserScript());
    }

    @Test
    public void aDatabaseLeftAtSt_ver52IsMigratedToSt_ver55() throws Exception {
        // The steps are taken back newest first, leaving the schema as st_ver52 had it.
        undo(TablesUpdated55.class, new TablesUpdated55());
        undo(TablesUpdated54.class, new TablesUpdated54());
        undo(TablesUpdated53.class, new TablesUpdated53());
        // These checks confirm that a column and a table added by the later steps are gone before
        // the reopen.
        assertFalse(hasColumn("T_FACTURES", "NO_INT_FACTURE_DEVIS"));
        assertFalse(hasColumn("T_INCIDENTS", "ID_INCIDENT"));
        insert("T_USERS", "ID_USER", 7, "LOGIN_USER", "jdoe");
        insert("T_FACTURES", "ID_REMOTE", "f-1");
        dao.setUserScript("st_ver52");
        // The login is stored so the test can show that the migration keeps it.
        SharedPref.setLoginUser("jdoe", context);
        dao.closeDatabase();

        dao = new Dao(context);

        assertEquals("st_ver55", dao.getUserScript());
        // Migrating, unlike creating, sets the script-updated flag.
        assertTrue(SharedPref.getScriptUpdated(context));
        assertEquals("jdoe", SharedPref.getLoginUSer(context));
        assertTrue(hasColumn("T_FACTURES", "DISCOUNTPERCENT"));
        assertTrue(hasColumn("T_INCIDENTS", "ID_INCIDENT"));
        assertTrue(hasColumn("T_TEMPS_INTERV", "FL_AUXILIARY"));
        assertTrue(hasColumn("T_USERS", "AUTH_TOKEN"));
        // The invoice kept from st_ver52 gets the new column's 0.
        assertEquals(0, queryInt("SELECT NO_INT_FACTURE_DEVIS FROM T_FACTURES WHERE ID_REMOTE = ?", "f-1"));
    }

    @Test
    public void aDatabaseLeftAtSt_ver54OnlyTakesTheSt_ver55Step() throws Exception {
        undo(TablesUpdated55.class, new TablesUpdated55());
        // After st_ver55 is undone, only the version text is set back, so the reopen has to apply
        // just that one step.
        dao.setUserScript("st_ver54");
        dao.closeDatabase();

        dao = new Dao(context);

        assertEquals("st_ver55", dao.getUserScript());
        assertTrue(hasColumn("T_CLIENTS", "JSON_CF"));
        assertTrue(hasColumn("TREF_GESTION_ACCES", "FL_INV_STRICT"));
    }

    @Test
    public void executeDdlTellsWhetherTheStatementRan() throws Exception {
        // executeDDL reports the outcome as a boolean. The second CREATE of the same table answers
        // false instead of throwing.
        assertTrue(dao.executeDDL("CREATE TABLE T_SCRATCH (ID INTEGER)"));
        assertFalse(dao.executeDDL("CREATE TABLE T_SCRATCH (ID INTEGER)"));
        assertFalse(dao.executeDDLNew("ALTER TABLE T_NOWHERE ADD X INTEGER"));
        // An invoice without a number gets 0.
        insert("T_FACTURES", "ID_REMOTE", "f-1", "NO_INT_FACTURE_DEVIS", null);
        // getValueFactures turns the null invoice number into 0.
        dao.getValueFactures();
        assertEquals("0", queryString("SELECT NO_INT_FACTURE_DEVIS FROM T_FACTURES"));
        assertTrue(dao.updateFactures(0));
        // The diagnostic query over sa_split_list answers rows.
        assertTrue(dao.checkTest());
    }

    @Test
    public void deleteAllTablesEmptiesEveryTable() throws Exception {
        insert("T_USERS", "ID_USER", 7, "LOGIN_USER", "jdoe");
        insert("T_CLIENTS", "ID_CLIENT", 3, "NM_CLIENT", "Acme");

        // deleteAllTables also empties the session table and clears the stored script version.
        dao.deleteAllTables(context);

        assertEquals(0, queryInt("SELECT count(*) FROM T_USERS"));
        assertEquals(0, queryInt("SELECT count(*) FROM T_CLIENTS"));
        assertEquals(0, queryInt("SELECT count(*) FROM t_session_nosync"));
        assertEquals("", dao.getUserScript());
    }

    @Test
    public void closeDatabaseKeepsTheWorkAndEndsTheConnection() throws Exception {
        dao.setUserDomain("acme");
        dao.closeDatabase();

        // With the connection closed, the getters answer empty strings instead of failing.
        assertEquals("", dao.getUserScript());
        assertEquals("", dao.getUserDomain());
        dao = new Dao(context);
        // The domain was written before the close, so the new Dao reads it back.
        assertEquals("acme", dao.getUserDomain());
    }

    /** Takes back what a step's ALTERs and CREATEs add, as the database was before that step. */
    private void undo(Class<?> step, Object steps) throws Exception {
        // Only the first ALTER ... ADD or CREATE TABLE in each statement is matched. ADD
        // CONSTRAINT adds no column and is skipped.
        Pattern add = Pattern.compile("ALTER TABLE (\\w+) ADD (\\w+)", Pattern.CASE_INSENSITIVE);
        Pattern create = Pattern.compile("CREATE TABLE (\\w+)", Pattern.CASE_INSENSITIVE);
        // Every no-argument String method of the step class is read as one DDL statement.
        // getDeclaredMethods returns them in no fixed order.
        for (Method getter : step.getDeclaredMethods()) {
            if (getter.getReturnType() != String.class || getter.getParameterCount() != 0) {
                continue;
            }
            // The getter is invoked on steps, so steps must be an instance of the step class.
            String sql = (String) getter.invoke(steps);
            Matcher added = add.matcher(sql);
            Matcher created = create.matcher(sql);
            if (added.find() && !added.group(2).equalsIgnoreCase("CONSTRAINT")) {
                run("ALTER TABLE " + added.group(1) + " DROP COLUMN " + added.group(2));
            } else if (created.find()) {
                run("DROP TABLE " + created.group(1));
            }
        }
    }
}
