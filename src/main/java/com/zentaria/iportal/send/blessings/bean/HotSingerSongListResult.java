/*
 * Extends CommonResult with a list of HotRequestInfo entries, read and written through a plain
 * getter and setter.
 */
package com.zentaria.iportal.send.blessings.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * 热门歌手歌曲列表返回结果
 *
 */

public class HotSingerSongListResult extends CommonResult{

    private List<HotRequestInfo> hotRequestInfos;

    /**
     * Returns null if setHotRequestInfos was never called.
     */
    public List<HotRequestInfo> getHotRequestInfos() {
        return hotRequestInfos;
    }

    public void setHotRequestInfos(List<HotRequestInfo> hotRequestInfos) {
        this.hotRequestInfos = hotRequestInfos;
    }
}
