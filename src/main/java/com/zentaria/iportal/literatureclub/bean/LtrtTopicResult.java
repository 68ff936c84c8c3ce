/*
 * Response model extending CommonResult whose single list holds topic entries described by a
 * nested class. Each entry carries display data: title, colours, font size, images and a summary,
 * all as strings. Only the summary field has a fastjson annotation, because its JSON key is a Java
 * keyword. The list is read through getList and can be null if the payload lacks it.
 */
package com.zentaria.iportal.literatureclub.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.zentaria.iportal.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

public class LtrtTopicResult extends CommonResult{


    /**
     * Has no annotation, so it is bound under the library's default name for the property.
     */
    private List<LtrtTopicItem> list;

    public List<LtrtTopicItem> getList() {
        return list;
    }

    public void setList(List<LtrtTopicItem> list) {
        this.list = list;
    }

    /**
     * Declared as an inner, non-static class, so under Java rules each item holds a reference to
     * an enclosing LtrtTopicResult and can only be created through one.
     */
    public  class LtrtTopicItem implements Serializable{

        /**
         * Id : ID
         * TopicOrder : 主题排序
         * Title : 专题名称
         * TitleColor : 标题颜色
         * AndroidFontSize : android字体大小
         * BgColor : 背景色
         * BgImg : 背景图
         * Icon : 图标
         * TopicImg : 专题图
         * Abstract : 专题简介
         */

        private String id;
        /**
         * An ordering value kept as text; sorting on it directly compares characters, so "10"
         * comes before "2".
         */
        private String topicOrder;
        private String title;
        /**
         * Colour values arrive as strings and are not checked here; whatever consumes them must
         * handle malformed input.
         */
        private String titleColor;
        /**
         * Kept as a string; it must be converted to a number before it can be used as a size.
         */
        private String androidFontSize;
        private String bgColor;
        private String bgImg;
        private String icon;
        private String topicImg;
        /**
         * A field cannot be named abstract in Java, so this annotation maps the JSON key
         * "abstract" onto abstractX; changing the string breaks the mapping.
         */
        @JSONField(name = "abstract")
        private String abstractX;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTopicOrder() {
            return topicOrder;
        }

        public void setTopicOrder(String topicOrder) {
            this.topicOrder = topicOrder;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(String titleColor) {
            this.titleColor = titleColor;
        }

        public String getAndroidFontSize() {
            return androidFontSize;
        }

        public void setAndroidFontSize(String androidFontSize) {
            this.androidFontSize = androidFontSize;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public String getBgImg() {
            return bgImg;
        }

        public void setBgImg(String bgImg) {
            this.bgImg = bgImg;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTopicImg() {
            return topicImg;
        }

        public void setTopicImg(String topicImg) {
            this.topicImg = topicImg;
        }

        /**
         * The accessor pair follows the field's name abstractX, while the annotation on the field
         * alone fixes the JSON key.
         */
        public String getAbstractX() {
            return abstractX;
        }

        public void setAbstractX(String abstractX) {
            this.abstractX = abstractX;
        }
    }


}
