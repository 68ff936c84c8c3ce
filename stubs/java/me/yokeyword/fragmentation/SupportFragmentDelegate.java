// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served by any registry): only the members this app calls.
// The one-letter methods of SupportActivityDelegate are the names the decompiled callers use (a(Bundle) = onCreate,
// a() = extraTransaction, c() = getFragmentAnimator, d() = onCreateFragmentAnimator, g() = onBackPressed,
// h() = onBackPressedSupport, i() = onDestroy).
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class SupportFragmentDelegate {
    private final Fragment fragment;

    public SupportFragmentDelegate(ISupportFragment support) {
        this.fragment = (Fragment) support;
    }

    /** Adds the fragments to the container as children and shows only the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentTransaction ft = fragment.getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment f = (Fragment) fragments[i];
            ft.add(containerId, f, f.getClass().getName() + "#" + i);
            if (i != showPosition) {
                ft.hide(f);
            }
        }
        ft.commitAllowingStateLoss();
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        FragmentTransaction ft = fragment.getChildFragmentManager().beginTransaction().show((Fragment) showFragment);
        if (hideFragment != null && hideFragment != showFragment) {
            ft.hide((Fragment) hideFragment);
        }
        ft.commitAllowingStateLoss();
    }
}
