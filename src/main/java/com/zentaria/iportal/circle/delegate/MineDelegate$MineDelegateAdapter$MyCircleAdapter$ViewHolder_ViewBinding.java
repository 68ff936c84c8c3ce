/*
 * Fills a MyCircleAdapter ViewHolder with the icon, name, content and date views of one group row,
 * and routes taps on the row's content area to the holder's onContentClick. The content view is
 * also kept here so unbind can remove its click listener; unbind clears the holder's fields and
 * throws if it is called a second time.
 */
package com.zentaria.iportal.circle.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineDelegate$MineDelegateAdapter$MyCircleAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MineDelegate.MineDelegateAdapter.MyCircleAdapter.ViewHolder target;

    /**
     * The only view with a listener, so it is the only one unbind has to detach.
     */
    private View lyContentView;

    @UiThread
    public MineDelegate$MineDelegateAdapter$MyCircleAdapter$ViewHolder_ViewBinding(final MineDelegate.MineDelegateAdapter.MyCircleAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the field, if the row layout lacks the id or the view has
        // another class.
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ly_content, "field 'lyContent' and method 'onContentClick'");
        target.lyContent = Utils.castView(view, R.id.ly_content, "field 'lyContent'", LinearLayout.class);
        lyContentView = view;
        // Debounced, so quick repeated taps on the row open the chat once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContentClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineDelegate.MineDelegateAdapter.MyCircleAdapter.ViewHolder target = this.target;
        // A cleared target marks the holder as already unbound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgIcon = null;
        target.tvName = null;
        target.tvContent = null;
        target.tvDate = null;
        target.lyContent = null;

        // Without this, the row view would keep calling onContentClick on a holder that is no
        // longer in use.
        lyContentView.setOnClickListener(null);
        lyContentView = null;
    }
}
