/*
 * Wraps a single push payload. The outer object only holds a PushDataBean reference, which stays
 * null until setPushData is called, and the nested bean carries seven String fields with matching
 * getters and setters. Both classes implement Serializable. The nested bean must stay
 * Serializable, or serializing an OnlinePush that holds one fails with NotSerializableException.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class OnlinePush implements Serializable {

    private PushDataBean PushData;

    public PushDataBean getPushData() {
        return PushData;
    }

    public void setPushData(PushDataBean PushData) {
        this.PushData = PushData;
    }

    /**
     * Static nested class, so it can be created and used without an OnlinePush instance; every
     * value is stored and returned exactly as given, including null.
     */
    public static class PushDataBean implements Serializable {

        private String TITLE;
        private String CONTENT;
        private String MODULE;
        private String TYPE;
        private String ISWEB;
        private String VALUE;
        private String APPEND;

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        public String getMODULE() {
            return MODULE;
        }

        public void setMODULE(String MODULE) {
            this.MODULE = MODULE;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public String getISWEB() {
            return ISWEB;
        }

        public void setISWEB(String ISWEB) {
            this.ISWEB = ISWEB;
        }

        public String getVALUE() {
            return VALUE;
        }

        public void setVALUE(String VALUE) {
            this.VALUE = VALUE;
        }

        public String getAPPEND() {
            return APPEND;
        }

        public void setAPPEND(String APPEND) {
            this.APPEND = APPEND;
        }

    }
}
