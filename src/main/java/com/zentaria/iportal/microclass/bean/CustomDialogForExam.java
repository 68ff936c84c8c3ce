/*
 * Builds a themed exam dialog from a fixed layout. The Builder only collects the title, message or
 * content view and button texts with listeners; create() inflates the layout, fills it from those
 * values and wires the buttons, so Builder setters called after create() leave an existing dialog
 * unchanged.
 */
package com.zentaria.iportal.microclass.bean;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

public class CustomDialogForExam extends Dialog {

	public CustomDialogForExam(Context context) {
		super(context);
	}

	/**
	 * theme is a style resource id; create() passes R.style.examDialog here.
	 */
	public CustomDialogForExam(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View contentView) {
			this.contentView = contentView;
			return this;
		}

		public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener negativeListener) {
			this.negativeText = negativeText;
			this.negativeListener = negativeListener;
			return this;
		}

		public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener positiveListener) {
			this.positiveText = positiveText;
			this.positiveListener = positiveListener;
			return this;
		}

		/**
		 * The message wins over contentView: when message is non-null, contentView is ignored, and
		 * when both are null the layout's own content area is left as inflated.
		 */
		public CustomDialogForExam create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomDialogForExam dialog = new CustomDialogForExam(context, R.style.examDialog);
			// Inflated without a parent, so the layout gets its size parameters from the
			// addContentView call that follows.
			View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the dialog title
			((TextView) layout.findViewById(R.id.exam_dialog_title)).setText(title);
			// set the message, or else the custom content view
			if (message != null) {
				((TextView) layout.findViewById(R.id.exam_dialog_message)).setText(message);
			} else if (contentView != null) {
				((LinearLayout) layout.findViewById(R.id.exam_dialog_content)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.exam_dialog_content)).addView(contentView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// set the confirm button
			if (positiveText != null) {
				// Reached only when positiveText is set; with no positive text the confirm button
				// keeps whatever text and visibility the layout gives it.
				Button b = (Button) layout.findViewById(R.id.exam_dialog_confirm);
				b.setText(positiveText);
				if (positiveListener != null) {
					// The click only forwards to the listener with BUTTON_POSITIVE; the dialog is
					// not dismissed here, so the listener must call dismiss() to close it.
					b.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				} else {
					// no listener for the confirm button, so hide it
					layout.findViewById(R.id.exam_dialog_confirm).setVisibility(View.GONE);
				}
			}
			// set the cancel button
			if (negativeText != null) {
				// With text but no listener the cancel button stays visible with no click handler
				// set here, whereas the confirm button is hidden in that case.
				Button b = (Button) layout.findViewById(R.id.exam_dialog_cancel);
				b.setText(negativeText);
				if (negativeListener != null) {
					b.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				// no cancel text, so hide the cancel button
				layout.findViewById(R.id.exam_dialog_cancel).setVisibility(View.GONE);
			}
			// Sets the filled layout, already added above, as the dialog's content; the dialog is
			// returned unshown, so callers still call show().
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
