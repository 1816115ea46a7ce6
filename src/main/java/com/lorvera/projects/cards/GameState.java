package com.lorvera.projects.cards;

/**
 * The state of a card game.
 */
public class GameState {
    /**
     * How the game is played; MODE_ONLINE_CUS is a custom game hosted online.
     */
    public enum GameMode {
        MODE_ONLINE_CUS
    }
}
