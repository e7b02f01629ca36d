/*
 * Shows a three-column grid of grades and classes built from a list that a fragment passes in, and
 * returns the chosen grade and class indexes as the activity result. startForResult packs the list
 * and the starting indexes into the intent, and initViews reads them back and hands them to
 * ChgClsAdapter. The adapter's callback then drives the flow. onChange either resets the selection
 * and redraws, or calls done on the adapter. onDone writes both indexes into the result and closes
 * the screen.
 */
package com.bratanor.xst.activity.classlive;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bratanor.util.DensityUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.widget.RecyclerViewGridItemDecoration;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.BaseFilterAdapter;
import com.bratanor.xst.adapter.ChgClsAdapter;
import com.bratanor.xst.model.GradeVo;
import com.bratanor.ygbase.YGFrameBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChgClsActivity extends YGFrameBaseActivity {
	/**
	 * The same two index keys are used for the outgoing intent and for the result, so the caller
	 * reads the result with the constants it sent.
	 */
	private static final String EXTRA_CLS_LIST = "name_key";
	public static final String EXTRA_GDE_INDEX = "name_key_2";
	public static final String EXTRA_CLS_INDEX = "name_key_3";
	private List<GradeVo> mDataList;
	private int mGdeIndex;
	private int mClsIndex;
	RecyclerView mRv;
	private ChgClsAdapter mAdapter;

	public static void startForResult(Fragment fragment, ArrayList<GradeVo> dataList, int gdeIndex,
	                                  int clsIndex, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), ChgClsActivity.class);
		intent.putParcelableArrayListExtra(EXTRA_CLS_LIST, dataList);
		intent.putExtra(EXTRA_GDE_INDEX, gdeIndex);
		intent.putExtra(EXTRA_CLS_INDEX, clsIndex);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	public boolean isSwipeBack() {
		return false;
	}

	@Override
	public void initEvent() {

	}

	@Override
	protected void initViews() {
		mToolbar.setTitle(getString(R.string.change_cls));
		if (getIntent() != null) {
			mDataList = getIntent().getParcelableArrayListExtra(EXTRA_CLS_LIST);
			// Missing index extras fall back to 0, the first grade and the first class.
			mGdeIndex = getIntent().getIntExtra(EXTRA_GDE_INDEX, 0);
			mClsIndex = getIntent().getIntExtra(EXTRA_CLS_INDEX, 0);
		}
		// With no list the grid is never set up and mAdapter stays null, but the span lookup that
		// reads it is never installed either.
		if (ListUtils.isEmpty(mDataList)) return;

		GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
		mRv.setLayoutManager(layoutManager);
		int spacing = DensityUtil.dp2px(getApplicationContext(), 15);
		RecyclerViewGridItemDecoration itemDecoration = new RecyclerViewGridItemDecoration
				(spacing, spacing);
		mRv.addItemDecoration(itemDecoration);
		// The lookup runs later, during layout, after mAdapter has been assigned below, and lets
		// the adapter decide how many of the 3 columns each position spans.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int i) {
				return mAdapter.getSpanSize(i);
			}
		});
		mRv.setBackgroundResource(android.R.color.white);
		mAdapter = new ChgClsAdapter(mDataList, mGdeIndex, mClsIndex, new BaseFilterAdapter.Callback() {
			@Override
			public void onChange(int gdeIndex, int clsIndex, boolean chgGde, boolean clsAllFull) {
				// A first argument of 0 sets the selection to (clsIndex, -1) and redraws. A first
				// argument of 1 calls done on the adapter. Any other value does nothing.
				if (gdeIndex == 0) {
					mAdapter.setSelectedIndex(clsIndex, -1);
					mAdapter.notifyDataListChanged();
				} else if (gdeIndex == 1) {
					mAdapter.done();
				}
			}

			@Override
			public void onDone(Map<Integer, List<Integer>> afterMap) {
				// afterMap must hold a non-empty list under both key 0 and key 1. The first entry
				// under key 0 becomes the grade index, and the first entry under key 1 becomes the
				// class index.
				mGdeIndex = afterMap.get(0).get(0);
				mClsIndex = afterMap.get(1).get(0);
				setResult(RESULT_OK, new Intent().putExtra(EXTRA_GDE_INDEX, mGdeIndex).putExtra
						(EXTRA_CLS_INDEX, mClsIndex));
				finish();
			}
		});
		mRv.setAdapter(mAdapter);
	}

	@Override
	protected int tellMeLayout() {
		return R.layout.layout_recycler_view;
	}
}
