/*
 * Shows a prize-draw result in a dialog that back presses and outside taps cannot close; only its
 * close icon does. onCreate inflates the layout, wires the views and then binds the award, so the
 * award given to the constructor must be non-null by then. The prize image loads asynchronously
 * through Universal Image Loader. The texts depend on whether the award flag equals "1".
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.bean.LuckyTurntableAwardResultInfo;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class LuckyTurntableDialog extends Dialog implements View.OnClickListener {

	private Context context;

	private LuckyTurntableAwardResultInfo award;

	private TextView noAwardView;
	private TextView awardNameView;
	private TextView awardItemView;

	private ImageView closeView;
	private ImageView awardImageView;

	private DisplayImageOptions imageOptions;

	public LuckyTurntableDialog(Context context, LuckyTurntableAwardResultInfo award) {
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
		this.award = award;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lucky_turntable_dialog);
		this.getWindow().setBackgroundDrawable(new BitmapDrawable());

		this.initViews();
		bindAward();
	}

	private void initViews() {

		closeView = (ImageView) this.findViewById(R.id.img_close);
		awardImageView = (ImageView) this.findViewById(R.id.img_award);
		awardNameView = (TextView) this.findViewById(R.id.tv_award_info);
		noAwardView = (TextView) this.findViewById(R.id.tv_no_award_info);
		awardItemView = (TextView) this.findViewById(R.id.tv_award_itme);

		closeView.setOnClickListener(this);

		// With cancelable off, the close icon's handler, which calls cancel directly, is the way
		// the user closes the dialog.
		this.setCancelable(false);

	}

	private void bindAward(){

		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(context.getResources().getDrawable(R.drawable.no_lucky_dog))
				.showImageForEmptyUri(R.drawable.no_lucky_dog)
				.showImageOnFail(R.drawable.no_lucky_dog)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
		// A null or empty picture URL shows the no_lucky_dog drawable, and so does a failed load.
		// Downloaded images are cached on disk and fade in over 300 ms.
		ImageLoader.getInstance().displayImage(award.getAwardPic(), awardImageView, imageOptions);


		// equals is called on the flag itself, so the flag must be non-null. Any value other than
		// "1", such as "0", shows the no-prize texts and leaves the award name view as the layout
		// defines it.
		if (award.getIs_award().equals("1")){
			awardItemView.setText("恭喜您获得");
			awardNameView.setVisibility(View.VISIBLE);
			awardNameView.setText(award.getAwardName());
		} else {
			noAwardView.setText("怎么没中奖？");
			awardItemView.setText("下次您再来试试吧！");
		}
	}


	@Override
	public void show() {
		super.show();

	}

	@Override
	public void cancel() {
		super.cancel();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_close:
				cancel();
				break;

			default:
				break;
		}

	}
}
