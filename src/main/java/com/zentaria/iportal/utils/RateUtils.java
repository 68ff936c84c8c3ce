package com.zentaria.iportal.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for prices and rates: the doubles go through BigDecimal built from
 * their decimal text, so 0.1 + 0.2 gives 0.3.
 */
public class RateUtils {

    public static double add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double subtract(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double multiply(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return multiply(v1, v2);
    }
}
