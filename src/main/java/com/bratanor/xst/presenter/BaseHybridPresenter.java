/*
 * Base for objects that page JavaScript reaches through a WebView. It holds the WebView and
 * supplies the name the object is registered under, which subclasses may override.
 */
package com.bratanor.xst.presenter;

import android.webkit.WebView;

/**
 * H5页面调用app的js接口的基类。子类用@JavascriptInterface标注给页面调用的方法，
 * 由WebViewHelper以getJsInterfaceName()的名字注册到WebView上。
 */
public abstract class BaseHybridPresenter {

    /**
     * 页面中调用app方法时用的对象名，如 xstApp.success(code)
     */
    public static final String JS_INTERFACE_NAME = "xstApp";

    /**
     * Uses the runtime subclass name, so each subclass logs under its own tag.
     */
    protected final String TAG = getClass().getSimpleName();

    protected WebView mWebView;

    public BaseHybridPresenter(WebView webView) {
        mWebView = webView;
    }

    /**
     * @return 注册到WebView上的js对象名
     */
    public String getJsInterfaceName() {
        return JS_INTERFACE_NAME;
    }
}
