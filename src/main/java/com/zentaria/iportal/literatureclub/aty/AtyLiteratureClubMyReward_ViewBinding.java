/*
 * Connects the reward screen's views and its two click targets to the activity, and later releases
 * them. When only the activity is given, lookups run under the window's decor view. The title ID
 * comes from the skin.support resources imported as R; the others come from the app's R, named in
 * full. Both click targets use debouncing listeners. Their views are kept in fields so that unbind
 * can remove those listeners after it nulls the activity's fields. unbind works once; a second
 * call throws IllegalStateException.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import skin.support.R;

public class AtyLiteratureClubMyReward_ViewBinding implements Unbinder {
	private AtyLiteratureClubMyReward target;

	private View backButtonView;

	private View lyTypeView;

	@UiThread
	public AtyLiteratureClubMyReward_ViewBinding(AtyLiteratureClubMyReward target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public AtyLiteratureClubMyReward_ViewBinding(AtyLiteratureClubMyReward target, View source) {
		this.target = target;

		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
		target.imgSelect = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.img_select, "field 'imgSelect'", ImageView.class);
		target.tvMyDdm = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_my_ddm, "field 'tvMyDdm'", TextView.class);
		target.tvMyIn = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_myIn, "field 'tvMyIn'", TextView.class);
		target.tvMyOut = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_myOut, "field 'tvMyOut'", TextView.class);
		target.tvType = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_type, "field 'tvType'", TextView.class);
		// ly_type is both a field and a click target. It is found once as a plain view and cast to
		// LinearLayout for the field, and the same view gets the listener.
		View view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.ly_type, "field 'lyType' and method 'onLytypeSelect'");
		target.lyType = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.ly_type, "field 'lyType'", LinearLayout.class);
		lyTypeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onLytypeSelect();
			}
		});
		target.lvMyReward = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.lv_my_reward, "field 'lvMyReward'", ListView.class);
		// The local variable view is reused for the back button, which has no field on the
		// activity, only the onBtnBack handler.
		view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBtnBack'");
		backButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onBtnBack();
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		AtyLiteratureClubMyReward target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.title = null;
		target.imgSelect = null;
		target.tvMyDdm = null;
		target.tvMyIn = null;
		target.tvMyOut = null;
		target.tvType = null;
		target.lyType = null;
		target.lvMyReward = null;

		// The listeners are cleared before the views are dropped, so the views no longer hold the
		// listeners that capture the activity.
		lyTypeView.setOnClickListener(null);
		lyTypeView = null;
		backButtonView.setOnClickListener(null);
		backButtonView = null;
	}
}
