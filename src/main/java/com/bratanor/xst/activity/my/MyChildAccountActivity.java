/*
 * Deprecated screen that lists the current user's child account in a RecyclerView and opens the
 * password-change screen when a row is tapped. initViews sets the title, sends the network load,
 * and then builds the adapter over the shared mDataList. When the load succeeds it clears the
 * list, adds the single user returned and tells the adapter to redraw, so the list holds at most
 * one entry.
 */
package com.bratanor.xst.activity.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.MyChildAccountAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.UserHelper;
import com.bratanor.xst.model.UserVo;
import com.bratanor.ygbase.YGFrameBaseActivity;

import java.util.ArrayList;

/**
 * *********************************************
 * 我的子账户
 * <p/>
 * *********************************************
 */
@Deprecated
public class MyChildAccountActivity extends YGFrameBaseActivity implements MyChildAccountAdapter.OnItemClickListener {

    /**
     * The generated ViewInjector assigns this field, so it has to stay accessible from outside the
     * class rather than private.
     */
    RecyclerView mRv;

    private MyChildAccountAdapter mAdapter;
    ArrayList<UserVo> mDataList = new ArrayList<>();

    @Override
    public void initEvent() {

    }

    @Override
    protected int tellMeLayout() {
        return R.layout.layout_recycler_view;
    }

    @Override
    protected void initViews() {
        initTitle();
        // mAdapter is created only after this request is sent, so the success callback depends on
        // being delivered after initViews has finished.
        initData();
        initListView();
    }

    private void initTitle() {
        mToolbar.setTitle(getString(R.string.text_child_account));
    }

    private void initData() {
        getChildAccountData();
    }

    private void initListView() {
        mRv.setLayoutManager(new LinearLayoutManager(UIUtils.getContext()));
        mAdapter = new MyChildAccountAdapter(this, mDataList, this);
        mRv.setAdapter(mAdapter);
    }

    private void getChildAccountData() {
        UserHelper.getUser(CurrUserData.getInstance().getChildId(), new BaseHttpHelper.DataCallback<UserVo>() {
            @Override
            public void onSuccessMain(UserVo t) {
                mDataList.clear();
                mDataList.add(t);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(YGException e) {
                // On failure the default DataCallback handling runs and the list stays empty.
                super.onFail(e);
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // position is used directly as an index into mDataList, so it has to match the adapter's
        // rows.
        ChangeMyChildPswActivity.start(this, mDataList.get(position));
    }
}
