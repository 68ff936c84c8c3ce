/*
 * Resolves the server roots once, while the class initializes. domain reads each configurable root
 * from AppPrefs, and every static field after BASE_URL is concatenated from it in declaration
 * order. Most request addresses are instance fields, so a caller needs a UrlConfig object, and
 * each new object builds its strings from the BASE_URL already fixed for the process. BASE_URL
 * comes from a method call, so it is not a compile-time constant and is not copied into other
 * classes at compile time. Even so, a domain changed in the settings reaches these fields only
 * when the class loads again in a new process.
 */
package com.zentaria.iportal.utils;

import android.text.TextUtils;

import com.zentaria.iportal.app.AppPrefs;

/**
 * Addresses of the portal server.
 * <p>
 * BASE_URL is the server's root, ending in "/". It is read once, when this class is first used,
 * from the DOMAIN_SHAREDPREF settings (AppPrefs.getDomain / setDomain): while the test addresses
 * are switched on (URL_IS_OFFICIAL false, see AtyChangeDemoUrl) the domain stored under the id
 * "BASE_URL" is used, otherwise the official address https://portal.example/. WX_API_URL, the WeChat
 * API, can be pointed elsewhere the same way under the id "WX_API_URL".
 * <p>
 * The other members are derived from BASE_URL:
 * <ul>
 * <li>request addresses: BASE_URL + the member's name, followed, for the format strings the
 * callers fill with String.format, by one query parameter per argument in the callers' order
 * ("name=%s", named after the value the callers pass);</li>
 * <li>members whose callers put a KeyUrl's getGetUrl() in front: the same path without BASE_URL;</li>
 * <li>Func names the callers post to the server: the member's name.</li>
 * </ul>
 */
public class UrlConfig {

    private static final String OFFICIAL_BASE_URL = "https://portal.example/";

    /**
     * The WeChat API fallback. Like OFFICIAL_BASE_URL it ends in "/", so callers can append a
     * relative path directly.
     */
    private static final String OFFICIAL_WX_API_URL = "https://api.weixin.qq.com/";

    public static final String BASE_URL = domain("BASE_URL", OFFICIAL_BASE_URL);

    /**
     * Same as BASE_URL; the callers append paths such as "api/weekly_news/list?pn=".
     */
    public static final String baseUrl = BASE_URL;

    /**
     * The part of a full address that a KeyUrl's own base replaces.
     */
    public static final String URL_PLACEHOLDER = BASE_URL;

    /**
     * The same string as BASE_URL rather than a lookup of its own, so images always come from the
     * request server's root. Changing BASE_URL moves both; separating them would need a separate
     * id passed to domain here.
     */
    public static final String IMAGE_BASE_URL = BASE_URL;

    /**
     * Resolved independently of BASE_URL. With the test addresses on, a stored "BASE_URL" alone
     * leaves WeChat calls on the official address until an address is also stored under
     * "WX_API_URL".
     */
    public static final String WX_API_URL = domain("WX_API_URL", OFFICIAL_WX_API_URL);

    /**
     * The ZooKeeper registry that lists the message servers (im.connection.ConnectionManager), as
     * a ZooKeeper connect string "host:port"; the "/" a stored address ends in is the root path.
     */
    public static final String IM_REGISTRY = domain("IM_REGISTRY", "zookeeper.example");

    /**
     * The lottery server of the supervisors' on-site draw (AtyHitGoldenEggForSir posts its Func
     * calls to LOTTERY_URL + "APIFurnace/API/N"), set under the id "LOTTERY_URL" like BASE_URL.
     */
    public static final String LOTTERY_URL = domain("LOTTERY_URL", "http://lottery.example/");
    /** The online customer service's chat server, "host:port/" (AtyCustomServiceOnline: ws:// and http://). */
    public static final String CUSTOM_SERVICE_URL = domain("CUSTOM_SERVICE_URL", "203.0.113.10:8002/");
    /**
     * The canteen ordering server of the food screens (AtyFood: FrgFoodHome and FrgFoodMine call
     * FOOD_URL + "Frame.svc/..."), set under the id "FOOD_URL" like BASE_URL.
     */
    public static final String FOOD_URL = domain("FOOD_URL", "http://203.0.113.10/FoodMart/");
    /** The service robot's server, "host:port/" (FrgCustomServiceAnswer: its hand-over to a person). */
    public static final String CUSTOM_ROBOT_URL = domain("CUSTOM_ROBOT_URL", "203.0.113.10:9008/");
    /** The server whose HTTP Date header gives the time (AppUtil.getServerTime). */
    public static final String TIME_SERVER = domain("TIME_SERVER", "https://time-server.example/");

    /**
     * A fixed page path with no query and no %s, so it is a complete address as it stands. Being
     * static, it needs no UrlConfig object.
     */
    public static final String PERMISSION_LEGAL_URL = BASE_URL + "h5page/singlepage/V3/iPortal/stactichtml/LegalAndPrivacySpeed.html";

    /**
     * The static request addresses from here through VISITOR_INIT_URL can be read without an
     * instance. Those without "?" are used as they stand; the others go through String.format. It
     * throws MissingFormatArgumentException when given fewer arguments than %s slots and silently
     * ignores extra ones.
     */
    public static final String API_URL = BASE_URL + "API_URL";
    /**
     * Five slots, filled by position. String.format(CHAT_RECORD_URL, token, sourceId, empNo, a, b)
     * puts token after "Token=" and b after "p5=". ROBOT_INIT_URL and VISITOR_INIT_URL take the
     * same five parameters in the same order and differ only in path.
     */
    public static final String CHAT_RECORD_URL = BASE_URL + "CHAT_RECORD_URL?Token=%s&SOURCE_ID=%s&EmpNo=%s&p4=%s&p5=%s";
    public static final String FACE_RECOGNITION_URL = BASE_URL + "FACE_RECOGNITION_URL";
    public static final String FRM_URL = BASE_URL + "FRM_URL";
    public static final String MENU_UPDATE_URL = BASE_URL + "MENU_UPDATE_URL";
    public static final String PRIVACY_POLICY_URL = BASE_URL + "PRIVACY_POLICY_URL";
    /**
     * Six slots, with the free text last under Content. String.format inserts each value
     * unchanged, so a question containing a space, "&", "#" or non-ASCII characters must be
     * percent-encoded by the caller first. Otherwise it splits or cuts the query.
     */
    public static final String QUESTION_ANSWER_URL = BASE_URL + "QUESTION_ANSWER_URL?Local_token=%s&SOURCE_ID=%s&p3=%s&p4=%s&p5=%s&Content=%s";
    public static final String ROBOT_INIT_URL = BASE_URL + "ROBOT_INIT_URL?Token=%s&SOURCE_ID=%s&EmpNo=%s&p4=%s&p5=%s";
    public static final String SERVICE_URL = BASE_URL + "SERVICE_URL";
    public static final String USER_AGREEMENT_URL = BASE_URL + "USER_AGREEMENT_URL";
    public static final String VISITOR_INIT_URL = BASE_URL + "VISITOR_INIT_URL?Token=%s&SOURCE_ID=%s&EmpNo=%s&p4=%s&p5=%s";
    /**
     * First of the instance fields: reading it needs new UrlConfig(), and each object builds its
     * own strings at construction from the fixed BASE_URL. This member has no BASE_URL. Its full
     * counterpart, the next member, adds "&Imei=%s", so it takes one argument here and two there,
     * e.g. ("A1") versus ("A1", imei).
     */
    public final String abnormalBaseInfoKeyUrl = "abnormalBaseInfoKeyUrl?Account=%s";
    public final String abnormalBaseInfoUrl = BASE_URL + "abnormalBaseInfoUrl?Account=%s&Imei=%s";
    public final String abnormalListUrl = BASE_URL + "abnormalListUrl?UserId=%s&AttendanceID=%s&UserType=%s&Status=%s";
    /**
     * Twelve slots, Account through ApproveLevel. abnormalSubmitUrl below repeats them in the same
     * order and appends Imei, Pwd and Type, for fifteen. An argument list for this path, extended
     * by three values, therefore fits the full address.
     */
    public final String abnormalSubmitKeyUrl = "abnormalSubmitKeyUrl?Account=%s&EmpName=%s&Date=%s&CardTypeId=%s&ReasonId=%s&Reason_two=%s&DateTime=%s&IsZusign=%s&IsWeekend=%s&DeptId=%s&WorkFactory=%s&ApproveLevel=%s";
    public final String abnormalSubmitUrl = BASE_URL + "abnormalSubmitUrl?Account=%s&EmpName=%s&Date=%s&CardTypeId=%s&ReasonId=%s&Reason_two=%s&DateTime=%s&IsZusign=%s&IsWeekend=%s&DeptId=%s&WorkFactory=%s&ApproveLevel=%s&Imei=%s&Pwd=%s&Type=%s";
    public final String abnormalWorkInfoKeyUrl = "abnormalWorkInfoKeyUrl?Account=%s&Strdate=%s";
    public final String abnormalWorkInfoUrl = BASE_URL + "abnormalWorkInfoUrl?Account=%s&Strdate=%s&Imei=%s";
    /**
     * Its slots, UserId and Account, match getAbnormalWorkTypeUrl further down (which adds Imei)
     * and glAbnormalType, not abnormalWorkTypeUrl. That one takes EmpNo, CalendarDate and Imei,
     * and abnormalWorkTypeKeyQuery, the next member, is its path-only shape.
     */
    public final String abnormalWorkTypeApiUrl = "abnormalWorkTypeApiUrl?UserId=%s&Account=%s";
    public final String abnormalWorkTypeKeyQuery = "abnormalWorkTypeKeyQuery?EmpNo=%s&CalendarDate=%s";
    public final String abnormalWorkTypeUrl = BASE_URL + "abnormalWorkTypeUrl?EmpNo=%s&CalendarDate=%s&Imei=%s";
    public final String accountBaseInfoUrl = BASE_URL + "accountBaseInfoUrl?Telephone=%s";
    public final String accountInfoUrl = BASE_URL + "accountInfoUrl?AtyPerfectInfo=%s";
    /**
     * Ten slots from UniqueId to Osversion, with Lng before Lat. Swapping those two arguments
     * swaps the coordinates without any error, since every %s accepts any value.
     */
    public final String accountStatusUrl = BASE_URL + "accountStatusUrl?UniqueId=%s&IPTEL=%s&CELLID=%s&CELLCODE=%s&Lng=%s&Lat=%s&Imei=%s&Devicetype=%s&Devicemodel=%s&Osversion=%s";
    /**
     * One of eight static members mixed into the instance list, alongside defaultFaceUrl,
     * fddContractUrl, homePageLogUrl, privacyAgreement, privacyPolicyUrl, userAgreement and
     * userAgreementUrl. Code without a UrlConfig object can reach only these and the static
     * members above.
     */
    public static final String accountUrl = BASE_URL + "accountUrl";
    public final String activityGiftUrl = BASE_URL + "activityGiftUrl?UserId=%s&Params=%s&Imei=%s";
    public final String activityLogUrl = BASE_URL + "activityLogUrl?UserId=%s&Imei=%s";
    public final String activityRecordUrl = BASE_URL + "activityRecordUrl?UserId=%s&Imei=%s";
    public final String addBookUrl = BASE_URL + "addBookUrl?UserId=%s&BookId=%s&p3=%s&Imei=%s";
    /**
     * A Func name rather than an address: its value is its own name, with no BASE_URL and no
     * slots. Only the string goes to the server, so renaming the field changes nothing there,
     * while editing the quoted text changes the Func sent. The same holds for every "...Func"
     * member below.
     */
    public final String addPocketFunc = "addPocketFunc";
    public final String advertUrlFormat = BASE_URL + "advertUrlFormat?UserId=%s&Imei=%s&MenuID=%s";
    public final String agreeOverTimeUrl = BASE_URL + "agreeOverTimeUrl";
    /**
     * Seven slots ending with Android. A caller passing six values fails in String.format with
     * MissingFormatArgumentException before any request is built.
     */
    public final String alipayUrl = BASE_URL + "alipayUrl?UserId=%s&TradeId=%s&D=%s&CheckMark=%s&ProcessDate=%s&Produc=%s&Android=%s";
    public final String allWaitOrdersUrl = BASE_URL + "allWaitOrdersUrl?Imei=%s&UserId=%s&AtyAllWaitOrders=%s&P4=%s&SelectedTab=%s&Page=%s";
    /**
     * Seven slots starting with USERID, BigType and SmlType, the same head as submitLeaveKeyUrl.
     * applyDaysOffUrl, the next member, adds Imei as the eighth.
     */
    public final String applyDaysOffKeyUrl = "applyDaysOffKeyUrl?USERID=%s&BigType=%s&SmlType=%s&GetText=%s&GetText2=%s&GetText3=%s&GetText4=%s";
    public final String applyDaysOffUrl = BASE_URL + "applyDaysOffUrl?USERID=%s&BigType=%s&SmlType=%s&GetText=%s&GetText2=%s&GetText3=%s&GetText4=%s&Imei=%s";
    /**
     * areaDetailUrl and areaHomeUrl take identical slots and differ only in path. The head Imei,
     * p2, UserId, UserType recurs across many members below, so one argument list can serve
     * several of them, and a wrong member choice still formats cleanly.
     */
    public final String areaDetailUrl = BASE_URL + "areaDetailUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s&Id=%s";
    public final String areaHomeUrl = BASE_URL + "areaHomeUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s&Id=%s";
    public final String areaLifeHomeUrl = BASE_URL + "areaLifeHomeUrl?Emp_no=%s&Equipment=%s&LangType=%s&UserType=%s&FactoryId=%s";
    public final String articleReviewUrl = BASE_URL + "articleReviewUrl?Imei=%s&OS=%s&Account=%s&Usertype=%s&ArticleId=%s&NextType=%s";
    public final String attendanceApiUrl = "attendanceApiUrl?EmpNo=%s";
    public final String attendanceListUrl = BASE_URL + "attendanceListUrl?UserId=%s&UserType=%s&Id=%s";
    public final String attendanceStatisticUrl = BASE_URL + "attendanceStatisticUrl?UserId=%s&Imei=%s&SearchStr=%s&CourseTime=%s&CourseId=%s";
    public final String attendanceUrl = BASE_URL + "attendanceUrl?EmpNo=%s&p2=%s";
    /**
     * Twelve slots; the last two are Longitude then Latitude. That is the reverse of loginUrl's
     * BaiduLatitude, BaiduLongitude order, so arguments copied between the two calls must be
     * reordered.
     */
    public final String authorizeLoginUrl = BASE_URL + "authorizeLoginUrl?Imei=%s&Uid=%s&p3=%s&EncryptedDeviceModel=%s&OsVersion=%s&AppVersion=%s&Empty=%s&Province=%s&City=%s&District=%s&Longitude=%s&Latitude=%s";
    public final String avatarUrl = BASE_URL + "avatarUrl?AccountId=%s";
    public final String bannerClickUrl = BASE_URL + "bannerClickUrl?UserId_encrypted=%s&Args=%s&Imei=%s&MenuID=%s";
    public final String bannerCountUrl = BASE_URL + "bannerCountUrl?UserId=%s&Params=%s&Imei=%s&p4=%s";
    public final String bannerUrl = BASE_URL + "bannerUrl?UserId=%s&Imei=%s";
    /**
     * Five consecutive Func names. Like addPocketFunc, each value equals the member name and takes
     * no arguments. This includes baobeiCheckResult and baoxiaoCheckResult, which lack the "Func"
     * suffix.
     */
    public final String baobeiCheckResult = "baobeiCheckResult";
    public final String baobeiPicFunc = "baobeiPicFunc";
    public final String baobeiSubmitFunc = "baobeiSubmitFunc";
    public final String baoxiaoCheckResult = "baoxiaoCheckResult";
    public final String baoxiaoListFunc = "baoxiaoListFunc";
    public final String baseCodeListUrl = BASE_URL + "baseCodeListUrl?ClientParam=%s&StringExtra=%s&P3=%s";
    /**
     * Same shape as the abnormalBaseInfo pair above: Account alone in the path form, Account and
     * Imei in baseInfoUrl. The two pairs differ only in path.
     */
    public final String baseInfoKeyUrl = "baseInfoKeyUrl?Account=%s";
    public final String baseInfoUrl = BASE_URL + "baseInfoUrl?Account=%s&Imei=%s";
    public final String birthDataSaveFunc = "birthDataSaveFunc";
    public final String bondPayUrl = BASE_URL + "bondPayUrl?Imei=%s&UserId=%s&Params=%s&Params2=%s&Params3=%s";
    public final String bookAgendaUrl = BASE_URL + "bookAgendaUrl?UserId=%s&Params=%s&Imei=%s";
    public final String bookCategoryUrl = BASE_URL + "bookCategoryUrl?EmpNo=%s&Imei=%s";
    public final String bookCommentsUrl = BASE_URL + "bookCommentsUrl?BookId_encode=%s&TypeId_encode=%s&ShowCount=%s&UserId_encode=%s&Imei_encode=%s";
    public final String bookInfoUrl = BASE_URL + "bookInfoUrl?UserId=%s&BookId=%s&p3=%s&Imei=%s";
    public final String bookMagazineListUrl = BASE_URL + "bookMagazineListUrl?UserId=%s&BookId=%s&StrPageIndex=%s&p4=%s&ClientInfo=%s";
    public final String booksByTypeUrl = BASE_URL + "booksByTypeUrl?UserId=%s&TypeId=%s&Key=%s&PageIndex=%s&Imei=%s";
    public final String brandPaymentUrl = BASE_URL + "brandPaymentUrl";
    public final String calendarDetailUrl = BASE_URL + "calendarDetailUrl?Imei=%s&UserId=%s&Date=%s";
    public final String calendarUrl = BASE_URL + "calendarUrl?Imei=%s&UserId=%s&GetText=%s";
    public final String cancelCollectUrl = BASE_URL + "cancelCollectUrl?UserId=%s&Imei=%s&Params=%s";
    public final String cancelLeaveUrl = BASE_URL + "cancelLeaveUrl?UserId=%s&UserCode=%s&Reason=%s&Imei=%s";
    public final String cancelOrderUrl = BASE_URL + "cancelOrderUrl?Imei=%s&UserId=%s&OrderNo=%s";
    public final String cancelRepairUrl = BASE_URL + "cancelRepairUrl?Imei=%s&UserAccount=%s&BillNo=%s";
    public final String cancelShoeBoxReturnUrl = BASE_URL + "cancelShoeBoxReturnUrl?Imei=%s&UserNo=%s&OrderId=%s";
    /**
     * Five slots without Imei. cancelTrackUrl, the next member, has the same five in the same
     * order followed by Imei, for six.
     */
    public final String cancelTrackKeyUrl = "cancelTrackKeyUrl?FormCode=%s&P2=%s&UserId=%s&Params=%s&P5=%s";
    public final String cancelTrackUrl = BASE_URL + "cancelTrackUrl?FormCode=%s&P2=%s&UserId=%s&Params=%s&P5=%s&Imei=%s";
    public final String carDetailUrl = BASE_URL + "carDetailUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&StrCarId=%s";
    public final String carGpsUrl = BASE_URL + "carGpsUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&StrCarNo=%s&FactoryId=%s";
    public final String carRecordUrl = BASE_URL + "carRecordUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&TempDate=%s";
    /**
     * Same four slots, Imei, AppVersion, Uid and MenuID, as suspend, suspendInfoUrl,
     * suspendMenuUrl, suspendUrl and suspendUrlFormat below. Only the path differs, so picking the
     * wrong member still formats without error.
     */
    public final String carSuspendUrl = BASE_URL + "carSuspendUrl?Imei=%s&AppVersion=%s&Uid=%s&MenuID=%s";
    public final String certListUrl = BASE_URL + "certListUrl?Imei=%s&UserNo=%s&P3=%s";
    public final String certificateInfoUrl = BASE_URL + "certificateInfoUrl?Uid=%s&p2=%s&Imei=%s";
    public final String certificateQueryUrl = BASE_URL + "certificateQueryUrl?UserId=%s&p2=%s&Imei=%s";
    public final String challengeUrlFormat = BASE_URL + "challengeUrlFormat?UserId=%s&Imei=%s&CourseId=%s";
    /**
     * Five slots. PhoneNum, DynamicMessageId and DynamicCode open both this member and
     * registerNewAccountUrl, which continues with GetText and five AtyRegister slots for nine.
     * checkDynamicPasswordUrl instead puts GetText before the two Dynamic slots.
     */
    public final String changePasswordByTelUrl = BASE_URL + "changePasswordByTelUrl?PhoneNum=%s&DynamicMessageId=%s&DynamicCode=%s&GetText=%s&GetText2=%s";
    public final String checkAccountCardNoUrl = BASE_URL + "checkAccountCardNoUrl?AccountID=%s&GetText=%s";
    public final String checkAdminFunc = "checkAdminFunc";
    public final String checkDynamicPasswordUrl = BASE_URL + "checkDynamicPasswordUrl?GetText=%s&DynamicMessageId=%s&DynamicCode=%s&Params=%s";
    public final String checkFirstLoginUrl = BASE_URL + "checkFirstLoginUrl?Imei=%s";
    public final String checkForgetTelephoneStatusUrl = BASE_URL + "checkForgetTelephoneStatusUrl?GetText=%s";
    /**
     * checkLeave takes EmpNo, BigTypeCode, SmallTypeCode and Imei; checkLeaveKeyed is the same
     * without Imei. checkLeaveInfoApiUrl starts with UserId instead of EmpNo. checkLeaveUrl and
     * checkLeaveKeyPath take EmployeeId, Url1 and Url2 instead. Choosing by argument count alone
     * would confuse the three three-slot path forms.
     */
    public final String checkLeave = BASE_URL + "checkLeave?EmpNo=%s&BigTypeCode=%s&SmallTypeCode=%s&Imei=%s";
    public final String checkLeaveInfoApiUrl = "checkLeaveInfoApiUrl?UserId=%s&BigTypeCode=%s&SmallTypeCode=%s";
    public final String checkLeaveKeyPath = "checkLeaveKeyPath?EmployeeId=%s&Url1=%s&Url2=%s";
    public final String checkLeaveKeyed = "checkLeaveKeyed?EmpNo=%s&BigTypeCode=%s&SmallTypeCode=%s";
    public final String checkLeaveUrl = BASE_URL + "checkLeaveUrl?EmployeeId=%s&Url1=%s&Url2=%s&Imei=%s";
    public final String checkLockTelephoneStatusUrl = BASE_URL + "checkLockTelephoneStatusUrl?GetText=%s";
    public final String checkMountGuardUrl = BASE_URL + "checkMountGuardUrl?UserID=%s&NowTime=%s&p3=%s&Imei=%s";
    public final String checkPhoneUrl = BASE_URL + "checkPhoneUrl?Tv_outer_register_01_str=%s";
    /**
     * Nine slots. From OsType on, the last six (OsType, Imei, AppVersion, OsVersion,
     * EncryptedDeviceModel, Empty) match firedConfirmUrl and loginUrlFormat, so only the first
     * three arguments differ between these three calls.
     */
    public final String checkPwdUrl = BASE_URL + "checkPwdUrl?SysUserID=%s&Pwd=%s&p3=%s&OsType=%s&Imei=%s&AppVersion=%s&OsVersion=%s&EncryptedDeviceModel=%s&Empty=%s";
    public final String checkQrcodeUrl = BASE_URL + "checkQrcodeUrl?Imei=%s&UserId=%s&Qrcode=%s";
    public final String checkTelephoneStatusUrl = BASE_URL + "checkTelephoneStatusUrl?GetText=%s";
    public final String childrenBookUrl = BASE_URL + "childrenBookUrl?Imei=%s&StaffNo=%s&AppId=%s&UserIdCode=%s";
    public final String clickCountUrlFormat = BASE_URL + "clickCountUrlFormat?AtyCalendar=%s&Params=%s&Imei=%s&MenuID=%s";
    public final String closeTipsUrl = BASE_URL + "closeTipsUrl?Imei=%s&OsType=%s&AppVersion=%s&Uid=%s&p5=%s";
    public final String clothesChangeConfirmUrl = BASE_URL + "clothesChangeConfirmUrl?Imei=%s&p2=%s&UserId=%s&AtyAreaLifeClothesChangeMsg=%s&Id=%s";
    public final String clothesChangeListUrl = BASE_URL + "clothesChangeListUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s";
    public final String clothesChangeSubmitUrl = BASE_URL + "clothesChangeSubmitUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s&Id=%s&Pwd=%s";
    /**
     * The key path keeps only UserId and FactoryId from clothesUrl's seven slots, plus CurrentType
     * and P4. Unlike most pairs, it is not the full list minus Imei, because the full form opens
     * with ClientInfo, p2 and places UserType between.
     */
    public final String clothesKeyUrl = "clothesKeyUrl?UserId=%s&FactoryId=%s&CurrentType=%s&P4=%s";
    public final String clothesUrl = BASE_URL + "clothesUrl?ClientInfo=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s&CurrentType=%s&p7=%s";
    public final String collapseFunc = "collapseFunc";
    public final String collectListUrl = BASE_URL + "collectListUrl?UserId=%s&Imei=%s";
    public final String collectUrl = BASE_URL + "collectUrl?UserId=%s&Imei=%s&Params=%s&Params2=%s";
    public final String commentListUrl = BASE_URL + "commentListUrl?BookId=%s&PageIndex=%s&UserId=%s&Imei=%s";
    public final String commodityFunc = "commodityFunc";
    public final String confirmDimiAttendDataUrl = BASE_URL + "confirmDimiAttendDataUrl?Imei=%s&SysUserID=%s";
    /**
     * Ends in "Id=" with no %s, so callers append the value by concatenation. Passing it through
     * String.format would return the string unchanged and drop the arguments. fddContractUrl,
     * userHeadUrl, userIconUrl and verifiedUrl end the same way.
     */
    public final String contractPageUrl = BASE_URL + "contractPageUrl?Id=";
    public final String courseAbsenteesUrl = BASE_URL + "courseAbsenteesUrl?Imei=%s&UserId=%s&SchId=%s";
    public final String courseListUrl = BASE_URL + "courseListUrl?Uuid=%s&UUIDEn=%s&Typeid=%s&Roleid=%s&Search=%s";
    public final String courseQrCodeUrl = BASE_URL + "courseQrCodeUrl?Imei=%s&UserId=%s&SchId=%s";
    public final String courseSectionUrl = BASE_URL + "courseSectionUrl?UserId=%s&SerieId=%s&Key=%s&PageIndex=%s&ClientParam=%s";
    public final String credentialsTypeUrl = BASE_URL + "credentialsTypeUrl?Uid=%s&TypeId=%s";
    /**
     * Path form with UserId and ShowYear; creditQueryUrl, the next member, adds Imei as a third
     * slot.
     */
    public final String creditQueryKeyUrl = "creditQueryKeyUrl?UserId=%s&ShowYear=%s";
    public final String creditQueryUrl = BASE_URL + "creditQueryUrl?UserId=%s&ShowYear=%s&Imei=%s";
    public final String customMenuListUrl = BASE_URL + "customMenuListUrl?Uid=%s&AppVersionName=%s";
    public final String customMenuUrl = BASE_URL + "customMenuUrl?Uid=%s&AppVersionName=%s";
    public final String customerUrl = BASE_URL + "customerUrl?Imei=%s&OsVersion=%s&Activity=%s&Uid=%s";
    public final String cx = BASE_URL + "cx?UserId=%s&p2=%s&Params=%s&Imei=%s&Id=%s";
    public final String cy = BASE_URL + "cy?UserId=%s&DataStatus=%s&PasterId=%s&PasterType=%s&Imei=%s";
    /**
     * Path-only form with UserId and CurDate; daysOffInitUrl adds Imei as a third slot.
     * daysOffTimeSecureUrl and daysOffTimeUrl below follow the same pattern, with five and six
     * slots.
     */
    public final String daysOffInitSecureUrl = "daysOffInitSecureUrl?UserId=%s&CurDate=%s";
    public final String daysOffInitUrl = BASE_URL + "daysOffInitUrl?UserId=%s&CurDate=%s&Imei=%s";
    public final String daysOffTimeSecureUrl = "daysOffTimeSecureUrl?SysUserID=%s&Params=%s&Params2=%s&Params3=%s&Params4=%s";
    public final String daysOffTimeUrl = BASE_URL + "daysOffTimeUrl?SysUserID=%s&Params=%s&Params2=%s&Params3=%s&Params4=%s&Imei=%s";
    public final String ddmExchangeHistoryUrl = BASE_URL + "ddmExchangeHistoryUrl?Imei=%s&p2=%s&AppVersion=%s&UserId=%s";
    public final String ddmExchangeUrl = BASE_URL + "ddmExchangeUrl?Imei=%s&Android=%s&AppVersion=%s&UserId=%s&p5=%s";
    public final String ddmInfoUrl = BASE_URL + "ddmInfoUrl?Imei=%s&p2=%s&AppVersion=%s&UserId=%s";
    /**
     * Static and query-free, so it is a complete address that needs no instance.
     */
    public static final String defaultFaceUrl = BASE_URL + "defaultFaceUrl";
    public final String deleteBookUrl = BASE_URL + "deleteBookUrl?UserId=%s&BookId=%s&p3=%s&Imei=%s";
    public final String deleteCertUrl = BASE_URL + "deleteCertUrl?Imei=%s&UserId=%s&Title=%s";
    public final String deleteCollectUrl = BASE_URL + "deleteCollectUrl?Uuid=%s&UUIDEn=%s&CollectId=%s";
    public final String deleteMajorUrl = BASE_URL + "deleteMajorUrl?Imei=%s&UserId=%s&MajorId=%s";
    public final String deleteWorkLiveUrl = BASE_URL + "deleteWorkLiveUrl?ClientInfo=%s&UserNo=%s&CompanyName=%s";
    public final String depositUrl = BASE_URL + "depositUrl?Imei=%s&UserId=%s";
    public final String detailUrl = BASE_URL + "detailUrl?SysUserID=%s&Flags=%s&Imei=%s";
    public final String deviceLockUrl = BASE_URL + "deviceLockUrl?SysUserID=%s&Imei=%s";
    public final String dimiAttendDataUrl = BASE_URL + "dimiAttendDataUrl?Imei=%s&UserSysID=%s";
    public final String distributeQueryUrl = BASE_URL + "distributeQueryUrl?Etstring=%s&p2=%s&Imei=%s";
    public final String distributeUrl = BASE_URL + "distributeUrl?S2=%s&p2=%s&Imei=%s";
    public final String dormPlanUrlFormat = BASE_URL + "dormPlanUrlFormat?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s&UserId2=%s&DormId=%s";
    public final String downloadApkUrl = BASE_URL + "downloadApkUrl?UserId=%s&p2=%s&Imei=%s&p4=%s";
    public final String downloadAppUrl = BASE_URL + "downloadAppUrl?UserId=%s&p2=%s&Imei=%s&p4=%s";
    public final String downloadUrl = BASE_URL + "downloadUrl?UserId=%s&BookId=%s&Imei=%s";
    public final String drawGiftUrl = BASE_URL + "drawGiftUrl?UserId=%s&Imei=%s&Params=%s&Params2=%s";
    public final String dropDownUrl = BASE_URL + "dropDownUrl?Imei=%s&UserNo=%s&P3=%s";
    public final String dropListUrl = BASE_URL + "dropListUrl?Imei=%s&UserNo=%s&P3=%s";
    public final String dv = BASE_URL + "dv?Account=%s&Imei=%s&SchId=%s&P4=%s&P5=%s&P6=%s&Desc=%s";
    public final String dw = BASE_URL + "dw?UserId=%s&ShowYear=%s&Imei=%s";
    public final String eWalletMenuUrl = BASE_URL + "eWalletMenuUrl?Imei=%s&UserId=%s&Android=%s&UserId2=%s";
    public final String empBaseDataUrl = BASE_URL + "empBaseDataUrl?SysUserID=%s&Imei=%s";
    public final String empKeyDataUrl = "empKeyDataUrl?SysUserID=%s";
    public final String entranceExceptionUrl = BASE_URL + "entranceExceptionUrl?UserId=%s&ShowYear=%s&Page=%s&p4=%s&Imei=%s";
    public final String environmentPromotionListUrl = BASE_URL + "environmentPromotionListUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s&p6=%s&NousType=%s&GetText=%s";
    public final String environmentPromotionTypeUrl = BASE_URL + "environmentPromotionTypeUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s";
    public final String eqTestResultUrl = BASE_URL + "eqTestResultUrl?UserNo=%s&p2=%s&TopicId=%s&AllScore=%s&p5=%s";
    public final String eqTestUrl = BASE_URL + "eqTestUrl?p1=%s&p2=%s";
    public final String evaluateDetailFunc = "evaluateDetailFunc";
    public final String evaluateOrderUrl = BASE_URL + "evaluateOrderUrl?Imei=%s&UserId=%s&OrderNo=%s&Rating=%s&Content=%s";
    public final String examineFunc = "examineFunc";
    public final String examineGoodsFunc = "examineGoodsFunc";
    public final String exchangeApplyUrl = BASE_URL + "exchangeApplyUrl?Imie=%s&Emp=%s&OriginalId=%s&ExchangeId=%s";
    public final String factoryListUrl = BASE_URL + "factoryListUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s";
    public final String faqUrl = BASE_URL + "faqUrl?UserId=%s&Imei=%s";
    /**
     * Static counterpart of the "=" endings noted at contractPageUrl. The CardTime value is
     * appended by concatenation, with no UrlConfig object needed.
     */
    public static final String fddContractUrl = BASE_URL + "fddContractUrl?CardTime=";
    public final String feedbackUrl = BASE_URL + "feedbackUrl?Account=%s&Theme=%s&Detail=%s&Imei=%s&Flag=%s&Imei2=%s&UrlPic=%s";
    public final String feedbackUrlFormat = BASE_URL + "feedbackUrlFormat?Account=%s&Support=%s&Detail=%s&Imei=%s&Flag=%s&Imei2=%s&UrlPic=%s";
    public final String fireDetailUrl = BASE_URL + "fireDetailUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&Id=%s&p6=%s";
    public final String fireExitsUrl = BASE_URL + "fireExitsUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s";
    public final String fireListUrl = BASE_URL + "fireListUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s&p6=%s";
    public final String firedConfirmUrl = BASE_URL + "firedConfirmUrl?Account=%s&ID=%s&Pwd=%s&OsType=%s&Imei=%s&AppVersion=%s&OsVersion=%s&EncryptedDeviceModel=%s&Empty=%s";
    public final String firedInfoUrl = BASE_URL + "firedInfoUrl?Account=%s&Imei=%s&ID=%s";
    public final String flowOrderUrl = BASE_URL + "flowOrderUrl?Imei=%s&UserId=%s&Android=%s&PhoneStr=%s&Id=%s";
    public final String flowPaySuccessUrl = BASE_URL + "flowPaySuccessUrl?Imei=%s&UserId=%s&Android=%s&PhoneStr=%s&OrderNo=%s";
    public final String flowQueryUrl = BASE_URL + "flowQueryUrl?Imei=%s&User_id=%s&Equip_id=%s&Mobile=%s";
    public final String flowRechargeUrl = BASE_URL + "flowRechargeUrl?Imei=%s&User_id=%s&Equip_id=%s&Mobile=%s&OrderId=%s";
    public final String foxSaleUrl = BASE_URL + "foxSaleUrl?Imei=%s&Android=%s&AppVersion=%s&UserId=%s";
    /**
     * These funcGet... and funcSave... members, and funcKey, funcName and funcUrl below, are Func
     * names too. Each value is its member name, holds no BASE_URL and takes no arguments.
     */
    public final String funcGetHumanProductionList = "funcGetHumanProductionList";
    public final String funcGetMarketFrameList = "funcGetMarketFrameList";
    public final String funcKey = "funcKey";
    public final String funcName = "funcName";
    public final String funcSaveSectionOrder = "funcSaveSectionOrder";
    public final String funcSaveTypeOrder = "funcSaveTypeOrder";
    public final String funcUrl = "funcUrl";
    public final String gL = BASE_URL + "gL?Imei=%s&StringExtra=%s&P3=%s";
    public final String gateDetailUrl = BASE_URL + "gateDetailUrl?Imei=%s&Android=%s&EncryptedDeviceModel=%s&OsVersion=%s&AppVersion=%s&UserId=%s&FormId=%s";
    public final String gateListUrl = BASE_URL + "gateListUrl?Imei=%s&Android=%s&EncryptedDeviceModel=%s&OsVersion=%s&AppVersion=%s&UserId=%s";
    /**
     * Eleven slots; IsAgree and Opinion are eighth and ninth, followed by Data1 and Data2.
     * submitGateUrl has the same layout, with IsAccept, Suggestion, StrP and StrG in those
     * positions.
     */
    public final String gateSubmitUrl = BASE_URL + "gateSubmitUrl?Imei=%s&Android=%s&EncryptedDeviceModel=%s&OsVersion=%s&AppVersion=%s&UserId=%s&FormId=%s&IsAgree=%s&Opinion=%s&Data1=%s&Data2=%s";
    public final String getAbnormalWorkTypeUrl = BASE_URL + "getAbnormalWorkTypeUrl?UserId=%s&Account=%s&Imei=%s";
    public final String getDynamicPasswordUrl = BASE_URL + "getDynamicPasswordUrl?GetText=%s&Params=%s";
    public final String getHumanProductionList2 = "getHumanProductionList2";
    public final String getMessageUrlFunc = "getMessageUrlFunc";
    public final String getMsgUrl = BASE_URL + "getMsgUrl?OrderNo=%s&EmpNo=%s&ToTel=%s";
    public final String glAbnormalType = "glAbnormalType?UserId=%s&Account=%s";
    public final String goZentariaAgainUrl = BASE_URL + "goZentariaAgainUrl?Imei=%s&C5=%s&Android=%s&UserId=%s";
    public final String goodsGateListUrl = BASE_URL + "goodsGateListUrl?Imei=%s&Android=%s&EncryptedDeviceModel=%s&OsVersion=%s&AppVersion=%s&UserId=%s";
    public final String groupBuyingUrl = BASE_URL + "groupBuyingUrl?Imei=%s&UserId=%s&Place=%s";
    public final String guidePicUrl = BASE_URL + "guidePicUrl?p1=%s";
    public final String h5MessageFunc = "h5MessageFunc";
    public final String happyTimePrizeListUrl = BASE_URL + "happyTimePrizeListUrl?En_userId=%s&p2=%s&Imei=%s";
    public final String happyTimeUserInfoUrl = BASE_URL + "happyTimeUserInfoUrl?UId=%s&p2=%s&EncodeImei=%s";
    public final String headIconUrlFormat = BASE_URL + "headIconUrlFormat?RoleId=%s&EmpNo=%s";
    public final String headImageUrl = BASE_URL + "headImageUrl?p1=%s&EmpNo=%s";
    public final String headImageUrlFormat = BASE_URL + "headImageUrlFormat?Role_id=%s&Emp_no=%s";
    public final String heartDecreeListUrl = BASE_URL + "heartDecreeListUrl?UserId=%s&Imei=%s";
    public final String heartDecreePraiseUrl = BASE_URL + "heartDecreePraiseUrl?UserId=%s&Imei=%s&CategoryCode=%s";
    public final String heartListUrl = BASE_URL + "heartListUrl?UserId=%s&AttendanceID=%s&UserType=%s&p4=%s";
    public final String helpOrderUrl = BASE_URL + "helpOrderUrl?Imei=%s&UserId=%s&Str_et_problem_theme=%s&Str_et_problem_detail=%s&Str_tv_time=%s&Str_tv_money=%s&Str_tv_phone=%s&HelpFlag=%s&Place=%s";
    public final String historyUrl = BASE_URL + "historyUrl?SysUserID=%s&Imei=%s";
    /**
     * hitEggUrl and the path-only hitEggUrlSuffix take the same three slots, UserId, Key and Imei,
     * so here the path form keeps Imei, unlike most pairs above. hitEggUrlWithBase also holds no
     * BASE_URL; its slots are EmpNo, AccountId and Imei.
     */
    public final String hitEggUrl = BASE_URL + "hitEggUrl?UserId=%s&Key=%s&Imei=%s";
    public final String hitEggUrlSuffix = "hitEggUrlSuffix?UserId=%s&Key=%s&Imei=%s";
    public final String hitEggUrlWithBase = "hitEggUrlWithBase?EmpNo=%s&AccountId=%s&Imei=%s";
    /**
     * Static and query-free. The instance member insertHomePageLogUrl takes five S-prefixed slots
     * instead.
     */
    public static final String homePageLogUrl = BASE_URL + "homePageLogUrl";
    public final String homeUrl = BASE_URL + "homeUrl?UserId=%s&Imei=%s&p3=%s&P4=%s&p5=%s";
    public final String hospitalBespeakUrl = BASE_URL + "hospitalBespeakUrl?Imei=%s&FactoryId=%s&UserId=%s&MenuId=%s";
    public final String hospitalFunc = "hospitalFunc";
    public final String hospitalInfoUrl = BASE_URL + "hospitalInfoUrl?IMei=%s&Ff=%s&UserID=%s&Item_id=%s";
    /**
     * Its value is only its own name, with no BASE_URL and no query, built like the Func names
     * around it.
     */
    public final String hospitalListUrl = "hospitalListUrl";
    public final String hospitalPicFunc = "hospitalPicFunc";
    public final String hospitalSubmitFunc = "hospitalSubmitFunc";
    public final String hotSongListUrl = BASE_URL + "hotSongListUrl?Imei=%s&LoginId=%s&ThemeID=%s";
    public final String hrmFiveUrl = BASE_URL + "hrmFiveUrl?Imei=%s&Android=%s&EncryptedDeviceModel=%s&OsVersion=%s&AppVersion=%s&UserId=%s";
    public final String hrmSelectUrl = BASE_URL + "hrmSelectUrl?Imei=%s&UserId=%s&TempTypeValue=%s";
    public final String hrmSevenUrl = BASE_URL + "hrmSevenUrl?Imei=%s&Android=%s&EncryptedDeviceModel=%s&OsVersion=%s&AppVersion=%s&UserId=%s";
    public final String hrmThreeUrl = BASE_URL + "hrmThreeUrl?Imei=%s&Android=%s&EncryptedDeviceModel=%s&OsVersion=%s&AppVersion=%s&UserAccount=%s";
    public final String iconUrlFormat = BASE_URL + "iconUrlFormat?GroupId=%s&GroupId2=%s";
    public final String idCardUpdateInfoUrl = BASE_URL + "idCardUpdateInfoUrl?Imei=%s&OsType=%s&EncryptedDeviceModel=%s&OsVersion=%s&AppVersion=%s&UserId=%s";
    /**
     * Nine slots. The first six match idCardUpdateInfoUrl, the member above; the
     * IDCARD_FRONT_PATH_SERVER and IDCARD_BACK_PATH_SERVER slots follow as seventh and eighth,
     * before GetText.
     */
    public final String idCardUpdateSubmitUrl = BASE_URL + "idCardUpdateSubmitUrl?Imei=%s&OsType=%s&EncryptedDeviceModel=%s&OsVersion=%s&AppVersion=%s&UserId=%s&IDCARD_FRONT_PATH_SERVER=%s&IDCARD_BACK_PATH_SERVER=%s&GetText=%s";
    public final String identityAppealUrl = BASE_URL + "identityAppealUrl";
    public final String identityVerifyUrl = BASE_URL + "identityVerifyUrl?Imei=%s&UserId=%s&Password=%s&IdCard=%s&Uid=%s";
    public final String infoUrl = BASE_URL + "infoUrl?Imei=%s&Android=%s&AppVersion=%s&UserId=%s&p5=%s";
    public final String initUrl = BASE_URL + "initUrl?Imei=%s&p2=%s";
    public final String initiatedOrdersUrl = BASE_URL + "initiatedOrdersUrl?Imei=%s&UserId=%s&Place=%s&P4=%s&S8=%s&Page1=%s";
    public final String insertCertUrl = BASE_URL + "insertCertUrl?Imei=%s&UserNo=%s&Code=%s&Company=%s&StartDate=%s";
    public final String insertCollectUrl = BASE_URL + "insertCollectUrl?Uuid=%s&UUIDEn=%s&Schid=%s&Courseid=%s";
    public final String insertHomePageLogUrl = BASE_URL + "insertHomePageLogUrl?SIMEI=%s&SImgCode=%s&SUid=%s&SModule=%s&SAction=%s";
    public final String insertMajorUrl = BASE_URL + "insertMajorUrl?Imei=%s&UserNo=%s&MajorCateId=%s&MajorNameId=%s&MajorDescId=%s";
    public final String insertMyCourseCollectUrl = BASE_URL + "insertMyCourseCollectUrl?UserId=%s&Imei=%s&SchId=%s&CourseId=%s";
    public final String insertMyCourseUrl = BASE_URL + "insertMyCourseUrl?UserId=%s&Imei=%s&SchId=%s";
    public final String insertOrderUrl = BASE_URL + "insertOrderUrl?Imei=%s&UserId=%s&Android=%s&Phone=%s&Id=%s";
    public final String insertWorkLiveUrl = BASE_URL + "insertWorkLiveUrl?ClientInfo=%s&UserNo=%s&Position=%s&StartDate=%s&Department=%s&Supervisor=%s&ReasonForLeaving=%s";
    public final String instantMessageUrl = BASE_URL + "instantMessageUrl?Imei=%s&UserId=%s&CityCode=%s";
    public final String integralSignUrl = BASE_URL + "integralSignUrl?UserId=%s&P2=%s&ClientInfo=%s";
    public final String integralSignUrlFormat = BASE_URL + "integralSignUrlFormat?SysUserid=%s&P2=%s&Imei=%s";
    public final String internalRecommendUrl = BASE_URL + "internalRecommendUrl";
    public final String iportal_menu_imgweb_url = BASE_URL + "iportal_menu_imgweb_url?LoginId=%s&DeviceInfo=%s";
    public final String iqTestResultUrl = BASE_URL + "iqTestResultUrl?Account=%s&p2=%s&TestId=%s&AllScore=%s&p5=%s&Imei=%s&StrOptions=%s";
    public final String ix = BASE_URL + "ix?Imei=%s&AppVersion=%s&Uid=%s&P4=%s";
    public final String jd = BASE_URL + "jd?UserId=%s&Imei=%s&Uid=%s&NewsId=%s&NewsTitle=%s";
    public final String joinSpikeUrl = BASE_URL + "joinSpikeUrl?UserID=%s&ActivityID=%s&Imei=%s";
    public final String jumpToH5FromPhotoUrl = BASE_URL + "jumpToH5FromPhotoUrl?EncImei=%s&UserNoBank=%s&UserNoBank2=%s&ProAccount=%s";
    public final String kA = "kA";
    public final String kC = "kC";
    public final String keyPostAllowanceUrl = BASE_URL + "keyPostAllowanceUrl?UserId=%s&ShowYear=%s&Imei=%s";
    public final String keyVerifyUrlFormat = "keyVerifyUrlFormat?GetText=%s";
    public final String kh = "kh";
    public final String kq = "kq";
    public final String kz = "kz";
    /**
     * leaveHours and leaveHoursUrl are full addresses ending in Imei, with eight slots;
     * leaveHoursApiUrl and leaveHoursKeyed are path-only, with seven. The first slot is EmpNo in
     * leaveHours and leaveHoursKeyed, and UserId in the other two. The four therefore pair up as
     * leaveHours with leaveHoursKeyed, and leaveHoursUrl with leaveHoursApiUrl.
     */
    public final String leaveHours = BASE_URL + "leaveHours?EmpNo=%s&BigTypeCode=%s&SmallTypeCode=%s&GetText=%s&GetText2=%s&GetText3=%s&GetText4=%s&Imei=%s";
    public final String leaveHoursApiUrl = "leaveHoursApiUrl?UserId=%s&BigTypeCode=%s&SmallTypeCode=%s&GetText=%s&GetText2=%s&GetText3=%s&GetText4=%s";
    public final String leaveHoursKeyed = "leaveHoursKeyed?EmpNo=%s&BigTypeCode=%s&SmallTypeCode=%s&GetText=%s&GetText2=%s&GetText3=%s&GetText4=%s";
    public final String leaveHoursUrl = BASE_URL + "leaveHoursUrl?UserId=%s&BigTypeCode=%s&SmallTypeCode=%s&GetText=%s&GetText2=%s&GetText3=%s&GetText4=%s&Imei=%s";
    /**
     * One slot, UserId, and no Imei, which gives leaveInfo the same shape as the path forms
     * leaveInfoApiUrl, leaveInfoKeyUrl and leaveInfoKeyed. leaveInfoUrl and leaveInfoKeyPath
     * instead take a single S slot.
     */
    public final String leaveInfo = BASE_URL + "leaveInfo?UserId=%s";
    public final String leaveInfoApiUrl = "leaveInfoApiUrl?UserId=%s";
    public final String leaveInfoKeyPath = "leaveInfoKeyPath?S=%s";
    public final String leaveInfoKeyUrl = "leaveInfoKeyUrl?UserId=%s";
    public final String leaveInfoKeyed = "leaveInfoKeyed?UserId=%s";
    public final String leaveInfoUrl = BASE_URL + "leaveInfoUrl?S=%s";
    public final String leaveRecordsUrl = BASE_URL + "leaveRecordsUrl?ParaEmpNo=%s&NowDate=%s&p3=%s&DeviceParam=%s";
    public final String leaveTraceKeyUrl = "leaveTraceKeyUrl?SysUserID=%s&StrPage=%s&StrFormCode=%s";
    public final String leaveTraceUrl = BASE_URL + "leaveTraceUrl?SysUserID=%s&StrPage=%s&StrFormCode=%s&Imei=%s";
    public final String leaveUrl = BASE_URL + "leaveUrl?UserId=%s&UserCode=%s&Reason=%s&Imei=%s";
    /**
     * The key path keeps UserId, FactoryId, SearchKeyword and FoodFilter. lifeFoodUrl puts Imei,
     * p2 in front and UserType between, for seven slots in all.
     */
    public final String lifeFoodKeyUrl = "lifeFoodKeyUrl?UserId=%s&FactoryId=%s&SearchKeyword=%s&FoodFilter=%s";
    public final String lifeFoodUrl = BASE_URL + "lifeFoodUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s&SearchKeyword=%s&FoodFilter=%s";
    public final String lifeHomeBaseUrl = BASE_URL + "lifeHomeBaseUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&SelectedFactoryId=%s&CategoryId=%s";
    public final String lifeHomeUrl = BASE_URL + "lifeHomeUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s";
    public final String lifeWalkDetailUrl = BASE_URL + "lifeWalkDetailUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&StrCarId=%s";
    public final String limitedSpikeUrl = BASE_URL + "limitedSpikeUrl?UserId=%s&Imei=%s";
    public final String listFunc = "listFunc";
    /**
     * The same cut as the clothes and lifeFood pairs: UserId and FactoryId plus two trailing
     * slots. listUrlFormat wraps them in Imei, p2, UserType and ends with p6 and p7.
     */
    public final String listKeyUrlFormat = "listKeyUrlFormat?UserId=%s&FactoryId=%s&P3=%s&P4=%s";
    public final String listUrlFormat = BASE_URL + "listUrlFormat?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s&p6=%s&p7=%s";
    public final String loadFunc = "loadFunc";
    public final String locale = BASE_URL + "locale?CoursewareName=%s&I=%s";
    public final String loginOutUrl = BASE_URL + "loginOutUrl?LoginName=%s&Password=%s&Imei=%s";
    /**
     * Twelve slots: two GetText values, Imei and the device fields, Identifier, then two
     * coordinate pairs, BaiduLatitude, BaiduLongitude, AmapLatitude, AmapLongitude. A mix-up
     * between the pairs still formats cleanly, since every %s accepts any value.
     */
    public final String loginUrl = BASE_URL + "loginUrl?GetText=%s&GetText2=%s&Imei=%s&EncryptedDeviceModel=%s&OsVersion=%s&AppVersion=%s&Empty=%s&Identifier=%s&BaiduLatitude=%s&BaiduLongitude=%s&AmapLatitude=%s&AmapLongitude=%s";
    public final String loginUrlFormat = BASE_URL + "loginUrlFormat?Account=%s&Extra=%s&PwdInputText=%s&OsType=%s&Imei=%s&AppVersion=%s&OsVersion=%s&EncryptedDeviceModel=%s&Empty=%s";
    public final String logoutUrl = BASE_URL + "logoutUrl?UserId=%s&Imei=%s&Imei2=%s";
    public final String loveReadingActivitiesUrl = BASE_URL + "loveReadingActivitiesUrl?UserId=%s&Activity=%s&Imei=%s";
    public final String loveReadingBannerUrl = BASE_URL + "loveReadingBannerUrl?StaffNo=%s&DeptNo=%s&MacId=%s";
    public final String loveReadingBookListUrl = BASE_URL + "loveReadingBookListUrl?StaffNo=%s&DeptNo=%s&MacId=%s";
    public final String loveReadingInPersonUrl = BASE_URL + "loveReadingInPersonUrl?Imei=%s&P2=%s&DeviceInfo=%s&UserId=%s";
    public final String luckScanUrl = BASE_URL + "luckScanUrl?Imei=%s&SysUserID=%s&Params=%s";
    /**
     * The turntable info path and full forms take the same three slots, P1, Key and Imei. The
     * result pair below likewise shares P1, StrDrawID and Imei.
     */
    public final String luckyTurntableInfoPath = "luckyTurntableInfoPath?P1=%s&Key=%s&Imei=%s";
    public final String luckyTurntableInfoUrl = BASE_URL + "luckyTurntableInfoUrl?P1=%s&Key=%s&Imei=%s";
    public final String luckyTurntableResultPath = "luckyTurntableResultPath?P1=%s&StrDrawID=%s&Imei=%s";
    public final String luckyTurntableResultUrl = BASE_URL + "luckyTurntableResultUrl?P1=%s&StrDrawID=%s&Imei=%s";
    public final String majorListUrl = BASE_URL + "majorListUrl?Imei=%s&UserNo=%s";
    public final String markReadUrl = BASE_URL + "markReadUrl?Imei=%s&UserId=%s&EncodedMsgId=%s&EncodedBatchId=%s";
    public final String memberCenterUrl = BASE_URL + "memberCenterUrl?Imei=%s&UserId1=%s";
    /**
     * memoCreateUrl and memoUpdateUrl take the same seven slots in the same order, Uid first and
     * UserId last, and differ only in path.
     */
    public final String memoCreateUrl = BASE_URL + "memoCreateUrl?Uid=%s&MemoId=%s&Start_time=%s&GetText=%s&GetText2=%s&Status=%s&UserId=%s";
    public final String memoDeleteUrl = BASE_URL + "memoDeleteUrl?MemoId=%s&UserId=%s";
    public final String memoDetailUrl = BASE_URL + "memoDetailUrl?MemoId=%s&UserId=%s";
    public final String memoListByDateUrl = BASE_URL + "memoListByDateUrl?UserId=%s&Str_date=%s&Uid=%s";
    public final String memoUpdateUrl = BASE_URL + "memoUpdateUrl?Uid=%s&MemoId=%s&Start_time=%s&GetText=%s&GetText2=%s&Status=%s&UserId=%s";
    public final String menuListFunc = "menuListFunc";
    public final String menuLogUrl = BASE_URL + "menuLogUrl?Uid=%s&CmId=%s&Imei=%s&CmName=%s";
    public final String menuRecordUrl = BASE_URL + "menuRecordUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&Id=%s&p6=%s";
    public final String messageFunc = "messageFunc";
    public final String microClassSignUrl = BASE_URL + "microClassSignUrl?UserId=%s&Imei=%s&Keyword=%s&Calendar=%s";
    public final String microNotificationUrl = BASE_URL + "microNotificationUrl?UserId=%s&Imei=%s&Page=%s";
    /**
     * Three slots in the order Uid, StrOldPWD, StrNewPWD. Passing the new value before the old one
     * formats without error and puts them under the wrong names.
     */
    public final String modifyPWDURL = BASE_URL + "modifyPWDURL?Uid=%s&StrOldPWD=%s&StrNewPWD=%s";
    public final String monthCalendarUrl = BASE_URL + "monthCalendarUrl?Imei=%s&UserId=%s&DateStr=%s";
    public final String monthSurveyUrl = BASE_URL + "monthSurveyUrl?Id=%s";
    /**
     * The same four slots as markReadUrl above. pushReadUrl below differs only in naming its last
     * slot EncodedPushBatchId.
     */
    public final String msgReadUrl = BASE_URL + "msgReadUrl?Imei=%s&UserId=%s&EncodedMsgId=%s&EncodedBatchId=%s";
    public final String myCourseListUrl = BASE_URL + "myCourseListUrl?UserId=%s&Imei=%s&DEFAULT_PARAM=%s";
    public final String myCourseUrl = BASE_URL + "myCourseUrl?UserId=%s&Imei=%s&CompletedStatus=%s";
    public final String myEquitiesUrl = BASE_URL + "myEquitiesUrl?Imei=%s&UserId=%s";
    public final String myIdeaUrl = BASE_URL + "myIdeaUrl?UserId=%s&Imei=%s";
    public final String myInfoUrl = BASE_URL + "myInfoUrl?EmpNo=%s&Imei=%s&SessionToken=%s";
    public final String myRightUrl = BASE_URL + "myRightUrl?UserId=%s&Imei=%s";
    /**
     * Six slots, Imei, UserId, PwdStr, IdNo, Uid and P6, shared in the same order by signUrlFormat
     * and validateUrl. pwdVerifyUrl and identityVerifyUrl take a related five-slot list without
     * P6.
     */
    public final String ndaCheckUrl = BASE_URL + "ndaCheckUrl?Imei=%s&UserId=%s&PwdStr=%s&IdNo=%s&Uid=%s&P6=%s";
    public final String ndaInfoUrl = BASE_URL + "ndaInfoUrl?Imei=%s&p2=%s";
    public final String ndaInitUrl = BASE_URL + "ndaInitUrl?Imei=%s&p2=%s";
    public final String ndaSaveUrl = BASE_URL + "ndaSaveUrl?Imei=%s&UserId=%s&IdCard=%s&UserName=%s&Control=%s&Project=%s&P7=%s&Uid=%s&P9=%s";
    public final String newsPreUrl = BASE_URL + "newsPreUrl?Imei=%s&UserID=%s";
    public final String nextActionUrl = BASE_URL + "nextActionUrl?Imei=%s&UserId=%s&Params=%s&Params2=%s";
    public final String noticeListUrlFormat = BASE_URL + "noticeListUrlFormat?Imei=%s&AppVersion=%s&Uid=%s&P4=%s";
    public final String noticeUrl = BASE_URL + "noticeUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&ItemId=%s&p6=%s";
    /**
     * Eight slots. environmentPromotionListUrl, proSafetyListUrl and safePromotionListUrl take the
     * identical list; safeNousListUrl has AtySafePoliceNous in the fourth position, where these
     * have UserType.
     */
    public final String nousListUrl = BASE_URL + "nousListUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s&p6=%s&NousType=%s&GetText=%s";
    public final String nousTypeUrl = BASE_URL + "nousTypeUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s&p6=%s";
    public final String onlineCardLoginUrl = BASE_URL + "onlineCardLoginUrl?Report_password_text=%s&P2=%s&P3=%s";
    public final String onlinePdfPageUrl = BASE_URL + "onlinePdfPageUrl?BookName=%s&p2=%s";
    public final String onlineShoppingUrl = BASE_URL + "onlineShoppingUrl?SysUserId=%s&Imei=%s&AtyOnlineShopping=%s&AtyOnlineShopping2=%s";
    public final String onlineTestQuestionsUrl = BASE_URL + "onlineTestQuestionsUrl?p1=%s&CourseId=%s&UserId=%s&Imei=%s";
    public final String openAccountResultUrl = BASE_URL + "openAccountResultUrl?Imei=%s&UserId=%s&UserId2=%s&Params=%s";
    public final String orderDetailsUrl = BASE_URL + "orderDetailsUrl?EncryImei=%s&UserID=%s&OrderID=%s";
    public final String orderFunc = "orderFunc";
    /**
     * Six slots with Imei first, P4 fourth and a page slot last. allWaitOrdersUrl,
     * initiatedOrdersUrl and receivedOrdersUrl keep that frame but rename the third and fifth
     * slots, and receivedOrdersUrl replaces UserId with PlaceIds.
     */
    public final String orderListUrl = BASE_URL + "orderListUrl?Imei=%s&UserId=%s&Place=%s&P4=%s&Status=%s&Page=%s";
    public final String orderStatusUrl = BASE_URL + "orderStatusUrl?Imei=%s&UserId=%s&Params=%s&Params2=%s&Params3=%s";
    public final String orderUrl = BASE_URL + "orderUrl?Imei=%s&UserId=%s&Android=%s&PhoneNumber=%s&Id=%s&P6=%s&PackageId=%s";
    public final String otherPaymentUrl = BASE_URL + "otherPaymentUrl";
    public final String outDormApplyUrl = BASE_URL + "outDormApplyUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s&GetText=%s&GetText2=%s&Pwd=%s&SecurityType=%s";
    public final String outDormInitUrl = BASE_URL + "outDormInitUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s";
    public final String overTimeAgreeUrl = BASE_URL + "overTimeAgreeUrl?UserId=%s&ShowYear=%s&p3=%s&p4=%s&Imei=%s";
    public final String overtimeBookUrl = BASE_URL + "overtimeBookUrl?Uid=%s&Month=%s&p3=%s&Imei=%s";
    public final String overtimeConfirmUrl = BASE_URL + "overtimeConfirmUrl?Imei=%s&UserId=%s&Month=%s&P4=%s";
    /**
     * The overtime market members are path-only and lack Imei. overtimeEmpInfoMarketUrl has one
     * slot against two in overtimeEmpInfoUrl, and overtimeWorkTypeMarketUrl three against four.
     * overtimeSubmitMarketUrl (nine slots, EmpId to GetText5) has no same-shaped full form:
     * overtimeSubmitUrl takes Imei, Uid, Month and P4.
     */
    public final String overtimeEmpInfoMarketUrl = "overtimeEmpInfoMarketUrl?EmpId=%s";
    public final String overtimeEmpInfoUrl = BASE_URL + "overtimeEmpInfoUrl?EmpId=%s&Imei=%s";
    public final String overtimeRecordsUrl = BASE_URL + "overtimeRecordsUrl?UserId=%s&Date=%s&Devtype=%s&Img=%s";
    public final String overtimeSubmitMarketUrl = "overtimeSubmitMarketUrl?EmpId=%s&GetText=%s&GetText2=%s&GetText3=%s&IsZuDeptSign=%s&IsChuDeptSign=%s&EtDept=%s&GetText4=%s&GetText5=%s";
    public final String overtimeSubmitUrl = BASE_URL + "overtimeSubmitUrl?Imei=%s&Uid=%s&Month=%s&P4=%s";
    public final String overtimeWorkTypeMarketUrl = "overtimeWorkTypeMarketUrl?EmpId=%s&StrWeek=%s&OverType=%s";
    public final String overtimeWorkTypeUrl = BASE_URL + "overtimeWorkTypeUrl?EmpId=%s&StrWeek=%s&OverType=%s&Imei=%s";
    public final String pdfPageUrl = BASE_URL + "pdfPageUrl?BookName=%s&I=%s";
    public final String peiouMessageFunc = "peiouMessageFunc";
    public final String perfectCompanyUrl = BASE_URL + "perfectCompanyUrl?Uid=%s&TypeId=%s";
    public final String perfectUserTypeUrl = BASE_URL + "perfectUserTypeUrl?Uid=%s";
    public final String personalTailorAdUrl = BASE_URL + "personalTailorAdUrl";
    public final String personalTailorHomeUrl = BASE_URL + "personalTailorHomeUrl?Imei=%s&UserId=%s&CityCode=%s";
    public final String personalTailorMineUrl = BASE_URL + "personalTailorMineUrl?Imei=%s&UserId=%s";
    public final String personnelChangesUrl = BASE_URL + "personnelChangesUrl?UEmpNo=%s&CurrTime=%s&Unit=%s&Imei=%s";
    public final String phoneOrderUrl = BASE_URL + "phoneOrderUrl?Imei=%s&UserId=%s&Android=%s&PhoneStr=%s&Id=%s";
    public final String phonePaySuccessUrl = BASE_URL + "phonePaySuccessUrl?Imei=%s&UserId=%s&Android=%s&PhoneStr=%s&OrderNo=%s";
    public final String phoneQueryUrl = BASE_URL + "phoneQueryUrl?Imei=%s&UserId=%s&Android=%s&PhoneNumber=%s";
    public final String planUrl = BASE_URL + "planUrl?UserId=%s&Imei=%s";
    public final String pocketCancelFormFunc = "pocketCancelFormFunc";
    public final String pocketCollapseFunc = "pocketCollapseFunc";
    public final String pocketEditInfoFunc = "pocketEditInfoFunc";
    public final String pocketFilterFunc = "pocketFilterFunc";
    public final String pocketFunc = "pocketFunc";
    public final String pocketListFunc = "pocketListFunc";
    public final String pocketMailFunc = "pocketMailFunc";
    public final String pocketSaveFunc = "pocketSaveFunc";
    public final String pocketSqHistoryFunc = "pocketSqHistoryFunc";
    public final String praiseBookUrl = BASE_URL + "praiseBookUrl?UserId_encode=%s&AgentId_encode=%s&TypeId_encode=%s&ShowCount=%s&Imei_encode=%s";
    public final String praiseCommentUrl = BASE_URL + "praiseCommentUrl?UserId_encode=%s&CommentId_encode=%s&AgentId_encode=%s";
    public final String praiseUrl = BASE_URL + "praiseUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&Id=%s";
    public final String praiseUrlFormat = BASE_URL + "praiseUrlFormat?Imei=%s&p2=%s&UserId=%s&UserType=%s&Id=%s";
    public final String pregnancyCtListFunc = "pregnancyCtListFunc";
    public final String priceRechargeUrl = BASE_URL + "priceRechargeUrl?Imei=%s&User_id=%s&Equip_id=%s&Mobile=%s&PriceId=%s";
    /**
     * privacyAgreement and privacyPolicyUrl are static, query-free and differ only in path. Both
     * are readable without an instance, as is PRIVACY_POLICY_URL in the first block.
     */
    public static final String privacyAgreement = BASE_URL + "privacyAgreement";
    public static final String privacyPolicyUrl = BASE_URL + "privacyPolicyUrl";
    /**
     * A path-only form that keeps Imei, so it takes the same two slots as prizeRecordsUrl.
     */
    public final String prizeRecordsPath = "prizeRecordsPath?UserId=%s&Imei=%s";
    public final String prizeRecordsUrl = BASE_URL + "prizeRecordsUrl?UserId=%s&Imei=%s";
    public final String proSafetyListUrl = BASE_URL + "proSafetyListUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s&p6=%s&NousType=%s&GetText=%s";
    public final String proSafetyTypeUrl = BASE_URL + "proSafetyTypeUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s";
    public final String produceListUrl = BASE_URL + "produceListUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s&p6=%s";
    public final String promotionListFunc = "promotionListFunc";
    public final String promotionReadRecordUrl = BASE_URL + "promotionReadRecordUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&Id=%s&p6=%s";
    public final String promotionReadUrl = BASE_URL + "promotionReadUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&Id=%s&p6=%s";
    public final String promotionTypeFunc = "promotionTypeFunc";
    public final String proxyInfoApiUrl = "proxyInfoApiUrl?GetText=%s";
    public final String proxyNoKeyed = "proxyNoKeyed?GetText=%s";
    public final String psychologyTestResultUrl = BASE_URL + "psychologyTestResultUrl?EncodeSysUserID=%s&p2=%s&TopicId=%s&AllScore=%s&p5=%s";
    public final String psychologyTestUrl = BASE_URL + "psychologyTestUrl?p1=%s&p2=%s";
    public final String publicPageUrl = BASE_URL + "publicPageUrl?Imei=%s&PageId=%s&OsType=%s&UserId=%s";
    public final String pushReadUrl = BASE_URL + "pushReadUrl?Imei=%s&UserId=%s&EncodedMsgId=%s&EncodedPushBatchId=%s";
    public final String pwdVerifyUrl = BASE_URL + "pwdVerifyUrl?Imei=%s&UserId=%s&Pwd=%s&IdCard=%s&Uid=%s";
    public final String qrCodeUrlFormat = BASE_URL + "qrCodeUrlFormat?Imei=%s&UserId=%s";
    /**
     * Six slots, Imei, p2, UserId, UserType, Id and p6. readCountUrlFormat, readRecordUrl,
     * readUrl, menuRecordUrl, promotionReadUrl, promotionReadRecordUrl and safeNousReadUrl take
     * the identical list, so only the member chosen sets the path.
     */
    public final String readCountUrl = BASE_URL + "readCountUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&Id=%s&p6=%s";
    public final String readCountUrlFormat = BASE_URL + "readCountUrlFormat?Imei=%s&p2=%s&UserId=%s&UserType=%s&Id=%s&p6=%s";
    public final String readInPersonUrl = BASE_URL + "readInPersonUrl?UserId=%s&UserType=%s&Imei=%s";
    public final String readRecordUrl = BASE_URL + "readRecordUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&Id=%s&p6=%s";
    public final String readUrl = BASE_URL + "readUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&Id=%s&p6=%s";
    public final String receiveCardUrl = BASE_URL + "receiveCardUrl?Report_password_text=%s&p2=%s";
    public final String receivedOrdersUrl = BASE_URL + "receivedOrdersUrl?Imei=%s&PlaceIds=%s&Place=%s&P4=%s&TabValue=%s&Page=%s";
    public final String rechargeBillUrl = BASE_URL + "rechargeBillUrl?Imei=%s&UserId=%s&Android=%s&Phone=%s";
    public final String rechargeChangeUrl = BASE_URL + "rechargeChangeUrl?Imei=%s&Android=%s&AppVersion=%s&UserId=%s&p5=%s";
    public final String rechargeFlowUrl = BASE_URL + "rechargeFlowUrl?Imei=%s&UserId=%s&Android=%s&PhoneStr=%s";
    public final String rechargeNoteUrl = BASE_URL + "rechargeNoteUrl?Imei=%s&UserId=%s&Android=%s";
    public final String rechargeOrderUrl = BASE_URL + "rechargeOrderUrl?Imei=%s&UserId=%s&Android=%s&Phone=%s&Id=%s";
    public final String rechargePhoneUrl = BASE_URL + "rechargePhoneUrl?Imei=%s&UserId=%s&Android=%s&PhoneStr=%s";
    public final String rechargeRecordListUrl = BASE_URL + "rechargeRecordListUrl?Imei=%s&UserId=%s&Android=%s";
    public final String rechargeRecordUrl = BASE_URL + "rechargeRecordUrl?Imei=%s&UserId=%s&Android=%s";
    public final String rechargeRegionUrl = BASE_URL + "rechargeRegionUrl?Imei=%s&UserId=%s&Android=%s&Phone=%s";
    public final String rechargeSaleUrl = BASE_URL + "rechargeSaleUrl?Imei=%s&Android=%s&ClientInfo=%s&UserId=%s";
    public final String rechargeSubmitUrl = BASE_URL + "rechargeSubmitUrl?Imei=%s&UserId=%s&Android=%s&Phone=%s&BillNo=%s";
    public final String recommendFactoryUrl = BASE_URL + "recommendFactoryUrl?UserId=%s&Imei=%s&p3=%s";
    public final String recommendInsertUrl = BASE_URL + "recommendInsertUrl";
    public final String recommendSubmitUrl = BASE_URL + "recommendSubmitUrl?GetText=%s&GetText2=%s&GetText3=%s&GetText4=%s&P5=%s&P6=%s&P7=%s&P8=%s&P9=%s&RecommendFactoryId=%s&Imei=%s&P12=%s&P13=%s";
    public final String recordsUrl = BASE_URL + "recordsUrl?UserId=%s&NOWYEAR=%s&Imei=%s";
    public final String registerNewAccountUrl = BASE_URL + "registerNewAccountUrl?PhoneNum=%s&DynamicMessageId=%s&DynamicCode=%s&GetText=%s&AtyRegister=%s&AtyRegister2=%s&AtyRegister3=%s&AtyRegister4=%s&AtyRegister5=%s";
    public final String registerUrl = BASE_URL + "registerUrl?Tv_outer_register_01_str=%s&Tv_outer_register_03_str=%s&Tv_outer_register_02_str=%s&Imei=%s";
    public final String repairTrackUrl = BASE_URL + "repairTrackUrl?Imei=%s&UserAccount=%s";
    public final String replyCommentUrl = BASE_URL + "replyCommentUrl?Book_id_encode=%s&User_id_encode=%s&CommentId_encode=%s&AccountId_encode=%s&CommentStatus=%s&Content_encde=%s";
    /**
     * Twenty-four slots: Params through Params23, then Case_type. societyCheckInUrl below takes
     * the same twenty-three ParamsN slots without Case_type, so one argument array, minus its last
     * element, fits both. One value short throws MissingFormatArgumentException at the final slot.
     */
    public final String reportCheckInUrl = BASE_URL + "reportCheckInUrl?Params=%s&Params2=%s&Params3=%s&Params4=%s&Params5=%s&Params6=%s&Params7=%s&Params8=%s&Params9=%s&Params10=%s&Params11=%s&Params12=%s&Params13=%s&Params14=%s&Params15=%s&Params16=%s&Params17=%s&Params18=%s&Params19=%s&Params20=%s&Params21=%s&Params22=%s&Params23=%s&Case_type=%s";
    public final String reportLoginUrl = BASE_URL + "reportLoginUrl?Report_password_text=%s&P2=%s&P3=%s&Imei=%s&Android=%s&Uid=%s";
    /**
     * Nine slots. CompanyName through LeaveReason sit between Params and Params2, and Case_type
     * closes the list as in reportCheckInUrl.
     */
    public final String reportWorkExperienceUrl = BASE_URL + "reportWorkExperienceUrl?Params=%s&CompanyName=%s&Position=%s&StartDate=%s&EndDate=%s&WorkAddress=%s&LeaveReason=%s&Params2=%s&Case_type=%s";
    public final String reservedFundsQueryUrl = BASE_URL + "reservedFundsQueryUrl?Imei=%s&UserId=%s";
    public final String resideUrlFormat = BASE_URL + "resideUrlFormat?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s&SaerchKey=%s&Type=%s";
    public final String restYearQueryUrl = BASE_URL + "restYearQueryUrl?Uid=%s&Time=%s&Type=%s&Imei=%s";
    public final String resultDetailUrl = BASE_URL + "resultDetailUrl";
    public final String runnerInfoUrl = BASE_URL + "runnerInfoUrl?Imei=%s&UserId=%s";
    public final String runnerNoticeUrl = BASE_URL + "runnerNoticeUrl";
    public final String runningManNoticeUrl = BASE_URL + "runningManNoticeUrl";
    public final String runningManNoticesUrl = BASE_URL + "runningManNoticesUrl";
    public final String safeEnvironmentUrl = BASE_URL + "safeEnvironmentUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&AreaId=%s&p6=%s";
    public final String safeHomeUrl = BASE_URL + "safeHomeUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s&p6=%s";
    public final String safeListUrl = BASE_URL + "safeListUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s&p6=%s";
    public final String safeNousListUrl = BASE_URL + "safeNousListUrl?Imei=%s&p2=%s&UserId=%s&AtySafePoliceNous=%s&FactoryId=%s&p6=%s&NousType=%s&GetText=%s";
    public final String safeNousPraiseUrl = BASE_URL + "safeNousPraiseUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&Id=%s";
    public final String safeNousReadUrl = BASE_URL + "safeNousReadUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&Id=%s&p6=%s";
    public final String safeNousTypeUrl = BASE_URL + "safeNousTypeUrl?Imei=%s&p2=%s&UserId=%s&AtySafePoliceNous=%s&FactoryId=%s&p6=%s";
    public final String safePromotionListUrl = BASE_URL + "safePromotionListUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s&p6=%s&NousType=%s&GetText=%s";
    public final String safePromotionTypeUrl = BASE_URL + "safePromotionTypeUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s";
    public final String saleBannerUrl = BASE_URL + "saleBannerUrl?Imei=%s&Android=%s&AppVersion=%s&UserId=%s";
    public final String saveSectionOrderFunc = "saveSectionOrderFunc";
    /**
     * saveSignUrl and saveUrl take identical nine-slot lists. ndaSaveUrl has the same positions
     * with the shorter names Control and Project.
     */
    public final String saveSignUrl = BASE_URL + "saveSignUrl?Imei=%s&UserId=%s&IdCard=%s&UserName=%s&ControlType=%s&ProjectName=%s&P7=%s&Uid=%s&P9=%s";
    public final String saveUrl = BASE_URL + "saveUrl?Imei=%s&UserId=%s&IdCard=%s&UserName=%s&ControlType=%s&ProjectName=%s&P7=%s&Uid=%s&P9=%s";
    /**
     * Twelve slots: EmpID, eight Modfiy_/Modify_ values, Key, p11 and Imei.
     * saveUserInfoWithCodeFormat shares the first ten, then inserts Modify_smsid and
     * Modify_password before its own p13 and Imei, fourteen in all, so Imei stays last in both.
     */
    public final String saveUserInfoFormat = BASE_URL + "saveUserInfoFormat?EmpID=%s&Modfiy_extensionstr=%s&Modify_phonestr=%s&Modify_cornetstr=%s&Modify_notesstr=%s&Modify_qqstr=%s&Modify_weixinstr=%s&Modify_personstr=%s&Modify_person_phonestr=%s&Key=%s&p11=%s&Imei=%s";
    public final String saveUserInfoWithCodeFormat = BASE_URL + "saveUserInfoWithCodeFormat?EmpID=%s&Modfiy_extensionstr=%s&Modify_phonestr=%s&Modify_cornetstr=%s&Modify_notesstr=%s&Modify_qqstr=%s&Modify_weixinstr=%s&Modify_personstr=%s&Modify_person_phonestr=%s&Key=%s&Modify_smsid=%s&Modify_password=%s&p13=%s&Imei=%s";
    public final String scanQrcodeUrl = BASE_URL + "scanQrcodeUrl?Imei=%s&UserId=%s&Qrcode=%s&Android=%s";
    public final String searchCourseUrl = BASE_URL + "searchCourseUrl?UserId=%s&Imei=%s&p3=%s&Key=%s&p5=%s";
    public final String searchSongsUrl = BASE_URL + "searchSongsUrl?ClientInfo=%s&UserNo=%s&GetText=%s&ThemeID=%s";
    public final String seckillGetGiftUrl = BASE_URL + "seckillGetGiftUrl?UserId=%s&Gift=%s&Imei=%s";
    public final String seckillRecordListUrl = BASE_URL + "seckillRecordListUrl?UserId=%s&Imei=%s";
    public final String sectionCollapseFunc = "sectionCollapseFunc";
    public final String selectTypeFunc = "selectTypeFunc";
    public final String sendAuthCodeUrl = BASE_URL + "sendAuthCodeUrl?p1=%s";
    public final String sendMailFunc = "sendMailFunc";
    public final String sendMessageUrl = BASE_URL + "sendMessageUrl?Tv_outer_register_01_str=%s";
    public final String seriesUrl = BASE_URL + "seriesUrl?UserId=%s&Imei=%s";
    public final String setAbnormalInfoUrl = BASE_URL + "setAbnormalInfoUrl?UserId=%s&AttendanceID=%s&AimId=%s&SourceId=%s";
    public final String setFilterFunc = "setFilterFunc";
    /**
     * Ten slots, with Imei seventh rather than last as in most members. An argument list copied
     * from another member needs reordering before it fits.
     */
    public final String setNewPwdUrl = BASE_URL + "setNewPwdUrl?AccountNo=%s&StringExtra=%s&StringExtra2=%s&Forgetpwd_confirmnewpwd_et_str=%s&AppVersion=%s&OsVersion=%s&Imei=%s&DeviceId=%s&Empty=%s&p10=%s";
    public final String setRunnerUrl = BASE_URL + "setRunnerUrl";
    public final String setSectionCollapsed = "setSectionCollapsed";
    public final String shenheListFunc = "shenheListFunc";
    public final String shoeBoxAreaUrl = BASE_URL + "shoeBoxAreaUrl?Imei=%s&Emp=%s";
    public final String shoeBoxReturnInitUrl = BASE_URL + "shoeBoxReturnInitUrl?Imei=%s&EmpNo=%s";
    public final String shoeBoxReturnSaveUrl = BASE_URL + "shoeBoxReturnSaveUrl?Imei=%s&EmpNo=%s&Box_no=%s&p4=%s&ReturnTypeId=%s&TempRemark=%s";
    public final String shoeBoxReturnTrackUrl = BASE_URL + "shoeBoxReturnTrackUrl?Imei=%s&UserNo=%s";
    public final String shoeCaseInfoUrl = BASE_URL + "shoeCaseInfoUrl?Imie=%s&AreaCode=%s";
    public final String shoeQueryUrl = BASE_URL + "shoeQueryUrl?Etstring=%s&p2=%s&Imei=%s";
    public final String shoeWebUrl = BASE_URL + "shoeWebUrl?ShoeBoxWay=%s";
    public final String shoeboxMapUrl = BASE_URL + "shoeboxMapUrl?Imei=%s&OsType=%s&UserId=%s&UserType=%s&FactoryId=%s&UserId2=%s";
    public final String shoeboxMenuParams = "shoeboxMenuParams?UserId=%s&FactoryId=%s";
    public final String shoeboxMenuUrl = BASE_URL + "shoeboxMenuUrl?Imei=%s&OsType=%s&UserId=%s&UserType=%s&FactoryId=%s&UserId2=%s";
    public final String shoecaseQueryUrl = BASE_URL + "shoecaseQueryUrl?Imei=%s&FactoryId=%s&EmpNo=%s&BoxNo=%s&RepairType=%s&RepairState=%s&Date_f=%s&Date_e=%s&p9=%s";
    public final String signInUrl = BASE_URL + "signInUrl?UserId=%s&OsType=%s&Imei=%s&AppVersion=%s&OsVersion=%s&EncryptedDeviceModel=%s";
    public final String signOptionsUrl = BASE_URL + "signOptionsUrl?Imei=%s&p2=%s";
    public final String signQrcodeUrl = BASE_URL + "signQrcodeUrl?Params=%s&Imei=%s&SysUserID=%s&COURSE_ID=%s";
    public final String signUrl = BASE_URL + "signUrl?EmpNo=%s&OsType=%s&Imei=%s&AppVersion=%s&OsVersion=%s&EncryptedDeviceModel=%s";
    public final String signUrlFormat = BASE_URL + "signUrlFormat?Imei=%s&UserId=%s&PwdStr=%s&IdNo=%s&Uid=%s&P6=%s";
    public final String societyCheckInUrl = BASE_URL + "societyCheckInUrl?Params=%s&Params2=%s&Params3=%s&Params4=%s&Params5=%s&Params6=%s&Params7=%s&Params8=%s&Params9=%s&Params10=%s&Params11=%s&Params12=%s&Params13=%s&Params14=%s&Params15=%s&Params16=%s&Params17=%s&Params18=%s&Params19=%s&Params20=%s&Params21=%s&Params22=%s&Params23=%s";
    public final String songDetail = BASE_URL + "songDetail?Imei=%s&SongId=%s";
    public final String songDetailUrl = BASE_URL + "songDetailUrl?Imei=%s&SongId=%s";
    public final String stageHomeUrl = BASE_URL + "stageHomeUrl?UserName=%s&p2=%s&p3=%s&Imei=%s";
    /**
     * Ten slots; the first, named AtyPerfectInfo, is also the only slot of accountInfoUrl. The
     * remaining nine run from TypeID to UserWechat.
     */
    public final String submitAccountInfoUrl = BASE_URL + "submitAccountInfoUrl?AtyPerfectInfo=%s&TypeID=%s&CompanyID=%s&CardTypeID=%s&UserCardNO=%s&UserName=%s&UserSex=%s&UserMail=%s&UserQQ=%s&UserWechat=%s";
    public final String submitAgreeUrl = BASE_URL + "submitAgreeUrl?UserId=%s&Imei=%s";
    /**
     * Thirteen slots. HostActivity appears first and third and SendToData four times, so only the
     * numbered names and positions separate those values.
     */
    public final String submitBlessingsUrl = BASE_URL + "submitBlessingsUrl?HostActivity=%s&UserId=%s&HostActivity2=%s&SendToData=%s&BlessingsMessage=%s&SendMessageData=%s&MusicId=%s&SendToData2=%s&SendToData3=%s&ThemeId=%s&Id=%s&SendToData4=%s&P13=%s";
    public final String submitCommentUrl = BASE_URL + "submitCommentUrl?UserId=%s&BookId=%s&GetText=%s&Imei=%s";
    /**
     * Path-only form with ten slots: SysUserID, P2 and Params to Params8. submitDaysOffUrl below
     * takes eighteen: SysUserID, Params to Params8, then p10, Imei, Pwd, p13, AppVersion,
     * EncryptedDeviceModel, OsVersion, Empty and Validate. Its second slot is Params, not P2, so
     * this path's arguments are not simply the first ten of the full address.
     */
    public final String submitDaysOffSecureUrl = "submitDaysOffSecureUrl?SysUserID=%s&P2=%s&Params=%s&Params2=%s&Params3=%s&Params4=%s&Params5=%s&Params6=%s&Params7=%s&Params8=%s";
    public final String submitDaysOffUrl = BASE_URL + "submitDaysOffUrl?SysUserID=%s&Params=%s&Params2=%s&Params3=%s&Params4=%s&Params5=%s&Params6=%s&Params7=%s&Params8=%s&p10=%s&Imei=%s&Pwd=%s&p13=%s&AppVersion=%s&EncryptedDeviceModel=%s&OsVersion=%s&Empty=%s&Validate=%s";
    public final String submitFeedbackFunc = "submitFeedbackFunc";
    public final String submitFunc = "submitFunc";
    public final String submitGateUrl = BASE_URL + "submitGateUrl?Imei=%s&Android=%s&EncryptedDeviceModel=%s&OsVersion=%s&AppVersion=%s&UserId=%s&FormId=%s&IsAccept=%s&Suggestion=%s&StrP=%s&StrG=%s";
    public final String submitHeartUrl = BASE_URL + "submitHeartUrl?UserId=%s&AttendanceID=%s&Notexactflag=%s";
    public final String submitIdeaUrl = BASE_URL + "submitIdeaUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&MessageType=%s&StrMail=%s&ContentType=%s&UrlPic=%s";
    /**
     * Five members share the first eleven slots, through ProxyContent. submitLeave and
     * submitLeaveKeyed start with EmpNo and submitLeaveApiUrl with UserId; submitLeaveKeyUrl and
     * submitLeaveUrl start with USERID, BigType, SmlType. The two full forms run to twenty slots
     * and differ at the fourteenth (FaceCode versus Pwd) and the twentieth (VerifyCode versus
     * Validate).
     */
    public final String submitLeave = BASE_URL + "submitLeave?EmpNo=%s&BigTypeCode=%s&SmallTypeCode=%s&GetText=%s&GetText2=%s&GetText3=%s&GetText4=%s&N=%s&ProxyNo=%s&GetText5=%s&ProxyContent=%s&p12=%s&Imei=%s&FaceCode=%s&p15=%s&AppVersion=%s&EncryptedDeviceModel=%s&OsVersion=%s&Empty=%s&VerifyCode=%s";
    public final String submitLeaveApiUrl = "submitLeaveApiUrl?UserId=%s&BigTypeCode=%s&SmallTypeCode=%s&GetText=%s&GetText2=%s&GetText3=%s&GetText4=%s&N=%s&ProxyNo=%s&GetText5=%s&ProxyContent=%s";
    public final String submitLeaveKeyUrl = "submitLeaveKeyUrl?USERID=%s&BigType=%s&SmlType=%s&GetText=%s&GetText2=%s&GetText3=%s&GetText4=%s&N=%s&ProxyNo=%s&GetText5=%s&ProxyContent=%s";
    public final String submitLeaveKeyed = "submitLeaveKeyed?EmpNo=%s&BigTypeCode=%s&SmallTypeCode=%s&GetText=%s&GetText2=%s&GetText3=%s&GetText4=%s&N=%s&ProxyNo=%s&GetText5=%s&ProxyContent=%s";
    public final String submitLeaveUrl = BASE_URL + "submitLeaveUrl?USERID=%s&BigType=%s&SmlType=%s&GetText=%s&GetText2=%s&GetText3=%s&GetText4=%s&N=%s&ProxyNo=%s&GetText5=%s&ProxyContent=%s&p12=%s&Imei=%s&Pwd=%s&p15=%s&AppVersion=%s&EncryptedDeviceModel=%s&OsVersion=%s&Empty=%s&Validate=%s";
    public final String submitMenuUrl = BASE_URL + "submitMenuUrl?Imei=%s&OsType=%s&AppVersion=%s&Uid=%s&MenuID=%s";
    /**
     * Seven slots. ElapsedSeconds and Score come before CourseId, and CorrectCount and
     * AnsweredCount follow it, so each value lands by position, not by name.
     */
    public final String submitOnlineTestUrl = BASE_URL + "submitOnlineTestUrl?UserId=%s&ElapsedSeconds=%s&Score=%s&CourseId=%s&CorrectCount=%s&AnsweredCount=%s&Imei=%s";
    public final String submitSurveyUrl = BASE_URL + "submitSurveyUrl?UserId=%s&Id=%s&Result=%s";
    public final String submitTrainingExamUrl = BASE_URL + "submitTrainingExamUrl?Account=%s&Imei=%s&LIB_ID=%s&AnswerSumit=%s&SchId=%s";
    public final String submitUsurpFunc = "submitUsurpFunc";
    public final String submitVoteUrl = BASE_URL + "submitVoteUrl?UserId=%s&VoteTeamId=%s&Imei=%s";
    public final String surveyCheckUrl = BASE_URL + "surveyCheckUrl?ClientInfo=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s&p6=%s";
    public final String surveyInfoUrl = BASE_URL + "surveyInfoUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s&p6=%s";
    public final String surveyListUrl = BASE_URL + "surveyListUrl?UserId=%s&Imei=%s";
    public final String surveyUrlFormat = BASE_URL + "surveyUrlFormat?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s&p6=%s";
    /**
     * Five of the six suspend members take Imei, AppVersion, Uid and MenuID. suspendAdUrl, the
     * next member, ends with P4 instead, like noticeListUrlFormat.
     */
    public final String suspend = BASE_URL + "suspend?Imei=%s&AppVersion=%s&Uid=%s&MenuID=%s";
    public final String suspendAdUrl = BASE_URL + "suspendAdUrl?Imei=%s&AppVersion=%s&Uid=%s&P4=%s";
    public final String suspendInfoUrl = BASE_URL + "suspendInfoUrl?Imei=%s&AppVersion=%s&Uid=%s&MenuID=%s";
    public final String suspendMenuUrl = BASE_URL + "suspendMenuUrl?Imei=%s&AppVersion=%s&Uid=%s&MenuID=%s";
    public final String suspendUrl = BASE_URL + "suspendUrl?Imei=%s&AppVersion=%s&Uid=%s&MenuID=%s";
    public final String suspendUrlFormat = BASE_URL + "suspendUrlFormat?Imei=%s&AppVersion=%s&Uid=%s&MenuID=%s";
    /**
     * Three unlike shapes. The key path has five slots from USERID to GetText2, the secure path
     * three from SysUserID to Params2, and the full sysDaysOffUrl four (SysUserID, then p2 to p4)
     * with no Imei. None of them is another plus one trailing value.
     */
    public final String sysDaysOffKeyUrl = "sysDaysOffKeyUrl?USERID=%s&BigType=%s&SmlType=%s&GetText=%s&GetText2=%s";
    public final String sysDaysOffSecureUrl = "sysDaysOffSecureUrl?SysUserID=%s&Params=%s&Params2=%s";
    public final String sysDaysOffUrl = BASE_URL + "sysDaysOffUrl?SysUserID=%s&p2=%s&p3=%s&p4=%s";
    public final String takeOrderUrl = BASE_URL + "takeOrderUrl?Imei=%s&UserId=%s&OrderNo=%s";
    public final String talentPraiseUrl = BASE_URL + "talentPraiseUrl?UserId=%s&Imei=%s&P3=%s";
    public final String teamOrderUrl = BASE_URL + "teamOrderUrl?Imei=%s&UserId=%s&Place=%s";
    public final String telephoneExistsUrl = BASE_URL + "telephoneExistsUrl?Imei=%s&Android=%s&UserId=%s&UserType=%s";
    public final String termsUrl = BASE_URL + "termsUrl";
    public final String themeBgInfoUrl = BASE_URL + "themeBgInfoUrl?SendActivity=%s&UserId=%s&BlessingTitle=%s";
    public final String themeInfoUrl = BASE_URL + "themeInfoUrl?Imei=%s&UserId=%s";
    public final String themePathUrl = BASE_URL + "themePathUrl?DeviceId=%s&VersionCode=%s&Uid=%s&Version=%s";
    public final String themeToastsInfoUrl = BASE_URL + "themeToastsInfoUrl?HostActivity=%s&UserId=%s&ThemeId=%s";
    public final String tipsUrl = BASE_URL + "tipsUrl?Imei=%s&OsType=%s&AppVersion=%s&Uid=%s";
    public final String titlesFunc = "titlesFunc";
    public final String toDayServiceUrl = BASE_URL + "toDayServiceUrl";
    public final String todayDetailUrl = BASE_URL + "todayDetailUrl?Imei=%s&UserId=%s&TodayStr=%s";
    public final String topInfoUrl = BASE_URL + "topInfoUrl?Imei=%s&p2=%s&AppVersion=%s&UserId=%s";
    public final String trackKeyUrl = "trackKeyUrl?UserId=%s&Date=%s&Params=%s&P4=%s";
    public final String trackUrl = BASE_URL + "trackUrl?UserId=%s&Date=%s&Params=%s&P4=%s&Imei=%s";
    public final String trafficListUrl = BASE_URL + "trafficListUrl?Imei=%s&Android=%s&EncryptedDeviceModel=%s&OsVersion=%s&AppVersion=%s&UserId=%s";
    public final String trafficSubmitUrl = BASE_URL + "trafficSubmitUrl?Imei=%s&Android=%s&EncryptedDeviceModel=%s&OsVersion=%s&AppVersion=%s&UserId=%s&Formids=%s&Action=%s&Memo=%s&ItCheckFlag=%s";
    public final String trainingTestPaperUrl = BASE_URL + "trainingTestPaperUrl?UserId=%s&Imei=%s&LIB_ID=%s";
    public final String travelDormitoryQueryUrl = BASE_URL + "travelDormitoryQueryUrl?Imei=%s&EncodedUserID=%s&FactoryId=%s";
    public final String typeOrderFunc = "typeOrderFunc";
    public final String typeSelectFunc = "typeSelectFunc";
    public final String uncheckReasonsFunc = "uncheckReasonsFunc";
    public final String unlockAccountByCarNoUrl = BASE_URL + "unlockAccountByCarNoUrl?StringExtra=%s&GetText=%s&DynamicMessageId=%s&DynamicCode=%s";
    /**
     * unlockAccountByCardNoUrl and unlockAccountByTelNoUrl take identical slots. In all four
     * unlock members DynamicMessageId and DynamicCode are the last two, so only the leading slots
     * differ.
     */
    public final String unlockAccountByCardNoUrl = BASE_URL + "unlockAccountByCardNoUrl?AccountID=%s&Telephone=%s&DynamicMessageId=%s&DynamicCode=%s";
    public final String unlockAccountByScanCarNoUrl = BASE_URL + "unlockAccountByScanCarNoUrl?StringExtra=%s&StringExtra2=%s&GetText=%s&DynamicMessageId=%s&DynamicCode=%s";
    public final String unlockAccountByTelNoUrl = BASE_URL + "unlockAccountByTelNoUrl?AccountID=%s&Telephone=%s&DynamicMessageId=%s&DynamicCode=%s";
    public final String updateCertUrl = BASE_URL + "updateCertUrl?Imei=%s&UserNo=%s&Code=%s&Company=%s&StartDate=%s&Title=%s";
    public final String updateMajorUrl = BASE_URL + "updateMajorUrl?Imei=%s&UserNo=%s&MajorCateId=%s&MajorNameId=%s&MajorDescId=%s&Id=%s";
    public final String updateOrderStatusUrl = BASE_URL + "updateOrderStatusUrl?Imei=%s&UserId=%s&Params=%s&Params2=%s&Params3=%s";
    public final String updateOrderUrl = BASE_URL + "updateOrderUrl?Imei=%s&UserId=%s&Android=%s&Phone=%s&OrderId=%s";
    /**
     * Same three-slot frame as updateSongViewUrl below, except that the middle slot is UserId here
     * and Account there. songDetail and songDetailUrl are identical, and waitSong and waitSongUrl
     * split the same way.
     */
    public final String updateSongView = BASE_URL + "updateSongView?Imei=%s&UserId=%s&Id=%s";
    public final String updateSongViewUrl = BASE_URL + "updateSongViewUrl?Imei=%s&Account=%s&Id=%s";
    /**
     * The update and upload members from here to uploadUrl that have no "?" are complete addresses
     * with no slots. uploadCertFunc and uploadImgsFunc among them are Func names, not addresses.
     */
    public final String updateStatusUrl = BASE_URL + "updateStatusUrl";
    public final String updateUserPhotoUrl = BASE_URL + "updateUserPhotoUrl";
    public final String updateWorkLiveUrl = BASE_URL + "updateWorkLiveUrl?ClientInfo=%s&UserNo=%s&Position=%s&StartDate=%s&Department=%s&Supervisor=%s&ReasonForLeaving=%s&CompanyName=%s";
    public final String uploadCertFunc = "uploadCertFunc";
    public final String uploadImageAltUrl = BASE_URL + "uploadImageAltUrl";
    public final String uploadImageBackupUrl = BASE_URL + "uploadImageBackupUrl";
    public final String uploadImageUrl = BASE_URL + "uploadImageUrl";
    public final String uploadImgsFunc = "uploadImgsFunc";
    public final String uploadPhotoNewUrl = BASE_URL + "uploadPhotoNewUrl";
    public final String uploadUrl = BASE_URL + "uploadUrl";
    public final String url = BASE_URL + "url";
    /**
     * Two slots, GetText and p2, under the fixed path "urlFormat".
     */
    public final String urlFormat = BASE_URL + "urlFormat?GetText=%s&p2=%s";
    public final String urlReportOnlineCode = BASE_URL + "urlReportOnlineCode?Id=%s&Imei=%s";
    public final String urlReportOnlineCodeCheck = BASE_URL + "urlReportOnlineCodeCheck?Id=%s&Code=%s";
    public final String urlReportOnlineIdCard = BASE_URL + "urlReportOnlineIdCard?GetText=%s&Imei=%s";
    /**
     * Eight slots ending with Imei. TotalRight comes before Total, so the two counts are told
     * apart only by position.
     */
    public final String urlRingResult = BASE_URL + "urlRingResult?SysUserID=%s&p2=%s&UseTime=%s&StrResult=%s&TypeId=%s&TotalRight=%s&Total=%s&Imei=%s";
    public final String urlTempCardSubmit = BASE_URL + "urlTempCardSubmit?IdcardStr=%s&UrlPic=%s&GetText=%s";
    public final String urlTestQuestions = BASE_URL + "urlTestQuestions?TypeId=%s&p2=%s&p3=%s&SysUserID=%s&Imei=%s";
    public final String urlUserInfo = BASE_URL + "urlUserInfo?SysUserID=%s&p2=%s&Imei=%s";
    public final String usageReportUrl = BASE_URL + "usageReportUrl?Android=%s&Imei=%s&AppVersion=%s&EncryptedDeviceModel=%s&OsVersion=%s";
    public static final String userAgreement = BASE_URL + "userAgreement";
    public static final String userAgreementUrl = BASE_URL + "userAgreementUrl";
    public final String userBaseInfoFormat = BASE_URL + "userBaseInfoFormat?SysUserID=%s&Imei=%s";
    public final String userBaseInfoUrl = BASE_URL + "userBaseInfoUrl?UserId=%s&Imei=%s";
    /**
     * Ends in "FriendUsername=" for concatenation. userIconUrl, the next member, ends in
     * "FriendAccountId=" the same way, so each takes its value appended directly.
     */
    public final String userHeadUrl = BASE_URL + "userHeadUrl?FriendUsername=";
    public final String userIconUrl = BASE_URL + "userIconUrl?FriendAccountId=";
    public final String userInfoUrl = BASE_URL + "userInfoUrl?SysUserID=%s&Imei=%s";
    /**
     * vacateDate has EmpNo first and Imei as its sixth slot; its path form vacateDateKeyed has the
     * first five. vacateDateApiUrl takes the same five but starts with UserId, the same split as
     * in the leaveHours and checkLeave groups above.
     */
    public final String vacateDate = BASE_URL + "vacateDate?EmpNo=%s&BigTypeCode=%s&SmallTypeCode=%s&GetText=%s&GetText2=%s&Imei=%s";
    public final String vacateDateApiUrl = "vacateDateApiUrl?UserId=%s&BigTypeCode=%s&SmallTypeCode=%s&GetText=%s&GetText2=%s";
    public final String vacateDateKeyed = "vacateDateKeyed?EmpNo=%s&BigTypeCode=%s&SmallTypeCode=%s&GetText=%s&GetText2=%s";
    public final String vacateListUrl = BASE_URL + "vacateListUrl?UserId=%s&SysShowDate=%s&Imei=%s";
    public final String validateUrl = BASE_URL + "validateUrl?Imei=%s&UserId=%s&PwdStr=%s&IdNo=%s&Uid=%s&P6=%s";
    public final String verifiedUrl = BASE_URL + "verifiedUrl?UserId=";
    public final String viewUsurpFunc = "viewUsurpFunc";
    public final String violationUrl = BASE_URL + "violationUrl";
    public final String voteListUrl = BASE_URL + "voteListUrl?UserId=%s&Imei=%s";
    public final String waitSong = BASE_URL + "waitSong?Imei=%s&UserId=%s&AtySendBlessingsShow=%s";
    public final String waitSongUrl = BASE_URL + "waitSongUrl?Imei=%s&Account=%s&AtySendBlessingsShow2=%s";
    public final String walkCardListUrl = BASE_URL + "walkCardListUrl?Imei=%s&FactoryId=%s&UserId=%s";
    public final String walkCardUrl = BASE_URL + "walkCardUrl?Imei=%s&Id=%s&p3=%s&AtyAreaLifeWalkCardInfo=%s&UserId=%s";
    public final String walkSearchUrl = BASE_URL + "walkSearchUrl?Imei=%s&p2=%s&UserId=%s&UserType=%s&FactoryId=%s&CarTypeId=%s";
    public final String webMenuUrl = BASE_URL + "webMenuUrl?Imei=%s&Emp=%s&MenuID=%s&Android=%s&UserType=%s&Empty=%s";
    /**
     * workCodeKeyQuery starts with EmpNo and matches no full form here, while workCodeKeyUrl has
     * the same UserId and DefaultDate as workCodeUrl, which adds Imei. The workType members below
     * split the same way: workTypeKeyUrl matches workTypeUrl, and workTypeApiUrl stands alone.
     */
    public final String workCodeKeyQuery = "workCodeKeyQuery?EmpNo=%s&DefaultDate=%s";
    public final String workCodeKeyUrl = "workCodeKeyUrl?UserId=%s&DefaultDate=%s";
    public final String workCodeUrl = BASE_URL + "workCodeUrl?UserId=%s&DefaultDate=%s&Imei=%s";
    public final String workExperienceListUrl = BASE_URL + "workExperienceListUrl?Imei=%s&Param=%s&U=%s";
    public final String workLiveDropUrl = BASE_URL + "workLiveDropUrl?ClientInfo=%s&UserNo=%s&P3=%s";
    public final String workPlaceInfoUrl = BASE_URL + "workPlaceInfoUrl?Imei=%s&OsType=%s&AppVersion=%s&GetInstance=%s";
    public final String workPlanDetailUrl = BASE_URL + "workPlanDetailUrl?Imei=%s&UserId=%s&Type=%s";
    public final String workTypeApiUrl = "workTypeApiUrl?EmpNo=%s&SelectedDate=%s";
    public final String workTypeKeyUrl = "workTypeKeyUrl?Account=%s&CalendarDate=%s";
    public final String workTypeUrl = BASE_URL + "workTypeUrl?Account=%s&CalendarDate=%s&Imei=%s";
    public final String y = BASE_URL + "y";
    /**
     * The last member. Like the other Func names, its value is its own name and it takes no
     * arguments.
     */
    public final String yearHealthFunc = "yearHealthFunc";

    /**
     * The address stored for id in DOMAIN_SHAREDPREF while the test addresses are on, else
     * fallback. A stored address keeps the trailing "/" that AppPrefs.setDomain adds.
     */
    private static String domain(String id, String fallback) {
        // domain runs during static initialization. An exception escaping here would make
        // UrlConfig fail to initialize, as an ExceptionInInitializerError followed by
        // NoClassDefFoundError on every later use. Catching both kinds turns any failure of the
        // settings read into the fallback.
        try {
            // With the official flag on, stored domains are not read at all, so switching back to
            // the official addresses needs no clearing of the stored ones.
            if (!AppPrefs.isUrlOfficial()) {
                String stored = AppPrefs.getDomain(id);
                // A null or empty stored value counts as nothing stored and falls through to
                // fallback.
                if (!TextUtils.isEmpty(stored)) {
                    return stored.endsWith("/") ? stored : stored + "/";
                }
            }
        } catch (RuntimeException | LinkageError e) {
            // no application yet (a plain unit test): the official address
        }
        // The fallback is returned without the trailing-slash check, so it must already have the
        // form its callers expect. IM_REGISTRY's fallback "zookeeper.example" therefore stays
        // without "/".
        return fallback;
    }
}
