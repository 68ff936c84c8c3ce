/*
 * Shows, one calendar year at a time, the salary-slip confirmation records fetched from the
 * server. Each resume resets to the current year and starts ConfirmLoadTask, which fetches in the
 * background and passes the list to handler on the main thread. handler then either binds the list
 * to SalaryConfirmAdapter, shows the no-record panel, or reports an error and restores showYear
 * from the year label. The previous and next buttons move showYear by one and start a new load.
 * Their tags act as a shared lock: 2 while a load runs, set back to 1 by handler after any
 * message.
 */
package com.zentaria.iportal.salary;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.adapter.SalaryConfirmAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.SalaryConfirmResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SalaryConfirmAty extends AtyBase implements OnClickListener{

	private Button btn_back,btn_previous,btn_next;
	private TextView tv_show_message,tv_year,title;
	private ListView lv_confirm;
	private RelativeLayout rl_no_record;
	
	/**
	 * currentYear caps forward navigation. showYear is the year last requested, so it can run
	 * ahead of tv_year until a load succeeds.
	 */
	private int currentYear,showYear;
	private List<SalaryConfirmResult> list=new ArrayList<SalaryConfirmResult>();
	private long mExitTime;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salary_confirm_view);
    }
	@Override
	protected void onResume() {
		super.onResume();
		app=App.getInstance();
		app.addActivity(this);
		initView();
		initData();
	}
	private void initView() {
		title=(TextView)findViewById(skin.support.R.id.title);
		tv_show_message=(TextView)findViewById(R.id.tv_show_message);
		tv_year=(TextView)findViewById(R.id.tv_year);
		
		btn_back=(Button)findViewById(R.id.btn_back);
		btn_previous=(Button)findViewById(R.id.btn_previous);
		btn_next=(Button)findViewById(R.id.btn_next);
		lv_confirm=(ListView)findViewById(R.id.lv_confirm);
		rl_no_record=(RelativeLayout)findViewById(R.id.rl_no_record);
		
		btn_next.setOnClickListener(this);
		btn_previous.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		
		// Tag 1 means idle. onClick acts only on tag 1, so both tags must be set before the first
		// click.
		btn_previous.setTag(1);
		btn_next.setTag(1);
	}
	private void initData() {
		currentYear=Calendar.getInstance().get(Calendar.YEAR);
		showYear=currentYear;
		tv_year.setText(""+currentYear);
		title.setText("薪资单领取确认单");
		// Without a network, only the error dialog appears and no load starts.
		if(this.getNetworkstate()){
			new ConfirmLoadTask().execute(String.valueOf(showYear));
		}else{
			NetworkErrorDialog nedialog=new NetworkErrorDialog(this);
			nedialog.show();
		}
	}
	private void initListView() {
		rl_no_record.setVisibility(View.GONE);
		tv_year.setText(""+showYear);
		// getStatus reads the list that was just delivered, so this must run after handler has
		// replaced list.
		lv_confirm.setAdapter(new SalaryConfirmAdapter(this, list, R.layout.salary_confirm_item,getStatus(),handler));
	}
	
	/**
	 * Collects pro1 of each item whose pro4 equals the literal below, joined by commas, then cuts
	 * the trailing comma. Example: items A, B, C where only A and C match give "A,C"; an empty
	 * list or no match gives "".
	 */
	private String getStatus() {
		String s="";
		for(int i=0;i<list.size();i++){
			SalaryConfirmResult dome =new SalaryConfirmResult();
			dome=list.get(i);
			if(dome.getPro4().equals("待确认")){
				s=s+dome.getPro1()+",";
			}
		}
		if(!TextUtils.isEmpty(s)){
			s=s.substring(0, s.length()-1);
		}
		return s;
	}
	
	protected class ConfirmLoadTask extends AsyncTask<String, Void, List<SalaryConfirmResult>>{
		 
        @Override
        protected List<SalaryConfirmResult> doInBackground(String... params) {
            return fetchConfirmList(params);
        }
 
        @Override
        protected void onPostExecute(List<SalaryConfirmResult> result) {
            deliverResult(result);
        }
       
        //查询指定年份的薪资单确认列表
        protected List<SalaryConfirmResult> fetchConfirmList(String... keywords) {
        	ResultParser rp=new ResultParser();
        	List<SalaryConfirmResult> result=new ArrayList<SalaryConfirmResult>();
			result = rp.fetchSalaryConfirmStates(keywords[0],  URLEncoder.encode(AppUtil.getEncryptedImei(SalaryConfirmAty.this)));
            return result;
        }

       /**
        * A non-null list goes to handler as what 0 with the list in obj; null goes as what 1 with
        * no payload.
        */
       protected void deliverResult(List<SalaryConfirmResult> obj) {
            super.onPostExecute(obj);
            if(obj!=null){
            	Message m=handler.obtainMessage();
            	m.what=0;
            	m.obj=obj;
            	handler.sendMessage(m);
            }else{
            	Message m=handler.obtainMessage();
            	m.what=1;
            	handler.sendMessage(m);
            }
       }
    }
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread, so views can be changed here. Restoring example: with 2023
			// shown, pressing previous sets showYear to 2022; if that load fails, showYear is
			// parsed back to 2023 from tv_year.
			switch (msg.what) {
			case 0:
				list=(List<SalaryConfirmResult>)msg.obj;
				// Only the first item's isOk is checked: "1" shows the list, anything else shows
				// the no-record panel. An empty or null list is reported as a server error, and the
				// year goes back to the one shown.
				if(list!=null&&list.size()>0){
					if(list.get(0).getIsOk().equals("1")){//有薪资单
						initListView();
					}else{//无薪资单
						tv_year.setText(""+showYear);
						lv_confirm.setAdapter(null);
						rl_no_record.setVisibility(View.VISIBLE);
					}
				}else{
					showYear=Integer.parseInt(tv_year.getText().toString());
					ToastUtils.showToast(SalaryConfirmAty.this, R.string.server_error);
				}
				break;
			case 1://请求失败
				showYear=Integer.parseInt(tv_year.getText().toString());
				ToastUtils.showToast(SalaryConfirmAty.this, R.string.server_error);
				break;
			case 2:
				ToastUtils.showToast(SalaryConfirmAty.this, "只能查看近3个月的薪资单");
				break;
			default:
				break;
			}
			// Every message, success or failure, unlocks both navigation buttons so the next click
			// can start a load.
			btn_next.setTag(1);
			btn_previous.setTag(1);
		}
	};
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_back:
			this.onBackPressed();
			break;
		case R.id.btn_next:
			// Tag 2 means a load is in flight, so repeated taps are ignored until handler resets
			// the tag.
			if(btn_next.getTag().equals(1)){
				// Years after the current one are refused with a toast and no request is made.
				if(showYear>=currentYear){
					Toast.makeText(SalaryConfirmAty.this, "还没有到时间哦~", Toast.LENGTH_SHORT).show();
				}else{
					showYear=showYear+1;
					new ConfirmLoadTask().execute(String.valueOf(showYear));
					btn_next.setTag(2);
					btn_previous.setTag(2);
				}
			}
			break;
		case R.id.btn_previous:
			if(btn_previous.getTag().equals(1)){
				// There is no lower limit, so previous can step back any number of years.
				showYear=showYear-1;
				new ConfirmLoadTask().execute(String.valueOf(showYear));
				btn_previous.setTag(2);
				btn_next.setTag(2);
			}
			break;
		}
	}
	@Override
	public void onmygc() {
		
	}
}
