/*
 * Connects AtyTempBrandIDCard's annotated fields to views under a root view. Clicks on the back
 * button, both ID card image views and the submit view go to the matching handler methods. Each
 * clickable view is also kept in its own field so unbind can detach the listener and drop the
 * reference. unbind clears the activity's view fields and may be called once.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyTempBrandIDCard_ViewBinding implements Unbinder {
  private AtyTempBrandIDCard target;

  private View view2131362299;

  private View view2131365714;

  private View view2131365713;

  private View view2131366218;

  @UiThread
  public AtyTempBrandIDCard_ViewBinding(AtyTempBrandIDCard target) {
    // Uses the window's decor view as root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyTempBrandIDCard_ViewBinding(final AtyTempBrandIDCard target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method for the error raised when the id is not
    // found.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onBack'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    // Kept only for unbind.
    view2131362299 = view;
    // Debouncing stops a quick double tap from calling onBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // Title has no click handler, so it is looked up and cast in one step and not kept.
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.request_front_idcard, "field 'request_front_idcard' and method 'onRequestFrontIdcard'");
    target.request_front_idcard = Utils.castView(view, R.id.request_front_idcard, "field 'request_front_idcard'", ImageView.class);
    view2131365714 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestFrontIdcard();
      }
    });
    view = Utils.findRequiredView(source, R.id.request_back_idcard, "field 'request_back_idcard' and method 'onRequestBackIdcard'");
    target.request_back_idcard = Utils.castView(view, R.id.request_back_idcard, "field 'request_back_idcard'", ImageView.class);
    view2131365713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestBackIdcard();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onSubmit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    view2131366218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyTempBrandIDCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so a second call fails at the check above.
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.request_front_idcard = null;
    target.request_back_idcard = null;
    target.submit = null;

    // Each listener holds the activity, so removing it keeps the views from referencing the
    // activity after unbind.
    view2131362299.setOnClickListener(null);
    view2131362299 = null;
    view2131365714.setOnClickListener(null);
    view2131365714 = null;
    view2131365713.setOnClickListener(null);
    view2131365713 = null;
    view2131366218.setOnClickListener(null);
    view2131366218 = null;
  }
}
