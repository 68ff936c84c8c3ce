/*
 * A dialog that cannot be cancelled, showing two photos loaded with Glide from
 * UrlConfig.IMAGE_BASE_URL followed by the first and second entries of photoPaths. Its cancel and
 * submit buttons only call the PhotoActionListener, so closing the dialog is up to the listener.
 * Only the two-argument constructor sets the context and the paths that are read when the dialog
 * is created. The list needs at least two entries.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class CheckPhotoDialog extends Dialog {

	private ImageView frontImage, backImage;
	private Button cancelButton, submitButton;
	private Context context;
	/**
	 * Shows the loading drawable as the error image when a photo fails to load.
	 */
	private RequestOptions placeholderOptions = new RequestOptions().error(R.drawable.loading_dialog_progress_bar_anim);
	private List<String> photoPaths;
	private PhotoActionListener listener;
	
	public interface PhotoActionListener {
		public void onCancel();
		public void onSubmit();
	}

	public CheckPhotoDialog(@NonNull Context context) {
		super(context);
	}

	public CheckPhotoDialog(Context context, List<String> photoPaths) {
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
		this.photoPaths = photoPaths;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_photo_dialog);
		// The back key and taps outside leave the dialog open, so the two buttons are the way to
		// act on it.
		setCancelable(false);
		initViews();
	}

	private void initViews() {
		frontImage = (ImageView)findViewById(R.id.front);
		backImage = (ImageView)findViewById(R.id.back);
		cancelButton = (Button)findViewById(R.id.cancel);
		submitButton = (Button)findViewById(R.id.submit);

		Glide.with(context).load(UrlConfig.IMAGE_BASE_URL+photoPaths.get(0)).apply(placeholderOptions).into(frontImage);
		Glide.with(context).load(UrlConfig.IMAGE_BASE_URL+photoPaths.get(1)).apply(placeholderOptions).into(backImage);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel();
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSubmit();
			}
		});
	}
	
	/**
	 * Must be called before the user taps either button, because the click handlers call the
	 * listener directly.
	 */
	public void setListener(PhotoActionListener listener) {
		this.listener = listener;
	}

}
