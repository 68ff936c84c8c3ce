package com.zentaria.iportal.bean;

import java.util.List;

/**
 * Carries member-centre data on top of CommonResult: card fields, a coin value, levels, rights, a
 * server address, a VIP image and a list of MemberEquityInfo entries. Every scalar is a String, so
 * coin and levels need parsing before any arithmetic.
 */
public class MemberCenterInfo extends CommonResult {

    private String cardCTN;
    private String cardNo;
    private String coin;
    private String levels;
    /**
     * getMemberEquityInfos returns this list itself, not a copy, and it is null until
     * setMemberEquityInfos runs, so guard any loop over it.
     */
    private List<MemberEquityInfo> memberEquityInfos;
    private String rights;
    private String serverIp;
    private String vipImg;

    public String getCardCTN() {
        return cardCTN;
    }

    public void setCardCTN(String cardCTN) {
        this.cardCTN = cardCTN;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getLevels() {
        return levels;
    }

    public void setLevels(String levels) {
        this.levels = levels;
    }

    public List<MemberEquityInfo> getMemberEquityInfos() {
        return memberEquityInfos;
    }

    public void setMemberEquityInfos(List<MemberEquityInfo> memberEquityInfos) {
        this.memberEquityInfos = memberEquityInfos;
    }

    public String getRights() {
        return rights;
    }

    public void setRights(String rights) {
        this.rights = rights;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getVipImg() {
        return vipImg;
    }

    public void setVipImg(String vipImg) {
        this.vipImg = vipImg;
    }
}
