package com.lorvera.libs.framework.online;

import com.LibJava.Utils.TextUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.net.HttpStatus;
import com.lorvera.libs.framework.online.games.GameCreationParameters;
import com.lorvera.libs.framework.online.leaderboard.LeaderboardParameters;

import java.util.function.Consumer;

/**
 * The client of the game's server. Each operation is one POST to <server>/<Operation> with its
 * arguments as a record after the session, e.g. UserLogin sends ";SID=0;N=Ana;P=1f0c...". A 200
 * answer goes to Ok(body); any other to Error(code, text) from ";ERR=21;MSG=Session expired;".
 * Exactly one of them runs, on the render thread. The server is the "online.server" system
 * property, http://localhost:8080 by default.
 */
public class OnlineController {
    public interface Response {
        void Ok(String msg);
        void Error(int numError, String message);
    }

    public static final String SERVER_PROPERTY = "online.server";
    // The server could not be reached, or answered without an error code.
    private static final int ERROR_CONNECTION = 1;
    // The session is gone: the user stays, logged out.
    private static final int ERROR_SESSION = 21;
    private static final int TIMEOUT_MS = 10000;

    private static OnlineController instance;
    private final OnlineUserData user = new OnlineUserData();
    private Preferences preferences;

    public static OnlineController GetInstance() {
        if (instance == null) instance = new OnlineController();
        return instance;
    }

    /**
     * Takes the user kept in prefs, where the controller also keeps what it changes itself (the
     * session it loses, the e-mail it verifies).
     */
    public void LoadUser(Preferences prefs) {
        preferences = prefs;
        user.FromPreferences(prefs);
    }

    public OnlineUserData GetUser() {
        return user;
    }

    public int GetUserId() {
        return user.userId;
    }

    public String GetUserEmail() {
        return user.email;
    }

    /**
     * The logged-in user from a login or edit answer.
     */
    public void FinishedUserLogin(String msg) {
        user.FromText(msg);
    }

    public void UserLogin(String name, String passwordDigest, Response response) {
        Send("UserLogin", ";N=" + name + ";P=" + passwordDigest, response);
    }

    public void UserSendNewPass(String nameOrEmail, Response response) {
        Send("UserSendNewPass", ";N=" + nameOrEmail, response);
    }

    /**
     * Saves the profile; from a guest without a session it registers the account.
     */
    public void UserEdit(OnlineUserData edit, Response response) {
        Send("UserEdit", ";N=" + edit.name + ";P=" + edit.passwordDigested + ";E=" + edit.email
                + ";C=" + edit.country + ";A=" + edit.avatar, response);
    }

    public void UserPassEdit(String oldDigest, String newDigest, Response response) {
        Send("UserPassEdit", ";P=" + oldDigest + ";P2=" + newDigest, response);
    }

    /**
     * requestType 0 checks the PIN (error 320 when wrong) and marks the user verified; 1 and 2 have
     * the PIN e-mailed, answering ";SENT_EMAIL=<address>;".
     */
    public void UserPin(String pin, int requestType, final Response response) {
        Send("UserPin", ";PIN=" + pin + ";T=" + requestType, requestType != 0 ? response : Then(msg -> {
            user.verified = true;
            Save();
        }, response));
    }

    public void UserDelete(String passwordDigest, Response response) {
        Send("UserDelete", ";P=" + passwordDigest, response);
    }

    // Games: the lobby's tables, and the game they start. The lobby reloads its list every
    // TIME_SECS_LISTGAMES_POLL s; a player waiting for a game asks every TIME_SECS_GAMEJOIN_RETRY s.
    public static final int TIME_SECS_LISTGAMES_POLL = 15, TIME_SECS_GAMEJOIN_RETRY = 3;
    private OnlineGame game = new OnlineGame(0);
    private OnlineGameRules gameRules;

    public int GetGameId() {
        return game.gameId;
    }

    public OnlineGame GetGame() {
        return game;
    }

    // The friends and blocks lists are records joined by '|': ";I=7;N=Ana;A=3;O=1;|;I=9;N=Luis;A=0;O=0;".
    public void FriendsList(Response response) {
        Send("FriendsList", "", response);
    }

    public void FriendsNew(String nick, int gameId, Response response) {
        Send("FriendsNew", ";N=" + nick + ";G=" + gameId, response);
    }

    public void FriendsDel(int userId, Response response) {
        Send("FriendsDel", ";I=" + userId, response);
    }

    public void BlocksList(Response response) {
        Send("BlocksList", "", response);
    }

    /**
     * Reports and blocks a player met in a game. typesOffense is a mask of the offences 1, 2 and 4:
     * the first and the third give 5.
     */
    public void BlocksNew(int userId, int gameId, int typesOffense, String from, Response response) {
        Send("BlocksNew", ";I=" + userId + ";G=" + gameId + ";T=" + typesOffense + ";F=" + from, response);
    }

    /**
     * Reports and blocks a player by name; from says where, e.g. "[[LEADER_BOARD]]".
     */
    public void BlocksNew(String nick, int typesOffense, String from, Response response) {
        Send("BlocksNew", ";N=" + nick + ";T=" + typesOffense + ";F=" + from, response);
    }

    public void BlocksDel(int userId, Response response) {
        Send("BlocksDel", ";I=" + userId, response);
    }

    /**
     * The ranking that params ask for, as LeaderboardData.FromText reads it; more adds fields.
     */
    public void RankList(LeaderboardParameters params, String more, Response response) {
        Send("RankList", params.ToText() + more, response);
    }

    public OnlineGameRules GetGameRules() {
        return gameRules;
    }

    public void SetGameRules(OnlineGameRules rules) {
        gameRules = rules;
    }

    /**
     * parameters "" asks for the list, ";ISPOLL=1;" only for the state of the player's own table.
     */
    public void TableList(String parameters, Response response) {
        Send("TableList", parameters, response);
    }

    /**
     * Answers ";PIN=<pin>;" for a custom game, which the others join with that PIN.
     */
    public void TableCreate(GameCreationParameters p, Response response) {
        Send("TableCreate", ";Y=" + p.type.toInt() + ";N2=" + p.userNick2 + ";T=" + p.secondsForTurn + ";R=" + p.rulesString
                + ";NP=" + p.numPlayers + ";NH=" + p.numHumans + ";S=" + p.gameStateB64, response);
    }

    public void TableJoin(int gameId, Response response) {
        Send("TableJoin", ";G=" + gameId, response);
    }

    /**
     * Withdraws the player's own waiting table.
     */
    public void TableRemove(Response response) {
        Send("TableRemove", "", response);
    }

    /**
     * Asks whether the game at the player's table has started: ";GAMEID=<id>;" once it has (it
     * becomes GetGame()), "" while it waits for its players.
     */
    public void GameJoinPoll(final Response response) {
        Send("GameJoinPoll", "", Then(msg -> {
            int gameId = TextUtils.str2varInt(msg, ";GAMEID=");
            if (gameId > 0) game = new OnlineGame(gameId);
        }, response));
    }

    // response, once first has taken the answer of a request that went well.
    private static Response Then(final Consumer<String> first, final Response response) {
        return new Response() {
            public void Ok(String msg) {
                first.accept(msg);
                response.Ok(msg);
            }

            public void Error(int numError, String message) {
                response.Error(numError, message);
            }
        };
    }

    private void Send(String operation, String arguments, final Response response) {
        String server = System.getProperty(SERVER_PROPERTY, "http://localhost:8080");
        Net.HttpRequest request = new HttpRequestBuilder().newRequest().method(Net.HttpMethods.POST)
                .url(server + "/" + operation).timeout(TIMEOUT_MS)
                .header("Content-Type", "text/plain; charset=utf-8")
                .content(";SID=" + user.sessionId + arguments + ";").build();
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String text = httpResponse.getResultAsString();
                if (httpResponse.getStatus().getStatusCode() == HttpStatus.SC_OK) Answer(response, 0, text);
                else Answer(response, Math.max(TextUtils.str2varInt(text, ";ERR="), ERROR_CONNECTION), TextUtils.str2varStr(text, ";MSG="));
            }

            public void failed(Throwable t) {
                Answer(response, ERROR_CONNECTION, "No connection to the server (" + t.getMessage() + ")");
            }

            public void cancelled() {
                Answer(response, ERROR_CONNECTION, "No connection to the server");
            }
        });
    }

    private void Answer(final Response response, final int error, final String text) {
        Gdx.app.postRunnable(() -> {
            if (error == 0) {
                response.Ok(text);
                return;
            }
            if (error == ERROR_SESSION) {
                user.sessionId = 0;
                Save();
            }
            response.Error(error, text);
        });
    }

    private void Save() {
        if (preferences != null) user.ToPreferences(preferences);
    }
}
