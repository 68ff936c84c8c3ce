/*
 * Connects a PostEditAty activity to its layout's views in the same way as the PostAty binding,
 * with a slightly different set of views. Each required view is found by id under a root view and,
 * where a field exists, cast to that field's type and stored on the activity. Five views forward
 * debounced clicks to the activity's onClick and are kept here so unbind can clear their
 * listeners. One of those five, rl_sort, has no matching field on the activity. Bind only after
 * the layout is set, and call unbind exactly once.
 */
package com.zentaria.iportal.secondhandmarket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class PostEditAty_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, so a repeated unbind can be detected and rejected.
   */
  private PostEditAty boundActivity;

  /**
   * These references exist so that unbind can detach the listeners later. Views without listeners
   * are not retained.
   */
  private View btnBackView;

  private View ivBackView;

  private View rlAddPicView;

  private View tvLocationView;

  private View rlSortView;

  @UiThread
  public PostEditAty_ViewBinding(PostEditAty target) {
    // Searches the whole window from its decor view, so the content view must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostEditAty_ViewBinding(final PostEditAty target, View source) {
    this.boundActivity = target;

    View view;
    // Throws IllegalStateException if the id is missing from the layout, so a missing view fails
    // at bind time.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    this.btnBackView = view;
    // The debounced wrapper suppresses rapid repeated clicks. All listeners in this class call the
    // single target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    this.ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a field only, with no listener, so nothing here needs to be detached later.
    target.second_hand_button_album = Utils.findRequiredViewAsType(source, R.id.second_hand_button_album, "field 'second_hand_button_album'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_add_pic, "field 'rl_add_pic' and method 'onClick'");
    target.rl_add_pic = Utils.castView(view, R.id.rl_add_pic, "field 'rl_add_pic'", RelativeLayout.class);
    this.rlAddPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rv_add_pic = Utils.findRequiredViewAsType(source, R.id.rv_add_pic, "field 'rv_add_pic'", RecyclerView.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.et_detail = Utils.findRequiredViewAsType(source, R.id.et_detail, "field 'et_detail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'tv_location' and method 'onClick'");
    target.tv_location = Utils.castView(view, R.id.tv_location, "field 'tv_location'", TextView.class);
    this.tvLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_sort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tv_sort'", TextView.class);
    target.et_price = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", EditText.class);
    target.et_former_price = Utils.findRequiredViewAsType(source, R.id.et_former_price, "field 'et_former_price'", EditText.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    target.release = Utils.findRequiredViewAsType(source, R.id.release, "field 'release'", TextView.class);
    // This field is not in the PostAty binding. A layout used with this activity must also contain
    // tv_show_tips.
    target.tv_show_tips = Utils.findRequiredViewAsType(source, R.id.tv_show_tips, "field 'tv_show_tips'", TextView.class);
    // rl_sort only needs a click handler, so it is looked up but never cast or assigned to an
    // activity field. For the same reason, unbind has no field of the activity to clear for it.
    view = Utils.findRequiredView(source, R.id.rl_sort, "method 'onClick'");
    this.rlSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostEditAty target = this.boundActivity;
    // Fails on a second call, because the first call already cleared boundActivity.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.boundActivity = null;

    // Clears every field the constructor assigned, so the activity stops holding its views.
    target.btn_back = null;
    target.iv_back = null;
    target.second_hand_button_album = null;
    target.rl_add_pic = null;
    target.rv_add_pic = null;
    target.et_title = null;
    target.et_detail = null;
    target.tv_location = null;
    target.tv_sort = null;
    target.et_price = null;
    target.et_former_price = null;
    target.save = null;
    target.release = null;
    target.tv_show_tips = null;

    // Detaches each listener before dropping the reference, because each listener captures the
    // activity.
    this.btnBackView.setOnClickListener(null);
    this.btnBackView = null;
    this.ivBackView.setOnClickListener(null);
    this.ivBackView = null;
    this.rlAddPicView.setOnClickListener(null);
    this.rlAddPicView = null;
    this.tvLocationView.setOnClickListener(null);
    this.tvLocationView = null;
    this.rlSortView.setOnClickListener(null);
    this.rlSortView = null;
  }
}
