/*
 * Collects an employee number and a name and opens AtyNameAddressBook with them as the NO and NAME
 * extras. onCreate registers the activity with the App instance and onBackPressed removes it, so
 * the two calls must stay paired. Search is refused with a toast only when both trimmed fields are
 * empty, and either field alone is enough.
 */
package com.zentaria.iportal.aty;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

/**
 * 查询通讯录页面
 */
public class AtySearchContact extends AtyBase implements View.OnClickListener {
    private TextView title;
    private EditText et_no, et_name;
    private Button btn_search, btn_back;

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_search_contact);
        app = App.getInstance();
        app.addActivity(this);
        initView();
    }

    private void initView() {
        // The title view id comes from the skin support library's R class, not the app's own.
        title = (TextView) findViewById(skin.support.R.id.title);
        et_no = (EditText) findViewById(R.id.et_no);
        et_name = (EditText) findViewById(R.id.et_name);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_back = (Button) findViewById(R.id.btn_back);

        title.setText("通讯录");
        btn_back.setOnClickListener(this);
        btn_search.setOnClickListener(this);
    }

    private void search() {
        String no = et_no.getText().toString().trim();
        String name = et_name.getText().toString().trim();
        // Because both fields are trimmed first, input made only of spaces counts as empty.
        if (TextUtils.isEmpty(no) && TextUtils.isEmpty(name)) {
            ToastUtils.showText(this, "请输入工号或姓名");
        } else {
            Intent i = new Intent(this, AtyNameAddressBook.class);
            i.putExtra("NO", no);
            i.putExtra("NAME", name);
            startActivity(i);
        }
    }

    @Override
    public void onBackPressed() {
        // The back button also routes here, so leaving by either back path removes the activity
        // from the App list.
        super.onBackPressed();
        app.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_search:
                search();
                break;
        }
    }
}
