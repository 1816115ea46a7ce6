package com.lorvera.projects.solitarios;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorvera.libs.GdxTestApp;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.cards.Card;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class GameScreenTest {
    MainGame game;

    @BeforeEach
    void launch() {
        game = GdxTestApp.Launch(new MainGame(new PlatformParameters()), "lorvera_solitarios");
    }

    GameScreen Game() {
        return (GameScreen) game.getScreen();
    }

    // The menu's tile of the solitaire, once the tiles are laid out and done sliding in.
    void Open(String name) {
        MenuScreen menu = (MenuScreen) game.getScreen();
        GdxTestApp.Frame(game, 1);
        for (int i = 0; i < 6; i++) menu.stage.act(1f);
        for (Label label : MenuScreenTest.Labels(menu.stage.getRoot(), new ArrayList<>()))
            if (label.textEquals(name)) GdxTestApp.Click(label);
        GdxTestApp.Frame(game, 1);
    }

    String MenuTexts() {
        StringBuilder sb = new StringBuilder();
        for (Label l : MenuScreenTest.Labels(((MenuScreen) game.getScreen()).stage.getRoot(), new ArrayList<>())) sb.append(l.getText()).append('/');
        return sb.toString();
    }

    Actor Card(int pile, int index) {
        int before = 0;
        for (int p = 0; p < pile; p++) before += Game().board.piles.get(p).size();
        return Game().cards.getChildren().get(before + index);
    }

    // A drag of the card from its place to the place of the pile, the pointer passing between.
    void Drag(int pile, int index, int to) {
        Actor card = Card(pile, index);
        Vector2 a = Screen(card), b = Screen(Game().stage.getRoot().getChildren().get(1 + to));
        for (int i = 0; i <= 4; i++) {
            int x = (int) (a.x + (b.x - a.x) * i / 4), y = (int) (a.y + (b.y - a.y) * i / 4);
            if (i == 0) Game().stage.touchDown(x, y, 0, Input.Buttons.LEFT);
            else Game().stage.touchDragged(x, y, 0);
        }
        Game().stage.touchUp((int) b.x, (int) b.y, 0, Input.Buttons.LEFT);
    }

    Vector2 Screen(Actor actor) {
        return actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() * 0.9f)));
    }

    // The board emptied, then the cards given as pile, suit, number triples put on it face up.
    void Board(int... cards) {
        Board board = Game().board;
        for (ArrayList<Card> pile : board.piles) pile.clear();
        Arrays.fill(board.hidden, 0);
        for (int i = 0; i < cards.length; i += 3) board.piles.get(cards[i]).add(new Card(cards[i + 1], cards[i + 2]));
    }

    /**
     * Dealt; then on a board a card from the win, a drop the rules refuse puts the card back, a
     * legal drop moves it with a burst, undo takes it back; the last moves win, with the confetti
     * and the banner, and back to the menu it shows the win.
     */
    void Play(String name, int whatsol, int[] nearWon, int wrong, int right, int last, int home) {
        Open(name);
        assertEquals(whatsol, game.appGlobal.CURRENT_GAME);
        assertEquals(whatsol == Solitaires.GOLF ? 16 : 24, Game().board.piles.get(Board.STOCK).size());
        Board(nearWon);
        Game().Redraw();
        Vector2 place = new Vector2(Card(wrong, 0).getX(), Card(wrong, 0).getY());
        Drag(wrong, 0, home);
        assertEquals(place, new Vector2(Card(wrong, 0).getX(), Card(wrong, 0).getY()));
        Drag(right, 0, home);
        assertTrue(Game().board.piles.get(right).isEmpty());
        assertTrue(Game().effects.getChildren().size > 0);
        GdxTestApp.Click(GdxTestApp.FindImage(Game().stage.getRoot(), game.appGlobal.GetAssets().uiControlsAtlas.findRegion(MyAssets.UI_BUTUNDO)));
        assertEquals(1, Game().board.piles.get(right).size());
        Drag(right, 0, home);
        GdxTestApp.Click(Card(last, 0));
        assertTrue(Game().board.IsWon());
        assertNotNull(GdxTestApp.FindImage(Game().effects, game.appGlobal.GetAssets().uiControlsAtlas.findRegion("winpanel")));
        // The banner's first text is its black shadow, drawn behind the white one.
        assertEquals(Color.BLACK, GdxTestApp.FindText(Game().effects, game.appGlobal.LANG_GET("label_win")).getColor());
        assertTrue(Game().effects.getChildren().size > 200);
        GdxTestApp.Frame(game, 2);
        GdxTestApp.Click(GdxTestApp.FindImage(Game().stage.getRoot(), game.appGlobal.GetAssets().uiControlsAtlas.findRegion(MyAssets.UI_BUTEXIT)));
        assertTrue(MenuTexts().contains(name + "/[#D48941]1 win[]/"), MenuTexts());
    }

    @Test
    void klondikeDealsMovesRefusesUndoesAndIsWon() {
        // Every card home but QD and KD: KD may not go on JD, QD may, then a tap sends KD home.
        int[] nearWon = new int[3 * 52];
        for (int i = 0; i < 52; i++) {
            int suit = i / 13 + 1, number = i % 13 + 1;
            nearWon[3 * i] = i == 50 ? 7 : i == 51 ? 6 : Board.FIRST + suit - 1;
            nearWon[3 * i + 1] = suit;
            nearWon[3 * i + 2] = number;
        }
        Play("Klondike", Solitaires.KLONDIKE, nearWon, 6, 7, 6, Board.FIRST + 3);
    }

    @Test
    void golfDealsMovesRefusesUndoesAndIsWon() {
        // 7C may not go on 5S, 6H may, then 7C on it.
        Play("Golf", Solitaires.GOLF, new int[]{Board.WASTE, 1, 5, 2, 2, 6, 3, 3, 7, Board.STOCK, 4, 9}, 3, 2, 3, Board.WASTE);
    }

    @Test
    void undoDoesNothingOnceWon() {
        Open("Golf");
        Board(Board.WASTE, 1, 5, 2, 2, 6);
        Game().Redraw();
        GdxTestApp.Click(Card(2, 0));
        GdxTestApp.Click(GdxTestApp.FindImage(Game().stage.getRoot(), game.appGlobal.GetAssets().uiControlsAtlas.findRegion(MyAssets.UI_BUTUNDO)));
        assertTrue(Game().board.IsWon());
    }

    @Test
    void leavingAndOpeningAgainStartsANewGame() {
        Open("Klondike");
        Board first = Game().board;
        GdxTestApp.Key(Game().stage, Input.Keys.ESCAPE);
        Open("Klondike");
        assertNotSame(first, Game().board);
        assertEquals(2, game.appGlobal.GetPreferences().getInteger("stats_klondike_1_started"));
        GdxTestApp.Key(Game().stage, Input.Keys.ESCAPE);
        assertTrue(MenuTexts().contains("Klondike/[#808080](2 games played)[]/"), MenuTexts());
    }
}
