package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * Menu of the shoe-box service. getCode and getMessage are IsOK and Msg under other names.
 */
public class DormMenuBean extends CommonResult {

    private List<DormMenuItem> list;

    public List<DormMenuItem> getList() {
        return list;
    }

    public void setDormMenuItems(List<DormMenuItem> list) {
        this.list = list;
    }

    public String getCode() {
        return getIsOk();
    }

    public String getMessage() {
        return getMsg();
    }
}
