/*
 * Wires a SalaryIDCardAty to its layout: the back and agree buttons, the two title texts and the
 * card number field are looked up by id and stored in the activity, and clicks on both buttons go
 * to its onClick. unbind() reverses this by nulling those fields and detaching both listeners.
 */
package com.zentaria.iportal.salary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class SalaryIDCardAty_ViewBinding implements Unbinder {
    private SalaryIDCardAty target;
    private View backView;
    private View agreeView;

    @UiThread
    public SalaryIDCardAty_ViewBinding(SalaryIDCardAty target) {
        // Looks up views from the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SalaryIDCardAty_ViewBinding(SalaryIDCardAty target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
        target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
        // Kept so unbind() can detach the listener even after the activity's fields have been
        // cleared.
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // If a view with any of these ids is missing, the lookup throws, so the layout has to
        // define all of them.
        target.edt_card_no = Utils.findRequiredViewAsType(source, R.id.edt_card_no, "field 'edt_card_no'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_agree, "field 'btn_agree' and method 'onClick'");
        target.btn_agree = Utils.castView(view, R.id.btn_agree, "field 'btn_agree'", Button.class);
        agreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        SalaryIDCardAty target = this.target;
        // A second unbind() throws because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.btn_back = null;
        target.title = null;
        target.tv_title = null;
        target.edt_card_no = null;
        target.btn_agree = null;

        backView.setOnClickListener(null);
        backView = null;

        agreeView.setOnClickListener(null);
        agreeView = null;
    }
}
