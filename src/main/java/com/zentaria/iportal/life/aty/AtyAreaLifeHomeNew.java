/*
 * Shows a factory's header picture above a list of tappable pictures, plus a floating icon or text
 * button whose behavior comes from the server. onCreate reads FACTORY_ID, builds the views, starts
 * LifeHomeTask to fill the header and the shared list, then reads itemInfo and starts SuspendTask
 * for the floating button. The two tasks run independently: LifeHomeTask refills the list object
 * that HomeAdapter holds by reference, while SuspendTask sets bean, showType, isShow and
 * listSuspend, which toClass reads when the floating button is tapped. Tapping a picture opens
 * AtyAreaLifeHomeNewBig_S with that item's id and the factory id.
 */
package com.zentaria.iportal.life.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.life.bean.LifeHomeBean;
import com.zentaria.iportal.life.bean.LifeHomeItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResourceUtils;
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
import java.util.ArrayList;
import java.util.List;

/**
 * 厂区风貌
 *
 */
public class AtyAreaLifeHomeNew extends AtyBase implements View.OnClickListener {
	// 标题布局
	private Button btn_back;
	private TextView title;
	// 显示主体的布局
	private ImageView img_title;
	private ListView listview_home;
	/**
	 * Shared by the header image, the floating icon and every list row, so all of them fall back
	 * to life_default_bg on an empty URI or a failed load.
	 */
	private DisplayImageOptions options;
	// 接收的厂区编号factoryId
	private String factoryId = "";
	// 自定义的adapter
	private HomeAdapter adapter = null;
	// 存放顶部图片的列表
	private List<LifeHomeItem> list = new ArrayList<LifeHomeItem>();
	// 底部悬浮框
	private TextView tv_name_suspend;
	private ImageView img_suspend;
	// 悬浮图标点击的list
	private List<SuspendMenuBean> listSuspend;
	// 首页配置数据
	private GridViewItemInfo itemInfo;
	// 是否展示
	private boolean isShow = false;
	/**
	 * Only "TabList" and "ToInfo" make toClass do anything; it stays empty until SuspendTask gets
	 * a successful reply.
	 */
	private String showType = "";
	/**
	 * Starts as an empty bean and is replaced by any reply whose isOk is "1", even when that reply
	 * hides the button.
	 */
	private SuspendBean bean = new SuspendBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_area_life_home_new);
		// Registers this screen with the app's activity list; onBackPressed removes it again.
		app.addActivity(this);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// 获取到厂区编号,必须的
		Intent intent = getIntent();
		// If the extra is missing this is null, and it is still formatted into the request URL and
		// passed on to the detail screen.
		factoryId = intent.getStringExtra("FACTORY_ID");
		// 初始化view
		initView();
		// itemInfo must be read before initDataMore, which dereferences it; a missing itemInfo
		// throws inside initDataMore's try, so the floating button simply never appears.
		initHomeData();
		// 获取首页传递过来的itemInfo值
		this.itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra(
				"itemInfo");
		this.initDataMore();
	}

	private void initView() {
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		// 点击监听
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		img_title = (ImageView) findViewById(R.id.img_title);
		listview_home = (ListView) findViewById(R.id.listview_home);
		// 设置比例
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, App.getInstance().getIndexList()
						.get(1) / 4);
		// The header height is a quarter of the value at index 1 of App's index list, the same
		// value applyLifeHome compares the list height against; for example, 1920 gives 480 px.
		img_title.setLayoutParams(params);
		title.setText("厂区风貌");
		btn_back.setOnClickListener(this);
	}

	/**
	 * 初始化图片列表
	 */
	private void initHomeData() {
		try {
			String urlName = new UrlConfig().areaLifeHomeUrl;
			String emp_no = URLEncoder.encode(AppUtil
					.getEncryptedImei(AtyAreaLifeHomeNew.this));
			String equipment = "Android";
			String langType = URLEncoder.encode(ParamEncoder
					.encode(App.getInstance().getUserId()));
			// String.format fills the placeholders of areaLifeHomeUrl by position, so these five
			// values must stay in this order.
			String userType = AppPrefs.userType(AtyAreaLifeHomeNew.this);
			String factoryId = this.factoryId;
			// 拼接地址
			String url = String.format(urlName, emp_no, equipment, langType,
					userType, factoryId);
			// Without a network no task starts, so no progress dialog is shown and the list stays
			// empty.
			if (getNetworkstate()) {
				new LifeHomeTask().execute(url);
			} else {
				new NetworkErrorDialog(AtyAreaLifeHomeNew.this).show();
			}
		} catch (Exception e) {
			// Any failure while building the URL is only printed, and the screen remains blank.
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Both the hardware back key and btn_back come through here, so both paths unregister the
		// activity.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		// The image and the text both lead to toClass; applySuspend makes at most one of them
		// visible.
		case R.id.img_suspend:
			this.toClass();
			break;
		case R.id.tv_name_suspend:
			this.toClass();
			break;
		}
	}

	/**
	 * 点击返回悬浮框内容
	 */
	@SuppressLint("NewApi")
	private void toClass() {
		// Nothing happens until SuspendTask has set isShow; "TabList" opens a popup of
		// listSuspend, and "ToInfo" opens a web page for link type "W" or the class named in the
		// bean for "N"; other types do nothing.
		if (isShow) {
			if (showType.equals("TabList")) {
				// This checks the menu list loaded by SuspendTask, so the popup opens only
				// after at least one menu entry has arrived.
				if (listSuspend != null && listSuspend.size() > 0) {
					// 弹出悬浮内容框
					SuspendMenuPopup menuPopup = new SuspendMenuPopup(
							AtyAreaLifeHomeNew.this);
					menuPopup
							.bindProvider(new SuspendMenuPopup.MenuProvider() {

								@Override
								public void onMenuClick(int index) {
								}

								@Override
								public List<SuspendMenuBean> getMenus() {
									// The popup reads the same listSuspend reference that
									// SuspendTask stored.
									return listSuspend;
								}
							});
					// 更多按钮有更多下拉效果
					menuPopup.showAsDropDown(
							findViewById(R.id.img_suspend), 0, 0,
							Gravity.BOTTOM);
				}
			} else if (showType.equals("ToInfo")) {
				if (bean.getLinkType().equals("W")) {
					Intent intent = new Intent(this, AtyWebView.class);
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(bean.getName());
					itemInfo.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", itemInfo);
					startActivity(intent);
				} else if (bean.getLinkType().equals("N")) {
					if (bean.getAndroidClassName() != null) {
						Intent intent = new Intent(this, bean
								.getAndroidClassName());
						GridViewItemInfo itemInfo = new GridViewItemInfo();
						itemInfo.setFlag(1);
						itemInfo.setMenuID(bean.getMenuId());
						intent.putExtra("itemInfo", itemInfo);
						startActivity(intent);
					}
				}
			}
		}
	}

	/**
	 * 获取悬浮按钮配置
	 */
	private void initDataMore() {
		try {
			final String urlname = new UrlConfig().suspendMenuUrl;
			final String emp_no = URLEncoder.encode(AppUtil
					.getEncryptedImei(this));
			final String versionrelease = URLEncoder.encode(AppUtil
					.getEncryptedAppVersionNumber(this));
			final String uid = URLEncoder.encode(AppUtil.encrypt(
					App.getInstance().getUid()));
			final String luId = URLEncoder.encode(ParamEncoder.encode(itemInfo
					.getMenuID()));
			// Four values fill the placeholders of suspendMenuUrl in this order.
			String url = String.format(urlname, emp_no, versionrelease, uid,
					luId);
			if (getNetworkstate()) {
				new SuspendTask().execute(url);
			} else {
				new NetworkErrorDialog(AtyAreaLifeHomeNew.this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches and parses the floating-button configuration on a worker thread, then applySuspend
	 * updates the views on the UI thread; unlike LifeHomeTask it has no progress dialog and no
	 * timeout.
	 */
	class SuspendTask extends AsyncTask<String, Object, SuspendBean> {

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
			applySuspend(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(SuspendBean result) {
			onSuspendCancelled(result);
		}

		/**
		 * 获取悬浮配置数据
		 */
		protected SuspendBean fetchSuspend(String... params) {
			String url = params[0];
			// An empty URL yields null, which applySuspend ignores.
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			SuspendBean list = new ResultParser().parseMoreList3(url);
			return list;
		}

		/**
		 * 加载完成后执行相应操作
		 */
		protected void applySuspend(SuspendBean result) {
			super.onPostExecute(result);
			// Only isOk "1" is accepted; any other reply leaves the button hidden and isShow
			// false.
			if (result != null && TextUtils.equals(result.getIsOk(), "1")) {
				bean = result;
				if (result.getIsShow().equals("Y")) {
					showType = result.getShowType();
					isShow = true;
					// 有图标时显示图标,否则显示文字
					if (!TextUtils.isEmpty(result.getIconName())) {
						img_suspend.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								result.getIconName(), img_suspend, options);
						// 获取到布局的位置
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_suspend
								.getLayoutParams();
						// The margin is set on the view's existing params object rather than on a
						// new one.
						params.rightMargin = 25;
					} else if (!TextUtils.isEmpty(result.getName())) {
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(result.getName());
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_name_suspend
								.getLayoutParams();
						params.rightMargin = 25;
					}
					// An empty menu list leaves listSuspend unchanged, so a "TabList" tap opens no
					// popup.
					if (result.getList() != null && result.getList().size() > 0) {
						listSuspend = result.getList();
					}
				}
			}
		}

		protected void onSuspendCancelled(SuspendBean result) {

		}

	}

	/**
	 * 异步加载数据
	 * 
	 * */
	class LifeHomeTask extends AsyncTask<String, Object, LifeHomeBean> {
		/**
		 * Shows a progress dialog the user cannot dismiss and starts a ten-minute LoadTimer; if
		 * the timer runs out first, the task is cancelled and its result is dropped in
		 * stopLoading.
		 */
		private ProgressDialog dialog;
		// 记录超时
		private LoadTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 * 60 * 1000 = 600000 ms total, ticking once per 1000 ms.
			timer = new LoadTimer(10 * 60 * 1000, 1000);
			timer.start();
			dialog = new ProgressDialog(AtyAreaLifeHomeNew.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setMessage("正在加载，请稍候……");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected LifeHomeBean doInBackground(String... params) {
			return fetchLifeHome(params);
		}

		@Override
		protected void onPostExecute(LifeHomeBean result) {
			applyLifeHome(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(LifeHomeBean result) {
			stopLoading(result);
		}

		/**
		 * 获取列表数据
		 */
		protected LifeHomeBean fetchLifeHome(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			LifeHomeBean list = new ResultParser().getAreaList(url);
			return list;
		}

		/**
		 * 列表加载完成后执行相应操作
		 */
		protected void applyLifeHome(LifeHomeBean result) {
			super.onPostExecute(result);
			// The timer is cancelled first so onFinish cannot run after the result has been
			// handled.
			timer.cancel();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result != null) {
				// "1" fills the screen, "5" shows a logout dialog whose confirm finishes every
				// activity, and any other code toasts the server message; a null result shows
				// server_error.
				if ("1".equals(result.getIsOk())) {
					ImageLoader.getInstance().displayImage(
							result.getFactoryPic(), img_title, options);
					// 获取到首页的图片列表内容
					if (result.getList() != null && result.getList().size() > 0) {
						// 添加完成后适配adapter
						list.clear();
						// The adapter holds this same list object, so it is refilled in place
						// instead of being replaced.
						list.addAll(result.getList());
						// 计算长度
						// 列表中所有item相加pix
						int h = list.size() * ResourceUtils.dpToPx(66.0F);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listview_home
								.getLayoutParams();
						// 当列表长度小于剩余高度时，自适应,否则占剩余空间
						if (h < App.getInstance().getIndexList().get(1)
								- ResourceUtils.dpToPx(40.0F)) {
							// The params object is changed in place before setAdapter or
							// notifyDataSetChanged triggers the next layout.
							params.height = h;
						} else {
							params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
						}
						// The adapter is created only once; a later successful result just
						// notifies it.
						if (adapter == null) {
							adapter = new HomeAdapter(AtyAreaLifeHomeNew.this,
									list);
							listview_home.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyAreaLifeHomeNew.this, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					logoutDialog.show();
				} else {
					ToastUtils.show(AtyAreaLifeHomeNew.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyAreaLifeHomeNew.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * Reached through onCancelled after the timer cancels the task; it only clears the loading
		 * UI, and the result is ignored.
		 */
		protected void stopLoading(LifeHomeBean result) {
			timer.cancel();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		/**
		 * Reads the enclosing task's dialog and cancels that task when the time runs out.
		 */
		class LoadTimer extends CountDownTimer {

			public LoadTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// 获取剩余时间
				Logger2.debug(this.getClass(), "left time : " + millisUntilFinished
						/ 1000);
			}

			@Override
			public void onFinish() {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// cancel(false) does not interrupt the worker; when doInBackground returns,
				// onCancelled(result) runs instead of onPostExecute.
				LifeHomeTask.this.cancel(false);
			}
		}

	}

	// The adapter for listview
	protected class HomeAdapter extends BaseAdapter {
		private Context context;
		/**
		 * The same list instance as the activity's list, so refills made there appear after
		 * notifyDataSetChanged.
		 */
		private List<LifeHomeItem> items;
		private LayoutInflater inflater;

		public HomeAdapter(Context context, List<LifeHomeItem> items) {
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position is used as the id, so ids are not stable across refills.
			return position;
		}

		@Override
		public View getView(int pos, View v, ViewGroup arg2) {
			ViewHolder holder;
			// Rows are inflated only when no recycled view is passed in; the holder is stored in
			// the tag so recycled rows skip findViewById.
			if (v == null) {
				v = inflater.inflate(R.layout.frg_area_life_home_new_item,
						null);
				holder = new ViewHolder((ImageView) v
						.findViewById(R.id.img_new));
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			LifeHomeItem item = items.get(pos);
			ImageLoader.getInstance().displayImage(item.getIconUrl(), holder.image,
					options);
			// A new listener is attached on each bind, so a recycled row opens the item it
			// currently shows rather than an earlier one.
			holder.image.setOnClickListener(new ItemClickListener(item));
			return v;
		}

		class ViewHolder {
			ImageView image = null;

			public ViewHolder(ImageView image) {
				this.image = image;
			}
		}

		// 点击每张图片传递对应ID,以及factoryId
		private class ItemClickListener implements View.OnClickListener {
			private LifeHomeItem item;

			public ItemClickListener(LifeHomeItem item) {
				this.item = item;
			}

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeAdapter.this.context,
						AtyAreaLifeHomeNewBig_S.class);
				intent.putExtra("ID", item.getId());
				// Sent under the key "FACTORYID", which differs from the "FACTORY_ID" key this
				// screen reads.
				intent.putExtra("FACTORYID", factoryId);
				HomeAdapter.this.context.startActivity(intent);
			}
		}
	}
}
