// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served by any registry): only the members this app calls.
// The one-letter methods of SupportActivityDelegate are the names the decompiled callers use (a(Bundle) = onCreate,
// a() = extraTransaction, c() = getFragmentAnimator, d() = onCreateFragmentAnimator, g() = onBackPressed,
// h() = onBackPressedSupport, i() = onDestroy).
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportActivity {
    SupportActivityDelegate getSupportDelegate();

    ExtraTransaction extraTransaction();

    FragmentAnimator getFragmentAnimator();

    void setFragmentAnimator(FragmentAnimator fragmentAnimator);

    FragmentAnimator onCreateFragmentAnimator();

    void onBackPressedSupport();
}
