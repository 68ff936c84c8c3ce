/*
 * Shows one leave-request photo full screen with a delete button. startActivityForResult passes
 * the photo and its request in extras, and onCreate reads them back before showing the image,
 * decoded from a local file when one is set and otherwise loaded from its URL. The delete button
 * opens a confirmation screen; when that returns RESULT_OK, a request whose ctrl is "1" sends the
 * photo back to the caller and closes, and any other request only shows a toast.
 */
package com.zentaria.iportal.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.bean.LeaveWithPay;
import com.zentaria.iportal.bean.LeaveWithPayPhoto;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.TouchImageView;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class AtyCanCancelFullImage extends AtyBase {

    @BindView(R.id.btn_back)
    Button mBtnBack;
    @BindView(skin.support.R.id.title)
    TextView mTitle;
    @BindView(R.id.img_suspend)
    ImageView mImgSuspend;
    @BindView(R.id.head_large)
    TouchImageView mHeadLarge;
    @BindView(R.id.ll_large_head)
    LinearLayout mLlLargeHead;
    private Context context;
    /**
     * Display settings used only when the photo is loaded from its URL.
     */
    private DisplayImageOptions options;
    /**
     * These statics are set by startActivityForResult and restored from the intent extras in
     * onCreate. initData and onActivityResult read them, so the screen must be opened through
     * that method with both extras.
     */
    private static LeaveWithPayPhoto payPhoto;
    private static LeaveWithPay pay;
    private static final int CANCEL = 101;

    /**
     * Stores the extras in the statics before launch; a null bundle leaves the previous values in
     * place.
     */
    public static void startActivityForResult(Activity activity, Bundle b, int requestCode) {
        Intent intent = new Intent(activity, AtyCanCancelFullImage.class);
        if (b != null) {
            intent.putExtras(b);
            payPhoto = (LeaveWithPayPhoto) b.getSerializable("payPhoto");
            pay = (LeaveWithPay) b.getSerializable("pay");
        }

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancancelfullview_layout);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            payPhoto = (LeaveWithPayPhoto) extras.getSerializable("payPhoto");
            pay = (LeaveWithPay) extras.getSerializable("pay");
        }

        context = this;

        // Shows a placeholder while loading, caches in memory and on disk, honours EXIF rotation,
        // fades in over 300 ms, and uses RGB_565 at two bytes per pixel to save memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(context.getResources().getDrawable(R.drawable.banner_default)) // 设置图片下载期间显示的图片
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)) // 淡入
                .build();

        initView();
        initData();
    }

    private void initView() {
        mTitle.setText("");
        mImgSuspend.setVisibility(View.VISIBLE);
        mImgSuspend.setBackgroundResource(R.drawable.leavepay_cancel);
    }

    private void initData() {
        // A local file path, when present, takes precedence over the remote URL.
        if (payPhoto.getLocalPicUrl() != null) {
            Bitmap b = decodeSampled(payPhoto.getLocalPicUrl());
            mHeadLarge.setImageBitmap(b);
        } else {
            ImageLoader.getInstance().displayImage(payPhoto.getPicUrl(), mHeadLarge, options);
        }
    }

    /**
     * Reads only the bounds first, then doubles the sample size while the halved image still
     * covers the screen; e.g. 4320x7680 on a 1080x1920 screen goes 1 to 2 to 4 and stops, decoding
     * at 1080x1920.
     */
    private Bitmap decodeSampled(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int reqW = getResources().getDisplayMetrics().widthPixels;
        int reqH = getResources().getDisplayMetrics().heightPixels;
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= reqW && opts.outHeight / (sample * 2) >= reqH) {
            sample *= 2;
        }
        opts.inSampleSize = sample;
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * Several views are bound here, but only the back button and the delete icon act.
     */
    @Override
    @OnClick({R.id.btn_back, R.id.title, R.id.img_suspend, R.id.head_large, R.id.ll_large_head})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_suspend:
                Intent intent = new Intent(this, TransparentDialogActivity.class);
                intent.putExtra("title", "\u786e\u5b9a\u8981\u5220\u9664\u8be5\u56fe\u7247\uff1f");
                intent.putExtra("go", "\u5220\u9664");
                intent.putExtra("type", 2);
                startActivityForResult(intent, CANCEL);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled confirmation leaves the screen unchanged.
        if (resultCode != RESULT_OK)
            return;
        // Only ctrl "1" lets the photo go; the same payPhoto is returned under "payPhoto" with
        // RESULT_OK.
        if (pay.getCtrl().equals("1")) {
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putSerializable("payPhoto", payPhoto);
            intent.putExtras(b);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.showToast(context, "\u8be5\u8bf7\u5047\u5355\u5df2\u5ba1\u6838\uff0c\u4e0d\u80fd\u5220\u9664\u56fe\u7247");
        }
    }
}
