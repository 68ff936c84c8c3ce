/*
 * Shows a full-screen bottom sheet with take-photo, pick-picture, pick-file and cancel buttons,
 * and passes each choice to a PhotoActionListener only after the matching runtime permissions are
 * granted. Both constructors store the context and, optionally, a type. initViews then inflates
 * the layout, routes every button to onClick and hides one button depending on that type. onClick
 * builds a TedPermission request for the tapped button, and its grant callback calls the action
 * listener and then dismisses the popup. A separate DismissListener is told only about explicit
 * cancels: the cancel button, or a tap released above the menu.
 */
package com.zentaria.iportal.view;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zentaria.iportalandroidspeed.R;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.evvavio.utlis.TipUtils;

import java.util.ArrayList;

public class TakePhotoPopWindow2 extends PopupWindow implements View.OnClickListener {

    private View contentView;
    /**
     * The buttons are public so callers can restyle or hide them. initViews assigns them before
     * either constructor returns.
     */
    public Button takePictureButton;
    public Button pickPictureButton;
    public Button pickFileButton;
    public Button cancelButton;
    /**
     * Optional: each grant callback checks it for null, so a popup with no listener still
     * dismisses normally.
     */
    private PhotoActionListener actionListener;
    /**
     * Empty by default, which matches neither special type and leaves all four buttons visible.
     */
    private String popupType = "";
    /**
     * Optional as well: both places that call it check it for null first.
     */
    private DismissListener dismissListener;
    private Context context;

    public TakePhotoPopWindow2(Context mContext) {
        this.context = mContext;
        initViews();
    }

    /**
     * type is compared with equals, so it must not be null. "onlyCamera" hides the pick-picture
     * button, "onlyPhotos" hides the take-picture button, and any other value shows all four; the
     * pick-file button is never hidden.
     */
    public TakePhotoPopWindow2(Context mContext,String type) {
        this.context = mContext;
        popupType = type;
        initViews();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.poppage_from_bottom2, null);
        takePictureButton = (Button) contentView.findViewById(R.id.btn_take_picture);
        pickPictureButton = (Button) contentView.findViewById(R.id.btn_pick_picture);
        pickFileButton = (Button) contentView.findViewById(R.id.btn_pick_file);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(this);
        takePictureButton.setOnClickListener(this);
        pickPictureButton.setOnClickListener(this);
        pickFileButton.setOnClickListener(this);

        setOutsideTouchable(true);
        // Dismiss when a touch ends above the popup content
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The menu's top is read on every event and compared with the touch y. For
                // example, with the top at 900 px a finger released at y 400 dismisses the popup,
                // while one released at 950 does nothing.
                View menu = contentView.findViewById(R.id.pop_layout);
                int top = menu.getTop();
                int y = (int) event.getY();
                // Only ACTION_UP counts, so a drag that starts above the menu but ends inside it
                // does not close the popup.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                } else if (y < top) {
                    if (dismissListener != null) {
                        dismissListener.onDismissRequested();
                    }
                    dismiss();
                }
                // Returning true consumes every touch that reaches the content view, so nothing
                // beneath it receives them.
                return true;
            }
        });

        setContentView(contentView);
        // Filling the whole window lets the content view receive taps above the menu, which the
        // touch listener turns into a dismiss.
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // A focusable popup takes key input such as Back while it is shown.
        setFocusable(true);
        // ColorDrawable takes an ARGB value; this translucent background covers everything behind
        // the full-screen popup.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.take_photo_anim);
        if(popupType.equals("onlyCamera")){
            pickPictureButton.setVisibility(View.GONE);
        }else if(popupType.equals("onlyPhotos")){
            takePictureButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_picture:
                // Camera capture asks for camera and external-storage write access together. Only
                // a grant runs the action listener and closes the popup; a denial shows a tip and
                // leaves the popup open.
                new TedPermission(context)
                        .a(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .b(context.getString(R.string.rationale_storage))
                        .e("取消")
                        .c("设置")
                        .a(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                if (actionListener != null) {
                                    actionListener.onTakePhotoSelected();;
                                }
                                dismiss();
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                TipUtils.showTip(context,"权限被拒绝！");
                            }
                        }).a();

                break;
            case R.id.btn_pick_picture:
                // Picking a picture needs only read access to external storage. On denial nothing
                // happens and the popup stays open, so the user can pick again.
                new TedPermission(context).a(Manifest.permission.READ_EXTERNAL_STORAGE).b(context.getString(R.string.rationale_photo))
                        .e("取消")
                        .c("设置")
                        .a(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                if (actionListener != null) {
                                    actionListener.onPickPictureSelected();;
                                }
                                dismiss();
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            }
                        }).a();
                break;
            case R.id.btn_pick_file:
                // Picking a file uses the same read permission but shows the storage rationale
                // text instead.
                new TedPermission(context).a(Manifest.permission.READ_EXTERNAL_STORAGE).b(context.getString(R.string.rationale_storage))
                        .e("取消")
                        .c("设置")
                        .a(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                if (actionListener != null) {
                                    actionListener.onPickFileSelected();
                                }
                                dismiss();
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            }
                        }).a();
                break;
            // Only this button and the above-menu tap notify dismissListener; the grant paths
            // dismiss without calling it.
            case R.id.btn_cancel:
                if (dismissListener != null) {
                    dismissListener.onDismissRequested();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * One callback per action button. Each is called after its permission is granted, just before
     * the popup dismisses.
     */
    public interface PhotoActionListener {
        void onTakePhotoSelected();

        void onPickPictureSelected();

        void onPickFileSelected();
    }

    /**
     * Called before dismissing on a user cancel, but not on the dismiss that follows a chosen
     * action.
     */
    public interface DismissListener {
        public void onDismissRequested();
    }

    /**
     * Replaces any earlier listener; passing null stops the cancel notifications.
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Can be set after the popup is shown, because the field is read only when a grant callback
     * fires.
     */
    public void setActionListener(PhotoActionListener actionListener) {
        this.actionListener = actionListener;
    }

}
