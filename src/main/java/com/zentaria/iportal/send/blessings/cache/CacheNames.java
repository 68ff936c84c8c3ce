package com.zentaria.iportal.send.blessings.cache;

public class CacheNames {

    /**
     * Generate an mp3's file name from KeyWord and SongName
     */
    public static String buildMp3FileName(String keyWord, String songName) {
        return buildFileName(keyWord, songName) + ".mp3";
    }
    
    /**
     * Generate a file-like name from KeyWord and SongName
     */
    public static String buildFileName(String keyWord, String songName) {
        // No escaping is done, so a "-" or "/" inside either part passes straight into the name.
        return keyWord + "-" + songName;
    }
    
}
