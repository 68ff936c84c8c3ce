/*
 * Builds a popup with one tappable text row per ShoeBoxArea inside a ScrollView, sized from an
 * anchor view, and passes row taps on to a listener. All building and sizing happen in the
 * constructor. onClick reads the listener at tap time, so setItemClickListener can be called after
 * the popup is created.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentaria.iportal.bean.ShoeBoxArea;

import java.util.List;

/**
 * Drop-down list of shoe-box work areas under a text view, as wide as that view. Each row shows
 * an area's name and carries its ShoeBoxArea as tag; a tap on a row goes to the
 * ShoeCaseClickListener with the row view.
 */
public class ShoeCasePopWindow extends PopupWindow implements View.OnClickListener {

	/**
	 * Height cap, used only when there are more than six areas; at density 2.0 it is 480 px.
	 */
	private static final int MAX_HEIGHT_DP = 240;

	private final LinearLayout listLayout;
	private ShoeCaseClickListener itemClickListener;

	public interface ShoeCaseClickListener {
		void onClick(View itemView);
	}

	public ShoeCasePopWindow(Context context, View anchor, List<ShoeBoxArea> areas) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (10 * density);

		listLayout = new LinearLayout(context);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		// A null list gives a popup with no rows.
		if (areas != null) {
			for (ShoeBoxArea area : areas) {
				TextView item = new TextView(context);
				item.setText(area.getStrAreaName());
				item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				item.setTextColor(Color.parseColor("#333333"));
				item.setGravity(Gravity.CENTER_VERTICAL);
				item.setPadding(padding, padding, padding, padding);
				// The tag lets the listener get the area back from the row view it receives.
				item.setTag(area);
				item.setOnClickListener(this);
				listLayout.addView(item, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(listLayout);
		setContentView(scrollView);

		// Before the anchor has been laid out its width is 0; the popup then wraps its content
		// instead.
		setWidth(anchor != null && anchor.getWidth() > 0 ? anchor.getWidth()
				: ViewGroup.LayoutParams.WRAP_CONTENT);
		int count = areas == null ? 0 : areas.size();
		int maxHeight = (int) (MAX_HEIGHT_DP * density);
		// Up to six rows the popup wraps its content; from seven rows on it is held at maxHeight
		// and the ScrollView scrolls.
		setHeight(count > 6 ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A transparent background, so only the rows' own background set through setListBackground
		// shows.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Sets the background behind the rows.
	 */
	public void setListBackground(Drawable background) {
		// Sets the row container inside the scroll view, not the popup window, whose background
		// stays transparent.
		listLayout.setBackgroundDrawable(background);
	}

	public void setItemClickListener(ShoeCaseClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// With no listener a tap is ignored; this method never dismisses the popup, so closing it
		// is left to the listener.
		if (itemClickListener != null) {
			itemClickListener.onClick(v);
		}
	}
}
