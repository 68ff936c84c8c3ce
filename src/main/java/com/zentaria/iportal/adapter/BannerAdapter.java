/*
 * Feeds banner images to an adapter view that scrolls as if it never ends, and turns each tap into
 * navigation or a server request. The list holds banner beans of one kind, and the runtime class
 * of bannerType decides how every item is cast and read. getView maps the huge position onto the
 * list, loads the picture through Universal Image Loader with the shared options, and binds a
 * fresh BannerClickListener to that item. The listener either starts an activity, sends a
 * view-count request on a BannerCountTask, or runs a named function on a BannerFunctionTask and
 * shows the reply in an AwardDialog.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.BannerDetail;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.lovereading.aty.AtyLoveReadingWeb;
import com.zentaria.iportal.lovereading.bean.LoveReadingBannerInfo;
import com.zentaria.iportal.microclass.aty.AtyMicroClassDetail;
import com.zentaria.iportal.microclass.bean.BannerInfo;
import com.zentaria.iportal.microclass.bean.HomeBanner;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.AwardDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.List;

/**
 * 展示广告图片使用(重写了getCount实现无限滑动)
 */
public class BannerAdapter extends BaseAdapter
{
	/**
	 * Used to inflate rows, build the image options, start activities, open the offline database
	 * and read preferences.
	 */
	private Context context;

	/**
	 * Banner beans, all of the class of bannerType; when null, placeholder drawables are shown
	 * instead. When not null it must not be empty, since getView divides positions by its size.
	 */
	private List<Object> items;

	/**
	 * Only the runtime class of this object is read, to pick which cast getView applies to every
	 * item.
	 */
	private Object bannerType;

	private LayoutInflater inflater;

	/**
	 * Built once and shared by all rows: default drawable while loading, banner1 for an empty URL
	 * or a failed load, disk caching and a 300 ms fade-in. Resetting before loading keeps a
	 * recycled view from briefly showing the previous banner.
	 */
	private DisplayImageOptions displayOptions;
	
	/**
	 * Supplies the bannerCountUrl format string filled in by the count task.
	 */
	private UrlConfig apiConfig = new UrlConfig();
	
	private final static int TYPE_ZERO = 0;

	private final static int TYPE_ONE = 1;
	
	/**
	 * Three entries, cycled by position modulo 3 when there are no items.
	 */
	private static final int[] PLACEHOLDER_IMAGES = {R.drawable.banner_default,
		R.drawable.banner_default, R.drawable.banner_default};

	public BannerAdapter(Context context, List<Object> items, Object bannerType)
	{
		this.context = context;
		this.items = items;
		this.bannerType = bannerType;
		this.inflater = LayoutInflater.from(context);
		
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(this.context.getResources().getDrawable(R.drawable.banner_default))
				.showImageForEmptyUri(R.drawable.banner1)
				.showImageOnFail(R.drawable.banner1).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	/**
	 * Reports Integer.MAX_VALUE rows so the view can keep scrolling; getView folds each position
	 * back onto the real list with position % size.
	 */
	@Override
	public int getCount()
	{
		return Integer.MAX_VALUE;
	}

	/**
	 * Returns the raw position, not the banner bean; getItemId does the same.
	 */
	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		ImageView mView;
		if (convertView == null)
		{
			// The inflated row gets a ViewHolder tag so later recycles skip findViewById.
			convertView = inflater.inflate(R.layout.image_item, null);
			mView = (ImageView) convertView.findViewById(R.id.imgView);
			holder = new ViewHolder(mView);
			convertView.setTag(holder);
		}
		else
		{
			holder =(ViewHolder) convertView.getTag();
			mView = holder.imageView;
		}
		
		// The if-else chain below needs bannerType to match the class of the items, or the cast
		// throws ClassCastException.
		if(items != null)
		{
			if(bannerType instanceof BannerDetail)
   		 	{
				List<Object> bannerList = items;
				
   				// Example with three banners: position 7 gives 7 % 3 = 1, so the second banner's
   				// picture is loaded.
   				ImageLoader.getInstance().displayImage(((BannerDetail)bannerList.get(position % bannerList.size())).getPicUrl(), mView, displayOptions);
   				// A new listener is set on every bind, so a recycled view always reacts to the
   				// banner it now shows.
   				mView.setOnClickListener(new BannerClickListener(bannerList.get(position % items.size()), mView));
   		 	}
			else if(bannerType instanceof BannerInfo.BannerDetail2)
   		 	{
				List<Object> bannerList = items;
				
   				ImageLoader.getInstance().displayImage(((BannerInfo.BannerDetail2)bannerList.get(position % bannerList.size())).imageUrl, mView, displayOptions);
   				mView.setOnClickListener(new BannerClickListener(bannerList.get(position % items.size()), mView));
   		 	}
			else if(bannerType instanceof LoveReadingBannerInfo.BannerDetail2)
   		 	{
				List<Object> bannerList = items;
				
				ImageLoader.getInstance().displayImage(((LoveReadingBannerInfo.BannerDetail2)bannerList.get(position % bannerList.size())).imageUrl, mView, displayOptions);
   				mView.setOnClickListener(new BannerClickListener(bannerList.get(position % items.size()), mView));
   		 	}
			else if(bannerType instanceof HomeBanner)
			{
				List<Object> bannerList = items;

				ImageLoader.getInstance().displayImage(((HomeBanner)bannerList.get(position % bannerList.size())).getPicUrl(), mView, displayOptions);
				mView.setOnClickListener(new BannerClickListener(bannerList.get(position % items.size()), mView));
			}
		}
		else
		{
			// Example: position 4 gives 4 % 3 = 1, the second placeholder.
			mView.setImageResource(PLACEHOLDER_IMAGES[position % PLACEHOLDER_IMAGES.length]);
		}
		return convertView;
	}

	/**
	 * Holds the banner bound at the time of getView plus its image view, whose clickable state is
	 * toggled by the banner type and by the function result.
	 */
	protected class BannerClickListener implements OnClickListener
	{
		private Object item;
		
		private ImageView imageView;
		
		private int position;
		
		public BannerClickListener(Object item, ImageView imageView)
		{
			this.item = item;
			this.imageView = imageView;
		}
		
		/**
		 * Sends a view-count request off the main thread and always yields null; the server reply
		 * is only logged.
		 */
		class BannerCountTask extends AsyncTask<String, Integer, CommonResult>
		{
			@Override
			protected CommonResult doInBackground(String... params)
			{
				return updateCount(params);
			}
			
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				
				// Ten minutes is 10 * 60 * 1000 = 600000 ms, ticking every 1000 ms; each tick logs
				// the seconds left.
				new CountTimer(10 * 60 * 1000, 1000).start();
			}
			
			protected CommonResult updateCount(String... params)
			{
				try
				{
					// Fills the format with the encrypted user id, the banner id from params[0],
					// the encrypted IMEI and an empty fourth argument. The encrypted values are
					// URL-encoded before they go into the request.
					String requestUrl = String.format(apiConfig.bannerCountUrl, 
							URLEncoder.encode(AppUtil.encrypt(AppPrefs.userId(context))), params[0],
							URLEncoder.encode(AppUtil.getEncryptedImei(context)), "");
					
					ResultParser p = new ResultParser();
					String res = p.requestServer(requestUrl);
					Logger2.log(getClass(), res);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				return null;
			}
			
			class CountTimer extends CountDownTimer
			{
				public CountTimer(long millisInFuture, long countDownInterval)
				{
					super(millisInFuture, countDownInterval);
				}

				@Override
				public void onTick(long millisUntilFinished)
				{
					Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
				}

				@Override
				public void onFinish()
				{
					// Passing false marks the task cancelled without interrupting work that is
					// already running.
					BannerCountTask.this.cancel(false);
				}
			}
		}
		
		@Override
		public void onClick(View v)
		{
			if(item instanceof BannerDetail)
			{				
				BannerDetail bannerInfo = ((BannerDetail)item);
				
				// getIsCount, getType and getIsJumpin must not be null, since equals is called on
				// each. A count of "1" sends the count request in addition to whatever the type
				// branch does.
				if (bannerInfo.getIsCount().equals("1"))
				{
					new BannerCountTask().execute(bannerInfo.getId());
				}
				
				// Type "1" only turns clicks off on the image and navigates nowhere.
				if(bannerInfo.getType().equals("1"))
				{
					imageView.setClickable(false);
				}
				else if(bannerInfo.getType().equals("2"))//链接网页
				{
					imageView.setClickable(true);
					
					Intent goActivity = new Intent(context, AtyWebView02.class);
					
					// The web view receives the banner link together with section type "1" and the
					// banner id as section id.
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName("公告详情");
					itemInfo.setWebURL(bannerInfo.getLinkUrl());
					itemInfo.setSectionType("1"); // Banner类型为1
					itemInfo.setSectionId(bannerInfo.getId());
					
					// Share fields are copied only when getShare is non-null; otherwise they keep
					// their defaults.
					if(bannerInfo.getShare() != null)
					{
						itemInfo.setShare(bannerInfo.getShare());
						itemInfo.setShareDes(bannerInfo.getShareDes());
						itemInfo.setShareIcon(bannerInfo.getShareIcon());
						itemInfo.setShareTitle(bannerInfo.getShareTitle());
					}
					
					goActivity.putExtra("itemInfo", itemInfo);
					context.startActivity(goActivity);
				}
				else if(bannerInfo.getType().equals("3"))
				{
					if(bannerInfo.getIsJumpin().equals("1"))//菜单跳转
					{
						imageView.setClickable(true);
						
						String linkUrl = bannerInfo.getLinkUrl();
						String key = bannerInfo.getKey();
						
						// For this type the link URL is used as a menu id and looked up in the
						// offline database.
						GridViewItemInfo info = new OfflineDBHelper(context).getMenuItemById(linkUrl);
						
						// Navigation needs a stored class name, which Class.forName turns into the
						// target activity.
						if(info != null && !TextUtils.isEmpty(info.getAndroidClass()))
						{
							Intent intent;
							try
							{
								Class<?> subActyClass = Class.forName(info.getAndroidClass());
								intent = new Intent(context, subActyClass);
								
								// The checks run in order and the first match wins; only these
								// menu ids and the AtyLimitedSpike class get a FLAG or ActivityID
								// extra.
								if(linkUrl.equals("801"))
									intent.putExtra("FLAG", "SalaryManualSignPersonMain");
								else if(linkUrl.equals("802"))
									intent.putExtra("FLAG", "SalaryDailyAty");
								else if(info.getAndroidClass().equals("com.zentaria.iportal.aty.AtyLimitedSpike"))
									intent.putExtra("ActivityID", "");
								else if(linkUrl.equals("215"))
									intent.putExtra("FLAG", "AtyPerformanceQuery");
								else if(linkUrl.equals("806"))
									intent.putExtra("FLAG", "AtyAnnualInOutDetail02");
								
								// KEY is added only when the banner has a non-empty key.
								if(key != null && !TextUtils.isEmpty(key))
									intent.putExtra("KEY", key);
								context.startActivity(intent);
							}
							catch (ClassNotFoundException e)
							{
								// An unknown class name is only printed and no activity starts.
								e.printStackTrace();
							}
						}
					}
					else if(bannerInfo.getIsJumpin().equals("0"))
					{
						//自身触发请求
						new BannerFunctionTask().execute(bannerInfo.getFunctionName(), bannerInfo.getFunReturnName());
					}	
				}
			}
			else if(item instanceof BannerInfo.BannerDetail2)
			{
				// The link URL opens the course detail, with remark passed as COURSE_ID and
				// endTime as SCH_ID; an empty link does nothing.
				BannerInfo.BannerDetail2 bannerInfo = ((BannerInfo.BannerDetail2)item);
				if(!TextUtils.isEmpty(bannerInfo.linkUrl))
				{
					Intent intent = new Intent(context, AtyMicroClassDetail.class);
					intent.putExtra("COURSE_DETAIL_URL", bannerInfo.linkUrl);
					intent.putExtra("COURSE_ID", bannerInfo.remark);
					intent.putExtra("SCH_ID", bannerInfo.endTime);
					context.startActivity(intent);
				}
			}
			else if(item instanceof LoveReadingBannerInfo.BannerDetail2)
			{
				LoveReadingBannerInfo.BannerDetail2 bannerInfo = ((LoveReadingBannerInfo.BannerDetail2)item);
				// The title field is what is passed as BANNERHOMEURL, with FLAG "3"; an empty
				// title does nothing.
				if(!TextUtils.isEmpty(bannerInfo.title))
				{
					Intent intent = new Intent(context, AtyLoveReadingWeb.class);
					intent.putExtra("BANNERHOMEURL", bannerInfo.title);
					intent.putExtra("FLAG", "3");
					context.startActivity(intent);
				}
			}
			else if(item instanceof HomeBanner){
				// Goes to the same course detail screen as BannerDetail2, reading the link, data
				// id and school id through getters.
				HomeBanner bannerInfo = ((HomeBanner)item);
				if(!TextUtils.isEmpty(bannerInfo.getLinkUrl()))
				{
					Intent intent = new Intent(context, AtyMicroClassDetail.class);
					intent.putExtra("COURSE_DETAIL_URL", bannerInfo.getLinkUrl());
					intent.putExtra("COURSE_ID", bannerInfo.getDataId());
					intent.putExtra("SCH_ID", bannerInfo.getSchId());
					context.startActivity(intent);
				}
			}
		}

		/**
		 * params[0] is the function name and params[1] the return name, both handed to
		 * ResultParser.getCommonResult on a background thread; the result is shown on the main
		 * thread.
		 */
		protected class BannerFunctionTask extends AsyncTask<String, Integer, CommonResult>
		{
			@Override
			protected CommonResult doInBackground(String... params)
			{
				return requestFunction(params);
			}

			@Override
			protected void onPostExecute(CommonResult result)
			{						
				showResult(result);						
			}
			
			protected CommonResult requestFunction(String... params)
			{
				CommonResult bannerObj = new CommonResult();				
				ResultParser parser = new ResultParser();
				
				bannerObj = parser.getCommonResult(params[0], params[1]);
				
				return bannerObj;
			}
			
			protected void showResult(CommonResult result)
			{
				super.onPostExecute(result);	
				
				// A null result shows the network-error toast. isOk "0" opens the dialog in mode
				// 0, "1" or "2" in mode 1, and both re-enable clicks on the image; any other value
				// shows nothing.
				if(result == null)
				{
					String defaultError = context.getResources().getString(R.string.network_error);
					AppUtil.showToast(context, defaultError);
				}	
				else if(result.getIsOk().equals("0"))	
				{
					AwardDialog dialog = new AwardDialog(context, result.getMsg(), 0);
					dialog.show();
					
					imageView.setClickable(true);
				}
				else if(result.getIsOk().equals("1") || result.getIsOk().equals("2"))
				{
					AwardDialog dialog = new AwardDialog(context, result.getMsg(), 1);
					dialog.show();
					
					imageView.setClickable(true);
				}
			}
		}
	}

	/**
	 * Caches the row's image view so it is looked up once per inflated row.
	 */
	public class ViewHolder
	{
		ImageView imageView = null;

		public ViewHolder(ImageView imag)
		{
			imageView = imag;
		}
	}
}
