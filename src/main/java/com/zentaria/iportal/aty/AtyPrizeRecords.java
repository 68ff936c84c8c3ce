/*
 * Shows the current user's lucky-turntable prize records and an optional floating menu button in
 * the title bar. onCreate reads the passed item info and key URL, then starts LoadRecordsTask to
 * fetch the records and LoadSuspendTask to fetch the floating-menu settings. Each task posts its
 * result back to the UI thread. There, showRecords refills list2 behind PrizeRecordsAdapter, and
 * showSuspend stores bean, isShow, showType and list, which toClass reads when the floating view
 * is tapped. A tapped record row opens a web page whose URL depends on the award type, and a
 * successful GetGiftTask reloads the records.
 */
package com.zentaria.iportal.aty;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.bean.LuckyTurntablePrizeRecords;
import com.zentaria.iportal.bean.LuckyTurntablePrizeRecordsItem;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.LogoutDialog.LogoutListener;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportal.view.SuspendMenuPopup.MenuProvider;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Activity that is its own click listener, handling the back button and both floating-menu views
 * through one onClick switch.
 */
public class AtyPrizeRecords extends AtyBase implements OnClickListener{
	
	private ImageView img_suspend;
	private TextView tv_name_suspend;
	private ProgressBar refresh_luckyturntable_title_list_progressbar;
	private Button btn_back;
	private ListView listView;
	private PrizeRecordsAdapter adapter;
	/**
	 * Backing list shared by reference with PrizeRecordsAdapter; it is cleared and refilled in
	 * place, so the adapter only needs notifyDataSetChanged and never a new list.
	 */
	private ArrayList<LuckyTurntablePrizeRecordsItem> list2 = new ArrayList<LuckyTurntablePrizeRecordsItem>();
	private GetGiftTask getGiftAsync;
	private DisplayImageOptions options;
	private TextView tv_luckyturntable_list_show_nomessage;
	/**
	 * Menu item handed over by the caller; its menu ID is the fourth value in the floating-menu
	 * request, and an absent item sends an empty value instead.
	 */
	private GridViewItemInfo itemInfo;
	private KeyUrl mKeyUrl;
	/**
	 * Floating-menu entries; set only when the server returns a non-empty list, otherwise it keeps
	 * its earlier value.
	 */
	private List<SuspendMenuBean> list;
	/**
	 * Set by showSuspend and read by toClass; while false, taps on the floating views do nothing.
	 */
	private boolean isShow = false;
	private String showType = "";
	/**
	 * Last successful floating-menu response; toClass reads its link fields in the "ToInfo" case.
	 */
	private SuspendBean bean = new SuspendBean();
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_luckyturntable_records);
		App.getInstance().addActivity(this);
		initView();

		// The extras must be read before initDataMore, which builds its request from itemInfo and
		// keyUrl.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		mKeyUrl=(KeyUrl) getIntent().getSerializableExtra("KEY_URL");
		// keyUrl comes from the base class; it is overwritten only when the intent carries one, so
		// an inherited value otherwise stays.
		if (mKeyUrl!=null) {
			keyUrl=mKeyUrl;
		}
		// initView has already run, which matters because execute() calls onPreExecute on this
		// thread and that shows the progress bar.
		initData();
		
		// Options for loading the floating-menu icon in showSuspend; record rows use the adapter's
		// own options instead.
		options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.life_default_bg)
        .showImageOnFail(R.drawable.life_default_bg)
        .resetViewBeforeLoading(true)
        .cacheOnDisk(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .considerExifParams(true)
        .displayer(new FadeInBitmapDisplayer(300))
        .build();
		initDataMore();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Pairs with addActivity in onCreate so the application's activity registry drops this
		// screen on back press.
		App.getInstance().removeActivity(this);
	}
	
	
	/**
	 * Looks up every view the tasks touch; it must run before any task starts, or their callbacks
	 * would hit null fields.
	 */
	private void initView() {
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);;
		img_suspend = (ImageView) findViewById(R.id.img_suspend);;
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_luckyturntable_list_show_nomessage = (TextView)findViewById(R.id.tv_luckyturntable_list_show_nomessage);
		refresh_luckyturntable_title_list_progressbar = (ProgressBar)findViewById(R.id.refresh_luckyturntable_title_list_progressbar);
		listView = (ListView)findViewById(R.id.lv_luckyturntable_title_list);
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("");
	}
	
	private void initData() {
		new LoadRecordsTask().execute();
	}

	

	@Override
	public void onClick(View v) {
		
		// The icon and the text label both open the same floating-menu action; which one is
		// visible is decided in showSuspend.
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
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


	@SuppressLint("NewApi")
	private void toClass() {
		// Nothing happens until a response with isOk "1" and an enabled display flag has set
		// isShow.
		if (isShow) {
			// "TabList" shows a drop-down of the stored menu entries, but only if at least one
			// entry was received.
			if (showType.equals("TabList")) {
				if (list!=null&&list.size()>0) {
					 SuspendMenuPopup popup = new SuspendMenuPopup(this);
					    popup.bindProvider(new MenuProvider() {
							
							@Override
							public void onMenuClick(int i) {
								
								
							}
							
							@Override
							public List<SuspendMenuBean> getMenus() {
								return list;
							}
						});
				    		// Anchors the popup to whichever floating view showSuspend made
				    		// visible, with the icon taking precedence; if neither is visible, no
				    		// popup appears.
				    		if (img_suspend.getVisibility()==View.VISIBLE) {
				    			popup.showAsDropDown(findViewById(R.id.img_suspend),0, 0, Gravity.BOTTOM);
							}else if (tv_name_suspend.getVisibility()==View.VISIBLE) {
								popup.showAsDropDown(findViewById(R.id.tv_name_suspend),0, 0, Gravity.BOTTOM);
							}
				}
			}else if (showType.equals("ToInfo")) {
				
				// "ToInfo" opens the web view with the stored bean's name and link URL, wrapped in
				// a GridViewItemInfo with flag 1.
				if (bean.getLinkType().equals("")) {
					Intent intent=new Intent(this, AtyWebView.class);
					GridViewItemInfo itemInfo2=new GridViewItemInfo();
					itemInfo2.setFlag(1);
					itemInfo2.setMenuName(bean.getName());
					itemInfo2.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", itemInfo2);
					startActivity(intent);
				}else if (bean.getLinkType().equals("")&&bean.getAndroidClassName()!=null) {
					Intent i = new Intent(this, bean.getAndroidClassName()); 
					GridViewItemInfo itemInfo2=new GridViewItemInfo();
					itemInfo2.setFlag(1);
					itemInfo2.setMenuID(bean.getMenuId());
					i.putExtra("itemInfo", itemInfo2); 
					startActivity(i);
				}
			}
		}
	}
	
	/**
	 * Builds the floating-menu request: encrypted IMEI, app version, user id and menu ID, each
	 * URL-encoded and placed in the order of the format placeholders in suspendMenuUrl.
	 */
	private void initDataMore() {
		UrlConfig config = new UrlConfig();
		String requestUrl = "";
		String requestPath = config.suspendMenuUrl;
		requestUrl = String.format(requestPath,
				URLEncoder.encode(AppUtil.getEncryptedImei(this)),
				URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
				URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
				URLEncoder.encode(AppUtil.encrypt((itemInfo!=null?itemInfo.getMenuID():"")))
				);
		
		// A key URL swaps the UrlConfig.BASE_URL prefix for its own address, so the same path goes
		// to another host.
		if (keyUrl!=null) {
			requestUrl=requestUrl.replace(UrlConfig.BASE_URL, keyUrl.getGetUrl());
		}
		
		// Without a network only the error dialog is shown and no request is made, so the floating
		// views stay hidden.
		if (getNetworkstate()) {
			new LoadSuspendTask().execute(requestUrl);
		}else {
			new NetworkErrorDialog(this).show();
		}
	}

	/**
	 * Fetches the floating-menu settings off the UI thread and applies them in onPostExecute.
	 */
	class LoadSuspendTask extends AsyncTask<String, Void, SuspendBean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SuspendBean doInBackground(String... url) {
			// fetchSuspend reads only the first argument.
			return fetchSuspend(url);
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
			handleCancelled(result);
		}

		/**
		 * 处理取消任务后的界面显示
		 * 
		 * @param result
		 *            任务结果
		 */
		protected void handleCancelled(SuspendBean result) {
			
		}
		
		/**
		 * 显示数据
		 * 
		 * @param result
		 *            任务结果
		 */
		protected void showSuspend(SuspendBean result) {
			// Returns quietly on a null result or any isOk other than "1", leaving all
			// floating-menu state unchanged.
			super.onPostExecute(result);
			if (result!=null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// The bean is stored even when the display flag check fails, but isShow stays
					// false then, so toClass ignores it.
					bean = result;
					if (result.getIsShow().equals("")) {
						isShow = true;
						showType = result.getShowType();
						// A non-empty icon URL wins over the name; when both are empty neither
						// view becomes visible, although isShow is still true.
						if (!TextUtils.isEmpty(result.getIconName())) {
							img_suspend.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(result.getIconName(), img_suspend, options);
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
							// Sets a right margin of 25 pixels on the view's current layout params
							// object.
							layoutParams.rightMargin=25;
						} else if (!TextUtils.isEmpty(result.getName())) {
							tv_name_suspend.setVisibility(View.VISIBLE);
							tv_name_suspend.setText(result.getName());
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
							layoutParams.rightMargin=25;
						}
						if (result.getList()!=null&&result.getList().size()>0) {
							list=result.getList();
						}
					}
					
				}
			}
		}
		
		/**
		 * Returns null for an empty URL without calling the parser; otherwise the result is
		 * whatever parseMoreList3 yields.
		 */
		protected SuspendBean fetchSuspend(String... params) {
			String url = params[0];
			SuspendBean news = null;
			if (TextUtils.isEmpty(url)) {
				return news;
			}
			ResultParser parser = new ResultParser();
			news = parser.parseMoreList3(url);
			return news;
		}
	}
	
	/**
	 * 领取奖品
	 *
	 */
    protected class GetGiftTask extends AsyncTask<String, Void, CommonResult> {
    	/**
    	 * Sends a gift request and reacts to its result code on the UI thread.
    	 */
    	@Override 
    	protected CommonResult doInBackground(String... params) {
    		return fetchGift(params);
    	}
    	
    	@Override
    	protected void onPostExecute(CommonResult result) {
    		handleGiftResult(result);
    	}
    	
	    /**
	     * Needs at least two string arguments; they fill the last two placeholders of drawGiftUrl
	     * after the encoded user id and IMEI.
	     */
	    protected CommonResult fetchGift(String... params) {
			// Starts as an empty result, so an exception while building or fetching returns this
			// object rather than null.
			CommonResult getGiftResult = new CommonResult();
	    	try {
				UrlConfig config = new UrlConfig();
	    	    String getDrawGiftUrl = String.format(config.drawGiftUrl,
						URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
						URLEncoder.encode(AppUtil.getEncryptedImei(AtyPrizeRecords.this)),
						params[0],params[1]
						);
				
				ResultParser resultParser = new ResultParser();
				getGiftResult = resultParser.getDrawGift(getDrawGiftUrl);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return getGiftResult;
		}
	    
	    /**
	     * A null result means a network error; "0" shows the server message, "1" reloads the
	     * records through initData, and "5" shows the logout dialog, whose buttons have no action
	     * here.
	     */
	    protected void handleGiftResult(CommonResult result) {
	    	if (result == null) {
				new NetworkErrorDialog(AtyPrizeRecords.this).show();
			} else if (result.getIsOk().equals("0")) {
				AppUtil.showToast(AtyPrizeRecords.this, result.getMsg());
			} else if (result.getIsOk().equals("1")) {
				initData();
				AppUtil.showToast(AtyPrizeRecords.this, "");
			} else if (result.getIsOk().equals("5")) {
				LogoutDialog logoutDialog = new LogoutDialog(AtyPrizeRecords.this, result.getMsg());
				logoutDialog.setListener(new LogoutListener() {
					
					@Override
					public void onConfirm() {
					}
					
					@Override
					public void onCancel() {
					}
				});
				logoutDialog.show();
			}
	    }
    	
    }
	
	
	/**
	 * Adapter over list2; getCount and getItem read the list live, so changes to list2 show up
	 * after notifyDataSetChanged.
	 */
	public class PrizeRecordsAdapter extends BaseAdapter {
		private List<LuckyTurntablePrizeRecordsItem> items;
		private LayoutInflater inflater;
		private Context context;
		private DisplayImageOptions displayOptions;
		
		public PrizeRecordsAdapter(Context context,
				List<LuckyTurntablePrizeRecordsItem> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
			displayOptions = new DisplayImageOptions.Builder()
	        .showImageForEmptyUri(R.drawable.banner_default)
	        .showImageOnFail(R.drawable.banner_default)
	        .resetViewBeforeLoading(true)
	        .imageScaleType(ImageScaleType.EXACTLY)
	        .bitmapConfig(Bitmap.Config.RGB_565)
	        .considerExifParams(true)
	        .displayer(new FadeInBitmapDisplayer(300))
	        .build();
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
			return position;
		}

		
		/**
		 * Uses the view-holder pattern: the row views are found once on first inflation, stored in
		 * the tag, and reused when the row is recycled.
		 */
		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			LinearLayout layout = null;
			ImageView iconFirst = null;
			ImageView iconSecond = null;
			TextView title = null;
			TextView prize = null;
			TextView time = null;
			TextView giftTime = null;
			TextView giftAddress = null;
			Button getGiftButton = null;
			LinearLayout giftTimeLayout = null;
			TextView prizeTime = null;
			ImageView cardImage=null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_luckyturntable_records_item, null);
				layout = (LinearLayout) convertView.findViewById(R.id.ll_happy_time_title_list);
				iconFirst = (ImageView) convertView.findViewById(R.id.img__luckyturntable_icon01);
				iconSecond = (ImageView) convertView.findViewById(R.id.img__luckyturntable_icon02);
				title = (TextView) convertView.findViewById(R.id.tv_luckyturntable_title);
				prize = (TextView) convertView.findViewById(R.id.tv_luckyturntable_prize);
				time = (TextView) convertView.findViewById(R.id.tv_luckyturntable_time);
				giftTime = (TextView) convertView.findViewById(R.id.tv_gift_time);
				giftAddress = (TextView) convertView.findViewById(R.id.tv_gift_address);
				getGiftButton = (Button) convertView.findViewById(R.id.bu_get_gift);
				giftTimeLayout = (LinearLayout) convertView.findViewById(R.id.ll_gift_time);
				prizeTime = (TextView) convertView.findViewById(R.id.tv_gift_prize_time);
				
				cardImage=(ImageView) convertView.findViewById(R.id.card_img);
				
				convertView.setTag(new ViewHolder(layout, iconFirst, iconSecond,
						title, prize, time, giftTime, giftAddress, getGiftButton,
						giftTimeLayout, prizeTime,cardImage));
				
			} else {
				ViewHolder viewHolder = (ViewHolder) convertView.getTag();
				layout = viewHolder.layout;
				iconFirst = viewHolder.iconFirst;
				iconSecond = viewHolder.iconSecond;
				title = viewHolder.title;
				prize = viewHolder.prize;
				time = viewHolder.time;
				giftTime = viewHolder.giftTime;
				giftAddress = viewHolder.giftAddress;
				getGiftButton = viewHolder.getGiftButton;
				giftTimeLayout = viewHolder.giftTimeLayout;
				prizeTime = viewHolder.prizeTime;
				cardImage=viewHolder.cardImage;
			}
			
			// Row width is element 1 of the App's index list; each award type derives its own
			// image height from it below.
			@SuppressLint("DrawAllocation") int width = App.getInstance().getIndexList().get(1);
			int height = width/4;
			
			LuckyTurntablePrizeRecordsItem item = items.get(position);
			
			// Every award type hides the text layout and shows only cardImage. Its height is
			// width/4 for "Good", width/5 for "Card" and width/6 otherwise, so with width 1080
			// that gives 270, 216 and 180 by integer division. "Good" loads pic02, and the other
			// types load the ct picture URL.
			if (item.getAwardType().equals("Good")) {

				layout.setVisibility(View.GONE);
				cardImage.setVisibility(View.VISIBLE);
				
				LinearLayout.LayoutParams linearParams = (android.widget.LinearLayout.LayoutParams) cardImage.getLayoutParams();
				linearParams.height = App.getInstance().getIndexList().get(1)/4;
				
				cardImage.setLayoutParams(linearParams);
				
				ImageLoader2.getInstance().display(context, item.getPic02(), cardImage);
			}
			else if (item.getAwardType().equals("Card")) {
				
				layout.setVisibility(View.GONE);
				cardImage.setVisibility(View.VISIBLE);
				
				LinearLayout.LayoutParams linearParams = (android.widget.LinearLayout.LayoutParams) cardImage.getLayoutParams();
				linearParams.height = App.getInstance().getIndexList().get(1)/5;
				
				cardImage.setLayoutParams(linearParams);
				
				ImageLoader2.getInstance().display(context, item.getCtPicUrl(), cardImage);
			}
			else {
				
				layout.setVisibility(View.GONE);
				cardImage.setVisibility(View.VISIBLE);
				
				LinearLayout.LayoutParams linearParams = (android.widget.LinearLayout.LayoutParams) cardImage.getLayoutParams();
				linearParams.height = App.getInstance().getIndexList().get(1)/6;
				
				cardImage.setLayoutParams(linearParams);
				
				ImageLoader2.getInstance().display(context, item.getCtPicUrl(), cardImage);
				
			}
			
			// A fresh listener is bound on each call, so a recycled row always opens the item now
			// at this position.
			cardImage.setOnClickListener(new ItemClickListener(position));
			
			return convertView;
		}


		/**
		 * Opens the detail web page for the tapped row.
		 */
		class ItemClickListener implements OnClickListener {
			private int position;

			public ItemClickListener(int position) {
				this.position = position;
			}
			
			@Override
			public void onClick(View v) {
				
				
				// The item is looked up when the row is tapped, not when it was bound, so it
				// reflects list2 at that moment.
				LuckyTurntablePrizeRecordsItem item = items.get(position);
				
				// "Card" and "Ticket" awards open their ct view URL directly.
				if (item.getAwardType().equals("Card") || item.getAwardType().equals("Ticket")) {
					
					Calendar cal = Calendar.getInstance();
			        long time = cal.getTimeInMillis(); 
			        String dataFormat = "yyyy-MM-dd HH:mm:ss";
			        String data =  DateUtils.formatMillisWithPattern(time, dataFormat);
					
					  
					Intent intent = new Intent(AtyPrizeRecords.this, AtyWebView02.class);
					// Any exception while building or starting the intent is printed and the tap
					// is dropped.
					try {
					  GridViewItemInfo itemInfo = new GridViewItemInfo();
					  itemInfo.setFlag(1);
					  itemInfo.setMenuName("");
					  itemInfo.setWebURL(item.getCtViewUrl());	
					  intent.putExtra("itemInfo", itemInfo);
					  startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				else {
					Intent intent = new Intent(AtyPrizeRecords.this, AtyWebView02.class);
					try {
					  GridViewItemInfo itemInfo = new GridViewItemInfo();
					  itemInfo.setFlag(1);
					  itemInfo.setMenuName("");
					  // Other awards open the gift address with the encoded award ID as PrizeID
					  // and the encoded user id as UserNO in the query string.
					  itemInfo.setWebURL(item.getGiftAddress() +
							  "?PrizeID=" +URLEncoder.encode(ParamEncoder.encode(item.getAwardId())) +
							  "&UserNO=" +URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())));
					  intent.putExtra("itemInfo", itemInfo);
					  startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
        	
        }
		
		/**
		 * Starts GetGiftTask with two timestamps captured at construction.
		 */
		class GetGiftClickListener implements OnClickListener {
			private String firstArg;
			private String secondArg;

			public GetGiftClickListener(String preTimeString, String bookingTimeString) {
				super();
				this.firstArg = preTimeString;
				this.secondArg = bookingTimeString;
			}

			@Override
			public void onClick(View v) {
				
				// Empties the shared list and refreshes the adapter so rows vanish while the
				// request runs; a "1" result reloads them.
				list2.clear();
				adapter.notifyDataSetChanged();
				
				getGiftAsync = new GetGiftTask();
				// The booking time goes in as the first argument and the pre time as the second,
				// matching params[0] and params[1] in fetchGift.
				getGiftAsync.execute(secondArg,firstArg);
			}
			
		}
		
		/**
		 * Holds the views found in one inflated row so recycled rows skip findViewById.
		 */
		class ViewHolder {
			LinearLayout layout = null;
			ImageView iconFirst = null;
			ImageView iconSecond = null;
			TextView title = null;
			TextView prize = null;
			TextView time = null;
			TextView giftTime = null;
			TextView giftAddress = null;
			Button getGiftButton = null;
			LinearLayout giftTimeLayout = null;
			TextView prizeTime = null;
			ImageView cardImage = null;
			
			
			public ViewHolder(LinearLayout layout, ImageView iconFirst,
					ImageView iconSecond, TextView title, TextView prize,
					TextView time, TextView giftTime, TextView giftAddress,
					Button getGiftButton, LinearLayout giftTimeLayout,
					TextView prizeTime,ImageView cardImage) {
				super();
				this.layout = layout;
				this.iconFirst = iconFirst;
				this.iconSecond = iconSecond;
				this.title = title;
				this.prize = prize;
				this.time = time;
				this.giftTime = giftTime;
				this.giftAddress = giftAddress;
				this.getGiftButton = getGiftButton;
				this.giftTimeLayout = giftTimeLayout;
				this.prizeTime = prizeTime;
				this.cardImage=cardImage;
			}
			
		}
		
	}
	
	/**
	 * 抽奖记录
	 *
	 */
    protected class LoadRecordsTask extends AsyncTask<String, Void, LuckyTurntablePrizeRecords> {
    	/**
    	 * Loads the prize records; execute() runs onPreExecute on the calling thread, so the
    	 * progress bar shows at once.
    	 */
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
			refresh_luckyturntable_title_list_progressbar.setVisibility(View.VISIBLE);
    	}
    	
    	@Override 
    	protected LuckyTurntablePrizeRecords doInBackground(String... args) {
    		return fetchRecords(args);
    	}
    	
    	@Override
    	@SuppressLint("NewApi")
    	protected void onCancelled(LuckyTurntablePrizeRecords result) {
    		handleCancelledRecords(result);
    	}
    	
    	@Override
    	protected void onPostExecute(LuckyTurntablePrizeRecords result) {
    		showRecords(result);
    	}
    	
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	
	    /**
	     * Both URL forms send the encrypted user id and IMEI. Without a key URL the complete
	     * prizeRecordsUrl is used; with one, its address is prefixed to prizeRecordsPath.
	     */
	    protected LuckyTurntablePrizeRecords fetchRecords(String... params) {
			
	    	LuckyTurntablePrizeRecords prizeRecords = new LuckyTurntablePrizeRecords();
	    	UrlConfig config = new UrlConfig();
	    	String getDrawRecordAsynUrl = "";
	    	
			if (keyUrl==null)
		    	getDrawRecordAsynUrl = String.format(config.prizeRecordsUrl,
		    			URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
						URLEncoder.encode(AppUtil.getEncryptedImei(AtyPrizeRecords.this)));
			else
				getDrawRecordAsynUrl = keyUrl.getGetUrl()+String.format(config.prizeRecordsPath,
		    			URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
						URLEncoder.encode(AppUtil.getEncryptedImei(AtyPrizeRecords.this)));
				
			ResultParser resultParser = new ResultParser();
			prizeRecords = resultParser.parsePrizeRecords(getDrawRecordAsynUrl);
			
			return prizeRecords;
		}
		
	    /**
	     * Always hides the progress bar first. An empty isOk does nothing, "0" shows the message,
	     * "2" shows it in the no-records view, and "5" offers logout.
	     */
	    protected void showRecords(LuckyTurntablePrizeRecords result) {
	    	refresh_luckyturntable_title_list_progressbar.setVisibility(View.GONE);
	    	if (result != null) {
	    		String isOk = result.getIsOk();
	    		if (TextUtils.isEmpty(isOk)) {
				}else if ("0".equals(isOk)) {
					AppUtil.showToast(AtyPrizeRecords.this, result.getMsg());
				}else if ("1".equals(isOk)) {
					// A "1" result with an empty or missing list leaves the current rows in place
					// rather than clearing them.
					if (result.getPrizeItemList() != null && result.getPrizeItemList().size() > 0) {
						list2.clear();
						list2.addAll(result.getPrizeItemList());
						// The adapter is created on the first non-empty result and only notified
						// after that.
						if (adapter == null) {
							adapter = new PrizeRecordsAdapter(AtyPrizeRecords.this, list2);	
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				}else if ("2".equals(isOk)) {
					tv_luckyturntable_list_show_nomessage.setVisibility(View.VISIBLE);
					tv_luckyturntable_list_show_nomessage.setText(result.getMsg());
				}else if ("5".equals(isOk)) {
					LogoutDialog logoutDialog = new LogoutDialog(AtyPrizeRecords.this, result.getMsg());
					logoutDialog.setListener(new LogoutListener() {
						
						@Override
						public void onConfirm() {
							// Confirming logout closes every activity in the application's
							// registry.
							App.getInstance().finishAllActivities();
						}
						
						@Override
						public void onCancel() {
						}
					});
					logoutDialog.show();
				}
			}else {
				refresh_luckyturntable_title_list_progressbar.setVisibility(View.GONE);
				// A null result, as on a failed request, shows the server-error message.
				ToastUtils.show(AtyPrizeRecords.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
	    
		/**
		 * 处理取消任务后的界面显示
		 * 
		 * @param result
		 *            任务结果
		 */
	    @SuppressLint("NewApi")
		protected void handleCancelledRecords(LuckyTurntablePrizeRecords result) {
			// A cancelled load still goes through showRecords, so the progress bar is hidden and
			// any delivered result is applied.
			super.onCancelled(result);
			showRecords(result);
		}
    	
    }
	
}
