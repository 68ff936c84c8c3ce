/*
 * Pairs an int code with a label in public fields that are set by the constructor and can be
 * changed afterwards.
 */
package com.zentaria.iportal.event;

public class CodeLabel {
    public int code;
    public String label;

    public CodeLabel(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
