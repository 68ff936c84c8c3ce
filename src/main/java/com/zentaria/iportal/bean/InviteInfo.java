/*
 * Result built on CommonResult for an invitation: the invite QR code text, the count of successful
 * invites as a string, the prize rules as InvitePrizeRuleInfo rows and an image URL.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class InviteInfo extends CommonResult {

    /**
     * Field names keep their underscores, so the getter and setter names carry them too, as in
     * getInvite_qrcode_str.
     */
    private String invite_qrcode_str;
    private String invited_success_num;
    private List<InvitePrizeRuleInfo> ruleInfo;
    private String imgurl;

    public String getInvite_qrcode_str() {
        return invite_qrcode_str;
    }

    public void setInvite_qrcode_str(String invite_qrcode_str) {
        this.invite_qrcode_str = invite_qrcode_str;
    }

    public String getInvited_success_num() {
        return invited_success_num;
    }

    public void setInvited_success_num(String invited_success_num) {
        this.invited_success_num = invited_success_num;
    }

    public List<InvitePrizeRuleInfo> getRuleInfo() {
        return ruleInfo;
    }

    public void setRuleInfo(List<InvitePrizeRuleInfo> ruleInfo) {
        this.ruleInfo = ruleInfo;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
