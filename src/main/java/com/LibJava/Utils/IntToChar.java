package com.LibJava.Utils;

/**
 * Maps small ints to single letters and back, so a code takes one char in a saved string: 0 gives
 * 'A', 1 gives 'B'.
 */
public class IntToChar {
    public static char ToChar(int value) {
        return (char) ('A' + value);
    }

    public static int FromChar(char c) {
        return c - 'A';
    }
}
