/*
 * Fills AtyLiteratureClubArticleList's title and list-view fields and routes back-button taps to
 * onBtnBack. The one-argument constructor binds against the window decor view. Each lookup throws,
 * using its description string, when the view is absent. unbind must be called only once: it nulls
 * target, then both fields, then removes the back button's listener through the saved view.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import skin.support.R;

public class AtyLiteratureClubArticleList_ViewBinding implements Unbinder {
    private AtyLiteratureClubArticleList target;

    /**
     * The only view kept here, because btn_back has no field on the activity and unbind needs it
     * to remove the listener.
     */
    private View backButtonView;

    @UiThread
    public AtyLiteratureClubArticleList_ViewBinding(AtyLiteratureClubArticleList target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AtyLiteratureClubArticleList_ViewBinding(final AtyLiteratureClubArticleList target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title,
                "field 'title'", TextView.class);
        // The lv_magazine_ago view is stored in the activity's lvThemeDetail field.
        target.lvThemeDetail = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.lv_magazine_ago,
                "field 'lvThemeDetail'", ListView.class);
        view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBtnBack'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AtyLiteratureClubArticleList target = this.target;
        if (target == null) {
            // Reached on a second unbind, after target was set to null by the first one.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.title = null;
        target.lvThemeDetail = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
