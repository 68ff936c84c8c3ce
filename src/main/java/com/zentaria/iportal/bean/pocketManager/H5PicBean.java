/*
 * Carries image data plus three extra strings, and can cross a Parcel. Only imgStr is written and
 * read back. After unpacking, funcs, cfgId and question are null, so their getters return empty
 * strings.
 */
package com.zentaria.iportal.bean.pocketManager;

import android.os.Parcel;
import android.os.Parcelable;

public class H5PicBean implements Parcelable {
    private String funcs;



    private String cfgId;

    private String question;

    /**
     * The only constructor declared; it reads the single string that writeToParcel writes.
     */
    protected H5PicBean(Parcel in) {
        imgStr = in.readString();
    }

    public static final Creator<H5PicBean> CREATOR = new Creator<H5PicBean>() {
        @Override
        public H5PicBean createFromParcel(Parcel in) {
            return new H5PicBean(in);
        }

        @Override
        public H5PicBean[] newArray(int size) {
            return new H5PicBean[size];
        }
    };

    /**
     * Returns "" for null, as the other three getters do.
     */
    public String getFuncs() {
        return funcs == null ? "" : funcs;
    }

    public void setFuncs(String funcs) {
        this.funcs = funcs;
    }

    public String getCfgId() {
        return cfgId == null ? "" : cfgId;
    }

    public void setCfgId(String cfgId) {
        this.cfgId = cfgId;
    }

    public String getQuestion() {
        return question == null ? "" : question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getImgStr() {
        return imgStr == null ? "" : imgStr;
    }

    public void setImgStr(String imgStr) {
        this.imgStr = imgStr;
    }

    /**
     * Declared after its accessors, which Java allows; it is the one field that is parcelled.
     */
    private String imgStr;



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(imgStr);
    }
}
