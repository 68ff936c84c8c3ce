/*
 * Full-screen dialog that shows one image, local or remote, and closes on a tap. getInstance keeps
 * one shared instance built from the bundle's "bitmapPath" and "type"; onCreateView loads the
 * image with Universal Image Loader, and a tap or dismissal clears the shared instance so the next
 * getInstance builds a new one.
 */
package com.zentaria.iportal.frg;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FrgFullImage extends DialogFragment implements View.OnClickListener{

	/**
	 * Shared instance. While it is set, getInstance ignores any new context and bundle. onClick
	 * and onDismiss (a tap or the back key) clear it.
	 */
	private static FrgFullImage instance;

	/**
	 * With type "local" this is a file path loaded through a file URI; any other non-null type
	 * passes it to the loader as is.
	 */
	private String imagePath;
	private String imageType;
	
	private DisplayImageOptions displayOptions;

	public FrgFullImage() {
	}
	
	/**
	 * Builds the display options: a placeholder while loading, memory and disk caching, exact
	 * scaling, RGB_565 bitmaps, EXIF orientation and a 300 ms fade-in.
	 */
	@SuppressLint("ValidFragment")
	private FrgFullImage(Context context, Bundle bundle) {
		imagePath = bundle.getString("bitmapPath");
		imageType = bundle.getString("type");
		displayOptions = new DisplayImageOptions.Builder().
				showImageOnLoading(context.getResources().getDrawable(R.drawable.default_cover_5x4)).
				resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).
				bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
	}
	
	/**
	 * 单例模式获得实例
	 * @param context
	 * @param bundle
	 * @return
	 */
	public static FrgFullImage getInstance(Context context, Bundle bundle){
		if(instance == null){
			instance = new FrgFullImage(context, bundle);
		}
		return instance;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate so the full-screen style is in place before the dialog is created.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fullview_layout, (ViewGroup)getDialog().getWindow().findViewById(R.id.ll_large_head), false);
		ImageView imageView = (ImageView) view.findViewById(R.id.head_large);
		LinearLayout linearView = (LinearLayout) view.findViewById(R.id.ll_large_head);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Caps the image at the screen's size in pixels.
		imageView.setMaxHeight(dm.heightPixels);
		imageView.setMaxWidth(dm.widthPixels);
		// A null or empty path shows an error toast; a null type shows no image and no toast.
		if(imagePath != null && !imagePath.equals("")){
			if(imageType != null){
				if ("local".equals(imageType)) {
		        	ImageLoader.getInstance().displayImage("file:///" + imagePath, imageView, displayOptions);
				} else {
					ImageLoader.getInstance().displayImage(imagePath, imageView, displayOptions);
				}
			}
		}else{
			Toast.makeText(getActivity(), "图片路径存在错误", Toast.LENGTH_SHORT).show();
		}
		linearView.setOnClickListener(this);
		imageView.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if(this.isVisible()){
			this.dismiss();
		}
		instance = null;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		instance = null;
	}

}
