/*
 * Displays a list of comment items passed in through the fragment arguments, in a vertical
 * RecyclerView. newInstance stores the list as a parcelable array list, and onCreate reads it
 * back. initViews then either attaches the adapter and shows the content, or shows an empty-data
 * error when the list is null or empty.
 */
package com.bratanor.xst.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bratanor.util.ListUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.MyClassCommentAdapter;
import com.bratanor.xst.model.AssessDetialMyCommentVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;

@Deprecated
public class ClassCommentShowFragment extends YGFrameBaseFragment {

    private static final String ARG_LIST = "name_key";
    RecyclerView rv_list;

    ArrayList<AssessDetialMyCommentVo> assessDetialMyCommentVos;
    MyClassCommentAdapter mAdapter;

    public ClassCommentShowFragment() {

    }

    public static ClassCommentShowFragment newInstance(ArrayList<AssessDetialMyCommentVo> assessDetialMyCommentVos) {
        ClassCommentShowFragment fragment = new ClassCommentShowFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_LIST, assessDetialMyCommentVos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read without a null check, so the fragment has to be created through
        // newInstance.
        assessDetialMyCommentVos = getArguments().getParcelableArrayList(ARG_LIST);
    }


    @Override
    public void initEvent() {

    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_classcomment_show;
    }

    @Override
    public void initViews() {
        initUI();
        initData();
    }


    /**
     * A null or empty list shows the no-data error in place of the list, and no adapter is
     * attached.
     */
    private void initUI() {
        if (!com.bratanor.util.ListUtils.isEmpty(assessDetialMyCommentVos)) {
            initListView();
        } else {
            showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
        }
    }


    private void initListView() {
        rv_list.setLayoutManager(new LinearLayoutManager(UIUtils.getContext()));
        mAdapter = new MyClassCommentAdapter(mContext, assessDetialMyCommentVos);
        rv_list.setAdapter(mAdapter);
        showContent();
    }


    /**
     * Shows the content state again for a non-empty list; an empty list leaves the error view from
     * initUI on screen.
     */
    private void initData() {
        if (!ListUtils.isEmpty(assessDetialMyCommentVos)) {
            showContent();
        }
    }
}
