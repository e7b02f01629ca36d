/*
 * Turns a URL in chat text into a blue underlined link. A tap opens the URL on the app's own web
 * page screen through ProgressWebViewActivity.start instead of URLSpan's default external viewer.
 */
package com.bratanor.xst.helper;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.bratanor.xst.activity.publics.ProgressWebViewActivity;

/**
 * 聊天文字中的网址，点击后在应用内网页打开
 */
public class ChatURLSpan extends URLSpan {
    private static final int LINK_COLOR = Color.parseColor("#049ffa");

    private final Activity mActivity;

    public ChatURLSpan(Activity activity, String url) {
        // The URL is stored by URLSpan, and onClick reads it back through getURL.
        super(url);
        mActivity = activity;
    }

    @Override
    public void onClick(View widget) {
        ProgressWebViewActivity.start(mActivity, null, getURL());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(LINK_COLOR);
        ds.setUnderlineText(true);
    }
}
