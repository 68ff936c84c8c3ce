/*
 * Extends HomeFirstItem with layout and navigation strings, such as font sizes, scales, a row
 * number and the next link type, each with a plain getter and setter. It overrides the inherited
 * accessors for bgColor2 and subTitle, so those two values live in this class's own private
 * fields.
 */
package com.zentaria.iportal.bean;

public class HomeSecondItem extends HomeFirstItem {
    /**
     * Font sizes are strings, so the caller parses them before applying a size; null means unset.
     */
    private String androidSubTitleFontSize;
    private String androidTitleFontSize;
    /**
     * Because getBgColor2 and setBgColor2 below override the parent's accessors, code that holds a
     * HomeSecondItem through a HomeFirstItem reference still reads and writes this field, not
     * whatever the parent's versions use.
     */
    private String bgColor2;
    private String companyId;
    private String currentIndex;
    /**
     * The accessors for this field are getiD and setiD, which keep the field's lower-case first
     * letter.
     */
    private String iD;
    /**
     * imgScale and widthScale are held as text; nothing here checks their range or format.
     */
    private String imgScale;
    private String placeType;
    private String rowNum;
    private String suBTitleColor;
    /**
     * Overridden in the same way as bgColor2: getSubTitle and setSubTitle, called through any
     * reference to this object, reach this field.
     */
    private String subTitle;
    private String widthScale;
    /**
     * nextAndroidClass and nextLinkType are only stored here; turning them into navigation is left
     * to the caller.
     */
    private String nextAndroidClass;
    private String nextLinkType;
    private String isValidate;
    public String getAndroidSubTitleFontSize() {
        return androidSubTitleFontSize;
    }

    public void setAndroidSubTitleFontSize(String androidSubTitleFontSize) {
        this.androidSubTitleFontSize = androidSubTitleFontSize;
    }

    public String getAndroidTitleFontSize() {
        return androidTitleFontSize;
    }

    public void setAndroidTitleFontSize(String androidTitleFontSize) {
        this.androidTitleFontSize = androidTitleFontSize;
    }

    @Override
    public String getBgColor2() {
        return bgColor2;
    }

    @Override
    public void setBgColor2(String bgColor2) {
        this.bgColor2 = bgColor2;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(String currentIndex) {
        this.currentIndex = currentIndex;
    }

    public String getiD() {
        return iD;
    }

    public void setiD(String iD) {
        this.iD = iD;
    }

    public String getImgScale() {
        return imgScale;
    }

    public void setImgScale(String imgScale) {
        this.imgScale = imgScale;
    }

    public String getPlaceType() {
        return placeType;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public String getRowNum() {
        return rowNum;
    }

    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    public String getSuBTitleColor() {
        return suBTitleColor;
    }

    public void setSuBTitleColor(String suBTitleColor) {
        this.suBTitleColor = suBTitleColor;
    }

    @Override
    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getWidthScale() {
        return widthScale;
    }

    public void setWidthScale(String widthScale) {
        this.widthScale = widthScale;
    }

    public String getNextAndroidClass() {
        return nextAndroidClass;
    }

    public void setNextAndroidClass(String nextAndroidClass) {
        this.nextAndroidClass = nextAndroidClass;
    }

    public String getNextLinkType() {
        return nextLinkType;
    }

    public void setNextLinkType(String nextLinkType) {
        this.nextLinkType = nextLinkType;
    }

    public String getIsValidate() {
        return isValidate;
    }

    public void setIsValidate(String isValidate) {
        this.isValidate = isValidate;
    }

}
