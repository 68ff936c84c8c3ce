/*
 * Developer screen that switches the app between the official server addresses and an alternative
 * set fetched from the server. The switch starts from AppPrefs.isUrlOfficial: on when it is not
 * official. Tapping it while on marks the official addresses right away and asks for a restart.
 * Tapping it while off posts a domain-list request, stores each returned domain, flips the switch
 * and then asks for a restart. The restart dialog cannot be dismissed and relaunches the app's
 * launch activity in a new task before ending the process.
 */
package com.zentaria.iportal.aty;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.DomainNameList;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.SwitchView;
import com.zentaria.iportalandroidspeed.R;

public class AtyChangeDemoUrl extends AtyBase implements View.OnClickListener {
    private Button btn_back;
    private TextView title;
    private SwitchView mSwitchView;
    private ProgressBar pbRefresh;
    /**
     * Mirrors the switch position: true means the non-official addresses are in use.
     */
    private boolean mIsOpen = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_change_test_url);
        initView();
    }
    private void initView() {
        app = App.getInstance();
        app.addActivity(this);
        mContext = this;
        title = (TextView) findViewById(R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        mSwitchView = (SwitchView) findViewById(R.id.switchview);
        pbRefresh = (ProgressBar) findViewById(R.id.pb_refresh);
        // itemInfo is not assigned in this class, so the title depends on it already being set
        // before initView runs.
        title.setText(itemInfo.getMenuName());
        mSwitchView.setEnable(false);

        btn_back.setOnClickListener(this);
        mSwitchView.setOnClickListener(this);
        if (AppPrefs.isUrlOfficial()) {
            mSwitchView.setOpened(false);
            mIsOpen = false;
        } else {
            mSwitchView.setOpened(true);
            mIsOpen = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            onBackPressed();
            break;
        case R.id.switchview:
            if (mIsOpen) {
                // Switching back to official needs no request; the preference is written before
                // the dialog so the restarted process reads it.
                AppPrefs.setUrlOfficial(true);
                showConfigRestartDialog();
            } else {
                // The preference and the switch change only once the request succeeds.
                getDomainName();
            }
        default:
            break;
        }
    }

    private boolean getDomainName() {

        // Posts the employee id with the function name that asks for the domain list; the three
        // callbacks hide the spinner on every outcome.
        RestClient.builder()
                .param("EmpNo", app.getUserId())
                .param("Func", "AppDomainName-GetList")
                .setStringCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        pbRefresh.setVisibility(View.GONE);
                        // The response's result field is extracted and parsed into DomainNameList;
                        // a null parse, or a status other than "1" or "0", leaves everything
                        // unchanged.
                        DomainNameList domainList = JSONObject.parseObject(
                                com.zentaria.iportal.utils.AppUtil
                                        .getResultField(response),
                                DomainNameList.class);
                        if (domainList != null) {
                            if (domainList.getIsOk().equals("1")) {
                                // The setting and the switch change only once the domains are fetched.
                                AppPrefs.setUrlOfficial(false);
                                mIsOpen = (!mIsOpen);
                                mSwitchView.toggleSwitch(mIsOpen);
                                // Each domain is saved under its own id, so the restarted app can
                                // look up addresses by id.
                                for (DomainNameList.DomainName name : domainList.getList()) {
                                    AppPrefs.setDomain(name.getId(),
                                            name.getDomainNameUrl());
                                }
                                showConfigRestartDialog();
                            } else if (domainList.getIsOk().equals("0")) {
                                ToastUtils.showToast(AtyChangeDemoUrl.this,
                                        domainList.getMsg());
                            }

                        }
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        pbRefresh.setVisibility(View.GONE);
                        ToastUtils.showToast(
                                AtyChangeDemoUrl.this,
                                getResources().getString(R.string.server_error));
                    }
                }).setFailureCallback(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        pbRefresh.setVisibility(View.GONE);
                        ToastUtils.showToast(
                                AtyChangeDemoUrl.this,
                                getResources().getString(R.string.server_error));
                    }
                }).build()
                .post();
        // The request runs asynchronously, so the return value says nothing about its outcome.
        return false;
    }

    private void showConfigRestartDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(null)
                .setMessage("为了使您的设置生效，App将会重启")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // makeRestartActivityTask builds an intent that clears the existing task
                        // and starts the launch activity as its root.
                        Intent mStartActivity = Intent
                                .makeRestartActivityTask(getPackageManager()
                                        .getLaunchIntentForPackage(
                                                getPackageName())
                                        .getComponent());
                        startActivity(mStartActivity);
                        // Ending the process makes the relaunched activity start in a fresh
                        // process that reads the newly saved preferences.
                        Runtime.getRuntime().exit(0);
                    }
                }).create();
        // The positive button exists only once the dialog is shown, so its color is set in the
        // show listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(getResources().getColor(R.color.theme));
            }
        });
        dialog.show();
    }
}
