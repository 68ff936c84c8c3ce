// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served by any registry): only the members this app calls.
// The one-letter methods of SupportActivityDelegate are the names the decompiled callers use (a(Bundle) = onCreate,
// a() = extraTransaction, c() = getFragmentAnimator, d() = onCreateFragmentAnimator, g() = onBackPressed,
// h() = onBackPressedSupport, i() = onDestroy).
package me.yokeyword.fragmentation.anim;

/** The enter/exit animations of fragment transactions (0 = none). */
public class FragmentAnimator {
    protected int enter;
    protected int exit;
    protected int popEnter;
    protected int popExit;

    public FragmentAnimator() {
    }

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    public FragmentAnimator copy() {
        return new FragmentAnimator(enter, exit, popEnter, popExit);
    }
}
