/*
 * Connects AtyBrandReplacement's annotated fields to views found under a source view, and routes
 * taps on the back button and both tab rows to its clickEvent. The single-argument constructor
 * searches the window's decor view. Colors are resolved into the activity's int fields at bind
 * time. unbind reverses the work: it clears the view fields and detaches the listeners, and it
 * refuses a second call.
 */
package com.zentaria.iportal.cashpayment.brandreplacement.aty;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyBrandReplacement_ViewBinding implements Unbinder {
    private AtyBrandReplacement target;

    /**
     * Clickable views kept only so unbind can detach their listeners after the target's fields are
     * cleared.
     */
    private View btnBackView;
    private View llBrandReplacementView;
    private View llOrderListView;

    @UiThread
    public AtyBrandReplacement_ViewBinding(AtyBrandReplacement target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AtyBrandReplacement_ViewBinding(final AtyBrandReplacement target, View source) {
        this.target = target;

        View view;
        // The description string goes into the error raised if the id is missing from the layout
        // or the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'clickEvent'");
        target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
        btnBackView = view;
        // Debounced listener that passes the tapped view on, so clickEvent can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        // title is looked up with an id from skin.support.R rather than the app's R, matching the
        // activity's @BindView.
        target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
        target.tv_brand_replacement = Utils.findRequiredViewAsType(source, R.id.tv_brand_replacement, "field 'tv_brand_replacement'", TextView.class);
        target.tv_order_list = Utils.findRequiredViewAsType(source, R.id.tv_order_list, "field 'tv_order_list'", TextView.class);
        target.iv_brand_replacement = Utils.findRequiredViewAsType(source, R.id.iv_brand_replacement, "field 'iv_brand_replacement'", ImageView.class);
        target.iv_order_list = Utils.findRequiredViewAsType(source, R.id.iv_order_list, "field 'iv_order_list'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_brand_replacement, "field 'll_brand_replacement' and method 'clickEvent'");
        target.ll_brand_replacement = Utils.castView(view, R.id.ll_brand_replacement, "field 'll_brand_replacement'", LinearLayout.class);
        llBrandReplacementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_order_list, "field 'll_order_list' and method 'clickEvent'");
        target.ll_order_list = Utils.castView(view, R.id.ll_order_list, "field 'll_order_list'", LinearLayout.class);
        llOrderListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });

        // Colors come from the source view's context through ContextCompat, giving the selected
        // and default ints that redraw applies to the tabs.
        Context context = source.getContext();
        target.txt_color_selected = ContextCompat.getColor(context, R.color.theme);
        target.txt_color_default = ContextCompat.getColor(context, R.color.txt_gray_1);
    }

    @Override
    @CallSuper
    public void unbind() {
        AtyBrandReplacement target = this.target;
        // A null target means unbind already ran; the activity nulls its Unbinder after one call
        // so this exception is not reached.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The two color ints are left as they are, since primitives cannot be null; only view
        // references are dropped.
        target.btn_back = null;
        target.title = null;
        target.tv_brand_replacement = null;
        target.tv_order_list = null;
        target.iv_brand_replacement = null;
        target.iv_order_list = null;
        target.ll_brand_replacement = null;
        target.ll_order_list = null;

        // Listeners are removed so these views no longer call back into the activity.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        llBrandReplacementView.setOnClickListener(null);
        llBrandReplacementView = null;
        llOrderListView.setOnClickListener(null);
        llOrderListView = null;
    }
}
