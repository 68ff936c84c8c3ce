package com.zentaria.iportal.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The reminder of a calendar note when its alarm rings: the note's text with "查看" (confirm, to
 * open the calendar) and "关闭" (cancel). It closes only through a button, and tells the listener
 * which one.
 */
public class IportalAlarmDialog extends AlertDialog {

	private AlarmListener listener;

	public IportalAlarmDialog(Context context, String content) {
		super(context);
		setTitle("日程提醒");
		setMessage(content == null ? "" : content);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setButton(BUTTON_POSITIVE, "查看", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
				if (listener != null) {
					listener.onConfirm(getButton(BUTTON_POSITIVE));
				}
			}
		});
		setButton(BUTTON_NEGATIVE, "关闭", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
				if (listener != null) {
					listener.onCancel(getButton(BUTTON_NEGATIVE));
				}
			}
		});
	}

	public void setListener(AlarmListener listener) {
		this.listener = listener;
	}

	public interface AlarmListener {
		void onConfirm(android.view.View view);

		void onCancel(android.view.View view);
	}
}
