/*
 * Shows a paged micro-lesson ranking on top of BaseRankingActivity. loadRankingData packs the
 * page, date range, sort, grade, subject and teacher filters into a request Bundle and starts a
 * loader. onLoadFinished parses the JSON reply, fills the summary header, puts the user's own rank
 * first on page one and reformats every number before passing the list to setRankingData.
 * Inherited state such as mPageIndex, mSortSelected and mData links these steps, and tapping a row
 * opens that row's teacher detail screen.
 */
package com.bratanor.xst.activity.microlesson;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.bratanor.util.GsonUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.BaseRankingActivity;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.helper.loader.GetMicroLessonRankingListLoader;
import com.bratanor.xst.helper.loader.LoaderId;
import com.bratanor.xst.model.BaseRankingVo;
import com.bratanor.xst.model.RankingVo;
import com.bratanor.xst.model.request.MicroLessonRankingListRequest;
import com.bratanor.ygbase.view.ProgressLayout;

public class MicroLessonRankingActivity extends BaseRankingActivity implements LoaderManager.LoaderCallbacks<String> {


    @Override
    protected void initViews() {
        super.initViews();

        mToolbar.setTitle("微课排名");
        mRefreshLv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With an empty mData nothing is indexed; otherwise the tapped position picks the
                // row whose mTchId is passed to the detail screen.
                if (ListUtils.isEmpty(mData)) {
                    return;
                }
                MicroLessonRoomDetailActivity.start(MicroLessonRankingActivity.this, mData.get(position).mTchId);
            }
        });
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle bundle) {
        // Loader ids other than the ranking id fall through to the base class.
        if (id == LoaderId.LOADER_MICROLESSONRANKING) {
            return new GetMicroLessonRankingListLoader(this, id, bundle);
        }
        return super.onCreateLoader(id, bundle);
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String response) {
        if (loader.getId() == LoaderId.LOADER_MICROLESSONRANKING) {
            // The loader is destroyed once its result arrives, so the next initLoader call in
            // loadRankingData builds a fresh loader with the new request Bundle rather than
            // redelivering this cached result.
            getSupportLoaderManager().destroyLoader(loader.getId());
            // When responseFilter returns true, processing of this reply stops here.
            if (responseFilter(response)) {
                return;
            }
            BaseRankingVo originResponseBaseData = new GsonUtil<BaseRankingVo>() {
            }.deal(response);
            // A null parse result shows the no-data error instead of the list.
            if (originResponseBaseData != null) {
                showContent();
                setHeadData(originResponseBaseData);


                // The user's own entry is flagged and inserted at index 0 only on the first page
                // and only when it has a positive mNo; for example, page 1 with 10 rows and
                // myRank.mNo 7 becomes 11 rows headed by the flagged entry, and later pages never
                // repeat it.
                if (mPageIndex == 1 && originResponseBaseData.list != null && originResponseBaseData.myRank != null && originResponseBaseData.myRank.mNo > 0) {
                    originResponseBaseData.myRank.isMyRank = true;
                    originResponseBaseData.list.add(0, originResponseBaseData.myRank);
                }
                if (originResponseBaseData.list != null) {
                    for (RankingVo rankingVo : originResponseBaseData.list) {
                        try {

                            // Sort labels containing 节数 or 人次 show whole numbers, others two
                            // decimals: "12.6" becomes "13" or "12.60". A null or non-numeric mNum
                            // throws, is logged, and keeps its original text. The inserted
                            // own-rank row is formatted too.
                            if (getSorts()[mSortSelected].contains("节数") || getSorts()[mSortSelected].contains("人次")) {
                                rankingVo.mNum = String.format("%.0f", Float.parseFloat(rankingVo.mNum));
                            } else {
                                rankingVo.mNum = String.format("%.2f", Float.parseFloat(rankingVo.mNum));
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "转成数字", e);
                        }
                    }
                }
                setRankingData(originResponseBaseData.list);
            } else {
                showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
            }
        } else {
            super.onLoadFinished(loader, response);
        }
    }

    private void setHeadData(BaseRankingVo originResponseBaseData) {
        // Builds the header from four summary values, each wrapped in an orange font tag that
        // Html.fromHtml renders as colored spans.
        mTvMsg.setText(Html.fromHtml("该条件下，微课共有" +
                "<font color='#ff8400'>" + originResponseBaseData.lessonQuan + "</font>节，" +
                "累次观看共<font color='#ff8400'>" + originResponseBaseData.viewQuan + "</font>人次，" +
                "累计购买共<font color='#ff8400'>" + originResponseBaseData.buyNum + "</font>人次，" +
                "累计收益<font color='#ff8400'>" + originResponseBaseData.amount + "</font>学豆"));
    }

    @Override
    protected void initListView() {
        super.initListView();
        // Role id 1 gets the short empty-list message; every other role also gets the prompt to
        // make one.
        if (CurrUserData.getInstance().getRoleId() == 1) {
            mRankingAdapter.setStrEmpty("暂无微课发布");
        } else {
            mRankingAdapter.setStrEmpty("暂无微课发布，快去制作吧");
        }
    }

    @Override
    protected String[] getSorts() {
        return getResources().getStringArray(R.array.micro_lesson_ranking_sort);
    }

    @Override
    protected void loadRankingData() {

        // mSortSelected is zero-based, so the first sort option is sent as 1.
        MicroLessonRankingListRequest microLessonRankingListRequest = new MicroLessonRankingListRequest(mPageIndex, mStartDate, mEndDate, mSortSelected + 1, mGradeId, mSubId, mTchId);
        Bundle bundle = new Bundle();
        bundle.putParcelable("name_key", microLessonRankingListRequest);
        // initLoader reuses an existing loader with the same id, which is why onLoadFinished
        // destroys it after each delivery.
        getSupportLoaderManager().initLoader(LoaderId.LOADER_MICROLESSONRANKING, bundle, this);

    }
}
