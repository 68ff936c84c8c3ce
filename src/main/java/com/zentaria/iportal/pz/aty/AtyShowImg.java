/*
 * Displays an image decoded from the file path passed in the "IMAGE" intent extra.
 */
package com.zentaria.iportal.pz.aty;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportalandroidspeed.R;

public class AtyShowImg extends AtyBase
{	private ImageView imageView1;
	private String imgName;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pz_aty_show_img_view);
		imageView1=(ImageView)findViewById(R.id.imageView1);
		imgName=getIntent().getStringExtra("IMAGE");
		// decodeFile returns null when the path cannot be decoded, which leaves the ImageView
		// empty.
		Bitmap bitmap=BitmapFactory.decodeFile(imgName);	
		//把图片显示在ImageView控件上
		imageView1.setImageBitmap(bitmap);	
	}

}
