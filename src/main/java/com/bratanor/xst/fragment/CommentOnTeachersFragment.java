/*
 * Shows the teacher assessments of a CommentedDetailVo, passed in through the arguments, in an
 * expandable list where expanding one group collapses the others. A deletion can start from the
 * adapter's onDel callback or from a long press on a row; both record delGroupPosition and call
 * showCommintDialog, which offers a confirm dialog only when the entry's status is 1 and the
 * detail allows deletion. After the server confirms, the adapter removes that group and an
 * empty-data error shows once none remain.
 */
package com.bratanor.xst.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.bratanor.util.L;
import com.bratanor.util.UIUtils;
import com.bratanor.util.VibrateHelp;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.CommentOnTeachersListAdapter;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.GetAssessDetialHelper;
import com.bratanor.xst.model.AsessTeacherVo;
import com.bratanor.xst.model.CommentedDetailVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;

public class CommentOnTeachersFragment extends YGFrameBaseFragment implements CommentOnTeachersListAdapter.OnItemDataListener {
    ExpandableListView mElv;
    private static final String ARG_COMMENTED_DETAIL = "name_key";
    private CommentedDetailVo mCommentedDetail;
    private ArrayList<AsessTeacherVo> mDataList;
    private CommentOnTeachersListAdapter mAdapter;
    boolean isAllOpen = false;
    /**
     * Index of the entry awaiting deletion; -1 means none has been chosen yet, and deleteDetail
     * then removes nothing from the list.
     */
    int delGroupPosition = -1;

    public CommentOnTeachersFragment() {
    }

    public static CommentOnTeachersFragment newInstance(CommentedDetailVo param) {
        CommentOnTeachersFragment fragment = new CommentOnTeachersFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_COMMENTED_DETAIL, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must come from newInstance, since the detail is read here without a check and
        // initListView uses it directly.
        mCommentedDetail = getArguments().getParcelable(ARG_COMMENTED_DETAIL);
    }

    @Override
    public void initViews() {
        initListView();
        showContent();
        initEvent();
    }

    private void initListView() {
        // setNestedScrollingEnabled exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            mElv.setNestedScrollingEnabled(true);
        }
        // Passing null removes the default group expand indicator.
        mElv.setGroupIndicator(null);
        mDataList = mCommentedDetail.getAssessTeacher();
        mAdapter = new CommentOnTeachersListAdapter(UIUtils.getContext(), mDataList, mCommentedDetail.getAssessId(), this);
        mElv.setAdapter(mAdapter);

    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_commentonteachers;
    }

    @Override
    public void onDel(int position) {
        delGroupPosition = position;
        showCommintDialog(mCommentedDetail.getAssessTeacher().get(position));

    }

    private void showCommintDialog(final AsessTeacherVo data) {

        // Entries whose status is not 1, or details that don't allow deletion, return silently
        // with no dialog.
        if (data.getStatus() != 1) {
            return;
        }
        if (!mCommentedDetail.isDel()) {
            return;
        }
        getYGDialog().setConfirm("是否删除", getString(R.string.no_lable), null, getString(R.string.yes_lable), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDetail(data.getTaskId());
            }
        }).show();

    }

    private void deleteDetail(int id) {
        addToSubscriptionList(GetAssessDetialHelper.delClassCommentTask(id, new BaseHttpHelper.OperateCallback() {
            @Override
            public void onSuccessMain(String data) {
                // removeData's return value is used as the remaining group count, so zero switches
                // to the empty-data error page.
                if (delGroupPosition != -1) {
                    int size = mAdapter.removeData(delGroupPosition);
                    if (size == 0) {
                        showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
                    }
                }
            }

            @Override
            public void onFail(YGException e) {
                // The failure toast includes the error type's code.
                showYgToast(getString(R.string.err_code_is, "删除失败", e.getType().getCode()), false);

            }
        }));
    }

    @Override
    public void initEvent() {
        mElv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                collapseAllGroup(groupPosition);

            }
        });
        mElv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                L.e("wwz", "onItemLongClick----");

                // Only rows whose tag_item1 tag is -1 start a deletion, and the entry index then
                // comes from the tag_item tag; both tags must hold Integers on each row for these
                // casts to succeed.
                int groupPosition = (Integer) view.getTag(R.id.tag_item1);
                if (groupPosition == -1) {
                    CommentOnTeachersFragment.this.delGroupPosition = (Integer) view.getTag(R.id.tag_item);
                    showCommintDialog(mCommentedDetail.getAssessTeacher().get(delGroupPosition));
                    VibrateHelp.vSimple(view.getContext(), 60);
                }
                // Returning false leaves the long click unconsumed, so the list's own long-press
                // handling still runs.
                return false;
            }
        });
    }

    private void collapseAllGroup(int groupPosition) {
        int childCount = mElv.getExpandableListAdapter().getGroupCount();

        // Collapses every group except the one just expanded, so at most one stays open.
        for (int i = 0; i < childCount; i++) {
            if (isAllOpen) {
                return;
            }
            if (i != groupPosition) {
                mElv.collapseGroup(i);
            }
        }
        isAllOpen = false;
    }

}
