package com.bratanor.xst.fragment;

import android.content.Intent;
import android.view.View;

import com.bratanor.xst.activity.login.ConfigActivity;

class SplashFragment$1 implements View.OnClickListener {

    final SplashFragment mFragment;

    SplashFragment$1(SplashFragment splashfragment)
    {
        mFragment = splashfragment;
    }

    @Override
    public void onClick(View view)
    {
        // 1 is WHAT_COUNTDOWN. Dropping it keeps the splash from navigating away while
        // ConfigActivity is open. 10002 must match onActivityResult.
        mFragment.mSafeHandler.removeMessages(1);
        mFragment.startActivityForResult(new Intent(mFragment.getContext(), ConfigActivity.class), 10002);
    }
}
