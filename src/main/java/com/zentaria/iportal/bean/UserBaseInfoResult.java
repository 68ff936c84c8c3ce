/*
 * Holds one person's profile as a flat set of text values (identity, contact, employment, address
 * and account details), with a get/set pair per field and no logic between them. Unlike ToDayQuery
 * or TokenBean, it does not extend CommonResult; it carries its own isOK and msg, so callers read
 * status from this object directly. Every value is a String exactly as received: dates, counts and
 * flags are not parsed, and any of them may be null when absent.
 */
package com.zentaria.iportal.bean;

public class UserBaseInfoResult {

    /**
     * The three assi-prefixed fields form a group only by name; nothing here makes them be set
     * together.
     */
    private String assiName;
    private String assiNotes;
    private String assiTel;
    /**
     * bornDate is text in whatever format the sender uses; parse it with a matching pattern before
     * working out an age or comparing.
     */
    private String bornDate;
    /**
     * Checking expiry also needs a parse: comparing the raw strings orders them correctly only for
     * zero-padded, year-first forms.
     */
    private String cardEndDate;
    private String committee;
    /**
     * Kept as text, so letters and leading zeros survive.
     */
    private String computerNO;
    private String controlSystem;
    private String corporation;
    private String deptName;
    private String education;
    private String empName;
    /**
     * empNo stays a String, since a numeric type would turn 00123 into 123 and lose the leading
     * zeros.
     */
    private String empNo;
    private String employeeType;
    /**
     * factoryID, mainWorkFactory and workFactory are three independent strings; nothing links or
     * cross-checks them.
     */
    private String factoryID;
    private String forTypeID;
    private String foreinType;
    /**
     * groupEmail is stored as given, with no format check.
     */
    private String groupEmail;
    private String headShip;
    /**
     * inGroupDate and the date two fields below are separate strings, and nothing derives inYears
     * from them, so the three can disagree.
     */
    private String inGroupDate;
    /**
     * inYears is a count held as text; Integer.parseInt throws NumberFormatException for null,
     * blank or decimal input such as "3.5", so check it before converting.
     */
    private String inYears;
    private String inZentariaDate;
    /**
     * insuranceArea and insuranceNO are plain strings with no link enforced between them.
     */
    private String insuranceArea;
    private String insuranceNO;
    /**
     * Flags arrive as strings, not booleans: compare them with equals and put the literal first,
     * so a null field gives false instead of a NullPointerException.
     */
    private String isKey;
    /**
     * isOK and msg are this object's own status pair, read directly because there is no
     * CommonResult parent.
     */
    private String isOK;
    private String line;
    /**
     * liveAddress, recruitmentAddress and rprAddress are three separate address strings; setting
     * one never fills another.
     */
    private String liveAddress;
    private String liveStatus;
    private String mainCountry;
    private String mainWorkFactory;
    private String marryState;
    /**
     * All the phone fields (mobileTEL, officeTEL, shortTEL, assiTel, urgentTel) are text, so a
     * leading + or 0 survives; nothing validates them.
     */
    private String mobileTEL;
    private String msg;
    private String officeTEL;
    private String outType;
    private String overtimeMode;
    /**
     * personID is held as text, so letters and leading zeros are kept; no length or check-digit
     * test is made.
     */
    private String personID;
    private String politicalAspect;
    private String postAbility;
    /**
     * postAbility, postLevel and postRank are independent strings; no ordering among their values
     * is defined here.
     */
    private String postLevel;
    private String postRank;
    private String professionalName;
    private String prpTypeID;
    /**
     * getQq and setQq capitalise only the first letter, so a bean mapper derives the property qq,
     * matching the field.
     */
    private String qq;
    private String recruitmentAddress;
    private String rprAddress;
    private String rprType;
    /**
     * sex is free text; no fixed set of values is enforced.
     */
    private String sex;
    private String shortTEL;
    private String suiXian;
    private String technologyName;
    private String urgentMan;
    private String urgentTel;
    /**
     * urlHeadImg may be null or empty, and nothing here checks it before a caller loads it.
     */
    private String urlHeadImg;
    private String weiBo;
    private String weiXin;
    private String workFactory;
    private String dLIDL;

    /**
     * Getters return the stored reference and setters store the argument unchanged, with no
     * trimming, default or null check, so null and an empty string stay distinct.
     */
    public String getAssiName() {
        return assiName;
    }

    public void setAssiName(String assiName) {
        this.assiName = assiName;
    }

    public String getAssiNotes() {
        return assiNotes;
    }

    public void setAssiNotes(String assiNotes) {
        this.assiNotes = assiNotes;
    }

    public String getAssiTel() {
        return assiTel;
    }

    public void setAssiTel(String assiTel) {
        this.assiTel = assiTel;
    }

    public String getBornDate() {
        return bornDate;
    }

    public void setBornDate(String bornDate) {
        this.bornDate = bornDate;
    }

    public String getCardEndDate() {
        return cardEndDate;
    }

    public void setCardEndDate(String cardEndDate) {
        this.cardEndDate = cardEndDate;
    }

    public String getCommittee() {
        return committee;
    }

    public void setCommittee(String committee) {
        this.committee = committee;
    }

    public String getComputerNO() {
        return computerNO;
    }

    public void setComputerNO(String computerNO) {
        this.computerNO = computerNO;
    }

    public String getControlSystem() {
        return controlSystem;
    }

    public void setControlSystem(String controlSystem) {
        this.controlSystem = controlSystem;
    }

    public String getCorporation() {
        return corporation;
    }

    public void setCorporation(String corporation) {
        this.corporation = corporation;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getEmployeeType() {
        return employeeType;
    }

    public void setEmployeeType(String employeeType) {
        this.employeeType = employeeType;
    }

    public String getFactoryID() {
        return factoryID;
    }

    public void setFactoryID(String factoryID) {
        this.factoryID = factoryID;
    }

    public String getForTypeID() {
        return forTypeID;
    }

    public void setForTypeID(String forTypeID) {
        this.forTypeID = forTypeID;
    }

    public String getForeinType() {
        return foreinType;
    }

    /**
     * The spelling foreinType carries into getForeinType and setForeinType; changing it changes
     * the property name a bean mapper derives.
     */
    public void setForeinType(String foreinType) {
        this.foreinType = foreinType;
    }

    public String getGroupEmail() {
        return groupEmail;
    }

    public void setGroupEmail(String groupEmail) {
        this.groupEmail = groupEmail;
    }

    public String getHeadShip() {
        return headShip;
    }

    public void setHeadShip(String headShip) {
        this.headShip = headShip;
    }

    public String getInGroupDate() {
        return inGroupDate;
    }

    public void setInGroupDate(String inGroupDate) {
        this.inGroupDate = inGroupDate;
    }

    public String getInYears() {
        return inYears;
    }

    public void setInYears(String inYears) {
        this.inYears = inYears;
    }

    public String getInZentariaDate() {
        return inZentariaDate;
    }

    public void setInZentariaDate(String inZentariaDate) {
        this.inZentariaDate = inZentariaDate;
    }

    public String getInsuranceArea() {
        return insuranceArea;
    }

    public void setInsuranceArea(String insuranceArea) {
        this.insuranceArea = insuranceArea;
    }

    public String getInsuranceNO() {
        return insuranceNO;
    }

    public void setInsuranceNO(String insuranceNO) {
        this.insuranceNO = insuranceNO;
    }

    public String getIsKey() {
        return isKey;
    }

    public void setIsKey(String isKey) {
        this.isKey = isKey;
    }

    public String getIsOK() {
        return isOK;
    }

    public void setIsOK(String isOK) {
        this.isOK = isOK;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getLiveAddress() {
        return liveAddress;
    }

    public void setLiveAddress(String liveAddress) {
        this.liveAddress = liveAddress;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getMainCountry() {
        return mainCountry;
    }

    public void setMainCountry(String mainCountry) {
        this.mainCountry = mainCountry;
    }

    public String getMainWorkFactory() {
        return mainWorkFactory;
    }

    public void setMainWorkFactory(String mainWorkFactory) {
        this.mainWorkFactory = mainWorkFactory;
    }

    public String getMarryState() {
        return marryState;
    }

    public void setMarryState(String marryState) {
        this.marryState = marryState;
    }

    public String getMobileTEL() {
        return mobileTEL;
    }

    public void setMobileTEL(String mobileTEL) {
        this.mobileTEL = mobileTEL;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOfficeTEL() {
        return officeTEL;
    }

    public void setOfficeTEL(String officeTEL) {
        this.officeTEL = officeTEL;
    }

    public String getOutType() {
        return outType;
    }

    public void setOutType(String outType) {
        this.outType = outType;
    }

    public String getOvertimeMode() {
        return overtimeMode;
    }

    public void setOvertimeMode(String overtimeMode) {
        this.overtimeMode = overtimeMode;
    }

    public String getPersonID() {
        return personID;
    }

    public void setPersonID(String personID) {
        this.personID = personID;
    }

    public String getPoliticalAspect() {
        return politicalAspect;
    }

    public void setPoliticalAspect(String politicalAspect) {
        this.politicalAspect = politicalAspect;
    }

    public String getPostAbility() {
        return postAbility;
    }

    public void setPostAbility(String postAbility) {
        this.postAbility = postAbility;
    }

    public String getPostLevel() {
        return postLevel;
    }

    public void setPostLevel(String postLevel) {
        this.postLevel = postLevel;
    }

    public String getPostRank() {
        return postRank;
    }

    public void setPostRank(String postRank) {
        this.postRank = postRank;
    }

    public String getProfessionalName() {
        return professionalName;
    }

    public void setProfessionalName(String professionalName) {
        this.professionalName = professionalName;
    }

    public String getPrpTypeID() {
        return prpTypeID;
    }

    public void setPrpTypeID(String prpTypeID) {
        this.prpTypeID = prpTypeID;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getRecruitmentAddress() {
        return recruitmentAddress;
    }

    public void setRecruitmentAddress(String recruitmentAddress) {
        this.recruitmentAddress = recruitmentAddress;
    }

    public String getRprAddress() {
        return rprAddress;
    }

    public void setRprAddress(String rprAddress) {
        this.rprAddress = rprAddress;
    }

    public String getRprType() {
        return rprType;
    }

    public void setRprType(String rprType) {
        this.rprType = rprType;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getShortTEL() {
        return shortTEL;
    }

    public void setShortTEL(String shortTEL) {
        this.shortTEL = shortTEL;
    }

    public String getSuiXian() {
        return suiXian;
    }

    public void setSuiXian(String suiXian) {
        this.suiXian = suiXian;
    }

    public String getTechnologyName() {
        return technologyName;
    }

    public void setTechnologyName(String technologyName) {
        this.technologyName = technologyName;
    }

    public String getUrgentMan() {
        return urgentMan;
    }

    public void setUrgentMan(String urgentMan) {
        this.urgentMan = urgentMan;
    }

    public String getUrgentTel() {
        return urgentTel;
    }

    public void setUrgentTel(String urgentTel) {
        this.urgentTel = urgentTel;
    }

    public String getUrlHeadImg() {
        return urlHeadImg;
    }

    public void setUrlHeadImg(String urlHeadImg) {
        this.urlHeadImg = urlHeadImg;
    }

    public String getWeiBo() {
        return weiBo;
    }

    public void setWeiBo(String weiBo) {
        this.weiBo = weiBo;
    }

    public String getWeiXin() {
        return weiXin;
    }

    public void setWeiXin(String weiXin) {
        this.weiXin = weiXin;
    }

    public String getWorkFactory() {
        return workFactory;
    }

    public void setWorkFactory(String workFactory) {
        this.workFactory = workFactory;
    }

    /**
     * The accessors keep the lower-case d (getdLIDL), so a bean mapper derives the property dLIDL,
     * matching the field; renaming one side alone breaks that pairing.
     */
    public String getdLIDL() {
        return dLIDL;
    }

    public void setdLIDL(String dLIDL) {
        this.dLIDL = dLIDL;
    }
}
