/*
 * Runs the example's online-game windows end to end against a live local server. Before each test,
 * login makes a new player and logs that player in. Other players act only through Post, which
 * sends raw HTTP requests to the address held in the OnlineController server system property.
 * Records are semicolon-separated key=value strings read with TextUtils.str2varStr, and Sid and
 * Row turn a record into a session fragment or the name of that player's lobby row. The tests
 * click through the stage and then wait, with RunPostedUntil, on toasts, rows or windows before
 * asserting.
 */
package com.lorvera.libs.framework.windows.example;

import com.LibJava.Utils.TextUtils;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.lorvera.libs.GdxTestApp;
import com.lorvera.libs.framework.online.OnlineController;
import com.lorvera.libs.framework.windows.WindowGames;
import com.lorvera.libs.framework.windows.WindowModalJoinGame;
import com.lorvera.libs.framework.windows.WindowModalTask;
import com.lorvera.libs.utils.WindowModal;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Set;
import java.util.TreeSet;

import static com.lorvera.libs.framework.online.StubServer.Call;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The online games of the example, its player against others who send their requests straight to
 * the stand-in server.
 */
class WindowsGamesTest extends ExampleTestBase {
    /**
     * Nickname of the logged-in player, read from the N field of the record. One test builds the
     * expected table fragment from it.
     */
    String me;

    // After the example's launch, I am a new player.
    @BeforeEach
    void login() throws Exception {
        // Player("") creates an account with no table. FinishedUserLogin receives the record as
        // the login answer, and the user is then written to the app's preferences.
        String record = Player("");
        OnlineController.GetInstance().FinishedUserLogin(record);
        OnlineController.GetInstance().GetUser().ToPreferences(game.appGlobal.GetPreferences());
        me = TextUtils.str2varStr(record, ";N=");
    }

    // Another player's request; its session and the rest of the record in body.
    static String Post(String operation, String body) throws Exception {
        // The body gets a trailing ";", so every field, including the last, ends in a semicolon.
        HttpRequest request = HttpRequest.newBuilder(URI.create(System.getProperty(OnlineController.SERVER_PROPERTY) + "/" + operation))
                .POST(HttpRequest.BodyPublishers.ofString(body + ";")).build();
        // A new client is made for each request, and the response body is returned as plain text,
        // for example "ok".
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
    }

    // A new player, who has created a table if table is not "": ";SID=81;I=3;N=Player3;...".
    static String Player(String table) throws Exception {
        // The counter is raised before it is used, so each call in a run makes a different name,
        // and the same text is used as the email prefix.
        String name = "Player" + ++players;
        String record = Post("UserEdit", ";SID=0;N=" + name + ";P=1f0c;E=" + name + "@mail.es;C=es;A=1");
        // The table argument is appended after "S=". For example, Player(";Y=1") ends the body
        // with ";S=;Y=1", so S is empty and Y=1 is a field of its own. The test fails here unless
        // creation answers "ok".
        if (!table.isEmpty()) assertEquals("ok", Post("TableCreate", Sid(record) + ";T=30;R=50;NP=2;NH=2;S=" + table));
        return record;
    }

    static String Sid(String record) {
        // For ";SID=81;I=3;N=Player3;" this gives ";SID=81", ready to lead another request's body.
        return ";SID=" + TextUtils.str2varStr(record, ";SID=");
    }

    static String Row(String record) {
        // ";I=3" gives "player.3", the actor name that the lobby rows are compared against.
        return "player." + TextUtils.str2varStr(record, ";I=");
    }

    Stage Stage() {
        return Screen().stage;
    }

    // Plays on, a second at a time, until the toast says what is expected.
    void WaitToast(String text) throws Exception {
        // Each try advances the stage by a whole second, so timed steps move on. A try that throws
        // counts as not yet.
        GdxTestApp.RunPostedUntil(() -> {
            try {
                Stage().act(1f);
                return String.valueOf(Toast()).contains(text);
            } catch (Exception e) {
                return false;
            }
        });
        // The toast is checked again after the wait, so a timeout fails with the toast's actual
        // text as the message.
        assertTrue(String.valueOf(Toast()).contains(text), Toast());
    }

    // The lobby's rows, by name, once the list has come.
    Set<String> Rows(WindowGames lobby) throws InterruptedException {
        // No rows are read until the "Loading..." text has gone. The TreeSet sorts the names and
        // drops any repeats.
        GdxTestApp.RunPostedUntil(() -> Text(lobby, "Loading...") == null);
        Set<String> names = new TreeSet<>();
        for (Actor row : All(lobby, WindowGames.ButtonImageTextTextWidget.class)) names.add(row.getName());
        return names;
    }

    // Drags the list down past its top and lets go, as a player asks for a new list.
    void Pull(ScrollPane pane) throws InterruptedException {
        // One frame is run first, before the pane's size and position are read.
        GdxTestApp.Frame(game, 1);
        // The pane's centre is mapped from local to stage to screen coordinates, because the Stage
        // touch methods take screen coordinates.
        Vector2 p = Stage().stageToScreenCoordinates(pane.localToStageCoordinates(new Vector2(pane.getWidth() / 2, pane.getHeight() / 2)));
        Stage().touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        // Twenty steps of 10 pixels each move the pointer from +10 to +200 in screen y.
        for (int y = 10; y <= 200; y += 10) Stage().touchDragged((int) p.x, (int) p.y + y, 0);
        Stage().act(0.01f);
        Stage().touchUp((int) p.x, (int) p.y + 200, 0, Input.Buttons.LEFT);
        // A real 300 ms pause comes before the last act, so work that was posted after the release
        // has time to arrive.
        Thread.sleep(300);
        Stage().act(0.01f);
    }

    WindowGames Lobby() {
        return (WindowGames) Open("Online games");
    }

    @Test
    void lobbyListsTheTablesAndRefreshesByPullingAndByItself() throws Exception {
        String open = Player(";Y=1");
        WindowGames lobby = Lobby();
        assertTrue(Rows(lobby).contains(Row(open)));
        assertTrue(lobby.getPrefWidth() <= Stage().getWidth(), "" + lobby.getPrefWidth());

        // This table is created after the list has loaded, so it only appears after the pull.
        String late = Player(";Y=1");
        Pull(All(lobby, ScrollPane.class).get(0));
        GdxTestApp.RunPostedUntil(() -> lobby.findActor(Row(late)) != null);
        assertNotNull(lobby.findActor(Row(late)));
        String later = Player(";Y=1");
        // Advancing the stage by one whole poll interval should set off a new list request without
        // any touch. The zero-length act that follows runs what that step queued.
        Stage().act(OnlineController.TIME_SECS_LISTGAMES_POLL);
        Stage().act(0);
        GdxTestApp.RunPostedUntil(() -> lobby.findActor(Row(later)) != null);
        assertNotNull(lobby.findActor(Row(later)));
    }

    @Test
    void tableCreatedWithTheChoicesRememberedUntilTheLobbyClosesWithIt() throws Exception {
        // Expected fragment of my table as the invited player sees it, with the time chosen below
        // showing as T=60.
        String invited = TextUtils.str2varStr(Player(""), ";N="), table = ";N=" + me + ";A=1;C=es;P=1;T=60;R=200;";
        WindowGames lobby = Lobby();
        Rows(lobby);
        Click(Button(lobby, "Create game"));
        WindowModal create = Top();
        Click(create.findActor("option3"));
        Click(Button(create, "Create game"));
        // Creating before an opponent is named must be refused with this toast.
        WaitToast("Choose the player you invite (16)");
        Type(create.findActor("opponentButton"), invited);
        Click(create.findActor("butTime"));
        Click(Top().findActor("option4"));
        Click(create.findActor("rules"));
        Click(Top().findActor("option2"));
        Click(Button(create, "Create game"));
        GdxTestApp.RunPostedUntil(() -> Button(lobby, "Cancel my game") != null);
        // The invited player logs in with the password field used at creation, to get a fresh
        // session.
        String invitedSid = Sid(Post("UserLogin", ";SID=0;N=" + invited + ";P=1f0c"));
        assertTrue(Post("TableList", invitedSid).contains(table));

        Click(Button(lobby, "Close"));
        // Closing the lobby should take my open table with it. The check waits until no
        // WindowModalTask is left.
        GdxTestApp.RunPostedUntil(() -> All(Stage().getRoot(), WindowModalTask.class).isEmpty());
        assertFalse(Post("TableList", invitedSid).contains(table));
        // After a relaunch, the create window must show the opponent and the time chosen before.
        game = GdxTestApp.Launch(new WindowsExample());
        WindowGames again = Lobby();
        Rows(again);
        Click(Button(again, "Create game"));
        assertEquals(invited, ((TextButton) Top().findActor("opponentButton")).getText().toString());
        assertEquals("Time per move : 60 s.", ((TextButton) Top().findActor("butTime")).getText().toString());
    }

    @Test
    void joinedTableWaitsForItsHostAndAGoneOneShowsItsError() throws Exception {
        String host = Player(";Y=1"), gone = Player(";Y=1");
        WindowGames lobby = Lobby();
        Rows(lobby);
        Click(lobby.findActor(Row(host)));
        // peek returns the last actor added to the stage, that is, the top window.
        GdxTestApp.RunPostedUntil(() -> Stage().getActors().peek() instanceof WindowModalJoinGame);
        // Ten seconds of stage time pass with no answer from the host, and the join window must
        // still be open.
        for (int i = 0; i < 10; i++) Stage().act(1f);
        assertInstanceOf(WindowModalJoinGame.class, Top());
        // Once joined, the host's table no longer appears in a fresh player's list.
        assertFalse(Post("TableList", Sid(Player(""))).contains(";I=" + TextUtils.str2varStr(host, ";I=") + ";"));
        // The host's poll answer carries GAMEID, which the toast must name.
        String started = Post("GameJoinPoll", Sid(host));
        WaitToast("Game " + TextUtils.str2varStr(started, ";GAMEID=") + " started");

        lobby = Lobby();
        Rows(lobby);
        // The table is removed after the lobby has loaded, so its row is still there to click.
        Post("TableRemove", Sid(gone));
        Click(lobby.findActor(Row(gone)));
        WaitToast("That game is no longer available (310)");
    }

    @Test
    void customGameNeedsTwoHumansAndIsReadyOnceItsPinIsJoined() throws Exception {
        WindowModal host = Open("Custom game");
        Click(host.findActor("butPlayers"));
        Click(Top().findActor("option0"));
        Click(Button(host, "Create game"));
        WaitToast("At least two human players are needed.");
        Click(host.findActor("butPlayers"));
        Click(Top().findActor("option5"));
        // option5 must set both the label and the stored "players_MODE_ONLINE_CUS" preference.
        assertTrue(((TextButton) host.findActor("butPlayers")).getText().toString().endsWith("2vs2  (2 human + 2 computers)"));
        assertEquals("T:HAHA", game.appGlobal.GetPreferences().getString("players_MODE_ONLINE_CUS"));
        Click(Button(host, "Create game"));
        GdxTestApp.RunPostedUntil(() -> Stage().getRoot().findActor("pin") != null);
        // The first six characters of the pin label are dropped, and the rest is sent as PIN.
        String pin = ((Label) Stage().getRoot().findActor("pin")).getText().toString().substring(6);
        assertEquals("ok", Post("TableJoin", Sid(Player("")) + ";PIN=" + pin));
        WaitToast("started");
        Click(Open("Chat options").findActor("but_user_opt1"));
        Click(Top().findActor("option2"));
        Send(Button(Top(), "Block"));
        assertTrue(Call(r -> online.BlocksList(r)).contains(";N=" + WindowsExample.CHAT_PLAYER + ";"));
    }

    @Test
    void aDeletedPlayerLeavesMyFriendsMyBlocksAndTheLobby() throws Exception {
        String gone = Player(";Y=1"), nick = TextUtils.str2varStr(gone, ";N=");
        // The player about to be deleted is first added to both my friends and my blocks.
        Call(r -> online.FriendsNew(nick, 0, r));
        Call(r -> online.BlocksNew(nick, 1, "", r));
        assertEquals("ok", Post("UserDelete", Sid(gone) + ";P=1f0c"));
        // "ok:" with nothing after it means the block list came back empty.
        assertEquals("ok:", Call(r -> online.BlocksList(r)));
        assertFalse(Rows(Lobby()).contains(Row(gone)));
        game = GdxTestApp.Launch(new WindowsExample());
        // After a relaunch, the account window opened by Account(2) must have no row for the
        // deleted player.
        assertNull(Account(2).findActor(Row(gone)));
    }
}
