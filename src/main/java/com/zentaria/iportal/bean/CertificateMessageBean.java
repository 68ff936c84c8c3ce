/*
 * Holds a parsed reply that describes one certificate, all as strings: its TypeName, a BackReason,
 * a validity range from ValidFrom to ValidTo, a CertificateNumbe, IsOcr, NumType and MaxNumbe
 * settings, an UploadNotice, SvValue and Address. List carries ListBean entries with a Url, and
 * List2 carries List2Bean entries with a Mubanurl. ListBean also has base64Path and an int
 * drawableUrl, which are not in the sample reply, so they are filled only through their setters.
 * Only getAddress, getSvValue and getBase64Path turn null into an empty string; the other getters
 * return their fields as set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class CertificateMessageBean {
    /**
     * IsOK : true
     * Msg :
     * DialogType : 0
     * ServerIP :
     * TypeName : 测试
     * BackReason :
     * ValidFrom : 2017-01-22
     * ValidTo : 2017-01-24
     * CertificateNumbe : 2016-12-31
     * IsOcr : true
     * NumType : 0
     * MaxNumbe : 3
     * UploadNotice :
     * List : [{"Url":"www.126.com"},{"Url":"www.163.com"}]
     * List2 : [{"Mubanurl":"www.tt.com"},{"Mubanurl":"www.bb.com"},{"Mubanurl":"www.rr.com"}]
     */

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    private String TypeName;
    private String BackReason;
    private String ValidFrom;
    private String ValidTo;
    private String CertificateNumbe;
    /**
     * A String, so the sample's true is held as text, and any check against it is a string
     * comparison, not a boolean test.
     */
    private String IsOcr;
    private String NumType;
    /**
     * Also text, so the sample's 3 must be parsed before it can be used in arithmetic.
     */
    private String MaxNumbe;
    private String UploadNotice;
    /**
     * SvValue and Address have no key in the sample. Their getters return "" if they were never
     * set.
     */
    private String SvValue;
    private String Address;
    private List<ListBean> List;
    /**
     * A second list with its own item type, List2Bean, not ListBean. It is null until setList2
     * runs.
     */
    private List<List2Bean> List2;

    public String getAddress() {
        return Address==null?"":Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getSvValue() {
        return SvValue==null?"":SvValue;
    }

    public void setSvValue(String svValue) {
        SvValue = svValue;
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

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    public String getBackReason() {
        return BackReason;
    }

    public void setBackReason(String BackReason) {
        this.BackReason = BackReason;
    }

    public String getValidFrom() {
        return ValidFrom;
    }

    public void setValidFrom(String ValidFrom) {
        this.ValidFrom = ValidFrom;
    }

    public String getValidTo() {
        return ValidTo;
    }

    public void setValidTo(String ValidTo) {
        this.ValidTo = ValidTo;
    }

    public String getCertificateNumbe() {
        return CertificateNumbe;
    }

    public void setCertificateNumbe(String CertificateNumbe) {
        this.CertificateNumbe = CertificateNumbe;
    }

    public String getIsOcr() {
        return IsOcr;
    }

    public void setIsOcr(String IsOcr) {
        this.IsOcr = IsOcr;
    }

    public String getNumType() {
        return NumType;
    }

    public void setNumType(String NumType) {
        this.NumType = NumType;
    }

    public String getMaxNumbe() {
        return MaxNumbe;
    }

    public void setMaxNumbe(String MaxNumbe) {
        this.MaxNumbe = MaxNumbe;
    }

    public String getUploadNotice() {
        return UploadNotice;
    }

    public void setUploadNotice(String UploadNotice) {
        this.UploadNotice = UploadNotice;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public List<List2Bean> getList2() {
        return List2;
    }

    public void setList2(List<List2Bean> List2) {
        this.List2 = List2;
    }

    public static class ListBean {
        /**
         * Url : www.126.com
         */

        private String Url;
        private String base64Path;
        /**
         * An int, not a String, that starts at 0 until setDrawableUrl sets it.
         */
        private int drawableUrl;

        public int getDrawableUrl() {
            return drawableUrl;
        }

        public void setDrawableUrl(int drawableUrl) {
            this.drawableUrl = drawableUrl;
        }

        public String getBase64Path() {
            return base64Path==null?"":base64Path;
        }

        public void setBase64Path(String base64Path) {
            this.base64Path = base64Path;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }
    }

    /**
     * The item type for List2. It holds only Mubanurl, which is returned as set, null included.
     */
    public static class List2Bean {
        /**
         * Mubanurl : www.tt.com
         */

        private String Mubanurl;

        public String getMubanurl() {
            return Mubanurl;
        }

        public void setMubanurl(String Mubanurl) {
            this.Mubanurl = Mubanurl;
        }
    }
}
