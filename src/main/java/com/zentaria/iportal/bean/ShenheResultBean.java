/*
 * Holds the result of a submitted check as plain data: top-level status and message strings, plus
 * a list of ListBean rows that each describe one checked item. The outer class is Serializable so
 * it can be passed whole, while each ListBean is Parcelable so single rows can go through Android
 * Parcels on their own. Some getters turn a null field into an empty string and others return the
 * field as set, so callers need a null check only for the second group.
 */
package com.zentaria.iportal.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ShenheResultBean implements Serializable{


    /**
     * IsOK : 1
     * Msg : 申请已提交
     * DialogType : 0
     * ServerIP : 172.16.9.73
     */

    private String CheckResultId;
    private String CheckResult;
    private String Id;
    private String Tip;
    private String PhoneNo;
  private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * Rows of per-item results; stays null until setList is called, because getList applies no
     * default.
     */
    private List<ListBean> List;

    /**
     * Returns an empty string instead of null, so callers can compare or display it without a null
     * check; getCheckResult, getId, getTip and getPhoneNo follow the same pattern.
     */
    public String getCheckResultId() {
        return CheckResultId ==null?"":CheckResultId;
    }

    public void setCheckResultId(String checkResultId) {
        CheckResultId = checkResultId;
    }

    public String getCheckResult() {return CheckResult ==null?"":CheckResult; }

    public void setCheckResult(String checkResult) { CheckResult = checkResult; }

    public String getId() {return Id ==null?"":Id; }

    public void setId(String id) { Id = id; }

    public String getTip() {return Tip ==null?"":Tip; }

    public void setTip(String tip) { Tip = tip; }

    public String getPhoneNo() { return PhoneNo ==null?"":PhoneNo;}

    public void setPhoneNo(String phoneNo) { PhoneNo = phoneNo; }

    /**
     * Unlike the getters above, this one and the status getters after it return null when the
     * field was never set.
     */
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

    /**
     * One checked item. Its Parcel form is a fixed sequence of strings, which the protected
     * constructor reads in the same order that writeToParcel writes them. Adding, removing or
     * reordering a field in one place without the other shifts every later value into the wrong
     * field.
     */
    public static class ListBean implements Parcelable {


        /**
         * LeaveKey : 0000000133
         * ApplyType : 01
         * AttachmentType : 01
         * CheckResultId : 0000000000000001
         * CheckResult : 审批通过
         * Reason : 2
         * Content : （丙方）可在造成违约, 但不视为对本合约履行所需之人力资讯作出调查后，每人每日罚款1000 元（申请认证人数或体检人数一旦变更，则自动作废）
         */

        private String Id;
        private String LeaveKey;
        private String ApplyType;
        private String AttachmentType;
        private String CheckResultId;
        private String CheckResult;
        private String Reason;
        private String Content;
        /**
         * getHospitalType returns an empty string when this is unset, so a comparison against any
         * code fails instead of throwing.
         */
        private String HospitalType;//1美康美康数据 2三甲医院
        private String HospitalTypeName;
        private String AttachmentTypeId;
        public String getId() {
            return Id ==null?"":Id;
        }
        public void setId(String id) {
            Id = id;
        }
        public String getAttachmentTypeId() {return AttachmentTypeId ==null?"":AttachmentTypeId; }
        public void setAttachmentTypeId(String attachmentTypeId) { AttachmentTypeId = attachmentTypeId; }
        public String getHospitalTypeName() {
            return HospitalTypeName ==null?"":HospitalTypeName;
        }
        public void setHospitalTypeName(String hospitalTypeName) {
            HospitalTypeName = hospitalTypeName;
        }

        /**
         * Rebuilds a row from a Parcel by reading strings in exactly the order writeToParcel wrote
         * them; CREATOR calls it for each row.
         */
        protected ListBean(Parcel in) {
            LeaveKey = in.readString();
            ApplyType = in.readString();
            AttachmentType = in.readString();
            CheckResultId = in.readString();
            CheckResult = in.readString();
            Reason = in.readString();
            Content = in.readString();
            HospitalType = in.readString();
            HospitalTypeName = in.readString();
            AttachmentTypeId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(LeaveKey);
            dest.writeString(ApplyType);
            dest.writeString(AttachmentType);
            dest.writeString(CheckResultId);
            dest.writeString(CheckResult);
            dest.writeString(Reason);
            dest.writeString(Content);
            dest.writeString(HospitalType);
            dest.writeString(HospitalTypeName);
            dest.writeString(AttachmentTypeId);
        }

        /**
         * Returns 0 because the Parcel carries only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Required by the Android Parcelable contract: createFromParcel delegates to the Parcel
         * constructor, and newArray returns an array of nulls of the given size.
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

        public String getHospitalType() {
            return HospitalType ==null?"":HospitalType;
        }

        public void setHospitalType(String hospitalType) {
            HospitalType = hospitalType;
        }

        /**
         * This getter and the ones after it return the raw field, null included, unlike the Id,
         * HospitalType, HospitalTypeName and AttachmentTypeId getters.
         */
        public String getLeaveKey() {
            return LeaveKey;
        }

        public void setLeaveKey(String LeaveKey) {
            this.LeaveKey = LeaveKey;
        }

        public String getApplyType() {
            return ApplyType;
        }

        public void setApplyType(String ApplyType) {
            this.ApplyType = ApplyType;
        }

        public String getAttachmentType() {
            return AttachmentType;
        }

        public void setAttachmentType(String AttachmentType) {
            this.AttachmentType = AttachmentType;
        }

        public String getCheckResultId() {
            return CheckResultId;
        }

        public void setCheckResultId(String CheckResultId) {
            this.CheckResultId = CheckResultId;
        }

        public String getCheckResult() {
            return CheckResult;
        }

        public void setCheckResult(String CheckResult) {
            this.CheckResult = CheckResult;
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
    }
}
