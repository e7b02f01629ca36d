/*
 * Binds the teacher micro-lesson room screen's views to its fields and click handling. The add
 * button, background image and list are required views, cast and stored on the target. Five
 * header-text ids are looked up as optional views. Each view that is found gets a debounced
 * listener that forwards to the target's onClick. reset clears the three stored fields.
 */
package com.bratanor.xst.activity.microlesson;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;

public class MicroLessonRoomListTeacherActivity$$ViewInjector<T extends MicroLessonRoomListTeacherActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent, so the layout must contain iv_add, iv_bg and
        // rv_data_list.
        view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd'");
        target.ivAdd = finder.castView(view, R.id.iv_add, "field 'ivAdd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.iv_bg = finder.castView(finder.findRequiredView(source, R.id.iv_bg, "field 'iv_bg'"), R.id.iv_bg, "field 'iv_bg'");
        target.rvDataList = finder.castView(finder.findRequiredView(source, R.id.rv_data_list, "field 'rvDataList'"), R.id.rv_data_list, "field 'rvDataList'");
        // Optional lookups return null when the id is not in the source, so a listener is set only
        // if the view exists.
        view = finder.findOptionalView(source, R.id.tv_draftbox, null);
        if (null != view) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        view = finder.findOptionalView(source, R.id.tv_published, null);
        if (null != view) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        view = finder.findOptionalView(source, R.id.tv_quest, null);
        if (null != view) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        view = finder.findOptionalView(source, R.id.tv_see, null);
        if (null != view) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        view = finder.findOptionalView(source, R.id.tv_pay, null);
        if (null != view) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
    }

    @Override
    public void reset(T target) {
        // Only the fields are cleared; listeners attached in inject stay on their views.
        target.ivAdd = null;
        target.iv_bg = null;
        target.rvDataList = null;
    }
}
