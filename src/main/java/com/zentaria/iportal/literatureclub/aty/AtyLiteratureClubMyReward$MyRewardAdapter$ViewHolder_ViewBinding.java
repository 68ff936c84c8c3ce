/*
 * Looks up the date, title and tv_ddm text views of one reward row under the row's root view and
 * stores them on the row holder. A lookup fails with the quoted field name when a view is missing
 * or is not a TextView. unbind clears the holder reference before it nulls the fields, so it can
 * run only once; a second call throws IllegalStateException.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyLiteratureClubMyReward$MyRewardAdapter$ViewHolder_ViewBinding implements Unbinder {
	private AtyLiteratureClubMyReward.MyRewardAdapter.ViewHolder target;

	@UiThread
	public AtyLiteratureClubMyReward$MyRewardAdapter$ViewHolder_ViewBinding(AtyLiteratureClubMyReward.MyRewardAdapter.ViewHolder target, View source) {
		this.target = target;

		target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.tvDdm = Utils.findRequiredViewAsType(source, R.id.tv_ddm, "field 'tvDdm'", TextView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		AtyLiteratureClubMyReward.MyRewardAdapter.ViewHolder target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.tvDate = null;
		target.tvTitle = null;
		target.tvDdm = null;
	}
}
