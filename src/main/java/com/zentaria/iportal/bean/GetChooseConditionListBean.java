/*
 * Holds a list of choice conditions along with status strings, an Info text and a Cutoff value,
 * with no logic beyond getters and setters.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class GetChooseConditionListBean {

    private String DialogType;
    private String IsOK;
    private String Msg;
    private String ServerIP;
    private String Info;
    /**
     * Cutoff is kept as text, so any comparison or arithmetic on it must parse it first.
     */
    private String Cutoff;
    /**
     * The element type is borrowed from a class nested three levels deep in
     * GetHumanProductionListBean, so changing that nested class changes what this list holds.
     */
    private List<GetHumanProductionListBean.ListBeanX.ListBean.ListBeanXX> List;

    public String getDialogType() {
        return DialogType;
    }

    public void setDialogType(String DialogType) {
        this.DialogType = DialogType;
    }

    public String getIsOK() {
        return IsOK;
    }

    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String ServerIP) {
        this.ServerIP = ServerIP;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String Info) {
        this.Info = Info;
    }

    public String getCutoff() {
        return Cutoff;
    }

    public void setCutoff(String Cutoff) {
        this.Cutoff = Cutoff;
    }

    public List<GetHumanProductionListBean.ListBeanX.ListBean.ListBeanXX> getList() {
        return List;
    }

    public void setList(List<GetHumanProductionListBean.ListBeanX.ListBean.ListBeanXX> List) {
        this.List = List;
    }
}
