/*
 * Carries five string values for one policy item: an id, the policy text, two URL strings and a
 * link target, with a getter and setter for each.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

@SuppressWarnings("all")
public class Policy implements Serializable {

    private String id;
    private String Policy;
    private String TipPicUrl;
    private String ContentUrl;
    private String LinkTo;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getPolicy() { return Policy; }

    /**
     * The parameter is lowercase policy, so the plain assignment reaches the capitalized field
     * Policy without needing this.
     */
    public void setPolicy(String policy) { Policy = policy; }

    public String getTipPicUrl() { return TipPicUrl; }

    public void setTipPicUrl(String tipPicUrl) { TipPicUrl = tipPicUrl; }

    public String getContentUrl() { return ContentUrl; }

    public void setContentUrl(String contentUrl) { ContentUrl = contentUrl; }

    public String getLinkTo() { return LinkTo; }

    public void setLinkTo(String linkTo) { LinkTo = linkTo; }
}
