package com.lorvera.libs;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lorvera.libs.framework.AbstractScreenBase;

import com.lorvera.libs.framework.LegalUtils;

import java.nio.IntBuffer;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

/**
 * libGDX for tests: the headless backend with a mocked GL whose shaders compile, a window size the
 * test sets, and input sent to a stage as a user's clicks and keys. The games run on the test's
 * thread, one frame per Frame() call.
 */
public class GdxTestApp {
    private static Graphics graphics;
    private static int width = 540, height = 960;
    private static final List<Runnable> posted = new Vector<>();

    public static synchronized void Start() {
        if (Gdx.app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // Preferences go to ~/.prefs-test/<pid>/, apart from the programs' own and from other test runs.
            config.preferencesDirectory = ".prefs-test/" + ProcessHandle.current().pid() + "/";
            Gdx.app = spy(new HeadlessApplication(new ApplicationAdapter() {}, config));
            doNothing().when(Gdx.app).exit();
            // As on the desktop: the windows type through WindowEdit; posted work runs on the test's thread.
            doReturn(Application.ApplicationType.Desktop).when(Gdx.app).getType();
            doAnswer(i -> posted.add(i.getArgument(0))).when(Gdx.app).postRunnable(any());
            GL20 gl = mock(GL20.class);
            when(gl.glCreateShader(anyInt())).thenReturn(1);
            when(gl.glCreateProgram()).thenReturn(1);
            when(gl.glGenTexture()).thenReturn(1);
            doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, i.getArgument(1).equals(GL20.GL_COMPILE_STATUS) ? 1 : 0))
                    .when(gl).glGetShaderiv(anyInt(), anyInt(), any());
            doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, i.getArgument(1).equals(GL20.GL_LINK_STATUS) ? 1 : 0))
                    .when(gl).glGetProgramiv(anyInt(), anyInt(), any());
            Gdx.gl = Gdx.gl20 = gl;
            graphics = mock(Graphics.class);
            when(graphics.getWidth()).thenAnswer(i -> width);
            when(graphics.getHeight()).thenAnswer(i -> height);
            when(graphics.getBackBufferWidth()).thenAnswer(i -> width);
            when(graphics.getBackBufferHeight()).thenAnswer(i -> height);
            when(graphics.getDeltaTime()).thenReturn(1 / 60f);
            when(graphics.getGL20()).thenReturn(gl);
            Gdx.graphics = graphics;
        }
    }

    /**
     * Starts a game with no preferences left from an earlier run but the consent answered (its
     * window would cover the menu), at 540x960.
     */
    public static <G extends Game> G Launch(G game, String... preferences) {
        Start();
        for (String name : preferences) {
            Gdx.app.getPreferences(name).clear();
            Gdx.app.getPreferences(name).putInteger(LegalUtils.PREF_CONSENT, 1).flush();
        }
        width = 540;
        height = 960;
        game.create();
        game.resize(width, height);
        Frame(game, 2);
        return game;
    }

    public static void Resize(Game game, int newWidth, int newHeight) {
        width = newWidth;
        height = newHeight;
        game.resize(width, height);
        Frame(game, 2);
    }

    /**
     * The textures that the work makes and leaves undisposed: GL's texture names made less those deleted.
     */
    public static long TexturesKept(Runnable work) {
        clearInvocations(Gdx.gl);
        work.run();
        return mockingDetails(Gdx.gl).getInvocations().stream().mapToLong(i -> i.getMethod().getName().equals("glGenTexture") ? 1
                : i.getMethod().getName().equals("glDeleteTexture") ? -1 : 0).sum();
    }

    public static void Frame(Game game, int frames) {
        for (int i = 0; i < frames; i++) game.render();
    }

    /**
     * Runs what other threads post until done, e.g. a server's answer has come, for up to 15 s.
     */
    public static void RunPostedUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            while (!posted.isEmpty()) posted.remove(0).run();
        }
    }

    /**
     * A left-button press and release at the actor's centre, in screen coordinates (y down).
     */
    public static void Click(Actor actor) {
        Stage stage = actor.getStage();
        Vector2 p = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        stage.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        stage.touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
    }

    // The stage of the screen the game shows.
    public static Stage Stage(Game game) {
        return ((AbstractScreenBase<?, ?>) game.getScreen()).stage;
    }

    /**
     * A click on the actor of that name on the game's screen, after a frame that lays its tables out.
     */
    public static void Click(Game game, String name) {
        Frame(game, 1);
        Click(Stage(game).getRoot().findActor(name));
    }

    public static void Key(Stage stage, int keycode) {
        stage.keyDown(keycode);
        stage.keyUp(keycode);
    }

    // The topmost window of the type on the stage, or null.
    public static <T extends Actor> T Window(Stage stage, Class<T> type) {
        T found = null;
        for (Actor a : stage.getActors()) if (type.isInstance(a)) found = type.cast(a);
        return found;
    }

    // A window that closes fades out, then goes in two more frames.
    public static void Settle(Stage stage) {
        for (int i = 0; i < 3; i++) stage.act(1f);
    }

    // The texts of the labels under group, each followed by '/'.
    public static String Texts(Group group) {
        StringBuilder sb = new StringBuilder();
        for (Actor a : group.getChildren()) {
            if (a instanceof Label) sb.append(((Label) a).getText()).append('/');
            if (a instanceof Group) sb.append(Texts((Group) a));
        }
        return sb.toString();
    }

    // The first label under group that shows the text, or null.
    public static Label FindText(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label && ((Label) actor).textEquals(text)) return (Label) actor;
            Label found = actor instanceof Group ? FindText((Group) actor, text) : null;
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The first image under group that shows the given region.
     */
    public static Image FindImage(Group group, TextureRegion region) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() == region)
                return (Image) actor;
            if (actor instanceof Group) {
                Image found = FindImage((Group) actor, region);
                if (found != null) return found;
            }
        }
        return null;
    }
}
