/*
 * Shows a dialog that lets the user filter entrance permissions by area, status and business unit,
 * and reports the picks through ScreenListener. show() inflates the layout, wires the buttons to
 * onClick and calls loadFilterData, which builds three fixed option lists and gives each grid an
 * adapter. The adapters draw every cell from the shared selection lists areaList, statusList and
 * buList, and their click listeners add items to those lists or remove them. Reset empties the
 * three lists and redraws the grids. Submit hands the lists to the listener and closes the dialog.
 * The exception button opens AtyEntranceException.
 */
package com.zentaria.iportal.pz.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyEntranceException;
import com.zentaria.iportal.bean.EntranceScreen;
import com.zentaria.iportal.bean.EntranceScreenList;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout is inflated with no parent view, which is why the InflateParams lint check is
 * suppressed.
 */
@SuppressLint("InflateParams")
public class AtyPZEntranceScreen implements View.OnClickListener {

	private Context context;
	/**
	 * Created once in the constructor and reused by every show() call, so showing again replaces
	 * the content view of the same dialog.
	 */
	private Dialog dialog;

	private TextView titleView;
	private Button backButton, submitButton, exceptionButton, resetButton;
	private MyGridView areaGrid, statusGrid, buGrid;// 区域 状态 事业部

	/**
	 * The selection lists are fields that outlive a single show() call, so options picked earlier
	 * are drawn as selected when the dialog is shown again.
	 */
	private List<EntranceScreenList> areaList = new ArrayList<EntranceScreenList>();// 区域
	private List<EntranceScreenList> statusList = new ArrayList<EntranceScreenList>();// 状态
	private List<EntranceScreenList> buList = new ArrayList<EntranceScreenList>();// 事业部

	/**
	 * Stay null until loadFilterData runs inside show(), which is why the reset branch checks each
	 * one before notifying it.
	 */
	private AreaAdapter areaAdapter = null;
	private StatusAdapter statusAdapter = null;
	private BuAdapter buAdapter = null;
	
	public AtyPZEntranceScreen(Context context) {
		this.context = context;		
		// The style must exist in the app's resources; the dialog is not shown until show() is
		// called.
		dialog = new Dialog(context, R.style.entrancedialog);
	}

	public void show() {
		// Each call inflates a new view tree, so every view field below is rebound to the latest
		// tree.
		View view = LayoutInflater.from(context).inflate(R.layout.aty_pz_entrance_screen, null);
		dialog.setContentView(view);

		titleView = (TextView) view.findViewById(skin.support.R.id.title);
		backButton = (Button) view.findViewById(R.id.btn_back);
		submitButton = (Button) view.findViewById(R.id.entrance_screen_submit_btn);
		exceptionButton = (Button) view.findViewById(R.id.entrance_to_exception);
		resetButton = (Button) view.findViewById(R.id.entrance_screen_reset_btn);

		areaGrid = (MyGridView) view.findViewById(R.id.entrance_screen_listview);
		statusGrid = (MyGridView) view.findViewById(R.id.entrance_screen_listview_status);
		buGrid = (MyGridView) view.findViewById(R.id.entrance_screen_listview_bu);
		titleView.setText("门禁权限");
		backButton.setOnClickListener(this);
		exceptionButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);

		// 加载区域，状态，事业部筛选数据
		loadFilterData();
		// Called after the adapters are set, so the grids already have their data when the dialog
		// appears.
		dialog.show();
	}

	/**
	 * Builds the area, status and business-unit option lists in a fixed order and binds one
	 * adapter to each grid; the ids set here are what isSelected and the toggle listeners compare.
	 */
	private void loadFilterData() {
		// 加载区域数据
		List<EntranceScreenList> areas = new ArrayList<EntranceScreenList>();
		// Three iterations, one per branch below, so the area list always has exactly three
		// entries.
		for (int i = 0; i < 3; i++) {
			EntranceScreenList areas2 = new EntranceScreenList();
			if (i == 0) {
				areas2.setName("全部");
				// Index 0 of each list is the 全部 entry; its cell toggles like any other, so
				// choosing it adds it to the selection list next to any other picks.
				areas2.setId("");
			} else if (i == 1) {
				areas2.setName("一般区域");
				areas2.setId("9587");
			} else {
				areas2.setName("专案区域");
				areas2.setId("9588");
			}
			areas.add(areas2);
		}

		// 加载状态数据
		List<EntranceScreenList> states = new ArrayList<EntranceScreenList>();
		for (int i = 0; i < 3; i++) {
			EntranceScreenList states1 = new EntranceScreenList();
			if (i == 0) {
				states1.setName("全部");
				states1.setId("");
			} else if (i == 1) {
				states1.setName("有效");
				states1.setId("N");
			} else {
				states1.setName("禁用");
				states1.setId("Y");
			}
			states.add(states1);
		}
		// 加载事业部数据
		List<EntranceScreenList> BUs = new ArrayList<EntranceScreenList>();
		// Ten iterations match the ten branches, index 0 through 9, giving ten business-unit
		// options.
		for (int i = 0; i < 10; i++) {
			EntranceScreenList BUs2 = new EntranceScreenList();
			if (i == 0) {
				BUs2.setName("全部");
				BUs2.setId("");
			} else if (i == 1) {
				BUs2.setName("MLB");
				BUs2.setId("3515");
			} else if (i == 2) {
				BUs2.setName("FATP");
				BUs2.setId("3516");
			} else if (i == 3) {
				BUs2.setName("CSD");
				BUs2.setId("10709");
			} else if (i == 4) {
				BUs2.setName("MDP");
				BUs2.setId("21133");
			} else if (i == 5) {
				BUs2.setName("DP3");
				BUs2.setId("21134");
			} else if (i == 6) {
				BUs2.setName("周邊門崗");
				BUs2.setId("21135");
			} else if (i == 7) {
				BUs2.setName("VMI");
				BUs2.setId("27462");
			} else if (i == 8) {
				BUs2.setName("iPEG");
				BUs2.setId("27463");
			} else if (i == 9) {
				BUs2.setName("NPI");
				BUs2.setId("28068");
			}
			BUs.add(BUs2);
		}
		// All three adapters inflate the same cell layout but each one checks its own selection
		// list.
		areaAdapter = new AreaAdapter(context, areas, R.layout.aty_pz_entrance_screen_item);
		areaGrid.setAdapter(areaAdapter);
		statusAdapter = new StatusAdapter(context, states, R.layout.aty_pz_entrance_screen_item);
		statusGrid.setAdapter(statusAdapter);
		buAdapter = new BuAdapter(context, BUs, R.layout.aty_pz_entrance_screen_item);
		buGrid.setAdapter(buAdapter);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id for the four buttons that show() wired to this listener.
		switch (v.getId()) {
		case R.id.btn_back:
			dialog.dismiss();
			break;
		case R.id.entrance_screen_reset_btn:
			// Emptying the lists alone would not redraw the cells; notifyDataSetChanged makes each
			// adapter rebind, and getView then draws every cell as unselected and attaches new
			// listeners reset to "1".
			areaList.clear();
			statusList.clear();
			buList.clear();
			if (areaAdapter != null) {
				areaAdapter.notifyDataSetChanged();
			}
			if (statusAdapter != null) {
				statusAdapter.notifyDataSetChanged();

			}
			if (buAdapter != null) {
				buAdapter.notifyDataSetChanged();
			}
			break;
		// 查询按钮
		case R.id.entrance_screen_submit_btn:
			// The three selection lists are passed to EntranceScreen as they stand; without a
			// registered listener nothing is reported.
			if (screenListener != null) {
				EntranceScreen screen = new EntranceScreen();
				screen.setAreaList(areaList);
				screen.setStatusList(statusList);
				screen.setBuList(buList);
				screenListener.onScreenSelected(screen);
			}
			// The dialog closes on submit even when no listener is set.
			dialog.dismiss();
			break;
		case R.id.entrance_to_exception:
			Intent intent = new Intent(this.context, AtyEntranceException.class);
			// Casts the dialog's context to Activity to read the itemInfo extra from its launching
			// intent, so the constructor must have been given an Activity here; any other Context
			// fails at this cast.
			intent.putExtra("itemInfo", ((Activity) this.context).getIntent().getSerializableExtra("itemInfo"));

			this.context.startActivity(intent);
			break;
		}
	}

	private ScreenListener screenListener;

	/**
	 * Linear scan that matches by id rather than by object, so an entry counts as selected if any
	 * list element has the same id. Each id in loadFilterData is non-null, which the equals call
	 * on item.getId() requires.
	 */
	private boolean isSelected(List<EntranceScreenList> list, EntranceScreenList item) {
		for (EntranceScreenList e : list) {
			if (item.getId().equals(e.getId())) {
				return true;
			}
		}
		return false;
	}

	public ScreenListener getScreenListener() {
		return screenListener;
	}

	public void setScreenListener(ScreenListener screenListener) {
		this.screenListener = screenListener;
	}

	/**
	 * Single callback that submit invokes with the chosen filters.
	 */
	public interface ScreenListener {
		public void onScreenSelected(EntranceScreen screen);
	}

	// 用作区域筛选
	private class AreaAdapter extends BaseAdapter {
		private Context context;
		/**
		 * The fixed option list built by loadFilterData; the selection itself lives in the outer
		 * areaList.
		 */
		private List<EntranceScreenList> items;
		private int layoutId;// 复用布局
		private LayoutInflater inflater;

		public AreaAdapter(Context context, List<EntranceScreenList> items, int layoutId) {
			this.context = context;
			this.items = items;
			this.layoutId = layoutId;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			// Position doubles as the id, since the option lists never change after binding.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AreaViewHolder holder = null;
			TextView textView;
			// A recycled cell reuses the TextView cached in its holder, so findViewById runs only
			// when a cell is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(layoutId, null);
				textView = (TextView) convertView.findViewById(R.id.screen_tx);
				holder = new AreaViewHolder(textView);
				convertView.setTag(holder);
			} else {
				holder = (AreaViewHolder) convertView.getTag();
				textView = holder.textView;
			}
			// 设置内容
			EntranceScreenList item = items.get(position);
			if (item.getName() != null) {
				textView.setText(item.getName());
			}
			// 默认状态
			boolean selected = isSelected(areaList, item);
			textView.setBackgroundResource(selected ? R.drawable.entrance_btn_end : R.drawable.entrance_btn_start);
			textView.setTextColor(context.getResources().getColor(selected ? demo.com.fsklibrary.R.color.white : R.color.black));
			// Every bind draws the cell as areaList holds it and attaches a fresh listener whose
			// toggle is seeded from it, so redrawing the grid keeps the selection.
			AreaClickListener listener = new AreaClickListener(position, textView);
			if (selected) {
				listener.selectedState = "2";
			}
			textView.setOnClickListener(listener);
			return convertView;
		}

		private class AreaViewHolder {
			private TextView textView;

			public AreaViewHolder(TextView textView) {
				this.textView = textView;
			}
		}

		private class AreaClickListener implements View.OnClickListener {

			private int position;
			private TextView itemView;

			/**
			 * Per-cell toggle: "1" means unselected and "2" means selected. It lives in this
			 * listener, not in the item, and getView seeds it from the shared areaList.
			 */
			private String selectedState = "1";

			public AreaClickListener(int position, TextView itemView) {
				this.position = position;
				this.itemView = itemView;
			}

			@Override
			public void onClick(View v) {
				// The position is the one captured when the cell was bound, so it indexes the same
				// option list as getView did.
				EntranceScreenList item = items.get(position);
				// "1" adds the item and switches the cell to the selected drawable and white text;
				// "2" takes the else branch and undoes both.
				if (selectedState.equals("1")) {
					areaList.add(item);
					selectedState = "2";
					itemView.setBackgroundResource(R.drawable.entrance_btn_end);
					itemView.setTextColor(context.getResources().getColor(demo.com.fsklibrary.R.color.white));
				} else {
					// Removes every entry whose id matches, not just the first. Decrementing i
					// after a removal re-checks the element that shifted into slot i: with ids
					// [9587, 9587], the first removal leaves [9587], i goes from 0 to -1, the loop
					// increments it back to 0, and the second entry is removed too.
					for (int i = 0; i < areaList.size(); i++) {
						if (item.getId().equals(areaList.get(i).getId())) {
							areaList.remove(areaList.get(i));
							i--;
						}
					}
					selectedState = "1";
					itemView.setBackgroundResource(R.drawable.entrance_btn_start);
					itemView.setTextColor(context.getResources().getColor(R.color.black));
				}
			}
		}
	}

	// 用作状态筛选
	private class StatusAdapter extends BaseAdapter {
		/**
		 * Same structure as AreaAdapter, but every lookup and toggle works on the outer
		 * statusList.
		 */
		private Context context;
		private List<EntranceScreenList> items;
		private int layoutId;// 复用布局
		private LayoutInflater inflater;

		public StatusAdapter(Context context, List<EntranceScreenList> items, int layoutId) {
			this.context = context;
			this.items = items;
			this.layoutId = layoutId;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			StatusViewHolder holder = null;
			TextView textView;
			if (convertView == null) {
				convertView = inflater.inflate(layoutId, null);
				textView = (TextView) convertView.findViewById(R.id.screen_tx);
				holder = new StatusViewHolder(textView);
				convertView.setTag(holder);
			} else {
				holder = (StatusViewHolder) convertView.getTag();
				textView = holder.textView;
			}
			// 设置内容
			EntranceScreenList item = items.get(position);
			if (item.getName() != null) {
				textView.setText(item.getName());
			}
			// 默认状态
			boolean selected = isSelected(statusList, item);
			textView.setBackgroundResource(selected ? R.drawable.entrance_btn_end : R.drawable.entrance_btn_start);
			textView.setTextColor(context.getResources().getColor(selected ? demo.com.fsklibrary.R.color.white : R.color.black));
			// A new listener is attached on every bind and seeded from statusList, so a recycled
			// cell never keeps the toggle state of the option it showed before.
			StatusClickListener listener = new StatusClickListener(position, textView);
			if (selected) {
				listener.selectedState = "2";
			}
			textView.setOnClickListener(listener);
			return convertView;
		}

		private class StatusViewHolder {
			private TextView textView;

			public StatusViewHolder(TextView textView) {
				this.textView = textView;
			}
		}

		/**
		 * Toggles one status option between statusList and the unselected state and recolours its
		 * cell to match.
		 */
		private class StatusClickListener implements View.OnClickListener {

			private int position;
			private TextView itemView;
			/**
			 * "1" means unselected and "2" selected, the same encoding as AreaClickListener.
			 */
			private String selectedState = "1";

			public StatusClickListener(int position, TextView itemView) {
				this.position = position;
				this.itemView = itemView;
			}

			@Override
			public void onClick(View v) {
				EntranceScreenList item = items.get(position);
				if (selectedState.equals("1")) {
					statusList.add(item);
					selectedState = "2";
					itemView.setBackgroundResource(R.drawable.entrance_btn_end);
					itemView.setTextColor(context.getResources().getColor(demo.com.fsklibrary.R.color.white));
				} else {
					// Removes every matching id; the i-- keeps the next element from being skipped
					// after the list shifts.
					for (int i = 0; i < statusList.size(); i++) {
						if (item.getId().equals(statusList.get(i).getId())) {
							statusList.remove(statusList.get(i));
							i--;
						}
					}
					selectedState = "1";
					itemView.setBackgroundResource(R.drawable.entrance_btn_start);
					itemView.setTextColor(context.getResources().getColor(R.color.black));
				}
			}
		}
	}

	// 用作事业部筛选
	private class BuAdapter extends BaseAdapter {
		/**
		 * Same structure as AreaAdapter, but it reads and writes the outer buList.
		 */
		private Context context;
		private List<EntranceScreenList> items;
		private int layoutId;// 复用布局
		private LayoutInflater inflater;

		public BuAdapter(Context context, List<EntranceScreenList> items, int layoutId) {
			this.context = context;
			this.items = items;
			this.layoutId = layoutId;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			BuViewHolder holder = null;
			TextView textView;
			if (convertView == null) {
				convertView = inflater.inflate(layoutId, null);
				textView = (TextView) convertView.findViewById(R.id.screen_tx);
				holder = new BuViewHolder(textView);
				convertView.setTag(holder);
			} else {
				holder = (BuViewHolder) convertView.getTag();
				textView = holder.textView;
			}
			// 设置内容
			EntranceScreenList item = items.get(position);
			if (item.getName() != null) {
				textView.setText(item.getName());
			}
			// 默认状态
			boolean selected = isSelected(buList, item);
			textView.setBackgroundResource(selected ? R.drawable.entrance_btn_end : R.drawable.entrance_btn_start);
			textView.setTextColor(context.getResources().getColor(selected ? demo.com.fsklibrary.R.color.white : R.color.black));
			// Seeded from buList like the other adapters, so redrawing the grid keeps
			// business-unit picks.
			BuClickListener listener = new BuClickListener(position, textView);
			if (selected) {
				listener.selectedState = "2";
			}
			textView.setOnClickListener(listener);
			return convertView;
		}

		private class BuViewHolder {
			private TextView textView;

			public BuViewHolder(TextView textView) {
				this.textView = textView;
			}
		}

		/**
		 * Toggles one business-unit option into or out of buList.
		 */
		private class BuClickListener implements View.OnClickListener {

			private int position;
			private TextView itemView;
			private String selectedState = "1";

			public BuClickListener(int position, TextView itemView) {
				this.position = position;
				this.itemView = itemView;
			}

			@Override
			public void onClick(View v) {
				EntranceScreenList item = items.get(position);
				// An unselected cell adds its item to buList; repeated taps alternate between
				// adding and removing, because selectedState flips on each tap.
				if (selectedState.equals("1")) {
					buList.add(item);
					selectedState = "2";
					itemView.setBackgroundResource(R.drawable.entrance_btn_end);
					itemView.setTextColor(context.getResources().getColor(demo.com.fsklibrary.R.color.white));
				} else {
					// Removes every buList entry with this item's id, stepping i back after each
					// removal so that adjacent matches are all found.
					for (int i = 0; i < buList.size(); i++) {
						if (item.getId().equals(buList.get(i).getId())) {
							buList.remove(buList.get(i));
							i--;
						}
					}
					selectedState = "1";
					itemView.setBackgroundResource(R.drawable.entrance_btn_start);
					itemView.setTextColor(context.getResources().getColor(R.color.black));
				}
			}
		}
	}
}
