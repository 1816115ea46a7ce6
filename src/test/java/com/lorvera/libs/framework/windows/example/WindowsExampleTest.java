package com.lorvera.libs.framework.windows.example;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.lorvera.libs.GdxTestApp;
import com.lorvera.libs.framework.windows.WindowCookiesAndAdsConsent;
import com.lorvera.libs.framework.windows.WindowSelectCountry;
import com.lorvera.libs.utils.ButtonImageTextTextWidget;
import com.lorvera.libs.utils.Toast;
import com.lorvera.libs.utils.WindowAlert;
import com.lorvera.libs.utils.WindowModal;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class WindowsExampleTest {
    WindowsExample game;

    @BeforeEach
    void launch() {
        game = GdxTestApp.Launch(new WindowsExample(), "lorvera_windowsexample");
    }

    WindowsExample.ExampleScreen Screen() {
        return (WindowsExample.ExampleScreen) game.getScreen();
    }

    // A closing window fades out, then leaves the stage: one step per act. A rebuilt stage is laid
    // out when it is drawn.
    Stage Settled() {
        for (int i = 0; i < 3; i++) Screen().stage.act(1f);
        GdxTestApp.Frame(game, 1);
        return Screen().stage;
    }

    // Clicks the example's button and gives the window it opened.
    WindowModal Open(String caption) {
        Stage stage = Settled();
        GdxTestApp.Click(stage.getRoot().findActor(caption));
        return (WindowModal) stage.getActors().peek();
    }

    static <T extends Actor> List<T> All(Group group, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
            if (actor instanceof Group) found.addAll(All((Group) actor, type));
        }
        return found;
    }

    static Actor Text(Group group, String text) {
        for (Label label : All(group, Label.class))
            if (label.getText().toString().equals(text)) return label;
        return null;
    }

    String Toast() throws Exception {
        Toast toast = Screen().toast;
        if (toast == null) return null;
        Field label = Toast.class.getDeclaredField("label");
        label.setAccessible(true);
        return ((Label) label.get(toast)).getText().toString();
    }

    boolean Closed(WindowModal window) {
        return Settled() != window.getStage();
    }

    @Test
    void avatarBackgroundAndFontSizeReportThePickedItem() throws Exception {
        WindowModal window = Open("Avatar");
        GdxTestApp.Click(Text(window, "Close"));
        assertTrue(Closed(window));
        assertNull(Toast());
        window = Open("Avatar");
        GdxTestApp.Click(All(window, ImageButton.class).get(2));
        assertEquals("Avatar: 2", Toast());
        assertTrue(Closed(window));

        GdxTestApp.Click(All(Open("Background"), ImageButton.class).get(1));
        assertEquals("Background: back2", Toast());
        GdxTestApp.Click(All(Open("Font size"), ImageButton.class).get(4));
        assertEquals("Font size: 5", Toast());
    }

    @Test
    void countryFromItsOwnListOrFromAGivenOne() throws Exception {
        WindowModal window = Open("Country");
        List<WindowSelectCountry.ButtonImageTextWidget> rows = All(window, WindowSelectCountry.ButtonImageTextWidget.class);
        assertEquals(15, rows.size());
        GdxTestApp.Key(Screen().stage, Input.Keys.ESCAPE);
        assertTrue(Closed(window));
        assertNull(Toast());
        GdxTestApp.Click(Text(Open("Country"), "Spain"));
        assertEquals("Country: es", Toast());
        GdxTestApp.Click(Text(Settled().getRoot(), "Language: en"));
        rows = All(Open("Country from a list"), WindowSelectCountry.ButtonImageTextWidget.class);
        assertEquals(14, rows.size());
        GdxTestApp.Click(rows.get(0));
        assertEquals("Country: de", Toast());
    }

    @Test
    void consentReportsEachChoiceAndConfirmsTheExit() throws Exception {
        GdxTestApp.Click(Text(Open("Cookies and ads consent"), "Accept"));
        assertEquals("Consent: 1", Toast());
        WindowCookiesAndAdsConsent window = (WindowCookiesAndAdsConsent) Open("Cookies and ads consent");
        GdxTestApp.Click(Text(window, "The ads keep the game free. Tap here to choose whether they may follow your interests."));
        GdxTestApp.Click(Text(window, "Personalised ads"));
        GdxTestApp.Click(Text(window, "Accept"));
        assertEquals("Consent: 2", Toast());

        window = (WindowCookiesAndAdsConsent) Open("Cookies and ads consent");
        GdxTestApp.Click(Text(window, "Do not accept and exit"));
        WindowAlert alert = (WindowAlert) Screen().stage.getActors().peek();
        assertNotNull(Text(alert, "The game cannot run without your consent. Tap the exit text again to leave."));
        GdxTestApp.Click(Text(alert, "Close"));
        assertTrue(Closed(alert));
        GdxTestApp.Click(Text(window, "Exit"));
        assertEquals("Consent: 3", Toast());
    }

    @Test
    void chatOptionsReachTheListenerAndTheToggleKeepsTheWindow() throws Exception {
        WindowModal window = Open("Chat options");
        GdxTestApp.Click(window.findActor("but_user_opt0"));
        assertEquals("Add friend", Toast());
        window = Open("Chat options");
        GdxTestApp.Click(All(window, ButtonImageTextTextWidget.class).get(0));
        assertFalse(Screen().chatNotifications);
        assertFalse(Closed(window));
        GdxTestApp.Click(window.findActor("but_user_opt1"));
        assertEquals("Report", Toast());
    }

    @Test
    void colourReachesTheListenerWhileDraggingAndOnClose() throws Exception {
        WindowModal window = Open("Colour");
        Image palette = window.findActor("palette");
        Vector2 p = Screen().stage.stageToScreenCoordinates(palette.localToStageCoordinates(new Vector2(palette.getWidth() / 3, palette.getHeight() / 2)));
        Screen().stage.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        Color background = All(Screen().stage.getRoot(), Image.class).get(0).getColor();
        assertTrue(background.g == 1 && background.r < 0.05f && background.b < 0.05f, background.toString());
        Screen().stage.touchDragged((int) p.x, (int) (p.y + palette.getHeight() / 2), 0);
        Screen().stage.touchUp((int) p.x, (int) (p.y + palette.getHeight() / 2), 0, Input.Buttons.LEFT);
        assertEquals("000000ff", background.toString());
        GdxTestApp.Click(Text(window, "Close"));
        assertEquals("Colour: [#000000ff]000000ff[]", Toast());
    }

    @Test
    void textInputGivesTheTypedTextAndQuestionsAnswerYesOnly() throws Exception {
        WindowModal window = Open("Text input");
        All(window, TextField.class).get(0).setText("Ana");
        GdxTestApp.Click(Text(window, "OK"));
        assertEquals("Typed: Ana", Toast());
        GdxTestApp.Click(Text(Open("Text input"), "OK"));
        assertEquals("Nothing typed", Toast());
        Open("Text input");
        GdxTestApp.Key(Screen().stage, Input.Keys.ESCAPE);
        assertEquals("Canceled", Toast());

        Screen().toast = null;
        window = Open("Question");
        GdxTestApp.Click(Text(window, "No"));
        assertTrue(Closed(window));
        assertNull(Toast());
        GdxTestApp.Click(Text(Open("Question"), "Yes"));
        assertEquals("Yes", Toast());
    }
}
