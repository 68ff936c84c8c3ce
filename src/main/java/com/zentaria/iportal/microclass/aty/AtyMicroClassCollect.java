/*
 * Loads a per-user list of micro-class entries from a server URL and shows it in a ListView,
 * opening a detail screen when a row is tapped outside edit mode. initData fills the list URL and
 * runs LoadCollectTask, which parses the response off the UI thread and appends the entries to the
 * list that CollectAdapter also reads. Tapping tv_edit toggles edit mode. While editing, every row
 * bound by getView registers its checkbox in list_checkBox, and each tick adds a position and
 * data-id map to checked. The delete button joins those ids into one request, and DeleteTask then
 * removes the matching entries from the list. The activity, the adapter, both tasks and the
 * listeners all share list, checked, list_checkBox and is_edit, so they must be changed together.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.microclass.bean.MicroCollectInfo;
import com.zentaria.iportal.microclass.bean.MicroCollectResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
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
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AtyMicroClassCollect extends AtyBase implements AdapterView.OnItemClickListener {
	private Context context;

	private ListView lv;
	private CheckBox item_cb_list;
	/**
	 * The same list object is handed to CollectAdapter, so entries added or removed here appear
	 * after notifyDataSetChanged without rebuilding the adapter.
	 */
	private List<MicroCollectInfo> list = new ArrayList<MicroCollectInfo>();
	private CollectAdapter pAdapter = null;
	private LoadCollectTask async;
	private ImageView img_close;
	private Button btn_back;
	private TextView title;
	private TextView tv_edit;
	private LinearLayout micro_select_all;
	private TextView delete;
	/**
	 * Holds the filled list URL; requestCollectList reads this field rather than the task's
	 * parameters, so it must be set before the task runs.
	 */
	private String url;
	private ProgressBar refresh_my_collect_load_progressbar;
	/**
	 * Map keys for the entries in checked: POSITION holds the row index as an Integer and DATA_ID
	 * holds the item's data id sent to the delete URL.
	 */
	private static final String POSITION = "POSITION";
	private static final String DATA_ID = "DATA_ID";

	/**
	 * Checkboxes of rows bound while in edit mode. It is created on entering edit mode, so it is
	 * null until tv_edit has been tapped once.
	 */
	List<CheckBox> list_checkBox;
	/**
	 * One map per ticked row; like list_checkBox it only exists after the first switch into edit
	 * mode.
	 */
	List<Map<String, Object>> checked;

	/**
	 * Read by getView to decide whether row checkboxes are visible, registered and restored to
	 * their ticked state.
	 */
	private boolean is_edit = false;

	RelativeLayout micro_delete_select;

	UrlConfig UrlUtil = new UrlConfig();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aty_micro_class_my_collect);
		context = this;
		initView();
		initData();
	}

	private void initView() {

		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("我的收藏");
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		img_close = (ImageView) findViewById(R.id.img_close);
		btn_back = (Button) findViewById(R.id.btn_back);

		micro_delete_select = (RelativeLayout)findViewById(R.id.micro_delete_select);

		refresh_my_collect_load_progressbar = (ProgressBar) findViewById(R.id.refresh_my_collect_load_progressbar);
		micro_select_all = (LinearLayout) findViewById(R.id.micro_select_all);
		delete = (TextView) findViewById(R.id.delete);

		lv = (ListView) findViewById(R.id.lv);
		item_cb_list = (CheckBox) findViewById(R.id.item_cb_list);

		lv.setOnItemClickListener(this);

		// All of these clicks are handled by onClick below, which dispatches on the view id.
		tv_edit.setOnClickListener(this);
		img_close.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		micro_select_all.setOnClickListener(this);
		delete.setOnClickListener(this);
		// The select-all box only toggles the checkboxes already in list_checkBox; their own
		// listeners then update checked.
		item_cb_list.setOnCheckedChangeListener(new SelectAllListener());
	}

	private void initData() {
		if (getNetworkstate()) {
			try {
				// collectListUrl is a format template filled with the encoded user id and then the
				// encrypted IMEI, each passed through URLEncoder.
				String tempUrl = String
						.format(UrlUtil.collectListUrl,
								URLEncoder.encode(ParamEncoder.encode(App
										.getInstance().getUserId())),
								URLEncoder.encode(AppUtil
										.getEncryptedImei(this)));

				url = tempUrl;
				async = new LoadCollectTask();
				async.execute(tempUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			new NetworkErrorDialog(context).show();
		}
	}

	/**
	 * Edit mode is detected by the label text, which onClick switches together with is_edit, so in
	 * edit mode taps only toggle checkboxes and never open the detail screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (tv_edit.getText().equals("编辑")) {
			Intent intent = new Intent();
			intent.setClass(this, AtyMicroClassDetail.class);
			intent.putExtra("COURSE_DETAIL_URL", list.get(position).getUrl());
			intent.putExtra("SCH_ID", list.get(position).getSchId());
			intent.putExtra("COURSE_ID", list.get(position).getCourseId());
			startActivity(intent);
		}
	}

	protected class LoadCollectTask extends
			AsyncTask<String, Void, MicroCollectResult> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			refresh_my_collect_load_progressbar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected MicroCollectResult doInBackground(String... params) {
			return requestCollectList(params);
		}

		@Override
		protected void onPostExecute(MicroCollectResult result) {
			onCollectListResult(result);
		}

		/**
		 * The URL comes from the url field, not params. A request or parse exception yields null.
		 */
		protected MicroCollectResult requestCollectList(String... params) {
			MicroCollectResult mcresult = new MicroCollectResult();
			try {
				mcresult = new ResultParser()
						.parseCollectResult(AtyMicroClassCollect.this.url);
			} catch (Exception e) {
				e.printStackTrace();
				mcresult = null;
			}

			return mcresult;

		}

		/**
		 * Dispatches on the isOk code: "0" and "2" show the server message and disable editing,
		 * "1" appends the entries, and "5" offers a logout. Any other code, or an empty one,
		 * leaves the progress bar visible and does nothing else.
		 */
		protected void onCollectListResult(MicroCollectResult result) {
			if (result != null) {
				String isOk = result.getIsOk();
				if (!TextUtils.isEmpty(isOk)) {
					if ("0".equals(isOk)) {
						ToastUtils.showToast(context, result.getMsg());
						tv_edit.setClickable(false);
						refresh_my_collect_load_progressbar.setVisibility(View.GONE);
					} else if ("1".equals(isOk)) {
						tv_edit.setClickable(true);
						// The first successful load creates and attaches the adapter; any later
						// load appends to the same list and only notifies.
						if (pAdapter == null) {
							if (list != null) {
								list.addAll(result.getMicroiCollectInfo_list());
							} else {
								list = new ArrayList<MicroCollectInfo>();
							}
							pAdapter = new CollectAdapter(context,list);
							lv.setAdapter(pAdapter);
						} else {
							if (list != null) {
								for (MicroCollectInfo info : result
										.getMicroiCollectInfo_list()) {
									list.add(info);
								}
							}
							// Entries are appended, not replaced, so running the task twice would
							// show each entry twice.
							pAdapter.notifyDataSetChanged();
						}
						refresh_my_collect_load_progressbar.setVisibility(View.GONE);
					} else if ("2".equals(isOk)) {
						refresh_my_collect_load_progressbar.setVisibility(View.GONE);
						ToastUtils.showToast(context, result.getMsg());
						tv_edit.setClickable(false);

					} else if ("5".equals(isOk)) {
						refresh_my_collect_load_progressbar.setVisibility(View.GONE);
						LogoutDialog logoutDialog = new LogoutDialog(context,result.getMsg());
						logoutDialog.setListener(new LogoutDialog.LogoutListener() {
							@Override
							public void onConfirm() {
								// Confirming the logout closes every activity the App instance
								// tracks; cancelling only dismisses the dialog.
								App.getInstance().finishAllActivities();
							}

							@Override
							public void onCancel() {
							}
						});
						logoutDialog.show();
					}
				}
			} else {
				// A null result means the request or the parse threw, and it is reported as a
				// server error instead of a network error.
				refresh_my_collect_load_progressbar.setVisibility(View.GONE);
				ToastUtils.showToast(context,getResources().getString(R.string.server_error));
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.img_close:
			// Closes every activity whose name matches the micro-class package passed here, not
			// just this screen.
			app.finishActivitiesByName("com.zentaria.iportal.microclass");
			break;
		case R.id.tv_edit:
			// Entering edit mode starts with fresh, empty list_checkBox and checked lists, so
			// ticks from an earlier edit session are dropped.
			if (tv_edit.getText().equals("编辑")) {
				micro_delete_select.setVisibility(View.VISIBLE);
				tv_edit.setText("完成");
				is_edit = true;
				list_checkBox = new ArrayList<CheckBox>();
				checked = new ArrayList<Map<String, Object>>();
			} else if (tv_edit.getText().equals("完成")) {
				micro_delete_select.setVisibility(View.GONE);
				tv_edit.setText("编辑");
				is_edit = false;
				// Only the checkbox registry is cleared here; checked keeps its entries until the
				// next entry into edit mode replaces it.
				list_checkBox.clear();
				item_cb_list.setChecked(false);
			}
			// Rebinding every row makes getView show or hide the checkboxes and register them for
			// the new mode.
			if (pAdapter != null) {
				dataChanged();
			}

			break;
		case R.id.micro_select_all:
			break;
		case R.id.delete:
			if (getNetworkstate()) {
				try {

					// Relies on checked existing, which it only does after edit mode has been
					// entered at least once.
					if (checked.size() <= 0) {
						ToastUtils.showToast(this, "请勾选删除项");
						return;
					}

					// Builds a comma-separated id list, e.g. ids 7 and 9 give "7,9," and the
					// trailing comma is then cut to "7,9".
					String param_ids = "";
					for (Map<String, Object> map : checked) {
						param_ids = param_ids + map.get(DATA_ID) + ",";
					}
					if (!TextUtils.isEmpty(param_ids)) {
						param_ids = param_ids.substring(0, param_ids.length() - 1);
					}
					// deleteCollectUrl takes the encoded user id, the encrypted IMEI and the
					// encoded id list, in that order.
					String tempUrl = String
							.format(UrlUtil.deleteCollectUrl,
									URLEncoder.encode(ParamEncoder
											.encode(App.getInstance().getUserId())),
									URLEncoder.encode(AppUtil
											.getEncryptedImei(this)),
									URLEncoder.encode(ParamEncoder
											.encode(param_ids)));

					DeleteTask deleteTask = new DeleteTask();
					deleteTask.execute(tempUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				new NetworkErrorDialog(context).show();
			}
			break;
		}
	}

	private void dataChanged() {
		pAdapter.notifyDataSetChanged();
	}

	/**
	 * Sends the delete request off the UI thread and, when it succeeds, removes the same rows
	 * locally so the list matches the server.
	 */
	protected class DeleteTask extends
			AsyncTask<String, Void, CommonResult> {
		@Override
		protected CommonResult doInBackground(String... params) {
			return requestDelete(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			onDeleteResult(result);
		}

		protected CommonResult requestDelete(String... params) {
			// An empty URL short-circuits to null, which onDeleteResult reports as a network
			// error.
			if (TextUtils.isEmpty(params[0])) {
				return null;
			}

			return new ResultParser().parseDeleteCollectResult(params[0]);
		}

		protected void onDeleteResult(CommonResult result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getIsOk().equals("1")) {
					ToastUtils.showToast(context, result.getMsg());

					// Positions are copied out first because unchecking the registered checkboxes
					// below fires ItemCheckListener, which removes the matching maps from checked.
					int[] temps = new int[checked.size()];

					int i = 0;
					for (Map<String, Object> map4checked : checked) {
						temps[i] = (Integer) map4checked.get(POSITION);

						++i;
					}
					List<MicroCollectInfo> remove = new ArrayList<MicroCollectInfo>();
					for (CheckBox registered : list_checkBox) {
						registered.setChecked(false);
					}
					// Items are gathered by position before any removal and then removed by
					// identity. For example, with [A,B,C,D] and positions 1 and 3, removing by
					// index would take B and then the shifted index 3 would fail, while removing B
					// and D by object works.
					for (int j = 0; j < temps.length; j++) {
						remove.add(list.get(temps[j]));
					}

					for (int j = 0; j < temps.length; j++) {
						list.remove(remove.get(j));
					}
					list_checkBox.clear();
					checked.clear();
					// Unchecking select-all fires SelectAllListener, but list_checkBox was just
					// cleared, so no row is affected.
					if (item_cb_list.isChecked()) {
						item_cb_list.setChecked(false);
					}

					dataChanged();
				} else if (result.getIsOk().equals("5")) {
					LogoutDialog logoutDialog = new LogoutDialog(context,result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					logoutDialog.show();
				} else {
					ToastUtils.showToast(context, result.getMsg());
				}
			} else {
				// Both an empty URL and a null parse result end up here.
				new NetworkErrorDialog(context).show();
			}

		}
	}

	/**
	 * setChecked only fires a row's listener when its state actually changes, so rows already in
	 * the target state leave checked untouched.
	 */
	class SelectAllListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				for (CheckBox find_interset_checkBox : list_checkBox) {
					find_interset_checkBox.setChecked(true);
				}
			} else {
				for (CheckBox find_interset_checkBox : list_checkBox) {
					find_interset_checkBox.setChecked(false);
				}
			}
		}
	}

	// Fades an image in only the first time its URI is displayed
	private static class ImageFadeListener extends SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by every adapter instance and outlives this activity; a URI
		 * faded once is not faded again for the rest of the process.
		 */
		static final List<String> loadedUris = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !loadedUris.contains(imageUri);
				if (firstDisplay) {
					// Applies a 500 ms fade directly to the view, on top of the display options'
					// own fade, only when the URI is not yet in the list.
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUris.add(imageUri);
				}
			}
		}
	}

	protected class CollectAdapter extends BaseAdapter {

		private Context context;
		private List<MicroCollectInfo> items;
		private LayoutInflater inflater;
		private ImageLoadingListener imageListener = new ImageFadeListener();
		private DisplayImageOptions imageOptions;

		public CollectAdapter(Context context, List<MicroCollectInfo> items) {
			this.context = context;
			// Keeps a reference to the caller's list rather than a copy, which is why the
			// activity's list.add and list.remove calls are visible here.
			this.items = items;
			this.inflater = LayoutInflater.from(context);
			imageOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.banner_default)
					.showImageOnFail(R.drawable.banner_default)
					.resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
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
			// Row ids are just positions, so they change when earlier rows are deleted.
			return position;
		}

		class ViewHolder {
			CheckBox checkBox = null;
			ImageView image = null;
			TextView className = null;
			TextView classTime = null;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled view reuses its holder through the tag; only a new view is inflated and
			// looked up.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.aty_micro_class_my_collect_item, null);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_cb);
				holder.image = (ImageView) convertView.findViewById(R.id.class_image);
				holder.className = (TextView) convertView.findViewById(R.id.class_name);
				holder.classTime = (TextView) convertView.findViewById(R.id.class_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}


			ImageLoader.getInstance().displayImage(
					items.get(position).getClassImg(), holder.image,
					imageOptions, imageListener);
			// Image is 2/5 of the first stored index value wide, with a 5:3 aspect ratio
			int srcWidth = app.getIndexList().get(0).intValue()/5*2;
			// Integer division truncates at each step; with a stored value of 1080 the width is
			// 1080/5*2 = 432 and the height is 432/5*3 = 258.
			int srcHeight = srcWidth/5*3;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(srcWidth, srcHeight);
			holder.image.setLayoutParams(lp);

			// With a null name the recycled view keeps whatever text it already shows.
			if (items.get(position).getClassName() != null) {
				holder.className.setText(items.get(position).getClassName());
			}

			// Time text reads as hours then minutes, e.g. study hours "3" and class time "45" give
			// "3课时，45分钟".
			if (items.get(position).getClassTime() != null
					& items.get(position).getStudyHours() != null) {
				holder.classTime.setText(items.get(position).getStudyHours()
						+ "课时，" + items.get(position).getClassTime() + "分钟");
			}

			if (is_edit) {
				holder.checkBox.setVisibility(View.VISIBLE);
				// Every bind in edit mode adds the checkbox again, so a recycled checkbox can
				// appear in list_checkBox more than once.
				list_checkBox.add(holder.checkBox);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			// The old listener is detached first so that restoring the ticked state for this
			// position does not add or remove entries in checked.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(is_edit && isPositionChecked(position));
			holder.checkBox.setOnCheckedChangeListener(new ItemCheckListener(position));
			return convertView;
		}

		/**
		 * Matches by boxing the position and comparing it with each map's POSITION value, so a row
		 * is ticked when any entry in checked carries its index.
		 */
		private boolean isPositionChecked(int position) {
			for (Map<String, Object> map : checked) {
				if (Integer.valueOf(position).equals(map.get(POSITION))) {
					return true;
				}
			}
			return false;
		}

		class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
			int position;

			public ItemCheckListener(int pos) {
				position = pos;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put(POSITION, position);
					map.put(DATA_ID, items.get(position).getDataId());
					checked.add(map);
				} else {
					// Removal builds a new map with the same two entries; HashMap equality
					// compares contents, so it removes the first entry in checked equal to it.
					Map<String, Object> map = new HashMap<String, Object>();
					map.put(POSITION, position);
					map.put(DATA_ID, items.get(position).getDataId());
					checked.remove(map);
				}
			}
		}
	}

}
