/*
 * Holds the server URL templates and request action strings for the portal's services, built once
 * per instance from the configured base URL. Each URL template joins a service path prefix, a
 * short service code, the shared commonParams query and numbered sN placeholders that callers fill
 * positionally with String.format. The push host, port and interval are static constants kept
 * apart from the templates.
 */
package com.zentaria.iportal.pz.api;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.jni.JniManager;
import com.zentaria.iportal.utils.UrlConfig;

public class ServiceUrls {

        /**
         * Every prefix below appends a relative path to this value with no slash between them, so
         * BASE_URL must end with a slash.
         */
        private final String ROOT_URL = UrlConfig.BASE_URL ;
        
        /** 推送服务的域名 */
        public static final  String PUSH_HOST = "push.portal.example";
        /** 推送服务的端口 */
        public static final int PUSH_PORT = 9967;
        public static final int PUSH_INTERVAL = 10000;
      
        /**
         * These fill s1 to s3 of commonParams. There each % of the encoded app info is doubled, so
         * a sequence such as %2F is stored as %%2F and String.format turns it back into %2F
         * instead of reading it as a conversion.
         */
        private static final String PARAM_S1      = "2";
        private static final String PARAM_S2      = "CDTFRAME";

        private static final String PARAM_S3      = "YOUR_APP_KEY";
        private static final String PARAM_FLAG      = "1";
        /**
         * Each prefix ends with a slash, so a template appends only its service code and "?".
         */
        private final String PERSONAL_INFO_URL= ROOT_URL + "iPortalPZ/Part0Frame/PersonalInfo.svc/";
        private final String WORKFLOW_URL = ROOT_URL + "workflow/workflow/WorkFlow.svc/";
        /**
         * Holds the same path as PERSONAL_INFO_URL; cueiUrl and ueinUrl are built from it.
         */
        private final String PERSONAL_INFO_EXTRA_URL = ROOT_URL + "iPortalPZ/Part0Frame/PersonalInfo.svc/";
        private final String SELF_QUERY_URL= ROOT_URL + "iPortalPZ/Part2SelfQuery/SelfQuery.svc/";
        /**
         * The prefixes, commonParams and the URLs are instance fields, so each ServiceUrls object
         * reads the base URL as it stands (it follows the server setting). They are built in
         * declaration order, so the prefixes and commonParams must stay above every URL using them.
         */
        private final String MOBILE_OFFICE_URL= ROOT_URL + "iPortalPZ/Part3MOffice/MoveOffice.svc/";
        
        /**
         * Query parameters shared by all service calls
         */
        public String commonParams           = "s1=" + PARAM_S1 + "&" + "s2=" + PARAM_S2 + "&s3=" + PARAM_S3 + "&Parms=" + App.getEncodedAppInfo().replace("%", "%%");
        
        /**
         * Part2
         */
        /** 月度考勤信息----通过输入工号和日期信息查询月度考勤信息 */
        public String attendanceUrl           = ROOT_URL + "iPortalPZ/Part2SelfQuery/SelfQuery.svc/GCA?" + commonParams + "&s4=%s&s5=%s&s6=1&s7=%s";
        /** PM获得班表信息通过月份 */
        public String attendanceAction = "PzAttendance?EmpNo=%s&WorkDate=%s";

        /**
         * Guard Request
         */
        /** 门禁申请 员工信息查询 */
        public String guardInfoDetailUrl           = ROOT_URL + "workflow/workflow/WorkFlow.svc/GGID?"+commonParams+"&s4=%s&s5=%s&s6=%s&s7=%s&s8=%s&s9=%s&s10=1&s11=%s";
        /**
         * Each %s is filled positionally by the caller. Under String.format, a template with more
         * %s than arguments throws MissingFormatArgumentException, and extra arguments are
         * ignored. commonParams is pasted in before formatting, so the "%" signs of the encoded app
         * info are doubled there. The fixed "1" sits at a different sN in each
         * URL, so the count and order of arguments differ per template.
         */
        public String guardInfoDetailAction            = "GetGuardInfoDetail?EmpNo=%s&Area=%s&IsValid=%s&BU=%s&Remark=%s&PageIndex=%s";
        /** 门禁申请 门禁申请信息统计 */
        public String guardInfoTotalUrl           = ROOT_URL + "workflow/workflow/WorkFlow.svc/GGIT?"+commonParams+"&s4=%s&s5=1&s6=%s";
        /**
         * guardInfoTotalUrl above takes two arguments, for s4 and s6, because s5 is fixed at 1;
         * this action takes one.
         */
        public String guardInfoTotalAction            = "GetGuardInfoTotal?EmpNo=%s";
        /** 门禁异常 获得门禁异常信息 */
        public String guardExceptionUrl            = ROOT_URL
                + "workflow/workflow/WorkFlow.svc/GEGE?"+commonParams+"&s4=%s&s5=%s&s6=%s&s7=1&s8=%s";
        /**
         * guardExceptionUrl above takes four arguments: s4, s5, s6 and s8.
         */
        public String guardExceptionAction          = "GetEntranceGuardException?EmpNo=%s&Year=%s&PageIndex=%s";

        /**
         * Move Office Request
         */
        /** 待签核表单列表 */
        public String signingFormListUrl          = ROOT_URL + "iPortalPZ/Part3MOffice/MoveOffice.svc/FOFT?"+commonParams+"&s4=%s&s5=1&s6=%s";
        /**
         * signingFormListUrl and signedFormListUrl each take two arguments, s4 and s6, and differ
         * only in the service code.
         */
        public String signingFormListAction           = "getSigningFormList?EmpNo=%s";
        /** 已签核表单列表 */
        public String signedFormListUrl          = ROOT_URL + "iPortalPZ/Part3MOffice/MoveOffice.svc/FCFT?"+commonParams+"&s4=%s&s5=1&s6=%s";
        public String signedFormListAction          = "getSignedFormList?EmpNo=%s";
        /** 撤销表单 */
        public String cancelFormUrl          = ROOT_URL + "iPortalPZ/Part3MOffice/MoveOffice.svc/CFFI?"+commonParams+"&s4=%s&s5=%s&s6=%s&s7=%s&s8=1&s9=%s";
        /**
         * cancelFormUrl above takes five arguments: s4 to s7 and s9.
         */
        public String cancelFormAction         = "CancelFrmFormPZ?EmpNo=%s&FormID=%s&FormType=%s&Reason=%s";
        /**
         * Embeds commonParams as it stood when this object was built; all templates are field
         * initializers, so assigning a new value to the public commonParams later leaves every URL
         * unchanged.
         */
        public String userInfoUrl            = PERSONAL_INFO_URL + "GEBI?"+commonParams+"&s4=%s&s5=1&s6=%s";
        public String userInfoAction             = "getUserSomeInfo?EmpNo=%s";
        
        /** 请假记录 */
        public String leaveRecordsUrl        = SELF_QUERY_URL+"GLI?"+commonParams+"&s4=%s&s5=%s&s6=1&s7=%s";
        /**
         * leaveRecordsUrl above takes three arguments: s4, s5 and s7.
         */
        public String leaveRecordsAction          = "GetLeaveRecords?EmpNo=%s&WorkDate=%s";
        
        
        //请假申报信息
        public String checkLeaveTypeUrl= MOBILE_OFFICE_URL + "CLI?"+commonParams+ "&s4=%s&s5=%s&s6=%s&s7=1&s8=%s";
        /**
         * checkLeaveTypeUrl above takes four arguments: s4 to s6 and s8.
         */
        public String checkLeaveTypeAction             = "checkLeaveTypeInfo?EmpNo=%s&parentTypeCode=%s&subtypeCode=%s";
        /**
         * This template has no fixed "1": every placeholder from s4 through s27 needs a value, so
         * String.format needs at least 24 arguments.
         */
        public String submitLeaveFormUrl              = MOBILE_OFFICE_URL + "SLF?"+commonParams
                + "&s4=%s&s5=%s&s6=%s&s7=%s&s8=%s&s9=%s&s10=%s&s11=%s&s12=%s&s13=%s&s14=%s&s15=%s&s16=%s&s17=%s&s18=%s&s19=%s&s20=%s&s21=%s&s22=%s&s23=%s&s24=%s&s25=%s&s26=%s&s27=%s";
        /**
         * Eleven arguments, filled in the order the parameter names appear.
         */
        public String submitLeaveFormAction            = "submitLeaveForm?EmpNo=%s&Password=%s&parentTypeCode=%s&subtypeCode=%s&startDate=%s&beginTime=%s&endDate=%s&endTime=%s&reason=%s&=%s&signId=%s";
        /**
         * Five arguments: s4 to s7 and s9.
         */
        public String insertLeaveDeputyUrl         = MOBILE_OFFICE_URL + "ILD?"+commonParams+ "&s4=%s&s5=%s&s6=%s&s7=%s&s8=1&s9=%s";
        public String insertLeaveDeputyAction           = "insertLeaveDeputy?FormCode=%s&DeputyNo=%s&DeputyJob=%s";
        /**
         * Six arguments: s4 to s8 and s10.
         */
        public String leaveTimeInfoUrl           = MOBILE_OFFICE_URL + "GLBI?"+commonParams+ "&s4=%s&s5=%s&s6=%s&s7=%s&s8=%s&s9=1&s10=%s";
        public String leaveTimeInfoAction             = "GetLeaveTimeInfo?EmpNo=%s&parentTypeCode=%s&subtypeCode=%s&beginTime=%s&endTime=%s";
        
        
        //加班
        public String appAccountCpcomUrl= ROOT_URL + "APPFrame/APPAccountCOM.svc/CPCOM?"+commonParams+ "&s4=%s&s5=%s&s6=1&s7=%s&s8=%s&s9=%s&s10=%s&s11=%s&s12=%s";
        /**
         * Same layout as leaveRecordsUrl, with three arguments for s4, s5 and s7, under a
         * different service code; appAccountCpcomUrl above takes eight.
         */
        public String overtimeRecordsUrl            = SELF_QUERY_URL + "GOT?"+commonParams+ "&s4=%s&s5=%s&s6=1&s7=%s";
        public String overtimeRecordsAction          = "GetOvertimeWorkingRecords?EmpNo=%s&WorkDate=%s";
        
        
        /**
         * Built from ROOT_URL directly, with the lowercase appframe path rather than a prefix; it
         * takes two arguments, s4 and s6.
         */
        public String grsComUrl  = ROOT_URL + "appframe/APPFrameCOM.svc/GRSCOM?"+commonParams+ "&s4=%s&s5=1&s6=%s";
        
        //考核
        public String assessInfoUrl  = ROOT_URL + "workflow/InformationQuery/InforQuery.svc/GASI?"+commonParams+ "&s4=%s&s5=%s&s6=%s&s7=%s&s8=1&s9=%s&s10=%s&s11=%s&s12=%s";
        /**
         * assessInfoUrl above needs eight arguments: s4 to s7 and s9 to s12.
         */
        public String assessInfoAction               = "GetAssessInfoResult?EmpNo=%s&Password=%s";

        
        
        //申请
        public String workflowGwsttUrl = WORKFLOW_URL + "GWSTT?"+commonParams+ "&s4=%s&s5=%s&s6=1&s7=%s&s8=%s&s9=%s&s10=%s&s11=%s&s12=%s";
        /**
         * The fixed 1 comes first here, at s4, so the three arguments go to s5, s6 and s7.
         */
        public String workflowGwstdUrl = WORKFLOW_URL + "GWSTD?"+commonParams+ "&s4=1&s5=%s&s6=%s&s7=%s";
        /**
         * GWSL and GWLL share this layout of three arguments: s4, s5 and s7.
         */
        public String workflowGwslUrl = WORKFLOW_URL + "GWSL?"+commonParams+ "&s4=%s&s5=%s&s6=1&s7=%s";
        /**
         * Fifteen arguments: s4 to s11 and s13 to s19.
         */
        public String workflowOfsUrl= WORKFLOW_URL + "OFS?"+commonParams+ "&s4=%s&s5=%s&s6=%s&s7=%s&s8=%s&s9=%s&s10=%s&s11=%s&s12=1&s13=%s&s14=%s&s15=%s&s16=%s&s17=%s&s18=%s&s19=%s";
        /**
         * The query has no s5, so the seven arguments fill s4, s6 to s10 and s12 in that order.
         */
        public String workflowGwsdUrl= WORKFLOW_URL + "GWSD?"+commonParams+ "&s4=%s&s6=%s&s7=%s&s8=%s&s9=%s&s10=%s&s11=1&s12=%s";
        public String workflowGwllUrl = WORKFLOW_URL + "GWLL?"+commonParams+ "&s4=%s&s5=%s&s6=1&s7=%s";
        
        //表单
        
        public String workflowGwldUrl= WORKFLOW_URL + "GWLD?"+commonParams+ "&s4=%s&s5=%s&s6=%s&s7=1&s8=%s";
        /**
         * Thirteen arguments: s4 to s9 and s11 to s17.
         */
        public String workflowOlfUrl= WORKFLOW_URL + "OLF?"+commonParams+ "&s4=%s&s5=%s&s6=%s&s7=%s&s8=%s&s9=%s&s10=1&s11=%s&s12=%s&s13=%s&s14=%s&s15=%s&s16=%s&s17=%s";
        /**
         * Uses the same GEBI code as userInfoUrl, but under the workflow prefix and with four
         * arguments, s4, s5, s7 and s8, instead of two.
         */
        public String workflowEmployeeInfoUrl= WORKFLOW_URL + "GEBI?"+commonParams+ "&s4=%s&s5=%s&s6=1&s7=%s&s8=%s";
        
        /**
         * Eight arguments: s4 to s10 and s12.
         */
        public String workflowAamUrl =  WORKFLOW_URL + "AAM?"+commonParams+ "&s4=%s&s5=%s&s6=%s&s7=%s&s8=%s&s9=%s&s10=%s&s11=1&s12=%s";
        
        /**
         * Seven arguments, s4 to s9 and s11; ueinUrl below takes nine, s4 to s11 and s13.
         */
        public String cueiUrl =  PERSONAL_INFO_EXTRA_URL + "CUEI?"+commonParams+ "&s4=%s&s5=%s&s6=%s&s7=%s&s8=%s&s9=%s&s10=1&s11=%s";
        public String ueinUrl =  PERSONAL_INFO_EXTRA_URL + "UEIN?"+commonParams+ "&s4=%s&s5=%s&s6=%s&s7=%s&s8=%s&s9=%s&s10=%s&s11=%s&s12=1&s13=%s";
        
        
        
        
        
        /**
         * InforQuery services, called with their own s1..s5 parameters
         */
        public String cslUrl          = ROOT_URL
                + "workflow/InformationQuery/InforQuery.svc/csl?s1=%s&s2=%s&s3=%s&s4=%s&s5=%s";
        /**
         * Without commonParams these templates hold no doubled %%, so every % is a placeholder;
         * cslUrl and gaslUrl take five arguments each.
         */
        public String gaslUrl          = ROOT_URL
                + "workflow/InformationQuery/InforQuery.svc/gasl?s1=%s&s2=%s&s3=%s&s4=%s&s5=%s";
        /**
         * Two arguments, EmpNo first and then Month.
         */
        public String accreditSubsidyAction = "GetAccreditSubsidyResult?EmpNo=%s&Month=%s";
        /**
         * gslUrl takes only three arguments, s1 to s3.
         */
        public String gslUrl          = ROOT_URL
                + "workflow/InformationQuery/InforQuery.svc/gsl?s1=%s&s2=%s&s3=%s";
        /**
         * One argument, placed after EmpNo=.
         */
        public String deputyNameAction             = "obtainDeputyName?EmpNo=%s";
}
