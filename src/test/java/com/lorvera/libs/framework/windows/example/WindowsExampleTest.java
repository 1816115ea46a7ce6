/*
 * Drives the example program's own windows (pickers, consent, chat options, colour, text input and
 * questions) and its account windows for profile editing, login, forgotten and changed passwords,
 * PIN, deletion and lost sessions. Pickers report their choice through the screen's toast, which
 * the tests read. Account tests register a fresh player on the server, use the windows as a user
 * would, and check the toast or the "refreshed" stage, the saved preferences and the server's
 * answers to Login.
 */
package com.lorvera.libs.framework.windows.example;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.lorvera.libs.GdxTestApp;
import com.lorvera.libs.framework.Messages;
import com.lorvera.libs.framework.online.OnlineController;
import com.lorvera.libs.framework.online.StubServer;
import com.lorvera.libs.framework.windows.WindowCookiesAndAdsConsent;
import com.lorvera.libs.framework.windows.WindowSelectCountry;
import com.lorvera.libs.framework.windows.WindowUserAddFriend;
import com.lorvera.libs.framework.windows.WindowUserReport;
import com.lorvera.libs.utils.ButtonImageTextTextWidget;
import com.lorvera.libs.utils.Toast;
import com.lorvera.libs.utils.WindowAlert;
import com.lorvera.libs.utils.WindowModal;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;
class WindowsExampleTest extends ExampleTestBase {
    @Test
    void avatarBackgroundAndFontSizeReportThePickedItem() throws Exception {
        WindowModal window = Open("Avatar");
        // Closing without a pick leaves no toast. Picking the third image button reports 2 and
        // closes the window.
        GdxTestApp.Click(Text(window, "Close"));
        assertTrue(Closed(window));
        assertNull(Toast());
        window = Open("Avatar");
        GdxTestApp.Click(All(window, ImageButton.class).get(2));
        assertEquals("Avatar: 2", Toast());
        assertTrue(Closed(window));

        // The second background reports back2 and the fifth font size reports 5.
        GdxTestApp.Click(All(Open("Background"), ImageButton.class).get(1));
        assertEquals("Background: back2", Toast());
        GdxTestApp.Click(All(Open("Font size"), ImageButton.class).get(4));
        assertEquals("Font size: 5", Toast());
    }

    @Test
    void countryFromItsOwnListOrFromAGivenOne() throws Exception {
        WindowModal window = Open("Country");
        List<WindowSelectCountry.ButtonImageTextWidget> rows = All(window, WindowSelectCountry.ButtonImageTextWidget.class);
        // The window's own list has 15 countries, and ESCAPE closes it without a toast.
        assertEquals(15, rows.size());
        GdxTestApp.Key(Screen().stage, Input.Keys.ESCAPE);
        assertTrue(Closed(window));
        assertNull(Toast());
        GdxTestApp.Click(Text(Open("Country"), "Spain"));
        assertEquals("Country: es", Toast());
        GdxTestApp.Click(Text(Settled().getRoot(), "Language: en"));
        rows = All(Open("Country from a list"), WindowSelectCountry.ButtonImageTextWidget.class);
        // The given list has 14 rows, and the first of them reports de.
        assertEquals(14, rows.size());
        GdxTestApp.Click(rows.get(0));
        assertEquals("Country: de", Toast());
        Settled();
        // TexturesKept must count none left after the block, so opening and closing the country
        // window keeps no textures. The earlier Settled lets previous windows leave the stage
        // first.
        assertEquals(0, GdxTestApp.TexturesKept(() -> {
            Open("Country");
            GdxTestApp.Key(Screen().stage, Input.Keys.ESCAPE);
            Settled();
        }));
    }

    @Test
    void consentReportsEachChoiceAndConfirmsTheExit() throws Exception {
        // Accepting at once reports 1. Opening the ads text and choosing personalised ads reports
        // 2.
        GdxTestApp.Click(Text(Open("Cookies and ads consent"), "Accept"));
        assertEquals("Consent: 1", Toast());
        WindowCookiesAndAdsConsent window = (WindowCookiesAndAdsConsent) Open("Cookies and ads consent");
        GdxTestApp.Click(Text(window, "The ads keep the game free. Tap here to choose whether they may follow your interests."));
        GdxTestApp.Click(Text(window, "Personalised ads"));
        GdxTestApp.Click(Text(window, "Accept"));
        assertEquals("Consent: 2", Toast());

        window = (WindowCookiesAndAdsConsent) Open("Cookies and ads consent");
        // The first refusal only shows an alert. The second tap, on Exit, reports 3.
        GdxTestApp.Click(Text(window, "Do not accept and exit"));
        WindowAlert alert = (WindowAlert) Screen().stage.getActors().peek();
        assertNotNull(Text(alert, "The game cannot run without your consent. Tap the exit text again to leave."));
        GdxTestApp.Click(Text(alert, "Close"));
        assertTrue(Closed(alert));
        GdxTestApp.Click(Text(window, "Exit"));
        assertEquals("Consent: 3", Toast());
    }

    @Test
    void chatOptionsOpenAddFriendAndReportAndTheToggleKeepsTheWindow() throws Exception {
        WindowModal window = Open("Chat options");
        GdxTestApp.Click(window.findActor("but_user_opt0"));
        assertTrue(Top() instanceof WindowUserAddFriend);
        GdxTestApp.Key(Screen().stage, Input.Keys.ESCAPE);
        window = Open("Chat options");
        // The first row toggles chat notifications off and leaves the window open. but_user_opt1
        // then opens the report window.
        GdxTestApp.Click(All(window, ButtonImageTextTextWidget.class).get(0));
        assertFalse(Screen().chatNotifications);
        assertFalse(Closed(window));
        GdxTestApp.Click(window.findActor("but_user_opt1"));
        assertTrue(Top() instanceof WindowUserReport);
    }

    @Test
    void colourReachesTheListenerWhileDraggingAndOnClose() throws Exception {
        WindowModal window = Open("Colour");
        Image palette = window.findActor("palette");
        // This point lies a third of the way across the palette and halfway up, in screen
        // coordinates. Pressing there already turns the background pure green.
        Vector2 p = Screen().stage.stageToScreenCoordinates(palette.localToStageCoordinates(new Vector2(palette.getWidth() / 3, palette.getHeight() / 2)));
        Screen().stage.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        Color background = All(Screen().stage.getRoot(), Image.class).get(0).getColor();
        assertTrue(background.g == 1 && background.r < 0.05f && background.b < 0.05f, background.toString());
        // Screen y grows downward, so dragging half the palette's height down ends at the black
        // edge. Close then reports that colour inside colour markup.
        Screen().stage.touchDragged((int) p.x, (int) (p.y + palette.getHeight() / 2), 0);
        Screen().stage.touchUp((int) p.x, (int) (p.y + palette.getHeight() / 2), 0, Input.Buttons.LEFT);
        assertEquals("000000ff", background.toString());
        GdxTestApp.Click(Text(window, "Close"));
        assertEquals("Colour: [#000000ff]000000ff[]", Toast());
    }

    @Test
    void textInputGivesTheTypedTextAndQuestionsAnswerYesOnly() throws Exception {
        WindowModal window = Open("Text input");
        // Typed text is reported. OK with nothing typed reports "Nothing typed", and ESCAPE
        // reports "Canceled".
        All(window, TextField.class).get(0).setText("Ana");
        GdxTestApp.Click(Text(window, "OK"));
        assertEquals("Typed: Ana", Toast());
        GdxTestApp.Click(Text(Open("Text input"), "OK"));
        assertEquals("Nothing typed", Toast());
        Open("Text input");
        GdxTestApp.Key(Screen().stage, Input.Keys.ESCAPE);
        assertEquals("Canceled", Toast());

        // The old toast is cleared so that answering No can be shown to leave none.
        Screen().toast = null;
        window = Open("Question");
        GdxTestApp.Click(Text(window, "No"));
        assertTrue(Closed(window));
        assertNull(Toast());
        GdxTestApp.Click(Text(Open("Question"), "Yes"));
        assertEquals("Yes", Toast());
    }
    @Test
    void guestSavesTheProfileWhichOutlivesARestartAndATakenNameIsRefused() throws Exception {
        // The registered name is taken on the server. Clearing the user and preferences makes the
        // profile window start as a guest's.
        String taken = Register(false);
        online.GetUser().ClearUserAndPreferences(game.appGlobal.GetPreferences());
        WindowModal edit = Account(0);
        Type(edit.findActor("name"), taken);
        Type(edit.findActor("email"), "new" + taken + "@mail.es");
        Click(edit.findActor("country"));
        Click(Text(Top(), "Spain"));
        // A two-letter password makes Save untouchable and shows the password error.
        Type(edit.findActor("password"), "ab");
        assertFalse(Button(edit, "Save changes").isTouchable());
        assertNotNull(Text(edit, Messages.GET(game.appGlobal, Messages.Player_Password_error1)));
        Type(edit.findActor("password"), "secret1");
        // The server refuses the taken name with code 11. The new name saves and rebuilds the
        // stage.
        assertTrue(Send(Button(edit, "Save changes")).contains("That name is taken (11)"));
        Type(edit.findActor("name"), "New" + taken);
        assertEquals("refreshed", Send(Button(edit, "Save changes")));

        // A new launch must show the saved name, with a leading space in the button text, and
        // Spain as the country. The server accepts the name with the same password.
        game = GdxTestApp.Launch(new WindowsExample());
        edit = Account(0);
        assertEquals(" New" + taken, ((TextButton) edit.findActor("name")).getText().toString());
        assertNotNull(Text(edit, "Spain"));
        assertTrue(Login("New" + taken, "secret1").startsWith("ok:"));
    }

    @Test
    void loginNeedsBothFieldsValidAndTheRightPassword() throws Exception {
        String name = Register(false);
        online.GetUser().ClearUserAndPreferences(game.appGlobal.GetPreferences());
        WindowModal login = Account(1);
        TextButton button = Button(login, "Log in");
        // The button stays untouchable until both fields are valid, and the name "Ana" keeps it
        // so.
        assertFalse(button.isTouchable());
        Type(login.findActor("name"), "Ana");
        Type(login.findActor("password"), "secret1");
        assertFalse(button.isTouchable());
        Type(login.findActor("name"), name);
        Type(login.findActor("password"), "secret2");
        // A wrong password is refused with code 10. The right one logs in and stores ";N=<name>;"
        // under the online_user preference.
        assertTrue(Send(button).contains("Wrong name or password (10)"));
        Type(login.findActor("password"), "secret1");
        assertEquals("refreshed", Send(button));
        assertEquals(name, online.GetUser().name);
        assertTrue(game.appGlobal.GetPreferences().getString("online_user").contains(";N=" + name + ";"));
    }

    @Test
    void forgotPasswordRefusesAnUnknownNameAndMailsANewOne() throws Exception {
        String name = Register(false);
        Click(Button(Account(1), "Forgot your password..."));
        WindowModal forgot = Top();
        Type(forgot.findActor("nameoremail"), "nobody_here");
        // An unknown name is refused with 13. The e-mail address is accepted, and the new password
        // mailed to the player logs in.
        assertTrue(Send(Button(forgot, "Send a new password")).contains("Unknown name or e-mail (13)"));
        Type(forgot.findActor("nameoremail"), name + "@mail.es");
        assertTrue(Send(Button(forgot, "Send a new password")).contains("A new password has been sent"));
        assertTrue(Login(name, StubServer.Mailed(name, "new password")).startsWith("ok:"));
    }

    @Test
    void changedPasswordIsCheckedForAMatchFirstAndThenIsTheOnlyOneThatLogsIn() throws Exception {
        String name = Register(false);
        Click(Button(Account(0), "Change password..."));
        WindowModal change = Top();
        Type(change.findActor("passold"), "secret1");
        Type(change.findActor("passnew1"), "secret2");
        Type(change.findActor("passnew2"), "secret3");
        // The mismatch toast carries no code in brackets, unlike the server's answers.
        assertEquals("The new passwords do not match.", Send(Button(change, "Change password")));
        Type(change.findActor("passnew2"), "secret2");
        assertEquals("refreshed", Send(Button(change, "Change password")));
        // After the change the old password is refused with 10.
        assertTrue(Login(name, "secret1").startsWith("10:"));
        assertTrue(Login(name, "secret2").startsWith("ok:"));
    }

    @Test
    void pinMailedOnOpeningVerifiesTheEmailAndAWrongOneIsShown() throws Exception {
        String name = Register(false);
        // Verify e-mail mails a PIN and the toast names the address. A "9" in front of the mailed
        // PIN makes a wrong one, which is refused with 320 and also shown in the window.
        assertTrue(Send(Button(Account(0), "Verify e-mail")).contains("PIN sent (" + name + "@mail.es)"));
        WindowModal pin = Top();
        String mailed = StubServer.Mailed(name, "PIN");
        Type(pin.findActor("pin"), "9" + mailed);
        assertTrue(Send(Button(pin, "Verify")).contains("Wrong PIN (320)"));
        assertNotNull(Text(pin, "Wrong PIN"));
        Type(pin.findActor("pin"), mailed);
        assertEquals("refreshed", Send(Button(pin, "Verify")));
        // The right PIN rebuilds the stage and saves ";V=1;" in the preferences.
        assertTrue(game.appGlobal.GetPreferences().getString("online_user").contains(";V=1;"));
    }

    // The delete button, then yes to both questions.
    String Delete(WindowModal delete) throws Exception {
        // Send waits on the second Yes, which is the click that reaches the server.
        Click(Button(delete, "Delete account"));
        Click(Text(Top(), "Yes"));
        return Send(Text(Top(), "Yes"));
    }

    @Test
    void deletedAccountIsForgottenHereAndOnTheServer() throws Exception {
        // The player is registered verified. Deletion needs "delete" typed into confirm and the
        // password, and a wrong password is refused with 14.
        String name = Register(true);
        Click(Text(Account(0), "[ Delete account ]"));
        WindowModal delete = Top();
        Type(delete.findActor("confirm"), "delete");
        Type(delete.findActor("pass"), "secret2");
        assertTrue(Delete(delete).contains("Wrong password (14)"));
        Type(delete.findActor("pass"), "secret1");
        assertEquals("refreshed", Delete(delete));
        // After deletion the local user is a guest, online_user is empty, and the server refuses
        // the name with 10.
        assertTrue(online.GetUser().IsGuest());
        assertEquals("", game.appGlobal.GetPreferences().getString("online_user"));
        assertTrue(Login(name, "secret1").startsWith("10:"));
    }

    @Test
    void lostSessionRefreshesTheScreenAndLogsOut() throws Exception {
        Register(false);
        // A session id the server did not issue gets answer code 21. The screen then rebuilds with
        // sessionId reset to 0, and the user is not turned into a guest.
        online.GetUser().sessionId++;
        WindowModal edit = Account(0);
        Type(edit.findActor("email"), "other@mail.es");
        assertEquals("refreshed", Send(Button(edit, "Save changes")));
        assertTrue(Toast().contains("(21)"));
        assertEquals(0, online.GetUser().sessionId);
        assertFalse(online.GetUser().IsGuest());
    }

    @Test
    void withTheServerStoppedEachActionEndsInItsErrorToast() throws Exception {
        Register(false);
        String server = System.getProperty(OnlineController.SERVER_PROPERTY);
        // Every request now goes to port 1 and fails with code 1. The finally block restores the
        // address so later tests reach the server.
        System.setProperty(OnlineController.SERVER_PROPERTY, "http://localhost:1");
        try {
            WindowModal edit = Account(0);
            Type(edit.findActor("email"), "other@mail.es");
            assertTrue(Send(Button(edit, "Save changes")).contains("(1)"));
            assertTrue(Send(Button(edit, "Verify e-mail")).contains("(1)"));
            // This closes the window left on top by the failed e-mail verification.
            Click(Button(Top(), "Close"));
            Click(Button(edit, "Change password..."));
            for (String field : new String[]{"passold", "passnew1", "passnew2"}) Type(Top().findActor(field), "secret1");
            assertTrue(Send(Button(Top(), "Change password")).contains("(1)"));
        } finally {
            System.setProperty(OnlineController.SERVER_PROPERTY, server);
        }
    }
}
