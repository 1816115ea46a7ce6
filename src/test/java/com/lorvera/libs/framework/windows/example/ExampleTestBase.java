package com.lorvera.libs.framework.windows.example;

import com.LibJava.Utils.TextUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.lorvera.libs.GdxTestApp;
import com.lorvera.libs.framework.online.OnlineController;
import com.lorvera.libs.framework.online.OnlineUserData;
import com.lorvera.libs.framework.online.StubServer;
import com.lorvera.libs.framework.windows.WindowModalTask;
import com.lorvera.libs.utils.Toast;
import com.lorvera.libs.utils.WindowModal;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.lorvera.libs.framework.online.StubServer.Call;
import static org.junit.jupiter.api.Assertions.*;
/**
 * The example program on libGDX's headless backend against the stand-in server, driven as a user
 * would: its buttons, the windows they open, typing into their fields.
 */
abstract class ExampleTestBase {
    static int players = 0;
    WindowsExample game;
    OnlineController online = OnlineController.GetInstance();

    @BeforeAll
    static void server() throws Exception {
        StubServer.Start();
    }

    @AfterAll
    static void stop() throws InterruptedException {
        StubServer.Stop();
    }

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


    static TextButton Button(Group group, String text) {
        for (TextButton button : All(group, TextButton.class))
            if (button.getText().toString().equals(text)) return button;
        return null;
    }

    // The window on top, once the others have settled.
    WindowModal Top() {
        return (WindowModal) Settled().getActors().peek();
    }

    void Click(Actor actor) {
        Settled();
        GdxTestApp.Click(actor);
    }

    // Types into a window's field through the text input that a click on it opens.
    void Type(Actor field, String text) {
        Click(field);
        All(Top(), TextField.class).get(0).setText(text);
        Click(Text(Top(), "OK"));
    }

    // Clicks a button that sends to the server and waits for the answer: a toast or a rebuilt
    // stage. Either way the progress window has gone.
    String Send(Actor button) throws Exception {
        Stage before = Settled();
        Screen().toast = null;
        Click(button);
        GdxTestApp.RunPostedUntil(() -> Screen().toast != null || Screen().stage != before);
        assertTrue(All(Settled().getRoot(), WindowModalTask.class).isEmpty());
        return Screen().stage != before ? "refreshed" : Toast();
    }

    // A player registered on the server and logged in, with the password "secret1".
    String Register(boolean verified) throws Exception {
        OnlineUserData edit = new OnlineUserData();
        edit.name = "P" + ProcessHandle.current().pid() + "_" + ++players;
        edit.email = edit.name + "@mail.es";
        edit.passwordDigested = TextUtils.simpledigest("secret1");
        online.FinishedUserLogin(Call(r -> online.UserEdit(edit, r)).substring(3));
        String pin = StubServer.Mailed(edit.name, "PIN");
        if (verified) Call(r -> online.UserPin(pin, 0, r));
        return edit.name;
    }

    String Login(String name, String password) throws Exception {
        return Call(r -> online.UserLogin(name, TextUtils.simpledigest(password), r));
    }

    // Waits for the server's answers, until no progress window is left.
    void Answered() throws InterruptedException {
        GdxTestApp.RunPostedUntil(() -> All(Settled().getRoot(), WindowModalTask.class).isEmpty());
    }

    // The account window's option, once loaded: 0 the profile, 1 the login, 2 the friends, 3 the blocks.
    WindowModal Account(int option) throws InterruptedException {
        Click(Open("Account").findActor("but_user_opt" + option));
        Answered();
        return Top();
    }
}
