/*
 * Keeps upload settings from the constructor in static fields so the static
 * uploadOCRPhotoToServer, called from an activity result, can use them. The constructor must
 * therefore run before each upload. The upload reads the OCR map from the result intent and posts
 * the photo with the fields parsed from "param_json". On success it splices the OCR fields into
 * the server response and calls the page function named by "uploadCallBackFunctionName".
 */
package com.icbc.ifop.idcard.ocr.component.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.icbc.ifop.ocr.utils.SerMap;

import java.io.File;
import java.util.HashMap;

/***
 * OCR返回到H5页面后，将照片附加请求参数上传到服务器，并把结果回调给H5页面
 */
public class ICBCUploadPhotoService {

    /** 跳转拍照的请求码 **/
    public static final int OCR_FROM_CAMERA_REQUESTCODE = 7777;

    /**
     * Set here but not read anywhere in this class.
     */
    private Activity thisActivity;

    /**
     * Cleared after a successful callback, so a later upload needs a new constructor call.
     */
    private static WebView mWebView;
    private static HashMap<String, String> params;
    private static HashMap<String, String> uploadParams;

    /**
     * 构造方法，http请求参数
     */
    public ICBCUploadPhotoService(Activity activity, HashMap<String, String> params, WebView mWebView) {
        this.thisActivity = activity;
        ICBCUploadPhotoService.params = params;
        ICBCUploadPhotoService.mWebView = mWebView;
        uploadParams = null;
        // If parsing fails or "param_json" is empty, uploadParams stays null and only the file
        // part is sent.
        try {
            String param_json = params.get("param_json");
            if(!TextUtils.isEmpty(param_json)){
                uploadParams = JSON.parseObject(params.get("param_json"), new TypeReference<HashMap<String, String>>() {});            
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
    }

    /**
     * 上传图片至服务器
     * 
     * @param activity
     * @param data
     */
    @SuppressWarnings("unchecked")
    public static void uploadOCRPhotoToServer(Activity activity, Intent data) {
        // 拼装页面OCR识别结果
        if(null!=data){
            // Expects a SerMap under "ifopOcrMap". A missing or different extra throws out of this
            // method to the caller.
            HashMap<String, String> idMap = (HashMap<String, String>) ((SerMap)data.getSerializableExtra("ifopOcrMap")).getMap();
            String photoPath = idMap.get("ifopOcrImgPath");
            // Uploads only after a constructor has set params, with a photo path present and a
            // non-empty map.
            if (params != null && !TextUtils.isEmpty(photoPath) && idMap != null && idMap.size() != 0) {
                // 页面所需要的OCR结果
                String idMapJson = JSON.toJSONString(idMap);
                // {"name":"A","no":"1"} becomes ",'name':'A','no':'1'": quotes are switched to
                // single quotes, and the outer braces are dropped behind a leading comma.
                idMapJson = idMapJson.replace("\"", "'");
                final String idMapString = "," + idMapJson.substring(1, idMapJson.length() - 1);
                // 拼装完成
                String uploadUrl = params.get("uploadUrl");
                final String uploadCallBackFunctionName = params.get("uploadCallBackFunctionName");
                File file = new File(photoPath);
                AsyncTaskUploadServices uploadService = new AsyncTaskUploadServices(activity,
                        "图片上传", "图片上传中，请稍候。");
                uploadService.execute(uploadUrl, file, uploadParams, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                        case AsyncTaskUploadServices.UPLOAD_SUCCESS:
                            try {
                                String rs = ((HashMap<String, String>) msg.obj).get("resultJson");
                                // Cuts the response at its first "}" and appends the OCR fields, a
                                // closing brace and a double quote. Traced, {'r':'0'} becomes
                                // {'r':'0','name':'A'}". UPLOAD_FAILED messages fall to default
                                // and are ignored.
                                rs = rs.substring(0, rs.indexOf("}"));
                                rs = rs + idMapString + "}\"";
                                mWebView.loadUrl("javascript:" + uploadCallBackFunctionName + "(" + rs + ")");
                                mWebView = null;
                            } catch (Exception e) {
                            	e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                        }
                    }
                });
            }
        }
    }

}
