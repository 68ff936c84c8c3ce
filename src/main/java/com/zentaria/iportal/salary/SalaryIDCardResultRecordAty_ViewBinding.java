/*
 * Connects SalaryIDCardResultRecordAty to its layout. The back button, the title text view and the
 * record RecyclerView are looked up and stored on the activity, and back-button clicks reach its
 * onClick through a debouncing listener. unbind nulls the three fields, removes the listener and
 * may run only once.
 */
package com.zentaria.iportal.salary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class SalaryIDCardResultRecordAty_ViewBinding implements Unbinder {
  private SalaryIDCardResultRecordAty target;

  private View backView;

  @UiThread
  public SalaryIDCardResultRecordAty_ViewBinding(SalaryIDCardResultRecordAty target) {
    // Uses the decor view as the search root, which covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SalaryIDCardResultRecordAty_ViewBinding(final SalaryIDCardResultRecordAty target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing btn_back is reported with
    // both in the exception.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    target.rv_record = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rv_record'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SalaryIDCardResultRecordAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.rv_record = null;

    // backView is used here because target.btn_back has already been set to null above.
    backView.setOnClickListener(null);
    backView = null;
  }
}
