package com.zentaria.iportal.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zentaria.iportal.bean.CheckCardLimit2Result;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GetNewsChannel;
import com.zentaria.iportal.bean.GetNewsList;
import com.zentaria.iportal.bean.QueryChangeShoeBoxAreaResult;
import com.zentaria.iportal.bean.QueryChangeShoeBoxInfo2Result;
import com.zentaria.iportal.bean.ReportOnlineCode;
import com.zentaria.iportal.pz.bean.SubsidyAgreeBean;
import com.zentaria.iportal.pz.bean.SubsidyItem;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对服务器请求结果进行解析
 */
public class ResultParser {

    private static String TAG = ResultParser.class.getSimpleName();

    //获取补贴列表
    public SubsidyAgreeBean parseSubsidyList(String url){
        String response = requestServer(url);
        // A non-null result only means the server answered. If a key is missing, the fields set
        // before it stay filled, and the list stays unset unless every item parsed.
        SubsidyAgreeBean bean = null;
        if(response != null){
            bean = new SubsidyAgreeBean();
            try {
                JSONObject object = new JSONObject(response);
                JSONObject t_Object = object.getJSONObject("GetSubsidyListResult");
                bean.setIsOk(t_Object.getString("IsOK"));
                bean.setMsg(t_Object.getString("Msg"));
                List<SubsidyItem> list = new ArrayList<>();
                JSONArray array = t_Object.getJSONArray("List");
                for(int i=0;i<array.length();i++){
                    JSONObject j = array.getJSONObject(i);
                    SubsidyItem item = new SubsidyItem();
                    item.setId(j.getString("ConfirmTime"));
                    item.setName(j.getString("Month"));
                    item.setAmount(j.getString("SendTime"));
                    item.setStatus(j.getString("Status"));
                    list.add(item);
                }
                bean.setList(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    //获取新闻频道列表
    public GetNewsChannel parseNewsChannel(String url){
        GetNewsChannel channel = null;
        String response = requestServer(url);
        if(response != null){
            try {
                // validates the response before fastjson parses it
                new JSONObject(response);
                channel = new GetNewsChannel();

                channel = com.alibaba.fastjson.JSONObject.parseObject(response,GetNewsChannel.class);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return channel;

    }

    //获取新闻列表
    public GetNewsList parseNewsList(String url){
        String response = requestServer(url);
        GetNewsList target = null;
        if(response != null){
            // There is no try block, so a malformed reply makes fastjson throw to the caller
            // instead of returning null.
            target = com.alibaba.fastjson.JSONObject.parseObject(response, GetNewsList.class);

        }
        return target;

    }

    //获取新闻列表
    public GetNewsList parseNewsListAgain(String url){
        String response = requestServer(url);
        GetNewsList target = null;
        if(response != null){
            // Same as parseNewsList: fastjson errors are not caught here.
            target = com.alibaba.fastjson.JSONObject.parseObject(response, GetNewsList.class);

        }
        return target;

    }

    public CommonResult uploadImage3(Bitmap bitmap,String empNo,String deviceId){
        CommonResult result = null;
        try{
            // An empty or null empNo returns null without contacting the server.
            if(!TextUtils.isEmpty(empNo)){
                // empNo and deviceId are pasted into the JSON unescaped, so a quote or backslash
                // in either breaks the request body.
                String request = "{\"r\":{\"Sys\":\"2\",\"UserID\":\"CDTFRAME\",\"Pwd\":\"YOUR_PASSWORD\",\"AppID\":\"1\",\"DeviceID\":\""
                        + deviceId + "\",\"UserNO\":\"" + empNo + "\"},\"d\":\"" + AppUtil.bitmapToJpegBase64(bitmap) + "\"}";
                String url = new ApiEndpoints().uploadImageUrl;
                String response = requestServerWithKey(url , request);
                if(response != null && !TextUtils.isEmpty(response)){
                    result = new CommonResult();
                    JSONObject t_object = new JSONObject(response);
                    JSONObject t_result = t_object.getJSONObject("UploadImgResult");
                    result.setIsOk(t_result.getString("IsOK"));
                    result.setMsg(t_result.getString("Msg"));
                    return result;
                }
            }
            // Reached only when empNo is empty or the server reply is null or empty.
            result = null;
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public ReportOnlineCode parseCheckCardLimit(String url){
        String response = requestServer(url);
        // A non-null result only means the server answered. Fields after a missing key stay unset,
        // and the exception is only logged.
        ReportOnlineCode commonResult = null;
        if(response != null){
            commonResult = new ReportOnlineCode();
            try {
                JSONObject object = new JSONObject(response);
                JSONObject t_object = object.getJSONObject("CheckCardLimitResult");
                commonResult.setIsOk(t_object.getString("IsOK"));
                commonResult.setMsg(t_object.getString("Msg"));
                commonResult.setEmpNo(t_object.getString("EmpNo"));
                commonResult.setName(t_object.getString("Name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return commonResult;
    }

    public ReportOnlineCode parseSubmitBarCodeResult(String url){
        String response = requestServer(url);
        // A non-null result only means the server answered. A missing key leaves the remaining
        // fields unset.
        ReportOnlineCode commonResult = null;
        if(response != null){
            commonResult = new ReportOnlineCode();
            try {
                JSONObject object = new JSONObject(response);
                JSONObject t_object = object.getJSONObject("SubmitBarCodeResult");
                commonResult.setIsOk(t_object.getString("IsOK"));
                commonResult.setMsg(t_object.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return commonResult;
    }

    public CheckCardLimit2Result parseCheckCardLimit2Result(String url){
        String response = requestServer(url);
        // A non-null result only means the server answered. Fields after a missing key stay unset.
        CheckCardLimit2Result commonResult = null;
        if(response != null){
            commonResult = new CheckCardLimit2Result();
            try {
                JSONObject object = new JSONObject(response);
                // The value is read as text and parsed again, so this accepts the result either as
                // a nested object or as a JSON-encoded string. Android's getString turns a nested
                // object into its JSON text.
                JSONObject t_object = new JSONObject(object.getString("CheckCardLimit2Result"));
                commonResult.setIsOk(t_object.getString("IsOK"));
                commonResult.setEmpNo(t_object.getString("EmpNo"));
                commonResult.setName(t_object.getString("Name"));
                commonResult.setMsg(t_object.getString("Msg"));
                commonResult.setNextAction(t_object.getString("NextAction"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return commonResult;
    }

    public CommonResult parseWarmTipResult(String url){
        String response = requestServer(url);
        // A non-null result only means the server answered. A missing key leaves Msg unset.
        CommonResult commonResult = null;
        if(response != null){
            commonResult = new CommonResult();
            try {
                JSONObject object = new JSONObject(response);
                JSONObject t_object = object.getJSONObject("GetWarmTipResult");
                commonResult.setIsOk(t_object.getString("IsOK"));
                commonResult.setMsg(t_object.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return commonResult;
    }

    public QueryChangeShoeBoxAreaResult parseChangeShoeBoxAreaResult(String url){
        String response = requestServer(url);
        QueryChangeShoeBoxAreaResult commonResult = null;
        if(response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                commonResult = new QueryChangeShoeBoxAreaResult();
                // getString hands the nested object to fastjson as JSON text. fastjson exceptions
                // are unchecked, are not caught by this block, and reach the caller.
                commonResult = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("QueryChangeShoeBoxAreaResult"),QueryChangeShoeBoxAreaResult.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return commonResult;
    }

    public QueryChangeShoeBoxInfo2Result parseChangeShoeBoxInfo2Result(String url){
        String response = requestServer(url);
        QueryChangeShoeBoxInfo2Result commonResult = null;
        if(response != null){
            try {
                // A reply that is not valid JSON throws here, so null is returned.
                JSONObject jsonObject = new JSONObject(response);
                commonResult = new QueryChangeShoeBoxInfo2Result();
                commonResult = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("QueryChangeShoeBoxInfo2Result"),QueryChangeShoeBoxInfo2Result.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return commonResult;
    }

}
