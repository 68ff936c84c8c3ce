package com.zentaria.iportal.send.blessings.delegate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zentaria.iportal.send.blessings.aty.AtyBaseSendBlessings;
import com.zentaria.iportal.send.blessings.aty.AtySendBlessings;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base fragment for the send-blessings screens. The host activity must be an AtySendBlessings, or
 * getSendActivity() throws ClassCastException.
 */
public abstract class BaseDelegate extends SupportFragment {

    private Unbinder unbinder = null;
    private boolean shownOnce = false;

    public abstract void initView(Bundle savedInstanceState, View click);

    public abstract Object getLayout();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = null;
        // getLayout() is called up to three times, so it must return the same value each time. An
        // Integer is inflated as a layout resource without attaching to the container, and a View
        // is used as is.
        if (getLayout() instanceof Integer) {
            rootView = inflater.inflate(((Integer) getLayout()).intValue(), container, false);
        } else if (getLayout() instanceof View) {
            rootView = (View) getLayout();
        } else {
            throw new ClassCastException("setLayout() type must be int or view");
        }
        unbinder = ButterKnife.bind(this, rootView);
        initView(savedInstanceState, rootView);
        return rootView;
    }

    public final AtyBaseSendBlessings getSendActivity() {
        // This cast fails with ClassCastException when the host is any other AtyBaseSendBlessings
        // subclass.
        return (AtySendBlessings) _mActivity;
    }

    /**
     * Same as getSendActivity.
     */
    public final AtyBaseSendBlessings getHostActivity() {
        return getSendActivity();
    }

    /**
     * Opens the next step: the delegate is put into the same container on top of this one, which
     * is hidden and comes back when the user goes back (the host pops the back stack).
     */
    public void startDelegate(BaseDelegate delegate) {
        View view = getView();
        if (view == null || !(view.getParent() instanceof View) || getFragmentManager() == null) {
            return;
        }
        int containerId = ((View) view.getParent()).getId();
        String tag = delegate.getClass().getName();
        getFragmentManager().beginTransaction()
                .hide(this)
                .add(containerId, delegate, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * Called each time this step becomes visible: when it is first shown and when the user comes
     * back to it from a later step.
     */
    public void onDelegateShown() {
    }

    /**
     * Called each time this step resumes while it is the visible one.
     */
    public void onDelegateResume() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            if (!shownOnce) {
                shownOnce = true;
                onDelegateShown();
            }
            onDelegateResume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            shownOnce = true;
            onDelegateShown();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unbinder stays null when onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
