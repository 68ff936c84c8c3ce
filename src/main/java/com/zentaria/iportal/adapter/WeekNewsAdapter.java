/*
 * Lists weekly news issues, each row showing an image, title, source and date. A tap opens
 * AtyWeekNewsDetail with a URL made from baseUrl and the item's period, plus the title. Row views
 * are reused through WeekNewsHolder. The image view's tag holds the last requested URL, so binding
 * the same image again does not restart its load.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyWeekNewsDetail;
import com.zentaria.iportal.bean.WeekNewsResultDetail;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class WeekNewsAdapter extends BaseAdapter {

	private Context context;
	private List<WeekNewsResultDetail> items;
	private LayoutInflater inflater;
	/**
	 * Prefix for detail URLs. It is joined directly before "period=", so it must already end where
	 * a query parameter can begin.
	 */
	private String baseUrl;
	/**
	 * Shows banner_default while loading, clears the view first, caches on disk, scales exactly,
	 * decodes as RGB_565, applies EXIF rotation and fades in over 300 ms.
	 */
	private DisplayImageOptions imageOptions;

	public WeekNewsAdapter(Context context, List<WeekNewsResultDetail> items,
			String baseUrl) {
		this.context = context;
		this.items = items;
		this.baseUrl = baseUrl;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WeekNewsHolder mHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.aty_week_news_item, null);
			mHolder = new WeekNewsHolder();
			mHolder.imageView = (ImageView) convertView
					.findViewById(R.id.img);
			mHolder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title);
			mHolder.sourceView = (TextView) convertView
					.findViewById(R.id.tv_source);
			mHolder.dateView = (TextView) convertView
					.findViewById(R.id.tv_date);
			convertView.setTag(mHolder);
		} else {
			mHolder = (WeekNewsHolder) convertView.getTag();
		}
		WeekNewsResultDetail item = items.get(position);
		mHolder.titleView.setText(item.getTitle());
		mHolder.sourceView.setText(item.getSource());
		mHolder.dateView.setText(item.getDate());
		// A load starts when the view has no URL tag yet or a different one. For example, a reused
		// view tagged with URL A that is bound to an item with URL B reloads and is retagged B,
		// while binding A again leaves the shown image alone. The tag is cast to String, so
		// nothing else may be stored in it.
		if (TextUtils.isEmpty((String) mHolder.imageView.getTag())
				|| !item.getImg_url().equals(mHolder.imageView.getTag())) {
			ImageLoader.getInstance().displayImage(item.getImg_url(),
					mHolder.imageView, imageOptions);
			mHolder.imageView.setTag(item.getImg_url());
		}
		convertView.setOnClickListener(new WeekNewsClickListener(item
				.getPeriod(), item.getTitle()));
		return convertView;
	}

	static class WeekNewsHolder {
		ImageView imageView;
		TextView titleView;
		TextView sourceView;
		TextView dateView;
	}

	class WeekNewsClickListener implements OnClickListener {

		String period;
		String title;

		public WeekNewsClickListener(String period, String title) {
			super();
			this.period = period;
			this.title = title;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			// For period "12", the url extra is baseUrl followed by "period=12".
			intent.putExtra("url", baseUrl + "period=" + period);
			intent.putExtra("content_title", title);
			// 跳转到详情页面
			intent.setClass(context, AtyWeekNewsDetail.class);
			context.startActivity(intent);
		}

	}
}
