/*
 * Logarithm of x in any base, as the ratio of natural logarithms.
 */
package com.LibJava.Utils;

public class MathUtils {
    // logOfBase(5, 125) is 3.
    public static double logOfBase(double base, double x) {
        return Math.log(x) / Math.log(base);
    }
}
