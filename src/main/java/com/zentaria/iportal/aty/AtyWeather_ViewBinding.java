/*
 * Binds AtyWeather's eleven view fields by id from the activity's decor view or a given root. Six
 * of them (back button, title, tv_name_suspend, both page radio buttons and the radio group) get
 * debounced click listeners that forward to the activity's onClick. Each required lookup fails at
 * bind time if the id is missing or the view has the wrong type. unbind nulls every field, removes
 * the six listeners and refuses a second call.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyWeather_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views; it is set to null once unbind has run.
   */
  private AtyWeather target;

  /**
   * The six clickable views are kept so unbind can clear their listeners after the target's fields
   * are nulled.
   */
  private View btnBackView;
  private View titleView;
  private View tvNameSuspendView;
  private View rbPage1View;
  private View rbPage2View;
  private View radioGroupView;

  @UiThread
  public AtyWeather_ViewBinding(AtyWeather target) {
    // Without an explicit root, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyWeather_ViewBinding(final AtyWeather target, View source) {
    this.target = target;

    View view;
    target.iv_bg = Utils.findRequiredViewAsType(source,
        R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    view = Utils.findRequiredView(source,
        R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view,
        R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The title uses an id from skin.support.R, and unlike on the city screen it is also clickable
    // here.
    view = Utils.findRequiredView(source,
        skin.support.R.id.title, "field 'title' and method 'onClick'");
    target.title = Utils.castView(view,
        skin.support.R.id.title, "field 'title'", TextView.class);
    titleView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source,
        R.id.tv_name_suspend, "field 'tv_name_suspend' and method 'onClick'");
    target.tv_name_suspend = Utils.castView(view,
        R.id.tv_name_suspend, "field 'tv_name_suspend'", TextView.class);
    tvNameSuspendView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Both radio buttons and their group get plain click listeners, so the activity's onClick
    // receives a tap on any of the three views.
    view = Utils.findRequiredView(source,
        R.id.rb_page1, "field 'rb_page1' and method 'onClick'");
    target.rb_page1 = Utils.castView(view,
        R.id.rb_page1, "field 'rb_page1'", RadioButton.class);
    rbPage1View = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source,
        R.id.rb_page2, "field 'rb_page2' and method 'onClick'");
    target.rb_page2 = Utils.castView(view,
        R.id.rb_page2, "field 'rb_page2'", RadioButton.class);
    rbPage2View = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source,
        R.id.radio_group, "field 'radio_group' and method 'onClick'");
    target.radio_group = Utils.castView(view,
        R.id.radio_group, "field 'radio_group'", RadioGroup.class);
    radioGroupView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The pager and the no-data views are bound as fields only, with no listener.
    target.viewpager = Utils.findRequiredViewAsType(source,
        R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.rl_no_data = Utils.findRequiredViewAsType(source,
        R.id.rl_no_data, "field 'rl_no_data'", RelativeLayout.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source,
        R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
    target.ll_weather_bg = Utils.findRequiredViewAsType(source,
        R.id.ll_weather_bg, "field 'll_weather_bg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyWeather target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so the activity must not touch these views after unbind.
    target.iv_bg = null;
    target.btn_back = null;
    target.title = null;
    target.tv_name_suspend = null;
    target.rb_page1 = null;
    target.rb_page2 = null;
    target.radio_group = null;
    target.viewpager = null;
    target.rl_no_data = null;
    target.tv_no_data = null;
    target.ll_weather_bg = null;

    // Each listener is removed before its stored view reference is dropped.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    tvNameSuspendView.setOnClickListener(null);
    tvNameSuspendView = null;
    rbPage1View.setOnClickListener(null);
    rbPage1View = null;
    rbPage2View.setOnClickListener(null);
    rbPage2View = null;
    radioGroupView.setOnClickListener(null);
    radioGroupView = null;
  }
}
