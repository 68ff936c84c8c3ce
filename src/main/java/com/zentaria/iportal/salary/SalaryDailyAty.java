/*
 * Shows one day's salary figures from a DailySalaryResult, which the launching screen must pass as
 * the serializable extra "GetDailySalaryResult". onCreate reads that object, finds the views, then
 * copies its fields into them, so initView has to run before initData. Tapping the total-income
 * panel opens SalaryDailyDetail with the same object under the same key. The back button finishes
 * this screen.
 */
package com.zentaria.iportal.salary;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.DailySalaryResult;
import com.zentaria.iportalandroidspeed.R;

public class SalaryDailyAty extends AtyBase implements OnClickListener{

	private TextView tv_total_dsalary,tv_month_salary,tv_piece_bonus,tv_stand_dsalary,tv_overtime_salary,tv_month_jijian,tv_month_salary_jijian,
	title,tv_water_mark1,tv_water_mark2,tv_pay_day_title,tv_work_date;
	private RelativeLayout rl_total_dsalary;
	private Button btn_back;
	
	/**
	 * Read once in onCreate and never replaced. initData uses it without a null check, so the
	 * extra must be present.
	 */
	private DailySalaryResult dResult;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salary_daily_view);
        dResult = (DailySalaryResult) this.getIntent().getSerializableExtra("GetDailySalaryResult");
        initView();
        initData();
    }
	private void initView() {
		
		title=(TextView)findViewById(skin.support.R.id.title);
		tv_month_jijian=(TextView)findViewById(R.id.tv_month_jijian);
		tv_month_salary_jijian=(TextView)findViewById(R.id.tv_month_salary_jijian);
		tv_pay_day_title=(TextView)findViewById(R.id.tv_pay_day_title);
		tv_work_date=(TextView)findViewById(R.id.tv_work_date);
		btn_back=(Button)findViewById(R.id.btn_back);
		tv_total_dsalary=(TextView)findViewById(R.id.tv_total_dsalary);
		tv_month_salary=(TextView)findViewById(R.id.tv_month_salary);
		tv_piece_bonus=(TextView)findViewById(R.id.tv_piece_bonus);
		tv_stand_dsalary=(TextView)findViewById(R.id.tv_stand_dsalary);
		tv_overtime_salary=(TextView)findViewById(R.id.tv_overtime_salary);
		tv_water_mark1=(TextView)findViewById(R.id.tv_water_mark1);
		tv_water_mark2=(TextView)findViewById(R.id.tv_water_mark2);
		rl_total_dsalary=(RelativeLayout)findViewById(R.id.rl_total_dsalary);
		
		rl_total_dsalary.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}
	private void initData() {
		title.setText("日结薪资");
		// The salary date from the result appears both in the panel title and in the hint that
		// points the user to that panel.
		tv_pay_day_title.setText(dResult.getSalaryDate()+" 收入（元）");
		tv_work_date.setText("友情提示：点击“"+dResult.getSalaryDate()+" 收入（元）”可查询日结薪资明细");
		tv_total_dsalary.setText(dResult.getTotal_dsalary());
		tv_month_salary.setText(dResult.getMonthSalary());
		tv_piece_bonus.setText(dResult.getPiece_bonus());
		tv_stand_dsalary.setText(dResult.getStand_dsalary());
		tv_overtime_salary.setText(dResult.getOvertime_salary());
		tv_month_jijian.setText(dResult.getMouthActualSalary());
		tv_month_salary_jijian.setText(dResult.getMonthSumSalary());
		// The user id and name from the app object are joined by a space and written into both
		// watermark views.
		String s=app.getUserId()+" "+app.getUserName();
		tv_water_mark1.setText(s);
		tv_water_mark2.setText(s);
	}
	@Override
	public void onmygc() {
		
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.rl_total_dsalary:
			// The detail screen reads the result under this same key, so the two keys must stay in
			// step.
			Intent intent=new Intent(SalaryDailyAty.this,SalaryDailyDetail.class);
			intent.putExtra("GetDailySalaryResult", dResult);
			startActivity(intent);
			break;
		}
		
	}

}
