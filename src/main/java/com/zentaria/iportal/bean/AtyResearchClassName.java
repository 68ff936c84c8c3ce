/*
 * Wraps a single className string; it is null until setClassName stores one.
 */
package com.zentaria.iportal.bean;

public class AtyResearchClassName {

    private String className;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
