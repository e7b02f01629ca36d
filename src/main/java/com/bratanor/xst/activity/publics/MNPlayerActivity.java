/*
 * Plays one video full screen. start puts the video URL, an optional cover image URL and a
 * drag-to-close flag into the intent. initViews reads these back, shows the cover when given,
 * optionally enables drag-to-close, then starts playback. Lifecycle, configuration, volume key and
 * back events are passed to the player, and for keys and back the player may consume them before
 * the activity does.
 */
package com.bratanor.xst.activity.publics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.dragclosehelper.library.DragCloseHelper;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.utils.ImageLoaderUtils;
import com.bratanor.ygbase.view.DragCloseRelativeLayout;
import com.bratanor.ygbase.view.MNPlayer;

public class MNPlayerActivity extends YGFrameBaseActivity {


	protected static final String EXTRA_VIDEO_URL = "name_key";
	protected static final String EXTRA_PREVIEW_URL = "name_key_2";
	protected static final String EXTRA_DRAG_ABLE = "name_key_3";
	/**
	 * Assigned by the generated view injector from mn_player, and set to null when it resets.
	 */
	protected MNPlayer mPlayer;

	/**
	 * The host must be an Activity or a Fragment, or nothing happens. No transition options are
	 * passed; hasAnim only turns on drag-to-close.
	 */
	public static <T> void start(T host, String videoUrl, String previewUrl, boolean hasAnim, int requestCode) {
		Context context = null;
		if (host instanceof Activity) {
			context = ((Activity) host).getApplicationContext();
		} else if (host instanceof Fragment) {
			context = ((Fragment) host).getContext();
		} else {
			return;
		}
		Intent intent = new Intent(context, MNPlayerActivity.class);
		intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
		intent.putExtra(EXTRA_PREVIEW_URL, previewUrl);
		intent.putExtra(EXTRA_DRAG_ABLE, hasAnim);
		if (host instanceof Activity) {
			((Activity) host).startActivityForResult(intent, requestCode);
		} else if (host instanceof Fragment) {
			((Fragment) host).startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected void initViews() {
		mPlayer.init().enableOrientation().alwaysFullScreen();
		String previewUrl = getIntent().getStringExtra(EXTRA_PREVIEW_URL);
		// The cover loads only for a non-empty preview URL.
		if (!StringUtil.isEmpty(previewUrl)) {
			ImageLoaderUtils.displayVid(getApplicationContext(), previewUrl, mPlayer.getVideoCover());
		}
		// Drag mode turns off the player's volume and brightness control. It casts the content
		// root, so the layout root must be a DragCloseRelativeLayout. A finished drag closes
		// through the transition finish.
		if (getIntent().getBooleanExtra(EXTRA_DRAG_ABLE, false)) {
			mPlayer.enableVolumeBrightness(false);
			DragCloseRelativeLayout dragCloseRelativeLayout = (DragCloseRelativeLayout) mContentRootView;
			DragCloseHelper dragCloseHelper = new DragCloseHelper(this);
			dragCloseRelativeLayout.setDragCloseHelper(dragCloseHelper);
			dragCloseHelper.setShareElementMode(true);
			dragCloseHelper.setDragCloseViews(dragCloseRelativeLayout, mPlayer);
			dragCloseHelper.setDragCloseListener(new DragCloseHelper.DragCloseListener() {
				@Override
				public void dragging(float percent) {}

				@Override
				public void dragging(boolean viewBeStart) {}

				@Override
				public boolean intercept() {
					return false;
				}

				@Override
				public void dragCancel() {}

				@Override
				public void dragStart() {}

				@Override
				public void dragClose(boolean viewBeClose) {
					supportFinishAfterTransition();
				}
			});
		}
		String videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
		mPlayer.setVideoPath(videoUrl, false).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPlayer.onResume();
	}

	@Override
	protected void onPause() {
		// The player is paused before the activity pauses, and resumed only after the activity
		// resumes.
		mPlayer.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mPlayer.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mPlayer.configurationChanged(newConfig);
	}

	@Override
	public void initEvent() {
	}

	@Override
	protected int tellMeLayout() {
		return R.layout.activity_mn_player;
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys the player handles are consumed here; others fall through to the default
		// handling.
		if (mPlayer.handleVolumeKey(keyCode)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressedSupport() {
		// Back goes to the player first; when it returns true, the activity stays open.
		if (mPlayer.onBackPressed()) return;
		super.onBackPressedSupport();
	}
}
