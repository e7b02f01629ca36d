/*
 * Bottom sheet for picking category tags from a four-column grid and handing the selection back on
 * confirm. The tag list for mSchId is requested from the server through MienHelper when show finds
 * nothing loaded. Later calls reuse the loaded list and reset the selection to the list passed in.
 * The adapter is built over the dialog's own two lists, which the dialog fills before telling it
 * to redraw. The request's subscription is kept in a CompositeSubscription and cleared when the
 * dialog is dismissed.
 */
package com.bratanor.xst.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.ListUtils;
import com.bratanor.widget.dialog.BottomUpDialog;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.SelMienCategoryTagAdapter;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.model.MienCategoryTagVo;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 选择栏目对话框
 */
public class WhichCategoryTagDlg extends BottomUpDialog implements View.OnClickListener {
	public interface Callback {
		void onConfirm(List<MienCategoryTagVo> dataList);
	}

	RecyclerView mRvCategoryTag;
	TextView mTvConfirm;

	private String mSchId;
	private SelMienCategoryTagAdapter mAdapter;
	/**
	 * Both lists are created once and handed to the adapter, so they are changed in place with
	 * clear and addAll rather than replaced.
	 */
	private List<MienCategoryTagVo> mCategoryTagList = new ArrayList<>();
	private List<MienCategoryTagVo> mSelectedList = new ArrayList<>();
	private Callback mCallback;

	public WhichCategoryTagDlg(Activity ctx, String schId, Callback callback) {
		super(ctx);
		mSchId = schId;
		mCallback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View initInflateView() {
		View root = LayoutInflater.from(mContext).inflate(R.layout.dlg_which_category_tag, null);
		ButterKnife.inject(this, root);

		// Four tags per row.
		GridLayoutManager manager = new GridLayoutManager(mContext, 4);
		mRvCategoryTag.setLayoutManager(manager);

		mAdapter = new SelMienCategoryTagAdapter(mCategoryTagList, mSelectedList);
		mRvCategoryTag.setAdapter(mAdapter);

		mTvConfirm.setOnClickListener(this);

		return root;
	}

	@Override
	public void onClick(View v) {
		if (v == mTvConfirm) {
			// Passes the live mSelectedList itself; a later show call clears and refills that same
			// list.
			mCallback.onConfirm(mSelectedList);
		}
	}

	public void show(List<MienCategoryTagVo> selectedList) {
		super.show();
		// An empty tag list means nothing has loaded yet, including after an empty or failed
		// response. Each such show therefore sends the request again. Depends on mAdapter, which
		// initInflateView creates.
		if (mCategoryTagList.size() == 0) {
			mAdapter.notifyWaiting();
			loadServerDate();
		} else {
			mSelectedList.clear();
			if (selectedList != null) {
				mSelectedList.addAll(selectedList);
			}
			mAdapter.notifyDataListChanged();
		}
	}

	private void loadServerDate() {
		addToSubscriptionList(MienHelper.selWhichCategoryTag(mSchId, new BaseHttpHelper.DataListCallback<MienCategoryTagVo>() {
			@Override
			public void onSuccessMain(List<MienCategoryTagVo> dataList) {
				// An empty result shows the no-categories message and leaves mCategoryTagList
				// empty, so the next show retries.
				if (ListUtils.isEmpty(dataList)) {
					mAdapter.notifyError("暂无栏目可选");
					return;
				}
				mCategoryTagList.addAll(dataList);
				mAdapter.notifyDataListChanged();
			}

			@Override
			public void onFail(YGException e) {
				mAdapter.notifyError(e.getMessage());
			}
		}));
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing unsubscribes the pending request, so its callbacks stop reaching the adapter
		// after close. CompositeSubscription.clear keeps the container usable for the next show.
		clearSubscriptionList();
	}

	private CompositeSubscription mCompositeSubscription = null;

	protected void addToSubscriptionList(Subscription subscription) {
		if (mCompositeSubscription == null) {
			mCompositeSubscription = new CompositeSubscription();
		}
		mCompositeSubscription.add(subscription);
	}

	protected void clearSubscriptionList() {
		if (mCompositeSubscription != null) {
			mCompositeSubscription.clear();
		}
	}
}
