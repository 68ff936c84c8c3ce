/*
 * Lists groups of food items, each row with an optional group header and a nested MyListView
 * driven by a FoodItemAdapter. A tap in a nested list puts the tapped item's price on the shared
 * PopupButton and installs a callback whose onFailure toasts that item. It then hides the popup.
 * setItems swaps the whole group list.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.food.bean.FoodFilterLocationChild;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.PopupButton;
import com.zentaria.iportal.view.SimpleCallback;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class FoodFilterChildAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<FoodFilterLocationChild> items;
	private int layoutResId;
	private int normalBackground;
	private int pressedBackground;
	/**
	 * One button is shared by every row. Each child tap overwrites its text and its listener.
	 */
	private PopupButton popupButton;
	private int selectedPosition;

	public FoodFilterChildAdapter(Context context, int layoutResId, List<FoodFilterLocationChild> items,
			PopupButton btn) {
		this.context = context;
		this.items = items;
		this.layoutResId = layoutResId;
		popupButton = btn;

		initResources();

		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	class ChildViewHolder {
		MyListView listView;
		TextView nameView;

		public ChildViewHolder(MyListView listView, TextView nameView) {
			setListView(listView);
			setNameView(nameView);
		}

		public MyListView getListView() {
			return listView;
		}

		public void setListView(MyListView listView) {
			this.listView = listView;
		}

		public TextView getNameView() {
			return nameView;
		}

		public void setNameView(TextView nameView) {
			this.nameView = nameView;
		}
	}

	/**
	 * Handles taps in the nested list of one group. groupPosition, captured at construction, picks
	 * the group whose getFoodBaseItem list the tapped index refers to. For example, groupPosition
	 * 2 and position 0 select the first item of the third group.
	 */
	public class ChildItemClickListener implements AdapterView.OnItemClickListener {
		private int groupPosition = 0;

		public ChildItemClickListener(int groupPosition) {
			this.groupPosition = groupPosition;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			String temp = items.get(groupPosition).getFoodBaseItem().get(position).getSubtitle();
			popupButton.setText(items.get(groupPosition).getFoodBaseItem().get(position).getPrice());
			
			// The listener is replaced on every tap, so only the most recently tapped item decides
			// what onFailure shows.
			popupButton.setListener(new SimpleCallback(){

				@Override
				public void onSuccess() {
					
				}

				@Override
				public void onFailure() {
					
					// The toast shows the price, a run of equals signs, and the subtitle. items is
					// read when onFailure runs, so after setItems the same indexes point into the
					// new list.
					ToastUtils.showToast(context, items.get(groupPosition).getFoodBaseItem().get(position).getPrice()+"==========="+items.get(groupPosition).getFoodBaseItem().get(position).getSubtitle());
				}
				
			});
			
			// The popup closes right after a choice is written to the button.
			popupButton.hidePopup();
			
			
		}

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

	private void initResources() {
		normalBackground = R.drawable.food_popu_normal;
		pressedBackground = R.drawable.food_popu_press;
		selectedPosition = 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		MyListView listView;
		TextView nameView;
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
			listView = (MyListView) convertView.findViewById(R.id.lv_view_child);
			nameView = (TextView) convertView.findViewById(R.id.tv_group_name);
			convertView.setTag(new ChildViewHolder(listView, nameView));
		} else {
			holder = (ChildViewHolder) convertView.getTag();
			listView = holder.getListView();
			nameView = holder.getNameView();
		}
		// A fresh FoodItemAdapter is built on each bind, so a recycled row lists the current
		// group's items.
		FoodItemAdapter adapter = new FoodItemAdapter(context, R.layout.food_popupbtn_view02_item_child_item, items
				.get(position).getFoodBaseItem());
		listView.setAdapter(adapter);
	
		// The listener is recreated with the current position, otherwise taps in a recycled row
		// would index into the group it showed before.
		listView.setOnItemClickListener(new ChildItemClickListener(position));
		
		// TextUtils.isEmpty is true for both null and "", so a group without a name shows no
		// header.
		if (TextUtils.isEmpty(items.get(position).getGroup())) {
			nameView.setVisibility(View.GONE);
		} else {
			nameView.setVisibility(View.VISIBLE);
			nameView.setText(items.get(position).getGroup());
		}
		return convertView;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;

	}

	/**
	 * Only the reference changes. The list redraws once the caller triggers a refresh such as
	 * notifyDataSetChanged.
	 */
	public void setItems(List<FoodFilterLocationChild> list) {
		this.items = list;
	}

}
