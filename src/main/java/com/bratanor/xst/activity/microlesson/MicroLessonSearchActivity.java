/*
 * Container screen that shows a MicroLessonSearchFragment and is always opened for a result,
 * either from an Activity or from a support Fragment.
 */
package com.bratanor.xst.activity.microlesson;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bratanor.xst.fragment.MicroLessonSearchFragment;
import com.bratanor.ygbase.YGBaseContainerActivity;

public class MicroLessonSearchActivity extends YGBaseContainerActivity {
    public static final String EXTRA_SEARCH_TEXT = "name_key";

    /**
     * The host decides both the context for the Intent and which startActivityForResult is called,
     * so the result returns to that host. A host of any other type returns without starting
     * anything.
     */
    public static <T> void start(T host, int requestCode) {
        Context context;
        if (host instanceof Activity) {
            // The application context only builds the Intent; the launch itself still goes through
            // the Activity.
            context = ((Activity) host).getApplicationContext();
        } else if (host instanceof Fragment) {
            context = ((Fragment) host).getContext();
        } else {
            return;
        }

        Intent intent = new Intent(context, MicroLessonSearchActivity.class);
        if (host instanceof Activity) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        } else {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void initViews() {
        replaceFragment(MicroLessonSearchFragment.newInstance());
    }
}
