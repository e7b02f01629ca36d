/*
 * Binds the WebView, the error text and the error container into WebViewFragment's fields, and
 * clears all three on reset.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class WebViewFragment$$ViewInjector<T extends WebViewFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with its quoted field description if the id is missing, so the
        // fragment's three fields are non-null once inject returns.
        view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.tv_error, "field 'mTvError'");
        target.mTvError = finder.castView(view, R.id.tv_error, "field 'mTvError'");
        view = finder.findRequiredView(source, R.id.root_error, "field 'mRootError'");
        target.mRootError = finder.castView(view, R.id.root_error, "field 'mRootError'");
    }

    @Override
    public void reset(T target) {
        target.mWebView = null;
        target.mTvError = null;
        target.mRootError = null;
    }
}
