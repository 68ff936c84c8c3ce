/*
 * Connects one past-issue row's ViewHolder to its child views. The constructor finds the number,
 * title and date text views and the image view inside the row and stores them in the holder, and
 * unbind sets them back to null. Each lookup is required, so a row layout that lacks one of these
 * ids fails when the holder is built, not later when the adapter fills the row.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyLiteratureClubMagazineAgo$MagazineAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AtyLiteratureClubMagazineAgo.MagazineAdapter.ViewHolder target;

    @UiThread
    public AtyLiteratureClubMagazineAgo$MagazineAdapter$ViewHolder_ViewBinding(AtyLiteratureClubMagazineAgo.MagazineAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.tvMagazineNum = Utils.findRequiredViewAsType(view, R.id.tv_magazine_num, "field 'tvMagazineNum'", TextView.class);
        viewHolder.tvMagazineTitle = Utils.findRequiredViewAsType(view, R.id.tv_magazine_title, "field 'tvMagazineTitle'", TextView.class);
        viewHolder.tvMagazineDate = Utils.findRequiredViewAsType(view, R.id.tv_magazine_date, "field 'tvMagazineDate'", TextView.class);
        viewHolder.imgArticle = Utils.findRequiredViewAsType(view, R.id.img_article, "field 'imgArticle'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AtyLiteratureClubMagazineAgo.MagazineAdapter.ViewHolder viewHolder = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            viewHolder.tvMagazineNum = null;
            viewHolder.tvMagazineTitle = null;
            viewHolder.tvMagazineDate = null;
            viewHolder.imgArticle = null;
        }
    }
}
