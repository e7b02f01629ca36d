package com.bratanor.xst.activity.mien;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.bratanor.util.DateUtil;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.xst.fragment.MienListBaseFragment;
import com.bratanor.ygbase.YGBaseContainerActivity;

import java.util.List;

/**
 * 某个用户点赞过的风采
 */
public class MienLikeListActivity extends YGBaseContainerActivity {
    private static final String EXTRA_USER_ID = "name_key";

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, MienLikeListActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        replaceFragment(LikeListFragment.newInstance(getIntent().getStringExtra(EXTRA_USER_ID)));
    }

    /**
     * 点赞过的风采列表，分页加载
     */
    public static class LikeListFragment extends MienListBaseFragment {
        private static final String ARG_USER_ID = "name_key";

        private String mUserId;

        public static LikeListFragment newInstance(String userId) {
            LikeListFragment fragment = new LikeListFragment();
            Bundle args = new Bundle();
            args.putString(ARG_USER_ID, userId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                mUserId = getArguments().getString(ARG_USER_ID);
            }
        }

        @Override
        public boolean isShowToolBar() {
            return true;
        }

        @Override
        public void initViews() {
            // 自己的（或没有传用户）显示"我赞过的"
            boolean mine = mUserId == null || mUserId.equals(CurrUserData.getInstance().getUserID());
            mToolbar.setTitle(mine ? "我赞过的" : "TA赞过的");
            mAdapterEmpty = "暂无记录";
            super.initViews();
        }

        @Override
        protected void loadData() {
            addToSubscriptionList(MienHelper.getUserInfoLikeMienList(mUserId, mPage, new BaseHttpHelper.DataListCallback<MienInfoVo>() {
                @Override
                public void onSuccessMain(List<MienInfoVo> list) {
                    onLoadDataSuccess(list, DateUtil.getSystemDate(DateUtil.SDF), SystemClock.elapsedRealtime());
                }

                @Override
                public void onFail(YGException e) {
                    onLoadDataFail(e);
                    // 没有数据时在列表中显示出错占位，下拉可重试
                    if (mDataList.isEmpty()) {
                        mAdapter.notifyError(e.getMessage());
                        showContent();
                    }
                }
            }));
        }
    }
}
