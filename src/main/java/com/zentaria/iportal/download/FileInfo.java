/*
 * Describes one file by its pixel size, a sort value, its path, name and MIME type, a checksum
 * string and a title. Each setter stores its value unchanged and each getter returns it, with no
 * checks or conversion.
 */
package com.zentaria.iportal.download;

public class FileInfo {

    /**
     * Primitive ints, so an unset width, height or sort reads as 0, not null.
     */
    private int width, height, sort;

    /**
     * These strings stay null until their setters run, so callers must allow for missing values.
     */
    private String path, fileName, mimeType, md5, title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
