package com.lorvera.projects.wordscreator;

/**
 * The word search atlases and fonts serve this app as they are (uicontrols, uimenu, quarzoapps).
 */
public class MyAssets extends com.lorvera.projects.wordsearch.MyAssets {
    public MyAssets(AppGlobal appGlobal) {
        super(appGlobal);
    }
}
