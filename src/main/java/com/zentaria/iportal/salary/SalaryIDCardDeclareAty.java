/*
 * Lets an employee declare the bank account their salary should be paid into. On start, the record
 * comes either from the launching intent (mode 1) or from a server request (mode 2, the default).
 * The screen shows legal person, employee number and ID card, and opens a reminder dialog whose
 * cancel button closes the screen. Text watchers record in booleanHashMap which of name, bank,
 * card number and confirmation are non-empty, and that together with the terms checkbox sets the
 * submit button's look. Submit checks the checkbox and that both card numbers match, posts the
 * declaration, and on success opens SalaryIDCardResultAty and finishes.
 */
package com.zentaria.iportal.salary;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.BankObject;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.EmpSalaryCardInfo;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.KeyboardUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.ConfirmCancelDialog2;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.NullMenuEditText;
import com.zentaria.iportal.view.TermsDialog;
import com.zentaria.iportal.view.WheelPickerDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class SalaryIDCardDeclareAty extends AtyBase {
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.tv_name_suspend)
    TextView tv_name_suspend;
    @BindView(R.id.img_suspend)
    ImageView img_suspend;
    @BindView(R.id.rl_bg_title)
    RelativeLayout rl_bg_title;
    @BindView(R.id.tv_legalperson)
    TextView tv_legalperson;
    @BindView(R.id.tv_empno)
    TextView tv_empno;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.tv_idcard)
    TextView tv_idcard;
    @BindView(R.id.tv_idcard_bank)
    TextView tv_idcard_bank;
    @BindView(R.id.et_idcard_number)
    NullMenuEditText et_idcard_number;
    @BindView(R.id.et_validate_idcard_number)
    NullMenuEditText et_validate_idcard_number;
    @BindView(R.id.cb_protocol)
    CheckBox cb_protocol;
    @BindView(R.id.tv_info)
    TextView tv_info;
    @BindView(R.id.submit_btn)
    Button submit_btn;

    private ProgressDialog pDialog;
    private Context context;
    /**
     * Set by initData from the intent or the server reply and null until then, so the terms link
     * and the bank picker do nothing while it is null.
     */
    private EmpSalaryCardInfo empSalaryCardInfo;
    private String empNo;
    private String lp;
    private String empIdCard;
    /**
     * Id of the picked BankObject, sent as the Bank parameter; null until the user picks a bank.
     */
    private String bank;
    /**
     * 1 means the record arrives in the intent, 2 means it is fetched; any other value leaves
     * every field null and sends no request.
     */
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salary_idcard_declare_aty);
        ButterKnife.bind(this);
        context = this;
        // Must run before initView: in mode 1 it fills empNo, lp and empIdCard synchronously so
        // initView can show them, while in mode 2 the reply arrives later and its callback
        // refreshes the labels.
        initData();
        initView();
        initDialog();
    }

    @SuppressWarnings("ConstantConditions")
    private void initData() {

        // A missing extra falls back to 2, so a plain launch queries the server.
        mode = getIntent().getIntExtra("mode", 2);
        if (mode == 1) {
            Bundle bundle = getIntent().getExtras();
            assert bundle != null;
            empSalaryCardInfo = (EmpSalaryCardInfo) bundle.getSerializable("EmpSalaryCardInfo");
            empNo = empSalaryCardInfo.getEmpNo();
            lp = empSalaryCardInfo.getLp();
            empIdCard = empSalaryCardInfo.getEmpIdCard();
        } else if (mode == 2) {
            // With no network the labels keep their initial values and no request is made.
            if (!getNetworkstate()) {
                return;
            }
            WeakHashMap<String, Object> params = new WeakHashMap<>();
            params.put("EmpNo", App.getInstance().getUserId());
            params.put("Func", "BankDeclare-CheckEN");
            //request server
            showDialog();
            RestClient.builder()
                    .params(params)
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String result) {
                            hideDialog();

                            // AppUtil.getResultField takes the payload out of the raw response,
                            // and that payload is then parsed into EmpSalaryCardInfo.
                            String value = AppUtil.getResultField(result);

                            empSalaryCardInfo = JSONObject.parseObject(value, EmpSalaryCardInfo.class);
                            // Overwrites whatever EmpNo the server sent, so empNo is always the
                            // logged-in user's id.
                            empSalaryCardInfo.setEmpNo(App.getInstance().getUserId());
                            // IsOk "1" means the record is usable; any other value only shows the
                            // server's Msg, and the labels keep what initView set.
                            if (empSalaryCardInfo.getIsOk().equals("1")) {
                                empNo = empSalaryCardInfo.getEmpNo();
                                lp = empSalaryCardInfo.getLp();
                                empIdCard = empSalaryCardInfo.getEmpIdCard();

                                // Set again here because initView already ran with null fields
                                // before this asynchronous reply arrived.
                                tv_legalperson.setText(lp == null ? "" : lp);
                                tv_empno.setText(empNo == null ? App.getInstance().getUserId() : empNo);
                                tv_idcard.setText(empIdCard == null ? "" : empIdCard);
                            } else {
                                ToastUtils.showToast(context, empSalaryCardInfo.getMsg());
                            }
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            // Each callback hides the spinner first so it never stays up after a
                            // failure.
                            hideDialog();
                            ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            hideDialog();
                            ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                        }
                    })
                    .build()
                    .post();
        }


    }

    /**
     * Sets titles, the bank field's arrow icon, the info labels, the watchers on the inputs, and
     * the tappable terms link.
     */
    private void initView() {
        tv_name_suspend.setVisibility(View.VISIBLE);
        tv_name_suspend.setText("申报记录");
        title.setText("薪资卡申报");

        Drawable drawable = skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.bank_icon_select);
        // The icon is drawn square at half its minimum width: a drawable 48 px wide is shown as 24
        // x 24 to the right of the bank field.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() / 2, drawable.getMinimumWidth() / 2);
        tv_idcard_bank.setCompoundDrawables(null, null, drawable, null);

        // In mode 2 these show empty text, and the user id as employee number, until the server
        // reply fills them.
        tv_legalperson.setText(lp == null ? "" : lp);
        tv_empno.setText(empNo == null ? App.getInstance().getUserId() : empNo);
        tv_idcard.setText(empIdCard == null ? "" : empIdCard);

        et_name.addTextChangedListener(new TextWatcher() {
            String filtered;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field, trims it and keeps only CJK ideographs, so "Li 明" becomes
                // "明". setText re-enters this watcher, but on the second pass content already
                // equals filtered, so it stops there. The cursor is then placed at the end.
                String content = et_name.getText().toString().trim();
                filtered = hanziFilter(content);
                if (!content.equals(filtered)) {
                    et_name.setText(filtered);
                    et_name.setSelection(filtered.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cb_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Copies the checked state to the selected state, then re-evaluates the submit
                // button's look.
                cb_protocol.setSelected(isChecked);
                checkFullWrite();
            }
        });



        SpannableString ss = new SpannableString("我已阅读《申报工资账号告知书》并同意相关内容");
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // With no record yet (reply pending or failed) there is no URL to show, so the tap
                // is ignored.
                if (empSalaryCardInfo == null) {
                    return;
                }
                String url = empSalaryCardInfo.getRemarkUrl();
                final TermsDialog termsDialog = new TermsDialog(context, "用户告知书", url);
                termsDialog.setListener(new TermsDialog.TermsListener() {
                    @Override
                    public void onConfirm() {
                        // Setting the checkbox here fires its change listener, so the submit
                        // button's look follows the choice made in the terms dialog.
                        cb_protocol.setChecked(true);
                        termsDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        cb_protocol.setChecked(false);
                        termsDialog.dismiss();
                    }
                });

                termsDialog.show();

                // A transparent highlight keeps the tapped link from holding a coloured
                // background.
                if(widget instanceof TextView){
                    ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
                }
            }

            @Override public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in blue, without underline or shadow.
                ds.setColor(getResources().getColor(R.color.blue));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        // Offsets 4 to 15 cover characters 4 through 14, the bracketed notice title 《…》, so only
        // the title is tappable.
        ss.setSpan(span, 4, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_info.setText(ss);
        // ClickableSpan only receives taps when the TextView has LinkMovementMethod.
        tv_info.setMovementMethod(LinkMovementMethod.getInstance());

        KeyboardUtils.bindKeyboard(et_idcard_number);
        KeyboardUtils.bindKeyboard(et_validate_idcard_number);

        // Registers the four fields that checkFullWrite counts. et_name already has the filter
        // watcher, so both watchers run on each edit.
        textChangedListener(et_name, "et_name");
        textChangedListener(tv_idcard_bank, "tv_idcard_bank");
        textChangedListener(et_validate_idcard_number, "et_validate_idcard_number");
        textChangedListener(et_idcard_number, "et_idcard_number");

    }

    private void textChangedListener(final TextView textView, final String tag) {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The key is present only while its field is non-empty, so the map size equals the
                // number of filled fields (0 to 4).
                if (!TextUtils.isEmpty(s.toString())) {
                    booleanHashMap.put(tag, true);
                } else {
                    booleanHashMap.remove(tag);
                }
                checkFullWrite();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void checkFullWrite() {
        // Only changes the background: all four fields filled plus the box ticked gives the theme
        // style, anything else gives grey. The button stays clickable either way, and onClick runs
        // its own checks.
        if (booleanHashMap.size() == 4 && cb_protocol.isChecked()) {
            submit_btn.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.btn_corner_theme));
        } else {
            submit_btn.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.gray_button_background));
        }
    }

    /**
     * Filled-field flags keyed by the tag passed to textChangedListener; read by checkFullWrite.
     */
    HashMap<String, Boolean> booleanHashMap = new HashMap<>();

    String hanziFilter(String str) throws PatternSyntaxException {
        // Matches every character outside U+4E00 to U+9FA5 (CJK unified ideographs), so spaces,
        // digits and Latin letters are all removed.
        String regEx = "[^\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    private void initDialog() {
        // Shown on every start: confirm just closes it, and cancel also finishes the activity.
        final ConfirmCancelDialog2 dialog = new ConfirmCancelDialog2(context, getResources().getString(R.string.reminder), getResources().getString(R.string.salary_provide_account));
        dialog.setListener(new ConfirmCancelDialog2.ConfirmCancelListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();

            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    @OnClick({R.id.btn_back,
            R.id.tv_idcard_bank,
            R.id.submit_btn,
            R.id.tv_name_suspend
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.tv_idcard_bank:

                // No record means no bank list yet, so the tap does nothing.
                if (empSalaryCardInfo == null) {
                    break;
                }
                final List<BankObject> bankObjects = empSalaryCardInfo.getBankObjects();
                final LeaveSimpleDialog leaveDialog = new LeaveSimpleDialog(this, bankObjects);
                leaveDialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
                    @Override
                    public void onItemSelected(Object object) {
                        // Shows the bank's CodeDesc1 and stores its id; the text change also marks
                        // tv_idcard_bank as filled.
                        tv_idcard_bank.setText(((BankObject) object).getCodeDesc1());
                        bank = ((BankObject) object).getId();
                        leaveDialog.dismiss();
                    }
                });
                if (!leaveDialog.isShowing()) {
                    leaveDialog.show();
                }
                break;

            case R.id.tv_name_suspend:
                // Passes the displayed number, which is the user id when empNo was null.
                Intent it = new Intent(context, SalaryIDCardResultRecordAty.class);
                it.putExtra("empNo", tv_empno.getText().toString());
                startActivity(it);
                break;

            case R.id.submit_btn:
                if (!cb_protocol.isChecked()){
                    ToastUtils.showToast(context, "请先阅读《申报工资账号告知书》");
                    return;
                }

                // Both card fields must be non-empty and, after trimming, equal; the untrimmed
                // first field is what gets sent.
                if (TextUtils.isEmpty(et_idcard_number.getText().toString()) || TextUtils.isEmpty(et_validate_idcard_number.getText().toString())) {
                    ToastUtils.showToast(context, "银行卡号不能为空");
                    break;
                }
                if (!et_idcard_number.getText().toString().trim().equals(et_validate_idcard_number.getText().toString().trim())) {
                    ToastUtils.showToast(context, "两次输入的银行账号不同，请重新输入");
                    break;
                }

                if (!getNetworkstate()) {
                    break;
                }
                // Employee data come from the loaded record; name and account come from the
                // inputs.
                WeakHashMap<String, Object> params = new WeakHashMap<>();
                params.put("EmpNo", empNo);
                params.put("EmpIdCard", empIdCard);
                params.put("EmpName", et_name.getText().toString());
                params.put("Lp", lp);
                params.put("Bank", bank);
                params.put("BankAccount", et_idcard_number.getText().toString());
                params.put("Func", "BankDeclare-DeclareSubmit");
                //request server
                RestClient.builder()
                        .params(params)
                        .success(new StringCallback() {
                            @Override
                            public void onSuccess(String result) {
                                String value = AppUtil.getResultField(result);
                                CommonResult commonResult = JSONObject.parseObject(value, CommonResult.class);

                                // On success the result screen opens and this one finishes, so
                                // Back does not return to the filled form.
                                if (commonResult.getIsOk().equals("1")) {

                                    Intent it = new Intent(context, SalaryIDCardResultAty.class);
                                    startActivity(it);
                                    finish();
                                } else {
                                    ToastUtils.showToast(context, commonResult.getMsg());
                                }
                            }
                        })
                        .failure(new FailureCallback() {
                            @Override
                            public void onFailure() {
                                ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                            }
                        })
                        .error(new ErrorCallback() {
                            @Override
                            public void onError(int code, String msg) {
                                ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                            }
                        })
                        .build()
                        .post();
                break;

            case R.id.et_name:
                et_name.setSelection(et_name.getHint().toString().length());
                break;

            case R.id.et_idcard_number:
                et_idcard_number.setSelection(et_idcard_number.getHint().toString().length());
                break;
            case R.id.et_validate_idcard_number:
                et_validate_idcard_number.setSelection(et_validate_idcard_number.getHint().toString().length());
                break;

            default:
                break;
        }
    }

    private void openWheel() {
        List<String> list = new ArrayList<>();
        for (BankObject bankObject : empSalaryCardInfo.getBankObjects()) {
            list.add(bankObject.getCodeDesc1());
        }

        final WheelPickerDialog wheelDialog = new WheelPickerDialog(this, list);
        wheelDialog.setListener(new WheelPickerDialog.WheelSelectListener() {
            @Override
            public void onSelected(int position) {
                tv_idcard_bank.setText(empSalaryCardInfo.getBankObjects().get(position).getCodeDesc1());
                bank = empSalaryCardInfo.getBankObjects().get(position).getId();
                wheelDialog.dismiss();
            }
        });
        wheelDialog.show();
    }

    private void showDialog() {
        // Only one spinner at a time: a call while one exists does nothing, and the dismiss
        // listener clears the field so the next call builds a new one.
        if (pDialog == null) {
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    pDialog = null;
                }
            });
        }
    }

    private void hideDialog() {
        if (pDialog != null) {
            // Clearing the reference lets the next showDialog create a fresh dialog.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
                pDialog = null;
            }
        }
    }
}
