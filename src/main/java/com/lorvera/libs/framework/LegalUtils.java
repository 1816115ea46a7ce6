package com.lorvera.libs.framework;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

public class LegalUtils {
    // Preferences key of the answer given in the cookies and ads consent window; 0 = no answer yet.
    public static final String PREF_CONSENT = "legal_consent";

    public static boolean isDialogNeeded(AppGlobalInterface appGlobal) {
        return appGlobal.GetPreferences().getInteger(PREF_CONSENT, 0) == 0;
    }

    /**
     * Marks an ad widget with a small yellow "Ad" label: at its top-right corner in landscape, at
     * its bottom-left corner in portrait.
     */
    public static void AddAdBadge(AppGlobalInterface appGlobal, Stage stage, Table layer, Table adWidget) {
        boolean bSpanish = appGlobal.GetGameConfigLangCode().equals("es");
        Label label = new Label(bSpanish ? "ANUNCIO" : "Ad", appGlobal.GetSkin(), "label_tiny");
        float pad = Math.max(2f, label.getHeight() / 3);
        label.setFontScale(bSpanish ? 0.65f : 0.85f);
        label.pack();
        label.setColor(Color.YELLOW);
        if (stage.getWidth() > stage.getHeight())
            label.setPosition(adWidget.getX() + adWidget.getWidth(), adWidget.getY() + adWidget.getHeight(), Align.topRight);
        else
            label.setPosition(adWidget.getX() + pad * 3f, adWidget.getY() + pad, Align.bottomLeft);
        layer.addActor(label);
    }
}
