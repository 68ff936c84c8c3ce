/*
 * Serializable record of one clock-in submission: times, site, face photo and rate, app and device
 * details, password fields and an upload flag, all as strings. Every getter turns a null field
 * into "", so readers never see null, while setters store values unchanged.
 */
package com.zentaria.iportal.move.bean;

import java.io.Serializable;

/**
 * Has no CommonResult parent, unlike the response beans, so it carries only the fields below.
 */
public class MobilCommitBean implements Serializable {
    private String AppTime;
    private String CardTime;
    private String LocalTime;
    /**
     * Coordinates are strings here, unlike the double fields of GetInitDataBean.ListBean, so they
     * must be converted when copied across.
     */
    private String SiteLongitude;
    private String SiteLatitude;
    private String SiteName;
    private String SiteId;
    private String FacePhoto;
    private String FaceRate;
    private String AppVersion;
    private String OsVersion;
    private String ModelNo;
    private String AccountPwd;
    private String PwdType;
    private String AppFaceId;
    private String Func;
    private String isupSucced;  //1:已提交, 0:待提交


    /**
     * An unset flag reads as "", so a new bean matches neither "1" nor "0" until setIsupSucced is
     * called.
     */
    public String getIsupSucced() {
        return isupSucced == null ? "" : isupSucced;
    }

    public void setIsupSucced(String isupSucced) {
        this.isupSucced = isupSucced;
    }

    /**
     * Accessor pair for the AppTime field despite its name; the class has no getAppTime or
     * setAppTime.
     */
    public String getIsLoalTime() {
        return AppTime == null ? "" : AppTime;
    }

    /**
     * Writes AppTime, not LocalTime, which has its own setter below.
     */
    public void setIsLoalTime(String isLoalTime) {
        this.AppTime = isLoalTime;
    }

    public String getCardTime() {
        return CardTime == null ? "" : CardTime;
    }

    public void setCardTime(String CardTime) {
        this.CardTime = CardTime;
    }

    /**
     * Returns "" both for a time never set and for one set to null or "", so the three cases read
     * the same.
     */
    public String getLocalTime() {
        return LocalTime == null ? "" : LocalTime;
    }

    public void setLocalTime(String LocalTime) {
        this.LocalTime = LocalTime;
    }

    public String getSiteLongitude() {
        return SiteLongitude == null ? "" : SiteLongitude;
    }

    public void setSiteLongitude(String SiteLongitude) {
        this.SiteLongitude = SiteLongitude;
    }

    public String getSiteLatitude() {
        return SiteLatitude == null ? "" : SiteLatitude;
    }

    public void setSiteLatitude(String SiteLatitude) {
        this.SiteLatitude = SiteLatitude;
    }

    public String getSiteName() {
        return SiteName == null ? "" : SiteName;
    }

    public void setSiteName(String SiteName) {
        this.SiteName = SiteName;
    }

    public String getSiteId() {
        return SiteId == null ? "" : SiteId;
    }

    public void setSiteId(String SiteId) {
        this.SiteId = SiteId;
    }

    public String getFacePhoto() {
        return FacePhoto == null ? "" : FacePhoto;
    }

    public void setFacePhoto(String FacePhoto) {
        this.FacePhoto = FacePhoto;
    }

    public String getFaceRate() {
        return FaceRate == null ? "" : FaceRate;
    }

    public void setFaceRate(String FaceRate) {
        this.FaceRate = FaceRate;
    }

    public String getAppVersion() {
        return AppVersion == null ? "" : AppVersion;
    }

    public void setAppVersion(String AppVersion) {
        this.AppVersion = AppVersion;
    }

    public String getOsVersion() {
        return OsVersion == null ? "" : OsVersion;
    }

    public void setOsVersion(String OsVersion) {
        this.OsVersion = OsVersion;
    }

    public String getModelNo() {
        return ModelNo == null ? "" : ModelNo;
    }

    public void setModelNo(String ModelNo) {
        this.ModelNo = ModelNo;
    }

    public String getAccountPwd() {
        return AccountPwd == null ? "" : AccountPwd;
    }

    public void setAccountPwd(String AccountPwd) {
        this.AccountPwd = AccountPwd;
    }

    public String getPwdType() {
        return PwdType == null ? "" : PwdType;
    }

    public void setPwdType(String PwdType) {
        this.PwdType = PwdType;
    }

    public String getAppFaceId() {
        return AppFaceId == null ? "" : AppFaceId;
    }

    public void setAppFaceId(String AppFaceId) {
        this.AppFaceId = AppFaceId;
    }

    public String getFunc() {
        return Func == null ? "" : Func;
    }

    public void setFunc(String Func) {
        this.Func = Func;
    }
}
