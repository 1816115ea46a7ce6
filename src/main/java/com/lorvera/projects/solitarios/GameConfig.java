package com.lorvera.projects.solitarios;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.lorvera.libs.cards.DeckType;
import com.lorvera.libs.framework.GameConfigBase;

/**
 * The player's settings, kept in Preferences.
 */
public class GameConfig extends GameConfigBase {
    // The background name of the custom colour, which shows no image.
    public static final String BACK_CUSTOM = "back99";

    public DeckType deckType;
    public String backgroundName;
    public String reverseCardName;
    public Color colorBackCustom;
    public boolean show_points;
    public int fontSize;
    // 1: the list's own order, 2: most started first, 3: most won first.
    public int menu_sort;

    public GameConfig(Preferences prefs) {
        super(prefs);
        deckType = DeckType.toType(prefs.getInteger("deckType", DeckType.POKER_A.toNumber()));
        backgroundName = prefs.getString("backgroundName", "back01");
        reverseCardName = prefs.getString("reverseCardName", "rev01");
        colorBackCustom = new Color(prefs.getInteger("colorBackCustom", 0x1e5a32ff));
        show_points = prefs.getBoolean("show_points", true);
        fontSize = prefs.getInteger("fontSize", 3);
        menu_sort = prefs.getInteger("menu_sort", 1);
    }

    @Override
    public void Save() {
        prefs.putInteger("deckType", deckType.toNumber());
        prefs.putString("backgroundName", backgroundName);
        prefs.putString("reverseCardName", reverseCardName);
        prefs.putInteger("colorBackCustom", Color.rgba8888(colorBackCustom));
        prefs.putBoolean("show_points", show_points);
        prefs.putInteger("fontSize", fontSize);
        prefs.putInteger("menu_sort", menu_sort);
        super.Save();
    }

    public void ToggleMenuSort() {
        menu_sort = menu_sort % 3 + 1;
        Save();
    }

    public boolean IsBackCustom() {
        return backgroundName.equals(BACK_CUSTOM);
    }

    /**
     * Only a custom colour can be light, when its luminance passes one half: white is, the
     * default green is not. The background images are all dark.
     */
    public boolean IsBackLightColor() {
        Color c = colorBackCustom;
        return IsBackCustom() && 0.299f * c.r + 0.587f * c.g + 0.114f * c.b > 0.5f;
    }

    // The colour changes in place, so a screen holding colorBackCustom draws the new one.
    public void SetColorBackCustom(Color color) {
        colorBackCustom.set(color);
        Save();
    }
}
