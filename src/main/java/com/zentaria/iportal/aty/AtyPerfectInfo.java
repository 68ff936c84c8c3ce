/*
 * Collects and submits the account details the server still needs. Loading fills a PerfectBean.
 * Each row opens an editor via startActivityForResult, and onActivityResult copies the picked or
 * typed value back into that bean before redrawing the rows. The server's flags decide which rows
 * appear and which fields submit requires: NeedCompany and NeedCardNO add the company and
 * credential rows, and TypeModifyFlag "0" locks the user type. Submitting URL-encodes every field
 * into one request on a worker thread. onSubmitted then stores the returned identity values, opens
 * the confirmation screen, or starts the ID photo screen whose result finishes this one.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.PerfectAccountInfo;
import com.zentaria.iportal.bean.PerfectBean;
import com.zentaria.iportal.bean.PerfectCompanyBean;
import com.zentaria.iportal.bean.PerfectCredentialsBean;
import com.zentaria.iportal.bean.PerfectUserTypeBean;
import com.zentaria.iportal.service.IportalMenuIntentService;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

/**
 * 完善信息: shown after login (extra "BOOLEAN" = "LOGIN") or from the home screen ("HOME") when
 * the server says the account's details are incomplete. It loads the account's details
 * (GetAccountInfo), lets the user pick the user type, company and credential type and edit the
 * personal fields on the existing sub-screens, and submits them (SubmitAccountInfo). After a
 * successful submit the caller gets result 11 and, after a login, the home screen opens; when
 * the server wants a manual check of the ID card, the photo screen opens instead.
 */
public class AtyPerfectInfo extends AtyBase implements View.OnClickListener {

    /**
     * Request codes 1–9 match the rows built in showRows. openEditor and onActivityResult both
     * switch on them, so a new field needs a code, a row and a case in each switch.
     */
    private static final int REQ_USER_TYPE = 1;
    private static final int REQ_COMPANY = 2;
    private static final int REQ_CREDENTIALS = 3;
    private static final int REQ_CARD_NO = 4;
    private static final int REQ_NAME = 5;
    private static final int REQ_SEX = 6;
    private static final int REQ_MAIL = 7;
    private static final int REQ_QQ = 8;
    private static final int REQ_WECHAT = 9;
    private static final int REQ_MANUAL_CHECK = 70;

    /** IsOk of the submit answer that asks for the ID card photos (manual check). */
    private static final String MANUAL_CHECK = "3";

    private Button btn_back;
    private Button btn_submit;
    private TextView title;
    private LinearLayout ll_perfect_rows;

    /**
     * Stays "" when the extra is missing. Only the exact value "LOGIN" makes a successful submit
     * start the menu service and the home screen.
     */
    private String from = "";
    /**
     * Starts as an empty bean so rows can be drawn before loading ends. The loaded result replaces
     * it as a whole.
     */
    private PerfectBean info = new PerfectBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_perfect_info);
        app = App.getInstance();
        app.addActivity(this);
        from = getIntent().getStringExtra("BOOLEAN") == null ? "" : getIntent().getStringExtra("BOOLEAN");

        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        ll_perfect_rows = (LinearLayout) findViewById(R.id.ll_perfect_rows);
        title.setText("完善信息");
        btn_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // Drawn once from the empty bean so the screen is not blank while loading. The user-type
        // row is editable then, because a null TypeModifyFlag is not "0".
        showRows();

        if (getNetworkstate()) {
            new LoadInfoTask().execute();
        } else {
            // Without a network there is only a toast and no retry; the rows keep their empty
            // values.
            ToastUtils.show(this, getString(R.string.server_error));
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /** Builds one row per field; a row opens the screen that edits its value. */
    private void showRows() {
        // Every change redraws all rows from info, so showRows is the only place that decides
        // which rows exist.
        ll_perfect_rows.removeAllViews();
        addRow("用户类型", info.getTypeName(), REQ_USER_TYPE, !"0".equals(info.getTypeModifyFlag()));
        // Company and credential rows appear only when the flag is exactly "1". submit applies the
        // same test when it requires these fields.
        if ("1".equals(info.getNeedCompany())) {
            addRow("公司", info.getCompanyName(), REQ_COMPANY, true);
        }
        if ("1".equals(info.getNeedCardNO())) {
            addRow("证件类型", info.getCardTypeName(), REQ_CREDENTIALS, true);
            addRow("证件号码", info.getUserCardNO(), REQ_CARD_NO, true);
        }
        addRow("姓名", info.getUserName(), REQ_NAME, true);
        addRow("性别", info.getUserSex(), REQ_SEX, true);
        addRow("邮箱", info.getUserMail(), REQ_MAIL, true);
        addRow("QQ", info.getUserQQ(), REQ_QQ, true);
        addRow("微信", info.getUserWechat(), REQ_WECHAT, true);
    }

    private void addRow(String label, String value, final int requestCode, boolean editable) {
        TextView row = new TextView(this);
        row.setText(label + "：" + text(value));
        // Converts 12 dp to pixels. For example, at density 2.0 the padding is (int) 24.0 = 24 px
        // on each side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        // The label is stored on the row and read back in the click handler to title the generic
        // editor.
        row.setTag(label);
        if (editable) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEditor(requestCode, (String) v.getTag());
                }
            });
        }
        ll_perfect_rows.addView(row);
    }

    private void openEditor(int requestCode, String label) {
        Intent intent = new Intent();
        // User type, company and credentials open pickers. TYPEID is passed so the company and
        // credential lists can follow the chosen type. Sex has its own screen. All other fields
        // share the text editor, which gets the row label as TITLE and the current value as
        // CONTENT.
        switch (requestCode) {
            case REQ_USER_TYPE:
                intent.setClass(this, AtyPerfectUserType.class);
                intent.putExtra("TYPEID", info.getTypeID());
                break;
            case REQ_COMPANY:
                intent.setClass(this, AtyPerfectCompanyType.class);
                intent.putExtra("TYPEID", info.getTypeID());
                intent.putExtra("COMPANYID", info.getCompanyID());
                break;
            case REQ_CREDENTIALS:
                intent.setClass(this, AtyPerfectCredentialsType.class);
                intent.putExtra("TYPEID", info.getTypeID());
                intent.putExtra("CARDTYPEID", info.getCardTypeID());
                break;
            case REQ_SEX:
                intent.setClass(this, AtyPerfectModifySex.class);
                intent.putExtra("CONTENT", info.getUserSex());
                break;
            default:
                intent.setClass(this, AtyPerfectModifyMsg.class);
                intent.putExtra("TITLE", label);
                intent.putExtra("CONTENT", currentValue(requestCode));
                break;
        }
        startActivityForResult(intent, requestCode);
    }

    private String currentValue(int requestCode) {
        // Only reached from openEditor's default branch. The "" default covers codes that never
        // get there.
        switch (requestCode) {
            case REQ_CARD_NO:
                return info.getUserCardNO();
            case REQ_NAME:
                return info.getUserName();
            case REQ_MAIL:
                return info.getUserMail();
            case REQ_QQ:
                return info.getUserQQ();
            case REQ_WECHAT:
                return info.getUserWechat();
            default:
                return "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 71: the ID card photos went to the manual check, which opens the home screen itself.
        if (requestCode == REQ_MANUAL_CHECK && resultCode == 71) {
            setResult(11);
            finish();
            return;
        }
        // With no returned intent nothing changes and the rows are not redrawn.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQ_USER_TYPE:
                // The pickers report a choice with 101, 201 and 601. Any other code leaves the
                // field unchanged.
                if (resultCode == 101) {
                    PerfectUserTypeBean type = (PerfectUserTypeBean) data.getSerializableExtra("USERTYPE");
                    // A different user type clears company and credential type, because those
                    // choices were made for the old type. Picking the same type again keeps them.
                    if (!TextUtils.equals(type.getTypeID(), info.getTypeID())) {
                        info.setCompanyID("");
                        info.setCompanyName("");
                        info.setCardTypeID("");
                        info.setCardTypeName("");
                    }
                    info.setTypeID(type.getTypeID());
                    info.setTypeName(type.getTypeName());
                    // The type's flags are copied so the next showRows and submit follow the rows
                    // that this type needs.
                    info.setNeedCardNO(type.getNeedCardNO());
                    info.setNeedCompany(type.getNeedCompany());
                }
                break;
            case REQ_COMPANY:
                if (resultCode == 201) {
                    PerfectCompanyBean company = (PerfectCompanyBean) data.getSerializableExtra("COMPANY");
                    info.setCompanyID(company.getCompanyID());
                    info.setCompanyName(company.getCompanyName());
                }
                break;
            case REQ_CREDENTIALS:
                if (resultCode == 601) {
                    PerfectCredentialsBean credentials = (PerfectCredentialsBean) data.getSerializableExtra("CREDENTIALS");
                    info.setCardTypeID(credentials.getTypeID());
                    info.setCardTypeName(credentials.getTypeName());
                }
                break;
            case REQ_CARD_NO:
                // For the text fields any returned intent counts: its VALUE replaces the field,
                // whatever the result code.
                info.setUserCardNO(data.getStringExtra("VALUE"));
                break;
            case REQ_NAME:
                info.setUserName(data.getStringExtra("VALUE"));
                break;
            case REQ_SEX:
                info.setUserSex(data.getStringExtra("VALUE"));
                break;
            case REQ_MAIL:
                info.setUserMail(data.getStringExtra("VALUE"));
                break;
            case REQ_QQ:
                info.setUserQQ(data.getStringExtra("VALUE"));
                break;
            case REQ_WECHAT:
                info.setUserWechat(data.getStringExtra("VALUE"));
                break;
            default:
                break;
        }
        // Redraws the rows so the new value, and any rows the type change added or removed, show
        // at once.
        showRows();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        // Checks run in order and the first failure shows its toast and stops the submit. Sex,
        // mail, QQ and WeChat are never required.
        if (TextUtils.isEmpty(info.getTypeID())) {
            ToastUtils.show(this, "请选择用户类型");
            return;
        }
        if ("1".equals(info.getNeedCompany()) && TextUtils.isEmpty(info.getCompanyID())) {
            ToastUtils.show(this, "请选择公司");
            return;
        }
        if ("1".equals(info.getNeedCardNO()) && TextUtils.isEmpty(info.getUserCardNO())) {
            ToastUtils.show(this, "请填写证件号码");
            return;
        }
        if (TextUtils.isEmpty(info.getUserName())) {
            ToastUtils.show(this, "请填写姓名");
            return;
        }
        if (!getNetworkstate()) {
            ToastUtils.show(this, getString(R.string.server_error));
            return;
        }
        // Disabled so a second tap cannot start another submit. onSubmitted enables it again for
        // every outcome.
        btn_submit.setEnabled(false);
        new SubmitTask().execute();
    }

    private static String enc(String value) throws Exception {
        // A null value becomes "" and is passed through ParamEncoder, then URL-encoded as UTF-8 so
        // it can sit in the query string. Any exception here makes the task return null.
        return URLEncoder.encode(ParamEncoder.encode(text(value)), "UTF-8");
    }

    private void onSubmitted(PerfectAccountInfo result) {
        // Re-enabled first so the user can retry after a failure or after returning from the photo
        // screen.
        btn_submit.setEnabled(true);
        if (result == null) {
            ToastUtils.show(this, getString(R.string.server_error));
            return;
        }
        if ("1".equals(result.getIsOk())) {
            // Each stored value is only overwritten when the answer carries a non-empty one, so
            // missing fields keep what was saved at login.
            if (!TextUtils.isEmpty(result.getUid())) {
                AppPrefs.setUid(this, result.getUid());
            }
            if (!TextUtils.isEmpty(result.getUserNO())) {
                AppPrefs.setUserId(this, result.getUserNO());
            }
            if (!TextUtils.isEmpty(result.getUserName())) {
                AppPrefs.setUserName(this, result.getUserName());
            }
            if (!TextUtils.isEmpty(result.getRoleID())) {
                AppPrefs.setUserType(this, result.getRoleID());
            }
            if (!TextUtils.isEmpty(result.getTelephone())) {
                AppPrefs.setUserTelNum(this, result.getTelephone());
            }
            // Result 11 is set on every success. After a login the menu service and AtyMain with
            // "REFRESH" are started too. Every success path shows the server message on
            // AtyPerfectInfoOver and then closes this screen.
            setResult(11);
            if ("LOGIN".equals(from)) {
                startService(new Intent(this, IportalMenuIntentService.class));
                startActivity(new Intent(this, AtyMain.class).putExtra("AtyMain", "REFRESH"));
            }
            startActivity(new Intent(this, AtyPerfectInfoOver.class)
                    .putExtra("CONTENT", result.getMsg()));
            finish();
        } else if (MANUAL_CHECK.equals(result.getIsOk())) {
            // The entered card number goes to the photo screen. Its answer comes back to
            // onActivityResult under REQ_MANUAL_CHECK.
            startActivityForResult(new Intent(this, AtyPerfectInfoSubmitCardPhoto.class)
                    .putExtra("CARDNO", info.getUserCardNO()), REQ_MANUAL_CHECK);
        } else {
            ToastUtils.show(this, result.getMsg());
        }
    }

    @Override
    public void onBackPressed() {
        // The screen is taken off App's activity list after it has been finished.
        super.onBackPressed();
        app.removeActivity(this);
    }

    private class LoadInfoTask extends AsyncTask<Void, Void, PerfectBean> {
        @Override
        protected PerfectBean doInBackground(Void... params) {
            try {
                // The account URL is formatted with the encoded stored uid. Any failure while
                // building the URL or parsing returns null, which shows the server error text.
                String url = String.format(new UrlConfig().accountInfoUrl, enc(AppPrefs.uid(AtyPerfectInfo.this)));
                return new ResultParser().parseAccountInfo(url);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(PerfectBean result) {
            if (result == null) {
                ToastUtils.show(AtyPerfectInfo.this, getString(R.string.server_error));
            } else if ("1".equals(result.getIsOk())) {
                // All later edits apply to the server's values, including its NeedCompany,
                // NeedCardNO and TypeModifyFlag.
                info = result;
                showRows();
            } else {
                ToastUtils.show(AtyPerfectInfo.this, result.getMsg());
            }
        }
    }

    private class SubmitTask extends AsyncTask<Void, Void, PerfectAccountInfo> {
        @Override
        protected PerfectAccountInfo doInBackground(Void... params) {
            try {
                // The arguments fill the format's placeholders in this order: uid, type, company,
                // card type, card number, name, sex, mail, QQ, WeChat. Adding a field means
                // keeping this list in step with submitAccountInfoUrl.
                String url = String.format(new UrlConfig().submitAccountInfoUrl,
                        enc(AppPrefs.uid(AtyPerfectInfo.this)),
                        enc(info.getTypeID()),
                        enc(info.getCompanyID()),
                        enc(info.getCardTypeID()),
                        enc(info.getUserCardNO()),
                        enc(info.getUserName()),
                        enc(info.getUserSex()),
                        enc(info.getUserMail()),
                        enc(info.getUserQQ()),
                        enc(info.getUserWechat()));
                return new ResultParser().parseSubmitAccountInfo(url);
            } catch (Exception e) {
                // Any failure becomes null, and onSubmitted shows the server error text for it.
                return null;
            }
        }

        @Override
        protected void onPostExecute(PerfectAccountInfo result) {
            // Runs on the UI thread, so onSubmitted can touch the views and start screens.
            onSubmitted(result);
        }
    }
}
