package com.zentaria.iportal.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.BaseBean;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.MsgMainDetail;
import com.zentaria.iportal.bean.MsgMainDetailItem;
import com.zentaria.iportal.bean.MsgMainItem;
import com.zentaria.iportal.bean.PushData;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BadgeUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.MyNoticeListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.greenrobot.eventbus.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** 消息中心
 */
public class AtyNotification extends AtyBase implements View.OnClickListener{
	
	private static final int ITEM_TYPE_COUNT = 2;
	private AtyGridView atyGridView;
	private Button btn_back;
	private TextView title;
	
	private List<MsgMainDetailItem> puByDatas=new ArrayList<MsgMainDetailItem>();
	private PushAdapter frgNotifiAdapter=null;
	private NoticeAdapter noticeAdapter=null;

	private MyNoticeListView lv_receive_msg;
	private TextView tv_show_result;
	private ImageView img_ic,notification_icon_search,notification_icon_edit;
	private TextView tv_loading_end;
	
	private int page=1;
	private Boolean isLoadmore=false;
	private String moudle="";
	private String value="";
	private String isWeb="";
	private MsgMainItem item;
	private boolean isSelected=false;
	
	private PopupWindow popupWindow;
	private TextView tv_no_read;
	private ImageView img_select;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_notification);
		
		app=App.getInstance();
		app.addActivity(this);
		item = (MsgMainItem) getIntent().getSerializableExtra("DATA");
		moudle=getIntent().getStringExtra("MODULE")==null?"":getIntent().getStringExtra("MODULE");
		value=getIntent().getStringExtra("VALUE")==null?"":getIntent().getStringExtra("VALUE");
		isWeb=getIntent().getStringExtra("ISWEB")==null?"":getIntent().getStringExtra("ISWEB");
		atyGridView = new AtyGridView() {
			@Override
			protected void initData() {
			}
		};
		initView();
		showView();
		openMoudle();
		initSearchPopupWindow();

	}
	@Override
	protected void onResume() {
		super.onResume();
		app.setOwnerId("59969");
	}

	private void initView() {

		tv_show_result=(TextView)findViewById(R.id.tv_show_result);
		img_ic=(ImageView)findViewById(R.id.img_ic);
		
		lv_receive_msg=(MyNoticeListView)findViewById(R.id.lv_receive_msg);
		tv_loading_end=(TextView)findViewById(R.id.tv_loading_end);
		btn_back=(Button)findViewById(R.id.btn_back);
		title=(TextView)findViewById(skin.support.R.id.title);


		notification_icon_search=(ImageView)findViewById(R.id.iv_attendance_rules);
		notification_icon_edit=(ImageView)findViewById(R.id.iv_my_class_table);
		notification_icon_edit.setOnClickListener(this);
		notification_icon_search.setOnClickListener(this);
		notification_icon_search.setVisibility(View.VISIBLE);
		notification_icon_edit.setVisibility(View.VISIBLE);
		notification_icon_search.setBackgroundResource(R.drawable.notification_icon_search);
		notification_icon_edit.setBackgroundResource(R.drawable.notification_icon_edit);

		
		title.setText("");
		btn_back.setOnClickListener(this);
		lv_receive_msg.setEnablePullRefresh(true);
		lv_receive_msg.setEnableLoadMore(true);
		//刷新监听
		lv_receive_msg.setMyListViewListener(new MyNoticeListView.RefreshListener() {
			@Override
			public void onRefresh() {
				isLoadmore=false;
				page=1;
				img_ic.setVisibility(View.GONE);
				tv_show_result.setVisibility(View.GONE);
				initData(isSelected);
			}

			@Override
			public void onLoadMore() {
				isLoadmore=true;
				page=page+1;
				img_ic.setVisibility(View.GONE);
				tv_show_result.setVisibility(View.GONE);
				initData(isSelected);

			}
		});

	}

	private void setPopu(boolean isSelect) {
		if(isSelect){
			img_select.setVisibility(View.VISIBLE);
			img_select.setBackgroundResource(R.drawable.notification_idon_select);
			tv_no_read.setTextColor(mContext.getResources().getColor(R.color.theme));

		}else{
			img_select.setVisibility(View.GONE);
			tv_no_read.setTextColor(mContext.getResources().getColor(R.color.notification_select_text));

		}
	}

	private void initData(boolean isSelect){
			String readFlag;
			if(isSelect){
				readFlag="";
			}else{
				readFlag="";
			}
		if(getNetworkstate()){
		com.zentaria.iportal.net.RestClient.builder()
				.params("Func", "Message-GetMsgDetail")
				.params("AccountId", AppPrefs.uid(this))
				.params("UserNo", AppPrefs.userId(this))
				.params("BigtypeName", item.getBigTypeName())
				.params("ReadFlag", readFlag)
				.params("Page", page)
				.success(new com.zentaria.iportal.net.callback.StringCallback() {
					@Override
					public void onSuccess(String result) {
						MsgMainDetail detail = JSON.parseObject(AppUtil.getResultField(result), MsgMainDetail.class);
						if (TextUtils.equals(detail.getIsOk(), "1")) {
							if(!isSelect) {
								isSelected=false;
								setPopu(isSelected);
							}

							if (detail.getList() != null && detail.getList().size() > 0) {
								img_ic.setVisibility(View.GONE);
								tv_show_result.setVisibility(View.GONE);
								if(noticeAdapter==null){
									puByDatas = detail.getList();
									noticeAdapter = new NoticeAdapter(puByDatas);
									lv_receive_msg.setAdapter(noticeAdapter);
								}else {
									if(isLoadmore) {
										puByDatas.addAll(detail.getList());
										lv_receive_msg.stopLoadMore();
									}else {
										puByDatas.clear();
										puByDatas.addAll(detail.getList());
										lv_receive_msg.stopRefresh();
									}
								}
								noticeAdapter.notifyDataSetChanged();
							} else {
								img_ic.setVisibility(View.VISIBLE);
								tv_show_result.setVisibility(View.VISIBLE);
								tv_show_result.setText(detail.getMsg());
								if("".equals(readFlag)){
									tv_show_result.setText("\u60a8\u8fd8\u6ca1\u6709\u672a\u8bfb\u6d88\u606f\u63a8\u9001");
								}
								if(isLoadmore) {
									lv_receive_msg.stopLoadMore();
								}else {
									lv_receive_msg.stopRefresh();
								}
							}
						} else if (detail.getIsOk().equals("2")) {
							ToastUtils.show(AtyNotification.this, "\u5df2\u52a0\u8f7d\u5230\u6700\u540e\u4e00\u6761");
							if (isLoadmore) {
								lv_receive_msg.stopLoadMore();
							} else {
								lv_receive_msg.stopRefresh();
							}
						}else if (TextUtils.equals(detail.getIsOk(), "5")) {
						LogoutDialog logoutDialog = new LogoutDialog(AtyNotification.this,detail.getMsg());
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
							ToastUtils.show(AtyNotification.this, detail.getMsg(), Toast.LENGTH_LONG);
						}
					}
				})
				.error(new com.zentaria.iportal.net.callback.ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						ToastUtils.show(AtyNotification.this, R.string.server_error, Toast.LENGTH_LONG);
					}
				})
				.failure(new com.zentaria.iportal.net.callback.FailureCallback() {
					@Override
					public void onFailure() {
						ToastUtils.show(AtyNotification.this, R.string.server_error, Toast.LENGTH_LONG);
					}
				}).build().post();
		}else {
			lv_receive_msg.stopRefresh();
			lv_receive_msg.stopLoadMore();
		}

	}

	/**
	 * 设置通知信息数据
	 */
	public void showView(){
		page=1;
		puByDatas.clear();
		initData(false);
	}

	/**
	 * 打开传入的模块
	 */
	private void openMoudle() {
		if(!TextUtils.isEmpty(isWeb) && !TextUtils.isEmpty(moudle)) {
			if(isWeb.equals("")) {//本地界面
				OfflineDBHelper offlineDBHelper = new OfflineDBHelper(this);
				GridViewItemInfo menuItemById = offlineDBHelper.getMenuItemById(moudle);
				atyGridView.clickStartAty(menuItemById, this, 0, value);
			}else if(isWeb.equals("")) {//web
				GridViewItemInfo itemInfo=new GridViewItemInfo();
				itemInfo.setWebURL(moudle);
				itemInfo.setFlag(1);
				startActivity(new Intent(this,AtyWebViewTBS.class).putExtra("itemInfo",itemInfo));
			}
			
		}
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
			case R.id.iv_attendance_rules://搜索
				startActivity(new Intent(this, NotificationSearchActivity.class));
				break;
			case R.id.iv_my_class_table:
				popupWindow.showAsDropDown(notification_icon_edit);
				break;

		default:
			break;
		}
	}

	private void initSearchPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popup_notice_edit, null);
		tv_no_read = (TextView) view.findViewById(R.id.tv_no_read);
		img_select = (ImageView) view.findViewById(R.id.img_select);
		RelativeLayout lin_no_read = (RelativeLayout) view.findViewById(R.id.lin_no_read);
		TextView tv_clear_no_read = (TextView) view.findViewById(R.id.tv_clear_no_read);

		setPopu(isSelected);
		view.setFocusable(true);

		view.setFocusableInTouchMode(true);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		int screenWidth = AppUtil.getScreenSize(this).get(0);
		popupWindow.setWidth((int)(screenWidth / 5 * 2.5));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		// 监听返回键
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		lin_no_read.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSelected=!isSelected;
				setPopu(isSelected);
				isLoadmore=false;
				page=1;
				puByDatas.clear();
				initData(isSelected);
				popupWindow.dismiss();

			}
		});
		tv_clear_no_read.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				makeAllReaded();
			}
		});

	}

	public void setMessageCount(String strCount) {
		int count = Integer.valueOf(strCount);
		AppPrefs.setNewsCount(this,count);
		BadgeUtil.setBadgeCount(this,count);
		if(count<=0){
			AppPrefs.setNewsCount(this,0);
		}
	}

	private void makeAllReaded(){
		com.zentaria.iportal.net.RestClient.builder()
				.params("Func", "Message-UpdateAllMessageRead")
				.params("AccountId", App.getUid())
				.params("UserNo", App.getInstance().getUserId())
				.params("BigtypeName", item.getBigTypeName())
				.success(new com.zentaria.iportal.net.callback.StringCallback() {
					@Override
					public void onSuccess(String result) {
						String s = AppUtil.getResultField(result);
						BaseBean baseBean = JSON.parseObject(AppUtil.getResultField(result), BaseBean.class);
						//成功
						if (TextUtils.equals(baseBean.getIsOK(), "1")) {
							isLoadmore=false;
							page=1;
							puByDatas.clear();
							initData(isSelected);
							popupWindow.dismiss();
						} else if (TextUtils.equals(baseBean.getIsOK(), "5")) {
							LogoutDialog logoutDialog = new LogoutDialog(AtyNotification.this.mContext, baseBean.getMsg());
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
							ToastUtils.show(AtyNotification.this.mContext, baseBean.getMsg(), Toast.LENGTH_LONG);
						}
					}
				})
				.error(new com.zentaria.iportal.net.callback.ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						ToastUtils.show(AtyNotification.this.mContext, R.string.server_error, Toast.LENGTH_LONG);
					}
				})
				.failure(new com.zentaria.iportal.net.callback.FailureCallback() {
					@Override
					public void onFailure() {
						ToastUtils.show(AtyNotification.this.mContext, R.string.server_error,Toast.LENGTH_LONG);
					}
				}).build().post();
	}

	public class MarkReadTask implements Runnable {
		private String url;
		private String encodedMsgId = "";
		private String encodedBatchId = "";

		public MarkReadTask(String msgId, String batchId) {
			this.encodedMsgId = URLEncoder.encode(AppUtil.encrypt(msgId));
			this.encodedBatchId = URLEncoder.encode(AppUtil.encrypt(batchId));
			this.url = String.format(new UrlConfig().markReadUrl, URLEncoder
					.encode(AppUtil.getEncryptedImei(AtyNotification.this)), URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId()))
					, encodedMsgId, encodedBatchId);
		}

		@Override
		public void run() {
			new ResultParser().requestServer(url);
		}

	}

	/**
	 * 消息推送信息适配器
	 */
	protected class PushAdapter extends BaseAdapter {
		private List<PushData> pushData; // 推送数据
		private LayoutInflater inflater;

		public PushAdapter(List<PushData> pushData) {
			this.pushData = pushData;
			this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return this.pushData.size();
		}

		@Override
		public Object getItem(int position) {
			return this.pushData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			TextView pushDate;
			TextView title;
			TextView content;
			TextView pushTime;
			ImageView redDot;
			/***************************************************************************
			 * 1、视图缓存，提高性能 2、根据日期值判断
			 **************************************************************************/
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.frg_notifi_item, null);
				pushDate = (TextView) convertView.findViewById(R.id.tv_push_date);
				title = (TextView) convertView.findViewById(R.id.tv_title);
				content = (TextView) convertView.findViewById(R.id.tv_content);
				pushTime = (TextView) convertView.findViewById(R.id.tv_push_time);
				redDot = (ImageView) convertView.findViewById(R.id.img_red_dot);
				holder = new ViewHolder(pushDate, title, content, pushTime,redDot);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				pushDate = holder.pushDate;
				title = holder.title;
				content = holder.content;
				pushTime = holder.pushTime;
				redDot =  holder.redDot;
			}
			PushData data = pushData.get(position);
			if (position == 0 || !pushData.get(position - 1).getPushDate().equals(data.getPushDate())) {
				pushDate.setVisibility(View.VISIBLE);
				pushDate.setText(data.getPushDate());
			} else {
				pushDate.setVisibility(View.GONE);
			}
			if(("").equals(data.getReadFlag())){
				redDot.setVisibility(View.VISIBLE);
			}else if(("").equals(data.getReadFlag())){
				redDot.setVisibility(View.GONE);
			}
			content.setText(data.getContent());
			pushTime.setText(data.getPushTime());
			title.setText(data.getTitle());
			return convertView;
		}

		class ViewHolder {
			public ViewHolder(TextView pushDate, TextView title,
					TextView content, TextView pushTime,ImageView redDot) {
				this.content = content;
				this.pushDate = pushDate;
				this.pushTime = pushTime;
				this.title = title;
				this.redDot = redDot;
			}

			TextView pushDate = null;
			TextView title = null;
			TextView content = null;
			TextView pushTime = null;
			ImageView redDot = null;
		}
	}


	class NoticeAdapter extends BaseAdapter {

		/**
		 * The data filled into the list
		 */
		List<MsgMainDetailItem> items;

		/**
		 * The layout inflater used to inflate the individual views.
		 */
		LayoutInflater inflater;

		/**
		 * The default view type
		 */
		int defaultType;

		/**
		 * A listener used to deliver the item click event back to the list
		 */
		ItemClickListener clickListener = null;

		/**
		 * Options used to create the image downloaded by ImageLoader
		 */
		DisplayImageOptions imageOptions;

		@SuppressWarnings({"unchecked", "unused"})
		public NoticeAdapter(List<MsgMainDetailItem> data) {
			this.items = data;
			this.defaultType = 0;
			this.inflater = LayoutInflater.from(AtyNotification.this);
			this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(AtyNotification.this.getResources().getDrawable(R.drawable.banner_default))
					.resetViewBeforeLoading(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300))
					.build();
			this.clickListener = new ItemClickListener();
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		/**
		 * The position is used as the item id
		 */
		@Override
		public long getItemId(int position) {
			return position ;
		}

		/**
		 * Two view types: 0 for the multi layout, 1 for the simple layout.
		 */
		@Override
		public int getViewTypeCount() {
			return ITEM_TYPE_COUNT;
		}

		/**
		 * Only the simple layout is used
		 */
		@Override
		public int getItemViewType(int position) {
			return 1;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			int type = getItemViewType(position);
			switch (type) {
				case 0:
					MultiItemHolder holder;
					if (convertView == null) {
						holder = new MultiItemHolder();
						convertView = inflater.inflate(R.layout.listview_notice_item_multi, parent, false);
						holder.posterTitle = (TextView) convertView.findViewById(R.id.poster_title);
						holder.poster = (ImageView) convertView.findViewById(R.id.poster);
						holder.detailList = (ListView) convertView.findViewById(R.id.notice_item_detail_lv);
						convertView.setTag(holder);
					} else {
						holder = (MultiItemHolder) convertView.getTag();
					}

					MsgMainDetailItem item = items.get(position);
					ImageLoader.getInstance();
					break;
				case 1:
					SimpleItemHolder simpleItemHolder;
					if (convertView == null) {
						simpleItemHolder = new SimpleItemHolder();
						convertView = inflater.inflate(R.layout.listview_notice_item_simple, parent, false);
						simpleItemHolder.time = (TextView) convertView.findViewById(R.id.tv_notice_time);
						simpleItemHolder.subtitle = (TextView) convertView.findViewById(R.id.notice_subtitle);
						simpleItemHolder.content = (TextView) convertView.findViewById(R.id.notice_content);
						simpleItemHolder.state = (TextView) convertView.findViewById(R.id.notice_state);
						simpleItemHolder.detailLabel = (TextView) convertView.findViewById(R.id.notice_detail_label);
						simpleItemHolder.splitter = convertView.findViewById(R.id.notice_splitter);
						simpleItemHolder.typeIcon = (ImageView) convertView.findViewById(R.id.icon_notice_type);
						simpleItemHolder.date = (TextView) convertView.findViewById(R.id.notice_date);
						simpleItemHolder.typeColor = convertView.findViewById(R.id.type_color);
						convertView.setTag(simpleItemHolder);
					} else {
						simpleItemHolder = (SimpleItemHolder) convertView.getTag();
					}
					MsgMainDetailItem si = items.get(position);
					simpleItemHolder.time.setText(si.getPushDate() + " " + si.getPushTime());
					simpleItemHolder.subtitle.setText(si.getTitle());
					String content = si.getContent();
					String c=content;
					if(content.contains("")){
						String ss="";
						ss=content.substring(0,content.indexOf(""));
						c=ss+"......";
					}
					simpleItemHolder.content.setText(c);
					simpleItemHolder.date.setText(si.getPushDate());
					GradientDrawable gd = (GradientDrawable)simpleItemHolder.typeColor.getBackground().mutate();
					gd.setColor(Color.parseColor(si.getTitleColor()));
					if (TextUtils.isEmpty((String)simpleItemHolder.typeIcon.getTag()) || !si.getIconUrl().equals(simpleItemHolder.typeIcon.getTag())) {
						ImageLoader.getInstance().displayImage(si.getIconUrl(), simpleItemHolder.typeIcon, imageOptions);
						simpleItemHolder.typeIcon.setTag(si.getIconUrl());
					}
					ClickListener listener = new ClickListener(clickListener, AtyNotification.this.lv_receive_msg, position, position);
					simpleItemHolder.detailLabel.setOnClickListener(listener);
					if(TextUtils.isEmpty(si.getEventType())){
						simpleItemHolder.splitter.setVisibility(View.GONE);
						simpleItemHolder.detailLabel.setVisibility(View.GONE);
					}else{
						simpleItemHolder.splitter.setVisibility(View.VISIBLE);
						simpleItemHolder.detailLabel.setVisibility(View.VISIBLE);
					}
					if (("").equals(si.getReadFlag())) {
						simpleItemHolder.state.setText("");
						simpleItemHolder.state.setBackgroundResource(R.drawable.tip_drawble_green_bg);
					} else if (("").equals(si.getReadFlag())) {
						simpleItemHolder.state.setText("");
						simpleItemHolder.state.setBackgroundResource(R.drawable.tip_drawble_dim_bg);

					}
					break;
				default:
					break;
			}

			return convertView;
		}

	}

	static class SimpleItemHolder {
		TextView time;
		TextView subtitle;
		TextView content;
		TextView state;
		TextView detailLabel;
		View splitter;
		TextView date;
		ImageView typeIcon;
		View typeColor;
	}

	static class MultiItemHolder {
		TextView posterTitle;
		ImageView poster;
		ListView detailList;
	}

	class ClickListener implements View.OnClickListener {

		AdapterView.OnItemClickListener itemListener = null;
		ListView listView;   // List view reported as the click source
		int position;
		int id;

		public ClickListener(AdapterView.OnItemClickListener listener, ListView lv, int position, int id) {
			this.itemListener = listener;
			listView = lv;
			this.position = position;
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			if (itemListener != null) {
				itemListener.onItemClick(listView, v, position, id);
			}
		}
	}

	/**
	 * 消息列表点击处理
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			if (id > -1) {
				if ((int) id < puByDatas.size()) {
					MsgMainDetailItem info=puByDatas.get((int) id);
					// INFO:点入前先刷新一下图标的状态
					//如果没读的话
					if (("").equals(info.getReadFlag())) {
						puByDatas.get((int) id).setReadFlag("");
						if (frgNotifiAdapter != null) {
							frgNotifiAdapter.notifyDataSetChanged();
						}
						if (noticeAdapter != null) {
							noticeAdapter.notifyDataSetChanged();
						}
						int val=AppPrefs.newsCount(AtyNotification.this);
						setMessageCount(val-1+"");
						new Thread(new MarkReadTask(info.getMsgId(), info.getPushBatchId())).start();

					}
					// 开启下个界面
					String moudleid=info.getEventArgs();
					OfflineDBHelper offlineDBHelper = new OfflineDBHelper(AtyNotification.this);
					GridViewItemInfo menuItemById = offlineDBHelper.getMenuItemById(moudleid);

					// 开启下个界面分逻辑
					if(!TextUtils.isEmpty(info.getEventType())){
						if(("").equals(info.getEventType())){
							if(!TextUtils.isEmpty(moudleid)){
								if(moudleid.equals("9901")){//转储确认
									Intent intent=new Intent(AtyNotification.this, AtyDroppedConfirmation.class);
									intent.putExtra("FLAG", "SalaryManualSignPersonMain");
									startActivity(intent);
								}else {
									atyGridView.clickStartAty(menuItemById, AtyNotification.this, position, info.getValueData());
								}
							}

						}else if(("").equals(info.getEventType())){//跳转webview界面
							String weburl=info.getEventArgs();
							Intent intent=new Intent(AtyNotification.this, AtyWebViewTBS.class);

							GridViewItemInfo itemInfo=new GridViewItemInfo();
							itemInfo.setFlag(1);
							itemInfo.setMenuName(info.getTitle());
							itemInfo.setWebURL(weburl);
							itemInfo.setMenuID(info.getMsgId());
							intent.putExtra("itemInfo",itemInfo);
							startActivity(intent);
						}else if(("").equals(info.getEventType())){

							if(menuItemById != null){
								Bundle bundle = new Bundle();
								bundle.putSerializable("itemInfo", menuItemById);
								bundle.putString("SectionType",info.getValueData());
								EventBus.getDefault().post(bundle);
								onBackPressed();
							}
						}
					}

				}
			}

		}
	}
}
