package com.zentaria.iportal.lovereading.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * The banners of the reading home.
 */
public class LoveReadingBannerInfo extends CommonResult {

    private List<BannerDetail2> bannerDetails;

    public List<BannerDetail2> getBannerDetails() {
        return bannerDetails;
    }

    public void setBannerDetails(List<BannerDetail2> bannerDetails) {
        this.bannerDetails = bannerDetails;
    }

    /**
     * Non-static inner class with public fields, like BannerInfo.BannerDetail2: an instance needs
     * an enclosing LoveReadingBannerInfo. title holds the page the banner opens, imageUrl its
     * picture.
     */
    public class BannerDetail2 {
        public String title;
        public String imageUrl;
        public String id;

        public void fill(String linkUrl, String picUrl, String id) {
            this.title = linkUrl;
            this.imageUrl = picUrl;
            this.id = id;
        }
    }
}
