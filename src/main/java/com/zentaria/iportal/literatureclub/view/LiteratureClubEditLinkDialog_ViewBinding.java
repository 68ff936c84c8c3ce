/*
 * Binds a LiteratureClubEditLinkDialog to its views: it looks up both EditTexts and sends cancel
 * and confirm clicks to onBtnCancel and onBtnConcirm through debouncing listeners. The root is
 * either the dialog window's decor view or a given view. unbind clears the fields and both click
 * listeners, and it throws if called a second time.
 */
package com.zentaria.iportal.literatureclub.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class LiteratureClubEditLinkDialog_ViewBinding implements Unbinder {
  private LiteratureClubEditLinkDialog target;

  private View viewBtnCancel;

  private View viewBtnConfirm;

  @UiThread
  public LiteratureClubEditLinkDialog_ViewBinding(LiteratureClubEditLinkDialog target) {
    // Uses the decor view of the dialog's window as the root, so the dialog's content must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiteratureClubEditLinkDialog_ViewBinding(final LiteratureClubEditLinkDialog target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws, with a message naming the field or method, if the id is missing
    // or the view has the wrong type.
    target.etLinkName = Utils.findRequiredViewAsType(source, R.id.et_link_name, "field 'etLinkName'", EditText.class);
    target.etLinkAddress = Utils.findRequiredViewAsType(source, R.id.et_link_address, "field 'etLinkAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onBtnCancel'");
    // Kept only so unbind can remove this button's listener.
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onBtnConcirm'");
    // Kept only so unbind can remove this button's listener.
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnConcirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiteratureClubEditLinkDialog target = this.target;
    // The target reference is dropped on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLinkName = null;
    target.etLinkAddress = null;

    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
