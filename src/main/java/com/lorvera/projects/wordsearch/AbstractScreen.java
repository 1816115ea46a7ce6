package com.lorvera.projects.wordsearch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ScreenUtils;
import com.lorvera.libs.framework.AbstractScreenBase;
import com.lorvera.libs.utils.UIStyles;

public abstract class AbstractScreen extends AbstractScreenBase<MainGame, AppGlobal> {
    // One white box style for the screen's buttons; each button is tinted with its own colour.
    private TextButton.TextButtonStyle buttonStyle;

    public AbstractScreen(MainGame mainGame, int whatScreen, int returnScreen) {
        super(mainGame, whatScreen, returnScreen);
    }

    /**
     * Moves to the next colour theme, keeps it, and builds the screen again in its colours.
     */
    public void ThemeChange() {
        GameConfig config = GetAppGlobal().GetGameConfig();
        config.theme = (config.theme + 1) % Theme.THEMES.length;
        config.Save();
        RebuildStage();
    }

    // The screens clear to the theme's back colour (the menu draws its own).
    @Override
    public void render(float delta) {
        Color back = GetAppGlobal().GetGameConfig().GetTheme().ui.colorBack;
        ScreenUtils.clear(back.r, back.g, back.b, 1f);
        stage.act(delta);
        stage.draw();
        if (toast != null) toast.render(delta);
    }

    /**
     * A new empty stage that takes the input, with Escape going back.
     */
    protected void NewStageBack() {
        NewStage();
        Gdx.input.setInputProcessor(stage);
        helper_AddStageBackListener(stage);
    }

    /**
     * A button filled with the colour; a disabled one is dark, shows its text in grey and does
     * nothing.
     */
    protected TextButton ButtonCreate(String text, Color color, boolean enabled, final Runnable action) {
        final TextButton button = new TextButton(text, GetAppGlobal().GetSkin(), "button_normal");
        if (buttonStyle == null) {
            UIStyles.ApplyStyle(button, UIStyles.Styles.STYLE_CUSTOM, GetAppGlobal().GetAssets().uiControlsAtlas, Color.WHITE, Color.LIGHT_GRAY, Color.DARK_GRAY);
            buttonStyle = button.getStyle();
        }
        button.setStyle(buttonStyle);
        button.setColor(enabled ? color : Color.DARK_GRAY);
        button.setDisabled(!enabled);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!button.isDisabled()) action.run();
            }
        });
        return button;
    }
}
