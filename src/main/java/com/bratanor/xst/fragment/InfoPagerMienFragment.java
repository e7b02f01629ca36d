/*
 * Paged list of one user's mien entries, built on MienListBaseFragment. The user id comes from the
 * arguments set by newInstance. A skeleton placeholder covers the list until the first response,
 * whether it succeeds or fails. Each load asks MienHelper for page mPage of that user and passes
 * the result to the base class's success or failure handling. Pull-to-refresh starts off and is
 * turned on or off by OffsetChangedEvent.
 */
package com.bratanor.xst.fragment;

import android.os.Bundle;
import android.os.SystemClock;

import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.SkeletonUtils;
import com.bratanor.util.DateUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.eventbus.OffsetChangedEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.model.MienInfoVo;

import java.util.List;

public class InfoPagerMienFragment extends MienListBaseFragment {

    private static final String ARG_USER_ID = "name_key";

    public SkeletonScreen mSkeletonScreen;

    private String mUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Relies on the arguments Bundle set in newInstance.
        mUserId = args.getString(ARG_USER_ID);
    }

    public static InfoPagerMienFragment newInstance(String param1) {
        InfoPagerMienFragment fragment = new InfoPagerMienFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        // Set before super.initViews(), so the empty text is already in place when the base setup
        // runs.
        mAdapterEmpty = "暂无记录";

        super.initViews();
    }

    @Override
    protected void initContentList() {
        super.initContentList();

        // Refresh starts disabled; OffsetChangedEvent turns it on later.
        mRefreshRv.setNestedScrollingEnabled(false);
        mRefreshRv.setEnableRefresh(false);
        mRefreshRv.setEnableOverScroll(false);

        // Keeps the placeholder handle so the first response can remove it.
        mSkeletonScreen = SkeletonUtils.getInstance().addRecyclerView(mRecyclerView, mAdapter, R.layout.item_skeleton_mien_list);
    }

    @Override
    protected void loadData() {
        addToSubscriptionList(MienHelper.getUserInfoMienList(mUserId, mPage, new BaseHttpHelper.DataListCallback<MienInfoVo>() {
            @Override
            public void onSuccessMain(List<MienInfoVo> data) {
                // Nulled after hiding, so later page loads skip this block.
                if (mSkeletonScreen != null) {
                    SkeletonUtils.getInstance().hide(mSkeletonScreen);
                    mSkeletonScreen = null;
                }

                // Time string and elapsedRealtime are taken together so the base can work out
                // elapsed time against this load.
                String nowTime = DateUtil.getSystemDate(DateUtil.SDF);
                long msLocal = SystemClock.elapsedRealtime();
                onLoadDataSuccess(data, nowTime, msLocal);
            }

            @Override
            public void onFail(YGException ygException) {
                if (mSkeletonScreen != null) {
                    SkeletonUtils.getInstance().hide(mSkeletonScreen);
                    mSkeletonScreen = null;
                }

                onLoadDataFail(ygException);
            }
        }));
    }


    public void onEventMainThread(OffsetChangedEvent event) {
        switch (event.getType()) {
            // OPNE enables pull-to-refresh and CLOSE disables it; other types leave it unchanged.
            case OPNE:
                mRefreshRv.setEnableRefresh(true);
                break;

            case CLOSE:
                mRefreshRv.setEnableRefresh(false);
                break;
            default:
                break;
        }
    }
}
