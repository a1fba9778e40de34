/*
 * Tests the job counting queries: the dashboard's four counts, today's, late and upcoming counts,
 * the month calendar and the list of ribbon dates. The first test runs on the fixture's planDays
 * jobs. The second builds its own suspended jobs with job and timeEntry, to pin down the day on
 * which a paused job counts. Expected numbers are worked out in the comments from the fixture's
 * jobs.
 */
package com.talvidor.dao;

import static org.junit.Assert.assertEquals;

import com.talvidor.beans.CalendarAllJobBeans;
import com.talvidor.beans.JobsCount;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

/** Job 4: the dashboard counts, the month calendar and the rules of a suspended job. */
public class JobCountsTest extends JobsFixture {

    /**
     * Turns the four counts into one list so a whole JobsCount is compared in a single assertion.
     */
    private static List<Integer> counts(JobsCount count) {
        return Arrays.asList(count.getScheduledJob(), count.getStartedJob(), count.getCompletedJob(),
                count.getSuspendedJob());
    }

    @Test
    public void theDashboardAndTheCalendarCountTheJobsOfTheirDay() throws Exception {
        planDays();

        // scheduled (planned, not started), started, completed, suspended
        assertEquals(Arrays.asList(2, 2, 1, 1), counts(dao.getCountsOfVariousJobs(t, ME)));
        assertEquals(Arrays.asList(1, 0, 0, 1), counts(dao.getCountsOfVariousJobs(y, ME)));
        assertEquals(2, dao.getStartedJobCount(t, ME, t));
        assertEquals(0, dao.getStartedJobCount(y, ME, t));
        assertEquals(1, dao.getSuspendedJobCount(t, ME));
        assertEquals(1, dao.getSuspendedJobCount(y, ME));
        // today, made, paused and started, and the leave unless in PTR mode
        assertEquals(5, dao.getTodaysJobCount(now, ME, false));
        assertEquals(4, dao.getTodaysJobCount(now, ME, true));
        assertEquals(5, dao.getCurrentJobCount(now, ME));
        // late: late, pausedBefore and paused (paused at all); then pausedBefore once more as
        // last paused before today
        assertEquals(3, dao.getLateJobCount(ME));
        assertEquals(4, dao.getDedlineExceededJobsCount(ME));
        assertEquals(2, dao.getDedlineExceededJobsCountExcludingAuxUser(ME));
        assertEquals(3, dao.getDedlineExceededJobsCountExcludingAuxUser(9));
        assertEquals("1", dao.getToComeJobCount());
        assertEquals("1", dao.getToComeJobCountExcludingAuxUser(9));
        assertEquals("1", dao.getToJobPoolCount());
        // All nine fixture jobs are counted.
        assertEquals("9", dao.getAllJobsCount());
        assertEquals("9", dao.getAllJobsCountNew(ME));
        assertEquals(9, dao.getNbreInterv());
        assertEquals(Arrays.asList(1, 0), Arrays.asList(dao.getNbreIntervStarted("started"),
                dao.getNbreIntervStarted("today")));
        assertEquals(Arrays.asList(1, 0), Arrays.asList(dao.getTempsCount("paused"), dao.getTempsCount("today")));

        // The month calendar: every job planned in the month, dates cut to the day.
        String month = t.substring(5, 7);
        int planned = 0;
        for (String start : new String[] {y, y, t, t, t, t, t, t, tm}) {
            planned += start.substring(5, 7).equals(month) ? 1 : 0;
        }
        List<String> calendar = new ArrayList<>();
        for (CalendarAllJobBeans job : dao.getCountsOfVariousJobForMonth(new ArrayList<>(Collections.singletonList(month)))) {
            calendar.add(job.getDT_DEB_PREV() + job.getDT_FIN_PREV() + job.getDT_DEB_REAL() + job.getDT_FIN_REAL()
                    + job.getCD_STATUT_INTERV());
        }
        assertEquals(planned, calendar.size());
        // Exactly one job has all four dates equal to t and status 5.
        assertEquals(1, Collections.frequency(calendar, t + t + t + t + 5));
        // The ribbon: yesterday to tomorrow, with ten days either side.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        List<Date> dates = dao.getAllDates();
        // 11 days before, the middle day and 11 after give 23 dates.
        assertEquals(Arrays.asList(23, day(-11, ""), day(11, "")),
                Arrays.asList(dates.size(), day.format(dates.get(0)), day.format(dates.get(22))));
    }

    /**
     * A job paused yesterday and again today is suspended today, not yesterday, and not late;
     * another user's job counts as suspended on the day it was started.
     */
    @Test
    public void aSuspendedJobCountsOnTheDayOfItsLastPause() throws Exception {
        // Status 4, started the day before, with time entries on both days, so its last pause is
        // today.
        job("pausedTwice", ME, 4, day(-1, "08:00:00"), day(0, "23:59:59"), "DT_DEB_REAL", day(-1, "08:00:00"));
        timeEntry("pausedTwice", day(-1, "08:00:00"), day(-1, "09:00:00"));
        timeEntry("pausedTwice", day(0, "00:00:00"), day(0, "00:00:01"));
        job("otherToday", OTHER, 4, day(0, "01:00:00"), day(0, "23:59:59"), "DT_DEB_REAL", day(0, "00:00:00"));
        job("otherBefore", OTHER, 4, day(-1, "01:00:00"), day(-1, "23:59:59"), "DT_DEB_REAL", day(-1, "01:00:00"));

        // pausedTwice and otherToday count as suspended for t, and only otherBefore for y.
        assertEquals(2, dao.getSuspendedJobCount(t, ME));
        assertEquals(1, dao.getSuspendedJobCount(y, ME));
        assertEquals(Arrays.asList(0, 0, 0, 2), counts(dao.getCountsOfVariousJobs(t, ME)));
        assertEquals(Arrays.asList(0, 0, 0, 1), counts(dao.getCountsOfVariousJobs(y, ME)));
        assertEquals(2, dao.getTodaysJobCount(now, ME, true));
        assertEquals(2, dao.getCurrentJobCount(now, ME));
        assertEquals(list("otherToday", "pausedTwice"), sorted(dao.getCurrentJobs(now, ME).getCurrentJobsBeans()));
        assertEquals(list("otherBefore"), sorted(dao.getAllJobsOfParticularDate(y, ME)));
        assertEquals(list("otherBefore"), sorted(dao.getAllJobsOfParticularDateNew(y, ME)));
        assertEquals(list("otherBefore"), sorted(dao.getLateJobs(ME)));
        assertEquals(list("otherBefore"), sorted(dao.getAllInterventionBefore(ME)));
        // The updated late list takes all three suspended jobs, while the plain late list takes
        // only otherBefore.
        assertEquals(list("otherBefore", "otherToday", "pausedTwice"), sorted(dao.getLateJobsUpdated(ME)));
        assertEquals(4, dao.getDedlineExceededJobsCount(ME));
        assertEquals(list("otherBefore", "pausedTwice"), sorted(dao.getAllInterventionUpdated(ME).getCurrentJobsBeans()));
    }
}
