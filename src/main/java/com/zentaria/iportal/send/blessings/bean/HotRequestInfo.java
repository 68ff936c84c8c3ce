/*
 * Plain holder with setters for title and type and getter-setter pairs for the two lists, which
 * are stored as the references passed in and are null until set.
 */
package com.zentaria.iportal.send.blessings.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One block of the hot page: hot singers or hot songs, with its title and type.
 */
public class HotRequestInfo implements Serializable {

    /**
     * A fixed id lets copies serialized before compatible field changes still be read.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Title and type have setters only; nothing in this class reads them.
     */
    private String title;
    private String type;
    private List<HotSingerInfo> hotSingerInfos;
    private List<HotSongInfo> hotSongInfos;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<HotSingerInfo> getHotSingerInfos() {
        return hotSingerInfos;
    }

    public void setHotSingerInfos(List<HotSingerInfo> hotSingerInfos) {
        this.hotSingerInfos = hotSingerInfos;
    }

    public List<HotSongInfo> getHotSongInfos() {
        return hotSongInfos;
    }

    public void setHotSongInfos(List<HotSongInfo> hotSongInfos) {
        this.hotSongInfos = hotSongInfos;
    }
}
