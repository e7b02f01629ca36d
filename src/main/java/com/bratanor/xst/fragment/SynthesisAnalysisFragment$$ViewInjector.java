/*
 * Binds the radar chart, the content container, the no-data and score text views, and the
 * expandable comment list to the fragment's fields by id. reset sets all five fields to null.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.widget.CustomExpandableListView;
import com.bratanor.widget.radar_chart.RadarView;
import com.bratanor.xst.R;

public class SynthesisAnalysisFragment$$ViewInjector<T extends SynthesisAnalysisFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required: a missing id fails injection with an error that names the
        // field given in the third argument.
        view = finder.findRequiredView(source, R.id.radarView, "field 'mRadarView'");
        target.mRadarView = finder.castView(view, R.id.radarView, "field 'mRadarView'");
        // llContent, tvDataNull and tvDataScore are the three views the fragment switches between
        // when it shows or hides the radar.
        view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
        target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
        view = finder.findRequiredView(source, R.id.tv_data_null, "field 'tvDataNull'");
        target.tvDataNull = finder.castView(view, R.id.tv_data_null, "field 'tvDataNull'");
        view = finder.findRequiredView(source, R.id.tv_data_score, "field 'tvDataScore'");
        target.tvDataScore = finder.castView(view, R.id.tv_data_score, "field 'tvDataScore'");
        view = finder.findRequiredView(source, R.id.elv_classcomment_rate, "field 'elvClasscommentRate'");
        target.elvClasscommentRate = finder.castView(view, R.id.elv_classcomment_rate, "field 'elvClasscommentRate'");
    }

    /**
     * Drops all five view references held by the fragment.
     */
    @Override
    public void reset(T target) {
        target.mRadarView = null;
        target.llContent = null;
        target.tvDataNull = null;
        target.tvDataScore = null;
        target.elvClasscommentRate = null;
    }
}
