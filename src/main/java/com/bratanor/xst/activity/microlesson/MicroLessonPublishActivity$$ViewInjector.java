/*
 * Binds the publish screen's layout views to fields of a MicroLessonPublishActivity and routes
 * taps on a chosen subset of them to the activity's single onClick method. inject looks up each
 * view by resource id through the Finder against the given source and casts it to the field's
 * declared type. It stores the view in the field and, for clickable views, wraps the target in a
 * debouncing listener. reset undoes only the field assignments, so inject must run before reset.
 * Listeners stay on the views after reset.
 */
package com.bratanor.xst.activity.microlesson;

import android.support.v4.widget.Space;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.widget.SwitchView;
import com.bratanor.xst.R;

/**
 * The bound on T lets one injector serve subclasses of the activity. Fields are written directly,
 * so each one must be non-private and visible from this package.
 */
public class MicroLessonPublishActivity$$ViewInjector<T extends MicroLessonPublishActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView throws an IllegalStateException naming the quoted field when the id is
     * absent from source. castView throws when the view's class does not match the field. Either
     * failure stops injection part way, leaving earlier fields set and later ones null. target is
     * final because every anonymous listener captures it.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Reused holder for views that also get a listener, so the found view is not fetched
        // twice.
        View view;
        view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
        target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
        // The listener is attached only after castView succeeds, so a type mismatch throws before
        // any handler exists. DebouncingOnClickListener drops a click that arrives before its
        // posted re-enable runs, so a fast double tap on close reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view forwards to the same target.onClick, so the activity can
                // tell them apart only through the passed view v.
                target.onClick(v);
            }
        });
        // Display-only views are looked up and cast in one expression without keeping the View,
        // since they need no listener.
        target.flTitle = finder.castView(finder.findRequiredView(source, R.id.fl_title, "field 'flTitle'"), R.id.fl_title, "field 'flTitle'");
        target.tvBarTitle = finder.castView(finder.findRequiredView(source, R.id.tv_bar_title, "field 'tvBarTitle'"), R.id.tv_bar_title, "field 'tvBarTitle'");
        view = finder.findRequiredView(source, R.id.tv_openingtitle, "field 'tvOpeningtitle'");
        target.tvOpeningtitle = finder.castView(view, R.id.tv_openingtitle, "field 'tvOpeningtitle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvSourceLength = finder.castView(finder.findRequiredView(source, R.id.tv_source_length, "field 'tvSourceLength'"), R.id.tv_source_length, "field 'tvSourceLength'");
        view = finder.findRequiredView(source, R.id.tv_cover, "field 'tvCover'");
        target.tvCover = finder.castView(view, R.id.tv_cover, "field 'tvCover'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // A tap anywhere inside rlContent that no clickable child consumes reaches onClick with
        // rlContent as v.
        view = finder.findRequiredView(source, R.id.rl_content, "field 'rlContent'");
        target.rlContent = finder.castView(view, R.id.rl_content, "field 'rlContent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvSource = finder.castView(finder.findRequiredView(source, R.id.tv_source, "field 'tvSource'"), R.id.tv_source, "field 'tvSource'");
        target.tvSourceDesc = finder.castView(finder.findRequiredView(source, R.id.tv_source_desc, "field 'tvSourceDesc'"), R.id.tv_source_desc, "field 'tvSourceDesc'");
        target.etInputSourceName = finder.castView(finder.findRequiredView(source, R.id.et_input_source_name, "field 'etInputSourceName'"), R.id.et_input_source_name, "field 'etInputSourceName'");
        target.tvInputSourceNameDesc = finder.castView(finder.findRequiredView(source, R.id.tv_input_source_name_desc, "field 'tvInputSourceNameDesc'"), R.id.tv_input_source_name_desc, "field 'tvInputSourceNameDesc'");
        target.tvCourseContent = finder.castView(finder.findRequiredView(source, R.id.tv_course_content, "field 'tvCourseContent'"), R.id.tv_course_content, "field 'tvCourseContent'");
        target.tvCourseContentDesc = finder.castView(finder.findRequiredView(source, R.id.tv_course_content_desc, "field 'tvCourseContentDesc'"), R.id.tv_course_content_desc, "field 'tvCourseContentDesc'");
        target.etInputCourseContent = finder.castView(finder.findRequiredView(source, R.id.et_input_course_content, "field 'etInputCourseContent'"), R.id.et_input_course_content, "field 'etInputCourseContent'");
        target.tvInputCourseContentDesc = finder.castView(finder.findRequiredView(source, R.id.tv_input_course_content_desc, "field 'tvInputCourseContentDesc'"), R.id.tv_input_course_content_desc, "field 'tvInputCourseContentDesc'");
        target.etInputPoint = finder.castView(finder.findRequiredView(source, R.id.et_input_point, "field 'etInputPoint'"), R.id.et_input_point, "field 'etInputPoint'");
        target.viewSpace = finder.castView(finder.findRequiredView(source, R.id.view_space, "field 'viewSpace'"), R.id.view_space, "field 'viewSpace'");
        target.tvShareSelectedContent = finder.castView(finder.findRequiredView(source, R.id.tv_share_selected_content, "field 'tvShareSelectedContent'"), R.id.tv_share_selected_content, "field 'tvShareSelectedContent'");
        // The ll_select_* rows are clickable as whole rows, while their tv_*_selected_content
        // children are only bound, so the tap is reported for the row and not the child text view.
        view = finder.findRequiredView(source, R.id.ll_select_share, "field 'llSelectShare'");
        target.llSelectShare = finder.castView(view, R.id.ll_select_share, "field 'llSelectShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvSelectGradeSelectedContent = finder.castView(finder.findRequiredView(source, R.id.tv_select_grade_selected_content, "field 'tvSelectGradeSelectedContent'"), R.id.tv_select_grade_selected_content, "field 'tvSelectGradeSelectedContent'");
        view = finder.findRequiredView(source, R.id.ll_select_grade, "field 'llSelectGrade'");
        target.llSelectGrade = finder.castView(view, R.id.ll_select_grade, "field 'llSelectGrade'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvSelectSubjectSelectedContent = finder.castView(finder.findRequiredView(source, R.id.tv_select_subject_selected_content, "field 'tvSelectSubjectSelectedContent'"), R.id.tv_select_subject_selected_content, "field 'tvSelectSubjectSelectedContent'");
        view = finder.findRequiredView(source, R.id.ll_select_subject, "field 'llSelectSubject'");
        target.llSelectSubject = finder.castView(view, R.id.ll_select_subject, "field 'llSelectSubject'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // swSwitch and the price field get no listener here, so any reaction to them has to be
        // wired by the activity itself.
        target.swSwitch = finder.castView(finder.findRequiredView(source, R.id.sw_switch, "field 'swSwitch'"), R.id.sw_switch, "field 'swSwitch'");
        target.etInputSourcePrice = finder.castView(finder.findRequiredView(source, R.id.et_input_source_price, "field 'etInputSourcePrice'"), R.id.et_input_source_price, "field 'etInputSourcePrice'");
        target.tvEtLeft = finder.castView(finder.findRequiredView(source, R.id.tv_et_left, "field 'tvEtLeft'"), R.id.tv_et_left, "field 'tvEtLeft'");
        // viewLine receives the found View with no castView, so no type check is made for it.
        // findRequiredView still fails when the id is missing.
        target.viewLine = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.tvFreePersonDsc = finder.castView(finder.findRequiredView(source, R.id.tv_free_person_dsc, "field 'tvFreePersonDsc'"), R.id.tv_free_person_dsc, "field 'tvFreePersonDsc'");
        target.tvFreePersonSelectedContent = finder.castView(finder.findRequiredView(source, R.id.tv_free_person_selected_content, "field 'tvFreePersonSelectedContent'"), R.id.tv_free_person_selected_content, "field 'tvFreePersonSelectedContent'");
        target.tvCurrentdivided = finder.castView(finder.findRequiredView(source, R.id.tv_currentdivided, "field 'tvCurrentdivided'"), R.id.tv_currentdivided, "field 'tvCurrentdivided'");
        // rlSelectIsfree is stored without a click listener, unlike rlSelectFreePerson just below.
        target.rlSelectIsfree = finder.castView(finder.findRequiredView(source, R.id.rl_select_isfree, "field 'rlSelectIsfree'"), R.id.rl_select_isfree, "field 'rlSelectIsfree'");
        view = finder.findRequiredView(source, R.id.rl_select_free_person, "field 'rlSelectFreePerson'");
        target.rlSelectFreePerson = finder.castView(view, R.id.rl_select_free_person, "field 'rlSelectFreePerson'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tvToolBarLeft, "field 'tvToolBarLeft'");
        target.tvToolBarLeft = finder.castView(view, R.id.tvToolBarLeft, "field 'tvToolBarLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
        target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Save and publish both pass through the debouncer, which keeps a rapid second tap from
        // reaching onClick twice before the re-enable runs.
        view = finder.findRequiredView(source, R.id.tv_publish, "field 'tvPublish'");
        target.tvPublish = finder.castView(view, R.id.tv_publish, "field 'tvPublish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llRight = finder.castView(finder.findRequiredView(source, R.id.ll_right, "field 'llRight'"), R.id.ll_right, "field 'llRight'");
        // Progress and loading views are only bound; showing or hiding them is left to the
        // activity.
        target.pbProgressbar = finder.castView(finder.findRequiredView(source, R.id.pb_progressbar, "field 'pbProgressbar'"), R.id.pb_progressbar, "field 'pbProgressbar'");
        target.tvLoadingDesc = finder.castView(finder.findRequiredView(source, R.id.tv_loading_desc, "field 'tvLoadingDesc'"), R.id.tv_loading_desc, "field 'tvLoadingDesc'");
        target.prLoading = finder.castView(finder.findRequiredView(source, R.id.pr_loading, "field 'prLoading'"), R.id.pr_loading, "field 'prLoading'");
        target.ivPlay = finder.castView(finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay'"), R.id.iv_play, "field 'ivPlay'");
        view = finder.findRequiredView(source, R.id.tv_edit_video, "field 'tvEditVideo'");
        target.tvEditVideo = finder.castView(view, R.id.tv_edit_video, "field 'tvEditVideo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.svContent = finder.castView(finder.findRequiredView(source, R.id.sv_content, "field 'svContent'"), R.id.sv_content, "field 'svContent'");
        // tv_left is optional: findOptionalView returns null when the layout lacks it, and then no
        // listener is set. No field receives this view, so reset has nothing to clear for it, and
        // it passes no description string because no failure is ever reported for it.
        view = finder.findOptionalView(source, R.id.tv_left, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

    }

    /**
     * Nulls every field that inject assigned, in the same order, so the activity stops referencing
     * its views. Listeners set by inject remain on the views, and each of them still holds target.
     * Calling reset without a prior inject has no other effect because it only writes nulls.
     */
    @Override
    public void reset(T target) {
        target.ivClose = null;
        target.flTitle = null;
        target.tvBarTitle = null;
        target.tvOpeningtitle = null;
        target.tvSourceLength = null;
        target.tvCover = null;
        target.rlContent = null;
        target.tvSource = null;
        target.tvSourceDesc = null;
        target.etInputSourceName = null;
        target.tvInputSourceNameDesc = null;
        target.tvCourseContent = null;
        target.tvCourseContentDesc = null;
        target.etInputCourseContent = null;
        target.tvInputCourseContentDesc = null;
        target.etInputPoint = null;
        target.viewSpace = null;
        target.tvShareSelectedContent = null;
        target.llSelectShare = null;
        target.tvSelectGradeSelectedContent = null;
        target.llSelectGrade = null;
        target.tvSelectSubjectSelectedContent = null;
        target.llSelectSubject = null;
        target.swSwitch = null;
        target.etInputSourcePrice = null;
        target.tvEtLeft = null;
        target.viewLine = null;
        target.tvFreePersonDsc = null;
        target.tvFreePersonSelectedContent = null;
        target.tvCurrentdivided = null;
        target.rlSelectIsfree = null;
        target.rlSelectFreePerson = null;
        target.tvToolBarLeft = null;
        target.tvTitle = null;
        target.tvSave = null;
        target.tvPublish = null;
        target.llRight = null;
        target.pbProgressbar = null;
        target.tvLoadingDesc = null;
        target.prLoading = null;
        target.ivPlay = null;
        target.tvEditVideo = null;
        // svContent is the last field inject sets, so after this line the target holds no view
        // reference from this injector.
        target.svContent = null;

    }
}
