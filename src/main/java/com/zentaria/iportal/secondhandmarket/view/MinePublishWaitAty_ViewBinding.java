/*
 * Connects MinePublishWaitAty's annotated fields and click handler to real views, and undoes that
 * link on unbind. The constructor looks up each id in the source view, casts it to the field's
 * type and assigns it. The back button and the close icon also get a listener that calls
 * target.onClick. The two clicked views are kept so unbind can remove their listeners after
 * clearing the target's fields.
 */
package com.zentaria.iportal.secondhandmarket.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class MinePublishWaitAty_ViewBinding implements Unbinder {
    private MinePublishWaitAty target;
    private View btnBackView;
    private View ivRulesView;

    @UiThread
    public MinePublishWaitAty_ViewBinding(MinePublishWaitAty target) {
        // Uses the activity window's decor view as the root to search, which contains the whole
        // content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MinePublishWaitAty_ViewBinding(final MinePublishWaitAty target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, naming the field and method in the message,
        // so a missing view fails at bind time instead of as a later null.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
        target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
        btnBackView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled and re-enabled, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_attendance_rules, "field 'iv_attendance_rules' and method 'onClick'");
        target.iv_attendance_rules = Utils.castView(view, R.id.iv_attendance_rules, "field 'iv_attendance_rules'", ImageView.class);
        ivRulesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rv_publish_wait = Utils.findRequiredViewAsType(source, R.id.rv_publish_wait, "field 'rv_publish_wait'", RecyclerView.class);
        target.ly_default_msg = Utils.findRequiredViewAsType(source, R.id.ly_default_msg, "field 'ly_default_msg'", LinearLayout.class);
        target.btn_go = Utils.findRequiredViewAsType(source, R.id.btn_go, "field 'btn_go'", Button.class);
    }

    /**
     * Can be used only once: a second call finds target null and throws. Detaching the listeners
     * drops the views' references to the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        MinePublishWaitAty target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_back = null;
        target.title = null;
        target.iv_attendance_rules = null;
        target.rv_publish_wait = null;
        target.ly_default_msg = null;
        target.btn_go = null;

        btnBackView.setOnClickListener(null);
        btnBackView = null;
        ivRulesView.setOnClickListener(null);
        ivRulesView = null;
    }
}
