/*
 * Connects FrgMine's views to its fields and clicks. The constructor finds each view in source and
 * stores it on the target. For the five clickable views it also keeps its own reference and sets a
 * debouncing listener that forwards to target.onViewClicked. unbind reverses all of this once; a
 * second call throws.
 */
package com.zentaria.iportal.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

/**
 * Binds FrgMine's tibao menu: the four labels, the start icon and the four buttons. The icon and
 * the buttons call onViewClicked.
 */
public class FrgMine_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private FrgMine target;

  /**
   * Kept separately so that unbind can still remove the listeners after the target's fields are
   * nulled.
   */
  private View viewIvStart;

  private View viewRelBiaodan;

  private View viewRelDiaocha;

  private View viewRelKaoshi;

  private View viewRelToupiao;

  @UiThread
  public FrgMine_ViewBinding(final FrgMine target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not a
    // TextView; the quoted text names the field in that message. The four ivIcon fields are bound
    // as TextView.
    target.ivIcon1 = Utils.findRequiredViewAsType(source, R.id.iv_icon1, "field 'ivIcon1'", TextView.class);
    target.ivIcon2 = Utils.findRequiredViewAsType(source, R.id.iv_icon2, "field 'ivIcon2'", TextView.class);
    target.ivIcon3 = Utils.findRequiredViewAsType(source, R.id.iv_icon3, "field 'ivIcon3'", TextView.class);
    target.ivIcon4 = Utils.findRequiredViewAsType(source, R.id.iv_icon4, "field 'ivIcon4'", TextView.class);
    // Found first as a plain View, so the same reference is cast for the field and also gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'ivStart' and method 'onViewClicked'");
    target.ivStart = Utils.castView(view, R.id.iv_start, "field 'ivStart'", ImageView.class);
    viewIvStart = view;
    // DebouncingOnClickListener ignores a click that follows another debounced click before the
    // main thread has posted the re-enable, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five views share onViewClicked, which receives the tapped view.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_biaodan, "field 'relBiaodan' and method 'onViewClicked'");
    target.relBiaodan = Utils.castView(view, R.id.rel_biaodan, "field 'relBiaodan'", RelativeLayout.class);
    viewRelBiaodan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_diaocha, "field 'relDiaocha' and method 'onViewClicked'");
    target.relDiaocha = Utils.castView(view, R.id.rel_diaocha, "field 'relDiaocha'", RelativeLayout.class);
    viewRelDiaocha = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_kaoshi, "field 'relKaoshi' and method 'onViewClicked'");
    target.relKaoshi = Utils.castView(view, R.id.rel_kaoshi, "field 'relKaoshi'", RelativeLayout.class);
    viewRelKaoshi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_toupiao, "field 'relToupiao' and method 'onViewClicked'");
    target.relToupiao = Utils.castView(view, R.id.rel_toupiao, "field 'relToupiao'", RelativeLayout.class);
    viewRelToupiao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FrgMine target = this.target;
    // Guards against a second unbind, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so that it holds no views after unbind.
    target.ivIcon1 = null;
    target.ivIcon2 = null;
    target.ivIcon3 = null;
    target.ivIcon4 = null;
    target.ivStart = null;
    target.relBiaodan = null;
    target.relDiaocha = null;
    target.relKaoshi = null;
    target.relToupiao = null;

    // Listeners come off before the references are dropped, so these views no longer call into the
    // fragment.
    viewIvStart.setOnClickListener(null);
    viewIvStart = null;
    viewRelBiaodan.setOnClickListener(null);
    viewRelBiaodan = null;
    viewRelDiaocha.setOnClickListener(null);
    viewRelDiaocha = null;
    viewRelKaoshi.setOnClickListener(null);
    viewRelKaoshi = null;
    viewRelToupiao.setOnClickListener(null);
    viewRelToupiao = null;
  }
}
