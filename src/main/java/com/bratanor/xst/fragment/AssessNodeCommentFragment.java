/*
 * Shows and edits the timestamped node comments of one lesson assessment. The arguments carry
 * either an AssessDetailNoCommentVo, which turns on the pending mode with its nodes and the input
 * bar, or a CommentedDetailVo, which hides the input bar, along with a status in which 2 is
 * treated as closed. A new comment is sent from the submit button or from the popup editor that
 * opens with the soft keyboard. Edits and deletions go through GetAssessDetialHelper, and
 * mDataList is updated only on success. Tapping a node reports its lesson time in milliseconds to
 * the host if the host implements NodeCommentClickListener.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratanor.util.DateUtil;
import com.bratanor.util.KeyboardHelper;
import com.bratanor.util.ListUtils;
import com.bratanor.util.SoftKeyboardStateHelper;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.CommentEditPop;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.assess.GoAssessDetailActivity;
import com.bratanor.xst.adapter.AssessNodeCommentAdapter;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.GetAssessDetialHelper;
import com.bratanor.xst.model.AssessDetailNoCommentVo;
import com.bratanor.xst.model.AssessNodeVo;
import com.bratanor.xst.model.AssessRespVo;
import com.bratanor.xst.model.CommentedDetailVo;
import com.bratanor.ygbase.YGFrameBaseFragment;

import java.util.ArrayList;

/**
 * 待点评详情内容
 *
 */

public class AssessNodeCommentFragment extends YGFrameBaseFragment implements View.OnClickListener,
    AssessNodeCommentAdapter.OnItemClickListener, CommentEditPop.liveCommentResult,
    SoftKeyboardStateHelper.SoftKeyboardStateListener {
    /**
     * Argument keys; ARG_COMMENT holds the parcelable detail object and ARG_STATUS the assessment
     * status.
     */
    private static final String ARG_COMMENT = "name_key";
    private static final String ARG_STATUS = "name_key_2";
    /**
     * Assigned by the generated view injector, so these fields are not private.
     */
    RecyclerView rv_list;
    EditText etContentInput;
    TextView tvCommint;
    LinearLayout llInputRootview;
    AssessNodeCommentAdapter mAdapter;
    ArrayList<AssessNodeVo> mDataList = new ArrayList<>();
    AssessDetailNoCommentVo mAssessDetailNoCommentVo;
    private boolean isStart;
    String lessonStartTime;
    String assessTime;
    String isLive;
    private int mLessonId;
    private SoftKeyboardStateHelper mSoftKeyboardStateHelper;
    /**
     * Raw parcelable from the arguments; initViews checks its runtime type to choose pending or
     * commented mode.
     */
    private Object data;
    /**
     * Handed to the adapter once, when initListView builds it.
     */
    boolean isChange = true;
    /**
     * Row being edited; onItemChange sets it, and onResult and the update callback read it.
     */
    int changePosition;
    private GoAssessDetailActivity mActivity;
    /**
     * True when the popup was opened from the keyboard for a new comment, false when it was opened
     * to edit an existing row; onResult branches on it.
     */
    boolean isComment;
    CommentedDetailVo mCommentedDetail;
    /**
     * Status from the arguments, 0 when absent; each change path refuses value 2 with a toast.
     */
    int currentStatus;
    NodeCommentClickListener mNodeCommentClickListener;

    public static AssessNodeCommentFragment newInstance(AssessDetailNoCommentVo detailBean,
        int status) {
        AssessNodeCommentFragment fragment = new AssessNodeCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_COMMENT, detailBean);
        bundle.putInt(ARG_STATUS, status);
        fragment.setArguments(bundle);
        return fragment;
    }

    public interface NodeCommentClickListener {
        void onNodeCommentItemClick(int time);
    }

    @Override public void onAttach(Activity activity) {
        // The host may be a GoAssessDetailActivity, which supplies the player position, and may
        // also be a NodeCommentClickListener. Each cast is skipped when the host does not match,
        // which leaves that field null.
        if (activity instanceof GoAssessDetailActivity) {
            mActivity = (GoAssessDetailActivity) activity;
        }
        if (activity instanceof NodeCommentClickListener) {
            mNodeCommentClickListener = (NodeCommentClickListener) activity;
        }
        super.onAttach(activity);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Expects arguments set by newInstance.
        data = arguments.getParcelable(ARG_COMMENT);
        currentStatus = arguments.getInt(ARG_STATUS, 0);
    }

    @Override protected int tellMeLayout() {
        return R.layout.fragment_assess_node_comment;
    }

    @Override public boolean isShowToolBar() {
        return false;
    }

    @Override public void initViews() {
        initListView();
        // Keeps the field from starting focused, because a keyboard opening is what brings up the
        // popup editor in onSoftKeyboardOpened.
        etContentInput.clearFocus();
        mSoftKeyboardStateHelper = new SoftKeyboardStateHelper(mContentRootView);
        mSoftKeyboardStateHelper.addSoftKeyboardStateListener(this);

        // Without detail data the list stays empty and the input bar keeps the visibility set in
        // its layout.
        if (data == null) {
            return;
        }
        if (data instanceof AssessDetailNoCommentVo) {
            mAssessDetailNoCommentVo = (AssessDetailNoCommentVo) data;
            isLive = mAssessDetailNoCommentVo.getIsLive();
            isStart = mAssessDetailNoCommentVo.isStart();
            //自评节点记录
            if (!ListUtils.isEmpty(mAssessDetailNoCommentVo.getAssessNodes())) {
                mDataList.addAll(mAssessDetailNoCommentVo.getAssessNodes());
            }
            lessonStartTime = mAssessDetailNoCommentVo.getLessonStartTime();
            mLessonId = mAssessDetailNoCommentVo.getLessionId();
        } else if (data instanceof CommentedDetailVo) {
            mCommentedDetail = (CommentedDetailVo) data;
            isLive = mCommentedDetail.getIsLive();
            mLessonId = mCommentedDetail.getLessionId();
        }
        if (data instanceof AssessDetailNoCommentVo) {
            llInputRootview.setVisibility(View.VISIBLE);
        } else if (data instanceof CommentedDetailVo) {
            llInputRootview.setVisibility(View.GONE);
        }
        if (!ListUtils.isEmpty(mDataList)) {
            mAdapter.notifyDataListChanged();
        }
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commint:
                commitNodeData(etContentInput.getText().toString().trim());
                break;
        }
    }

    @Override public void initEvent() {

    }

    private void initListView() {
        rv_list.setLayoutManager(new LinearLayoutManager(UIUtils.getContext()));
        mAdapter = new AssessNodeCommentAdapter(mContext, isChange, mDataList, this);
        rv_list.setAdapter(mAdapter);
    }

    private void commitNodeData(final String content) {
        // Role id 1 is refused before any other check.
        if (CurrUserData.getInstance().getRoleId() == 1) {
            showYgToast("管理员不可进行评价", false);
            return;
        }
        if (currentStatus == 2) {
            showYgToast("该评课已截止..", false);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showYgToast("请输入您的评价", false);
            return;
        }

        // Sending needs a started lesson and a non-empty isLive. When isLive is "false",
        // assessTime becomes the lesson start time shifted by the player's current position
        // through DateUtil.getAddData. Otherwise assessTime keeps its previous value, which is
        // null at first.
        if (isStart && !TextUtils.isEmpty(isLive)) {

            if (isLive.equals("false")) {
                if (mActivity != null) {
                    assessTime = DateUtil.getAddData(mActivity.getPlayerCurrentPosition(),
                        DateUtil.conversionTime(lessonStartTime, "yyyy-MM-dd HH:mm"));
                }
            }
            BaseHttpHelper.DataCallback<AssessRespVo> callback =
                new BaseHttpHelper.DataCallback<AssessRespVo>() {
                    @Override public void onSuccessMain(AssessRespVo data) {
                        showContent();
                        // Only a "success" status appends the node; any other status is ignored
                        // without a message.
                        if (data.getStatus().equals("success")) {//成功
                            setCommitNodeData(data, content);
                        }
                    }

                    @Override public void onFail(YGException e) {
                        showContent();
                        showYgToast(e.getMessage(), false);
                    }
                };
            addToSubscriptionList(
                GetAssessDetialHelper.commitNodeData(mLessonId, content, isLive, assessTime,
                    callback));
        } else {
            showYgToast("评课暂未开始", false);
        }
    }

    private void setCommitNodeData(AssessRespVo data, String content) {
        etContentInput.setText("");
        KeyboardHelper.hideImm(etContentInput);
        // Appends at the end a node built from the server's time and id and the current user's
        // name and id, so the new comment shows without a reload.
        mDataList.add(mDataList.size(),
            new AssessNodeVo(data.getTime(), content, CurrUserData.getInstance().getRealName(),
                CurrUserData.getInstance().getUserID(), data.getId()));
        mAdapter.notifyDataListChanged();
    }

    @Override public void onItemChange(int position, View view) {
        changePosition = position;
        isComment = false;
        if (currentStatus == 2) {
            showYgToast("该评课已截止..", false);
        } else {
            // Opens the popup editor anchored on the tapped view and prefilled with that node's
            // current text.
            CommentEditPop.getInstance()
                .liveCommentEdit(getActivity(), view, (ViewGroup) mContentRootView, this, null,
                    mDataList.get(position).getComtent());
        }
    }

    @Override public void onResult(boolean isOk, String text) {
        etContentInput.clearFocus();
        if (currentStatus == 2) {
            showYgToast("该评课已截止..", false);
        } else if (isOk) {
            if (isComment) {
                commitNodeData(text);
            } else {
                // Uses the id of the row remembered in changePosition, not a value passed by the
                // popup.
                changeCommitData(mDataList.get(changePosition).getId(), text);
            }
        }
    }

    private void changeCommitData(int nodeId, final String comment) {
        if (TextUtils.isEmpty(comment)) {
            showYgToast("请输入您的评价", false);
            return;
        }
        // The wait dialog is dismissed in both callbacks.
        getYGDialog().setWait(null).show();
        addToSubscriptionList(
            GetAssessDetialHelper.updateNodeassess(mLessonId, nodeId, comment, new BaseHttpHelper.OperateCallback() {
                @Override
                public void onSuccessMain(String bean) {
                    getYGDialog().dismiss();
                    showYgToast(bean, true);
                    mAdapter.changeComment(changePosition, comment);
                }

                @Override
                public void onFail(YGException e) {
                    getYGDialog().dismiss();
                    showYgToast(
                        EduSunApp.getInstance().getString(R.string.err_code_is, "修改失败", e.getType().getCode()),
                        false);
                }
            }));
    }

    @Override public void onItemDel(final int position) {
        if (currentStatus == 2) {
            showYgToast("该评课已截止..", false);
        } else {
            promptDelComment(position);
        }

    }

    @Override public void onItemClick(int position) {
        // Converts the node's lesson time string to milliseconds with DateUtil.getMillis before
        // handing it to the host.
        if (mNodeCommentClickListener != null && !ListUtils.isEmpty(mDataList)) {
            String lessonTime = mDataList.get(position).getLessonTime();
            mNodeCommentClickListener.onNodeCommentItemClick(DateUtil.getMillis(lessonTime));
        }

    }

    /**
     * 提示是否删除该评论
     */
    private void promptDelComment(final int position) {
        // Deletion runs only from the dialog's confirm button.
        getYGDialog().setConfirm("是否删除该评论", null, new View.OnClickListener() {
            @Override public void onClick(View v) {
                delComment(position);
            }
        }).show();
    }

    /**
     * 删除评论
     */
    private void delComment(final int position) {
        if (ListUtils.isEmpty(mDataList)) return;
        getYGDialog().setWait(null).show();

        addToSubscriptionList(GetAssessDetialHelper.deleteProcessData(mLessonId,
            mDataList.get(position).getId(), new BaseHttpHelper.OperateCallback() {
                @Override
                public void onSuccessMain(String bean) {
                    getYGDialog().dismiss();
                    // Removes by the position captured when the prompt opened, and only after the
                    // server confirms.
                    mDataList.remove(position);
                    mAdapter.notifyDataListChanged();
                }

                @Override
                public void onFail(YGException e) {
                    getYGDialog().dismiss();
                    showYgToast(
                        EduSunApp.getInstance().getString(R.string.err_code_is, "操作失败", e.getType().getCode()),
                        false);
                }
            }));
    }

    @Override public void onSoftKeyboardOpened(int keyboardHeight) {
        // The popup opens only in portrait, only when it is not already showing, and only when
        // this tab is visible to the user. It then sets isComment so that onResult sends a new
        // comment; with status 2 the toast is shown but the popup still opens, and onResult
        // refuses the result.
        if (getActivity().getRequestedOrientation()
            != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) { //如果是横屏则不显示
            return;
        }
        if (CommentEditPop.getInstance().isShowing()) { //如果弹窗已经显示 不需要重复显示
            return;
        }
        if (getUserVisibleHint()) { //当前页签如果不可见 不需要提示
            isComment = true;
            if (currentStatus == 2) {
                showYgToast("该评课已截止..", false);
            }
            CommentEditPop.getInstance()
                .liveCommentEdit(getActivity(), etContentInput, (ViewGroup) mContentRootView, this,
                    null, null);
        }
    }

    @Override public void onSoftKeyboardClosed() {
        // Closing the keyboard always dismisses the popup editor.
        CommentEditPop.getInstance().dismiss();
    }
}
