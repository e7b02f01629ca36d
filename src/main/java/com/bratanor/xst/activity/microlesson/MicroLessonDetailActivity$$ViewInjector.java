/*
 * Binds the microlesson detail screen's views and click handlers on top of the player base
 * screen's bindings, and clears them again. inject first lets the superclass bind its own views,
 * then looks up five required views and three optional clickable views in the source. reset undoes
 * the required fields in the same superclass-first order.
 */
package com.bratanor.xst.activity.microlesson;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.MNPlayerViewPagerBaseActivity$$ViewInjector;

public class MicroLessonDetailActivity$$ViewInjector<T extends MicroLessonDetailActivity> extends MNPlayerViewPagerBaseActivity$$ViewInjector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);
        // findRequiredView throws if the id is absent from the source, so the layout must contain
        // all five of these views. The quoted field name is only used in that error message.
        target.tvNoticeDesc = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.tv_notice_desc, "field 'tvNoticeDesc'"), R.id.tv_notice_desc,
                "field 'tvNoticeDesc'");
        target.ivNoticeLeft = (ImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.iv_notice_left, "field 'ivNoticeLeft'"), R.id.iv_notice_left,
                "field 'ivNoticeLeft'");
        target.tvNoticeContent = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.tv_notice_content, "field 'tvNoticeContent'"), R.id.tv_notice_content,
                "field 'tvNoticeContent'");
        target.rlNotice = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.rl_notice, "field 'rlNotice'"), R.id.rl_notice,
                "field 'rlNotice'");
        target.flTitle = (FrameLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.fl_title, "field 'flTitle'"), R.id.fl_title,
                "field 'flTitle'");
        View view;
        // These three views may be absent; a missing one is skipped rather than failing.
        // DebouncingOnClickListener drops rapid repeat taps, and all three route to the activity's
        // single onClick, which switches on the view id.
        view = (View) finder.findOptionalView(source, R.id.root_try_watch, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.iv_left, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.iv_share, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
    }

    @Override
    public void reset(T target) {
        // Only the five required fields are nulled here; the click listeners stay attached to
        // their views.
        super.reset(target);
        target.tvNoticeDesc = null;
        target.ivNoticeLeft = null;
        target.tvNoticeContent = null;
        target.rlNotice = null;
        target.flTitle = null;
    }
}
