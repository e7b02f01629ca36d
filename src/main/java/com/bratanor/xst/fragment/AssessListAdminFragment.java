/*
 * Shows a paged, pull-to-refresh list of class assessments for an admin user, with an optional
 * teacher filter. initViews builds the list and loads page 1. A pull-down reloads from page 1, and
 * a pull-up advances mPage and appends the next page. Picking a teacher in the search screen sets
 * mTchId and shows a banner. The close icon clears mTchId again, and both actions reload from page
 * 1. Tapping a row opens a detail screen chosen from the row's status string, and the tapped index
 * is kept so onActivityResult can update or remove that row.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanor.util.ListUtils;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshListView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.assess.AssessEndDetailActivity;
import com.bratanor.xst.activity.assess.MyCreatedAssessLiveDetailActivity;
import com.bratanor.xst.activity.assess.NoCommentAssessDetailActivity;
import com.bratanor.xst.activity.publics.SearchTeacherActivity;
import com.bratanor.xst.adapter.AssessListAdminAdapter;
import com.bratanor.xst.data.RequestCode;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.GetAssessListHelper;
import com.bratanor.xst.model.AssessDetailVo;
import com.bratanor.xst.model.AssessListBean;
import com.bratanor.xst.model.AssessListVo;
import com.bratanor.xst.model.SearchTeacherVo;
import com.bratanor.ygbase.YGFrameBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AssessListAdminFragment extends YGFrameBaseFragment implements AssessListAdminAdapter.OnItemClickListener ,View.OnClickListener{

    /**
     * Assigned by the generated view injector, which is why these view fields are not private.
     */
    PullToRefreshListView mRefreshListView;
    /**
     * 1-based number of the last page requested; initData resets it to 1, a pull-up increments it,
     * and a failed later page rolls it back.
     */
    private int mPage = 1;
    private ListView listView;
    private List<AssessListVo> mDataList;
    private AssessListAdminAdapter mAdapter;

    /**
     * Teacher filter sent with every list request; null means the list is unfiltered.
     */
    private String mTchId = null;
    /**
     * Index of the last tapped row, read back in onActivityResult to change or remove that row.
     */
    private int position;
    TextView mTvSearchName;
    ImageView mIvSearchClose;
    RelativeLayout mRlSearchRoot;

    public static AssessListAdminFragment newInstance() {
        AssessListAdminFragment fragment = new AssessListAdminFragment();
        return fragment;
    }

    @Override
    public void initViews() {
        // The list has to exist before initListView, because the adapter is built around this same
        // instance and later clear and addAll calls change it in place.
        mDataList=new ArrayList<>();
        mToolbar.setTitle(getString(R.string.class_evaluation_title));
        // The right toolbar button shares this fragment's onClick, which tells it apart from the
        // close icon by identity.
        mToolbar.setRightBtn(R.drawable.ic_search, "", this);

        mIvSearchClose.setOnClickListener(this);
        // The search banner stays hidden until a teacher is picked.
        mRlSearchRoot.setVisibility(View.GONE);

        initListView();
        initData();
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Retrying from the error view always restarts at page 1.
                    initData();
            }
        });
    }

    private void initListView() {
        mRefreshListView.setScrollLoadEnabled(true);
        listView = mRefreshListView.getRefreshableView();
        listView .setDividerHeight(0);
        mAdapter = new AssessListAdminAdapter(mContext, mDataList, this);
        listView.setAdapter(mAdapter);

        //上拉下拉
        mRefreshListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                // The page is advanced before the request; onFail steps it back if this page
                // fails.
                mPage++;
                getGoAssessListData();
            }
        });
    }

    private void initData() {
        mPage = 1;
        getGoAssessListData();
    }

    /**
     * Loads page mPage with the current mTchId. The callback uses the requested page to choose
     * between replacing and appending.
     */
    private void getGoAssessListData() {
        // Captured so the callback acts on the page this request asked for, even if mPage changes
        // before the response arrives, for example when a pull-down resets it to 1.
        final int page = mPage;
        BaseHttpHelper.DataCallback<AssessListBean> callback =
                new BaseHttpHelper.DataCallback<AssessListBean>() {
                    @Override
                    public void onSuccessMain(AssessListBean data) {
                        showContent();
                        // Page 1 replaces the whole list and scrolls to the top; later pages only
                        // append.
                        if (page == 1) {
                            mDataList.clear();
                            if (!ListUtils.isEmpty(data.getAssessList())) {
                                mDataList.addAll(data.getAssessList());
                            }
                            mAdapter.notifyDataListChanged();
                            listView.setSelection(0);
                            mRefreshListView.onPullDownRefreshComplete();
                        } else {
                            if (!ListUtils.isEmpty(data.getAssessList())) {
                                mDataList.addAll(data.getAssessList());
                            } else {
                                // An empty later page marks the list as having no more data.
                                mRefreshListView.setHasMoreData(false);
                            }
                            mAdapter.notifyDataListChanged();
                            mRefreshListView.onPullUpRefreshComplete();
                        }
                    }

                    @Override
                    public void onFail(com.bratanor.xst.exception.YGException e) {
                        showYgToast(e.getMessage(), false);

                        if (page == 1) {
                            mRefreshListView.onPullDownRefreshComplete();
                        } else {
                            // Rolls back only if mPage has not moved since. For example, if page 3
                            // fails while mPage is still 3, mPage returns to 2 and the next
                            // pull-up asks for page 3 again.
                            if (mPage == page) {
                                mPage--;
                            }
                            mRefreshListView.onPullUpRefreshComplete();
                        }
                    }
                };

        addToSubscriptionList(GetAssessListHelper.getAssessListAdmin(mPage,mTchId,callback));

    }

    @Override protected int tellMeLayout() {
        return R.layout.fragment_assess_list_admin;
    }

    /**
     * Maps the adapter's status string to an IndexVal, then opens the detail screen for the lesson
     * at position. "1" opens the live detail, "2" the ended-assessment detail and "3" the
     * not-started detail; any other value does nothing.
     */
    @Override public void onItemClick(int position, String index) {
        this.position = position;
        int indexval;
        switch (index) {
            case "1":
                indexval=IndexVal.LIVE;
            break;
            case "2":
                indexval=IndexVal.EVALUATING;
            break;
            case "3":
                indexval=IndexVal.EVALUATION_NOTSTART;
            break;
            default:
                indexval=IndexVal.OTHER_XST;
            break;
        }
        switch (indexval){
            case IndexVal.OTHER_XST:
            break;
            case IndexVal.EVALUATION_NOTSTART://未开始
                {
                    NoCommentAssessDetailActivity.start(mContext,false, mDataList.get(position).getLessionId(),2);
                }
            break;
            case IndexVal.EVALUATING://已评
                {
                    AssessDetailVo assessDetailVo=new AssessDetailVo(mDataList.get(position).getLessionId());
                    assessDetailVo.setType(IndexVal.EVALUATING);
                    AssessEndDetailActivity.start(getActivity(),assessDetailVo, IndexVal.EVALUATING);
                }
            break;
            case IndexVal.LIVE://直播
                {
                    MyCreatedAssessLiveDetailActivity.start(mContext, mDataList.get(position).getLessionId(), 2);
                }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 100, the "name_key" result 0 sets the remembered row's status to "4"
        // and 1 removes that row. Any other value, or a missing extra read as -1, leaves the list
        // unchanged.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                int currentIndex = data.getIntExtra("name_key", -1);
                if (currentIndex == 0) {
                    mDataList.get(position).setStatus("4");
                    mAdapter.notifyDataListChanged();

                } else if (currentIndex == 1) {
                    mDataList.remove(position);
                    mAdapter.notifyDataListChanged();
                }
            }
        } else if (requestCode == RequestCode.SEARCH_TCH && resultCode == Activity.RESULT_OK) {
            // The picked teacher becomes the filter, the teacher's name is shown in the banner,
            // and the list reloads from page 1.
            SearchTeacherVo searchTeacherVo = (SearchTeacherVo) data.getParcelableExtra("name_key");
            mTchId = searchTeacherVo.getTchId();
            mTvSearchName.setText(searchTeacherVo.getTchName());
            mRlSearchRoot.setVisibility(View.VISIBLE);
            initData();
        }
    }

    @Override public void onClick(View view) {
        // The toolbar search button and the close icon both arrive here and are told apart by
        // reference equality.
        if (view == mToolbar.getRightBtn()) {
            SearchTeacherActivity.startForResult(this);
        } else if (view == mIvSearchClose) {
            // Clearing the filter hides the banner and reloads page 1 without a teacher id.
            mTchId = null;
            mTvSearchName.setText(null);
            mRlSearchRoot.setVisibility(View.GONE);
            initData();
        }
    }
    /**
     * Internal codes for a row's status, kept apart from the adapter's string values; OTHER_XST
     * marks statuses that have no detail screen.
     */
    private static class IndexVal {
        private static final int EVALUATION_NOTSTART=0;//未开始
        private static final int LIVE=1;//直播
        private static final int EVALUATING=2;//已评
        private static final int OTHER_XST=-1;
    }

}
