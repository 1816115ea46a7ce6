package com.lorvera.libs.framework;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

/**
 * The coins wheel, a game's SCREEN_WHEEL: one spin while the Wheel is available. The prize is
 * won and the wheel used as the spin starts, so leaving before it stops loses nothing; the
 * wheel then turns to the prize under the pointer on top.
 */
public class WheelScreen<M extends MainGameBase<A>, A extends AppGlobalBase> extends AbstractScreenBase<M, A> {
    // The prizes around the wheel, clockwise from the top.
    static final int[] PRIZES = {10, 50, 20, 100, 10, 30, 20, 200};
    static final Color COLOR_BUTTON = new Color(0x00BA42FF), COLOR_PRIZE = new Color(0x333333FF);

    private int won = 0; // the prize of this visit's spin, 0 before it
    private Group wheelGroup;
    private Label labelCoins, labelResult;

    public WheelScreen(M mainGame, int whatScreen, int returnScreen) {
        super(mainGame, whatScreen, returnScreen);
    }

    @Override
    public void RebuildStage() {
        A ag = GetAppGlobal();
        Table table = NewStageTable(ag.LANG_GET("menu_but5"), 1);
        float size = Math.min(stage.getWidth(), stage.getHeight()) * 0.6f;
        labelCoins = new Label("", ag.GetSkin());
        table.add(labelCoins);
        table.row();
        Label pointer = new Label("V", ag.GetSkin(), "label_big");
        pointer.setColor(Color.RED);
        table.add(pointer);
        table.row();
        table.add(WheelCreate(size)).size(size);
        table.row();
        labelResult = new Label("", ag.GetSkin(), "label_big");
        labelResult.setName("result");
        table.add(labelResult).pad(ag.pad);
        table.row();
        boolean available = won == 0 && ag.GetWheel().IsAvailable();
        String text = available ? ag.LANG_GET("wheel_play") : ag.LANG_GET("wheel_unavailable") + " " + ag.GetWheel().GetTimeForAvailable();
        TextButton spin = ButtonCreate(text, COLOR_BUTTON, available, this::Spin);
        spin.setName("spin");
        table.add(spin).width(size).height(ag.charsizey * 3).pad(ag.pad);
        table.row();
        table.add(ButtonCreate(ag.LANG_GET("game_back"), Color.GRAY, true, this::ScreenPrevious)).width(size * 0.6f).height(ag.charsizey * 2.5f);
        if (won > 0) ResultShow();
        else labelCoins.setText(ag.LANG_GET("wheel_coins") + ": " + ag.GetCoins());
    }

    // The wheel's art with the prizes around it, turning about its centre.
    private Group WheelCreate(float size) {
        wheelGroup = new Group();
        wheelGroup.setSize(size, size);
        wheelGroup.setOrigin(size / 2, size / 2);
        Image image = new Image(GetAppGlobal().GetMyAssets().GetUITextureAtlas().findRegion("coinswheel"));
        image.setSize(size, size);
        wheelGroup.addActor(image);
        for (int i = 0; i < PRIZES.length; i++) {
            // Prize i lies i eighths of a turn clockwise from the top, at 0.37 of the size out.
            float angle = 90 - i * 360f / PRIZES.length;
            Label label = new Label(String.valueOf(PRIZES[i]), GetAppGlobal().GetSkin());
            label.setColor(COLOR_PRIZE);
            label.setPosition(size / 2 + MathUtils.cosDeg(angle) * size * 0.37f, size / 2 + MathUtils.sinDeg(angle) * size * 0.37f, Align.center);
            wheelGroup.addActor(label);
        }
        if (won > 0) wheelGroup.setRotation(PrizeRotation(won));
        return wheelGroup;
    }

    // The turn that brings the prize's place under the pointer.
    private static float PrizeRotation(int prize) {
        for (int i = 0; i < PRIZES.length; i++)
            if (PRIZES[i] == prize) return i * 360f / PRIZES.length;
        return 0;
    }

    /**
     * A random prize goes to the coins at once and the wheel is used; then the wheel turns five
     * times and a bit to it, and the result shows.
     */
    private void Spin() {
        A ag = GetAppGlobal();
        if (won > 0 || !ag.GetWheel().IsAvailable()) return;
        won = PRIZES[ag.GetRandom().nextInt(PRIZES.length)];
        ag.AddCoins(won);
        ag.GetWheel().SetUsed();
        stage.getRoot().findActor("spin").setColor(Color.DARK_GRAY);
        stage.getRoot().<TextButton>findActor("spin").setDisabled(true);
        wheelGroup.addAction(Actions.sequence(Actions.rotateTo(PrizeRotation(won) - 360 * 5, 4f, Interpolation.pow3Out),
                Actions.run(this::ResultShow)));
    }

    private void ResultShow() {
        A ag = GetAppGlobal();
        labelResult.setText("[#FFFF84]" + ag.LANG_GET("wheel_won") + " " + won + " " + ag.LANG_GET("wheel_coins") + "[]");
        labelCoins.setText(ag.LANG_GET("wheel_coins") + ": " + ag.GetCoins());
        stage.getRoot().<TextButton>findActor("spin").setText(ag.LANG_GET("wheel_unavailable") + " " + ag.GetWheel().GetTimeForAvailable());
    }
}
