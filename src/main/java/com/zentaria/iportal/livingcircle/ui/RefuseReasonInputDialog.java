/*
 * A dialog for typing a refusal reason: it inflates its layout, sets its window to 90% of the
 * screen width with wrapped height and an entry animation, and hands the typed text to a
 * registered listener when confirm is pressed. The close icon dismisses it; confirm does not, so
 * closing after confirm is left to the listener.
 */
package com.zentaria.iportal.livingcircle.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zentaria.iportalandroidspeed.R;

public class RefuseReasonInputDialog extends Dialog {
	private EditText etReasonInput;
	private Button confirmButton;
	private OnReasonConfirmListener listener;
	private Context context;
	private ImageView closeImage;

	public RefuseReasonInputDialog(@NonNull Context context) {
		this(context, 0);
	}

	/**
	 * The dialog always uses R.style.dialog; the themeResId argument does not change the style.
	 */
	public RefuseReasonInputDialog(@NonNull Context context, int themeResId) {
		super(context, R.style.dialog);
		this.context=context;
	}

	/**
	 * This constructor passes no style, so the platform default dialog theme applies.
	 */
	protected RefuseReasonInputDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reason_input_dialog);
		initViews();
		// The size is set after setContentView. Width is 90% of the display width, so a
		// 1080-pixel-wide screen gives 972.
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		Window window = getWindow();
		LayoutParams lParams = window.getAttributes();
		lParams.windowAnimations = R.anim.dialog_in_scale01;
		lParams.width = (int)(dm.widthPixels * 0.9);
		lParams.height = LayoutParams.WRAP_CONTENT;
	}

	private void initViews() {
		etReasonInput = (EditText) findViewById(R.id.et_reason_input);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		closeImage = (ImageView) findViewById(R.id.closeDialog);

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener, confirm does nothing. With one, it receives the button and
				// the current text, which may be empty.
				if (listener != null){
					listener.onConfirm(confirmButton, etReasonInput.getText().toString());
				}
			}
		});

		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setOnReasonConfirmListener(OnReasonConfirmListener listener){
		this.listener = listener;
	}

	/**
	 * Protected, so only classes in this package or subclasses can implement it.
	 */
	protected interface OnReasonConfirmListener{
		void onConfirm(View view, String reason);
	}

}
