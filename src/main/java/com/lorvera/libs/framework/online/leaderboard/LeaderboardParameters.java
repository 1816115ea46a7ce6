package com.lorvera.libs.framework.online.leaderboard;

import com.LibJava.Utils.DateTimeUtils;

import java.time.DayOfWeek;
import java.time.LocalDate;

/**
 * What a leaderboard shows: the players ranked by points (whatRank 0) or by games (1), in one
 * period, of one country (its code, e.g. "es") or of all ("").
 */
public class LeaderboardParameters {
    public String filterCountry = "";
    public int whatRank = 0;
    public final DateParameters dateParameters = new DateParameters();

    public LeaderboardParameters() {
    }

    public LeaderboardParameters(LeaderboardParameters other) {
        Set(other);
    }

    // All the players by points, this week.
    public void Init() {
        filterCountry = "";
        whatRank = 0;
        dateParameters.ChangeWhat(DateParameters.WEEK);
    }

    public void Set(LeaderboardParameters other) {
        filterCountry = other.filterCountry;
        whatRank = other.whatRank;
        dateParameters.what = other.dateParameters.what;
        dateParameters.date = other.dateParameters.date;
    }

    public void ToggleWhatRank() {
        whatRank = whatRank == 0 ? 1 : 0;
    }

    // As the server takes them: ";R=0;C=es;W=3;D=20240311".
    public String ToText() {
        return ";R=" + whatRank + ";C=" + filterCountry + ";W=" + dateParameters.what + ";D=" + dateParameters.date;
    }

    /**
     * A year, month, week (from Monday) or day, kept as its first day (yyyymmdd): WEEK 20240311 is
     * 11 to 17 March 2024.
     */
    public static class DateParameters {
        public static final int YEAR = 1, MONTH = 2, WEEK = 3, DAY = 4;
        public int what = WEEK;
        public int date;

        // The current period of that kind, e.g. this month.
        public void ChangeWhat(int what) {
            this.what = what;
            date = DateTimeUtils.dateToday();
            ChangeDate(0);
        }

        // delta periods later, or earlier when negative.
        public void ChangeDate(int delta) {
            LocalDate d = DateTimeUtils.toLocalDate(date);
            if (what == YEAR) d = d.withDayOfYear(1).plusYears(delta);
            else if (what == MONTH) d = d.withDayOfMonth(1).plusMonths(delta);
            else if (what == WEEK) d = d.with(DayOfWeek.MONDAY).plusWeeks(delta);
            else d = d.plusDays(delta);
            date = DateTimeUtils.fromLocalDate(d);
        }

        // "2024", "3/2024", "11/3 - 17/3/2024" or "15/3/2024".
        public String GetString() {
            int year = date / 10000;
            if (what == YEAR) return String.valueOf(year);
            if (what == MONTH) return date / 100 % 100 + "/" + year;
            String day = DateTimeUtils.dateFormatDM(date) + "/" + year;
            if (what == DAY) return day;
            int last = DateTimeUtils.fromLocalDate(DateTimeUtils.toLocalDate(date).plusDays(6));
            return DateTimeUtils.dateFormatDM(date) + " - " + DateTimeUtils.dateFormatDM(last) + "/" + last / 10000;
        }
    }
}
