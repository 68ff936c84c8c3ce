/*
 * Wires the custom-service chat activity's views to its fields and routes their clicks through
 * Butter Knife. The one-argument constructor uses the window's decor view as the search root and
 * passes it to the two-argument constructor. That constructor looks up each view by id and stores
 * it in the activity's package-visible field. It also attaches a debouncing listener to each of
 * the four clickable views that forwards to the activity's onViewClicked. unbind can run only
 * once: it clears the fields and listeners so the views no longer call into the activity.
 */
package com.zentaria.iportal.customservice.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyCustomService_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets this to null, and that is how a second unbind is detected.
     */
    private AtyCustomService target;

    /**
     * The clickable views are kept here, apart from the activity's fields, so unbind can still
     * detach their listeners after those fields are cleared.
     */
    private View viewBtnBack;

    private View viewEditTextInput;

    private View viewIvEmoji;

    private View viewIvAdd;

    @UiThread
    public AtyCustomService_ViewBinding(AtyCustomService target) {
        // The decor view is the root of the whole window, so every id looked up below must be
        // somewhere in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AtyCustomService_ViewBinding(final AtyCustomService target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception that names the field and method if the id is
        // absent, so a layout missing this id stops binding here.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onViewClicked'");
        target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
        viewBtnBack = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession before passing
        // one on. All four clickable views call the same onViewClicked with the clicked view, so
        // the activity has to tell them apart by that view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The title and container ids come from the R classes of the skin and design support
        // libraries rather than from the app's own R.
        target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.chat_recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.edit_text_input, "field 'editText' and method 'onViewClicked'");
        target.editText = Utils.castView(view, R.id.edit_text_input, "field 'editText'", AppCompatEditText.class);
        viewEditTextInput = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_emoji, "field 'iv_emoji' and method 'onViewClicked'");
        target.iv_emoji = Utils.castView(view, R.id.iv_emoji, "field 'iv_emoji'", AppCompatImageView.class);
        viewIvEmoji = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'onViewClicked'");
        target.iv_add = Utils.castView(view, R.id.iv_add, "field 'iv_add'", AppCompatImageView.class);
        viewIvAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.bottom_menu = Utils.findRequiredViewAsType(source, R.id.bottom_menu, "field 'bottom_menu'", GridView.class);
        target.container = Utils.findRequiredViewAsType(source, android.support.design.R.id.container, "field 'container'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AtyCustomService target = this.target;
        // A second call finds target already null and throws, so a binding cannot be unbound
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btn_back = null;
        target.title = null;
        target.recyclerView = null;
        target.editText = null;
        target.iv_emoji = null;
        target.iv_add = null;
        target.bottom_menu = null;
        target.container = null;

        // Listeners are removed before the references are dropped, so the views stop calling back
        // into the activity.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewEditTextInput.setOnClickListener(null);
        viewEditTextInput = null;
        viewIvEmoji.setOnClickListener(null);
        viewIvEmoji = null;
        viewIvAdd.setOnClickListener(null);
        viewIvAdd = null;
    }
}
