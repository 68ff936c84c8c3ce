/*
 * Connects the activity's annotated fields and click methods to the views of its window. The
 * one-argument constructor uses the activity's decor view as the root. The other constructor looks
 * up each required view by id, casts it to the field's type and stores it, and gives the four
 * buttons debounced listeners that call the matching activity methods. unbind undoes all of this
 * and can run only once.
 */
package com.zentaria.iportal.send.blessings.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.send.blessings.view.AutoSplitTextView;
import com.zentaria.iportalandroidspeed.R;

public class AtySendBlessingsShow2_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; null then marks the binding as released.
     */
    private AtySendBlessingsShow2 target;

    /**
     * Kept so that unbind can detach the listeners, including the back button's, which has no
     * field in the activity.
     */
    private View viewBtnBack;
    private View viewBtnEdit;
    private View viewBtnPlay;
    private View viewBtnSendMusic;

    @UiThread
    public AtySendBlessingsShow2_ViewBinding(AtySendBlessingsShow2 target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AtySendBlessingsShow2_ViewBinding(final AtySendBlessingsShow2 target, View source) {
        this.target = target;

        View view;

        // Each description string names the field, and the method where there is one, for the
        // error raised when the id is missing or the view has a different type.
        target.rlCardBg = Utils.findRequiredViewAsType(source, R.id.rl_card_bg, "field 'rlCardBg'", RelativeLayout.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", AutoSplitTextView.class);
        target.tvReceiveName = Utils.findRequiredViewAsType(source, R.id.tv_receive_name, "field 'tvReceiveName'", AutoSplitTextView.class);
        target.tvSendName = Utils.findRequiredViewAsType(source, R.id.tv_send_name, "field 'tvSendName'", AutoSplitTextView.class);
        target.img_bg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'img_bg'", ImageView.class);

        // Looked up once as a plain View so the same object receives both the field cast and the
        // listener.
        view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btn_edit' and method 'onClickEdit'");
        target.btn_edit = Utils.castView(view, R.id.btn_edit, "field 'btn_edit'", Button.class);
        viewBtnEdit = view;
        // The debouncing listener collapses rapid repeated taps, so a fast double tap calls
        // onClickEdit only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEdit();
            }
        });

        target.lyPlayMusic = Utils.findRequiredViewAsType(source, R.id.ly_play_music, "field 'lyPlayMusic'", LinearLayout.class);
        target.img_music_icon = Utils.findRequiredViewAsType(source, R.id.img_music_icon, "field 'img_music_icon'", ImageView.class);
        target.tv_song_name = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tv_song_name'", TextView.class);

        view = Utils.findRequiredView(source, R.id.btn_play, "field 'btn_play' and method 'onPlayMp3'");
        target.btn_play = Utils.castView(view, R.id.btn_play, "field 'btn_play'", Button.class);
        viewBtnPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayMp3();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_send_music, "field 'btn_send_music' and method 'onSendMusic'");
        target.btn_send_music = Utils.castView(view, R.id.btn_send_music, "field 'btn_send_music'", Button.class);
        viewBtnSendMusic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendMusic();
            }
        });

        // Only the click method is bound here; btn_back has no field in the activity.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AtySendBlessingsShow2 target = this.target;
        // A second unbind throws IllegalStateException instead of clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rlCardBg = null;
        target.tvContent = null;
        target.tvReceiveName = null;
        target.tvSendName = null;
        target.img_bg = null;
        target.btn_edit = null;
        target.lyPlayMusic = null;
        target.img_music_icon = null;
        target.tv_song_name = null;
        target.btn_play = null;
        target.btn_send_music = null;

        // Removing the listeners stops the views from holding references back to the activity.
        viewBtnEdit.setOnClickListener(null);
        viewBtnEdit = null;

        viewBtnPlay.setOnClickListener(null);
        viewBtnPlay = null;

        viewBtnSendMusic.setOnClickListener(null);
        viewBtnSendMusic = null;

        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
    }
}
