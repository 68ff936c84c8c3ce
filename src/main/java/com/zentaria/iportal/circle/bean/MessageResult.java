/*
 * Result payload for a two-level message list. Each top-level entry has a title, an isOrgan flag
 * and its own list of MessageItemSec rows with group details, so readers walk sections first and
 * then rows.
 */
package com.zentaria.iportal.circle.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

public class MessageResult extends CommonResult {
    /**
     * Fixed so that serialized instances stay compatible while the field set is unchanged.
     */
    private static final long serialVersionUID = -8491766827471444214L;

    private List<MessageItemFir> list;

    public List<MessageItemFir> getList() {
        return list;
    }

    public void setList(List<MessageItemFir> list) {
        this.list = list;
    }

    public static class MessageItemFir implements Serializable{
        /**
         * Fixed for the same reason as the outer class; a section serializes together with its
         * nested rows.
         */
        private static final long serialVersionUID = 4246531015942861376L;

        private String title;
        /**
         * Rows belonging to this section; null unless set.
         */
        private List<MessageItemSec> list;

        private String isOrgan;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIsOrgan() {
            return isOrgan;
        }

        public void setIsOrgan(String isOrgan) {
            this.isOrgan = isOrgan;
        }

        public List<MessageItemSec> getList() {
            return list;
        }

        public void setList(List<MessageItemSec> list) {
            this.list = list;
        }


    }



}
