/*
 * Shows a filter dialog with three grids of fixed options (area, status and BU) and passes the
 * picked options to a registered listener. The constructor only creates the Dialog; show()
 * inflates the layout, wires the four buttons and calls initFilterLists, which builds the option
 * lists and gives each grid its own adapter. Each adapter's getView paints a cell by checking
 * whether that option's id is in the matching selection list, then attaches a click listener that
 * adds the option to that list or removes it. The three selection lists are outer-class fields
 * shared by the adapters, the reset button and the submit button. Submit wraps the lists in an
 * EntranceScreen, calls the listener and closes the dialog.
 */
package com.zentaria.iportal.aty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportal.bean.EntranceScreen;
import com.zentaria.iportal.bean.EntranceScreenList;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the dialog's back, submit, exception and reset buttons, and
 * routes all four through onClick by view id.
 */
public class AtyEntranceScreen implements OnClickListener{
	private Dialog dialog;
	private Context context;
	private TextView titleView;
	private Button backButton;
	private Button submitButton;
	private Button exceptionButton;
	private Button resetButton;
	private MyGridView areaGrid;
	private MyGridView statusGrid;
	private MyGridView buGrid;
	private ScreenSubmitListener submitListener;
	
	/**
	 * Holds the area options the user has picked. Only the area adapter's click listener writes to
	 * it, and reset clears it. It lives on this object rather than on an adapter, so the picks
	 * survive a later show() call that builds new adapters.
	 */
	private List<EntranceScreenList> areaList = new ArrayList<EntranceScreenList>();
	private List<EntranceScreenList> statusList = new ArrayList<EntranceScreenList>();
	private List<EntranceScreenList> buList = new ArrayList<EntranceScreenList>();
	/**
	 * Stays null until show() has run initFilterLists. That is why reset checks for null before
	 * notifying.
	 */
	private AreaFilterAdapter areaAdapter = null;
	private StatusFilterAdapter statusAdapter = null;
	private BuFilterAdapter buAdapter = null;
	/**
	 * Only the Dialog is created here. The views are looked up in show(), so show() must run
	 * before any button or cell can be clicked.
	 */
	public AtyEntranceScreen(Context context) {
		this.context = context;
		dialog = new Dialog(context, R.style.entrancedialog);
	}
	
	/**
	 * Each call inflates a new layout and builds new adapters, but the selection lists are kept.
	 * If the same instance is shown again, cells picked earlier come up highlighted.
	 */
	public void show(){
		View view = LayoutInflater.from(context).inflate(R.layout.aty_entrance_screen, null);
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
		
		initFilterLists();

		dialog.show();
	}
	
	/**
	 * Option order in each grid is the order of insertion: 3 area entries, 3 status entries and 10
	 * BU entries. The first entry in each list has an empty id. Every id is a non-null string,
	 * which isSelected and the removal loops need because they call equals on it.
	 */
	private void initFilterLists(){
		List<EntranceScreenList> areas = new ArrayList<EntranceScreenList>();
		for(int i = 0; i < 3; i++){
			EntranceScreenList s = new EntranceScreenList();
			if(i == 0) {
				s.setName("全部");
				s.setId("");
			}else if(i == 1) {
				s.setName("一般区域");
				s.setId("9587");
			}else {
				s.setName("专案区域");
				s.setId("9588");
			}
			areas.add(s);
		}
		List<EntranceScreenList> status = new ArrayList<EntranceScreenList>();
		for(int j = 0; j < 3; j++){
			EntranceScreenList a = new EntranceScreenList();
			if(j == 0) {
				a.setName("全部");
				a.setId("");
			}else if(j == 1){
				a.setName("有效");
				a.setId("N");
			}else{
				a.setName("禁用");
				a.setId("Y");
			}
			status.add(a);
		}
		List<EntranceScreenList> bu = new ArrayList<EntranceScreenList>();
		for(int k = 0; k < 10; k++){
			EntranceScreenList b = new EntranceScreenList();
			if(k == 0) {
				b.setName("全部");
				b.setId("");
			}else if(k == 1){
				b.setName("MLB");
				b.setId("3515");
			}else if(k == 2){
				b.setName("FATP");
				b.setId("3516");
			}else if(k == 3){
				b.setName("CSD");
				b.setId("10709");
			}else if(k == 4){
				b.setName("MDP");
				b.setId("21133");
			}else if(k == 5){
				b.setName("DP3");
				b.setId("21134");
			}else if(k == 6){
				b.setName("周邊門崗");
				b.setId("21135");
			}else if(k == 7){
				b.setName("VMI");
				b.setId("27462");
			}else if(k == 8){
				b.setName("iPEG");
				b.setId("27463");
			}else if(k == 9){
				b.setName("NPI");
				b.setId("28068");
			}
			bu.add(b);
		}
		areaAdapter = new AreaFilterAdapter(context, areas, R.layout.aty_entrance_screen_item);
		areaGrid.setAdapter(areaAdapter);
		
		statusAdapter = new StatusFilterAdapter(context, status, R.layout.aty_entrance_screen_item);
		statusGrid.setAdapter(statusAdapter);
		
		buAdapter = new BuFilterAdapter(context, bu, R.layout.aty_entrance_screen_item);
		buGrid.setAdapter(buAdapter);
	}
	
	/**
	 * Reset clears the three selection lists and then notifies each adapter. The grids then
	 * rebind, so the cells lose their highlight and get new listeners whose state starts
	 * unselected.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			dialog.dismiss();
			break;
		case R.id.entrance_screen_reset_btn:
			areaList.clear();
			statusList.clear();
			buList.clear();
			if (areaAdapter != null) {
				areaAdapter.notifyDataSetChanged();
			}
			if(statusAdapter != null){
				statusAdapter.notifyDataSetChanged();
			}
			if(buAdapter != null){
				buAdapter.notifyDataSetChanged();
			}
			break;
		// When no listener is set, the picks are not passed on, but the dialog still closes.
		case R.id.entrance_screen_submit_btn:
			if(submitListener != null){
				EntranceScreen entranceScreen = new EntranceScreen();
				entranceScreen.setAreaList(areaList);
				entranceScreen.setStatusList(statusList);
				entranceScreen.setBuList(buList);
				submitListener.onScreenSubmitted(entranceScreen);
			}
			dialog.dismiss();
			break;
		// Casting the context to Activity requires the dialog to have been built with an Activity,
		// or this throws ClassCastException. The "itemInfo" extra from the host activity's intent
		// is forwarded to the new screen. The dialog itself stays open.
		case R.id.entrance_to_exception:
			Intent exceptionIntent = new Intent(context, AtyEntranceException.class);
			exceptionIntent.putExtra("itemInfo", ((Activity) context).getIntent().getSerializableExtra("itemInfo"));
			context.startActivity(exceptionIntent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Binds the area options and keeps areaList in step with taps.
	 */
	private class AreaFilterAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private Context context;
		private List<EntranceScreenList> items;
		private int layoutResId;

		/**
		 * The inflater is taken from the given context's system service. The items list is the one
		 * built in initFilterLists and is only read here.
		 */
		public AreaFilterAdapter(Context context, List<EntranceScreenList> items, int layoutResId) {
			this.context = context;
			this.items = items;
			this.layoutResId = layoutResId;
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

		/**
		 * A recycled view reuses the TextView stored in its ViewHolder tag, so findViewById runs
		 * only when a view is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			TextView textView;
			if(convertView == null){
				convertView = inflater.inflate(layoutResId, null);
				textView = (TextView) convertView.findViewById(R.id.screen_tx);
				holder = new ViewHolder(textView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
				textView = holder.titleView;
			}
			EntranceScreenList item = items.get(position);
			if(item.getName() != null){
				textView.setText(item.getName());
			}
			// Matching by id rather than by object matters because each show() builds new option
			// objects. For example, if areaList still holds an entry with id "9587" from an
			// earlier show, position 1 matches it and is drawn highlighted.
			boolean selected = isSelected(areaList, item);
			textView.setBackgroundResource(selected ? R.drawable.entrance_btn_end : R.drawable.entrance_btn_start);
			textView.setTextColor(context.getResources().getColor(selected ? R.color.theme : R.color.black));
			// A new listener is attached on every bind and is seeded from the selection list, so a
			// rebind (e.g. after reset's notifyDataSetChanged) shows and toggles what the list holds.
			ItemClickListener listener = new ItemClickListener(position, textView);
			if(selected){
				listener.state = "2";
			}
			textView.setOnClickListener(listener);
			return convertView;
		}
		
		/**
		 * Caches the cell's TextView in the view tag so that recycled views skip the lookup.
		 */
		private class ViewHolder{
			private TextView titleView;

			public ViewHolder(TextView titleView) {
				this.titleView = titleView;
			}
			
		}
		
		/**
		 * Tracks one cell's toggle. State lives here, not in the item, and is seeded from the
		 * selection list when getView attaches this listener.
		 */
		private class ItemClickListener implements OnClickListener{
			private int position;
			private TextView textView;
			// "1" = not selected, "2" = selected
			private String state = "1";
			/**
			 * The position is fixed when the listener is made. A new listener is made on every
			 * bind, so a recycled cell never keeps a stale one.
			 */
			public ItemClickListener(int position, TextView view) {
				this.position = position;
				textView = view;
			}

			@Override
			public void onClick(View v) {
				EntranceScreenList item = items.get(position);
				// When unselected, the item object is appended to areaList and the cell is painted
				// in the selected style.
				if(state.equals("1")){
					areaList.add(item);
					state = "2";
					textView.setBackgroundResource(R.drawable.entrance_btn_end);
					textView.setTextColor(context.getResources().getColor(R.color.theme));
				}else{
					// Removes every entry whose id matches. After a removal, i is stepped back so
					// the element that shifted into slot i is checked too.
					for(int i=0; i<areaList.size(); i++){
						if(item.getId().equals(areaList.get(i).getId())){
							areaList.remove(areaList.get(i));
							i--;
						}
					}
					state = "1";
					textView.setBackgroundResource(R.drawable.entrance_btn_start);
					textView.setTextColor(context.getResources().getColor(R.color.black));
				}
			}
			
		}
		
	}
	
	/**
	 * Same binding and toggling as the area adapter, but reading and writing statusList.
	 */
	private class StatusFilterAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private Context context;
		private List<EntranceScreenList> items;
		private int layoutResId;

		public StatusFilterAdapter(Context context, List<EntranceScreenList> items, int layoutResId) {
			this.context = context;
			this.items = items;
			this.layoutResId = layoutResId;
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

		/**
		 * A recycled cell is reused through its ViewHolder tag, and its look is recomputed from
		 * statusList on every bind.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			TextView textView;
			if(convertView == null){
				convertView = inflater.inflate(layoutResId, null);
				textView = (TextView) convertView.findViewById(R.id.screen_tx);
				holder = new ViewHolder(textView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
				textView = holder.titleView;
			}
			EntranceScreenList item = items.get(position);
			if(item.getName() != null){
				textView.setText(item.getName());
			}
			// Checks statusList by id. For example, after the option with id "N" was picked,
			// position 1 is drawn selected.
			boolean selected = isSelected(statusList, item);
			textView.setBackgroundResource(selected ? R.drawable.entrance_btn_end : R.drawable.entrance_btn_start);
			textView.setTextColor(context.getResources().getColor(selected ? R.color.theme : R.color.black));
			// The listener starts unselected and is switched to selected only when the id is
			// already in statusList. This keeps the next tap's add or remove in line with the
			// list.
			ItemClickListener listener = new ItemClickListener(position, textView);
			if(selected){
				listener.state = "2";
			}
			textView.setOnClickListener(listener);
			return convertView;
		}
		
		private class ViewHolder{
			private TextView titleView;

			public ViewHolder(TextView titleView) {
				this.titleView = titleView;
			}
			
		}
		
		/**
		 * Toggles one status cell. The state is held only in this listener and is rebuilt on each
		 * bind.
		 */
		private class ItemClickListener implements OnClickListener{
			private int position;
			private TextView textView;
			// "1" = not selected, "2" = selected
			private String state = "1";
			public ItemClickListener(int position, TextView view) {
				this.position = position;
				textView = view;
			}

			@Override
			public void onClick(View v) {
				// Looks the item up by the position captured at bind time. Selecting appends it to
				// statusList.
				EntranceScreenList item = items.get(position);
				if(state.equals("1")){
					statusList.add(item);
					state = "2";
					textView.setBackgroundResource(R.drawable.entrance_btn_end);
					textView.setTextColor(context.getResources().getColor(R.color.theme));
				}else{
					// Stepping i back after each removal makes sure no matching entry is skipped
					// as later entries shift left.
					for(int i=0; i<statusList.size(); i++){
						if(item.getId().equals(statusList.get(i).getId())){
							statusList.remove(statusList.get(i));
							i--;
						}
					}
					state = "1";
					textView.setBackgroundResource(R.drawable.entrance_btn_start);
					textView.setTextColor(context.getResources().getColor(R.color.black));
				}
			}
			
		}
		
	}
	
/**
 * Same pattern as the other two adapters, backed by buList and the ten BU options.
 */
private class BuFilterAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	private List<EntranceScreenList> items;
	private int layoutResId;

	public BuFilterAdapter(Context context, List<EntranceScreenList> items, int layoutResId) {
		this.context = context;
		this.items = items;
		this.layoutResId = layoutResId;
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

	/**
	 * Binds a BU cell. Its highlight and listener state come from whether buList already holds the
	 * same id.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		TextView textView;
		if(convertView == null){
			convertView = inflater.inflate(layoutResId, null);
			textView = (TextView) convertView.findViewById(R.id.screen_tx);
			holder = new ViewHolder(textView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
			textView = holder.titleView;
		}
		EntranceScreenList item = items.get(position);
		if(item.getName() != null){
			textView.setText(item.getName());
		}
		// For example, after a reset buList is empty, so this is false for every position and all
		// ten cells are drawn unselected.
		boolean selected = isSelected(buList, item);
		textView.setBackgroundResource(selected ? R.drawable.entrance_btn_end : R.drawable.entrance_btn_start);
		textView.setTextColor(context.getResources().getColor(selected ? R.color.theme : R.color.black));
		// Seeding the state here keeps the tap handler in step after a rebind. A selected cell's
		// first tap removes its entry instead of adding a duplicate.
		ItemClickListener listener = new ItemClickListener(position, textView);
		if(selected){
			listener.state = "2";
		}
		textView.setOnClickListener(listener);
		return convertView;
	}
	
	private class ViewHolder{
		private TextView titleView;

		public ViewHolder(TextView titleView) {
			this.titleView = titleView;
		}
		
	}
	
	/**
	 * Toggles one BU cell between unselected and selected and updates buList and the cell's colors
	 * together.
	 */
	private class ItemClickListener implements OnClickListener{
		private int position;
		private TextView textView;
		// "1" = not selected, "2" = selected
		private String state = "1";
		public ItemClickListener(int position, TextView view) {
			this.position = position;
			textView = view;
		}

		/**
		 * Selecting appends the item. Deselecting removes every buList entry with the same id and
		 * then restores the unselected style.
		 */
		@Override
		public void onClick(View v) {
			EntranceScreenList item = items.get(position);
			if(state.equals("1")){
				buList.add(item);
				state = "2";
				textView.setBackgroundResource(R.drawable.entrance_btn_end);
				textView.setTextColor(context.getResources().getColor(R.color.theme));
			}else{
				// The decrement after each remove keeps the scan from skipping the element that
				// moves into the freed slot.
				for(int i=0; i<buList.size(); i++){
					if(item.getId().equals(buList.get(i).getId())){
						buList.remove(buList.get(i));
						i--;
					}
				}
				state = "1";
				textView.setBackgroundResource(R.drawable.entrance_btn_start);
				textView.setTextColor(context.getResources().getColor(R.color.black));
			}
		}
		
	}
	
}

	/**
	 * Linear scan that compares by id and returns on the first match. An empty list returns false.
	 * The item's id must not be null, because equals is called on it.
	 */
	private boolean isSelected(List<EntranceScreenList> list, EntranceScreenList item){
		for(EntranceScreenList e : list){
			if(item.getId().equals(e.getId())){
				return true;
			}
		}
		return false;
	}

	public ScreenSubmitListener getSubmitListener() {
		return submitListener;
	}

	/**
	 * Must be set before the submit button is tapped, or the picks are dropped when the dialog
	 * closes.
	 */
	public void setSubmitListener(ScreenSubmitListener submitListener) {
		this.submitListener = submitListener;
	}

	/**
	 * Called once per submit with an EntranceScreen holding the three selection lists.
	 */
	public interface ScreenSubmitListener{
		public void onScreenSubmitted(EntranceScreen entranceScreen);
	}
}
