/*
 * Shows a mien item's video. `onCreate` reads the `MienInfoVo` from the intent before
 * `super.onCreate` runs. `initViews` shows the thumbnail, and for type 2 it adds a
 * `VideoMienFragment`, which later calls `onPlay` with the video path. `mPlaying` tracks the
 * player's bottom-bar presses and decides whether the video starts or stops on resume and in
 * `playVideo`. A global layout listener fixes the player height while no keyboard is shown, and
 * `onConfigurationChanged` releases it.
 */
package com.bratanor.xst.activity.mien;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.InjectView;

import com.bratanor.util.KeyboardHelper;
import com.bratanor.util.L;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.fragment.VideoMienFragment;
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.ygbase.YGBaseContainerActivity;
import com.bratanor.ygbase.utils.ImageLoaderUtils;
import com.bratanor.ygbase.view.YGSimpleVideoPlayer;

/**
 * 视频风采展示页
 */
@Deprecated
public class VideoMienDisplayActivity extends YGBaseContainerActivity implements VideoMienFragment
        .OnFragmentInteractionListener {

    /**
     * Extra key written by both `startForResult` overloads and read in `onCreate`.
     */
    private static final String EXTRA_MIEN_INFO = "emi";
    @InjectView(R.id.video_player) YGSimpleVideoPlayer mVideoPlayer;
    /**
     * Last recorded player height in pixels; zero after a configuration change, so the layout
     * listener records it again.
     */
    private int mSurfaceViewHeight;

    protected MienInfoVo mMienInfo;

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_video_mien_display;
    }

    protected boolean mHD = false;

    protected String mVideoPath;

    /**
     * Set by `onPlay` and by bottom-bar presses (1 true, 2 false); read by `onResume` and
     * `playVideo`.
     */
    protected boolean mPlaying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (getIntent() != null) {
            mMienInfo = getIntent().getParcelableExtra(EXTRA_MIEN_INFO);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player follows the activity lifecycle and restarts on resume only if it was playing
        // before.
        mVideoPlayer.onResume();
        if (mPlaying) {
            mVideoPlayer.start();
        }

    }

    @Override
    public void onPause() {
        mVideoPlayer.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mVideoPlayer.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        initVideoPlayer();
        if (mMienInfo != null) {
            //浏览视频缩略图
            ImageLoaderUtils.displayVid(this, mMienInfo.getPreviewUrl(), mVideoPlayer.mPlayerThumb);
            // Only type 2 starts the fragment that fetches the video path; other types show the
            // thumbnail alone.
            if (mMienInfo.getType() == 2) {
                L.i(TAG, "小视频");
                //异步拿到视频地址
                VideoMienFragment fragment = VideoMienFragment.newInstance(mMienInfo);
                replaceFragment(fragment);
            }
        }

        mDecorView = getWindow().getDecorView();
        mVideoPlayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener
                (){

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mDecorView.getWindowVisibleDisplayFrame(r);

                int screenHeight = (mDecorView.getHeight());
                // Example: decor height 1920 with visible bottom 1200 gives 720, which is treated
                // as the keyboard being open, so no height is recorded; a difference under 100
                // counts as closed.
                int heightDifference = screenHeight - r.bottom;

                if (heightDifference < 100 && mVideoPlayer.getHeight() > 0) {
                    // 键盘未弹出时记录播放器高度并固定下来
                    if (mVideoPlayer.getHeight() != mSurfaceViewHeight) {
                        mSurfaceViewHeight = mVideoPlayer.getHeight();
                        // Writing the measured pixel height into the layout params makes later
                        // layouts keep this size instead of the layout's original height.
                        mVideoPlayer.getLayoutParams().height = mSurfaceViewHeight;
                    }
                }
            }
        });
    }

    protected void initVideoPlayer() {
        mVideoPlayer.init();
        mVideoPlayer.setBottomBarListener(new YGSimpleVideoPlayer.BottomBarListener() {

            @Override
            public void onPress(int i) {
                //同步播放状态
                if (i == 1) {
                    mPlaying = true;
                } else if (i == 2) {
                    mPlaying = false;
                }
            }
        });
    }

    private View mDecorView;

    protected void playVideo() {
        L.d(TAG, "mVideoPath=" + mVideoPath);
        // An empty path shows a toast and leaves the player untouched.
        if (StringUtil.isEmpty(mVideoPath)) {
            showYgToast("视频正在生成中...", false);
            return;
        }

        mVideoPlayer.showLoading(true);
        mVideoPlayer.setVideoPath(mVideoPath);
        if (mPlaying) {
            mVideoPlayer.start();
        } else {
            mVideoPlayer.stop();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //屏幕旋转时收起键盘并重置播放器高度
        KeyboardHelper.hide(this);
        // Clearing the stored height and restoring MATCH_PARENT lets the listener measure and fix
        // the size again for the new orientation.
        mSurfaceViewHeight = 0;
        mVideoPlayer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onPlay(String path) {
        // `mPlaying` is set first so that `playVideo` starts playback instead of stopping it.
        mPlaying = true;
        mVideoPath = path;
        playVideo();
    }

    @Override
    public YGSimpleVideoPlayer getVideoPlayer() {
        return mVideoPlayer;
    }

    /**
     * Both overloads build the intent from the application context and deliver the result to the
     * caller under `requestCode`.
     */
    public static void startForResult(Activity activity, MienInfoVo mienInfo, int requestCode) {
        Intent intent = new Intent(activity.getApplicationContext(), VideoMienDisplayActivity.class);
        intent.putExtra(EXTRA_MIEN_INFO, mienInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, MienInfoVo mienInfo, int requestCode) {
        Intent intent = new Intent(fragment.getActivity().getApplicationContext(), VideoMienDisplayActivity.class);
        intent.putExtra(EXTRA_MIEN_INFO, mienInfo);
        fragment.startActivityForResult(intent, requestCode);
    }
}
