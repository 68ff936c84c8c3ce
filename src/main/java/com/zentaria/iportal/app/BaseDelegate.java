package com.zentaria.iportal.app;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;

/**
 * Base of the fragments hosted by a ProxyActivity (the circle and the literature club). A
 * subclass names its layout (a layout resource id or a ready View) and fills it in initView;
 * ButterKnife binds the views in between.
 */
public abstract class BaseDelegate extends SupportFragment {

    /** The host activity, set when the fragment is attached. */
    protected FragmentActivity activity = null;

    private Unbinder unbinder = null;

    public abstract Object getLayout();

    public abstract void initView(@Nullable Bundle savedInstanceState, @Nullable View rootView);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Object layout = getLayout();
        final View rootView;
        if (layout instanceof Integer) {
            rootView = inflater.inflate((Integer) layout, container, false);
        } else if (layout instanceof View) {
            rootView = (View) layout;
        } else {
            throw new ClassCastException("getLayout() must return a layout id or a View");
        }
        unbinder = ButterKnife.bind(this, rootView);
        initView(savedInstanceState, rootView);
        return rootView;
    }

    /** The Fragmentation delegate of this fragment, which loads and switches child fragments. */
    public SupportFragmentDelegate getFragmentDelegate() {
        return getSupportDelegate();
    }

    /** Whether the fragment is shown to the user now: resumed and not hidden by its container. */
    public boolean isActive() {
        return isResumed() && !isHidden();
    }

    /**
     * Called each time the fragment comes into view: when it resumes while not hidden (also on
     * return from another screen) and when its container shows it again (a tab switch).
     */
    public void onShow() {
    }

    /** Called each time the fragment leaves view: paused while shown, or hidden by its container. */
    public void onHide() {
    }

    private boolean lazyInitDone = false;

    /** Called once, the first time the fragment comes into view (before that onShow). */
    public void onLazyInit() {
    }

    private void dispatchShow() {
        if (!lazyInitDone) {
            lazyInitDone = true;
            onLazyInit();
        }
        onShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            dispatchShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onHide();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed()) {
            return;
        }
        if (hidden) {
            onHide();
        } else {
            dispatchShow();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
