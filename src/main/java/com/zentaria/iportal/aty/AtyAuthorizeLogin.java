package com.zentaria.iportal.aty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportalandroidspeed.R;

/**
 * 授权登录: another app opened the login screen with its key ("Token") while a user is signed
 * in here. The user confirms that the signed-in account may be used; AtyLogin then hands the
 * account's Uid back to that app. Result 101 means authorized; backing out or cancelling gives
 * RESULT_CANCELED, and AtyLogin just closes.
 */
public class AtyAuthorizeLogin extends AtyBase implements View.OnClickListener {

    public static final int RESULT_AUTHORIZED = 101;

    private Button btn_back;
    private TextView title;
    private TextView tv_authorize_user;
    private Button btn_authorize;
    private Button btn_authorize_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_authorize_login);
        app = App.getInstance();
        app.addActivity(this);

        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_authorize_user = (TextView) findViewById(R.id.tv_authorize_user);
        btn_authorize = (Button) findViewById(R.id.btn_authorize);
        btn_authorize_cancel = (Button) findViewById(R.id.btn_authorize_cancel);

        title.setText("授权登录");
        String name = AppPrefs.userName(this);
        String userNo = AppPrefs.userId(this);
        tv_authorize_user.setText("将使用当前账号登录：" + (TextUtils.isEmpty(name) ? "" : name + " ") + userNo);

        btn_back.setOnClickListener(this);
        btn_authorize.setOnClickListener(this);
        btn_authorize_cancel.setOnClickListener(this);
        // Without a key there is no app to authorize.
        btn_authorize.setEnabled(!TextUtils.isEmpty(getIntent().getStringExtra("Token"))
                && !TextUtils.isEmpty(AppPrefs.uid(this)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_authorize:
                setResult(RESULT_AUTHORIZED);
                finish();
                break;
            case R.id.btn_back:
            case R.id.btn_authorize_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }
}
