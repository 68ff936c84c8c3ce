/*
 * Adds two lists to CommonResult: HospitalStatusClass entries in the field List and TreatmentImfo
 * entries in List2, exposed through getList and getList2.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class AppTreatmentPeriodGetEmpInfo extends CommonResult {


    private List<HospitalStatusClass> List;
    private List<TreatmentImfo> List2;

    public List<HospitalStatusClass> getList() {
        return List;
    }

    public void setList(List<HospitalStatusClass> list) {
        List = list;
    }

    public List<TreatmentImfo> getList2() {
        return List2;
    }

    public void setList2(List<TreatmentImfo> list2) {
        List2 = list2;
    }
}
