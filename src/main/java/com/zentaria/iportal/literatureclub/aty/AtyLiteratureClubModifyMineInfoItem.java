/*
 * Edits one text value passed in by the caller, sends it to the server and returns the result. The
 * launch extras supply the heading and the starting text. The heading text picks the request that
 * confirm sends: nickname, signature, or a folder name. A success reply sets resultCode to
 * UPDATE_SUCCESS and closes the screen through onBackPressed, which returns the heading and the
 * edited text to the caller. Any other way out returns result 0 with no data.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

public class AtyLiteratureClubModifyMineInfoItem extends AtyBase {

    /**
     * Extra key for the starting text on launch; the edited text comes back under the same key on
     * success.
     */
    public static final String MODIFY_CONTENT = "MODIFY_CONTENT";//文字修改后的内容
    public static final String TITLE = "TITLE";//Title
    /**
     * These three strings are both the heading shown and what onBtnConfirmClick compares against,
     * so a caller must pass one of them exactly as TITLE for confirm to do anything.
     */
    public static final String NICK_NAME = "修改昵称";
    public static final String SIGNATURE = "修改签名";
    public static final String CLASSIFY_NAME = "分类标题";

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String titleStr;
    /**
     * Stays 0 until a save succeeds, so leaving without saving hands 0 to setResult.
     */
    private int resultCode = 0;

    @OnClick(R.id.btn_confirm)
    void onBtnConfirmClick() {
        // Compares the shown heading, not titleStr; a heading that matches none of the three
        // leaves the click with no effect.
        if (tvTitle.getText().toString().equals(NICK_NAME)){
            // The first argument is the request field that carries the edited text, the second the
            // Func value that selects the server action.
            update("Name", "Ltrt-UpdNickname");
        } else if (tvTitle.getText().toString().equals(SIGNATURE)){
            update("Content", "Ltrt-SubmitSignature");
        } else if (tvTitle.getText().toString().equals(CLASSIFY_NAME)) {
            updateClassifyName();
        }
    }

    @OnClick(R.id.btn_cancle)
    void onBtnCancleClick() {
        onBackPressed();
    }

    @OnClick(R.id.img_clear)
    void onClearContent() {
        etContent.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_literature_club_modify_info_item);
        ButterKnife.bind(this);

        // The launching intent must carry extras holding TITLE and MODIFY_CONTENT.
        Bundle bundle = getIntent().getExtras();
        titleStr = bundle.getString(TITLE);
        tvTitle.setText(titleStr);
        etContent.setText(bundle.getString(MODIFY_CONTENT));
        // Puts the cursor after the last character, e.g. at 3 for "abc".
        etContent.setSelection(etContent.getText().toString().length());
    }

    /**
     * Posts the account id, the edited text under flag, and Func. The reply's result field is
     * parsed into CommonResult. IsOk "1" shows a toast, marks success and closes; "0" shows the
     * server message and stays. Any other IsOk value does nothing, and error or failure shows the
     * generic server error.
     */
    private void update(String flag, String type) {
        RestClient.builder()
                .param("AccountId", AppPrefs.uid(AtyLiteratureClubModifyMineInfoItem.this))
                .param(flag, etContent.getText().toString())
                .param("Func", type)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                        if (result.getIsOk().equals("1")) {
                            ToastUtils.showToast(AtyLiteratureClubModifyMineInfoItem.this, "修改成功");
                            // Must be set before onBackPressed, which reads it to decide whether
                            // to return data.
                            resultCode = UPDATE_SUCCESS;
                            onBackPressed();
                        } else if (result.getIsOk().equals("0")) {
                            ToastUtils.showToast(AtyLiteratureClubModifyMineInfoItem.this, result.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(AtyLiteratureClubModifyMineInfoItem.this, R.string.server_error);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(AtyLiteratureClubModifyMineInfoItem.this, R.string.server_error);
                    }
                })
                .build().post();
    }

    /**
     * 0x10 is 16, the result code a caller sees after a successful save.
     */
    public static final int UPDATE_SUCCESS = 0x10;

    /**
     * Same flow as update, but it sends the text as FolderName with a fixed Func and shows a
     * different success toast.
     */
    private void updateClassifyName(){
        RestClient.builder()
                .param("AccountId", AppPrefs.uid(AtyLiteratureClubModifyMineInfoItem.this))
                .param("FolderName", etContent.getText().toString())
                .param("Func", "Ltrt-CreateFolder")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                        if (result.getIsOk().equals("1")) {
                            ToastUtils.showToast(AtyLiteratureClubModifyMineInfoItem.this, "提交成功");
                            resultCode = UPDATE_SUCCESS;
                            onBackPressed();
                        } else if (result.getIsOk().equals("0")) {
                            ToastUtils.showToast(AtyLiteratureClubModifyMineInfoItem.this, result.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(AtyLiteratureClubModifyMineInfoItem.this, R.string.server_error);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(AtyLiteratureClubModifyMineInfoItem.this, R.string.server_error);
                    }
                })
                .build().post();
    }

    @Override
    public void onBackPressed() {
        // On success the caller gets TITLE back too, so one result handler can tell which value
        // was changed.
        if (resultCode == UPDATE_SUCCESS) {
            Bundle bundle = new Bundle();
            bundle.putString(TITLE, titleStr);
            bundle.putString(MODIFY_CONTENT, etContent.getText().toString());
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(resultCode, intent);
        } else {
            // Without a save, only code 0 is set and no intent is attached.
            setResult(resultCode);
        }
        super.onBackPressed();
    }
}
