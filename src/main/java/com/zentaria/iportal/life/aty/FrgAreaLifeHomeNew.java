/*
 * Shows a row of factory tabs and, under it, a list of image tiles for the selected factory. On
 * creation it reads a factory id from the hosting activity's intent and starts FactoryTask, which
 * fetches the factories in the background, falls back to the first factory when no id was given,
 * starts LifeHomeTask for that factory and builds one tab view per factory. Tapping a tab stores
 * the new id and index, reloads the tiles and rebuilds every tab so only the chosen one is
 * highlighted. The tasks, the tab builder and the click listeners share factoryId, selectedIndex,
 * factories and factoryCount, and selectedIndex must be set before createFactoryView runs for a
 * tab to be drawn highlighted.
 */
package com.zentaria.iportal.life.aty;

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
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.life.bean.FactoryBean;
import com.zentaria.iportal.life.bean.FactoryInfo;
import com.zentaria.iportal.life.bean.LifeHomeBean;
import com.zentaria.iportal.life.bean.LifeHomeItem;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResourceUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FrgAreaLifeHomeNew extends FrgBase {
	private View rootView;
	private Context context;

	private ListView listView;
	private LinearLayout factoryLayout;
	private List<FactoryInfo> factories = new ArrayList<FactoryInfo>();
	/**
	 * Stays 0 until a non-empty factory list arrives, so a tab rebuild before that adds no views.
	 */
	private int factoryCount = 0;
	/**
	 * -1 means no tab is highlighted; createFactoryView compares it with each tab's index.
	 */
	private int selectedIndex = -1;
	/**
	 * Id whose tiles are shown; it fills the lifeHomeUrl request and is sent as the FACTORYID
	 * extra when a tile is tapped.
	 */
	private String factoryId = "";
	private LifeHomeAdapter lifeAdapter = null;
	/**
	 * The adapter holds this same list instance, so it is refilled in place and
	 * notifyDataSetChanged is enough to show new data.
	 */
	private List<LifeHomeItem> lifeItems = new ArrayList<LifeHomeItem>();

	UrlConfig urls = new UrlConfig();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_area_life_home_new, container,
				false);
		context = getActivity();

		initViews();
		// The extra may be null or empty, in which case FactoryTask picks the first factory
		// returned.
		loadFactories(getActivity().getIntent().getStringExtra(AtyAreaLife.FACTORY_ID));

		return rootView;
	}

	private void initViews() {
		factoryLayout = (LinearLayout) rootView
				.findViewById(R.id.ly_factory_list);
		listView = (ListView) rootView.findViewById(R.id.listview_home);
	}

	/**
	 * 设置要展示的厂区列表
	 * 
	 * @param hjId
	 *            选中的厂区id，为空时默认选中第一个
	 */
	public void loadFactories(String hjId) {
		// Stored before the request so showFactories can tell whether a factory was already
		// chosen.
		this.factoryId = hjId;
		try {
			// The format arguments are, in order, the URL-encoded encrypted IMEI, the platform
			// "Android", the URL-encoded encoded user id and the user type; any exception while
			// building the URL is printed and no request is sent.
			String url = String.format(urls.factoryListUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					"Android",
					URLEncoder.encode(ParamEncoder.encode(App.getInstance()
									.getUserId())),
					AppPrefs.userType(context));
			// When offline only the error dialog appears and no task starts, so the tab row stays
			// empty.
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				new FactoryTask().execute(url);
			} else {
				new NetworkErrorDialog(context).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	class FactoryTask extends AsyncTask<String, Void, FactoryBean> {

		FactoryLoadingTimer timer;

		class FactoryLoadingTimer extends CountDownTimer {

			public FactoryLoadingTimer(long millisInFuture,
					long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the running request; once doInBackground
				// returns, onCancelled(result) runs instead of onPostExecute, so the fetched list
				// is dropped and no tabs are built.
				FactoryTask.this.cancel(false);
			}

		}

		protected FactoryBean doInBackground(String... pairs) {
			return fetchFactories(pairs);
		}

		protected void onCancelled(FactoryBean result) {
			cancelFactoryLoading(result);
		}

		protected void onPostExecute(FactoryBean result) {
			showFactories(result);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// 10 * 60 * 1000 = 600000 ms, a ten-minute limit, ticking once a second to log the
			// seconds left.
			timer = new FactoryLoadingTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		protected FactoryBean fetchFactories(String... pairs) {
			String url = pairs[0];
			// An empty URL yields null, which showFactories reports with the server error toast.
			if (TextUtils.isEmpty(url)) {
				return null;
			} else {
				ResultParser parser = new ResultParser();
				FactoryBean factoryBean = parser.parseFactoryInfo(url);
				return factoryBean;
			}
		}

		protected void showFactories(FactoryBean result) {
			super.onPostExecute(result);
			// Stops the timer so it cannot later cancel a task that has already delivered its
			// result.
			timer.cancel();
			if (!isAdded()) {
				return; // the screen is gone, and its dialog and views with it
			}
			if (result != null) {
				// "1" builds the tabs, "5" shows a LogoutDialog with the server message, and any
				// other value toasts that message.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// A successful reply with a null or empty list changes nothing and shows no
					// message.
					if (result.getList() != null && result.getList().size() > 0) {
						factories = result.getList();
						factoryCount = result.getList().size();
						// With no id given, the first factory's id is used and the loop below then
						// finds it at index 0.
						if (TextUtils.isEmpty(FrgAreaLifeHomeNew.this.factoryId)) {
							FrgAreaLifeHomeNew.this.selectedIndex = -1;
							FrgAreaLifeHomeNew.this.factoryId = result.getList()
									.get(0).getId();
						}
						// 加载对应的生活区域页
						loadLifeHome(FrgAreaLifeHomeNew.this.factoryId);
						// Example: ids A, B, C with factoryId "B" set selectedIndex to 1 just
						// before B's tab is built, so B is drawn highlighted; an id not in the
						// list leaves selectedIndex unchanged while tiles still load for that id.
						for (int i = 0; i < factoryCount; i++) {
							if (factories.get(i).getId()
									.equals(FrgAreaLifeHomeNew.this.factoryId))
								FrgAreaLifeHomeNew.this.selectedIndex = i;

							View v = createFactoryView(factories.get(i),
									factoryCount, i);
							factoryLayout.addView(v);
						}
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					// Confirming finishes all activities through App; cancelling only closes the
					// dialog.
					LogoutDialog dialog = new LogoutDialog(context,
							result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					dialog.show();
				} else {
					ToastUtils.show(context, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(context, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Only the timer is stopped; no views are touched after a cancelled factory load.
		 */
		protected void cancelFactoryLoading(FactoryBean result) {
			timer.cancel();
		}
	}

	/**
	 * 创建工厂列表显示item
	 */
	private View createFactoryView(FactoryInfo item, int count, int index) {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.frg_area_life_factory_item, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// 设置背景、文本
		TextView textView = (TextView) view
				.findViewById(R.id.tv_factory_item);
		// Tab width is the first value of App's index list minus 20, split over up to four tabs;
		// with 1080 and three factories each tab is 1060 / 3 = 353 px, and six factories still get
		// 1060 / 4 = 265 px each, making the row wider than that value.
		if (count == 1) {
			textView.setLayoutParams(new LinearLayout.LayoutParams(
					App.getInstance().getIndexList().get(0) - 20,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		} else if (count == 2) {
			textView.setLayoutParams(new LinearLayout.LayoutParams(
					(App.getInstance().getIndexList().get(0) - 20) / 2,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		} else if (count == 3) {
			textView.setLayoutParams(new LinearLayout.LayoutParams(
					(App.getInstance().getIndexList().get(0) - 20) / 3,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
			textView.setLayoutParams(new LinearLayout.LayoutParams(
					(App.getInstance().getIndexList().get(0) - 20) / 4,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		textView.setText(item.getName());
		// Each tab's colours are fixed here when it is created, which is why a selection change
		// rebuilds all tabs.
		if (selectedIndex == index) {
			textView.setBackgroundColor(getResources().getColor(
					R.color.arealife_theme));
			textView.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
		} else {
			textView.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
			textView.setTextColor(getResources().getColor(R.color.black));
		}
		view.setOnClickListener(new FactoryClickListener(item, index));

		return view;
	}

	private class FactoryClickListener implements View.OnClickListener {

		private FactoryInfo factory;
		private int index;

		public FactoryClickListener(FactoryInfo factory, int index) {
			this.factory = factory;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// factoryId is updated before the request because tile clicks read it later as the
			// FACTORYID extra.
			factoryId = factory.getId();
			loadLifeHome(factoryId);
			// Set before the rebuild below so createFactoryView highlights the tapped tab.
			selectedIndex = index;
			// Clearing first keeps the row at exactly factoryCount tabs instead of appending a
			// second set.
			factoryLayout.removeAllViews();
			for (int i = 0; i < factoryCount; i++) {
				View view = createFactoryView(factories.get(i), factoryCount, i);
				factoryLayout.addView(view);
			}
		}
	}

	/**
	 * 加载指定工厂的生活区域页
	 * 
	 * @param factoryId
	 *            厂区id
	 */
	private void loadLifeHome(String factoryId) {
		try {
			// Same arguments as the factory request, with the factory id as the fifth placeholder.
			String url = String.format(urls.lifeHomeUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					"Android", 
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					AppPrefs.userType(context),
					factoryId);
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				new LifeHomeTask().execute(url);
			} else {
				new NetworkErrorDialog(context).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class LifeHomeTask extends AsyncTask<String, Void, LifeHomeBean> {
		ProgressDialog progressDialog;
		LoadingTimer timer;

		class LoadingTimer extends CountDownTimer {

			public LoadingTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// On the ten-minute timeout the blocking dialog is closed before the task is
				// cancelled, otherwise it would stay on screen.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				LifeHomeTask.this.cancel(false);
			}

		}

		protected LifeHomeBean doInBackground(String... pairs) {
			return fetchLifeHome(pairs);
		}

		protected void onCancelled(LifeHomeBean result) {
			cancelLoading(result);
		}

		protected void onPostExecute(LifeHomeBean result) {
			showLifeHome(result);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			timer = new LoadingTimer(10 * 60 * 1000, 1000);
			timer.start();
			// Not cancelable, so it stays until a result, a cancellation or the timeout dismisses
			// it.
			progressDialog = new ProgressDialog(context,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		protected LifeHomeBean fetchLifeHome(String... pairs) {
			String url = pairs[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			} else {
				ResultParser parser = new ResultParser();
				LifeHomeBean lifeHomeBean = parser.getAreaList(url);
				return lifeHomeBean;
			}
		}

		protected void showLifeHome(LifeHomeBean result) {
			super.onPostExecute(result);
			timer.cancel();
			if (!isAdded()) {
				return; // the screen is gone, and its dialog and views with it
			}
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				if ("1".equals(result.getIsOk())) {
					if (result.getList() != null && result.getList().size() > 0) {
						// Replaces, rather than appends to, the previous factory's tiles.
						lifeItems.clear();
						lifeItems.addAll(result.getList());

						// 若不足一屏, 根据item数量自适应; 若超过一屏, 显示平铺满屏
						int totalHeight = lifeItems.size()
								* ResourceUtils.dpToPx(66);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView
								.getLayoutParams();
						if (totalHeight < App.getInstance().getIndexList().get(1) - ResourceUtils.dpToPx(40)) {
							params.height = totalHeight;
						} else {
							params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
						}

						// The adapter is created on the first successful load and reused for later
						// factories.
						if (lifeAdapter == null) {
							lifeAdapter = new LifeHomeAdapter(context,
									lifeItems);
							listView.setAdapter(lifeAdapter);
						} else {
							// Enough to refresh because the adapter holds lifeItems itself, which
							// was just refilled.
							lifeAdapter.notifyDataSetChanged();
						}
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(context,
							result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					dialog.show();
				} else {
					ToastUtils.show(context, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(context, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Closes the blocking dialog on cancellation as well, since onPostExecute will not run to
		 * do it.
		 */
		protected void cancelLoading(LifeHomeBean result) {
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	protected class LifeHomeAdapter extends BaseAdapter {
		private Context context;
		private List<LifeHomeItem> items;
		private LayoutInflater inflater;
		private DisplayImageOptions displayOptions;

		public LifeHomeAdapter(Context context, List<LifeHomeItem> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
			// Empty or failed image URLs show the default life background; images are cached on
			// disk, scaled exactly, decoded as RGB_565 and faded in over 300 ms.
			displayOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.life_default_bg)
					.showImageOnFail(R.drawable.life_default_bg)
					.resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		class ItemViewHolder {
			ImageView imageView;

			public ItemViewHolder(ImageView imageView) {
				this.imageView = imageView;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder vh;
			ImageView imageView;
			// A new row is inflated only when none is recycled; recycled rows reuse the ImageView
			// kept in their tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.frg_area_life_home_new_item, null);
				imageView = (ImageView) convertView
						.findViewById(R.id.img_new);
				vh = new ItemViewHolder(imageView);
				convertView.setTag(vh);
			} else {
				vh = (ItemViewHolder) convertView.getTag();
				imageView = vh.imageView;
			}
			LifeHomeItem item = items.get(position);
			ImageLoader.getInstance().displayImage(item.getIconUrl(), imageView,
					displayOptions);
			// Set on every bind because a recycled row may now show a different item.
			imageView.setOnClickListener(new ItemClickListener(item));
			return convertView;
		}

		private class ItemClickListener implements View.OnClickListener {

			private LifeHomeItem lifeItem;

			public ItemClickListener(LifeHomeItem lifeItem) {
				this.lifeItem = lifeItem;
			}

			@Override
			public void onClick(View v) {
				// factoryId is read from the fragment when the tile is tapped, so it is the
				// factory selected at that moment.
				Intent intent = new Intent(context, AtyAreaLifeHomeNewBig.class);
				intent.putExtra("ID", lifeItem.getId());
				intent.putExtra("FACTORYID", factoryId);
				context.startActivity(intent);
			}

		}
	}
}
