/*
 * Lists the articles of a folder on top of the CommonResult fields, each as id, title and last
 * edit date strings.
 */
package com.zentaria.iportal.literatureclub.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.io.Serializable;
import java.util.List;

/**
 * Articles of one drafts folder, for managing them.
 */
public class ManageArticleResult extends CommonResult {
    /**
     * Null until setList is called.
     */
    private List<ManageArticleItem> list;

    public List<ManageArticleItem> getList() {
        return list;
    }

    public void setList(List<ManageArticleItem> list) {
        this.list = list;
    }

    /**
     * An article: id, title and last edit date.
     */
    public static class ManageArticleItem implements Serializable {
        /**
         * No field is checked, so any of the three may be null.
         */
        private String id;
        private String title;
        /**
         * The date is a raw string, so sorting by it is correct only if its format also sorts
         * correctly as text.
         */
        private String lastEditDt;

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

        public String getLastEditDt() {
            return lastEditDt;
        }

        public void setLastEditDt(String lastEditDt) {
            this.lastEditDt = lastEditDt;
        }
    }
}
