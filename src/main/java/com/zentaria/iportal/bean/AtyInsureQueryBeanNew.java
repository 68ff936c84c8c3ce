/*
 * Splits a social-insurance answer into a change flag and four lists on top of the fields
 * inherited from CommonResult. Each list has its own element type nested here as a static class,
 * so elements can be built through their default constructors with no enclosing
 * AtyInsureQueryBeanNew. The nineteen fields of the flat AtyInsureQueryBean each appear in exactly
 * one of Insure (nine), Card (four) or Account (six), while ChangeInfo adds the notice texts and
 * links. Every scalar value is a String, and every list and field stays null until its setter
 * runs.
 */
package com.zentaria.iportal.bean;

import java.util.List;

/**
 * Social-insurance answer of Func AppSocialSecurityCard-GetSocietyInsurance (the "r" field, read with fastjson).
 * List holds the insurance states, List2 the social-security card, List3 the account numbers and
 * start dates, List4 the notice shown when IsChange is "1".
 */
public class AtyInsureQueryBeanNew extends CommonResult {

    /**
     * A String rather than a boolean, so the check against "1" must use equals, and an absent flag
     * stays null instead of meaning false.
     */
    private String isChange;
    /**
     * None of the four lists is created here; each stays null until its setter runs, so readers
     * must check for null and for emptiness before taking the first element.
     */
    private List<Insure> list;
    private List<Card> list2;
    private List<Account> list3;
    private List<ChangeInfo> list4;

    public String getIsChange() {
        return isChange;
    }

    public void setIsChange(String isChange) {
        this.isChange = isChange;
    }

    /**
     * getList returns the stored list itself, so a caller that adds to or removes from it changes
     * this object's contents.
     */
    public List<Insure> getList() {
        return list;
    }

    /**
     * The setter keeps the caller's list reference, not a copy, so later changes made through that
     * list are seen here too.
     */
    public void setList(List<Insure> list) {
        this.list = list;
    }

    /**
     * getList2 through getList4 follow getList: each returns the stored reference, or null before
     * its setter runs.
     */
    public List<Card> getList2() {
        return list2;
    }

    public void setList2(List<Card> list2) {
        this.list2 = list2;
    }

    public List<Account> getList3() {
        return list3;
    }

    public void setList3(List<Account> list3) {
        this.list3 = list3;
    }

    public List<ChangeInfo> getList4() {
        return list4;
    }

    public void setList4(List<ChangeInfo> list4) {
        this.list4 = list4;
    }

    /**
     * One row of insurance states and amounts.
     */
    public static class Insure {

        /**
         * Insure keeps state and amount values side by side as separate strings; nothing links a
         * status field to its amount, so either can be null alone.
         */
        private String eueStatus;
        private String endowment;
        private String injury;
        private String unemploy;
        private String medicaStatus;
        private String medica;
        private String maternityStatus;
        private String maternity;
        private String policyDesc;

        /**
         * Each getter returns the stored string unchanged, with no trimming or default, so an
         * absent key yields null.
         */
        public String getEueStatus() {
            return eueStatus;
        }

        public void setEueStatus(String eueStatus) {
            this.eueStatus = eueStatus;
        }

        public String getEndowment() {
            return endowment;
        }

        public void setEndowment(String endowment) {
            this.endowment = endowment;
        }

        public String getInjury() {
            return injury;
        }

        public void setInjury(String injury) {
            this.injury = injury;
        }

        public String getUnemploy() {
            return unemploy;
        }

        public void setUnemploy(String unemploy) {
            this.unemploy = unemploy;
        }

        public String getMedicaStatus() {
            return medicaStatus;
        }

        public void setMedicaStatus(String medicaStatus) {
            this.medicaStatus = medicaStatus;
        }

        public String getMedica() {
            return medica;
        }

        public void setMedica(String medica) {
            this.medica = medica;
        }

        public String getMaternityStatus() {
            return maternityStatus;
        }

        public void setMaternityStatus(String maternityStatus) {
            this.maternityStatus = maternityStatus;
        }

        public String getMaternity() {
            return maternity;
        }

        public void setMaternity(String maternity) {
            this.maternity = maternity;
        }

        public String getPolicyDesc() {
            return policyDesc;
        }

        public void setPolicyDesc(String policyDesc) {
            this.policyDesc = policyDesc;
        }

    }

    /**
     * The social-security card: whether one is issued, where, and remarks.
     */
    public static class Card {

        /**
         * isCard is text, so a yes/no check compares strings with equals; cardArea, cardDesc and
         * iCardRemark are held exactly as set.
         */
        private String isCard;
        private String cardArea;
        private String cardDesc;
        private String iCardRemark;

        public String getIsCard() {
            return isCard;
        }

        public void setIsCard(String isCard) {
            this.isCard = isCard;
        }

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

        /**
         * As in the flat class, the lower-case i in getiCardRemark keeps the JavaBeans property
         * name iCardRemark.
         */
        public String getiCardRemark() {
            return iCardRemark;
        }

        public void setiCardRemark(String iCardRemark) {
            this.iCardRemark = iCardRemark;
        }

    }

    /**
     * Insurance account numbers with their start dates.
     */
    public static class Account {

        /**
         * Account numbers and start dates stay text, so leading zeros in a number survive and a
         * date must be parsed before it is compared.
         */
        private String endowmentNo;
        private String endowmentStart;
        private String medicaNo;
        private String medicaStart;
        private String loseDesc;
        private String remark;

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

        public String getLoseDesc() {
            return loseDesc;
        }

        public void setLoseDesc(String loseDesc) {
            this.loseDesc = loseDesc;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

    }

    /**
     * Notice texts; StrIndex holds "start,length" pairs separated by ';' for the links Url1 to Url4.
     */
    public static class ChangeInfo {

        /**
         * info and info1 to info13 are fourteen separate texts, not a list, so adding a fifteenth
         * needs a new field with its own accessors.
         */
        private String info;
        private String info1;
        private String info2;
        private String info3;
        private String info4;
        private String info5;
        private String info6;
        private String info7;
        private String info8;
        private String info9;
        private String info10;
        private String info11;
        private String info12;
        private String info13;
        /**
         * Taking "3,4;10,2" as an example, it splits at ';' into two pairs: the first starts at
         * offset 3 and spans 4 characters (3 to 6) and goes with url1, the second starts at offset
         * 10 and spans 2 (10 to 11) and goes with url2.
         */
        private String strIndex;
        /**
         * Only url1 to url4 exist, so at most four pairs of strIndex can have a link to match.
         */
        private String url1;
        private String url2;
        private String url3;
        private String url4;

        /**
         * getInfo and the numbered getters return exactly what the setters stored; nothing joins
         * the texts, so building the full notice is left to the reader.
         */
        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getInfo1() {
            return info1;
        }

        public void setInfo1(String info1) {
            this.info1 = info1;
        }

        public String getInfo2() {
            return info2;
        }

        public void setInfo2(String info2) {
            this.info2 = info2;
        }

        public String getInfo3() {
            return info3;
        }

        public void setInfo3(String info3) {
            this.info3 = info3;
        }

        public String getInfo4() {
            return info4;
        }

        public void setInfo4(String info4) {
            this.info4 = info4;
        }

        public String getInfo5() {
            return info5;
        }

        public void setInfo5(String info5) {
            this.info5 = info5;
        }

        public String getInfo6() {
            return info6;
        }

        public void setInfo6(String info6) {
            this.info6 = info6;
        }

        public String getInfo7() {
            return info7;
        }

        public void setInfo7(String info7) {
            this.info7 = info7;
        }

        public String getInfo8() {
            return info8;
        }

        public void setInfo8(String info8) {
            this.info8 = info8;
        }

        public String getInfo9() {
            return info9;
        }

        public void setInfo9(String info9) {
            this.info9 = info9;
        }

        public String getInfo10() {
            return info10;
        }

        public void setInfo10(String info10) {
            this.info10 = info10;
        }

        public String getInfo11() {
            return info11;
        }

        public void setInfo11(String info11) {
            this.info11 = info11;
        }

        public String getInfo12() {
            return info12;
        }

        public void setInfo12(String info12) {
            this.info12 = info12;
        }

        public String getInfo13() {
            return info13;
        }

        public void setInfo13(String info13) {
            this.info13 = info13;
        }

        public String getStrIndex() {
            return strIndex;
        }

        /**
         * The value is stored unparsed; a pair such as "3" without a length is not rejected here,
         * so the code that splits it must handle that case.
         */
        public void setStrIndex(String strIndex) {
            this.strIndex = strIndex;
        }

        public String getUrl1() {
            return url1;
        }

        public void setUrl1(String url1) {
            this.url1 = url1;
        }

        public String getUrl2() {
            return url2;
        }

        public void setUrl2(String url2) {
            this.url2 = url2;
        }

        public String getUrl3() {
            return url3;
        }

        public void setUrl3(String url3) {
            this.url3 = url3;
        }

        public String getUrl4() {
            return url4;
        }

        public void setUrl4(String url4) {
            this.url4 = url4;
        }

    }

}
