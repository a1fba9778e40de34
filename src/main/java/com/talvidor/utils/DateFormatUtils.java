package com.talvidor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers over the "yyyy-MM-dd HH:mm:ss" strings the database stores. A null or unreadable
 * date gives null (or false for the comparisons) instead of an exception.
 */
public class DateFormatUtils {

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" (trailing fractions of a second are ignored), or null.
     */
    private static Date parseDateTime(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).parse(dateTime);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String formatDateTime(long timeMillis) {
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).format(new Date(timeMillis));
    }

    /**
     * True while the token expiry is still in the future. The expiry is the AUTH_EXPIRY string:
     * "yyyy-MM-dd HH:mm:ss" as the API gives it, or a bare "yyyy-MM-dd" (the CURRENT DATE that
     * setAuthToken writes at sign-in), valid through that day. False when it is null or unreadable.
     */
    public static boolean getFormattedDateFromAPIDateBase(String expiry) {
        Date expiryDate = parseDateTime(expiry);
        if (expiryDate == null && expiry != null) {
            try {
                Calendar endOfDay = Calendar.getInstance();
                endOfDay.setTime(new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(expiry));
                endOfDay.add(Calendar.DAY_OF_MONTH, 1);
                expiryDate = endOfDay.getTime();
            } catch (ParseException e) {
                return false;
            }
        }
        return expiryDate != null && expiryDate.getTime() > System.currentTimeMillis();
    }

    /**
     * Adds hours to a date-time: ("2024-03-01 10:15:00", 1) gives "2024-03-01 11:15:00".
     */
    public static String addHourToDateTime(String dateTime, int hours) {
        Date date = parseDateTime(dateTime);
        if (date == null) {
            return null;
        }
        return formatDateTime(date.getTime() + hours * 3600000L);
    }

    /**
     * The length from start to end, in milliseconds, as a decimal string (negative when end is
     * before start): ("2024-03-01 10:00:00", "2024-03-01 08:00:00") gives "7200000".
     */
    public static String subtractTwoDateTimeStamps(String end, String start) {
        Date endDate = parseDateTime(end);
        Date startDate = parseDateTime(start);
        if (endDate == null || startDate == null) {
            return null;
        }
        return String.valueOf(endDate.getTime() - startDate.getTime());
    }

    /**
     * Adds a length in milliseconds, as returned by subtractTwoDateTimeStamps, to a date-time:
     * ("2024-03-01 09:30:00", "7200000") gives "2024-03-01 11:30:00".
     */
    public static String addTwoDateTimeStamps(String dateTime, String durationMillis) {
        Date date = parseDateTime(dateTime);
        if (date == null || durationMillis == null) {
            return null;
        }
        try {
            return formatDateTime(date.getTime() + Long.parseLong(durationMillis));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * True when the first date-time is strictly before the second; false when either is null
     * or unreadable.
     */
    public static boolean isFirstDateBeforeSecondDate(String first, String second) {
        Date firstDate = parseDateTime(first);
        Date secondDate = parseDateTime(second);
        if (firstDate == null || secondDate == null) {
            return false;
        }
        return firstDate.before(secondDate);
    }
}
