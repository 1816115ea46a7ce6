/*
 * Drives the example program's social windows (friends, blocks, chat options, reports, the
 * leaderboard and the debug menu) against the server's seeded players, or against a mocked Gdx.net
 * for list parsing. Each test registers or logs in a player through ExampleTestBase, then clicks
 * and types as a user would. It waits with Answered or RunPostedUntil until the answers are
 * applied, then checks both the widgets and the server's own lists fetched through Call. The tests
 * that mock Gdx.net restore it before they end.
 */
package com.lorvera.libs.framework.windows.example;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorvera.libs.GdxTestApp;
import com.lorvera.libs.framework.online.leaderboard.LeaderboardData;
import com.lorvera.libs.framework.windows.*;
import com.lorvera.libs.utils.WindowModal;
import com.lorvera.libs.utils.WindowQuestion;
import org.junit.jupiter.api.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static com.lorvera.libs.framework.online.StubServer.Call;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.*;

class SocialWindowsTest extends ExampleTestBase {
    // The players the stand-in server starts with, by id.
    static final int ANABEL = 1, LUISITO = 2, MARIE = 3, JOHNNY = 4, HANSI = 5;

    void LoginAs(String seeded) throws Exception {
        // Login answers "ok:<data>". substring(3) drops "ok:" and hands the data to
        // FinishedUserLogin, which makes the seeded player the local user.
        online.FinishedUserLogin(Login(seeded, "secret1").substring(3));
    }

    void Yes() throws InterruptedException {
        // Answered then waits until the request that Yes started has no progress window left.
        Click(Text(Top(), "Yes"));
        Answered();
    }

    String Toasted() throws Exception {
        Answered();
        return Toast();
    }

    @Test
    void friendsShowWhoIsOnlineAndAreAddedByAnotherPlayersNameAndRemovedAfterYes() throws Exception {
        // Anabel logs in on the server only, and the registered player below becomes the local
        // user. The assertions further down expect Anabel shown online and Johnny offline.
        Login("Anabel", "secret1");
        Register(false);
        WindowModal friends = Account(2);
        assertNotNull(Text(friends, "No data"));
        // Type clicks the button, fills the text input it opens and presses OK, so the friend is
        // added by name.
        Type(Button(friends, "Add a friend"), "Anabel");
        Answered();
        Type(Button(friends, "Add a friend"), "Johnny");
        Answered();
        // Two friends are listed and one of them, Anabel, is online.
        assertNotNull(Text(friends, "Friends : 2  (1 online)"));
        Group anabel = friends.findActor("player." + ANABEL), johnny = friends.findActor("player." + JOHNNY);
        // led1 marks an online friend and led0 an offline one. Anabel's row also shows avatar
        // region "1" and a green name.
        assertNotNull(GdxTestApp.FindImage(anabel, game.appGlobal.uiAtlas.findRegion("led1")));
        assertNotNull(GdxTestApp.FindImage(anabel, game.appGlobal.avatarsAtlas.findRegion("1")));
        assertEquals(Color.GREEN, Text(anabel, "Anabel").getColor());
        assertNotNull(GdxTestApp.FindImage(johnny, game.appGlobal.uiAtlas.findRegion("led0")));

        // Clicking a friend asks a question. Yes removes the row, and the server's list keeps only
        // Anabel as ";key=value;" fields: id 1, name, A=1 and O=1.
        Click(johnny);
        assertInstanceOf(WindowQuestion.class, Top());
        Yes();
        assertNull(friends.findActor("player." + JOHNNY));
        assertEquals("ok:;I=1;N=Anabel;A=1;O=1;", Call(r -> online.FriendsList(r)));
    }

    @Test
    void chatOptionsAddTheirPlayerAsAFriend() throws Exception {
        Register(false);
        // but_user_opt0 opens the add-friend window for the chat options' player, whom the
        // server's list then names Giulia.
        Click(Open("Chat options").findActor("but_user_opt0"));
        // Send returns the toast text, colour markup included.
        assertEquals("[#40FF40]Friend added.", Send(Button(Top(), "Add friend")));
        assertTrue(Call(r -> online.FriendsList(r)).contains(";N=Giulia;"));
    }

    @Test
    void blockedByNameThroughTheReportWithTheOffencesAsAMaskAndUnblockedAfterYes() throws Exception {
        Register(false);
        WindowModal blocks = Account(3);
        Type(Button(blocks, "Block a player"), "Hansi");
        WindowModal report = Top();
        // Report options toggle. option2 clicked twice ends unset, leaving option1 and option3, so
        // the mask is 1 + 4 = 5, seen as T=5 below. The leaderboard report, with option2 alone,
        // gives T=2.
        for (String option : new String[]{"option1", "option2", "option2", "option3"}) Click(report.findActor(option));
        Click(Button(report, "Block"));
        assertEquals("[#CCFFCC]Player blocked.", Toasted());
        assertNotNull(blocks.findActor("player." + HANSI));
        // F tells where the block was made from: here the blocks list, and [[LEADER_BOARD]] for a
        // block made from the leaderboard.
        assertEquals("ok:;I=5;N=Hansi;A=5;T=5;F=[[BLOCKS_LIST]];", Call(r -> online.BlocksList(r)));

        Click(blocks.findActor("player." + HANSI));
        Yes();
        assertNull(blocks.findActor("player." + HANSI));
        assertEquals("ok:", Call(r -> online.BlocksList(r)));
    }

    // The leaderboard's "Ranking: <period>" label; it is built again with each answer.
    static Label Period(WindowModal board) {
        for (Label label : All(board, Label.class))
            if (label.getText().toString().startsWith("Ranking: ")) return label;
        return null;
    }

    // Clicks in the leaderboard and waits for the ranking that it asks for.
    WindowModal Rank(WindowModal board, Actor actor) throws InterruptedException {
        // The period label must be captured before the click. The board rebuilds on each answer,
        // so the old label leaving the stage shows that the requested ranking has arrived.
        Label before = Period(board);
        Click(actor);
        GdxTestApp.RunPostedUntil(() -> before.getStage() == null);
        Settled();
        return board;
    }

    // The leaderboard from the example's button, once its first ranking has come.
    WindowModal Board() throws InterruptedException {
        WindowModal board = Open("Leaderboard");
        // The board counts as loaded once at least one row holds a player.
        GdxTestApp.RunPostedUntil(() -> !Rows(board).isEmpty());
        Settled();
        return board;
    }

    static List<LeaderboardData.Player> Rows(WindowModal board) {
        List<LeaderboardData.Player> rows = new ArrayList<>();
        for (WindowLeaderboard.ButtonImageTextTextWidget row : All(board, WindowLeaderboard.ButtonImageTextTextWidget.class))
            rows.add((LeaderboardData.Player) row.getUserObject());
        return rows;
    }

    // A press on the actor's centre held for millis.
    void Press(Actor actor, long millis) throws InterruptedException {
        // Stage.touchDown takes screen coordinates, so the actor's centre is converted from local
        // to stage and then to screen coordinates. The real sleep between down and up sets how
        // long the press lasts.
        Vector2 p = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        actor.getStage().touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        Thread.sleep(millis);
        actor.getStage().touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
    }

    @Test
    void longPressOnALeaderboardPlayerReportsThemAfterYes() throws Exception {
        Register(false);
        WindowModal board = Board();
        // A 100 ms press leaves the board on top. The 1300 ms press opens the question whose Yes
        // leads to the report.
        Press(board.findActor("player." + LUISITO), 100);
        assertSame(board, Top());
        Press(board.findActor("player." + LUISITO), 1300);
        Click(Text(Top(), "Yes"));
        Click(Top().findActor("option2"));
        assertEquals("[#CCFFCC]Player blocked.", Send(Button(Top(), "Block")));
        assertEquals("ok:;I=2;N=Luisito;A=2;T=2;F=[[LEADER_BOARD]];", Call(r -> online.BlocksList(r)));
    }

    @Test
    void leaderboardRanksByPointsOrGamesInEachPeriodAndCountryWithMyPosition() throws Exception {
        LoginAs("Marie");
        WindowModal board = Board();
        LocalDate today = LocalDate.now(), monday = today.with(DayOfWeek.MONDAY);
        // The default period is the current week, so its label starts with this week's Monday as
        // day/month.
        assertTrue(Period(board).getText().toString().startsWith("Ranking: " + monday.getDayOfMonth() + "/" + monday.getMonthValue() + " - "));
        // Marie's rank is read from her row and must match "Your position" out of the 6 players
        // ranked.
        int mine = Rows(board).stream().filter(p -> p.userId == MARIE).findFirst().get().rank;
        assertNotNull(Text(board, "Your position: " + mine + " of 6"));

        // Clicking "Points:" switches the ranking to games played, and the label changes with it.
        Rank(board, Text(board, "Points:"));
        assertNotNull(Text(board, "Games played:"));
        Rank(board, Text(board, "Day"));
        assertEquals("Ranking: " + today.getDayOfMonth() + "/" + today.getMonthValue() + "/" + today.getYear(), Period(board).getText().toString());
        Rank(board, Text(board, "Month"));
        assertEquals("Ranking: " + today.getMonthValue() + "/" + today.getYear(), Period(board).getText().toString());
        Rank(board, Text(board, "Year"));
        WindowLeaderboard.Buttons3Widget periods = All(board, WindowLeaderboard.Buttons3Widget.class).get(0);
        // The left arrow steps back to last year, which is shown as finished and with medals. The
        // rows are rebuilt, so the period widget is looked up again before the right arrow is
        // used.
        Rank(board, GdxTestApp.FindImage(periods, game.appGlobal.uiAtlas.findRegion("arrow_left")));
        assertEquals("Ranking: " + (today.getYear() - 1), Period(board).getText().toString());
        assertTrue(Text(board, "( FINISHED )\nYour position: " + Rows(board).stream().filter(p -> p.userId == MARIE).findFirst().get().rank + " of 6") != null);
        assertNotNull(GdxTestApp.FindImage(board, game.appGlobal.uiAtlas.findRegion("medal1")));
        periods = All(board, WindowLeaderboard.Buttons3Widget.class).get(0);
        Rank(board, GdxTestApp.FindImage(periods, game.appGlobal.uiAtlas.findRegion("arrow_right")));
        assertEquals("Ranking: " + today.getYear(), Period(board).getText().toString());

        // GLOBAL opens the country list. Picking Spain ranks that country, and the board then
        // shows "es" in green markup.
        Click(Text(board, "GLOBAL"));
        Rank(board, Text(Top(), "Spain"));
        assertNotNull(Text(board, "[#80FF80]es"));
    }

    @Test
    void debugWindowOpensEachOfItsWindows() throws Exception {
        WindowModal debug = Open("Debug");
        // Each pair is a button caption and the window class it must open. ESCAPE closes each
        // window before the next one.
        Object[][] opens = {{"Test WindowLeaderboard", WindowLeaderboard.class}, {"Test WindowUserEdit", WindowUserEdit.class},
                {"Test WindowColorPicker", WindowColorPicker.class}, {"Test Freetype fonts", WindowDebugFreeTypeTests.class},
                {"Test ScrollPane", WindowDebugScrollPane.class}, {"Test Select Country", WindowSelectCountry.class},
                {"Test WindowDebugZoomPanImage", WindowDebugZoomPanImage.class}};
        for (Object[] open : opens) {
            Click(Button(debug, (String) open[0]));
            assertInstanceOf((Class<?>) open[1], Top());
            GdxTestApp.Key(Screen().stage, Input.Keys.ESCAPE);
        }
    }

    // Every request has this answer, from a server that is not there.
    void Answer(String text) {
        // Every sendHttpRequest calls its listener at once with status 200 and the given text, so
        // no request reaches a server.
        Net.HttpResponse response = mock(Net.HttpResponse.class);
        when(response.getStatus()).thenReturn(new HttpStatus(200));
        when(response.getResultAsString()).thenReturn(text);
        Gdx.net = mock(Net.class);
        doAnswer(i -> {
            ((Net.HttpResponseListener) i.getArgument(1)).handleHttpResponse(response);
            return null;
        }).when(Gdx.net).sendHttpRequest(any(), any());
    }

    @Test
    void listsOfFriendsAndBlocksKeepTheRowsWithAnIdAndAName() throws Exception {
        Net net = Gdx.net;
        try {
            // An empty answer gives the "No data" list.
            Answer("");
            WindowUserFriends.Show(game.appGlobal, Settled(), Screen());
            Answered();
            assertNotNull(Text(Top(), "No data"));
            // Rows are separated by "|". Zoe with id 0 and the row with an empty name are dropped,
            // leaving Bea online and Cid offline: 2 friends, 1 online.
            Answer(";I=0;N=Zoe;A=1;O=1;|;I=3;N=;A=1;O=1;|;I=4;N=Bea;A=2;O=1;|;I=5;N=Cid;A=3;O=0;");
            WindowUserFriends.Show(game.appGlobal, Settled(), Screen());
            Answered();
            WindowModal friends = Top();
            assertEquals(List.of("player.4", "player.5"), All(friends, WindowUserFriends.ButtonImageTextWidget.class).stream().map(Actor::getName).toList());
            assertNotNull(Text(friends, "Friends : 2  (1 online)"));

            // The row with id -1 is dropped the same way from the blocks list.
            Answer(";I=5;N=Cid;A=3;|;I=-1;N=Zoe;A=1;|;I=6;N=Dan;A=3;");
            WindowUserBlocks.Show(game.appGlobal, Settled(), Screen());
            Answered();
            assertEquals(List.of("player.5", "player.6"), All(Top(), WindowUserBlocks.ButtonImageTextWidget.class).stream().map(Actor::getName).toList());
        } finally {
            // The saved Gdx.net goes back even when an assertion fails, so later tests use the
            // real network again.
            Gdx.net = net;
        }
    }
}
