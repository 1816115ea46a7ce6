package com.lorvera.libs.framework.online;

import com.LibJava.Utils.TextUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorvera.libs.GdxTestApp;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static com.lorvera.libs.framework.online.StubServer.Call;
import static org.junit.jupiter.api.Assertions.*;

class OnlineControllerTest {
    static int players = 0;
    OnlineController online = OnlineController.GetInstance();
    Preferences prefs;
    String name;

    @BeforeAll
    static void server() throws Exception {
        GdxTestApp.Start();
        StubServer.Start();
    }

    @AfterAll
    static void stop() throws InterruptedException {
        StubServer.Stop();
    }

    /**
     * Each test registers its own player from a guest: name, e-mail, country, avatar, password.
     */
    @BeforeEach
    void register() throws Exception {
        prefs = Gdx.app.getPreferences("lorvera_test_online");
        online.LoadUser(prefs);
        online.GetUser().ClearUserAndPreferences(prefs);
        name = "Player" + ++players + "_" + ProcessHandle.current().pid();
        OnlineUserData edit = new OnlineUserData();
        edit.name = name;
        edit.email = name + "@mail.es";
        edit.country = "ES";
        edit.avatar = "3";
        edit.passwordDigested = TextUtils.simpledigest("secret1");
        String answer = Call(r -> online.UserEdit(edit, r));
        online.FinishedUserLogin(answer.substring(3));
        online.GetUser().ToPreferences(prefs);
    }

    String Login(String password) throws Exception {
        return Call(r -> online.UserLogin(name, TextUtils.simpledigest(password), r));
    }

    @Test
    void guestRegistersAndTheProfileOutlivesARestart() throws Exception {
        OnlineUserData restarted = new OnlineUserData();
        restarted.FromPreferences(prefs);
        assertFalse(restarted.IsGuest());
        assertEquals(name + "@mail.es", restarted.email);
        assertEquals("ES", restarted.country);
        assertNotEquals(0, restarted.sessionId);
        assertTrue(Login("secret1").startsWith("ok:"));

        OnlineUserData taken = new OnlineUserData();
        taken.name = name.toUpperCase();
        taken.email = "other@mail.es";
        taken.passwordDigested = TextUtils.simpledigest("secret1");
        online.GetUser().ClearUserAndPreferences(prefs);
        assertEquals("11:That name is taken", Call(r -> online.UserEdit(taken, r)));
    }

    @Test
    void loginRefusesAWrongPassword() throws Exception {
        assertEquals("10:Wrong name or password", Login("secret2"));
        online.FinishedUserLogin(Login("secret1").substring(3));
        assertEquals(name, online.GetUser().name);
        assertEquals(TextUtils.simpledigest("secret1"), online.GetUser().passwordDigested);
    }

    @Test
    void forgotPasswordTakesNameOrEmail() throws Exception {
        assertEquals("ok:ok", Call(r -> online.UserSendNewPass(name + "@mail.es", r)));
        assertEquals("ok:ok", Call(r -> online.UserSendNewPass(name, r)));
        assertTrue(Login(StubServer.Mailed("new password")).startsWith("ok:"));
        assertEquals("13:Unknown name or e-mail", Call(r -> online.UserSendNewPass("nobody_here", r)));
    }

    @Test
    void changedPasswordIsTheOnlyOneThatLogsIn() throws Exception {
        String old = TextUtils.simpledigest("secret1"), changed = TextUtils.simpledigest("secret2");
        assertEquals("14:Wrong password", Call(r -> online.UserPassEdit(changed, changed, r)));
        assertEquals("ok:ok", Call(r -> online.UserPassEdit(old, changed, r)));
        assertTrue(Login("secret1").startsWith("10:"));
        assertTrue(Login("secret2").startsWith("ok:"));
    }

    @Test
    void pinFromTheServerVerifiesTheEmail() throws Exception {
        StubServer.Mailed("PIN");
        assertEquals("ok:;SENT_EMAIL=" + name + "@mail.es;", Call(r -> online.UserPin("", 2, r)));
        String pin = StubServer.Mailed("PIN");
        assertEquals("320:Wrong PIN", Call(r -> online.UserPin("9" + pin, 0, r)));
        assertFalse(online.GetUser().verified);
        assertEquals("ok:ok", Call(r -> online.UserPin(pin, 0, r)));
        OnlineUserData restarted = new OnlineUserData();
        restarted.FromPreferences(prefs);
        assertTrue(restarted.verified);
    }

    @Test
    void deletedAccountIsForgotten() throws Exception {
        assertEquals("14:Wrong password", Call(r -> online.UserDelete(TextUtils.simpledigest("secret2"), r)));
        assertEquals("ok:ok", Call(r -> online.UserDelete(TextUtils.simpledigest("secret1"), r)));
        assertTrue(Login("secret1").startsWith("10:"));
    }

    @Test
    void lostSessionLogsOutAndAStoppedServerGivesTheConnectionError() throws Exception {
        online.GetUser().sessionId++;
        assertTrue(Call(r -> online.UserPin("", 2, r)).startsWith("21:"));
        assertEquals(0, online.GetUser().sessionId);
        assertFalse(online.GetUser().IsGuest());

        String server = System.getProperty(OnlineController.SERVER_PROPERTY);
        System.setProperty(OnlineController.SERVER_PROPERTY, "http://localhost:1");
        assertTrue(Login("secret1").startsWith(OnlineController.ERROR_CONNECTION + ":"));
        System.setProperty(OnlineController.SERVER_PROPERTY, server);
    }
}
