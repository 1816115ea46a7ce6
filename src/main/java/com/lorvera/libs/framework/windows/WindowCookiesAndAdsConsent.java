/*
 * Builds a modal consent dialog for cookies and ads. The dialog shows localized text, an ads
 * checkbox, a tappable privacy-policy line that opens a link, an accept or back button and, on
 * first run only, a cancel label. Results reach the caller as an int through WindowButtonListener:
 * 1 when accepting with the checkbox checked, 2 when unchecked, 3 when the user confirms exit. The
 * isFirstRun flag changes the second text, the button caption, whether the checkbox starts hidden
 * and whether the cancel label exists. InitializeControls creates the checkBox field that
 * PosInitializeControls and the click handlers later use, so it must run first. mustExit carries
 * state between the first and second taps on the cancel label.
 */
package com.lorvera.libs.framework.windows;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.Messages;
import com.lorvera.libs.utils.UIStyles;
import com.lorvera.libs.utils.WindowAlert;
import com.lorvera.libs.utils.WindowModal;

public class WindowCookiesAndAdsConsent extends WindowModal {
    public interface WindowButtonListener {
        /**
         * Receives 1 (ads checked), 2 (ads unchecked) or 3 (exit confirmed on first run).
         */
        void PressedButton(int result);
    }
    WindowButtonListener windowButtonListener = null;
    /**
     * Set by the first tap on the cancel label; the next tap exits.
     */
    boolean mustExit = false;
    AppGlobalInterface appGlobalI;
    boolean isFirstRun;
    TextureAtlas textureAtlas;
    CheckBox checkBox;
    /**
     * Starts true in the constructor, so the checkbox is initially checked. It is overwritten from
     * the checkbox when the accept button is pressed.
     */
    boolean checkedRelevant;

    public WindowCookiesAndAdsConsent(AppGlobalInterface appGlobalImp, boolean isFirstRun, WindowButtonListener windowButtonListener) {
        super(Messages.GET(appGlobalImp, Messages.Consent_dialog_title), appGlobalImp.GetSkin(), "dialog");
        this.appGlobalI = appGlobalImp;
        this.isFirstRun = isFirstRun;
        this.textureAtlas = appGlobalI.GetMyAssets().GetUITextureAtlas();
        this.windowButtonListener = windowButtonListener;
        this.checkedRelevant = true;
    }
    /**
     * Depends on checkBox having been created by InitializeControls. The image becomes a charsizey
     * square moved down by charsizey/2 - 6, and the label is pushed right by one charsizey. With
     * charsizey 30 that gives a 30x30 image, a y shift of -9 and a label shift of +30.
     */
    @Override
    public void PosInitializeControls(Stage stage) {

        float fontWidthUnit = appGlobalI.GetMyAssets().GetMyFonts().charsizey;
        checkBox.getImage().setSize(fontWidthUnit, fontWidthUnit);
        checkBox.getImage().setY(checkBox.getImage().getY()-fontWidthUnit/2+6);
        checkBox.getImage().setScaling(Scaling.fill);

        checkBox.getLabel().setX(checkBox.getLabel().getX()+fontWidthUnit);
    }

    @Override
    public void InitializeControls(Stage stage) {
        // Same width rule as the chat dialog: 65% of the width in landscape, 85% of the width in
        // portrait.
        float xPercentage = 0.65F;
        float heightPercentage = 0.85F;
        float stageWidth = stage.getWidth();
        float stageHeight = stage.getHeight();
        float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;

        pad(pad);
        padTop(pad*2);

        Skin skin = this.getSkin();

        Table contextTable = new Table(skin);
        // The dialog has two rows: the scrolling text area on top and the button table below it.
        add(contextTable).expand().fill().row(); // context table fills the remaining space
        Table buttonTable = new Table(skin);
        add(buttonTable);

        float maxWidthOpt;
        {
            Table localtable = new Table(skin);

            if (stageWidth > stageHeight) {
                maxWidthOpt = (float) Math.round(stageWidth * xPercentage);
            } else {
                maxWidthOpt = (float) Math.round(stageWidth * heightPercentage);
            }

            {
                String str = Messages.GET(appGlobalI, Messages.Consent_dialog_text1);

                Label label;
                label = new Label(str,  skin, "default");
                label.setWrap(true);
                Cell<?> cell = localtable.add(label);
                cell.pad(pad/4).width(maxWidthOpt);
                localtable.row();
            }
            {
                String str;
                // Returning users see a different second paragraph.
                if (isFirstRun) str = Messages.GET(appGlobalI, Messages.Consent_dialog_text2);
                else str = Messages.GET(appGlobalI, Messages.Consent_dialog_text2b);

                Label label;
                label = new Label(str, skin, "label_small");
                label.setWrap(true);
                localtable.add(label).padLeft(pad/4).padRight(pad/4).padTop(pad/4).width(maxWidthOpt);
                localtable.row();

                if (isFirstRun) {
                    // on first run the ads checkbox is revealed by tapping this text
                    label.setTouchable(Touchable.enabled);
                    // On first run, tapping this paragraph is the only way to show the checkbox;
                    // tapping again does nothing once it is visible.
                    label.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            if (!checkBox.isVisible()) checkBox.setVisible(true);
                        }
                    });

                }
            }

            {
                String str = Messages.GET(appGlobalI, Messages.Consent_ads);
                // This throwaway checkbox only supplies a copy of the skin's default style. The
                // real checkbox uses that copy with the font of the last child added, which is the
                // label_small paragraph above, so both read alike.
                CheckBox checkBox1 = new CheckBox(str, skin);
                CheckBox.CheckBoxStyle style = new CheckBox.CheckBoxStyle(checkBox1.getStyle());
                style.font = ((Label)localtable.getChildren().peek()).getStyle().font;
                checkBox = new CheckBox(str, style);
                checkBox.setChecked(checkedRelevant);
                // On first run the checkbox stays hidden but keeps its checked state, so accepting
                // without revealing it reports 1.
                if (isFirstRun) checkBox.setVisible(false);
                localtable.add(checkBox).left().padLeft(pad/4).padRight(pad/4);
                localtable.row();
            }
            {
                String str = Messages.GET(appGlobalI, Messages.Consent_dialog_text3);
                Label label = new Label(str, skin, "label_small");
                label.setWrap(true);
                localtable.add(label).pad(pad/4).width(maxWidthOpt);
                localtable.row();
            }
            {
                String str = Messages.GET(appGlobalI, Messages.Consent_linked_privacy_policy);
                // The link text is itself a localized message, and tapping the label passes it to
                // Gdx.net.openURI.
                String strMsg2Link = Messages.GET(appGlobalI, Messages.Consent_link_privacy);
                Label label = new Label(str, skin, "label_small");
                label.setWrap(true);
                localtable.add(label).pad(pad/4).width(maxWidthOpt);
                localtable.row();

                label.setTouchable(Touchable.enabled);
                label.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        Gdx.net.openURI(strMsg2Link);
                    }
                });

            }

            ScrollPane scrollPane = new ScrollPane(localtable, skin, "scrollpane_transparent");
            // Scrollbars are drawn over the content instead of taking layout space beside it.
            scrollPane.setScrollbarsOnTop(true);
            contextTable.add(scrollPane);
            scrollPane.setScrollingDisabled(true, false);
        }
        // Button height is charsizey * 4 but never below 72: charsizey 15 gives 60, which becomes
        // 72, while charsizey 25 gives 100.
        float heightButton =  Math.max(appGlobalI.GetMyAssets().GetMyFonts().charsizey*4, 72);

        {
            String name = null;
            // The same button reads "accept" on first run and "back" otherwise; both send 1 or 2.
            if(this.isFirstRun) {
                name = Messages.GET(appGlobalI, Messages.Consent_accept);
            } else {
                name = Messages.GET(appGlobalI, Messages.Consent_back);
            }

            TextButton but_accept = new TextButton(name, skin, "button_normal");

            but_accept.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Reads the checkbox whether or not it is visible, then notifies the listener
                    // before hiding the window.
                    checkedRelevant = checkBox.isChecked();
                    if (windowButtonListener != null)
                        windowButtonListener.PressedButton(checkedRelevant ? 1 : 2);
                    WindowCookiesAndAdsConsent.this.hide();
                }
            });
            buttonTable.add(but_accept).size(maxWidthOpt, heightButton*1.0F).padTop(pad/4).expand().padLeft(pad/2).padRight(pad/2);
            buttonTable.row();

            // Colors are built from packed RGBA8888 ints and handed to the custom button style.
            Color colorBorder = new Color(0x00BA42DF);
            Color colorFont = new Color(0x00FF59DF);
            Color color2 = new Color(0x00FF59DF);
            UIStyles.ApplyStyle(but_accept, "fontoutline");
            UIStyles.ApplyStyle(but_accept, UIStyles.Styles.STYLE_CUSTOM, textureAtlas, colorBorder, colorFont, color2);
        }

        {
            // Only a first run offers a way to decline, as a small grey label instead of a button.
            if(this.isFirstRun) {
                String name = Messages.GET(appGlobalI, Messages.Consent_cancel);
                Label label = new Label(name, skin, "label_small");
                label.setColor(Color.LIGHT_GRAY);

                buttonTable.add(label).center().height(heightButton/3).padTop(pad/2).padLeft(pad/2).padRight(pad/2);
                buttonTable.row();

                // first tap asks for confirmation, second tap exits
                label.setTouchable(Touchable.enabled);
                label.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // On the second tap the window is hidden before the listener is notified,
                        // which is the reverse of the accept button's order.
                        if (mustExit) {
                            WindowCookiesAndAdsConsent.this.hide();
                            if (windowButtonListener != null)
                                windowButtonListener.PressedButton(3);
                        } else {
                            // Set before the alert is shown, so any later tap exits. Closing the
                            // alert relabels this text with the exit wording as a cue.
                            mustExit = true;
                            new WindowAlert(getSkin(), Messages.GET(appGlobalI, Messages.Consent_dialog_title), Messages.GET(appGlobalI, Messages.Consent_exit_confirmation), Messages.GET(appGlobalI, Messages.Close), new WindowAlert.WindowCloseListener() {
                                @Override
                                public void PressedClose() {
                                    label.setText(Messages.GET(appGlobalI, Messages.Consent_exit));
                                }
                            }).show(getStage());
                        }
                    }
                });
            }
        }
    }
}
