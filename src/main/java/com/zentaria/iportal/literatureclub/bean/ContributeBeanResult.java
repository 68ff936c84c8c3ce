/*
 * A CommonResult whose list carries contributed articles as static, Serializable
 * ContributeBeanItem entries, each holding six strings with same-named getters and setters.
 */
package com.zentaria.iportal.literatureclub.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.io.Serializable;
import java.util.List;

/**
 * Articles contributed to a club and waiting for its check.
 */
public class ContributeBeanResult extends CommonResult {
    /**
     * list stays null until setList runs, so readers must allow for null as well as an empty list.
     */
    private List<ContributeBeanItem> list;

    public List<ContributeBeanItem> getList() {
        return list;
    }

    public void setList(List<ContributeBeanItem> list) {
        this.list = list;
    }

    /**
     * A contributed article with its author picture, fan count and check time.
     */
    public static class ContributeBeanItem implements Serializable {
        private String id;
        private String title;
        /**
         * content is stored as given, with no length limit or trimming in this class.
         */
        private String content;
        private String icon;
        /**
         * followers is a count kept as text; nothing here parses it, so empty or non-numeric
         * values reach the caller unchanged.
         */
        private String followers;
        /**
         * chackTime is a time kept as text, set and returned without any parsing.
         */
        private String chackTime;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getFollowers() {
            return followers;
        }

        public void setFollowers(String followers) {
            this.followers = followers;
        }

        public String getChackTime() {
            return chackTime;
        }

        public void setChackTime(String chackTime) {
            this.chackTime = chackTime;
        }
    }
}
