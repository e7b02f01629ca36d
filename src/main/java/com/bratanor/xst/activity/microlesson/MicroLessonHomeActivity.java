/*
 * Opens the micro-lesson home screen for a result and fills it with the index fragment. The static
 * start works from either an Activity or a support Fragment, so the result goes back to that
 * caller's onActivityResult under the given request code. On Lollipop and above, an exit
 * shared-element callback keeps the shared view visible around the snapshot taken for the
 * transition.
 */
package com.bratanor.xst.activity.microlesson;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bratanor.xst.fragment.MicroLessonIndexFragment;
import com.bratanor.ygbase.YGBaseContainerActivity;

public class MicroLessonHomeActivity extends YGBaseContainerActivity {

    /**
     * T is unbounded: an Activity uses its application context for the Intent, a support Fragment
     * uses its own context, and any other object returns without starting anything.
     */
    public static <T> void start(T t, int requestCode) {
        Context tag;
        if (t instanceof Activity) {
            tag = ((Activity) t).getApplicationContext();
        } else if (t instanceof Fragment) {
            tag = ((Fragment) t).getContext();
        } else {
            return;
        }

        Intent microLessonHome = new Intent(tag, MicroLessonHomeActivity.class);
        // The launch goes through the caller itself rather than the context, so the result comes
        // back to that caller.
        if (t instanceof Activity) {
            ((Activity) t).startActivityForResult(microLessonHome, requestCode);
        } else if (t instanceof Fragment) {
            ((Fragment) t).startActivityForResult(microLessonHome, requestCode);
        }
    }

    @Override
    protected void initViews() {
        replaceFragment(MicroLessonIndexFragment.newInstance());
        // setExitSharedElementCallback with the framework SharedElementCallback needs API 21,
        // hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public Parcelable onCaptureSharedElementSnapshot(final View sharedElement, Matrix viewToGlobalMatrix, RectF screenBounds) {
                    // The shared view is forced fully opaque when its snapshot is taken and again
                    // 750 ms later through the inherited mSafeHandler, so it ends visible whatever
                    // alpha the transition left it at.
                    sharedElement.setAlpha(1.0f);
                    mSafeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sharedElement.setAlpha(1.0f);
                        }
                    }, 750L);
                    return super.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds);
                }
            });
        }
    }
}
