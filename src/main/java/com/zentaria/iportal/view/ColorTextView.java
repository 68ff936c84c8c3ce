package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button whose look follows its state: full colour when it can be tapped, faded while it
 * is pressed or switched off with setClickable(false) (for example while a request is running).
 */
@SuppressLint("AppCompatCustomView")
public class ColorTextView extends TextView {
    private static final float FADED = 0.5f;

    public ColorTextView(Context context) {
        super(context);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        updateAlpha();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateAlpha();
    }

    private void updateAlpha() {
        setAlpha(!isClickable() || isPressed() ? FADED : 1f);
    }
}
