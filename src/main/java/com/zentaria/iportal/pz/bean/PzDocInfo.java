/*
 * Holds a reply of eight String fields and a list of PzDocItem lines, set and read through plain
 * accessors with no conversion. Nothing in the class ties a field to a meaning: the code that
 * fills the object decides what each field carries. Callers must therefore read a getter the way
 * that code wrote it.
 */
package com.zentaria.iportal.pz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Overtime information (GetFrmOverTimeResult): docId = IsOK, docTitle = Msg, docType/docOwner/docCreateDate = G1/G2/G3,
 * docStatus/docDept/docRemark = PRE_G1/PRE_G2/PRE_G3; docItems holds the overtime line.
 */
public class PzDocInfo implements Serializable {

    /**
     * Fixed at 1. Changing it breaks deserialization of instances serialized before the change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every String field starts as null and accepts any text. A getter called before its setter
     * returns null.
     */
    private String docId;
    private String docTitle;
    private String docType;
    private String docOwner;
    /**
     * Dates and other values stay as text; nothing here parses or orders them.
     */
    private String docCreateDate;
    private String docStatus;
    private String docDept;
    private String docRemark;
    /**
     * The lines are kept as the list reference given, which may be null or empty. The list is not
     * copied on set or get.
     */
    private List<PzDocItem> docItems;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getDocOwner() {
        return docOwner;
    }

    public void setDocOwner(String docOwner) {
        this.docOwner = docOwner;
    }

    public String getDocCreateDate() {
        return docCreateDate;
    }

    public void setDocCreateDate(String docCreateDate) {
        this.docCreateDate = docCreateDate;
    }

    public String getDocStatus() {
        return docStatus;
    }

    public void setDocStatus(String docStatus) {
        this.docStatus = docStatus;
    }

    public String getDocDept() {
        return docDept;
    }

    public void setDocDept(String docDept) {
        this.docDept = docDept;
    }

    public String getDocRemark() {
        return docRemark;
    }

    public void setDocRemark(String docRemark) {
        this.docRemark = docRemark;
    }

    public List<PzDocItem> getDocItems() {
        return docItems;
    }

    public void setDocItems(List<PzDocItem> docItems) {
        this.docItems = docItems;
    }

}
