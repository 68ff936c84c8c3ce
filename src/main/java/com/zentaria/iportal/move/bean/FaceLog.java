/*
 * Response object that adds one string, outRecordid, to the CommonResult fields.
 */
package com.zentaria.iportal.move.bean;

import com.zentaria.iportal.bean.CommonResult;

public class FaceLog extends CommonResult {
    private String outRecordid;

    public String getOutRecordid() {
        return outRecordid;
    }

    public void setOutRecordid(String outRecordid) {
        this.outRecordid = outRecordid;
    }
}
