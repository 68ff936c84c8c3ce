/*
 * Shows a paged list of quiz items fetched from a server, lets the user like an item, opens a test
 * screen for a tapped item, and can show a floating shortcut button set up by a second server
 * request. onCreate reads the intent extras and wires the views, then starts TitleListLoader for
 * page 1 and SuspendMenuLoader for the button. Each successful page is appended to list1, which
 * the adapter shares, and scrolling to the end increments page and loads the next one. Liking
 * updates the item in place and sends a PraiseLoader request guarded by a ten-minute timer. A test
 * screen that returns result code 10 sets closeFlag, and onResume then closes this screen too.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HappyTimePraiseResult;
import com.zentaria.iportal.bean.HappyTimeTitleList;
import com.zentaria.iportal.bean.HappyTimeTitleListInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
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
import com.zentaria.lib.charon.pulltorefreshlistview.LoadMoreListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class AtyHappyTimeTitleList extends AtyBase implements AdapterView.OnItemClickListener{
	private ImageView img_suspend;
	private TextView tv_name_suspend;
	private Button btn_back;
	private LoadMoreListView lv_happy_time_title_list;
	private ProgressBar refresh_happy_time_title_list_progressbar;
	/**
	 * Stays null until the first page with isOk "1" arrives. showTitleList uses that null to
	 * choose between creating the adapter and appending to it.
	 */
	private TitleListAdapter pAdapter = null;
	/**
	 * The adapter is built around this same list object, so adding to list1 and calling
	 * notifyDataSetChanged is enough to show new rows.
	 */
	private List<HappyTimeTitleListInfo> list1 = new ArrayList<HappyTimeTitleListInfo>();
	private TitleListLoader async;
	/**
	 * Page number sent with each list request, starting at 1. onLoadMore increments it before
	 * requesting, and a failed request rolls it back.
	 */
	private int page = 1;
	private TextView title;
	private GridViewItemInfo gInfo = null;
	/**
	 * isShow, showType, bean and list are filled only by SuspendMenuLoader; toClass reads them
	 * when the floating button is tapped.
	 */
	private boolean isShow = false;
	private String showType = "";
	private List<SuspendMenuBean> list;
	private SuspendBean bean = new SuspendBean();
	/**
	 * "Y" when the screen was opened without an itemInfo extra, otherwise "N". It is passed on to
	 * the test screen as ISSHOWHOME.
	 */
	private String isShowHome = "Y";
	/**
	 * Value of the "ID" extra, or empty when that extra is absent. It is the last argument
	 * formatted into the list request URL.
	 */
	private String id = "";
	/**
	 * Set in onActivityResult when a test screen returns result code 10; onResume then backs out
	 * of this screen.
	 */
	private boolean closeFlag = false;
	
	//点赞
	LinearLayout ll_title_praise;
	ArrayList<HashMap<String, Object>> mData;
	ImageView im_title_praise;
	
	//悬浮框
	private GridViewItemInfo itemInfo;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.aty_happy_time_title_list);
		app = App.getInstance();
		app.addActivity(this);
		// gInfo must be set before initView, which uses it for the title text and for isShowHome.
		gInfo = getIntent() == null ? null : (GridViewItemInfo) getIntent()
				.getSerializableExtra("itemInfo");
		id = getIntent().getStringExtra("ID") == null ? "" : getIntent().getStringExtra("ID");
		initView();
		initData();
		
		// itemInfo supplies the menu ID for initDataMore. Any exception while building that
		// request is caught there, so the floating button then stays hidden.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.life_default_bg) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.life_default_bg) // 设置图片加载/解码过程中错误时候显示的图片
		.resetViewBeforeLoading(true)// 设置图片在加载前是否重置、复位
		.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.displayer(new FadeInBitmapDisplayer(300))// 是否图片加载好后渐入的动画时间
		.build();// 构建完成
		// This must run after options is built, because SuspendMenuLoader uses options when it
		// loads the floating icon.
		initDataMore();
}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This closes the screen after returning from a test that reported result code 10, so both
		// screens go away together.
		if(closeFlag){
			this.onBackPressed();
		}
	};
	
	private void initView() {
		// 获取控件
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		// The text and the icon both lead to toClass through onClick, so either one can act as the
		// floating button.
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText(gInfo == null ? "题库列表" : gInfo.getMenuName());

		lv_happy_time_title_list = (LoadMoreListView) findViewById(R.id.lv_happy_time_title_list);
		lv_happy_time_title_list.setOnLoadMoreListener(loadMore);
		lv_happy_time_title_list.setOnItemClickListener(this);
		refresh_happy_time_title_list_progressbar = (ProgressBar) findViewById(R.id.refresh_happy_time_title_list_progressbar);
		// Hidden at the start; TitleListLoader.onPreExecute shows it only while the first page
		// loads.
		refresh_happy_time_title_list_progressbar.setVisibility(View.GONE);

		if (gInfo == null) {
			isShowHome = "Y";
		} else {
			isShowHome = "N";
		}

	}

	/**
	 * 通过AsyncTask分页加载题目列表
	 * */
	private void initData() {
		// Offline, no request is made and page keeps its current value.
		if(getNetworkstate()){
			async = new TitleListLoader();
			// The page number is passed as a string and arrives as params[0] in doInBackground.
			async.execute(page + "");
		}else{
			new NetworkErrorDialog(this).show();
		}
	}
	
	protected class TitleListLoader extends
			AsyncTask<String, Void, HappyTimeTitleList> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only the first page shows this full-screen progress bar; later pages load with it
			// hidden.
			if (page > 1) {
				refresh_happy_time_title_list_progressbar
						.setVisibility(View.GONE);
			}else{
				refresh_happy_time_title_list_progressbar
				.setVisibility(View.VISIBLE);
			}
		}

		// request server by async method
		@Override
		protected HappyTimeTitleList doInBackground(String... params) {
			HappyTimeTitleList ltb = new HappyTimeTitleList();
			try {
				// The cx template receives, in order, the encoded user id, the fixed value "1",
				// the page number, the encoded IMEI and id.
				String url = new UrlConfig().cx;
				String demourl;
				demourl = String.format(url,
						URLEncoder.encode(ParamEncoder.encode(app.getUserId())), "1"+"", params[0] + "",URLEncoder
						.encode(AppUtil.getEncryptedImei(AtyHappyTimeTitleList.this)), id);
				ResultParser parser = new ResultParser();
				ltb = parser.getHappyTimeTitleList(demourl);

			} catch (Exception e) {
				e.printStackTrace();
				ltb = null;
			}
			// An exception returns null, so the null branch of showTitleList runs both on an
			// exception and when the parser itself returns null.
			return ltb;
		}

		// show the result
		@Override
		protected void onPostExecute(HappyTimeTitleList ltb) {
			showTitleList(ltb);
		}
		
		/**
		 * Acts on the isOk code: "0" shows the server message, "1" appends the items, "2" reports
		 * that there are no more items, and "5" offers a logout dialog. An empty or other code
		 * changes nothing, and the progress bar stays as it was.
		 */
		protected void showTitleList(HappyTimeTitleList ltb) {
			if (ltb != null) {
				String isOk = ltb.getIsOk();
				if (!TextUtils.isEmpty(isOk)) {
					if ("0".equals(isOk)) {
						refresh_happy_time_title_list_progressbar
								.setVisibility(View.GONE);
						AppUtil.showToast(
								AtyHappyTimeTitleList.this,
								ltb.getMsg());
					} else if ("1".equals(isOk)) {
						// The first good page creates the adapter and attaches it. Later pages
						// only append to list1 and refresh the list.
						if (pAdapter == null) {
							if (list1 != null) {
								list1.addAll(ltb.getHappyTimeTitleInfolist());
							} else {
								list1 = new ArrayList<HappyTimeTitleListInfo>();
							}
							pAdapter = new TitleListAdapter(AtyHappyTimeTitleList.this, list1);
							lv_happy_time_title_list
									.setAdapter(pAdapter);
						} else {
							if (list1 != null) {
								for (HappyTimeTitleListInfo pi : ltb.getHappyTimeTitleInfolist()) {
									list1.add(pi);
								}
							}
							// resetLoadMore lets the list fire onLoadMore again when the user next
							// scrolls to the end.
							lv_happy_time_title_list.resetLoadMore();
							pAdapter.notifyDataSetChanged();
						}
						refresh_happy_time_title_list_progressbar
								.setVisibility(View.GONE);
					} else if ("2".equals(isOk)) {
						AppUtil.showToast(AtyHappyTimeTitleList.this,
								ltb.getMsg());
						// With no items on page 1, the load-more footer is hidden. On a later
						// page, the list shows its end text instead.
						if (page == 1) {
							lv_happy_time_title_list.hideFooter();
						} else {
							lv_happy_time_title_list.showOverText();
						}
						refresh_happy_time_title_list_progressbar
								.setVisibility(View.GONE);
					} else if ("5".equals(isOk)) {
						refresh_happy_time_title_list_progressbar.setVisibility(View.GONE);
						final LogoutDialog dialog = new LogoutDialog(
								AtyHappyTimeTitleList.this, ltb.getMsg());
						dialog.setListener(new LogoutDialog.LogoutListener() {
							@Override
							public void onConfirm() {
								// Confirming the logout closes every activity registered with App.
								app.finishAllActivities();
							}

							@Override
							public void onCancel() {

							}
						});
						dialog.show();
					}
				}
			} else {
				// The rollback makes the next scroll retry the same page. For example, if page 3
				// fails, page becomes 2, and the next onLoadMore requests 3 again.
				if (page > 1) {
					page--;
				}
				refresh_happy_time_title_list_progressbar.setVisibility(View.GONE);
				// 提示服务器错误
				ToastUtils.show(AtyHappyTimeTitleList.this,
						AtyHappyTimeTitleList.this.getString(R.string.server_error),
						Toast.LENGTH_SHORT);
				lv_happy_time_title_list.resetLoadMore();
			}
		}
	}
	
	//获取更多资讯
	private LoadMoreListView.OnListLoadMoreListener loadMore = new LoadMoreListView.OnListLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// page is incremented before initData, so the new request carries the next page
			// number.
			page++;
			initData();
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (async != null) {
			// cancel(true) interrupts the loader. A cancelled AsyncTask calls onCancelled instead
			// of onPostExecute, so no view is touched after the screen is destroyed.
			async.cancel(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows whose position is not backed by an entry in list1 are ignored.
		if(position < list1.size()){
			list1.get(position).setHaveRead(true);
			// The local play count goes up by one before the test opens; for example, "12" becomes
			// "13". Marking the item as read makes the adapter draw its name grey.
			int TestTimes = Integer.parseInt(list1.get(position).getTestTimes().trim())+1;
			list1.get(position).setTestTimes(TestTimes+"");
			pAdapter.notifyDataSetChanged();
			
			Intent intent = new Intent(this,AtyHappyTimeIQTest.class);
			String TypeID = list1.get(position).getTypeId();
			String TestID = list1.get(position).getTestId();
			String TypeName = list1.get(position).getTypeName();
			intent.putExtra("TYPEID", TypeID);
			intent.putExtra("TESTID", TestID);
			intent.putExtra("TYPENAME", TypeName);
			intent.putExtra("ISSHOWHOME", isShowHome);
			// Request code 10 is used here, but onActivityResult checks only the result code.
			startActivityForResult(intent, 10);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 10){
			closeFlag = true;
		}
	}

	/**
	 * Binds HappyTimeTitleListInfo rows and owns the like feature. Its list is the same object as
	 * list1, so the activity's appends show up here.
	 */
	protected class TitleListAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		private List<HappyTimeTitleListInfo> list;

		private Context context;

		public TitleListAdapter(Context context,
				List<HappyTimeTitleListInfo> list) {
			this.context = context;
			this.list = list;
			// The inflater comes from the outer activity, while the stored context is used only to
			// load the like animation.
			this.inflater = LayoutInflater.from(AtyHappyTimeTitleList.this);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			TextView      nameView = null; 
			TextView 	  typeView = null;
			TextView      userNumberView = null;
			TextView      praiseCountView = null;
			LinearLayout  praiseLayout = null;
			ImageView     praiseIcon = null;
			LinearLayout  itemLayout = null;
			// A new row view looks up its child views once and stores them in a ViewHolder tag. A
			// recycled row takes them back from that tag.
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.aty_happy_time_title_list_item, null);
				nameView = (TextView) convertView
								.findViewById(R.id.tv_happy_time_title_name);
				typeView = (TextView) convertView
								.findViewById(R.id.tv_happy_time_title_type);
				userNumberView = (TextView) convertView
								.findViewById(R.id.tv_happy_time_user_number);
				praiseCountView = (TextView) convertView
						        .findViewById(R.id.tv_happy_time_praise);
		        praiseLayout = (LinearLayout) convertView
						        .findViewById(R.id.ll_title_praise);
		        praiseIcon  =  (ImageView) convertView
						        .findViewById(R.id.im_title_praise);
		        itemLayout = (LinearLayout) convertView
						        .findViewById(R.id.ll_happy_time_title_list);

				holder = new ViewHolder(nameView, typeView, userNumberView, 
						 praiseCountView, praiseLayout, praiseIcon,itemLayout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag(); 
				nameView = holder.nameView;
				typeView = holder.typeView;
				userNumberView = holder.userNumberView;
				praiseCountView = holder.praiseCountView;
				praiseLayout = holder.praiseLayout;
				praiseIcon = holder.praiseIcon;
				itemLayout = holder.itemLayout;
			}

			if (list.get(position).getTestName() != null) {
				// Rows are numbered from 1, so position 0 with the name "Logic" shows "1.Logic".
				nameView.setText(position+1+"." + list.get(position).getTestName());
			} 
			if (list.get(position).getTypeName() != null) {
				typeView.setText(list.get(position).getTypeName());
			} 
			if (list.get(position).getTestTimes() != null) {
				userNumberView.setText(list.get(position).getTestTimes());
			} 
			if (list.get(position).getPraiseTimes() != null) {
				praiseCountView.setText(list.get(position).getPraiseTimes());
			} 
			// A like flag of "0" shows the great01 icon; any other value shows great02.
			if(list.get(position).getPraiseFlag().equals("0")){
				praiseIcon.setBackgroundResource(R.drawable.great01);
			}else{
				praiseIcon.setBackgroundResource(R.drawable.great02);
			}
			// Read items get the notice_time_c colour and unread items black. onItemClick sets the
			// read flag.
			if(!list.get(position).getHaveRead()){
				nameView.setTextColor(getResources().getColor(R.color.black));
			}else{
				nameView.setTextColor(getResources().getColor(R.color.notice_time_c));
			}
			// "0" removes the icon and "1" places the new icon to the right of the name.
			if(list.get(position).getIsNew().equals("0")){
				nameView.setCompoundDrawables(null, null, null, null);
			}else if(list.get(position).getIsNew().equals("1")){
				Drawable drawable= getResources().getDrawable(R.drawable.new_icon);
				// setCompoundDrawables draws the drawable within its own bounds, so the bounds are
				// first set to its minimum size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				nameView.setCompoundDrawables(null, null, drawable, null);
			}
			
			/**
			 * 点赞
			 */
			praiseLayout.setOnClickListener(new PraiseClickListener(praiseCountView, nameView, 
					position, praiseLayout, itemLayout, praiseIcon, userNumberView));
			return convertView;
		}
		
		/**
		 * 发送请求点赞
		 */
		private void requestPraise(int position) {
			// The cy template receives, in order, the encoded user id, this status "1", the test
			// id, the type id and the encoded IMEI.
			String DataStatus = "1";
			try {
				String userId = app.getUserId();
				
				String pasterId = list.get(position).getTestId()!= null ? list.get(position).getTestId() : null;
				
				String pasterType = list.get(position).getTypeId() != null ? list.get(position).getTypeId() : null;
				
				String dataUrl = new UrlConfig().cy;
				
				dataUrl = String.format(dataUrl, URLEncoder.encode(ParamEncoder.encode(userId)),
						DataStatus, pasterId, pasterType, URLEncoder.encode(AppUtil.getEncryptedImei(AtyHappyTimeTitleList.this)));
				
				// The caller updates the count and icon whether or not the request is sent. When
				// offline, only the network dialog is added.
				if(getNetworkstate())
					new PraiseLoader().execute(dataUrl);
				else 
					new NetworkErrorDialog(AtyHappyTimeTitleList.this).show();
			
			} catch (Exception e) {
				// An exception while building the URL is printed, and no request is sent.
				e.printStackTrace();
			}
		}
		
		class PraiseLoader extends
		AsyncTask<String, Void, HappyTimePraiseResult> {
			PraiseCountDownTimer holder;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			    // 10 * 60 * 1000 ms is 600000 ms, or ten minutes, ticking once a second. If the
			    // request is still running when the timer ends, onFinish cancels it.
			    holder = new PraiseCountDownTimer(10 * 60 * 1000, 1000);
			    holder.start();
			}
			
			class PraiseCountDownTimer extends CountDownTimer {
				public PraiseCountDownTimer(long millisInFuture , long countDownInterval) {
		            super(millisInFuture, countDownInterval);
				}

				@Override
				public void onTick(long millisUntilFinished) {
					// Logs the seconds left; 599000 ms is logged as 599.
					Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
				}

				@Override
				public void onFinish() {
					// cancel(false) does not interrupt the request, but it makes AsyncTask deliver
					// onCancelled instead of onPostExecute.
					PraiseLoader.this.cancel(false);
				}
			}
			
			protected HappyTimePraiseResult doInBackground(String... params) {
				String dataUrl = params[0];
				if (TextUtils.isEmpty(dataUrl)) {
					return null;
				}
				ResultParser parser = new ResultParser();
				return parser.setHappyTimePraise(dataUrl);
			}
			
			protected void onPostExecute(HappyTimePraiseResult itemRecords) {
				showPraiseResult(itemRecords);
			}

			protected void showPraiseResult(HappyTimePraiseResult happyTimePraiseResult) {
				super.onPostExecute(happyTimePraiseResult);
				// The timer is stopped once a result arrives, so a finished request is not
				// cancelled later.
				holder.cancel();
				if(null != happyTimePraiseResult){
					// The success toast needs both isOk and resFlag to be "1". A code of "5"
					// offers logout, any other code shows the server error, and a null result
					// shows nothing.
					if (TextUtils.equals(happyTimePraiseResult.getIsOk(),"1")) {
						if(TextUtils.equals(happyTimePraiseResult.getResFlag(),"1"))
							ToastUtils.show(AtyHappyTimeTitleList.this,"点赞成功！",Toast.LENGTH_SHORT);
					} else if(TextUtils.equals(happyTimePraiseResult.getIsOk(),"5")) {
				        LogoutDialog dialog = new LogoutDialog(AtyHappyTimeTitleList.this, happyTimePraiseResult.getMsg());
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
					} else {
						ToastUtils.show(AtyHappyTimeTitleList.this,
								AtyHappyTimeTitleList.this.getString(R.string.server_error), Toast.LENGTH_SHORT);
					}
				}
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
			}
			
			@Override
			protected void onCancelled(HappyTimePraiseResult happyTimePraiseResult) {
				// Receives whatever doInBackground returned. A result with a code other than "1"
				// shows its message, a null result shows the server error, and "1" shows nothing.
				showPraiseError(happyTimePraiseResult);
			}
			
			protected void showPraiseError(HappyTimePraiseResult happyTimePraiseResult) {
				if(null != happyTimePraiseResult){
					if (!TextUtils.equals(happyTimePraiseResult.getIsOk(),"1")) {
						ToastUtils.show(AtyHappyTimeTitleList.this, happyTimePraiseResult.getMsg(), Toast.LENGTH_SHORT);
						return;
					}
				} else {
					ToastUtils.show(AtyHappyTimeTitleList.this,
							AtyHappyTimeTitleList.this.getString(R.string.server_error), Toast.LENGTH_SHORT);
				}
			}
		}
		
		/**
		 * viewHolder 
		 */
		class ViewHolder {
			TextView  nameView = null;
			TextView  typeView = null;
			TextView  userNumberView = null;
			TextView  praiseCountView = null;
			LinearLayout praiseLayout = null;
			ImageView     praiseIcon = null;
			LinearLayout  itemLayout = null;
			
			public ViewHolder(TextView nameView, TextView typeView,
					TextView userNumberView, TextView praiseCountView,
					LinearLayout praiseLayout, ImageView praiseIcon, LinearLayout itemLayout) {
				super();
				this.nameView = nameView;
				this.typeView = typeView;
				this.userNumberView = userNumberView;
				this.praiseCountView = praiseCountView;
				this.praiseLayout = praiseLayout;
			    this.praiseIcon = praiseIcon;
				this.itemLayout= itemLayout;
			}
		}
		
		/**
		 * 点赞
		 */
		private class PraiseClickListener implements View.OnClickListener {
			/**
			 * This guard lives only as long as this listener, and getView creates a new listener
			 * each time a row is bound. The lasting guard is the item's like flag, which is set to
			 * "1" below.
			 */
			private String praiseState = "0"; //点赞状态
			private TextView   nameView;
			private TextView   praiseCountView;
			private int position;
			private LinearLayout praiseLayout;
			private LinearLayout itemLayout;
			private ImageView praiseIcon;
			private TextView userNumberView;

			public PraiseClickListener(TextView praiseCountView, 
								TextView nameView, int position, LinearLayout praiseLayout, 
								LinearLayout itemLayout, ImageView praiseIcon, TextView userNumberView) {
				this.praiseCountView = praiseCountView;
				this.nameView = nameView;
				this.position = position;
				this.praiseLayout = praiseLayout;
				this.itemLayout= itemLayout;
				this.praiseIcon = praiseIcon;
				this.userNumberView = userNumberView;
			}

			@Override
			public void onClick(View v) {
				// The listener is only attached to the like layout, so the ll_title_praise case
				// runs when that layout's id matches.
				switch (v.getId()) {
				case R.id.ll_title_praise:
					if(praiseState.equals("0")){
						//未点赞过，点赞操作
						if(list.get(position).getPraiseFlag().equals("0")){
							praiseState = "1";
							
							//发送请求点赞
							requestPraise(position);
							
							//点赞UI改变
							Animation animation = AnimationUtils.loadAnimation(context, R.anim.praise_scale);
							praiseIcon.startAnimation(animation);
							
							// The new count comes from the item, not from the displayed text; a
							// missing count counts as 0. For example, "7"
							// becomes 8.
							String pt = list.get(position).getPraiseTimes();
							int pn = (TextUtils.isEmpty(pt) ? 0 : Integer.parseInt(pt.trim()))+1;
							
							praiseCountView.setText(Integer.toString(pn));
							
							// The new count and flag are written back to the item so that the
							// redraw triggered by notifyDataSetChanged shows them.
							list.get(position).setPraiseTimes(pn+"");
							//同步数据更新
							list.get(position).setPraiseFlag("1");
							
							//更新UI数据
							pAdapter.notifyDataSetChanged();
							
						}
						else{
							praiseState = "1";
							ToastUtils.show(AtyHappyTimeTitleList.this, "您已点赞过了！", Toast.LENGTH_SHORT);
						}
					}else {
						ToastUtils.show(AtyHappyTimeTitleList.this, "您已点赞过了！", Toast.LENGTH_SHORT);
					}
					break;
				default:
					break;
				}
			}
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// The activity is removed from App's list after the back handling has run.
		super.onBackPressed();
		app.removeActivity(this);
	}
	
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

		default:
			break;
		}
	}
	
	@SuppressLint("NewApi")
	private void toClass() {
		// Nothing happens until SuspendMenuLoader has accepted a result with isShow "Y". After
		// that, "TabList" opens a popup menu and "ToInfo" opens a single target.
		if (isShow) {
			if (showType.equals("TabList")) {

				// The popup opens only when the server sent a non-empty menu list.
				if (list != null && list.size() > 0) {
					SuspendMenuPopup menu = new SuspendMenuPopup(AtyHappyTimeTitleList.this);
					menu.bindProvider(new SuspendMenuPopup.MenuProvider() {

						@Override
						public void onMenuClick(int position) {
						}

						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}
					});
					// The popup is anchored below the icon when it is visible, otherwise below the
					// text.
					if (img_suspend.getVisibility() == View.VISIBLE) {
						menu.showAsDropDown(findViewById(R.id.img_suspend), 0, 0,
								Gravity.BOTTOM);
					} else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
						menu.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0,
								Gravity.BOTTOM);
					}
				}
			} else if (showType.equals("ToInfo")) {
				// Link type "W" opens the web view with the link URL. Link type "N" opens the
				// named class with the menu ID, and only when that class name is not null.
				if (bean.getLinkType().equals("W")) {
					Intent intent = new Intent(AtyHappyTimeTitleList.this,
							AtyWebView.class);
					GridViewItemInfo gi = new GridViewItemInfo();
					gi.setFlag(1);
					gi.setMenuName(bean.getName());
					gi.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", gi);
					startActivity(intent);
				} else if (bean.getLinkType().equals("N")
						&& bean.getAndroidClassName() != null) {
					Intent intent = new Intent(AtyHappyTimeTitleList.this,
							bean.getAndroidClassName());
					GridViewItemInfo gi = new GridViewItemInfo();
					gi.setFlag(1);
					gi.setMenuID(bean.getMenuId());
					intent.putExtra("itemInfo", gi);
					startActivity(intent);
				}
			}
		}
	}
	
	class SuspendMenuLoader extends AsyncTask<String, Void, SuspendBean> {

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected SuspendBean doInBackground(String... params) {

			String dataUrl = params[0];
			if (TextUtils.isEmpty(dataUrl)) {
				return null;
			}

			ResultParser parser = new ResultParser();
			return parser.parseMoreList3(dataUrl);
		}

		protected void onPostExecute(SuspendBean itemRecords) {
			showSuspendMenu(itemRecords);
		}

		protected void showSuspendMenu(SuspendBean result) {
			super.onPostExecute(result);
			// Only a result with isOk "1" is kept. bean is replaced even when isShow is not "Y",
			// but the button is shown only when it is "Y".
			if (result != null
					&& TextUtils.equals(result.getIsOk(), "1")) {
				bean = result;
				if (result.getIsShow().equals("Y")) {
					showType = result.getShowType();
					isShow = true;
					// An icon URL takes priority over a text name. Either one gets a 25-pixel
					// right margin inside its RelativeLayout parent.
					if (!TextUtils.isEmpty(result.getIconName())) {
						img_suspend.setVisibility(View.VISIBLE);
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
					// A null or empty menu list in the result leaves the previous list in place.
					if (result.getList() != null && result.getList().size() > 0) {
						list = result.getList();
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(SuspendBean result) {
			onSuspendCancelled(result);
		}

		protected void onSuspendCancelled(SuspendBean result) {

		}
	}
	
	private void initDataMore() {
		try {
			String dataUrl = new UrlConfig().ix;

			// The ix template receives, in order, the encrypted IMEI, the encrypted app version,
			// the encrypted uid and the encoded menu ID.
			dataUrl = String.format(dataUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)), URLEncoder
							.encode(AppUtil.getEncryptedAppVersionNumber(this)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
					URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
			if (getNetworkstate())
				new SuspendMenuLoader().execute(dataUrl);
			else
				new NetworkErrorDialog(this).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
