package com.zentaria.iportal.bean.pocketManager;

/**
 * One picked entry of a main (single-choice) filter while a pocket preview is built: the filter's
 * id, the entry's text (put into the title template) and its value (put into the parameters).
 */
public class Titlebean {

    private String id;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
