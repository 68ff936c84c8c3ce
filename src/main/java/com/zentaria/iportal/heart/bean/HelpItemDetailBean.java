package com.zentaria.iportal.heart.bean;

/**
 * One entry of a help row's grid: its name and icon, a reminder text with its own icon, and where
 * a tap leads: linkType "N" opens the activity named androidClass (with idNum as the "ID" extra),
 * any other type opens linkTo in the web view.
 */
public class HelpItemDetailBean {
    private String menuName;
    private String icon;
    private String reminder;
    private String reminderIcon;
    private String linkType;
    private String androidClass;
    private String linkTo;
    private String idNum;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getReminderIcon() {
        return reminderIcon;
    }

    public void setReminderIcon(String reminderIcon) {
        this.reminderIcon = reminderIcon;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getAndroidClass() {
        return androidClass;
    }

    public void setAndroidClass(String androidClass) {
        this.androidClass = androidClass;
    }

    public String getLinkTo() {
        return linkTo;
    }

    public void setLinkTo(String linkTo) {
        this.linkTo = linkTo;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }
}
