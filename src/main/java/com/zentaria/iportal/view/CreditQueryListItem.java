/*
 * Builds one row of a credit score table from a CreditTargetList, showing its class type, planned,
 * actual and minimum scores, and completion rate. The constructor inflates the row layout into
 * this LinearLayout and then binds the data, so the views exist before bindData fills them. A row
 * whose class type is TTL is drawn as a bold, highlighted total row.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.bean.CreditTargetList;
import com.zentaria.iportalandroidspeed.R;

public class CreditQueryListItem extends LinearLayout{
    private Context context;

    private TextView classTypeView; //任务分类
    private TextView planScoreView; //计划分数
    private TextView actualScoreView; //实获分数
    private TextView minScoreView; //需获分数
    private TextView achieveRateView; //完成率

    private LinearLayout itemLayout;

    private CreditTargetList creditTarget;

    public CreditQueryListItem(Context context , CreditTargetList creditTarget) {
        super(context);
        this.context = context;
        this.creditTarget = creditTarget;
        initViews();
        bindData();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's views under this LinearLayout, so
        // the following findViewById calls find them here.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.aty_credit_query_item1, this);
        classTypeView = (TextView) findViewById(R.id.credit_class_type);
        planScoreView = (TextView) findViewById(R.id.credit_plan_score);
        actualScoreView = (TextView) findViewById(R.id.credit_actual_score);
        minScoreView = (TextView) findViewById(R.id.credit_min_score);
        achieveRateView = (TextView) findViewById(R.id.credit_achieve_rate);
        itemLayout = (LinearLayout) findViewById(R.id.credit_query_item1_ll);
    }

    private void bindData() {
        // Needs a non-null class type. Only a TTL row gets the highlight background and fake-bold
        // text; other rows keep the layout's styling.
        if (creditTarget.getClassType().equals("TTL")) {
            itemLayout.setBackgroundColor(context.getResources().getColor(R.color.salary_button_bg));
            classTypeView.getPaint().setFakeBoldText(true);
            planScoreView.getPaint().setFakeBoldText(true);
            actualScoreView.getPaint().setFakeBoldText(true);
            minScoreView.getPaint().setFakeBoldText(true);
            achieveRateView.getPaint().setFakeBoldText(true);
        }
        classTypeView.setText(creditTarget.getClassType());
        planScoreView.setText(creditTarget.getPlanScore());
        actualScoreView.setText(creditTarget.getActualScore());
        minScoreView.setText(creditTarget.getMinScore());
        achieveRateView.setText(creditTarget.getAchieveRate());
    }
}
