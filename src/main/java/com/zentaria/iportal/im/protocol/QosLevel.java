/*
 * Names two delivery levels as public static ints, 1 and 2.
 */
package com.zentaria.iportal.im.protocol;

public final class QosLevel {
    public static int
            AT_MOST_ONCE = 1,
            AT_LEAST_ONCE = 2;
}
