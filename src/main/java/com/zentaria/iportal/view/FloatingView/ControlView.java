/*
 * Floating player control bar inflated from control_view into this FrameLayout: it shows a title,
 * a play/pause toggle and a close button, and forwards clicks to two separate listeners. alignLeft
 * and alignRight place the content panel in one half of the screen through its RelativeLayout
 * margins and swap in the side-specific background. The toggle's selected state means paused:
 * updatePlayState sets it from outside, and a tap flips it before notifying.
 */
package com.zentaria.iportal.view.FloatingView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.view.FloatingView.utils.ScreenUtils;
import com.zentaria.iportalandroidspeed.R;

public class ControlView extends FrameLayout implements  View.OnClickListener{
    private LinearLayout contentLayout;
    private ImageView playPauseView;
    private TextView titleView;
    private ImageView closeView;

    /**
     * The panel's own params object, so alignLeft and alignRight edit it in place; the cast needs
     * that panel's parent in control_view to be a RelativeLayout.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private ControlViewListener controlListener;
    private PlayPauseListener playPauseListener;

    public ControlView(@NonNull Context context) {
        this(context, null);
    }

    public ControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.control_view, this);
        initViews();
    }

    public void setControlViewListener( ControlViewListener controlViewListener){
        this.controlListener = controlViewListener;
    }
    public void setPlayPause(PlayPauseListener playPauseListener){
        this.playPauseListener = playPauseListener;
    }

    private void initViews() {
        contentLayout = (LinearLayout)findViewById(R.id.ly_content);
        playPauseView = (ImageView)findViewById(R.id.pause_play);
        titleView = (TextView)findViewById(R.id.tv_title);
        closeView = (ImageView)findViewById(R.id.close);
        layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // At construction the view has no parent yet, so getRootView() is this view itself and the
        // listener lands on the whole control.
        getRootView().setOnClickListener(this);
        closeView.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
    }
    public void alignLeft(int topMargin){
        // A right margin of half the screen width keeps the panel in the left half, e.g. 540 px on
        // a 1080 px wide screen.
        layoutParams.rightMargin = ScreenUtils.getScreenWidth(getContext())/2;
        layoutParams.topMargin = topMargin;
        contentLayout.setBackgroundResource(R.drawable.icon_pocket_play_bg_left);
    }

    public void alignRight(int topMargin){
        layoutParams.leftMargin = ScreenUtils.getScreenWidth(getContext())/2;
        layoutParams.topMargin = topMargin;
        contentLayout.setBackgroundResource(R.drawable.icon_pocket_play_bg_right);
    }
    public void updatePlayState(boolean isPlaying){
        // Selected stands for paused, so playing clears the selection.
        if (isPlaying)
            playPauseView.setSelected(false);
        else
            playPauseView.setSelected(true);
    }
    public void setTitle(String title){
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == getRootView().getId()){
            if (controlListener!=null)
                controlListener.onRootClick();
        }
        else if (id == R.id.close){
            if (controlListener!=null)
                controlListener.onClose();
        }
        else if (id == R.id.pause_play){
            // Without a play/pause listener the tap is ignored and the icon state stays as it was.
            if (playPauseListener ==null)
                return;
            if (playPauseView.isSelected()) {
                playPauseView.setSelected(false);
                playPauseListener.onPlay();
            }
            else {
                playPauseView.setSelected(true);
                playPauseListener.onPause();
            }
        }
    }
}
