/*
 * Sets up a WebView for hybrid pages and forwards its client callbacks to protected hooks that a
 * subclass can override. It also handles some cases itself: URLs with two prefixes open an
 * external app, JavaScript alert and confirm use the YGDialog, Back walks page history, and
 * downloads go to UIHelper.toWeb. Call init() before loadUrl(), optionally call
 * setPresenterList(), and call release() last, since it destroys the WebView.
 */
package com.bratanor.xst.helper.hybrid;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratanor.util.L;
import com.bratanor.util.T;
import com.bratanor.xst.dialog.YGDialog;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.xst.presenter.BaseHybridPresenter;

import java.util.List;

@SuppressLint({"SetJavaScriptEnabled", "allowFileAccess"})
public class WebViewHelper {
    private static final String TAG = WebViewHelper.class.getSimpleName();
    private static final String JS_INTERFACE_NAME = "xstApp";

    // Presenters currently registered as JavaScript interfaces, kept so the next setPresenterList
    // call can remove exactly their names before registering the new ones.
    protected List<BaseHybridPresenter> mPresenterList = null;
    private WebView mWebView;
    // May be null, which both callbacks check; it is hidden when each page starts and shown when a
    // load error is reported.
    private View mRootError;
    // Used for every JavaScript alert and confirm without a null check, so it must be set.
    private YGDialog mDlg;

    public WebViewHelper(WebView webview, View rootError, YGDialog ygDialog) {
        mWebView = webview;
        mRootError = rootError;
        mDlg = ygDialog;
    }

    // Settings come first, then the setSession() hook, then the clients and listeners, so a
    // subclass sets up its session before any callback can reach its hooks.
    public void init() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setAllowFileAccess(true);
        // Each load bypasses the HTTP cache and fetches from the network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(false);

        setSession();

        mWebView.setWebViewClient(new WebViewClient() {
            // Shared by onPageStarted and onPageFinished: it first holds the start timestamp and
            // is then overwritten with the elapsed time. For example, a start at 10000 ms and a
            // finish at 10350 ms logs 350.
            long time = 0;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                L.v(TAG, "onPageStarted() url:" + url);

                time = SystemClock.elapsedRealtime();
                if (mRootError != null) {
                    mRootError.setVisibility(View.GONE);
                }

                WebViewHelper.this.onPageStarted(url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.v(TAG, "shouldOverrideUrlLoading() url:" + url);

                // URLs with either prefix are sent to the system as a VIEW intent instead of being
                // loaded. True is returned whether or not an app takes the intent, so the WebView
                // never tries to open the scheme itself.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        mWebView.getContext().startActivity(intent);
                    } catch (Exception e) {
                        T.show("未检测到支付宝客户端，请安装后重试。");
                    }
                    return true;
                }

                // All other URLs go to the overridable hook, whose default of false lets the
                // WebView load them itself.
                return WebViewHelper.this.shouldOverrideUrlLoading(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                time = SystemClock.elapsedRealtime() - time;
                L.v(TAG, "onPageFinished() time:" + time);

                WebViewHelper.this.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                L.e(TAG, "onReceivedError() description:" + description);

                if (mRootError != null) {
                    mRootError.setVisibility(View.VISIBLE);
                }

                WebViewHelper.this.onReceivedError(errorCode, description, failingUrl);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                WebViewHelper.this.onLoadResource(url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                mDlg.setAlert(message).addOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        result.confirm();
                    }
                }).show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // The first listener cancels, so the page's confirm() returns false, and the
                // second confirms, so it returns true; which button each one binds to is decided
                // by YGDialog.
                mDlg.setConfirm(message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        result.cancel();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        result.confirm();
                    }
                }).show();
                return true;
            }
        });

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Back is consumed, and only while history exists; otherwise
                // returning false lets the key reach the host, for example to leave the screen.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                        // webView可以回退
                        mWebView.goBack();// 返回前一个页面
                        return true;
                    }
                }
                return false;
            }
        });

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                L.d(TAG, "下载url=" + url + ", userAgent=" + userAgent + ", contentDisposition=" + contentDisposition + ", mimetype=" + mimetype + ", contentLength=" + contentLength);
                // The WebView does not download anything itself; the URL is passed to
                // UIHelper.toWeb instead.
                UIHelper.toWeb(mWebView.getContext(), url);
            }
        });
    }

    // 子类可重写，默认为空
    protected void setSession() {
    }

    // Unregisters the old presenters' names before registering the new list, so none of them stay
    // exposed; passing null just clears them. Per the WebView API, these changes reach JavaScript
    // on the next page load.
    public void setPresenterList(List<BaseHybridPresenter> presenterList) {
        if (mPresenterList != null) {
            for (BaseHybridPresenter baseHybridPresenter : mPresenterList) {
                mWebView.removeJavascriptInterface(baseHybridPresenter.getJsInterfaceName());
            }
        }

        mPresenterList = presenterList;

        if (mPresenterList != null) {
            for (BaseHybridPresenter baseHybridPresenter : mPresenterList) {
                mWebView.addJavascriptInterface(baseHybridPresenter, baseHybridPresenter.getJsInterfaceName());
            }
        }
    }

    // Detaches the WebView from its parent before destroy(), as the WebView API asks. Afterwards
    // no other method may be called, because each one uses the destroyed view.
    public void release() {
        ViewParent parent = mWebView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(mWebView);
        }
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    protected void onLoadResource(String url) {
    }

    protected void onPageFinished(String url) {
    }

    protected void onPageStarted(String url, Bitmap favicon) {
    }

    protected void onReceivedError(int errorCode, String description, String failingUrl) {
    }

    protected boolean shouldOverrideUrlLoading(String url) {
        return false;
    }
}
