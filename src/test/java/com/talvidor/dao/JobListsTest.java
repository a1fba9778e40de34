/*
 * Checks that each list-reading DAO method puts jobs in the right list and order, and that each
 * bean carries the right values. Jobs come from JobsFixture: planDays writes the dated set named
 * in the asserts (late, today, tomorrow, started, paused, pausedBefore, done, other, made, pool),
 * and job() writes one row with extra columns. ids keeps a list's order, and sorted results are
 * compared with list() where order is not tested. Near-by tests place each job either at the query
 * point or at swapped coordinates. Pool tests page with a 1-based offset, twenty jobs at a time.
 * Map tests pair each returned position with the one expected.
 */
package com.talvidor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.talvidor.beans.CommonJobBean;
import com.talvidor.beans.JobDetailsModel;
import com.talvidor.utils.KEYS;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

/**
 * Job 4: the job lists (current, late, upcoming, completed, all, pool), the near-by order, paging
 * and search, map positions and day headers. Every job bean read back is compared field by field
 * with the row that was written, so a wrong column index in any list shows.
 */
public class JobListsTest extends JobsFixture {

    @Test
    public void jobsOfYesterdayTodayAndTomorrowLandInTheirLists() throws Exception {
        planDays();
        // todays is today's own jobs, dated adds the other days' planned jobs, and withLeave adds
        // the leave entry some current lists include.
        List<String> todays = list("today", "started", "paused", "other", "made");
        List<String> dated = list("late", "today", "tomorrow", "started", "paused", "pausedBefore", "done",
                "other", "made");
        List<String> withLeave = list("today", "started", "paused", "other", "made", "leave:off");

        // Today's list, planned-start order, the same in every form of it.
        assertEquals(Arrays.asList("today", "started", "paused", "other", "made"),
                ids(dao.getCurrentJobsForSortingNew(now, ME).getCurrentJobsBeans()));
        assertEquals(Arrays.asList("today", "started", "paused", "other", "made"),
                ids(dao.getTodaysJobList(now, ME)));
        assertEquals(todays, sorted(dao.getAllJobsOfParticularDateNew(t, ME)));
        // This older by-date form also takes in the job done today.
        assertEquals(list("today", "started", "paused", "other", "made", "done"),
                sorted(dao.getAllJobsOfParticularDate(t, ME)));
        assertEquals(withLeave, sorted(dao.getCurrentJobs(now, ME).getCurrentJobsBeans()));
        assertEquals(withLeave, sorted(dao.getCurrentJobsArrayList(now, ME, 0).getCurrentJobsBeans()));
        assertEquals(todays, sorted(dao.getCurrentJobsArrayListForSorting(now, ME).getCurrentJobsBeans()));
        assertEquals(withLeave, sorted(dao.getTodaysJobs(now, ME, 0).getCurrentJobsBeans()));
        // These lists leave out the other user's started job.
        List<String> mineWithLeave = list("today", "started", "paused", "made", "leave:off");
        // Order is checked exactly here, so the leave entry's place right after today is part of
        // the expectation.
        assertEquals(Arrays.asList("today", "leave:off", "started", "paused", "made"),
                ids(dao.getCurrentJobValues(now, ME, false, 1).getCurrentJobsBeans()));
        assertEquals(Arrays.asList("today", "started", "paused", "made"),
                ids(dao.getCurrentJobValuesWithSorting(now, ME).getCurrentJobsBeans()));
        assertEquals(mineWithLeave, sorted(dao.getCurrentJobsExcludingAuxUser(now, ME).getCurrentJobsBeans()));
        // Tomorrow's list.
        Date tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(tm);
        // Tomorrow holds one job; the plain current form for that day also carries leave:off.
        assertEquals(list("tomorrow"), sorted(dao.getCurrentJobsForSortingNew(tomorrow, ME).getCurrentJobsBeans()));
        assertEquals(list("tomorrow"), sorted(dao.getAllJobsOfParticularDateNew(tm, ME)));
        assertEquals(list("leave:off", "tomorrow"), sorted(dao.getCurrentJobs(tomorrow, ME).getCurrentJobsBeans()));
        // Late: planned before today and not started, or last paused before today.
        assertEquals(list("late", "pausedBefore"), sorted(dao.getAllInterventionBefore(ME)));
        // getLateJobs gives the same two late jobs, pausedBefore first.
        assertEquals(Arrays.asList("pausedBefore", "late"), ids(dao.getLateJobs(ME)));
        // ...or, in the newer rule, paused at all.
        assertEquals(list("late", "pausedBefore", "paused"), sorted(dao.getLateJobsUpdated(ME)));
        // Completed since yesterday, and on a given day.
        assertEquals(list("done"), sorted(dao.getAllInterventionCompletedNew(y)));
        assertEquals(list("done"), sorted(dao.getAllInterventionCompletedNewNew(y)));
        assertEquals(list("done"), sorted(dao.getAllInterventionCompletedDate(t)));
        assertEquals(list(), sorted(dao.getAllInterventionCompletedDate(y)));
        // Every planned job.
        assertEquals(dated, sorted(dao.getAllIntervention().getCurrentJobsBeans()));
        assertEquals(dated, sorted(dao.getAllInterventionUpdated(ME).getCurrentJobsBeans()));
        assertEquals(dated, sorted(dao.getAllInterventionByDateUpdated(ME).getCurrentJobsBeans()));
        // By date, the earliest come first: pausedBefore, late and today, with tomorrow last at
        // index 8.
        List<String> byDate = ids(dao.getAllInterventionByDate().getCurrentJobsBeans());
        assertEquals(Arrays.asList("pausedBefore", "late", "today"), byDate.subList(0, 3));
        assertEquals("tomorrow", byDate.get(8));
        // The pool job is in none of these, only in the pool.
        assertEquals(list("pool"), sorted(dao.getAllInterventionJobPool().getCurrentJobsBeans()));
    }

    /** Near (at LAT, LON) and far (LAT and LON swapped) jobs of each list, and one without a position. */
    @Test
    public void nearByListsGiveTheNearestJobFirst() throws Exception {
        // Each row gives the id suffix, status, planned start, planned end, DT_FIN_REAL and
        // FL_POOL.
        String[][] kinds = {
                {"Today", "1", day(0, "09:00:00"), day(0, "23:59:59"), null, "0"},
                {"Tomorrow", "1", day(1, "09:00:00"), day(1, "10:00:00"), null, "0"},
                {"Late", "1", day(-1, "09:00:00"), day(-1, "10:00:00"), null, "0"},
                {"Done", "5", day(0, "01:00:00"), day(0, "23:59:59"), day(0, "00:00:01"), "0"},
                {"Pool", "0", null, null, null, "1"}};
        // The far job is written first, so only the ORDER BY can put the near one first.
        for (String[] kind : kinds) {
            for (String where : new String[] {"far", "near"}) {
                boolean near = where.equals("near");
                // The near job has Y = LAT and X = LON; the far job gets them swapped, which moves
                // it away from the query point whenever LAT and LON differ.
                job(where + kind[0], ME, Integer.parseInt(kind[1]), kind[2], kind[3], "DT_FIN_REAL", kind[4],
                        "FL_POOL", Integer.parseInt(kind[5]), "GPS_POSY_INTERV", near ? LAT : LON,
                        "GPS_POSX_INTERV", near ? LON : LAT);
            }
        }
        // A blank X coordinate: the near-by lists leave this job out, though it is planned for
        // today.
        job("nowhere", ME, 1, day(0, "08:00:00"), day(0, "23:59:59"), "GPS_POSX_INTERV", " ");
        List<String> today = Arrays.asList("nearToday", "farToday");

        // Only nearToday and farToday, nearest first.
        assertEquals(today, ids(dao.getCurrentJobsNearBy(now, ME, LAT, LON).getCurrentJobsBeans()));
        assertEquals(today, ids(dao.getTodaysJobSortNearBy(now, ME, LAT, LON).getCurrentJobsBeans()));
        assertEquals(today, ids(dao.getCurrentJobsArrayListNearBy(now, ME, LAT, LON).getCurrentJobsBeans()));
        assertEquals(Arrays.asList("nearTomorrow", "farTomorrow"), ids(dao.getUpcomingJobsByLocation(LAT, LON)));
        assertEquals(Arrays.asList("nearLate", "farLate"), ids(dao.getLateJobsNearBy(ME, LAT, LON)));
        assertEquals(Arrays.asList("nearLate", "farLate"), ids(dao.getLateJobsNearByUpdated(ME, LAT, LON)));
        // Completed lists take either a since-date, y, or a single day, t.
        assertEquals(Arrays.asList("nearDone", "farDone"), ids(dao.getCompletedJobsNearBy(y, LAT, LON)));
        assertEquals(Arrays.asList("nearDone", "farDone"), ids(dao.getCompletedJobsByDateNearBy(t, LAT, LON)));
        assertEquals(Arrays.asList("nearPool", "farPool"),
                ids(dao.getAllInterventionNearByNew(LAT, LON).getCurrentJobsBeans()));
        assertEquals(Arrays.asList("nearPool", "farPool"),
                ids(dao.getAllInterventionNearByNewWithOffset(LAT, LON, 1).getCurrentJobsBeans()));
        // Both all-jobs forms give the four near jobs before the four far ones, and neither pool
        // jobs nor nowhere: eight in all.
        for (List<String> all : Arrays.asList(ids(dao.getAllInterventionNearBy(LAT, LON).getCurrentJobsBeans()),
                ids(dao.getAllInterventionNearByUpdated(LAT, LON, ME).getCurrentJobsBeans()))) {
            assertEquals(list("nearToday", "nearTomorrow", "nearLate", "nearDone"), list(all.subList(0, 4).toArray(new String[0])));
            assertEquals(list("farToday", "farTomorrow", "farLate", "farDone"), list(all.subList(4, 8).toArray(new String[0])));
            assertEquals(8, all.size());
        }
        // The job without a position is still in the plain list.
        assertTrue(ids(dao.getCurrentJobs(now, ME).getCurrentJobsBeans()).contains("nowhere"));
    }

    @Test
    public void thePoolIsPagedTwentyAtATimeAndSearched() throws Exception {
        // Pool jobs 101..125: the lower the number, the later the meeting and the lower the priority.
        for (int i = 1; i <= 25; i++) {
            // The meeting minute is 60 - i, so p1 meets at 10:59 and p25 at 10:35; every fifth job
            // belongs to O'Hara.
            job("p" + i, null, 0, null, null, "FL_POOL", 1, "PRIORITE_INTERVENTION", i,
                    "DT_MEETING", day(0, String.format(Locale.US, "10:%02d:00", 60 - i)),
                    "NOM_CLIENT_INTERV", i % 5 == 0 ? "O'Hara" : "Acme", "DT_PREF", day(2, "08:00:00"),
                    "ID_JOB_WINDOW", 9);
        }
        // Assigned to ME, so despite FL_POOL it stays out of every pool count of 25.
        job("taken", ME, 1, day(0, "09:00:00"), day(0, "10:00:00"), "FL_POOL", 1);

        // Offset 1 gives p1 to p20, and offset 21 gives the last five.
        List<String> firstPage = ids(dao.getAllInterventionJobPoolWithOffset(1).getCurrentJobsBeans());
        assertEquals(20, firstPage.size());
        assertEquals("p1", firstPage.get(0));
        assertEquals("p20", firstPage.get(19));
        assertEquals(Arrays.asList("p21", "p22", "p23", "p24", "p25"),
                ids(dao.getAllInterventionJobPoolWithOffset(21).getCurrentJobsBeans()));
        assertEquals(Arrays.asList("p21", "p22", "p23", "p24", "p25"),
                ids(dao.getAllInterventionByDateNewWithOffset(21).getCurrentJobsBeans()));
        // Highest priority first: p25 down to p6 fill the twenty.
        List<String> byPriority = ids(dao.getAllInterventionNewWithOffset(1).getCurrentJobsBeans());
        assertEquals(Arrays.asList(20, "p25", "p6"), Arrays.asList(byPriority.size(), byPriority.get(0), byPriority.get(19)));
        assertEquals(25, dao.getAllInterventionJobPool().getNumberOfJob());
        assertEquals(25, dao.getAllInterventionNew().getNumberOfJob());
        assertEquals(25, dao.getAllInterventionByDateNew().getNumberOfJob());
        assertEquals("25", dao.getToJobPoolCount());
        // The first pool bean carries the pool flag, the preferred date and window 9.
        CommonJobBean pooled = (CommonJobBean) dao.getAllInterventionByDateNew().getCurrentJobsBeans().get(0);
        assertEquals(Arrays.asList(true, readBack(day(2, "08:00:00")), 9),
                Arrays.asList(pooled.isJobPool(), pooled.getDatePref(), pooled.getIdJobWindow()));

        // Search by client name (a quote in it stays inside the text), type or job number.
        assertEquals(list("p5", "p10", "p15", "p20", "p25"), sorted(dao.getJobPoolSearchWithOffset(1, "o'h")));
        assertEquals(5, dao.getJobPoolSearchWithCount("O'H"));
        assertEquals(1, dao.getJobPoolSearchWithOffset(5, "o'h").size());
        // Every pool job matches its type name, repair, while 112 finds only p12.
        assertEquals(25, dao.getJobPoolSearchWithCount("repair"));
        assertEquals(list("p12"), sorted(dao.getJobPoolSearchWithOffset(1, "112")));
    }

    @Test
    public void mapPositionsAndDetailsComeFromTheRightJob() throws Exception {
        planDays();
        // Each row holds the position read and the one expected; null, null means the method finds
        // no position for that job.
        String[][] positions = {
                // {method result lat, lon, expected lat, lon}
                latLon(dao.getLatLongAllJobs("REF_CUSTOMER:today"), "42", "2"),
                latLon(dao.getLatLongAllJobs(String.valueOf(102)), "42", "2"),
                latLon(dao.getLatLongUpcomingJobs("REF_CUSTOMER:tomorrow"), "43", "3"),
                latLon(dao.getLatLongUpcomingJobs("REF_CUSTOMER:today"), null, null),
                latLon(dao.getLatLongCompletedJobs("REF_CUSTOMER:done", y), "45", "5"),
                latLon(dao.getLatLongCompletedJobsByDate("REF_CUSTOMER:done", t), "45", "5"),
                latLon(dao.getLatLongCompletedJobsByDate("REF_CUSTOMER:done", y), null, null),
                latLon(dao.checkLatLongCurrentJobs(now, ME, "REF_CUSTOMER:started"), "44", "4"),
                latLon(dao.checkLatLongCurrentJobs(now, ME, "REF_CUSTOMER:late"), null, null),
                latLon(dao.getLatLongLateJobs("REF_CUSTOMER:late", ME), "41", "1"),
                details(dao.getCurrentActiveJobs(), "started", 3, "44", "4"),
                details(dao.getAllAvailableJobsToday(now), "today", 2, "42", "2"),
                details(dao.getDeadlineExceededJobDetails(), "late", 1, "41", "1"),
                details(dao.getToComeJobDetails(), "tomorrow", 1, "43", "3"),
                details(dao.getCurrentJob("done"), "done", 5, "45", "5")};
        // Joining each pair as text lets a missing position compare as the string null.
        for (String[] position : positions) {
            assertEquals(position[2] + "," + position[3], position[0] + "," + position[1]);
        }
        // other has no details; a job number is # plus the customer reference, and made has none.
        assertEquals(null, dao.getCurrentJob("other"));
        assertEquals("#REF_CUSTOMER:today", dao.getJobNumber("today"));
        assertEquals(null, dao.getJobNumber("made"));
    }

    /**
     * Row order: read lat, read lon, expected lat, expected lon.
     */
    private static String[] latLon(HashMap<String, String> position, String lat, String lon) {
        return new String[] {position.get(KEYS.CurrentJobs.LAT), position.get(KEYS.CurrentJobs.LON), lat, lon};
    }

    /**
     * Joins the bean's fields into one string, so any field read from the wrong column breaks the
     * match, then hands back its position for the caller to compare.
     */
    private static String[] details(JobDetailsModel job, String id, int status, String lat, String lon) {
        String read = job.getIdJob() + job.getJobStatus() + job.getJobType() + job.getIdModel()
                + job.getJobUserId() + job.getSiteName() + job.getEquipmentName() + job.getIdClient()
                + job.getIdSite() + job.getIdEquipment() + job.getRefCustomer();
        assertEquals(id + status + "Repair3" + ME + "NOM_SITE_INTERV:" + id + "NOM_EQUIPEMENT_INTERV:" + id
                + "456REF_CUSTOMER:" + id, read);
        return new String[] {job.getLat(), job.getLon(), lat, lon};
    }

    @Test
    public void dayHeadersJobNumbersAndCustomFields() throws Exception {
        // The header is the long date, a slash and h:mm a, so 14:05 gives 2:05 PM.
        String at = day(0, "14:05:00");
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(at);
        String header = new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(date) + "/2:05 PM";
        // Some locale data put a narrow no-break space before PM; turning it into a space lets one
        // expectation hold either way.
        assertEquals(header, dao.getDateWithRequiredPresettedPattern(at, "yyyy-MM-dd HH:mm:ss").replace('\u202f', ' '));
        assertEquals(header, dao.getDateWithRequiredPresettedPattern(date).replace('\u202f', ' '));
        // Empty input gives an empty header; text the pattern cannot parse throws ParseException.
        assertEquals("", dao.getDateWithRequiredPresettedPattern("", "yyyy-MM-dd HH:mm:ss"));
        assertThrows(ParseException.class, () -> dao.getDateWithRequiredPresettedPattern("today", "yyyy-MM-dd"));
        // dateConversions keeps the date part of a full timestamp and gives null for a time alone;
        // cutString keeps at most the first n characters.
        assertEquals(t, dao.dateConversions(at));
        assertEquals(null, dao.dateConversions("14:05"));
        assertEquals("abc", dao.cutString("abcdef", 3));
        assertEquals("abc", dao.cutString("abc", 3));

        // With REF_CUSTOMER null the job number falls back to #101; the custom fields skip Gate,
        // whose value is empty, and join the rest with leading spaces.
        job("numbered", ME, 5, at, at, "REF_CUSTOMER", null, "DT_DEB_REAL", day(0, "09:30:00"),
                "DT_FIN_REAL", day(0, "17:45:00"),
                "JSON_CF", "[{\"LABEL_CUSTOM_FIELD\":\"Floor\",\"VALUE_CUSTOM_FIELD\":\"3\"},"
                        + "{\"LABEL_CUSTOM_FIELD\":\"Gate\",\"VALUE_CUSTOM_FIELD\":\"\"},"
                        + "{\"LABEL_CUSTOM_FIELD\":\"Code\",\"VALUE_CUSTOM_FIELD\":\"B7\"}]");
        assertEquals("#101", dao.getJobNumber("numbered"));
        assertEquals(null, dao.getJobNumber("missing"));
        assertEquals(" Floor 3 Code B7", dao.getAllCFInterv("numbered"));
        // A real start of 09:30 and end of 17:45 on the same day come back as h:mm a with equal
        // dates; an unknown job gives null.
        com.talvidor.beans.ReportsStartAndEndTime times = dao.getStartAndEndDateForJob("numbered");
        assertEquals("9:30 AM-5:45 PM", (times.getStartTime() + "-" + times.getEndTime()).replace('\u202f', ' '));
        assertEquals(times.getStartDate(), times.getEndDate());
        assertEquals(null, dao.getStartAndEndDateForJob("missing"));
    }
}
