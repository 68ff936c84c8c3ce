/*
 * Shows an absence-removal tracking screen built from two background loads. TrackLoadTask fetches
 * the record for the current user and fills the date and type labels plus two lists, one of
 * absence hours through TrackDetailAdapter and one of sign-off steps through TrackLogAdapter.
 * SuspendLoadTask fetches a floating-button configuration for the opening menu item and stores it
 * in shared fields. toClass later reads those fields when the icon or label is tapped, to show a
 * drop-down menu or open another screen. onCreate must read the incoming item and build the image
 * options before initDataMore runs, because both are used by that second load.
 */
package com.zentaria.iportal.aty;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.RemoveNameTrack;
import com.zentaria.iportal.bean.RemoveNameTrackItemDetail;
import com.zentaria.iportal.bean.RemoveNameTrackItemLog;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.List;

/**
 * 功能：除名单追踪
 */
public class AtyRemoveNameTrack extends AtyBase implements OnClickListener {
	private Context context = this;
	private TextView title;
	private ProgressDialog dialog;
	private MyListView lv_detail,lv_track;
	private TextView tv_type,tv_date;
	private Button btn_back;
	private ImageView img_suspend;
	private TextView tv_name_suspend;
	/**
	 * Replaced by the server result in applySuspend when it reports success; toClass reads its
	 * link type, name, URL, class and menu id.
	 */
	private SuspendBean bean = new SuspendBean();
	/**
	 * Set true only after a successful suspend load with isShow "Y"; until then taps on the icon
	 * or label do nothing.
	 */
	private boolean isShow = false;
	/**
	 * Holds the server's show type; toClass acts only on "TabList" or "ToInfo", so any other value
	 * makes taps do nothing.
	 */
	private String showType = "";
	private DisplayImageOptions options;
	/**
	 * Stays null unless the suspend result has at least one menu entry; the drop-down is shown
	 * only when this is non-empty.
	 */
	private List<SuspendMenuBean> list;
	private GridViewItemInfo itemInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_remove_name_trace);
		app=App.getInstance();
		app.addActivity(this);
		
		// Views are bound first so that initData and the async callbacks can write to them.
		initView();
		initData();
		
		// Read before initDataMore, which calls getMenuID on it to build the suspend URL.
		itemInfo=(GridViewItemInfo) this.getIntent().getSerializableExtra("itemInfo");
		
		// Built before initDataMore starts SuspendLoadTask, whose applySuspend passes these
		// options to ImageLoader.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg) // URI为空时显示的图片
				.showImageOnFail(R.drawable.life_default_bg) // 加载失败显示的图片
				.resetViewBeforeLoading(true) // 显示图片之前先重置控件
				.cacheOnDisk(true) // 启用硬盘缓存
				.imageScaleType(ImageScaleType.EXACTLY) // 缩放图片到完美适合ImageView大小
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true) // 考虑图片exif参数
				.displayer(new FadeInBitmapDisplayer(300)) // 给图片设置300毫秒的渐显动画
				.build();
		
		initDataMore();
	}

	private void initView(){
		tv_name_suspend=(TextView) findViewById(R.id.tv_name_suspend);
		img_suspend=(ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_date = (TextView) findViewById(R.id.tv_date);
		btn_back = (Button) findViewById(R.id.btn_back);
		lv_track = (MyListView) findViewById(R.id.lv_track);
		lv_detail = (MyListView) findViewById(R.id.lv_detail);
		btn_back.setOnClickListener(this);
	}

	private void initData(){
		title.setText("除名单追踪");
		// Without a network, only the error dialog appears and the progress dialog and lists stay
		// untouched.
		if (getNetworkstate()) {
			new TrackLoadTask().execute();
		} else {
			new NetworkErrorDialog(context).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_suspend:
			toClass();
			break;
		case R.id.tv_name_suspend:
			toClass();
			break;
		// The back button goes through onBackPressed so the activity is also removed from the
		// app's activity list.
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super, which has already begun finishing this activity; the App registry
		// entry added in onCreate is dropped here.
		app.removeActivity(AtyRemoveNameTrack.this);
	}
	
	@SuppressLint("NewApi")
	private void toClass(){
		if (isShow) {
			// "TabList" anchors a drop-down of the fetched menu under whichever suspend view is
			// visible, checking the icon before the text label.
			if (showType.equals("TabList")) {
				if (list != null && list.size() > 0) {
					SuspendMenuPopup pop = new SuspendMenuPopup(AtyRemoveNameTrack.this);
					pop.bindProvider(new SuspendMenuPopup.MenuProvider() {
						
						@Override
						public void onMenuClick(int position) {
							
						}
						
						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}
					});
					// If neither view is visible the popup is built but never shown.
					if (img_suspend.getVisibility() == View.VISIBLE) {
						pop.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
					} else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
						pop.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
					}
				}
			} else if (showType.equals("ToInfo")) {
				// "W" opens the link URL in AtyWebView, and "N" opens the native screen class
				// named by the bean with its menu id. Any other link type does nothing.
				if (bean.getLinkType().equals("W")) {
					Intent intent = new Intent(AtyRemoveNameTrack.this, AtyWebView.class);
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(bean.getName());
					itemInfo.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", itemInfo);
					startActivity(intent);
				} else if (bean.getLinkType().equals("N")) {
					if (bean.getAndroidClassName()!=null) {
						Intent intent = new Intent(AtyRemoveNameTrack.this, bean.getAndroidClassName());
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
	
	private void initDataMore() {
		try {
			// suspendUrl is a format string with four placeholders, filled in order with the
			// encrypted device id, encrypted app version, encrypted user id and encoded menu id,
			// each URL-encoded.
			String urlFormat = new ApiEndpoints().suspendUrl;
			String getSuspend = String.format(urlFormat, 
					URLEncoder.encode(AppUtil.getEncryptedImei(this)), 
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
					URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
			if (getNetworkstate()) {
				new SuspendLoadTask().execute(getSuspend);
			} else {
				new NetworkErrorDialog(AtyRemoveNameTrack.this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the floating-button configuration off the main thread and applies it on the main
	 * thread by updating the suspend views and the shared fields.
	 */
	class SuspendLoadTask extends AsyncTask<String, Void, SuspendBean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			String getSuspend = params[0];
			SuspendBean result = null;
			// An empty URL skips the parser and yields null, which applySuspend ignores.
			if (!TextUtils.isEmpty(getSuspend)) {
				ResultParser resultParser = new ResultParser();
				result = resultParser.parseMoreList3(getSuspend);
			}
			return result;
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			applySuspend(result);
		}

		/**
		 * Applies the result only when isOk is "1" and isShow is "Y". An icon URL takes precedence
		 * over a text name, so at most one of the two views is made visible.
		 */
		protected void applySuspend(SuspendBean result) {
			super.onPostExecute(result);
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					bean = result;
					if (bean.getIsShow().equals("Y")) {
						showType = bean.getShowType();
						isShow = true;
						if (!TextUtils.isEmpty(bean.getIconName())) {
							img_suspend.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(bean.getIconName(), img_suspend, options);
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
							params.rightMargin = 25;
						} else if (!TextUtils.isEmpty(bean.getName())) {
							tv_name_suspend.setVisibility(View.VISIBLE);
							tv_name_suspend.setText(bean.getName());
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
							params.rightMargin = 25;
						}
						// An empty or missing menu list leaves the previous list value in place.
						if (bean.getList() != null && bean.getList().size() > 0) {
							list = bean.getList();	
						}
					}
				}
			} 
		}

		/**
		 * Cancelled loads are dropped here, so a cancelled suspend request changes nothing on
		 * screen.
		 */
		protected void onLoadCancelled(SuspendBean reuslt) {}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(SuspendBean result) {
			onLoadCancelled(result);
		}
	}

	@SuppressLint("NewApi")
	protected class TrackLoadTask extends AsyncTask<Void, Void, RemoveNameTrack> {
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        // The dialog is kept in the activity field because showTrack must dismiss the same
	        // instance.
	        dialog = new ProgressDialog(context,ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setMessage("加载中……");
			dialog.show();
	    }

	    @Override
	    protected RemoveNameTrack doInBackground(Void... params) {
	    	RemoveNameTrack bean = null;
	        // removeNameTrackUrl takes two placeholders, the encrypted device id and the encrypted
	        // system user id, each URL-encoded.
	        String url = String.format(new ApiEndpoints().removeNameTrackUrl,
	    			URLEncoder.encode(AppUtil.getEncryptedImei(context)),
	    			URLEncoder.encode(AppUtil.encrypt(getSysUserID())));
		    ResultParser parser =new ResultParser();
		    bean = parser.parseAbsentFormTracking(url);
	        return bean;
	    }

	    @Override
	    protected void onPostExecute(RemoveNameTrack result) {
	        showTrack(result);
	    }
	    
	    /**
	     * Status "1" fills the screen, "5" asks the user to log out, any other status toasts the
	     * server message, and a null result shows the generic server error. Each list adapter is
	     * set only when its list is non-empty.
	     */
	    protected void showTrack(RemoveNameTrack result) {
	    	dialog.dismiss();
	    	if (result!=null) {
	    		if (result.getIsOK().equals("1")) {
	    			tv_date.setText(result.getDimissionDate());
	    			tv_type.setText(result.getLeaveType());
	    			if (result.getAbsentHourDetail()!=null&&result.getAbsentHourDetail().size()>0) {
	    				lv_detail.setAdapter(new TrackDetailAdapter(context, result.getAbsentHourDetail()));
	    			}
	    			if (result.getSignLog()!=null&&result.getSignLog().size()>0) {
	    				lv_track.setAdapter(new TrackLogAdapter(context, result.getSignLog()));
	    			}
				} else if (result.getIsOK().equals("5")) {
					// This local dialog shadows the progress-dialog field, which was already
					// dismissed above.
					LogoutDialog dialog = new LogoutDialog(context, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						
						@Override
						public void onConfirm() {
							// Confirming finishes every activity registered with App. Cancelling
							// leaves the user on this screen.
							app.finishAllActivities();
						}
						
						@Override
						public void onCancel() {
							
						}
					});
					dialog.show();
				} else {
					AppUtil.showToast(context, result.getMsg());
				}
	    	} else {
	    		ToastUtils.show(context, R.string.server_error);
			}
		}

	    @SuppressLint("NewApi")
		@Override
	    protected void onCancelled(RemoveNameTrack result) {
	        // Routing the cancelled result through showTrack makes sure the progress dialog is
	        // closed. A null result then shows the server error toast.
	        super.onCancelled(result);
	        showTrack(result);
	    }

	    /**
	     * A countdown that logs the remaining whole seconds on each tick and cancels the enclosing
	     * task when it finishes, which sends it through onCancelled.
	     */
	    class CancelTimer extends CountDownTimer {
	        public CancelTimer(long millisInFuture, long countDownInterval) {
	            super(millisInFuture, countDownInterval);
	        }

	        @Override
	        public void onTick(long millisUntilFinished) {
	            Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
	        }

	        @Override
	        public void onFinish() {
	            TrackLoadTask.this.cancel(true);
	        }
	    }
	}
    
	/**
	 * Renders the sign-off log as a vertical timeline of a connecting line, a status circle, and
	 * the step text and time, reusing rows through LogViewHolder tags.
	 */
	public class TrackLogAdapter extends BaseAdapter {
		private List<RemoveNameTrackItemLog> logs;
		private Context context;
		private LayoutInflater inflater;
		
		public TrackLogAdapter(Context context, List<RemoveNameTrackItemLog> logs){
			this.context = context;
			this.logs = logs;
			inflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	
		@Override
		public int getCount() {
			return logs.size();
		}
	
		@Override
		public Object getItem(int position) {
			return logs.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Cached as the row's tag so that recycled rows skip the findViewById lookups.
		 */
		private class LogViewHolder{
			TextView tvLine=null,tvCircle=null,tvContent=null,tvTime=null;
			public LogViewHolder(TextView tvLine,TextView tvCircle,TextView tvContent,TextView tvTime) {
				this.tvLine=tvLine;
				this.tvCircle=tvCircle;
				this.tvContent=tvContent;
				this.tvTime=tvTime;
			}
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tvLine = null,tvCircle = null,tvContent = null,tvTime = null;
			if (convertView==null) {
				convertView =inflater.inflate(R.layout.aty_leave_application_trace_item, null);
				tvLine = (TextView) convertView.findViewById(R.id.tv_leave_application_tiao);
				tvCircle = (TextView) convertView.findViewById(R.id.tv_leave_application_circle);
				tvContent = (TextView) convertView.findViewById(R.id.tv_leave_application_trace_node_content);
				tvTime = (TextView) convertView.findViewById(R.id.tv_leave_application_trace_node_time);
				
				convertView.setTag(new LogViewHolder(tvLine,tvCircle,tvContent,tvTime));
			}else {
				LogViewHolder holder = (LogViewHolder) convertView.getTag();
				tvLine = holder.tvLine;
				tvCircle = holder.tvCircle;
				tvContent = holder.tvContent;
				tvTime = holder.tvTime;
			}
			
			RemoveNameTrackItemLog log = logs.get(position);
			// The first row's line starts 45 below the top so it begins at the circle, and the
			// last row's line stops 45 above the bottom. With one item, position 0 is also the
			// last, so the second block overwrites the first and leaves margins (10, 0, 10, 45).
			if (position == 0) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvLine.getLayoutParams();
				params.setMargins(10, 45, 10, 0);
				tvLine.setLayoutParams(params);
			}
			if (position == logs.size() - 1) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvLine.getLayoutParams();
				params.setMargins(10, 0, 10, 45);
				tvLine.setLayoutParams(params);
			}
			// Middle rows have no vertical margin.
			if (position != 0 && position != logs.size() - 1) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvLine.getLayoutParams();
				params.setMargins(10, 0, 10, 0);
				tvLine.setLayoutParams(params);
			}
			tvContent.setText(log.getROUTE_DESC());
			tvTime.setText(log.getOPT_TIME());
			// ROUTE_FLAG must be an integer string, since parseInt throws on anything else. Values
			// 0 and -1 draw green with theme text, 1 draws red, and 2 draws gray with black text.
			switch (Integer.parseInt(log.getROUTE_FLAG())) {
			case 0:
				tvCircle.setBackgroundResource(R.drawable.track_green);
				tvContent.setTextColor(context.getResources().getColor(R.color.theme));
				tvTime.setTextColor(context.getResources().getColor(R.color.theme));
				break;
			case -1:
				tvCircle.setBackgroundResource(R.drawable.track_green);
				tvContent.setTextColor(context.getResources().getColor(R.color.theme));
				tvTime.setTextColor(context.getResources().getColor(R.color.theme));
				break;
			case 1:
				tvCircle.setBackgroundResource(R.drawable.track_red);
				tvContent.setTextColor(context.getResources().getColor(R.color.icon_base_3));
				tvTime.setTextColor(context.getResources().getColor(R.color.icon_base_3));
				break;
			case 2:
				tvCircle.setBackgroundResource(R.drawable.track_gray);
				tvContent.setTextColor(context.getResources().getColor(R.color.black));
				tvTime.setTextColor(context.getResources().getColor(R.color.black));
				break;
			// Other flags leave the circle and colors unchanged, so a recycled row keeps those of
			// its previous item.
			default:
				break;
			}
			return convertView;
		}
	}
	
	/**
	 * Lists each absence entry as date, hours and type, using the same tag-based row reuse as the
	 * log adapter.
	 */
	public class TrackDetailAdapter extends BaseAdapter {
		private List<RemoveNameTrackItemDetail> items;
		private Context context;
		private LayoutInflater inflater;
		
		public TrackDetailAdapter(Context context, List<RemoveNameTrackItemDetail> items){
			this.context = context;
			this.items = items;
			inflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		private class DetailViewHolder{
			TextView tvDate=null,tvHours=null,tvType=null;
			public DetailViewHolder(TextView tvDate,TextView tvHours,TextView tvType) {
				this.tvDate=tvDate;
				this.tvHours=tvHours;
				this.tvType=tvType;
			}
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
			// The position doubles as the id, so ids are only stable while the list is unchanged.
			return position;
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tvDate = null,tvHours = null,tvType = null;
			if (convertView==null) {
				convertView =inflater.inflate(R.layout.aty_remove_name_trace_detail_item, null);
				tvDate = (TextView) convertView.findViewById(R.id.tv_date);
				tvHours = (TextView) convertView.findViewById(R.id.tv_hours);
				tvType = (TextView) convertView.findViewById(R.id.tv_type);
				
				convertView.setTag(new DetailViewHolder(tvDate,tvHours,tvType));
			}else {
				DetailViewHolder holder = (DetailViewHolder) convertView.getTag();
				tvDate = holder.tvDate;
				tvHours = holder.tvHours;
				tvType = holder.tvType;
			}
			
			RemoveNameTrackItemDetail detail = items.get(position);
			tvDate.setText(detail.getAbsentDate());
			// Hours are shown with an "H" suffix, so a value of 8 displays as "8H".
			tvHours.setText(detail.getAbsentHours()+"H");
			tvType.setText(detail.getAbsentType());
			return convertView;
		}
	}
}
