/*
 * Connects FrgAllFunctions' view fields to views found by ID under a source view, and wires three
 * of them to click methods. The constructor looks up each required view, casts it, stores it in
 * the fragment's field, and keeps its own reference to the three clickable views so it can detach
 * their listeners later. Calling unbind afterwards clears every field and listener; the binding is
 * single use.
 */
package com.zentaria.iportal.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.StickLayout;
import com.zentaria.iportalandroidspeed.R;

/**
 * Unbinder that the fragment must call when its view is destroyed, so it drops its view
 * references.
 */
public class FrgAllFunctions_ViewBinding implements Unbinder {
    /**
     * The bound fragment, set back to null by unbind; a null here marks the binding as already
     * cleared.
     */
    private FrgAllFunctions target;
    /**
     * Kept only so unbind can remove the listener from this view, since the fragment's field is
     * cleared first.
     */
    private View viewTvSearch;
    private View viewTvMyPocket;
    private View viewTvNewModule;

    @UiThread
    public FrgAllFunctions_ViewBinding(final FrgAllFunctions target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the ID is missing from the layout, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'clickSearch'");
        target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
        viewTvSearch = view;
        // DebouncingOnClickListener ignores further taps until its posted reset runs, so a fast
        // double tap calls clickSearch only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSearch();
            }
        });
        // Views with no click method are found and cast in a single call.
        target.sl = Utils.findRequiredViewAsType(source, R.id.sl, "field 'sl'", StickLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_my_pocket, "field 'tvMyPocket' and method 'clickMyPocket'");
        target.tvMyPocket = Utils.castView(view, R.id.tv_my_pocket, "field 'tvMyPocket'", TextView.class);
        viewTvMyPocket = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMyPocket();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_new_module, "field 'tvNewModule' and method 'clickNewModule'");
        target.tvNewModule = Utils.castView(view, R.id.tv_new_module, "field 'tvNewModule'", TextView.class);
        viewTvNewModule = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickNewModule();
            }
        });
        // All fields after this line are required too, so the layout must contain every one of
        // these IDs or construction fails.
        target.rlMy = Utils.findRequiredViewAsType(source, R.id.rl_my, "field 'rlMy'", RelativeLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.llDot = Utils.findRequiredViewAsType(source, R.id.ll_dot, "field 'llDot'", LinearLayout.class);
        target.hsvNew = Utils.findRequiredViewAsType(source, R.id.hsv_new, "field 'hsvNew'", HorizontalScrollView.class);
        target.lyNew = Utils.findRequiredViewAsType(source, R.id.ly_new, "field 'lyNew'", LinearLayout.class);
        target.hsvTitle = Utils.findRequiredViewAsType(source, R.id.hsv_title, "field 'hsvTitle'", HorizontalScrollView.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FrgAllFunctions target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the fragment's fields, so an exception later in this method
        // still leaves the binding marked as cleared.
        this.target = null;

        target.tvSearch = null;
        target.sl = null;
        target.tvMyPocket = null;
        target.tvNewModule = null;
        target.rlMy = null;
        target.viewpager = null;
        target.llDot = null;
        target.hsvNew = null;
        target.lyNew = null;
        target.hsvTitle = null;
        target.llTitle = null;

        // The listeners are detached so the views no longer hold callbacks into the fragment.
        viewTvSearch.setOnClickListener(null);
        viewTvSearch = null;
        viewTvMyPocket.setOnClickListener(null);
        viewTvMyPocket = null;
        viewTvNewModule.setOnClickListener(null);
        viewTvNewModule = null;
    }
}
