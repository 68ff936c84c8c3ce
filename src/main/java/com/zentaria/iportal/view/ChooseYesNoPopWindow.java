/*
 * A full-screen popup with a coloured backdrop and a yes/no menu. Tapping either button passes
 * that button's label text to the YesNoListener, if one is set, and then dismisses the popup.
 * Releasing a touch anywhere above the menu container also dismisses it.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zentaria.iportalandroidspeed.R;

public class ChooseYesNoPopWindow extends PopupWindow implements View.OnClickListener {

	private View contentView;
	private final Button yesButton;
	private final Button noButton;
	private YesNoListener listener;

	public ChooseYesNoPopWindow(Context context) {
		contentView = LayoutInflater.from(context).inflate(R.layout.poppage_choose_yesno, null);
		yesButton = (Button)contentView.findViewById(R.id.btn_yes);
		noButton = (Button)contentView.findViewById(R.id.btn_no);
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
		setOutsideTouchable(true);
		setContentView(contentView);
		// MATCH_PARENT in both directions makes the backdrop fill the popup window, so it receives
		// the taps outside the menu.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));

		/**
		 * 设置点击事件监听
		 * 
		 * 点击菜单以外的区域则隐藏弹出窗口
		 */
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The container's top is relative to contentView, the same frame as event.getY(),
				// so y < height means the touch ended above the menu; touches below it are
				// consumed and do nothing.
				int height = contentView.findViewById(R.id.ll_choose_yesno).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	public interface YesNoListener {
		public void onYes(CharSequence yesText);
		public void onNo(CharSequence noText);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_yes:
			if (listener != null) {
				// The label is read at click time, so the listener receives whatever text the
				// button shows.
				listener.onYes(yesButton.getText().toString());
			}
			// Dismisses whether or not a listener is set.
			dismiss();
			break;
		case R.id.btn_no:
			if (listener != null) {
				listener.onNo(noButton.getText().toString());
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	public void setListener(YesNoListener listener) {
		this.listener = listener;
	}

}
