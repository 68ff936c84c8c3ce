/*
 * Describes one title block with eight strings: an id, a funcApi name, title and titleText, a text
 * colour and font size, an isLengthways flag and a lineMaxNum. None of them is parsed or checked
 * here, so any conversion to a boolean or number happens where the values are read.
 */
package com.zentaria.iportal.bean;

public class WorkPlaceTitleItem {

    private String funcApi;
    private String id;
    private String isLengthways;
    /**
     * lineMaxNum is a string, so a value like "4" must be parsed by the reader. A null or
     * non-numeric value reaches the reader unchanged.
     */
    private String lineMaxNum;
    private String title;
    private String titleText;
    private String titleTextColor;
    /**
     * titleTextFontSize is kept as text, and this class enforces no unit or range for it.
     */
    private String titleTextFontSize;

    public String getFuncApi() {
        return funcApi;
    }

    public void setFuncApi(String funcApi) {
        this.funcApi = funcApi;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsLengthways() {
        return isLengthways;
    }

    public void setIsLengthways(String isLengthways) {
        this.isLengthways = isLengthways;
    }

    public String getLineMaxNum() {
        return lineMaxNum;
    }

    public void setLineMaxNum(String lineMaxNum) {
        this.lineMaxNum = lineMaxNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(String titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public String getTitleTextFontSize() {
        return titleTextFontSize;
    }

    public void setTitleTextFontSize(String titleTextFontSize) {
        this.titleTextFontSize = titleTextFontSize;
    }
}
