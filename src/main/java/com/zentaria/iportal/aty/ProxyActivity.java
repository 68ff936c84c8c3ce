/*
 * Abstract activity that hosts a Fragmentation fragment stack inside one ContentFrameLayout with
 * id delegate_container. Each ISupportActivity call and each back press is forwarded to a single
 * SupportActivityDelegate, and subclasses supply the root fragment through setRootDelegate.
 */
package com.zentaria.iportal.aty;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.ContentFrameLayout;

import com.zentaria.iportal.app.BaseDelegate;
import com.zentaria.iportalandroidspeed.R;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 代理Activity
 */
public abstract class ProxyActivity extends AtyBase implements ISupportActivity {

    /**
     * Created by the field initializer, so the delegate already exists when onCreate forwards to
     * it.
     */
    private final SupportActivityDelegate DELEGATE = new SupportActivityDelegate(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DELEGATE.a(savedInstanceState);
        initContainer(savedInstanceState);

    }

    /**
     * The container is built in code; its id must match the one passed to loadRootFragment.
     */
    private void initContainer(@Nullable Bundle savedInstanceState) {
        final ContentFrameLayout container = new ContentFrameLayout(this);
        container.setId(R.id.delegate_container);
        setContentView(container);

        // On recreation the fragment manager restores the existing fragments, so the root is
        // loaded only on a fresh start to avoid stacking a duplicate.
        if (savedInstanceState == null) {
            DELEGATE.loadRootFragment(R.id.delegate_container, setRootDelegate());
        }
    }

    @Override
    protected void onDestroy() {
        DELEGATE.i();
        super.onDestroy();
        System.gc();
        System.runFinalization();
    }

    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return DELEGATE;
    }

    @Override
    public ExtraTransaction extraTransaction() {
        return DELEGATE.a();
    }


    @Override
    public FragmentAnimator getFragmentAnimator() {
        return DELEGATE.c();
    }

    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        DELEGATE.setFragmentAnimator(fragmentAnimator);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return DELEGATE.d();
    }

    @Override
    public void onBackPressedSupport() {
        DELEGATE.h();
    }

    @Override
    public void onBackPressed() {
        DELEGATE.g();
    }

    /**
     * Returns the root delegate loaded into the container.
     */
    public abstract BaseDelegate setRootDelegate();
}
