/*
 * Holds a response made of status strings (Msg, DialogType, IsOK, ServerIP), two button strings
 * and a List of ListBeanX groups. Each group carries a Type, a TypeName and its own list of
 * ListBean subtypes. All three levels implement Serializable, so the whole tree can be serialized
 * together; none of them supports Parcelable. Getters return fields unchanged, so any may be null,
 * except getAltIcon.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class PocketSetNewGetType implements Serializable {

    private String Msg;
    private String DialogType;
    private String IsOK;
    private String ServerIP;
    private String CustomeBtn;
    private String FavBtn;
    /**
     * setList stores the caller's list and getList returns that same reference, so changes made
     * through either side show up in this object.
     */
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

    public String getFavBtn() {
        return FavBtn;
    }

    public void setFavBtn(String FavBtn) {
        this.FavBtn = FavBtn;
    }

    public String getCustomeBtn() {
        return CustomeBtn;
    }

    public void setCustomeBtn(String CustomeBtn) {
        this.CustomeBtn = CustomeBtn;
    }

    public List<ListBeanX> getList() {
        return List;
    }

    public void setList(List<ListBeanX> List) {
        this.List = List;
    }

    /**
     * This ListBeanX is a different type from PocketManagerMessageBean.ListBeanX despite the
     * shared simple name, so code using both must name the enclosing class to pick the right one.
     */
    public static class ListBeanX implements  Serializable {

        private String Type;
        private String TypeName;
        private List<ListBean> List;

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public String getTypeName() {
            return TypeName;
        }

        public void setTypeName(String TypeName) {
            this.TypeName = TypeName;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean implements  Serializable {

            private String SubTypeName;
            private String SubTypeId;
            private String Icon;
            private String AltIcon;

            /**
             * Turns null into "" so callers can test for empty directly; Icon, SubTypeName and
             * SubTypeId get no such default.
             */
            public String getAltIcon() {
                return null == AltIcon ? "" : AltIcon;
            }

            public void setAltIcon(String altIcon) {
                AltIcon = altIcon;
            }

            public String getSubTypeName() {
                return SubTypeName;
            }

            public void setSubTypeName(String SubTypeName) {
                this.SubTypeName = SubTypeName;
            }

            public String getSubTypeId() {
                return SubTypeId;
            }

            public void setSubTypeId(String SubTypeId) {
                this.SubTypeId = SubTypeId;
            }

            public String getIcon() {
                return Icon;
            }

            public void setIcon(String Icon) {
                this.Icon = Icon;
            }
        }
    }
}
