/*
 * Result bean for the HR-GetSignLog reply: SignLogPopup parses the response into it, checks the
 * inherited isOk status, then shows its SignLogItem list.
 */
package com.zentaria.iportal.calendar.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class SignLog extends CommonResult {
    private List<SignLogItem> list;

    public List<SignLogItem> getList() {
        return list;
    }

    public void setList(List<SignLogItem> list) {
        this.list = list;
    }
}
