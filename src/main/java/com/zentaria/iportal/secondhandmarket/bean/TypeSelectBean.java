package com.zentaria.iportal.secondhandmarket.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Filter choices of the market home (the Func named by UrlConfig.selectTypeFunc), read with Gson:
 * list holds the factory areas, list2 the goods categories. Gson reads fields, so each field
 * names its JSON key; the status key is read as IsOK, IsOk or isOk.
 */
public class TypeSelectBean {
    @SerializedName(value = "IsOK", alternate = {"IsOk", "isOk"})
    private String isOk;
    @SerializedName(value = "Msg", alternate = {"msg"})
    private String msg;
    @SerializedName(value = "list", alternate = {"List"})
    private List<ListBean> list;
    @SerializedName(value = "list2", alternate = {"List2"})
    private List<List2Bean> list2;

    public String getIsOK() {
        return isOk;
    }

    public void setIsOK(String isOk) {
        this.isOk = isOk;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<List2Bean> getList2() {
        return list2;
    }

    public void setList2(List<List2Bean> list2) {
        this.list2 = list2;
    }

    /**
     * A factory area: its id and the shown name (CodeDesc1).
     */
    public static class ListBean {
        @SerializedName(value = "Id", alternate = {"id"})
        private String id;
        @SerializedName(value = "CodeDesc1", alternate = {"codeDesc1"})
        private String codeDesc1;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCodeDesc1() {
            return codeDesc1;
        }

        public void setCodeDesc1(String codeDesc1) {
            this.codeDesc1 = codeDesc1;
        }
    }

    /**
     * A goods category: its id and name.
     */
    public static class List2Bean {
        @SerializedName(value = "TypeId", alternate = {"typeId"})
        private String typeId;
        @SerializedName(value = "TypeName", alternate = {"typeName"})
        private String typeName;

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
