/*
 * Shows the micro-lesson draft box list by placing a single MicroLessonDraftBoxListFragment in the
 * container activity when its views are set up.
 */
package com.bratanor.xst.activity.microlesson;

import android.app.Activity;
import android.content.Intent;

import com.bratanor.xst.fragment.MicroLessonDraftBoxListFragment;
import com.bratanor.ygbase.YGBaseContainerActivity;

public class MicroLessonDraftBoxListActivity extends YGBaseContainerActivity {
    private MicroLessonDraftBoxListFragment mFmt;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MicroLessonDraftBoxListActivity.class));
    }

    @Override
    protected void initViews() {
        // The fragment is created only while the field is empty, so later calls to initViews reuse
        // the same instance.
        if (mFmt == null) {
            mFmt = MicroLessonDraftBoxListFragment.newInstance();
        }
        replaceFragment(mFmt);
    }
}
