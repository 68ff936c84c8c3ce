/*
 * Dimming popup that lists floating-menu entries from a MenuProvider and opens the screen an entry
 * points to. bindProvider must run before the popup is shown: it pulls the menu list, inflates the
 * layout, measures it and sizes the window from that measurement. Showing the popup dims the host
 * activity's window, and the dismiss listener restores it. Each row's name is clickable and
 * launches either AtyWebView02 with a URL or a named activity class, then closes the popup.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮按钮弹出窗口
 *
 */
public class SuspendMenuPopup extends PopupWindow implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener {

	private Activity activity;
	private View contentView;

	private float density;

	private List<SuspendMenuBean> menuList;	
	private MenuProvider menuProvider;

	private DisplayImageOptions imageOptions;

	/**
	 * Measured size of the content view, set by initView and read by initWindow; both stay 0 until
	 * bindProvider runs with a provider.
	 */
	private int contentWidth = 0;
	private int contentHeight = 0;

	public SuspendMenuPopup(Activity act) {
		super(act);

		activity = act;
		DisplayMetrics metrics = act.getResources().getDisplayMetrics();
		density = metrics.density;

		// Rows with no icon URL or a failed load show life_default_bg; images are cached on disk,
		// decoded as RGB_565 and faded in over 300 ms.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}


	@SuppressLint("InflateParams")
	private void initView(Activity act) {
		contentView = act.getLayoutInflater().inflate(R.layout.popupwindow_for_suspend, null);
		MyListView menuListView = (MyListView) contentView.findViewById(R.id.listview_popup);
		ImageView imageView1 = (ImageView) contentView.findViewById(R.id.img_01);
		
		// The adapter is created on the first build. Later calls give it the new list and attach it
		// to the newly inflated list view.
		if (null == menuAdapter) {
			menuAdapter = new MenuAdapter(activity, menuList);
			menuListView.setAdapter(menuAdapter);
		} else {
			menuAdapter.menuList = menuList;
			menuListView.setAdapter(menuAdapter);
			menuAdapter.notifyDataSetChanged();
		}

		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED); // 此处不测量，得出的宽度和高度为0
		contentWidth = contentView.getMeasuredWidth(); // 测量后的尺寸
		contentHeight = contentView.getMeasuredHeight();

		setContentView(contentView);
	}

	/**
	 * A null provider leaves menuList empty and skips building the view and the window, so no
	 * content is set. Calling again with a provider inflates a new layout and reuses the adapter
	 * with the new list.
	 */
	public void bindProvider(MenuProvider provider) {
		menuProvider = provider;
		menuList = new ArrayList<SuspendMenuBean>();

		if (null != menuProvider) {
			menuList = menuProvider.getMenus();
			initView(activity);
			initWindow();
		}
	}

	private void initWindow() {
		// The window is 40 px wider than the measured content and exactly as high.
		setWidth(contentWidth + 40);
		setHeight(contentHeight);

		setFocusable(true);
		setOutsideTouchable(true);

		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// When a touch ends above the top of the ll_share area, the popup closes. Example:
				// with ll_share's top at 300, a release at y 120 dismisses, while a release at y
				// 350 does nothing.
				int topY = contentView.findViewById(R.id.ll_share).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (event.getY() < topY) {
						dismiss();
					}
				}
				return true; // 拦截事件，不响应外层布局
			}
		});

		setAnimationStyle(R.style.suspend_anim);

		setBackgroundDrawable(new ColorDrawable(0));
		setOnDismissListener(this);
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Dims the activity to 0.6 alpha before the popup appears; onDismiss restores full alpha,
		// so any way of closing undoes the dimming.
		setWindowAlpha(0.6f);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onDismiss() {
		setWindowAlpha(1);
	}

	@SuppressLint("NewApi")
	public void setWindowAlpha(float visible) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = visible;
		// Only an alpha of exactly 1 clears the dim-behind flag; any lower value keeps the
		// activity dimmed.
		if (visible == 1f) {
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/** 数据适配器 */
	private MenuAdapter menuAdapter = null;

	/**
	 * Reads the popup's imageOptions and dismisses the popup from its click listener; initView
	 * replaces its menuList when the provider is bound again.
	 */
	protected class MenuAdapter extends BaseAdapter {
		private Context context;
		private List<SuspendMenuBean> menuList;
		private LayoutInflater inflater;

		public MenuAdapter(Context cxt, List<SuspendMenuBean> menuList) {
			context = cxt;
			this.menuList = menuList;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return menuList.size();
		}

		@Override
		public Object getItem(int pos) {
			return menuList.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			// A row's id is simply its position.
			return pos;
		}

		/**
		 * ViewHolder
		 */
		class ViewHolder {
			TextView nameView = null;
			ImageView iconView = null;
			RelativeLayout layout = null ;

			public ViewHolder(TextView nameView, ImageView iconView,RelativeLayout r) {
				this.nameView = nameView;
				this.layout = r;
				this.iconView = iconView;
			}
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			View v = convertView;
			TextView nameView = null;
			ImageView iconView = null;
			RelativeLayout layout = null ;
			// A new row is inflated and its views are stored in a ViewHolder tag; a recycled row
			// reads its name and icon views back from that tag.
			if (null == v) {
				v = inflater.inflate(R.layout.popupwindow_for_suspend_item,
						null);
				nameView = (TextView) v.findViewById(R.id.tv_name);
				iconView = (ImageView) v.findViewById(R.id.img_icon);
				layout = (RelativeLayout) v.findViewById(R.id.rl_01) ;

				ViewHolder viewHolder = new ViewHolder(nameView, iconView,layout);
				v.setTag(viewHolder);
			} else {
				ViewHolder viewHolder = (ViewHolder) v.getTag();
				nameView = viewHolder.nameView;
				iconView = viewHolder.iconView;
			}

			SuspendMenuBean data = menuList.get(pos);
			nameView.setText(data.getMenuName());

			// A null or empty icon URL cancels any pending load on this recycled ImageView, so an
			// earlier row's image cannot land on it, then shows the default.
			if (null != data.getIconName() && !data.getIconName().equals("")) {
				ImageLoader.getInstance().displayImage(data.getIconName(),
						iconView, imageOptions);
			} else {
				ImageLoader.getInstance().cancelDisplayTask(iconView);
				iconView.setImageResource(R.drawable.life_default_bg);
			}

			// A new listener for this position is set on every bind, so a recycled row opens the
			// entry it currently shows.
			nameView.setOnClickListener(new ItemClickListener(pos));

			// Inside AtyWebView02, rows get a white background and black text.
			if (context instanceof AtyWebView02){
				if (layout!= null){
					layout.setBackgroundColor(context.getResources().getColor(demo.com.fsklibrary.R.color.white));
				}
				nameView.setTextColor(context.getResources().getColor(R.color.black));
			}

			return v;
		}

		/**
		 * ClickListener
		 */
		public class ItemClickListener implements View.OnClickListener {

			private int position;

			public ItemClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View arg0) {
				// Type "W" opens AtyWebView02 with the entry's name and URL. Type "N" opens the
				// entry's activity class with its menu id and name, and is skipped when no class
				// is set. Other types open nothing, and the popup closes in every case.
				if (menuList.get(position).getMenuType().equals("W")){
					Intent intent = new Intent(context, AtyWebView02.class);
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(menuList.get(position).getMenuName());
					itemInfo.setWebURL(menuList.get(position).getWebURL());
					intent.putExtra("itemInfo", itemInfo);
					context.startActivity(intent);
				}else if (menuList.get(position).getMenuType().equals("N")){
					if (menuList.get(position).getAndroidClassName() != null){
						Intent intent = new Intent(context, menuList.get(position).getAndroidClassName());
						GridViewItemInfo itemInfo = new GridViewItemInfo();
						itemInfo.setFlag(1);
						itemInfo.setMenuID(menuList.get(position).getMenuId());
						intent.putExtra("itemInfo", itemInfo);
						intent.putExtra("TYPE", menuList.get(position).getMenuId());
						intent.putExtra("NAME", menuList.get(position).getMenuName());
						context.startActivity(intent);
					}
				}
				SuspendMenuPopup.this.dismiss();
			}
		}
	}

	public interface MenuProvider {
		/**
		 * Called by bindProvider; the list it returns backs the adapter directly.
		 */
		public List<SuspendMenuBean> getMenus();
		public void onMenuClick(int pos);		
	}


}
