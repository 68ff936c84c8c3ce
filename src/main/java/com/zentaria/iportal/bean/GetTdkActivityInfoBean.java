/*
 * Extends CommonResult with a list of activity entries, each holding an id, an activity name and
 * six image strings for a background, two buttons and two banners. The accessors only store and
 * return values; no field is checked or defaulted, so any of them may be null.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class GetTdkActivityInfoBean extends CommonResult {

    private List<ListBean> List;

    public List<ListBean> getList() {
        return List;
    }

    /**
     * The assignment needs no this. because the lowercase parameter list differs from the field
     * List; if both had the same name, the bare assignment would write to the parameter.
     */
    public void setList(List<ListBean> list) {
        List = list;
    }

    public static class ListBean {

        private String Id;
        private String ActivityName;
        private String ImgBg;
        private String ImgButton;
        /**
         * A second button image kept beside ImgButton; the two are separate values, not entries of
         * one list.
         */
        private String ImgButton1;
        private String ImgBanner01;
        private String ImgBanner02;

        public String getImgButton1() {
            return ImgButton1;
        }

        public void setImgButton1(String imgButton1) {
            ImgButton1 = imgButton1;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getActivityName() {
            return ActivityName;
        }

        public void setActivityName(String ActivityName) {
            this.ActivityName = ActivityName;
        }

        public String getImgBg() {
            return ImgBg;
        }

        public void setImgBg(String ImgBg) {
            this.ImgBg = ImgBg;
        }

        public String getImgButton() {
            return ImgButton;
        }

        public void setImgButton(String ImgButton) {
            this.ImgButton = ImgButton;
        }

        public String getImgBanner01() {
            return ImgBanner01;
        }

        public void setImgBanner01(String ImgBanner01) {
            this.ImgBanner01 = ImgBanner01;
        }

        public String getImgBanner02() {
            return ImgBanner02;
        }

        public void setImgBanner02(String ImgBanner02) {
            this.ImgBanner02 = ImgBanner02;
        }
    }
}
