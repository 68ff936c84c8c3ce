/*
 * Builds a horizontal row with one centred, padded text entry for each KeyBoardMoreFunType value,
 * in the enum's declaration order, and passes the tapped entry's type to the single listener set
 * through setOnMoreFunItemClickListener.
 */
package com.zentaria.iportal.secondhandmarket.message.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.secondhandmarket.message.msgutil.KeyBoardMoreFunType;

/**
 * The "more" panel of the chat keyboard: one entry per KeyBoardMoreFunType; a tap reports it.
 */
public class KeyBoardMoreFunView extends LinearLayout {

    public interface OnMoreFunItemClickListener {
        void onMoreFunItemClick(KeyBoardMoreFunType type);
    }

    private OnMoreFunItemClickListener listener;

    public KeyBoardMoreFunView(Context context) {
        this(context, null);
    }

    public KeyBoardMoreFunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 16 dp turned into pixels with the screen density, e.g. density 2.0 gives 32 px on every
        // side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (final KeyBoardMoreFunType type : KeyBoardMoreFunType.values()) {
            TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            // The image type gets its own label; every other type shows its enum constant's name.
            item.setText(type == KeyBoardMoreFunType.FUN_TYPE_IMAGE ? "图片" : type.name());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so one set after construction still
                    // gets taps; until then, or once it is set to null, taps are dropped.
                    if (listener != null) {
                        listener.onMoreFunItemClick(type);
                    }
                }
            });
            addView(item);
        }
    }

    public void setOnMoreFunItemClickListener(OnMoreFunItemClickListener listener) {
        this.listener = listener;
    }
}
