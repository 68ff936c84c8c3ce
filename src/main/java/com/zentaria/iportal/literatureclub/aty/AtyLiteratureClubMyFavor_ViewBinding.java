/*
 * Connects AtyLiteratureClubMyFavor to its layout. The constructor finds the title view and the
 * swipe list in the given root and stores them in the activity's fields. It also routes
 * back-button clicks to onBackClick through a debouncing listener. unbind undoes this and may run
 * only once.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import skin.support.R;

public class AtyLiteratureClubMyFavor_ViewBinding implements Unbinder {
    private AtyLiteratureClubMyFavor target;

    private View backView;

    @UiThread
    public AtyLiteratureClubMyFavor_ViewBinding(AtyLiteratureClubMyFavor target) {
        // Uses the window's decor view as the root, so it has to run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AtyLiteratureClubMyFavor_ViewBinding(final AtyLiteratureClubMyFavor target, View source) {
        this.target = target;

        View view;
        // Uses the skin library's title id; the list and the back button use the app's R, written
        // out in full.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.srvArticle = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.srv_article, "field 'srvArticle'", SwipeMenuRecyclerView.class);
        view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBackClick'");
        // The back button is kept so that unbind can detach its listener.
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AtyLiteratureClubMyFavor target = this.target;
        // A second call to unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.srvArticle = null;

        backView.setOnClickListener(null);
        backView = null;

    }
}
