/*
 * CommonResult carrying a list of FirePromotionItemBean; serialVersionUID pins the serialization
 * version if the parent makes the class serializable.
 */
package com.zentaria.iportal.bean.jieneng;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class FirePromotionBean extends CommonResult {
    private static final long serialVersionUID = 1L;
    private List<FirePromotionItemBean> list;

    public List<FirePromotionItemBean> getList() {
        return list;
    }

    public void setList(List<FirePromotionItemBean> list) {
        this.list = list;
    }
}
