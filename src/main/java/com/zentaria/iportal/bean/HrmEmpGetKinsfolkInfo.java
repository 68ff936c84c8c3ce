/*
 * Holds a parsed reply listing kinsfolk entries. fastjson fills the top-level IsOK, Msg,
 * DialogType and ServerIP strings through the setters, and builds one ListBean for each element of
 * the reply's List array. The class extends CommonResult but keeps its own IsOK and Msg fields.
 * Each ListBean starts with non-null defaults, so a field the reply did not carry reads as "" (or
 * "1" for IsEditable) instead of null.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class HrmEmpGetKinsfolkInfo extends CommonResult{

    /**
     * Kept as text; nothing in this class turns it into a boolean, so callers compare the string
     * themselves.
     */
    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * Has no initializer, so getList returns null rather than an empty list when the reply carried
     * no List, and callers must check before iterating. The field and the setter parameter are
     * both named List, yet List<ListBean> still means java.util.List, since Java keeps variable
     * names apart from type names.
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
     * getMsg and setMsg are overridden as a pair, so code holding this object as a CommonResult
     * reads and writes this class's Msg field. Overriding only one would let a message set through
     * one side be missed by the other.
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
     * One element of the reply's List array; it is static so it can be created without an
     * enclosing HrmEmpGetKinsfolkInfo instance.
     */
    public static class ListBean {
        /**
         * Every field starts as "", so a getter returns an empty string, not null, for any value
         * whose setter was never called.
         */
        private String Id="";
        private String KinsfolkEmpNo="";
        private String KinsfolkEmpName="";
        private String KinsfolkEmpIdCard="";
        private String KinsfolkDeptName="";
        private String KinsfolkPostLevel="";
        private String KinsfolkHeadShip="";
        private String KinsfolkPostRankId="";
        private String KinsfolkRelationId="";
        private String KinsfolkRelation="";
        private String Property02="";
        private String Property01="";
        private String EmpState="";
        /**
         * ImgTem1, ImgTem2 and the two *PhotoPathShow fields are separate strings. Nothing here
         * copies or derives one from another, so each must be set on its own.
         */
        private String ImgTem1= "";
        private String ImgTem2= "";
        private String Kinsfolkowncard= "";
        private String Kinsfolkcard= "";
        private String CertificatePhotoPathShow = "";
        private String EduDegreePhotoPathShow = "";
        private String Status= "";
        private String StatusColor= "";
        /**
         * IsEditable alone defaults to "1", so an entry whose reply omits it reads "1", not the
         * empty string the other fields give.
         */
        private String IsEditable= "1";

        public String getKinsfolkowncard() {
            return Kinsfolkowncard;
        }

        /**
         * Assigns without this., which works only because the parameter kinsfolkowncard differs in
         * case from the field Kinsfolkowncard. Giving the parameter the field's exact name would
         * turn this into a self-assignment that leaves the field unchanged.
         */
        public void setKinsfolkowncard(String kinsfolkowncard) {
            Kinsfolkowncard = kinsfolkowncard;
        }

        public String getKinsfolkcard() {
            return Kinsfolkcard;
        }

        public void setKinsfolkcard(String kinsfolkcard) {
            Kinsfolkcard = kinsfolkcard;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public String getStatusColor() {
            return StatusColor;
        }

        public void setStatusColor(String statusColor) {
            StatusColor = statusColor;
        }

        public String getIsEditable() {
            return IsEditable;
        }

        public void setIsEditable(String isEditable) {
            IsEditable = isEditable;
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

        public String getId() {
            return Id;
        }

        /**
         * Here the parameter has the field's exact name, so the this. prefix is what makes the
         * value reach the field.
         */
        public void setId(String Id) {
            this.Id = Id;
        }

        public String getKinsfolkEmpNo() {
            return KinsfolkEmpNo;
        }

        public void setKinsfolkEmpNo(String KinsfolkEmpNo) {
            this.KinsfolkEmpNo = KinsfolkEmpNo;
        }

        public String getKinsfolkEmpName() {
            return KinsfolkEmpName;
        }

        public void setKinsfolkEmpName(String KinsfolkEmpName) {
            this.KinsfolkEmpName = KinsfolkEmpName;
        }

        public String getKinsfolkEmpIdCard() {
            return KinsfolkEmpIdCard;
        }

        public void setKinsfolkEmpIdCard(String KinsfolkEmpIdCard) {
            this.KinsfolkEmpIdCard = KinsfolkEmpIdCard;
        }

        public String getKinsfolkDeptName() {
            return KinsfolkDeptName;
        }

        public void setKinsfolkDeptName(String KinsfolkDeptName) {
            this.KinsfolkDeptName = KinsfolkDeptName;
        }

        public String getKinsfolkPostLevel() {
            return KinsfolkPostLevel;
        }

        public void setKinsfolkPostLevel(String KinsfolkPostLevel) {
            this.KinsfolkPostLevel = KinsfolkPostLevel;
        }

        public String getKinsfolkHeadShip() {
            return KinsfolkHeadShip;
        }

        public void setKinsfolkHeadShip(String KinsfolkHeadShip) {
            this.KinsfolkHeadShip = KinsfolkHeadShip;
        }

        public String getKinsfolkPostRankId() {
            return KinsfolkPostRankId;
        }

        public void setKinsfolkPostRankId(String KinsfolkPostRankId) {
            this.KinsfolkPostRankId = KinsfolkPostRankId;
        }

        public String getKinsfolkRelationId() {
            return KinsfolkRelationId;
        }

        /**
         * KinsfolkRelationId and KinsfolkRelation are stored independently; setting the id does
         * not update the relation text.
         */
        public void setKinsfolkRelationId(String KinsfolkRelationId) {
            this.KinsfolkRelationId = KinsfolkRelationId;
        }

        public String getKinsfolkRelation() {
            return KinsfolkRelation;
        }

        public void setKinsfolkRelation(String KinsfolkRelation) {
            this.KinsfolkRelation = KinsfolkRelation;
        }

        public String getProperty02() {
            return Property02;
        }

        public void setProperty02(String Property02) {
            this.Property02 = Property02;
        }

        public String getProperty01() {
            return Property01;
        }

        public void setProperty01(String Property01) {
            this.Property01 = Property01;
        }

        public String getEmpState() {
            return EmpState;
        }

        /**
         * Stores the value as given, including null, which replaces the "" default.
         */
        public void setEmpState(String EmpState) {
            this.EmpState = EmpState;
        }
    }
}
