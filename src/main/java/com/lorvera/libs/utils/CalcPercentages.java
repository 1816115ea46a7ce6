package com.lorvera.libs.utils;

/**
 * Splits the range [from, to] into segments proportional to comma-separated weights, from the
 * bottom up: ("1,3", 0.2, 0.6) gives segment 0 from 0.2 to 0.3 and segment 1 from 0.3 to 0.6.
 */
public class CalcPercentages {
    private final float[] starts;
    private final float[] ends;

    public CalcPercentages(String weights, float from, float to) {
        String[] parts = weights.split(",");
        float total = 0;
        for (String part : parts) total += Float.parseFloat(part.trim());
        starts = new float[parts.length];
        ends = new float[parts.length];
        float pos = from;
        for (int i = 0; i < parts.length; i++) {
            starts[i] = pos;
            pos += (to - from) * Float.parseFloat(parts[i].trim()) / total;
            ends[i] = pos;
        }
    }

    public float p1(int i) { return starts[i]; }
    public float p2(int i) { return ends[i]; }
}
