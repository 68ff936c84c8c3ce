/*
 * Connects a PostAty activity to the views in its layout and later removes that connection. The
 * constructor finds each required view by id under a root view, checks that it has the field's
 * type, and stores it on the activity. Six of these views also get a debounced click listener that
 * forwards to the activity's onClick. Those six are kept in this object so that unbind can detach
 * their listeners. Bind only after the activity's layout is set. Call unbind only once, on the UI
 * thread like the constructors.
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

public class PostAty_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It is set to null by unbind, and that is how a second
   * unbind call is detected.
   */
  private PostAty boundActivity;

  /**
   * Only views that get a click listener are held in this object, so that unbind can remove their
   * listeners. Views bound as fields only are not kept here.
   */
  private View btnBackView;

  private View ivBackView;

  private View rlAddPicView;

  private View tvLocationView;

  private View tvWaitSellListView;

  private View relSortView;

  @UiThread
  public PostAty_ViewBinding(PostAty target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window. The content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostAty_ViewBinding(final PostAty target, View source) {
    this.boundActivity = target;

    View view;
    // findRequiredView throws IllegalStateException, with this description naming the field and
    // method, when the id is absent. A layout missing this view therefore fails here instead of
    // leaving a null field.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    // castView throws if the found view is not a Button, so a mismatch between the layout and the
    // field type is caught at bind time.
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    this.btnBackView = view;
    // The debouncing wrapper suppresses rapid repeated clicks. Every listener in this class calls
    // the same target.onClick, so that method has to tell the views apart from the view it
    // receives.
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
    // This view is bound as a field only. It gets no listener, so it is not kept for unbind.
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
    target.tv_sort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tv_sort'", TextView.class);
    target.et_price = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", EditText.class);
    target.et_former_price = Utils
        .findRequiredViewAsType(source, R.id.et_former_price, "field 'et_former_price'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'tv_location' and method 'onClick'");
    target.tv_location = Utils.castView(view, R.id.tv_location, "field 'tv_location'", TextView.class);
    this.tvLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wait_sell_list, "field 'tv_wait_sell_list' and method 'onClick'");
    target.tv_wait_sell_list = Utils.castView(view, R.id.tv_wait_sell_list, "field 'tv_wait_sell_list'", TextView.class);
    this.tvWaitSellListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    target.release = Utils.findRequiredViewAsType(source, R.id.release, "field 'release'", TextView.class);
    // The layout id rel_sort is stored in a field spelled relSort. The other fields use the same
    // spelling as their ids.
    view = Utils.findRequiredView(source, R.id.rel_sort, "field 'relSort' and method 'onClick'");
    target.relSort = Utils.castView(view, R.id.rel_sort, "field 'relSort'", RelativeLayout.class);
    this.relSortView = view;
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
    PostAty target = this.boundActivity;
    // A second unbind fails here, because the first call already cleared boundActivity.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.boundActivity = null;

    // Clears the activity's references to its views so they are not used after the binding ends.
    target.btn_back = null;
    target.iv_back = null;
    target.second_hand_button_album = null;
    target.rl_add_pic = null;
    target.rv_add_pic = null;
    target.et_title = null;
    target.et_detail = null;
    target.tv_sort = null;
    target.et_price = null;
    target.et_former_price = null;
    target.tv_location = null;
    target.tv_wait_sell_list = null;
    target.save = null;
    target.release = null;
    target.relSort = null;

    // Removes each listener before dropping the view reference. Each listener captures the
    // activity, so a view that stays alive would otherwise keep the activity reachable.
    this.btnBackView.setOnClickListener(null);
    this.btnBackView = null;
    this.ivBackView.setOnClickListener(null);
    this.ivBackView = null;
    this.rlAddPicView.setOnClickListener(null);
    this.rlAddPicView = null;
    this.tvLocationView.setOnClickListener(null);
    this.tvLocationView = null;
    this.tvWaitSellListView.setOnClickListener(null);
    this.tvWaitSellListView = null;
    this.relSortView.setOnClickListener(null);
    this.relSortView = null;
  }
}
