/*
 * Adds to the base assets one Panels helper, created once per MyAssets and handed out by
 * GetPanels; its methods turn a rectangle and a colour into plain coloured images.
 */
package com.lorvera.projects.wordsearch;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorvera.libs.framework.MyAssetsBase;
import com.lorvera.libs.utils.UIActorCreator;

public class MyAssets extends MyAssetsBase {
    private final Panels panels = new Panels();

    public MyAssets(AppGlobal appGlobal) {
        super(appGlobal);
    }

    public Panels GetPanels() {
        return panels;
    }

    /**
     * Plain one-colour panels: a panel fills pos, and a title bar covers the top titleHeight of
     * pos.
     */
    public static class Panels {
        public Image PanelCreate(Rectangle pos, Color color) {
            return UIActorCreator.Rectangle(color, pos.x, pos.y, pos.width, pos.height);
        }

        public Image TitleCreate(Rectangle pos, float titleHeight, Color color) {
            // With y growing upward, the bar ends at the top edge of pos: for y 100, height 400
            // and titleHeight 50 it spans y 450 to 500.
            return UIActorCreator.Rectangle(color, pos.x, pos.y + pos.height - titleHeight, pos.width, titleHeight);
        }
    }
}
