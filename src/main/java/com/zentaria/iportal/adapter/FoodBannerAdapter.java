/*
 * Pager adapter for a food banner in which each page is a new ImageView. AppUtil.loadImage fills
 * the view using the item's name and the "/food/" segment, and FIT_XY stretches the picture to the
 * page. instantiateItem adds each view to the container and returns it as the page key, and
 * destroyItem removes it again. Tapping a page may open a web view, depending on the item.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zentaria.iportal.food.bean.FoodItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * 美食轮播图适配器
 */
public class FoodBannerAdapter extends PagerAdapter {

	private Context context;
	private List<FoodItem> items;

	public FoodBannerAdapter(Context context, List<FoodItem> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		ImageView imageView = new ImageView(context);
		// 对ViewPager页号求模取出View列表中要显示的项
		AppUtil.loadImage(items.get(position % items.size()).getName(), imageView, context, "/food/");
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(new BannerClickListener(position));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the key, so an identity check is enough
		// to match a page to its view.
		return view == object;
	}

	// 销毁position位置的界面
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((ImageView) object);
	}

	private class BannerClickListener implements View.OnClickListener {

		int position;

		public BannerClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View arg0) {
			// Only an item whose icon field equals "W" reacts to a tap; its price and subtitle
			// values go to AppUtil.openWebView together with the constant 1 and the
			// personal_tailor color.
			if ("W".equals(items.get(position).getIcon())) {
				AppUtil.openWebView(context, 1, items.get(position).getPrice(), items.get(position).getSubtitle(),
						R.color.personal_tailor);
			}
		}

	}

}
