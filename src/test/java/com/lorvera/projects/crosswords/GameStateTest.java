package com.lorvera.projects.crosswords;

import com.lorvera.libs.GdxTestApp;
import com.lorvera.libs.PlatformParameters;
import org.junit.jupiter.api.Test;

import java.util.Random;

import static org.junit.jupiter.api.Assertions.*;

class GameStateTest {

    @Test
    void aSavedGameLoadsBackWithItsCrosswordAndLetters() {
        MainGame game = GdxTestApp.Launch(new MainGame(new PlatformParameters()), "lorvera_crosswords");
        CrosswordData data = new CrosswordData();
        data.Prepare(CrosswordDefinition.Create(game.appGlobal.GetAdventure().GetCrosswordParametersCreation(GameConfig.LANG_ES), new Random(3)));
        CrosswordDefinition.Word first = data.definition.words.get(0);
        data.letters[first.y][first.x] = 'Ñ';
        GameState.SaveNewGame(game.appGlobal, data, GameState.GAMEMODE_ADVENTURE);

        assertEquals("game_modeAdv_1", game.appGlobal.GetPreferences().getString("lastcode"));
        String saved = game.appGlobal.GetPreferences().getString("game_modeAdv_1");
        GameState loaded = new GameState();
        assertEquals(0, loaded.FromString(saved));
        assertEquals(GameState.STATE_PLAYING, loaded.state);
        assertEquals(data.definition.ToString(), loaded.crosswordData.definition.ToString());
        assertArrayEquals(data.solution, loaded.crosswordData.solution);
        assertArrayEquals(data.letters, loaded.crosswordData.letters);
        assertEquals(first.definition, loaded.crosswordData.definition.words.get(0).definition);

        assertEquals(-1, loaded.FromString(saved.replace('|', '/')));
        String moved = saved.substring(0, saved.length() - 8).replace(first.x + "," + first.y + "," + (first.horizontal ? 1 : 0) + ",", "7,7,1,");
        assertEquals(-4, loaded.FromString(com.LibJava.Utils.TextUtils.add_checksum(moved)));
    }
}
