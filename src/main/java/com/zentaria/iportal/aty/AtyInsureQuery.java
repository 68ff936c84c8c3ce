/*
 * Shows the signed-in employee's social insurance details and an optional floating shortcut.
 * onCreate binds the views and posts the insurance request through RestClient; the success
 * callback fills the text views from the first element of each list in the response. It then
 * builds the image options and runs LoadSuspendTask, which sets bean, showType, isShow and list;
 * toClass reads these when the floating icon or label is clicked. showDialog and closeDialog share
 * the single pDialog field. LoadInsureTask is a second path that parses a flat response into every
 * field and cancels itself through a ten-minute countdown.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.AtyInsureQueryBean;
import com.zentaria.iportal.bean.AtyInsureQueryBeanNew;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.List;

/**
 * Acts as its own click listener for the back button and for both floating-shortcut views, which
 * lead to the same handler.
 */
public class AtyInsureQuery extends AtyBase implements View.OnClickListener{
	private Button btn_back;
	private TextView title,tv_01_insure,tv_02_insure,tv_03_insure,tv_04_insure,tv_05_insure,tv_06_insure,
	tv_07_insure,tv_08_insure,tv_09_insure,tv_10_insure,tv_11_insure,tv_12_insure,tv_13_insure,tv_15_insure,
	tv_16_insure,tv_17_insure,tv_18_insure,tv_19_insure,tv_20_insure,tv_21_insure,tv_22_insure,tv_show_msg;
	private TextView info,info1,info2,info3,info4,info5,info6,info7,info8,info9,info10,info11,info12,info13;
	private LinearLayout ly_info;
	private ScrollView scrollView_insure;
	private ProgressDialog pDialog;
	private TextView tv_name_suspend;
	private ImageView img_suspend;
	/**
	 * Comes from the launching Intent; its menu ID is the last value encoded into the
	 * floating-shortcut URL.
	 */
	private GridViewItemInfo itemInfo;
	private DisplayImageOptions options;
	/**
	 * isShow, showType, bean and list stay at these defaults until applySuspend accepts a
	 * response, so toClass does nothing before then.
	 */
	private boolean isShow = false;
	private List<SuspendMenuBean> list;
	private String showType = "";
	private SuspendBean bean = new SuspendBean();
	private TextView tx_sb;
	private LinearLayout ly_sb;
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_insure_query);
		app = App.getInstance();
		app.addActivity(AtyInsureQuery.this);
		initView();
		initData();
		// Must be read before initDataMore, which uses its menu ID; a missing extra leaves it
		// null, and the resulting exception is caught inside initDataMore, so the shortcut task
		// never starts.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		// Empty or failed image URIs fall back to the default drawable, the view is cleared before
		// each load, and images are disk-cached, scaled exactly, decoded as RGB_565 and faded in
		// over 300 ms; applySuspend uses these options.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg)  
		.showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true)  
		.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true) 
		.displayer(new FadeInBitmapDisplayer(300)).build();
		initDataMore();
	}

	/**
	 * Looks up every view once; title and info use ids from skin.support.R rather than the app's
	 * own R.
	 */
	private void initView() {
		tv_name_suspend = (TextView) this.findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(AtyInsureQuery.this);
		img_suspend.setOnClickListener(AtyInsureQuery.this);
		tx_sb = (TextView) findViewById(R.id.tx_sb);
		ly_sb = (LinearLayout) findViewById(R.id.ly_sb);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_01_insure = (TextView) findViewById(R.id.tv_01_insure);
		tv_02_insure = (TextView) findViewById(R.id.tv_02_insure);
		tv_03_insure = (TextView) findViewById(R.id.tv_03_insure);
		tv_04_insure = (TextView) findViewById(R.id.tv_04_insure);
		tv_05_insure = (TextView) findViewById(R.id.tv_05_insure);
		tv_06_insure = (TextView) findViewById(R.id.tv_06_insure);
		tv_07_insure = (TextView) findViewById(R.id.tv_07_insure);
		tv_08_insure = (TextView) findViewById(R.id.tv_08_insure);
		tv_09_insure = (TextView) findViewById(R.id.tv_09_insure);
		tv_10_insure = (TextView) findViewById(R.id.tv_10_insure);
		tv_11_insure = (TextView) findViewById(R.id.tv_11_insure);
		tv_12_insure = (TextView) findViewById(R.id.tv_12_insure);
		tv_13_insure = (TextView) findViewById(R.id.tv_13_insure);
		tv_15_insure = (TextView) findViewById(R.id.tv_15_insure);
		tv_16_insure = (TextView) findViewById(R.id.tv_16_insure);
		tv_17_insure = (TextView) findViewById(R.id.tv_17_insure);
		tv_18_insure = (TextView) findViewById(R.id.tv_18_insure);
		tv_19_insure = (TextView) findViewById(R.id.tv_19_insure);
		tv_20_insure = (TextView) findViewById(R.id.tv_20_insure);
		tv_21_insure = (TextView) findViewById(R.id.tv_21_insure);
		tv_22_insure = (TextView) findViewById(R.id.tv_22_insure);
		scrollView_insure = (ScrollView) findViewById(R.id.scrollView_insure);
		tv_show_msg = (TextView) findViewById(R.id.tv_show_msg);
		info = (TextView) findViewById(skin.support.R.id.info);
		info1 = (TextView) findViewById(R.id.info1);
		info2 = (TextView) findViewById(R.id.info2);
		info3 = (TextView) findViewById(R.id.info3);
		info4 = (TextView) findViewById(R.id.info4);
		info5 = (TextView) findViewById(R.id.info5);
		info6 = (TextView) findViewById(R.id.info6);
		info7 = (TextView) findViewById(R.id.info7);
		info8 = (TextView) findViewById(R.id.info8);
		info9 = (TextView) findViewById(R.id.info9);
		info10 = (TextView) findViewById(R.id.info10);
		info11 = (TextView) findViewById(R.id.info11);
		info12 = (TextView) findViewById(R.id.info12);
		info13 = (TextView) findViewById(R.id.info13);
		ly_info = (LinearLayout) findViewById(R.id.ly_info);
		title.setText("社保信息查询");
		btn_back.setOnClickListener(AtyInsureQuery.this);
	}

	/**
	 * Shows the progress dialog, then posts the query with the current user's id as EmpNo;
	 * success, error and failure all close the dialog.
	 */
	private void initData() {
		showDialog();
		RestClient.builder().param("Func", "AppSocialSecurityCard-GetSocietyInsurance")
		.param("EmpNo", app.getUserId()).param("AppId", "1")
		.setStringCallback(new StringCallback() {

			@Override
			public void onSuccess(String response) {
				closeDialog();
				// fastjson maps the part of the response picked out by AppUtil.getResultField onto
				// AtyInsureQueryBeanNew.
				final AtyInsureQueryBeanNew result = JSON.parseObject(AppUtil.getResultField(response), AtyInsureQueryBeanNew.class);
				// An IsOk of "1" shows the details scroll view; any other value hides it and shows
				// the server message instead.
				if(TextUtils.equals(result.getIsOk(), "1")){
					scrollView_insure.setVisibility(View.VISIBLE);
					tv_show_msg.setVisibility(View.GONE);
					// Only element 0 is read; a null or empty list leaves these text views with
					// their layout text.
					if(result.getList()!=null && result.getList().size()>0){
						tv_01_insure.setText(result.getList().get(0).getEueStatus());
						tv_02_insure.setText(result.getList().get(0).getEndowment());
						tv_03_insure.setText(result.getList().get(0).getEueStatus());
						tv_04_insure.setText(result.getList().get(0).getInjury());
						tv_05_insure.setText(result.getList().get(0).getEueStatus());
						tv_06_insure.setText(result.getList().get(0).getUnemploy());
						tv_07_insure.setText(result.getList().get(0).getMedicaStatus());
						tv_08_insure.setText(result.getList().get(0).getMedica());
						tv_09_insure.setText(result.getList().get(0).getMaternityStatus());
						tv_10_insure.setText(result.getList().get(0).getMaternity());
						tv_11_insure.setText(result.getList().get(0).getPolicyDesc());
					}
					if(result.getList3()!=null && result.getList3().size()>0){
						tv_12_insure.setText(result.getList3().get(0).getEndowmentNo());
						tv_13_insure.setText(result.getList3().get(0).getEndowmentStart());
						tv_15_insure.setText(result.getList3().get(0).getMedicaNo());
						tv_16_insure.setText(result.getList3().get(0).getMedicaStart());
						tv_17_insure.setText(result.getList3().get(0).getLoseDesc());
						tv_18_insure.setText(result.getList3().get(0).getRemark());
					}
					// An IsChange of "1" shows the info panel filled from list4 and hides the card
					// section; any other value hides the panel and fills the card fields from
					// list2.
					if(TextUtils.equals(result.getIsChange(), "1")){
						ly_info.setVisibility(View.VISIBLE);
						tx_sb.setVisibility(View.GONE);
						ly_sb.setVisibility(View.GONE);
						if(result.getList4()!=null && result.getList4().size()>0){
							info.setText(result.getList4().get(0).getInfo());
							info1.setText(result.getList4().get(0).getInfo1());
							info2.setText(result.getList4().get(0).getInfo2());
							info3.setText(result.getList4().get(0).getInfo3());
							info4.setText(result.getList4().get(0).getInfo4());
							info5.setText(result.getList4().get(0).getInfo5());
							info8.setText(result.getList4().get(0).getInfo8());
							info9.setText(result.getList4().get(0).getInfo9());
							info10.setText(result.getList4().get(0).getInfo10());
							info11.setText(result.getList4().get(0).getInfo11());
							info12.setText(result.getList4().get(0).getInfo12());
							info13.setText(result.getList4().get(0).getInfo13());
							// each entry is "start,length" of a clickable link, separated by ';'
							final String[] ss = result.getList4().get(0).getStrIndex().split(";");
							SpannableStringBuilder tv_insure6 = new SpannableStringBuilder(result.getList4().get(0).getInfo6());
							// Draws the link in the insure color without an underline; a click
							// opens AtyWebView02 with url1 from list4 and flag 1.
							ClickableSpan clickableSpan1 = new ClickableSpan() {
								@Override
								public void updateDrawState(TextPaint ds) {
									super.updateDrawState(ds);
									ds.setColor(getResources().getColor(R.color.insure));
									ds.setUnderlineText(false);
								}
								@Override
								public void onClick(View arg0) {
									GridViewItemInfo menu = new GridViewItemInfo();
									menu.setWebURL(result.getList4().get(0).getUrl1());
									menu.setMenuName("微信");
									menu.setFlag(1);
									Intent intent = new Intent(AtyInsureQuery.this, AtyWebView02.class);
									intent.putExtra("itemInfo", menu);
									startActivity(intent);
								}
							};
							// The end is start plus length. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
							// inserted at either edge outside the span.
							tv_insure6.setSpan(clickableSpan1, Integer.parseInt(ss[0].split(",")[0]), Integer.parseInt(ss[0].split(",")[0])+Integer.parseInt(ss[0].split(",")[1]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							ClickableSpan clickableSpan2 = new ClickableSpan() {
								@Override
								public void updateDrawState(TextPaint ds) {
									super.updateDrawState(ds);
									ds.setColor(getResources().getColor(R.color.insure));
									ds.setUnderlineText(false);
								}
								@Override
								public void onClick(View arg0) {
									GridViewItemInfo menu = new GridViewItemInfo();
									menu.setWebURL(result.getList4().get(0).getUrl2());
									menu.setMenuName("支付宝");
									menu.setFlag(1);
									Intent intent = new Intent(AtyInsureQuery.this, AtyWebView02.class);
									intent.putExtra("itemInfo", menu);
									startActivity(intent);
								}
							};
							// The second pair places another link in the same info6 text, pointing
							// at url2.
							tv_insure6.setSpan(clickableSpan2, Integer.parseInt(ss[1].split(",")[0]), Integer.parseInt(ss[1].split(",")[0])+Integer.parseInt(ss[1].split(",")[1]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							info6.setText(tv_insure6);
							// ClickableSpan only gets touch events when LinkMovementMethod is set;
							// without it the links still show but do not respond.
							info6.setMovementMethod(LinkMovementMethod.getInstance());
							SpannableStringBuilder tv_insure7 = new SpannableStringBuilder(result.getList4().get(0).getInfo7());
							ClickableSpan clickableSpan3 = new ClickableSpan() {
								@Override
								public void updateDrawState(TextPaint ds) {
									super.updateDrawState(ds);
									ds.setColor(getResources().getColor(R.color.insure));
									ds.setUnderlineText(false);
								}
								@Override
								public void onClick(View arg0) {
									GridViewItemInfo menu = new GridViewItemInfo();
									menu.setWebURL(result.getList4().get(0).getUrl3());
									menu.setMenuName("模板");
									menu.setFlag(1);
									Intent intent = new Intent(AtyInsureQuery.this, AtyWebView02.class);
									intent.putExtra("itemInfo", menu);
									startActivity(intent);
								}
							};
							// The third pair puts the url3 link into info7.
							tv_insure7.setSpan(clickableSpan3, Integer.parseInt(ss[2].split(",")[0]), Integer.parseInt(ss[2].split(",")[0])+Integer.parseInt(ss[2].split(",")[1]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							info7.setText(tv_insure7);
							info7.setMovementMethod(LinkMovementMethod.getInstance());
							// Replaces the plain info8 text set above with a spannable copy of the
							// same string, so the url4 link can be attached.
							SpannableStringBuilder tv_insure8 = new SpannableStringBuilder(result.getList4().get(0).getInfo8());
							ClickableSpan clickableSpan4 = new ClickableSpan() {
								@Override
								public void updateDrawState(TextPaint ds) {
									super.updateDrawState(ds);
									ds.setColor(getResources().getColor(R.color.insure));
									ds.setUnderlineText(false);
								}
								@Override
								public void onClick(View arg0) {
									GridViewItemInfo menu = new GridViewItemInfo();
									menu.setWebURL(result.getList4().get(0).getUrl4());
									menu.setMenuName("模板");
									menu.setFlag(1);
									Intent intent = new Intent(AtyInsureQuery.this, AtyWebView02.class);
									intent.putExtra("itemInfo", menu);
									startActivity(intent);
								}
							};
							tv_insure8.setSpan(clickableSpan4, Integer.parseInt(ss[3].split(",")[0]), Integer.parseInt(ss[3].split(",")[0])+Integer.parseInt(ss[3].split(",")[1]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							info8.setText(tv_insure8);
							info8.setMovementMethod(LinkMovementMethod.getInstance());
						}else{
							ly_info.setVisibility(View.GONE);
						}
					}else{
						ly_info.setVisibility(View.GONE);
						tx_sb.setVisibility(View.VISIBLE);
						ly_sb.setVisibility(View.VISIBLE);
						if(result.getList2()!=null && result.getList2().size()>0){
							tv_19_insure.setText(result.getList2().get(0).getIsCard());
							tv_20_insure.setText(result.getList2().get(0).getCardDesc());
							tv_21_insure.setText(result.getList2().get(0).getCardArea());
							tv_22_insure.setText(result.getList2().get(0).getiCardRemark());
						}
					}
				}else{
					scrollView_insure.setVisibility(View.GONE);
					tv_show_msg.setVisibility(View.VISIBLE);
					tv_show_msg.setText(result.getMsg());
				}
			}
		}).setErrorCallback(new ErrorCallback() {
			// The server answered with an error code; the user sees a generic server-error toast,
			// and the views keep their layout visibility.
			@Override
			public void onError(int code, String msg) {
				ToastUtils.show(AtyInsureQuery.this, R.string.server_error, Toast.LENGTH_SHORT);
				closeDialog();
			}
		}).setFailureCallback(new FailureCallback() {
			@Override
			public void onFailure() {
				ToastUtils.show(AtyInsureQuery.this, R.string.server_error, Toast.LENGTH_SHORT);
				closeDialog();
			}
		}).builder().post();
	}
	
	/**
	 * Parses the response string off the UI thread. A countdown started in onPreExecute cancels
	 * the task if it runs too long, and both onPostExecute and onCancelled stop that countdown.
	 */
	class LoadInsureTask extends AsyncTask<String, Integer, AtyInsureQueryBean>{
		TimeoutTimer timer;
		
		@Override
		protected AtyInsureQueryBean doInBackground(String... params) {
			return parseInsure(params);
		}
		
		@Override
		protected void onCancelled(AtyInsureQueryBean result) {
			handleCancelled(result);
		}
		
		@Override
		protected void onPostExecute(AtyInsureQueryBean result) {
			applyInsure(result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 1000*60*10 = 600,000 ms, ten minutes, ticking once per second.
			timer = new TimeoutTimer(1000*60*10, 1000);
			timer.start();
		}

		/**
		 * Reads params[0], so execute needs at least one argument. An empty or null string returns
		 * null, which applyInsure reports as a server error.
		 */
		protected AtyInsureQueryBean parseInsure(String[] params) {
			String params_ = params[0];
			return TextUtils.isEmpty(params_)?null:new ResultParser().getSocietyInsurance(params_);
		}
		
		/**
		 * Stops the countdown so it does not keep ticking after cancellation.
		 */
		protected void handleCancelled(AtyInsureQueryBean result) {
			timer.cancel();
		}
		
		/**
		 * IsOk "1" fills all fields from the flat bean. "5" shows a logout dialog whose confirm
		 * button finishes every activity tracked by App. Any other code shows the server message
		 * as a toast.
		 */
		protected void applyInsure(AtyInsureQueryBean result) {
			super.onPostExecute(result);
			// Stopped first, so onFinish cannot cancel a task that has already delivered its
			// result.
			timer.cancel();
			if(result != null){
				if(TextUtils.equals(result.getIsOk(), "1")){
					tv_01_insure.setText(result.getEueStatus());
					tv_02_insure.setText(result.getEndowment());
					tv_03_insure.setText(result.getEueStatus());
					tv_04_insure.setText(result.getInjury());
					tv_05_insure.setText(result.getEueStatus());
					tv_06_insure.setText(result.getUnemploy());
					tv_07_insure.setText(result.getMedicaStatus());
					tv_08_insure.setText(result.getMedica());
					tv_09_insure.setText(result.getMaternityStatus());
					tv_10_insure.setText(result.getMaternity());
					tv_11_insure.setText(result.getPolicyDesc());
					tv_12_insure.setText(result.getEndowmentNo());
					tv_13_insure.setText(result.getEndowmentStart());
					tv_15_insure.setText(result.getMedicaNo());
					tv_16_insure.setText(result.getMedicaStart());
					tv_17_insure.setText(result.getLoseDesc());
					tv_18_insure.setText(result.getRemark());
					tv_19_insure.setText(result.getIsCard());
					tv_20_insure.setText(result.getCardDesc());
					tv_21_insure.setText(result.getCardArea());
					tv_22_insure.setText(result.getiCardRemark());
				}else if(TextUtils.equals(result.getIsOk(), "5")){
					LogoutDialog dia = new LogoutDialog(AtyInsureQuery.this, result.getMsg());
					dia.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}
						@Override
						public void onCancel() {
							//do nothing
						}
					});
					dia.show();
				}else{
					ToastUtils.show(AtyInsureQuery.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			}else{
				ToastUtils.show(AtyInsureQuery.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		/**
		 * When the countdown ends it calls cancel(false), which does not interrupt the background
		 * thread. AsyncTask then delivers onCancelled(result) instead of onPostExecute.
		 */
		class TimeoutTimer extends CountDownTimer{
			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				LoadInsureTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs whole seconds left, using integer division; 599,400 ms logs 599.
				Logger2.debug(getClass(), "left time : "+millisUntilFinished/1000);
			}
			
		}
	}
	
	/**
	 * Creates and shows a dialog only when none is held, so repeated calls do not stack dialogs.
	 * API 11 and later get the Holo light theme.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showDialog() {
		if (pDialog == null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				pDialog = new ProgressDialog(AtyInsureQuery.this,
						ProgressDialog.THEME_HOLO_LIGHT);
			}else{
				pDialog = new ProgressDialog(AtyInsureQuery.this);
			}
			pDialog.setMessage("努力加载中，请稍后");
			pDialog.show();
		}
	}

	/**
	 * Clearing the field lets the next showDialog build a new dialog; a second call does nothing.
	 */
	private void closeDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}
	
	/**
	 * super finishes the activity, and then it is removed from App's list, where onCreate added
	 * it. The back button also comes through here.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(AtyInsureQuery.this);
	}
	
	/**
	 * Both the floating image and its text label open the same menu.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.img_suspend:
			toClass();
			break;
		case R.id.tv_name_suspend:
			toClass();
			break;
		}
	}
	
	/**
	 * Nothing happens until applySuspend sets isShow. "TabList" opens a popup of list under the
	 * visible anchor, preferring the image over the label. "ToInfo" with link type "W" opens
	 * AtyWebView with bean's name and URL. "N" starts the class from bean with its menu ID, if
	 * that class is non-null.
	 */
	@SuppressLint("NewApi")
	private void toClass() {
		if(isShow){
			if(showType.equals("TabList")){
				if(list!=null&&list.size()>0){
					SuspendMenuPopup popup = new SuspendMenuPopup(AtyInsureQuery.this);
					popup.bindProvider(new SuspendMenuPopup.MenuProvider() {
						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}

						@Override
						public void onMenuClick(int index) {

						}
					});
					// When neither anchor is visible, the popup is created but never shown.
					if(img_suspend.getVisibility()==View.VISIBLE){
						popup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
					}else if(tv_name_suspend.getVisibility()==View.VISIBLE){
						popup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
					}
				}
			}else if(showType.equals("ToInfo")){
				if(bean.getLinkType().equals("W")){
					Intent intent = new Intent(AtyInsureQuery.this,AtyWebView.class);
					GridViewItemInfo item = new GridViewItemInfo();
					item.setFlag(1);
					item.setMenuName(bean.getName());
					item.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", item);
					startActivity(intent);
				}else if(bean.getLinkType().equals("N")){
					if(bean.getAndroidClassName()!=null){
						Intent intent = new Intent(AtyInsureQuery.this,bean.getAndroidClassName());
						GridViewItemInfo item = new GridViewItemInfo();
						item.setFlag(1);
						item.setMenuID(bean.getMenuId());
						intent.putExtra("itemInfo", item);
						startActivity(intent);
					}
				}
			}
		}
	}
	
	/**
	 * Fills the UrlConfig.suspend format string with four URL-encoded values: the encrypted IMEI,
	 * the encrypted app version, the encrypted user id and the encoded menu ID. Without a network
	 * connection it shows NetworkErrorDialog and starts no task. Any exception is printed and
	 * swallowed, which leaves the floating shortcut hidden.
	 */
	private void initDataMore() {
		try {
			String url = String.format(
					new UrlConfig().suspend, URLEncoder
							.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(AppUtil
							.getEncryptedAppVersionNumber(this)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
					URLEncoder.encode(ParamEncoder
							.encode(itemInfo.getMenuID())));
			if(getNetworkstate()){
				new LoadSuspendTask().execute(url);
			}else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Gets the floating-shortcut settings in the background and stores them in the activity's
	 * fields, which toClass reads.
	 */
	class LoadSuspendTask extends AsyncTask<String, Integer, SuspendBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			return parseSuspend(params);
		}

		@Override
		protected void onCancelled(SuspendBean result) {
			handleCancelled(result);
		}
		
		protected void handleCancelled(SuspendBean result) {
			
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			applySuspend(result);
		}

		/**
		 * Passes the URL string to ResultParser.parseMoreList3 off the UI thread; an empty URL
		 * returns null without a call.
		 */
		protected SuspendBean parseSuspend(String[] params) {
			String params_ = params[0];
			return TextUtils.isEmpty(params_) ? null : new ResultParser().parseMoreList3(params_);
		}

		/**
		 * Changes state only when the result is non-null with IsOk "1". bean is replaced even when
		 * IsShow is not "Y", but isShow stays false in that case. The icon takes precedence over
		 * the name, and the chosen view gets a 25-pixel right margin on its existing layout
		 * params.
		 */
		protected void applySuspend(SuspendBean result) {
			super.onPostExecute(result);
			if (result != null && TextUtils.equals(result.getIsOk(), "1")) {
				bean = result;
				if(result.getIsShow().equals("Y")){
					showType = result.getShowType();
					isShow = true;
					if(!TextUtils.isEmpty(result.getIconName())){
						img_suspend.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(result.getIconName(), img_suspend,options);
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
						lp.rightMargin = 25;
					}else if(!TextUtils.isEmpty(result.getName())){
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(result.getName());
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
						lp.rightMargin = 25;
					}
					// A null or empty menu list leaves the previous list in place, so a "TabList"
					// click then shows no popup.
					if(result.getList()!=null&&result.getList().size()>0){
						list = result.getList();
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
