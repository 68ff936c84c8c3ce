/*
 * Shows the current user's work experience list and a configurable floating menu button in the
 * title bar. On creation and on every restart, getData clears mDatas and starts
 * LoadWorkExperienceTask, whose result fills mDatas and refreshes WorkExperienceAdapter. Tapping a
 * row opens AtyWorkExperienceDetail with that entry's WorkExperienceBean, and tapping the footer's
 * add item opens it with a new one. Separately, initDataMore runs SuspendInfoTask once, which
 * stores the menu config in bean, showType, isShow and list. toClass reads those fields when the
 * floating icon or label is tapped.
 */
package com.zentaria.iportal.workinfo.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.ViewCache;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportal.workinfo.bean.WorkExperienceBean;
import com.zentaria.iportal.workinfo.bean.WorkExperienceGroup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtyWorkExperience extends AtyBase implements View.OnClickListener {

	private static final String REQUEST_TYPE_CODE = "3";
	/**
	 * Intent extra key for the WorkExperienceBean passed to AtyWorkExperienceDetail, used both for
	 * editing a row and for adding a new entry.
	 */
	public static final String BEAN_KEY = "beanKey";
	private ListView listView;
	private Button btn_back;
	private TextView title;
	private ProgressBar progressBar;
	private Context context;
	private List<WorkExperienceBean> mDatas = new ArrayList<WorkExperienceBean>();// 存储从服务器端获取到的所有工作经历信息
	private WorkExperienceAdapter adapter;
	private String userNo;
	/**
	 * Kept so onDestroy can cancel a load that is still running.
	 */
	private LoadWorkExperienceTask task;
	private ImageView icon_question; // 右上角界面说明图标
	private GridViewItemInfo info;// 界面说明详情链接

	UrlConfig UrlUtil = new UrlConfig();
	private TextView no_data_label;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_certification_info);
		// initView must run first: it sets context and creates the views and adapter that getData
		// and the load task use.
		initView();
		getData();

		// Read before initDataMore, which takes the menu ID from it; if the extra is missing, that
		// call throws and initDataMore's catch swallows the exception.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra(
				"itemInfo");
		// Built before initDataMore because SuspendInfoTask displays the floating icon with these
		// options.
		optionsMore = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.life_default_bg)
				// 设置图片加载/解码过程中错误时候显示的图片
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片的解码类型
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				// 设置图片显示的方式，动画显示，时间为300MS
				.build();
		initDataMore();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the list each time the activity comes back to the foreground, for example after
		// AtyWorkExperienceDetail closes; getData clears mDatas first, so rows are not added
		// twice.
		getData();
	}

	private void initView() {
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);

		context = this;
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		listView = (ListView) findViewById(R.id.cListView);
		no_data_label = (TextView) findViewById(R.id.no_data_label);
		no_data_label.setText("暂无工作经历");

		progressBar = (ProgressBar) findViewById(R.id.loading_bar);
		title.setText("");

		// The footer holds the add item; the submit button in this shared footer layout is hidden.
		View footerView = LayoutInflater.from(this).inflate(
				R.layout.listview_major_footer, null);

		((Button) footerView.findViewById(R.id.btn_submit))
				.setVisibility(View.GONE);

		add_item = (TextView) footerView.findViewById(R.id.add_item);
		add_item.setText("添加工作经历");

		// Passing false makes the footer non-selectable as a list row, so only add_item's own
		// click listener reacts.
		listView.addFooterView(footerView, null, false);
		addRightTopMenu(); // 添加右上角说明按钮(?)

		adapter = new WorkExperienceAdapter();
		listView.setAdapter(adapter);

		add_item.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	private TextView add_item;
	private GridViewItemInfo itemInfo;

	/**
	 * Adds a hidden 50x50 help icon at the right of the title bar; it stays GONE until a list load
	 * returns a result, and its id 10000 is the value onClick switches on.
	 */
	private void addRightTopMenu() {
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		icon_question = new ImageView(context);
		icon_question.setId(10000);
		icon_question.setBackgroundResource(R.drawable.icon_question);
		icon_question.setPadding(10, 10, 10, 10);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(50,
				50);
		params.rightMargin = 15;
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		icon_question.setLayoutParams(params);
		icon_question.setClickable(true);
		icon_question.setOnClickListener(this);
		icon_question.setVisibility(View.GONE);
		titleBar.addView(icon_question);
	}

	/**
	 * 更多用,默认加载方式
	 */
	DisplayImageOptions optionsMore;

	/**
	 * Builds the list URL by filling the format string, in order, with the encrypted, URL-encoded
	 * IMEI, the encrypted user ID and a third encrypted parameter. The load starts only when the
	 * network is available; otherwise a network error dialog is shown and the list stays cleared.
	 */
	private void getData() {
		mDatas.clear();
		userNo = app.getUserId();
		try {
			String urlformet = UrlUtil.workExperienceListUrl;
			String imei = URLEncoder.encode(AppUtil.getEncryptedImei(context));
			String param = URLEncoder.encode(ParamEncoder.encrypt(userNo));
			String u = URLEncoder.encode(ParamEncoder.encrypt(""));
			String url = String.format(urlformet, imei, param, u);

			if (getNetworkstate()) {
				task = new LoadWorkExperienceTask();
				task.execute(url);
			} else {
				new NetworkErrorDialog(context).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Loads the list off the UI thread: onPreExecute hides the list and shows the spinner,
	 * doInBackground parses the URL response into a WorkExperienceGroup, and onPostExecute applies
	 * it on the UI thread.
	 */
	class LoadWorkExperienceTask extends
			AsyncTask<String, Integer, WorkExperienceGroup> {

		@Override
		protected void onPreExecute() {
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected WorkExperienceGroup doInBackground(String... params) {
			return fetchWorkExperience(params);
		}

		@Override
		protected void onPostExecute(WorkExperienceGroup result) {
			showWorkExperience(result);
		}

		protected WorkExperienceGroup fetchWorkExperience(String... params) {
			String url = params[0];
			return new ResultParser().parseWorkLiveList(url);
		}

		/**
		 * Hides the spinner and shows the list again, then reads the result's name as a status:
		 * "1" appends the experiences and refreshes the adapter, while "2" means there are no
		 * records. A null result shows a server error toast instead. Any non-null result enables
		 * the help icon and stores its description as the help page URL.
		 */
		protected void showWorkExperience(WorkExperienceGroup result) {
			progressBar.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if (result != null) {
				icon_question.setVisibility(View.VISIBLE);
				info = new GridViewItemInfo();
				info.setWebURL(result.getDescription());
				info.setMenuName("");
				if (TextUtils.equals("1", result.getName())) {
					mDatas.addAll(result.getExperiences());
					adapter.notifyDataSetChanged();
				} else if (TextUtils.equals("2", result.getName())) {
					if (mDatas.size() == 0) {
						no_data_label.setVisibility(View.VISIBLE);
					}
				}

			} else {
				ToastUtils.showToast(context,
						getResources().getString(R.string.server_error));
			}

			// This check sets the empty label last: a "1" result with zero experiences, or a null
			// result, still leaves mDatas empty and shows the label.
			if (mDatas.size() == 0) {
				no_data_label.setVisibility(View.VISIBLE);
			} else {
				no_data_label.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Reads mDatas directly, so any change to that list appears only after notifyDataSetChanged.
	 */
	class WorkExperienceAdapter extends BaseAdapter {
		LayoutInflater inflater;

		public WorkExperienceAdapter() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a row only when there is no recycled one to reuse.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.work_experience_item,
						null);

			}
			TextView companyName = (TextView) ViewCache.findViewCached(convertView,
					R.id.companyName);
			TextView dateTime = (TextView) ViewCache.findViewCached(convertView,
					R.id.dateTime);
			LinearLayout ll_item = (LinearLayout) ViewCache.findViewCached(convertView,
					R.id.ll_item);

			WorkExperienceBean bean = (WorkExperienceBean) getItem(position);
			// The companyName view shows the bean's position value.
			companyName.setText(bean.getPosition());
			// The date line drops the last three characters of the supervisor value. When a
			// leaving reason is present, it appends "-" and that value with its last three
			// characters dropped too, so "abcdefg" and "hijklmn" give "abcd-hijk".
			if (TextUtils.isEmpty(bean.getReasonForLeaving())) {
				dateTime.setText(bean.getSupervisor().substring(0,
						bean.getSupervisor().length()-3)
						+ "");

			} else {
				dateTime.setText(bean.getSupervisor().substring(0,
						bean.getSupervisor().length()-3)
						+ "-"
						+ bean.getReasonForLeaving().substring(0,
								bean.getReasonForLeaving().length()-3));

			}
			// Each bind creates a new listener that captures this row's position.
			ll_item.setOnClickListener(new WorkExperienceClickListener(
					position));
			return convertView;
		}

	}

	/**
	 * Looks up mDatas at click time, so it sends whichever bean is at the captured position when
	 * the row is tapped.
	 */
	class WorkExperienceClickListener implements View.OnClickListener {
		int position;

		WorkExperienceClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			intent.setClass(context, AtyWorkExperienceDetail.class);
			intent.putExtra(BEAN_KEY, mDatas.get(position));
			startActivity(intent);
		}

	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {

		case R.id.btn_back:
			finish();
			break;

		case R.id.add_item:
			addWorkExperience();
			break;
		// Matches the id given to icon_question in addRightTopMenu; the help page opens only after
		// a load has supplied a non-empty URL.
		case 10000: // 界面说明
			if (info != null && !TextUtils.isEmpty(info.getWebURL())) {
				intent = new Intent(context, AtyWebView.class);
				intent.putExtra("itemInfo", info);
				startActivity(intent);
			}

			break;
		// The floating icon and its text label trigger the same floating menu action.
		case R.id.tv_name_suspend:
			toClass();
			break;
		case R.id.img_suspend:
			toClass();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a new, empty WorkExperienceBean so the detail screen starts a new entry instead of
	 * editing an existing one.
	 */
	private void addWorkExperience() {
		WorkExperienceBean bean = new WorkExperienceBean();
		Intent intent = new Intent();
		intent.setClass(context, AtyWorkExperienceDetail.class);
		intent.putExtra(BEAN_KEY, bean);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) may interrupt the background fetch; onPostExecute is then not called, so
		// the views of the destroyed activity are not updated.
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}

	private TextView tv_name_suspend;
	private ImageView img_suspend;
	/**
	 * isShow, showType, bean and list are written by SuspendInfoTask and read by toClass; until
	 * that task applies a result, isShow stays false and taps on the floating views do nothing.
	 */
	private boolean isShow = false;
	private String showType = "";
	private SuspendBean bean = new SuspendBean();
	private List<SuspendMenuBean> list;

	/**
	 * 更多用： 获取数据
	 */
	private void initDataMore() {
		// Requests the floating menu config with four encrypted, URL-encoded values, in format
		// order: IMEI, app version, UID, and the menu ID from the itemInfo extra. Any exception is
		// caught and printed, and then no request is made.
		try {
			String urlformet = new UrlConfig().suspendMenuUrl;
			String imei = URLEncoder.encode(AppUtil
					.getEncryptedImei(this));
			String versionCode = URLEncoder.encode(AppUtil
					.getEncryptedAppVersionNumber(this));
			String uid = URLEncoder.encode(AppUtil.encrypt(App.getInstance()
					.getUid()));
			String menuId = URLEncoder.encode(ParamEncoder.encrypt(itemInfo
					.getMenuID()));
			String url = String
					.format(urlformet, imei, versionCode, uid, menuId);
			if (getNetworkstate()) {
				new SuspendInfoTask().execute(url);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Acts on the stored config only when isShow is set. For "TabList" with a non-empty list, it
	 * shows a popup below the icon if that is visible, or else below the text label; menu clicks
	 * in the popup do nothing. For "ToInfo", it can open AtyWebView with the configured name and
	 * link URL.
	 */
	@SuppressLint("NewApi")
	private void toClass() {

		if (isShow) {
			if (showType.equals("TabList")) {
				if (null != list && list.size() > 0) {
					SuspendMenuPopup p = new SuspendMenuPopup(this);
					p.bindProvider(new SuspendMenuPopup.MenuProvider() {
						@Override
						public void onMenuClick(int item) {

						}

						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}
					});
					if (img_suspend.getVisibility() == View.VISIBLE) {
						p.showAsDropDown(findViewById(R.id.img_suspend),
								0, 0, Gravity.BOTTOM);
					} else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
						p.showAsDropDown(
								findViewById(R.id.tv_name_suspend), 0, 0,
								Gravity.BOTTOM);
					}

				}
			} else if (showType.equals("ToInfo")) {
				if (bean.getLinkType().equals("")) {
					Intent intent = new Intent(this, AtyWebView.class);
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(bean.getName());
					itemInfo.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", itemInfo);
					startActivity(intent);
				} else if (bean.getLinkType().equals("")
						&& bean.getAndroidClassName() != null) {
					Intent intent = new Intent(this,
							bean.getAndroidClassName());
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuID(bean.getMenuId());
					intent.putExtra("itemInfo", itemInfo);
					startActivity(intent);
				}
			}
		}

	}

	/**
	 * Fetches the floating menu config; each override hands off to a helper method, and cancelling
	 * does nothing.
	 */
	class SuspendInfoTask extends AsyncTask<String, Integer, SuspendBean> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			return fetchSuspendBean(params);
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			applySuspendBean(result);
		}

		@Override
		protected void onCancelled(SuspendBean result) {
			onSuspendCancelled(result);
		}

		@Override
		protected void onCancelled() {

			super.onCancelled();
		}

		protected SuspendBean fetchSuspendBean(String... params) {
			String url = params[0];
			// An empty URL skips the request and returns null, which applySuspendBean ignores.
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			SuspendBean result = new ResultParser().parseMoreList3(url);
			return result;
		}

		protected void applySuspendBean(SuspendBean result) {
			super.onPostExecute(result);
			// A result is applied only when its isOk is "1"; otherwise the earlier config and the
			// floating views stay as they were.
			if (null != result && TextUtils.equals(result.getIsOk(), "1")) {
				bean = result;
				if (result.getIsShow().equals("")) {
					showType = result.getShowType();
					isShow = true;
					// The icon takes precedence, and the text label is used only when no icon name
					// is given. Either way, a right margin of 90 places the view left of the help
					// icon, which is 50 wide with a 15 margin.
					if (!TextUtils.isEmpty(result.getIconName())) {
						img_suspend.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								result.getIconName(), img_suspend, optionsMore);
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_suspend
								.getLayoutParams();
						layoutParams.rightMargin = 90;
					} else if (!TextUtils.isEmpty(result.getName())) {
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(result.getName());
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_name_suspend
								.getLayoutParams();
						layoutParams.rightMargin = 90;
					}
					// list keeps its earlier value unless the new result carries a non-empty menu
					// list.
					if (null != result.getList() && result.getList().size() > 0) {
						list = result.getList();
					}
				}
			}
		}

		protected void onSuspendCancelled(SuspendBean result) {

		}
	}

}
