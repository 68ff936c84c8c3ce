/*
 * Holds four status strings, an IsLastDayPush flag kept as a String, and three lists of
 * text/code/selected rows. List holds ListBean rows, each of which may carry its own nested List
 * of List3Bean rows, while List2 and List3 hold List3Bean rows directly. Every field is set and
 * read through plain accessors with no checks, and the lists stay null until set.
 */
package com.zentaria.iportal.bean.oneRun;

import java.util.List;

//选择屏指号 获取部门和选择状态   最后一天提醒  最上面的布局   剩余部分的布局
public class OrdeBean {

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    private String IsLastDayPush;
    private List<ListBean> List;
    /**
     * Declared with List3Bean, the same element type as List3 and a ListBean's nested list, so
     * rows can move among the three without conversion.
     */
    private List<List3Bean> List2;
    private List<List3Bean> List3;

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

    public String getIsLastDayPush() {
        return IsLastDayPush;
    }

    public void setIsLastDayPush(String IsLastDayPush) {
        this.IsLastDayPush = IsLastDayPush;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public List<List3Bean> getList2() {
        return List2;
    }

    public void setList2(List<List3Bean> List2) {
        this.List2 = List2;
    }

    public List<List3Bean> getList3() {
        return List3;
    }

    public void setList3(List<List3Bean> List3) {
        this.List3 = List3;
    }

    public static class List3Bean {

        private String Text;
        private String Code;
        /**
         * Selected is a String, not a boolean; nothing here interprets it, so its format is
         * whatever the caller sets.
         */
        private String Selected;

        public String getText() {
            return Text;
        }

        public void setText(String Text) {
            this.Text = Text;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public String getSelected() {
            return Selected;
        }

        public void setSelected(String Selected) {
            this.Selected = Selected;
        }
    }

    /**
     * Same three fields as List3Bean plus a nested list, but not a subclass of it, so a ListBean
     * cannot be placed in List2 or List3.
     */
    public static class ListBean {

        private String Text;
        private String Code;
        private String Selected;
        private java.util.List<List3Bean> List;

        public String getText() {
            return Text;
        }

        public void setText(String Text) {
            this.Text = Text;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public String getSelected() {
            return Selected;
        }

        public void setSelected(String Selected) {
            this.Selected = Selected;
        }

        public java.util.List<List3Bean> getList() {
            return List;
        }

        public void setList(java.util.List<List3Bean> List) {
            this.List = List;
        }
    }
}
