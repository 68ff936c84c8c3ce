/*
 * Shows one image full-screen from intent extras. The "type" extra selects either a Uri under
 * "bitmap", loaded with Glide, or a URL string under "strPic", loaded with ImageLoader2. A tap on
 * the image closes the activity.
 */
package com.zentaria.iportal.aty.certificate;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.PicBean;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportalandroidspeed.R;

public class BigPicBitmapActivity extends AtyBase {
    private String type;
    private PicBean picBean;
    private String strPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_pic_bitmap);

        type = getIntent().getStringExtra("type");
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        // The "type" extra must be present, because a missing extra makes equals throw a
        // NullPointerException. Any value other than "bitmap" or "url" leaves the image view
        // empty.
        if (type.equals("bitmap")) {
            Uri bitmap = getIntent().getParcelableExtra("bitmap");


            Glide.with(this).load(bitmap).into(imageView);

        } else if (type.equals("url")) {
            strPic = getIntent().getStringExtra("strPic");

            ImageLoader2.getInstance().displayImage(this, strPic, imageView);

        }


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigPicBitmapActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
