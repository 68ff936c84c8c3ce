/*
 * Holds ten fields for one picture, filled all at once by the full constructor or left at their
 * defaults by the empty one, and crosses component boundaries as a Parcel through CREATOR and
 * writeToParcel, which must agree on field order.
 */
package com.zentaria.iportal.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture: a row of the media store (MediaStoreUtils.queryImages) or a picture the user picked
 * or took. The picture screens hand lists of it to each other through Intents, so it is
 * Parcelable; id "aaa" marks the add tile that the picture grids put first.
 */
public class ImageInfo implements Parcelable {

    private String id;
    private String title;
    private String displayName;
    private String bucketName;
    private String filePath;
    private int orientation;
    private long dateModified;
    private long size;
    private String mimeType;
    private boolean selected;

    public ImageInfo() {
    }

    /**
     * Arguments follow the field declaration order, the same order writeToParcel writes them in.
     */
    public ImageInfo(String id, String title, String displayName, String bucketName, String filePath,
                     int orientation, long dateModified, long size, String mimeType, boolean selected) {
        this.id = id;
        this.title = title;
        this.displayName = displayName;
        this.bucketName = bucketName;
        this.filePath = filePath;
        this.orientation = orientation;
        this.dateModified = dateModified;
        this.size = size;
        this.mimeType = mimeType;
        this.selected = selected;
    }

    /**
     * Reads must match writeToParcel in type and order, one for one; a read out of step shifts
     * every later field onto the wrong bytes.
     */
    protected ImageInfo(Parcel in) {
        id = in.readString();
        title = in.readString();
        displayName = in.readString();
        bucketName = in.readString();
        filePath = in.readString();
        orientation = in.readInt();
        dateModified = in.readLong();
        size = in.readLong();
        mimeType = in.readString();
        // selected travels as one byte, written as 1 or 0; any non-zero byte reads back as true.
        selected = in.readByte() != 0;
    }

    /**
     * Android calls this to rebuild single instances and arrays, for example when an Intent extra
     * carries a list of ImageInfo.
     */
    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero: no file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor: a new field needs a write here
        // and a read there at the same position.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(displayName);
        dest.writeString(bucketName);
        dest.writeString(filePath);
        dest.writeInt(orientation);
        dest.writeLong(dateModified);
        dest.writeLong(size);
        dest.writeString(mimeType);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public String getId() {
        return id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** The picture's file name: the media store's display name. */
    public String getFileName() {
        return displayName;
    }

    public void setFileName(String fileName) {
        this.displayName = fileName;
    }

    public void setSelect(boolean select) {
        this.selected = select;
    }
}
