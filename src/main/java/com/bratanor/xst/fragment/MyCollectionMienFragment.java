/*
 * Shows the given user's collected Mien items through MienListBaseFragment's paging, with the user
 * id taken from the arguments. initViews sets the empty-list text before running the base setup,
 * and initContentList adds a skeleton over the base list. loadData fetches page mPage for the
 * user, hides the skeleton on the first callback, and passes the list or the error to the base
 * handlers.
 */
package com.bratanor.xst.fragment;

import android.os.Bundle;

import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.SkeletonUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MyCollectionHelper;
import com.bratanor.xst.model.MienInfoVo;

import java.util.List;

/**
 * 妙嗯收藏
 */
public class MyCollectionMienFragment extends MienListBaseFragment {
    private static final String ARG_USER_ID = "name_key";

    private String mUserId;

    private SkeletonScreen mSkeletonScreen;


    public static MyCollectionMienFragment newInstance(String userId) {
        MyCollectionMienFragment fragment = new MyCollectionMienFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes creation through newInstance; without arguments this line throws.
        mUserId = this.getArguments().getString(ARG_USER_ID);
    }

    @Override
    public void initViews() {
        // Assigned before super.initViews runs, so it is already set during the base setup.
        mAdapterEmpty = "暂无记录";
        super.initViews();
    }

    @Override
    protected void initContentList() {
        super.initContentList();

        mSkeletonScreen = SkeletonUtils.getInstance()
                .addRecyclerView(mRecyclerView, mAdapter, R.layout.item_skeleton_mien_list);
    }

    @Override
    protected void loadData() {
        addToSubscriptionList(MyCollectionHelper.getMienList(mPage, mUserId, new BaseHttpHelper
                .DataListCallback<MienInfoVo>() {
            @Override
            public void onSuccessMain(List<MienInfoVo> list) {
                if (mSkeletonScreen != null) {
                    SkeletonUtils.getInstance().hide(mSkeletonScreen);
                    mSkeletonScreen = null;
                }

                // This endpoint supplies no server time, so null and 0 are passed where the
                // category list passes its update time and elapsed-realtime stamp.
                onLoadDataSuccess(list, null, 0);
            }

            @Override
            public void onFail(YGException yex) {
                if (mSkeletonScreen != null) {
                    SkeletonUtils.getInstance().hide(mSkeletonScreen);
                    mSkeletonScreen = null;
                }

                onLoadDataFail(yex);
            }
        }));
    }
}
