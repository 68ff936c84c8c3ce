/*
 * Serializable record for one song search entry with seven string fields, each set and read
 * through a plain accessor with no checks. Keys holds a string key for each of the seven fields.
 */
package com.zentaria.iportal.send.blessings.bean;

import java.io.Serializable;

/**
 * 查找歌曲信息
 *
 */

public class SearchSongInfo implements Serializable {
    /**
     * The key values mix camelCase and snake_case, each equal to its field's name, so a lookup
     * must use the exact spelling given here.
     */
    public static class Keys {
        public static final String ID = "id";
        public static final String SONG_NAME = "songName";
        public static final String SONG_PIC_URL = "songPicUrl";
        public static final String SONGER = "songer";
        public static final String SONG_SOURCE = "song_source";
        public static final String SOURCE_SONG_ID = "source_song_id";
        public static final String LINK_URL = "linkUrl";
    }
    private String id;
    private String songName;
    private String songPicUrl;
    private String songer;
    /**
     * Set independently of id; the class keeps no link between id, song_source and source_song_id.
     */
    private String song_source;
    private String source_song_id;
    private String linkUrl;

    /**
     * These accessors come first in the class but behave like the rest: a plain store and return.
     */
    public String getSource_song_id() {
        return source_song_id;
    }

    public void setSource_song_id(String source_song_id) {
        this.source_song_id = source_song_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongPicUrl() {
        return songPicUrl;
    }

    public void setSongPicUrl(String songPicUrl) {
        this.songPicUrl = songPicUrl;
    }

    public String getSonger() {
        return songer;
    }

    public void setSonger(String songer) {
        this.songer = songer;
    }

    public String getSong_source() {
        return song_source;
    }

    public void setSong_source(String song_source) {
        this.song_source = song_source;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
