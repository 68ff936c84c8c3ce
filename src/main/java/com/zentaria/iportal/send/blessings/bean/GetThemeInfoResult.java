/*
 * Extends CommonResult with a list of ThemeInfo records, read and written through a plain getter
 * and setter.
 */
package com.zentaria.iportal.send.blessings.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * 获取节日祝福语消息主题信息返回结果
 *
 */
public class GetThemeInfoResult extends CommonResult {
    private List<ThemeInfo> themeInfo;

    /**
     * Returns null until setThemeInfo is called.
     */
    public List<ThemeInfo> getThemeInfo() {
        return themeInfo;
    }

    public void setThemeInfo(List<ThemeInfo> themeInfo) {
        this.themeInfo = themeInfo;
    }
}
