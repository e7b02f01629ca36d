/*
 * Full-screen player screen for mien lives and videos, reached two ways: start for watching or
 * replaying an existing MienInfoVo, and startForResult for beginning a new live from a
 * CreateMienLiveVo. initViews chooses a MienBaseFragment by type and source and lays it over the
 * injected MNPlayer; the fragments then call back through the listener methods, where onPlay sets
 * the path and plays, startLive swaps in the running live fragment, and finishLive returns the
 * final MienInfoVo with RESULT_OK. The player receives the activity's resume, pause, destroy and
 * configuration calls, and a layout listener pins the player's height while the keyboard is
 * hidden.
 */
package com.bratanor.xst.activity.mien;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dragclosehelper.library.DragCloseHelper;
import com.bratanor.util.DensityUtil;
import com.bratanor.util.KeyboardHelper;
import com.bratanor.util.L;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.fragment.ClsLiveMienFragment;
import com.bratanor.xst.fragment.MienBaseFragment;
import com.bratanor.xst.fragment.PreMienLiveFragment;
import com.bratanor.xst.fragment.ReplayMienFragment;
import com.bratanor.xst.fragment.ThirdDeviceMienFragment;
import com.bratanor.xst.model.CreateMienLiveVo;
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.ygbase.YGBaseContainerActivity;
import com.bratanor.ygbase.utils.ImageLoaderUtils;
import com.bratanor.ygbase.view.DragCloseRelativeLayout;
import com.bratanor.ygbase.view.MNPlayer;

public class MienDisplayActivity extends YGBaseContainerActivity
        implements PreMienLiveFragment.OnFragmentInteractionListener
    , ClsLiveMienFragment.OnFragmentInteractionListener
    , ThirdDeviceMienFragment.OnFragmentInteractionListener
    , ReplayMienFragment.OnFragmentInteractionListener
{
    protected boolean mHD = false; //播放高清晰度
    /**
     * Not private because MienDisplayActivity$$ViewInjector assigns it directly.
     */
    MNPlayer mVideoPlayer;

    /**
     * Set by onPlay and read by playVideo.
     */
    protected String mVideoPath;
    private CreateMienLiveVo mCreateMienLive;
    protected MienInfoVo mMienInfo;
    private String mServiceTime;
    private long mMsLocal;
    /**
     * Set only on the watching path in initViews; startLive does not set it, so on the
     * startForResult path drag-to-close and toolbar animation stay off.
     */
    private MienBaseFragment mFmt;
    private static final String EXTRA_CREATE_LIVE = "name_key";
    /**
     * Public because CreateLiveActivity reads the result Intent with it; finishLive writes the
     * result under the same key that start uses for input.
     */
    public static final String EXTRA_MIEN_INFO = "name_key_2";
    private static final String EXTRA_SERVICE_TIME = "name_key_3";
    private static final String EXTRA_LOCAL_TIME = "name_key_4";

    /**
     * Last pinned player height; onConfigurationChanged resets it to 0 so the next hidden-keyboard
     * layout records a new height.
     */
    private int mSurfaceViewHeight; //SurfaceView高度
    private View mDecorView;

    @Override
    protected boolean isImmersiveMode() {
        return true;
    }

    @Override
    public boolean isSetDefaultBackground() {
        return false;
    }

    @Override
    protected int tellMeLayout(){
        return  R.layout.activity_mien_display;
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoPlayer.onResume();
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


    /**
     * 回放/观看教室直播、第三方设备直播
     */
    public static <T> void start(T t, MienInfoVo mienInfo, String serviceTime, long ms_local, ImageView startImg, int requestCode){
        boolean isActivity = t instanceof Activity;
        Context context = null;
        if (isActivity) {
            context = ((Activity) t).getApplicationContext();
        } else if (t instanceof Fragment) {
            context = ((Fragment) t).getContext();
        } else {
            return;
        }
        Intent intent = new Intent(context, MienDisplayActivity.class);
        intent.putExtra(EXTRA_MIEN_INFO, mienInfo);
        intent.putExtra(EXTRA_SERVICE_TIME, serviceTime);
        intent.putExtra( EXTRA_LOCAL_TIME, ms_local );
        Bundle option = null;
        // A start image on Lollipop or later becomes a shared-element transition keyed by its
        // transition name, with an extra boolean added; otherwise option stays null and the
        // activity opens with default animations.
        if ( startImg != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            Activity activity;
            if ( isActivity ) {
                activity = ((Activity) t);
            } else {
                // A Fragment caller supplies its host activity, which the scene transition
                // requires.
                activity = ( (Fragment) t ).getActivity();
            }
            intent.putExtra("EHSE", true);
            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation( activity, Pair.create((View)startImg, startImg.getTransitionName()) );
            option = activityOptions.toBundle();
        }

        if (isActivity) {
            ((Activity) t).startActivityForResult(intent, requestCode, option);
        } else {
            ((Fragment) t).startActivityForResult(intent, requestCode, option);
        }
    }
    /**
     * Carries only the CreateMienLiveVo, so initViews shows PreMienLiveFragment and no watching
     * fragment.
     */
    public static void startForResult( Activity activity, CreateMienLiveVo createMienLive, int requestCode ){
        Intent intent = new Intent(activity.getApplicationContext(), MienDisplayActivity.class);
        intent.putExtra(EXTRA_CREATE_LIVE, createMienLive);
        activity.startActivityForResult(intent, requestCode);
    }
    @Override
    protected void initViews() {
        if (getIntent() != null){
            // Any absent extra leaves its field null, or 0 for the local time.
            mCreateMienLive = getIntent().getParcelableExtra( EXTRA_CREATE_LIVE );
            mMienInfo = getIntent().getParcelableExtra( EXTRA_MIEN_INFO );
            mServiceTime = getIntent().getStringExtra( EXTRA_SERVICE_TIME );
            mMsLocal = getIntent().getLongExtra( EXTRA_LOCAL_TIME, 0 );
        }

        initVideoPlayer();
        if ( mCreateMienLive != null ) {
            L.i( TAG, "准备开始教室/第三方设备直播" );
            replaceFragment(PreMienLiveFragment.newInstance( mCreateMienLive ));
        }

        if ( mMienInfo != null ) {
            // Success and failure both call supportStartPostponedEnterTransition, so a postponed
            // enter transition resumes whether or not the cover loads.
            ImageLoaderUtils.displayVid(getApplicationContext(), mMienInfo.getPreviewUrl(), mVideoPlayer.getVideoCover(), new ImageLoaderUtils.ImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, String error) {
                    supportStartPostponedEnterTransition();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view) {
                    supportStartPostponedEnterTransition();
                }
            });
            // Type 1 with source 2 gives ClsLiveMienFragment and with source 3
            // ThirdDeviceMienFragment; type 1 with any other source, and every other type, gives
            // ReplayMienFragment.
            if ( mMienInfo.getType() == 1 ) {
                if ( mMienInfo.getSource() == 2) {
                    L.i( TAG, "教室直播" );
                    mFmt = ClsLiveMienFragment.newInstance( mMienInfo, mServiceTime, mMsLocal );
                    replaceFragment( mFmt );
                } else if ( mMienInfo.getSource() == 3) {
                    L.i( TAG, "第三方设备直播" );
                    mFmt = ThirdDeviceMienFragment.newInstance( mMienInfo, mServiceTime, mMsLocal );
                    replaceFragment( mFmt );
                } else {
                    L.i( TAG, "他人的手机直播" );
                    mFmt = ReplayMienFragment.newInstance( mMienInfo );
                    replaceFragment( mFmt );
                }
            } else{
                L.i( TAG, "回放 小视频" );
                mFmt = ReplayMienFragment.newInstance( mMienInfo );
                replaceFragment( mFmt );
            }
        }

        DragCloseHelper dragCloseHelper=null;
        if ( mFmt != null ) {
            mVideoPlayer.enableVolumeBrightness( false );
            // The cast assumes the layout root is a DragCloseRelativeLayout, which hands touches
            // to the helper that drags the player.
            DragCloseRelativeLayout dragCloseRelativeLayout = (DragCloseRelativeLayout) mContentRootView;
            dragCloseHelper = new DragCloseHelper( this );
            dragCloseRelativeLayout.setDragCloseHelper( dragCloseHelper );
            dragCloseHelper.setShareElementMode( true );
            dragCloseHelper.setDragCloseViews(dragCloseRelativeLayout, mVideoPlayer);
            dragCloseHelper.setDragCloseListener( new DragCloseHelper.DragCloseListener() {
                @Override
                public void dragStart() {

                }

                @Override
                public void dragging( boolean slop ) {
                    // Once the drag passes the touch slop the toolbar hides, and while it is
                    // within the slop it shows.
                    animToolbar( !slop );
                }

                @Override
                public void dragging( float percent ) {

                }

                @Override
                public void dragClose( boolean toLeft ) {
                    // Goes through the override below, so the cover is visible during the return
                    // transition.
                    supportFinishAfterTransition();
                }

                @Override
                public void dragCancel() {

                }

                @Override
                public boolean intercept() {
                    return false;
                }
            } );
        }

        // 键盘收起时记录并固定播放器高度
        mDecorView = getWindow().getDecorView();
        mVideoPlayer.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mDecorView.getWindowVisibleDisplayFrame(r);
                L.d( TAG, "mDecorView height="+mDecorView.getHeight() );
                L.d( TAG, "r="+r.toString() );
                L.d( TAG, "mVideoPlayer.getHeight()="+mVideoPlayer.getHeight() );
                // A visible frame ending within 100 px of the decor bottom counts as keyboard
                // hidden; e.g. decor 1920 with r.bottom 1900 leaves 20 and pins the height, while
                // r.bottom 1100 leaves 820 and changes nothing. Pinning the height in the layout
                // params keeps the player from shrinking when the keyboard later opens.
                if((mDecorView.getHeight()-r.bottom < 100) //键盘收起
                        && mVideoPlayer.getHeight() > 0
                        && mVideoPlayer.getHeight() != mSurfaceViewHeight) {
                    mSurfaceViewHeight = mVideoPlayer.getHeight();
                    ViewGroup.LayoutParams params = mVideoPlayer.getLayoutParams();
                    params.height = mSurfaceViewHeight;
                }
            }
        } );

        // The toolbar is shown 500 ms after setup through mSafeHandler.
        mSafeHandler.postDelayed( new Runnable() {
            @Override
            public void run() {
                animToolbar( true );
            }
        }, 500 );
    }

    protected void initVideoPlayer(){
        mVideoPlayer.init();

        ((LinearLayout) mVideoPlayer.findViewById( R.id.fullscreen_top_bar )).getLayoutParams().height = 0;
        mVideoPlayer.enableOrientation();
        mVideoPlayer.findViewById( R.id.ll_bottom_bar ).setBackgroundResource( 0 );
        mVideoPlayer.findViewById( R.id.ll_bottom_bar ).setTranslationY( -DensityUtil.dp2px( getApplicationContext(), 49 ) );
    }

    protected void playVideo(){
        L.d(TAG, "mVideoPath=" + mVideoPath);
        // An empty path shows a toast and leaves the player untouched.
        if (StringUtil.isEmpty(mVideoPath)) {
            showYgToast("获取播放地址失败...", false);
            return;
        }

        boolean replay = false;
        // replay is true with no MienInfoVo (the create path) or for type 1, and false for any
        // other type.
        if (mMienInfo == null
                || mMienInfo.getType() == 1 ) {
            replay = true;
        }
        mVideoPlayer.setVideoPath( mVideoPath, replay );
        mVideoPlayer.start();
    }


    /**
     * A no-op when mFmt is null, as on the create path.
     */
    protected void animToolbar( boolean isShow ) {
        if (mFmt != null) {
            mFmt.animToolbar(isShow);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The keyboard is hidden and the pinned height cleared before the player reconfigures,
        // then the height goes back to MATCH_PARENT so the layout listener can pin the new size.
        KeyboardHelper.hide(this);
        mSurfaceViewHeight = 0;
        super.onConfigurationChanged(newConfig);
        mVideoPlayer.configurationChanged(newConfig);
        ViewGroup.LayoutParams params = mVideoPlayer.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onPlay(String url) {
        mVideoPath = url;
        playVideo();
    }

    @Override
    public void startLive( final MienInfoVo mienInfo ) {
        // Source 2 reuses the stored service and local times, source 3 passes null and 0, and
        // other sources keep the current fragment; the zeros select no transition animations.
        mMienInfo = mienInfo;
        if ( mMienInfo.getSource() == 2) {
            replaceFragment( ClsLiveMienFragment.newInstance( mMienInfo, mServiceTime, mMsLocal ), 0, 0, 0, 0, "" );
        } else if ( mMienInfo.getSource() == 3) {
            replaceFragment( ThirdDeviceMienFragment.newInstance( mMienInfo, null, 0 ), 0, 0, 0, 0, "" );
        }
    }

    @Override
    public MNPlayer getVideoPlayer() {
        return mVideoPlayer;
    }

    @Override
    public void finishLive( MienInfoVo mienInfoVo ) {
        // CreateLiveActivity.onActivityResult turns this RESULT_OK into FinishLiveFragment.
        Intent intent = new Intent(  );
        intent.putExtra( EXTRA_MIEN_INFO, mienInfoVo );
        setResult( RESULT_OK, intent );
        finish();
    }

    private boolean mReturning;

    @Override
    public void supportFinishAfterTransition() {
        // The video cover is shown before the return transition runs.
        mReturning = true;
        mVideoPlayer.setVideoCoverVisible(true);
        super.supportFinishAfterTransition();
    }

}
