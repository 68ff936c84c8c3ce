/*
 * Binds the fans screen's title and list view to the activity and wires the back button to
 * onBackClick. unbind clears the fields and the listener.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.lib.charon.pulltorefreshlistview.MyNoticeListView;

import skin.support.R;

public class AtyLiteratureClubMyFans_ViewBinding implements Unbinder {
  private AtyLiteratureClubMyFans target;

  private View viewBtnBack;

  @UiThread
  public AtyLiteratureClubMyFans_ViewBinding(AtyLiteratureClubMyFans target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyLiteratureClubMyFans_ViewBinding(final AtyLiteratureClubMyFans target, View source) {
    this.target = target;

    View view;
    // The title id comes from the imported skin.support R class; the list and back button ids use
    // the app's R class.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.lvData = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.lv_data, "field 'lvData'", MyNoticeListView.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBackClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyLiteratureClubMyFans target = this.target;
    // Throws if unbind has already run, since target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.lvData = null;

    // Detaching the listener drops the reference the anonymous class holds to the activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
