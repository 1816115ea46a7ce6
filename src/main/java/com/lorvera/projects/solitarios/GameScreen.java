package com.lorvera.projects.solitarios;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.lorvera.libs.cards.Card;
import com.lorvera.libs.utils.UIScreenUtils;

import java.util.ArrayList;

/**
 * Plays the solitaire AppGlobal.CURRENT_GAME names, with the deck and the card back of GameConfig.
 * A card moves when dragged onto a pile, or tapped, to the first pile the rules let it go; a drop
 * the rules refuse sends it back. A tap on the stock turns a card. Each opening deals a new game,
 * counted as started; a win is counted once.
 */
public class GameScreen extends AbstractScreen {
    // A card is 1.4 times as high as wide; the tableau shows this much of each card under another.
    static final float CARD_RATIO = 1.4f, FAN_DOWN = 0.12f, FAN_UP = 0.28f;

    Board board;
    private final Stats stats;
    private boolean won;
    Group cards;
    // The bursts, the confetti and the banner, over the cards.
    Table effects;
    private Vector2[] places;
    private float cw, ch;

    public GameScreen(MainGame mainGame, int returnScreen) {
        super(mainGame, MainGame.SCREEN_GAME, returnScreen);
        AppGlobal ag = GetAppGlobal();
        board = new Board(ag.GetGameConfig().deckType, ag.CURRENT_GAME);
        board.Deal(ag.GetRandom());
        stats = new Stats(ag, ag.CURRENT_GAME, false);
        stats.Count("started");
    }

    /**
     * Seven columns of cards across the screen. Klondike: the stock, the waste and the four
     * foundations above the tableau; Golf: the columns above the stock and the waste.
     */
    @Override
    public void RebuildStage() {
        AppGlobal ag = GetAppGlobal();
        MyAssets assets = ag.GetAssets();
        NewStageBack();
        float w = stage.getWidth(), h = stage.getHeight();

        Image back = new Image(assets.backgroundRegion);
        back.setFillParent(true);
        if (ag.GetGameConfig().IsBackCustom()) back.setColor(ag.GetGameConfig().colorBackCustom);
        stage.addActor(back);

        cw = Math.min(w / 8f, h / 7f);
        ch = cw * CARD_RATIO;
        float gap = (w - 7 * cw) / 8, top = h - UIScreenUtils.GetTopNotchSize() - gap - ch;
        boolean golf = board.whatsol == Solitaires.GOLF;
        places = new Vector2[board.piles.size()];
        for (int p = 0; p < places.length; p++) {
            int col;
            float y = top;
            if (golf) {
                col = p >= Board.FIRST ? p - Board.FIRST : 2 + 2 * p;
                if (p < Board.FIRST) y -= ch * (2 + (Board.GOLF_ROWS - 1) * FAN_UP);
            } else {
                col = p < Board.FIRST ? p : p < Board.KLONDIKE_TABLEAU ? p + 1 : p - Board.KLONDIKE_TABLEAU;
                if (p >= Board.KLONDIKE_TABLEAU) y -= ch + gap;
            }
            places[p] = new Vector2(gap + col * (cw + gap), y);

            // The empty places: the stock turns the waste back (Klondike) or is done (Golf), a
            // foundation starts with the first card.
            Image slot = new Image(p == Board.STOCK ? assets.GetFountainTextureRegion(board.deckType, golf ? -3 : -1)
                    : board.IsFoundation(p) && !golf ? assets.GetFountainTextureRegion(board.deckType, 0) : assets.cardShadowRegion);
            slot.setBounds(places[p].x, places[p].y, cw, ch);
            slot.setColor(1, 1, 1, 0.35f);
            stage.addActor(slot);
            if (p == Board.STOCK) slot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    boolean redeal = board.piles.get(Board.STOCK).isEmpty();
                    if (!board.Draw()) return;
                    Redraw();
                    assets.PlaySound(redeal ? MyAssets.SOUND_REDEAL : MyAssets.SOUND_THROW);
                }
            });
        }
        cards = new Group();
        stage.addActor(cards);
        effects = new Table();
        effects.setFillParent(true);
        effects.setTouchable(Touchable.disabled);
        stage.addActor(effects);

        float size = ag.charsizex * 4f;
        Button(MyAssets.UI_BUTEXIT, gap, gap, size, this::ScreenPrevious);
        Button(MyAssets.UI_BUTUNDO, w - gap - size, gap, size, () -> {
            if (won) return;
            board.Undo();
            Redraw();
            assets.PlaySound(MyAssets.SOUND_TICK);
        });
        Redraw();
    }

    private void Button(String region, float x, float y, float size, Runnable action) {
        Image image = new Image(GetAppGlobal().GetAssets().uiControlsAtlas.findRegion(region));
        image.setBounds(x, y, size, size);
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                action.run();
            }
        });
        stage.addActor(image);
    }

    // Where the card at index of the pile lies: the tableau fans its cards downwards.
    Vector2 Position(int pile, int index) {
        float y = places[pile].y;
        for (int i = 0; i < index && pile >= Board.FIRST && !board.IsFoundation(pile); i++)
            y -= ch * (i < board.hidden[pile] ? FAN_DOWN : FAN_UP);
        return new Vector2(places[pile].x, y);
    }

    // The pile whose place or cards hold the point, -1 for none.
    int PileAt(float x, float y) {
        for (int p = 0; p < places.length; p++) {
            float bottom = Position(p, Math.max(0, board.piles.get(p).size() - 1)).y;
            if (x >= places[p].x && x <= places[p].x + cw && y >= bottom && y <= places[p].y + ch) return p;
        }
        return -1;
    }

    // The cards as the board holds them now.
    void Redraw() {
        cards.clearChildren();
        for (int p = 0; p < board.piles.size(); p++)
            for (int i = 0; i < board.piles.get(p).size(); i++)
                cards.addActor(CardCreate(p, i));
    }

    /**
     * A card: its image, or the card back while it lies face down, and its number and suit, as in
     * "10H" (the suits' letters are in the texts, in the deck's order).
     */
    private Group CardCreate(final int pile, final int index) {
        AppGlobal ag = GetAppGlobal();
        MyAssets assets = ag.GetAssets();
        Card card = board.piles.get(pile).get(index);
        boolean faceUp = pile != Board.STOCK && index >= board.hidden[pile];
        Group group = new Group();
        Vector2 pos = Position(pile, index);
        group.setBounds(pos.x, pos.y, cw, ch);
        Image border = new Image(assets.cardShadowRegion);
        border.setBounds(-1, -1, cw + 2, ch + 2);
        border.setColor(0, 0, 0, 0.5f);
        group.addActor(border);
        Image image = new Image(faceUp ? assets.GetCardTextureRegion(board.deckType, card) : ag.cardReverseRegion);
        image.setSize(cw, ch);
        group.addActor(image);
        if (!faceUp) {
            group.setTouchable(pile == Board.STOCK ? Touchable.disabled : Touchable.enabled);
            return group;
        }
        String suits = ag.LANG_GET(board.deckType.IsPokerDeck() ? "suits_poker" : "suits_spanish");
        Label label = new Label(board.deckType.NumberToLabel(card.number) + suits.charAt(card.suit - 1), ag.GetSkin(), "label_small");
        label.setColor(board.deckType.IsPokerDeck() && card.suit % 2 == 0 ? Color.RED : Color.BLACK);
        label.setPosition(cw * 0.06f, ch - label.getPrefHeight());
        group.addActor(label);

        group.addListener(new DragListener() {
            float downX, downY;
            final ArrayList<Actor> moving = new ArrayList<>();

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                downX = event.getStageX();
                downY = event.getStageY();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                moving.clear();
                for (int i = index; i < board.piles.get(pile).size(); i++) moving.add(cards.getChildren().get(CardsBefore(pile) + i));
                for (Actor actor : moving) actor.toFront();
            }

            // The card follows the pointer with those on it, over the other cards.
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                for (int i = 0; i < moving.size(); i++) {
                    Vector2 from = Position(pile, index + i);
                    moving.get(i).setPosition(from.x + event.getStageX() - downX, from.y + event.getStageY() - downY);
                }
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                Play(pile, index, PileAt(event.getStageX(), event.getStageY()));
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                boolean tap = !isDragging();
                super.touchUp(event, x, y, pointer, button);
                if (tap) Play(pile, index, board.Target(pile, index));
            }
        });
        return group;
    }

    private int CardsBefore(int pile) {
        int count = 0;
        for (int p = 0; p < pile; p++) count += board.piles.get(p).size();
        return count;
    }

    /**
     * Moves the card at index of pile from, and those on it, onto pile to; a move the rules refuse
     * puts it back. A card reaching a foundation bursts; the last one shows the confetti and the
     * banner, and the win is counted.
     */
    void Play(int from, int index, int to) {
        AppGlobal ag = GetAppGlobal();
        MyAssets assets = ag.GetAssets();
        boolean moved = to >= 0 && board.Move(from, index, to);
        Redraw();
        if (!moved) return;
        boolean home = board.IsFoundation(to);
        assets.PlaySound(home ? MyAssets.SOUND_FOUNTAIN : MyAssets.SOUND_CARD);
        if (home) Particles.CardCreate(ag, effects, new Rectangle(places[to].x, places[to].y, cw, ch), 0.5f);
        if (won || !board.IsWon()) return;
        won = true;
        stats.Count("won");
        Particles.WinCreate(ag, effects, stage);
        Particles.WinPanelCreate(ag, effects, stage);
        assets.PlaySound(MyAssets.SOUND_APPLAUSE);
    }
}
