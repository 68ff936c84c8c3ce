/*
 * Binds the music screen's views into SendMusicDelegate's fields and routes clicks on the three
 * add areas and the next and previous buttons to its handlers. The seven display views are only
 * looked up and cast. The five clickable views get debounced click listeners and are kept here so
 * unbind can detach them. unbind clears the target's fields and those listeners, and throws if
 * called a second time.
 */
package com.zentaria.iportal.send.blessings.delegate;

import android.view.View;

import butterknife.Unbinder;

import com.zentaria.iportalandroidspeed.R;

public class SendMusicDelegate_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the null check there uses it to refuse a repeated unbind.
   */
  private SendMusicDelegate target;

  private View addFirstMusicView;

  private View addSecondMusicView;

  private View addThirdMusicView;

  private View nextButton;

  private View previousButton;

  @android.support.annotation.UiThread
  public SendMusicDelegate_ViewBinding(final SendMusicDelegate target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, so a layout
    // lacking any of these views fails when binding.
    target.rl_music = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_music, "field 'rl_music'", android.widget.RelativeLayout.class);
    target.tv_music_name_first = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_music_name_first, "field 'tv_music_name_first'", android.widget.TextView.class);
    target.tv_music_name_second = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_music_name_second, "field 'tv_music_name_second'", android.widget.TextView.class);
    target.tv_music_name_third = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_music_name_third, "field 'tv_music_name_third'", android.widget.TextView.class);
    target.img_music_first = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_music_first, "field 'img_music_first'", android.widget.ImageView.class);
    target.img_music_second = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_music_second, "field 'img_music_second'", android.widget.ImageView.class);
    target.img_music_third = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_music_third, "field 'img_music_third'", android.widget.ImageView.class);

    View view;
    // The add areas are not stored in the target; only their clicks matter, and each one calls the
    // handler that sets which slot to fill before opening the song screen.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ly_add_music_first, "method 'onAddFistMusic'");
    addFirstMusicView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onAddFistMusic();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ly_add_music_second, "method 'onAddSecondMusic'");
    addSecondMusicView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onAddSecondMusic();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ly_add_music_third, "method 'onAddThirdMusic'");
    addThirdMusicView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onAddThirdMusic();
      }
    });
    // Next calls the target's onClickNext, which stays on this screen with a prompt if no song has
    // been chosen.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_next, "method 'onClickNext'");
    nextButton = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClickNext();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_previous, "method 'onPrevious'");
    previousButton = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onPrevious();
      }
    });
  }

  @android.support.annotation.CallSuper
  @Override
  public void unbind() {
    // Kept in a local so the target's fields can still be nulled after this.target is cleared.
    SendMusicDelegate target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rl_music = null;
    target.tv_music_name_first = null;
    target.tv_music_name_second = null;
    target.tv_music_name_third = null;
    target.img_music_first = null;
    target.img_music_second = null;
    target.img_music_third = null;

    // Removing the listeners drops their references to the target, which each anonymous listener
    // captured.
    addFirstMusicView.setOnClickListener(null);
    addFirstMusicView = null;
    addSecondMusicView.setOnClickListener(null);
    addSecondMusicView = null;
    addThirdMusicView.setOnClickListener(null);
    addThirdMusicView = null;
    nextButton.setOnClickListener(null);
    nextButton = null;
    previousButton.setOnClickListener(null);
    previousButton = null;
  }
}
