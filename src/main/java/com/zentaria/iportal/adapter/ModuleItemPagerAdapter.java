package com.zentaria.iportal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zentaria.iportal.food.bean.FoodModuleItem;
import com.zentaria.iportal.utils.AppUtil;

import java.util.List;

/**
 * Pages of a type 1 food-home module: one picture per module item, loaded (and cached under
 * "/food/") with AppUtil.loadImage. Tapping a picture of type "N" starts the activity named by
 * the item's target, as the other module areas do.
 */
public class ModuleItemPagerAdapter extends PagerAdapter {

	private Context context;
	private List<FoodModuleItem> items;

	public ModuleItemPagerAdapter(Context context, List<FoodModuleItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final FoodModuleItem item = items.get(position);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		AppUtil.loadImage(item.getImage(), imageView, context, "/food/");
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("N".equals(item.getType())) {
					Class<?> cls = AppUtil.loadClass(item.getTarget());
					if (cls != null) {
						context.startActivity(new Intent(context, cls));
					}
				}
			}
		});
		container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
