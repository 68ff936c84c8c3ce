/*
 * A two-state switch built from an inflated layout: a background view and a thumb view whose
 * drawables and left or right alignment show open or closed. The starting state comes from a
 * styleable attribute. Each press toggles the state and reports the new one to an optional
 * SwitchListener. setStatus changes the look without notifying the listener, and alignThumb moves
 * the thumb by swapping RelativeLayout alignment rules.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zentaria.iportalandroidspeed.R;

public class NiceSwitchButton extends RelativeLayout{
	
	/**
	 * Values used for status and for the initial-state attribute.
	 */
	public static final int STATE_OPEN = 1;
	public static final int STATE_CLOSED = 0;
	private RelativeLayout background;
	private View scrollView;
	private int initialState;
	/**
	 * Current state; switchToOpen, switchToClosed and setStatus keep the drawables and thumb side
	 * matched to it.
	 */
	private int status;
	private SwitchListener switchListener;

	public NiceSwitchButton(Context context) {
		this(context, null);
	}
	
	public NiceSwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public NiceSwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflates into this view; findViews must run after this to resolve the two children that
		// the state switch below writes to.
		LayoutInflater.from(context).inflate(
				R.layout.switch_layout, this);
		findViews();
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NiceSwitchButton);
		// Defaults to open. Any other value keeps the inflated drawables and leaves status at 0,
		// which is STATE_CLOSED.
		initialState = array.getInt(R.styleable.NiceSwitchButton_switch_initial_state, STATE_OPEN);
		switch (initialState) {
		case STATE_CLOSED:
			background.setBackgroundResource(R.drawable.bg_switch_bottom);
			scrollView.setBackgroundResource(R.drawable.bg_switch_top);
			alignThumb(scrollView, RelativeLayout.ALIGN_PARENT_LEFT);
			status = STATE_CLOSED;
			break;
		case STATE_OPEN:
			background.setBackgroundResource(R.drawable.bg_switch_bottom_open);
			scrollView.setBackgroundResource(R.drawable.bg_switch_top_open);
			alignThumb(scrollView, RelativeLayout.ALIGN_PARENT_RIGHT);
			status = STATE_OPEN;
			break;
		default:
			break;
		}
		// recycle returns the TypedArray to a shared pool, so it must not be read after this call.
		array.recycle();
	}
	
	/**
	 * Removes the opposite rule before adding the requested one, because left and right together
	 * would stretch the thumb across the switch. removeRule exists only from API 17, so older
	 * versions keep the opposite rule.
	 */
	private void alignThumb(View view, int parentPosition){
		LayoutParams layoutParams = (LayoutParams) view
				.getLayoutParams();
		if (parentPosition == ALIGN_PARENT_LEFT) {
			if (android.os.Build.VERSION.SDK_INT >= 17) {
				layoutParams.removeRule(ALIGN_PARENT_RIGHT);
			}
		} else if (parentPosition == ALIGN_PARENT_RIGHT) {
			if (android.os.Build.VERSION.SDK_INT >= 17) {
				layoutParams.removeRule(ALIGN_PARENT_LEFT);
			}
		}
		layoutParams.addRule(parentPosition);
		// Setting the params again triggers a new layout pass, which makes the move visible.
		view.setLayoutParams(layoutParams);
	}

	private void findViews() {
		background = ((RelativeLayout) findViewById(R.id.relative_layout_bg));
		scrollView = findViewById(R.id.view_scroll);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Toggles on the press rather than the release, so every touch that lands flips the switch
		// even if the finger then slides away.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			toggle();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	private void toggle() {
		// A status that is neither open nor closed, which setStatus allows, stays unchanged but is
		// still reported to the listener.
		if (status == STATE_OPEN) {
			switchToClosed();
		} else if (status == STATE_CLOSED) {
			switchToOpen();
		}
		if(switchListener != null){
			switchListener.onSwitchChanged(status);
		}
	}

	private void switchToClosed() {
		background.setBackgroundResource(R.drawable.bg_switch_bottom);
		scrollView.setBackgroundResource(R.drawable.bg_switch_top);
		alignThumb(scrollView, RelativeLayout.ALIGN_PARENT_LEFT);
		status = STATE_CLOSED;
	}

	private void switchToOpen() {
		background.setBackgroundResource(R.drawable.bg_switch_bottom_open);
		scrollView.setBackgroundResource(R.drawable.bg_switch_top_open);
		alignThumb(scrollView, RelativeLayout.ALIGN_PARENT_RIGHT);
		status = STATE_OPEN;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Unlike toggle, this does not notify the listener. An unknown value is stored but leaves the
	 * look unchanged.
	 */
	public void setStatus(int status) {
		this.status = status;
		switch (status) {
		case STATE_CLOSED:
			background.setBackgroundResource(R.drawable.bg_switch_bottom);
			scrollView.setBackgroundResource(R.drawable.bg_switch_top);
			alignThumb(scrollView, RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case STATE_OPEN:
			background.setBackgroundResource(R.drawable.bg_switch_bottom_open);
			scrollView.setBackgroundResource(R.drawable.bg_switch_top_open);
			alignThumb(scrollView, RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		default:
			break;
		}
	}

	public SwitchListener getOnSwitchListener() {
		return switchListener;
	}

	public void setOnSwitchListener(SwitchListener onSwitchListener) {
		this.switchListener = onSwitchListener;
	}
	
	public interface SwitchListener{
		public void onSwitchChanged(int status);
	}
}
