/*
 * Holds a parsed reply listing training and education entries: fastjson fills the shared top-level
 * strings and turns each element of List into a ListBean. getMsg and setMsg are overridden so the
 * message lives in this class's Msg field. Each entry carries three raw photo paths, a matching
 * *Show field for each, and three ImgTem slots, all starting as "", while IsEditable starts as
 * "1". The class only stores values; nothing in it converts, validates or links one field to
 * another.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class HrmEmpGetTraningInfo extends CommonResult {

    /**
     * Text, not a boolean; nothing here interprets it.
     */
    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * Null rather than empty when the reply has no List, so check getList() before iterating. The
     * name List does not hide the java.util.List type, because Java keeps variable and type names
     * apart.
     */
    private List<ListBean> List;

    public String getIsOK() {
        return IsOK;
    }

    // named, or fastjson puts the reply's IsOK into CommonResult's isOk, which getIsOK() does not read
    @JSONField(name = "IsOK")
    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }

    /**
     * Overriding getMsg and setMsg together makes a CommonResult reference use this class's Msg in
     * both directions.
     */
    @Override
    public String getMsg() {
        return Msg;
    }

    @Override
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
     * Static, so it can be created without an enclosing HrmEmpGetTraningInfo instance.
     */
    public static class ListBean {

        /**
         * All fields start as "", so any value whose setter never ran reads as an empty string,
         * not null.
         */
        private String Id = "";
        private String EmpNo = "";
        /**
         * Id fields and their text partners (EduLevelId and EduLevel, QualificationsTypeId and
         * QualificationsType) are stored separately, and nothing keeps them in step.
         */
        private String EduLevelId = "";
        private String EduLevel = "";
        private String SchoolName = "";
        private String MajorName = "";
        /**
         * Start and end dates are plain strings with no parsing or order check, so an end date
         * before the start date is kept as given.
         */
        private String TrainingStartDt = "";
        private String TrainingEndDt = "";
        private String CertificateNo = "";
        private String Status = "";
        private String StatusColor = "";
        private String QualificationsType = "";
        private String QualificationsTypeId = "";
        private String EduDegree = "";
        private String DegreeCertificateNo = "";
        private String ChsiLink = "";
        /**
         * Each of the three photo paths has a *PhotoPathShow partner declared below. They are
         * separate fields, and setting one leaves the other unchanged.
         */
        private String CertificatePhotoPath = "";
        private String EduDegreePhotoPath = "";
        private String EduCheckPhotoPath = "";

        private String CertificatePhotoPathShow = "";
        private String EduDegreePhotoPathShow = "";
        private String EduCheckPhotoPathShow = "";

        /**
         * ImgTem1 to ImgTem3 are independent of both the raw paths and the *Show fields; nothing
         * here fills them from either.
         */
        private String ImgTem1= "";
        private String ImgTem2= "";
        private String ImgTem3= "";
        /**
         * IsEditable alone defaults to "1", so an entry with no IsEditable value reads "1" rather
         * than "".
         */
        private String IsEditable= "1";

        public String getIsEditable() {
            return IsEditable;
        }

        /**
         * Works without this. only because the parameter isEditable differs in case from the field
         * IsEditable. A parameter with the field's exact name would assign to itself.
         */
        public void setIsEditable(String isEditable) {
            IsEditable = isEditable;
        }

        public String getImgTem1() {
            return ImgTem1;
        }

        public void setImgTem1(String imgTem1) {
            ImgTem1 = imgTem1;
        }

        public String getImgTem2() {
            return ImgTem2;
        }

        public void setImgTem2(String imgTem2) {
            ImgTem2 = imgTem2;
        }

        public String getImgTem3() {
            return ImgTem3;
        }

        public void setImgTem3(String imgTem3) {
            ImgTem3 = imgTem3;
        }


        public String getCertificatePhotoPathShow() {
            return CertificatePhotoPathShow;
        }

        public void setCertificatePhotoPathShow(String certificatePhotoPathShow) {
            CertificatePhotoPathShow = certificatePhotoPathShow;
        }

        public String getEduDegreePhotoPathShow() {
            return EduDegreePhotoPathShow;
        }

        public void setEduDegreePhotoPathShow(String eduDegreePhotoPathShow) {
            EduDegreePhotoPathShow = eduDegreePhotoPathShow;
        }

        public String getEduCheckPhotoPathShow() {
            return EduCheckPhotoPathShow;
        }

        public void setEduCheckPhotoPathShow(String eduCheckPhotoPathShow) {
            EduCheckPhotoPathShow = eduCheckPhotoPathShow;
        }

        public String getId() {
            return Id;
        }

        /**
         * The parameter shares the field's name, so this. is what routes the value to the field.
         */
        public void setId(String Id) {
            this.Id = Id;
        }

        public String getEmpNo() {
            return EmpNo;
        }

        public void setEmpNo(String EmpNo) {
            this.EmpNo = EmpNo;
        }

        public String getEduLevelId() {
            return EduLevelId;
        }

        public void setEduLevelId(String EduLevelId) {
            this.EduLevelId = EduLevelId;
        }

        public String getEduLevel() {
            return EduLevel;
        }

        public void setEduLevel(String EduLevel) {
            this.EduLevel = EduLevel;
        }

        public String getSchoolName() {
            return SchoolName;
        }

        public void setSchoolName(String SchoolName) {
            this.SchoolName = SchoolName;
        }

        public String getMajorName() {
            return MajorName;
        }

        public void setMajorName(String MajorName) {
            this.MajorName = MajorName;
        }

        public String getTrainingStartDt() {
            return TrainingStartDt;
        }

        public void setTrainingStartDt(String TrainingStartDt) {
            this.TrainingStartDt = TrainingStartDt;
        }

        public String getTrainingEndDt() {
            return TrainingEndDt;
        }

        public void setTrainingEndDt(String TrainingEndDt) {
            this.TrainingEndDt = TrainingEndDt;
        }

        public String getCertificateNo() {
            return CertificateNo;
        }

        public void setCertificateNo(String CertificateNo) {
            this.CertificateNo = CertificateNo;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getStatusColor() {
            return StatusColor;
        }

        public void setStatusColor(String StatusColor) {
            this.StatusColor = StatusColor;
        }

        public String getQualificationsType() {
            return QualificationsType;
        }

        public void setQualificationsType(String QualificationsType) {
            this.QualificationsType = QualificationsType;
        }

        public String getQualificationsTypeId() {
            return QualificationsTypeId;
        }

        public void setQualificationsTypeId(String QualificationsTypeId) {
            this.QualificationsTypeId = QualificationsTypeId;
        }

        public String getEduDegree() {
            return EduDegree;
        }

        public void setEduDegree(String EduDegree) {
            this.EduDegree = EduDegree;
        }

        public String getDegreeCertificateNo() {
            return DegreeCertificateNo;
        }

        public void setDegreeCertificateNo(String DegreeCertificateNo) {
            this.DegreeCertificateNo = DegreeCertificateNo;
        }

        public String getChsiLink() {
            return ChsiLink;
        }

        public void setChsiLink(String ChsiLink) {
            this.ChsiLink = ChsiLink;
        }

        public String getCertificatePhotoPath() {
            return CertificatePhotoPath;
        }

        public void setCertificatePhotoPath(String CertificatePhotoPath) {
            this.CertificatePhotoPath = CertificatePhotoPath;
        }

        public String getEduDegreePhotoPath() {
            return EduDegreePhotoPath;
        }

        public void setEduDegreePhotoPath(String EduDegreePhotoPath) {
            this.EduDegreePhotoPath = EduDegreePhotoPath;
        }

        public String getEduCheckPhotoPath() {
            return EduCheckPhotoPath;
        }

        /**
         * The only writer of EduCheckPhotoPath; EduCheckPhotoPathShow keeps its own value unless
         * setEduCheckPhotoPathShow is also called.
         */
        public void setEduCheckPhotoPath(String EduCheckPhotoPath) {
            this.EduCheckPhotoPath = EduCheckPhotoPath;
        }
    }
}
