/*
 * Makes a number inside chat text clickable. A tap opens the dialer with the number filled in, and
 * the span paints itself as a blue underlined link. If the dialer cannot be started, the exception
 * is caught, logged with the number and shown to the user as a short message instead of crashing.
 */
package com.bratanor.xst.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bratanor.util.L;
import com.bratanor.util.T;

/**
 * 聊天文字中的号码（7位以上数字），点击后打开拨号界面
 */
public class ChatClickableSpan extends ClickableSpan {
    private static final String TAG = ChatClickableSpan.class.getSimpleName();
    private static final int LINK_COLOR = Color.parseColor("#049ffa");

    private final Activity mActivity;
    private final String mNum;

    public ChatClickableSpan(Activity activity, String num) {
        mActivity = activity;
        mNum = num;
    }

    @Override
    public void onClick(View widget) {
        try {
            // ACTION_DIAL only fills in the dialer and does not place a call. startActivity throws
            // when no installed activity handles the intent, and the catch below handles that
            // case.
            mActivity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mNum)));
        } catch (Exception e) {
            L.e(TAG, "打开拨号失败：" + mNum, e);
            T.show("无法拨打 " + mNum);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Overrides the default link look with a fixed color, so the theme's link color has no
        // effect; the underline is kept explicitly.
        ds.setColor(LINK_COLOR);
        ds.setUnderlineText(true);
    }
}
