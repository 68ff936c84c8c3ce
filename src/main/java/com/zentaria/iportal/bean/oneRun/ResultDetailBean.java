/*
 * Holds one result reply and carries it across Android Parcels. The reply has status fields, a
 * type name and id, several text fields and a list of ListBean rows. writeToParcel and the Parcel
 * constructor walk the same fixed sequence: nine strings, then the typed list. ListBean does the
 * same with its own seven values, so the outer list unpacks through ListBean.CREATOR. Apart from
 * the two type getters, every getter returns exactly what was set or unpacked, null included.
 */
package com.zentaria.iportal.bean.oneRun;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ResultDetailBean implements Parcelable {
    private String TypeName;
    private String TypeId;
    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    private String PhoneNo;
    private String Tip;
    private String Func;
    private List<ListBean> List;



    /**
     * This is the only constructor declared, and it must read in the order writeToParcel writes,
     * which is not the field order: IsOK comes first, and TypeName and TypeId sit just before the
     * list. Moving a read without its matching write shifts every later string into the wrong
     * field.
     */
    protected ResultDetailBean(Parcel in) {
        IsOK = in.readString();
        Msg = in.readString();
        DialogType = in.readString();
        ServerIP = in.readString();
        PhoneNo = in.readString();
        Tip = in.readString();
        Func = in.readString();
        TypeName = in.readString();
        TypeId = in.readString();
        // Rebuilds the rows with ListBean.CREATOR; a list written as null comes back null rather
        // than empty.
        List = in.createTypedArrayList(ListBean.CREATOR);
    }

    /**
     * Returns "" in place of null, so callers can compare or show it without a null check;
     * getTypeId does the same, and the other getters do not.
     */
    public String getTypeName() {
        return TypeName == null ? "" : TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getTypeId() {
        return TypeId == null ? "" : TypeId;
    }

    public void setTypeId(String typeId) {
        TypeId = typeId;
    }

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

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String PhoneNo) {
        this.PhoneNo = PhoneNo;
    }

    public String getTip() {
        return Tip;
    }

    public void setTip(String Tip) {
        this.Tip = Tip;
    }

    public String getFunc() {
        return Func;
    }

    public void setFunc(String Func) {
        this.Func = Func;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * Zero, since nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(IsOK);
        dest.writeString(Msg);
        dest.writeString(DialogType);
        dest.writeString(ServerIP);
        dest.writeString(PhoneNo);
        dest.writeString(Tip);
        dest.writeString(Func);
        dest.writeString(TypeName);
        dest.writeString(TypeId);
        // Written last, so the constructor can read all nine strings before the list.
        dest.writeTypedList(List);
    }

    public static class ListBean implements Parcelable {

        private int ApplyId;
        private int AttachmentTypeId;
        private String AttachmentType;
        private String CheckResult;
        private int CheckResultId;
        private String Reason;
        private String Content;

        /**
         * Reads ints and strings in exactly the order writeToParcel below writes them; a Parcel
         * keeps no field names, so a mismatch misassigns every later value.
         */
        protected ListBean(Parcel in) {
            ApplyId = in.readInt();
            AttachmentTypeId = in.readInt();
            AttachmentType = in.readString();
            CheckResult = in.readString();
            CheckResultId = in.readInt();
            Reason = in.readString();
            Content = in.readString();
        }

        /**
         * Android looks up this field by the name CREATOR when unpacking, and the outer
         * constructor also passes it to createTypedArrayList.
         */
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

        public int getApplyId() {
            return ApplyId;
        }

        public void setApplyId(int ApplyId) {
            this.ApplyId = ApplyId;
        }

        public int getAttachmentTypeId() {
            return AttachmentTypeId;
        }

        public void setAttachmentTypeId(int AttachmentTypeId) {
            this.AttachmentTypeId = AttachmentTypeId;
        }

        public String getAttachmentType() {
            return AttachmentType;
        }

        public void setAttachmentType(String AttachmentType) {
            this.AttachmentType = AttachmentType;
        }

        public String getCheckResult() {
            return CheckResult;
        }

        public void setCheckResult(String CheckResult) {
            this.CheckResult = CheckResult;
        }

        public int getCheckResultId() {
            return CheckResultId;
        }

        public void setCheckResultId(int CheckResultId) {
            this.CheckResultId = CheckResultId;
        }

        public String getReason() {
            return Reason;
        }

        public void setReason(String Reason) {
            this.Reason = Reason;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ApplyId);
            dest.writeInt(AttachmentTypeId);
            dest.writeString(AttachmentType);
            dest.writeString(CheckResult);
            dest.writeInt(CheckResultId);
            dest.writeString(Reason);
            dest.writeString(Content);
        }
    }

    /**
     * The public static CREATOR is what Android uses to rebuild a ResultDetailBean from a Parcel;
     * newArray only sizes an array that is filled later.
     */
    public static final Creator<ResultDetailBean> CREATOR = new Creator<ResultDetailBean>() {
        @Override
        public ResultDetailBean createFromParcel(Parcel in) {
            return new ResultDetailBean(in);
        }

        @Override
        public ResultDetailBean[] newArray(int size) {
            return new ResultDetailBean[size];
        }
    };
}
