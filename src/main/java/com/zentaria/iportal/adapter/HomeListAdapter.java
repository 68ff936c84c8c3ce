/*
 * Builds the food home screen from FoodModule entries, each drawn in one shared row layout that
 * holds three sections. getView reads the module's title as a type code. "1" shows a paged
 * carousel of module items, "2" fills three fixed image areas, and "3" fills a container with one
 * inflated icon per item, while the other sections are hidden. Clicks in sections 2 and 3 go
 * through HomeItemClickListener, which starts the activity class named by the target when the type
 * is "N". Rows are recycled through a HomeViewHolder kept in the view tag.
 */
package com.zentaria.iportal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.android.widget.ViewFlow;
import com.zentaria.iportal.food.bean.FoodItem;
import com.zentaria.iportal.food.bean.FoodModule;
import com.zentaria.iportal.food.bean.FoodModuleItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ZoomPageTransformer;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class HomeListAdapter extends BaseAdapter {

	private LayoutInflater inflater; // 加载布局
	/**
	 * Row layout resource. It must contain every id looked up in getView for all three sections,
	 * since each row can be rebound to any type.
	 */
	private int layoutId;

	/**
	 * Modules in display order. getCount, getItem and getView index this list directly, so it must
	 * not be null.
	 */
	private List<FoodModule> items;
	private Context context;

	private DisplayImageOptions displayOptions;

	public HomeListAdapter(Context context, List<FoodModule> items,
			int layoutId) {
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Universal Image Loader options: a placeholder drawable while loading, for an empty URI
		// and on failure; the view reset before each load; disk caching; exact scaling; RGB_565
		// bitmaps at two bytes per pixel; EXIF orientation honoured; and a 300 ms fade-in.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(
						context.getResources().getDrawable(R.drawable.zwtb))
				.showImageForEmptyUri(R.drawable.zwtb)
				.showImageOnFail(R.drawable.zwtb).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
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

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RelativeLayout type03Layout;
		RelativeLayout type02Layout;

		ImageView area01Image;
		ImageView area02Image;
		ImageView area03Image;

		LinearLayout type03Container;

		TextView type01Title;
		TextView type02Title;
		TextView type03Title;
		TextView type02Area01Title;
		TextView type02Area01Subtitle;
		TextView type02Area02Title;
		TextView type02Area02Subtitle;
		TextView type02Area03Title;
		TextView type02Area03Subtitle;

		LinearLayout type01All;
		LinearLayout type02All;
		LinearLayout type03All;

		ViewPager viewPager;

		// Every sub-view is looked up only when a row is first inflated. Recycled rows read the
		// same set from the holder, so both branches must assign every local used below.
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);

			type03Layout = (RelativeLayout) convertView
					.findViewById(R.id.rl_type03);
			type02Layout = (RelativeLayout) convertView
					.findViewById(R.id.rl_type02);

			type01Title = (TextView) convertView
					.findViewById(R.id.tv_type01_title);
			type02Title = (TextView) convertView
					.findViewById(R.id.tv_type02_title);
			type03Title = (TextView) convertView
					.findViewById(R.id.tv_type03_title);
			type02Area01Title = (TextView) convertView
					.findViewById(R.id.tv_type02_area01_title);
			type02Area01Subtitle = (TextView) convertView
					.findViewById(R.id.tv_type02_area01_subtitle);
			type02Area02Title = (TextView) convertView
					.findViewById(R.id.tv_type02_area02_title);
			type02Area02Subtitle = (TextView) convertView
					.findViewById(R.id.tv_type02_area02_subtitle);
			type02Area03Title = (TextView) convertView
					.findViewById(R.id.tv_type02_area03_title);
			type02Area03Subtitle = (TextView) convertView
					.findViewById(R.id.tv_type02_area03_subtitle);

			area01Image = (ImageView) convertView
					.findViewById(R.id.img_type02_area01);
			area02Image = (ImageView) convertView
					.findViewById(R.id.img_type02_area02);
			area03Image = (ImageView) convertView
					.findViewById(R.id.img_type02_area03);

			type03Container = (LinearLayout) convertView
					.findViewById(R.id.ll_type03);

			type01All = (LinearLayout) convertView
					.findViewById(R.id.ll_type01_all);
			type02All = (LinearLayout) convertView
					.findViewById(R.id.ll_type02_all);
			type03All = (LinearLayout) convertView
					.findViewById(R.id.ll_type03_all);

			viewPager = (ViewPager) convertView
					.findViewById(R.id.view_pager_type01);

			// The holder keeps the nineteen views for this row's lifetime, and the tag set next is
			// what the else branch reads back on reuse.
			HomeViewHolder holder = new HomeViewHolder(type03Layout,
					type02Layout, type01Title, type02Title, type03Title,
					type02Area01Title, type02Area01Subtitle, type02Area02Title,
					type02Area02Subtitle, type02Area03Title,
					type02Area03Subtitle, area01Image, area02Image, area03Image,
					type03Container, type01All, type02All, type03All, viewPager);
			convertView.setTag(holder);

		} else {
			HomeViewHolder holder = (HomeViewHolder) convertView.getTag();
			type03Layout = holder.getType03Layout();
			type02Layout = holder.getType02Layout();

			area01Image = holder.getArea01Image();
			area02Image = holder.getArea02Image();
			area03Image = holder.getArea03Image();

			type03Container = holder.getType03Container();

			type01Title = holder.getType01Title();
			type02Area01Subtitle = holder.getType02Area01Subtitle();
			type02Area01Title = holder.getType02Area01Title();
			type02Area02Subtitle = holder.getType02Area02Subtitle();
			type02Area02Title = holder.getType02Area02Title();
			type02Area03Title = holder.getType02Area03Title();
			type02Area03Subtitle = holder.getType02Area03Subtitle();
			type02Title = holder.getType02Title();
			type03Title = holder.getType03Title();

			type01All = holder.getType01All();
			type02All = holder.getType02All();
			type03All = holder.getType03All();

			viewPager = holder.getViewPager();
		}

		// The module title acts as the type code that picks the section. It is compared with
		// equals, so it must be non-null.
		String string = items.get(position).getTitle();

		// Each branch sets the visibility of all three sections, because a recycled row may last
		// have shown a different type.
		if (string.equals("1")) {
			// type 01
			type01All.setVisibility(View.VISIBLE);
			type02All.setVisibility(View.GONE);
			type03All.setVisibility(View.GONE);

			// The module label becomes the heading of the visible section, here and in the two
			// other branches.
			type01Title.setText(items.get(position).getLabel());

			// A fresh ModuleItemPagerAdapter is attached on every bind. It replaces the pages of
			// whatever module the recycled row showed before.
			viewPager.setAdapter(new ModuleItemPagerAdapter(context, items.get(position)
					.getModuleItems()));
			// Keeps up to three pages on each side of the current one alive, so neighbouring pages
			// stay built while the zoom transform animates them.
			viewPager.setOffscreenPageLimit(3);
			// 设置不同的view间的显示动画
			ZoomPageTransformer transformer = new ZoomPageTransformer();
			boolean tranTop = true;
			// Passing true asks ViewPager to draw pages from last to first, so earlier pages
			// render on top of later ones during the transform.
			viewPager.setPageTransformer(tranTop, transformer);
			// Opens on index 2, the third page. ViewPager clamps this to the last page when the
			// module has fewer items.
			viewPager.setCurrentItem(2);

		} else if (string.equals("2")) {
			// type 02
			type01All.setVisibility(View.GONE);
			type02All.setVisibility(View.VISIBLE);
			type03All.setVisibility(View.GONE);

			type02Title.setText(items.get(position).getLabel());

			// The section's header layout opens the module's own target, using the module's type
			// code and label.
			type02Layout.setOnClickListener(new HomeItemClickListener(items
					.get(position).getType(), items.get(position).getTarget(),
					items.get(position).getLabel()));

			List<FoodModuleItem> list = items.get(position).getModuleItems();
			// The areas are filled by the fixed indexes 0, 1 and 2, so a non-empty list must hold
			// at least three items.
			if (list != null && list.size() != 0) {
				// 区域1
				type02Area01Title.setText(list.get(0).getTitle());
				type02Area01Subtitle.setText(list.get(0).getSubtitle());
				// Each area pairs its item's image, loaded from the "/food/" folder, with a
				// listener built from that item's type, target and title.
				AppUtil.loadImage(list.get(0).getImage(), area01Image, context,
						"/food/");
				area01Image.setOnClickListener(new HomeItemClickListener(list
						.get(0).getType(), list.get(0).getTarget(), list.get(0)
						.getTitle()));

				// 区域2
				type02Area02Title.setText(list.get(1).getTitle());
				type02Area02Subtitle.setText(list.get(1).getSubtitle());
				AppUtil.loadImage(list.get(1).getImage(), area02Image, context,
						"/food/");
				area02Image.setOnClickListener(new HomeItemClickListener(list
						.get(1).getType(), list.get(1).getTarget(), list.get(1)
						.getTitle()));

				// 区域3
				type02Area03Title.setText(list.get(2).getTitle());
				type02Area03Subtitle.setText(list.get(2).getSubtitle());
				AppUtil.loadImage(list.get(2).getImage(), area03Image, context,
						"/food/");
				area03Image.setOnClickListener(new HomeItemClickListener(list
						.get(2).getType(), list.get(2).getTarget(), list.get(2)
						.getTitle()));
			}
		} else if (string.equals("3")) {
			type01All.setVisibility(View.GONE);
			type02All.setVisibility(View.GONE);
			type03All.setVisibility(View.VISIBLE);
			// type 03
			type03Title.setText(items.get(position).getLabel());

			// As in section 2, the header layout opens the module's own target.
			type03Layout.setOnClickListener(new HomeItemClickListener(items
					.get(position).getType(), items.get(position).getTarget(),
					items.get(position).getLabel()));
			List<FoodModuleItem> list = items.get(position).getModuleItems();
			// Clears the container first because a recycled row still holds the icons of the
			// module it showed before. Without this step the icons would accumulate on every bind.
			type03Container.removeAllViews();
			if (list != null && list.size() != 0) {
				// One icon view is added per item in list order, e.g. five items yield five
				// children.
				for (int i = 0; i < list.size(); i++) {
					type03Container.addView(createType03Item(list.get(i)));
				}
			}
		}
		return convertView;
	}

	// 创建type03中的单个图标项
	private View createType03Item(FoodItem moduleItem) {
		// The view is inflated with a null parent, so its root layout size attributes are dropped.
		// The wrap-content params set next give it a size inside the container.
		View moduleView = inflater.inflate(
				R.layout.frg_food_home_list_item_type03, null);
		moduleView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		ImageView img = (ImageView) moduleView
				.findViewById(R.id.img_food_home_type03);
		TextView textView = (TextView) moduleView
				.findViewById(R.id.tv_food_home_type03);

		// The FoodItem name is the image name passed to the loader, and the price is the label
		// text.
		AppUtil.loadImage(moduleItem.getName(), img, context, "/food/");
		textView.setText(moduleItem.getPrice());

		// For an icon, the icon field serves as the type code, the subtitle as the target and the
		// price as the title.
		moduleView.setOnClickListener(new HomeItemClickListener(moduleItem
				.getIcon(), moduleItem.getSubtitle(), moduleItem.getPrice()));
		return moduleView;
	}

	/**
	 * The type code picks the action. For "N", the target is a class name that AppUtil.loadClass
	 * resolves, and the result is started as an activity from the adapter's context. The type is
	 * compared with equals, so it must be non-null.
	 */
	public class HomeItemClickListener implements View.OnClickListener {

		private String type;
		private String target;
		private String title;

		public HomeItemClickListener(String type, String target, String title) {
			this.type = type;
			this.target = target;
			this.title = title;
		}

		@Override
		public void onClick(View v) {
			if (type.equals("N")) {
				Class cls = AppUtil.loadClass(target);

				// Uses the adapter's context, so starting from a non-activity context depends on
				// what that context allows.
				Intent intent = new Intent(context, cls);
				context.startActivity(intent);
			} else if (type.equals("W")) {
			} else if (type.equals("")) {
			}
		}
	}

	/**
	 * Holds the sub-views found when a row is first inflated, so recycled rows skip findViewById.
	 * The constructor stores each one through its setter.
	 */
	private class HomeViewHolder {

		private RelativeLayout type03Layout;
		private RelativeLayout type02Layout;

		private TextView type01Title;
		private TextView type02Title;
		private TextView type03Title;
		private TextView type02Area01Title;
		private TextView type02Area01Subtitle;
		private TextView type02Area02Title;
		private TextView type02Area02Subtitle;
		private TextView type02Area03Title;
		private TextView type02Area03Subtitle;

		private ImageView area01Image;
		private ImageView area02Image;
		private ImageView area03Image;

		private LinearLayout type03Container;

		private LinearLayout type01All;
		private LinearLayout type02All;
		private LinearLayout type03All;

		private ViewFlow viewFlow;

		private ViewPager viewPager;

		public HomeViewHolder(RelativeLayout type03Layout,
				RelativeLayout type02Layout, TextView type01Title,
				TextView type02Title, TextView type03Title,
				TextView type02Area01Title, TextView type02Area01Subtitle,
				TextView type02Area02Title, TextView type02Area02Subtitle,
				TextView type02Area03Title, TextView type02Area03Subtitle,
				ImageView area01Image, ImageView area02Image,
				ImageView area03Image, LinearLayout type03Container,
				LinearLayout type01All, LinearLayout type02All,
				LinearLayout type03All, ViewPager viewPager) {
			// Each setter writes a separate field, so the order of these calls does not affect the
			// result.
			setType03Layout(type03Layout);
			setType02Layout(type02Layout);

			setArea01Image(area01Image);
			setArea02Image(area02Image);
			setArea03Image(area03Image);

			setType03Container(type03Container);

			setType01Title(type01Title);
			setType02Area01Subtitle(type02Area01Subtitle);
			setType02Area01Title(type02Area01Title);
			setType02Area02Subtitle(type02Area02Subtitle);
			setType02Area02Title(type02Area02Title);
			setType02Area03Title(type02Area03Title);
			setType02Area03Subtitle(type02Area03Subtitle);
			setType02Title(type02Title);
			setType03Title(type03Title);

			setType01All(type01All);
			setType02All(type02All);
			setType03All(type03All);

			setViewPager(viewPager);
		}

		public RelativeLayout getType03Layout() {
			return type03Layout;
		}

		public void setType03Layout(RelativeLayout type03Layout) {
			this.type03Layout = type03Layout;
		}

		public RelativeLayout getType02Layout() {
			return type02Layout;
		}

		public void setType02Layout(RelativeLayout type02Layout) {
			this.type02Layout = type02Layout;
		}

		public TextView getType01Title() {
			return type01Title;
		}

		public void setType01Title(TextView type01Title) {
			this.type01Title = type01Title;
		}

		public TextView getType02Title() {
			return type02Title;
		}

		public void setType02Title(TextView type02Title) {
			this.type02Title = type02Title;
		}

		public TextView getType03Title() {
			return type03Title;
		}

		public void setType03Title(TextView type03Title) {
			this.type03Title = type03Title;
		}

		public TextView getType02Area01Title() {
			return type02Area01Title;
		}

		public void setType02Area01Title(TextView type02Area01Title) {
			this.type02Area01Title = type02Area01Title;
		}

		public TextView getType02Area01Subtitle() {
			return type02Area01Subtitle;
		}

		public void setType02Area01Subtitle(TextView type02Area01Subtitle) {
			this.type02Area01Subtitle = type02Area01Subtitle;
		}

		public TextView getType02Area02Title() {
			return type02Area02Title;
		}

		public void setType02Area02Title(TextView type02Area02Title) {
			this.type02Area02Title = type02Area02Title;
		}

		public TextView getType02Area02Subtitle() {
			return type02Area02Subtitle;
		}

		public void setType02Area02Subtitle(TextView type02Area02Subtitle) {
			this.type02Area02Subtitle = type02Area02Subtitle;
		}

		public TextView getType02Area03Title() {
			return type02Area03Title;
		}

		public void setType02Area03Title(TextView type02Area03Title) {
			this.type02Area03Title = type02Area03Title;
		}

		public TextView getType02Area03Subtitle() {
			return type02Area03Subtitle;
		}

		public void setType02Area03Subtitle(TextView type02Area03Subtitle) {
			this.type02Area03Subtitle = type02Area03Subtitle;
		}

		public ImageView getArea01Image() {
			return area01Image;
		}

		public void setArea01Image(ImageView area01Image) {
			this.area01Image = area01Image;
		}

		public ImageView getArea02Image() {
			return area02Image;
		}

		public void setArea02Image(ImageView area02Image) {
			this.area02Image = area02Image;
		}

		public ImageView getArea03Image() {
			return area03Image;
		}

		public void setArea03Image(ImageView area03Image) {
			this.area03Image = area03Image;
		}

		public LinearLayout getType03Container() {
			return type03Container;
		}

		public void setType03Container(LinearLayout type03Container) {
			this.type03Container = type03Container;
		}

		public LinearLayout getType01All() {
			return type01All;
		}

		public void setType01All(LinearLayout type01All) {
			this.type01All = type01All;
		}

		public LinearLayout getType02All() {
			return type02All;
		}

		public void setType02All(LinearLayout type02All) {
			this.type02All = type02All;
		}

		public LinearLayout getType03All() {
			return type03All;
		}

		public void setType03All(LinearLayout type03All) {
			this.type03All = type03All;
		}

		public ViewPager getViewPager() {
			return viewPager;
		}

		public void setViewPager(ViewPager viewPager) {
			this.viewPager = viewPager;
		}

	}

}
