/*
 * Hosts a news screen with a daily and a weekly tab, each backed by a fragment, plus an optional
 * floating shortcut shown as an icon or a text label. onCreate builds the views, starts a
 * background request for the news URLs, shows tab 0, then starts a second request for the shortcut
 * settings keyed by the menu ID from the launching intent. The first request fills the Bundle that
 * getBundle returns; the second sets the fields that toClass reads. Until each request succeeds,
 * getBundle returns null and a click on the shortcut does nothing.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.NewsPreUrl;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.frg.FrgNewsDaily;
import com.zentaria.iportal.frg.FrgNewsWeekly;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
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

public class AtyNewsFocus extends AtyBase {
	private Button btn_back;
	private TextView title;
	private TextView tv_news_daily;// 每日新闻
	private TextView tv_news_weekly;// 每周新闻
	private TextView indicator_one;// 选项卡指示
	private TextView tv_name_suspend;
	private ImageView img_suspend;
	private List<TextView> tvs;
	private List<Fragment> frgList;
	/**
	 * Fragment now visible; null only before the first changeTab, which then hides any fragments
	 * restored by tag instead.
	 */
	private Fragment mCurrentFrgment;
	/**
	 * Index of the selected tab as a string; empty before the first changeTab, so the indicator is
	 * not animated on first display.
	 */
	private String last_position;

	private LoadPreUrlTask getPreUrl=null; //請求handle 
	private Context mContext;
	private String dailyUrl;
	private String weeklyUrl;
	private String weeklyDetailUrl;
	/**
	 * Written on the UI thread by LoadPreUrlTask and read by fragments through getBundle; stays
	 * null unless the response has isOk "1".
	 */
	private volatile Bundle bundle; //bundle 用來傳輸數據到fragment
	/**
	 * Set only by applySuspend when the response asks for the shortcut; toClass ignores clicks
	 * while this is false.
	 */
	private boolean isShow=false;
	/**
	 * Either "TabList" (popup menu) or "ToInfo" (open a page); other values make toClass do
	 * nothing.
	 */
	private String showType="";//类型
	private SuspendBean bean;
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的上下文
	private GridViewItemInfo itemInfo;
	/**
	 * Menu entries for the "TabList" popup; assigned only when the response carries a non-empty
	 * list.
	 */
	private List<SuspendMenuBean> list;
	public AtyNewsFocus() {
		super();
		bean=new SuspendBean();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_news_index);
		mContext=this;
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
		initFrgList();
		setListener();
		changeTab(0);
		// Must be read before initDataMore, which calls itemInfo.getMenuID(); without this extra
		// that call throws inside its try block and the shortcut request is never sent.
		itemInfo=(GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		int defaultImage = R.drawable.life_default_bg;
		// Built before initDataMore starts, because applySuspend passes these options when loading
		// the shortcut icon.
		options = new DisplayImageOptions.Builder() // 创建一个DisplayImageOptions对象
		.showImageForEmptyUri(defaultImage)
		.showImageOnFail(defaultImage)
		.resetViewBeforeLoading(true)  // 设置图片在下载前是否重置，复位
		.cacheOnDisk(true)  // 设置下载的图片是否缓存在SD卡中
		.imageScaleType(ImageScaleType.EXACTLY) // 缩放
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300)) // 是否图片加载好后渐入的动画时间
		.build(); // 构建完成。创建完毕
		initDataMore();

	}

	private void initData() {
		String userID = app.getUserId();
		try {
			UrlConfig url = new UrlConfig();
			// The URL template gets the encrypted IMEI and the user ID, each run through
			// ParamEncoder and then URL-encoded.
			String reqUrl = String.format(url.newsPreUrl,
					URLEncoder.encode(ParamEncoder.encode(AppUtil.getEncryptedImei(mContext))),
					URLEncoder.encode(ParamEncoder.encode(userID)));
			// When offline no request is made and no dialog is shown here, so the fragments find
			// no bundle.
			if (getNetworkstate()){
				// A previous task that is still pending or running is cancelled before a new one
				// replaces it.
				if (getPreUrl != null&&(getPreUrl.getStatus().equals(AsyncTask.Status.PENDING)
						|| getPreUrl.getStatus().equals(AsyncTask.Status.RUNNING))) {
					getPreUrl.cancel(true);
				}
				getPreUrl = new LoadPreUrlTask();
				getPreUrl.execute(new String[]{reqUrl});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		tv_name_suspend=(TextView) findViewById(R.id.tv_name_suspend);
		img_suspend=(ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_news_daily = (TextView) findViewById(R.id.tv_news_daily);
		tv_news_weekly = (TextView) findViewById(R.id.tv_news_weekly);
		indicator_one = (TextView) findViewById(R.id.indicator_1);
		// The tags are tab indexes that onClick passes to changeTab; they must match the order of
		// tvs and frgList.
		tv_news_daily.setTag(0);
		tv_news_weekly.setTag(1);
		tvs = new ArrayList<TextView>();
		tvs.add(tv_news_daily);
		tvs.add(tv_news_weekly);
		title.setText("新闻关注");
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		tv_news_daily.setOnClickListener(this);
		tv_news_weekly.setOnClickListener(this);
	}


	/**
	 * 初始化Fragment列表
	 */
	private void initFrgList() {
		// Order matters: index 0 is the daily fragment and index 1 the weekly one, matching the
		// tab tags.
		frgList = new ArrayList<Fragment>();
		frgList.add(new FrgNewsDaily());//每日新聞fragment
		frgList.add(new FrgNewsWeekly());//每週新聞fragment
	}

	private void changeTab(int position) {
		// The indicator slides by its own width: from tab 0 it moves from x 0 to 1, from tab 1
		// back from 1 to 0; fill-after keeps it at the end position.
		if (!TextUtils.isEmpty(last_position)) {
			TranslateAnimation translateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, "0".equals(last_position) ? 0f : 1f,
					TranslateAnimation.RELATIVE_TO_SELF, "0".equals(last_position) ? 1f : 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f);
			translateAnimation.setDuration(300);
			translateAnimation.setFillAfter(true);
			indicator_one.startAnimation(translateAnimation);
		}
		last_position = Integer.toString(position);
		// The selected tab is made unclickable, so changeTab is never asked to reselect the
		// current tab.
		for (int i = 0; i < tvs.size(); i++) {
			if (position == i) {
				tvs.get(i).setClickable(false);
				tvs.get(i).setTextColor(getResources().getColor(R.color.theme));
			} else {
				tvs.get(i).setClickable(true);
				tvs.get(i).setTextColor(getResources().getColor(R.color.black));
			}
		}
		FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
		if (mCurrentFrgment != null) {
			mTransaction.hide(mCurrentFrgment);
		} else {
			// Hide any other fragment restored by the manager after recreation.
			for (int i = 0; i < frgList.size(); i++) {
				Fragment restored = getSupportFragmentManager().findFragmentByTag(frgList.get(i).getClass().getName());
				if (i != position && restored != null) {
					mTransaction.hide(restored);
				}
			}
		}
		// A fragment already in the manager under its class name is reused in place of the new
		// instance in frgList.
		Fragment mFrgment = getSupportFragmentManager().findFragmentByTag(frgList.get(position).getClass().getName());
		if (mFrgment == null) {
			mFrgment = frgList.get(position);
		}
		mCurrentFrgment = mFrgment;
		// On first use the fragment is added with its class name as tag, which is what the lookups
		// above search for.
		if (!mFrgment.isAdded()) {
			mTransaction.add(R.id.frg_news, mFrgment, mFrgment.getClass().getName());
		} else {
			mTransaction.show(mFrgment);
		}
		mTransaction.commit();

	}

	@Override
	public void onClick(View v) {
		// The base class gets the click first; only the ids below are handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.tv_news_daily:
			changeTab((Integer) tv_news_daily.getTag());
			break;
		case R.id.tv_news_weekly:
			changeTab((Integer) tv_news_weekly.getTag());
			break;
		case R.id.img_suspend:
			toClass();
			break;
		case R.id.tv_name_suspend:
			toClass();
			break;
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Cancels the URL request so its result is not applied after the screen closes.
		if (getPreUrl != null) { //cancel request
			getPreUrl.cancel(true);
		}
		// Undoes the registration made in onCreate.
		app.removeActivity(this);
		AtyNewsFocus.this.finish();
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * Raw AsyncTask: the parse runs on a worker thread and applyPreUrl runs on the UI thread.
	 */
	class LoadPreUrlTask extends AsyncTask{

		@Override
		protected NewsPreUrl doInBackground(Object[] objects) {
			// The cast holds because initData passes a String[] as the whole varargs array.
			return requestPreUrl((String[]) objects);
		}

		@Override
		protected void onPostExecute(Object o) {
			applyPreUrl((NewsPreUrl)o);
		}

		protected NewsPreUrl requestPreUrl(String... params){
			String url = params[0];
			ResultParser parser = new ResultParser();
			return parser.getNews(url);
		}

		protected void applyPreUrl(NewsPreUrl result){
			if (result != null) {
				// isOk "0" shows the server's message, "1" stores the three URLs, any other value
				// is ignored; a null result shows the generic server error.
				if (TextUtils.equals("0", result.getIsOk())) {
					ToastUtils.showToast(mContext, result.getMsg());
				} else if (TextUtils.equals("1", result.getIsOk())) {
					dailyUrl=result.getDailyNewsUrl();
					weeklyUrl=result.getWeeklyViewUrl();
					weeklyDetailUrl=result.getWeeklyViewDetailUrl();
					// A fresh Bundle on each success, so fragments never see a half-filled one.
					bundle=new Bundle();
					bundle.putString("dailyUrl",dailyUrl);
					bundle.putString("weeklyUrl",weeklyUrl);
					bundle.putString("weeklyDetailUrl",weeklyDetailUrl);
					setBundle(bundle);
				} else if (TextUtils.equals("5", result.getIsOk())) {
				}
			} else {
				ToastUtils.showToast(mContext, getString(R.string.server_error));
			}
		}
	}

	@SuppressLint("NewApi")
	private void toClass() {
		// isShow, showType, bean and list are all set together by applySuspend; before that a
		// click here does nothing.
		if(isShow){
			if(showType.equals("TabList")){
				if(list!=null&&list.size()>0){
					SuspendMenuPopup menuPopup = new SuspendMenuPopup(this);
					menuPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {

						@Override
						public void onMenuClick(int position) {

						}

						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}
					});
					// The popup anchors under the icon if it is visible, otherwise under the text
					// label, the same precedence applySuspend uses when showing them.
					if(img_suspend.getVisibility()==View.VISIBLE){
						menuPopup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0,Gravity.BOTTOM); 

					}else if(tv_name_suspend.getVisibility()==View.VISIBLE){
						menuPopup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0,Gravity.BOTTOM); 

					}
				}

			}else if(showType.equals("ToInfo")){
				// "W" opens the web view with the shortcut's name and link; "N" starts the class
				// from the response with the menu ID.
				if(bean.getLinkType().equals("W")){//如果是网页类
					Intent intent = new Intent(this, AtyWebView.class);
					GridViewItemInfo model=new GridViewItemInfo();
					model.setFlag(1);
					model.setMenuName(bean.getName());
					model.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", model);
					startActivity(intent);

				}else if(bean.getLinkType().equals("N")){//如果是android的原生类
					// With no class in the response, nothing is started.
					if(bean.getAndroidClassName()!=null){
						Intent intent = new Intent(this, bean.getAndroidClassName());
						GridViewItemInfo model=new GridViewItemInfo();
						model.setFlag(1);
						model.setMenuID(bean.getMenuId());
						intent.putExtra("itemInfo", model);
						startActivity(intent);

					}
				}
			}

		}

	}
	private void initDataMore(){
		try {
			UrlConfig url = new UrlConfig();

			// The template gets the encrypted IMEI, app version and uid, plus the encoded menu ID
			// of the launching item.
			String reqUrl = String.format(url.suspendInfoUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
					URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
			// Unlike initData, being offline here shows the network error dialog.
			if (getNetworkstate()){
				LoadSuspendTask loadFeedbackSubjectTask = new LoadSuspendTask();
				loadFeedbackSubjectTask.execute(new String[]{reqUrl});
			}else{
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	class LoadSuspendTask extends AsyncTask{

		@Override
		protected SuspendBean doInBackground(Object[] objects) {
			return requestSuspend((String[]) objects);
		}

		@Override
		protected void onCancelled(Object o) {
			onSuspendCancelled((SuspendBean)o);
		}

		@Override
		protected void onPostExecute(Object o) {
			applySuspend((SuspendBean) o);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected SuspendBean requestSuspend(String... params){
			String url = params[0];
			// An empty URL yields null, which applySuspend ignores.
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			return new ResultParser().parseMoreList3(url);
		}

		protected void onSuspendCancelled(SuspendBean SuspendBean) {
		}
		protected void applySuspend(SuspendBean result) {
			super.onPostExecute(result);
			//首先判断是否成功

			if (result!=null) {
				// Only isOk "1" replaces bean; then isShow "Y" decides whether the shortcut
				// appears at all.
				if (TextUtils.equals(result.getIsOk(),"1")) {
					bean=result;
					if(result.getIsShow().equals("Y")){//是否显示
						showType=result.getShowType();//类型
						isShow=true;
						// The icon is preferred; the text label is shown only when there is no
						// icon name, so at most one of them is made visible.
						if(!TextUtils.isEmpty(result.getIconName())){
							img_suspend.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(result.getIconName(), img_suspend, options);
							RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
							// Changes the existing layout params object in place to a 25-pixel
							// right margin.
							layout.rightMargin = 25;
						}else if(!TextUtils.isEmpty(result.getName())){

							tv_name_suspend.setVisibility(View.VISIBLE);
							tv_name_suspend.setText(result.getName());
							RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
							layout.rightMargin = 25;
						}

						// An empty or missing list leaves the previous value, so the "TabList"
						// popup stays closed while list is null.
						if(result.getList()!=null&&result.getList().size()>0){
							list=result.getList();
						}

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
