/*
 * Response object that adds two lists to the CommonResult fields: rule entries (RuleInfoBean) in
 * list and address entries (RuleAddressBean) in list2.
 */
package com.zentaria.iportal.move.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class RuleBean extends CommonResult {
    private List<RuleInfoBean> list;
    private List<RuleAddressBean> list2;

    public List<RuleAddressBean> getList2() {
        return list2;
    }

    public void setList2(List<RuleAddressBean> list2) {
        this.list2 = list2;
    }

    public List<RuleInfoBean> getList() {
        return list;
    }

    public void setList(List<RuleInfoBean> list) {
        this.list = list;
    }
}
