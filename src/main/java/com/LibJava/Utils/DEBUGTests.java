package com.LibJava.Utils;

import java.util.function.ToIntFunction;

/**
 * Checks that a debug menu runs by hand: TextUtils.parseInt against the JDK's Integer.parseInt.
 */
public class DEBUGTests {
    private static final String[] SAMPLES = {"0", "7", "-15", "2024", "2147483647", "-2147483648", "", "-", "12a", " 1", "1.5"};
    private static final int SPEED_COUNT = 1000000;

    // "OK (11 samples)", or the first sample on which the two read something else.
    public static String Test_parseInt() {
        for (String s : SAMPLES) {
            String ours = Parse(TextUtils::parseInt, s), java = Parse(Integer::parseInt, s);
            if (!ours.equals(java)) return "FAIL \"" + s + "\": " + ours + " instead of " + java;
        }
        return "OK (" + SAMPLES.length + " samples)";
    }

    // The time each takes to read a million numbers: "TextUtils.parseInt 9 ms, Integer.parseInt 12 ms".
    public static String Test_parseInt_Speed() {
        return "TextUtils.parseInt " + Millis(TextUtils::parseInt) + " ms, Integer.parseInt " + Millis(Integer::parseInt) + " ms";
    }

    private static String Parse(ToIntFunction<String> parse, String s) {
        try {
            return String.valueOf(parse.applyAsInt(s));
        } catch (NumberFormatException e) {
            return "error";
        }
    }

    // The samples that are numbers, the first six, in turn.
    private static long Millis(ToIntFunction<String> parse) {
        long start = System.nanoTime();
        for (int i = 0; i < SPEED_COUNT; i++) parse.applyAsInt(SAMPLES[i % 6]);
        return (System.nanoTime() - start) / 1000000;
    }
}
