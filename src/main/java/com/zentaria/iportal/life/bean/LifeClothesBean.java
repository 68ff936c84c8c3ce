/*
 * Extends CommonResult with three lists and a title for the clothes page: BaseItem entries,
 * ClothesPicItem pictures and BlockInfo blocks, plus picShowTitle as a plain string.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LifeClothesBean extends CommonResult {
    private static final long serialVersionUID = 1L;
    private List<BaseItem> baseList;//基础
    private List<ClothesPicItem> picList;//图片
    private List<BlockInfo> blockList;//展示列表
    /**
     * Kept beside picList, but nothing ties the two, so an empty or null picList can still carry a
     * title.
     */
    private String picShowTitle;

    public String getPicShowTitle() {
        return picShowTitle;
    }

    public void setPicShowTitle(String picShowTitle) {
        this.picShowTitle = picShowTitle;
    }

    public List<BaseItem> getBaseList() {
        return baseList;
    }

    public void setBaseList(List<BaseItem> baseList) {
        this.baseList = baseList;
    }

    public List<ClothesPicItem> getPicList() {
        return picList;
    }

    public void setPicList(List<ClothesPicItem> picList) {
        this.picList = picList;
    }

    public List<BlockInfo> getBlockList() {
        return blockList;
    }

    public void setBlockList(List<BlockInfo> blockList) {
        this.blockList = blockList;
    }
}
