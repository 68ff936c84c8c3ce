/*
 * Declares an empty class with no fields or methods.
 */
package com.zentaria.iportal.livingcircle.marker;

public class LivingCircleMarker {
}
