/*
 * Shows a waiting label and, for CUSTOM_HOST only, a label named pin. Once the window is on the
 * stage it starts polling OnlineController.GameJoinPoll. A reply whose GAMEID field reads 0
 * schedules another poll, as a delayed action on this window. Any other value hides the window and
 * calls Ok with the stage saved during layout. An error reply hides it and passes the error on.
 * Polling starts from PosInitializeControls, so InitializeControls must already have set the stage
 * field.
 */
package com.lorvera.libs.framework.windows;

import com.LibJava.Utils.TextUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.Messages;
import com.lorvera.libs.framework.online.OnlineController;
import com.lorvera.libs.utils.WindowModal;

/**
 * Waits for the game at the player's table to start, asking the server every
 * TIME_SECS_GAMEJOIN_RETRY seconds. Once it starts the window closes and Ok runs (the game is
 * OnlineController.GetGame()); an error closes it too. A custom game's host (CUSTOM_HOST) sees the
 * PIN that the others join with.
 */
public class WindowModalJoinGame extends WindowModal {
    public enum Type {
        ONLINE_CUSTOM, CUSTOM_HOST
    }

    public interface Listener {
        void Ok(Stage stage);

        void Error(int numError, String message);
    }

    private final AppGlobalInterface appGlobalI;
    private final Type type;
    private final String pin;
    private final Listener listener;
    /**
     * Saved during layout so that the reply to a later poll can hand it to Ok.
     */
    private Stage stage;

    public WindowModalJoinGame(AppGlobalInterface appGlobalI, String title, Type type, String pin, Listener listener) {
        super(title, appGlobalI.GetSkin(), "dialog");
        this.appGlobalI = appGlobalI;
        this.type = type;
        this.pin = pin;
        this.listener = listener;
    }

    @Override
    public void InitializeControls(Stage stage) {
        this.stage = stage;
        float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;
        pad(pad * 2);
        padTop(pad * 3);
        add(new Label("...", getSkin(), "default"));
        // Only a custom host gets the PIN line; ONLINE_CUSTOM shows just the dots.
        if (type == Type.CUSTOM_HOST) {
            row();
            Label label = new Label(Messages.GET(appGlobalI, Messages.Player_Pin_label1) + " : " + pin, getSkin(), "label_outline");
            label.setName("pin");
            add(label).padTop(pad);
        }
    }

    @Override
    public void PosInitializeControls(Stage stage) {
        Poll();
    }

    private void Poll() {
        OnlineController.GetInstance().GameJoinPoll(new OnlineController.Response() {
            public void Ok(String msg) {
                // A game id of 0 means the game has not started yet; the retry is an action on the
                // window, so the window's own updates drive it.
                if (TextUtils.str2varInt(msg, ";GAMEID=") == 0) {
                    addAction(Actions.delay(OnlineController.TIME_SECS_GAMEJOIN_RETRY, Actions.run(WindowModalJoinGame.this::Poll)));
                    return;
                }
                // In both outcomes the window is hidden first and the listener told after.
                hide();
                listener.Ok(stage);
            }

            public void Error(int numError, String message) {
                hide();
                listener.Error(numError, message);
            }
        });
    }
}
