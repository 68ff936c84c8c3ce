/*
 * Holds a group's settings as flat string fields beside a list of GroupMem entries, on top of
 * CommonResult. isAlter and isAlert differ by two letters but are separate fields with separate
 * getters and setters, so setting one never changes the other. userNick appears on the group and
 * on each member, each set on its own.
 */
package com.zentaria.iportal.circle.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * A group's settings and members, parsed with fastjson. isAlter "1" means the group was renamed;
 * isAlert "1" means do-not-disturb is on.
 */
public class GroupDetail extends CommonResult {
    private String groupName;
    private String groupType;
    /**
     * hostId is a String, so comparing it with an account id needs equals rather than ==.
     */
    private String hostId;
    /**
     * Both flags are text: any value other than "1", null included, counts as off.
     */
    private String isAlter;
    private String isAlert;
    private String imageUrl;
    private String iconName;
    private String fontColor;
    private String backColor;
    private String userNick;
    /**
     * The setter keeps the given list object itself, so entries added to it afterwards, such as
     * the screen's extra button entries, also show up through getList().
     */
    private List<GroupMem> list;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getIsAlter() {
        return isAlter;
    }

    public void setIsAlter(String isAlter) {
        this.isAlter = isAlter;
    }

    public String getIsAlert() {
        return isAlert;
    }

    public void setIsAlert(String isAlert) {
        this.isAlert = isAlert;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public List<GroupMem> getList() {
        return list;
    }

    public void setList(List<GroupMem> list) {
        this.list = list;
    }

    /**
     * A member. The screen adds extra entries whose imageUrl is "add" or "del" for its buttons.
     */
    public static class GroupMem implements Serializable {
        /**
         * Test for "add" and "del" before treating this value as an image link to load.
         */
        private String imageUrl;
        private String userNick;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getUserNick() {
            return userNick;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }
    }
}
