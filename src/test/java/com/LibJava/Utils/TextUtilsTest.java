/*
 * Checks TextUtils' account field validators, each given a minimum and maximum length, with one
 * accepted or rejected input per assertion.
 */
package com.LibJava.Utils;

import org.junit.jupiter.api.Test;

import static com.LibJava.Utils.TextUtils.*;
import static org.junit.jupiter.api.Assertions.*;

class TextUtilsTest {
    @Test
    void accountFieldChecks() {
        // Limits 4 to 24: "Ana" is too short, 25 characters too long, and a space or ';'/'|' also
        // rejects a nickname.
        assertTrue(IsValidNickName("Ana_3", 4, 24));
        assertFalse(IsValidNickName("Ana", 4, 24));
        assertFalse(IsValidNickName("Ana 3", 4, 24));
        assertFalse(IsValidNickName("a;b|c", 4, 24));
        assertFalse(IsValidNickName("x".repeat(25), 4, 24));
        assertTrue(IsValidPassword("s3cr#t", 4, 16));
        assertFalse(IsValidPassword("abc", 4, 16));
        assertFalse(IsValidPassword("two words", 4, 16));
        // "ana@mail" shows that a domain without a dot is refused, and a ';' is refused as in
        // nicknames.
        assertTrue(IsValidEmail("ana@mail.es", 4, 64));
        assertFalse(IsValidEmail("ana.mail.es", 4, 64));
        assertFalse(IsValidEmail("ana@mail", 4, 64));
        assertFalse(IsValidEmail("a;na@mail.es", 4, 64));
        // A PIN keeps its leading zeros and must be digits only.
        assertTrue(IsValidPin("0042", 4, 8));
        assertFalse(IsValidPin("42a4", 4, 8));
    }
}
