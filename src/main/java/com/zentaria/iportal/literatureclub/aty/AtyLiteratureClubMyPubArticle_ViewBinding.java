/*
 * Connects the published-article screen's title, list and back button to the activity. The
 * one-argument constructor searches the whole window's decor view. The title ID comes from the
 * skin.support resources imported as R, while the list and back button use the app's own R, named
 * in full. unbind can run only once: it clears the activity's fields and detaches the back
 * button's listener, and a second call throws.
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

public class AtyLiteratureClubMyPubArticle_ViewBinding implements Unbinder {
	private AtyLiteratureClubMyPubArticle target;

	private View backButtonView;

	@UiThread
	public AtyLiteratureClubMyPubArticle_ViewBinding(AtyLiteratureClubMyPubArticle target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public AtyLiteratureClubMyPubArticle_ViewBinding(AtyLiteratureClubMyPubArticle target, View source) {
		this.target = target;

		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
		target.lvData = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.lv_data, "field 'lvData'", MyNoticeListView.class);
		backButtonView = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBackClick'");
		// The back button uses a debouncing listener, so rapid repeated taps reach onBackClick as
		// a single call.
		backButtonView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onBackClick();
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		AtyLiteratureClubMyPubArticle target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.title = null;
		target.lvData = null;

		backButtonView.setOnClickListener(null);
		backButtonView = null;
	}
}
