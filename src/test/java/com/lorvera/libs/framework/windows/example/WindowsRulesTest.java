package com.lorvera.libs.framework.windows.example;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.lorvera.libs.GdxTestApp;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.framework.Countries;
import com.lorvera.libs.framework.Messages;
import com.lorvera.libs.utils.WindowModal;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.mock;

class WindowsRulesTest {
    static WindowsExample.ExampleGlobal appGlobal;

    @BeforeAll
    static void start() {
        GdxTestApp.Start();
        appGlobal = new WindowsExample.ExampleGlobal(new PlatformParameters());
        appGlobal.Load();
    }

    @Test
    void everyMessageHasItsTextInTheAppLanguage() throws Exception {
        for (String lang : new String[]{"en", "es"}) {
            appGlobal.lang = lang;
            for (Field field : Messages.class.getFields())
                assertFalse(Messages.GET(appGlobal, field.getInt(null)).isEmpty(), field.getName());
            assertTrue(Messages.GET(appGlobal, Messages.Consent_link_privacy).startsWith("https://"));
            String confirm = Messages.GET(appGlobal, Messages.UserDelete_Confirm_Value);
            assertEquals(confirm.toLowerCase(), confirm);
        }
        assertEquals("Cerrar", Messages.GET(appGlobal, Messages.Close));
        appGlobal.lang = "en";
        assertEquals("Close", Messages.GET(appGlobal, Messages.Close));
    }

    @Test
    void countriesAreNamedAndSortedInTheAppLanguage() {
        Countries countries = new Countries();
        appGlobal.lang = "es";
        countries.Load(appGlobal, true);
        assertEquals("", countries.countries.get(0).code);
        assertEquals("Alemania", countries.countries.get(1).name);
        assertEquals("Reino Unido", countries.GetCountryName("gb"));
        appGlobal.lang = "en";
        countries.Load(appGlobal, false);
        assertEquals(14, countries.countries.size());
        assertEquals("Argentina", countries.countries.get(0).name);
        assertEquals("United Kingdom", countries.GetCountryName("gb"));
        assertEquals("", countries.GetCountryName(""));
    }

    // A window holding one actor of the given size, kept within min and max.
    static class Window extends WindowModal {
        final float size;
        final WindowMinMaxSize minMax;

        Window(float size, WindowMinMaxSize minMax) {
            super("", appGlobal.GetSkin(), "dialog");
            this.size = size;
            this.minMax = minMax;
        }

        @Override
        public void InitializeControls(Stage stage) {
            add(new Actor()).size(size);
        }

        @Override
        public WindowMinMaxSize GetMinMaxSize(Stage stage) {
            return minMax != null ? minMax : super.GetMinMaxSize(stage);
        }
    }

    @Test
    void windowsAreSizedWithinTheirLimitsCentredAndCancellable() {
        Stage stage = new Stage(new ScreenViewport(), mock(Batch.class));
        stage.getViewport().update(540, 960, true);
        Window big = new Window(2000, null);
        big.show(stage);
        assertEquals(540 * 0.95f, big.getWidth(), 0.01f);
        assertEquals(960 * 0.95f, big.getHeight(), 0.01f);
        assertEquals(14, big.getX());
        Window small = new Window(10, new WindowModal.WindowMinMaxSize(160, 160, 500, 500));
        small.setNoCancellable().show(stage);
        assertEquals(160, small.getWidth());
        assertEquals(400, small.getY());

        GdxTestApp.Key(stage, Input.Keys.ESCAPE);
        stage.act(1);
        stage.act(1);
        assertSame(stage, small.getStage());
        stage.setKeyboardFocus(big);
        GdxTestApp.Key(stage, Input.Keys.ESCAPE);
        for (int i = 0; i < 3; i++) stage.act(1);
        assertNull(big.getStage());
    }
}
