/*
 * Shows a small popup with three filter options and reports the chosen one through
 * TypeSelectListener. The current type picks which option is drawn in the skin's watermelon color
 * while the others are drawn white. Clicking an option reads an int from that view's tag into type
 * and dismisses the window. The overridden dismiss then notifies the listener and repaints the
 * colors before closing, so any dismissal, including a tap outside the panel, reports the current
 * and possibly unchanged type.
 */
package com.zentaria.iportal.literatureclub.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportalandroidspeed.R;

import skin.support.content.res.SkinCompatResources;

public class SelectRewardPopWindow extends PopupWindow {

    @BindView(R.id.pop_layout)
    LinearLayout popLayout;
    @BindView(R.id.btn_whole)
    TextView btnWhole;
    @BindView(R.id.btn_myIn)
    TextView btnMyIn;
    @BindView(R.id.btn_myOut)
    TextView btnMyOut;

    private Context context;
    private View contentView;
    /**
     * Selected option: 0 for btnWhole, 1 for btnMyIn and 2 for btnMyOut, as matched in
     * updateTextColors; any other value leaves the layout's own colors in place.
     */
    private int type;

    private TypeSelectListener listener = null;

    public SelectRewardPopWindow(Context context, int type) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.select_reward_pop_window, null);
        ButterKnife.bind(this, contentView);
        this.type = type;
        // The colors need the bound TextViews, so this has to follow ButterKnife.bind.
        updateTextColors();

        setOutsideTouchable(true);

        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A tap released above popLayout's top closes the window through the overridden
                // dismiss; every touch is consumed.
                int height = popLayout.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        setContentView(contentView);
        // With a wrap-content size, touches outside the popup go to PopupWindow's outside-touch
        // handling, which also closes the window through the overridden dismiss.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffff));
    }

    // Highlights the currently selected type, the others are shown in white
    private void updateTextColors() {
        // For type 1, only btnMyIn gets the watermelon color, and btnWhole and btnMyOut are set to
        // white.
        switch (type) {
            case 0:
                btnWhole.setTextColor(SkinCompatResources.getInstance().getColor(R.color.watermelon));
                btnMyIn.setTextColor(context.getResources().getColor(demo.com.fsklibrary.R.color.white));
                btnMyOut.setTextColor(context.getResources().getColor(demo.com.fsklibrary.R.color.white));
                break;
            case 1:
                btnWhole.setTextColor(context.getResources().getColor(demo.com.fsklibrary.R.color.white));
                btnMyIn.setTextColor(SkinCompatResources.getInstance().getColor(R.color.watermelon));
                btnMyOut.setTextColor(context.getResources().getColor(demo.com.fsklibrary.R.color.white));
                break;
            case 2:
                btnWhole.setTextColor(context.getResources().getColor(demo.com.fsklibrary.R.color.white));
                btnMyIn.setTextColor(context.getResources().getColor(demo.com.fsklibrary.R.color.white));
                btnMyOut.setTextColor(SkinCompatResources.getInstance().getColor(R.color.watermelon));
                break;
            default:
                break;
        }
    }

    /**
     * The listener receives the new type first; the colors are refreshed afterwards so that the
     * window shows that selection if it is displayed again.
     */
    private void notifyTypeSelected() {

        if (listener != null) {
            listener.onTypeSelect(type);
        }
        updateTextColors();
    }

    @OnClick(R.id.btn_whole)
    void onBtnWholeClick(TextView btnWhole) {
        // The numeric type comes from the view's tag, which is cast to String and parsed, so each
        // option needs a tag holding a numeric string.
        type = Integer.valueOf((String) btnWhole.getTag());
        dismiss();
    }

    @OnClick(R.id.btn_myIn)
    void onBtnMyInClick(TextView btnMyIn) {
        type = Integer.valueOf((String) btnMyIn.getTag());
        dismiss();
    }

    @OnClick(R.id.btn_myOut)
    void onBtnMyOutClick(TextView btnMyOut) {
        type = Integer.valueOf((String) btnMyOut.getTag());
        dismiss();
    }

    public void setListener(TypeSelectListener listener) {

        this.listener = listener;
    }

    public interface TypeSelectListener {
        void onTypeSelect(int type);
    }

    /**
     * notifyTypeSelected runs before super.dismiss, so the listener is called while the window is
     * still showing.
     */
    @Override
    public void dismiss() {
        notifyTypeSelected();
        super.dismiss();
    }
}
