/*
 * Ties a module id to a URL; despite its name it holds a single pair, not a list.
 */
package com.zentaria.iportal.bean;

public class FuncList {

    private String moduleId;
    private String url;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
