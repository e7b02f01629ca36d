/*
 * Shows a parent meeting's questions and answers as a paged list and lets the user ask, answer or
 * hide questions. initViews reads the arguments set by newInstance and builds the list, and
 * lazyLoad starts the first fetch. Pull-down resets mPage to 1 and pull-up increments it, and both
 * then call getListData. A non-empty page is flattened by packageData into mDataList, one question
 * row followed by its answer rows, and the adapter is then notified. A successful ask, answer or
 * hide reloads from page 1 through refreshData, and the request callbacks share mPage, mDataList
 * and mOnce with the refresh listeners.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bratanor.util.EventTools;
import com.bratanor.util.KeyboardHelper;
import com.bratanor.util.ListUtils;
import com.bratanor.util.ObjectUtils;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.ParentMeetingResponseAdapter;
import com.bratanor.xst.adapter.ParentMeetingResponseAdapter.OnItemClickListener;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.dialog.InputDialog;
import com.bratanor.xst.dialog.YGDialog;
import com.bratanor.xst.eventbus.OffsetChangedEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.GetParentMeetingListHelper;
import com.bratanor.xst.model.CreateParentMeetingRespVo;
import com.bratanor.xst.model.ParentMeetingResponsePackageVo;
import com.bratanor.xst.model.ParentMeetingResponseVo;
import com.bratanor.xst.model.ParentMeetingResponseVo.QuestionsAndAnswersListBean;
import com.bratanor.xst.model.ParentMeetingResponseVo.QuestionsAndAnswersListBean.AnswersListBean;
import com.bratanor.xst.model.ReplyParentMeetingVo;
import com.bratanor.ygbase.YGFrameBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ParentMeetingResponseFragment extends YGFrameBaseFragment implements OnClickListener, OnItemClickListener
{
	/**
	 * Bundle keys that newInstance writes and initData reads back, one for each constructor
	 * argument.
	 */
	private static final String ARG_IS_ADVISER = "name_key";
	private static final String ARG_PM_ID = "name_key_2";
	private static final String ARG_ANSWER_COUNT = "name_key_3";
	private boolean mAdviser;
	/**
	 * Meeting id sent with every list, question, reply and hide request. It is -1 when the
	 * argument is absent.
	 */
	private int mId;
	PullToRefreshRecyclerView mRefreshRv;
	EditText mEtContentInput;
	AppCompatButton mTvCommit;
	LinearLayout mRootContentInput;

	private ParentMeetingResponseAdapter mAdapter;

	private ArrayList<ParentMeetingResponsePackageVo> mDataList = new ArrayList<>();
	/**
	 * One-based page of the latest request. A failed pull-up decrements it, so the next pull-up
	 * asks for the same page again.
	 */
	private int mPage;
	/**
	 * Set by lazyLoad and cleared after the next successful load, so the event in getListData is
	 * sent at most once per lazy load.
	 */
	protected boolean mOnce = false;
	private int mAnswerCount;

	/**
	 * 回复页数据
	 */
	public static ParentMeetingResponseFragment newInstance(boolean isAdviser, int pmId,int answerCount)
	{
		// Arguments go into a Bundle instead of fields so that initData can read them back when
		// the fragment is recreated.
		ParentMeetingResponseFragment fragment = new ParentMeetingResponseFragment();
		Bundle args = new Bundle();
		args.putBoolean(ARG_IS_ADVISER, isAdviser);
		args.putInt(ARG_PM_ID, pmId);
		args.putInt(ARG_ANSWER_COUNT, answerCount);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 回答回调
	 */
	public interface OnAnswerListener
	{
		void onAnswered();
	}

	/**
	 * Notified after a successful answer. onAttach sets it to the host activity.
	 */
	OnAnswerListener mListener;

	@Override
	public void onAttach(Activity activity)
	{
		// The host activity must implement OnAnswerListener, or attaching throws before
		// super.onAttach runs.
		if (!(activity instanceof OnAnswerListener))
		{
			throw new RuntimeException(" must implement OnAnswerListener");
		}
		mListener = (OnAnswerListener) activity;
		addAnswerListener(mListener);
		super.onAttach(activity);
	}

	@Override
	public void onDestroyView()
	{
		// Matches the register call in initViews, so bus events stop reaching onEventMainThread
		// once the views are gone.
		EventTools.unregister(this);
		super.onDestroyView();
	}

	@Override
	public void initViews()
	{
		initData();
		initListView();
		// The question input row is shown only when the current user's role id is 4. Otherwise it
		// is GONE and takes no layout space.
		if (CurrUserData.getInstance().getRoleId() == 4)
		{
			mRootContentInput.setVisibility(View.VISIBLE);
		}
		else
		{
			mRootContentInput.setVisibility(View.GONE);
		}
		EventTools.register(this);
	}

	private void initData()
	{
		Bundle bundle = getArguments();
		// getArguments must be non-null, which holds when the fragment comes from newInstance.
		// Missing keys default to adviser true, id -1 and answer count -1.
		this.mAdviser = bundle.getBoolean(ARG_IS_ADVISER, true);
		this.mId = bundle.getInt(ARG_PM_ID, -1);
		this.mAnswerCount = bundle.getInt(ARG_ANSWER_COUNT, -1);
	}

	@Override
	public void initEvent()
	{
		mTvCommit.setOnClickListener(this);

		// Retry from the error view re-requests the current mPage without resetting it.
		setErrorOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				getListData();
			}
		});
	}

	@Override
	protected void lazyLoad()
	{
		mOnce = true;
		refreshData();
	}

	private void initListView()
	{
		mRefreshRv.setNestedScrollingEnabled(false);
		// Pull-to-refresh starts disabled, and onEventMainThread switches it on and off later.
		mRefreshRv.setEnableRefresh(false);
		mRefreshRv.setEnableOverScroll(false);

		RecyclerView recyclerView = mRefreshRv.getRefreshableView();
		mAdapter = new ParentMeetingResponseAdapter(mAdviser, mDataList, this);
		recyclerView.setAdapter(mAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		mRefreshRv.setOnRefreshListener(new OnRefreshListener()
		{
			@Override
			public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout)
			{
				mPage = 1;
				getListData();
			}

			@Override
			public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout)
			{
				// The page number is advanced before the request, and the onFail branch undoes
				// this if the request fails.
				mPage++;
				getListData();
			}
		});
	}

	private void refreshData()
	{
		// refreshData shows the loading state and restarts from page 1. Initial load, hide and
		// answer or ask success all use this path.
		showLoading();
		mPage = 1;
		getListData();
	}

	private void getListData()
	{
		// The response may arrive after the fragment is detached or its views are reset to null,
		// so the request is skipped in that state.
		if (!isAdded() || mRefreshRv == null)
		{
			return;
		}
		addToSubscriptionList(
				GetParentMeetingListHelper.getAnswerList(mPage, mId, mAdviser, new BaseHttpHelper.DataCallback<ParentMeetingResponseVo>()
		{

			@Override
			public void onSuccessMain(ParentMeetingResponseVo vo)
			{
				showContent();
				if (mOnce)
				{
					// Event 80006 is sent only on the first load after lazyLoad, and only when the
					// answer count argument is positive and the role id is 4.
					if(mAnswerCount>0&&CurrUserData.getInstance().getRoleId()==4)
					{
						EventTools.sendEventMessage(80006);
					}
					mOnce = false;
				}
				// More pages are assumed only when this page returned at least 30 questions. For
				// example, 30 items enables pull-up, while 12 or none disables it.
				mRefreshRv.setHasMoreData(!ListUtils.isEmpty(vo.getQuestionsAndAnswersList()) && vo.getQuestionsAndAnswersList().size() >= (Integer.parseInt("30")));
				// An empty first page empties the list. An empty later page keeps it and only
				// closes the refresh indicator.
				if (ListUtils.isEmpty(vo.getQuestionsAndAnswersList()))
				{
					if (mPage == 1)
					{
						mDataList.clear();
						mAdapter.notifyDataListChanged();
						mRefreshRv.onPullDownRefreshComplete();
					}
					else
					{
						mRefreshRv.onPullUpRefreshComplete();
					}
					return;
				}

				if (mPage == 1)
				{
					packageData(true, vo.getQuestionsAndAnswersList());
					mRefreshRv.onPullDownRefreshComplete();
				}
				else
				{
					packageData(false, vo.getQuestionsAndAnswersList());
					mRefreshRv.onPullUpRefreshComplete();
				}

			}

			@Override
			public void onFail(YGException e)
			{
				showYgToast(e.getMessage(), false);
				// When page 1 fails, the existing list is kept and the indicator is closed. When a
				// later page fails, mPage is rolled back; for example, a failed page 3 leaves
				// mPage at 2.
				if (mPage == 1)
				{
					mRefreshRv.onPullDownRefreshComplete();
				}
				else
				{
					mPage--;
					mRefreshRv.onPullUpRefreshComplete();
				}
			}
		}));
	}

	/**
	 * Turns each question into display rows. A question with two answers becomes three rows: the
	 * question header, the first answer with its header flag true, and the second answer marked as
	 * the end. An unanswered question becomes two rows: the question and a placeholder answer row
	 * marked as the end. With clear true the list is replaced, otherwise the rows are appended.
	 */
	private void packageData(boolean clear, List<QuestionsAndAnswersListBean> questionsAndAnswersList)
	{
		if (clear)
		{
			mDataList.clear();
		}
		for (int i = 0; i < questionsAndAnswersList.size(); i++)
		{
			QuestionsAndAnswersListBean item = questionsAndAnswersList.get(i);
			// 问题头布局
			ParentMeetingResponsePackageVo questionVo = new ParentMeetingResponsePackageVo(true, true, item.getStatus(), item.getId(),
					item.getIsMySelfAnswer(), item.getAskQuestionsName(), item.getQuestion());
			questionVo.setName(item.getAskQuestionsName());
			questionVo.setAskQuestionsUserId(item.getAskQuestionsUserId());
			// The asker id is compared with the current user id converted to int, and -1 is used
			// when that conversion fails.
			questionVo.setMyQuestion(questionVo.getAskQuestionsUserId() == ObjectUtils.convertToInt(CurrUserData.getInstance().getUserID(), -1));
			questionVo.setIsMyAnswer(false, false);
			// Position holds the index within this page's question list, not within mDataList.
			questionVo.setPosition(i);
			mDataList.add(questionVo);

			if (ListUtils.isEmpty(item.getAnswersList()))
			{
				// 提问未被回答
				ParentMeetingResponsePackageVo answerData = new ParentMeetingResponsePackageVo(false, true, item.getStatus(), item.getId(),
						item.getIsMySelfAnswer(), item.getAskQuestionsName(), item.getQuestion());
				answerData.setPosition(i);
				answerData.setEnd(true);
				answerData.setIsMyAnswer(false, false);
				mDataList.add(answerData);
			}
			else
			{
				for (int j = 0; j < item.getAnswersList().size(); j++)
				{
					AnswersListBean answersListBean = item.getAnswersList().get(j);
					ParentMeetingResponsePackageVo answerData = null;

					// 第一个有头
					if (j == 0)
					{
						answerData = new ParentMeetingResponsePackageVo(false, true, item.getStatus(), item.getId(), item.getIsMySelfAnswer(),
								item.getAskQuestionsName(), item.getQuestion());
					}
					else
					{
						answerData = new ParentMeetingResponsePackageVo(false, false, item.getStatus(), item.getId(), item.getIsMySelfAnswer(),
								item.getAskQuestionsName(), item.getQuestion());
					}
					answerData.setIsRead(answersListBean.getIsRead());
					answerData.setReplyId(answersListBean.getReplyId());
					answerData.setName(answersListBean.getReplyName());
					answerData.setReplyName(answersListBean.getReplyName());
					answerData.setAnswerId(answersListBean.getId());
					answerData.setContent(answersListBean.getContent());
					// Answer rows are flagged as answers and carry whether the parent question
					// belongs to the current user.
					answerData.setIsMyAnswer(true, questionVo.isMyQuestion());
					answerData.setPosition(i);

					// 最后一个
					if (j == item.getAnswersList().size() - 1)
					{
						answerData.setEnd(true);
						mDataList.add(answerData);
					}
					else
					{
						mDataList.add(answerData);
					}

				}

			}
		}
		// The adapter is notified once after the whole page is flattened, not once per row.
		mAdapter.notifyDataListChanged();
	}

	/**
	 * 返回false,显示隐藏对话框
	 */
	@Override
	public void onHide(boolean isHide, int questionId)
	{
		// An already hidden question only produces a toast. Otherwise the user must confirm before
		// the hide request is sent.
		if (isHide)
		{
			showYgToast("该问题已被隐藏", true);
		}
		else
		{
			showHideDialog(questionId);
		}
	}

	/**
	 * 显示隐藏对话框
	 */
	private void showHideDialog(final int questionId)
	{
		// The cancel button has no listener, so cancelling only closes the dialog.
		new YGDialog(mContext).setConfirm("是否隐藏该问题?", "隐藏后仅对自己和提问家长可见", "取消", null, "确定", new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				hideContent(questionId);
			}
		}).show();
	}

	/**
	 * 隐藏问题
	 */
	private void hideContent(int questionId)
	{
		addToSubscriptionList(GetParentMeetingListHelper.hideQuestion(questionId, new BaseHttpHelper.DataCallback<CreateParentMeetingRespVo>()
		{

			@Override
			public void onSuccessMain(CreateParentMeetingRespVo vo)
			{
				// A response whose status is false counts as failure even though the request
				// itself succeeded.
				if (vo.getStatus())
				{
					showYgToast("隐藏成功..", true);
					refreshData();
				}
				else
				{
					showYgToast("隐藏失败..", false);
				}
			}

			@Override
			public void onFail(YGException e)
			{
				showYgToast(e.getMessage(), false);
			}
		}));
	}

	/**
	 * 返回false,显示回复对话框
	 */
	@Override
	public void onAnswer(boolean isAnswer, int position)
	{
		if (isAnswer)
		{
			showYgToast("该问题已回答", true);
		}
		else
		{
			// The hint reads the asker name and question from mDataList at the given position, so
			// position must be a valid index into mDataList.
			showAnswerDialog(position, "回答" + mDataList.get(position).getAskQuestionsName() + "：" + mDataList.get(position).getQuestion());
		}

	}

	/**
	 * 显示回复对话框
	 */
	private void showAnswerDialog(final int position, String hint)
	{
		new InputDialog(mContext, hint, new InputDialog.OnFinishListener()
		{

			@Override
			public void onFinish(String content)
			{
				answer(position, content);
			}

			@Override
			public void dismiss()
			{

			}
		}).show();
	}

	/**
	 * 回复
	 */
	private void answer(int position, String content)
	{
		// The wait dialog is dismissed in both callbacks, so it closes on success and on failure
		// alike.
		getYGDialog().setWait(null).show();

		ReplyParentMeetingVo vo = new ReplyParentMeetingVo(mId, content);
		// The reply goes to the row's question id, while mId identifies the meeting.
		vo.setQuestionId(mDataList.get(position).getQuestionId());
		vo.setReplyName(CurrUserData.getInstance().getRealName());

		addToSubscriptionList(GetParentMeetingListHelper.parentsMeetReply(vo, new BaseHttpHelper.DataCallback<CreateParentMeetingRespVo>()
		{

			@Override
			public void onSuccessMain(CreateParentMeetingRespVo vo)
			{
				getYGDialog().dismiss();
				if (vo.getStatus())
				{
					showYgToast("回答成功..", true);
					mEtContentInput.setText("");
					mEtContentInput.clearFocus();
					KeyboardHelper.hideImm(mEtContentInput);
					// The list is reloaded before the host activity is notified of the answer.
					refreshData();
					mListener.onAnswered();
				}
				else
				{
					showYgToast("回答失败..", false);
				}
			}

			@Override
			public void onFail(YGException e)
			{
				getYGDialog().dismiss();
				showYgToast(e.getMessage(), false);
			}
		}));
	}

	@Override
	public void onClick(View v)
	{
		// Only the commit button is handled, and commit runs only after checkData accepts the
		// input.
		switch (v.getId())
		{
			case R.id.tv_commit:
				if (checkData())
				{
					commit();
				}
				break;
		}
	}

	private String mContent;

	private boolean checkData()
	{
		// The trimmed text is kept in mContent for commit to use, and whitespace-only input is
		// rejected as empty.
		mContent = mEtContentInput.getText().toString().trim();
		if (TextUtils.isEmpty(mContent))
		{
			showYgToast("请输入您要提的问题..", false);
			return false;
		}
		return true;
	}

	private void commit()
	{
		// The question is sent as a ReplyParentMeetingVo with no question id set.
		ReplyParentMeetingVo vo = new ReplyParentMeetingVo(mId, mContent);
		getYGDialog().setWait(null).show();
		addToSubscriptionList(GetParentMeetingListHelper.askQuestions(vo, new BaseHttpHelper.DataCallback<CreateParentMeetingRespVo>()
		{

			@Override
			public void onSuccessMain(CreateParentMeetingRespVo vo)
			{
				getYGDialog().dismiss();
				if (vo.getStatus())
				{
					showYgToast("提问成功..", true);
					mEtContentInput.setText("");
					mEtContentInput.clearFocus();
					KeyboardHelper.hideImm(mEtContentInput);
					// Event 80005 is broadcast after a successful question, before the list
					// reloads.
					EventTools.sendEventMessage(80005);
					refreshData();
				}
				else
				{
					showYgToast("提问失败..", false);
				}
			}

			@Override
			public void onFail(YGException e)
			{
				getYGDialog().dismiss();
				showYgToast(e.getMessage(), false);
			}
		}));
	}

	public void addAnswerListener(OnAnswerListener listener)
	{
		// Replaces any earlier listener. onAttach calls this with the host activity.
		this.mListener = listener;
	}

	@Override
	protected int tellMeLayout()
	{
		return R.layout.fragment_parentmeeting_response;
	}

	@Override
	public boolean isShowToolBar()
	{
		return false;
	}

	/**
	 * Runs on the main thread while registered with EventTools between initViews and
	 * onDestroyView. It enables pull-down refresh on OPNE and disables it on CLOSE.
	 */
	public void onEventMainThread(OffsetChangedEvent event)
	{
		switch (event.getType())
		{
			case OPNE:
				mRefreshRv.setEnableRefresh(true);
				break;
			case CLOSE:
				mRefreshRv.setEnableRefresh(false);
				break;
		}
	}

}
