/*
 * Collects a proxy employee number and a work-item text, checks the number against a server, and
 * only then hands both values to a ConfirmListener. A check starts when the dialog opens with a
 * preset number, when the number field loses focus, or on confirm. It runs as an AsyncTask through
 * ResultParser, against a fixed endpoint or, when a KeyUrl was given, against its URL with its
 * key. A successful result stores the number in initialNo, sets verified and calls checkInput
 * again, which submits only if confirm was pressed. The verified and confirmClicked flags decide
 * whether a check ends in submission.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.bean.AbnormalAttendanceInfo;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.bean.ProxyInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

public class ProxyInputDialog extends Dialog implements TextWatcher, View.OnClickListener {
    private EditText noEdit;
    private EditText contentEdit;
    private TextView nameView;
    private Button cancelButton;
    private Button confirmButton;
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;
    private InputMethodManager inputManager;

    /**
     * After a successful check this holds the number that passed, so checkInput can tell whether
     * the field has changed since.
     */
    private String initialNo;
    private String initialContent;
    /**
     * The user's own number; an entry equal to it, ignoring case and surrounding spaces, is
     * rejected.
     */
    private String selfNo;

    /**
     * Becomes true after the first successful check; from then on checkInput compares the field
     * with initialNo to decide whether to check again.
     */
    private boolean verified = false;
    /**
     * Set by the confirm button and cleared when the number field loses focus, so a check started
     * by leaving the field does not submit the dialog.
     */
    private boolean confirmClicked = false;

    private KeyUrl keyUrl;

    private Context context;

    public ProxyInputDialog(Context context, String initialNo, String initialContent, String selfNo) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.initialNo = initialNo;
        this.initialContent = initialContent;
        this.selfNo = selfNo;
    }

    /**
     * With a KeyUrl, checks go to the KeyUrl's address and encrypt with its key, through
     * KeyUrlVerifyTask instead of ProxyVerifyTask.
     */
    public ProxyInputDialog(Context context, String initialNo, String initialContent, String selfNo, KeyUrl keyUrl) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.initialNo = initialNo;
        this.initialContent = initialContent;
        this.selfNo = selfNo;
        this.keyUrl = keyUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.proxy_dialog_view);
        initViews();
    }

    private void initViews() {
        nameView = (TextView) findViewById(R.id.tv_proxy_name);
        noEdit = (EditText) findViewById(R.id.et_proxy_no);
        contentEdit = (EditText) findViewById(R.id.et_proxy_content);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        noEdit.setOnFocusChangeListener(new FocusListener());
        noEdit.addTextChangedListener(this);
        // The back key and outside touches do not close the dialog; only the two buttons do.
        setCancelable(false);

        // A preset number is checked at once, so the name label fills in without any user action.
        if (!TextUtils.isEmpty(initialNo)) {
            noEdit.setText(initialNo);
            verifyProxyNo();
        }
        if (!TextUtils.isEmpty(initialContent)) {
            contentEdit.setText(initialContent);
        }

        // Shows the keyboard for the number field after 500 ms, once the dialog window is on
        // screen. This also sets inputManager, which hideKeyboard relies on.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (inputManager == null) {
                    inputManager = (InputMethodManager) noEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                inputManager.showSoftInput(noEdit, 0);
            }
        }, 500);
    }

    /**
     * Chooses between checking again and submitting. Example: 1001 has been checked; the user
     * edits it to 1002 and taps confirm. 1002 differs from initialNo, so it is checked; on success
     * the task calls back here, finds the two equal and submits, because confirmClicked is still
     * true.
     */
    private void checkInput() {
        if (verified) {
            if (!TextUtils.equals(initialNo, noEdit.getText().toString())) {
                verifyProxyNo();
            } else {
                if (confirmClicked) {
                    submitProxy();
                }
            }
        } else {
            verifyProxyNo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                cancelInput();
                break;
            case R.id.btn_confirm:
                confirmClicked = true;
                checkInput();
                break;
            default:
                break;
        }
    }

    private void hideKeyboard() {
        if (inputManager != null) {
            // Hides the keyboard from whichever field has focus, then drops inputManager so a
            // second call does nothing.
            EditText focusEdit = noEdit.isFocused() ? noEdit : contentEdit;
            inputManager.hideSoftInputFromWindow(focusEdit.getWindowToken(), 0);
            inputManager = null;
        }
    }

    /**
     * Checks run in order: empty number, empty content, own number. Only when all three pass is
     * the listener called and the dialog closed.
     */
    private void submitProxy() {
        if (TextUtils.isEmpty(noEdit.getText())) {
            AppUtil.showToast(context, "请填写代理人工号");
        } else if (TextUtils.isEmpty(contentEdit.getText())) {
            AppUtil.showToast(context, "请填写工作事项");
        } else if (noEdit.getText().toString().trim().equalsIgnoreCase(selfNo)) {
            AppUtil.showToast(context, "不能设置本人为工作代理人");
            // Clearing the field means the next check reports an empty number.
            noEdit.setText("");
        } else {
            if (confirmListener != null) {
                confirmListener.onConfirm(noEdit.getText().toString().trim(), contentEdit.getText().toString().trim());
            }
            hideKeyboard();
            dismiss();
        }
    }

    private void cancelInput() {
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
        hideKeyboard();
        dismiss();
    }

    private void verifyProxyNo() {
        if (!TextUtils.isEmpty(noEdit.getText().toString())) {
            if (noEdit.getText().toString().trim().equalsIgnoreCase(selfNo)) {
                AppUtil.showToast(context, "不能设置本人为工作代理人");
                noEdit.setText("");
            } else {
                if (this.keyUrl == null) {
                    // The trimmed number is encrypted and then URL-encoded for the query; the task
                    // adds the encrypted device identifier itself.
                    new ProxyVerifyTask().execute(new String[]{URLEncoder.encode(AppUtil.encrypt(noEdit.getText().toString().trim()))});
                } else {
                    // The request URL is the KeyUrl's base address followed by the UrlConfig
                    // format, filled with the number encrypted under the KeyUrl's key and
                    // URL-encoded.
                    new KeyUrlVerifyTask().execute(new String[]{
                            keyUrl.getGetUrl()
                                    + String.format(new UrlConfig().keyVerifyUrlFormat,
                                    URLEncoder.encode(AppUtil.encryptWithKey(noEdit.getText().toString().trim(), keyUrl.getKey())))});
                }
            }
        } else {
            AppUtil.showToast(context, "请填写代理人工号");
        }
    }

    public void setListeners(ConfirmListener confirmListener,
                             CancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    public interface ConfirmListener {
        void onConfirm(String empNo, String content);
    }

    public interface CancelListener {
        void onCancel();
    }

    /**
     * Raw AsyncTask whose doInBackground casts the Object array back to String[], so execute must
     * be given a String array.
     */
    protected class ProxyVerifyTask extends AsyncTask {
        protected ProxyInfo requestProxyInfo(String... params) {
            ProxyInfo proxyInfo = new ResultParser().fetchProxyInfo(params[0],
                    URLEncoder.encode(AppUtil.getEncryptedImei(context)));
            return proxyInfo;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestProxyInfo((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleProxyResult((ProxyInfo) result);
        }

        /**
         * isOk "1" accepts the number and shows the employee name; "0" shows the server message
         * and clears both the field and the name. Any other value changes nothing, and a null
         * result shows the generic server error.
         */
        protected void handleProxyResult(ProxyInfo result) {
            super.onPostExecute(result);
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    initialNo = noEdit.getText().toString();
                    verified = true;
                    nameView.setText(result.getEmpName());
                    checkInput();
                } else if (TextUtils.equals(result.getIsOk(), "0")) {
                    ToastUtils.show(context, result.getMsg());
                    noEdit.setText("");
                    nameView.setText("");
                }
            } else {
                ToastUtils.show(context, context.getResources().getString(R.string.server_error));
            }
        }
    }

    /**
     * Same flow as ProxyVerifyTask, but fetches the full URL it is given and parses the response
     * as AbnormalAttendanceInfo.
     */
    protected class KeyUrlVerifyTask extends AsyncTask {
        protected AbnormalAttendanceInfo requestAbnormalInfo(String... params) {
            return new ResultParser().parseAbnormalAttendance(params[0]);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestAbnormalInfo((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((AbnormalAttendanceInfo) o);
        }

        protected void handleResult(AbnormalAttendanceInfo info) {
            super.onPostExecute(info);
            if (info != null) {
                if (TextUtils.equals(info.getIsOk(), "1")) {
                    initialNo = noEdit.getText().toString();
                    verified = true;
                    nameView.setText(info.getEmpName());
                    checkInput();
                } else if (TextUtils.equals(info.getIsOk(), "0")) {
                    ToastUtils.show(context, info.getMsg());
                    noEdit.setText("");
                    nameView.setText("");
                }
            } else {
                ToastUtils.show(context, context.getResources().getString(R.string.server_error));
            }
        }
    }

    private class FocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Leaving the number field always starts a check, and first resets confirmClicked so
            // that this check cannot submit.
            if (!hasFocus) {
                confirmClicked = false;
                verifyProxyNo();
            }
        }
    }

    /**
     * Registered on the number field but does nothing; checks are driven by focus changes and the
     * buttons, not by typing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
