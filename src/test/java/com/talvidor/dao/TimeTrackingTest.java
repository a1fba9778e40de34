/*
 * These tests check the Dao's time tracking, where clock-ins, drives, activities and
 * unavailabilities are rows of T_CONGE whose type row in TREF_TYPE_CONGE carries the flags. Setup
 * stores user 7 with FL_TT set and logs that user in. It then inserts six types, and their clock,
 * driving, unavailable and payable flags decide which type list and which total each entry lands
 * in. at and day build dates in the stored pattern. Tests add entries through the Dao and read
 * them back through its getters or direct SQL.
 */
package com.talvidor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvidor.beans.CommonListBean;
import com.talvidor.beans.Conge;
import com.talvidor.beans.TravelActivity;
import com.talvidor.beans.UnavailabilityBeans;
import com.talvidor.utils.SharedPref;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** Job 14: unavailabilities, clock-in and clock-out, driving, payable activities, daily totals. */
public class TimeTrackingTest extends DaoTestBase {

    /**
     * Type ids. Setup gives Clock FL_CLOCK, Driving FL_DRIVING, Holiday FL_UNAVAILABLE, Training
     * FL_PAYABLE, Lunch no flags, and Paid trip both FL_DRIVING and FL_PAYABLE.
     */
    private static final int CLOCK = 1, DRIVING = 2, HOLIDAY = 3, TRAINING = 4, LUNCH = 5, PAID_TRIP = 6;

    @Before
    public void userAndTypes() throws Exception {
        // FL_TT = 1 allows clock-in; one test sets it to 0 to see it refused.
        insert("T_USERS", "ID_USER", 7, "LOGIN_USER", "jdoe", "FL_TT", 1);
        SharedPref.setLoginUser("jdoe", context);
        insert("TREF_TYPE_CONGE", "ID_TYPE_CONGE", CLOCK, "NOM_TYPE_CONGE", "Clock", "FL_CLOCK", 1);
        insert("TREF_TYPE_CONGE", "ID_TYPE_CONGE", DRIVING, "NOM_TYPE_CONGE", "Driving", "FL_DRIVING", 1);
        // Holiday also carries a color and customer 4, both read back through the type beans.
        insert("TREF_TYPE_CONGE", "ID_TYPE_CONGE", HOLIDAY, "NOM_TYPE_CONGE", "Holiday", "COULEUR_CONGE", "#00ff00",
                "ID_CUSTOMER", 4, "FL_UNAVAILABLE", 1);
        insert("TREF_TYPE_CONGE", "ID_TYPE_CONGE", TRAINING, "NOM_TYPE_CONGE", "Training", "FL_PAYABLE", 1);
        insert("TREF_TYPE_CONGE", "ID_TYPE_CONGE", LUNCH, "NOM_TYPE_CONGE", "Lunch");
        insert("TREF_TYPE_CONGE", "ID_TYPE_CONGE", PAID_TRIP, "NOM_TYPE_CONGE", "Paid trip", "FL_DRIVING", 1, "FL_PAYABLE", 1);
    }

    /** Today (days = 0) or another day at the given time, as the Dao stores dates. */
    private static String at(int days, int hour, int minute) {
        // Seconds are zeroed so that stored and expected strings match exactly.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
    }

    private static String day(int days) {
        // The first ten characters of "yyyy-MM-dd HH:mm:ss" are the date alone.
        return at(days, 0, 0).substring(0, 10);
    }

    /**
     * The ids keep list order, so the assertions also check ordering.
     */
    private static List<Integer> ids(List<UnavailabilityBeans> types) {
        List<Integer> ids = new ArrayList<>();
        for (UnavailabilityBeans type : types) {
            ids.add(type.getUnavailabilityID());
        }
        return ids;
    }

    @Test
    public void aDayOfClockingInDrivingAndClockingOutAddsUpToTheClockedTime() throws Exception {
        // Allowed because setup set FL_TT to 1 for user 7.
        assertTrue(dao.checkIsClockInAvailable(7));
        UnavailabilityBeans clockType = dao.getClockInActivity();
        assertEquals(CLOCK, clockType.getUnavailabilityID());
        // A null end leaves the clock-in open, so getClockIn lists it.
        String clock = dao.addUnavailabilityAndReturnID(null, clockType.getUnavailabilityID(), 7, at(0, 8, 0), null, "");
        assertEquals(clock, dao.getClockIn().get(0).getIdRemote());
        // The exact date is the day on which the open clock-in started.
        assertEquals(day(0), dao.getTotalClockExactDate());

        // Of the driving types, the last by name.
        UnavailabilityBeans drivingType = dao.getDrivingDetail();
        assertEquals(PAID_TRIP, drivingType.getUnavailabilityID());
        // The start latitude and longitude are stored with the drive.
        String drive = dao.addDrivingActivityLatLongAndReturnID(PAID_TRIP, at(0, 8, 15), null, "", 48.85, 2.35);
        TravelActivity started = dao.isDrivingStarted();
        assertEquals(drive, started.getIdTravel());
        assertEquals("Paid trip", started.getTravelName());
        // Stop coordinates and distance are set at finish, which ends the open drive.
        assertTrue(dao.updateStopLatLonAndFinishDriving(drive, at(0, 9, 0), 48.9, 2.4, 12.9));
        assertNull(dao.isDrivingStarted());
        // The distance 12.9 reads back as 12 through queryInt.
        assertEquals(12, queryInt("SELECT DISTANCE FROM T_CONGE WHERE ID_REMOTE = ?", drive));
        assertEquals("48.85", queryString("SELECT LAT_START FROM T_CONGE WHERE ID_REMOTE = ?", drive));
        // The user id comes from the logged-in user, since no user is passed.
        assertEquals("7", queryString("SELECT ID_USER FROM T_CONGE WHERE ID_REMOTE = ?", drive));

        // Setting the end time closes the clock-in, so getClockIn is empty.
        assertTrue(dao.updateClockedOutEndTime(clock, at(0, 12, 30)));
        assertEquals(0, dao.getClockIn().size());

        // 8:00 to 12:30 is 4.5 h = 16,200,000 ms; the drive inside that span adds nothing.
        assertEquals(4.5 * 3600 * 1000, dao.getTotalClockIn(day(0)), 0);
        // Yesterday has no clock entries, so its total is 0.
        assertEquals(0, dao.getTotalClockIn(day(-1)));
        // The day's list has the drive, not the clock entry.
        ArrayList<CommonListBean> today = dao.getTodaysActivityList(Calendar.getInstance().getTime());
        assertEquals(1, today.size());
        assertEquals(drive, ((Conge) today.get(0)).getIdRemote());
        assertEquals(day(0), ((Conge) today.get(0)).getHeaderDate());
    }

    @Test
    public void overlappingUnavailabilitiesAreAllKeptAndListedNewestFirst() throws Exception {
        // Both calls pass an id and user 99 that the stored rows do not show; ID_USER reads back
        // as "7", the logged-in user.
        assertTrue(dao.addUnavailability("ignored", HOLIDAY, 99, at(-1, 9, 0), at(-1, 17, 0), "Dentist"));
        // This one overlaps the first, and both rows are still kept.
        assertTrue(dao.addUnavailability("ignored", HOLIDAY, 99, at(-1, 12, 0), at(0, 12, 0), "Seminar"));

        Vector<Conge> conges = dao.getConge();
        assertEquals(2, conges.size());
        assertEquals(2, dao.getUnavabilityCounts());
        // Seminar, added second and starting later, is listed first.
        assertEquals("Seminar", conges.get(0).getNotes());
        assertEquals("Dentist", conges.get(1).getNotes());
        assertEquals("Holiday", conges.get(0).getNomTypeConge());
        assertEquals("#00ff00", conges.get(0).getCouleurConge());
        assertEquals("7", conges.get(0).getIdUser());
        assertEquals(1, conges.get(0).getFlUnavailable());
        assertEquals(2, dao.getCongeIncludingDriving().size());
        assertEquals(2, dao.getTodaysActivityList(Calendar.getInstance().getTime()).size());
        // Both entries have an end date, so neither counts as open.
        assertEquals(0, dao.getCongeNewExceptClockInActivity().size());

        String seminar = conges.get(0).getIdRemote();
        // The arguments are id, new type, new start, notes and new end.
        assertTrue(dao.updateUnavailability(seminar, LUNCH, at(-1, 13, 0), "Long lunch", at(-1, 14, 0)));
        // The end set just before is then overwritten with 15:00.
        assertTrue(dao.updateUnavailabilityEndDate(seminar, at(-1, 15, 0)));
        assertEquals(readBack(at(-1, 15, 0)), dao.getUnavailabilityEndDate(seminar));
        Conge lunch = dao.getConge().get(0);
        assertEquals(LUNCH, lunch.getIdTypeConge());
        assertEquals("Long lunch", lunch.getNotes());
        assertEquals(readBack(at(-1, 13, 0)), lunch.getDtDebut());

        // Types: what each list offers.
        assertEquals(List.of(HOLIDAY, LUNCH), ids(dao.getUnavailabilities()));
        // With the time tracker disabled, the payable Training type joins the list.
        assertEquals(List.of(HOLIDAY, LUNCH, TRAINING), ids(dao.getUnavailabilitiesWhenTimeTrackerDisabled()));
        // Lunch and Training are the types with none of the clock, driving or unavailable flags.
        assertEquals(List.of(LUNCH, TRAINING), ids(dao.getActivities()));
        assertEquals(List.of(HOLIDAY), ids(dao.getSimilarUnavailabilities(1, 0)));
        assertEquals(List.of(HOLIDAY), ids(dao.getSimilarUnavailabilitiesDriving(1, 0)));
        assertEquals(List.of(LUNCH, TRAINING), ids(dao.getSimilarUnavailabilities(0)));
        UnavailabilityBeans holiday = dao.getUnavailabilities().get(0);
        assertEquals("Holiday", holiday.getUnavailabilityName());
        assertEquals("#00ff00", holiday.getUnavailabilityColorCode());
        // Customer 4 comes from the Holiday type row.
        assertEquals(4, holiday.getCustomerID());
    }

    @Test
    public void payableAndTravelTypesAreTold() throws Exception {
        assertTrue(dao.checkActivityOrDrivingIsPayable(TRAINING));
        assertTrue(dao.checkActivityOrDrivingIsPayable(PAID_TRIP));
        assertFalse(dao.checkActivityOrDrivingIsPayable(LUNCH));
        // An unknown type id gives false.
        assertFalse(dao.checkActivityOrDrivingIsPayable(99));
        assertTrue(dao.checkIsTravelActivity(DRIVING));
        assertFalse(dao.checkIsTravelActivity(TRAINING));

        // The argument selects the driving types by FL_PAYABLE: 1 gives Paid trip and 0 gives
        // Driving.
        assertEquals(List.of(PAID_TRIP), ids(dao.getSimilarTravelActivitiesPayable(1)));
        assertEquals(List.of(DRIVING), ids(dao.getSimilarTravelActivitiesPayable(0)));
        assertEquals(List.of(DRIVING, PAID_TRIP), ids(dao.getSimilarTravelActivities()));
        ArrayList<TravelActivity> travel = dao.getTravelActivities();
        assertEquals(2, travel.size());
        // Driving comes first, so Paid trip is at index 1.
        assertEquals("Paid trip", travel.get(1).getTravelName());
        assertEquals(PAID_TRIP, travel.get(1).getIdType());

        // With FL_TT off, the same user is refused clock-in.
        run("UPDATE T_USERS SET FL_TT = 0");
        assertFalse(dao.checkIsClockInAvailable(7));
    }

    @Test
    public void anActivityWithoutAnEndStaysOpenAndAnOpenClockCountsUpToNow() throws Exception {
        // A null end leaves the activity open.
        String training = dao.addDrivingActivityAndReturnID(TRAINING, at(0, 0, 0), null, "Course");
        String trip = dao.addDrivingActivityAndReturnID(DRIVING, at(0, 0, 0), null, "");
        // Start coordinates can be set after the entry is created.
        assertTrue(dao.updateStartLatLon(trip, 45.5, 4.25));
        assertEquals("4.25", queryString("SELECT LNG_START FROM T_CONGE WHERE ID_REMOTE = ?", trip));

        // Open, not clock, not driving: only the training.
        Vector<Conge> open = dao.getCongeNewExceptClockInActivity();
        assertEquals(1, open.size());
        assertEquals(training, open.get(0).getIdRemote());
        assertNull(open.get(0).getDtFin());
        assertNull(dao.getUnavailabilityEndDate(training));
        // Once it has an end date, the training leaves the open list.
        assertTrue(dao.updateEndDateForUnavailability(training, at(0, 1, 0)));
        assertEquals(0, dao.getCongeNewExceptClockInActivity().size());

        // A clock-in left open since midnight counts up to now; one left open yesterday gives yesterday.
        long midnight = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day(0)).getTime();
        // Elapsed time since midnight, cut to whole seconds, e.g. 10:30:05.400 gives 37,805,000.
        long before = System.currentTimeMillis() / 1000 * 1000 - midnight;
        dao.addUnavailabilityAndReturnID(null, CLOCK, 7, at(0, 0, 0), null, "");
        long total = dao.getTotalClockIn(day(0));
        assertTrue(total >= before && total <= System.currentTimeMillis() - midnight);
        // Moving the start of the open clock-in to yesterday at 22:00 moves the exact date to
        // yesterday.
        run("UPDATE T_CONGE SET DT_DEBUT = ? WHERE ID_TYPE_CONGE = ?", at(-1, 22, 0), CLOCK);
        assertEquals(day(-1), dao.getTotalClockExactDate());
    }

    @Test
    public void theAutoClockOutTimeComesFromTheCustomerSettings() throws Exception {
        // No customer row yet, so there is no setting to read.
        assertNull(dao.getAutoClockOutTime());
        // The time is read from the "tt_mobile_timeout" key inside the "Auto-ClockOut" object.
        insert("T_CUSTOMERS", "ID_CUSTOMER", 4, "JSON_SETTINGS", "{\"Auto-ClockOut\":{\"tt_mobile_timeout\":\"20:00\"}}");
        assertEquals("20:00", dao.getAutoClockOutTime());
        // Without the "Auto-ClockOut" key, the result falls back to null.
        run("UPDATE T_CUSTOMERS SET JSON_SETTINGS = ?", "{\"Other\":{}}");
        assertNull(dao.getAutoClockOutTime());
    }
}
