package com.lorvera.libs.framework;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.function.IntConsumer;

/**
 * A game's levels as the buttons "level1" to "level30" its levels screen shows: the ones reached
 * can be played and the last reached is marked (with 3 reached, 1 and 2 are done and 3 is to
 * play); picking one hands its number to the game.
 */
public class LevelsMap {
    public static final int LEVELS = 30, COLUMNS = 5;
    public static final Color COLOR_OPEN = new Color(0xCB7922FF), COLOR_CURRENT = new Color(0x00BA42FF);

    // Builds the screen's stage anew with the levels.
    public static void Create(AbstractScreenBase<?, ?> screen, int reached, Color colorButton, IntConsumer play) {
        AppGlobalBase ag = screen.GetAppGlobal();
        Table table = screen.NewStageTable(ag.LANG_GET("menu_but2"), COLUMNS);
        float size = Math.min(screen.stage.getWidth(), screen.stage.getHeight() * 0.7f) / (COLUMNS + 1);
        for (int level = 1; level <= LEVELS; level++) {
            if ((level - 1) % COLUMNS == 0) table.row();
            final int l = level;
            TextButton button = screen.ButtonCreate(String.valueOf(level), level == reached ? COLOR_CURRENT : COLOR_OPEN, level <= reached, () -> play.accept(l));
            button.setName("level" + level);
            table.add(button).size(size).pad(ag.pad / 4);
        }
        table.row();
        table.add(screen.ButtonCreate(ag.LANG_GET("game_back"), colorButton, true, screen::ScreenPrevious)).colspan(COLUMNS).width(size * 3).height(size * 0.7f).pad(ag.pad);
    }
}
