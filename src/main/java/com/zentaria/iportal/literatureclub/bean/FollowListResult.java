/*
 * Wraps a list of follow entries with the CommonResult fields; each nested entry pairs an id and
 * title with an icon, an icon type, an AFC value and a follow status, all as strings.
 */
package com.zentaria.iportal.literatureclub.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.io.Serializable;
import java.util.List;

/**
 * Follow, fan or followed-by lists.
 */
public class FollowListResult extends CommonResult {
    /**
     * Null until setList runs, so callers check it before use.
     */
    private List<FollowBean> list;

    public List<FollowBean> getList() {
        return list;
    }

    public void setList(List<FollowBean> list) {
        this.list = list;
    }

    /**
     * A followed or following entry: IconType "1" an article or club, "2" an author; FollowStatus is changed on the phone after a follow call.
     */
    public static class FollowBean implements Serializable {
        private String id;
        private String title;
        private String icon;
        /**
         * Kept as text, so "1" and "2" must be matched with equals; any other value is stored
         * without complaint.
         */
        private String iconType;
        /**
         * The field name keeps its capitals, so the accessor pair is getAFC and setAFC.
         */
        private String AFC;
        /**
         * Plain string with no allowed-value check; setting it changes only this entry.
         */
        private String followStatus;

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIconType() {
            return iconType;
        }

        public void setIconType(String iconType) {
            this.iconType = iconType;
        }

        public String getAFC() {
            return AFC;
        }

        public void setAFC(String AFC) {
            this.AFC = AFC;
        }

        public String getFollowStatus() {
            return followStatus;
        }

        public void setFollowStatus(String followStatus) {
            this.followStatus = followStatus;
        }
    }
}
