/*
 * Adds to CommonResult two lists, of GetReturnInfo and GetReturnInfo2, held in fields named List
 * and List2, plus two strings, FromNo and FormCode. All four are stored and returned by reference.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class AppTreatmentPeriodGetReturnInfo extends CommonResult{

    private List<GetReturnInfo> List;
    private List<GetReturnInfo2> List2;
    /**
     * FromNo and FormCode are separate fields; their accessors keep these exact spellings
     * (getFromNo, getFormCode), so callers must use them as written.
     */
    private String FromNo;
    private String FormCode;

    public List<GetReturnInfo> getList() {
        return List;
    }

    public void setList(List<GetReturnInfo> list) {
        List = list;
    }

    public List<GetReturnInfo2> getList2() {
        return List2;
    }

    public void setList2(List<GetReturnInfo2> list2) {
        List2 = list2;
    }

    public String getFromNo() {
        return FromNo;
    }

    public void setFromNo(String fromNo) {
        FromNo = fromNo;
    }

    public String getFormCode() {
        return FormCode;
    }

    public void setFormCode(String formCode) {
        FormCode = formCode;
    }
}
