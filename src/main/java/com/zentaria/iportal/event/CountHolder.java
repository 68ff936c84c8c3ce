/*
 * Wraps one int count in a public field that callers may read and change after construction.
 */
package com.zentaria.iportal.event;

public class CountHolder {
    public int count;

    public CountHolder(int count) {
        this.count = count;
    }

}
