/*
 * Adds a single path string to the fields inherited from CommonResult.
 */
package com.zentaria.iportal.bean;

public class GetThemePath extends CommonResult {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
