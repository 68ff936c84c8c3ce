/*
 * Binds the preview activity's views by id and connects their events to its handlers. The
 * constructor looks up each view, requires it to exist and have the expected type, and stores it
 * in the activity's fields. A text watcher on the message field calls onTextChanged after each
 * change, and click listeners on the edit, play and back buttons call onClickEdit, onPlayMp3 and
 * onClickBack. unbind clears the fields and removes the listeners, and it may run only once.
 */
package com.zentaria.iportal.send.blessings.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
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

public class AtySendBlessingsPreview_ViewBinding implements Unbinder {
    private AtySendBlessingsPreview target;
    /**
     * The views that carry listeners are kept here so unbind can remove those listeners.
     */
    private View viewTvContent;
    private TextWatcher viewTvContentTextWatcher;
    private View viewBtnEdit;
    private View viewBtnPlay;
    private View viewBtnBack;

    @UiThread
    public AtySendBlessingsPreview_ViewBinding(AtySendBlessingsPreview target) {
        // With only the activity given, the lookup searches the window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AtySendBlessingsPreview_ViewBinding(final AtySendBlessingsPreview target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has a different type,
        // so layout mismatches fail at bind time.
        target.rlCardBg = Utils.findRequiredViewAsType(source, R.id.rl_card_bg, "field 'rlCardBg'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_content, "field 'tvContent' and method 'onTextChanged'");
        target.tvContent = Utils.castView(view, R.id.tv_content, "field 'tvContent'", AutoSplitTextView.class);
        viewTvContent = view;
        viewTvContentTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

            @Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

            @Override
            public void afterTextChanged(Editable p1) {
                // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback
                // declared on the handler.
                target.onTextChanged();
            }


        };
        ((TextView) view).addTextChangedListener(viewTvContentTextWatcher);
        target.tvReceiveName = Utils.findRequiredViewAsType(source, R.id.tv_receive_name, "field 'tvReceiveName'", AutoSplitTextView.class);
        target.tvSendName = Utils.findRequiredViewAsType(source, R.id.tv_send_name, "field 'tvSendName'", AutoSplitTextView.class);
        target.img_bg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'img_bg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btn_edit' and method 'onClickEdit'");
        target.btn_edit = Utils.castView(view, R.id.btn_edit, "field 'btn_edit'", Button.class);
        viewBtnEdit = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot toggle edit
        // mode twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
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
            public void doClick(View p1) {
                target.onPlayMp3();
            }
        });
        // The back button has no field in the activity, only its click method.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AtySendBlessingsPreview target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later call fails on the check above.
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

        ((TextView) viewTvContent).removeTextChangedListener(viewTvContentTextWatcher);
        viewTvContentTextWatcher = null;
        viewTvContent = null;
        viewBtnEdit.setOnClickListener(null);
        viewBtnEdit = null;
        viewBtnPlay.setOnClickListener(null);
        viewBtnPlay = null;
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
    }
}
