package com.bratanor.xst.fragment;

import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.SkeletonUtils;
import com.bratanor.util.EventTools;
import com.bratanor.util.ListUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.dialog.BottomMenuDialog;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.assess.AssessEndDetailActivity;
import com.bratanor.xst.activity.assess.EditAssessActivity;
import com.bratanor.xst.activity.assess.MyCreatedAssessLiveDetailActivity;
import com.bratanor.xst.activity.assess.NoCommentAssessDetailActivity;
import com.bratanor.xst.adapter.AssessListAdapter;
import com.bratanor.xst.eventbus.UnreadEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.EditAssessHelper;
import com.bratanor.xst.helper.GetAssessListHelper;
import com.bratanor.xst.model.AssessDetailVo;
import com.bratanor.xst.model.AssessListBean;
import com.bratanor.xst.model.AssessListVo;
import com.bratanor.xst.model.BaseRespVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class MyCreatedAssessListFragment extends YGFrameBaseFragment implements AssessListAdapter.OnItemClickListener,AssessListAdapter.OnItemClickMoreListener {
  private int mPage=1;
  private List<AssessListVo> mDataList;
  private AssessListAdapter mAdapter;
  private SkeletonScreen mSkeletonScreen;
  PullToRefreshRecyclerView mRefreshRecyclerView;
  @Override
  protected int tellMeLayout() {
    return R.layout.layout_refresh_recycler_view;
  }
  public static MyCreatedAssessListFragment newInstance(){
    return new MyCreatedAssessListFragment();
  }
  @Override
  protected boolean isSaveRootView() {
    return true;
  }

  @Override
  public boolean isShowToolBar() {
    return false;
  }
  @Override
  public void initViews() {
    mDataList=new ArrayList<>();
    EventTools.register(this);
    initListView();
    initData();
  }

  @Override
  public void initEvent() {
    setErrorOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        initData();
      }
    });
  }

  @Override
  public void onGoChange(int changeType) {
  }

  private void initListView(){
    mRefreshRecyclerView.setScrollLoadEnabled(true);
    RecyclerView recyclerView = mRefreshRecyclerView.getRefreshableView();
    recyclerView.setLayoutManager(new LinearLayoutManager(UIUtils.getContext()));
    mAdapter=new AssessListAdapter(mContext,mDataList,this,this, 2);
    recyclerView.setAdapter(mAdapter);
    mRefreshRecyclerView.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
        initData();
      }

      @Override
      public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
        mPage++;
        getHeadlinesData();
      }
    });

    mSkeletonScreen = SkeletonUtils.getInstance().addRecyclerView(recyclerView,mAdapter, R.layout.item_skeleton_assess_list);
  }

  private void initData(){
    mPage=1;
    getHeadlinesData();
  }

  private void getHeadlinesData(){
    addToSubscriptionList(GetAssessListHelper.getMyCreateCommentedList(mPage,new BaseHttpHelper.DataCallback<AssessListBean>(){
      @Override
      public void onSuccessMain(AssessListBean assessListBean) {
        if(mSkeletonScreen!=null){
          SkeletonUtils.getInstance().hide(mSkeletonScreen);
          mSkeletonScreen=null;
        }
        showContent();
        if (mPage == 1) {
          if (!ListUtils.isEmpty(assessListBean.getAssessList())) {
            mDataList.clear();
            mDataList.addAll(assessListBean.getAssessList());
            mAdapter.notifyDataListChanged();
          }else {
            showError(ProgressLayout.ErrType.ERR_NULL,getString(R.string.content_empty_access_createcomment));
          }
          mRefreshRecyclerView.onPullDownRefreshComplete();
        } else {
          if (!ListUtils.isEmpty(assessListBean.getAssessList())) {
            mDataList.addAll(assessListBean.getAssessList());
            mAdapter.notifyDataListChanged();
          }
          mRefreshRecyclerView.onPullUpRefreshComplete();
        }
        boolean hasMoreData = true;
        //如果本页数据的长度小于设定值，则认为没有更多数据了
        if (ListUtils.isEmpty(assessListBean.getAssessList()) ||  assessListBean.getAssessList().size() < Integer.parseInt("30")) {
          hasMoreData = false;
        }
        mRefreshRecyclerView.setHasMoreData(hasMoreData);

      }

      @Override
      public void onFail(YGException yge) {
        if(mSkeletonScreen!=null){
          SkeletonUtils.getInstance().hide(mSkeletonScreen);
          mSkeletonScreen=null;
        }
        if (mPage > 1) {
          mPage--;
          mRefreshRecyclerView.onPullUpRefreshComplete();
          showYgToast(yge.getMessage(),false);
        } else {
          mRefreshRecyclerView.onPullDownRefreshComplete();
          showError(ProgressLayout.ErrType.ERR_OTHER,yge.getMessage());
        }
      }
    }));
  }

  public void onEventMainThread(UnreadEvent event) {
    int type = event.getType();
    if (type == 30001) {
      initData();
    }
  }
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventTools.unregister(this);
  }

  @Override
  public void onItemClick(int position, String type) {
    switch (type) {
      case "1":
        //直播评课
        MyCreatedAssessLiveDetailActivity.start(mContext, mDataList.get(position).getLessionId(), 2);
        break;
      case "2":
        AssessDetailVo assessDetailVo=new AssessDetailVo(mDataList.get(position).getLessionId());
        assessDetailVo.setType(2);
        AssessEndDetailActivity.start(getActivity(), assessDetailVo, 2);
        break;
      case "3":
        //无评
        NoCommentAssessDetailActivity.start(mContext, true, mDataList.get(position).getLessionId(), 2);
        break;
    }
  }

  @Override
  public void onClickMore(final AssessListVo vo) {
    BottomMenuDialog bottomMenuDialog=new BottomMenuDialog(getActivity(), new String[]{"修改该评课","删除该评课"}, new BottomMenuDialog.Listener() {
      @Override
      public void onItemClick(int which) {
        if(which==0){
          EditAssessActivity.startForResult(getActivity(),vo,100);
        }else {
          getYGDialog().setConfirm("是否确定删除该评课任务？",null,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              deleteAssess(vo);
            }
          }).show();
        }
      }

      @Override
      public void onCancel() {

      }
    });
    bottomMenuDialog.show();
  }
  private void deleteAssess(AssessListVo assessListVo){
    final Subscription subscription=EditAssessHelper.delete(String.valueOf(assessListVo.getLessionId()),new BaseHttpHelper.DataCallback<BaseRespVo>(){
      @Override
      public void onSuccessMain(BaseRespVo baseRespVo) {
        getYGDialog().dismiss();
        showYgToast("该评课已被删除",true);
        initData();
      }

      @Override
      public void onFail(YGException yge) {
        getYGDialog().setFail(yge.getMessage()).show();
      }
    });
    addToSubscriptionList(subscription);
    getYGDialog().setWait(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        subscription.unsubscribe();
      }
    }).show();
  }

}
