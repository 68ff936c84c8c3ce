/*
 * Receives a picked time and its offset from the base time, in the picker's own unit.
 */
package com.zentaria.iportal.module.view;

import java.util.Calendar;

public interface TimeChangeListener {

    void onTimeChanged(Calendar calendar, int offset);
}
