/*
 * Holds a fixed list of colour themes, each built from six packed ints that are split between the
 * menu colours in ui and the puzzle colours in wordsearch.
 */
package com.lorvera.projects.wordsearch;

import com.badlogic.gdx.graphics.Color;

/**
 * A colour theme: the menus' back and fore colours, and the puzzle's colours.
 */
public class Theme {
    public static class UIColors {
        public Color colorBack, colorFore;
    }

    public static class WordSearchColors {
        public Color colorBack, colorLetterGiven, colorFound, colorSelection;
    }

    public final UIColors ui = new UIColors();
    public final WordSearchColors wordsearch = new WordSearchColors();

    /**
     * Argument order in each row: menu back, menu fore, puzzle back, given letters, found words,
     * selection; each int is 0xRRGGBBAA, as libGDX's Color(int) reads it.
     */
    public static final Theme[] THEMES = {
            new Theme(0x2B1D14FF, 0xF2E3C6FF, 0x3D2A1EFF, 0xE8D5B0FF, 0x66FF66FF, 0xFFD84AFF),
            new Theme(0xF4EBDCFF, 0x4A3526FF, 0xFFFFFFFF, 0x4A3526FF, 0x00A040FF, 0xD06000FF),
            new Theme(0x10283CFF, 0xCFE6F5FF, 0x1C3A52FF, 0xCFE6F5FF, 0x7CFC9AFF, 0xFFC857FF),
    };

    /**
     * Package-private, so outside this package themes are only reached through THEMES.
     */
    Theme(int uiBack, int uiFore, int wsBack, int wsLetter, int wsFound, int wsSelection) {
        ui.colorBack = new Color(uiBack);
        ui.colorFore = new Color(uiFore);
        wordsearch.colorBack = new Color(wsBack);
        wordsearch.colorLetterGiven = new Color(wsLetter);
        wordsearch.colorFound = new Color(wsFound);
        wordsearch.colorSelection = new Color(wsSelection);
    }
}
