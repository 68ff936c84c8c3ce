/*
 * Serializable record of a song entry with num, song_name and song_pic_url, all strings, plus Keys
 * holding a string key for each field.
 */
package com.zentaria.iportal.send.blessings.bean;

import java.io.Serializable;

/**
 * 热门歌曲信息
 */

public class HotSongInfo implements Serializable {
    /**
     * Unlike HotSingerInfo.Keys this nested class is not final; each constant equals the name of
     * the field it labels.
     */
    public static class Keys {
        public static final String NUM = "num";
        public static final String SONG_NAME = "song_name";
        public static final String SONG_PIC_URL = "song_pic_url";
    }
    /**
     * No format check is made: the setters accept any string, including null.
     */
    private String num;
    private String song_name;
    private String song_pic_url;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getSong_pic_url() {
        return song_pic_url;
    }

    public void setSong_pic_url(String song_pic_url) {
        this.song_pic_url = song_pic_url;
    }
}
