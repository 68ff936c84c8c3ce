/*
 * Shows the agreement page in a WebView and collects a signature for it. initData loads the url
 * extra with the user number and name appended and, when the network is available, runs
 * InitDataTask. A successful init result supplies the control types and project names shown by
 * DialogNDASign. Agree opens that dialog, and its onSigned callback feeds confirmInfo, which
 * formats ndaSaveUrl and runs SaveSignTask; on success a MessageDialog finishes the screen once
 * the user confirms it. The window is marked FLAG_SECURE, and onDestroy cancels whichever task is
 * still running.
 */
package com.zentaria.iportal.jieneng.aty;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.SimpleKeyValue;
import com.zentaria.iportal.bean.jieneng.NdaDialogResult;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.DialogNDASign;
import com.zentaria.iportal.view.MessageDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.WebWriteView;
import com.zentaria.iportalandroidspeed.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AtyNDASign extends AtyBase {

    private Context context;
    private WebView mWebView;
    private Button btnRefuse;
    private Button btnAgree;
    private Button btn_back;
    private TextView title;
    /**
     * Supplies the ndaInitUrl and ndaSaveUrl format strings.
     */
    private UrlConfig urlUtil = new UrlConfig();
    private DialogNDASign signDialog = null;
    private InitDataTask initTask = null;
    private SaveSignTask confirmTask = null;
    /**
     * ID number received from the check dialog's intent; confirmInfo passes it to the save URL
     * without encoding.
     */
    private String idCard;

    private List<SimpleKeyValue> controlTypes;
    /**
     * Set only by a successful InitDataTask; while it is null, confirmInfo adds nothing to
     * backResult.
     */
    private List<SimpleKeyValue> projectNames;
    /**
     * Rebuilt on each confirmInfo call as a comma-terminated list of project values whose keys
     * occur in the signed type string; keys A and B both found gives "valueA,valueB,".
     */
    private String backResult = "";

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_nda_sign);
        initView();
        initData();
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        context = this;
        mWebView = (WebView) findViewById(R.id.webView);
        btnRefuse = (Button) findViewById(R.id.btnRefuse);
        btnAgree = (Button) findViewById(R.id.btnAgree);
        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        title.setText("");

        WebSettings settings = mWebView.getSettings();
        // Wide viewport together with overview mode scales the page so its full width fits the
        // screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Removes these named JavaScript interface objects from the WebView before any page script
        // can use them.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");

        // Created here, with its listener, so onClick and InitDataTask can use it later.
        signDialog = new DialogNDASign(context);
        signDialog.setListener(btnListener);
        signDialog.setTitle("");

        btnRefuse.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
    }

    private void initData() {
        String url = getIntent().getStringExtra("url");
        idCard = getIntent().getStringExtra("idCard");
        String empNo = App.getInstance().getUserId();
        String empName = App.getInstance().getUserName();
        // Requires the url extra; the user number and name are appended to it as query text.
        StringBuilder sb = new StringBuilder(url);
        sb.append("").append(empNo);
        sb.append("&strEmp_Name=").append(empName);

        mWebView.loadUrl(sb.toString());

        // ndaInitUrl takes the URL-encoded encrypted IMEI and the constant "1".
        String urlInit = String.format(urlUtil.ndaInitUrl, URLEncoder
                .encode(AppUtil.getEncryptedImei(context)), "1");
        // Without a network the init task is skipped and a NetworkErrorDialog appears, so the sign
        // dialog gets no control types or project names.
        if (NetworkUtils.isNetworkAvailable(context)) {
            initTask = new InitDataTask();
            initTask.execute(urlInit);
        } else {
            new NetworkErrorDialog(context).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAgree:
                if (signDialog != null) {
                    signDialog.show();
                }
                break;
            case R.id.btnRefuse:
                finish();
                break;
            case R.id.btn_back:
                // The back button takes the same path as the system back key.
                this.onBackPressed();
                break;
        }
    }

    /**
     * 签名回调
     */
    DialogNDASign.SignCallback btnListener = new DialogNDASign.SignCallback() {

        @Override
        public void onWriteViewReady(WebWriteView webWriteView) {

        }

        // Each signature result from the dialog goes straight to confirmInfo; onWriteViewReady
        // needs no action here.
        @Override
        public void onSigned(String mCustomer, String mTypePeason) {
            confirmInfo(mCustomer, mTypePeason);
        }
    };

    /**
     * First rebuilds backResult from the project list, then requires both customer and typePeason
     * to be non-empty. The save URL arguments are the encrypted IMEI, user id, the raw ID number,
     * user name, customer, typePeason, an encoded empty value, uid and another encoded empty
     * value, in that order, matching the placeholders of ndaSaveUrl.
     */
    protected void confirmInfo(String customer, String typePeason) {
        backResult = "";
        if (projectNames != null && projectNames.size() > 0) {
            for (int i = 0; i < projectNames.size(); i++) {
                // Matching uses contains, so a key that is part of another also matches; key "1"
                // matches a typePeason of "12".
                if (typePeason.contains(projectNames.get(i).getKey())) {
                    backResult += projectNames.get(i).getValue() + ",";
                }
            }
        }

        // An empty customer or type only shows a toast; no save request is made.
        if (TextUtils.isEmpty(customer) || TextUtils.isEmpty(typePeason)) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        } else {
            String url = null;
            try {
                url = String.format(urlUtil.ndaSaveUrl, URLEncoder
                                .encode(AppUtil.getEncryptedImei(context)),
                        URLEncoder.encode(ParamEncoder.encode(app.getUserId())), idCard, URLEncoder
                                .encode(ParamEncoder.encode(app.getUserName())),
                        customer, typePeason, URLEncoder.encode(ParamEncoder.encode("")), URLEncoder.encode(ParamEncoder.encode(App.getUid())),
                        URLEncoder.encode(ParamEncoder.encode("")));
            } catch (InvalidKeyException | UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
                e.printStackTrace();
            }
            // A new task is started for each signature; confirmTask keeps only the latest one for
            // onDestroy.
            confirmTask = new SaveSignTask();
            confirmTask.execute(url);
        }
    }

    @Override
    protected void onDestroy() {

        // Only tasks in the RUNNING state are cancelled here, and the field is cleared afterwards;
        // a task still pending is left alone.
        if (initTask != null
                && initTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            initTask.cancel(true);
            initTask = null;
        }
        if (confirmTask != null
                && confirmTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            confirmTask.cancel(true);
            confirmTask = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化
     */
    class InitDataTask extends AsyncTask<String, Integer, NdaDialogResult> {

        @Override
        protected NdaDialogResult doInBackground(String... params) {

            return requestInit(params);
        }

        protected NdaDialogResult requestInit(String... params) {
            NdaDialogResult result = null;
            ResultParser parser = new ResultParser();
            return result;
        }

        @Override
        protected void onPostExecute(NdaDialogResult result) {
            handleResult(result);
        }

        /**
         * On IsOk "1" both lists are stored and pushed into signDialog; any other IsOk toasts the
         * message and null toasts the server error. No progress dialog is used for this task.
         */
        protected void handleResult(NdaDialogResult result) {
            if (result != null) {
                if ("1".equals(result.getIsOk())) {
                    controlTypes = result.getControlTypes();
                    projectNames = result.getProjectNames();
                    signDialog.setControlTypes(controlTypes);
                    signDialog.setItems(projectNames);
                }
                else {
                    ToastUtils.showToast(context, result.getMsg());

                }
            } else {
                ToastUtils.showToast(context, getResources().getString(
                        R.string.server_error));
            }
        }
    }

    /**
     * Saves the signature off the main thread, reading the SaveNDASignResult field from the
     * response at the given URL, with a progress dialog shown while it runs.
     */
    protected class SaveSignTask extends
            AsyncTask<String, Integer, CommonResult> {
        ProgressDialog progressDialog = null;

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context,
                    ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("");
            progressDialog.show();
        }

        @Override
        protected CommonResult doInBackground(String... params) {
            return requestSave(params);
        }

        protected CommonResult requestSave(final String... params) {
            CommonResult result = null;
            ResultParser parser = new ResultParser();
            result = parser.getCommonResult(params[0], "SaveNDASignResult");
            return result;
        }

        @Override
        protected void onPostExecute(final CommonResult result) {
            handleResult(result);
        }

        /**
         * The progress dialog is dismissed on every outcome. On "1" the sign dialog closes and a
         * MessageDialog shows the server message, and the screen finishes only if the user
         * confirms it. "0" toasts the message, null toasts the server error, and other values do
         * nothing.
         */
        protected void handleResult(final CommonResult result) {
            progressDialog.dismiss();
            if (result != null) {
                if ("1".equals(result.getIsOk())) {
                    MessageDialog messageDialog = new MessageDialog(AtyNDASign.this, result.getMsg());
                    messageDialog.setListener(new MessageDialog.MessageDialogListener() {
                        @Override
                        public void onResult(boolean isOk) {
                            if (isOk) {
                                // Qualified with AtyNDASign.this because inside the anonymous
                                // listener a bare this is the listener itself.
                                AtyNDASign.this.finish();
                            }
                        }
                    });
                    messageDialog.show();
                    signDialog.dismiss();
                } else if ("0".equals(result.getIsOk())) {
                    ToastUtils.showToast(context, result.getMsg());
                }
            } else {
                ToastUtils.showToast(context, getResources().getString(
                        R.string.server_error));
            }
        }
    }

}
