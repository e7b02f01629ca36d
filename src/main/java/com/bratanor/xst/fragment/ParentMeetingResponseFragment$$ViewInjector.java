/*
 * Binds the fragment's four view fields by resource id when its view is created, and nulls them
 * again on reset. Each lookup goes through findRequiredView, so a layout that lacks any of these
 * ids fails at injection time instead of leaving a null field to fail later.
 */
package com.bratanor.xst.fragment;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;

public class ParentMeetingResponseFragment$$ViewInjector<T extends com.bratanor.xst.fragment.ParentMeetingResponseFragment> implements ButterKnife.Injector<T>
{

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		// The single local view is reused for every lookup, so the click listener below attaches
		// to whatever it holds at that point, which is the commit button.
		view = finder.findRequiredView(source, R.id.rv_list, "field 'mRefreshRv'");
		target.mRefreshRv = finder.castView(view, R.id.rv_list, "field 'mRefreshRv'");
		view = finder.findRequiredView(source, R.id.et_content_input, "field 'mEtContentInput'");
		target.mEtContentInput = finder.castView(view, R.id.et_content_input, "field 'mEtContentInput'");
		view = finder.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit'");
		target.mTvCommit = finder.castView(view, R.id.tv_commit, "field 'mTvCommit'");
		// The debouncing wrapper filters rapid repeated taps before they reach the fragment's
		// onClick.
		view.setOnClickListener(new DebouncingOnClickListener()
		{

			@Override
			public void doClick(View clickedView)
			{
				target.onClick(clickedView);
			}

		});
		view = finder.findRequiredView(source, R.id.root_content_input, "field 'mRootContentInput'");
		target.mRootContentInput = finder.castView(view, R.id.root_content_input, "field 'mRootContentInput'");
	}

	@Override
	public void reset(T target)
	{
		// Nulling the fields drops the fragment's view references after teardown, so later code
		// must check them for null, as getListData does with mRefreshRv.
		target.mRefreshRv = null;
		target.mEtContentInput = null;
		target.mTvCommit = null;
		target.mRootContentInput = null;
	}
}
