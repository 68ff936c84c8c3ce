/*
 * Connects a MineDelegate's views to its fields and handlers, then undoes that on unbind. The
 * constructor finds each required view in the source, casts it into the delegate's fields, and
 * attaches listeners that pass editor actions, text changes and debounced clicks to the delegate's
 * methods. Each view that carries a listener is also kept in a field here, so unbind can detach
 * those listeners later. Unbind clears the delegate's bound fields and this binding's references,
 * and a second call throws.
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

import skin.support.R;

public class MineDelegate_ViewBinding implements Unbinder {
    /**
     * The delegate whose fields are filled; it is set to null by unbind, which is how a repeated
     * unbind is detected.
     */
    private MineDelegate target;
    private View etSearchView;
    /**
     * Kept so unbind can remove this exact watcher, because removeTextChangedListener only removes
     * the same instance that was added.
     */
    private TextWatcher searchTextWatcher;
    private View setupView;
    private View enjoyView;
    private View cleanView;
    private View backView;

    @UiThread
    public MineDelegate_ViewBinding(final MineDelegate target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // One lookup serves the field and both listeners. Utils.findRequiredView throws if the id
        // is absent, and the description string names what needed the view.
        View view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.et_search, "field 'etSearch', method 'onEditorAction', and method 'onTextChanged'");
        target.etSearch = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.et_search, "field 'etSearch'", EditText.class);
        etSearchView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override // android.widget.TextView.OnEditorActionListener
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the action id is passed on; the view and KeyEvent are dropped. The
                // delegate's return value decides whether the action counts as handled.
                return target.onEditorAction(actionId);
            }
        });
        // Only onTextChanged passes anything on; the other two callbacks are empty because
        // TextWatcher requires all three.
        searchTextWatcher = new TextWatcher() {
            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s);
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(searchTextWatcher);
        View tvMySetupView = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_my_setup, "field 'tvMySetup' and method 'onMySetUpClick'");
        target.tvMySetup = Utils.castView(tvMySetupView, com.zentaria.iportalandroidspeed.R.id.tv_my_setup, "field 'tvMySetup'", TextView.class);
        setupView = tvMySetupView;
        // DebouncingOnClickListener ignores further clicks until the main loop has run again after
        // one is delivered, so a quick double tap calls onMySetUpClick once.
        tvMySetupView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMySetUpClick();
            }
        });
        target.lineSetup = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.line_setup, "field 'lineSetup'");
        View tvMyEnjoyView = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_my_enjoy, "field 'tvMyEnjoy' and method 'onMyEnjoyClick'");
        target.tvMyEnjoy = Utils.castView(tvMyEnjoyView, com.zentaria.iportalandroidspeed.R.id.tv_my_enjoy, "field 'tvMyEnjoy'", TextView.class);
        enjoyView = tvMyEnjoyView;
        tvMyEnjoyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMyEnjoyClick();
            }
        });
        target.lineEnjoy = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.line_enjoy, "field 'lineEnjoy'");
        target.lvMessage = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.lv_message, "field 'lvMessage'", ListView.class);
        View imgCleanView = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_clean, "field 'imgClean' and method 'onImgCleanClick'");
        target.imgClean = Utils.castView(imgCleanView, com.zentaria.iportalandroidspeed.R.id.img_clean, "field 'imgClean'", ImageView.class);
        cleanView = imgCleanView;
        imgCleanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImgCleanClick();
            }
        });
        // The back button has no field on the delegate; it is looked up only to attach its
        // handler, and kept here so the listener can be removed.
        View btnBackView = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBtnBack'");
        backView = btnBackView;
        btnBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineDelegate target = this.target;
        // Unbind may run only once; after the delegate reference is cleared, any further call
        // throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // After this, code in the delegate that reads these fields gets null.
        target.title = null;
        target.etSearch = null;
        target.tvMySetup = null;
        target.lineSetup = null;
        target.tvMyEnjoy = null;
        target.lineEnjoy = null;
        target.lvMessage = null;
        target.imgClean = null;
        ((TextView) etSearchView).setOnEditorActionListener(null);
        ((TextView) etSearchView).removeTextChangedListener(searchTextWatcher);
        // The listeners are detached before the view references are dropped, since these saved
        // views are the only handles to them.
        searchTextWatcher = null;
        etSearchView = null;
        setupView.setOnClickListener(null);
        setupView = null;
        enjoyView.setOnClickListener(null);
        enjoyView = null;
        cleanView.setOnClickListener(null);
        cleanView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
