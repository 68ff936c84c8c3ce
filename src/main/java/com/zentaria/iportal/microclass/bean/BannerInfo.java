/*
 * Carries a CommonResult response plus a list of banner entries; each entry exposes its six string
 * fields publicly and can be filled in one populate call.
 */
package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class BannerInfo extends CommonResult {

    private List<BannerDetail2> bannerDetails;

    public List<BannerDetail2> getBannerDetails() {
        return bannerDetails;
    }

    public void setBannerDetails(List<BannerDetail2> bannerDetails) {
        this.bannerDetails = bannerDetails;
    }

    public class BannerDetail2 {
        public String imageUrl;
        public String linkUrl;
        public String title;
        public String remark;
        public String startTime;
        public String endTime;

        /**
         * Assigns all six fields in parameter order; since every parameter is a String, swapped
         * arguments still compile and silently land in the wrong field.
         */
        public void populate(String imageUrl, String linkUrl, String title, String remark, String startTime, String endTime) {
            this.imageUrl = imageUrl;
            this.linkUrl = linkUrl;
            this.title = title;
            this.remark = remark;
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }
}
