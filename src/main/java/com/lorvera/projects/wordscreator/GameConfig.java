package com.lorvera.projects.wordscreator;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;

/**
 * The player's settings, kept in Preferences as the word search ones are; the menu is drawn on
 * the background image "ima7", and COLOR_IMA7_FORE is the colour that reads over it.
 */
public class GameConfig extends com.lorvera.projects.wordsearch.GameConfig {
    public static final Color COLOR_IMA7_FORE = new Color(0x2B1D14FF);

    private final MyAssets assets;

    public GameConfig(Preferences prefs, MyAssets assets) {
        super(prefs);
        this.assets = assets;
    }

    public Color GetColorThemeBack() {
        return GetTheme().ui.colorBack;
    }

    /**
     * The image fills the stage's height and keeps its proportions; align says which side stays
     * in view where it is wider than the stage, or where it sits where it is narrower.
     */
    public void SetImageBackground(Stage stage, Table layer, int align) {
        Image image = new Image(assets.GetUIMenuTextureRegion("ima7"));
        image.setScaling(Scaling.fillY);
        image.setAlign(align);
        layer.add(image).size(stage.getWidth(), stage.getHeight());
    }
}
