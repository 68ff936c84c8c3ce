/*
 * Wires a RollCallAdapter.BusViewHolder to its inflated row: each of the seven TextView fields is
 * filled by an id lookup that both requires the view and checks that it is a TextView, throwing
 * otherwise. unbind may be called at most once; it drops the target and nulls every field so the
 * holder stops referencing the row's views.
 */
package com.zentaria.iportal.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class RollCallAdapter$BusViewHolder_ViewBinding implements Unbinder {
  private RollCallAdapter.BusViewHolder target;

  @UiThread
  public RollCallAdapter$BusViewHolder_ViewBinding(RollCallAdapter.BusViewHolder target, View source) {
    this.target = target;

    // tv_name, tv_id and tv_state share ids with the analysis row, but each lookup searches only
    // this row's source view.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
        target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
        target.tv_carrier = Utils.findRequiredViewAsType(source, R.id.tv_carrier, "field 'tv_carrier'", TextView.class);
        target.tv_seat = Utils.findRequiredViewAsType(source, R.id.tv_seat, "field 'tv_seat'", TextView.class);
        target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
        target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
  }

    @Override
	@CallSuper
  public void unbind() {
    RollCallAdapter.BusViewHolder target = this.target;
    // Copying target to a local lets the fields be cleared after the binding itself is marked
    // unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
        target.tv_id = null;
        target.tv_gender = null;
        target.tv_carrier = null;
        target.tv_seat = null;
        target.tv_state = null;
        target.tv_detail = null;
      }
}
