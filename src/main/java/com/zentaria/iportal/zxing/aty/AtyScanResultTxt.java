/*
 * Shows the outcome of a scan chosen by the FLAG extra. OK shows the scanned text from SCAN_RESULT
 * with directions, while ERROR and Invalid each show a fixed message in show_message.
 * ERROR_NETWORK hides all three views and opens the network error dialog.
 */
package com.zentaria.iportal.zxing.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

public class AtyScanResultTxt extends AtyBase implements View.OnClickListener {

    /**
     * Extra key and flag values shared with the code that starts this screen. Matching is exact
     * and case-sensitive, so an expired code must be flagged "Invalid", not "INVALID".
     */
    public static final String FLAG = "FLAG";
    public static final String OK = "OK";
    public static final String ERROR = "ERROR";
    public static final String ERROR_NETWORK = "ERROR_NETWORK";
    public static final String INVALID = "Invalid";
    private TextView title;
    private TextView scan_results;
    private TextView tv_directions;
    private Button back;
    private TextView show_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_scan_result);
        app = App.getInstance();
        app.addActivity(this);
        initView();
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);
        scan_results = (TextView) findViewById(R.id.scan_result);
        tv_directions = (TextView) findViewById(R.id.tv_directions);
        show_message = (TextView) findViewById(R.id.show_message);
        back = (Button) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
    }

    private void initData() {
        title.setText("扫描结果");
        // The launching intent must carry extras. A missing or unknown flag matches no branch, so
        // the views keep the visibility set in the layout.
        String flag = getIntent().getExtras().getString(FLAG);
        if (OK.equals(flag)) {
            scan_results.setVisibility(View.VISIBLE);
            tv_directions.setVisibility(View.VISIBLE);
            show_message.setVisibility(View.GONE);
            // Read only for OK; the text is shown as it was scanned.
            String data = (String) getIntent().getExtras().get("SCAN_RESULT");
            scan_results.setText(data);
        } else if (ERROR.equals(flag)) {
            scan_results.setVisibility(View.GONE);
            tv_directions.setVisibility(View.GONE);
            show_message.setVisibility(View.VISIBLE);
            show_message.setText("无法识别的二维码！");
        } else if (INVALID.equals(flag)) {
            scan_results.setVisibility(View.GONE);
            tv_directions.setVisibility(View.GONE);
            show_message.setVisibility(View.VISIBLE);
            show_message.setText("此二维码已过期！");
        } else if (ERROR_NETWORK.equals(flag)) {
            scan_results.setVisibility(View.GONE);
            tv_directions.setVisibility(View.GONE);
            show_message.setVisibility(View.GONE);
            new NetworkErrorDialog(this).show();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Takes the activity out of the App list after the default back handling.
        app.removeActivity(this);
    }
}
