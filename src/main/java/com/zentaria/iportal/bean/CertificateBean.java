/*
 * Holds a parsed reply with two lists of certificate entries, List and List2, which share the
 * ListBean type, beside the usual IsOK, Msg, DialogType and ServerIP fields. Each entry has a
 * Certificatenumber, a Color string, a Url, an int Typecode, a VTypeName and a Checkflag, plus
 * RightIcon, RightTxt and RightTxtColor. The sample below shows only List; List2, Checkflag and
 * the three Right fields have no key there. Only the three Right getters turn null into ""; all
 * the other getters return the raw field.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class CertificateBean {

    /**
     * IsOK : true
     * Msg :
     * DialogType : 0
     * ServerIP :
     * List : [{"Certificatenumber":"111569210","Color":"#64d697","Url":"http://www.baidu.com","Typecode":1,"VTypeName":"无犯罪证明"}]
     */

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    private List<ListBean> List;
    /**
     * Uses the same item type as List but is stored and exposed separately. Neither list is
     * created by default, so both may be null.
     */
    private List<ListBean> List2;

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

    public List<ListBean> getList2() {
        return List2;
    }

    public void setList2(List<ListBean> List2) {
        this.List2 = List2;
    }

    public static class ListBean {
        /**
         * Certificatenumber : 111569210
         * Color : #64d697
         * Url : http://www.baidu.com
         * Typecode : 1
         * VTypeName : 无犯罪证明
         */

        private String Certificatenumber;
        /**
         * The colour is kept as text, such as "#64d697" in the sample, and nothing in this class
         * parses it.
         */
        private String Color;
        private String Url;
        /**
         * An int, so it starts at 0 and can never be null, unlike the String fields around it.
         */
        private int Typecode;
        private String VTypeName;
        /**
         * The getter for Checkflag has no null guard, unlike the getters for RightIcon, RightTxt
         * and RightTxtColor.
         */
        private String Checkflag;
        private String RightIcon; //右侧图标

        private String RightTxt;// 文字
        private String RightTxtColor;//文字颜色

        public String getRightIcon() {
            return RightIcon==null?"":RightIcon;
        }

        public void setRightIcon(String rightIcon) {
            RightIcon = rightIcon;
        }

        public String getRightTxt() {
            return RightTxt==null?"":RightTxt;
        }

        public void setRightTxt(String rightTxt) {
            RightTxt = rightTxt;
        }

        public String getRightTxtColor() {
            return RightTxtColor==null?"":RightTxtColor;
        }

        public void setRightTxtColor(String rightTxtColor) {
            RightTxtColor = rightTxtColor;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getColor() {
            return Color;
        }

        public void setColor(String Color) {
            this.Color = Color;
        }

        public String getCertificatenumber() {
            return Certificatenumber;
        }

        public void setCertificatenumber(String Certificatenumber) {
            this.Certificatenumber = Certificatenumber;
        }

        public int getTypecode() {
            return Typecode;
        }

        public void setTypecode(int Typecode) {
            this.Typecode = Typecode;
        }

        public String getVTypeName() {
            return VTypeName;
        }

        public void setVTypeName(String VTypeName) {
            this.VTypeName = VTypeName;
        }

        public String getCheckflag() {
            return Checkflag;
        }

        public void setCheckflag(String checkflag) {
            Checkflag = checkflag;
        }
    }

}
