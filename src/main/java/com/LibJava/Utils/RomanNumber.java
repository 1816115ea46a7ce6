/*
 * Writes positive ints as Roman numerals by greedy subtraction, largest value first.
 */
package com.LibJava.Utils;

public class RomanNumber {
    /**
     * The subtractive pairs such as 900 and 4 keep 14 as XIV, not XIIII; each SYMBOLS entry
     * matches VALUES.
     */
    private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    private static final String[] SYMBOLS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

    // 14 gives "XIV"; 0 or less gives "".
    public static String toRoman(int number) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < VALUES.length; i++) {
            while (number >= VALUES[i]) {
                sb.append(SYMBOLS[i]);
                number -= VALUES[i];
            }
        }
        return sb.toString();
    }
}
