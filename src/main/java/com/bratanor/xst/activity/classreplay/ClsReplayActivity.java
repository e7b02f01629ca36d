/*
 * Hosts the class replay screen, picking one fragment by the current user's role id and switching
 * to the adviser fragment when a fragment asks for it. When the player started with
 * REQ_PLAY_CLS_REPLAY returns, onActivityResult sets a counter to 10. The following onResume then
 * forces portrait every 100 ms until the counter runs out, and onPause stops any pending run.
 */
package com.bratanor.xst.activity.classreplay;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.fragment.ClsReplayAdminFragment;
import com.bratanor.xst.fragment.ClsReplayAdviserFragment;
import com.bratanor.xst.fragment.ClsReplayFragment;
import com.bratanor.xst.fragment.ClsReplayParFragment;
import com.bratanor.ygbase.YGBaseContainerActivity;

/**
 * 回放
 */
public class ClsReplayActivity extends YGBaseContainerActivity implements ClsReplayFragment.OnFragmentInteractionListener, ClsReplayAdviserFragment.OnFragmentInteractionListener {
    public static final int REQ_PLAY_CLS_REPLAY = 1;
    private ClsReplayFragment mFmt;
    private ClsReplayParFragment mFmtPar;
    private ClsReplayAdminFragment mFmtAdmin;
    private ClsReplayAdviserFragment mFmtAdviser;
    private Runnable mRunnable;
    /**
     * Portrait requests still to make; 0 means none are pending.
     */
    private int mAdjustOrientation = 0;

    @Override
    protected void onResume() {
        super.onResume();
        adjustOrientation();
    }

    @Override
    protected void onPause() {
        // Zeroing the counter and removing the posted runnable stops any orientation call after
        // the screen pauses.
        mAdjustOrientation = 0;
        mSafeHandler.removeCallbacks(mRunnable);
        super.onPause();
    }

    //每隔100毫秒强制竖屏一次，直到计数用完
    private void adjustOrientation() {
        // Each run decrements the counter and reschedules itself, so a value of 10 gives ten
        // portrait requests over about one second.
        if (mAdjustOrientation <= 0) {
            return;
        }

        mRunnable = new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
                mAdjustOrientation--;
                adjustOrientation();
            }
        };

        mSafeHandler.postDelayed(mRunnable, 100);
    }

    @Override
    protected void initViews() {
        // A role id other than 1, 2, 4 or 5 gets no fragment.
        if (CurrUserData.getInstance().getRoleId() == 1) {
            mFmtAdmin = new ClsReplayAdminFragment();
            replaceFragment(mFmtAdmin);
        } else if (CurrUserData.getInstance().getRoleId() == 2
                || CurrUserData.getInstance().getRoleId() == 5) {
            mFmt = new ClsReplayFragment();
            replaceFragment(mFmt);
        } else if (CurrUserData.getInstance().getRoleId() == 4) {
            mFmtPar = new ClsReplayParFragment();
            replaceFragment(mFmtPar);
        }
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void toAllDayReplay() {
        // The adviser fragment is created on first request and reused afterwards.
        if (mFmtAdviser == null) {
            mFmtAdviser = new ClsReplayAdviserFragment();
        }
        replaceFragment(mFmtAdviser);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so the counter is already set when onResume calls
        // adjustOrientation.
        if (requestCode == ClsReplayActivity.REQ_PLAY_CLS_REPLAY) {//从播放页返回后调整屏幕方向
            mAdjustOrientation = 10;
        }
    }
}
