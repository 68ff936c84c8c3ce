/*
 * Models a two-level contact tree on top of CommonResult: the outer list holds titled sections,
 * and each section holds its own list of entries. Every field is a plain string or list with a
 * getter and setter, so any field never set stays null rather than empty.
 */
package com.zentaria.iportal.circle.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * The contact tree, parsed with fastjson: titled sections, each with its people or entries. An
 * entry with a non-empty androidClass opens that screen; edit "1" means it can be picked.
 */
public class ContactResult extends CommonResult {
    /**
     * Sections in the order received; null until set, so a reader must check for null before
     * iterating it.
     */
    private List<ContactItemFir> list;

    public List<ContactItemFir> getList() {
        return list;
    }

    public void setList(List<ContactItemFir> list) {
        this.list = list;
    }

    /**
     * Static, so a section can be created without an enclosing ContactResult; Serializable, so it
     * can be written as a serialized object.
     */
    public static class ContactItemFir implements Serializable {
        private String title;
        private List<ContactItemSec> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ContactItemSec> getList() {
            return list;
        }

        public void setList(List<ContactItemSec> list) {
            this.list = list;
        }

        /**
         * accountId, empName and iconUrl are held as given, with nothing here checking that any of
         * them is non-empty.
         */
        public static class ContactItemSec implements Serializable {
            private String accountId;
            private String empName;
            private String iconUrl;
            /**
             * Held as text, not a boolean, so any value other than "1", null included, must be
             * read as not pickable.
             */
            private String edit;
            /**
             * A null or empty value means the entry opens no screen, so test for both before using
             * it.
             */
            private String androidClass;

            public String getAccountId() {
                return accountId;
            }

            public void setAccountId(String accountId) {
                this.accountId = accountId;
            }

            public String getEmpName() {
                return empName;
            }

            public void setEmpName(String empName) {
                this.empName = empName;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public String getEdit() {
                return edit;
            }

            public void setEdit(String edit) {
                this.edit = edit;
            }

            public String getAndroidClass() {
                return androidClass;
            }

            public void setAndroidClass(String androidClass) {
                this.androidClass = androidClass;
            }
        }
    }
}
