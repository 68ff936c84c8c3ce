/*
 * A reply that adds a list of MicroNotificationInfo notices to what CommonResult carries. The list
 * is null until set, so a reply without notices must be checked for null.
 */
package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class MicroNotificationResult extends CommonResult {

    private List<MicroNotificationInfo> microNotificationInfo_list;

    public List<MicroNotificationInfo> getMicroNotificationInfo_list() {
        return microNotificationInfo_list;
    }

    public void setMicroNotificationInfo_list(List<MicroNotificationInfo> microNotificationInfo_list) {
        this.microNotificationInfo_list = microNotificationInfo_list;
    }
}
