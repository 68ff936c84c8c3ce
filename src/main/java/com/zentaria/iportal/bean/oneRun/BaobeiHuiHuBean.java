/*
 * Carries four status strings and a list of single-field entries across Android Parcel boundaries.
 * writeToParcel writes the four Strings and then the typed list, and the Parcel constructor reads
 * them back in the same order, rebuilding each list element through ListBean.CREATOR from what
 * ListBean.writeToParcel wrote. Both classes here have only a Parcel constructor, so instances
 * come from CREATOR.createFromParcel rather than direct construction.
 */
package com.zentaria.iportal.bean.oneRun;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BaobeiHuiHuBean implements Parcelable {

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    private List<ListBean> List;

    /**
     * Read order must mirror writeToParcel exactly: adding a field means inserting its read and
     * its write at the same position, or every later value is read from the wrong slot.
     */
    protected BaobeiHuiHuBean(Parcel in) {
        IsOK = in.readString();
        Msg = in.readString();
        DialogType = in.readString();
        ServerIP = in.readString();
        List = in.createTypedArrayList(ListBean.CREATOR);
    }

    public static final Creator<BaobeiHuiHuBean> CREATOR = new Creator<BaobeiHuiHuBean>() {
        @Override
        public BaobeiHuiHuBean createFromParcel(Parcel in) {
            return new BaobeiHuiHuBean(in);
        }

        @Override
        public BaobeiHuiHuBean[] newArray(int size) {
            return new BaobeiHuiHuBean[size];
        }
    };

    public String getIsOK() {
        return IsOK;
    }

    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getDialogType() {
        return DialogType;
    }

    public void setDialogType(String DialogType) {
        this.DialogType = DialogType;
    }

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String ServerIP) {
        this.ServerIP = ServerIP;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(IsOK);
        dest.writeString(Msg);
        dest.writeString(DialogType);
        dest.writeString(ServerIP);
        dest.writeTypedList(List);
    }

    public static class ListBean implements Parcelable{

        private String AttachmentTypeId;

        /**
         * Reads exactly the one String that ListBean.writeToParcel writes, so the two must change
         * together.
         */
        protected ListBean(Parcel in) {
            AttachmentTypeId = in.readString();
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public String getAttachmentTypeId() {
            return AttachmentTypeId;
        }

        public void setAttachmentTypeId(String AttachmentTypeId) {
            this.AttachmentTypeId = AttachmentTypeId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(AttachmentTypeId);
        }
    }
}
