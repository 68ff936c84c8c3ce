/*
 * Connects a MessageDelegate to the views of its inflated layout and forwards their events to its
 * handler methods. The constructor resolves each required id, stores typed views in the target's
 * fields, and attaches an editor listener, a text watcher and three debounced click listeners.
 * Every view with a listener is also kept here, so unbind can take the listeners off those same
 * views. unbind is valid once after construction: it clears the target's view fields, detaches the
 * listeners and throws if called again.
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

public class MessageDelegate_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the bindings as already
     * released.
     */
    private MessageDelegate target;

    private View etSearchView;
    /**
     * The watcher object is held because removal needs the same instance that was registered.
     */
    private TextWatcher etSearchTextWatcher;
    private View imgSuspendView;
    private View imgCleanView;
    private View btnBackView;

    @UiThread
    public MessageDelegate_ViewBinding(final MessageDelegate target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class raises an exception naming the field, so
        // binding fails fast on a mismatched layout.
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
        // The target sees only onTextChanged with the full text; the other two callbacks are
        // empty.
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
        // Taken from the skin support library's R class, so the title view must carry that
        // library's id.
        target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_suspend, "field 'imgSuspend' and method 'onImgClick'");
        target.imgSuspend = Utils.castView(view, R.id.img_suspend, "field 'imgSuspend'", ImageView.class);
        imgSuspendView = view;
        // Debounced, so a burst of taps on img_suspend triggers onImgClick once.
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
        // No field is bound for btn_back; btnBackView is the only reference kept to it, so unbind
        // can detach its listener.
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
        MessageDelegate target = this.target;
        // target is cleared first, so a repeated unbind ends in this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Released so the target no longer keeps the views reachable.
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
        // Listeners come off the views as well, so late events cannot reach the unbound target.
        imgSuspendView.setOnClickListener(null);
        imgSuspendView = null;
        imgCleanView.setOnClickListener(null);
        imgCleanView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
