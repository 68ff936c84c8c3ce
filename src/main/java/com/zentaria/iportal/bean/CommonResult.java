/*
 * Holds a generic reply as Serializable strings: isOk, msg, nextAction, three spare fields pro1 to
 * pro3, and imgs, each returned as set. The nested TAG class holds only string constants. All of
 * their values end in Result except IsOK, Msg and NextAction.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class CommonResult implements Serializable {

    /**
     * A fixed serialVersionUID, so Java serialization does not derive one from the class's shape.
     * Subclasses such as CheckLoginResult declare their own.
     */
    private static final long serialVersionUID = 1L;
    /**
     * This field is named isOk, in lower case, unlike the IsOK fields in the other beans.
     * TAG.IS_OK separately holds the text "IsOK".
     */
    private String isOk;
    private String msg;
    private String nextAction;
    /**
     * pro1, pro2 and pro3 are generic slots with no fixed meaning in this class. Each is stored
     * and returned exactly as given.
     */
    private String pro1;
    private String pro2;
    private String pro3;
    private String imgs;

    public String getIsOk() {
        return isOk;
    }

    public void setIsOk(String isOk) {
        this.isOk = isOk;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNextAction() {
        return nextAction;
    }

    public void setNextAction(String nextAction) {
        this.nextAction = nextAction;
    }

    public String getPro1() {
        return pro1;
    }

    public void setPro1(String pro1) {
        this.pro1 = pro1;
    }

    public String getPro2() {
        return pro2;
    }

    public void setPro2(String pro2) {
        this.pro2 = pro2;
    }

    public String getPro3() {
        return pro3;
    }

    public void setPro3(String pro3) {
        this.pro3 = pro3;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    @Override
    public String toString() {
        // Prints every field with its value in single quotes. A null isOk therefore prints as
        // isOk='null', which looks the same as the literal string "null".
        return "CommonResult{" +
                "isOk='" + isOk + '\'' +
                ", msg='" + msg + '\'' +
                ", nextAction='" + nextAction + '\'' +
                ", pro1='" + pro1 + '\'' +
                ", pro2='" + pro2 + '\'' +
                ", pro3='" + pro3 + '\'' +
                ", imgs='" + imgs + '\'' +
                '}';
    }

    /**
     * Holds only public static final String constants and has no instance state.
     */
    public static class TAG {

        public static final String VISITOR_REGISTER_CHECK = "CheckAccountValidResult";
        public static final String VISITOR_REGISTER = "RegisterAccountNewResult";
        public static final String FORM_SIGN = "OptFormSignResult";
        public static final String GET_APPLY_TX_HOURS_RESULT = "GetApplyTXHoursResult";
        public static final String POST_CHECKINGRESULT = "PostCheckInResult";

        public static final String SUBMIT_CHECKINRESULT = "SubmitCheckInResult";
        public static final String SALARY_CONFIRM_BY_PWD = "ConfirmSalaryByMonthResult";
        /**
         * Has the same value as CheckLoginResult.UPDATE_PSW_STATUS_RESULT. If one is changed and
         * not the other, the two will no longer match.
         */
        public static final String UPDATE_PSW_STATUS_RESULT = "UpdatePSWStatusResult";
        public static final String SALARY_PWD_LOGIN_RESULT = "LoginForAndroidResult";

        public static final String FEED_BACK_RESULT = "InsertMessageResult";
        public static final String COMMON_RESULT = "CommonResult";
        /**
         * Has the same value as CheckLoginResult.SET_NEW_PWD_RESULT, so the two must be changed
         * together.
         */
        public static final String SET_NEW_PWD_RESULT = "SetNewPWDResult";
        public static final String CONFIRM_SALARY_LIST_RESULT = "ConfirmSalaryList2Result";
        public static final String RESIGNATION_ATTENDANCE_CONFIRM = "ConfirmDimiAttendDataResult";
        public static final String IS_USER_FIST_LOSGIN = "CheckIsFirstLoginResult";

        /**
         * These three hold field keys, not names ending in Result. IS_OK uses the casing IsOK,
         * which differs from the isOk field above.
         */
        public static final String IS_OK = "IsOK";
        public static final String MSG = "Msg";
        public static final String NEXT_ACTION = "NextAction";
        public static final String ACTIVITY_SCANRESULT = "ActivityScanResult";
        public static final String GIFT_RESULT = "GetActivityGiftResult";

        public static final String GET_REWARD_INFO_RESULT = "GetRewardInfoResult";

        public static final String NEED_REFRESH_MENU = "GetMenuRefreshFlagResult";

        public static final String LIMITED_SPIKE = "GetLimitedSpikeResult";

        public static final String CONNECT_PUSH_SERVER_RESULT = "ConnectPushServerResult";

        public static final String PUSH_LIST_RESULT = "GetPushListResult";

        public static final String SUBMIT_EXPERIENCERESULT = "SubmitExperienceResult";

        public static final String SUBMIT_DIMISSIONNEWRESULT = "SubmitDimissionNewResult";
        public static final String ACTION_SECKILL = "ActionSeckillResult";

        public static final String SUBMIT_TIAOXIU_FORM_RESULT = "SubmitTiaoXiuFormResult";

        public static final String GET_BOOK_AGENDA_RESULT = "GetBookAgendaResult";//  日历相关
        public static final String VISITOR_LOGIN_RESULT = "VisitorLoginResult";//  游客登录


    }

}
