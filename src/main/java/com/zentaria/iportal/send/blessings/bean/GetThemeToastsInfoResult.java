/*
 * Adds a list of ThemeToastsInfo records to the CommonResult fields, with a getter and setter that
 * store and return the list unchanged.
 */
package com.zentaria.iportal.send.blessings.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * 获取节日祝福语消息信息返回结果
 *
 */
public class GetThemeToastsInfoResult extends CommonResult{

    /**
     * 节日祝福语消息信息
     */
    private List<ThemeToastsInfo> themeToastsInfo;

    /**
     * Returns null if setThemeToastsInfo was never called, so callers iterating the list must
     * check first.
     */
    public List<ThemeToastsInfo> getThemeToastsInfo() {
        return themeToastsInfo;
    }

    public void setThemeToastsInfo(List<ThemeToastsInfo> themeToastsInfo) {
        this.themeToastsInfo = themeToastsInfo;
    }

}
