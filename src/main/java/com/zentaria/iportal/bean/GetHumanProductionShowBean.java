/*
 * Holds a reply made of home page strings, status strings and a flat list of ListBean entries
 * whose children reuse GetHumanProductionListBean.ListBeanX.ListBean, so one child type serves
 * both replies. Each getter returns the stored reference and each setter replaces it.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class GetHumanProductionShowBean {
    private String HomePageInfo;
    private String HomePageNum;
    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * No initializer, so getList returns null until setList runs.
     */
    private List<ListBean> List;

    public String getHomePageInfo() {
        return HomePageInfo;
    }

    public void setHomePageInfo(String HomePageInfo) {
        this.HomePageInfo = HomePageInfo;
    }

    public String getHomePageNum() {
        return HomePageNum;
    }

    public void setHomePageNum(String HomePageNum) {
        this.HomePageNum = HomePageNum;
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

    public String getDialogType() {
        return DialogType;
    }

    public void setDialogType(String DialogType) {
        this.DialogType = DialogType;
    }

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String ServerIP) {
        this.ServerIP = ServerIP;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public static class ListBean {
        public ListBean() {
        }

        /**
         * Takes its arguments in the same order as the four-argument constructor of
         * GetHumanProductionListBean.ListBeanX.ListBean, and stores the list as given without
         * copying it.
         */
        public ListBean(String id, String title, String info, List<GetHumanProductionListBean.ListBeanX.ListBean> list) {
            Id = id;
            Title = title;
            Info = info;
            List = list;
        }

        private String Info;
        private String Id;
        private String Title;
        /**
         * Unlike the reused child type's own List, this field has no empty default, so an entry
         * built with the no-argument constructor returns null from getList.
         */
        private List<GetHumanProductionListBean.ListBeanX.ListBean> List;

        public String getInfo() {
            return Info;
        }

        public void setInfo(String Info) {
            this.Info = Info;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public List<GetHumanProductionListBean.ListBeanX.ListBean> getList() {
            return List;
        }

        public void setList(List<GetHumanProductionListBean.ListBeanX.ListBean> List) {
            this.List = List;
        }

    }
}
