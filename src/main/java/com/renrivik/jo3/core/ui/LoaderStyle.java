/*
 * Styles for the network loading dialog; RestClient shows a loader whenever a style and a context
 * are set.
 */
package com.renrivik.jo3.core.ui;

/**
 * 网络请求时的加载框样式
 */
public enum LoaderStyle {
    BallSpinFadeLoaderIndicator
}
