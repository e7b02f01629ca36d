/*
 * Shows a paged ranking of course assessments on top of a shared ranking screen. loadRankingData
 * packs the current page, date range, sort choice and grade, subject and teacher filters into a
 * request and starts a loader under LOADER_ASSESS_RANKING. onLoadFinished handles only that
 * loader's result: it parses the JSON, puts the user's own rank first on page one, reformats each
 * number for the selected sort and hands the list to setRankingData. Other loader ids are passed
 * to the base class in both loader callbacks.
 */
package com.bratanor.xst.activity.assess;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;

import com.bratanor.util.GsonUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.BaseRankingActivity;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.helper.loader.GetMicroLessonRankingListLoader;
import com.bratanor.xst.helper.loader.LoaderId;
import com.bratanor.xst.model.BaseRankingVo;
import com.bratanor.xst.model.RankingVo;
import com.bratanor.xst.model.request.MicroLessonRankingListRequest;
import com.bratanor.ygbase.view.ProgressLayout;

/*
 * 评课排名
 */
public class AssessRankingActivity extends BaseRankingActivity implements LoaderManager.LoaderCallbacks<String> {

    @Override
    protected void initViews() {
        super.initViews();
        mToolbar.setTitle("评课排名");
        mTvMsg.setVisibility(View.GONE);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AssessRankingActivity.class));
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // Only the assessment ranking id gets this screen's loader; any other id goes to the base
        // class so its own loaders still work.
        if (id == LoaderId.LOADER_ASSESS_RANKING) {
            return new GetMicroLessonRankingListLoader(this, id, args);
        }
        return super.onCreateLoader(id, args);
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        if (loader.getId() != LoaderId.LOADER_ASSESS_RANKING) {
            super.onLoadFinished(loader, data);
        } else {
            // The loader is destroyed before parsing so the next initLoader call in
            // loadRankingData creates a fresh loader with the new args, instead of reusing this
            // finished one and delivering its old result again.
            getSupportLoaderManager().destroyLoader(loader.getId());
            if(responseFilter(data)) {
                return;
            }
            BaseRankingVo baseRankingVo = new GsonUtil<BaseRankingVo>() {}.deal(data);
            if (baseRankingVo != null) {
                showContent();
                // The user's own rank is added only on the first page and only when its number is
                // positive, so it appears once at the top and is not repeated on later pages;
                // isMyRank marks that row.
                if (mPageIndex == 1 && baseRankingVo.myRank != null && baseRankingVo.myRank.mNo > 0
                        && baseRankingVo.list != null) {
                    baseRankingVo.myRank.isMyRank = true;
                    baseRankingVo.list.add(0, baseRankingVo.myRank);
                }
                if (baseRankingVo.list != null) {
                    for (RankingVo rankingVo : baseRankingVo.list) {
                        try {
                            // Sort labels containing 课数 are counts, so the value is rounded to a
                            // whole number, e.g. "12.6" becomes "13"; every other sort gets two
                            // decimals, e.g. "4.5" becomes "4.50". A value that does not parse is
                            // logged and left unchanged.
                            if (getSorts()[mSortSelected].contains("课数")) {
                                rankingVo.mNum = String.format("%.0f", Float.parseFloat(rankingVo.mNum));
                            } else {
                                String numStr = String.format("%.2f", Float.parseFloat(rankingVo.mNum));
                                rankingVo.mNum = numStr;
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "转成数字", e);
                        }
                    }
                }
                setRankingData(baseRankingVo.list);
            } else {
                showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
            }
        }
    }

    @Override
    protected void initListView() {
        super.initListView();
        // Role id 1 gets an empty-list text without the prompt to start an assessment; every other
        // role gets the prompt.
        if (CurrUserData.getInstance().getRoleId() == 1) {
            mRankingAdapter.setStrEmpty("暂无评课记录");
        } else {
            mRankingAdapter.setStrEmpty("暂无评课记录，快去发起吧");
        }
    }

    @Override
    protected String[] getSorts() {
        return getResources().getStringArray(R.array.assess_ranking_sort);
    }

    @Override
    protected void loadRankingData() {
        // The request takes the sort as mSortSelected + 1, so the first entry of
        // assess_ranking_sort is sent as 1; the same index also picks the label that
        // onLoadFinished checks.
        MicroLessonRankingListRequest microLessonRankingListRequest =
                new MicroLessonRankingListRequest(
                        mPageIndex, mStartDate, mEndDate,
                        mSortSelected + 1, mGradeId, mSubId, mTchId);
        Bundle args = new Bundle();
        args.putParcelable("name_key", microLessonRankingListRequest);
        // Because onLoadFinished destroys this loader, each call here starts a new load with the
        // current args.
        getSupportLoaderManager().initLoader(LoaderId.LOADER_ASSESS_RANKING, args, this);
    }
}
