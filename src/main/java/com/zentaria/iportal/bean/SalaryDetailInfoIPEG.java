/*
 * Holds one salary record as plain strings: who the employee is, which pay period and pay date it
 * covers, a long set of coded line items, and whether the record is confirmed plus which month is
 * waiting for confirmation. Every member is a private String reached through a matching getter and
 * setter with no checks, so null, empty and unparsed text pass through unchanged. The class
 * extends CommonResult, so that type's inherited members travel with these values. No parsing or
 * arithmetic happens on any value here.
 */
package com.zentaria.iportal.bean;

public class SalaryDetailInfoIPEG extends CommonResult {

	/**
	 * Fixed serialization id. Under Java serialization, keeping this value lets compatible field
	 * changes still read older streams, while changing it makes streams written earlier fail to
	 * load.
	 */
	private static final long serialVersionUID = -5486401562389812887L;
	// 基本信息
	private String emp_no; // 工號
	private String emp_name; // 姓名
	private String dept_name; // 部門
	/**
	 * The join date is not checked or parsed here; whatever text the source supplies is stored as
	 * is.
	 */
	private String in_zentaria_date;
	private String post_level;
	private String mobile_no; // 聯絡電話
	private String salary_stage; // 月份期別
	private String salary_send_date; // 發薪日期

	/**
	 * The coded items fall into blank-line separated groups. The code gives no meaning to the
	 * codes or the groups, and each one is only stored and returned as text, so adding an item
	 * means adding a field plus its getter and setter.
	 */
	private String IP01;
	private String A142;
	private String IP02;
	private String IP03;
	private String IP04;
	private String IP05;
	private String A070;
	private String IP06;
	private String A043;
	private String A013;
	private String A045;
	private String A015;
	private String A044;
	private String A014;
	private String A016;
	private String C001;

	private String IP07;
	private String IP08;
	private String IP09;
	private String IP10;
	private String A138;
	private String A030;
	private String A031;
	private String IP11;
	private String A036;
	private String IP12;
	private String A041;
	private String IP13;
	private String C005;
	private String IP14;
	private String IP15;
	private String C006;
	private String A105;

	private String A019;
	private String C007;
	private String C026;
	private String IP16;
	private String A054;
	private String A144;
	private String A028;
	private String IP17;
	private String A061;
	private String A020;
	private String A150;
	private String A029;
	private String A055;
	private String IP18;
	private String C008;
	private String A027;
	private String A064;
	private String A148;
	private String A046;
	private String A049;
	
	/**
	 * IP31 to IP45 form a numbered run of fifteen items. Their accessors are declared first in the
	 * class, but declaration order has no effect on behaviour.
	 */
	private String IP31;
	private String IP32;
	private String IP33;
	private String IP34;
	private String IP35;
	private String IP36;
	private String IP37;
	private String IP38;
	private String IP39;
	private String IP40;
	private String IP41;
	private String IP42 ;
	private String IP43;
	private String IP44;
	private String IP45;

	/**
	 * The field name starts with a capital, but the accessors getIsConfirm and setIsConfirm give
	 * the property name isConfirm under JavaBeans rules. A mapper that matches by field name
	 * therefore expects a different key from one that matches by accessor.
	 */
	private String IsConfirm; // 是否已確認
	/**
	 * Stored as free text; no month format is enforced.
	 */
	private String waitConfirmMonth; // 待核帳的月份

	/**
	 * Under the JavaBeans naming rule, a name whose first two letters are capitals keeps its case,
	 * so getIP36 yields the property IP36. getA046 yields a046 instead, because its second
	 * character is a digit.
	 */
	public String getIP36() {
		return IP36;
	}

	public String getIP37() {
		return IP37;
	}

	public String getIP38() {
		return IP38;
	}

	public String getIP39() {
		return IP39;
	}

	public String getIP40() {
		return IP40;
	}

	public String getIP41() {
		return IP41;
	}

	public String getIP42() {
		return IP42;
	}

	public String getIP43() {
		return IP43;
	}

	public String getIP44() {
		return IP44;
	}

	public String getIP45() {
		return IP45;
	}

	/**
	 * The parameter iP44 differs from the field IP44 only in case, and Java treats that as a
	 * different name, so the bare assignment writes the field without needing this.
	 */
	public void setIP44(String iP44) {
		IP44 = iP44;
	}

	public void setIP45(String iP45) {
		IP45 = iP45;
	}

	public void setIP36(String iP36) {
		IP36 = iP36;
	}

	public void setIP37(String iP37) {
		IP37 = iP37;
	}

	public void setIP38(String iP38) {
		IP38 = iP38;
	}

	public void setIP39(String iP39) {
		IP39 = iP39;
	}

	public void setIP40(String iP40) {
		IP40 = iP40;
	}

	public void setIP41(String iP41) {
		IP41 = iP41;
	}

	public void setIP42(String iP42) {
		IP42 = iP42;
	}

	public void setIP43(String iP43) {
		IP43 = iP43;
	}

	public String getIP31() {
		return IP31;
	}

	public void setIP31(String iP31) {
		IP31 = iP31;
	}

	public String getIP32() {
		return IP32;
	}

	public void setIP32(String iP32) {
		IP32 = iP32;
	}

	public String getIP33() {
		return IP33;
	}

	public void setIP33(String iP33) {
		IP33 = iP33;
	}

	public String getIP34() {
		return IP34;
	}

	public void setIP34(String iP34) {
		IP34 = iP34;
	}

	public String getIP35() {
		return IP35;
	}

	public void setIP35(String iP35) {
		IP35 = iP35;
	}

	/**
	 * The A-, C- and IP-prefixed items all follow one pattern: a getter returns the field and a
	 * setter overwrites it, accepting null.
	 */
	public String getA046() {
		return A046;
	}

	public void setA046(String a046) {
		A046 = a046;
	}

	public String getA148() {
		return A148;
	}

	public void setA148(String a148) {
		A148 = a148;
	}

	public String getA049() {
		return A049;
	}

	public void setA049(String a049) {
		A049 = a049;
	}

	public String getIP01() {
		return IP01;
	}

	public void setIP01(String iP01) {
		IP01 = iP01;
	}

	public String getA142() {
		return A142;
	}

	public void setA142(String a142) {
		A142 = a142;
	}

	public String getIP02() {
		return IP02;
	}

	public void setIP02(String iP02) {
		IP02 = iP02;
	}

	public String getIP03() {
		return IP03;
	}

	public void setIP03(String iP03) {
		IP03 = iP03;
	}

	public String getIP04() {
		return IP04;
	}

	public void setIP04(String iP04) {
		IP04 = iP04;
	}

	public String getIP05() {
		return IP05;
	}

	public void setIP05(String iP05) {
		IP05 = iP05;
	}

	public String getA070() {
		return A070;
	}

	public void setA070(String a070) {
		A070 = a070;
	}

	public String getIP06() {
		return IP06;
	}

	public void setIP06(String iP06) {
		IP06 = iP06;
	}

	public String getA043() {
		return A043;
	}

	public void setA043(String a043) {
		A043 = a043;
	}

	public String getA013() {
		return A013;
	}

	public void setA013(String a013) {
		A013 = a013;
	}

	public String getA045() {
		return A045;
	}

	public void setA045(String a045) {
		A045 = a045;
	}

	public String getA015() {
		return A015;
	}

	public void setA015(String a015) {
		A015 = a015;
	}

	public String getA044() {
		return A044;
	}

	public void setA044(String a044) {
		A044 = a044;
	}

	public String getA014() {
		return A014;
	}

	public void setA014(String a014) {
		A014 = a014;
	}

	public String getA016() {
		return A016;
	}

	public void setA016(String a016) {
		A016 = a016;
	}

	public String getC001() {
		return C001;
	}

	public void setC001(String c001) {
		C001 = c001;
	}

	public String getIP07() {
		return IP07;
	}

	public void setIP07(String iP07) {
		IP07 = iP07;
	}

	public String getIP08() {
		return IP08;
	}

	public void setIP08(String iP08) {
		IP08 = iP08;
	}

	public String getIP09() {
		return IP09;
	}

	public void setIP09(String iP09) {
		IP09 = iP09;
	}

	public String getIP10() {
		return IP10;
	}

	public void setIP10(String iP10) {
		IP10 = iP10;
	}

	public String getA138() {
		return A138;
	}

	public void setA138(String a138) {
		A138 = a138;
	}

	public String getA030() {
		return A030;
	}

	public void setA030(String a030) {
		A030 = a030;
	}

	public String getA031() {
		return A031;
	}

	public void setA031(String a031) {
		A031 = a031;
	}

	public String getIP11() {
		return IP11;
	}

	public void setIP11(String iP11) {
		IP11 = iP11;
	}

	public String getA036() {
		return A036;
	}

	public void setA036(String a036) {
		A036 = a036;
	}

	public String getIP12() {
		return IP12;
	}

	public void setIP12(String iP12) {
		IP12 = iP12;
	}

	public String getA041() {
		return A041;
	}

	public void setA041(String a041) {
		A041 = a041;
	}

	public String getIP13() {
		return IP13;
	}

	public void setIP13(String iP13) {
		IP13 = iP13;
	}

	public String getC005() {
		return C005;
	}

	public void setC005(String c005) {
		C005 = c005;
	}

	public String getIP14() {
		return IP14;
	}

	public void setIP14(String iP14) {
		IP14 = iP14;
	}

	public String getIP15() {
		return IP15;
	}

	public void setIP15(String iP15) {
		IP15 = iP15;
	}

	public String getC006() {
		return C006;
	}

	public void setC006(String c006) {
		C006 = c006;
	}

	public String getA105() {
		return A105;
	}

	public void setA105(String a105) {
		A105 = a105;
	}

	public String getA019() {
		return A019;
	}

	public void setA019(String a019) {
		A019 = a019;
	}

	public String getC007() {
		return C007;
	}

	public void setC007(String c007) {
		C007 = c007;
	}

	public String getC026() {
		return C026;
	}

	public void setC026(String c026) {
		C026 = c026;
	}

	public String getIP16() {
		return IP16;
	}

	public void setIP16(String iP16) {
		IP16 = iP16;
	}

	public String getA054() {
		return A054;
	}

	public void setA054(String a054) {
		A054 = a054;
	}

	public String getA144() {
		return A144;
	}

	public void setA144(String a144) {
		A144 = a144;
	}

	public String getA028() {
		return A028;
	}

	public void setA028(String a028) {
		A028 = a028;
	}

	public String getIP17() {
		return IP17;
	}

	public void setIP17(String iP17) {
		IP17 = iP17;
	}

	public String getA061() {
		return A061;
	}

	public void setA061(String a061) {
		A061 = a061;
	}

	public String getA020() {
		return A020;
	}

	public void setA020(String a020) {
		A020 = a020;
	}

	public String getA150() {
		return A150;
	}

	public void setA150(String a150) {
		A150 = a150;
	}

	public String getA029() {
		return A029;
	}

	public void setA029(String a029) {
		A029 = a029;
	}

	public String getA055() {
		return A055;
	}

	public void setA055(String a055) {
		A055 = a055;
	}

	public String getIP18() {
		return IP18;
	}

	public void setIP18(String iP18) {
		IP18 = iP18;
	}

	public String getC008() {
		return C008;
	}

	public void setC008(String c008) {
		C008 = c008;
	}

	public String getA027() {
		return A027;
	}

	public void setA027(String a027) {
		A027 = a027;
	}

	public String getA064() {
		return A064;
	}

	public void setA064(String a064) {
		A064 = a064;
	}

	public String getWaitConfirmMonth() {
		return waitConfirmMonth;
	}

	/**
	 * Here the parameter has the same name as the field, so this. is required. Without it the
	 * parameter would be assigned to itself and the field would stay unchanged.
	 */
	public void setWaitConfirmMonth(String waitConfirmMonth) {
		this.waitConfirmMonth = waitConfirmMonth;
	}

	/**
	 * Snake_case names give getters such as getDept_name, so the bean property is dept_name and
	 * matches the field name exactly.
	 */
	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public String getEmp_name() {
		return emp_name;
	}

	public void setEmp_name(String emp_name) {
		this.emp_name = emp_name;
	}

	public String getEmp_no() {
		return emp_no;
	}

	public void setEmp_no(String emp_no) {
		this.emp_no = emp_no;
	}

	/**
	 * No validation happens on this date string, so an unparseable value only surfaces where a
	 * reader converts it.
	 */
	public String getIn_zentaria_date() {
		return in_zentaria_date;
	}

	public void setIn_zentaria_date(String in_zentaria_date) {
		this.in_zentaria_date = in_zentaria_date;
	}

	public String getMobile_no() {
		return mobile_no;
	}

	public void setMobile_no(String mobile_no) {
		this.mobile_no = mobile_no;
	}

	public String getPost_level() {
		return post_level;
	}

	public void setPost_level(String post_level) {
		this.post_level = post_level;
	}

	public String getSalary_stage() {
		return salary_stage;
	}

	public void setSalary_stage(String salary_stage) {
		this.salary_stage = salary_stage;
	}

	/**
	 * Pay date and stage are text as well; nothing here ties them to each other or to
	 * waitConfirmMonth.
	 */
	public String getSalary_send_date() {
		return salary_send_date;
	}

	public void setSalary_send_date(String salary_send_date) {
		this.salary_send_date = salary_send_date;
	}

	public String getIsConfirm() {
		return IsConfirm;
	}

	public void setIsConfirm(String isConfirm) {
		IsConfirm = isConfirm;
	}

	/**
	 * Because this method is static, JavaBeans introspection does not treat it as a property, so
	 * it never appears among instance values. It only exposes the constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
