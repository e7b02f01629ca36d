/*
 * A picture-and-text showcase page built on MienBaseFragment. It hides the base toolbar and hands
 * back navigation to the hosting activity through OnFragmentInteractionListener.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bratanor.xst.model.MienInfoVo;

/**
 * 通用 简单图文风采页
 */
public class PicMienFragment extends MienBaseFragment {

    private OnFragmentInteractionListener mListener;

    public PicMienFragment() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener; otherwise attaching fails with a
            // RuntimeException naming the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detaching; onBack
        // relies on it being set between onAttach and onDetach.
        mListener = null;
    }

    public static PicMienFragment newInstance(MienInfoVo mienInfo) {
        PicMienFragment fragment = new PicMienFragment();
        Bundle args = new Bundle();
        args.putParcelable("name_key", mienInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // INVISIBLE rather than GONE, so the toolbar still takes up its layout space.
        mRootMienToolbar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onBack() {
        //返回
        mListener.onBack();
    }

    public interface OnFragmentInteractionListener {
        void onBack();
    }

}
