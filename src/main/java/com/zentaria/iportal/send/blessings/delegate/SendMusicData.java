/*
 * Supplies name() keys for the song list and three song slots.
 */
package com.zentaria.iportal.send.blessings.delegate;

public enum SendMusicData {
    /**
     * 发送卡片所需要的音乐集合
     */
    SEND_MUSIC_DATA,
    FirstMusic,
    SecondMusic,
    ThirdMusic,

}
