/*
 * Implements OnlineGameRules with a single rule, the points needed to win. It is held in points
 * and chosen from POINTS. The rules window and the players window list their options in a
 * WindowSelectOptions with the current one marked. On a choice each stores it and calls the
 * ClosedListener with true. The state sent is "points=" plus the number, as Base64 of its UTF-8
 * bytes.
 */
package com.lorvera.libs.framework.windows.example;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.online.OnlineGameRules;
import com.lorvera.libs.framework.online.OnlineWidgetRules;
import com.lorvera.libs.utils.WindowSelectOptions;
import com.lorvera.projects.cards.games.PlayersData;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The rules of the example's card game, handed to OnlineController as a game does: the points
 * that win it, sent as e.g. "100". Its players window offers a few tables of humans and computer
 * players, with or without teams.
 */
public class ExampleGameRules implements OnlineGameRules {
    /**
     * A points value that is not in this list leaves no option marked in the rules window.
     */
    static final int[] POINTS = {50, 100, 200};
    /**
     * Each code is a table of players: H is a human, A a computer player, and a leading T: means
     * teams. They are matched against PlayersData.ToText and stored with FromText.
     */
    static final String[] PLAYERS = {"HA", "HH", "HHA", "HHH", "HHAA", "T:HAHA", "T:HHHH"};
    /**
     * Starts at 100, one of POINTS, so the rules window first opens with that option marked.
     */
    int points = 100;

    // The rules in a line, two lines high.
    class RulesWidget extends OnlineWidgetRules {
        final Label label;

        RulesWidget(AppGlobalInterface agi, float width) {
            appGlobalInterface = agi;
            label = new Label("", agi.GetSkin(), "label_small");
            label.setName("rulesText");
            add(label);
            // Update runs before setSize, so the label already has its text when its preferred
            // height is measured for the two-line height.
            Update();
            setSize(width, label.getPrefHeight() * 2);
        }

        @Override
        public void Update() {
            // The text comes from the same string that is sent, so the widget shows what is sent:
            // 100 reads "100 points to win".
            label.setText(GetStringRules(appGlobalInterface, GetRulesStringToSend(appGlobalInterface)));
        }
    }

    @Override
    public OnlineWidgetRules GetRulesWidget(AppGlobalInterface agi, float width, boolean custom) {
        return new RulesWidget(agi, width);
    }

    @Override
    public void ShowWindowRules(AppGlobalInterface agi, Stage stage, boolean custom, ClosedListener listener) {
        String[] options = new String[POINTS.length];
        // Stays -1 when points matches no entry, and is passed to the window as it is.
        int current = -1;
        for (int i = 0; i < POINTS.length; i++) {
            options[i] = GetStringRules(agi, String.valueOf(POINTS[i]));
            if (POINTS[i] == points) current = i;
        }
        new WindowSelectOptions(agi, selected -> {
            points = POINTS[selected];
            listener.HasClosed(true);
        }, "Rules :", options, current).show(stage);
    }

    @Override
    public void ShowWindowPlayers(AppGlobalInterface agi, Stage stage, boolean custom, PlayersData playersData, ClosedListener listener) {
        String[] options = new String[PLAYERS.length];
        int current = -1;
        for (int i = 0; i < PLAYERS.length; i++) {
            // "T:HAHA" becomes "Teams: HAHA", then "Teams: Human AHuman A", then "Teams: Human
            // Computer Human Computer " and, once trimmed, "Teams: Human Computer Human Computer".
            options[i] = PLAYERS[i].replace("T:", "Teams: ").replace("H", "Human ").replace("A", "Computer ").trim();
            // The current option is the code equal to the players' text, or none.
            if (PLAYERS[i].equals(playersData.ToText())) current = i;
        }
        new WindowSelectOptions(agi, selected -> {
            playersData.FromText(PLAYERS[selected]);
            listener.HasClosed(true);
        }, "Players :", options, current).show(stage);
    }

    @Override
    public String GetRulesStringToSend(AppGlobalInterface agi) {
        return String.valueOf(points);
    }

    @Override
    public String GetGameB64StateToSend(AppGlobalInterface agi) {
        // The state is encoded as the UTF-8 bytes of "points=" followed by the number, such as
        // "points=100", in standard Base64.
        return Base64.getEncoder().encodeToString(("points=" + points).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String GetStringRules(AppGlobalInterface agi, String rulesString) {
        return rulesString + " points to win";
    }
}
