// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served by any registry): only the members this app calls.
// The one-letter methods of SupportActivityDelegate are the names the decompiled callers use (a(Bundle) = onCreate,
// a() = extraTransaction, c() = getFragmentAnimator, d() = onCreateFragmentAnimator, g() = onBackPressed,
// h() = onBackPressedSupport, i() = onDestroy).
package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentManager;

/** Extra options for the next transaction; this stand-in only keeps the fragment manager. */
public class ExtraTransaction {
    protected final FragmentManager fragmentManager;

    public ExtraTransaction(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
