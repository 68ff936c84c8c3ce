/*
 * Connects AtyLiteratureClubMyFollow to its layout. The constructor finds the title, the
 * tv_name_suspend text view and the list in the given root and writes them into the activity's
 * fields. It also attaches debouncing click listeners that call onAddFollow and onBackClick. The
 * two clicked views are kept so unbind can detach their listeners; unbind also clears the
 * activity's fields and refuses a second call.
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

public class AtyLiteratureClubMyFollow_ViewBinding implements Unbinder {
    private AtyLiteratureClubMyFollow target;

    private View backView;

    private View nameSuspendView;

    @UiThread
    public AtyLiteratureClubMyFollow_ViewBinding(AtyLiteratureClubMyFollow target) {
        // Uses the window's decor view as the root, so it must run after setContentView has
        // inflated the layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AtyLiteratureClubMyFollow_ViewBinding(final AtyLiteratureClubMyFollow target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // A single lookup serves both the field and the click handler; castView then checks that
        // the view is a TextView before storing it.
        view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_name_suspend, "field 'tvNameSuspend' and method 'onAddFollow'");
        target.tvNameSuspend = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_name_suspend, "field 'tvNameSuspend'", TextView.class);
        nameSuspendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddFollow();
            }
        });
        target.lvData = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.lv_data, "field 'lvData'", MyNoticeListView.class);
        view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBackClick'");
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
        AtyLiteratureClubMyFollow target = this.target;
        // Clearing target on the first call makes any later call throw instead of touching views
        // that are already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.tvNameSuspend = null;
        target.lvData = null;

        // Both listeners are removed, so the views no longer call back into the activity after
        // unbinding.
        nameSuspendView.setOnClickListener(null);
        nameSuspendView = null;
        backView.setOnClickListener(null);
        backView = null;

    }
}
