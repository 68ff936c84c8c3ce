/*
 * Draws a row of small dots, one per page, with the current page's dot in the selected background.
 * setDotCount rebuilds the whole row and marks dot 0; updateSelection then swaps the backgrounds
 * of two existing dots as the page changes. dotViews keys each dot by its index so that
 * updateSelection can find it, and the dot sizes come from dimension resources read once at
 * construction.
 */
package com.zentaria.iportal.secondhandmarket.message.keyboard.emotion;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zentaria.iportalandroidspeed.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 多个点，提示还有多少表情
 */
public class EmotionIndicatorView extends LinearLayout {
    /**
     * Filled by setDotCount with keys 0 to count-1.
     */
    private Map<Integer, View> dotViews;

    private int dotSize;
    private int dotSpacing;

    public EmotionIndicatorView(Context context) {
        super(context);
        dotViews = new HashMap<>();
        initDimens();
    }

    public EmotionIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotViews = new HashMap<>();
        initDimens();
    }

    public EmotionIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotViews = new HashMap<>();
        initDimens();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EmotionIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        dotViews = new HashMap<>();
        initDimens();
    }

    /**
     * Every constructor calls this, so dotSize and dotSpacing are set before setDotCount can use
     * them.
     */
    private void initDimens() {
        dotSize = getResources().getDimensionPixelSize(R.dimen.dp5);
        dotSpacing = getResources().getDimensionPixelSize(R.dimen.dp10);
    }

    /**
     * A count of zero or less leaves the row empty. For example, count 3 gives three square dots
     * of dotSize pixels, with dotSpacing before the second and third, so the row is 3*dotSize +
     * 2*dotSpacing wide.
     */
    public void setDotCount(int count) {
        this.removeAllViews();

        for (int i = 0; i < count; i++) {
            LayoutParams params = new LayoutParams(dotSize, dotSize);

            // The first dot gets no margin, so the row starts flush with the view's edge.
            if (i != 0) {
                params.leftMargin = dotSpacing;
            }

            View pointView = new View(this.getContext());
            pointView.setLayoutParams(params);

            if(i == 0) {
                pointView.setBackgroundResource(R.drawable.keyboard_emotion_indicator_select_bg);
            } else {
                pointView.setBackgroundResource(R.drawable.keyboard_emotion_indicator_nomal_bg);
            }

            // Re-adding an index overwrites the old dot, keeping the map in step with the new
            // children.
            this.dotViews.put(i, pointView);
            this.addView(pointView);
        }
    }

    /**
     * Both positions must be indexes that setDotCount created; an unknown index yields null from
     * the map, and the background call then throws. Equal positions change nothing.
     */
    public void updateSelection(int lastPosition, int currentPosition) {
        if (lastPosition != currentPosition) {
            View lastPointView = this.dotViews.get(lastPosition);
            View currentPointView = this.dotViews.get(currentPosition);

            lastPointView.setBackgroundResource(R.drawable.keyboard_emotion_indicator_nomal_bg);
            currentPointView.setBackgroundResource(R.drawable.keyboard_emotion_indicator_select_bg);
        }
    }
}
