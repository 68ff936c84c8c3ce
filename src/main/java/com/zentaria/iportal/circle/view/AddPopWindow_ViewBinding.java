/*
 * Binds an AddPopWindow's popLayout field and connects its scan and group-chat entries to their
 * click handlers with debounced listeners. Both entry views are kept so unbind can detach their
 * listeners. Unbind clears the target and its field, and throws if it has already run.
 */
package com.zentaria.iportal.circle.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AddPopWindow_ViewBinding implements Unbinder {
    private AddPopWindow target;
    private View scanView;
    private View chatGroupView;

    @UiThread
    public AddPopWindow_ViewBinding(final AddPopWindow target, View source) {
        this.target = target;
        target.popLayout = Utils.findRequiredViewAsType(source, R.id.pop_layout, "field 'popLayout'", LinearLayout.class);
        // The scan entry has no field on the popup; its view is kept here only so unbind can
        // remove the listener.
        View view = Utils.findRequiredView(source, R.id.ly_scan, "method 'onBtnWholeClick'");
        scanView = view;
        // Debounced, so a fast double tap starts the capture activity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnWholeClick();
            }
        });
        View lyChatGroupView = Utils.findRequiredView(source, R.id.ly_chat_group, "method 'onBtnMyInClick'");
        chatGroupView = lyChatGroupView;
        lyChatGroupView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnMyInClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddPopWindow target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.popLayout = null;
        // Listeners are removed while the saved views are still referenced, and only then are the
        // references cleared.
        this.scanView.setOnClickListener(null);
        this.scanView = null;
        this.chatGroupView.setOnClickListener(null);
        this.chatGroupView = null;
    }
}
