/*
 * Shows the image file named by the "filePath" extra in a zoomable large-image view. When the
 * "waterMark" extra is true, the window is marked secure, which blocks screenshots and display on
 * non-secure screens. The four watermark views then get the style from "waterMarkStyle" (default
 * 1). Four text views always show the user ID and name twice. Each pause deletes the directory at
 * SPFILE_DIR.
 */
package com.zentaria.iportal.aty;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.view.WatermarkView;
import com.zentaria.iportalandroidspeed.R;
import com.shizhefei.view.largeimage.LargeImageView;

import java.io.File;

public class AtyPicShow extends AtyBase implements View.OnClickListener{
    private LargeImageView zoomImageView;
    private Button btn_back;
    private String mHomeUrl;
    private TextView tv1,tv2,tv3,tv4;
    private WatermarkView water_view1,water_view2,water_view3,water_view4;
    private boolean waterMark;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_pic_show);
         mHomeUrl = getIntent().getStringExtra("filePath");
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        zoomImageView= (LargeImageView) findViewById(R.id.zoom_image);
        // Defaults to false, so the secure flag and watermark styling apply only when the caller
        // asks for them.
        waterMark=getIntent().getBooleanExtra("waterMark",false);
       int waterStyle =getIntent().getIntExtra("waterMarkStyle",1);
        if (waterMark){
            // Set before the image is loaded, so the content is never shown without the flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            water_view1 = (WatermarkView) findViewById(R.id.water_view1);
            water_view2 = (WatermarkView) findViewById(R.id.water_view2);
            water_view3 = (WatermarkView) findViewById(R.id.water_view3);
            water_view4 = (WatermarkView) findViewById(R.id.water_view4);
            setWaterMarkStyle(water_view1,waterStyle);
            setWaterMarkStyle(water_view2,waterStyle);
            setWaterMarkStyle(water_view3,waterStyle);
            setWaterMarkStyle(water_view4,waterStyle);

        }

        tv1 = (TextView) findViewById(R.id.tv_1);
        tv2 = (TextView) findViewById(R.id.tv_2);
        tv3 = (TextView) findViewById(R.id.tv_3);
        tv4 = (TextView) findViewById(R.id.tv_4);
        // Each label gets "ID name" on two lines.
        tv1.setText(app.getUserId()+" "+app.getUserName()+"\n"+app.getUserId()+" "+app.getUserName());
        tv2.setText(app.getUserId()+" "+app.getUserName()+"\n"+app.getUserId()+" "+app.getUserName());
        tv3.setText(app.getUserId()+" "+app.getUserName()+"\n"+app.getUserId()+" "+app.getUserName());
        tv4.setText(app.getUserId()+" "+app.getUserName()+"\n"+app.getUserId()+" "+app.getUserName());
        Log.d("dpf",mHomeUrl);
        File  file = new File(mHomeUrl);
        zoomImageView.setImage(new com.shizhefei.view.largeimage.a.b(file));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // This happens on every pause, including moving to the background, not only when the
        // screen closes.
        File file = new File(AppContants.AppDirs.SPFILE_DIR);
        AppUtil.deleteRecursively(file);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Applies the same style value to each of the four watermark views.
     */
    private void setWaterMarkStyle(WatermarkView view,int style){
       view.setStyle(style);
    }
}
