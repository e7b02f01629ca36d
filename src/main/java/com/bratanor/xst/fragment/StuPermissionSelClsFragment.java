/*
 * Shows a list of classes fetched from the server and passes the tapped class to the host
 * activity. The host must implement OnFragmentInteractionListener, which is checked in onAttach.
 * initViews builds the toolbar and a RecyclerView whose adapter works over mDataList. lazyLoad,
 * and the error view's retry click through it, run loadServerData, which refills mDataList and
 * lets fillData show either the list or an empty-state error.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bratanor.util.ListUtils;
import com.bratanor.widget.RecyclerViewItemDecoration;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.StuPermissionSelClsAdapter;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.StuPermissionHelper;
import com.bratanor.xst.model.Class1Vo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

public class StuPermissionSelClsFragment extends YGFrameBaseFragment {

    /**
     * Set by the view injector; initViews uses it without a null check, so it must be bound before
     * initViews runs.
     */
    RecyclerView mRv;

    private List<Class1Vo> mDataList = null;
    private Class1Vo mSelected = null;
    private StuPermissionSelClsAdapter mAdapter;
    private OnFragmentInteractionListener mListener;

    public StuPermissionSelClsFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the listener fails here, not on the first toolbar or row
        // click.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list is created only when absent, so the adapter built in initViews always gets the
        // object that loadServerData later refills.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared when detached; the click handlers below call it without a null check.
        mListener = null;
    }

    public static StuPermissionSelClsFragment newInstance() {
        return new StuPermissionSelClsFragment();
    }

    @Override
    public void initViews() {
        mToolbar.setLeftBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.back();
            }
        });
        mToolbar.setTitle(getString(R.string.sel_cls));

        mRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Row decoration sized by line_common_height in pixels and drawn in a fully transparent
        // colour.
        final int height = getResources()
                .getDimensionPixelSize(R.dimen.line_common_height);
        final RecyclerViewItemDecoration dec =
                new RecyclerViewItemDecoration(height, Color.parseColor("#00000000"));
        mRv.addItemDecoration(dec);

        // A tapped row goes straight to the host through selCls.
        mAdapter = new StuPermissionSelClsAdapter(mDataList, new StuPermissionSelClsAdapter.Callback() {
            @Override
            public void onSel(Class1Vo selected) {
                mListener.selCls(selected);
            }
        });
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lazyLoad();
            }
        });
    }

    @Override
    protected void lazyLoad() {
        loadServerData();
    }

    private void loadServerData() {
        addToSubscriptionList(StuPermissionHelper.getClsList(new BaseHttpHelper.DataListCallback<Class1Vo>() {
            @Override
            public void onSuccessMain(List<Class1Vo> data) {
                // Cleared and refilled in place rather than replaced, so the list object handed to
                // the adapter in initViews holds the new rows.
                mDataList.clear();
                mDataList.addAll(data);

                fillData();
            }

            @Override
            public void onFail(YGException e) {
                // A failure shows the error view with the exception message, and clicking it
                // retries through lazyLoad.
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    private void fillData() {
        // An empty result shows the empty-class error and skips the adapter refresh.
        if (ListUtils.isEmpty(mDataList)) {
            showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_empty_class));
            return;
        }
        mAdapter.notifyDataSetChanged();

        showContent();
    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    /**
     * Host callbacks: selCls gets the tapped class, and back is called from the toolbar's left
     * button.
     */
    public interface OnFragmentInteractionListener {
        void selCls(Class1Vo clsVoSelected);

        void back();
    }

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    @Override
    protected int tellMeLayout() {
        // Uses the same layout as StuPermissionSelStuFragment; both bind only the rv list from it.
        return R.layout.fragment_class_replay_permission;
    }
}
