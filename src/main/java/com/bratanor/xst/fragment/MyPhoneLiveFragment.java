/*
 * Fragment for a user's own phone live broadcast, hosted by an activity that must implement
 * OnFragmentInteractionListener. When the fragment becomes visible it sends a request with flag 0
 * for the current mien id, and when it stops it sends one with flag 1. The mLiving flag keeps each
 * of these requests from being sent twice in a row. The activity is told when to start pushing and
 * when the live has finished. A confirmed back press ends the live through a server call, and the
 * result is returned to the activity together with its duration.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.seldenex.pangu.player.listener.IMNLivePushListener;
import com.bratanor.pangusdk.ui.LiveActivity;
import com.bratanor.util.L;
import com.bratanor.xst.R;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.model.MienInfoVo;

public class MyPhoneLiveFragment extends MienBaseFragment implements IMNLivePushListener {


    ImageView              mIvSwitch;

    /**
     * Host activity, set in onAttach and cleared in onDetach; the callbacks that use it assume the
     * fragment is still attached.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * True from onStart until onStop.
     */
    private boolean               mLiving;

    public MyPhoneLiveFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity that lacks the listener fails right away, so later calls never
        // reach a null host.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard keeps a second onStart without an onStop between them from sending flag 0
        // again.
        if (!mLiving) {
            mLiving = true;
            addToSubscriptionList(MienHelper.phoneLiveEnableOrClose(mMienInfo.getId(), 0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This sets the flag without sending any request, so the next onStop still sends flag 1
        // even if onStart was skipped.
        mLiving = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Flag 1 is sent only when flag 0 was sent or onResume ran, and it is sent before the
        // parent onStop runs.
        if (mLiving) {
            mLiving = false;
            addToSubscriptionList(MienHelper.phoneLiveEnableOrClose(mMienInfo.getId(), 1));
        }
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The info is stored in the arguments under "name_key" as a Parcelable.
     */
    public static MyPhoneLiveFragment newInstance(MienInfoVo info) {
        MyPhoneLiveFragment fragment = new MyPhoneLiveFragment();
        Bundle args = new Bundle();
        args.putParcelable("name_key", info);
        fragment.setArguments(args);
        return fragment;
    }

    protected void initViews() {
        super.initViews();
        // Without mien info the switch button stays unwired and pushing is never started.
        if (mMienInfo == null) {
            return;
        }
        mIvSwitch.setVisibility(View.VISIBLE);
        mIvSwitch.setOnClickListener(this);
        mListener.pushUrl();
    }
    protected void onBack() {
        mListener.onBack();
    }
    @Override
    public boolean onBackPressed() {
        // Only the owner's mien of type 1 asks for confirmation; returning true consumes the back
        // press, and other cases fall through to default handling.
        if (mMyMien && mMienInfo.getType() == 1) {
            getYGDialog().setConfirm(getString(R.string.prompt_activity_detail_close), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishLive();
                }
            }).show();
            return true;
        }
        return false;
    }

    private void finishLive() {
        // Cancelling the wait dialog clears the subscription list, which drops the pending finish
        // request.
        getYGDialog().setWait(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                clearSubscriptionList();
            }
        }).show();
        addToSubscriptionList(MienHelper.finishLive(mMienInfo.getId(), new BaseHttpHelper.DataCallback<MienInfoVo>() {
            @Override
            public void onSuccessMain(MienInfoVo data) {
                // Only the server's duration is copied into the local info before the info is
                // passed to the activity.
                mMienInfo.setDuration(data.getDuration());
                mListener.finishLive(mMienInfo);
            }

            @Override
            public void onFail(YGException e) {
                getYGDialog().setFail(e.getMessage()).show();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // A tap on the switch icon assumes the host is a LiveActivity; any other view goes to the
        // parent's click handling.
        if (v == mIvSwitch) {
            ((LiveActivity) getActivity()).switchCamera();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onInfo(int status) {
        // Only push statuses 4, 1 and 2 are logged; any other status is ignored.
        switch (status) {
            case 4:
                L.i(TAG, "推流等待中");
                break;
            case 1:
                L.i(TAG, "推流成功");
                break;
            case 2:
                L.i(TAG, "推流超时");
                break;
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {

        void pushUrl();

        void onBack();

        void finishLive(MienInfoVo vo);
    }

}
