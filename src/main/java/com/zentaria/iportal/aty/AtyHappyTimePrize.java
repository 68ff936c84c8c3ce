/*
 * Loads and shows the user's prize list. onCreate builds the views, then initData builds a request
 * URL from the encoded user id and the encrypted IMEI and, if the network is up, runs
 * PrizeInfoTask. The task hides the list, shows the progress bar and starts a ten-minute countdown
 * that can cancel it, then parses the response on a worker thread. showPrizeResult handles the
 * result both on normal completion and after cancellation, choosing the list, a message text or a
 * logout dialog by the result's status code. The back button goes through onBackPressed, which
 * also unregisters the activity from App.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.HappyTimePrizeInfo;
import com.zentaria.iportal.bean.HappyTimePrizeResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AtyHappyTimePrize extends AtyBase implements View.OnClickListener
{
	/**
	 * Written by fetchPrizeInfo on the task's worker thread, then read back through the value the
	 * task returns.
	 */
	private HappyTimePrizeResult happyTimePrizeResult;
	private Button btn_back;
	private ListView lv_happy_time_prize_list;
	private TextView tv_happy_time_prize_list_show_nomessage;
	private ProgressBar refresh_happy_time_prize_list_progressbar;
	private TextView title;
	private String url;
	/**
	 * A new instance is made in each initData call, because an AsyncTask may be executed only
	 * once.
	 */
	PrizeInfoTask getHappyTimePirzeInfoTask;
	/**
	 * Rows for the SimpleAdapter; each map's keys must match the key array passed to the adapter
	 * in showPrizeResult.
	 */
	ArrayList<HashMap<String, Object>> mData;
	private ResultParser jsonAccount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_happy_time_my_prize);
		
		app = App.getInstance();
		app.addActivity(AtyHappyTimePrize.this);
		initView();
		initData();
	}
	
	private void initView()
	{
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("我的奖品");
		lv_happy_time_prize_list = (ListView) findViewById(R.id.lv_happy_time_prize_list);
		tv_happy_time_prize_list_show_nomessage = (TextView) findViewById(R.id.tv_happy_time_prize_list_show_nomessage);
		refresh_happy_time_prize_list_progressbar = (ProgressBar) findViewById(R.id.refresh_happy_time_prize_list_progressbar);
	}
	
	private void initData()
	{
		// Clears any earlier empty-list message before a new load starts.
		tv_happy_time_prize_list_show_nomessage.setVisibility(View.GONE);
		getHappyTimePirzeInfoTask = new PrizeInfoTask();
		try
		{
			String en_userId = ParamEncoder.encode(getSysUserID());
			UrlConfig urlConfig = new UrlConfig();
			// Each encoded value is URL-encoded again before it is placed into the URL template,
			// together with the literal "1".
			url = String.format(urlConfig.happyTimePrizeListUrl, URLEncoder.encode(en_userId), "1", URLEncoder.encode(AppUtil.getEncryptedImei(AtyHappyTimePrize.this)));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// If encoding fails, no request is made and the page is left without a list or
			// message.
			refresh_happy_time_prize_list_progressbar.setVisibility(View.GONE);
			return;
		}
		// With no network the task never runs, so its timer and its result handling never happen;
		// only the dialog appears.
		if (getNetworkstate())
		{
			getHappyTimePirzeInfoTask.execute(url);
		}
		else
		{
			NetworkErrorDialog noNetWorkDialog = new NetworkErrorDialog(AtyHappyTimePrize.this);
			noNetWorkDialog.show();
		}
	}
	
	@Override
	public void onmygc()
	{
		
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Runs after the activity has handled back, so App's activity registry no longer holds
		// this screen.
		app.removeActivity(AtyHappyTimePrize.this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_back:
				onBackPressed();
				break;
			default:
				break;
		}
	}
	
	private class PrizeInfoTask extends AsyncTask<String, Integer, HappyTimePrizeResult>
	{
		TimeoutTimer timer;
		
		@Override
		protected HappyTimePrizeResult doInBackground(String... params)
		{
			// params[0] is the URL built in initData.
			HappyTimePrizeResult happyTimePrizeResult = fetchPrizeInfo(params);
			return happyTimePrizeResult;
		}
		
		@Override
		protected void onPostExecute(HappyTimePrizeResult result)
		{
			showPrizeResult(result);
		}
		
		@Override
		@SuppressLint("NewApi")
		protected void onCancelled(HappyTimePrizeResult result)
		{
			// Reached when the timer cancels the task; the result then gets the same handling as a
			// normal completion, so a null result shows the server-error text.
			handleCancelled(result);
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			lv_happy_time_prize_list.setVisibility(View.GONE);
			refresh_happy_time_prize_list_progressbar.setVisibility(View.VISIBLE);
			// 600000 ms is ten minutes, ticking every 1000 ms, so about 600 debug lines are logged
			// if no response arrives.
			timer = new TimeoutTimer(600000L, 1000);
			timer.start();
		}
		
		// Cancels the request once the timeout has run out
		class TimeoutTimer extends CountDownTimer
		{
			public TimeoutTimer(long millisInFuture, long countDownInterval)
			{
				super(millisInFuture, countDownInterval);
			}
			
			@Override
			public void onTick(long millisUntilFinished)
			{
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}
			
			@Override
			public void onFinish()
			{
				// cancel(false) does not interrupt the worker; once parsing returns, onCancelled
				// runs instead of onPostExecute.
				PrizeInfoTask.this.cancel(false);
			}
		}
		
		protected HappyTimePrizeResult fetchPrizeInfo(String... params)
		{

			jsonAccount = new ResultParser();
			happyTimePrizeResult = jsonAccount.parseHappyTimePrizes(params[0]);
			return happyTimePrizeResult;
		}
		
		protected void showPrizeResult(HappyTimePrizeResult result)
		{
			super.onPostExecute(result);
			// Stops the countdown so it cannot cancel a task that has already delivered its
			// result.
			timer.cancel();
			if (result != null)
			{
				// Status "1" means success, "5" leads to the logout dialog, and "2" or any other
				// code shows the server's message text.
				if (result.getIsOk().equals("1"))
				{
					mData = new ArrayList<>();
					List<HappyTimePrizeInfo> list = result.getHappyTimePirzeInfo_lsit();
					// A success with a null or empty list shows the no-prize string instead of an
					// empty list.
					if (list != null && list.size() > 0)
					{
						int size = list.size();
						
						for (int i = 0; i < size; i++)
						{
							HashMap<String, Object> hashMap = new HashMap<>();
							hashMap.put("prize_type", result.getHappyTimePirzeInfo_lsit().get(i).getPrizeType());
							hashMap.put("prize_amount", result.getHappyTimePirzeInfo_lsit().get(i).getPrizeAmount());
							hashMap.put("prize_time", result.getHappyTimePirzeInfo_lsit().get(i).getPrizeTime());
							hashMap.put("prize_details", result.getHappyTimePirzeInfo_lsit().get(i).getPrizeDetails());
							mData.add(hashMap);
						}
						
						// Keys and view ids pair up by position, so "prize_amount", for example,
						// fills tv_happy_time_prize_amount in each row.
						SimpleAdapter adapter = new SimpleAdapter(AtyHappyTimePrize.this, mData, R.layout.aty_happy_time_my_prize_item, new String[] { "prize_type", "prize_amount", "prize_time", "prize_details" }, new int[] {
							R.id.tv_happy_time_prize_type,
							R.id.tv_happy_time_prize_amount,
							R.id.tv_happy_time_prize_time,
							R.id.tv_happy_time_prize_details });
						lv_happy_time_prize_list.setAdapter(adapter);
						
						refresh_happy_time_prize_list_progressbar.setVisibility(View.GONE);
						lv_happy_time_prize_list.setVisibility(View.VISIBLE);
					}
					else
					{
						refresh_happy_time_prize_list_progressbar.setVisibility(View.GONE);
						tv_happy_time_prize_list_show_nomessage.setVisibility(View.VISIBLE);
						tv_happy_time_prize_list_show_nomessage.setText(getString(R.string.no_hapyyTime_prize_list_message));
						lv_happy_time_prize_list.setVisibility(View.GONE);
					}
				}
				else if (result.getIsOk().equals("5"))
				{
					LogoutDialog logoutDialog = new LogoutDialog(AtyHappyTimePrize.this, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener()
					{
						
						@Override
						public void onConfirm()
						{
							// Confirming closes every activity that App tracks.
							app.finishAllActivities();
						}
						
						@Override
						public void onCancel()
						{
							// Cancelling only hides the progress bar, and the list stays hidden.
							refresh_happy_time_prize_list_progressbar.setVisibility(View.GONE);
						}
					});
					logoutDialog.show();
				}
				else if (result.getIsOk().equals("2"))
				{
					refresh_happy_time_prize_list_progressbar.setVisibility(View.GONE);
					tv_happy_time_prize_list_show_nomessage.setVisibility(View.VISIBLE);
					tv_happy_time_prize_list_show_nomessage.setText(result.getMsg());
					lv_happy_time_prize_list.setVisibility(View.GONE);
				}
				else
				{
					refresh_happy_time_prize_list_progressbar.setVisibility(View.GONE);
					lv_happy_time_prize_list.setVisibility(View.GONE);
					tv_happy_time_prize_list_show_nomessage.setText(result.getMsg());
					tv_happy_time_prize_list_show_nomessage.setVisibility(View.VISIBLE);
				}
				
			}
			else
			{
				refresh_happy_time_prize_list_progressbar.setVisibility(View.GONE);
				tv_happy_time_prize_list_show_nomessage.setVisibility(View.VISIBLE);
				tv_happy_time_prize_list_show_nomessage.setText(getString(R.string.server_error));
				lv_happy_time_prize_list.setVisibility(View.GONE);
			}
		}
		
		@SuppressLint("NewApi")
		protected void handleCancelled(HappyTimePrizeResult result)
		{
			super.onCancelled(result);
			// Cancellation shares the completion path, which also calls timer.cancel on the timer
			// that has already finished.
			showPrizeResult(result);
			
		}
	}
	
}
