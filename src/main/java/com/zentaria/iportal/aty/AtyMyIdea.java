/*
 * Loads the signed-in user's submitted opinions from a URL built from the encoded user id and the
 * encrypted IMEI, then lists them with MyIdeaAdapter. onCreate registers with App and starts
 * LoadIdeaTask. That task starts a ten-minute LoadIdeaTimer, parses the response off the main
 * thread and renders it in showIdea. If the timer fires first, the task is cancelled and
 * showIdeaOnCancel renders the same result instead, but without the logout branch.
 */
package com.zentaria.iportal.aty;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.adapter.MyIdeaAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.MyIdea;
import com.zentaria.iportal.bean.MyIdeaMessageInfo;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.List;

/**我的意见*/
public class AtyMyIdea extends AtyBase implements View.OnClickListener{
	
	private Button btn_back;
	private ListView my_idea_listView;
	private TextView title;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_my_idea);
		app = App.getInstance();
		// Registration lets the logout dialog's finishAllActivities close this screen;
		// onBackPressed removes it again.
		app.addActivity(this);
		initView();
		initData();
	}

	private void initView() {
		btn_back = (Button)findViewById(R.id.btn_back);
		my_idea_listView = (ListView)findViewById(R.id.my_idea_listView);
		//设置title
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("我的意见");
		
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		try {
			String userId = app.getUserId();
			UrlConfig config = new UrlConfig();
			// The user id fills myIdeaUrl's first placeholder and the IMEI the second; an
			// exception here is only printed and nothing loads.
			String url = String.format(config.myIdeaUrl, URLEncoder.encode(ParamEncoder.encode(userId)),URLEncoder.encode(AppUtil.getEncryptedImei(this)));
			// With no network the task never starts and only the error dialog shows.
			if(getNetworkstate()){
				new LoadIdeaTask().execute(url);
			}else{
				NetworkErrorDialog dialog = new NetworkErrorDialog(this);
				 dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// onBackPressed removes the activity from App's list before finish closes it.
			onBackPressed();
			finish();
			break;
		}
	}
	
	//异步刷新数据
	class LoadIdeaTask extends AsyncTask<String, Integer, MyIdea>{
		LoadIdeaTimer timer;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 600000 ms, ten minutes, ticking once a second; no progress dialog is shown, so the
			// timer is the only thing that ends a load that never returns.
			timer = new LoadIdeaTimer(10*60*1000, 1000);
			timer.start();
		}
		
		protected MyIdea loadIdea(String... params){
			String result = params[0];
            
			
			// The string passed to execute, here the request URL, goes to parseMyIdeaMessages; an
			// empty string gives null, which is reported as a server error.
			return TextUtils.isEmpty(result) ? null : new ResultParser()
			.parseMyIdeaMessages(result);
		}
		
		protected void  showIdea(MyIdea resultBean){
			super.onPostExecute(resultBean);
			// Cancelled first so onFinish cannot cancel a task whose result has already been
			// shown.
			timer.cancel();
			if (null != resultBean) {
				if (TextUtils.equals(resultBean.getIsOk(), "1")) {
					List<MyIdeaMessageInfo> myideafo =resultBean.getList();
					
				 // An empty list only shows a no-data toast and sets no adapter; a non-empty one
				 // gets a new MyIdeaAdapter built on the application context.
				 int sieze = myideafo.size();
				 if(sieze==0){
					 ToastUtils.show(AtyMyIdea.this, "暂无数据", Toast.LENGTH_SHORT);
				 } else {
					 MyIdeaAdapter lAdpter = new MyIdeaAdapter(getApplicationContext(), myideafo, R.layout.aty_my_idea_item);
					 my_idea_listView.setAdapter(lAdpter);
				 }
				} else if (TextUtils.equals(resultBean.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtyMyIdea.this, resultBean.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener(){

						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {
							
						}
						
						
					});
					dialog.show();
					
				}else {
					// Any other status toasts the server's message and leaves the list unchanged.
					ToastUtils.show(AtyMyIdea.this, resultBean.getMsg(),Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyMyIdea.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
		
		/**超时调用*/
		protected void  showIdeaOnCancel(MyIdea resultBean){
			// Reached after the timer has cancelled the task; a late result is shown the same way
			// as in showIdea, except that status "5" falls through to the message toast. The timer
			// has already finished here, so it is not cancelled.
			if (null != resultBean) {
				if (TextUtils.equals(resultBean.getIsOk(), "1")) {
					List<MyIdeaMessageInfo> myideafo =resultBean.getList();
					
				 int sieze = myideafo.size();
				 if(sieze==0){
					 ToastUtils.show(AtyMyIdea.this, "暂无数据", Toast.LENGTH_SHORT);
				 } else {
					 MyIdeaAdapter lAdpter = new MyIdeaAdapter(getApplicationContext(), myideafo, R.layout.aty_my_idea_item);
					 my_idea_listView.setAdapter(lAdpter);
				 }
				}else{
					ToastUtils.show(AtyMyIdea.this, resultBean.getMsg(),Toast.LENGTH_SHORT);
				}
			}else{
				ToastUtils.show(AtyMyIdea.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected MyIdea doInBackground(String... params) {
			return loadIdea(params);
		}

		@Override
		protected void onPostExecute(MyIdea result) {
			showIdea( result);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected void onCancelled(MyIdea result) {
			// AsyncTask calls this instead of onPostExecute once cancel has run, passing whatever
			// doInBackground returned.
			showIdeaOnCancel(result);
		}
		
		
		class LoadIdeaTimer extends CountDownTimer {

			public LoadIdeaTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : " + millisUntilFinished/1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) lets doInBackground finish; its result then reaches
				// onCancelled(result) and showIdeaOnCancel.
				LoadIdeaTask.this.cancel(false);
			}

		}
	}

}
