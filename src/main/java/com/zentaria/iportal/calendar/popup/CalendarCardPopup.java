/*
 * A popup with three option rows that reports a choice as the string "1", "2" or "3" through a
 * CardSelectListener. Building it only stores the Activity. The view is inflated and the window
 * configured when setCallback gets a non-null listener, so that call must come before showing.
 * Releasing a touch above the ll_share row dismisses it, and dismissal resets the host window's
 * alpha to 1.
 */
package com.zentaria.iportal.calendar.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zentaria.iportalandroidspeed.R;

public class CalendarCardPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
	
	private Activity activity;
	private View contentView;

	private LinearLayout optionLayout1;
	private LinearLayout optionLayout2;
	private LinearLayout optionLayout3;
	
	private CardSelectListener callback;
	private float density;

	/**
	 * Inflates nothing yet, so until setCallback runs the popup has no content view.
	 */
	public CalendarCardPopup(Activity activity) {
		super(activity);
		this.activity = activity;
		this.density = activity.getResources().getDisplayMetrics().density;
	}

	/**
	 * Each of the three rows sends its clicks to onClick in this class, which tells them apart by
	 * view id.
	 */
	@SuppressLint("InflateParams")
	private void initView(Activity activity) {
		contentView = activity.getLayoutInflater().inflate(R.layout.aty_calendar_card_popupwindow, null);
		
		optionLayout1 = (LinearLayout) contentView.findViewById(R.id.ly_01);
		optionLayout2 = (LinearLayout) contentView.findViewById(R.id.ly_02);
		optionLayout3 = (LinearLayout) contentView.findViewById(R.id.ly_03);
		
		optionLayout1.setOnClickListener(this);
		optionLayout2.setOnClickListener(this);
		optionLayout3.setOnClickListener(this);
		
		setContentView(contentView);
	}

	/**
	 * A null listener leaves the view unbuilt. Each non-null call inflates a fresh layout and
	 * replaces the content view.
	 */
	public void setCallback(CardSelectListener callback) {
		this.callback = callback;
		if (this.callback != null) {
			initView(activity);
			setupWindow();
		}
	}

	/**
	 * Focusable plus outside-touchable lets touches outside the popup dismiss it, in addition to
	 * the inner touch rule.
	 */
	private void setupWindow() {
		setFocusable(true);
		setOutsideTouchable(true);
		
		// 点击分享区域上方时关闭弹窗
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// event.getY() is relative to contentView, while getTop() is measured from
				// ll_share's own parent. For example, with a top of 400 px, releasing at y=250
				// dismisses and releasing at y=500 does not.
				int height = contentView.findViewById(R.id.ll_share).getTop();
				float y = event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returns true for every event, so contentView consumes all touches it receives.
				return true;
			}
		});

		// 设置弹出窗体动画效果
		setAnimationStyle(R.style.calendar_anim);

		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0000000000);
		// 设置弹出窗体的背景

		setBackgroundDrawable(dw);
		// The background drawable is a ColorDrawable of value 0 (the leading zeros make the
		// literal octal, and it is still zero), which is fully transparent.
		setOnDismissListener(this);
	}

	/**
	 * Passes straight through and does not dim, yet onDismiss still restores alpha to 1.
	 */
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {

		super.showAsDropDown(anchor, xoff, yoff);
	}

	@Override
	public void onDismiss() {// 屏幕透明度
		setBackgroundAlpha(1f);
	}

	// 设置屏幕透明度
	public void setBackgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;

		// An exact float comparison: only 1 clears FLAG_DIM_BEHIND, and any other value, such as
		// 0.6, adds it. lp.alpha affects the whole activity window.
		if (bgAlpha == 1) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		// Maps each row id to a fixed string. Ids not listed fall to default and are ignored.
		switch (v.getId()) {
		case R.id.ly_01:
			callback.onValueSelected("1");
			break;
			
		case R.id.ly_02:
			callback.onValueSelected("2");
			break;
			
		case R.id.ly_03:
			callback.onValueSelected("3");
			break;
			
		default:
			break;
		}
	}

	/**
	 * Implementations supply both methods, though this class calls only onValueSelected.
	 */
	public interface CardSelectListener {
		
		String getSelectedValue ();
		
		void onValueSelected (String value);  
		
	}
	
}
