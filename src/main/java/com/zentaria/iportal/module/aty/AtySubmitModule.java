/*
 * Screen that builds a configurable submit form and posts its values. onCreate requests the form
 * configuration. On success it stores the key index and submit target, then either loads preset
 * values from a second URL through getTips or builds the form at once. getTips turns its reply
 * into a flat key/value map with analysis, or passes null on any failure, and hands it to
 * initAdapter. initAdapter builds the views into myList through SubmitModuleBuilder. onSubmit
 * checks required items, collects values under their property names and passes them to submit,
 * which adds Func and EmpNo and posts them.
 */
package com.zentaria.iportal.module.aty;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.module.adapter.SubmitModuleBuilder;
import com.zentaria.iportal.module.bean.SubmitModuleItem;
import com.zentaria.iportal.module.bean.SubmitModuleResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AtySubmitModule extends AtyBase {
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @BindView(R.id.my_list)
    LinearLayout myList;

    @BindView(skin.support.R.id.title)
    TextView title;
    /**
     * Empty until initAdapter replaces it with the configuration's items, which onSubmit then
     * walks.
     */
    private List<SubmitModuleItem> submitModuleItems;
    private SubmitModuleResult submitModuleResult;
    private SubmitModuleBuilder submitModuleAdapter;
    /**
     * Starts at 0 and is set from EncKey; it decodes the tips and submit replies and goes into the
     * KeyUrl.
     */
    private int keyIndex;
    private String submitFunc;
    private String submitUrl;

    public AtySubmitModule() {
        submitModuleItems = new ArrayList<>();
        keyIndex = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_submit_module);
        ButterKnife.bind(this);
        title.setText(itemInfo.getMenuName());
        initData();
    }


    /**
     * Requests the form configuration; if isOk is anything other than "1", no form is built and no
     * message is shown.
     */
    private void initData() {
        //获取主界面数据
        RestClient.builder()
                .param("EmpNo", app.getEmpNo())
                .param("InstanceId", keyUrl.getInstanceId())
                .param("Func", "SvcTemplate-GetTemplateConfigSubmit")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        submitModuleResult = JSONObject.parseObject(AppUtil.getResultField
                                (response), SubmitModuleResult.class);
                        if (submitModuleResult != null) {
                            if (submitModuleResult.getIsOk().equals("1")) {
                                // An empty EncKey gives 0; any other value must parse as an int.
                                keyIndex = submitModuleResult.getEncKey().isEmpty() ? 0 : Integer
                                        .valueOf(submitModuleResult.getEncKey());
                                submitUrl = submitModuleResult.getSubmitUrl();
                                submitFunc = submitModuleResult.getSubmitFunc();
                                // A non-empty GetUrl means preset values are fetched first, so the
                                // form appears only after that second request finishes.
                                if (!submitModuleResult.getGetUrl().isEmpty()) {
                                    getTips(submitModuleResult.getGetUrl());
                                } else {
                                    initAdapter(null);
                                }
                            }
                        } else {
                            ToastUtils.showRes(AtySubmitModule.this, R.string.server_error);
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showRes(AtySubmitModule.this, R.string.server_error);
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(AtySubmitModule.this, msg);
                    }
                })
                .builder()
                .post();
    }

    /**
     * Every outcome ends in initAdapter, with preset values only when the reply parses and isOk is
     * "1", so the form is built even when this request fails.
     */
    private void getTips(String getUrl) {
        RestClient.builder()
                .url(getUrl)
                .param("EmpNo", app.getEmpNo())
                .param("Func", submitModuleResult.getGetFunc())
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (response != null) {
                            String result = AppUtil.getResultFieldWithType(response, keyIndex);
                            CommonResult resultInfo = JSONObject.parseObject(result, CommonResult
                                    .class);
                            if (resultInfo == null) {
                                ToastUtils.showRes(AtySubmitModule.this, R.string.server_error);
                                initAdapter(null);
                            } else if (resultInfo.getIsOk().equals("1")) {
                                // analysis reads the decoded result text rather than the parsed
                                // CommonResult, so it picks up every flat string pair in the
                                // reply.
                                initAdapter(analysis(result));
                            } else {
                                ToastUtils.show(AtySubmitModule.this, resultInfo.getMsg());
                                initAdapter(null);
                            }
                        } else {
                            initAdapter(null);
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        initAdapter(null);
                        ToastUtils.showRes(AtySubmitModule.this, R.string.server_error);
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        initAdapter(null);
                        ToastUtils.show(AtySubmitModule.this, msg);
                    }
                })
                .builder()
                .post();
    }

    /**
     * Until this runs, submitModuleAdapter is null, so onSubmit returns without sending.
     */
    private void initAdapter(HashMap<String, String> selectParams) {
        // Needs submitModuleResult, which initData sets before any path gets here; each call
        // appends a full set of views to myList.
        submitModuleItems = submitModuleResult.getSubmitModuleItems();
        submitModuleAdapter = new SubmitModuleBuilder(this, submitModuleResult, selectParams,
                myList);
    }

    //解析服务端传递过来的参数
    private HashMap<String, String> analysis(String result) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Captures only pairs written as "key":"value" with no spaces around the colon and
        // non-empty, quote-free parts, wherever they appear; {"Dept":"Sales","Age":30} yields only
        // Dept mapped to Sales, and later duplicates overwrite earlier ones.
        Pattern p = Pattern.compile("\"[^\"]+\":\"[^\"]+\"");
        Matcher m = p.matcher(result);
        while (m.find()) {
            String s = m.group();
            // Splits at the first colon, so a value that contains a colon keeps it: "Time":"08:30"
            // gives key Time and value 08:30.
            int index = s.indexOf(":");
            String key = s.substring(0, index);
            String value = s.substring(index + 1, s.length());
            key = key.replaceAll("\"", "");
            value = value.replaceAll("\"", "");
            hashMap.put(key, value);
        }
        return hashMap;
    }

    @OnClick(R.id.btn_submit)
    void onSubmit() {
        if (submitModuleAdapter == null) {
            return;
        }
        // Moving focus to the button takes it off any field still being edited before values are
        // read.
        btnSubmit.setFocusable(true);
        btnSubmit.requestFocusFromTouch();

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // Values are collected in item order; an item with an empty PropName is still validated
        // but is not sent.
        for (SubmitModuleItem item : submitModuleItems) {
            // Validation stops at the first required item with empty content. It shows that item's
            // ErrMsg, or a prompt built from its Text when ErrMsg is empty, and sends nothing.
            if (item.getNotNull().equals("true") && item.getContent().isEmpty()) {
                if (item.getErrMsg().isEmpty()) {
                    ToastUtils.show(this, "请输入" + item.getText());
                } else {
                    ToastUtils.show(this, item.getErrMsg());
                }
                return;
            }
            if (!item.getPropName().isEmpty()) {
                params.put(item.getPropName(), item.getContent());
            }
        }
        submit(params);
    }

    private void submit(WeakHashMap<String,Object> data) {
        // Func and EmpNo are put after the item values, so they overwrite any item whose PropName
        // is Func or EmpNo.
        data.put("Func", submitFunc);
        data.put("EmpNo", app.getEmpNo());
        // A new KeyUrl carries keyIndex and submitUrl for this request only.
        KeyUrl keyUrl = new KeyUrl();
        keyUrl.setKey(keyIndex);
        // a KeyUrl's post URL takes the place of the request's own address
        keyUrl.setPostUrl(submitUrl);
        RestClient.builder()
                .url(submitUrl)
                .params(data)
                .keyUrl(keyUrl)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (response != null) {
                            CommonResult moduleResult = JSONObject.parseObject(AppUtil
                                    .getResultFieldWithType(response, keyIndex), CommonResult.class);
                            // A null parse shows the server error; an isOk other than "1" or "0"
                            // shows nothing.
                            if (moduleResult == null) {
                                ToastUtils.showRes(AtySubmitModule.this, R.string.server_error);
                            } else if (moduleResult.getIsOk().equals("1")) {
                                ToastUtils.show(AtySubmitModule.this, "提交成功");
                            } else if (moduleResult.getIsOk().equals("0")) {
                                ToastUtils.show(AtySubmitModule.this, moduleResult.getMsg());
                            }
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(AtySubmitModule.this, msg);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showRes(AtySubmitModule.this, R.string.server_error);
                    }
                })
                .builder()
                .post();
    }

    @OnClick(R.id.btn_back)
    void onBtnClick() {
        // Leaves the form without submitting.
        onBackPressed();
    }
}
