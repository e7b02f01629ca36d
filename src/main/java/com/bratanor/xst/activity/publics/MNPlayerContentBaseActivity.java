/*
 * Base screen that hosts an MNPlayer above other content and ties the player's lifecycle to the
 * activity's. It sets a fade enter transition when there is a shared element, and resizes the app
 * bar when the player enters or leaves full screen. initViews sets up the transition first and the
 * player second. The player's full-screen listener sends its changes to onFullScreen, which
 * subclasses may override. A back press goes first to the player, then to the fragment back stack,
 * and last to a finish that turns off shared-element naming before the window animates out.
 */
package com.bratanor.xst.activity.publics;

import android.content.res.Configuration;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.transition.Fade;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratanor.xst.R;
import com.bratanor.xst.helper.LiveHelper;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.view.MNPlayer;
import com.bratanor.ygbase.view.PlayerControlView;

import me.yokeyword.fragmentation.SwipeBackLayout;

/*
 * 包含
 *  - 播放器，
 *  - 手势转场，
 *  - 屏幕旋转控制
 */
public abstract class MNPlayerContentBaseActivity extends YGFrameBaseActivity {
    /**
     * Root container of the base layout; the view pager subclass inflates its tabs and pager into
     * it.
     */
    protected ConstraintLayout mRootContent;

    //MNPlayer
    protected MNPlayer mMNPlayer;
    protected AppBarLayout mAbl;

    protected boolean mLive;

    protected boolean mHD = false;

    protected String mServiceTime;
    protected long mMsLocal;

    /**
     * The base class never assigns this, so it stays null unless a subclass sets it, and while
     * null the live start and stop calls in onResume and onPause are skipped.
     */
    protected LiveHelper.LiveHandler mLiveHandler;

    @Override
    protected void onResume()
    {
        super.onResume();
        mMNPlayer.onResume();

        if (mLiveHandler != null)
            mLiveHandler.checkAndStart();
    }

    @Override
    protected void onPause()
    {
        // Passing null removes every pending callback and message, so nothing queued runs while
        // paused; this happens before the player and the activity pause.
        if (mLiveHandler != null)
            mLiveHandler.removeCallbacksAndMessages(null);

        mMNPlayer.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        mMNPlayer.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void initViews()
    {
        adjustEnterTransition();

        initPlayer();
    }

    private void initPlayer()
    {
        mMNPlayer.init();
        // Orientation handling is turned on here, and rotations reach the player through
        // onConfigurationChanged.
        mMNPlayer.enableOrientation();

        //全屏监听
        mMNPlayer.setFullScreenListener(new PlayerControlView.FullScreenListener()
        {
            @Override
            public void onChange(boolean fullScreen)
            {
                onFullScreen(fullScreen);
            }
        });
    }

    private void adjustEnterTransition()
    {
        // Window enter transitions exist only from Lollipop on; without a shared element the
        // window keeps its default enter transition.
        if (mHasSharedElement && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Fade fade = (Fade) TransitionInflater.from(this).inflateTransition(R.transition.mn_player_content_enter_has_shared_element);
            getWindow().setEnterTransition(fade);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        mMNPlayer.configurationChanged(newConfig);
    }

    protected void onFullScreen(boolean fullScreen)
    {
        if (fullScreen)
        {
            // The toolbar is only changed when the activity shows one.
            if (isShowToolBar())
                setToolBarVisibility(false);

            // The app bar's height switches between MATCH_PARENT in full screen and WRAP_CONTENT
            // otherwise; setLayoutParams is called again so the new height is applied.
            ViewGroup.LayoutParams layoutParams = mAbl.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mAbl.setLayoutParams(layoutParams);

        } else
        {
            if (isShowToolBar())
                setToolBarVisibility(true);

            ViewGroup.LayoutParams layoutParams = mAbl.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mAbl.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBackPressedSupport()
    {
        // If the player takes the back press, nothing else happens.
        if (mMNPlayer.onBackPressed())
            return;

        // With more than one fragment on the back stack the top one is popped; with one or none
        // the activity finishes through its exit transition.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1)
            super.onBackPressedSupport();
        else
            supportFinishAfterTransition();
    }

    @Override
    public void supportFinishAfterTransition()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // When the decor view's first child is a SwipeBackLayout, its content root stops
            // acting as one transition group, so its children animate on their own.
            ViewGroup contentView = (ViewGroup) getWindow().getDecorView();
            View rootView = contentView.getChildAt(0);
            if (rootView instanceof SwipeBackLayout)
            {
                View contentRoot = ((SwipeBackLayout) rootView).getChildAt(0);
                if (contentRoot instanceof ViewGroup)
                    ((ViewGroup) contentRoot).setTransitionGroup(false);
            }

            // Clearing the cover's transition name keeps it out of shared-element matching as the
            // activity exits.
            mMNPlayer.getVideoCover().setTransitionName(null);
        }

        super.supportFinishAfterTransition();
    }

    @Override
    protected int tellMeLayout()
    {
        return R.layout.activity_mn_player_content_base;
    }

    @Override
    public boolean isCountYM()
    {
        return false;
    }

    @Override
    public boolean isSetDefaultBackground()
    {
        return false;
    }
}
