/*
 * Previews one local video from the album in a looping player and lets the user confirm it to the
 * host activity. initViews reads the path from the arguments, shows a still through
 * ImageLoaderUtils and waits for the TextureView's surface. When that surface arrives, playVideo
 * builds one MediaPlayer, prepares it and starts it in onPrepared. onPause and onResume pause and
 * restart that player, and destroying the surface releases both the surface and the player, so
 * playback begins again only when a new surface arrives. The back button finishes the host
 * activity, while confirm calls checkSuccess on it.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.bratanor.util.L;
import com.bratanor.xst.R;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

/**
 * 相册中选中视频的预览：循环播放本地视频，"确定"选中该视频（交给宿主 checkSuccess），返回键退出预览
 */
public class GalleryPreviewVideoFragment extends YGFrameBaseFragment implements View.OnClickListener, TextureView.SurfaceTextureListener {

    private static final String ARG_VIDEO_PATH = "name_key";

    @InjectView(R.id.texture_view)
    TextureView mTextureView;
    @InjectView(R.id.title_back)
    ImageButton titleBack;
    @InjectView(R.id.iv_play)
    ImageView ivPlay;
    @InjectView(R.id.iv_bg)
    ImageView ivBg;
    @InjectView(R.id.btn_confirm)
    TextView mBtnConfirm;

    /**
     * The host activity, set in onAttach and cleared in onDetach, so onClick checks it for null
     * before calling checkSuccess.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Created once by playVideo, then released and nulled in onSurfaceTextureDestroyed; onPause
     * and onResume do nothing while it is null.
     */
    private MediaPlayer mPlayer;
    private Surface mSurface;
    private String mVideoPath;

    public static GalleryPreviewVideoFragment newInstance(String path) {
        GalleryPreviewVideoFragment fragment = new GalleryPreviewVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VIDEO_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 换一个视频预览。已添加的 Fragment 不能再 setArguments(Bundle)，所以直接改原来的参数
     */
    public void setArguments(String path) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            args.putString(ARG_VIDEO_PATH, path);
            setArguments(args);
        } else {
            args.putString(ARG_VIDEO_PATH, path);
        }
        // Only the stored path changes here; the new video plays the next time playVideo runs,
        // which happens when a surface becomes available.
        mVideoPath = path;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            // Failing on attach means every host of this fragment must implement
            // OnFragmentInteractionListener.
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected void initViews() {
        showContent();
        // Missing arguments leave the path null, and onSurfaceTextureAvailable then skips
        // playback.
        mVideoPath = getArguments() == null ? null : getArguments().getString(ARG_VIDEO_PATH);
        ImageLoaderUtils.displayPic(mContext, mVideoPath, ivBg);
        // 有了 Surface 才开始播放（onSurfaceTextureAvailable）
        mTextureView.setSurfaceTextureListener(this);
    }

    @Override
    public void initEvent() {
        titleBack.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == titleBack) {
            getActivity().finish();
        } else if (v == mBtnConfirm) {
            if (mListener != null) {
                mListener.checkSuccess();
            }
        }
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_gallery_preview_video;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    private void playVideo() {
        try {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
                mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        L.d(TAG, "onVideoSizeChanged width:" + width + " height:" + height);
                        changeTextureViewSize(width, height);
                    }
                });
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        ivPlay.setVisibility(View.GONE);// 开始播的时候去掉这个播放按钮
                        mPlayer.start();
                    }
                });
                mPlayer.setLooping(true);
            }
            // 重新播放
            mPlayer.setDataSource(mVideoPath);
            mPlayer.setSurface(mSurface);
            // Any failure from setting the source, the surface or preparing lands in the catch
            // below, which logs it and shows a toast instead of playing.
            mPlayer.prepare();
        } catch (Exception e) {
            L.e(TAG, "playVideo()", e);
            showYgToast("播放出了点问题", false);
        }
    }

    /**
     * Maps the view's rectangle onto a video-sized rectangle centred in the view, so the picture,
     * which the TextureView stretches to fill itself, appears at the video's own pixel size; it
     * then scales about the centre and turns a landscape video 90 degrees. Portrait example: view
     * 1080x1920 and video 720x1280 give scale min(1920/1280, 1080/720) = 1.5, so the video fills
     * 1080x1920. The landscape branch divides both view sides by the video width: video 1920x1080
     * in that view gives max(1920/1920, 1080/1920) = 1 before rotating.
     */
    private void changeTextureViewSize(int videoWidth, int videoHeight) {
        Matrix matrix = new Matrix();

        RectF viewRect = new RectF(0, 0, mTextureView.getWidth(), mTextureView.getHeight());
        RectF videoRect = new RectF(0, 0, videoWidth, videoHeight);

        PointF center = new PointF(viewRect.centerX(),
                viewRect.centerY());
        videoRect.offset(center.x - videoRect.centerX(), center.y - videoRect.centerY());
        matrix.setRectToRect(viewRect, videoRect, Matrix.ScaleToFit.FILL);

        if (videoWidth > videoHeight) {// 横着的
            float scale = Math.max((float) mTextureView.getHeight() / (float) videoWidth,
                    (float) mTextureView.getWidth() / (float) videoWidth);
            matrix.postScale(scale, scale, center.x, center.y);
            matrix.postRotate(90, center.x, center.y);
        } else {// 竖着的
            float scale = Math.min((float) mTextureView.getHeight() / (float) videoHeight,
                    (float) mTextureView.getWidth() / (float) videoWidth);
            matrix.postScale(scale, scale, center.x, center.y);
        }
        mTextureView.setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        L.d(TAG, "onSurfaceTextureAvailable width:" + width + " height:" + height);
        // The player renders into this Surface; it is released in onSurfaceTextureDestroyed.
        mSurface = new Surface(surface);
        if (mVideoPath != null) {
            playVideo();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        L.d(TAG, "onSurfaceTextureSizeChanged width:" + width + " height:" + height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        L.d(TAG, "onSurfaceTextureDestroyed");
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mPlayer != null) {
            // stop throws IllegalStateException if the player never got prepared, for example
            // after prepare failed in playVideo; the error is only logged so release still runs.
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                L.e(TAG, "onSurfaceTextureDestroyed()", e);
            }
            mPlayer.release();
            mPlayer = null;
            // Shows the play icon again, since onPrepared hid it.
            ivPlay.setVisibility(View.VISIBLE);
        }
        // Returning true tells the TextureView it may release the SurfaceTexture now, as nothing
        // renders into it after this.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        L.d(TAG, "onSurfaceTextureUpdated");
    }

    /**
     * Implemented by the host activity, which onAttach requires.
     */
    public interface OnFragmentInteractionListener {
        /**
         * 确定选择这个视频
         */
        void checkSuccess();
    }
}
