/*
 * Serializable record of a singer entry holding num, singer and singer_pic_url as strings, with
 * Keys naming a string key for each field.
 */
package com.zentaria.iportal.send.blessings.bean;

import java.io.Serializable;

/**
 * 热门歌手信息
 */

public class HotSingerInfo implements Serializable {
    /**
     * Each constant equals the name of the field it labels, including the underscores in
     * singer_pic_url.
     */
    public static final class Keys {
        public static final String NUM = "num";
        public static final String SINGER = "singer";
        public static final String SINGER_PIC_URL = "singer_pic_url";
    }
    /**
     * Kept as a String, so no numeric range or format is enforced; any value, including null, is
     * accepted.
     */
    private String num;
    private String singer;
    private String singer_pic_url;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getSinger_pic_url() {
        return singer_pic_url;
    }

    public void setSinger_pic_url(String singer_pic_url) {
        this.singer_pic_url = singer_pic_url;
    }
}
