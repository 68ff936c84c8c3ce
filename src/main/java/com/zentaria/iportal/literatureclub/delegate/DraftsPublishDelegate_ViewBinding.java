/*
 * Binds the published-drafts screen's list view from its root view and clears it on unbind.
 * lvArticle is usable only after construction, and unbind works only once.
 */
package com.zentaria.iportal.literatureclub.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.MyNoticeListView;

public class DraftsPublishDelegate_ViewBinding implements Unbinder {
    private DraftsPublishDelegate target;

    @UiThread
    public DraftsPublishDelegate_ViewBinding(DraftsPublishDelegate target, View source) {
        this.target = target;

        // Fails fast if lv_article is absent or is not a MyNoticeListView.
        target.lvArticle = Utils.findRequiredViewAsType(source, R.id.lv_article, "field 'lvArticle'", MyNoticeListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DraftsPublishDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields, so a repeated unbind is rejected at the null check.
        this.target = null;

        target.lvArticle = null;
    }
}
