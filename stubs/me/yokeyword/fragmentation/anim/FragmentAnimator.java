// Stand-in for Fragmentation (me.yokeyword.fragmentation.anim): names a transition style. The
// stand-in runs its transactions without animation, so that they settle at once.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
