package com.lorvera.libs.framework.online;

import java.util.HashSet;
import java.util.Set;

/**
 * The online game the player is in, from the answer that starts it, e.g. ";GAMEID=7;"; gameId 0
 * is none. It keeps the players whose chat the player reported.
 */
public class OnlineGame {
    public final int gameId;
    private final Set<Integer> chatReported = new HashSet<>();

    public OnlineGame(int gameId) {
        this.gameId = gameId;
    }

    public void SetChatReported(int userId, boolean reported) {
        if (reported) chatReported.add(userId);
        else chatReported.remove(userId);
    }
}
