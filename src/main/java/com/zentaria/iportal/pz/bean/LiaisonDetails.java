package com.zentaria.iportal.pz.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.util.List;

/**
 * Detail of a liaison form (GetWaitLiaisonDetailResult): its content page, approve route, buttons,
 * attachments, base information and sign records.
 */
public class LiaisonDetails extends CommonResult {

    private static final long serialVersionUID = 1L;

    private List<ButtonInfo> buttonLists;
    private String contentUrl;
    private String approveRoute;
    private List<AttachInfo> attachLists;
    private List<BaseInfo> baseInfos;
    private List<SignRecord> signRecords;

    public void setLiaisonDetails(List<ButtonInfo> buttonLists, String contentUrl, String approveRoute,
            List<AttachInfo> attachLists, List<BaseInfo> baseInfos, List<SignRecord> signRecords) {
        this.buttonLists = buttonLists;
        this.contentUrl = contentUrl;
        this.approveRoute = approveRoute;
        this.attachLists = attachLists;
        this.baseInfos = baseInfos;
        this.signRecords = signRecords;
    }

    public List<ButtonInfo> getButtonLists() {
        return buttonLists;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getApproveRoute() {
        return approveRoute;
    }

    public List<AttachInfo> getAttachLists() {
        return attachLists;
    }

    public List<BaseInfo> getBaseInfos() {
        return baseInfos;
    }

    public List<SignRecord> getSignRecords() {
        return signRecords;
    }

    /**
     * An action button. The names are reused: code = btn_id (the action type), url = btn_name (the
     * caption), label = btn_code (the action code).
     */
    public class ButtonInfo {
        public String code;
        public String url;
        public String label;

        public void set(String code, String url, String label) {
            this.code = code;
            this.url = url;
            this.label = label;
        }
    }

    /**
     * An attachment. The names are reused: name = attachName, url = attachSize (e.g. "3M", "300KB"),
     * fileType = attachURL (where it is downloaded from).
     */
    public class AttachInfo {
        public String name;
        public String url;
        public String fileType;

        public void set(String name, String url, String fileType) {
            this.name = name;
            this.url = url;
            this.fileType = fileType;
        }
    }

    /**
     * A base information line: title = Key, value = Value.
     */
    public class BaseInfo {
        public String title;
        public String value;

        public void set(String title, String value) {
            this.title = title;
            this.value = value;
        }
    }

    /**
     * A sign record: Type, Title, Advice, Date and Status (an index into the track colours).
     */
    public class SignRecord {
        public String type;
        public String title;
        public String advice;
        public String date;
        public String status;

        public void set(String type, String title, String advice, String date, String status) {
            this.type = type;
            this.title = title;
            this.advice = advice;
            this.date = date;
            this.status = status;
        }
    }
}
