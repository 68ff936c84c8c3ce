/*
 * Result bean extending CommonResult with a banner string and four lists. Through @JSONField
 * names, fastjson binds the keys List, List2, List3 and List4 into fields with descriptive names.
 * The first list holds LiteratureIntroduce entries declared inside this class, the second and
 * third hold LiteratureTheme and LiteratureMagazine entries, and the fourth holds
 * HomeBeanSecondItem rows. All accessors just store and return the fields.
 */
package com.zentaria.iportal.literatureclub.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.zentaria.iportal.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * 查询指定主题的基本信息接口
 */

public class LiteratureClubDetailResult extends CommonResult {
    private String banner;
    @JSONField(name = "List")
    private List<LiteratureIntroduce> literatureIntroduces;
    @JSONField(name = "List2")
    private List<LiteratureTheme> literatureThemes;
    @JSONField(name = "List3")
    private List<LiteratureMagazine> literatureMagazines;
    @JSONField(name = "List4")
    private List<HomeBeanSecondItem> homeBeanSecondItems;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public List<LiteratureIntroduce> getLiteratureIntroduces() {
        return literatureIntroduces;
    }

    public void setLiteratureIntroduces(List<LiteratureIntroduce> literatureIntroduces) {
        this.literatureIntroduces = literatureIntroduces;
    }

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

    /**
     * 文学社简介
     */
    public class LiteratureIntroduce implements Serializable {
        private String id;
        private String title;
        /**
         * articles is a single string, not a list of articles.
         */
        private String articles;
        private String icon;
        private String content;
        /**
         * establishDt stays an unparsed string.
         */
        private String establishDt;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getArticles() {
            return articles;
        }

        public void setArticles(String articles) {
            this.articles = articles;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getEstablishDt() {
            return establishDt;
        }

        public void setEstablishDt(String establishDt) {
            this.establishDt = establishDt;

        }
    }
}
