package com.zentaria.iportal.pz.api;

import com.zentaria.iportal.utils.UrlConfig;

/**
 * Addresses of the leave calls of the personnel services, in UrlConfig's scheme: BASE_URL + the
 * member's name, then one query parameter per argument in the callers' order ("name=%s", named
 * after the value the callers pass). insertDeputyApiUrl is the same path without BASE_URL: its
 * callers put a KeyUrl's getGetUrl() in front.
 */
public class PzUrlConfig {

    /** 请假申请前判断资格 */
    public final String checkLeaveInfoUrl = UrlConfig.BASE_URL + "checkLeaveInfoUrl?UserId=%s&BigTypeCode=%s&SmallTypeCode=%s&Imei=%s";

    /** 请假时数 */
    public final String vacateDateUrl = UrlConfig.BASE_URL + "vacateDateUrl?UserId=%s&BigTypeCode=%s&SmallTypeCode=%s&StartTime=%s&EndTime=%s&Imei=%s";

    /** 提交请假单 */
    public final String submitLeaveUrl = UrlConfig.BASE_URL + "submitLeaveUrl?UserId=%s&BigTypeCode=%s&SmallTypeCode=%s&StartDate=%s&StartTime=%s&EndDate=%s&EndTime=%s&NeedProxy=%s&Reason=%s&Flag=%s&FaceCode=%s&Os=%s&Imei=%s&p14=%s&AppVersion=%s&EncryptedDeviceModel=%s&OsVersion=%s&Empty=%s&VerifyCode=%s";

    /** 请假代理人 */
    public final String insertDeputyApiUrl = "insertDeputyApiUrl?LeaveNo=%s&ProxyNo=%s&ProxyContent=%s";

    public final String insertDeputyUrl = UrlConfig.BASE_URL + "insertDeputyUrl?UserId=%s&LeaveNo=%s&ProxyNo=%s&ProxyContent=%s&Imei=%s";
}
