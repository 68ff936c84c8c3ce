/*
 * Shows a single image, loaded by Glide from the file path in the ImageInfo given to setImageInfo,
 * and finishes the host activity when the image is tapped. setImageInfo must be called before the
 * view is created, because onCreateView reads imageInfo without a null check.
 */
package com.zentaria.iportal.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;

public class FrgSuperBigPic extends Fragment {

	private ImageInfo imageInfo;
	private File imageFile;

	public void setImageInfo(ImageInfo imageInfo) {
		this.imageInfo = imageInfo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.frg_super_big_pic, container,
				false);
		ImageView imageView = (ImageView) root.findViewById(R.id.imageView);
		imageView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}});
		String filePath = imageInfo.getFilePath();
		Glide.with(this).load(filePath).into(imageView);
		return root;
	}
}
