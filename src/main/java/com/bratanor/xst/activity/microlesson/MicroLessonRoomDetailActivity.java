/*
 * Container screen with a fixed toolbar title that shows a MicroLessonRoomDetailFragment for the
 * user id handed to start.
 */
package com.bratanor.xst.activity.microlesson;

import android.content.Context;
import android.content.Intent;

import com.bratanor.xst.fragment.MicroLessonRoomDetailFragment;
import com.bratanor.ygbase.YGBaseContainerActivity;

public class MicroLessonRoomDetailActivity extends YGBaseContainerActivity {

    private MicroLessonRoomDetailFragment mFmt;
    /**
     * The same key is written by start and read in initViews.
     */
    private static final String EXTRA_USER_ID = "name_key";

    @Override
    protected void initViews() {
        mToolbar.setTitle("Ta的空间");

        // The fragment is built once and reused if initViews runs again; a missing extra passes
        // null as the id.
        if (mFmt == null) {
            mFmt = MicroLessonRoomDetailFragment.newInstance(getIntent().getStringExtra(EXTRA_USER_ID));
        }
        replaceFragment(mFmt);
    }

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, MicroLessonRoomDetailActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }
}
