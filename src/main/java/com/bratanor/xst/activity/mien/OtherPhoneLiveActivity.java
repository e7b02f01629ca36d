/*
 * Plays a phone live stream full screen on top of WatchLiveActivity. The start methods put the
 * stream URL, the title and the whole item into extras, then launch with request code 202.
 * onCreate sets the player type, adds OtherPhoneLiveFragment for the item, starts playback, and
 * slides the toolbar in after 500 ms. onLiveStop forwards the stop to that fragment, and immersive
 * mode is reapplied whenever the window regains focus.
 */
package com.bratanor.xst.activity.mien;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.seldenex.pangu.player.bean.MNPlayerConstants;
import com.bratanor.pangusdk.ui.WatchLiveActivity;
import com.bratanor.xst.R;
import com.bratanor.xst.fragment.OtherPhoneLiveFragment;
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.utils.SafeHandler;

import java.util.List;

public class OtherPhoneLiveActivity extends WatchLiveActivity implements Handler.Callback {
    /**
     * Only posts the delayed toolbar animation, and handleMessage ignores messages.
     */
    protected SafeHandler mSafeHandler = new SafeHandler(this);
    private OtherPhoneLiveFragment mFmt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveMode();
        super.onCreate(savedInstanceState);
        mPlayerView.setPlayerType(MNPlayerConstants.PlayerType.Player_DRARANO);
        MienInfoVo vo = getIntent().getParcelableExtra("activityInfo");
        // Kept in a field so the delayed animation and onLiveStop can reach it.
        mFmt = OtherPhoneLiveFragment.newInstance(vo);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fl_container, mFmt);
        transaction.commitAllowingStateLoss();
        // Playback starts right after the fragment is queued, without waiting for the commit.
        startPlayLive();
        mSafeHandler.postDelayed(new Runnable() {
                                     @Override
                                     public void run() {
                                         mFmt.animToolbar(true);
                                     }
                                 }
                , 500);
    }

    public static void start(Activity activity, MienInfoVo vo) {
        Intent i = new Intent(activity, OtherPhoneLiveActivity.class);
        Bundle bundle = new Bundle();
        // live_url and live_name are not read in this class. activityInfo is read back in
        // onCreate.
        bundle.putString("live_url", vo.getUrl());
        bundle.putString("live_name", vo.getTitle());
        bundle.putParcelable("activityInfo", vo);
        i.putExtras(bundle);
        activity.startActivityForResult(i, 202);
    }

    public static void start(Fragment fragment, MienInfoVo vo) {
        Intent i = new Intent(fragment.getActivity(), OtherPhoneLiveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("live_url", vo.getUrl());
        bundle.putString("live_name", vo.getTitle());
        bundle.putParcelable("activityInfo", vo);
        i.putExtras(bundle);
        // Started from the host activity, so the 202 result goes to that activity's
        // onActivityResult, not to the fragment's.
        fragment.getActivity().startActivityForResult(i, 202);
    }

    private void setImmersiveMode() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    // hide nav bar
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            setImmersiveMode();
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> list = fm.getFragments();
        // The last fragment in the manager's list gets first chance at the back press.
        Fragment fragment = list.get(list.size() - 1);
        //优先让子Fragment处理
        if (fragment instanceof YGFrameBaseFragment && ((YGFrameBaseFragment) fragment).onBackPressed()) {
            return;
        }

        finish();
    }

    @Override
    protected void onLiveStop() {
        // mFmt is null until onCreate assigns it.
        if (mFmt != null) {
            mFmt.onLiveStop();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }
}
