/*
 * Renders FoodFilterLocation entries as a single-choice list. Each row shows getText and carries
 * getValue in its text view's tag. The row at selectedPosition gets the pressed background and the
 * food_main text color, and the others get the normal background and black text. The selection
 * starts at 0 and moves through setSelectedPosition.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.food.bean.FoodFilterLocation;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class FoodFilterLocationAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<FoodFilterLocation> items;
	private int layoutResId;
	private int normalBackground;
	private int pressedBackground;
	/**
	 * This is the index drawn as selected. It starts at 0, so the first location is highlighted
	 * before the user picks one.
	 */
	private int selectedPosition;

	public FoodFilterLocationAdapter(Context context, int layoutResId, List<FoodFilterLocation> items) {
		this.context = context;
		this.items = items;
		this.layoutResId = layoutResId;

		initResources();

		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	class LocationViewHolder {
		TextView textView;

		public LocationViewHolder(TextView textView) {
			setTextView(textView);
		}

		public TextView getTextView() {
			return textView;
		}

		public void setTextView(TextView textView) {
			this.textView = textView;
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
		LocationViewHolder holder;
		TextView textView;
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
			textView = (TextView) convertView.findViewById(R.id.tv_name);

			convertView.setTag(new LocationViewHolder(textView));
		} else {
			holder = (LocationViewHolder) convertView.getTag();
			textView = holder.getTextView();
		}

		textView.setText(items.get(position).getText());
		// The value sits on the TextView's tag, separate from the holder stored in the row's tag,
		// so the two never overwrite each other.
		textView.setTag(items.get(position).getValue());
		
		// set background && text color
		if (position == selectedPosition) {
			// Both branches set background and color, because a recycled row keeps whatever state
			// it was last given.
			textView.setBackgroundResource(pressedBackground);
			textView.setTextColor(context.getResources().getColor(R.color.food_main));
		} else {
			textView.setBackgroundResource(normalBackground);
			textView.setTextColor(context.getResources().getColor(R.color.black));
		}
		
		
		return convertView;
	}

	/**
	 * Only the stored index changes. It shows after the adapter is redrawn, for example when index
	 * 2 becomes highlighted and index 0 reverts to normal.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	
}
