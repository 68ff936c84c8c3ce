/*
 * Holds one frequently asked question with its title, content, category and tip, plus a service
 * status group of isOk, available, serviceName and prompt. Every field is a string that is set and
 * read through plain accessors with no checks.
 */
package com.zentaria.iportal.custom.bean;

public class FaqBean {
    private String title;
    private String content;
    private String category;
    private String tip;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * isOk and available are text flags, not booleans, so they have to be compared as strings;
     * both read as null until set.
     */
    private String isOk;
    private String available;
    private String serviceName;
    private String prompt;

    public String getIsOk() {
        return isOk;
    }

    public void setIsOk(String isOk) {
        this.isOk = isOk;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }
}
