/*
 * Shows a row of factory tabs taken from the hosting AtySafe activity and, below it, a menu list
 * fetched from the server for the selected tab. Loading the factories draws one tab per factory,
 * marks the first one selected and posts a menu request for it; tapping a tab stores its id, posts
 * a new request and redraws the row. Each menu row is drawn by ParentMenuAdapter, which nests
 * either a grid filled by ChildMenuAdapter or a list filled by SafeItemAdapter, depending on the
 * row's child type. Taps open a web view or start an activity named by the row. Tapping a list
 * entry also runs SubmitTask with a read-count URL under a ten-minute timeout timer. The factoryId
 * field is shared by the tab clicks, the response guard and the extras passed to started
 * activities.
 */
package com.zentaria.iportal.jieneng.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.jieneng.FactoryBean;
import com.zentaria.iportal.bean.jieneng.SafeBean;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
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
import java.util.WeakHashMap;

public class FrgSafeEnvironment extends FrgBase {

	private View rootView;

	/**
	 * Set to the host activity in onCreateView and used for toasts, adapters and starting
	 * activities; it is null before onCreateView runs.
	 */
	private Context context;

	private LinearLayout factoryContainer;
	private ListView produceListView;

	/**
	 * Replaced by the activity's list in loadFactories, so this initial empty list is only used if
	 * that never runs.
	 */
	private List<FactoryBean.ListBean> factoryList = new ArrayList<>();
	/**
	 * Cached size of factoryList, used by every redraw of the tab row so the loops agree on how
	 * many tabs exist.
	 */
	private int factoryCount = 0;
	/**
	 * Index of the highlighted tab; it starts at 0 so the first tab is highlighted to match the
	 * first factory loaded.
	 */
	private int selectedIndex = 0;
	private ParentMenuAdapter parentAdapter=null;
	/**
	 * Backing list handed to each new ParentMenuAdapter; it is cleared and refilled in place on
	 * every response for the current factory.
	 */
	private List<SafeBean.ListBeanX> parentItems=new ArrayList<>();
	/**
	 * Used for readCountUrl when a list entry is tapped; loadProduceList builds its own local
	 * UrlConfig instead.
	 */
	UrlConfig urlConfig = new UrlConfig();
	/**
	 * Id of the factory whose menu should be shown; it stays empty until a factory exists, and
	 * responses for any other id are ignored.
	 */
	private String factoryId="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_safe_environment, container, false);
		context = getActivity();
		// Views must be found before loadFactories adds tabs to factoryContainer.
		initViews();
		loadFactories();
		return rootView;
	}

	private void initViews() {
		factoryContainer = (LinearLayout) rootView.findViewById(R.id.ly_factory_list);
		produceListView = (ListView) rootView.findViewById(R.id.listview_produce);
	}

	private void loadFactories() {
		// The cast requires the host to be AtySafe, otherwise a ClassCastException is thrown. A
		// null or empty list adds no tabs, sends no request and leaves factoryId empty.
		factoryList = ((AtySafe) getActivity()).getFactoryList();
		if (factoryList != null && factoryList.size() > 0) {
			factoryCount = factoryList.size();
			for (int i = 0; i < factoryCount; i++) {
				factoryContainer.addView(createFactoryView(factoryList.get(i), factoryCount, i));
			}
			// The field is set before the request so the response guard in loadProduceList accepts
			// this first response.
			factoryId=""+factoryList.get(0).getId();
			loadProduceList(""+factoryList.get(0).getId());
		}
	}

	/**
	 * Builds one tab view for the factory at position, sizing it from the tab count and coloring
	 * it as selected when position equals selectedIndex.
	 */
	private View createFactoryView(FactoryBean.ListBean factory, int size, int position) {
		View itemView = getActivity().getLayoutInflater().inflate(R.layout.frg_area_life_factory_item, null);
		itemView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView factoryItem = (TextView) itemView.findViewById(R.id.tv_factory_item);
		// Width is the first value of App's index list minus 20, divided by the tab count capped
		// at 4. For example, a value of 1080 with 5 factories gives 1060 / 4 = 265 per tab.
		int itemWidth = 0;
		if (size == 1) {
			itemWidth = App.getInstance().getIndexList().get(0) - 20;
		} else if (size == 2) {
			itemWidth = (App.getInstance().getIndexList().get(0) - 20) / 2;
		} else if (size == 3) {
			itemWidth = (App.getInstance().getIndexList().get(0) - 20) / 3;
		} else {
			itemWidth = (App.getInstance().getIndexList().get(0) - 20) / 4;
		}

		factoryItem.setLayoutParams(new LinearLayout.LayoutParams(
				itemWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		factoryItem.setText(factory.getCodeDesc());
		// Selected tab gets the theme background with white text; the others get a white
		// background with black text.
		if (selectedIndex == position) {
			factoryItem.setBackgroundColor(getResources().getColor(R.color.safe_theme));
			factoryItem.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
		} else {
			factoryItem.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
			factoryItem.setTextColor(getResources().getColor(R.color.black));
		}
		itemView.setOnClickListener(new FactoryClickListener(factory, position));
		return itemView;
	}

	/**
	 * Posts a menu request for one factory; the result is shown only if that factory is still the
	 * selected one when the answer arrives.
	 */
	private void loadProduceList(final String factoryId) {
		UrlConfig urlConfig = new UrlConfig();
		final WeakHashMap<String, Object> params = new WeakHashMap<>();
		params.put("Func", urlConfig.menuListFunc);
		params.put("Factory",factoryId);
		// The menu type comes from the fifth entry of the activity's tab list, so that list must
		// hold at least five entries.
		params.put("FunType",((AtySafe) getActivity()).getListTab().get(4).getMenuID());
		params.put("EmpNo", App.getInstance().getUserId());

		RestClient.builder()
				.params(params)
				.success(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						// A slow answer for a factory that is no longer selected is dropped, so it
						// cannot overwrite the list of the newly tapped factory.
						if (!factoryId.equals(FrgSafeEnvironment.this.factoryId)) {
							return;
						}
						String str = AppUtil.getResultField(response);
						Logger2.i("PARAMS", params.toString());
						Logger2.i("URL=GetMenuList", str);
						SafeBean safe = JSON.parseObject(AppUtil.getResultField(response), SafeBean.class);

						// The rows are cleared first and refilled only from a response with IsOK "1"
						// and a non-empty list.
						parentItems.clear();
						if (safe != null && "1".equals(safe.getIsOK()) && !CollectionUtils.isEmpty(safe.getList())) {
							safe.getList();
							parentItems.addAll(safe.getList());
							// A fresh adapter is built on each good response, with the same shared
							// parentItems list.
							parentAdapter = new ParentMenuAdapter(context, parentItems);
							produceListView.setAdapter(parentAdapter);
						} else if (parentAdapter != null) {
							parentAdapter.notifyDataSetChanged();
						}
					}
				})
				.failure(new FailureCallback() {
					@Override
					public void onFailure() {
						// Network-level failure shows the generic server error text; error codes
						// from the server show their own message instead.
						ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
					}
				})
				.error(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						ToastUtils.showToast(context, msg);
					}
				})
				.build()
				.post();
	}

	/**
	 * Handles a tab tap: it selects that factory, requests its menu and rebuilds every tab so the
	 * highlight moves.
	 */
	private class FactoryClickListener implements View.OnClickListener {

		private FactoryBean.ListBean factory;
		private int index;

		public FactoryClickListener(FactoryBean.ListBean factory, int index) {
			this.factory = factory;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// The field must change before or with the request so the response guard accepts this
			// factory's answer and rejects earlier ones.
			factoryId=""+factory.getId();
			loadProduceList(""+factory.getId());
			// selectedIndex is set before the rebuild below, because createFactoryView reads it to
			// choose each tab's colors.
			selectedIndex = index;
			// All tabs are removed and recreated rather than recolored, so the row always reflects
			// the current selectedIndex.
			factoryContainer.removeAllViews();
			for (int i = 0; i < factoryCount; i++) {
				factoryContainer.addView(createFactoryView(factoryList.get(i), factoryCount, i));
			}
		}
	}

	/**
	 * 一级目录adapter
	 */
	protected class ParentMenuAdapter extends BaseAdapter{

		private List<SafeBean.ListBeanX> items;

		private Context context;

		private LayoutInflater inflater;

		private DisplayImageOptions imageOptions;

		public ParentMenuAdapter(Context context, List<SafeBean.ListBeanX> items){
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
			// Images with an empty URI or a failed load show life_default_bg. RGB_565 stores 2
			// bytes per pixel instead of 4, and each loaded image fades in over 300 ms.
			imageOptions = new DisplayImageOptions.Builder()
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout root = null;
			ImageView imgIcon = null;
			TextView tvName = null;
			ImageView imgTogo = null;
			MyGridView childGrid = null;
			MyListView childList = null;
			View view_line = null;
			TextView tv_more=null;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.frg_safe_produce_parent, null);
				root = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
				imgIcon = (ImageView) convertView.findViewById(R.id.img_icon);
				tvName = (TextView) convertView.findViewById(R.id.tv_name);
				imgTogo = (ImageView) convertView.findViewById(R.id.img_togo);
				childGrid = (MyGridView) convertView.findViewById(R.id.gridview_child);
				//增加链接listview
				childList=(MyListView) convertView.findViewById(R.id.listview_child);
				view_line = convertView.findViewById(R.id.view_safe);
				tv_more=(TextView) convertView.findViewById(R.id.tv_more);
				convertView.setTag(new ParentHolder(root, imgIcon, tvName, imgTogo, childGrid,childList,view_line,tv_more));
			}else{
				ParentHolder holder = (ParentHolder) convertView.getTag();
				root = holder.layout;
				imgIcon = holder.icon;
				tvName = holder.nameView;
				imgTogo = holder.arrowView;
				childGrid = holder.gridView;
				childList=holder.listView;
				view_line=holder.divider;
				tv_more=holder.moreView;
			}

			final SafeBean.ListBeanX item = items.get(position);
			ImageLoader.getInstance().displayImage(item.getMenuIcon(), imgIcon, imageOptions);
			tvName.setText(item.getMenuName());
			// Menu type "0" hides the arrow; any other type shows it.
			if(item.getMenuType().equals("0")){
				imgTogo.setVisibility(View.GONE);
			}else{
				imgTogo.setVisibility(View.VISIBLE);
			}

			// Child type is joined with an empty string before comparing, so a numeric or null
			// value can be matched as text.
			if((item.getChild_TYPE()+"").equals("0")){//child_type为0隐藏List2和list的两个控件
				childGrid.setVisibility(View.GONE);
				childList.setVisibility(View.GONE);
				view_line.setVisibility(View.GONE);
				tv_more.setVisibility(View.GONE);
			}
			//child_type为1时,取出List2,判断改变父菜单中的gridview
			else if ((item.getChild_TYPE() + "").equals("1")){
				childGrid.setVisibility(View.VISIBLE);
				childList.setVisibility(View.GONE);
				view_line.setVisibility(View.GONE);
				tv_more.setVisibility(View.GONE);
				//list2个数大于等于3时，3列
				if (item.getList2()!=null&&item.getList2().size()>0){

					// Column count is the grid size capped at 3: 2 items give 2 columns, 5 items
					// give 3 columns.
					if (item.getList2().size()>=3){
						childGrid.setNumColumns(3);
					}else {
						childGrid.setNumColumns(item.getList2().size());
					}
					item.getList2();
					ChildMenuAdapter adapter = new ChildMenuAdapter(context,item.getList2());
					childGrid.setAdapter(adapter);

				}else {
					// With no grid items the adapter is removed so a recycled row does not keep
					// another row's children.
					childGrid.setAdapter(null);
				}

			}else if((item.getChild_TYPE()+"").equals("2")){
				// Type "2" shows the divider, the nested list and the "more" text, and hides the
				// grid.
				view_line.setVisibility(View.VISIBLE);
				childGrid.setVisibility(View.GONE);
				childList.setVisibility(View.VISIBLE);
				tv_more.setVisibility(View.VISIBLE);
				if(item.getList()!=null&&item.getList().size()>0){
					item.getList();
					SafeItemAdapter listAdapter=new SafeItemAdapter(context,item.getList());
					childList.setAdapter(listAdapter);
				}else {
					// As with the grid, a row without list items drops any adapter left from a
					// recycled row.
					childList.setAdapter(null);
				}

			}


			// A new listener is set on every bind so a recycled root always acts on the item now
			// shown.
			root.setOnClickListener(new ParentClickListener(item));
			return convertView;
		}

		/**
		 * Holds the views found once at inflate time so recycled rows skip the findViewById calls.
		 */
		class ParentHolder{
			RelativeLayout layout = null;
			ImageView icon = null;
			TextView nameView = null;
			ImageView arrowView = null;
			View divider=null;
			MyGridView gridView = null;
			MyListView listView=null;
			TextView moreView=null;
			public ParentHolder(RelativeLayout layout, ImageView icon, TextView nameView, ImageView arrowView, MyGridView gridView, MyListView listView,
								View divider,TextView moreView){
				this.layout = layout;
				this.icon = icon;
				this.nameView = nameView;
				this.arrowView = arrowView;
				this.gridView = gridView;
				this.listView=listView;
				this.divider=divider;
				this.moreView=moreView;
			}
		}

		private class ParentClickListener implements View.OnClickListener{

			private SafeBean.ListBeanX item;

			public ParentClickListener(SafeBean.ListBeanX item){
				this.item = item;
			}

			/**
			 * Type "1" opens AtyWebView02 with the menu URL, but only when that URL is non-empty.
			 * Types "2" and "3" start the activity named by the row's Android class. Any other
			 * type does nothing.
			 */
			@Override
			public void onClick(View v) {
				if(item.getMenuType().equals("1")){//参数获取WebUrl
					if(!item.getMenuURL().equals("")){
						Intent intent = new Intent(context, AtyWebView02.class);
						GridViewItemInfo gviItemInfo = new GridViewItemInfo();
						gviItemInfo.setFlag(1);
						gviItemInfo.setMenuName(item.getMenuName());
						gviItemInfo.setWebURL(item.getMenuURL());
						intent.putExtra("itemInfo", gviItemInfo);
						context.startActivity(intent);
					}

				}else if(item.getMenuType().equals("2")){//判断父菜单的安卓类名，直接进入
					if (item.getANDROID_CLASS()!=null){

						try {
							// The class is resolved by name at tap time; if it is not found, the
							// exception is printed and nothing starts. FACTORYID is read from the
							// fragment when tapped, so it is the currently selected factory.
							Intent intent = new Intent(context, Class.forName(item.getANDROID_CLASS()));
							intent.putExtra("FACTORYID", factoryId);
							intent.putExtra("itemId", item.getId() + "");
							intent.putExtra("TITLE_NAME", item.getMenuName());
							context.startActivity(intent);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}

				}else if (item.getMenuType().equals("3")){
					if (item.getANDROID_CLASS()!=null){

						try {
							Intent intent = new Intent(context, Class.forName(item.getANDROID_CLASS()));
							intent.putExtra("FACTORYID", factoryId);
							intent.putExtra("itemId", item.getId() + "");
							intent.putExtra("TITLE_NAME", item.getMenuName());
							context.startActivity(intent);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

	}



	/**
	 * 二级目录GridView的Adapter
	 */
	protected class ChildMenuAdapter extends BaseAdapter{
		//用于存取二级列表
		private List<SafeBean.ListBeanX.List2Bean> items;
		private Context context;
		private LayoutInflater inflater;
		private DisplayImageOptions imageOptions;

		public ChildMenuAdapter(Context context, List<SafeBean.ListBeanX.List2Bean> items){
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
			// Uses the same image options as the parent rows: default background on an empty or
			// failed URI and a 300 ms fade-in.
			imageOptions = new DisplayImageOptions.Builder()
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout root = null;
			ImageView imgIcon = null;
			TextView tvName = null;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.frg_safe_produce_child, null);
				root = (LinearLayout) convertView.findViewById(R.id.ly_togo);
				imgIcon = (ImageView) convertView.findViewById(R.id.img_icon);
				tvName = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(new ChildHolder(root, imgIcon, tvName));
			}else{
				ChildHolder holder = (ChildHolder) convertView.getTag();
				root = holder.layout;
				imgIcon = holder.icon;
				tvName = holder.nameView;
			}

			SafeBean.ListBeanX.List2Bean item = items.get(position);
			ImageLoader.getInstance().displayImage(item.getMenuIcon(), imgIcon, imageOptions);
			tvName.setText(item.getMenuName());
			// Listener is replaced on each bind so a recycled cell acts on its current item.
			root.setOnClickListener(new ChildClickListener(item));
			return convertView;
		}

		class ChildHolder{
			LinearLayout layout = null;
			ImageView icon = null;
			TextView nameView = null;

			public ChildHolder(LinearLayout layout, ImageView icon, TextView nameView){
				this.layout = layout;
				this.icon = icon;
				this.nameView = nameView;
			}
		}

		private class ChildClickListener implements View.OnClickListener{

			private SafeBean.ListBeanX.List2Bean item;

			public ChildClickListener(SafeBean.ListBeanX.List2Bean item){
				this.item = item;
			}

			/**
			 * Child cells handle only type "1", which opens a web view for a non-empty URL, and
			 * type "2", which starts a named class with factory, item id and title extras. Any
			 * other type does nothing.
			 */
			@Override
			public void onClick(View v) {
				if (item.getMenuType().equals("1")){//参数获取WebUrl
					if (!item.getMenuURL().equals("")){
						Intent intent = new Intent(context, AtyWebView02.class);
						GridViewItemInfo gviItemInfo = new GridViewItemInfo();
						gviItemInfo.setFlag(1);
						gviItemInfo.setMenuName(item.getMenuName());
						gviItemInfo.setWebURL(item.getMenuURL());
						intent.putExtra("itemInfo", gviItemInfo);
						context.startActivity(intent);
					}

				}else if (item.getMenuType().equals("2")){

					if (item.getANDROID_CLASS()!=null) {
						try {
							Intent intent = new Intent(context, Class.forName(item.getANDROID_CLASS()));
							intent.putExtra("FACTORYID", factoryId);
							intent.putExtra("itemId", item.getId() + "");
							intent.putExtra("TITLE_NAME", item.getMenuName());
							context.startActivity(intent);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * 二级listview
	 */
	protected class SafeItemAdapter extends BaseAdapter {

		private Context context;
		private List<SafeBean.ListBeanX.ListBean> items;
		private LayoutInflater inflater;

		public SafeItemAdapter(Context context, List<SafeBean.ListBeanX.ListBean> items) {
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout layout = null;
			TextView descView = null;
			TextView dateView = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.frg_safe_fire_item, null);
				layout = (RelativeLayout) convertView.findViewById(R.id.rl_fire);
				descView = (TextView) convertView.findViewById(R.id.tv_desc);
				dateView = (TextView) convertView.findViewById(R.id.tv_date);
				convertView.setTag(new ItemHolder(layout, descView, dateView));
			} else {
				ItemHolder holder = (ItemHolder) convertView.getTag();
				layout = holder.layout;
				descView = holder.descView;
				dateView = holder.dateView;
			}

			SafeBean.ListBeanX.ListBean safeItemBean=items.get(position);
			descView.setText(safeItemBean.getDESC());
			// A date value X is shown as "[ X ]"; a null date shows as "[ null ]".
			dateView.setText("[ " + safeItemBean.getPUBLISH_DATE() + " ]");
			layout.setOnClickListener(new ItemClickListener(safeItemBean));
			return convertView;
		}

		class ItemHolder {
			RelativeLayout layout = null;
			TextView descView = null;
			TextView dateView = null;

			public ItemHolder(RelativeLayout layout, TextView descView, TextView dateView) {
				this.layout = layout;
				this.descView = descView;
				this.dateView = dateView;
			}
		}

		private class ItemClickListener implements View.OnClickListener {

			private SafeBean.ListBeanX.ListBean item;

			public ItemClickListener(SafeBean.ListBeanX.ListBean item) {
				this.item = item;
			}

			/**
			 * Does nothing when the detail URL is empty. Otherwise it opens the web view first and
			 * only then tries to record the read, so a failure in the recording step never stops
			 * the page from opening.
			 */
			@Override
			public void onClick(View v) {

				if (!item.getDETAIL_URL().equals("")) {
					Intent intent = new Intent(context, AtyWebView02.class);
					
					GridViewItemInfo gviItemInfo=new GridViewItemInfo();
					gviItemInfo.setFlag(1);
					gviItemInfo.setMenuName(item.getDESC());
					gviItemInfo.setWebURL(item.getDETAIL_URL());
					
					// Share fields are copied only when the share flag is non-null; otherwise the
					// item info keeps its defaults.
					if (item.getIsShare()!=null){
						gviItemInfo.setShare(item.getIsShare());
						gviItemInfo.setShareDes(item.getShareDesc());
						gviItemInfo.setShareIcon(item.getShareIcon());
						gviItemInfo.setShareTitle(item.getShareTitle());
					}
					
					intent.putExtra("itemInfo",gviItemInfo);
					context.startActivity(intent);

					//增加记录阅读数，阅读记录
					try {
						// Arguments fill readCountUrl in this order: encrypted IMEI, platform,
						// encoded user id, user type, item id, then the fixed "P".
						String requestUrl = String.format(urlConfig.readCountUrl,
								URLEncoder.encode(AppUtil.getEncryptedImei(context)),
								"Android",
								URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
								AppPrefs.userType(context),
								item.getId(),
								"P");

						// Without a network the error dialog is shown and the read is not
						// recorded, although the web view has already started.
						if (!NetworkUtils.isNetworkAvailable(getActivity())) {
							new NetworkErrorDialog(context).show();
							return;
						}
						// Any exception from encoding, formatting or starting the task is caught
						// and printed, so the tap itself never fails because of it.
						new SubmitTask().execute(requestUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		//增加记录阅读数
		class SubmitTask extends AsyncTask<String, Void, CommonResult> {
			/**
			 * Created in onPreExecute, so handleResult and handleCancel assume onPreExecute has
			 * already run.
			 */
			FrgSubmitTimeoutTimer timer;

			@Override
			protected CommonResult doInBackground(String... params) {
				// Runs off the main thread; the result goes to onPostExecute, or to onCancelled if
				// the timer cancelled the task first.
				return fetchResult(params);
			}

			@Override
			protected void onCancelled(CommonResult result) {
				// AsyncTask calls this instead of onPostExecute after a cancel, so the timer is
				// stopped here as well.
				handleCancel(result);
			}

			@Override
			protected void onPostExecute(CommonResult result) {
				handleResult(result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Timeout is 10 * 60 * 1000 = 600000 ms, or ten minutes, ticking once per second.
				timer = new FrgSubmitTimeoutTimer(10 * 60 * 1000, 1000);
				timer.start();
			}

			protected CommonResult fetchResult(String... params) {
				String response = params[0];
				// An empty argument yields null, which handleResult reports as a server error.
				if (TextUtils.isEmpty(response)) {
					return null;
				}
				return new ResultParser().parseNewReadCountResult(response);
			}

			/**
			 * An IsOk of "1" is silent. A value of "5" shows a logout dialog whose confirm button
			 * finishes every activity. Any other value toasts the server's message, and a null
			 * result toasts the generic server error.
			 */
			protected void handleResult(CommonResult result) {
				super.onPostExecute(result);
				timer.cancel();
				if (result != null) {
					if (!"1".equals(result.getIsOk())) {
						if (TextUtils.equals(result.getIsOk(), "5")) {
							//提示并退出
							LogoutDialog logout=new LogoutDialog(context, result.getMsg());
							logout.setListener(new LogoutDialog.LogoutListener() {
								@Override
								public void onConfirm() {
									App.getInstance().finishAllActivities();
								}

								@Override
								public void onCancel() {

								}
							});
							logout.show();
						} else {
							ToastUtils.showToast(context, result.getMsg(), Toast.LENGTH_SHORT);
						}
					}
				} else {
					ToastUtils.showToast(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT);
				}
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
			}

			protected void handleCancel(CommonResult result) {
				// Stopping the timer here keeps onFinish from firing after the task has already
				// ended.
				timer.cancel();
			}

			class FrgSubmitTimeoutTimer extends CountDownTimer {

				public FrgSubmitTimeoutTimer(long millisInFuture, long countDownInterval) {
					super(millisInFuture, countDownInterval);
				}

				@Override
				public void onTick(long millisUntilFinished) {
					// Logs the remaining whole seconds on each one-second tick, for example 599
					// after the first tick.
					Logger2.d(getClass(), "left time : " + (millisUntilFinished / 1000));
				}

				@Override
				public void onFinish() {
					// Cancels without interrupting the worker thread; AsyncTask then routes the
					// finish to onCancelled(result) rather than handleResult.
					SubmitTask.this.cancel(false);
				}

			}
		}
	}

}
