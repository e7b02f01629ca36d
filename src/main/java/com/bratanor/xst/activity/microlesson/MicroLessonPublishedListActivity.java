/*
 * Hosts a MicroLessonPublishedFragment in a container activity. start launches it from another
 * Activity, and initViews creates the fragment once and hands it to replaceFragment.
 */
package com.bratanor.xst.activity.microlesson;

import android.app.Activity;
import android.content.Intent;

import com.bratanor.xst.fragment.MicroLessonPublishedFragment;
import com.bratanor.ygbase.YGBaseContainerActivity;

/**
 * 已发布的微课
 *
 */
public class MicroLessonPublishedListActivity extends YGBaseContainerActivity {

    private MicroLessonPublishedFragment mFmt;

    public static void start(Activity context) {
        Intent intent = new Intent(context, MicroLessonPublishedListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        // Reusing mFmt keeps the same fragment instance if initViews runs again.
        if (mFmt == null) {
            mFmt = MicroLessonPublishedFragment.newInstance();
        }
        replaceFragment(mFmt);
    }
}
