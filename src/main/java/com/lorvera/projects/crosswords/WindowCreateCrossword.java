package com.lorvera.projects.crosswords;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorvera.libs.utils.WindowModal;

/**
 * Tells the player a crossword is being created, builds it for the parameters and hands it to
 * the listener, or null when none could be built. The building runs half a second after the
 * window shows, as an action on the render thread; the window closes before Finished.
 */
public class WindowCreateCrossword extends WindowModal {

    public interface WindowCreateCrosswordListener {
        void Finished(CrosswordDefinition crosswordDefinition);
    }

    private final MainGame mainGame;
    private final CrosswordParameters cp;
    private final WindowCreateCrosswordListener listener;

    public WindowCreateCrossword(MainGame mainGame, CrosswordParameters cp, WindowCreateCrosswordListener listener) {
        super("", mainGame.appGlobal.GetSkin(), "dialog");
        this.mainGame = mainGame;
        this.cp = cp;
        this.listener = listener;
    }

    @Override
    public void InitializeControls(Stage stage) {
        pad(mainGame.appGlobal.pad * 2);
        text(mainGame.appGlobal.LANG_GET("create_crossword"));
        addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                CrosswordDefinition crosswordDefinition = CrosswordDefinition.Create(cp, mainGame.appGlobal.GetRandom());
                hide(null);
                listener.Finished(crosswordDefinition);
            }
        })));
    }
}
