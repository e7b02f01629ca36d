/*
 * Shows a file list passed in through the arguments and reports selection changes to the host
 * activity. newInstance stores the list and the selection limit, and onCreate reads them back.
 * initViews then builds the adapter over that list directly, without querying for files. The host
 * must implement OnFragmentInteractionListener; onAttach checks this.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bratanor.xst.R;
import com.bratanor.xst.adapter.SelLocalFileAdapter;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.ygbase.YGFrameBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SelLocalFile2Fragment extends YGFrameBaseFragment {
    RecyclerView mRv;

    private OnFragmentInteractionListener mListener;

    /**
     * The default of 3 is overwritten in onCreate whenever there are arguments, and a missing
     * maxCount key then gives 0.
     */
    private int mMaxCount = 3;  //最多选择数量
    /**
     * Stays null when the fragment has no arguments; it is passed to the adapter unchanged.
     */
    private List<FileInfo> mFileInfoList = null;  //文件列表

    private Thread mBackgroundThread = null;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFileInfoList = getArguments().getParcelableArrayList("list");
            mMaxCount = getArguments().getInt("maxCount");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        if (mBackgroundThread != null) {
            mBackgroundThread.interrupt();
            mBackgroundThread = null;
        }
        super.onDestroy();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SelLocalFile2Fragment.
     */
    public static SelLocalFile2Fragment newInstance(ArrayList<FileInfo> list, int maxCount) {
        SelLocalFile2Fragment fragment = new SelLocalFile2Fragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("list", list);
        args.putInt("maxCount", maxCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        // The loading state is replaced by content at once, because loadData runs synchronously on
        // the same call.
        showLoading();
        loadData();
    }

    public void loadData() {
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        mRv.setLayoutManager(manager);
        // Each call creates a new layout manager and adapter, replacing any earlier ones on the
        // RecyclerView.
        SelLocalFileAdapter mAdapter = new SelLocalFileAdapter(getActivity(), mFileInfoList, mMaxCount, new SelLocalFileAdapter.Callback() {
            @Override
            public void onSelectChange(FileInfo fileInfo, boolean isCancel) {
                mListener.onSelectChange(fileInfo, isCancel);
            }
        });
        mRv.setAdapter(mAdapter);

        showContent();
    }

    @Override
    public void initEvent() {
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.layout_recycler_view;
    }

    public interface OnFragmentInteractionListener {
        void onSelectChange(FileInfo fileInfo, boolean isCancel);
    }
}
