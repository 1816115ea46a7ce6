package com.lorvera.projects.solitarios;

/**
 * The catalogue of solitaires: each has an id, listed in the menus' lists, and a code that names
 * its image and its text ("game_" + code). A solitaire added lately shows a "new" badge until the
 * player first opens it.
 */
public class Solitaires {
    public static final int KLONDIKE = 1;
    public static final int GOLF = 2;

    public static final int[] SOLITAIRES_LIST = {KLONDIKE, GOLF};
    public static final int[] SOLITAIRES_LIST_solpack = {KLONDIKE, GOLF};

    public static String GetSolitaireCode(int whatsol) {
        switch (whatsol) {
            case KLONDIKE: return "klondike";
            case GOLF: return "golf";
            default: return "";
        }
    }

    // Added lately to the catalogue.
    public static boolean GetSolitaireIsNew(AppGlobal appGlobal, int whatsol) {
        return whatsol == GOLF;
    }

    // Not opened yet by this player.
    public static boolean GetIsNew(AppGlobal appGlobal, int whatsol) {
        return appGlobal.GetPreferences().getBoolean("isnew_" + GetSolitaireCode(whatsol), true);
    }

    public static void PutIsNew(AppGlobal appGlobal, int whatsol, boolean isNew) {
        appGlobal.GetPreferences().putBoolean("isnew_" + GetSolitaireCode(whatsol), isNew).flush();
    }
}
