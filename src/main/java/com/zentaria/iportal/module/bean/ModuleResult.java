package com.zentaria.iportal.module.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * Reply of a module's data request: the display blocks to show, under the JSON key "List".
 */
public class ModuleResult extends CommonResult {

    private List<ModuleBean> list;

    @JSONField(name = "List")
    public List<ModuleBean> getList() {
        return list;
    }

    @JSONField(name = "List")
    public void setList(List<ModuleBean> list) {
        this.list = list;
    }
}
