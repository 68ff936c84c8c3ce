/*
 * Describes one file entry: a path, an icon id, a thumbnail URL, a display name, a MIME type and a
 * public selected flag. Only getDisplayName guards against null; the other fields are read
 * directly.
 */
package com.zentaria.iportal.event;

public class FileBean {
    public String path;
    public int iconId;
    public String thumbUrl;
    public String displayName;
    public String mimeType;

    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The argument iconType is stored in iconId; selected is not a parameter, so it starts as
     * false.
     */
    public FileBean(String path, int iconType, String mimeType, String thumbUrl, String displayName) {
        this.path = path;
        this.iconId = iconType;
        this.thumbUrl = thumbUrl;
        this.displayName = displayName;
        this.mimeType = mimeType;
    }

    public boolean selected;

    /**
     * Prints only path and iconId.
     */
    @Override
    public String toString() {
        return "FileBean{" +
                "path='" + path + '\'' +
                ", iconId=" + iconId +
                '}';
    }
}
