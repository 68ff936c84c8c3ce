/*
 * Popup with share and copy buttons whose visibility comes from a channel code string; it dims the
 * host activity while shown. The constructor stores the activity and the codes and reads the
 * screen density. initView then inflates the layout and shows the buttons that match the codes,
 * and initWindow sizes the window, sets a transparent background and registers the popup as its
 * own dismiss listener. showAtLocation dims the activity through setWindowAlpha, and onDismiss
 * restores it. Button clicks close the popup and call the optional ShareListener. Static helpers
 * check for installed packages, and copyToClipboard puts text on the clipboard.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private Activity activity;
    private ShareListener shareListener;
    /**
     * Pixels per density-independent unit, used to turn the 20dp width margin into pixels.
     */
    private float screenDensity;
    private View contentView;
    /**
     * Each code enables its button by substring match; "W" counts only outside "WC".
     */
    private String shareChannels = "";

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public SharePopupWindow(Activity context,String shareChannels) {
        super(context);
        activity = context;
        this.shareChannels = shareChannels;
        screenDensity = context.getResources().getDisplayMetrics().density;
        initView(context);
        initWindow();

    }

    private TextView wechatBtn;
    private TextView momentsBtn;
    private TextView cancelBtn;
    private TextView copyBtn;

    @SuppressLint("InflateParams")
    private void initView(Activity context) {
        LayoutInflater inflater = context.getLayoutInflater();
        contentView = inflater.inflate(R.layout.share_popup_window, null);
        wechatBtn = (TextView) contentView.findViewById(R.id.tv_wechat);
        momentsBtn = (TextView) contentView.findViewById(R.id.tv_wechat_moments);
        copyBtn = (TextView) contentView.findViewById(R.id.tv_copy);
        cancelBtn = (TextView) contentView.findViewById(R.id.tv_cancel);

        wechatBtn.setOnClickListener(this);
        momentsBtn.setOnClickListener(this);
        copyBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        // Buttons are only ever made visible here; an empty code string leaves them as the layout
        // inflates them.
        if (!StringUtils.isEmpty(shareChannels)){
            // Every "WC" is removed first, so "WC" alone does not enable this button. "WC,W" does,
            // because it becomes ",W", which still contains "W".
            if (shareChannels.replace("WC", "").contains("W")){
                wechatBtn.setVisibility(View.VISIBLE);
            }

            if (shareChannels.contains("WC")){
                momentsBtn.setVisibility(View.VISIBLE);
            }

            if (shareChannels.contains("X")){
                copyBtn.setVisibility(View.VISIBLE);
            }
        }

        setContentView(contentView);
    }

    private void initWindow() {
        try {
            // The width is the first entry of the app's index list minus 20dp. At density 3 with
            // an entry of 1080, that is 1080 - 60 = 1020 pixels.
            setWidth((int) (App.getInstance().getIndexList().get(0) - 20 * screenDensity));

        } catch (Exception e) {
            // On any failure, such as an empty list or a non-Integer entry, the popup falls back
            // to the full width and the rest of the window setup still runs.
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The top of ll_share marks where the share panel starts, and an up event above it
                // dismisses the popup. Returning true consumes the whole gesture so that the up
                // event reaches this listener.
                int height = contentView.findViewById(R.id.ll_share).getTop();
                float y = event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        setAnimationStyle(R.style.take_photo_anim);


        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // With itself as the listener, every dismiss path (outside tap, button or an external
        // dismiss call) restores the activity's alpha.
        this.setOnDismissListener(this);
    }

    /**
     * Replaces PopupWindow.showAtLocation, so showing the popup this way first dims the activity
     * window to 0.6 alpha.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        setWindowAlpha(0.6f);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1f);
    }

    @Override
    public void onClick(View v) {
        // The popup closes before the listener runs, so onDismiss has already restored full alpha
        // by the time sharing or copying starts.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_wechat:
                if (shareListener != null) {
                    // Passes 0 for this button and 1 for the moments button; what the numbers
                    // select is up to the listener.
                    shareListener.shareToWX(0);
                }
                break;

            case R.id.tv_wechat_moments:
                if (shareListener != null) {
                    shareListener.shareToWX(1);
                }
                break;

            case R.id.tv_copy:
                if (shareListener != null) {
                    shareListener.copy();
                }
                break;

            case R.id.tv_cancel:
                // dismiss already ran above, and a second call on a popup that is no longer
                // showing returns without effect.
                dismiss();
                break;
        }

    }

    public interface ShareListener {
        void copy();
        void shareToWX(int SendType);
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    public static boolean isWeChatInstalled(Context context) {
        // Scans every installed package for an exact name match and returns false when the list is
        // null or nothing matches.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as isWeChatInstalled, with a different package name.
     */
    public static boolean isQQInstalled(Context context) {
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setWindowAlpha(float bgAlpha) {

        final Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha;

        // Exactly 1 clears the dim flag; any other value, such as the 0.6 from showAtLocation,
        // sets it. Neither the alpha nor the flag change takes effect on the window attributes
        // until setAttributes writes lp back.
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(lp);
    }

    /**
     * Copy text to device clipboard.
     */
    public void copyToClipboard(String text) {
        // Uses the older android.text.ClipboardManager, whose setText stores plain text.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
        clipboard.setText(text);
    }

}
