/*
 * Holds a calendar month reply: month-level strings such as MonthInfo, DatetypeColor and
 * DefaultDate, status strings, and a list of ListBeanX day entries, each with its own list of
 * ListBean detail rows. Because the class extends the Android architecture ViewModel, an instance
 * obtained through a ViewModelProvider is kept across configuration changes of its owner, while
 * one made with new is an ordinary object. None of the lists has an initializer, so every getList
 * returns null until its setter runs.
 */
package com.zentaria.iportal.bean;

import android.arch.lifecycle.ViewModel;

import java.util.List;

public class GetMyCalendarBean extends ViewModel {
    private String MonthInfo;
    private String DatetypeColor;
    private String DefaultDate;
    private String DialogType;
    private String IsOK;
    private String Msg;
    private String ServerIP;
    /**
     * The field name List does not clash with the type java.util.List, since type and variable
     * names are looked up separately; List<ListBeanX> is the type and the bare List in getList and
     * setList is this field.
     */
    private List<ListBeanX> List;

    public String getMonthInfo() {
        return MonthInfo;
    }

    public void setMonthInfo(String MonthInfo) {
        this.MonthInfo = MonthInfo;
    }

    public String getDatetypeColor() {
        return DatetypeColor;
    }

    public void setDatetypeColor(String DatetypeColor) {
        this.DatetypeColor = DatetypeColor;
    }

    public String getDefaultDate() {
        return DefaultDate;
    }

    public void setDefaultDate(String DefaultDate) {
        this.DefaultDate = DefaultDate;
    }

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

    public List<ListBeanX> getList() {
        return List;
    }

    public void setList(List<ListBeanX> List) {
        this.List = List;
    }

    /**
     * Datetype is the only int among a day's values, so it reads 0 when never set, while the Is
     * flags, Week and WorkDate read null.
     */
    public static class ListBeanX {
        private String IsSalaryDate;
        private String IsBirthday;
        private String IsException;
        private String IsOvertime;
        private String IsMemo;
        private int Datetype;
        /**
         * Starts false on each new day entry and changes only through setFlag.
         */
        private boolean flag = false;
        private String Week;
        private String WorkDate;
        /**
         * Detail rows for this day; null until setList runs, so callers should check before
         * iterating.
         */
        private List<ListBean> List;

        public int getDatetype() {
            return Datetype;
        }

        public void setDatetype(int datetype) {
            Datetype = datetype;
        }

        public String getIsBirthday() {
            return IsBirthday;
        }

        public void setIsBirthday(String isBirthday) {
            IsBirthday = isBirthday;
        }

        public String getIsException() {
            return IsException;
        }

        public void setIsException(String isException) {
            IsException = isException;
        }

        public String getIsMemo() {
            return IsMemo;
        }

        public void setIsMemo(String isMemo) {
            IsMemo = isMemo;
        }

        public String getIsOvertime() {
            return IsOvertime;
        }

        public void setIsOvertime(String isOvertime) {
            IsOvertime = isOvertime;
        }

        public String getIsSalaryDate() {
            return IsSalaryDate;
        }

        public void setIsSalaryDate(String isSalaryDate) {
            IsSalaryDate = isSalaryDate;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public String getWeek() {
            return Week;
        }

        public void setWeek(String Week) {
            this.Week = Week;
        }

        public String getWorkDate() {
            return WorkDate;
        }

        public void setWorkDate(String WorkDate) {
            this.WorkDate = WorkDate;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * Pairs a Title and Value with an exception hint icon, exception text, a title colour and
         * a MenuId, all kept as Strings with no parsing.
         */
        public static class ListBean {
            private String ExceptionHintIcon;
            private String ExceptionText;
            private String TitleColor;
            private String MenuId;

            public String getExceptionHintIcon() {
                return ExceptionHintIcon;
            }

            public void setExceptionHintIcon(String exceptionHintIcon) {
                ExceptionHintIcon = exceptionHintIcon;
            }

            public String getExceptionText() {
                return ExceptionText;
            }

            public void setExceptionText(String exceptionText) {
                ExceptionText = exceptionText;
            }

            public String getTitleColor() {
                return TitleColor;
            }

            public void setTitleColor(String titleColor) {
                TitleColor = titleColor;
            }

            public String getMenuId() {
                return MenuId;
            }

            public void setMenuId(String menuId) {
                MenuId = menuId;
            }

            private String Title;
            private String Value;

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getValue() {
                return Value;
            }

            public void setValue(String Value) {
                this.Value = Value;
            }
        }
    }
}
