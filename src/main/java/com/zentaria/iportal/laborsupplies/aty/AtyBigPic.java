/*
 * Shows one image, passed as the "url" intent extra, in a zoomable view under a fixed title, with
 * a back button that closes the screen. onCreate wires the header and then hands the URL to the
 * shared ImageLoader with disk caching and a fade-in display. The loading listener shows the
 * progress bar while the request runs, hides it when the request ends, and on failure shows a
 * toast naming the failure type.
 */
package com.zentaria.iportal.laborsupplies.aty;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.view.ZoomImageView2;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class AtyBigPic extends AtyBase  implements View.OnClickListener{
	
    private Button btn_back;
    private TextView title;//标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.aty_big_pic);
	    title = (TextView) findViewById(R.id.title);
	    btn_back = (Button) findViewById(R.id.btn_back);
		title.setText("支付凭证");
	    btn_back.setOnClickListener(this);
	    // A missing or empty "url" skips loading entirely, so the image view and progress bar stay
	    // as the layout defines them.
	    String  imgUrl = getIntent().getStringExtra("url");
		 if(imgUrl != null && !"".equals(imgUrl)){
			 final ZoomImageView2 iv_pic = (ZoomImageView2)findViewById(R.id.iv_pic);
		 	 // Declared final because the anonymous loading listener below captures it to toggle
		 	 // its visibility.
		 	 final  ProgressBar  loading = (ProgressBar) findViewById(R.id.loading);
			 // resetViewBeforeLoading clears any earlier bitmap, EXACTLY scales the decoded image
			 // down to the view's target size, RGB_565 stores two bytes per pixel instead of four,
			 // considerExifParams applies the file's EXIF orientation, and the fade-in lasts 300
			 // ms.
			 DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
	            .resetViewBeforeLoading(true)
	            .cacheOnDisk(true)
	             .imageScaleType(ImageScaleType.EXACTLY)
	             .bitmapConfig(Bitmap.Config.RGB_565)
	            .considerExifParams(true)
	            .displayer(new FadeInBitmapDisplayer(300))
	            .build();
			 ImageLoader.getInstance()
	            .displayImage(imgUrl, iv_pic, displayOptions, new SimpleImageLoadingListener() {
	                @Override
	                public void onLoadingStarted(String imageUri, View view) {
	                	loading.setVisibility(View.VISIBLE);
	                }
	                @Override
	                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	                    // Each FailReason type is mapped to a short English message for the toast;
	                    // the spinner is then hidden so it does not keep running after a failed
	                    // load.
	                    String message = null;
	                    switch (failReason.getType()) {
	                        case IO_ERROR:
	                            message = "Input/Output error";
	                            break;
	                        case DECODING_ERROR:
	                            message = "Image can't be decoded";
	                            break;
	                        case NETWORK_DENIED:
	                            message = "Downloads are denied";
	                            break;
	                        case OUT_OF_MEMORY:
	                            message = "Out Of Memory error";
	                            break;
	                        case UNKNOWN:
	                        message = "Unknown error";
	                       break;
	                     }
	                    Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
	                    loading.setVisibility(View.GONE);
	                 }
	                @Override
	                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	                 	// The spinner is hidden here on success as well as in onLoadingFailed, so
	                 	// it is hidden whichever way the load ends.
	                 	loading.setVisibility(View.GONE);
	                }
	            });
		 }

	}
	@Override
	public void onClick(View view) {
		// Only the back button is handled; finishing the activity returns to the screen that
		// launched it.
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
}
