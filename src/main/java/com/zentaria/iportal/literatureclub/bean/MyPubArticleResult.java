/*
 * Response model extending CommonResult whose list holds one item per published article. Each
 * item's seven string fields are bound to capitalised JSON keys by explicit fastjson annotations,
 * so the Java names can change freely but the annotation strings must match the payload. The item
 * also overrides toString to print every field for logging or debugging.
 */
package com.zentaria.iportal.literatureclub.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.zentaria.iportal.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * 我的发表
 */
public class MyPubArticleResult extends CommonResult{


    /**
     * Has no annotation, so this list is bound under the default property name; it can be null if
     * the key is absent.
     */
    private List<MyPubArticleItem> list;

    public List<MyPubArticleItem> getList() {
        return list;
    }

    public void setList(List<MyPubArticleItem> list) {
        this.list = list;
    }

    /**
     * An inner, non-static class, so under Java rules each item holds a reference to its enclosing
     * result object.
     */
    public class MyPubArticleItem implements Serializable{

        /**
         * Id : ID
         * PublishDt : 日期
         * Theme : 主题
         * Title : 标题
         * Counts : 评论数
         * LinkType : 链接方式
         * LinkURL : 链接地址
         */

        @JSONField(name = "Id")
        private String id;
        /**
         * Each field in this class has its own annotation naming the exact key, here "PublishDt".
         */
        @JSONField(name = "PublishDt")
        private String publishDt;
        @JSONField(name = "Theme")
        private String theme;
        @JSONField(name = "Title")
        private String title;
        /**
         * A comment count held as a string; parse it before comparing or adding counts.
         */
        @JSONField(name = "Counts")
        private String counts;
        @JSONField(name = "LinkType")
        private String linkType;
        /**
         * The key is "LinkUrl" as the annotation spells it, so neither the field name linkURL nor
         * the spelling above decides the mapping.
         */
        @JSONField(name = "LinkUrl")
        private String linkURL;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPublishDt() {
            return publishDt;
        }

        public void setPublishDt(String publishDt) {
            this.publishDt = publishDt;
        }

        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCounts() {
            return counts;
        }

        public void setCounts(String counts) {
            this.counts = counts;
        }

        public String getLinkType() {
            return linkType;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }

        public String getLinkURL() {
            return linkURL;
        }

        public void setLinkURL(String linkURL) {
            this.linkURL = linkURL;
        }

        /**
         * Prints all seven fields in declaration order, each wrapped in single quotes; a null
         * field prints as 'null'. For example, id "7" with a null title gives
         * MyPubArticleItem{id='7', ..., title='null', ...}.
         */
        @Override
        public String toString() {
            return "MyPubArticleItem{" +
                    "id='" + id + '\'' +
                    ", publishDt='" + publishDt + '\'' +
                    ", theme='" + theme + '\'' +
                    ", title='" + title + '\'' +
                    ", counts='" + counts + '\'' +
                    ", linkType='" + linkType + '\'' +
                    ", linkURL='" + linkURL + '\'' +
                    '}';
        }
    }

}
