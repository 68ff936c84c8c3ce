/*
 * Confirmation screen shown after a successful salary card declaration; it sets its title and
 * closes when Back is tapped.
 */
package com.zentaria.iportal.salary;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportalandroidspeed.R;

public class SalaryIDCardResultAty extends AtyBase {
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(skin.support.R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salary_idcard_result_aty);
        ButterKnife.bind(this);
        title.setText("薪资卡申报");
    }

    @Override
    @OnClick(R.id.btn_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // The declare screen finished itself before opening this one, so closing here goes
                // to the screen below it.
                finish();
                break;

            default:
                break;
        }
    }
}
