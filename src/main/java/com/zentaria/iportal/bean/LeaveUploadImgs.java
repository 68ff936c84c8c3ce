package com.zentaria.iportal.bean;

import android.graphics.Bitmap;

/**
 * One tile of the photo strip on the leave-upload screen: flag "1" is a picked photo with its bitmap,
 * flag "0" the empty tile that adds one. imgName is the name the server gave the photo once it
 * was uploaded (empty until then).
 */
public class LeaveUploadImgs {

    private String flag;
    private Bitmap bitmap;
    private String imgName;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

}
