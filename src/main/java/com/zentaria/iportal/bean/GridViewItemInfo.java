/*
 * Describes one cell of a menu grid: what it shows (name, icon, colors, watermark), where a tap
 * leads (Android class, web URL, extras and args), how it can be shared, and how it is ordered,
 * grouped and placed in a section. Almost every value is a plain string or int passed through its
 * accessor without checks, so any may be null or zero until set. Only two fields start with a
 * value: isClickable starts true and waterMark starts "N". The class is Serializable, so a whole
 * instance can be passed through Java serialization.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class GridViewItemInfo implements Serializable {

    /**
     * Fixed serialization version; changing it makes previously serialized instances unreadable by
     * this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * False only for the blank cells that pad a grid row; such cells ignore clicks.
     */
    public boolean isClickable = true;

    private String androidClass;
    private String args;
    private String color;
    /**
     * colorId is an int kept beside the color string; neither is derived from the other, and
     * colorId defaults to 0.
     */
    private int colorId;
    private String extraName;
    private String extraValue;
    /**
     * flag is a bare int defaulting to 0; its values carry no meaning inside this class.
     */
    private int flag;
    private String iconName;
    /**
     * intentExtra is held apart from the extraName and extraValue pair; nothing here joins them.
     */
    private String intentExtra;
    /**
     * isLogin is text, not a boolean, so a check must compare strings and handle null.
     */
    private String isLogin;
    /**
     * isValidClk and isValidate are ints, not booleans, with getters named getIsValidClk and
     * getIsValidate; both start at 0.
     */
    private int isValidClk;
    private int isValidate;
    private String mark;
    private String menuID;
    private String menuName;
    private String myInfoValue;
    /**
     * needUpdate is a string flag, not a boolean; compare it as text and guard against null.
     */
    private String needUpdate;
    private String parentMenuId;
    private String sectionId;
    private String sectionType;
    /**
     * share and the four share fields after it are independent strings; nothing here requires a
     * title or icon when share is set.
     */
    private String share;
    private String shareDes;
    private String shareIcon;
    private String shareTitle;
    private String shareType;
    /**
     * simoleUse is read and written only through getSimoleUse and setSimoleUse.
     */
    private String simoleUse;
    private String type;
    /**
     * usrOdr and odr are separate int orders, both 0 until set; nothing here sorts by either or
     * combines them.
     */
    private int usrOdr;
    private String waterMark = "N";
    private String webURL;
    /**
     * Primitive, so false until set; the accessors are isWorkStation and setWorkStation.
     */
    private boolean isWorkStation;
    private String groupId;
    private int odr;
    private String tag;

    public String getAndroidClass() {
        return androidClass;
    }

    public void setAndroidClass(String androidClass) {
        this.androidClass = androidClass;
    }

    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public String getExtraName() {
        return extraName;
    }

    public void setExtraName(String extraName) {
        this.extraName = extraName;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getIntentExtra() {
        return intentExtra;
    }

    public void setIntentExtra(String intentExtra) {
        this.intentExtra = intentExtra;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public int getIsValidClk() {
        return isValidClk;
    }

    public void setIsValidClk(int isValidClk) {
        this.isValidClk = isValidClk;
    }

    public int getIsValidate() {
        return isValidate;
    }

    public void setIsValidate(int isValidate) {
        this.isValidate = isValidate;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMenuID() {
        return menuID;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMyInfoValue() {
        return myInfoValue;
    }

    public void setMyInfoValue(String myInfoValue) {
        this.myInfoValue = myInfoValue;
    }

    public String getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(String needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getParentMenuId() {
        return parentMenuId;
    }

    public void setParentMenuId(String parentMenuId) {
        this.parentMenuId = parentMenuId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionType() {
        return sectionType;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getShareDes() {
        return shareDes;
    }

    public void setShareDes(String shareDes) {
        this.shareDes = shareDes;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getSimoleUse() {
        return simoleUse;
    }

    public void setSimoleUse(String simoleUse) {
        this.simoleUse = simoleUse;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUsrOdr() {
        return usrOdr;
    }

    public void setUsrOdr(int usrOdr) {
        this.usrOdr = usrOdr;
    }

    public String getWaterMark() {
        return waterMark;
    }

    /**
     * Overwrites the "N" default; setWaterMark(null) leaves the field null, not "N".
     */
    public void setWaterMark(String waterMark) {
        this.waterMark = waterMark;
    }

    public String getWebURL() {
        return webURL;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

    public boolean isWorkStation() {
        return isWorkStation;
    }

    public void setWorkStation(boolean isWorkStation) {
        this.isWorkStation = isWorkStation;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getOdr() {
        return odr;
    }

    public void setOdr(int odr) {
        this.odr = odr;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
