/*
 * Binds the brand-completion screen's views into its activity. The constructor looks up each
 * required view in the source tree and stores it in the activity's fields. It also attaches
 * debounced click handlers that call onBack, onPhoto and onSubmit. unbind may run once after
 * binding; it clears those fields and detaches the three listeners so the views no longer refer
 * back to the activity.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyTempBrandPerfect_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings were already
   * cleared.
   */
  private AtyTempBrandPerfect target;

  /**
   * Kept only so unbind can remove the listener set on the submit view.
   */
  private View submitView;
  
  private View btnBackView;

  private View photoView;

  @UiThread
  public AtyTempBrandPerfect_ViewBinding(AtyTempBrandPerfect target) { this(target, target.getWindow().getDecorView()); }

  @UiThread
  public AtyTempBrandPerfect_ViewBinding(final AtyTempBrandPerfect target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source; the message names the field and the method to help
    // trace the layout.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onBack'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    // The debouncing listener ignores repeated clicks until the first one has been handled, so a
    // rapid double tap calls onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) { target.onBack(); }
    });
    
    // The title id comes from the skin support library's resources, not the app's own R.
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    
    view = Utils.findRequiredView(source, R.id.iv_self_photo, "field 'iv_self_photo' and method 'onPhoto'");
    target.iv_self_photo = Utils.castView(view, R.id.iv_self_photo, "field 'iv_self_photo'", ImageView.class);
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) { target.onPhoto(); }
    });

    target.et_phone_number = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'et_phone_number'", EditText.class);

    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onSubmit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) { target.onSubmit(); }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyTempBrandPerfect target = this.target;
    // A second unbind fails here, before any kept view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.iv_self_photo = null;
    target.et_phone_number = null;
    target.submit = null;

    // The kept views were captured at bind time, so their listeners can still be removed after the
    // activity's fields are nulled.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    
    photoView.setOnClickListener(null);
    photoView = null;
    
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
