/*
 * Shows a full-screen popup with a bottom panel for taking a photo, picking one from the gallery,
 * or cancelling. Each photo choice first runs a runtime permission check through TedPermission.
 * Only when the permissions are granted does it call PhotoChoiceListener and close the popup.
 * Cancel and taps on the dimmed area above the panel both report through OutsideTouchListener
 * before dismissing. The popType string given to the constructor can hide one of the two photo
 * buttons.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zentaria.iportalandroidspeed.R;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.evvavio.utlis.TipUtils;

import java.util.ArrayList;

public class TakePhotoPopWindow extends PopupWindow implements View.OnClickListener {

    public Button takePictureButton;     //拍照按钮
    public Button pickPictureButton;     //从相册选取按钮
    public Button cancelButton;          //取消按钮

    private View contentView;
    private Context context;
    private OutsideTouchListener outsideTouchListener;
    private PhotoChoiceListener photoChoiceListener;
    /**
     * Defaults to empty so the one-argument constructor shows both buttons. A null passed to the
     * two-argument constructor throws NullPointerException at the equals checks in initView.
     */
    private String popType = "";

    public TakePhotoPopWindow(Context mContext) {
        context = mContext;
        initView();
    }

    public TakePhotoPopWindow(Context mContext, String popType) {
        context = mContext;
        this.popType = popType;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.poppage_from_bottom, null);
        takePictureButton = (Button) contentView.findViewById(R.id.btn_take_picture);
        pickPictureButton = (Button) contentView.findViewById(R.id.btn_pick_picture);
        cancelButton = (Button) contentView
                .findViewById(R.id.btn_cancel);
        // 取消按钮
        cancelButton.setOnClickListener(this);
        // 设置按钮监听
        takePictureButton.setOnClickListener(this);
        pickPictureButton.setOnClickListener(this);

        //点击其他区域取消
        this.setOutsideTouchable(true);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Compares the release point with the panel's top edge in its parent's
                // coordinates. With the panel top at 1400 px, a release at y=600 dismisses the
                // popup, while a release at y=1500 lands on the panel and is ignored.
                int height = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        if (outsideTouchListener != null) {
                            outsideTouchListener.onOutsideTouch();
                        }
                        dismiss();
                    }
                }
                // Consuming every event, including ACTION_DOWN, keeps the ACTION_UP for this view
                // and stops taps from passing through the popup.
                return true;
            }
        });
        this.setContentView(contentView);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 0xb0 alpha gives black at 176/255 opacity. Together with the MATCH_PARENT size, this
        // dims the whole screen behind the panel.
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.take_photo_anim);

        // "onlyCamera" hides the gallery button and "onlyPhotos" hides the camera button. Any
        // other value leaves both visible.
        if (popType.equals("onlyCamera")) {
            pickPictureButton.setVisibility(View.GONE);
        } else if (popType.equals("onlyPhotos")) {
            takePictureButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Cancel reuses the outside-touch callback, so a listener cannot tell a cancel
                // press from a tap on the dimmed area.
                if (outsideTouchListener != null) {
                    outsideTouchListener.onOutsideTouch();
                }
                dismiss();
                break;
            case R.id.btn_take_picture:
                // Requests storage write and camera together. The choice is reported and the popup
                // closed only after the permissions are granted. On denial, a tip is shown and the
                // popup stays open.
                new TedPermission(context).setPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                        .b(context.getString(R.string.rationale_storage))
                        .e("取消").c("设置").setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (photoChoiceListener != null)
                            photoChoiceListener.onTakePicture();
                        dismiss();
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        TipUtils.showTip(context, "权限被拒绝！");
                    }
                }).check();
                break;
            case R.id.btn_pick_picture:
                // Needs only storage write for the gallery. On denial, nothing is shown and the
                // popup stays open.
                new TedPermission(context).setPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
                        .b(context.getString(R.string.rationale_photo))
                        .e("取消").c("设置").setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (photoChoiceListener != null)
                            photoChoiceListener.onPickPicture();
                        dismiss();
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }
                }).check();
                break;
        }
    }

    public void setOutsideTouchListener(OutsideTouchListener outsideTouchListener) {
        this.outsideTouchListener = outsideTouchListener;
    }

    public void setPhotoChoiceListener(PhotoChoiceListener photoChoiceListener) {
        this.photoChoiceListener = photoChoiceListener;
    }

    /**
     * Fired both by the cancel button and by a release above the panel, in each case just before
     * dismiss().
     */
    public interface OutsideTouchListener {
        void onOutsideTouch();
    }

    /**
     * Each method is called only after its permission request succeeds, immediately before the
     * popup is dismissed.
     */
    public interface PhotoChoiceListener {
        void onTakePicture();

        void onPickPicture();
    }

}
