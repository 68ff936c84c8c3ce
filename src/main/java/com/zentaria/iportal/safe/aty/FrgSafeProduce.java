/*
 * Shows production-safety sections for one factory at a time, with a row of factory tabs above a
 * list of sections. The factories come from the hosting AtySafe activity, and each tab is built
 * with its index. Tapping a tab stores the factory id and index, rebuilds every tab so only the
 * chosen one is highlighted, and starts SafeListTask for that factory. When the task finishes it
 * refills the shared parentList, which ParentAdapter renders as an icon grid, a notice list or a
 * bare header per section, and taps open web pages or activities. factoryId is shared state: the
 * task compares it to drop stale results, and section taps pass it on as FACTORYID.
 */
package com.zentaria.iportal.safe.aty;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.life.bean.FactoryInfo;
import com.zentaria.iportal.safe.bean.SafeBean;
import com.zentaria.iportal.safe.bean.SafeChild;
import com.zentaria.iportal.safe.bean.SafeItem;
import com.zentaria.iportal.safe.bean.SafeParent;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.DialogPwdIdentity;
import com.zentaria.iportal.view.DialogPwdIdentityManufacturer;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The tab views, the list task and the section click handlers all read the selected factory's id
 * and index from fields. Those fields must therefore be updated before a request is built or the
 * tabs are rebuilt.
 */
public class FrgSafeProduce extends FrgBase {
	
	// 上下文对象
	private Context context;
	/**
	 * Inflated in onCreateView; initViews looks up its children, so it has to run after inflation.
	 */
	private View rootView;
	// 工厂容器
	private LinearLayout factoryContainer;
	/**
	 * Gets its ParentAdapter only after the first load that returns a non-empty section list;
	 * until then it has no adapter.
	 */
	private ListView produceListView;
	// 工厂列表
	private List<FactoryInfo> factoryList = new ArrayList<FactoryInfo>();
	// 工厂ID
	private String factoryId = "";
	// 工厂数量
	private int factoryCount = 0;
	// 选择的工厂的索引
	private int selectedFactoryIndex = 0;
	
	/* 列表相关 */
	private ParentAdapter parentAdapter = null;
	/**
	 * One list instance shared with parentAdapter; it is only cleared and refilled in place, never
	 * reassigned.
	 */
	private List<SafeParent> parentList = new ArrayList<SafeParent>();
	
	/**
	 * Supplies the format templates for the section list, the identity check and the notice
	 * read-count requests.
	 */
	UrlConfig urlConfig = new UrlConfig();
	
	/**
	 * Kept in a field so the dialog listener and verifyIdentity can dismiss it; a new dialog
	 * replaces it on each showPwdIdentityDialog call.
	 */
	DialogPwdIdentity pwdIdentityDialog = null;
	
	DialogPwdIdentityManufacturer manufacturerPwdDialog = null;

	/**
	 * The order matters: context must be set and the views looked up before loadFactories, because
	 * it adds tab views and builds a request using context.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the returned view is attached by the fragment framework,
		// not here.
		rootView = inflater.inflate(R.layout.frg_safe_produce, container, false);
		context = getActivity();
		initViews();
		loadFactories();
		return rootView;
	}
	
	private void initViews() {
		factoryContainer = (LinearLayout) rootView.findViewById(R.id.ly_factory_list);
		produceListView = (ListView) rootView.findViewById(R.id.listview_produce);
	}
	
	/**
	 * 动态加载工厂
	 */
	private void loadFactories() {
		// Requires the hosting activity to be AtySafe, or the cast throws. A null or empty list
		// leaves the tab row empty and sends no request.
		factoryList = ((AtySafe) getActivity()).getFactoryList();
		if (factoryList != null && factoryList.size() > 0) {
			factoryCount = factoryList.size();
			for (int i = 0; i < factoryCount; i++) {
				// Each tab receives its position so createFactoryView can compare it with
				// selectedFactoryIndex, which starts at 0, so the first tab is highlighted.
				factoryContainer.addView(createFactoryView(factoryList.get(i), factoryCount, i));
			}
			// Set before loadProduceList because SafeListTask copies factoryId when it is
			// constructed and later compares that copy with this field.
			factoryId = factoryList.get(0).getId();
			// 生产安全初始化显示第一个工厂数据
			loadProduceList(factoryList.get(0).getId());
		}
	}
	
	/**
	 * 创建工厂视图
	 */
	private View createFactoryView(FactoryInfo factory, int factoryCount, final int i) {
		// Inflated without a parent, so the layout params are set explicitly on the next line.
		View factoryView = getActivity().getLayoutInflater().inflate(R.layout.frg_area_life_factory_item, null);
		factoryView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView tvFactory = (TextView) factoryView.findViewById(R.id.tv_factory_item);
		// Tab width is the first value of App's index list minus 20, divided by the factory count
		// capped at 4. For example, with a value of 1080: one factory gives 1060, three give 353,
		// and five or more give 265 each, so five tabs need 1325 in total.
		int width = 0;
		if (factoryCount == 1) {
			width = App.getInstance().getIndexList().get(0) - 20;
		} else if (factoryCount == 2) {
			width = (App.getInstance().getIndexList().get(0) - 20) / 2;
		} else if (factoryCount == 3) {
			width = (App.getInstance().getIndexList().get(0) - 20) / 3;
		} else {
			width = (App.getInstance().getIndexList().get(0) - 20) / 4;
		}
		tvFactory.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		tvFactory.setText(factory.getName());
		// The highlight is decided only here, at creation time, so changing the selection means
		// rebuilding the tabs.
		if (selectedFactoryIndex == i) {
			tvFactory.setBackgroundColor(getResources().getColor(R.color.safe_theme));
			tvFactory.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
		} else {
			tvFactory.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
			tvFactory.setTextColor(getResources().getColor(R.color.black));
		}
		factoryView.setOnClickListener(new FactoryClickListener(factory, i));
		return factoryView;
	}
	
	/**
	 * Holds the factory and the tab index it was built with, so a tap knows which tab to mark as
	 * selected.
	 */
	private class FactoryClickListener implements View.OnClickListener {
		
		private FactoryInfo factory;
		private int i;

		public FactoryClickListener(FactoryInfo factory, int i) {
			this.factory = factory;
			this.i = i;
		}

		@Override
		public void onClick(View v) {
			// Updated before loadProduceList so the new SafeListTask captures this factory, and
			// any earlier task's result is then discarded as stale.
			factoryId = factory.getId();
			/* 此处利用index判断高亮显示，故点击后重新生成factoryContainer中的视图 */
			loadProduceList(factory.getId());
			// Must be set before the rebuild loop below, because createFactoryView reads it to
			// choose each tab's colours.
			selectedFactoryIndex = i;
			factoryContainer.removeAllViews();
			// The loop variable i shadows the listener's field i; inside the loop it is the tab
			// position, not the tapped index.
			for (int i = 0; i < factoryCount; i++) {
				factoryContainer.addView(createFactoryView(factoryList.get(i), factoryCount, i));
			}
		}
	}
	
	/**
	 * 加载生产安全列表
	 */
	private void loadProduceList(String factoryId) {
		// Builds the request from the encrypted IMEI, the literal "Android", the encoded user id,
		// the user type, the factory id and the literal "1". Encoded values are URL-encoded so
		// they survive in the query string. Any exception is printed and no request is sent.
		try {
			String url = String.format(urlConfig.produceListUrl, 
					URLEncoder.encode(AppUtil.getEncryptedImei(context)), "Android", 
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), 
					AppPrefs.userType(context), factoryId, "1");
			System.out.println("-------"+url);
			// Without a network, an error dialog is shown instead, and the sections already
			// displayed stay on screen.
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				new SafeListTask().execute(url);
			} else {
				new NetworkErrorDialog(context).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a fresh identity dialog preset with the employee number and name. The listener is
	 * attached after show(); confirming hands the two entered values to verifyIdentity, and
	 * cancelling only dismisses the dialog.
	 */
	private void showPwdIdentityDialog(String empNo, String empName) {
		pwdIdentityDialog = new DialogPwdIdentity(getActivity());
		pwdIdentityDialog.setTitle("密码身份验证");
		pwdIdentityDialog.setConfirmText("确定");
		pwdIdentityDialog.setCancelText("取消");
		pwdIdentityDialog.setEmpNo(empNo);
		pwdIdentityDialog.setEmpName(empName);
		pwdIdentityDialog.setCanceledOnTouchOutside(false);
		pwdIdentityDialog.show();
		pwdIdentityDialog.setListener(new DialogPwdIdentity.IdentityListener() {
			
			@Override
			public void onConfirm(String password, String idCard) {
				verifyIdentity(password, idCard);
			}
			
			@Override
			public void onCancel(View v) {
				pwdIdentityDialog.dismiss();
			}
		});
	}
	
	/**
	 * An empty password or ID card shows a toast and leaves the dialog open. Otherwise the dialog
	 * is closed and the check is sent, with the encrypted IMEI, the encrypted user id, the encoded
	 * password, the ID card and the encoded uid filled into identityVerifyUrl.
	 */
	private void verifyIdentity(String password, String idCard) {
		if (TextUtils.isEmpty(password) || TextUtils.isEmpty(idCard)) {
			ToastUtils.showToast(context, "信息填写不完整");
		} else {
			pwdIdentityDialog.dismiss();
			String url = "";
			try {
				url = String.format(urlConfig.identityVerifyUrl, 
						URLEncoder.encode(AppUtil.getEncryptedImei(context)), 
						URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())), 
						URLEncoder.encode(ParamEncoder.encode(password)), idCard, 
						URLEncoder.encode(ParamEncoder.encode(App.getUid())));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The ID card is handed to the task so a successful check can forward it to
			// AtyNDASign.
			new NdaVerifyTask(idCard).execute(url);
		}
	}

	/**
	 * 父项适配器
	 */
	protected class ParentAdapter extends BaseAdapter {
		
		private Context context;
		private List<SafeParent> items;
		private LayoutInflater inflater;
		private DisplayImageOptions options;
		
		private String accountId;
		private String accountKey;
		
		public ParentAdapter(Context context, List<SafeParent> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
			
			// If the icon URL is empty or the load fails, the default background is shown.
			// Resetting before loading stops a recycled row from briefly showing the previous
			// section's icon. Images are cached on disk and fade in over 300 ms.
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
			
			accountId = App.getInstance().getUserId();
			accountKey = App.getInstance().getUserName();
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
		 * Uses the view-holder pattern: a new row is inflated and its child views are stored in
		 * the tag, while a recycled row takes them back from the tag. Every bind sets visibility
		 * again because recycled rows keep the state of their last section.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ParentHolder holder = null;
			RelativeLayout rootLayout = null; // 根布局
			ImageView iconView = null;
			TextView titleView = null;
			ImageView arrowView = null;
			MyGridView gridView = null;
			MyListView listView = null;
			View viewSafe = null;
			TextView moreView = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.frg_safe_produce_parent, null);
				rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
				iconView = (ImageView) convertView.findViewById(R.id.img_icon);
				titleView = (TextView) convertView.findViewById(R.id.tv_name);
				arrowView = (ImageView) convertView.findViewById(R.id.img_togo);
				gridView = (MyGridView) convertView.findViewById(R.id.gridview_child);
				listView = (MyListView) convertView.findViewById(R.id.listview_child);
				viewSafe = convertView.findViewById(R.id.view_safe);
				moreView = (TextView) convertView.findViewById(R.id.tv_more);
				holder = new ParentHolder(rootLayout, iconView, titleView, arrowView, gridView, listView, viewSafe, moreView);
				convertView.setTag(holder);
			} else {
				holder = (ParentHolder) convertView.getTag();
				rootLayout = holder.rootLayout;
				iconView = holder.iconView;
				titleView = holder.titleView;
				arrowView = holder.arrowView;
				gridView = holder.gridView;
				listView = holder.listView;
				viewSafe = holder.dividerView;
				moreView = holder.moreView;
			}
			SafeParent section = items.get(position);
			ImageLoader.getInstance().displayImage(section.getIconUrl(), iconView, options);
			titleView.setText(section.getTitle());
			// Only link type "0" hides the arrow; any other value shows it, even when
			// ParentClickListener does nothing for it.
			if (section.getLinkType().equals("0")) {
				arrowView.setVisibility(View.GONE);
			} else {
				arrowView.setVisibility(View.VISIBLE);
			}
			// 0：无 1：图片 2：通告
			if (section.getDisplayType().equals("0")) {
				gridView.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				viewSafe.setVisibility(View.GONE);
				moreView.setVisibility(View.GONE);
			} else if (section.getDisplayType().equals("1")) {
				gridView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				viewSafe.setVisibility(View.GONE);
				moreView.setVisibility(View.GONE);
				if (section.getGridItems() != null && section.getGridItems().size() > 0) {
					// The column count is the item count capped at 3. For example, 2 icons give 2
					// columns, and 5 icons give 3 columns over two rows.
					if (section.getGridItems().size() >= 3) {
						gridView.setNumColumns(3);
					} else {
						gridView.setNumColumns(section.getGridItems().size());
					}
					gridView.setAdapter(new IconGridAdapter(context, section.getGridItems()));
				} else {
					// Clearing the adapter removes icons left from the section this recycled row
					// showed before.
					gridView.setAdapter(null);
				}
			} else if (section.getDisplayType().equals("2")) {
				gridView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				viewSafe.setVisibility(View.VISIBLE);
				moreView.setVisibility(View.VISIBLE);
				// The divider and the "more" view are shown even when the notice list is empty;
				// only the list adapter is cleared then.
				if (section.getListItems() != null && section.getListItems().size() > 0) {
					listView.setAdapter(new NoticeAdapter(context, section.getListItems()));
				} else {
					listView.setAdapter(null);
				}
			}
			// A new listener on each bind ties the click to this position's section, not to
			// whatever the recycled row showed before.
			rootLayout.setOnClickListener(new ParentClickListener(section));
			return convertView;
		}
		
		/**
		 * 项的容器类
		 */
		class ParentHolder {
			// 根布局
			RelativeLayout rootLayout = null;
			ImageView iconView = null;
			TextView titleView = null;
			ImageView arrowView = null;
			MyGridView gridView = null;
			MyListView listView = null;
			View dividerView = null;
			TextView moreView = null;
			/**
			 * The nameView argument is stored as titleView.
			 */
			public ParentHolder(RelativeLayout rootLayout, ImageView iconView,
					TextView nameView, ImageView arrowView, MyGridView gridView, 
					MyListView listView, View dividerView, TextView moreView) {
				this.rootLayout = rootLayout;
				this.iconView = iconView;
				this.titleView = nameView;
				this.arrowView = arrowView;
				this.gridView = gridView;
				this.listView = listView;
				this.dividerView = dividerView;
				this.moreView = moreView;
			}
		}
		
		/**
		 * 父项点击监听器
		 */
		private class ParentClickListener implements View.OnClickListener {
			
			private SafeParent section;

			public ParentClickListener(SafeParent section) {
				this.section = section;
			}

			/**
			 * Link type "1" opens the section URL in AtyWebView02, but only when the URL is
			 * non-empty. Types "2" and "3" start the section's target activity with FACTORYID.
			 * Type "4" starts the target with no extras. Type "0" and any other value do nothing.
			 */
			@Override
			public void onClick(View v) {
				if (section.getLinkType().equals("1")) {
					if (!section.getUrl().equals("")) {
						Intent intent = new Intent(context, AtyWebView02.class);
						GridViewItemInfo info = new GridViewItemInfo();
						info.setFlag(1);
						info.setMenuName(section.getTitle());
						info.setWebURL(section.getUrl());
						intent.putExtra("itemInfo", info);
						context.startActivity(intent);
					}
				} else if (section.getLinkType().equals("2")) {
					if (section.getTargetClass() != null) {
						Intent i = new Intent(context, section.getTargetClass());
						// factoryId is read when the tap happens, so it is the factory currently
						// selected, not the one selected when this row was bound.
						i.putExtra("FACTORYID", factoryId);
						context.startActivity(i);
					}
				} else if (section.getLinkType().equals("3")) {
					if (section.getTargetClass() != null) {
						Intent i = new Intent(context, section.getTargetClass());
						i.putExtra("FACTORYID", factoryId);
						context.startActivity(i);
					}
				} else if (section.getLinkType().equals("4")) {
					if (section.getTargetClass() != null) {
						Intent intent = new Intent(context, section.getTargetClass());
						// Started through the fragment's own startActivity rather than the
						// adapter's context.
						startActivity(intent);
					}
				}
			}
		}
	}
	
	/**
	 * 图标类型适配器
	 */
	protected class IconGridAdapter extends BaseAdapter {
		
		private Context context;
		private List<SafeChild> items;
		private LayoutInflater inflater;
		private DisplayImageOptions options;
		
		public IconGridAdapter(Context context, List<SafeChild> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
			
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
		 * Same view-holder reuse as ParentAdapter; the icon options here also reset the image
		 * before loading, so recycled cells do not show a stale icon.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IconHolder holder = null;
			LinearLayout rootLayout = null; // 根布局
			ImageView iconView = null;
			TextView nameView = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.frg_safe_produce_child, null);
				rootLayout = (LinearLayout) convertView.findViewById(R.id.ly_togo);
				iconView = (ImageView) convertView.findViewById(R.id.img_icon);
				nameView = (TextView) convertView.findViewById(R.id.tv_name);
				holder = new IconHolder(rootLayout, iconView, nameView);
				convertView.setTag(holder);
			} else {
				holder = (IconHolder) convertView.getTag();
				rootLayout = holder.rootLayout;
				iconView = holder.iconView;
				nameView = holder.nameView;
			}
			SafeChild item = items.get(position);
			ImageLoader.getInstance().displayImage(item.getIconUrl(), iconView, options);
			nameView.setText(item.getName());
			// Rebound on every call so a recycled cell opens the item it now shows.
			rootLayout.setOnClickListener(new IconClickListener(item));
			return convertView;
		}
		
		/**
		 * 图标容器类
		 */
		class IconHolder {
			// 根布局
			LinearLayout rootLayout = null;
			ImageView iconView = null;
			TextView nameView = null;
			public IconHolder(LinearLayout rootLayout, ImageView iconView,
					TextView nameView) {
				this.rootLayout = rootLayout;
				this.iconView = iconView;
				this.nameView = nameView;
			}
		}
		
		/**
		 * 图标点击事件
		 */
		private class IconClickListener implements View.OnClickListener {
			
			private SafeChild item;

			public IconClickListener(SafeChild item) {
				this.item = item;
			}

			@Override
			public void onClick(View v) {
				// Type "1" opens the item URL in AtyWebView02 when it is non-empty. Type "2"
				// starts the target class with no factory id. Other types, or a type "1" item with
				// an empty URL, ignore the tap.
				if (item.getType().equals("1")) {
					// url不为空，进入url
					if (!item.getUrl().equals("")) {
						Intent i = new Intent(context, AtyWebView02.class);
						GridViewItemInfo info = new GridViewItemInfo();
						info.setFlag(1);
						info.setMenuName(item.getName());
						info.setWebURL(item.getUrl());
						i.putExtra("itemInfo", info);
						context.startActivity(i);
					}
				} else if (item.getType().equals("2")) { // 2:打开对应的类
					if (item.getTargetClass() != null) {
						Intent i = new Intent(context, item.getTargetClass());
						context.startActivity(i);
					}
				}
			}
		}
	}
	
	/**
	 * 通告类型的适配器
	 */
	protected class NoticeAdapter extends BaseAdapter {
		
		private Context context;
		private List<SafeItem> items;
		private LayoutInflater inflater;
		
		public NoticeAdapter(Context context, List<SafeItem> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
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
		 * Same view-holder reuse; every bind overwrites both text views and the listener, so
		 * nothing carries over from a recycled row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NoticeHolder holder = null;
			RelativeLayout rootLayout = null; // 根布局
			TextView titleView = null;
			TextView dateView = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.frg_safe_produce_item, null);
				rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_fire);
				titleView = (TextView) convertView.findViewById(R.id.tv_desc);
				dateView = (TextView) convertView.findViewById(R.id.tv_date);
				holder = new NoticeHolder(rootLayout, titleView, dateView);
				convertView.setTag(holder);
			} else {
				holder = (NoticeHolder) convertView.getTag();
				rootLayout = holder.rootLayout;
				titleView = holder.titleView;
				dateView = holder.dateView;
			}
			SafeItem item = items.get(position);
			// The category is wrapped in 【】 and coloured through Html.fromHtml, then the title
			// follows. For example, category "A" and title "B" render as 【A】B with only A
			// coloured.
			titleView.setText(Html.fromHtml("【<font color='#0080FF'>"+item.getCategory()+"</font>】"+item.getTitle()));
			// The date is shown wrapped as "[ date ]".
			dateView.setText("[ " + item.getDate() + " ]");
			rootLayout.setOnClickListener(new NoticeClickListener(item));
			return convertView;
		}
		
		/**
		 * 通告容器类
		 */
		class NoticeHolder {
			// 根布局
			RelativeLayout rootLayout = null;
			TextView titleView = null;
			TextView dateView = null;
			public NoticeHolder(RelativeLayout rootLayout, TextView titleView,
					TextView dateView) {
				this.rootLayout = rootLayout;
				this.titleView = titleView;
				this.dateView = dateView;
			}
		}
		
		private class NoticeClickListener implements View.OnClickListener {
			
			private SafeItem item;

			public NoticeClickListener(SafeItem item) {
				this.item = item;
			}

			@Override
			public void onClick(View v) {
				// A notice with an empty URL ignores the tap, and no read-count request is sent
				// for it.
				if (!item.getUrl().equals("")) {
					Intent i = new Intent(context, AtyWebView.class);
					GridViewItemInfo info = new GridViewItemInfo();
					info.setFlag(1);
					info.setMenuName(item.getTitle());
					info.setWebURL(item.getUrl());
					// Share details are copied only when the item has a share value; otherwise
					// they stay at the GridViewItemInfo defaults.
					if (item.getShare() != null) {
						info.setShare(item.getShare());
						info.setShareDes(item.getShareDes());
						info.setShareIcon(item.getShareIcon());
						info.setShareTitle(item.getShareTitle());
					}
					i.putExtra("itemInfo", info);
					context.startActivity(i);
					// 通告类型记录查看人数
					try {
						String url = String.format(urlConfig.noticeUrl,	
								URLEncoder.encode(AppUtil.getEncryptedImei(context)), "Android",
								URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), 
								AppPrefs.userType(context), item.getItemId(), "P");
						if (NetworkUtils.isNetworkAvailable(getActivity())) {
							new NoticeRequestTask().execute(url);
						} else {
							new NetworkErrorDialog(context).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		/**
		 * 通告信息请求任务类
		 */
		class NoticeRequestTask extends AsyncTask<String, Integer, CommonResult> {
			
			/**
			 * Started in onPreExecute and stopped in both the result and the cancel paths, so it
			 * only fires while the request is still pending.
			 */
			RequestTimer timer;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// 10*60*1000 ms is 600 000 ms, a ten-minute limit; each one-second tick logs the
				// seconds left.
				timer = new RequestTimer(10*60*1000, 1000);
				timer.start();
			}
			
			/**
			 * 计时器
			 */
			class RequestTimer extends CountDownTimer {

				public RequestTimer(long millisInFuture, long countDownInterval) {
					super(millisInFuture, countDownInterval);
				}

				@Override
				public void onTick(long millisUntilFinished) {
					Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
				}

				@Override
				public void onFinish() {
					// cancel(false) does not interrupt doInBackground. AsyncTask then delivers
					// onCancelled(result) instead of onPostExecute, so no toast or dialog is shown
					// for a timed-out request.
					NoticeRequestTask.this.cancel(false);
				}
			}

			@Override
			protected CommonResult doInBackground(String... params) {
				String url = params[0];
				CommonResult result = null;
				// An empty URL returns null, which handleNoticeResult reports as a server error.
				if (TextUtils.isEmpty(url)) {
					return null;
				} else {
					ResultParser parser = new ResultParser();
					result = parser.parseNewReadCountResult(url);
				}
				return result;
			}

			@Override
			protected void onPostExecute(CommonResult result) {
				super.onPostExecute(result);
				handleNoticeResult(result);
			}
			
			protected void handleNoticeResult(CommonResult result) {
				// Stopped first so the countdown cannot cancel a task that has already delivered
				// its result.
				timer.cancel();
				if (result != null) {
					// isOk "1" needs no visible response. "5" shows a logout dialog whose confirm
					// closes every activity. Any other value shows the server's message.
					if ("1".equals(result.getIsOk())) {
						
					} else if (TextUtils.equals(result.getIsOk(), "5")) {
						LogoutDialog logoutDialog = new LogoutDialog(context, result.getMsg());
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
						ToastUtils.showToast(context, result.getMsg(), Toast.LENGTH_SHORT);
					}
				} else {
					ToastUtils.showToast(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT);
				}
			}

			/**
			 * Reached on the timeout instead of onPostExecute; it only stops the timer, and no
			 * message is shown.
			 */
			@Override
			protected void onCancelled(CommonResult result) {
				onNoticeCancelled(result);
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
			}
			
			protected void onNoticeCancelled(CommonResult result) {
				timer.cancel();
			}
		}
	}
	
	/**
	 * NDA签署验证异步任务
	 */
	class NdaVerifyTask extends AsyncTask<String, Integer, CommonResult> {
		
		/**
		 * Created in onPreExecute and closed in handleNdaSignResult; there is no timer or cancel
		 * path for this task.
		 */
		ProgressDialog progressDialog = null;
		String idCard; // 身份证号

		public NdaVerifyTask(String idCard) {
			this.idCard = idCard;
		}
		
		/**
		 * THEME_HOLO_LIGHT needs API level 11 (Honeycomb), which this annotation declares for the
		 * method.
		 */
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在验证，请稍候……");
			progressDialog.show();
		}

		@Override
		protected CommonResult doInBackground(String... params) {
			String url = params[0];
			CommonResult result = null;
			ResultParser parser = new ResultParser();
			// Passes the result name "CheckNDASignResult" so the parser reads that result from the
			// response.
			result = parser.getCommonResult(url, "CheckNDASignResult");
			return result;
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleNdaSignResult(result);
		}
		
		protected void handleNdaSignResult(CommonResult result) {
			progressDialog.dismiss();
			if (result != null) {
				// On "1", the server message is used as the signing page URL and opened in
				// AtyNDASign together with the ID card. "0" shows the message. Any other isOk only
				// closes the progress dialog.
				if ("1".equals(result.getIsOk())) {
					Intent i = new Intent(context, AtyNDASign.class);
					i.putExtra("url", result.getMsg());
					i.putExtra("idCard", idCard);
					startActivity(i);
				} else if ("0".equals(result.getIsOk())) {
					ToastUtils.showToast(context, result.getMsg());
				}
			} else {
				ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
			}
		}
		
	}
	
	/**
	 * 生产安全列表请求异步任务
	 */
	class SafeListTask extends AsyncTask<String, Integer, SafeBean> {
		
		/**
		 * A ten-minute countdown started in onPreExecute. On finish it closes the dialog and
		 * cancels the task; both the result and the cancel paths stop it.
		 */
		LoadTimer timer;
		ProgressDialog progressDialog;
		/**
		 * Captured when the task is constructed inside loadProduceList, after factoryId has been
		 * updated. For example, if the user taps factory A and then B, A's task finishes with "A"
		 * not equal to the current "B" and returns without touching the list.
		 */
		private final String factory = factoryId;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new LoadTimer(10*60*1000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			// Not cancelable, so the back key cannot dismiss it while the request runs; only the
			// result, cancel or timeout paths close it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		
		/**
		 * 计时器
		 */
		class LoadTimer extends CountDownTimer {

			public LoadTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				SafeListTask.this.cancel(false);
			}
		}

		/**
		 * An empty URL returns null, which is reported as a server error; otherwise the parser
		 * fetches and parses the section list.
		 */
		@Override
		protected SafeBean doInBackground(String... params) {
			String url = params[0];
			SafeBean bean = null;
			if (TextUtils.isEmpty(url)) {
				return null;
			} else {
				ResultParser parser = new ResultParser();
				bean = parser.parseMenuList2(url);
			}
			return bean;
		}

		@Override
		protected void onPostExecute(SafeBean bean) {
			super.onPostExecute(bean);
			handleSafeList(bean);
		}
		
		protected void handleSafeList(SafeBean bean) {
			// The timer and dialog are handled before the stale-factory check, so even a discarded
			// result closes its progress dialog.
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (!TextUtils.equals(factory, factoryId)) {
				return;
			}
			if (bean != null) {
				// The sections already shown are cleared first; only a non-empty list refills
				// them.
				parentList.clear();
				if (parentAdapter != null) {
					// Notified straight away so the screen empties even when the reply turns out
					// to be an error or has no sections. For example, an isOk of "5" leaves the
					// list blank behind the logout dialog.
					parentAdapter.notifyDataSetChanged();
				}
				if ("1".equals(bean.getIsOk())) {
					if (bean.getParentList() != null && bean.getParentList().size() > 0) {
						// Refill in place rather than assigning a new list, because the adapter
						// holds this same list object and notifyDataSetChanged only sees changes
						// made to it.
						parentList.addAll(bean.getParentList());
						// The adapter is created and attached once, on the first non-empty result;
						// later loads only notify it, because it already holds parentList.
						if (parentAdapter == null) {
							parentAdapter = new ParentAdapter(context, parentList);
							produceListView.setAdapter(parentAdapter);
						} else {
							parentAdapter.notifyDataSetChanged();
						}
					}
				} else if (TextUtils.equals(bean.getIsOk(), "5")) {
					// Confirming closes every activity; cancelling leaves the emptied list as it
					// is.
					LogoutDialog logoutDialog = new LogoutDialog(context, bean.getMsg());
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
				}  else {
					ToastUtils.showToast(context, bean.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				// A null bean, from an empty URL or a failed parse, leaves the sections already
				// shown in place and only shows the server-error toast.
				ToastUtils.showToast(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * Reached when the timer cancels the task; parentList and the adapter are left unchanged.
		 */
		@Override
		protected void onCancelled(SafeBean bean) {
			onSafeListCancelled(bean);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		/**
		 * Stops the timer and closes the dialog if it is still showing, in case the cancel came
		 * from somewhere other than LoadTimer.
		 */
		protected void onSafeListCancelled(SafeBean bean) {
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

}
