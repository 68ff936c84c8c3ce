/*
 * Shows a QR download screen with a fixed title and the app's version name. Both the on-screen
 * back button and the system back key run onBackPressed, which removes this activity from the App
 * list it joined in onCreate.
 */
package com.zentaria.iportal.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportalandroidspeed.R;

public class AtyStartIRecruit extends AtyBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_qr_download);
        app = App.getInstance();
        app.addActivity(this);

        ((TextView) findViewById(skin.support.R.id.title)).setText("扫码下载");
        TextView tv_version_code = (TextView) findViewById(R.id.tv_version_code);
        tv_version_code.setText(AppUtil.getAppVersionName(this));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // The activity is removed from App's list after the default back handling has run.
        super.onBackPressed();
        app.removeActivity(this);
    }
}
