/*
 * Non-cancelable dialog that shows a service-terms page and records whether the user agreed.
 * initViews loads the given url, or UrlConfig.termsUrl when none was given, and wires the confirm
 * and cancel buttons. Confirm closes the dialog and, unless AppPrefs already records agreement,
 * builds a request from the encoded user id and encrypted IMEI. SubmitTask sends that request, and
 * its result updates AppPrefs and calls the TermsCallback on the main thread. Cancel closes the
 * dialog and calls onDisagree, so setCallback must run before the buttons are used.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class TermsAgreeDialog extends Dialog implements View.OnClickListener {
    private WebView webView;
    private Button confirmBtn;
    private Button cancelBtn;
    private Context context;
    private String userId;
    /**
     * Empty by default so the two-argument constructor falls back to the terms url; a null passed
     * to the other constructor falls back as well.
     */
    private String url = "";
    public interface TermsCallback {
        void onAgree();

        void onDisagree();
    }

    private TermsCallback callback;

    public TermsAgreeDialog(Context context, String userId) {
        super(context, R.style.Theme_CustomDialog);
        // The window animation is set in the constructor, before the dialog is first shown.
        getWindow().setWindowAnimations(R.style.Ani_dialog_scale);
        this.userId = userId;
        this.context = context;
    }

    public TermsAgreeDialog(Context context, String userId,String url) {
        super(context, R.style.Theme_CustomDialog);
        getWindow().setWindowAnimations(R.style.Ani_dialog_scale);
        this.userId = userId;
        this.context = context;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_terms_agree_book_dialog);
        initViews();
    }

    private void initViews() {
        setCancelable(false);

        webView = (WebView) findViewById(R.id.wv_service_terms_book);
        // These three interface names are removed before any page loads, so script on the loaded
        // page cannot call objects registered under them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        if (url != null && !url.isEmpty()){
            webView.loadUrl(url);
        }else {
            webView.loadUrl(new UrlConfig().termsUrl);
        }

        confirmBtn = (Button) findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(this);

        cancelBtn = (Button) findViewById(R.id.btn_cancle_out);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                dismiss();
                // When agreement is already stored, no request is sent and no callback is called;
                // the dialog just closes.
                if (!AppPrefs.agreeServiceTerms(context)) {
                    try {
                        // submitAgreeUrl is used as a format string, filled in order with the
                        // encoded user id and encrypted IMEI, each URL-encoded for use in a query.
                        // Any exception here is printed and no request is sent.
                        String params = String.format(new UrlConfig().submitAgreeUrl,
                                URLEncoder.encode(ParamEncoder.encode(userId)),
                                URLEncoder.encode(AppUtil.getEncryptedImei(context)));

                        new SubmitTask().execute(params);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.btn_cancle_out:
                dismiss();
                callback.onDisagree();
                break;

        }
    }

    public void setCallback(TermsCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs parseSignClause with the first parameter on a background thread, then hands the result
     * to handleResult on the main thread.
     */
    public class SubmitTask extends AsyncTask<String, String, CommonResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected CommonResult doInBackground(String... params) {
            return requestAgree(params);
        }

        @Override
        protected void onPostExecute(CommonResult commonResult) {
            handleResult(commonResult);
        }

        protected CommonResult requestAgree(String... params) {
            return new ResultParser().parseSignClause(params[0]);
        }

        protected void handleResult(CommonResult commonResult) {
            super.onPostExecute(commonResult);

            // A null result changes no preference and calls no callback.
            if (commonResult != null) {

                // Only an isOk of "1" stores agreement as true; any other value stores false.
                if (commonResult.getIsOk().equals("1")) {
                    AppPrefs.setAgreeServiceTerms(context, true);
                    callback.onAgree();
                } else {
                    AppPrefs.setAgreeServiceTerms(context, false);
                    callback.onAgree();
                }

            }
        }
    }
}
