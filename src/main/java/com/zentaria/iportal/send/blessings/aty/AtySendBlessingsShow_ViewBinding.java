/*
 * Binds the views of an AtySendBlessingsShow screen to its fields and routes four button clicks to
 * its handler methods, then undoes all of it on unbind. The constructor looks up each view by
 * resource id in the given root view and fails if one is missing or of the wrong type. It then
 * stores the four clickable views and attaches listeners that call back into the target. unbind
 * may run only once after construction: it clears the target's fields and the listeners, and a
 * second call throws.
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

public class AtySendBlessingsShow_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private com.zentaria.iportal.send.blessings.aty.AtySendBlessingsShow target;

  /**
   * Kept only so unbind can detach this view's click listener; the other three View fields serve
   * the same purpose for their buttons.
   */
  private View editView;

  private View playView;

  private View sendMusicView;

  private View backView;

  /**
   * Uses the activity window's decor view as the root, so every lookup searches the whole window.
   */
  @UiThread
  public AtySendBlessingsShow_ViewBinding(AtySendBlessingsShow target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtySendBlessingsShow_ViewBinding(final AtySendBlessingsShow target, View source) {
    this.target = target;
    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.rlCardBg = Utils.findRequiredViewAsType(source, R.id.rl_card_bg, "field 'rlCardBg'", RelativeLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", AutoSplitTextView.class);
    target.tvReceiveName = Utils.findRequiredViewAsType(source, R.id.tv_receive_name, "field 'tvReceiveName'", AutoSplitTextView.class);
    target.tvSendName = Utils.findRequiredViewAsType(source, R.id.tv_send_name, "field 'tvSendName'", AutoSplitTextView.class);
    target.img_bg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'img_bg'", ImageView.class);
    // The view is looked up once, cast for the field, and the same instance is reused for the
    // listener below.
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btn_edit' and method 'onClickEdit'");
    target.btn_edit = Utils.castView(view, R.id.btn_edit, "field 'btn_edit'", Button.class);
    this.editView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap does not
    // run onClickEdit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClickEdit();
      }
    });
    target.lyPlayMusic = Utils.findRequiredViewAsType(source, R.id.ly_play_music, "field 'lyPlayMusic'", LinearLayout.class);
    target.img_music_icon = Utils.findRequiredViewAsType(source, R.id.img_music_icon, "field 'img_music_icon'", ImageView.class);
    target.tv_song_name = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tv_song_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'btnPlay' and method 'onClick'");
    target.btnPlay = Utils.castView(view, R.id.btn_play, "field 'btnPlay'", Button.class);
    this.playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_music, "field 'btn_send_music' and method 'onSendMusic'");
    target.btn_send_music = Utils.castView(view, R.id.btn_send_music, "field 'btn_send_music'", Button.class);
    this.sendMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onSendMusic();
      }
    });
    // The back button has no field on the target and is bound only for its click handler, so
    // unbind has no target field to clear for it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    this.backView = view;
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
    // Copies the target to a local so its fields can still be cleared after this.target is nulled.
    com.zentaria.iportal.send.blessings.aty.AtySendBlessingsShow target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Nulling before the rest of the teardown means any repeated unbind hits the exception above.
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
    target.btnPlay = null;
    target.btn_send_music = null;

    // Removing each listener drops the anonymous class's reference to the target.
    this.editView.setOnClickListener(null);
    this.editView = null;
    this.playView.setOnClickListener(null);
    this.playView = null;
    this.sendMusicView.setOnClickListener(null);
    this.sendMusicView = null;
    this.backView.setOnClickListener(null);
    this.backView = null;
  }
}
