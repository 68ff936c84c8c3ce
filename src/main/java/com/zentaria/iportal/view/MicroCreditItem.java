package com.zentaria.iportal.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.bean.CreditQueryList;
import com.zentaria.iportalandroidspeed.R;

/**
 * One credit record of the micro-class credit page, in the row layout of the credit query list:
 * class, type, credit count, time and whether it counts. A null field leaves its view empty.
 */
public class MicroCreditItem extends LinearLayout {
    private Context context;

    private TextView classView; //课程分类
    private TextView typeView; //学分类型
    private TextView countView; //学分
    private TextView timeView; //时间
    private TextView yesNoView; //是否有效

    private CreditQueryList credit;

    public MicroCreditItem(Context context, CreditQueryList credit) {
        super(context);
        this.context = context;
        this.credit = credit;
        initViews();
        bindData();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.aty_credit_query_item, this);
        classView = (TextView) findViewById(R.id.credit_class);
        typeView = (TextView) findViewById(R.id.credit_class_type);
        countView = (TextView) findViewById(R.id.credit_count);
        timeView = (TextView) findViewById(R.id.credit_time);
        yesNoView = (TextView) findViewById(R.id.credit_yesorno);
    }

    private void bindData() {
        classView.setText(credit.getCreditClass());
        typeView.setText(credit.getCreditType());
        countView.setText(credit.getCreditCount());
        timeView.setText(credit.getCreditTime());
        yesNoView.setText(credit.getCreditYesOrNo());
    }
}
