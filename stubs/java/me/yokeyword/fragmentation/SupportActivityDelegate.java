// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served by any registry): only the members this app calls.
// The one-letter methods of SupportActivityDelegate are the names the decompiled callers use (a(Bundle) = onCreate,
// a() = extraTransaction, c() = getFragmentAnimator, d() = onCreateFragmentAnimator, g() = onBackPressed,
// h() = onBackPressedSupport, i() = onDestroy).
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivityDelegate {
    private final ISupportActivity support;
    private final FragmentActivity activity;
    private FragmentAnimator fragmentAnimator;

    public SupportActivityDelegate(ISupportActivity support) {
        if (!(support instanceof FragmentActivity)) {
            throw new RuntimeException("Must extend FragmentActivity/AppCompatActivity");
        }
        this.support = support;
        this.activity = (FragmentActivity) support;
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
        fragmentAnimator = support.onCreateFragmentAnimator();
    }

    /** onDestroy */
    public void i() {
    }

    /** extraTransaction */
    public ExtraTransaction a() {
        return new ExtraTransaction(fm());
    }

    /** getFragmentAnimator */
    public FragmentAnimator c() {
        return fragmentAnimator == null ? null : fragmentAnimator.copy();
    }

    public void setFragmentAnimator(FragmentAnimator animator) {
        fragmentAnimator = animator;
    }

    /** onCreateFragmentAnimator */
    public FragmentAnimator d() {
        return new FragmentAnimator();
    }

    /** onBackPressed: the top visible fragment may handle it, otherwise onBackPressedSupport. */
    public void g() {
        List<Fragment> fragments = fm().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isVisible()) {
                if (((ISupportFragment) f).onBackPressedSupport()) {
                    return;
                }
                break;
            }
        }
        support.onBackPressedSupport();
    }

    /** onBackPressedSupport: pops the back stack, or finishes the activity when it is empty. */
    public void h() {
        if (fm().getBackStackEntryCount() > 0) {
            fm().popBackStack();
        } else {
            activity.finish();
        }
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Fragment f = (Fragment) toFragment;
        fm().beginTransaction().add(containerId, f, f.getClass().getName()).commitAllowingStateLoss();
    }

    private FragmentManager fm() {
        return activity.getSupportFragmentManager();
    }
}
