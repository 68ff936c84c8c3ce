/*
 * Parsed option list response: the CommonResult fields plus the SubmitOptionItem entries under the
 * JSON key "List", which SelectLinearLayout reads after fetching its options.
 */
package com.zentaria.iportal.module.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class SubmitOptions extends CommonResult {

    @JSONField(name = "List")
    private List<SubmitOptionItem> options;

    public List<SubmitOptionItem> getOptions() {
        return options;
    }

    public void setOptions(List<SubmitOptionItem> options) {
        this.options = options;
    }
}
