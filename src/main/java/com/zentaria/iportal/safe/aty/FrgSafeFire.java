/*
 * Shows, for one factory at a time, a row of factory tabs taken from the host activity and a list
 * of parent entries loaded from the server for the selected tab. A tab click stores the tab's id
 * in factoryId, starts a SafeLoadTask and rebuilds the tabs so that the highlight follows
 * selectedIndex. The task parses the response off the main thread. On the main thread it then
 * refills the shared parentList shown by ParentAdapter, and it drops any response whose factory no
 * longer matches factoryId. Each parent row shows either a grid of children through ChildAdapter
 * or a list of fire items through FireItemAdapter. Row clicks open a web view or a target
 * activity.
 */
package com.zentaria.iportal.safe.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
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
 * Lets the tab and row layouts be inflated with a null parent, as createFactoryView and each
 * adapter's getView do.
 */
@SuppressLint("InflateParams")
public class FrgSafeFire extends FrgBase {

	private View rootView = null;

	/**
	 * Host activity, set in onCreateView. Dialogs, toasts, adapters and requests all use it, so
	 * they need onCreateView to have run first.
	 */
	private Context context;

	/**
	 * Replaced by the host activity's list in loadFactories. Tab rebuilds index it by tab
	 * position.
	 */
	private List<FactoryInfo> factoryList = new ArrayList<FactoryInfo>();
	
	private LinearLayout factoryContainer;
	
	/**
	 * Id of the selected factory. Each SafeLoadTask copies it when created and compares the copy
	 * again when its response arrives. ParentClickListener passes it on as the FACTORYID extra.
	 */
	private String factoryId = "";

	/**
	 * Number of tabs, set once in loadFactories. Both tab-building loops run to it, and
	 * createFactoryView divides the tab width by it.
	 */
	private int factoryCount = 0;

	/**
	 * Position of the highlighted tab. createFactoryView compares it with each index, so it must
	 * be updated before the tabs are rebuilt.
	 */
	private int selectedIndex = 0;

	private ListView fireListView;

	private ParentAdapter parentAdapter = null;

	/**
	 * The same list object is handed to ParentAdapter. It is cleared and refilled in place, never
	 * replaced, so the adapter keeps seeing the current entries.
	 */
	private List<SafeParent> parentList = new ArrayList<SafeParent>();

	/**
	 * Supplies the fireListUrl and fireDetailUrl format strings used for both requests.
	 */
	UrlConfig urlConfig = new UrlConfig();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_safe_fire, container, false);
		context = getActivity();
		// initViews must run before loadFactories, which adds tabs to factoryContainer and whose
		// response is bound to fireListView.
		initViews();
		loadFactories();
		
		return rootView;
	}

	private void initViews() {
		factoryContainer = (LinearLayout) rootView.findViewById(R.id.ly_factory_list);
		
		fireListView = (ListView) rootView.findViewById(R.id.listview_fire);
		
	}
	
	private void loadFactories() {
		// The cast requires the host activity to be AtySafe; any other host throws
		// ClassCastException. A null or empty list leaves the tab row empty and sends no request.
		factoryList = ((AtySafe)getActivity()).getFactoryList();
		
		if (factoryList != null && factoryList.size() > 0) {
			factoryCount = factoryList.size();
			for (int i = 0; i < factoryCount; i++) {
				factoryContainer.addView(createFactoryView(factoryList.get(i), factoryCount, i));
			}
			// The first factory starts out selected, matching the initial selectedIndex of 0, and
			// its value from getFactoryId() is both stored and requested.
			factoryId = factoryList.get(0).getFactoryId();
			
			requestFireList(factoryList.get(0).getFactoryId());
		}
	}

	private View createFactoryView(FactoryInfo factory, int count, int index) {
		View layout = getActivity().getLayoutInflater().inflate(R.layout.frg_area_life_factory_item, null);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView factoryText = (TextView) layout.findViewById(R.id.tv_factory_item);
		// Width is the first value of getIndexList() minus 20, split by the tab count capped at
		// four. With 1080 and three tabs, (1080 - 20) / 3 gives 353 after integer division. Five
		// or more tabs each get a quarter.
		int width;
		if (count == 1) {
			width = App.getInstance().getIndexList().get(0) - 20;
		}
		else if (count == 2) {
			width = (App.getInstance().getIndexList().get(0) - 20) / 2;
		}
		else if (count == 3) {
			width = (App.getInstance().getIndexList().get(0) - 20) / 3;
		}
		else {
			width = (App.getInstance().getIndexList().get(0) - 20) / 4;
		}
		factoryText.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		factoryText.setText(factory.getFactoryName());
		// The selected tab gets the theme color background with white text; every other tab gets a
		// white background with black text.
		if (selectedIndex == index) {
			factoryText.setBackgroundColor(this.getResources().getColor(R.color.safe_theme));
			factoryText.setTextColor(this.getResources().getColor(demo.com.fsklibrary.R.color.white));
		}
		else {
			factoryText.setBackgroundColor(this.getResources().getColor(demo.com.fsklibrary.R.color.white));
			factoryText.setTextColor(this.getResources().getColor(R.color.black));
		}
		layout.setOnClickListener(new FactoryClickListener(factory, index));
		return layout;
	}

	
	/**
	 * Remembers the factory and tab position it was created for, so a click selects exactly that
	 * tab.
	 */
	private class FactoryClickListener implements View.OnClickListener {
		
		private FactoryInfo factory;
		
		private int index;
		
		public FactoryClickListener(FactoryInfo factory, int index) {
			this.factory = factory;
			this.index = index;
		}
		
		@Override
		public void onClick(View v) {
			// factoryId must be set before requestFireList, because the new SafeLoadTask copies
			// factoryId at construction and handleSafeBean discards the response if the two
			// differ. Clicking the tab that is already selected still sends a new request.
			factoryId = factory.getFactoryId();
			requestFireList(factory.getFactoryId());
			selectedIndex = index;
			// All tabs are removed and rebuilt, so only the tab at the new selectedIndex is drawn
			// highlighted.
			factoryContainer.removeAllViews();
			for (int i = 0; i < factoryCount; i++) {
				factoryContainer.addView(createFactoryView(factoryList.get(i), factoryCount, i));
			}
		}
		
	}
	
	/**
	 * Fills urlConfig.fireListUrl with six arguments in order: the URL-encoded encrypted IMEI,
	 * "Android", the URL-encoded encoded user id, the user type, the given factoryId and "3".
	 * Without a connection it shows NetworkErrorDialog and starts no task. An exception while
	 * building or starting is only printed.
	 */
	private void requestFireList(String factoryId) {
		try {
			String tempUrlString = String.format(urlConfig.fireListUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)), "Android", URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), AppPrefs.userType(context), factoryId, "3");
			if (NetworkUtils.isConnected(getActivity())) {
				SafeLoadTask task = new SafeLoadTask();
				task.execute(new String[] { tempUrlString });
			}
			else {
				new NetworkErrorDialog(context).show();
			}
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One load of the parent list. If the task completes, handleSafeBean runs; if LoadTimer
	 * cancels it, handleCancel runs instead. Either one stops the timer and closes the dialog.
	 */
	class SafeLoadTask extends AsyncTask<String, Integer, SafeBean> {

		LoadTimer loadTimer;

		/**
		 * Copied from factoryId when the task is constructed, just before execute. A later tab
		 * click changes factoryId but not this copy.
		 */
		private final String factory = factoryId;
		
		ProgressDialog progressDialog;
		
		@SuppressLint("InlinedApi")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 * 60000 gives 600000 ms, ticking every 1000 ms. onTick logs whole seconds left,
			// so 599500 ms logs as 599.
			loadTimer = new LoadTimer(10 * 60000, 1000);
			loadTimer.start();
			progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			// Not cancelable, so the dialog closes only through handleSafeBean, handleCancel or
			// LoadTimer.onFinish.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected SafeBean doInBackground(String... params) {
			return fetchSafeBean(params);
		}

		@Override
		protected void onCancelled(SafeBean result) {
			handleCancel(result);
		}

		@Override
		protected void onPostExecute(SafeBean result) {
			handleSafeBean(result);
		}

		class LoadTimer extends CountDownTimer {

			public LoadTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// cancel(false) does not interrupt doInBackground. When it returns, AsyncTask
				// calls onCancelled(result) instead of onPostExecute, so that result is never
				// shown.
				SafeLoadTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		/**
		 * Hands params[0], the URL string given to execute, to ResultParser.parseMenuList2 and
		 * returns what it gives back. An empty string yields null, which handleSafeBean reports as
		 * a server error.
		 */
		protected SafeBean fetchSafeBean(String... params) {
			String tempResult = params[0];
			SafeBean safeBean = null;
			if (TextUtils.isEmpty(tempResult)) {
				safeBean = null;
			}
			else {
				ResultParser parser = new ResultParser();
				safeBean = parser.parseMenuList2(tempResult);
			}
			return safeBean;
		}
		
		protected void handleSafeBean(SafeBean safeBean) {
			super.onPostExecute(safeBean);
			// Stopping the timer first keeps onFinish from running for a task that has already
			// delivered its result.
			loadTimer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Drops a response for a tab that is no longer selected. If tab A and then tab B are
			// clicked, A's task holds A while factoryId is B, so only B's result fills the list.
			// Each task still closes its own dialog above.
			if (!TextUtils.equals(factory, factoryId)) {
				return;
			}
			if (safeBean != null) {
				// The shown entries are cleared first; only a non-empty list refills them.
				parentList.clear();
				if (parentAdapter != null) {
					// Notifying right after the clear lets an adapter that is already bound show
					// the empty list, even when no new entries follow.
					parentAdapter.notifyDataSetChanged();
				}
				// getIsOk() "1" counts as success. "5" shows a LogoutDialog whose confirm finishes
				// all activities, and any other value toasts getMsg(). A success with an empty
				// parent list leaves the list empty.
				if ("1".equals(safeBean.getIsOk())) {
					if (safeBean.getParentList() != null && safeBean.getParentList().size() > 0) {
						parentList.addAll(safeBean.getParentList());
						
						// The adapter is created once, on the first non-empty result, and bound to
						// parentList; later results only notify it. Until then fireListView has no
						// adapter.
						if (parentAdapter == null) {
							parentAdapter = new ParentAdapter(context, parentList);
							fireListView.setAdapter(parentAdapter);
						} else {
							parentAdapter.notifyDataSetChanged();
						}
					}
				}
				else {
					if (TextUtils.equals(safeBean.getIsOk(), "5")) {
						LogoutDialog dialog = new LogoutDialog(context, safeBean.getMsg());
						dialog.setListener(new LogoutDialog.LogoutListener() {
							@Override
							public void onConfirm() {
								App.getInstance().finishAllActivities();
							}
							@Override
							public void onCancel() {}
						});
						dialog.show();
					}
					else {
						ToastUtils.show(context, safeBean.getMsg(), Toast.LENGTH_SHORT);
					}
				}
			}
			else {
				// A null result leaves parentList as it was, since the clear happens only for a
				// non-null bean.
				ToastUtils.show(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT);
				
			}
		}
		
		/**
		 * Runs when LoadTimer has cancelled the task. It stops the timer and closes the dialog but
		 * leaves parentList unchanged.
		 */
		protected void handleCancel(SafeBean safeBean) {
			this.loadTimer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		
	}

	/**
	 * Adapter for the top-level safety entries of the selected factory.
	 */
	protected class ParentAdapter extends BaseAdapter {

		private Context context;

		private List<SafeParent> items;

		private LayoutInflater inflater;

		private DisplayImageOptions displayOptions;

		public ParentAdapter(Context context, List<SafeParent> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
			// Empty or failed icon URLs show life_default_bg. resetViewBeforeLoading clears a
			// recycled ImageView before its new icon arrives, and icons fade in over 300 ms,
			// decoded as RGB_565 and cached on disk.
			displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg).showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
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
		 * Rows are recycled through ParentHolder, so every handled getChildType() value below sets all four
		 * child views. Otherwise a recycled row would keep the previous row's visibility. Values
		 * other than "0", "1" and "2" leave the visibilities unchanged.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout layout = null;
			ImageView imageView = null;
			TextView textView = null;
			ImageView toGoImage = null;
			MyGridView gridView = null;
			MyListView listView = null;
			View safeView = null;
			TextView moreText = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.frg_safe_produce_parent, null);
				layout = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
				imageView = (ImageView) convertView.findViewById(R.id.img_icon);
				textView = (TextView) convertView.findViewById(R.id.tv_name);
				toGoImage = (ImageView) convertView.findViewById(R.id.img_togo);
				gridView = (MyGridView) convertView.findViewById(R.id.gridview_child);
				listView = (MyListView) convertView.findViewById(R.id.listview_child);
				safeView = convertView.findViewById(R.id.view_safe);
				moreText = (TextView) convertView.findViewById(R.id.tv_more);

				// Each new row looks up its child views once and keeps them in its tag; recycled
				// rows read them back from ParentHolder.
				convertView.setTag(new ParentHolder(layout, imageView, textView, toGoImage, gridView, listView, safeView, moreText));
			}
			else {
				ParentHolder holder = (ParentHolder) convertView.getTag();
				layout = holder.layout;
				imageView = holder.imageView;
				textView = holder.textView;
				toGoImage = holder.toGoImage;
				gridView = holder.gridView;
				listView = holder.listView;
				safeView = holder.safeView;
				moreText = holder.moreText;
			}

			SafeParent item = items.get(position);
			ImageLoader.getInstance().displayImage(item.getIconUrl(), imageView, displayOptions);
			textView.setText(item.getName());
			// equals is called on getClickType() and getChildType(), so both must be non-null. The
			// arrow is hidden only for "0", matching the click types that ParentClickListener acts
			// on.
			if (item.getClickType().equals("0")) {
				toGoImage.setVisibility(View.GONE);
			}
			else {
				toGoImage.setVisibility(View.VISIBLE);
			}
			if (item.getChildType().equals("0")) {
				gridView.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				safeView.setVisibility(View.GONE);
				moreText.setVisibility(View.GONE);
			}
			else if (item.getChildType().equals("1")) {
				gridView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				safeView.setVisibility(View.GONE);
				moreText.setVisibility(View.GONE);
				
				if (item.getChildren() != null && item.getChildren().size() > 0) {
					// Columns equal the child count, capped at three. Two children give two
					// columns; five give three columns over two rows.
					if(item.getChildren().size() >= 3){
						gridView.setNumColumns(3);
					}else {
						gridView.setNumColumns(item.getChildren().size());
					}
					// A new ChildAdapter is made on every bind, recycled rows included.
					gridView.setAdapter(new ChildAdapter(context, item.getChildren()));
				} else {
					// Clearing the adapter keeps a recycled row from showing the previous entry's
					// children.
					gridView.setAdapter(null);
				}
			}
			else if (item.getChildType().equals("2")) {
				gridView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				safeView.setVisibility(View.VISIBLE);
				moreText.setVisibility(View.VISIBLE);
				
				if (item.getItemList() != null && item.getItemList().size() > 0) {
					listView.setAdapter(new FireItemAdapter(context, item.getItemList()));
				} else {
					// Cleared for the same reason as the grid: a recycled row must not keep the
					// previous entry's items.
					listView.setAdapter(null);
				}
			}
			// A fresh listener replaces the recycled row's old one, so a click acts on the entry
			// now at this position.
			layout.setOnClickListener(new ParentClickListener(item, position));
			return convertView;
		}

		/**
		 * Child views of one parent row, stored as the row's tag.
		 */
		class ParentHolder {
			RelativeLayout layout = null;
			ImageView imageView = null;
			TextView textView = null;
			ImageView toGoImage = null;
			MyGridView gridView = null;
			MyListView listView = null;
			View safeView = null;
			TextView moreText = null;

			public ParentHolder(RelativeLayout layout, ImageView imageView, TextView textView, ImageView toGoImage, MyGridView gridView, MyListView listView, View safeView, TextView moreText) {
				this.layout = layout;
				this.imageView = imageView;
				this.textView = textView;
				this.toGoImage = toGoImage;
				this.gridView = gridView;
				this.listView = listView;
				this.safeView = safeView;
				this.moreText = moreText;
			}
		}

		private class ParentClickListener implements View.OnClickListener {

			private SafeParent item;

			private int position;

			public ParentClickListener(SafeParent safeParent, int position) {
				this.item = safeParent;
				this.position = position;
			}

			/**
			 * For "1", a non-empty getUrl() opens it in the web view. "2" and "3" both start the
			 * activity class from getTargetClass(), passing the current factoryId. Other values do nothing.
			 */
			@Override
			public void onClick(View v) {
				if (item.getClickType().equals("1")) {
					// equals is called on getUrl(), so the URL must be non-null for this click
					// type.
					if (!item.getUrl().equals("")) {
						Intent intent = new Intent(context, AtyWebView02.class);

						GridViewItemInfo menuItem = new GridViewItemInfo();
						menuItem.setFlag(1);
						menuItem.setMenuName(item.getName());
						menuItem.setWebURL(item.getUrl());

						intent.putExtra("itemInfo", menuItem);
						context.startActivity(intent);
					}
				}
				else if (item.getClickType().equals("2")) {
					if (item.getTargetClass() != null) {
						Intent intent = new Intent(context, item.getTargetClass());
						intent.putExtra("FACTORYID", factoryId);
						context.startActivity(intent);
					}
				}
				else if (item.getClickType().equals("3")) {
					if (item.getTargetClass() != null) {
						Intent intent = new Intent(context, item.getTargetClass());
						intent.putExtra("FACTORYID", factoryId);
						context.startActivity(intent);
					}
				}
			}

		}
	}

	/**
	 * Adapter for the fire items listed inside a parent entry.
	 */
	protected class FireItemAdapter extends BaseAdapter {

		private Context context;

		private List<SafeItem> items;

		private LayoutInflater inflater;

		public FireItemAdapter(Context context, List<SafeItem> items) {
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

				convertView.setTag(new FireItemHolder(layout, descView, dateView));
			}
			else {
				FireItemHolder holder = (FireItemHolder) convertView.getTag();
				layout = holder.layout;
				descView = holder.descView;
				dateView = holder.dateView;
			}
			SafeItem item = items.get(position);
			descView.setText(item.getDesc());
			// The date is wrapped in brackets with spaces, so a date value d shows as "[ d ]".
			dateView.setText("[ " + item.getDate() + " ]");
			// Replaced on each bind, so a recycled row opens the item now shown in it.
			layout.setOnClickListener(new FireItemClickListener(item));
			return convertView;
		}

		class FireItemHolder {
			RelativeLayout layout = null;
			TextView descView = null;
			TextView dateView = null;

			public FireItemHolder(RelativeLayout layout, TextView descView, TextView dateView) {
				this.layout = layout;
				this.descView = descView;
				this.dateView = dateView;
			}
		}

		private class FireItemClickListener implements View.OnClickListener {

			private SafeItem item;

			public FireItemClickListener(SafeItem item) {
				this.item = item;
			}

			/**
			 * Does nothing when getUrl() is empty. Otherwise it opens the web view and then sends a
			 * second request with getId() and "P".
			 */
			@Override
			public void onClick(View v) {
				if (!item.getUrl().equals("")) {
					Intent intent = new Intent(context, AtyWebView02.class);

					GridViewItemInfo menuItem = new GridViewItemInfo();
					menuItem.setFlag(1);
					menuItem.setMenuName(item.getDesc());
					menuItem.setWebURL(item.getUrl());
					// The share fields are copied only when getShare() is non-null.
					if (item.getShare() != null) {
						menuItem.setShare(item.getShare());
						menuItem.setShareDes(item.getShareDes());
						menuItem.setShareIcon(item.getShareIcon());
						menuItem.setShareTitle(item.getShareTitle());
					}
					intent.putExtra("itemInfo", menuItem);
					context.startActivity(intent);
					
					// The web view is already started, so a connection failure here only adds
					// NetworkErrorDialog on top. The URL fills urlConfig.fireDetailUrl with the
					// same first four arguments as requestFireList.
					try {
						String url = String.format(urlConfig.fireDetailUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)), "Android", URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), AppPrefs.userType(context), item.getId(), "P");
						if (NetworkUtils.isConnected(FrgSafeFire.this.getActivity())) {
							FireRequestTask task = new FireRequestTask();
							task.execute(new String[] { url });
						}
						else {
							new NetworkErrorDialog(context).show();
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}

		/**
		 * Sends the detail request without a progress dialog. Only failures reach the user; a "1"
		 * result is silent.
		 */
		class FireRequestTask extends AsyncTask<String, Integer, CommonResult> {

			RequestTimer holder;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Same ten-minute limit as LoadTimer. On expiry, cancel(false) lets doInBackground
				// finish, and its result then goes to onCancelled and is not shown.
				holder = new RequestTimer(10 * 60 * 1000, 1000);
				holder.start();
			}

			@Override
			protected CommonResult doInBackground(String... params) {
				return fetchResult(params);
			}

			@Override
			protected void onCancelled(CommonResult result) {
				handleCancel(result);
			}

			@Override
			protected void onPostExecute(CommonResult result) {
				handleResult(result);
			}

			class RequestTimer extends CountDownTimer {

				public RequestTimer(long millisInFuture, long countDownInterval) {
					super(millisInFuture, countDownInterval);
				}

				@Override
				public void onFinish() {
					FireRequestTask.this.cancel(false);
				}

				@Override
				public void onTick(long millisUntilFinished) {
					Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
				}
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
			}

			/**
			 * Hands params[0], the detail URL, to parseNewReadCountResult. An empty string yields
			 * null, which handleResult reports as a server error.
			 */
			protected CommonResult fetchResult(String... params) {
				String tempResult = params[0];
				CommonResult result = null;
				if (TextUtils.isEmpty(tempResult)) {
					result = null;
				}
				else {
					ResultParser parser = new ResultParser();
					result = parser.parseNewReadCountResult(tempResult);
				}
				return result;
			}

			protected void handleResult(CommonResult result) {
				super.onPostExecute(result);
				holder.cancel();
				if (result != null) {
					// Handles isOk values other than "1" the same way as handleSafeBean: "5"
					// brings the logout dialog, and any other value toasts getMsg().
					if (!"1".equals(result.getIsOk())) {
						if (TextUtils.equals(result.getIsOk(), "5")) {
							LogoutDialog dialog = new LogoutDialog(context, result.getMsg());
							dialog.setListener(new LogoutDialog.LogoutListener() {
								@Override
								public void onConfirm() {
									App.getInstance().finishAllActivities();
								}
								@Override
								public void onCancel() {}
							});
							dialog.show();
						}
						else {
							ToastUtils.show(context, result.getMsg(), Toast.LENGTH_SHORT);
						}
					}
				}
				else {
					ToastUtils.show(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT);
					
				}
			}

			/**
			 * Only stops the timer, since this task shows no dialog.
			 */
			protected void handleCancel(CommonResult result) {
				this.holder.cancel();
			}
		}
	}

	/**
	 * Grid adapter for a parent's children. Each cell shows an icon, with the same image options
	 * as ParentAdapter, and a name.
	 */
	protected class ChildAdapter extends BaseAdapter {

		private Context context;

		private List<SafeChild> items;
		private LayoutInflater inflater;
		private DisplayImageOptions displayOptions;

		public ChildAdapter(Context context, List<SafeChild> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
			displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg).showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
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
			LinearLayout layout = null;
			ImageView imageView = null;
			TextView textView = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.frg_safe_produce_child, null);
				layout = (LinearLayout) convertView.findViewById(R.id.ly_togo);
				imageView = (ImageView) convertView.findViewById(R.id.img_icon);
				textView = (TextView) convertView.findViewById(R.id.tv_name);

				convertView.setTag(new ChildHolder(layout, imageView, textView));
			}
			else {
				ChildHolder holder = (ChildHolder) convertView.getTag();
				layout = holder.layout;
				imageView = holder.imageView;
				textView = holder.textView;
			}

			SafeChild item = items.get(position);
			ImageLoader.getInstance().displayImage(item.getIconUrl(), imageView, displayOptions);
			textView.setText(item.getName());
			// Replaced on each bind, so a recycled cell acts on the child now shown in it.
			layout.setOnClickListener(new ChildClickListener(item));

			return convertView;
		}

		/**
		 * Child views of one grid cell, stored as the cell's tag.
		 */
		class ChildHolder {
			LinearLayout layout = null;
			ImageView imageView = null;
			TextView textView = null;

			public ChildHolder(LinearLayout layout, ImageView imageView, TextView textView) {
				this.layout = layout;
				this.imageView = imageView;
				this.textView = textView;
			}
		}

		private class ChildClickListener implements View.OnClickListener {

			private SafeChild item;

			public ChildClickListener(SafeChild item) {
				this.item = item;
			}

			@Override
			public void onClick(View v) {
				// For "1", a non-empty getUrl() opens it in the web view. For "2", a non-null getTargetClass() is
				// started as an activity. Other values do nothing.
				if (item.getType().equals("1")) {
					// equals is called on getType() and getUrl(), so both must be non-null when
					// this branch runs.
					if (!item.getUrl().equals("")) {
						Intent intent = new Intent(context, AtyWebView02.class);

						GridViewItemInfo menuItem = new GridViewItemInfo();
						menuItem.setFlag(1);
						menuItem.setMenuName(item.getName());
						menuItem.setWebURL(item.getUrl());

						intent.putExtra("itemInfo", menuItem);
						context.startActivity(intent);
					}
				}
				else if (item.getType().equals("2")) {
					if (item.getTargetClass() != null) {
						// Unlike ParentClickListener, this adds no FACTORYID extra to the intent.
						Intent intent = new Intent(context, item.getTargetClass());
						context.startActivity(intent);
					}
				}
			}

		}
	}


}
