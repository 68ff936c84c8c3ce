/*
 * Shows the customer service home screen. On creation it posts a role request, and only when that
 * returns isOk "1" does it fetch the menu list and fill the ListView with an adapter that also
 * receives the role content and title. Right after starting that request it builds a URL for a
 * floating suspend entry and hands it to an AsyncTask. The task's result decides whether an icon
 * or a text label appears and what a tap on either does. toClass reads the state the task leaves
 * in isShow, showType, bean and list, so taps do nothing until the task reports a successful,
 * shown entry.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.adapter.CustomerServiceHomeAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CustomMenuListResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.repair.bean.RepairRole;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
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
import java.util.List;

/**
 * 客服首页
 */
public class AtyCustomServiceHome extends AtyBase {

	@BindView(R.id.btn_back)
	Button btn_back;
	/**
	 * Bound from the skin support library's R.id.title rather than the app's own R.
	 */
	@BindView(skin.support.R.id.title)
	TextView tv_title;
	@BindView(R.id.menuList)
	ListView menuList;
	@BindView(R.id.tv_name_suspend)
	TextView tv_name_suspend;
	@BindView(R.id.img_suspend)
	ImageView img_suspend;

	/**
	 * Binding returned by ButterKnife in onCreate; onDestroy releases it and clears the field.
	 */
	private Unbinder mUnbinder = null;
	private GridViewItemInfo itemInfo;
	/**
	 * Set from the role response and handed to the menu adapter; it is null until initData
	 * succeeds, which is why getData is only called from there.
	 */
	private String roleContent;
	private String roltTitle;
	/**
	 * Becomes true only when the suspend task gets isOk "1" and isShow "Y"; while it is false
	 * toClass ignores taps.
	 */
	private boolean isShow = false;
	/**
	 * Popup entries; replaced only when a response carries a non-empty list, so a later empty list
	 * keeps the earlier one.
	 */
	private List<SuspendMenuBean> list;
	/**
	 * Starts empty so the equals checks in toClass have a value before the task runs; the values
	 * acted on are "TabList" and "ToInfo".
	 */
	private String showType = "";
	/**
	 * Non-null default so it can be read before any response; replaced by the whole parsed result
	 * when isOk is "1".
	 */
	private SuspendBean bean = new SuspendBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cs_homepage);
		mUnbinder = ButterKnife.bind(this);
		// initData starts the role request, which later triggers getData; initDataMore reads
		// itemInfo, so it runs only after the extra has been read.
		initData();
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra(
				"itemInfo");
		if (itemInfo == null)
			tv_title.setText("客服");
		else
			tv_title.setText(itemInfo.getMenuName());
		initDataMore();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records a page visit under a fixed id each time the screen comes to the front.
		app.recordPageVisit("59960");
	}

	/**
	 * Fetches the menu modules with GET, with the uid and app version each encrypted, URL-encoded
	 * and placed into the endpoint format string. A parsed result with isOk "1" sets a new
	 * adapter, other isOk values change nothing, and a null parse result shows the server error
	 * toast. The menuList null check covers a response that arrives after unbind has cleared the
	 * bound views.
	 */
	private void getData() {
		RestClient
				.builder()
				.url(String.format(
						new ApiEndpoints().customServiceMenuUrl,
						URLEncoder.encode(AppUtil.encrypt(App.getUid())),
									URLEncoder.encode(AppUtil.encrypt(AppUtil
											.getAppVersionName(this)))))
				.success(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						CustomMenuListResult result = new ResultParser()
								.parseCustomMenuList(response);
						if (result != null) {
							if ("1".equals(result.getIsOk()) && menuList != null) {
								menuList.setAdapter(new CustomerServiceHomeAdapter(
										AtyCustomServiceHome.this, result
												.getModuleList(), result
												.getSite(), roleContent,
										roltTitle));
							}
						} else {
							Toast.makeText(
									AtyCustomServiceHome.this,
									getResources().getString(
											R.string.server_error),
									Toast.LENGTH_SHORT).show();
						}
					}
				}).failure(new FailureCallback() {
					@Override
					public void onFailure() {
						Toast.makeText(
								AtyCustomServiceHome.this,
								getResources().getString(
										R.string.server_timeout),
								Toast.LENGTH_SHORT).show();
					}
				}).error(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						Toast.makeText(AtyCustomServiceHome.this, msg,
								Toast.LENGTH_SHORT).show();
					}
				}).builder().get();
	}

	/**
	 * Posts Func Repair-GetRepaireRole with the stored account id. isOk "1" stores the role
	 * content and title, then calls getData. "5" shows a logout dialog whose confirm closes every
	 * activity through App and whose cancel leaves the screen open. Any other value toasts the
	 * server message, and error and failure both show the generic server error.
	 */
	private void initData() {
		RestClient.builder().params("Func", "Repair-GetRepaireRole")
				.params("AccountId", AppPrefs.uid(this))
				.success(new StringCallback() {

					@Override
					public void onSuccess(String response) {
						// The result field is pulled out of the raw response before fastjson maps
						// it onto RepairRole.
						RepairRole repairRole = JSON.parseObject(
								AppUtil.getResultField(response),
								RepairRole.class);
						if (TextUtils.equals(repairRole.getIsOk(), "1")) {
							roleContent = repairRole.getContent();
							roltTitle = repairRole.getTitle();
							getData();
						} else if (TextUtils.equals(repairRole.getIsOk(), "5")) {
							LogoutDialog dialog = new LogoutDialog(
									AtyCustomServiceHome.this,
									repairRole.getMsg());
							dialog.setListener(new LogoutDialog.LogoutListener() {

								@Override
								public void onConfirm() {
									App.getInstance().finishAllActivities();
								}

								@Override
								public void onCancel() {
								}
							});
							dialog.show();
						} else {
							ToastUtils.show(AtyCustomServiceHome.this,
									repairRole.getMsg(), Toast.LENGTH_LONG);
						}
					}
				}).error(new ErrorCallback() {

					@Override
					public void onError(int code, String msg) {
						ToastUtils.show(AtyCustomServiceHome.this,
								R.string.server_error, Toast.LENGTH_LONG);
					}
				}).failure(new FailureCallback() {

					@Override
					public void onFailure() {
						ToastUtils.show(AtyCustomServiceHome.this,
								R.string.server_error, Toast.LENGTH_LONG);
					}
				}).builder().post();
	}

	@OnClick(R.id.btn_back)
	public void onBackClick() {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the bound views and click listeners; unbind throws if called a second time, so it
		// is called once here and the field is then nulled.
		mUnbinder.unbind();
		mUnbinder = null;
	}

	/**
	 * Builds the suspend menu URL from the encrypted IMEI, app version number, uid and the encoded
	 * menu id of itemInfo, each URL-encoded. When getNetworkstate reports a connection the URL
	 * goes to SuspendInfoLoader; otherwise a network error dialog is shown. Any exception while
	 * building the URL is printed and the floating entry stays hidden.
	 */
	private void initDataMore() {
		try {
			String url = String.format(new ApiEndpoints().suspendMenuUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber((this))),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance()
							.getUid())), URLEncoder.encode(ParamEncoder.encode(itemInfo
							.getMenuID())));
			if (getNetworkstate()) {

				new SuspendInfoLoader().execute(url);
			} else {
				NetworkErrorDialog dialog = new NetworkErrorDialog((this));
				dialog.show();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Handles taps on both the icon and the label. "TabList" opens a popup of list when it has
	 * entries, and "ToInfo" navigates according to the link type held in bean.
	 */
	@SuppressLint("NewApi")
	@OnClick({ R.id.tv_name_suspend, R.id.img_suspend })
	public void toClass() {

		if (isShow) {
			if (showType.equals("TabList")) {

				if (list != null && list.size() > 0) {
					SuspendMenuPopup pop = new SuspendMenuPopup(
							AtyCustomServiceHome.this);
					pop.bindProvider(new SuspendMenuPopup.MenuProvider() {
						@Override
						public void onMenuClick(int index) {

						}

						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}
					});
					// The popup anchors under whichever view applySuspendInfo made visible,
					// checking the icon first just as that method prefers the icon.
					if (img_suspend.getVisibility() == View.VISIBLE) {
						pop.showAsDropDown(
								findViewById(R.id.img_suspend), 0, 0,
								Gravity.BOTTOM);
					} else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
						pop.showAsDropDown(
								findViewById(R.id.tv_name_suspend), 0, 0,
								Gravity.BOTTOM);
					}

				}
			} else if (showType.equals("ToInfo")) {
				// "W" opens AtyWebView with the entry's name and link URL, and "N" starts the
				// activity class carried by the bean with only its menu id; both set flag 1 on the
				// passed item.
				if (bean.getLinkType().equals("W")) {
					Intent intent = new Intent(this, AtyWebView.class);
					GridViewItemInfo item = new GridViewItemInfo();
					item.setFlag(1);
					item.setMenuName(bean.getName());
					item.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", item);
					startActivity(intent);
				} else if (bean.getLinkType().equals("N")) {
					// No activity starts when the bean carries no class.
					if (bean.getAndroidClassName() != null) {
						Intent intent = new Intent(this, bean.getAndroidClassName());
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
	 * Runs loadSuspendInfo off the main thread and applies its result on the main thread; as an
	 * inner class it holds a reference to the activity.
	 */
	class SuspendInfoLoader extends AsyncTask<String, Void, SuspendBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			return loadSuspendInfo(params);
		}

		/**
		 * Returns null for an empty first argument, otherwise whatever parseMoreList3 builds from
		 * that string.
		 */
		protected SuspendBean loadSuspendInfo(String... params) {
			SuspendBean item = null;

			String result = params[0];

			if (TextUtils.isEmpty(result)) {

			} else {
				ResultParser resultParser = new ResultParser();

				item = resultParser.parseMoreList3(result);

			}
			return item;

		}

		@Override
		protected void onPostExecute(SuspendBean result) {

			applySuspendInfo(result);
		}

		/**
		 * Only isOk "1" updates state, and only isShow "Y" then sets showType and isShow. An icon
		 * URL wins over a name: with both present only img_suspend is shown, loaded through
		 * Universal Image Loader with disk caching and a 300 ms fade-in. The chosen view's right
		 * margin is set to 25 pixels. A response whose isShow is not "Y" still replaces bean but
		 * leaves the views and isShow as they were.
		 */
		protected void applySuspendInfo(SuspendBean result) {
			super.onPostExecute(result);
			if (result != null && TextUtils.equals(result.getIsOk(), "1")) {
				bean = result;
				if (result.getIsShow().equals("Y")) {
					showType = result.getShowType();
					isShow = true;
					if (!TextUtils.isEmpty(result.getIconName())) {
						img_suspend.setVisibility(View.VISIBLE);
						DisplayImageOptions options = new DisplayImageOptions.Builder()
								.resetViewBeforeLoading(true).cacheOnDisk(true)
								.imageScaleType(ImageScaleType.EXACTLY)
								.bitmapConfig(Bitmap.Config.ARGB_8888)
								.considerExifParams(true)
								.displayer(new FadeInBitmapDisplayer(300))
								.build();
						ImageLoader.getInstance().displayImage(
								result.getIconName(), img_suspend, options);
						((RelativeLayout.LayoutParams) img_suspend
								.getLayoutParams()).rightMargin = 25;
					} else if (!TextUtils.isEmpty(result.getName())) {
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(result.getName());
						((RelativeLayout.LayoutParams) tv_name_suspend
								.getLayoutParams()).rightMargin = 25;
					}
					if (result.getList() != null && result.getList().size() > 0)
						list = result.getList();
				}

			}

		}

		/**
		 * Cancellation leaves the views and the suspend state unchanged.
		 */
		@Override
		protected void onCancelled(SuspendBean result) {
			handleCancelled(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

		}

		protected void handleCancelled(SuspendBean result) {

		}
	}
}
