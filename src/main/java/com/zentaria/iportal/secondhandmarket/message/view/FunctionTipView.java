package com.zentaria.iportal.secondhandmarket.message.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The small dark menu bubble a long press on a chat message opens (Copy, Delete): its entries in
 * a row, centred above the point (x, y) in screen coordinates. Choosing an entry closes the bubble
 * and reports its label and index; closing it any way reports onDismiss.
 */
public class FunctionTipView {

    public interface OnMenuClickListener {
        void onMenuClick(String label, int index);

        void onDismiss();
    }

    public static class FunctionTipViewBuilder {

        private final Context context;
        private final ViewGroup parentView;
        private final int x;
        private final int y;
        private final List<TagHolder> tags = new ArrayList<>();
        private OnMenuClickListener listener;

        public FunctionTipViewBuilder(Context context, ViewGroup parentView, int x, int y) {
            this.context = context;
            this.parentView = parentView;
            this.x = x;
            this.y = y;
        }

        public FunctionTipViewBuilder addTag(TagHolder tag) {
            tags.add(tag);
            return this;
        }

        public FunctionTipViewBuilder setOnMenuClickListener(OnMenuClickListener listener) {
            this.listener = listener;
            return this;
        }

        public void show() {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xE6333333);
            background.setCornerRadius(dp(4));
            row.setBackground(background);

            final PopupWindow popup = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setOutsideTouchable(true);
            for (int i = 0; i < tags.size(); i++) {
                final int index = i;
                final String label = tags.get(i).getLabel();
                TextView item = new TextView(context);
                item.setText(label);
                item.setTextColor(Color.WHITE);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                item.setPadding(dp(12), dp(8), dp(12), dp(8));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                        if (listener != null) {
                            listener.onMenuClick(label, index);
                        }
                    }
                });
                row.addView(item);
            }
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            });
            row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int left = Math.max(0, x - row.getMeasuredWidth() / 2);
            int top = Math.max(0, y - row.getMeasuredHeight() - dp(8));
            popup.showAtLocation(parentView, Gravity.NO_GRAVITY, left, top);
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
