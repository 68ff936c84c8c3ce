package com.zentaria.iportal.bean;

import java.util.List;

/**
 * The detail of one mother-room application (Bed-GetRecordDetail): the note shown on top (tips),
 * flag "1" when the application may still be closed, and its key/value lines.
 */
public class MotherQueryDetailBean extends CommonResult {
    private String tips;
    private String flag;
    private List<MotherQueryDetailItemBean> list;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<MotherQueryDetailItemBean> getList() {
        return list;
    }

    public void setList(List<MotherQueryDetailItemBean> list) {
        this.list = list;
    }
}
