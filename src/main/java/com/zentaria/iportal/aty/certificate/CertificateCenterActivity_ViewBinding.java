/*
 * Connects CertificateCenterActivity to its layout. It looks up the title and both RecyclerViews
 * by id and stores them in the activity's fields, then routes back-button clicks to onViewClicked.
 * unbind clears those fields and the listener, and can run only once. The title id comes from the
 * imported skin.support.R, while the other ids use the app's own R class.
 */
package com.zentaria.iportal.aty.certificate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import skin.support.R;

    public class CertificateCenterActivity_ViewBinding implements Unbinder {
        private CertificateCenterActivity target;

        /**
         * The back-button view is kept so that unbind can detach its listener.
         */
        private View view;

        @UiThread
        public CertificateCenterActivity_ViewBinding(CertificateCenterActivity target) {
            // Uses the window's decor view as the root, so ids are searched across the whole
            // screen.
            this(target, target.getWindow().getDecorView());
        }

        @UiThread
        public CertificateCenterActivity_ViewBinding(final CertificateCenterActivity target, View source) {
            this.target = target;

            View view;
            // This lookup throws if the id is missing or the view has a different type, so a
            // layout mismatch fails at bind time.
            target.title = Utils.findRequiredViewAsType(source,R.id.title, "field 'title'", TextView.class);
            target.mRecyclerViewTobeupdated = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.mRecyclerView_tobeupdated, "field 'mRecyclerViewTobeupdated'", RecyclerView.class);
            target.mRecyclerViewMycertificate = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.mRecyclerView_mycertificate, "field 'mRecyclerViewMycertificate'", RecyclerView.class);
            view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onViewClicked'");
            this.view = view;
            // A debouncing listener drops rapid repeat taps, so a double tap calls finish only
            // once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked();
                }
            });
        }

        @Override
        @CallSuper
        public void unbind() {
            CertificateCenterActivity target = this.target;
            // A second unbind throws instead of silently doing nothing.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // The target is cleared before the fields, so any later unbind call is detected by the
            // check above.
            this.target = null;

            target.title = null;
            target.mRecyclerViewTobeupdated = null;
            target.mRecyclerViewMycertificate = null;

            this.view.setOnClickListener(null);
            this.view = null;
        }
}
