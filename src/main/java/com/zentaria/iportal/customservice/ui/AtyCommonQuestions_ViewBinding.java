/*
 * Connects the question screen's views to its activity. The constructor finds each required view
 * in the given root and stores it in the activity's package-private fields. It also gives the back
 * button a debounced listener that forwards to onClick. unbind reverses this exactly once.
 */
package com.zentaria.iportal.customservice.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.widget.ListView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyCommonQuestions_ViewBinding implements Unbinder {

    private AtyCommonQuestions target;

    private View btnBackView;

    @UiThread

    public AtyCommonQuestions_ViewBinding(AtyCommonQuestions target) {
        // The one-argument form uses the window's decor view as the root, so the activity's layout
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread

    public AtyCommonQuestions_ViewBinding(AtyCommonQuestions target, View source) {
        this.target = target;

        target.question_list = Utils.findRequiredViewAsType(source, R.id.question_list, "field 'question_list'", ListView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
        target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
        // Kept so that unbind can remove the click listener later.
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AtyCommonQuestions target = this.target;
        // Clearing target first makes unbind single-use; a second call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.question_list = null;
        target.btn_back = null;
        target.title = null;

        btnBackView.setOnClickListener(null);
        btnBackView = null;

    }
}
