package com.zentaria.iportal.bean.oneRun;

import java.util.List;

/**
 * The sign-off records of one "one run" application type (OrderListActivity): each record
 * (ListBeanX) is a card of key/value rows (ListBean) and opens ResultActivity by its
 * CheckResultId; Func is the function the result screen calls next.
 */
public class ResultListBean {
    private String IsOK;
    private String Msg;
    private String Func;
    private List<ListBeanX> List;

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

    public String getFunc() {
        return Func;
    }

    public void setFunc(String Func) {
        this.Func = Func;
    }

    public List<ListBeanX> getList() {
        return List;
    }

    public void setList(List<ListBeanX> List) {
        this.List = List;
    }

    public static class ListBeanX {
        private String CheckResultId;
        private List<ListBean> List;

        public String getCheckResultId() {
            return CheckResultId == null ? "" : CheckResultId;
        }

        public void setCheckResultId(String CheckResultId) {
            this.CheckResultId = CheckResultId;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * One row of a record: the label, its value and the value's colour (an html colour
         * string such as "#333333").
         */
        public static class ListBean {
            private String Key;
            private String Value;
            private String ValueColor;

            public String getKey() {
                return Key;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }

            public String getValue() {
                return Value;
            }

            public void setValue(String Value) {
                this.Value = Value;
            }

            public String getValueColor() {
                return ValueColor;
            }

            public void setValueColor(String ValueColor) {
                this.ValueColor = ValueColor;
            }
        }
    }
}
