/*
 * Holds one salary record as text fields keyed by code: an a-series from a013 to a240, a c-series
 * from c001 to c008, plus a confirmation flag, a send date and a stage. Each field has its own
 * getter and setter and none is computed from another, so totals or differences must be worked out
 * by the caller after parsing. Any value not set stays null.
 */
package com.zentaria.iportal.bean;

/**
 * Only the codes declared below have fields; under bean mapping, a key for any other code has
 * nowhere to go and its value is not held.
 */
public class SalaryDetailInfo {

    /**
     * Amounts are kept as strings, so + concatenates them: a013 "100" plus a014 "50" gives
     * "10050", not 150. Parse each value, handling null, before summing.
     */
    private String a013;
    private String a014;
    private String a015;
    private String a016;
    private String a018;
    private String a019;
    private String a020;
    private String a026;
    private String a027;
    private String a028;
    private String a029;
    private String a030;
    private String a031;
    private String a033;
    private String a034;
    private String a036;
    private String a041;
    private String a043;
    private String a044;
    private String a045;
    private String a046;
    private String a049;
    private String a054;
    private String a055;
    private String a061;
    private String a064;
    private String a066;
    private String a070;
    private String a099;
    private String a105;
    private String a106;
    private String a120;
    private String a138;
    private String a142;
    private String a143;
    private String a144;
    private String a148;
    private String a150;
    private String a240;
    /**
     * The c-series is a separate group from the a-series; the class draws no link between a c code
     * and an a code with the same digits.
     */
    private String c001;
    private String c002;
    private String c003;
    private String c004;
    private String c005;
    private String c006;
    private String c007;
    private String c008;
    /**
     * isConfirm is text rather than a boolean, so its getter is getIsConfirm and under JavaBeans
     * naming the property is "isConfirm"; test it by comparing strings.
     */
    private String isConfirm;
    /**
     * No date format is enforced here; under JavaBeans naming the underscores stay in the property
     * name "salary_send_date".
     */
    private String salary_send_date;
    /**
     * salary_stage is held as text; comparing stages by number requires parsing, since as strings
     * "9" sorts after "10".
     */
    private String salary_stage;

    /**
     * Getter names capitalise only the first letter of the code, so a013 is read through getA013
     * and the property name decapitalises back to "a013".
     */
    public String getA013() {
        return a013;
    }

    public void setA013(String a013) {
        this.a013 = a013;
    }

    public String getA014() {
        return a014;
    }

    public void setA014(String a014) {
        this.a014 = a014;
    }

    public String getA015() {
        return a015;
    }

    public void setA015(String a015) {
        this.a015 = a015;
    }

    public String getA016() {
        return a016;
    }

    public void setA016(String a016) {
        this.a016 = a016;
    }

    public String getA018() {
        return a018;
    }

    public void setA018(String a018) {
        this.a018 = a018;
    }

    public String getA019() {
        return a019;
    }

    public void setA019(String a019) {
        this.a019 = a019;
    }

    public String getA020() {
        return a020;
    }

    public void setA020(String a020) {
        this.a020 = a020;
    }

    public String getA026() {
        return a026;
    }

    public void setA026(String a026) {
        this.a026 = a026;
    }

    public String getA027() {
        return a027;
    }

    public void setA027(String a027) {
        this.a027 = a027;
    }

    public String getA028() {
        return a028;
    }

    public void setA028(String a028) {
        this.a028 = a028;
    }

    public String getA029() {
        return a029;
    }

    public void setA029(String a029) {
        this.a029 = a029;
    }

    public String getA030() {
        return a030;
    }

    public void setA030(String a030) {
        this.a030 = a030;
    }

    public String getA031() {
        return a031;
    }

    public void setA031(String a031) {
        this.a031 = a031;
    }

    public String getA033() {
        return a033;
    }

    public void setA033(String a033) {
        this.a033 = a033;
    }

    public String getA034() {
        return a034;
    }

    public void setA034(String a034) {
        this.a034 = a034;
    }

    public String getA036() {
        return a036;
    }

    public void setA036(String a036) {
        this.a036 = a036;
    }

    public String getA041() {
        return a041;
    }

    public void setA041(String a041) {
        this.a041 = a041;
    }

    public String getA043() {
        return a043;
    }

    public void setA043(String a043) {
        this.a043 = a043;
    }

    public String getA044() {
        return a044;
    }

    public void setA044(String a044) {
        this.a044 = a044;
    }

    public String getA045() {
        return a045;
    }

    public void setA045(String a045) {
        this.a045 = a045;
    }

    public String getA046() {
        return a046;
    }

    public void setA046(String a046) {
        this.a046 = a046;
    }

    public String getA049() {
        return a049;
    }

    public void setA049(String a049) {
        this.a049 = a049;
    }

    public String getA054() {
        return a054;
    }

    public void setA054(String a054) {
        this.a054 = a054;
    }

    public String getA055() {
        return a055;
    }

    public void setA055(String a055) {
        this.a055 = a055;
    }

    public String getA061() {
        return a061;
    }

    public void setA061(String a061) {
        this.a061 = a061;
    }

    public String getA064() {
        return a064;
    }

    public void setA064(String a064) {
        this.a064 = a064;
    }

    public String getA066() {
        return a066;
    }

    public void setA066(String a066) {
        this.a066 = a066;
    }

    public String getA070() {
        return a070;
    }

    public void setA070(String a070) {
        this.a070 = a070;
    }

    public String getA099() {
        return a099;
    }

    /**
     * Setters store the given text as is, with no trimming or validation, so " 100" keeps its
     * leading space.
     */
    public void setA099(String a099) {
        this.a099 = a099;
    }

    public String getA105() {
        return a105;
    }

    public void setA105(String a105) {
        this.a105 = a105;
    }

    public String getA106() {
        return a106;
    }

    public void setA106(String a106) {
        this.a106 = a106;
    }

    public String getA120() {
        return a120;
    }

    public void setA120(String a120) {
        this.a120 = a120;
    }

    public String getA138() {
        return a138;
    }

    public void setA138(String a138) {
        this.a138 = a138;
    }

    public String getA142() {
        return a142;
    }

    public void setA142(String a142) {
        this.a142 = a142;
    }

    public String getA143() {
        return a143;
    }

    public void setA143(String a143) {
        this.a143 = a143;
    }

    public String getA144() {
        return a144;
    }

    public void setA144(String a144) {
        this.a144 = a144;
    }

    public String getA148() {
        return a148;
    }

    public void setA148(String a148) {
        this.a148 = a148;
    }

    public String getA150() {
        return a150;
    }

    public void setA150(String a150) {
        this.a150 = a150;
    }

    /**
     * a240 is the last a-series field; a new code added to the record needs its own field, getter
     * and setter here.
     */
    public String getA240() {
        return a240;
    }

    public void setA240(String a240) {
        this.a240 = a240;
    }

    /**
     * getC001 follows the same pattern and maps back to the property "c001".
     */
    public String getC001() {
        return c001;
    }

    public void setC001(String c001) {
        this.c001 = c001;
    }

    public String getC002() {
        return c002;
    }

    public void setC002(String c002) {
        this.c002 = c002;
    }

    public String getC003() {
        return c003;
    }

    public void setC003(String c003) {
        this.c003 = c003;
    }

    public String getC004() {
        return c004;
    }

    public void setC004(String c004) {
        this.c004 = c004;
    }

    public String getC005() {
        return c005;
    }

    public void setC005(String c005) {
        this.c005 = c005;
    }

    public String getC006() {
        return c006;
    }

    public void setC006(String c006) {
        this.c006 = c006;
    }

    public String getC007() {
        return c007;
    }

    public void setC007(String c007) {
        this.c007 = c007;
    }

    public String getC008() {
        return c008;
    }

    public void setC008(String c008) {
        this.c008 = c008;
    }

    /**
     * Returns the text as set; a null result means the flag was never filled, which callers must
     * tell apart from any text value.
     */
    public String getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(String isConfirm) {
        this.isConfirm = isConfirm;
    }

    /**
     * Returns the date text unparsed; any formatting for display is left to the caller.
     */
    public String getSalary_send_date() {
        return salary_send_date;
    }

    public void setSalary_send_date(String salary_send_date) {
        this.salary_send_date = salary_send_date;
    }

    /**
     * The getter and setter pairs are independent: setting salary_stage leaves isConfirm and every
     * amount unchanged.
     */
    public String getSalary_stage() {
        return salary_stage;
    }

    public void setSalary_stage(String salary_stage) {
        this.salary_stage = salary_stage;
    }
}
