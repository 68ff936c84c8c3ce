/*
 * Detects the soft keyboard opening and closing by comparing the decor view's visible frame height
 * on each global layout pass with a stored baseline. Changes are reported to an optional
 * KeyboardListener, and the baseline moves even while no listener is set.
 */
package com.zentaria.iportal.calendar.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightWatcher {

	private View rootView;
	private KeyboardListener listener;

	/**
	 * Despite its name, this holds the last visible-frame height in pixels, not a keyboard height;
	 * zero means no baseline has been taken yet.
	 */
	int keyboardHeight;

	public KeyboardHeightWatcher(final Activity ctx) {
		rootView = ctx.getWindow().getDecorView();
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				rootView.getWindowVisibleDisplayFrame(r);
				int heightDifference = r.height();

				if (keyboardHeight == 0) {
					keyboardHeight = heightDifference;
				} else {
					// Only changes over 200 pixels count and move the baseline. Going from 1800 to
					// 1000 reports onKeyboardShown(800), and going back to 1800 reports
					// onKeyboardHidden(800); smaller shifts are ignored.
					if (keyboardHeight != heightDifference) {
						//键盘弹出
						if (keyboardHeight - heightDifference > 200) {
							if (listener != null)
								listener.onKeyboardShown(keyboardHeight - heightDifference);
							keyboardHeight = heightDifference;
						} else if (heightDifference - keyboardHeight > 200) {
							//键盘隐藏
							if (listener != null)
								listener.onKeyboardHidden(heightDifference - keyboardHeight);
							keyboardHeight = heightDifference;
						}
					}
				}
			}
		});
	}

	public void setListener(KeyboardListener listener) {
		this.listener = listener;
	}

	public interface KeyboardListener {
		void onKeyboardShown(int height);
		void onKeyboardHidden(int height);
	}
}
