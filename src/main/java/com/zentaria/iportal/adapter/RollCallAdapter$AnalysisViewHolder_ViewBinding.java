/*
 * Binds a RollCallAdapter.AnalysisViewHolder to its row: the constructor looks up seven views by
 * id and assigns them to the holder's fields, and unbind clears those same fields. Each lookup
 * throws if the id is missing from the layout, naming the quoted field in the message.
 */
package com.zentaria.iportal.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class RollCallAdapter$AnalysisViewHolder_ViewBinding implements Unbinder {
  private RollCallAdapter.AnalysisViewHolder target;

  @UiThread
  public RollCallAdapter$AnalysisViewHolder_ViewBinding(RollCallAdapter.AnalysisViewHolder target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
        target.tv_car_num = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tv_car_num'", TextView.class);
        target.tv_seat_num = Utils.findRequiredViewAsType(source, R.id.tv_seat_num, "field 'tv_seat_num'", TextView.class);
        target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
        // tv_call is fetched as a plain View without a type check, matching its View-typed field
        // in the holder, so the layout may use any view type for it.
        target.tv_call = Utils.findRequiredView(source, R.id.tv_call, "field 'tv_call'");
        target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
  }

    @Override
	@CallSuper
  public void unbind() {
    RollCallAdapter.AnalysisViewHolder target = this.target;
    // target doubles as the bound flag; a second unbind throws instead of silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
        target.tv_id = null;
        target.tv_car_num = null;
        target.tv_seat_num = null;
        target.tv_state = null;
        target.tv_call = null;
        target.tv_detail = null;
      }
}
