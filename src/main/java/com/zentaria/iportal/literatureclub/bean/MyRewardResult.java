/*
 * Response model extending CommonResult that carries three summary strings and a list of per-entry
 * records built from a nested class. Nothing here has a JSON annotation, so default property
 * naming maps the keys. All amounts are strings, and no arithmetic or totalling happens in this
 * class.
 */
package com.zentaria.iportal.literatureclub.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

public class MyRewardResult extends CommonResult{


    /**
     * Kept as text; summing or comparing values requires converting it and the per-item values
     * first.
     */
    private String myDdm;
    private String myIn;
    private String myOut;
    /**
     * Entries of the nested MyRewardItem class; the list can be null when the payload omits it.
     */
    private List<MyRewardItem> list;

    public String getMyDdm() {
        return myDdm;
    }

    public void setMyDdm(String myDdm) {
        this.myDdm = myDdm;
    }

    public String getMyIn() {
        return myIn;
    }

    public void setMyIn(String myIn) {
        this.myIn = myIn;
    }

    public String getMyOut() {
        return myOut;
    }

    public void setMyOut(String myOut) {
        this.myOut = myOut;
    }

    public List<MyRewardItem> getList() {
        return list;
    }

    public void setList(List<MyRewardItem> list) {
        this.list = list;
    }

    /**
     * An inner, non-static class, so under Java rules every item holds a reference to an enclosing
     * MyRewardResult.
     */
    public class MyRewardItem implements Serializable{

        private String autherId;
        private String articleId;
        /**
         * A per-entry amount stored as a string; it is never checked against the summary fields.
         */
        private String ddm;
        private String message;
        private String title;
        private String createDt;

        public String getAutherId() {
            return autherId;
        }

        public void setAutherId(String autherId) {
            this.autherId = autherId;
        }

        public String getArticleId() {
            return articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public String getDdm() {
            return ddm;
        }

        public void setDdm(String ddm) {
            this.ddm = ddm;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreateDt() {
            return createDt;
        }

        public void setCreateDt(String createDt) {
            this.createDt = createDt;
        }
    }



}
