package com.zentaria.iportal.bean;

/**
 * One user log kept in the preferences as a JSON array (AppPrefs.recordUserLog) and uploaded by
 * FrgHome in batches; fastjson reads and writes it through the getters and setters.
 */
public class RecordUserLogBean {

    private String remark;
    private String msg;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
