/*
 * Flat social-insurance result that adds nineteen string fields to CommonResult;
 * AtyInsureQueryBeanNew splits the same nineteen names across its nested Insure, Card and Account
 * classes. Every value is text, so amounts, dates and states stay unparsed and a missing one is
 * null.
 */
package com.zentaria.iportal.bean;

public class AtyInsureQueryBean extends CommonResult {

    /**
     * cardArea, cardDesc, isCard and iCardRemark describe the card; isCard is a String, so a check
     * must compare text with equals rather than test a boolean.
     */
    private String cardArea;
    private String cardDesc;
    private String endowment;
    /**
     * endowmentNo, endowmentStart, medicaNo and medicaStart keep numbers and dates as text, which
     * preserves leading zeros such as "0012" that a numeric type would drop.
     */
    private String endowmentNo;
    private String endowmentStart;
    /**
     * Status fields sit beside the amount fields with nothing tying them together, so a status can
     * be set while its amount stays null.
     */
    private String eueStatus;
    private String injury;
    private String isCard;
    private String loseDesc;
    private String maternity;
    private String maternityStatus;
    private String medica;
    private String medicaNo;
    private String medicaStart;
    private String medicaStatus;
    private String policyDesc;
    /**
     * remark, loseDesc and policyDesc are free text held exactly as given; no length or content
     * limit is applied here.
     */
    private String remark;
    private String unemploy;
    private String iCardRemark;

    public String getCardArea() {
        return cardArea;
    }

    public void setCardArea(String cardArea) {
        this.cardArea = cardArea;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public String getEndowment() {
        return endowment;
    }

    public void setEndowment(String endowment) {
        this.endowment = endowment;
    }

    public String getEndowmentNo() {
        return endowmentNo;
    }

    public void setEndowmentNo(String endowmentNo) {
        this.endowmentNo = endowmentNo;
    }

    public String getEndowmentStart() {
        return endowmentStart;
    }

    public void setEndowmentStart(String endowmentStart) {
        this.endowmentStart = endowmentStart;
    }

    public String getEueStatus() {
        return eueStatus;
    }

    public void setEueStatus(String eueStatus) {
        this.eueStatus = eueStatus;
    }

    public String getInjury() {
        return injury;
    }

    public void setInjury(String injury) {
        this.injury = injury;
    }

    public String getIsCard() {
        return isCard;
    }

    public void setIsCard(String isCard) {
        this.isCard = isCard;
    }

    public String getLoseDesc() {
        return loseDesc;
    }

    public void setLoseDesc(String loseDesc) {
        this.loseDesc = loseDesc;
    }

    public String getMaternity() {
        return maternity;
    }

    public void setMaternity(String maternity) {
        this.maternity = maternity;
    }

    public String getMaternityStatus() {
        return maternityStatus;
    }

    public void setMaternityStatus(String maternityStatus) {
        this.maternityStatus = maternityStatus;
    }

    public String getMedica() {
        return medica;
    }

    public void setMedica(String medica) {
        this.medica = medica;
    }

    public String getMedicaNo() {
        return medicaNo;
    }

    public void setMedicaNo(String medicaNo) {
        this.medicaNo = medicaNo;
    }

    public String getMedicaStart() {
        return medicaStart;
    }

    public void setMedicaStart(String medicaStart) {
        this.medicaStart = medicaStart;
    }

    public String getMedicaStatus() {
        return medicaStatus;
    }

    public void setMedicaStatus(String medicaStatus) {
        this.medicaStatus = medicaStatus;
    }

    public String getPolicyDesc() {
        return policyDesc;
    }

    public void setPolicyDesc(String policyDesc) {
        this.policyDesc = policyDesc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUnemploy() {
        return unemploy;
    }

    public void setUnemploy(String unemploy) {
        this.unemploy = unemploy;
    }

    /**
     * The lower-case i after get keeps the JavaBeans property name iCardRemark; renamed to
     * getICardRemark, standard introspection would report ICardRemark instead, because two leading
     * capitals are left unchanged.
     */
    public String getiCardRemark() {
        return iCardRemark;
    }

    public void setiCardRemark(String iCardRemark) {
        this.iCardRemark = iCardRemark;
    }
}
