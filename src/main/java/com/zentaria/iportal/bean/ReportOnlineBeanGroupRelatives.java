/*
 * Wraps a list of ReportGroupRelatives into one Serializable object. The list is kept by reference
 * and stays null until setReportGroupRelatives_list is called.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class ReportOnlineBeanGroupRelatives implements Serializable {


    private List<ReportGroupRelatives> reportGroupRelatives_list;

    public List<ReportGroupRelatives> getReportGroupRelatives_list() {
        return reportGroupRelatives_list;
    }

    public void setReportGroupRelatives_list(List<ReportGroupRelatives> reportGroupRelatives_list) {
        this.reportGroupRelatives_list = reportGroupRelatives_list;
    }
}
