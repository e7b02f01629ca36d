package com.bratanor.xst.fragment;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.HelpCenterHelper;
import com.bratanor.xst.model.HelpCenterModuleVo;
import com.bratanor.xst.model.HelpCenterQuesVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心首页：按模块列出问题（模块名、问题、"更多"），点问题看详情，点"更多"看该模块的全部问题
 */
public class HelpCenterHomeFragment extends YGFrameBaseFragment implements View.OnClickListener {

    private static final int TYPE_MODULE = 1;
    private static final int TYPE_QUES = 2;

    @InjectView(R.id.rv)
    RecyclerView mRv;

    private OnFragmentInteractionListener mListener;

    /**
     * 列表中的行：HelpCenterModuleVo 为模块标题行，HelpCenterQuesVo 为问题行
     */
    private List<Object> mItemList = new ArrayList<>();
    private HomeAdapter mAdapter;

    public static HelpCenterHomeFragment newInstance() {
        return new HelpCenterHomeFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_help_center_home;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle(getString(R.string.help_center));
        mToolbar.setLeftBtn(this);
        mRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new HomeAdapter();
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        loadData();
    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    private void loadData() {
        showLoading();
        addToSubscriptionList(HelpCenterHelper.getHomeList(new BaseHttpHelper.DataListCallback<HelpCenterModuleVo>() {
            @Override
            public void onSuccessMain(List<HelpCenterModuleVo> list) {
                mItemList.clear();
                if (list != null) {
                    for (HelpCenterModuleVo moduleVo : list) {
                        if (moduleVo == null) {
                            continue;
                        }
                        mItemList.add(moduleVo);
                        if (!ListUtils.isEmpty(moduleVo.mList)) {
                            mItemList.addAll(moduleVo.mList);
                        }
                    }
                }
                if (mItemList.isEmpty()) {
                    showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
                    return;
                }
                showContent();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(YGException e) {
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getLeftBtn()) {
            if (mListener != null) {
                mListener.back();
            }
        } else if (v.getId() == R.id.btn_yg_err) {
            loadData();
        }
    }

    private class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return mItemList.get(position) instanceof HelpCenterModuleVo ? TYPE_MODULE : TYPE_QUES;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_MODULE) {
                return new ModuleHolder(inflater.inflate(R.layout.item_help_center_module, parent, false));
            }
            return new QuesHolder(inflater.inflate(R.layout.item_help_center_ques, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object item = mItemList.get(position);
            if (holder instanceof ModuleHolder) {
                final HelpCenterModuleVo moduleVo = (HelpCenterModuleVo) item;
                ModuleHolder moduleHolder = (ModuleHolder) holder;
                moduleHolder.mTvModuleName.setText(moduleVo.mName);
                // 有问题的模块才可以看更多
                moduleHolder.mTvMore.setVisibility(ListUtils.isEmpty(moduleVo.mList) ? View.GONE : View.VISIBLE);
                moduleHolder.mTvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.toMore(moduleVo);
                        }
                    }
                });
            } else {
                final HelpCenterQuesVo quesVo = (HelpCenterQuesVo) item;
                QuesHolder quesHolder = (QuesHolder) holder;
                quesHolder.mTvQuesName.setText(quesVo.mName);
                quesHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.showDetail(quesVo);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mItemList.size();
        }
    }

    static class ModuleHolder extends RecyclerView.ViewHolder {
        TextView mTvModuleName;
        TextView mTvMore;

        ModuleHolder(View itemView) {
            super(itemView);
            mTvModuleName = (TextView) itemView.findViewById(R.id.tv_module_name);
            mTvMore = (TextView) itemView.findViewById(R.id.tv_more);
        }
    }

    static class QuesHolder extends RecyclerView.ViewHolder {
        TextView mTvQuesName;

        QuesHolder(View itemView) {
            super(itemView);
            mTvQuesName = (TextView) itemView.findViewById(R.id.tv_ques_name);
        }
    }

    public interface OnFragmentInteractionListener {
        void back();

        void showDetail(HelpCenterQuesVo info);

        void toMore(HelpCenterModuleVo moduleVo);
    }
}
