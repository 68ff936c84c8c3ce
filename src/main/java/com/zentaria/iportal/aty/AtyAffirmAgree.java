/*
 * Shows one year's list of overtime confirmation records fetched from the server, with buttons to
 * step the year back or forward, plus an optional floating shortcut set up by a second request.
 * Every onResume runs load, which resets the year to the current one, binds the views, then starts
 * AgreeListTask for the list and SuspendInfoTask for the shortcut. The two year buttons share an
 * integer tag that works as a lock: a click sets both to 2 before a request, and the task's result
 * handlers, its countdown or a missing network set them back to 1. SuspendInfoTask fills the
 * shortcut state (isShow, showType, list, bean), and toClass reads it when the shortcut is tapped.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.adapter.OvertimeConfirmAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.OTConfirmStatus;
import com.zentaria.iportal.bean.OverTimeAgreeBean;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

public class AtyAffirmAgree extends AtyBase implements View.OnClickListener{

	private Button affirm_btn_left,affirm_btn_right;
	/**
	 * Year currently shown and requested; the left and right buttons move it, and the right button
	 * never takes it past currentYear.
	 */
	private int showYear;
	private ListView affirm_listView;
	private TextView affirm_now_time,affirm_show_tx;
	private Button btn_back;
	private TextView title;
	private ProgressBar affirm_listview_progressbar;
	/**
	 * Calendar year read on the last load; the right button refuses to move showYear beyond it.
	 */
	private int currentYear;
    /**
     * Menu entry read from the launching intent under "itemInfo"; its menu id goes into the
     * shortcut request, and if the extra is absent the call throws inside initDataMore's try, so
     * no shortcut request is sent.
     */
    private GridViewItemInfo itemInfo;
    private TextView tv_name_suspend;
    private ImageView img_suspend;
    /**
     * Set to true only by showSuspend when the response has isOk "1" and isShow "Y"; until then
     * toClass does nothing.
     */
    private boolean isShow = false;   
    private String showType = "";
    /**
     * Popup entries for the "TabList" shortcut; replaced only when a response carries a non-empty
     * list, so an earlier list survives an empty one.
     */
    private List<SuspendMenuBean> list;
    /**
     * Last accepted shortcut response; starts as an empty bean and is read by toClass for "ToInfo"
     * links.
     */
    private SuspendBean bean = new SuspendBean();
    private DisplayImageOptions options;
	
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_affirm);
		app = App.getInstance();
		// Registers with the app so that finishAllActivities can close this screen; onBackPressed
		// removes it again.
		app.addActivity(this);
		itemInfo=(GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		// Icon options for the shortcut: the default background stands in for an empty URI or a
		// failed load, files are cached on disk, and images fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}
	
   

	@Override
	protected void onResume() {
		super.onResume();
		 // Runs on first show and on every return, so each time the year resets to the current one
		 // and both requests are sent again.
		 load();  
	}



	private void load() {
		Calendar date = Calendar.getInstance();
		currentYear = date.get(Calendar.YEAR);
		showYear = currentYear;
		// initView must run first because initData and the task callbacks write to the views it
		// binds.
		initView();
		initData();
		initDataMore();
	}

	private void initView() {
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		affirm_btn_left = (Button) findViewById(R.id.affirm_btn_left);
		affirm_btn_right = (Button) findViewById(R.id.affirm_btn_right);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		affirm_show_tx = (TextView) findViewById(R.id.affirm_show_tx);
		affirm_now_time = (TextView) findViewById(R.id.affirm_now_time);
		affirm_listView = (ListView) findViewById(R.id.affirm_listView);
		affirm_listview_progressbar = (ProgressBar) findViewById(R.id.affirm_listview_progressbar);
		title.setText("计薪加班确认书");
		affirm_btn_left.setOnClickListener(this);
		affirm_btn_right.setOnClickListener(this);
		// tag 1 = buttons enabled, 2 = a request is running
		affirm_btn_left.setTag(1);
		affirm_btn_right.setTag(1);
		btn_back.setOnClickListener(this);
		// Kept hidden until AgreeListTask's onPreExecute shows it.
		affirm_listview_progressbar.setVisibility(View.GONE);
		
	
	}

	private void initData() {
		// Hides the previous year's list and message so only the new response decides what is
		// shown.
		affirm_listView.setVisibility(View.GONE);
		affirm_show_tx.setVisibility(View.GONE);
		affirm_now_time.setText(Integer.toString(showYear));
		try {
			String userId = app.getUserId();
			ApiEndpoints endpoints = new ApiEndpoints();
			// User id and year are each encoded by ParamEncoder and then URL-encoded, followed by
			// the fixed values "C" and "1" and the encrypted device id, in the order the format
			// string takes them.
			String url2 = String.format(endpoints.overtimeConfirmUrl,
					URLEncoder.encode(ParamEncoder.encode(userId)),
					URLEncoder.encode(ParamEncoder.encode(Integer.toString(showYear))),
					"C",
					"1",
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
			
			if (getNetworkstate()) {
				new AgreeListTask().execute(url2);
			} else {
				// No task runs without a network, so the lock is released here; otherwise the
				// buttons would stay at tag 2.
				affirm_btn_right.setTag(1);
				affirm_btn_left.setTag(1);
				new NetworkErrorDialog(AtyAffirmAgree.this).show();
			}
		} catch (Exception e) {
			// Any failure while building the URL is only printed, and the buttons keep whatever
			// tag they had.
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
		case R.id.affirm_btn_left:
			if (affirm_btn_left.getTag().equals(1)) {
				// Moving back has no lower bound; each accepted click requests the year before
				// showYear.
				showYear--;
				// Lock both buttons so a second click cannot start another request. showAgreeList,
				// showCancelledList, the countdown's onFinish or initData without a network set
				// them back to 1.
				affirm_btn_left.setTag(2);
				affirm_btn_right.setTag(2);
				initData();
			}
			break;
		case R.id.affirm_btn_right:
			if (affirm_btn_right.getTag().equals(1)) {
				// Example: when showYear equals currentYear, the click only shows a toast and
				// leaves the year and the lock unchanged.
				if (showYear >= currentYear) {
					Toast.makeText(AtyAffirmAgree.this, "还没有到时间哦~",Toast.LENGTH_SHORT).show();
					break;
				}
				showYear++;
				affirm_btn_left.setTag(2);
				affirm_btn_right.setTag(2);
				initData();
			}
			break;

		case R.id.btn_back:
			// onBackPressed already removes the activity from the app's list before finish is
			// called.
			onBackPressed();
			finish();
			break;
		case R.id.img_suspend:
			toClass();
			break;
		case R.id.tv_name_suspend:
			toClass();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Acts on the shortcut set up by SuspendInfoTask: "TabList" opens a popup of the list entries
	 * and "ToInfo" opens a link; any other showType, or isShow still false, does nothing.
	 */
	@SuppressLint("NewApi")
	private void toClass() {
		if (isShow) {
			if (showType.equals("TabList")) {
				if (list!=null&&list.size()>0) {
					
					SuspendMenuPopup suspendMenuPopup =new SuspendMenuPopup(this);
					
					suspendMenuPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {
						
						@Override
						public void onMenuClick(int menuIndex) {
							
						}
				
						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}
					});
					// Anchors the popup to whichever shortcut view showSuspend made visible; the
					// icon wins when it is shown.
					if (img_suspend.getVisibility()==View.VISIBLE) {
						suspendMenuPopup.showAsDropDown(findViewById(R.id.img_suspend), 
								0, 0,Gravity.BOTTOM); 
						
						
					}else {
						suspendMenuPopup.showAsDropDown(findViewById(R.id.tv_name_suspend), 
								0, 0,Gravity.BOTTOM);
						
					}
				}
				
			}		
			
			else if (showType.equals("ToInfo")) {
				// "W" opens the link URL in AtyWebView with the shortcut name as menu name; "N"
				// starts the activity class carried by the bean with its menu id. Both set flag 1
				// on the passed item.
				if (bean.getLinkType().equals("W")) {
					Intent intent = new Intent(this,AtyWebView.class);
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(bean.getName());
					itemInfo.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", itemInfo);
					startActivity(intent);
				} else if (bean.getLinkType().equals("N")&&bean.getAndroidClassName()!=null) {
					Class class1 = bean.getAndroidClassName();
					Intent intent = new Intent(this,class1);
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuID(bean.getMenuId());
					intent.putExtra("itemInfo", itemInfo);
					startActivity(intent);
				}
			}
		}
	}

	private void initDataMore() {
		try {
			ApiEndpoints endpoints = new ApiEndpoints();
			// The URL carries the encrypted device id, encrypted app version, encrypted uid and
			// the encoded menu id of itemInfo, each URL-encoded.
			String url = String.format(endpoints.suspendInfoUrl, 
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
					URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
			
			if (getNetworkstate()) {
				new SuspendInfoTask().execute(url);
			} else {
				// Without a network on resume, this dialog and the one from initData are both
				// shown.
				new NetworkErrorDialog(AtyAffirmAgree.this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Loads the shortcut configuration on a background thread, then applies it to the two shortcut
	 * views on the main thread.
	 */
	class SuspendInfoTask extends AsyncTask<String, Void, SuspendBean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    
        @Override
        protected SuspendBean doInBackground(String... params) {
            return fetchSuspend(params);
        }
    
        @Override
        protected void onPostExecute(SuspendBean result) {
            showSuspend(result);
        }
        
        @Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(SuspendBean result) {
			onSuspendCancelled(result);
		}
		
        protected SuspendBean fetchSuspend(String...params){
        	
        	ResultParser rParser = new ResultParser();
        	String url = params[0];
        	// An empty URL yields null, which showSuspend ignores; otherwise parseMoreList3
        	// fetches and parses it on the background thread.
        	if(TextUtils.isEmpty(url))
        		return null;
        	SuspendBean result = rParser.parseMoreList3(url);
        	
        	return result;
        }
        
        protected void showSuspend(SuspendBean result){
        	super.onPostExecute(result);
			// Responses other than isOk "1" are ignored, leaving the shortcut hidden and isShow
			// unchanged.
			if (result != null && TextUtils.equals(result.getIsOk(), "1")) {
				bean = result;
				if(result.getIsShow().equals("Y")){
					showType = result.getShowType();
					isShow = true;
	            // An icon URL takes precedence over a text name; only one of the two views is made
	            // visible, with a 25 px right margin.
	            if (!TextUtils.isEmpty(result.getIconName())) {
					img_suspend
							.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							result.getIconName(), img_suspend,
							options);
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_suspend
							.getLayoutParams();
					layoutParams.rightMargin = 25;
				} else if (!TextUtils.isEmpty(result.getName())) {
					
					tv_name_suspend
							.setVisibility(View.VISIBLE);
					tv_name_suspend
							.setText(result.getName());
					
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_name_suspend
							.getLayoutParams();
					layoutParams.rightMargin = 25;
				}
					if (result.getList()!=null&&result.getList().size()>0) {
						list = result.getList();
					}
				}
			}
        }
        
        protected void onSuspendCancelled(SuspendBean result){
        	
        }
    }

	/**
	 * Fetches one year's confirmation list; a ten-minute countdown started before the fetch
	 * cancels the task if it has not finished by then.
	 */
	class AgreeListTask extends
			AsyncTask<String, Void, OverTimeAgreeBean> {
		ProgressCountdown timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// 10 minutes, ticking every second
			timer = new ProgressCountdown(10 * 60 * 1000, 1 * 1000);
			// The countdown runs on the main thread beside the fetch; showAgreeList cancels it, so
			// onFinish fires only when the fetch lasts the full ten minutes.
			timer.start();
			affirm_listview_progressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected OverTimeAgreeBean doInBackground(String... params) {
			return fetchAgreeList(params);
		}

		@Override
		protected void onPostExecute(OverTimeAgreeBean result) {
			showAgreeList(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(OverTimeAgreeBean result) {
			showCancelledList(result);
		}

		protected OverTimeAgreeBean fetchAgreeList(String... params) {
			ResultParser rParser = new ResultParser();
        	String url = params[0];
        	if(TextUtils.isEmpty(url))
        		return null;
        	// parseOverTimeStatus does the network fetch and parsing; a null return is reported to
        	// the user as a server error.
        	OverTimeAgreeBean result = rParser.parseOverTimeStatus(url);
			return result;
		}

		protected void showAgreeList(OverTimeAgreeBean result) {
			super.onPostExecute(result);
			affirm_listview_progressbar.setVisibility(View.GONE);
			// Stopping the timer keeps onFinish from cancelling an already finished task and
			// releasing the buttons a second time.
			timer.cancel();
			// isOk "1" fills the list, or shows the server message when the list is null or empty;
			// "5" offers a logout dialog whose confirm closes every registered activity; any other
			// code only toasts the message.
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(),
						"1")) {
					affirm_listView.setVisibility(View.VISIBLE);
					List<OTConfirmStatus> list = result.getOtconfirmStatus();
					if (list != null&&list.size()>0) {
						affirm_listView
								.setAdapter(new OvertimeConfirmAdapter(
										getApplicationContext(),
										list,
										R.layout.aty_affirm_item));
						
					}else {
						affirm_show_tx.setVisibility(View.VISIBLE);
						affirm_listView.setVisibility(View.GONE);
						affirm_show_tx.setText(result.getMsg());
					}
				} else if (TextUtils.equals(result.getIsOk(),
						"5")) {
					LogoutDialog dialog = new LogoutDialog(
							AtyAffirmAgree.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					dialog.show();
				} else {
					ToastUtils.show(AtyAffirmAgree.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
				// Every non-null outcome releases the lock, as does the null branch below.
				affirm_btn_right.setTag(1);
				affirm_btn_left.setTag(1);
			} else {
				affirm_btn_right.setTag(1);
				affirm_btn_left.setTag(1);
				ToastUtils.show(AtyAffirmAgree.this,
						getString(R.string.server_error),
						Toast.LENGTH_SHORT);
			}
		}

		/**
		 * Runs instead of showAgreeList after the countdown cancelled the task; because
		 * cancel(false) does not interrupt the fetch, this runs once the fetch returns. Unlike
		 * showAgreeList it sets the adapter even for an empty list and has no logout case for "5".
		 */
		protected void showCancelledList(OverTimeAgreeBean result) {
			affirm_listview_progressbar.setVisibility(View.GONE);
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(),
						"1")) {
					affirm_listView.setVisibility(View.VISIBLE);
					List<OTConfirmStatus> list = result.getOtconfirmStatus();
					if (list != null) {
						affirm_listView
								.setAdapter(new OvertimeConfirmAdapter(
										getApplicationContext(),
										list,
										R.layout.aty_affirm_item));
						
					}else {
						affirm_show_tx.setVisibility(View.VISIBLE);
						affirm_listView.setVisibility(View.GONE);
						affirm_show_tx.setText(result.getMsg());
					}
				} else {
					ToastUtils.show(AtyAffirmAgree.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyAffirmAgree.this,
						getString(R.string.server_error),
						Toast.LENGTH_SHORT);
			}

			// onFinish already released the buttons; setting them again here keeps them at 1.
			affirm_btn_right.setTag(1);
			affirm_btn_left.setTag(1);
		}

		/**
		 * Nested in AgreeListTask so that onFinish can cancel the task that owns it.
		 */
		class ProgressCountdown extends CountDownTimer {

			public ProgressCountdown(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs whole seconds left; for example, 599500 ms gives 599.
				Logger2.debug(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				affirm_btn_right.setTag(1);
				affirm_btn_left.setTag(1);
				// With cancel(false), doInBackground finishes normally, and AsyncTask then calls
				// onCancelled(result) instead of onPostExecute.
				AgreeListTask.this.cancel(false);

			}
		}

	}
	
}
