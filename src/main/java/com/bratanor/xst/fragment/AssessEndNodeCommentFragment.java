/*
 * Lists the node comments posted on one lesson, page by page, and lets the user add, edit and
 * delete them. The rows live in toplineBeans, which is changed in place and followed by an adapter
 * notify. Pull-down reloads page 1 and pull-up fetches the next page; isRefresh and isLoadMore
 * tell the single response callback which of the two it is answering. A comment comes from the
 * submit button or from CommentEditPop, and isComment and changePosition tell onResult whether the
 * pop's text is a new comment or an edit. Item clicks pass the comment's time to the host
 * activity, and OffsetChangedEvent turns pull-down refresh on or off.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratanor.util.DateUtil;
import com.bratanor.util.EventTools;
import com.bratanor.util.KeyboardHelper;
import com.bratanor.util.ListUtils;
import com.bratanor.util.RecycleViewScrollHelper;
import com.bratanor.util.SoftKeyboardStateHelper;
import com.bratanor.widget.CommentEditPop;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.assess.GoAssessDetailActivity;
import com.bratanor.xst.adapter.AssessEndNodeCommentAdapter;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.eventbus.OffsetChangedEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.GetAssessDetialHelper;
import com.bratanor.xst.model.AssessRespVo;
import com.bratanor.xst.model.NodeAssessVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;

/**
 * 节点评价-课程结束
 */

public class AssessEndNodeCommentFragment extends YGFrameBaseFragment implements View.OnClickListener, AssessEndNodeCommentAdapter.OnItemClickListener, CommentEditPop.liveCommentResult , RecycleViewScrollHelper.OnScrollPositionChangedListener {
    /**
     * Argument key for the lesson id, which onCreate reads once and every list, submit, edit and
     * delete request sends.
     */
    private static final String ARG_LESSON_ID = "name_key";
    PullToRefreshRecyclerView mRefresh_layout;
    EditText etContentInput;
    TextView tvCommint;
    LinearLayout llInputRootview;
    LinearLayout llRootView;
    AssessEndNodeCommentAdapter mClassCommentListAdapter;
    private int lessonId;
    String isLive;
    RecyclerView listView;
    /**
     * isRefresh is set by pull-down and isLoadMore by pull-up; each flag is cleared when its
     * answer arrives, whether it succeeds or fails.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    /**
     * Holds the last page requested. It restarts at 1 on refresh and is stepped back after a
     * failed load-more.
     */
    private int PAGENO = 1;
    ArrayList<NodeAssessVo.NodeassessBean> toplineBeans = new ArrayList<>();
    private GoAssessDetailActivity mActivity;
    NodeCommentClickListener mNodeCommentClickListener;
    String assessTime;
    String lessonStartTime;
    /**
     * Set to true when the keyboard opens the pop for a new comment and to false when an item's
     * edit action opens it. onResult branches on this flag.
     */
    boolean isComment;
    /**
     * Index of the row being edited, used again when the pop returns its text and when the server
     * confirms the edit.
     */
    int changePosition;
    private String content;
    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_assess_end_node_comment;
    }
    /**
     * The host is kept only if it has the matching type, so either reference may stay null. The
     * activity reference supplies the player position, and the listener receives item clicks.
     */
    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof GoAssessDetailActivity) {
            mActivity = (GoAssessDetailActivity) activity;
        }
        if (activity instanceof NodeCommentClickListener) {
            mNodeCommentClickListener = (NodeCommentClickListener) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs the arguments set by newInstance; getInt gives 0 if the key is absent.
        lessonId = getArguments().getInt(ARG_LESSON_ID);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in initViews, so events stop arriving once the views are gone.
        EventTools.unregister(this);
        super.onDestroyView();
    }

    public static AssessEndNodeCommentFragment newInstance(int lessonId) {
        AssessEndNodeCommentFragment fragment = new AssessEndNodeCommentFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LESSON_ID, lessonId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public void initViews() {
        // initListView already starts the first refresh. showLoading then covers the screen until
        // that request's callback calls showContent or showError.
        initListView();
        showLoading();
        EventTools.register(this);
    }



    @Override
    public void initEvent() {
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying from the error view repeats the pull-down refresh, which reloads page
                // 1.
                mRefresh_layout.doPullRefreshing(true, 100);
            }
        });

        new SoftKeyboardStateHelper(llRootView)
                .addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
                    @Override
                    public void onSoftKeyboardOpened(int keyboardHeight) {
                        // The pop opens only when none is already showing and this fragment's
                        // user-visible hint is set, so a keyboard raised in another page of the
                        // host does not open it here.
                        if (!CommentEditPop.getInstance().isShowing() && getUserVisibleHint()) {
                            isComment = true;
                            CommentEditPop.getInstance().liveCommentEdit(getActivity(), etContentInput, llRootView, AssessEndNodeCommentFragment.this, null,null);
                        }
                    }

                    @Override
                    public void onSoftKeyboardClosed() {
                        CommentEditPop.getInstance().dismiss();
                    }
                });
        // Reports scroll positions to the three callbacks below, all of which do nothing.
        new RecycleViewScrollHelper(this)
                .attachToRecycleView(listView);
    }
    private void initListView() {
        llInputRootview.setVisibility(View.GONE);
        mRefresh_layout.setNestedScrollingEnabled(false);
        mRefresh_layout.setEnableOverScroll(false);
        listView = mRefresh_layout.getRefreshableView();
        mClassCommentListAdapter = new AssessEndNodeCommentAdapter(toplineBeans, this);
        listView.setAdapter(mClassCommentListAdapter);
        listView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRefresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                isRefresh = true;
                // Going back to page 1 makes the answer replace the rows rather than extend them.
                PAGENO = 1;
                getHeadlinesData(PAGENO);
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                isLoadMore = true;
                // The page number is advanced before the request is sent; onFail steps it back if
                // the request fails.
                PAGENO = PAGENO + 1;
                getHeadlinesData(PAGENO);
            }
        });
        /**开始自动刷新*/
        mRefresh_layout.doPullRefreshing(true, 100);
    }
    private void getHeadlinesData(int pageNo) {
        if (!isAdded()&&mRefresh_layout!=null)
            return;
        addToSubscriptionList(
                GetAssessDetialHelper.getNodecommentList(
                        lessonId,
                        pageNo, new BaseHttpHelper.DataCallback<NodeAssessVo>() {
                            @Override
                            public void onSuccessMain(NodeAssessVo data) {
                                // isRefresh is checked first, so an answer that arrives with both
                                // flags set is handled as a refresh.
                                if (isRefresh) {
                                    if (!ListUtils.isEmpty(data.getNodeassess())) {
                                        // Rows are replaced only when the page is non-empty. An
                                        // empty first page keeps the old rows and shows the
                                        // empty-comment error instead.
                                        toplineBeans.clear();
                                        toplineBeans.addAll(data.getNodeassess());
                                        mClassCommentListAdapter.notifyDataListChanged();
                                        showContent();

                                    } else {
                                        showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_empty_commentnode));
                                    }
                                    mRefresh_layout.onPullDownRefreshComplete();
                                    isRefresh = false;
                                } else {
                                    if (!ListUtils.isEmpty(data.getNodeassess())) {
                                        toplineBeans.addAll(data.getNodeassess());
                                        mClassCommentListAdapter.notifyDataListChanged();
                                    }
                                    mRefresh_layout.onPullUpRefreshComplete();
                                    isLoadMore = false;
                                }

                                // More data is assumed only after a full page: 30 rows give true,
                                // while 29 rows or none give false.
                                mRefresh_layout.setHasMoreData(!ListUtils.isEmpty(data.getNodeassess()) && (data.getNodeassess().size() >= Integer.parseInt("30")));

                            }

                            @Override
                            public void onFail(YGException e) {
                                showYgToast(e.getMessage(), false);
                                // Pull-down completion is signalled whichever request failed.
                                mRefresh_layout.onPullDownRefreshComplete();
                                if (isLoadMore) {
                                    isLoadMore = false;
                                    // Undoes the pull-up increment so the same page is asked for
                                    // again. If page 3 fails, PAGENO goes back to 2 and the next
                                    // pull-up requests 3.
                                    PAGENO = PAGENO - 1;
                                    mRefresh_layout.onPullUpRefreshComplete();
                                } else if (isRefresh) {
                                    isRefresh = false;
                                    // The error view appears only when nothing was loaded before;
                                    // otherwise the existing rows stay visible.
                                    if (ListUtils.isEmpty(toplineBeans)) {
                                        showError(ProgressLayout.ErrType.ERR_NULL, e.getMessage());
                                    }
                                }
                            }
                        }));
    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commint:
                commintNodeData(etContentInput.getText().toString().trim());
                break;

        }
    }

    private void commintNodeData(final String content) {
        // A user whose role id is 1 gets the toast that admins cannot assess, and no request is
        // sent.
        if (CurrUserData.getInstance().getRoleId()==1){
            showYgToast("管理员不可进行评价",false);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showYgToast("请输入您的评价", false);
            return;
        }

        // The wait dialog is dismissed in both callbacks of the submit request.
        getYGDialog().setWait(null).show();
        // Only when isLive is the string "false" and the host is a GoAssessDetailActivity is
        // assessTime derived from the player's current position and the lesson start time, parsed
        // as yyyy-MM-dd HH:mm. In every other case the previous assessTime is sent.
        if ("false".equals(isLive))
        {
            if (mActivity!=null)
            {
                assessTime = DateUtil.getAddData(mActivity.getPlayerCurrentPosition(), DateUtil.conversionTime(lessonStartTime, "yyyy-MM-dd HH:mm"));
            }
        }
        addToSubscriptionList(GetAssessDetialHelper.commitNodeData(
                lessonId, content,isLive, assessTime, new BaseHttpHelper.DataCallback<AssessRespVo>() {
                    @Override
                    public void onSuccessMain(AssessRespVo data) {
                        getYGDialog().dismiss();
                        // Only a "success" status adds the comment; any other status just closes
                        // the dialog.
                        if (data.getStatus().equals("success")) {
                            setCommintNodeData(data,content);
                        }
                    }

                    @Override
                    public void onFail(YGException e) {
                        getYGDialog().dismiss();
                        showYgToast(e.getMessage(), false);

                    }
                }));
    }
    private void setCommintNodeData(AssessRespVo data, String content) {
        showContent();
        etContentInput.setText("");
        KeyboardHelper.hideImm(etContentInput);
        // Appends the new row at the end, using the server's time and the current user's real
        // name. The list is not reloaded from the server.
        toplineBeans.add(toplineBeans.size(), new NodeAssessVo.NodeassessBean(data.getTime(), CurrUserData.getInstance().getRealName(), content));
        mClassCommentListAdapter.notifyDataSetChanged();
    }
    @Override
    public void onItemChange(int position, View commitBtnView) {
        // Remembers the row so that onResult can find it, and fills the pop with that row's
        // current text.
        changePosition = position;
        isComment = false;
        CommentEditPop.getInstance().liveCommentEdit(getActivity(), commitBtnView, llRootView,
                this,null,toplineBeans.get(changePosition).getComtent());
    }

    @Override
    public void onItemClick(int position) {
        // Nothing happens without a listener host or when the list is empty. Otherwise the row's
        // assess time is converted by DateUtil.getMillis and passed on.
        if (mNodeCommentClickListener != null && !ListUtils.isEmpty(toplineBeans))
            mNodeCommentClickListener.onNodeCommentItemClick(DateUtil.getMillis(toplineBeans.get(position).getAssessTime()));
    }

    @Override
    public void onResult(final boolean isChecked, final String content) {
        // The value of isComment was set by whichever path opened the pop, the keyboard or an
        // item's edit action.
        if (isComment) {
            commintNodeData(content);
        } else {
            changeCommintData(toplineBeans.get(changePosition).getId(), content);
        }
    }

    @Override
    public void onScrollToBottom() {

    }

    @Override
    public void onScrollToTop() {

    }

    @Override
    public void onScrollToUnknown(boolean isFirst, boolean isLast) {

    }
    private void changeCommintData(final int id, final String content) {
        // Empty text is rejected before any request is sent.
        if (TextUtils.isEmpty(content)) {
            showYgToast("请输入您的评价", false);
            return;
        }
        getYGDialog().setWait(null).show();
        addToSubscriptionList(GetAssessDetialHelper.updateNodeassess(
                lessonId, id, content, new BaseHttpHelper.OperateCallback() {
                    @Override
                    public void onSuccessMain(String message) {
                        getYGDialog().dismiss();
                        showYgToast(message, true);
                        // Only the edited row's text is updated locally, at changePosition.
                        mClassCommentListAdapter.changeComment(changePosition, content);

                    }

                    @Override
                    public void onFail(YGException e) {
                        getYGDialog().dismiss();
                        // The failure toast combines the fixed text with the exception's error
                        // code.
                        showYgToast(EduSunApp.getInstance().getString(
                                R.string.err_code_is, "修改失败", e.getType().getCode()), false);
                    }
                }));
    }

    @Override
    public void onItemDel(int position) {
        ShowDelCommentDialog(position);
    }
    /**
     * Deletion runs only after the user confirms in the dialog.
     */
    private void ShowDelCommentDialog(final int position) {
        getYGDialog().setConfirm("是否删除该评论", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delComment(position);
            }
        }).show();
    }
    private void delComment(final int position) {
        if (ListUtils.isEmpty(toplineBeans))
            return;
        getYGDialog().setWait(null).show();
        // The position captured when the dialog opened picks the id to delete. The row at that
        // index is removed only after the server agrees.
        addToSubscriptionList(GetAssessDetialHelper.deleteProcessData(lessonId, toplineBeans.get(position).getId(),
                new BaseHttpHelper.OperateCallback() {
                    @Override
                    public void onSuccessMain(String data) {
                        getYGDialog().dismiss();
                        toplineBeans.remove(position);
                        mClassCommentListAdapter.notifyDataSetChanged();
                        // Deleting the last row switches the screen to the empty-comment state.
                        if (ListUtils.isEmpty(toplineBeans)) {
                            showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_empty_commentnode));
                        }
                    }

                    @Override
                    public void onFail(YGException e) {
                        getYGDialog().dismiss();
                        showYgToast(EduSunApp.getInstance().getString(
                                R.string.err_code_is, "操作失败", e.getType().getCode()), false);
                    }
                }));
    }
    /**
     * Receives OffsetChangedEvent between the register in initViews and the unregister in
     * onDestroyView. OPNE enables pull-down refresh and CLOSE disables it.
     */
    public void onEventMainThread(OffsetChangedEvent event) {
        switch (event.getType()) {
            case OPNE: {
                mRefresh_layout.setEnableRefresh(true);
                break;
            }
            case CLOSE: {
                mRefresh_layout.setEnableRefresh(false);
                break;
            }
        }
    }
    /**
     * Implemented by the host activity, which receives the clicked comment's time as converted by
     * DateUtil.getMillis.
     */
    public interface NodeCommentClickListener {
        void onNodeCommentItemClick(int times);
    }
}
