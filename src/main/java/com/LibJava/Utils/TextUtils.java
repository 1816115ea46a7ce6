package com.LibJava.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.Locale;
import java.util.zip.CRC32;

/**
 * Small text helpers shared by the apps: formatting, splitting and the checksum that guards saved
 * strings.
 */
public class TextUtils {

    private static final int CHECKSUM_LENGTH = 8;

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * printf-style formatting that ignores the device locale, e.g. ("%02d:%02d", 3, 5) gives "03:05".
     */
    public static String StringFormat(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    /**
     * Keeps every piece, empty ones included: "a#b#" split on '#' gives "a", "b" and "".
     */
    public static String[] split(String s, char separator) {
        if (s == null) return null;
        ArrayList<String> pieces = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == separator) {
                pieces.add(s.substring(start, i));
                start = i + 1;
            }
        }
        pieces.add(s.substring(start));
        return pieces.toArray(new String[0]);
    }

    /**
     * As split(s, separator), but returns null when the string is null or holds more than limit
     * pieces.
     */
    public static String[] split(String s, char separator, int limit) {
        String[] pieces = split(s, separator);
        if (pieces == null || pieces.length > limit) return null;
        return pieces;
    }

    /**
     * Appends the CRC32 of the text as 8 hex digits, e.g. "abc" gives "abc352441C2".
     */
    public static String add_checksum(String s) {
        return s + checksum(s);
    }

    /**
     * Returns the text without its checksum, or null when the checksum is missing or does not match.
     */
    public static String check_checksum(String s) {
        if (s == null || s.length() < CHECKSUM_LENGTH) return null;
        String body = s.substring(0, s.length() - CHECKSUM_LENGTH);
        if (!checksum(body).equals(s.substring(body.length()))) return null;
        return body;
    }

    private static String checksum(String s) {
        CRC32 crc = new CRC32();
        crc.update(s.getBytes(StandardCharsets.UTF_8));
        return StringFormat("%08X", crc.getValue());
    }

    /**
     * Decimal digits with an optional leading '-'; anything else throws NumberFormatException.
     */
    public static int parseInt(String s) {
        if (isEmpty(s)) throw new NumberFormatException("empty");
        boolean negative = s.charAt(0) == '-';
        int i = negative ? 1 : 0;
        if (i == s.length()) throw new NumberFormatException(s);
        int value = 0;
        for (; i < s.length(); i++) {
            int digit = s.charAt(i) - '0';
            if (digit < 0 || digit > 9) throw new NumberFormatException(s);
            value = value * 10 + digit;
        }
        return negative ? -value : value;
    }

    /**
     * Thousands grouped with commas: 1234567 gives "1,234,567".
     */
    public static String intFormat(int value) {
        return StringFormat("%,d", value);
    }

    /**
     * part as a percentage of total: (200, 50, 2, true) gives "25.00%"; a total of 0 gives 0.
     */
    public static String percFormat(int total, int part, int decimals, boolean withSign) {
        double perc = total == 0 ? 0 : part * 100.0 / total;
        return StringFormat("%." + decimals + "f", perc) + (withSign ? "%" : "");
    }

    /**
     * The value after key in a ";KEY=value;" record, up to the next ';': (";I=7;N=Ana;", ";N=")
     * gives "Ana"; "" when the key is missing.
     */
    public static String str2varStr(String record, String key) {
        int start = record == null ? -1 : record.indexOf(key);
        if (start < 0) return "";
        start += key.length();
        int end = record.indexOf(';', start);
        return record.substring(start, end < 0 ? record.length() : end);
    }

    /**
     * As str2varStr, as a number: 0 when the key is missing or its value is not a number.
     */
    public static int str2varInt(String record, String key) {
        try {
            return parseInt(str2varStr(record, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The form in which a password travels and is kept: 16 hex digits of its SHA-256, so the digest
     * itself passes IsValidPassword(digest, 4, 16).
     */
    public static String simpledigest(String s) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(hash, 0, 8);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Letters, digits, '_', '-' and '.', from min to max characters: "Ana_3" passes, "Ana 3" not.
     */
    public static boolean IsValidNickName(String s, int min, int max) {
        if (!IsLengthIn(s, min, max)) return false;
        for (char c : s.toCharArray())
            if (!Character.isLetterOrDigit(c) && "_-.".indexOf(c) < 0) return false;
        return true;
    }

    /**
     * Printable ASCII without spaces, from min to max characters.
     */
    public static boolean IsValidPassword(String s, int min, int max) {
        return IsLengthIn(s, min, max) && s.chars().allMatch(c -> c > ' ' && c < 127);
    }

    /**
     * name@domain.tld without spaces, ';' or '|' (they separate the online records).
     */
    public static boolean IsValidEmail(String s, int min, int max) {
        return IsLengthIn(s, min, max) && s.matches("[^@\\s;|]+@[^@\\s;|]+\\.[^@\\s;|]+");
    }

    /**
     * Digits only, from min to max of them.
     */
    public static boolean IsValidPin(String s, int min, int max) {
        return IsLengthIn(s, min, max) && s.chars().allMatch(Character::isDigit);
    }

    private static boolean IsLengthIn(String s, int min, int max) {
        return s != null && s.length() >= min && s.length() <= max;
    }

    /**
     * count times c: (3, '*') gives "***".
     */
    public static String RepeatChar(int count, char c) {
        return String.valueOf(c).repeat(Math.max(count, 0));
    }

    /**
     * Drops the characters whose code is below minCode: ("Ana\t\n", 32) gives "Ana".
     */
    public static String FilterChars(String s, int minCode) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray())
            if (c >= minCode) sb.append(c);
        return sb.toString();
    }
}
