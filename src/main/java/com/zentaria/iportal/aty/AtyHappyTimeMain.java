/*
 * Shows the happy-time home screen, whose buttons open the title list, the wisdom stage, the
 * rules, and the prize page, or login when signed out. It also fetches a floating shortcut from
 * the server, keyed by the menu id of the itemInfo extra. SuspendLoadTask parses the reply and,
 * when the reply says to show it, fills img_suspend or tv_name_suspend. It also stores bean,
 * showType, isShow and list. Tapping either shortcut view runs toClass, which reads that stored
 * state to show a dropdown menu, open a web page, or open another screen.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.List;

public class AtyHappyTimeMain extends AtyBase implements View.OnClickListener {
	private Button aty_htt_top_left_btn, aty_htt_buttom_left_btn,
			aty_htt_my_prize_btn, aty_htt_rule_btn, btn_back;
	private TextView title;
	private ImageView img_suspend;
	private TextView tv_name_suspend;
	/**
	 * isShow, showType, bean and list are written only by SuspendLoadTask.onPostExecute and read
	 * by toClass. Until a reply says to show, isShow stays false and taps on the shortcut do
	 * nothing.
	 */
	private boolean isShow = false;
	private String showType = "";
	private SuspendBean bean = new SuspendBean();
	private List<SuspendMenuBean> list;
	/**
	 * Display options for the shortcut icon. They are built in onCreate before the load starts, so
	 * they exist by the time onPostExecute uses them.
	 */
	private DisplayImageOptions options;
	private GridViewItemInfo itemInfo;// 栏目子项实体类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_happy_time_main);
		initView();
		// initData has no body. itemInfo is read after it but before initDataMore, which needs its
		// menu id.
		initData();
		// 默认设置
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra(
				"itemInfo");
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// Runs last because it depends on both itemInfo and options being set.
		initDataMore();
	}

	private void initView() {
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		aty_htt_top_left_btn = (Button) findViewById(R.id.aty_htt_top_left_btn);
		aty_htt_buttom_left_btn = (Button) findViewById(R.id.aty_htt_buttom_left_btn);
		aty_htt_my_prize_btn = (Button) findViewById(R.id.aty_htt_my_prize_btn);
		aty_htt_rule_btn = (Button) findViewById(R.id.aty_htt_rule_btn);
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("欢乐时光");
		btn_back.setOnClickListener(this);
		aty_htt_top_left_btn.setOnClickListener(this);
		aty_htt_buttom_left_btn.setOnClickListener(this);
		aty_htt_my_prize_btn.setOnClickListener(this);
		aty_htt_rule_btn.setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.aty_htt_top_left_btn:
			this.startActivity(new Intent(this, AtyHappyTimeTitleList.class));
			break;
		case R.id.aty_htt_buttom_left_btn:
			this.startActivity(new Intent(this,
					AtyHappyTimeWisdomStageHome.class));
			break;
		case R.id.aty_htt_my_prize_btn:
			Intent iMyPrize = new Intent();
			// Signed-out users are sent to login instead of the prize page.
			if (AppPrefs.isLogin(this)) {
				iMyPrize.setClass(this, AtyHappyTimePrize.class);
			} else {
				iMyPrize.setClass(this, AtyLogin.class);
			}
			this.startActivity(iMyPrize);
			break;
		case R.id.aty_htt_rule_btn:
			this.startActivity(new Intent(this, AtyHappyTimeRule.class));
			break;
		// 悬浮框跳转
		case R.id.tv_name_suspend:// 名字
			toClass();
			break;
		case R.id.img_suspend:
			toClass();
			break;

		}
	}

	@SuppressLint("NewApi")
	private void toClass() {
		// Does nothing until a server reply has set isShow. showType "TabList" opens a menu,
		// "ToInfo" jumps straight to content, and any other value does nothing.
		if (isShow) {
			if (showType.equals("TabList")) {

				// If the reply carried no menu entries, list stays unset and the tap does nothing.
				if (list != null && list.size() > 0) {
					SuspendMenuPopup popupMenu = new SuspendMenuPopup(AtyHappyTimeMain.this);
					popupMenu
							.bindProvider(new SuspendMenuPopup.MenuProvider() {
								@Override
								public List<SuspendMenuBean> getMenus() {
									return list;
								}

								@Override
								public void onMenuClick(int pos) {
								}
							});

					// Anchors the popup to the image when it is visible, else to the name; if
					// neither is visible, no popup shows.
					if (img_suspend.getVisibility() == View.VISIBLE) {

						popupMenu.showAsDropDown(
								findViewById(R.id.img_suspend), 0, 0,
								Gravity.BOTTOM);
					} else if (tv_name_suspend.getVisibility() == View.VISIBLE) {

						popupMenu.showAsDropDown(
								findViewById(R.id.tv_name_suspend), 0, 0,
								Gravity.BOTTOM);
					}
				}

			} else if (showType.equals("ToInfo")) {// 直接跳转到内容页

				// Link type "W" opens AtyWebView with the shortcut name and URL. "N" opens the
				// class named by the reply, passing its menu id. Both set flag 1 on the passed
				// itemInfo, and any other link type does nothing.
				if (bean.getLinkType().equals("W")) {
					Intent webView = new Intent(this, AtyWebView.class);
					GridViewItemInfo info = new GridViewItemInfo();
					info.setFlag(1);
					info.setMenuName(bean.getName());
					info.setWebURL(bean.getLinkUrl());
					webView.putExtra("itemInfo", info);
					this.startActivity(webView);
				} else if (bean.getLinkType().equals("N")) {
					// A null class name skips the jump.
					if (bean.getAndroidClassName() != null) {
						Intent intent = new Intent(this,
								bean.getAndroidClassName());
						GridViewItemInfo info = new GridViewItemInfo();
						info.setFlag(1);
						info.setMenuID(bean.getMenuId());
						intent.putExtra("itemInfo", info);
						this.startActivity(intent);
					}

				}
			}

		}
	}

	private void initDataMore() {
		// Any exception while building the URL is caught below, including getMenuID on a missing
		// itemInfo extra, and then no shortcut data is loaded.
		try {
			App.getInstance();
			// The format arguments are, in order, the encrypted IMEI, the encrypted app version,
			// the encrypted user id and the encoded menu id, each then URL-encoded.
			String allImgUrl = String.format(new UrlConfig().suspendMenuUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
					URLEncoder.encode(AppUtil.encrypt(App.getUid())),
					URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID()))
			// imei,version,uid,menuid
			);
			// When offline, an error dialog shows and the shortcut state stays at its defaults.
			if (getNetworkstate()) {
				new SuspendLoadTask().execute(allImgUrl);
			} else {
				NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(
						AtyHappyTimeMain.this);
				networkErrorDialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取悬浮框数据
	class SuspendLoadTask extends AsyncTask<String, Integer, SuspendBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			String jsonStr = params[0];
			// An empty URL yields null, which onPostExecute ignores.
			if (!TextUtils.isEmpty(jsonStr)) {
				ResultParser jsonAccount = new ResultParser();
				// Runs off the main thread, with the parser receiving the URL string.
				SuspendBean sBean = jsonAccount.parseMoreList3(jsonStr);
				return sBean;
			} else {
				return null;
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(SuspendBean result) {

		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			super.onPostExecute(result);
			// Only a reply with status "1" replaces bean, and isShow is set only when getIsShow is
			// also "Y".
			if (result != null
					&& TextUtils.equals(result.getIsOk(), "1")) {
				bean = result;
				if (result.getIsShow().equals("Y")) {
					showType = result.getShowType();
					isShow = true;
					// An icon takes precedence over a name. With an icon, only the image view is
					// shown; otherwise the name text is shown if present. Either view gets a right
					// margin of 25 pixels.
					if (!TextUtils.isEmpty(result.getIconName())) {// 图片不为null
						img_suspend.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								result.getIconName(), img_suspend, options);
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img_suspend
								.getLayoutParams();
						lp.rightMargin = 25;
					} else if (!TextUtils.isEmpty(result.getName())) {
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(result.getName());
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_name_suspend
								.getLayoutParams();
						lp.rightMargin = 25;
					}
					// The list is replaced only when non-empty, so an empty or missing list leaves
					// the previous value, which is null on first load.
					if (result.getList() != null && result.getList().size() > 0) {
						list = result.getList();
					}
				}
			}
		}
	}

}
