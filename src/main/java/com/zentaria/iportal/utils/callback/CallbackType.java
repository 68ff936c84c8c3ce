package com.zentaria.iportal.utils.callback;

/**
 * 回调枚举类型
 */
public enum CallbackType {
    /**
     * If these constants are used as CallbackManager tags, they stay strongly reachable. Their
     * entries then remain until remove or clear is called.
     */
    ON_CROP,
    CHECK_STORAGE,//检查读存储权限
    CHECK_CAMREA,//检查相机权限
    TAG_OPEN_PUSH,//打开推送开关
    TAG_STOP_PUSH,//关闭推送开关
    ON_SCAN,//扫码结果回调
    PHONE_STATE,//手机状态权限
    RECORD_AUDIO,//录音权限
    ACCESS_FINE_LOCATION,//定位权限
    STATE_ALLOW,//允许
    STATE_REFUSE,//拒绝
    SUCCESS,//成功
    LOAD_WORK_PLACE ,//选择常驻地后，重新加载常驻地列表
    RELOAD //提交申请单据后，重新加载申请单据
}
