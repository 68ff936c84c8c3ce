/*
 * Carries a list of ThemeBGInfo records on top of the CommonResult fields, with a plain getter and
 * setter.
 */
package com.zentaria.iportal.send.blessings.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * 主体背景图提示词主体接口返回结果
 *
 */
public class GetThemeBGInfoResult extends CommonResult {
    /**
     * 主体背景图提示词主体接口信息
     */
    List<ThemeBGInfo> themeBGInfo;

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public List<ThemeBGInfo> getThemeBGInfo() {
        return themeBGInfo;
    }

    public void setThemeBGInfo(List<ThemeBGInfo> themeBGInfo) {
        this.themeBGInfo = themeBGInfo;
    }
}
