/*
 * Holds a parameter response looked up by instance id: a key string, a list of API call
 * descriptors and a list of key and value pairs. The outer class adds these to the CommonResult
 * fields. The two nested static classes are the element types, and they carry only string fields
 * with plain accessors.
 */
package com.zentaria.iportal.module.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

public class TempParamByInstanceId extends CommonResult {
    private String encKey;
    /**
     * Unlike the other response beans here, neither list has a JSONField annotation, so their JSON
     * keys follow the property names list and list2.
     */
    private List<TempParamByInstanceIdObject> list;
    private List<TempParamByInstanceIdItem> list2;

    public String getEncKey() {
        return encKey;
    }

    public void setEncKey(String encKey) {
        this.encKey = encKey;
    }

    public List<TempParamByInstanceIdObject> getList() {
        return list;
    }

    public void setList(List<TempParamByInstanceIdObject> list) {
        this.list = list;
    }

    public List<TempParamByInstanceIdItem> getList2() {
        return list2;
    }

    public void setList2(List<TempParamByInstanceIdItem> list2) {
        this.list2 = list2;
    }

    /**
     * Describes one API call. ApiOrder is a String, so if it is sorted as text, "10" comes before
     * "9".
     */
    public static class TempParamByInstanceIdObject implements Serializable {
        private String ApiOrder;
        private String ApiUrl;
        private String InstanceId;
        private String ApiId;
        private String UserKey;
        private String AesKey;

        public String getApiOrder() {
            return ApiOrder;
        }

        public void setApiOrder(String apiOrder) {
            ApiOrder = apiOrder;
        }

        public String getApiUrl() {
            return ApiUrl;
        }

        public void setApiUrl(String apiUrl) {
            ApiUrl = apiUrl;
        }

        public String getInstanceId() {
            return InstanceId;
        }

        public void setInstanceId(String instanceId) {
            InstanceId = instanceId;
        }

        public String getApiId() {
            return ApiId;
        }

        public void setApiId(String apiId) {
            ApiId = apiId;
        }

        public String getUserKey() {
            return UserKey;
        }

        public void setUserKey(String userKey) {
            UserKey = userKey;
        }

        public String getAesKey() {
            return AesKey;
        }

        public void setAesKey(String aesKey) {
            AesKey = aesKey;
        }
    }

    /**
     * Holds one named parameter. Both key and value stay as strings, and either may be null.
     */
    public static class TempParamByInstanceIdItem implements Serializable {
        private String ParamKey;
        private String ParamValue;

        public String getParamKey() {
            return ParamKey;
        }

        public void setParamKey(String paramKey) {
            ParamKey = paramKey;
        }

        public String getParamValue() {
            return ParamValue;
        }

        public void setParamValue(String paramValue) {
            ParamValue = paramValue;
        }
    }
}
