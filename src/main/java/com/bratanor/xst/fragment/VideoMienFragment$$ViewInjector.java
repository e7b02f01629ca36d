/*
 * Binds the progress frame and progress wheel of VideoMienFragment after the base class's
 * bindings; on reset it clears them after the base class clears its own.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class VideoMienFragment$$ViewInjector<T extends VideoMienFragment> extends MienBaseFragment$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);
        View view;
        // Each findRequiredView call fails with the quoted field description if the id is missing
        // from the layout.
        view = finder.findRequiredView(source, R.id.fl_progress, "field 'mFlProgress'");
        target.mFlProgress = finder.castView(view, R.id.fl_progress, "field 'mFlProgress'");
        view = finder.findRequiredView(source, R.id.pw_play, "field 'mProgressWheel'");
        target.mProgressWheel = finder.castView(view, R.id.pw_play, "field 'mProgressWheel'");
    }

    @Override
    public void reset(T target) {
        super.reset(target);
        target.mFlProgress = null;
        target.mProgressWheel = null;
    }
}
