/*
 * Personal-information-and-permissions screen: it sets its title on each resume, goes back on the
 * back button, and opens AtyPermissionSetting when the system-permission row is tapped.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

/**
 * 个人信息与权限
 */
public class AtyPersonalInfoPermission extends AtyBase {

    private TextView title;
    private LinearLayout ly_sys_permission;
    private Button btn_back;
    private String permission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_personalinfo_permission);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initView() {
        // As on the settings screen, the title id comes from the skin.support resources.
        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        ly_sys_permission = (LinearLayout) findViewById(R.id.ly_sys_permission);

        // The activity itself handles both clicks through onClick, which relies on AtyBase
        // implementing the click listener.
        btn_back.setOnClickListener(this);
        ly_sys_permission.setOnClickListener(this);
    }

    private void initData() {
        title.setText("个人信息与权限");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ly_sys_permission:
                // Opens the permission status screen with an explicit intent; statuses are
                // refreshed there on each resume.
                startActivity(new Intent(AtyPersonalInfoPermission.this, AtyPermissionSetting.class));
                break;
        }
    }

}
