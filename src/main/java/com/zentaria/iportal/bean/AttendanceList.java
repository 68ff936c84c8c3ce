/*
 * Adds to CommonResult a list of Attendance records and six strings: attend_Result, hwt_Code,
 * hwt_Detail, remark_Url, result_Flag and tips. Every value is stored and returned unchanged, so
 * an unset field reads as null.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class AttendanceList extends CommonResult {

    /**
     * Returned by reference; it is null until setAttendanceList is called.
     */
    private List<Attendance> attendanceList;
    private String attend_Result;
    private String hwt_Code;
    private String hwt_Detail;
    private String remark_Url;
    /**
     * A string flag whose values are not interpreted here; callers decide what each value means.
     */
    private String result_Flag;
    private String tips;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Underscored field names carry into accessor names such as getRemark_Url, so anything that
     * derives property names from accessors sees remark_Url, not remarkUrl.
     */
    public String getRemark_Url() {
        return remark_Url;
    }

    public void setRemark_Url(String remark_Url) {
        this.remark_Url = remark_Url;
    }

    public String getResult_Flag() {
        return result_Flag;
    }

    public void setResult_Flag(String result_Flag) {
        this.result_Flag = result_Flag;
    }

    public String getAttend_Result() {
        return attend_Result;
    }

    public void setAttend_Result(String attend_Result) {
        this.attend_Result = attend_Result;
    }

    public String getHwt_Code() {
        return hwt_Code;
    }

    public void setHwt_Code(String hwt_Code) {
        this.hwt_Code = hwt_Code;
    }

    public String getHwt_Detail() {
        return hwt_Detail;
    }

    public void setHwt_Detail(String hwt_Detail) {
        this.hwt_Detail = hwt_Detail;
    }

    public List<Attendance> getAttendanceList() {
        return attendanceList;
    }

    public void setAttendanceList(List<Attendance> attendanceList) {
        this.attendanceList = attendanceList;
    }
}
