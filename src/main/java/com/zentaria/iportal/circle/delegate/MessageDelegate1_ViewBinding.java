/*
 * Binds a MessageDelegate1's views from an inflated layout and routes their events to it. The
 * constructor looks up each required view by id, assigns it to the target's fields, and attaches
 * editor, text and click listeners that call the target's handler methods. Views that carry
 * listeners are also kept in this object's own fields, so unbind can later detach exactly those
 * listeners. unbind must come after the constructor and may run only once: it nulls the target's
 * view fields and detaches every listener, and a second call throws.
 */
package com.zentaria.iportal.circle.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class MessageDelegate1_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a repeated call.
     */
    private MessageDelegate1 target;

    private View etSearchView;
    /**
     * Kept because removeTextChangedListener needs the same watcher instance that was added.
     */
    private TextWatcher etSearchTextWatcher;
    private View imgSuspendView;
    private View imgCleanView;
    private View btnBackView;

    @UiThread
    public MessageDelegate1_ViewBinding(final MessageDelegate1 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when source lacks the id or the view
        // has another type, so a layout without these ids cannot be bound.
        target.imageView27 = Utils.findRequiredViewAsType(source, R.id.imageView27, "field 'imageView27'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch', method 'onEditorAction', and method 'onTextChanged'");
        target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
        etSearchView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return target.onEditorAction( actionId);
            }
        });
        // Only onTextChanged reaches the target, with the whole current text; the before and after
        // callbacks do nothing.
        etSearchTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged( s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        };
        ((TextView) view).addTextChangedListener(etSearchTextWatcher);
        target.lvMessage = Utils.findRequiredViewAsType(source, R.id.lv_message, "field 'lvMessage'", ListView.class);
        // This id comes from the skin support library's R class rather than the app's, so the
        // layout's title view must use that id.
        target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_suspend, "field 'imgSuspend' and method 'onImgClick'");
        target.imgSuspend = Utils.castView(view, R.id.img_suspend, "field 'imgSuspend'", ImageView.class);
        imgSuspendView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so onImgClick runs once per
        // distinct tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImgClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_clean, "field 'imgClean' and method 'onImgCleanClick'");
        target.imgClean = Utils.castView(view, R.id.img_clean, "field 'imgClean'", ImageView.class);
        imgCleanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImgCleanClick();
            }
        });
        // btn_back binds only a handler and no field, so this view is reachable only through
        // btnBackView when unbind detaches it.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageDelegate1 target = this.target;
        // Because target is cleared before anything else, a second unbind ends in this exception
        // instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the target from holding on to the views after unbinding.
        target.imageView27 = null;
        target.etSearch = null;
        target.lvMessage = null;
        target.title = null;
        target.imgSuspend = null;
        target.imgClean = null;

        ((TextView) etSearchView).setOnEditorActionListener(null);
        ((TextView) etSearchView).removeTextChangedListener(etSearchTextWatcher);
        etSearchTextWatcher = null;
        etSearchView = null;
        // The listeners are removed from the views themselves, so the views stop calling into the
        // released target.
        imgSuspendView.setOnClickListener(null);
        imgSuspendView = null;
        imgCleanView.setOnClickListener(null);
        imgCleanView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
