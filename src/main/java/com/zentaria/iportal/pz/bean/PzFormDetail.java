/*
 * Holds one reply as eighteen String fields and a list of PzFormField records, each with its own
 * plain accessor and no conversion or check. The getter names carry no meaning of their own: what
 * a field holds is decided by the code that fills the object, so a maintainer must follow that
 * code rather than the names. Numbers such as hours and day counts stay as text, so callers parse
 * them before any arithmetic or comparison.
 */
package com.zentaria.iportal.pz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Leave information (GetLeaveInfoResult). The names are reused: formId = IsOK, formName = Msg, formVersion = LEAVE_THOURS,
 * formCreator = TX_THOURS, formCreateTime = REST_YHOURS, formStatus = BUFA_YHOURS, formType = LIU_YHOURS,
 * formDept = SICK_YHOURS, formRemark = NOSA_YHOURS, formAttachmentUrl = REST_ALLDAY, formSubmitter = REST_LEAVEDAY,
 * formSubmitTime = REST_REMAINDAY, formApprover = BUFA_ALLDAY, formApproveTime = BUFA_LEAVEDAY, formNote = BUFA_REMAINDAY,
 * formCategory = LIU_ALLDAY, formPriority = LIU_LEAVEDAY, formDeadline = LIU_REMAINDAY; fields are the leave records.
 */
public class PzFormDetail implements Serializable {

    /**
     * Fixed at 1 so serialized forms stay readable. Changing it makes instances serialized earlier
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every String field starts as null. A getter called before its setter returns null, so
     * callers must check for null before parsing or comparing.
     */
    private String formId;
    private String formName;
    /**
     * Hour figures are held in String fields like this one, so summing two needs parsing first.
     * For example, "8" and "4" add up to 12 only after Double.parseDouble. Adding the Strings
     * directly gives "84".
     */
    private String formVersion;
    private String formCreator;
    private String formCreateTime;
    private String formStatus;
    private String formType;
    private String formDept;
    private String formRemark;
    /**
     * Nothing here treats this value as a URL; it is stored and returned as given.
     */
    private String formAttachmentUrl;
    private String formSubmitter;
    private String formSubmitTime;
    private String formApprover;
    private String formApproveTime;
    private String formNote;
    private String formCategory;
    private String formPriority;
    private String formDeadline;
    /**
     * The list reference is kept as given and is null until set. Its entries are not checked
     * against any of the String figures above.
     */
    private List<PzFormField> fields;

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getFormVersion() {
        return formVersion;
    }

    public void setFormVersion(String formVersion) {
        this.formVersion = formVersion;
    }

    public String getFormCreator() {
        return formCreator;
    }

    public void setFormCreator(String formCreator) {
        this.formCreator = formCreator;
    }

    public String getFormCreateTime() {
        return formCreateTime;
    }

    public void setFormCreateTime(String formCreateTime) {
        this.formCreateTime = formCreateTime;
    }

    public String getFormStatus() {
        return formStatus;
    }

    public void setFormStatus(String formStatus) {
        this.formStatus = formStatus;
    }

    public String getFormType() {
        return formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    public String getFormDept() {
        return formDept;
    }

    public void setFormDept(String formDept) {
        this.formDept = formDept;
    }

    public String getFormRemark() {
        return formRemark;
    }

    public void setFormRemark(String formRemark) {
        this.formRemark = formRemark;
    }

    public String getFormAttachmentUrl() {
        return formAttachmentUrl;
    }

    public void setFormAttachmentUrl(String formAttachmentUrl) {
        this.formAttachmentUrl = formAttachmentUrl;
    }

    public String getFormSubmitter() {
        return formSubmitter;
    }

    public void setFormSubmitter(String formSubmitter) {
        this.formSubmitter = formSubmitter;
    }

    public String getFormSubmitTime() {
        return formSubmitTime;
    }

    public void setFormSubmitTime(String formSubmitTime) {
        this.formSubmitTime = formSubmitTime;
    }

    public String getFormApprover() {
        return formApprover;
    }

    public void setFormApprover(String formApprover) {
        this.formApprover = formApprover;
    }

    public String getFormApproveTime() {
        return formApproveTime;
    }

    public void setFormApproveTime(String formApproveTime) {
        this.formApproveTime = formApproveTime;
    }

    public String getFormNote() {
        return formNote;
    }

    public void setFormNote(String formNote) {
        this.formNote = formNote;
    }

    public String getFormCategory() {
        return formCategory;
    }

    public void setFormCategory(String formCategory) {
        this.formCategory = formCategory;
    }

    public String getFormPriority() {
        return formPriority;
    }

    public void setFormPriority(String formPriority) {
        this.formPriority = formPriority;
    }

    public String getFormDeadline() {
        return formDeadline;
    }

    public void setFormDeadline(String formDeadline) {
        this.formDeadline = formDeadline;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * object.
     */
    public List<PzFormField> getFields() {
        return fields;
    }

    /**
     * Replaces the stored reference without copying. Later changes to the passed list therefore
     * show here, and passing null clears the field.
     */
    public void setFields(List<PzFormField> fields) {
        this.fields = fields;
    }

}
