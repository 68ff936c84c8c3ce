/*
 * Fills EssentialInformationAdapter's ViewHolder with views found in an item layout, and clears
 * them again. The constructor looks up the arrow image and the key and value text views and stores
 * them on the holder. unbind drops those references and works only once per binding object.
 */
package com.zentaria.iportal.cashpayment.brandreplacement.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class EssentialInformationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EssentialInformationAdapter.ViewHolder target;

  @UiThread
  public EssentialInformationAdapter$ViewHolder_ViewBinding(EssentialInformationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change fails as soon as a row is bound.
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    // Index 0 is the key view and index 1 the value view, which bindItem reads by position.
    target.keyValues = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'keyValues'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'keyValues'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    EssentialInformationAdapter.ViewHolder target = this.target;
    // A second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_arrow = null;
    target.keyValues = null;
  }
}
