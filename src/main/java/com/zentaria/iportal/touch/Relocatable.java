/*
 * Declares a single no-argument relocation hook for implementing classes.
 */
package com.zentaria.iportal.touch;

public interface Relocatable {
    void relocation();
}
