/*
 * Wraps a list of ReportGroupWorkInfoItem so it can be passed as one Serializable object. The item
 * class implements Serializable too, so its fields travel with the wrapper.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class ReportGroupWorkInfoItemList implements Serializable {

    private List<ReportGroupWorkInfoItem> ReportGroupWorkInfoItem_list;

    public List<ReportGroupWorkInfoItem> getReportGroupWorkInfoItem_list() {
        return ReportGroupWorkInfoItem_list;
    }

    public void setReportGroupWorkInfoItem_list(List<ReportGroupWorkInfoItem> reportGroupWorkInfoItem_list) {
        ReportGroupWorkInfoItem_list = reportGroupWorkInfoItem_list;
    }
}
