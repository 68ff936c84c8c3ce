/*
 * Binds the BaoxiaoAddPicActivity layout's views to its fields and sends clicks on the upload and
 * back buttons to onViewClicked, which tells them apart by view id. The back button gets a
 * listener but no field, because the activity declares none for it. unbind nulls the five bound
 * fields and removes both listeners. It throws if it is called a second time.
 */
package com.zentaria.iportal.aty.onerun;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;

public class BaoxiaoAddPicActivity_ViewBinding implements Unbinder {
    private BaoxiaoAddPicActivity target;

    private View btnUpView;
    private View btnBackView;

    @UiThread
    public BaoxiaoAddPicActivity_ViewBinding(BaoxiaoAddPicActivity target) {
        // Uses the decor view, so setContentView must have run first, as it does in the activity's
        // onCreate before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaoxiaoAddPicActivity_ViewBinding(final BaoxiaoAddPicActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
        target.mGridImg = Utils.findRequiredViewAsType(source, R.id.mGrid_img, "field 'mGridImg'", MyGridView.class);
        view = Utils.findRequiredView(source, R.id.btn_up, "field 'btn_up' and method 'onViewClicked'");
        target.btn_up = Utils.castView(view, R.id.btn_up, "field 'btn_up'", TextView.class);
        btnUpView = view;
        btnUpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlBgTitle = Utils.findRequiredViewAsType(source, R.id.rl_bg_title, "field 'rlBgTitle'", RelativeLayout.class);
        target.tvSelectCount = Utils.findRequiredViewAsType(source, R.id.tv_select_count, "field 'tvSelectCount'", TextView.class);
        // Bound for its click only; a layout without this id still makes the lookup throw.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        btnBackView = view;
        btnBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BaoxiaoAddPicActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so that a second unbind fails at the check above.
        this.target = null;

        target.title = null;
        target.mGridImg = null;
        target.btn_up = null;
        target.rlBgTitle = null;
        target.tvSelectCount = null;

        btnUpView.setOnClickListener(null);
        btnUpView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
