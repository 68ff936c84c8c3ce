/*
 * Public name and value strings, set by the constructor and changeable afterwards.
 */
package com.zentaria.iportal.event;

public class NamePair {
    public String name;
    public String value;

    public NamePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
