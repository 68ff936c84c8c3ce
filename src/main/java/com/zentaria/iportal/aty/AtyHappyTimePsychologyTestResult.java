/*
 * Shows the outcome of a psychology test. It reads the total score and test id passed by
 * AtyHappyTimePsychologyTest, then asks the server for the matching result through ResultLoadTask.
 * The result texts and the standards list are filled from the parsed reply. Two buttons restart
 * the test in a new AtyHappyTimePsychologyTest or go to AtyHappyTimeMain, and both finish this
 * screen.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.adapter.HappyTimeStandardAdapter;
import com.zentaria.iportal.bean.HappyTimeTestGetResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class AtyHappyTimePsychologyTestResult extends AtyBase implements  View.OnClickListener{
	
    /** 返回按钮 */
	private Button btn_back;
	 /** 标题*/
	private TextView title;
	
	/** 再测一次*/
	private Button bt_ps_test_again;
	/**返回主页*/
	private Button bt_ps_test_back;
	
	/** 问题结果*/
	private TextView tv_ps_test_question_result;
	/** 得分*/
	private TextView tv_ps_test_question_fraction;
	/** 结果解析*/
	private TextView tv_ps_test_question_result_info;
	
	/** 结果*/
	private TextView tv_ps_test_result;
	
	/** 标准ListView*/
	private ListView result_list_view;
	
	/**得分总成绩*/
	private String allScore;
	
	/**
	 * Test id from the TOPICID extra, inserted into the result URL.
	 */
	private String topicId;
	/**
	 * Result request URL, built once in initData.
	 */
	private String url;
	private ResultParser jsonAccount;
	/**
	 * Last parsed reply, written from the background thread by fetchResult.
	 */
	private HappyTimeTestGetResult happyTimeTestGetResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_happy_time_psychology_test_result);
		initView();
        initData();
		
	}


	private void initView() {
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);	
		
		bt_ps_test_again = (Button)findViewById(R.id.bt_ps_test_again);
		bt_ps_test_again.setOnClickListener(this);	
		
		bt_ps_test_back = (Button)findViewById(R.id.bt_ps_test_back);
		bt_ps_test_back.setOnClickListener(this);			
		
		title = (TextView)findViewById( skin.support.R.id.title );
		result_list_view = (ListView)findViewById(R.id.result_list_view);
		title.setText("心理测试");
		tv_ps_test_question_result = (TextView)findViewById(R.id.tv_ps_test_question_result);
		tv_ps_test_question_fraction = (TextView)findViewById(R.id.tv_ps_test_question_fraction);
		
		tv_ps_test_question_result_info = (TextView)findViewById(R.id.tv_ps_test_question_result_info);
		tv_ps_test_result = (TextView)findViewById(R.id.tv_ps_test_result);
		
		// Both extras are read here, before initData uses them to build the URL; the key
		// TOTALSCROE must keep the sender's spelling.
		allScore = getIntent().getStringExtra("TOTALSCROE");
		topicId = getIntent().getStringExtra("TOPICID");
	}
	
	private void initData() {
		ResultLoadTask ruleTask = new ResultLoadTask();
		try {
			// The user id is encoded by ParamEncoder and then URL-encoded. The format receives the
			// id, "1", the test id, the total score and "0", in that order.
			String encodeSysUserID = ParamEncoder.encode(getSysUserID());
			UrlConfig newsUrl = new UrlConfig();
			url = String.format(newsUrl.psychologyTestResultUrl,URLEncoder.encode(encodeSysUserID),"1", topicId, allScore, "0");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (getNetworkstate()) {
			ruleTask.execute(url);
		} else {
			new NetworkErrorDialog(AtyHappyTimePsychologyTestResult.this).show();
		}
	}
	
	
	@Override
	public void onmygc() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch( v.getId() ){
			case R.id.btn_back:
				finish();
				break;
			case R.id.bt_ps_test_again:
				// A new test activity starts with its score and question index back at zero.
				Intent goAgainIn =new Intent(AtyHappyTimePsychologyTestResult.this, AtyHappyTimePsychologyTest.class);
				startActivity(goAgainIn);
				finish();
				break;		
			case R.id.bt_ps_test_back:
				Intent goHappyTimeIn =new Intent(AtyHappyTimePsychologyTestResult.this, AtyHappyTimeMain.class);
				startActivity(goHappyTimeIn);
				finish();
				break;		
			default:
				break;
		}
	}
	
	private class ResultLoadTask extends
    		AsyncTask<String, Integer, HappyTimeTestGetResult> {
    	
    	protected HappyTimeTestGetResult fetchResult(String... params) {
    		jsonAccount = new ResultParser();
    		// Parsing runs on the background thread; params[0] is the URL built in initData.
    		happyTimeTestGetResult = jsonAccount.parseHappyTimeTestResult(params[0]);				
			return happyTimeTestGetResult;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		protected void onCancelledResult(HappyTimeTestGetResult result) {
		}
		
		@Override
		protected void onCancelled(HappyTimeTestGetResult result) {
			onCancelledResult(result);
		}
		
		protected void onProgress(Integer... values) {
			super.onProgressUpdate(values);
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			onProgress(values);
		}
		
		/**
		 * Only isOk "1" fills the screen. The score shown is the one passed in by the test screen,
		 * not one taken from the reply.
		 */
		protected void showResult(HappyTimeTestGetResult result) {
			if (result != null) {
				super.onPostExecute(result);
				if (result.getIsOk().equals("1")) {
					// The adapter receives the standards list, the row layout and the report text.
					result_list_view.setAdapter(new HappyTimeStandardAdapter(getApplicationContext(),result.getHappyTiemStandardList(),R.layout.aty_happy_time_psychology_test_result_item,result.getResReport()));
					tv_ps_test_question_result.setText(result.getResReport());
					tv_ps_test_question_fraction.setText(allScore);
					tv_ps_test_question_result_info.setText(result.getResDetail());
					tv_ps_test_result.setText(result.getResReport());
				} else {
					AppUtil.showToast(AtyHappyTimePsychologyTestResult.this,
							result.getMsg());
				}
			} else {
				AppUtil.showToast(AtyHappyTimePsychologyTestResult.this,
						getResources().getString(R.string.server_error));
			}
		}
		
		@Override
		protected void onPostExecute(HappyTimeTestGetResult result) {
			showResult(result);
			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected HappyTimeTestGetResult doInBackground(String... params) {
			return fetchResult(params);
		}
		
	}

}
