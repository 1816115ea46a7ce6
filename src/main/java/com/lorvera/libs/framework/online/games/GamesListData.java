/*
 * Turns the lobby's answer into flags about the player's own table and a list of open games.
 * FromText reads the flags from the first record, then builds one Game from each later record; the
 * poll flag comes from the request that was sent.
 */
package com.lorvera.libs.framework.online.games;

import com.LibJava.Utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The lobby's answer: a head record about the player's own table, then a record per open game,
 * joined by '|', e.g. ";MYGAME=1;READY=0;|;G=7;I=3;N=Ana;A=4;C=es;P=0;T=30;R=100;". A poll
 * (";ISPOLL=1;") is answered with the head alone, and keeps the rows shown.
 */
public class GamesListData {
    public static class Game {
        public int gameId, userId, secondsForTurn;
        public boolean isMyGame, isPrivate;
        public String name, avatar, country, rulesString;
    }

    public boolean isMyGameCreated, isMyGameReadyToJoin, noUpdateList;
    public List<Game> data = new ArrayList<>();

    public static GamesListData FromText(String requestParameters, String responseText, int myUserId) {
        GamesListData list = new GamesListData();
        String[] records = TextUtils.split(responseText, '|');
        list.isMyGameCreated = TextUtils.str2varInt(records[0], ";MYGAME=") == 1;
        list.isMyGameReadyToJoin = TextUtils.str2varInt(records[0], ";READY=") == 1;
        // Read from the request, not the answer, so the caller must pass the same parameters it
        // sent; "" gives false and the shown rows are replaced.
        list.noUpdateList = TextUtils.str2varInt(requestParameters, ";ISPOLL=") == 1;
        for (int i = 1; i < records.length; i++) {
            Game game = new Game();
            game.gameId = TextUtils.str2varInt(records[i], ";G=");
            game.userId = TextUtils.str2varInt(records[i], ";I=");
            // Marks the player's own table by comparing its creator with myUserId.
            game.isMyGame = game.userId == myUserId;
            game.name = TextUtils.str2varStr(records[i], ";N=");
            game.avatar = TextUtils.str2varStr(records[i], ";A=");
            game.country = TextUtils.str2varStr(records[i], ";C=");
            game.isPrivate = TextUtils.str2varInt(records[i], ";P=") == 1;
            game.secondsForTurn = TextUtils.str2varInt(records[i], ";T=");
            game.rulesString = TextUtils.str2varStr(records[i], ";R=");
            // A record without a positive game id is dropped, so data holds only rows that name a
            // game.
            if (game.gameId > 0) list.data.add(game);
        }
        return list;
    }

    public boolean IsEmpty() {
        return data.isEmpty();
    }
}
