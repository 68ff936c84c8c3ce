/*
 * Shows a menu of three ways to recover a login: unlock by phone, reset the password by phone, or
 * unlock by ID card. Each choice starts another activity for a result, with request code 20 and a
 * TYPE extra naming the flow. When a child finishes with result code 11, this screen passes 11 to
 * its own caller and closes. The activity adds itself to the app's list on creation and removes
 * itself on back.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportalandroidspeed.R;

public class AtyForgetPwdPre extends AtyBase implements View.OnClickListener {
    private RelativeLayout rl_phone, rl_unlock, rl_idcard;
    private Button back;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_forgetpwd_pre);
        // Adds this screen to the app's activity list. `onBackPressed` removes it, so every exit
        // path through back keeps the list in step.
        app = App.getInstance();
        app.addActivity(this);
        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
        rl_unlock = (RelativeLayout) findViewById(R.id.rl_unlock);
        rl_idcard = (RelativeLayout) findViewById(R.id.rl_idcard);
        back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(skin.support.R.id.title);
        title.setText("登录遇到问题");
        rl_idcard.setOnClickListener(this);
        rl_unlock.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is filled in by whichever branch matches; the back branch never uses it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_unlock:
                intent.setClass(this, AtyRegister.class);
                intent.putExtra("TYPE", "手机号解锁");
                // Request code 20 is the value that `onActivityResult` checks, so all three flows
                // share one return path.
                startActivityForResult(intent, 20);
                break;
            case R.id.rl_phone:
                intent.setClass(this, AtyRegister.class);
                intent.putExtra("TYPE", "忘记密码");
                startActivityForResult(intent, 20);
                break;
            case R.id.rl_idcard:
                intent.setClass(this, AtyUnlockByIDCard.class);
                intent.putExtra("TYPE", "绑定手机号");
                startActivityForResult(intent, 20);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 11 from these children is passed on. Any other result, such as the user
        // backing out of a child, leaves this screen open.
        if (requestCode == 20 && resultCode == 11) {
            setResult(11);
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The activity is removed from the app's list after the default back handling, including
        // when it closes through the result path.
        super.onBackPressed();
        app.removeActivity(this);
    }
}
