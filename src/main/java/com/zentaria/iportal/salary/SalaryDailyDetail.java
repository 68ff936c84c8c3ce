/*
 * Lists the per-day salary details of a DailySalaryResult passed in the "GetDailySalaryResult"
 * extra, which SalaryDailyAty supplies. onCreate reads the result and finds the views. It then
 * shows the month salary and hands the detail list to DailyDetailAdapter.
 */
package com.zentaria.iportal.salary;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.adapter.DailyDetailAdapter;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.DailyDetailInfo;
import com.zentaria.iportal.bean.DailySalaryResult;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class SalaryDailyDetail extends AtyBase implements OnClickListener{

	private TextView title,tv_month_salary;
	private Button btn_back;
	private int width;
	
	private DailySalaryResult dResult;
	private ListView listView1;
	private List<DailyDetailInfo> list;
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salary_daily_detail);
        dResult = (DailySalaryResult) this.getIntent().getSerializableExtra("GetDailySalaryResult");
        initView();
        initData();
    }
	private void initView() {
		title=(TextView)findViewById(skin.support.R.id.title);
		btn_back=(Button)findViewById(R.id.btn_back);
		tv_month_salary=(TextView)findViewById(R.id.tv_month_salary);
		listView1=(ListView)findViewById(R.id.listView1);
		
		btn_back.setOnClickListener(this);
	}
	private void initData() {
		title.setText("日结薪资明细");
		tv_month_salary.setText(dResult.getMonthSalary());
		// The default display's width in pixels goes to DailyDetailAdapter along with the detail
		// list and the item layout.
		int width=this.getWindowManager().getDefaultDisplay().getWidth();
		// Whatever getDetail_list returns is handed to the adapter as is.
		list=dResult.getDetail_list();
		listView1.setAdapter(new DailyDetailAdapter(SalaryDailyDetail.this, list, R.layout.salary_detail_item, width));
	}
	@Override
	public void onmygc() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Back only finishes this screen and returns to the screen below it.
			this.finish();
			break;
		}
	}

}
