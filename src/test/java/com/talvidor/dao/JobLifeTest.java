/*
 * Drives jobs through the data-access layer from creation to closing: added with photos, started,
 * paused, resumed, finished, replanned, duplicated and rejected. Each test checks both the DAO's
 * getters and the raw tables. Every test starts signed in as user 7, with customer 1 and job type
 * 4 written. addJob writes a job with fixed fields. at() gives times as minutes from one fixed
 * now, and shift() moves a timestamp by seconds. In these flows, start opens a T_TEMPS_INTERV row,
 * pause closes it, resume opens another and finish leaves none open.
 */
package com.talvidor.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.ExifInterface;

import com.talvidor.beans.Photo_Pda;
import com.talvidor.utils.SharedPref;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

/** Job 5: a job is added, planned, started, suspended, resumed, closed, rejected, duplicated. */
public class JobLifeTest extends DaoTestBase {

    /**
     * Format of every timestamp the tests write; at() and shift() use it, and the start and pause
     * checks pass it to getDateWithRequiredPresettedPattern to parse DAO strings.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** The test's now, to which at() adds minutes. */
    private final Calendar now = Calendar.getInstance();

    /**
     * Runs before each test: user 7 is both inserted and set as the signed-in login, so DAO calls
     * taking user 7 act for the current user; type 4's 01:30:00 duration is what getJobDuration
     * later returns.
     */
    @Before
    public void signInWithAJobType() throws Exception {
        insert("T_USERS", "ID_USER", 7, "LOGIN_USER", "jdoe");
        SharedPref.setLoginUser("jdoe", context);
        insert("T_CUSTOMERS", "ID_CUSTOMER", 1, "FL_HORS_PROGRAMME", 1);
        insert("TREF_TYPE_INTERVENTION", "ID_TYPE_INTERVENTION", 4, "NM_TYPE_INTERVENTION", "Repair",
                "HR_DUREE_INTERVENTION", "01:30:00");
    }

    @Test
    public void aJobIsStartedSuspendedResumedAndClosed() throws Exception {
        // Planned one to three hours ahead with no photos; the description and type checked here
        // are addJob's fixed values.
        addJob("job-1", at(60), at(180), new ArrayList<>());
        assertEquals("Fix the boiler", dao.getInterventionById("job-1").getDescrIntervention());
        assertEquals(4, dao.getTypeIntervention("job-1"));

        // Starting as user 7 from status 2 sets status 3 and opens a time row, which every check
        // below reads: started count, started job id and open row.
        dao.setTimeStartInterv("job-1", 7, 2, dao.getUniqueId());
        assertEquals(3, dao.getStatus("job-1"));
        assertEquals(1, dao.checkIntervStatus(7));
        assertEquals("job-1", dao.getStartedJobId());
        assertEquals("job-1", dao.getStartedInterventionIDToPauseStop(7));
        assertTrue(dao.getIdInterventionExit("job-1", 7));
        assertTrue(dao.getValueForTempInterv("job-1", 7));
        assertTrue(dao.checkInterventionInT_TEMPS_INTERV("job-1"));
        // Both start getters must return the same string, and getJobStartTime the header form made
        // from it.
        String started = dao.getTimeDebut("job-1");
        assertEquals(started, dao.getDebutTime("job-1"));
        assertEquals(dao.getDateWithRequiredPresettedPattern(started, FORMAT), dao.getJobStartTime("job-1"));

        // Suspended half an hour after the start: the row closes one second before the pause.
        dao.setTimeClotIntervention("job-1", "7", shift(started, 30 * 60));
        dao.updateStatutInterv(4, "job-1");
        // The stored end is the given pause time less one second, that is start plus 1799 s.
        String suspended = shift(started, 30 * 60 - 1);
        assertEquals(readBack(suspended), dao.getDtFinForRestartJobAndStopJob("job-1"));
        assertEquals(dao.getDateWithRequiredPresettedPattern(suspended, FORMAT), dao.getJobSuspendedTime("job-1"));
        // With the row closed, user 7 has no open row left.
        assertFalse(dao.getValueForTempInterv("job-1", 7));
        // 30 minutes less one second is 1799 s, read back as 1799000 ms.
        assertEquals(1799000, dao.suspendedTimeDiffrence("job-1"));

        // Resuming from status 4 opens a second time row rather than reopening the first, hence a
        // count of two.
        dao.setTimeStartIntervResume("job-1", 7, 4);
        dao.updateStatutInterv(3, "job-1");
        assertTrue(dao.getValueForTempInterv("job-1", 7));
        assertEquals(2, queryInt("SELECT count(*) FROM T_TEMPS_INTERV"));

        // Finishing closes the open row and records the real end; afterward no row has a null
        // DT_FIN, the job is complete and user 7 has no started job.
        dao.setTimeClotInterventionForJobFinish("job-1", "7");
        dao.setRealEndDate("job-1");
        dao.updateStatutInterv(5, "job-1");
        assertEquals(0, queryInt("SELECT count(*) FROM T_TEMPS_INTERV WHERE DT_FIN IS NULL"));
        assertTrue(dao.isIntervComplete("job-1"));
        assertEquals(0, dao.checkIntervStatus(7));
        assertNull(dao.getStartedJobId());
        String realStart = queryString("SELECT DT_DEB_REAL FROM T_INTERVENTIONS");
        // The real start and end bracket both sessions, so the span between them is positive.
        assertTrue(dao.getJobSuspendTime(queryString("SELECT DT_FIN_REAL FROM T_INTERVENTIONS"), realStart) > 0);
    }

    @Test
    public void aResumeAfterThePlannedEndPlansOneHourAhead() throws Exception {
        // A two-hour window that ended three hours ago, so the start comes after the planned end.
        addJob("job-1", at(-300), at(-180), new ArrayList<>());
        // The fixed id t-1 lets later queries single out this first row.
        dao.setTimeStartInterv("job-1", 7, 2, "t-1");

        // The two hour window moves to the real start; the old planned end is before the start.
        String shifted = shift(queryString("SELECT DT_DEB_REAL FROM T_INTERVENTIONS"), 2 * 3600);
        assertEquals(shifted, dao.getTempDtFinPrevForJob("job-1"));
        assertEquals(shifted, dao.getUpdatedDtFinPrevForStartJobResumeJob("job-1"));
        assertEquals(readBack(shifted), queryString("SELECT DT_FIN_PREV FROM T_TEMPS_INTERV"));
        // Right after the start the moved end is still ahead, so the updated check is false while
        // the older one holds.
        assertFalse(dao.checkConditionForRestartJobUpdated("job-1"));
        assertTrue(dao.checkConditionsForRestartJob("job-1"));
        // Expected as the start time plus 3600 s.
        assertEquals(shift(dao.getDebutTime("job-1"), 3600), dao.getDtDebutAddWithOneHourForRestartJob("job-1"));

        // Begun four hours ago, paused three hours ago: the moved end is past too.
        run("UPDATE T_INTERVENTIONS SET DT_DEB_REAL = ?", at(-240));
        // The open row is moved back with the job, so both say the work began at -240.
        run("UPDATE T_TEMPS_INTERV SET DT_DEBUT = ?, DT_DEPART = ?", at(-240), at(-240));
        // Pausing at -180: the moved end, -240 plus two hours, is -120 and already past, which the
        // updated check reports.
        dao.setTimeClotIntervention("job-1", "7", at(-180));
        assertTrue(dao.checkConditionForRestartJobUpdated("job-1"));
        dao.setTimeStartIntervResume("job-1", 7, 4);
        // The resumed row is the only one without DT_FIN; its planned end is its start plus one
        // hour.
        String resumed = queryString("SELECT DT_DEBUT FROM T_TEMPS_INTERV WHERE DT_FIN IS NULL");
        assertEquals(readBack(shift(resumed, 3600)), queryString("SELECT DT_FIN_PREV FROM T_TEMPS_INTERV WHERE DT_FIN IS NULL"));

        // Only the latest unscheduled row takes a new planned end.
        assertTrue(dao.updateDtFinPrev(at(120), "job-1"));
        assertEquals(readBack(at(120)), queryString("SELECT DT_FIN_PREV FROM T_TEMPS_INTERV WHERE DT_FIN IS NULL"));
        // The closed first row keeps the end it got at the start.
        assertEquals(readBack(shifted), queryString("SELECT DT_FIN_PREV FROM T_TEMPS_INTERV WHERE ID_TEMPS_INTERV = 't-1'"));

        // A job planned ahead, or not started, has no restart condition.
        dao.replanifInterv("job-1", at(-240), at(600));
        // An end at +600 puts the plan ahead again; job-2 was never added, so it gives false and
        // null.
        assertFalse(dao.checkConditionsForRestartJob("job-1"));
        assertFalse(dao.checkConditionsForRestartJob("job-2"));
        assertNull(dao.getDtDebutAddWithOneHourForRestartJob("job-2"));
    }

    @Test
    public void closingTimesStayAfterTheStart() throws Exception {
        addJob("job-1", at(60), at(180), new ArrayList<>());
        // The real start is ten minutes ahead while the row began an hour ago, so the pause and
        // the finish given both fall before a start.
        run("UPDATE T_INTERVENTIONS SET DT_DEB_REAL = ?", at(10));
        insert("T_TEMPS_INTERV", "ID_TEMPS_INTERV", "t-1", "ID_INTERVENTION", "job-1", "ID_USER", 7,
                "DT_DEBUT", at(-60), "DT_DEPART", at(-60));

        // A pause not after the start moves to two minutes after it, less one second.
        dao.setTimeClotIntervention("job-1", "", at(-90));
        // The row began at -60, so the stored pause is -60 plus 119 s; the -90 passed in is not
        // kept.
        assertEquals(readBack(shift(at(-60), 119)), dao.getDtFinForRestartJobAndStopJob("job-1"));

        // A finish not after the real start is put one minute after it.
        run("UPDATE T_TEMPS_INTERV SET DT_FIN = NULL, DT_RETOUR = NULL");
        dao.setTimeClotInterventionForJobFinish("job-1", "");
        dao.setRealEndDate("job-1");
        // The real start is at(10), so DT_FIN and DT_FIN_PREV both become at(11), and the job's
        // real end matches.
        assertEquals(at(11) + " " + at(11), queryString("SELECT DT_FIN || ' ' || DT_FIN_PREV FROM T_TEMPS_INTERV"));
        assertEquals(readBack(at(11)), queryString("SELECT DT_FIN_REAL FROM T_INTERVENTIONS"));

        // setTimeClotInterv closes the latest started row of any job; setRealStartDate is now.
        insert("T_TEMPS_INTERV", "ID_TEMPS_INTERV", "t-2", "ID_INTERVENTION", "job-2", "DT_DEBUT", at(-5));
        dao.setTimeClotInterv(at(0));
        assertEquals(readBack(at(0)), queryString("SELECT DT_FIN FROM T_TEMPS_INTERV WHERE ID_TEMPS_INTERV = 't-2'"));
        dao.setRealStartDate("job-1");
        String realStart = queryString("SELECT DT_DEB_REAL FROM T_INTERVENTIONS");
        // The real start comes from the clock, so it must fall between the test's now and ten
        // minutes on.
        assertTrue(realStart.compareTo(at(0)) >= 0 && realStart.compareTo(at(10)) < 0);
    }

    @Test
    public void durationsCountTheUnscheduledRowsAndTheTypeDefault() throws Exception {
        addJob("job-1", at(60), at(180), new ArrayList<>());
        // t-1 is unscheduled, ran 30 minutes and is closed.
        insert("T_TEMPS_INTERV", "ID_TEMPS_INTERV", "t-1", "ID_INTERVENTION", "job-1", "ID_USER", 7,
                "DT_DEBUT", at(-120), "DT_FIN", at(-90), "FL_SCHEDULED", 0);
        // t-2 is unscheduled, began an hour ago and is still open.
        insert("T_TEMPS_INTERV", "ID_TEMPS_INTERV", "t-2", "ID_INTERVENTION", "job-1", "ID_USER", 7,
                "DT_DEBUT", at(-60), "FL_SCHEDULED", 0);
        // t-3 is scheduled and closed after 60 minutes.
        insert("T_TEMPS_INTERV", "ID_TEMPS_INTERV", "t-3", "ID_INTERVENTION", "job-1", "ID_USER", 7,
                "DT_DEBUT", at(-300), "DT_FIN", at(-240), "FL_SCHEDULED", 1);

        // Newest first; the running row counts up to now, the scheduled one not at all.
        List<Long> times = dao.jobTimeDiffrence("job-1");
        assertEquals(2, times.size());
        // t-2 spans about 3600000 ms; the upper bound allows up to a minute between the test's now
        // and the call.
        assertTrue(times.get(0) >= 3600000 && times.get(0) < 3660000);
        assertEquals(1800000L, (long) times.get(1));
        // Closed rows only, scheduled or not.
        assertEquals(5400000, dao.suspendedTimeDiffrence("job-1"));
        // A start that is not a date gives 0.
        assertEquals(0, dao.getJobSuspendTime("soon", at(0)));

        dao.updateDtModifIntervention("job-1", "7");
        // Of job-1's three rows, all for user 7, only one is stamped.
        assertEquals(1, queryInt("SELECT count(*) FROM T_TEMPS_INTERV WHERE DT_MODIF IS NOT NULL"));
        assertTrue(dao.updateTechName(8, "t-1"));
        dao.testDtFinPrev("job-1");
        // t-1 still belongs to user 8 after testDtFinPrev.
        assertEquals(8, queryInt("SELECT ID_USER FROM T_TEMPS_INTERV WHERE ID_TEMPS_INTERV = 't-1'"));

        // The type's duration, or two hours when the type has none.
        SimpleDateFormat hours = new SimpleDateFormat("HH:mm", Locale.US);
        assertEquals(hours.parse("01:30"), dao.getJobDuration("job-1"));
        // Type 5 is written without HR_DUREE_INTERVENTION and the job is moved onto it.
        insert("TREF_TYPE_INTERVENTION", "ID_TYPE_INTERVENTION", 5, "NM_TYPE_INTERVENTION", "Visit");
        run("UPDATE T_INTERVENTIONS SET ID_TYPE_INTERVENTION = 5");
        assertEquals(hours.parse("02:00"), dao.getJobDuration("job-1"));
        // Both types, 4 and 5, are listed.
        assertEquals(2, dao.getTypeIntervention().size());
    }

    @Test
    public void aJobIsReplannedDuplicatedAndRejected() throws Exception {
        addJob("job-1", at(60), at(180), new ArrayList<>());
        // Replanned a day ahead for one hour; the window returns as a start and end pair and in
        // the bean.
        assertTrue(dao.replanifInterv("job-1", at(1440), at(1500)));
        assertArrayEquals(new String[]{readBack(at(1440)), readBack(at(1500))}, dao.getInterventionTime("job-1"));
        assertEquals(readBack(at(1440)), dao.getInterventionById("job-1").getDtDebPrev());
        // The meeting date addJob gave, at(-30), survives the replan.
        assertEquals(readBack(at(-30)), dao.getDateMeetingForIntervention("job-1"));
        assertEquals(readBack(at(-30)), dao.getDTMEETINGList("job-1"));

        // A mother id is set on the source to show whether duplication carries it over.
        run("UPDATE T_INTERVENTIONS SET ID_INTERVENTION_MERE = 'job-0'");
        List<Photo_Pda> photos = Collections.singletonList(photo());
        // The dated copy gets status 2, keeps the description and mother id, and has no meeting
        // since none was passed; its photo is stored with comment a and extension jpg.
        assertTrue(dao.duplication("job-1", at(2880), at(2940), null, new ArrayList<>(photos), "job-2"));
        assertEquals(at(2880) + "|2|Fix the boiler|job-0|", queryString("SELECT DT_DEB_PREV || '|' || CD_STATUT_INTERV"
                + " || '|' || DESCR_INTERVENTION || '|' || ID_INTERVENTION_MERE || '|' || ifnull(DT_MEETING, '')"
                + " FROM T_INTERVENTIONS WHERE ID_INTERVENTION = 'job-2'"));
        assertEquals("a.jpg", queryString("SELECT COMMENTAIRE_PHOTO_PDA || '.' || EXTENSION FROM T_PHOTOS_PDA"
                + " WHERE ID_INTERVENTION = 'job-2'"));
        // Without dates the copy is not planned.
        dao.duplication("job-1", null, null, at(0), new ArrayList<>(), "job-3");
        // The undated copy has status 0 and the meeting date passed to it.
        assertEquals(0, dao.getStatus("job-3"));
        assertEquals(readBack(at(0)), dao.getDateMeetingForIntervention("job-3"));

        // Rejecting clears the planned window and user and sets status 0; an unknown id gives null
        // rather than a pair.
        dao.rejectIntervention("job-1");
        assertArrayEquals(new String[]{null, null}, dao.getInterventionTime("job-1"));
        assertEquals(0, dao.getStatus("job-1"));
        assertNull(queryString("SELECT ID_USER FROM T_INTERVENTIONS WHERE ID_INTERVENTION = 'job-1'"));
        assertNull(dao.getInterventionTime("job-9"));
    }

    @Test
    public void anAddedJobKeepsItsFieldsAndPhotos() throws Exception {
        // The add flag reads 1 before any job exists.
        assertEquals(1, dao.getAddIntervFlag());
        // A photo given by its file is stored from it, brought down to 1024 and turned upright.
        Photo_Pda fromFile = new Photo_Pda(null, null, "b", null);
        // Scaling 2048 by 1024 to 1024 on its long side gives 1024 by 512; the quarter turn makes
        // it 512 by 1024.
        fromFile.setFilePath(image("b.jpg", 2048, 1024, ExifInterface.ORIENTATION_ROTATE_90).getPath());
        fromFile.setExtention("jpg");
        // Added without dates, so ID_USER stays empty in the row read below.
        assertTrue(addJob("job-1", null, null, new ArrayList<>(Arrays.asList(photo(), fromFile))));
        // addJob passes 48.8 before 2.5, and they land in GPS_POSY and GPS_POSX respectively.
        assertEquals("Fix the boiler|Main site|Ann|Lee|IDF|2.5|48.8|", queryString("SELECT DESCR_INTERVENTION"
                + " || '|' || NOM_SITE_INTERV || '|' || PRENOM_CONTACT || '|' || NOM_CONTACT || '|' || ADR_INTERV_PROVINCE"
                + " || '|' || GPS_POSX_INTERV || '|' || GPS_POSY_INTERV || '|' || ifnull(ID_USER, '')"
                + " FROM T_INTERVENTIONS"));
        // Apostrophes in street, city and complement are stored as written.
        assertEquals("1 Rue de l'Eglise|Rue de l'Eglise|L'Isle|d'angle", queryString("SELECT ADR_INTERV_GLOBALE"
                + " || '|' || ADR_INTERV_RUE || '|' || ADR_INTERV_VILLE || '|' || ADR_INTERV_COMPLEMENT FROM T_INTERVENTIONS"));
        assertEquals(2, queryInt("SELECT count(*) FROM T_PHOTOS_PDA WHERE ID_INTERVENTION = 'job-1'"));
        assertEquals("jpg", queryString("SELECT EXTENSION FROM T_PHOTOS_PDA WHERE COMMENTAIRE_PHOTO_PDA = 'b'"));
        assertEquals("512x1024", jpegSize(dao.getPhotoById("job-1", "b")));
        // An unknown job gives -1 for type and status and counts as complete, while the unstarted
        // job-1 does not.
        assertEquals(-1, dao.getTypeIntervention("job-9"));
        assertEquals(-1, dao.getStatus("job-9"));
        assertTrue(dao.isIntervComplete("job-9"));
        assertFalse(dao.isIntervComplete("job-1"));
    }

    @Test
    public void anotherStartedJobOfTheTechnicianIsFound() throws Exception {
        addJob("job-1", at(60), at(180), new ArrayList<>());
        addJob("job-2", at(240), at(300), new ArrayList<>());
        // Only job-1 is started, by user 7.
        dao.setTimeStartInterv("job-1", 7, 2, "t-1");

        // Asked from job-2, user 7 has one other started job, job-1; asked from job-1 itself,
        // there is none.
        assertEquals(1, dao.checkIntervStatus("job-2", 7));
        assertEquals("job-1", dao.getIdIntervStatus("job-2", 7));
        assertEquals(0, dao.checkIntervStatus("job-1", 7));
        assertNull(dao.getIdIntervStatus("job-1", 7));
        // Neither the unstarted job-2 nor user 8 has an open row, and user 8 has no started job.
        assertFalse(dao.getIdInterventionExit("job-2", 7));
        assertFalse(dao.getIdInterventionExit("job-1", 8));
        assertEquals(0, dao.checkIntervStatus(8));
    }

    @Test
    public void reportValuesWindowsGpsFlagAndCompletedRequests() throws Exception {
        // The same target written twice keeps one row holding the later value and comment; the
        // call with value 0 and last argument 1 removes it.
        dao.updateValue("3", "ok", 11, "job-1", 0);
        dao.updateValue("4", "fine", 11, "job-1", 0);
        assertEquals("4|fine", queryString("SELECT VALEUR_ITEM || '|' || COMMENTAIRE_ITEM FROM T_SAISIE_RAPPORT"));
        dao.updateValue("0", null, 11, "job-1", 1);
        assertEquals(0, queryInt("SELECT count(*) FROM T_SAISIE_RAPPORT"));
        // The longer form also stores the reserve flag and iteration; the second call replaces the
        // first row, taking the flag from 1 to 0.
        dao.updateValue("5", null, 12, "job-1", 0, 1, "Pressure", 2);
        dao.updateValue("6", "high", 12, "job-1", 0, 0, "Pressure", 2);
        assertEquals("6|high|0|2", queryString("SELECT VALEUR_ITEM || '|' || COMMENTAIRE_ITEM || '|' || FL_RESERVE"
                + " || '|' || ITERATION FROM T_SAISIE_RAPPORT"));

        insert("T_JOB_WINDOWS", "ID_JOB_WINDOW", 2, "TIME_START", "14:30:00", "TIME_END", "16:00:00");
        // Stored 24-hour times come back as hh:mm with AM or PM; an unknown window gives a single
        // space.
        assertEquals("02:30 PM", dao.startTimeJobWindow(2));
        assertEquals("04:00 PM", dao.endTimeJobWindow(2));
        assertEquals(" ", dao.startTimeJobWindow(3));

        // The boolean is stored as 1 or 0.
        dao.updateFL_GPS_TRACKED(7, true);
        assertEquals(1, queryInt("SELECT FL_GPS_TRACKED FROM T_USERS"));
        dao.updateFL_GPS_TRACKED(7, false);
        assertEquals(0, queryInt("SELECT FL_GPS_TRACKED FROM T_USERS"));

        insert("T_PIECE_DEMANDE", "ID_PIECE_DEMANDE", "pd-1");
        // Setting a completion date on an existing part request returns true.
        assertTrue(dao.updateCompletedDate("pd-1", at(0)));
        assertEquals(readBack(at(0)), queryString("SELECT DT_COMPLETED FROM T_PIECE_DEMANDE"));
    }

    /**
     * Every job here shares client, address, coordinates, description "Fix the boiler", meeting
     * at(-30) and type 4; only the id, planned window and photos vary.
     */
    private boolean addJob(String id, String start, String end, ArrayList<Photo_Pda> photos) {
        return dao.ajoutIntervention(id, start, end, 0, 4, "Acme", "Main site", "1 Rue de l'Eglise", "d'angle", 2, -1,
                -1, -1, "", "48.8", "2.5", "Fix the boiler", "Rue de l'Eglise", "L'Isle", at(-30), "Ann", "Lee", "555", "556", "a@b.c",
                photos, "75000", "FR", "IDF");
    }

    /** A photo whose extension the app has set. */
    private static Photo_Pda photo() {
        // Built from bytes with no file path, unlike the file-based photo in the add test.
        Photo_Pda photo = new Photo_Pda(null, null, "a", new byte[]{(byte) 0xFF, (byte) 0xD8, 1});
        photo.setExtention("jpg");
        return photo;
    }

    /** The test's now plus the minutes, to the second. */
    private String at(int minutes) {
        // Cloning keeps now fixed, so all at() values share one base and differ by exact minutes.
        Calendar calendar = (Calendar) now.clone();
        calendar.add(Calendar.MINUTE, minutes);
        // For example, at(90) from 10:15:30 gives 11:45:30 that day in FORMAT.
        return new SimpleDateFormat(FORMAT, Locale.US).format(calendar.getTime());
    }

    /**
     * Parses a FORMAT string, adds the seconds and reformats it: 10:00:00 shifted by 119 gives
     * 10:01:59, and a negative count moves it back.
     */
    private static String shift(String dateTime, int seconds) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format.parse(dateTime));
        calendar.add(Calendar.SECOND, seconds);
        return format.format(calendar.getTime());
    }
}
