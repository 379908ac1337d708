// Stand-in for Fragmentation (me.yokeyword.fragmentation.anim): the horizontal slide style.
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
}
