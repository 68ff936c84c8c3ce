/*
 * Extends CommonResult with what a share needs: a title, content text, an icon URL and the page
 * URL, each stored as given.
 */
package com.zentaria.iportal.bean;

public class ShareInfo extends CommonResult {

    /**
     * No field is checked for null or length here, so a caller building a share from these must
     * handle unset values.
     */
    private String content;
    private String iconURL;
    private String pageURL;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getPageURL() {
        return pageURL;
    }

    public void setPageURL(String pageURL) {
        this.pageURL = pageURL;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
