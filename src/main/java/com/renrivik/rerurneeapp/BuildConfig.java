package com.renrivik.rerurneeapp;

/**
 * Build flags. aapt does not generate this class here, so it is kept by hand; DEBUG is read by
 * NearbyDelegate.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
