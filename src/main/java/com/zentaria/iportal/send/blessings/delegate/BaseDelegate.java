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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unbinder stays null when onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
