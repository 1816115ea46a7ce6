/*
 * Adds nothing to the base assets, which it builds with AppGlobal.
 */
package com.lorvera.projects.crosswords;

import com.lorvera.libs.framework.MyAssetsBase;

public class MyAssets extends MyAssetsBase {
    public MyAssets(AppGlobal appGlobal) {
        super(appGlobal);
    }
}
