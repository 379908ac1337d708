// Stand-in for AndroidAutoSize (me.jessyan.autosize.internal): a page that names its own design
// size. The stand-in does not rescale; pages keep the device density.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
