/*
 * Connects the four text views of one published-article list row to the row holder's fields, and
 * later releases them. The constructor looks up each view under the row's root view by its
 * resource ID and stores it on the holder. unbind drops the holder reference before it nulls every
 * field, so it can run only once; a second call throws IllegalStateException.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyLiteratureClubMyPubArticle$PubArticleAdapter$ViewHolder_ViewBinding implements Unbinder {
	private AtyLiteratureClubMyPubArticle.PubArticleAdapter.ViewHolder target;

	@UiThread
	public AtyLiteratureClubMyPubArticle$PubArticleAdapter$ViewHolder_ViewBinding(AtyLiteratureClubMyPubArticle.PubArticleAdapter.ViewHolder target, View source) {
		this.target = target;

		// Each lookup fails with the quoted field name if the row layout lacks the ID or the view
		// found is not a TextView.
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
		target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
		target.tvCounts = Utils.findRequiredViewAsType(source, R.id.tv_counts, "field 'tvCounts'", TextView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		AtyLiteratureClubMyPubArticle.PubArticleAdapter.ViewHolder target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.tvTitle = null;
		target.tvDate = null;
		target.tvContent = null;
		target.tvCounts = null;
	}
}
