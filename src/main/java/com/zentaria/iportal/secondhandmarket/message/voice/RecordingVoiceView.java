/*
 * A centred, rounded hint over a dark background that starts hidden. showRecording and showCancel
 * set its text and show it, showCancel also hides it again after one second, and hide hides it at
 * once.
 */
package com.zentaria.iportal.secondhandmarket.message.voice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The hint in the middle of the chat screen while a voice message is recorded, and when
 * recording failed; hidden otherwise.
 */
public class RecordingVoiceView extends TextView {

    public RecordingVoiceView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xB3000000);
        background.setCornerRadius(16);
        setBackground(background);
        setVisibility(GONE);
    }

    public void showRecording() {
        setText("正在录音，松开发送");
        setVisibility(VISIBLE);
        // bringToFront draws the hint above the sibling views of its parent, even ones added after
        // it.
        bringToFront();
    }

    public void showCancel() {
        setText("录音失败");
        setVisibility(VISIBLE);
        bringToFront();
        // The hide is queued on the view's message queue and runs 1000 ms after showCancel is
        // called.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 1000);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
