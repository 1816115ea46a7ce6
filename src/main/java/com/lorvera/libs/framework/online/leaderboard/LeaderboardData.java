package com.lorvera.libs.framework.online.leaderboard;

import com.LibJava.Utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A ranking as the server sends it: a header, then one record per player, joined by '|', e.g.
 * ";TOTAL=25;NA=0;MYPOS=7;CLOSED=1;|;R=1;I=4;N=Ana;A=3;C=es;P=120;G=30;W=21;FO=1;|...". The
 * header counts the players ranked (NA=1: at least that many), gives my position (0: none) and
 * whether the period is over.
 */
public class LeaderboardData {
    public LeaderboardParameters params;
    public int totalPlayers;
    public boolean totalPlayersNotAvailable;
    public int myPosition;
    // I am among the rows read, the first totalRanksRead of the ranking.
    public boolean playerFoundInRank;
    public int totalRanksRead;
    public boolean isRankClosed;
    public List<Player> data = new ArrayList<>();

    public static class Player {
        public int rank, userId, points, games, wins;
        public String name, avatar, country;
        // A friend of mine with a session.
        public boolean isFriendOnline;
        public boolean showPercentage;

        // The games won, e.g. "70%".
        public String GetWinPerc() {
            return TextUtils.percFormat(games, wins, 0, true);
        }
    }

    /**
     * params are those the ranking was asked for; myUserId finds my row.
     */
    public static LeaderboardData FromText(LeaderboardParameters params, String text, int myUserId) {
        LeaderboardData ret = new LeaderboardData();
        ret.params = params;
        String[] records = TextUtils.split(text, '|');
        String header = records[0];
        ret.totalPlayers = TextUtils.str2varInt(header, ";TOTAL=");
        ret.totalPlayersNotAvailable = TextUtils.str2varInt(header, ";NA=") == 1;
        ret.myPosition = TextUtils.str2varInt(header, ";MYPOS=");
        ret.isRankClosed = TextUtils.str2varInt(header, ";CLOSED=") == 1;
        for (int i = 1; i < records.length; i++) {
            Player p = new Player();
            p.rank = TextUtils.str2varInt(records[i], ";R=");
            p.userId = TextUtils.str2varInt(records[i], ";I=");
            p.name = TextUtils.str2varStr(records[i], ";N=");
            p.avatar = TextUtils.str2varStr(records[i], ";A=");
            p.country = TextUtils.str2varStr(records[i], ";C=");
            p.points = TextUtils.str2varInt(records[i], ";P=");
            p.games = TextUtils.str2varInt(records[i], ";G=");
            p.wins = TextUtils.str2varInt(records[i], ";W=");
            p.isFriendOnline = TextUtils.str2varInt(records[i], ";FO=") == 1;
            p.showPercentage = p.games > 0;
            ret.data.add(p);
            if (p.userId == myUserId && myUserId != 0) ret.playerFoundInRank = true;
        }
        ret.totalRanksRead = ret.data.size();
        return ret;
    }

    public boolean IsEmpty() {
        return data.isEmpty();
    }
}
