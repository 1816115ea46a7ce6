package com.LibJava.Utils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

/**
 * Dates are ints in yyyymmdd form, e.g. 20180501 for 1 May 2018, in the device's time zone.
 */
public class DateTimeUtils {

    public static int dateToday() {
        return fromLocalDate(LocalDate.now());
    }

    public static int fromLocalDate(LocalDate d) {
        return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
    }

    public static LocalDate toLocalDate(int date) {
        return LocalDate.of(date / 10000, date / 100 % 100, date % 100);
    }

    /**
     * Day and month, e.g. 20180501 gives "1/5".
     */
    public static String dateFormatDM(int date) {
        return (date % 100) + "/" + (date / 100 % 100);
    }

    public static int timeToMidnightSeconds() {
        LocalDateTime now = LocalDateTime.now();
        return (int) now.until(now.toLocalDate().plusDays(1).atStartOfDay(), ChronoUnit.SECONDS);
    }

    /**
     * Each letter of format picks a unit: with "hms", 3725 gives "1h 02m 05s"; with "ms" it gives
     * "62m 05s". The first unit is not padded.
     */
    public static String secondsFormat(int seconds, String format) {
        StringBuilder sb = new StringBuilder();
        int rest = seconds;
        for (char unit : format.toCharArray()) {
            int size = unit == 'h' ? 3600 : unit == 'm' ? 60 : 1;
            int value = rest / size;
            rest -= value * size;
            boolean first = sb.length() == 0;
            if (!first) sb.append(' ');
            sb.append(first ? String.valueOf(value) : TextUtils.StringFormat("%02d", value)).append(unit);
        }
        return sb.toString();
    }
}
