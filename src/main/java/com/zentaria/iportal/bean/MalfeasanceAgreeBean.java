package com.zentaria.iportal.bean;

/**
 * Carries seven String values on top of CommonResult: button text, a content address, a title,
 * clause and reward text, an id and a hasPaScreen flag, none of them parsed or checked here.
 */
public class MalfeasanceAgreeBean extends CommonResult {

    private String buttonText;
    private String contentUrl;
    /**
     * hasPaScreen is a flag held as text; nothing here defines its allowed values, so compare it
     * as a string exactly as the sender writes it.
     */
    private String hasPaScreen;
    private String id;
    private String showTitle;
    private String signClause;
    private String signReward;

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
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

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getSignClause() {
        return signClause;
    }

    public void setSignClause(String signClause) {
        this.signClause = signClause;
    }

    public String getSignReward() {
        return signReward;
    }

    public void setSignReward(String signReward) {
        this.signReward = signReward;
    }
}
