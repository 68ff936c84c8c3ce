/*
 * Holds three independent strings: a chosen item, an info text and a template URL. Each getter
 * returns the stored value unchanged, including null.
 */
package com.zentaria.iportal.bean;

public class AffirmativelyChosen {

    private String affirmativelyChosenItem;
    private String info;
    /**
     * Stored and returned as given; no URL format is checked.
     */
    private String templateUrl;

    public String getAffirmativelyChosenItem() {
        return affirmativelyChosenItem;
    }

    public void setAffirmativelyChosenItem(String affirmativelyChosenItem) {
        this.affirmativelyChosenItem = affirmativelyChosenItem;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }
}
