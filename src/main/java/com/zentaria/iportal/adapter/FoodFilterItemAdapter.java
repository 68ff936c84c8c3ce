/*
 * Renders FoodItem entries as a single-choice filter. Each row shows the price and carries the
 * subtitle in its text view's tag. The row at selectedPosition gets the pressed background and
 * white text, and the others get the normal background and black text. The selection starts at row
 * 0 and moves through setSelectedPosition.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.food.bean.FoodItem;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class FoodFilterItemAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<FoodItem> items;
	private int layoutResId;
	private int normalBackground;
	private int pressedBackground;
	/**
	 * This is the index drawn as selected. initResources sets it to 0, so the first row is
	 * highlighted before any choice.
	 */
	private int selectedPosition;

	public FoodFilterItemAdapter(Context context, int layoutResId, List<FoodItem> items) {
		this.context = context;
		this.items = items;
		this.layoutResId = layoutResId;

		initResources();

		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	class FilterItemViewHolder {
		TextView textView;

		public FilterItemViewHolder(TextView textView) {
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
		normalBackground = R.drawable.food_filter_sbtn;
		pressedBackground = R.drawable.food_filter_sbtn_press;
		selectedPosition = 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FilterItemViewHolder holder;
		TextView textView;
		if (convertView == null) {

			convertView = inflater.inflate(layoutResId, null);
			textView = (TextView) convertView.findViewById(R.id.tv_single_item);

			convertView.setTag(new FilterItemViewHolder(textView));
		} else {
			holder = (FilterItemViewHolder) convertView.getTag();
			textView = holder.getTextView();
		}

		textView.setText(items.get(position).getPrice());
		// The subtitle goes on the TextView's tag, not the row's, because the row's tag already
		// holds the view holder.
		textView.setTag(items.get(position).getSubtitle());

		// set background && text color
		if (position == selectedPosition) {
			// Both branches set background and color, since a recycled row may still show the
			// other state.
			textView.setBackgroundResource(pressedBackground);
			// The white color is resolved through the demo.com.fsklibrary resource class, not this
			// app's R.
			textView.setTextColor(context.getResources().getColor(demo.com.fsklibrary.R.color.white));
		} else {
			textView.setBackgroundResource(normalBackground);
			textView.setTextColor(context.getResources().getColor(R.color.black));
		}

		return convertView;
	}

	/**
	 * This only stores the index, and the highlight moves on the next getView pass. For example,
	 * setting 3 then refreshing draws row 3 pressed and row 0 normal.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
}
