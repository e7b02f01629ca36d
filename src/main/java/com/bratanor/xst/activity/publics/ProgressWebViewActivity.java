/*
 * Shows a web page in a WebViewFragment under a toolbar. The URL and title arrive as intent
 * extras, and key events go to the fragment first.
 */
package com.bratanor.xst.activity.publics;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.bratanor.util.L;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.fragment.WebViewFragment;
import com.bratanor.ygbase.YGBaseContainerActivity;

/**
 * 可显示进度条的WebViewActivity
 */
public class ProgressWebViewActivity extends YGBaseContainerActivity {

    protected WebViewFragment mFmt;
    protected static final String EXTRA_URL = "name_key_2";
    protected static final String EXTRA_TITLE = "name_key";

    /**
     * Puts the title and URL under the two extra keys that initViews reads back.
     */
    public static void start(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, ProgressWebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initViews() {
        initActionBar();
        initContent();
    }

    private void initActionBar() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // An empty or missing title clears the toolbar title.
        if (!StringUtil.isEmpty(title)) {
            mToolbar.setTitle(title);
        } else {
            mToolbar.setTitle(null);
        }
    }

    private void initContent() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        L.d(TAG, "URL=" + url);

        mFmt = WebViewFragment.newInstance(url);
        replaceFragment(mFmt);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Falls back to the activity's own handling only when the fragment does not consume the
        // event.
        if (mFmt != null && mFmt.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
