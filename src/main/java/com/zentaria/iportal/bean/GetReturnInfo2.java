/*
 * Carries four string values, lableType, affirmativelyChosenItem, info and TemplateUrl, with plain
 * accessors and no validation, so any of them is null until set.
 */
package com.zentaria.iportal.bean;

    public class GetReturnInfo2 {
        private String lableType;
        private String affirmativelyChosenItem;
        private String info;
        /**
         * Capitalised unlike its siblings, yet the accessor pair getTemplateUrl/setTemplateUrl
         * names the bean property templateUrl, so a field-based mapper and a getter-based one
         * would see different keys.
         */
        private String TemplateUrl;

        public String getLableType() {
            return lableType;
        }

        public void setLableType(String lableType) {
            this.lableType = lableType;
        }

        public String getAffirmativelyChosenItem() {
            return affirmativelyChosenItem;
        }

        public void setAffirmativelyChosenItem(String affirmativelyChosenItem) {
            this.affirmativelyChosenItem = affirmativelyChosenItem;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getTemplateUrl() {
            return TemplateUrl;
        }

        public void setTemplateUrl(String templateUrl) {
            TemplateUrl = templateUrl;
        }
    }
