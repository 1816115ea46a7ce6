package com.lorvera.projects.wordscreator;

import com.lorvera.libs.framework.MyAssetsBase;

/**
 * The word games' shared atlases and fonts serve this app as they are (uicontrols, uimenu,
 * quarzoapps).
 */
public class MyAssets extends MyAssetsBase {
    public MyAssets(AppGlobal appGlobal) {
        super(appGlobal);
    }
}
