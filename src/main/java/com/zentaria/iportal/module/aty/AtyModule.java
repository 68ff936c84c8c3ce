/*
 * Screen that shows module data for a chosen period in a RecyclerView. On creation it requests the
 * template configuration for the instance. A successful reply stores the key index, the API URL
 * and the date settings, then configures the TimeLayout. Each previous, next or select event from
 * the TimeLayout stores the chosen Calendar and calls fetchData. fetchData posts the displayed
 * time text and, on success, refills the shared list and installs a new InfoModuleAdapter. It
 * depends on apiUrl, keyIndex and timeLayout, so it runs only after the configuration reply has
 * set them.
 */
package com.zentaria.iportal.module.aty;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.module.adapter.InfoModuleAdapter;
import com.zentaria.iportal.module.bean.ModuleBean;
import com.zentaria.iportal.module.bean.ModuleResult;
import com.zentaria.iportal.module.bean.TempParamByInstanceId;
import com.zentaria.iportal.module.view.TimeLayout;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ProgressDialogUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AtyModule extends AtyBase {
    private Context context;
    private GridViewItemInfo gridViewItemInfo;
    private LinearLayoutManager llm;
    private InfoModuleAdapter infoModuleAdapter;
    /**
     * The list handed to every InfoModuleAdapter; fetchData clears and refills it on each
     * successful reply.
     */
    private List<ModuleBean> getDataString = new ArrayList<>();
    private String rawString, params;
    private TimeLayout timeLayout;
    private Calendar calendar;
    /**
     * Raw date settings from the configuration reply's second list; each stays null when no entry
     * carries its key.
     */
    private String Date_type,Date_Min,Date_Max,Date_Bias;
    private Button btn_back;
    private TextView title;
    private String aesKey, userKey, apiUrl, apiId;
    private RecyclerView rv_info;
    /**
     * Index passed to AppUtil.getResultFieldWithType when decoding fetchData replies; the
     * configuration's EncKey replaces it.
     */
    private int keyIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_module);
        context = this;
        // The content view is set before initView looks up its children, and the calendar exists
        // before the configuration reply hands it to the TimeLayout.
        initData();
        initView();
        gridViewItemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        fetchDataModule();
    }

    private void initData() {
        calendar=Calendar.getInstance();
    }
    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        title = (TextView) findViewById(skin.support.R.id.title);
        title.setText(itemInfo.getMenuName());
        rv_info = (RecyclerView) findViewById(R.id.rv_info);

    }


    //将 =、&、+ 转成 \\uXXXX 形式，其余字符原样保留
    public String convert(String str) {
        // A null input is treated as empty and yields an empty string.
        if (str == null) {
            str = "";
        }
        StringBuffer unicode = new StringBuffer(1000);
        unicode.setLength(0);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '=' || c == '&' || c == '+') {
                unicode.append("\\u");
                // c >>> 8 keeps the upper byte, which is 0 for the three escaped characters;
                // toHexString gives "0", and the padding turns it into "00".
                String high = Integer.toHexString(c >>> 8); // 取高8位
                if (high.length() == 1) {
                    unicode.append("0");
                }
                unicode.append(high);
                // 取低8位

                String low = Integer.toHexString(c & 0xFF);
                // A low byte below 16 gives a single digit, so a zero is added in front to keep
                // two digits.
                if (low.length() == 1) {
                    unicode.append("0");
                }
                unicode.append(low);
            } else {
                unicode.append(c);
            }

        }

        return new String(unicode);
    }

    private void fetchDataModule() {
        // Each callback dismisses the dialog, so a failed or rejected request does not leave it on
        // screen.
        ProgressDialogUtil.show(context);
        RestClient.builder()
                .param("InstanceId", keyUrl.getInstanceId())
                .param("Func", "SvcTemplate-GetTemplateConfigShow")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The result field is parsed into TempParamByInstanceId; if parsing gives
                        // null, both branches are skipped and only the dialog is dismissed.
                        TempParamByInstanceId responseResult = JSONObject
                                .parseObject(AppUtil.getResultField(response),
                                        TempParamByInstanceId.class);
                        if (responseResult != null
                                && responseResult.getIsOk().equals("1")) {
                            // EncKey must be a decimal integer string here, or Integer.valueOf
                            // throws NumberFormatException.
                            keyIndex = Integer.valueOf(responseResult.getEncKey());
                            // Only the first entry of the main list is read; among other values,
                            // it supplies the URL that fetchData posts to.
                            aesKey = responseResult.getList().get(0).getAesKey();
                            apiId = responseResult.getList().get(0).getApiId();
                            userKey = responseResult.getList().get(0).getUserKey();
                            apiUrl = responseResult.getList().get(0).getApiUrl();
                            responseResult.getList().get(0).getInstanceId();
                            // Scans every parameter entry and ignores unknown keys; if a key
                            // repeats, the last matching entry wins.
                            if(responseResult.getList2()!=null){
                                for (int i = 0; i < responseResult.getList2().size(); i++) {
                                    if (responseResult.getList2().get(i).getParamKey().equals("Date_Type")) {
                                        Date_type = responseResult.getList2().get(i).getParamValue();
                                    }
                                    if (responseResult.getList2().get(i).getParamKey().equals("Date_Min")) {
                                        Date_Min = responseResult.getList2().get(i).getParamValue();
                                    }
                                    if (responseResult.getList2().get(i).getParamKey().equals("Date_Max")) {
                                        Date_Max = responseResult.getList2().get(i).getParamValue();
                                    }
                                    if (responseResult.getList2().get(i).getParamKey().equals("Date_Bias")) {
                                        Date_Bias = responseResult.getList2().get(i).getParamValue();
                                    }
                                }
                            }

                            // The TimeLayout is set up only after the date settings arrive, and
                            // its listener is the only thing that starts a data fetch.
                            timeLayout = (TimeLayout) findViewById(R.id.timeLayout);
                            timeLayout.setTimeType(Date_type);
                            timeLayout.setTimeMax(Date_Max);
                            timeLayout.setTimeMin(Date_Min);
                            timeLayout.setTime(calendar,Date_Bias);
                            // Each callback stores the selected Calendar before fetching, so
                            // calendar matches the period last requested.
                            timeLayout.setOnTimeSelectListener(new TimeLayout.OnTimeSelectListener() {
                                @Override
                                public void onPrevious(Calendar calendar) {
                                    AtyModule.this.calendar = calendar;
                                    fetchData();
                                }

                                @Override
                                public void onNext(Calendar calendar) {
                                    AtyModule.this.calendar = calendar;
                                    fetchData();
                                }

                                @Override
                                public void onSelected(Calendar calendar) {
                                    AtyModule.this.calendar = calendar;
                                    fetchData();
                                }
                            });

                        } else if (responseResult != null) {
                            ToastUtils.show(context, responseResult.getMsg());
                        }
                        ProgressDialogUtil.dismiss();
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ProgressDialogUtil.dismiss();
                        ToastUtils.show(context, context.getResources().getString(R.string.data_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ProgressDialogUtil.dismiss();
                        ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    /**
     * Posts to the configured URL with the displayed time text as Month, and decodes the reply
     * with keyIndex.
     */
    private void fetchData() {
        ProgressDialogUtil.show(context);
        RestClient.builder()
                .url(apiUrl)
                .param("EmpNo", app.getEmpNo())
                .param("Month", timeLayout.getTimeText())
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The dialog is dismissed before parsing, so it closes even if the reply
                        // cannot be read.
                        ProgressDialogUtil.dismiss();
                        ModuleResult responseResult = JSONObject
                                .parseObject(AppUtil.getResultFieldWithType(response, keyIndex),
                                        ModuleResult.class);
                        if (responseResult != null && responseResult.getIsOk().equals("1")) {
                            getDataString.clear();
                            getDataString.addAll(responseResult.getList());
                            // A new layout manager and adapter are created on each success; the
                            // adapter wraps the same getDataString list that was just refilled.
                            llm = new LinearLayoutManager(context);
                            rv_info.setLayoutManager(llm);
                            infoModuleAdapter = new InfoModuleAdapter(context,getDataString);
                            rv_info.setAdapter(infoModuleAdapter);
                        } else if (responseResult != null) {
                            ToastUtils.show(context, responseResult.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(context, "error");
                        ProgressDialogUtil.dismiss();
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(context, "failure");
                        ProgressDialogUtil.dismiss();
                    }
                })
                .builder()
                .post();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

}
