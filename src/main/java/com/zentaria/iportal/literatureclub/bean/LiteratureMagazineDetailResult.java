/*
 * Response model that extends CommonResult with three lists, each bound to a JSON key by a
 * fastjson annotation. The key, not the Java field name, decides which list gets which array. Any
 * list can be null when its key is absent from the payload.
 */
package com.zentaria.iportal.literatureclub.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LiteratureMagazineDetailResult extends CommonResult{

    /**
     * The fastjson annotation binds the JSON key "List2" to this field, so renaming the field is
     * harmless but changing the string breaks deserialization.
     */
    @JSONField(name = "List2")      //本期主题
    private List<LiteratureTheme>  literatureThemes;

    /**
     * Bound to the plain "List" key, which holds LiteratureMagazine entries.
     */
    @JSONField(name = "List")
    private List<LiteratureMagazine>  literatureMagazines;

    /* 推荐专题 */
    @JSONField(name = "List3")
    private List<HomeBeanSecondItem> homeBeanSecondItems;

    /**
     * Returns the stored list as is; it may be null if "List2" was missing.
     */
    public List<LiteratureTheme> getLiteratureThemes() {
        return literatureThemes;
    }

    public void setLiteratureThemes(List<LiteratureTheme> literatureThemes) {
        this.literatureThemes = literatureThemes;
    }

    public List<LiteratureMagazine> getLiteratureMagazines() {
        return literatureMagazines;
    }

    public void setLiteratureMagazines(List<LiteratureMagazine> literatureMagazines) {
        this.literatureMagazines = literatureMagazines;
    }

    public List<HomeBeanSecondItem> getHomeBeanSecondItems() {
        return homeBeanSecondItems;
    }

    public void setHomeBeanSecondItems(List<HomeBeanSecondItem> homeBeanSecondItems) {
        this.homeBeanSecondItems = homeBeanSecondItems;
    }
}
