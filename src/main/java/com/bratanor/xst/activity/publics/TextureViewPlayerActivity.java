/*
 * Plays one video, given as a path in the launch intent, on an immersive full-screen screen with
 * no toolbar, swipe-back or default background. start packs the path and a drag-close flag into
 * the intent. initViews sets up the player, optionally wires drag-to-close, and starts playback.
 * Lifecycle and configuration changes are forwarded to mPlayer, so it must already be bound when
 * initViews runs.
 */
package com.bratanor.xst.activity.publics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;

import com.dragclosehelper.library.DragCloseHelper;
import com.bratanor.xst.R;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.view.DragCloseRelativeLayout;
import com.bratanor.ygbase.view.PlayerControlView;
import com.bratanor.ygbase.view.TextureViewPlayer;

public class TextureViewPlayerActivity extends YGFrameBaseActivity implements PlayerControlView.FullScreenListener {

    private static final String EXTRA_VIDEO_PATH = "name_key";
    private static final String EXTRA_DRAG_ABLE = "name_key_2";

    TextureViewPlayer mPlayer;

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_texture_view_player;
    }

    @Override
    public boolean isSwipeBack() {
        return false;
    }

    @Override
    protected boolean isImmersiveMode() {
        return true;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public boolean isSetDefaultBackground() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player resumes after the activity resumes and pauses before the activity pauses, in
        // mirrored order.
        mPlayer.onResume();
    }

    @Override
    protected void onPause() {
        mPlayer.onPause();
        super.onPause();
    }

    /**
     * An Activity or a support Fragment launches this screen for a result with requestCode; any
     * other object returns without launching.
     */
    public static <T> void start(T t, String videoPath, boolean dragClose, int requestCode) {
        boolean isActivity = t instanceof Activity;
        Context context;
        if (isActivity) {
            context = ((Activity) t).getApplicationContext();
        } else if (t instanceof Fragment) {
            context = ((Fragment) t).getContext();
        } else {
            return;
        }
        Intent intent = new Intent(context, TextureViewPlayerActivity.class);
        intent.putExtra(EXTRA_VIDEO_PATH, videoPath);
        intent.putExtra(EXTRA_DRAG_ABLE, dragClose);
        if (isActivity) {
            ((Activity) t).startActivityForResult(intent, requestCode);
        } else {
            ((Fragment) t).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void initViews() {

        mPlayer.init().enableOrientation().alwaysFullScreen();
        // When the flag is missing, drag-to-close stays off.
        boolean dragAble = getIntent().getBooleanExtra(EXTRA_DRAG_ABLE, false);
        if (dragAble) {
            mPlayer.enableVolumeBrightness(false);
            // Drag-to-close requires the layout's root view to be a DragCloseRelativeLayout;
            // otherwise this cast fails.
            DragCloseRelativeLayout view = (DragCloseRelativeLayout) mContentRootView;
            DragCloseHelper dragCloseHelper = new DragCloseHelper(this);
            view.setDragCloseHelper(dragCloseHelper);
            dragCloseHelper.setShareElementMode(true);
            // Shared-element mode, together with supportFinishAfterTransition in dragClose, ends
            // the drag with the exit transition; the other drag callbacks are empty, and intercept
            // always returns false.
            dragCloseHelper.setDragCloseViews(view, mPlayer);
            dragCloseHelper.setDragCloseListener(new DragCloseHelper.DragCloseListener() {
                @Override
                public void dragClose(boolean b) {
                    supportFinishAfterTransition();
                }

                @Override
                public void dragging(float v) {

                }

                @Override
                public void dragging(boolean b) {

                }

                @Override
                public void dragStart() {

                }

                @Override
                public void dragCancel() {

                }

                @Override
                public boolean intercept() {
                    return false;
                }
            });
        }

        // A missing extra passes null to setVideoPath.
        String mWorkVideo = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        mPlayer.setVideoPath(mWorkVideo).start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called only for configuration changes the activity declares it handles; the player then
        // adapts to the new configuration.
        mPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onChange(boolean fullScreen) {

    }

    @Override
    public void initEvent() {

    }
}
