/*
 * Models a reply that carries its own status fields (IsOK, Msg, DialogType, ServerIP), a template
 * title and colour, a menu id and a list of ListBean sections, and it does not extend
 * CommonResult. Gson, which this class imports, binds fields by name unless @SerializedName
 * overrides it, so each field name is its JSON key and renaming a field stops it from being
 * filled. Each section carries display data (a picture, titles with colours and per-platform font
 * sizes, background colours), link targets plus a Next-prefixed second set, share data and ids.
 */
package com.zentaria.iportal.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Gonggao {

    /**
     * Status text, not a boolean; callers compare its string value.
     */
    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * TemplateTitle and TemplateColor are plain strings; the colour is not validated here, so a
     * bad value reaches whatever code parses it.
     */
    private String TemplateTitle;
    private String TemplateColor;
    private String MenuId;
    /**
     * Named List, so under Gson's field binding the reply must use the key List exactly.
     */
    private List<ListBean> List;

    public String getIsOK() {
        return IsOK;
    }

    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getDialogType() {
        return DialogType;
    }

    public void setDialogType(String DialogType) {
        this.DialogType = DialogType;
    }

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String ServerIP) {
        this.ServerIP = ServerIP;
    }

    public String getTemplateTitle() {
        return TemplateTitle;
    }

    public void setTemplateTitle(String TemplateTitle) {
        this.TemplateTitle = TemplateTitle;
    }

    public String getTemplateColor() {
        return TemplateColor;
    }

    public void setTemplateColor(String TemplateColor) {
        this.TemplateColor = TemplateColor;
    }

    public String getMenuId() {
        return MenuId;
    }

    public void setMenuId(String MenuId) {
        this.MenuId = MenuId;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * Static, so Gson can build rows without an outer Gonggao instance; it relies on the implicit
     * no-argument constructor.
     */
    public static class ListBean {

        /**
         * Id, SectionType, SectionOrder and SectionId are ints, so a missing or null key leaves 0
         * and a non-integer value makes Gson's parse fail; the String fields stay null when their
         * key is missing.
         */
        private int Id;
        private int SectionType;
        private String PicUrl;
        /**
         * Sorting by SectionOrder compares ints; this class does no sorting, so rows keep the
         * order of the reply.
         */
        private int SectionOrder;
        private String Title;
        private String TitleColor;
        /**
         * Font sizes arrive as Strings, one per platform, so they must be parsed before use.
         */
        private String IosTitleFontSize;
        private String AndroidTitleFontSize;
        private String SubTitle;
        private String SubTitleColor;
        private String IosSubTitleFontSize;
        private String AndroidSubTitleFontSize;
        private String BgColor;
        private String BgColor2;
        /**
         * LinkType, LinkUrl and the Android and iOS class, storyboard and identity fields describe
         * one link target; the Next-prefixed fields hold the same kinds of values as a second
         * target.
         */
        private String LinkType;
        private String LinkUrl;
        private String AndroidClass;
        private String IosClass;
        private String IosStoryBoard;
        private String IosIdentity;
        /**
         * WidthScale and ImgScale are strings, so any ratio arithmetic must parse them first.
         */
        private String WidthScale;
        private String ImgScale;
        private String RowNum;
        // bound to the JSON key ''
        @SerializedName("''")
        private String note;
        private String PlaceType;
        private int SectionId;
        private String AccountId;
        /**
         * IsShare, Sharetitle, Sharedes, Shareicon and ShareType hold the share data; only
         * ShareType gets a null guard in its getter.
         */
        private String IsShare;
        private String Sharetitle;
        private String Sharedes;
        private String Shareicon;
        /**
         * An index kept as a String, so it must be parsed before it is used as a position.
         */
        private String CurrentIndex;
        /**
         * CompanyId and AccountId are Strings while SectionId is an int, so compare the ids with
         * equals, not ==.
         */
        private String CompanyId;
        /**
         * NextLinkType and the Next platform fields mirror LinkType, AndroidClass, IosClass,
         * IosStoryBoard and IosIdentity as a separate group that is set on its own.
         */
        private String NextLinkType;
        private String NextAndroidClass;
        private String NextIosClass;
        private String NextIosStoryBoard;
        private String NextIosIdentity;
        private String ShareType;

        /**
         * Turns a null ShareType into "", so callers can write getShareType().equals(...) without
         * a null check; the field itself still holds null, and setShareType(null) puts it back to
         * null.
         */
        public String getShareType() {
            return ShareType == null ? "" : ShareType;
        }

        public void setShareType(String shareType) {
            ShareType = shareType;
        }

        /**
         * Returns 0 when the reply had no Id, which cannot be told apart from a real Id of 0.
         */
        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getSectionType() {
            return SectionType;
        }

        public void setSectionType(int SectionType) {
            this.SectionType = SectionType;
        }

        /**
         * Returns the URL text as received; nothing trims or checks it, and it is null when the
         * key was missing.
         */
        public String getPicUrl() {
            return PicUrl;
        }

        public void setPicUrl(String PicUrl) {
            this.PicUrl = PicUrl;
        }

        public int getSectionOrder() {
            return SectionOrder;
        }

        public void setSectionOrder(int SectionOrder) {
            this.SectionOrder = SectionOrder;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getTitleColor() {
            return TitleColor;
        }

        public void setTitleColor(String TitleColor) {
            this.TitleColor = TitleColor;
        }

        public String getIosTitleFontSize() {
            return IosTitleFontSize;
        }

        public void setIosTitleFontSize(String IosTitleFontSize) {
            this.IosTitleFontSize = IosTitleFontSize;
        }

        public String getAndroidTitleFontSize() {
            return AndroidTitleFontSize;
        }

        public void setAndroidTitleFontSize(String AndroidTitleFontSize) {
            this.AndroidTitleFontSize = AndroidTitleFontSize;
        }

        public String getSubTitle() {
            return SubTitle;
        }

        public void setSubTitle(String SubTitle) {
            this.SubTitle = SubTitle;
        }

        public String getSubTitleColor() {
            return SubTitleColor;
        }

        public void setSubTitleColor(String SubTitleColor) {
            this.SubTitleColor = SubTitleColor;
        }

        public String getIosSubTitleFontSize() {
            return IosSubTitleFontSize;
        }

        public void setIosSubTitleFontSize(String IosSubTitleFontSize) {
            this.IosSubTitleFontSize = IosSubTitleFontSize;
        }

        public String getAndroidSubTitleFontSize() {
            return AndroidSubTitleFontSize;
        }

        public void setAndroidSubTitleFontSize(String AndroidSubTitleFontSize) {
            this.AndroidSubTitleFontSize = AndroidSubTitleFontSize;
        }

        public String getBgColor() {
            return BgColor;
        }

        public void setBgColor(String BgColor) {
            this.BgColor = BgColor;
        }

        public String getBgColor2() {
            return BgColor2;
        }

        public void setBgColor2(String BgColor2) {
            this.BgColor2 = BgColor2;
        }

        public String getLinkType() {
            return LinkType;
        }

        public void setLinkType(String LinkType) {
            this.LinkType = LinkType;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setLinkUrl(String LinkUrl) {
            this.LinkUrl = LinkUrl;
        }

        public String getAndroidClass() {
            return AndroidClass;
        }

        public void setAndroidClass(String AndroidClass) {
            this.AndroidClass = AndroidClass;
        }

        public String getIosClass() {
            return IosClass;
        }

        public void setIosClass(String IosClass) {
            this.IosClass = IosClass;
        }

        public String getIosStoryBoard() {
            return IosStoryBoard;
        }

        public void setIosStoryBoard(String IosStoryBoard) {
            this.IosStoryBoard = IosStoryBoard;
        }

        public String getIosIdentity() {
            return IosIdentity;
        }

        public void setIosIdentity(String IosIdentity) {
            this.IosIdentity = IosIdentity;
        }

        public String getWidthScale() {
            return WidthScale;
        }

        public void setWidthScale(String WidthScale) {
            this.WidthScale = WidthScale;
        }

        public String getImgScale() {
            return ImgScale;
        }

        public void setImgScale(String ImgScale) {
            this.ImgScale = ImgScale;
        }

        public String getRowNum() {
            return RowNum;
        }

        public void setRowNum(String RowNum) {
            this.RowNum = RowNum;
        }

        public String getPlaceType() {
            return PlaceType;
        }

        public void setPlaceType(String PlaceType) {
            this.PlaceType = PlaceType;
        }

        public int getSectionId() {
            return SectionId;
        }

        public void setSectionId(int SectionId) {
            this.SectionId = SectionId;
        }

        public String getAccountId() {
            return AccountId;
        }

        public void setAccountId(String AccountId) {
            this.AccountId = AccountId;
        }

        /**
         * Returns null when the value is absent, unlike getShareType, so test for null before
         * comparing.
         */
        public String getIsShare() {
            return IsShare;
        }

        public void setIsShare(String IsShare) {
            this.IsShare = IsShare;
        }

        public String getSharedes() {
            return Sharedes;
        }

        public void setSharedes(String Sharedes) {
            this.Sharedes = Sharedes;
        }

        public String getShareicon() {
            return Shareicon;
        }

        public void setShareicon(String Shareicon) {
            this.Shareicon = Shareicon;
        }

        public String getSharetitle() {
            return Sharetitle;
        }

        public void setSharetitle(String Sharetitle) {
            this.Sharetitle = Sharetitle;
        }

        public String getCurrentIndex() {
            return CurrentIndex;
        }

        public void setCurrentIndex(String CurrentIndex) {
            this.CurrentIndex = CurrentIndex;
        }

        public String getCompanyId() {
            return CompanyId;
        }

        public void setCompanyId(String CompanyId) {
            this.CompanyId = CompanyId;
        }

        public String getNextLinkType() {
            return NextLinkType;
        }

        public void setNextLinkType(String NextLinkType) {
            this.NextLinkType = NextLinkType;
        }

        public String getNextAndroidClass() {
            return NextAndroidClass;
        }

        public void setNextAndroidClass(String NextAndroidClass) {
            this.NextAndroidClass = NextAndroidClass;
        }

        public String getNextIosClass() {
            return NextIosClass;
        }

        public void setNextIosClass(String NextIosClass) {
            this.NextIosClass = NextIosClass;
        }

        public String getNextIosStoryBoard() {
            return NextIosStoryBoard;
        }

        public void setNextIosStoryBoard(String NextIosStoryBoard) {
            this.NextIosStoryBoard = NextIosStoryBoard;
        }

        public String getNextIosIdentity() {
            return NextIosIdentity;
        }

        public void setNextIosIdentity(String NextIosIdentity) {
            this.NextIosIdentity = NextIosIdentity;
        }

        /**
         * getNote and setNote play no part in binding; Gson reads and writes the field directly,
         * so renaming these accessors changes nothing in the JSON.
         */
        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}
