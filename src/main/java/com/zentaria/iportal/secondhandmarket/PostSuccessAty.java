/*
 * Shows the screen displayed after a post succeeds. It loads the posted picture and a fixed cover
 * image and offers actions to close, post again, open the posted item, or open a module. onCreate
 * sets the layout, binds the annotated views, and then calls initView. initView reads the GoodsId
 * and PIC extras from the launch intent; the goods id is kept for the picture's click. Clicks on
 * four views all go to the single onClick switch, which branches on the view id.
 */
package com.zentaria.iportal.secondhandmarket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.utils.CornerTransform;
import com.zentaria.iportal.utils.MediaStoreUtils;
import com.zentaria.iportalandroidspeed.R;

public class PostSuccessAty extends AtyBase {

    /**
     * Each annotated field is filled by ButterKnife.bind in onCreate. Before that call, each one
     * is null.
     */
    @BindView(R.id.btn_back)
    Button btn_back;
    /**
     * This id comes from the skin support library's R class, not the app's own R.
     */
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.iv_attendance_rules)
    ImageView iv_attendance_rules;
    @BindView(R.id.img_bg)
    ImageView img_bg;
    @BindView(R.id.btn_go)
    Button btn_go;
    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    
    private Context context;
    private String goodsId;
    private String pic;
    /**
     * Center-crops the posted picture and then rounds all its corners with a 10-pixel radius.
     */
    RequestOptions requestOptions= new RequestOptions()
            .transforms(new CenterCrop(),new RoundedCorners(10));
    /**
     * The cover image uses the project's CornerTransform instead of RoundedCorners.
     */
    CornerTransform transformation = new CornerTransform( 0, 0,10, 10);
    RequestOptions requestOptions2= new RequestOptions().transform(transformation);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bind, because the binding looks the views up inside it.
        setContentView(R.layout.post_success_aty);
        ButterKnife.bind(this);
        app.setCurrentActivity(this);
        context = this;
        initView();
    }
    private void initView() {
    	title.setText("发布成功");
    	iv_attendance_rules.setVisibility(View.VISIBLE);
    	iv_attendance_rules.setBackground(getResources().getDrawable(R.drawable.second_hand_button_close));
        // If either extra is absent, the field is null. In that case a null GoodsId is passed on
        // when the picture is tapped.
        goodsId = getIntent().getStringExtra("GoodsId");
        pic = getIntent().getStringExtra("PIC");
        Glide.with(context).load(pic).apply(requestOptions).into(img_bg);
        Glide.with(context).load(MediaStoreUtils.getResourceUri(R.drawable.secondhand_album_backgroud_fm)).apply(requestOptions2).into(iv_cover);
    }
    @OnClick({R.id.btn_back, R.id.btn_go, R.id.img_bg,R.id.iv_attendance_rules})
    @Override
    public void onClick(View v) {
        Intent intent;
        // There is no default branch, so a click from any other view does nothing.
        switch (v.getId()) {
            case R.id.btn_back:
           finish();
                break;
            case R.id.iv_attendance_rules:
            	// Unlike the other branches, this one leaves the screen open.
            	app.openModule( "com.zentaria.iportal.secondhandmarket");
            	break;
            case R.id.btn_go:
                // Opens a new posting screen and finishes this one, so pressing back does not
                // return here.
                intent = new Intent(context, PostAty.class);
                startActivity(intent);
                finish();
                break;
            case R.id.img_bg:
                // Opens the detail screen for the item, passing along the GoodsId received in the
                // launch intent, and then closes this screen.
                intent = new Intent(context, CommodityDetailAty.class);
                intent.putExtra("GoodsId", goodsId);
                startActivity(intent);
                finish();
                break;
        }
    }
}
