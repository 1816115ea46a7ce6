/*
 * Checks the example's language-dependent texts: its messages in English and Spanish, and its
 * country list. A single ExampleGlobal is built and loaded once for the whole class. Each test
 * sets its lang field before looking anything up, so results depend on the order of assignment and
 * lookup, and each test leaves lang as it last set it.
 */
package com.lorvera.libs.framework.windows.example;

import com.lorvera.libs.GdxTestApp;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.framework.Countries;
import com.lorvera.libs.framework.Messages;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;

import static org.junit.jupiter.api.Assertions.*;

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
            // Each public field of Messages is read as a static int id through getInt(null), and
            // each id must give a non-empty text in both languages.
            for (Field field : Messages.class.getFields())
                assertFalse(Messages.GET(appGlobal, field.getInt(null)).isEmpty(), field.getName());
            assertTrue(Messages.GET(appGlobal, Messages.Consent_link_privacy).startsWith("https://"));
            String confirm = Messages.GET(appGlobal, Messages.UserDelete_Confirm_Value);
            // The confirmation value must already be all lower case.
            assertEquals(confirm.toLowerCase(), confirm);
        }
        // The loop ends with lang set to "es", so Close is read in Spanish here.
        assertEquals("Cerrar", Messages.GET(appGlobal, Messages.Close));
        appGlobal.lang = "en";
        assertEquals("Close", Messages.GET(appGlobal, Messages.Close));
    }

    @Test
    void countriesAreNamedAndSortedInTheAppLanguage() {
        Countries countries = new Countries();
        appGlobal.lang = "es";
        // Loaded with true, the list starts with an entry whose code is empty, and the named
        // countries follow, sorted in Spanish.
        countries.Load(appGlobal, true);
        assertEquals("", countries.countries.get(0).code);
        assertEquals("Alemania", countries.countries.get(1).name);
        assertEquals("Reino Unido", countries.GetCountryName("gb"));
        appGlobal.lang = "en";
        // Loaded with false, there is no empty entry: 14 countries, sorted in English, starting
        // with Argentina.
        countries.Load(appGlobal, false);
        assertEquals(14, countries.countries.size());
        assertEquals("Argentina", countries.countries.get(0).name);
        assertEquals("United Kingdom", countries.GetCountryName("gb"));
        assertEquals("", countries.GetCountryName(""));
    }
}
