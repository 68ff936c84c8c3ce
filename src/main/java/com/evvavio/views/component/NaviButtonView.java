/*
 * Builds a translucent horizontal bar: an icon, a thin divider, a centered label that takes the
 * spare width, and a blank spacer at the right end. The constructor calls init, so the setters
 * work right after construction. Taps go to an optional NaviButtonListener, the icon calling
 * confirmExit and the label onTextClicked; with no listener set both taps are ignored. The default
 * confirmExit opens a confirmation dialog and exits through EvvaVio only when button index 1 is
 * pressed.
 */
package com.evvavio.views.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvavio.api.EvvaVio;
import com.evvavio.dialog.ConfirmDialog;
import com.evvavio.utlis.ActivityHelper;

public class NaviButtonView extends LinearLayout {

    protected String title = "";
    protected NaviButtonListener listener = null;

    public NaviButtonView(Context context) {
        super(context);
        this.init();
    }

    /**
     * 监听事件
     *
     * @param listener
     */
    public void setNaviButtonListener(NaviButtonListener listener) {
        this.listener = listener;
    }

    private ImageView iconView = null;
    private View divider = null;
    private TextView textView = null;

    /**
     * 设置文本
     *
     * @param text
     */
    public void setText(String text) {
        this.textView.setText(text);
    }

    /**
     * 设置文本颜色
     *
     * @param color
     */
    public void setTextColor(int color) {
        this.textView.setTextColor(color);
    }


    /**
     * 设置图标
     *
     * @param bm
     */
    public void setImageSource(Bitmap bm) {
        this.iconView.setImageBitmap(bm);
    }

    /**
     * 设置图标
     *
     * @param src
     */
    public void setImageSource(int src) {
        this.iconView.setImageResource(src);
    }

    /**
     * 按钮监听
     */
    public static class NaviButtonListener {

        /**
         * 点击文本
         */
        public void onTextClicked() {

        }

        /**
         * 确认退出
         *
         * @param context
         */
        public void confirmExit(Context context) {
            // Each call builds a new dialog and stores it in the dialog field, replacing any
            // earlier one; the button passes its own context so the dialog has a window to show
            // in.
            dialog = new ConfirmDialog(context, "确定要退出本次导航吗？", "取消", "确定", new ConfirmDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(ConfirmDialog dialog, int buttonIndex) {
                    super.onButtonClick(dialog, buttonIndex);
                    //如果是确定按钮,退出SDK
                    if (buttonIndex == 1) {
                        EvvaVio.getInstance().Exit();
                    }
                }
            });
            dialog.show();
        }

        private ConfirmDialog dialog;
    }

    public void init() {
        //自身样式初始化
        this.setAlpha(230 / 255f);
        this.setBackgroundColor(Color.parseColor("#5A5963"));
        //组建图标初始化
        int width = ActivityHelper.dpToPx(7);
        this.iconView = new ImageView(getContext());
        this.iconView.setImageResource(android.R.drawable.ic_lock_idle_alarm);
        this.iconView.setPadding(width, width, width, width);
        this.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.confirmExit(NaviButtonView.this.getContext());
                }
            }
        });

        // 加入组建图标
        LayoutParams layoutParams = new LayoutParams(ActivityHelper.dpToPx(48), ViewGroup.LayoutParams.MATCH_PARENT);
        // The icon is 48dp wide and full height, with the 7dp padding computed above on each side.
        this.addView(this.iconView, layoutParams);

        // width is reused as the divider's 2dp top and bottom margin, keeping the line short of
        // the bar's edges.
        width = ActivityHelper.dpToPx(2);
        // 初始化分格线
        this.divider = new View(getContext());
        this.divider.setBackgroundColor(Color.parseColor("#393442"));
        layoutParams = new LayoutParams(ActivityHelper.dpToPx(2), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, width, 0, width);
        this.addView(this.divider, layoutParams);

        // 初始化文本
        this.textView = new TextView(getContext());
        this.textView.setTextColor(Color.WHITE);
        this.textView.setTextSize(16);
        // Weight 1 makes the label the only stretching child, so it takes the width left after the
        // 48dp icon, 2dp divider and 50dp spacer.
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        this.textView.setGravity(Gravity.CENTER);
        width = ActivityHelper.dpToPx(5);
        this.textView.setPadding(width, width, width, width);
        this.addView(this.textView, layoutParams);
        this.textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NaviButtonView.this.listener != null)
                    NaviButtonView.this.listener.onTextClicked();
            }
        });

        //右侧空出位置
        TextView textView = new TextView(getContext());
        // This local textView shadows the field; the field still points at the centered label that
        // setText and setTextColor change.
        textView.setText("");
        layoutParams = new LayoutParams(ActivityHelper.dpToPx(50), ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(textView, layoutParams);

    }


}
