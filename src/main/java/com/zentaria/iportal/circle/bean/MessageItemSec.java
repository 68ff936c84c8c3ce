package com.zentaria.iportal.circle.bean;

import java.io.Serializable;

/**
 * One group entry inside a MessageResult.MessageItemFir section. Every field except type is a
 * string, and no format or range is checked here.
 */
public class MessageItemSec implements Serializable {

    /**
     * Changing this ID stops previously serialized instances from deserializing.
     */
    private static final long serialVersionUID = 7322236262120186664L;
    private String groupId;                //群组号码
    private String groupName;              //群组名称
    private String groupSize;
    private String memberNum;              //群成员数量
    private String iconUrl;                //群头像地址
    private String show;                   //消息内容
    private String chatDate;               //群消息最新时间
    private String isOrgan;
    private String fontColor;              //字体颜色
    private String backColor;              //背景颜色
    private String isAlter;                //是否弹窗显示
    private String iconName;              //logo图标名称
    private String isBadge;               //是否显示角标
    /**
     * This is the only numeric field. It is 0 when built with the no-arg constructor and never
     * set.
     */
    private short type;
    private String  hostUid;               //群主ID
    private String timeStamp;
    /**
     * Parameter order differs from field order: timeStamp comes before type and hostUid. Most
     * neighbouring parameters are Strings, so swapped arguments still compile. Match each argument
     * by name when calling.
     */
    public MessageItemSec(String groupId, String groupName, String groupSize, String memberNum, String iconUrl
            , String show, String chatDate, String isOrgan, String fontColor, String backColor, String isAlter
            , String iconName, String isBadge,  String timeStamp,   short type, String  hostUid) {
        super();
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupSize = groupSize;
        this.memberNum = memberNum;
        this.iconUrl = iconUrl;
        this.show = show;
        this.chatDate = chatDate;
        this.isOrgan = isOrgan;
        this.fontColor = fontColor;
        this.backColor = backColor;
        this.isAlter = isAlter;
        this.iconName = iconName;
        this.isBadge = isBadge;
        this.timeStamp = timeStamp;
        this.type = type;
        this.hostUid = hostUid;
    }

    /**
     * Leaves every string null and type 0, for callers that fill the fields through setters.
     */
    public MessageItemSec() {
        super();
    }

    /**
     * @return the groupId
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * @param groupId the groupId to set
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * @return the groupName
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * @param groupName the groupName to set
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * @return the groupSize
     */
    public String getGroupSize() {
        return groupSize;
    }

    /**
     * @param groupSize the groupSize to set
     */
    public void setGroupSize(String groupSize) {
        this.groupSize = groupSize;
    }

    /**
     * @return the memberNum
     */
    public String getMemberNum() {
        return memberNum;
    }

    /**
     * @param memberNum the memberNum to set
     */
    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    /**
     * @return the iconUrl
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * @param iconUrl the iconUrl to set
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * @return the show
     */
    public String getShow() {
        return show;
    }

    /**
     * @param show the show to set
     */
    public void setShow(String show) {
        this.show = show;
    }

    /**
     * @return the chatDate
     */
    public String getChatDate() {
        return chatDate;
    }

    /**
     * @param chatDate the chatDate to set
     */
    public void setChatDate(String chatDate) {
        this.chatDate = chatDate;
    }

    /**
     * @return the isOrgan
     */
    public String getIsOrgan() {
        return isOrgan;
    }

    /**
     * @param isOrgan the isOrgan to set
     */
    public void setIsOrgan(String isOrgan) {
        this.isOrgan = isOrgan;
    }

    /**
     * @return the fontColor
     */
    public String getFontColor() {
        return fontColor;
    }

    /**
     * @param fontColor the fontColor to set
     */
    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    /**
     * @return the backColor
     */
    public String getBackColor() {
        return backColor;
    }

    /**
     * @param backColor the backColor to set
     */
    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    /**
     * @return the isAlter
     */
    public String getIsAlter() {
        return isAlter;
    }

    /**
     * @param isAlter the isAlter to set
     */
    public void setIsAlter(String isAlter) {
        this.isAlter = isAlter;
    }

    /**
     * @return the iconName
     */
    public String getIconName() {
        return iconName;
    }

    /**
     * @param iconName the iconName to set
     */
    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    /**
     * @return the isBadge
     */
    public String getIsBadge() {
        return isBadge;
    }

    /**
     * @param isBadge the isBadge to set
     */
    public void setIsBadge(String isBadge) {
        this.isBadge = isBadge;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    /**
     * @return the hostUid
     */
    public String getHostUid() {
        return hostUid;
    }

    /**
     * @param hostUid the hostUid to set
     */
    public void setHostUid(String hostUid) {
        this.hostUid = hostUid;
    }

    /**
     * Stored as given. No time format is enforced here.
     */
    public String getTimeStamp() {
        return this.timeStamp;
    }
    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
