package com.lorvera.libs.framework.online;

import java.util.HashSet;
import java.util.Set;

/**
 * The online game the player is in, as the report window needs it: the players whose chat the
 * player has reported.
 */
public class OnlineGame {
    private final Set<Integer> chatReported = new HashSet<>();

    public void SetChatReported(int userId, boolean reported) {
        if (reported) chatReported.add(userId);
        else chatReported.remove(userId);
    }
}
