/*
 * Binds the views of MicroLessonResponseFragment's layout into its package-visible fields through
 * ButterKnife's Finder, and sends clicks on the submit text and on the error panel to the
 * fragment's onClick. inject must run on the inflated layout before the fragment uses those
 * fields, and reset clears them again so the fragment no longer holds the views.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;

public class MicroLessonResponseFragment$$ViewInjector<T extends MicroLessonResponseFragment> implements ButterKnife.Injector<T> {
    public MicroLessonResponseFragment$$ViewInjector() {
    }

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails, naming the field in its message, when the id is absent from the
        // source, so the layout must contain every id looked up here; castView then converts the
        // view to the field's declared type.
        target.mRefreshRecyclerView = (PullToRefreshRecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.rv_list, "field 'mRefreshRecyclerView'"), R.id.rv_list, "field 'mRefreshRecyclerView'");
        target.etContentInput = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_content_input, "field 'etContentInput'"), R.id.et_content_input, "field 'etContentInput'");
        // The found view is kept in a local so the click listener goes onto the same instance that
        // is cast into the field.
        View view = (View)finder.findRequiredView(source, R.id.tv_commint, "field 'tvCommint'");
        target.tvCommint = (TextView)finder.castView(view, R.id.tv_commint, "field 'tvCommint'");
        // The debouncing listener suppresses clicks that arrive in quick succession, so a double
        // tap on submit reaches target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llInputRootview = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_input_rootview, "field 'llInputRootview'"), R.id.ll_input_rootview, "field 'llInputRootview'");
        target.tvError = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_error, "field 'tvError'"), R.id.tv_error, "field 'tvError'");
        target.ll_rootView = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_rootView, "field 'll_rootView'"), R.id.ll_rootView, "field 'll_rootView'");
        // The local is reused for the error panel, whose taps reach the same onClick and there
        // start a pull refresh.
        view = (View)finder.findRequiredView(source, R.id.rl_error, "field 'rlError'");
        target.rlError = (RelativeLayout)finder.castView(view, R.id.rl_error, "field 'rlError'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.mRefreshRecyclerView = null;
        target.etContentInput = null;
        target.tvCommint = null;
        target.llInputRootview = null;
        target.tvError = null;
        target.ll_rootView = null;
        target.rlError = null;
    }
}
