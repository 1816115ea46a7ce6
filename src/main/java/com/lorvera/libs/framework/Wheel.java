package com.lorvera.libs.framework;

import com.LibJava.Utils.DateTimeUtils;
import com.badlogic.gdx.Preferences;

/**
 * The coins wheel: one spin per period, the time of the last spin kept in Preferences.
 */
public class Wheel {
    public static final long PERIOD_MILLIS = 4 * 3600 * 1000L;
    private static final String PREF_LAST_SPIN = "wheel_last_spin";

    private final Preferences prefs;

    public Wheel(Preferences prefs) {
        this.prefs = prefs;
    }

    public boolean IsAvailable() {
        return GetMillisForAvailable() <= 0;
    }

    /**
     * What is left of the period, e.g. "3h 59m 58s" just after a spin.
     */
    public String GetTimeForAvailable() {
        return DateTimeUtils.secondsFormat((int) Math.max(0, (GetMillisForAvailable() + 999) / 1000), "hms");
    }

    public void SetUsed() {
        prefs.putLong(PREF_LAST_SPIN, System.currentTimeMillis()).flush();
    }

    private long GetMillisForAvailable() {
        return prefs.getLong(PREF_LAST_SPIN, 0) + PERIOD_MILLIS - System.currentTimeMillis();
    }
}
