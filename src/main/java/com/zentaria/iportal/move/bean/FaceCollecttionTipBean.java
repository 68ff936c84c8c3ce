package com.zentaria.iportal.move.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.io.Serializable;

/**
 * The face-collection tip, parsed with fastjson: userInfo is HTML shown on the guide screen.
 */
public class FaceCollecttionTipBean extends CommonResult {
    private String userInfo;

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * An agreement link shown under the tip.
     */
    public static class ListBean implements Serializable {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
