/*
 * Renders FoodItem entries as selectable text tags. Each row shows the item's price text and
 * carries its subtitle as the TextView's tag. A row is styled pressed or normal depending on
 * whether its position equals selectedPosition. Callers move the highlight through
 * setSelectedPosition, and the new style appears only when getView binds the rows again. The
 * highlighted text colour depends on whether the context is an AtyPersonalTailor screen.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.food.aty.AtyPersonalTailor;
import com.zentaria.iportal.food.bean.FoodItem;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class FilterTagAdapter extends BaseAdapter {

	private List<FoodItem> items;
	private Context context;
	private LayoutInflater inflater;
	private int layoutId;

	private int normalBackground;
	private int pressedBackground;

	/**
	 * Index of the highlighted tag. The value -1, set in initBackgrounds, matches no row, so
	 * nothing starts highlighted.
	 */
	private int selectedPosition;

	public FilterTagAdapter(Context context, int layoutId,
			List<FoodItem> items) {
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
		// Runs before any getView call, so both background ids and the -1 selection are in place
		// before the first bind.
		initBackgrounds();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	private void initBackgrounds() {
		normalBackground = R.drawable.food_popu_normal;
		pressedBackground = R.drawable.food_popu_press;
		this.selectedPosition = -1;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView textView;

		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			textView = (TextView) convertView.findViewById(R.id.tv_name);

			TagViewHolder holder = new TagViewHolder(textView);
			convertView.setTag(holder);
		} else {
			TagViewHolder holder = (TagViewHolder) convertView.getTag();
			textView = holder.getTextView();
		}
		textView.setText(items.get(position).getPrice());
		// The subtitle sits on the TextView's own tag, which is separate from the holder stored on
		// convertView's tag. The two therefore never overwrite each other.
		textView.setTag(items.get(position).getSubtitle());
		// Both branches set background and text colour because rows are recycled. Without the else
		// branch, a reused row that was once selected would keep the pressed look.
		if(position == selectedPosition) { 
			textView.setBackgroundResource(pressedBackground);
			
			if(context instanceof AtyPersonalTailor){
				textView.setTextColor(context.getResources().getColor(R.color.personal_tailor));
			} else {
				textView.setTextColor(context.getResources().getColor(R.color.food_main));
			}
			
		} else {
			textView.setBackgroundResource(normalBackground);
			textView.setTextColor(context.getResources().getColor(R.color.black));
		}

		return convertView;
	}

	/**
	 * Only stores the index; nothing is redrawn here. The rows change once getView runs again,
	 * e.g. after notifyDataSetChanged.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	class TagViewHolder {

		TextView textView;

		public TagViewHolder(TextView textView) {
			setTextView(textView);
		}

		public TextView getTextView() {
			return textView;
		}

		public void setTextView(TextView textView) {
			this.textView = textView;
		}
	}
}
