/*
 * Plain holder for three lists on one result: ad entries, function entries and screen entries;
 * each setter keeps the list reference it is given, with no copying, filtering or null checks.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class HomeUsurpScreenResult extends CommonResult {

    private List<AdList> adList;
    private List<FuncList> funcList;
    private List<ScreenBean> screenList;

    public List<AdList> getAdList() {
        return adList;
    }

    public void setAdList(List<AdList> adList) {
        this.adList = adList;
    }

    public List<FuncList> getFuncList() {
        return funcList;
    }

    public void setFuncList(List<FuncList> funcList) {
        this.funcList = funcList;
    }

    public List<ScreenBean> getScreenList() {
        return screenList;
    }

    public void setScreenList(List<ScreenBean> screenList) {
        this.screenList = screenList;
    }
}
