/*
 * Shows a narrow right-hand panel that loads groups of stations from the server, lets the user
 * toggle stations on and off, and returns the chosen station ids to the caller. onCreate sizes the
 * window and reads the intent extras, then loadData builds the request URL and runs SearchTask. On
 * success SearchTask stores the groups in walkGroups and attaches WalkSearchAdapter, whose rows
 * call createItemView for each station. Each station cell gets a SelectItemListener that flips
 * that station's code between "0" and "1". The selection state lives only in those codes, which
 * both buttons read or reset.
 */
package com.zentaria.iportal.life.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.life.bean.LifeWalkSearchBean;
import com.zentaria.iportal.life.bean.RouteSearchItem;
import com.zentaria.iportal.life.bean.StationInfo;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.WarpLinearLayout;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtyAreaLifeWalkSearch extends Activity implements View.OnClickListener {

	public static final int RESULT_SELECTED = 1;

	private Button onSearchButton;

	private Button overSearchButton;

	private ListView walkListView;

	private String factoryId = "";

	private String carTypeId = "";

	private WalkSearchAdapter adapter = null;

	private List<RouteSearchItem> walkGroups = new ArrayList<RouteSearchItem>();

	UrlConfig urls = new UrlConfig();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aty_area_life_walk_search);

		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// The window width is four fifths of the first value in the app's index list, with the
		// division done first: 1080 gives 216 * 4 = 864 pixels, and the window is anchored to the
		// right edge.
		lp.width = (App.getInstance().getIndexList().get(0) / 5) * 4;
		lp.gravity = Gravity.RIGHT;
		this.getWindow().setAttributes(lp);
		overridePendingTransition(R.anim.in_right, R.anim.out_left);

		// If either extra is absent, the field becomes null and String.format writes it into the
		// URL as the text null.
		this.factoryId = getIntent().getStringExtra("FACTORYID");
		this.carTypeId = getIntent().getStringExtra("carTypeId");

		this.initViews();
		this.loadData();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		this.onSearchButton = (Button) this.findViewById(R.id.btn_on_search);
		this.overSearchButton = (Button) this.findViewById(R.id.btn_over_search);
		this.walkListView = (ListView) this.findViewById(R.id.listview_search_walk);
		this.onSearchButton.setOnClickListener(this);
		this.overSearchButton.setOnClickListener(this);
	}

	private void loadData() {
		try {
			// The six format arguments fill walkSearchUrl in this order: encrypted IMEI, the
			// literal "Android", the encoded user id, the user type, factoryId and carTypeId. Any
			// exception is only printed, so no request runs and no dialog appears.
			String reqUrl = String.format(urls.walkSearchUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					"Android", URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					AppPrefs.userType(this), this.factoryId, this.carTypeId);
			// Without a network, only the error dialog is shown and the list stays empty.
			if (NetworkUtils.isNetworkAvailable(this)) {
				new SearchTask().execute(reqUrl);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建item根视图
	 */
	private View createItemView(StationInfo item, String flag, int groupIndex, int childIndex) {
		View tv = getLayoutInflater().inflate(R.layout.aty_area_life_walk_search_tv, null);
		tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView item_view = (TextView) tv.findViewById(R.id.tv_search_title);
		int width = 0;

		// The flag is the group's type and sets how many cells share a row: "1" is the full panel
		// width minus 35, "2" half, "3" a third, and anything else a quarter. For example, with a
		// panel width of 864 and flag "2", the width is (864 - 50) / 2 = 407.
		if ("1".equals(flag)) {
			width = (App.getInstance().getIndexList().get(0) / 5) * 4 - 35;
		} else if ("2".equals(flag)) {
			width = ((App.getInstance().getIndexList().get(0) / 5) * 4 - 50) / 2;
		} else if ("3".equals(flag)) {
			width = ((App.getInstance().getIndexList().get(0) / 5) * 4 - 60) / 3;
		} else {
			width = ((App.getInstance().getIndexList().get(0) / 5) * 4 - 70) / 4;
		}
		item_view.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		item_view.setText(item.getStationName());

		// The tag mirrors the station's code as a boxed Integer, 0 or 1. SelectItemListener
		// compares it with equals(0), so it must stay an Integer and not a String.
		item_view.setTag(0);
		// The code is looked up through walkGroups by index rather than through item, so the
		// indices must match the current list. "0" means unselected and any other value shows as
		// selected.
		if (this.walkGroups.get(groupIndex).getStations().get(childIndex).getCode().equals("0")) {
			item_view.setTag(0);
			item_view.setBackgroundColor(this.getResources().getColor(R.color.aty_life_bg));
		} else {
			item_view.setTag(1);
			item_view.setBackgroundColor(this.getResources().getColor(R.color.aty_life_walk_tx));
		}

		// The listener sits on the inflated root, so a tap anywhere in the cell toggles it.
		tv.setOnClickListener(new SelectItemListener(item, item_view, groupIndex, childIndex));

		return tv;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The reverse slide animation must be set after super so that it applies to the closing
		// activity.
		overridePendingTransition(R.anim.in_left, R.anim.out_right);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_on_search:
			// Clearing resets every station's code to "0" and then redraws the rows.
			// createItemView rebuilds the tags and colours from the codes, so the cells follow
			// without being touched one by one.
			if (this.walkGroups != null && this.walkGroups.size() != 0) {
				for (int i = 0; i < this.walkGroups.size(); i++) {
					if (this.walkGroups.get(i).getStations() != null) {
						for (int j = 0; j < this.walkGroups.get(i).getStations().size(); j++) {
							this.walkGroups.get(i).getStations().get(j).setCode("0");
						}
					}
				}
			}

			if (this.adapter != null) {
				this.adapter.notifyDataSetChanged();
			}
			break;
		case R.id.btn_over_search:
			// Ids of selected stations are joined with commas inside a group, and groups are
			// separated by semicolons, with empty groups keeping their place. For example, group A
			// with ids 3 and 7, B with none and C with 9 builds "3,7;" + ";" + "9;", which is
			// trimmed to "3,7;;9". With no groups, the result stays "".
			String selectId = "";
			for (int i = 0; i < this.walkGroups.size(); i++) {
				String subString = "";
				if (this.walkGroups.get(i).getStations() != null) {
					for (int j = 0; j < this.walkGroups.get(i).getStations().size(); j++) {
						if (this.walkGroups.get(i).getStations().get(j).getCode().equals("1")) {
							subString += this.walkGroups.get(i).getStations().get(j).getId() + ",";
						}
					}
				}

				if (subString.equals("")) {
					selectId += subString + ";";
				} else {
					selectId += subString.substring(0, subString.length() - 1) + ";";
				}

			}
			if (!selectId.equals("")) {
				selectId = selectId.substring(0, selectId.length() - 1);
			}
			Intent intent = new Intent();
			intent.putExtra("SELECT", selectId);
			// The caller receives result code 1 with the string under "SELECT". onBackPressed then
			// finishes the activity and plays the closing animation.
			setResult(AtyAreaLifeWalkSearch.RESULT_SELECTED, intent);
			this.onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles one station cell, writing the new state back to walkGroups through the stored group
	 * and station indices so that the buttons see it.
	 */
	private class SelectItemListener implements View.OnClickListener {

		private StationInfo item;

		private TextView itemView;

		private int groupIndex;

		private int childIndex;

		public SelectItemListener(StationInfo item, TextView itemView, int groupIndex, int childIndex) {
			super();
			this.item = item;
			this.itemView = itemView;
			this.groupIndex = groupIndex;
			this.childIndex = childIndex;
		}

		@Override
		public void onClick(View v) {
			// A tag of 0 means unselected, so the tap selects; otherwise it deselects. The code,
			// tag and colour are changed together.
			if (this.itemView.getTag().equals(0)) {
				AtyAreaLifeWalkSearch.this.walkGroups.get(this.groupIndex).getStations()
						.get(this.childIndex).setCode("1");

				this.itemView.setTag(1);
				this.itemView.setBackgroundColor(AtyAreaLifeWalkSearch.this.getResources()
						.getColor(R.color.aty_life_walk_tx));

			} else {
				AtyAreaLifeWalkSearch.this.walkGroups.get(this.groupIndex).getStations()
						.get(this.childIndex).setCode("0");

				this.itemView.setTag(0);
				this.itemView
						.setBackgroundColor(AtyAreaLifeWalkSearch.this.getResources().getColor(R.color.aty_life_bg));
			}
		}

	}

	/**
	 * Each list row is one group: a title plus a wrapping layout of station cells, with views
	 * reused through ViewHolder.
	 */
	protected class WalkSearchAdapter extends BaseAdapter {

		private Context context;

		private List<RouteSearchItem> groups;

		private LayoutInflater inflater;

		public WalkSearchAdapter(Context context, List<RouteSearchItem> groups) {
			this.context = context;
			this.groups = groups;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return groups.size();
		}

		@Override
		public Object getItem(int position) {
			return groups.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			TextView titleView = null;
			WarpLinearLayout layoutView = null;

			// A new row is inflated only when no recycled view is offered; a recycled row gets its
			// child views back from the holder instead of findViewById.
			if (null == view) {
				view = inflater.inflate(R.layout.aty_area_life_walk_search_item, null);
				titleView = (TextView) view.findViewById(R.id.tv_search_item);
				layoutView = (WarpLinearLayout) view.findViewById(R.id.ly_search_item);
				view.setTag(new ViewHolder(titleView, layoutView));
			} else {
				ViewHolder holder = (ViewHolder) view.getTag();
				titleView = holder.titleView;
				layoutView = holder.layoutView;
			}

			RouteSearchItem item = groups.get(position);

			titleView.setText(item.getName());
			// A recycled row still holds the previous group's cells, so they are removed before
			// adding this group's cells.
			layoutView.removeAllViews();

			if (item.getStations() != null) {
				for (int i = 0; i < item.getStations().size(); i++) {
					StationInfo search = item.getStations().get(i);
					// Passing the row position and station index lets each cell's listener write
					// back to the right station.
					layoutView.addView(createItemView(search, item.getType(), position, i));
				}
			}
			return view;
		}

		class ViewHolder {
			TextView titleView = null;
			WarpLinearLayout layoutView = null;

			public ViewHolder(TextView titleView, WarpLinearLayout layoutView) {
				this.titleView = titleView;
				this.layoutView = layoutView;
			}
		}

	}

	/**
	 * Fetches and parses the station groups off the main thread. A ten-minute timer cancels the
	 * task if it is still running when time runs out.
	 */
	class SearchTask extends AsyncTask<String, Integer, LifeWalkSearchBean> {
		TimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 * 60 * 1000 = 600000 ms in total, ticking every 1000 ms.
			timer = new TimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		@Override
		protected LifeWalkSearchBean doInBackground(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url))
				return null;
			// A null return falls through to the server-error toast in onPostExecute.
			return new ResultParser().getCarCondition(url);
		}

		@Override
		protected void onPostExecute(LifeWalkSearchBean result) {
			super.onPostExecute(result);
			timer.cancel();
			if (result != null) {
				// isOk "1" means success, "5" shows a logout dialog whose confirm finishes all
				// activities, and any other value shows the server's message. A null result shows
				// the generic server-error toast.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					List<RouteSearchItem> list = result.getList();
					// An empty or missing list leaves the previously shown groups in place.
					if (list != null && list.size() != 0) {
						walkGroups = list;
						if (adapter == null) {
							adapter = new WalkSearchAdapter(AtyAreaLifeWalkSearch.this, walkGroups);
							walkListView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtyAreaLifeWalkSearch.this, result.getMsg());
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
					ToastUtils.show(AtyAreaLifeWalkSearch.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyAreaLifeWalkSearch.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * After cancel, AsyncTask calls this instead of onPostExecute, so the timer is stopped
		 * here as well.
		 */
		@Override
		protected void onCancelled(LifeWalkSearchBean lift) {
			timer.cancel();
		}

		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the remaining whole seconds on each tick; 125000 ms shows as 125.
				Logger2.debug(this.getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt a running download. It only makes the finished
				// result go to onCancelled instead of onPostExecute.
				SearchTask.this.cancel(false);
			}
		}

	}

}
