package com.zentaria.iportal.aty;

import android.os.Bundle;
import android.support.annotation.Nullable;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * An AtyBase that hosts Fragmentation fragments (delegates) in a container of its own layout.
 * Unlike ProxyActivity it builds no container: the subclass sets its layout and then puts the
 * first delegate into one of its views with loadDelegate. Back presses go to the visible delegate
 * first, then pop the back stack, and finish the screen when it is empty.
 */
public abstract class AtyBaseSupportActivity extends AtyBase implements ISupportActivity {

    private final SupportActivityDelegate DELEGATE = new SupportActivityDelegate(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DELEGATE.a(savedInstanceState);
    }

    /**
     * Loads the root delegate into the view with the id containerId of the current layout.
     */
    public void loadDelegate(int containerId, ISupportFragment delegate) {
        DELEGATE.loadRootFragment(containerId, delegate);
    }

    @Override
    protected void onDestroy() {
        DELEGATE.i();
        super.onDestroy();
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
}
