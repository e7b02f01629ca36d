/*
 * Loads one URL into a WebView through a WebViewHelper, and can switch the host activity between
 * portrait and immersive landscape. initViews creates the helper through the overridable
 * initHybridHelper, initialises it and then loads the URL from the arguments; onDestroyView
 * releases it. fullScreen saves the current system UI flags before hiding the bars, and
 * closeFullScreen restores them, so the two are meant to run as a pair.
 */
package com.bratanor.xst.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanor.xst.R;
import com.bratanor.xst.helper.hybrid.WebViewHelper;
import com.bratanor.ygbase.YGFrameBaseFragment;

/**
 * 加载固定web内容
 *
 */
public class WebViewFragment extends YGFrameBaseFragment {
    protected static final String ARG_URL = "name_key";
    WebView mWebView;
    TextView mTvError;
    RelativeLayout mRootError;
    /**
     * initHybridHelper must assign this before initViews calls init on it; subclasses may override
     * that method to supply their own helper.
     */
    protected WebViewHelper mWebViewHelper;
    /**
     * Flags saved by fullScreen on API 19 and above; this stays 0 if fullScreen never ran, in
     * which case closeFullScreen restores 0.
     */
    private int mSystemUiVisibility;

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_web_view;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        initHybridHelper();
        mWebViewHelper.init();
        // Without arguments the helper is initialised but nothing is loaded.
        if (getArguments() != null) {
            String url = getArguments().getString(ARG_URL);
            mWebViewHelper.loadUrl(url);
        }
    }

    protected void initHybridHelper() {
        mWebViewHelper = new WebViewHelper(mWebView, mRootError, getYGDialog()) {
            @Override
            protected void onReceivedError(int errorCode, String description, String failingUrl) {
                // On a load error, the error text shows the bad-network message together with the
                // numeric error code.
                mTvError.setText(getString(R.string.err_code_is, getString(R.string.bad_net), errorCode));
            }
        };
    }

    @Override
    public void onDestroyView() {
        // The helper is released before the base class tears down the view.
        mWebViewHelper.release();
        super.onDestroyView();
    }

    @Override
    public void initEvent() {
    }

    /**
     * Consumes only a back key-down in landscape, leaving fullscreen and returning true; every
     * other event returns false so the caller handles it.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    closeFullScreen();
                    return true;
                }
            }
        }
        return false;
    }

    protected void fullScreen() {
        // The work is posted to the UI thread, so this method can be called from any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //设置横屏
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                //隐藏状态栏
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (Build.VERSION.SDK_INT >= 19) {
                    // Saved before being overwritten so that closeFullScreen can put it back.
                    mSystemUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        });
    }

    protected void closeFullScreen() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (Build.VERSION.SDK_INT >= 19) {
                    // Reapplies the flags that fullScreen saved.
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(mSystemUiVisibility);
                }
            }
        });
    }
}
