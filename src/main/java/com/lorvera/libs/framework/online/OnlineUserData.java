package com.lorvera.libs.framework.online;

import com.LibJava.Utils.TextUtils;
import com.badlogic.gdx.Preferences;

/**
 * An online player: the logged-in user, an edit of it, or a row of a list. It travels and is kept
 * as one record, e.g. ";SID=81;I=3;N=Ana;A=4;E=ana@mail.es;C=ES;P=1f0c...;V=1;". A user the
 * server has not registered (userId 0) is a guest.
 */
public class OnlineUserData {
    private static final String PREF_USER = "online_user";

    public int sessionId = 0;
    public int userId = 0;
    public String name = "";
    public String avatar = "";
    public String email = "";
    public String country = "";
    public String passwordDigested = "";
    public boolean verified = false;
    // Only in a list of friends: the player has a session.
    public boolean isOnline = false;

    public boolean IsGuest() {
        return userId == 0;
    }

    /**
     * Takes every field from a record; missing ones are left empty, so "" gives a guest.
     */
    public void FromText(String record) {
        sessionId = TextUtils.str2varInt(record, ";SID=");
        userId = TextUtils.str2varInt(record, ";I=");
        name = TextUtils.str2varStr(record, ";N=");
        avatar = TextUtils.str2varStr(record, ";A=");
        email = TextUtils.str2varStr(record, ";E=");
        country = TextUtils.str2varStr(record, ";C=");
        passwordDigested = TextUtils.str2varStr(record, ";P=");
        verified = TextUtils.str2varInt(record, ";V=") == 1;
    }

    public String ToText() {
        return ";SID=" + sessionId + ";I=" + userId + ";N=" + name + ";A=" + avatar + ";E=" + email
                + ";C=" + country + ";P=" + passwordDigested + ";V=" + (verified ? 1 : 0) + ";";
    }

    public void FromPreferences(Preferences prefs) {
        FromText(prefs.getString(PREF_USER, ""));
    }

    public void ToPreferences(Preferences prefs) {
        prefs.putString(PREF_USER, ToText()).flush();
    }

    /**
     * Logs out locally: this becomes a guest and the stored user is wiped.
     */
    public void ClearUserAndPreferences(Preferences prefs) {
        FromText("");
        prefs.remove(PREF_USER);
        prefs.flush();
    }

    public void UpdatePassword(String digest) {
        passwordDigested = digest;
    }
}
