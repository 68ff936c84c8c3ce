/*
 * Lists headline news in three row layouts chosen by each item's image count: text only, one
 * image, or three images loaded through Universal Image Loader. Tapping a row first sends a
 * background request to a URL built from UrlConfig's jd format string with encoded user, device
 * and news values. Any earlier request that has not finished is cancelled first. The tap then
 * opens AtyWebView on the item's own URL.
 */
package com.zentaria.iportal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.TopNewsResultDetail;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.List;

/**
 * 头条新闻适配器
 */
public class TopNewsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<TopNewsResultDetail> items;
	private Context context;
	/**
	 * The latest request started by a row click; each new click cancels it if unfinished and may
	 * replace it.
	 */
	private LoadUrlTask cancelTask;
	/**
	 * Shared by every image row: it shows banner_default while loading, clears the view first,
	 * caches on disk, scales exactly, decodes as RGB_565, applies EXIF rotation and fades in over
	 * 300 ms.
	 */
	private DisplayImageOptions imageOptions;

	public TopNewsAdapter(Context context, List<TopNewsResultDetail> items) {
		this.items = items;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// DisplayImageOptions初始化
		imageOptions = new DisplayImageOptions.Builder()
				// 设置图片在下载期间显示的图片
				.showImageOnLoading(
						context.getResources().getDrawable(
								R.drawable.banner_default))
				// 重置ImageView属性
				.resetViewBeforeLoading(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true)
				// 图片以合适的大小
				.imageScaleType(ImageScaleType.EXACTLY)
				// 设置图片颜色显示的配置
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 考虑图片的EXIF信息(如旋转方向)
				.considerExifParams(true)
				// 图片显示动画方式ImageDisplayer
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
	 * 根据imgNum显示不同的模板
	 */
	@Override
	public int getItemViewType(int position) {
		// image_num is a numeric string. A value of 0 maps to type 0 (text only), 3 or more maps
		// to type 1 (three images), and anything else, such as "1" or "2", maps to type 2 (one
		// image). A non-numeric value makes parseInt throw.
		int count = Integer.parseInt(items.get(position).getImage_num());
		if (count == 0) {
			return 0;
		} else {
			if (count >= 3) {
				return 1;
			} else {
				return 2;
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns. The ListView only
		// passes in a convertView from a row of the same type, and the holder casts below rely on
		// that.
		return 3;
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		TopNewsResultDetail news = items.get(position);
		// A non-empty category is put before the title with a space between; for example, category
		// "A" and title "B" give "A B". The same string is handed to the click listener.
		String title = (TextUtils.isEmpty(news.getNews_category()) ? ""
				: (news.getNews_category() + " ")) + news.getTitle();
		switch (type) {
		case 0:// 一行字符
			TextOnlyHolder hodlerType3;
			if (convertView == null) {
				hodlerType3 = new TextOnlyHolder();
				convertView = inflater.inflate(
						R.layout.week_news_item_type3,
						parent, false);
				hodlerType3.titleView = (TextView) convertView
						.findViewById(R.id.news_title);
				hodlerType3.timeView = (TextView) convertView
						.findViewById(R.id.news_time);
				hodlerType3.sourceView = (TextView) convertView
						.findViewById(R.id.news_source);
				convertView.setTag(hodlerType3);
			} else {
				hodlerType3 = (TextOnlyHolder) convertView.getTag();
			}

			hodlerType3.titleView.setText(title);
			hodlerType3.timeView.setText(news.getPub_date());
			hodlerType3.sourceView.setText(news.getSource());
			break;
		case 1:// 3张图片
			ThreeImageHolder hodlerType2;
			if (convertView == null) {
				hodlerType2 = new ThreeImageHolder();
				convertView = inflater.inflate(
						R.layout.week_news_item_type2,
						parent, false);
				hodlerType2.titleView = (TextView) convertView
						.findViewById(R.id.news_title);
				hodlerType2.timeView = (TextView) convertView
						.findViewById(R.id.news_time);
				hodlerType2.sourceView = (TextView) convertView
						.findViewById(R.id.news_source);
				hodlerType2.image1 = (ImageView) convertView
						.findViewById(R.id.news_content_img1);
				hodlerType2.image2 = (ImageView) convertView
						.findViewById(R.id.news_content_img2);
				hodlerType2.image3 = (ImageView) convertView
						.findViewById(R.id.news_content_img3);
				convertView.setTag(hodlerType2);
			} else {
				hodlerType2 = (ThreeImageHolder) convertView.getTag();
			}

			hodlerType2.titleView.setText(title);
			hodlerType2.timeView.setText(news.getPub_date());
			hodlerType2.sourceView.setText(news.getSource());
			ImageLoader loader = ImageLoader.getInstance();
			// This layout reads the first three image URLs, so an item of type 1 needs at least
			// three entries in img_urls.
			loader.displayImage(news.getImg_urls().get(0), hodlerType2.image1,
					imageOptions);
			loader.displayImage(news.getImg_urls().get(1), hodlerType2.image2,
					imageOptions);
			loader.displayImage(news.getImg_urls().get(2), hodlerType2.image3,
					imageOptions);
			break;
		case 2:// 1张图片
			OneImageHolder hodlerType1;
			if (convertView == null) {
				hodlerType1 = new OneImageHolder();
				convertView = inflater.inflate(
						R.layout.week_news_item_type1,
						parent, false);
				hodlerType1.titleView = (TextView) convertView
						.findViewById(R.id.news_title);
				hodlerType1.timeView = (TextView) convertView
						.findViewById(R.id.news_time);
				hodlerType1.sourceView = (TextView) convertView
						.findViewById(R.id.news_source);
				hodlerType1.imageView = (ImageView) convertView
						.findViewById(R.id.news_img);
				convertView.setTag(hodlerType1);
			} else {
				hodlerType1 = (OneImageHolder) convertView.getTag();
			}

			hodlerType1.titleView.setText(title);
			hodlerType1.timeView.setText(news.getPub_date());
			hodlerType1.sourceView.setText(news.getSource());
			ImageLoader loader2 = ImageLoader.getInstance();
			// Type 2 needs at least one entry in img_urls.
			loader2.displayImage(news.getImg_urls().get(0), hodlerType1.imageView,
					imageOptions);
			break;
		}
		// A new listener is set on every call, so a reused row opens the news at its current
		// position.
		convertView.setOnClickListener(new NewsClickListener(position, title));
		return convertView;
	}

	static class ThreeImageHolder {
		TextView titleView;
		TextView timeView;
		TextView sourceView;
		ImageView image1;
		ImageView image2;
		ImageView image3;

	}

	static class OneImageHolder {
		TextView titleView;
		TextView timeView;
		TextView sourceView;
		ImageView imageView;
	}

	static class TextOnlyHolder {
		TextView titleView;
		TextView timeView;
		TextView sourceView;
	}

	class NewsClickListener implements OnClickListener {
		private int position;
		private String newsTitle;

		public NewsClickListener(int position, String newsTitle) {
			super();
			this.position = position;
			this.newsTitle = newsTitle;
		}

		@Override
		public void onClick(View arg0) {
			// The background request is tried only when position is inside the list and the item
			// is not null. The web page is opened in either case.
			if (items != null && position >= 0 && position < items.size()) {
				TopNewsResultDetail new_id = items.get(position);
				if (new_id != null) {
					String newsId = new_id.getNew_id();
					String postUrl = null;
					try { 
						String jdUrl = new UrlConfig().jd;
						// The jd format string receives, in order: the encoded user id, the
						// encrypted IMEI, the encoded uid, the news id as is, and the encoded
						// title. Every value except the news id goes through ParamEncoder and then
						// URL encoding. Any exception leaves postUrl null.
						postUrl = String.format(jdUrl, URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
								URLEncoder.encode(AppUtil.getEncryptedImei(context)),
								URLEncoder.encode(ParamEncoder.encode(App.getUid())),
								newsId, URLEncoder.encode(ParamEncoder.encode(newsTitle)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// An earlier request that has not finished is cancelled before a new one is
					// started.
					cancelTask(cancelTask);
					// With no network, no request starts and cancelTask still refers to the
					// previous task.
					if (NetworkUtils.isNetworkAvailable(context)) {
						cancelTask = new LoadUrlTask();
						cancelTask.execute(postUrl);
					}
				}
			}
			Intent intent = new Intent(context, AtyWebView.class);
			GridViewItemInfo web = new GridViewItemInfo();
			if (items != null) {
				// The detail page gets the item's own url, flag 1 and a fixed menu name, packed
				// under the extra key itemInfo.
				web.setWebURL(items.get(position).getUrl());
			}
			web.setFlag(1);
			web.setMenuName("新闻详情");
			intent.putExtra("itemInfo", web);
			context.startActivity(intent);
		}

	}

	private void cancelTask(LoadUrlTask cancelTask) {
		if (cancelTask != null) {
			// A task that is already FINISHED is left alone; otherwise cancel(true) may interrupt
			// its worker thread.
			if (!AsyncTask.Status.FINISHED.equals(cancelTask.getStatus())) {
				cancelTask.cancel(true);
			}
		}
	}

	/**
	 * Being static, it holds no reference to the adapter. It runs ResultParser.requestServer on
	 * the single URL it is given and returns the response string.
	 */
	static class LoadUrlTask extends AsyncTask<String, Object, String> {

		protected String requestUrl(String... params) {
			ResultParser parser = new ResultParser();
			return parser.requestServer(params[0]);
		}

		@Override
		protected String doInBackground(String... params) {
			return requestUrl(params);
		}
	}
}
