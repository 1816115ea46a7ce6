package com.LibJava.Utils;

import java.util.Random;

/**
 * Cross-promotion between the catalogue's own apps: each app shows one of the others.
 */
public class InHouseAds {

    public static class AppData {
        public String strIcon;
        public String strTitle;
        public String strText;
        public String strPackageOrAppleId;

        AppData(String strIcon, String strTitle, String strText, String strPackageOrAppleId) {
            this.strIcon = strIcon;
            this.strTitle = strTitle;
            this.strText = strText;
            this.strPackageOrAppleId = strPackageOrAppleId;
        }
    }

    private static final Random random = new Random();

    /**
     * One of the other apps, picked at random, with texts in Spanish for the "_es" suffix and in
     * English otherwise; null on iOS, which has no store ids here.
     */
    public static AppData GetAppData(Apps.APP currentApp, String langSufix, boolean isIOS) {
        if (isIOS) return null;
        boolean es = "_es".equals(langSufix);
        Apps.APP[] apps = Apps.APP.values();
        // The pick skips the current app: with 4 apps, index 1 while on app 1 becomes app 2.
        int index = random.nextInt(apps.length - 1);
        Apps.APP app = apps[index >= currentApp.ordinal() ? index + 1 : index];
        switch (app) {
            case wordsearch2:
                return new AppData("icon_wordsearch", es ? "Sopa de letras" : "Word search",
                        es ? "Encuentra las palabras escondidas." : "Find the hidden words.", "com.lorvera.projects.wordsearch");
            case solitarios:
                return new AppData("icon_solitarios", es ? "Solitarios" : "Solitaires",
                        es ? "Los solitarios de cartas de siempre." : "The classic card solitaires.", "com.lorvera.projects.solitarios");
            case solitairepack:
                return new AppData("icon_solitairepack", es ? "Pack de solitarios" : "Solitaire pack",
                        es ? "Mas solitarios en una sola app." : "More solitaires in one app.", "com.lorvera.projects.solitairepack");
            default:
                return new AppData("icon_crosswords", es ? "Crucigramas" : "Crosswords",
                        es ? "Crucigramas con definiciones." : "Crosswords with clues.", "com.lorvera.projects.crosswords");
        }
    }
}
