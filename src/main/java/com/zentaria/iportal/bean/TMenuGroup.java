/*
 * Menu group record that holds group ids, a parent id, names, a type, a horizontal count, a hot
 * flag, a menu id and an icon, all as strings. The nested TAG class lists the key string for each
 * field, so code that reads or writes these records by name can use one shared constant instead of
 * repeating literals. toString prints every field.
 */
package com.zentaria.iportal.bean;

public class TMenuGroup {

    /**
     * GroupHoriNum : 6
     * GroupID : 0000000000000001
     * GroupName : 首页
     * GroupPID : 0000000000000000
     * GroupTitle : 首页
     * GroupType : 1
     * GroupAddId : 1
     * IsHot : 1
     * MenuID : 0000000000000001
     * MenuIcon : 首页icon
     */

    private String GroupHoriNum;
    private String GroupID;
    private String GroupName;
    private String GroupPID;
    private String GroupTitle;
    private String GroupType;
    private String GroupAddID;
    private String IsHot;
    private String MenuID;
    private String MenuIcon;

    /**
     * Getters and setters pass values straight through with no defaults, so each value is null
     * until set.
     */
    public String getGroupHoriNum() {
        return GroupHoriNum;
    }

    public void setGroupHoriNum(String GroupHoriNum) {
        this.GroupHoriNum = GroupHoriNum;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String GroupID) {
        this.GroupID = GroupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public String getGroupPID() {
        return GroupPID;
    }

    public void setGroupPID(String GroupPID) {
        this.GroupPID = GroupPID;
    }

    public String getGroupTitle() {
        return GroupTitle;
    }

    public void setGroupTitle(String GroupTitle) {
        this.GroupTitle = GroupTitle;
    }

    public String getGroupType() {
        return GroupType;
    }

    public void setGroupType(String GroupType) {
        this.GroupType = GroupType;
    }

    public String getGroupAddID() {
        return GroupAddID;
    }

    public void setGroupAddID(String GroupAddID) {
        this.GroupAddID = GroupAddID;
    }

    public String getIsHot() {
        return IsHot;
    }

    public void setIsHot(String IsHot) {
        this.IsHot = IsHot;
    }

    public String getMenuID() {
        return MenuID;
    }

    public void setMenuID(String MenuID) {
        this.MenuID = MenuID;
    }

    public String getMenuIcon() {
        return MenuIcon;
    }

    public void setMenuIcon(String MenuIcon) {
        this.MenuIcon = MenuIcon;
    }

    /**
     * Concatenates every field in declaration order, each wrapped in single quotes; a null field
     * prints as the text null inside the quotes, which keeps null distinct from an empty string.
     */
    @Override
    public String toString() {
        return "TMenuGroup{" +
                "GroupHoriNum='" + GroupHoriNum + '\'' +
                ", GroupID='" + GroupID + '\'' +
                ", GroupName='" + GroupName + '\'' +
                ", GroupPID='" + GroupPID + '\'' +
                ", GroupTitle='" + GroupTitle + '\'' +
                ", GroupType='" + GroupType + '\'' +
                ", GroupAddID='" + GroupAddID + '\'' +
                ", IsHot='" + IsHot + '\'' +
                ", MenuID='" + MenuID + '\'' +
                ", MenuIcon='" + MenuIcon + '\'' +
                '}';
    }

    /**
     * Key names for the fields, each constant named after its field. Every value equals its field
     * name except GroupAddID, whose key is GroupAddId with a lower-case final d, so lookups must
     * use this constant rather than the field name.
     */
    public static class TAG {

        public static final String GroupHoriNum = "GroupHoriNum";
        public static final String GroupID = "GroupID";
        public static final String GroupName = "GroupName";
        public static final String GroupPID = "GroupPID";
        public static final String GroupTitle = "GroupTitle";
        public static final String GroupType = "GroupType";
        public static final String GroupAddID = "GroupAddId";
        public static final String IsHot = "IsHot";
        public static final String MenuID = "MenuID";
        public static final String MenuIcon = "MenuIcon";


    }
}
