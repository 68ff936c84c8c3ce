// Stand-in for the SenseTime card OCR SDK (com.sensetime, a vendor SDK no registry serves): only the members this app uses.
// There is no recognition engine: the scan screens show the camera preview and the tips, but never detect a card.
// The scan screen both card activities share: the camera preview (black until a frame comes) with the
// "com.sensetime.card.scanTips" text over it. Leaving it without a detection answers RESULT_CANCELED.
package com.sensetime.card;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class CardActivity extends Activity {
    private final CardScanner scanner = new CardScanner();
    private boolean scanning = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        FrameLayout root = new FrameLayout(this);
        // the preview is black until the camera draws a frame
        root.setBackgroundColor(Color.BLACK);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                scanner.start(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                scanner.stop();
            }
        });
        root.addView(preview);
        TextView tips = new TextView(this);
        tips.setTextColor(Color.WHITE);
        tips.setGravity(Gravity.CENTER);
        String text = getIntent() == null ? null : getIntent().getStringExtra("com.sensetime.card.scanTips");
        tips.setText(text == null ? "" : text);
        root.addView(tips, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanner.stop();
    }

    public CardScanner getCardScanner() {
        return scanner;
    }

    public void pauseScanning() {
        scanning = false;
    }

    public void resumeScanning() {
        scanning = true;
    }

    /** Called for each card the engine detects (never, here). */
    public void onCardDetected(Card card, Bitmap image, Bitmap rectifiedImage, Bitmap avatar) {
    }
}
