/*
 * Shows a fixed enrollment-success notice whose only action is going back.
 */
package com.zentaria.iportal.aty;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

/**
 * 注册成功提示页面
 */
public class AtyEnrollSuccess extends AtyBase implements View.OnClickListener {
    private TextView title;
    private Button btn_back;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_enroll_success);
        initView();
    }

    /**
     * The title text is cleared so the shared header shows nothing on this screen.
     */
    private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);
        title.setText("");
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only btn_back is given this listener, so any click here closes the screen through
        // onBackPressed.
        onBackPressed();
    }
}
