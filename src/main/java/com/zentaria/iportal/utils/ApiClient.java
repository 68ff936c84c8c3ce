package com.zentaria.iportal.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.SalaryIdpbgDetails;

import java.util.Set;

/**
 * Fetches a result bean from a GET URL of the portal server. The answer is either the usual
 * envelope {"r": ...} (its "r" goes through AppUtil.getResultField) or the service form
 * {"XxxResult": {"IsOK":..,"Msg":..,"NextAction":..}} with the bean inside its single member.
 * Field names match without regard to case. Any failure gives null.
 */
public class ApiClient {

    /**
     * The result as SalaryIdpbgDetails, a CommonResult that also carries Salary_Month and Tips,
     * so it serves callers of either type.
     */
    public SalaryIdpbgDetails request(String url) {
        return fetch(url, SalaryIdpbgDetails.class);
    }

    public CommonResult getCommonResult(String url) {
        return fetch(url, CommonResult.class);
    }

    private <T> T fetch(String url, Class<T> type) {
        if (url == null) {
            return null;
        }
        String response = new HttpUtil().fetchString(url);
        Logger2.log("ApiClient", url + " -> " + response);
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject json = JSON.parseObject(response);
            if (json == null) {
                return null;
            }
            if (json.containsKey("r")) {
                String data = AppUtil.getResultField(response);
                return TextUtils.isEmpty(data) ? null : JSON.parseObject(data, type);
            }
            Set<String> keys = json.keySet();
            if (keys.size() == 1) {
                Object inner = json.get(keys.iterator().next());
                if (inner instanceof JSONObject) {
                    return ((JSONObject) inner).toJavaObject(type);
                }
            }
            return json.toJavaObject(type);
        } catch (RuntimeException e) {
            Logger2.error("ApiClient", "cannot read " + response + ": " + e);
            return null;
        }
    }
}
