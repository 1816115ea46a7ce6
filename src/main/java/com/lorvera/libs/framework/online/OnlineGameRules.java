package com.lorvera.libs.framework.online;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.projects.cards.games.PlayersData;

/**
 * The rules of a game played online, which the game registers with OnlineController.SetGameRules.
 * The windows that create a game show them in a widget, let the player change them, and send them
 * as a string, e.g. "100" for "100 points to win"; custom is true for a host's custom game.
 */
public interface OnlineGameRules {
    interface ClosedListener {
        void HasClosed(boolean modifiedOrOk);
    }

    /**
     * The summary of the current rules, width wide; null for none.
     */
    OnlineWidgetRules GetRulesWidget(AppGlobalInterface agi, float width, boolean custom);

    void ShowWindowRules(AppGlobalInterface agi, Stage stage, boolean custom, ClosedListener listener);

    /**
     * Lets the player set the humans, computer players and teams in playersData.
     */
    void ShowWindowPlayers(AppGlobalInterface agi, Stage stage, boolean custom, PlayersData playersData, ClosedListener listener);

    String GetRulesStringToSend(AppGlobalInterface agi);

    /**
     * The starting state of a custom game, in Base64.
     */
    String GetGameB64StateToSend(AppGlobalInterface agi);

    /**
     * The rules of a listed game as the player reads them, from what GetRulesStringToSend gave.
     */
    String GetStringRules(AppGlobalInterface agi, String rulesString);
}
