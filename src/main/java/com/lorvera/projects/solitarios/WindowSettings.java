/*
 * Builds the settings window as a scrolling table of labelled option images, followed by one
 * button per app action and a close button. Each option image holds a handler that receives the
 * image itself, so the handler can swap its picture after changing GameConfig. Changed performs
 * the shared swap, save and notify steps for every option. Next cycles the fixed choice lists.
 */
package com.lorvera.projects.solitarios;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.lorvera.libs.cards.DeckType;
import com.lorvera.libs.framework.Messages;
import com.lorvera.libs.framework.windows.WindowSelectBackground;
import com.lorvera.libs.framework.windows.WindowSelectFontSize;
import com.lorvera.libs.utils.SettingsChangedListener;
import com.lorvera.libs.utils.WindowModal;

import java.util.Arrays;
import java.util.function.Consumer;

/**
 * The settings: deck, background, card back, language, font size, sounds and points, and the
 * app's actions. Each change is kept in GameConfig at once and reported to the listener by its
 * field name ("backgroundName"); each action by its own name ("SHOW_HELP"), after the window
 * closes.
 */
public class WindowSettings extends WindowModal {
    /**
     * The deck option steps through these in order. A deck type that is not listed here makes Next
     * start again at the first.
     */
    private static final DeckType[] DECKS = {DeckType.POKER_A, DeckType.SPANISH40, DeckType.SPANISH48};
    /**
     * Only these names reach the background selector. The last is the custom colour, which shows
     * no image.
     */
    private static final String[] BACKGROUNDS = {"back01", "back02", GameConfig.BACK_CUSTOM};
    private static final String[] REVERSES = {"rev01", "rev02"};
    /**
     * Each name is both the text key of its button and the string sent to the listener.
     */
    private static final String[] ACTIONS = {"SHOW_HELP", "SHARE_APP", "RATE_APP", "SHOW_PRIVACY", "SHOW_PREMIUM", "SHOW_LOG"};

    private final AppGlobal appGlobal;
    private final SettingsChangedListener listener;

    public WindowSettings(MainGame mainGame, SettingsChangedListener listener) {
        super(mainGame.appGlobal.LANG_GET("settings_title"), mainGame.appGlobal.GetSkin(), "dialog");
        this.appGlobal = mainGame.appGlobal;
        this.listener = listener;
    }

    @Override
    public void InitializeControls(Stage stage) {
        float pad = appGlobal.pad;
        pad(pad);
        // The top gets three times the side padding, above the first option.
        padTop(pad * 3f);
        Skin skin = getSkin();
        GameConfig config = appGlobal.GetGameConfig();
        MyAssets assets = appGlobal.GetAssets();
        Table options = new Table(skin);

        // An image shows each choice: a tap moves to the next one, or opens its selector.
        AddOption(options, "settings_deck", assets.GetDeckTypeTextureRegion(config.deckType), image -> {
            // With POKER_A set, successive taps give SPANISH40, then SPANISH48, then POKER_A
            // again.
            config.deckType = Next(DECKS, config.deckType);
            Changed(image, assets.GetDeckTypeTextureRegion(config.deckType), "deckType");
        });
        AddOption(options, "settings_background", assets.backgroundsAtlas.findRegion(config.backgroundName), image ->
                new WindowSelectBackground(appGlobal, assets.backgroundsAtlas, BACKGROUNDS, name -> {
                    config.backgroundName = name;
                    // The background is loaded before Changed notifies the listener, so a screen
                    // reacting to "backgroundName" finds it ready.
                    assets.loadBackground(name);
                    Changed(image, assets.backgroundsAtlas.findRegion(name), "backgroundName");
                }).show(getStage()));
        AddOption(options, "settings_reverse", assets.GetCardReverseTextureRegion(config.reverseCardName), image -> {
            config.reverseCardName = Next(REVERSES, config.reverseCardName);
            Changed(image, assets.GetCardReverseTextureRegion(config.reverseCardName), "reverseCardName");
        });
        AddOption(options, "settings_language", assets.GetLangTextureRegion(config.GetLangCode()), image -> {
            // Spanish switches to English, and any other language switches to Spanish.
            config.language = config.language == GameConfig.LANG_ES ? GameConfig.LANG_EN : GameConfig.LANG_ES;
            Changed(image, assets.GetLangTextureRegion(config.GetLangCode()), "language");
        });
        AddOption(options, "settings_fontsize", assets.uiControlsAtlas.findRegion("fontsize" + config.fontSize), image ->
                new WindowSelectFontSize(appGlobal, code -> {
                    config.fontSize = code;
                    Changed(image, assets.uiControlsAtlas.findRegion("fontsize" + code), "fontSize");
                }).show(getStage()));
        // Box picks the checked or unchecked box picture for the current value.
        AddOption(options, "settings_sounds", Box(config.sounds), image -> {
            config.sounds = !config.sounds;
            Changed(image, Box(config.sounds), "sounds");
        });
        AddOption(options, "settings_showpoints", Box(config.show_points), image -> {
            config.show_points = !config.show_points;
            Changed(image, Box(config.show_points), "show_points");
        });

        for (String action : ACTIONS) {
            TextButton button = new TextButton(appGlobal.LANG_GET(action), skin, "button_normal");
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The window is hidden before the action is reported, so the action runs with
                    // the settings already closing.
                    hide();
                    listener.HasChanged(action);
                }
            });
            // Spanning two columns makes each button as wide as a label and its image together.
            options.add(button).colspan(2).fillX().padTop(pad / 2f).row();
        }
        // The options scroll when they outgrow the window, while the close button stays below
        // them.
        add(new ScrollPane(options, skin)).row();

        TextButton close = Button(Messages.GET(appGlobal, Messages.Close), this::hide);
        // The close button is 1.5 times its natural width and 1.3 times its natural height.
        add(close).size(close.getWidth() * 1.5f, close.getHeight() * 1.3f).padTop(pad);
    }

    private void AddOption(Table table, String key, TextureRegion region, Consumer<Image> onClick) {
        Image image = new Image(region);
        // The picture keeps its proportions inside the square cell.
        image.setScaling(Scaling.fit);
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onClick.accept(image);
            }
        });
        // The label takes the free width, which lines the images up on the right.
        table.add(new Label(appGlobal.LANG_GET(key), getSkin())).expandX().align(Align.left);
        // Every image gets the same square cell, five paddings wide.
        table.add(image).size(appGlobal.pad * 5f).pad(appGlobal.pad / 2f).row();
    }

    private TextureRegion Box(boolean checked) {
        return appGlobal.GetAssets().uiControlsAtlas.findRegion(checked ? MyAssets.UI_BOX1 : MyAssets.UI_BOX0);
    }

    private void Changed(Image image, TextureRegion region, String field) {
        // The new picture shows first, then the whole of GameConfig is saved, and only then is the
        // listener told which field changed.
        image.setDrawable(new TextureRegionDrawable(region));
        appGlobal.GetGameConfig().Save();
        listener.HasChanged(field);
    }

    // The choice after current, back to the first after the last.
    private static <T> T Next(T[] choices, T current) {
        // indexOf gives -1 for a value not in the list, so that value moves to the first choice.
        // With three decks and SPANISH48 current, (2 + 1) % 3 = 0 gives POKER_A.
        return choices[(Arrays.asList(choices).indexOf(current) + 1) % choices.length];
    }
}
