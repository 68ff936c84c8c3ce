/*
 * Adds eight Strings to CommonResult: display text (btn_text, showTitle), a content_url, an id,
 * and four flags, isSigned, isSignedClause, isSignedReward and hasPaScreen.
 */
package com.zentaria.iportal.bean;

public class GetFiredInfoResult extends CommonResult {

    private String btn_text;
    private String content_url;
    /**
     * The flags are Strings, not booleans, and the values meaning yes are not fixed here, so a
     * reader must compare them with what the reply sends and treat null as unset.
     */
    private String isSigned;
    private String showTitle;
    private String hasPaScreen;
    private String id;
    /**
     * isSignedClause and isSignedReward are set apart from isSigned, and nothing here keeps the
     * three consistent with one another.
     */
    private String isSignedClause;
    private String isSignedReward;

    public String getBtn_text() {
        return btn_text;
    }

    public void setBtn_text(String btn_text) {
        this.btn_text = btn_text;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getIsSigned() {
        return isSigned;
    }

    public void setIsSigned(String isSigned) {
        this.isSigned = isSigned;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getHasPaScreen() {
        return hasPaScreen;
    }

    public void setHasPaScreen(String hasPaScreen) {
        this.hasPaScreen = hasPaScreen;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsSignedClause() {
        return isSignedClause;
    }

    public void setIsSignedClause(String isSignedClause) {
        this.isSignedClause = isSignedClause;
    }

    public String getIsSignedReward() {
        return isSignedReward;
    }

    public void setIsSignedReward(String isSignedReward) {
        this.isSignedReward = isSignedReward;
    }
}
