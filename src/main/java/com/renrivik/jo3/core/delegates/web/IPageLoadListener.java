/*
 * Callback pair for the start and the end of a page load.
 */
package com.renrivik.jo3.core.delegates.web;

public interface IPageLoadListener {
    void onLoadEnd();

    void onLoadStart();
}
