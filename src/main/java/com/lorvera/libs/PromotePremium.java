package com.lorvera.libs;

import com.LibJava.Utils.InHouseAds;
import com.badlogic.gdx.Preferences;

/**
 * Decides whether the ad strip promotes the premium version instead of another app: never once
 * premium is bought, always when there is no app to promote, and otherwise one time in three.
 */
public class PromotePremium {
    private static final String PREF_COUNT = "premium_promote_count";

    public static boolean Check(InHouseAds.AppData adData, Preferences prefs, String langSufix, boolean isNoAds) {
        if (isNoAds) return false;
        if (adData == null) return true;
        int count = prefs.getInteger(PREF_COUNT, 0) + 1;
        prefs.putInteger(PREF_COUNT, count).flush();
        return count % 3 == 0;
    }
}
