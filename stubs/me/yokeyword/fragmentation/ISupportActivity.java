// Stand-in for Fragmentation (me.yokeyword.fragmentation, androidx flavour): the host activity side.
package me.yokeyword.fragmentation;

public interface ISupportActivity {
    SupportActivityDelegate getSupportDelegate();

    void onBackPressed();

    /** Called when no fragment consumed the back press: pops the stack or finishes the activity. */
    void onBackPressedSupport();
}
