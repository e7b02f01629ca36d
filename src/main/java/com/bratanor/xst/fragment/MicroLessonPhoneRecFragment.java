/*
 * Records camera video with audio as a series of clips, draws the running total on a progress
 * wheel with a bookmark at each clip end, and merges all clips into one file when the limit is
 * reached or a publish event arrives. The record button alternates startRecording and
 * stopRecording. The audio encoder's timing callbacks start and stop a 100 ms timer. State changes
 * then flow as message codes through mSafeHandler into handleMessage. Elapsed milliseconds live in
 * the host activity's total field, which is read and written here, and which stays in step with
 * videoclips and bookmarkProgress. The host activity must implement OnFragmentInteractionListener.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.flyingmanta.encoder.MediaAudioEncoder;
import com.flyingmanta.encoder.MediaEncoder;
import com.flyingmanta.encoder.MediaMuxerWrapper;
import com.flyingmanta.encoder.MediaVideoEncoder;
import com.flyingmanta.flexcam.CameraGLView;
import com.bratanor.util.EventTools;
import com.bratanor.util.FileUtils;
import com.bratanor.util.ListUtils;
import com.bratanor.util.T;
import com.bratanor.util.UIUtils;
import com.bratanor.util.VideoOperateThread;
import com.bratanor.widget.BookMarkProgressWheel;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.microlesson.MicroLessonPhoneRecActivity;
import com.bratanor.xst.dialog.YGDialog;
import com.bratanor.xst.eventbus.UploadEvent;
import com.bratanor.xst.model.BookmarkVo;
import com.bratanor.ygbase.YGFrameBaseFragment;

import java.io.File;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class MicroLessonPhoneRecFragment extends YGFrameBaseFragment implements View.OnClickListener {

    @InjectView(R.id.preView)
    CameraGLView mCameraView;
    @InjectView(R.id.title_back)
    ImageButton mTitleBack;
    @InjectView(R.id.tv_rotation_tip)
    TextView mTvRotationTip;
    @InjectView(R.id.record_camera_switcher)
    ImageButton mRatationButton;
    @InjectView(R.id.btn_record)
    ImageButton mBtnRecord;
    @InjectView(R.id.tv_rec_time)
    TextView mTvRecTime;
    @InjectView(R.id.pw_time)
    BookMarkProgressWheel mPwTime;
    private OnFragmentInteractionListener mListener;

    /**
     * Path of the merged file, taken from the MERGE_VIDEO_END message and passed to the listener.
     */
    private String merge_end_path;
    /**
     * Non-null only while a clip is recording, and onClick uses this to decide between starting
     * and stopping.
     */
    private MediaMuxerWrapper mMuxer;

    /**
     * 视频的宽
     */
    private int mVideoWidth = 720;
    /**
     * 视频的高
     */
    private int mVideoHeight = 1280;
    /**
     * 摄像头id，默认后置
     */
    int cameraId = 0;
    /**
     * 是否支持前后摄像头切换
     */
    boolean frontAndBackCamEnabled;

    /**
     * 开始录制
     */
    public final int RECORD_START = 0;
    /**
     * 暂停录制
     */
    public final int RECORD_PAUSE = 1;
    /**
     * These codes serve both as handler message what values and as switchState states, and state 2
     * is used as a literal for the paused state.
     */
    public final int MERGE_VIDEO_START = 3;
    public final int MERGE_VIDEO_END = 4;

    Timer recordTimer;
    TimerTask mTimerTask;
    /**
     * 单个视频的最大时长，毫秒
     */
    private final int MAX_VID_DURATION = 60 * 5 * 1000;
    /**
     * Output paths of finished clips, in recording order, which are the inputs to the merge.
     */
    LinkedList<String> videoclips = new LinkedList<>();
    /**
     * One bookmark per clip in videoclips, holding the wheel progress and seconds at that clip's
     * end, and used to roll total back when the last clip is deleted.
     */
    LinkedList<BookmarkVo> bookmarkProgress = new LinkedList<>();

    /**
     * Last state passed to switchState.
     */
    int mState;
    /**
     * 转屏传感器
     */
    private OrientationEventListener mOrientationEventListener;
    /**
     * 横竖屏切换
     */
    private int mCameraRotation = 90;
    String videoclipOutputpath;
    /**
     * Elapsed seconds as shown in mTvRecTime, for example a total of 12300 ms gives 12.3.
     */
    float number;

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_phone_rec;
    }

    @Override
    public void initEvent() {
    }

    public MicroLessonPhoneRecFragment() {
        // Required empty public constructor
    }

    public static MicroLessonPhoneRecFragment newInstance() {
        MicroLessonPhoneRecFragment fragment = new MicroLessonPhoneRecFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(
                    activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mCameraView.onResume();
    }

    @Override
    public void onPause() {
        // Stops any clip before pausing the camera so the open file is finalized; stopRecording
        // does nothing except clear the muxer when no clip is running.
        stopRecording();
        mCameraView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }
        // Pairs with EventTools.register in initViews.
        EventTools.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void initViews() {
        EventTools.register(this);
        showContent();
        // Resets total, the wheel and the clip list, and calls mListener, so onAttach must have
        // run first.
        switchState(RECORD_START);
        // Height is passed first, so with the defaults the call is setVideoSize(1280, 720).
        mCameraView.setVideoSize(mVideoHeight, mVideoWidth);
        frontAndBackCamEnabled = mCameraView.isFrontAndBackCamEnabled();
        if (!frontAndBackCamEnabled) {
            T.show("无法打开摄像头");
            getActivity().finish();
        }
        initRotationListener();
        // Enabled here and disabled in onDestroyView.
        mOrientationEventListener.enable();
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @OnClick({R.id.title_back, R.id.record_camera_switcher, R.id.btn_record})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                exit();
                break;
            case R.id.record_camera_switcher:
                // Toggles cameraId between 0 and 1. Any other value is kept, and the preview is
                // reset with it unchanged.
                if (frontAndBackCamEnabled) {
                    if (cameraId == 1) {
                        cameraId = 0;
                    } else if (cameraId == 0) {
                        cameraId = 1;
                    }
                    mCameraView.resetPreview(cameraId);
                }
                break;
            case R.id.btn_record:
                if (mMuxer == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The encoder has started timing, so the UI switches to its recording look with the
            // pause icon shown.
            case RECORD_START:
                switchState(RECORD_PAUSE);
                break;
            case RECORD_PAUSE:
                // When a merge is under way, mState is already MERGE_VIDEO_START and the paused UI
                // must not reappear; the clip is still stored below so the merge includes it.
                if (mState != MERGE_VIDEO_START) {
                    switchState(2);
                }
                destroyRecTimer();
                // videoclipOutputpath was set by stopRecording just before it sent this message.
                videoclips.add(videoclipOutputpath);
                bookmarkProgress.add(new BookmarkVo(mPwTime.getProgress(), number));
                mPwTime.setBookmark(bookmarkProgress);
                break;
            case MERGE_VIDEO_START:
                mergeVideo();
                break;
            case MERGE_VIDEO_END:
                // Closes the wait dialog opened by videoFinish.
                getYGDialog().dismiss();
                merge_end_path = (String) msg.obj;
                mListener.getVideoPath(merge_end_path);
                break;
            default:
                return super.handleMessage(msg);
        }
        // Every code handled above returns true; other codes go to the superclass.
        return true;
    }

    private void exit() {
        new YGDialog(mContext).setConfirm("您要直接退出录制吗?", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delVideoFile(false);
            }
        }).show();
    }

    /**
     * With justdelLast true, drops the last clip file and bookmark and restores total from the
     * previous bookmark, so 12.3 s becomes 12300 ms, or 0 if none remain. With false, deletes
     * every existing clip file and closes the activity once the last index is reached. An empty
     * list shows a toast when only the last clip was asked for, otherwise it just closes the
     * activity.
     */
    private void delVideoFile(boolean justdelLast) {
        if (!ListUtils.isEmpty(videoclips)) {
            if (justdelLast) {
                FileUtils.deleteFileWithPath(videoclips.get(videoclips.size() - 1));
                videoclips.removeLast();
                bookmarkProgress.removeLast();
                mPwTime.setBookmarkAndProgress(bookmarkProgress);
                if (!ListUtils.isEmpty(bookmarkProgress)) {
                    ((MicroLessonPhoneRecActivity) getActivity()).total = Math.round(bookmarkProgress.get
                            (bookmarkProgress.size() - 1).getNumber() * 1000);
                    mTvRecTime.setText(bookmarkProgress.get(bookmarkProgress.size() - 1).getNumber() + "s");
                } else {
                    ((MicroLessonPhoneRecActivity) getActivity()).total = 0;
                    mTvRecTime.setText(((MicroLessonPhoneRecActivity) getActivity()).total + "s");
                }
            } else {
                for (int i = 0; i < videoclips.size(); i++) {
                    if (!TextUtils.isEmpty(videoclips.get(i))) {
                        if (new File(videoclips.get(i)).exists()){
                            FileUtils.deleteFileWithPath(videoclips.get(i));
                        }
                    }
                    if (i == videoclips.size() - 1) {
                        getActivity().finish();
                    }
                }
            }
        } else {
            if (justdelLast) {
                showYgToast("没有视频片段，请重新开始录制..", false);
            } else {
                getActivity().finish();
            }
        }
    }

    private void startRecording() {
        try {
            // The default portrait value 90 is recorded as 270, while 0 and 270 pass through
            // unchanged.
            int rotation = mCameraRotation == 90 ? 270 : mCameraRotation;
            mMuxer = new MediaMuxerWrapper(VideoOperateThread.GetVideoFolder(), ".mp4", rotation);
            // Both encoders get the muxer and the same listeners. The muxer must be prepared only
            // after both are created, and started only after it is prepared.
            new MediaVideoEncoder(mMuxer, mMediaEncoderListener, mTimingListener, mCameraView.getVideoWidth(), mCameraView.getVideoHeight());
            new MediaAudioEncoder(mMuxer, mMediaEncoderListener, mTimingListener);
            mMuxer.prepare();
            mMuxer.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the muxer lets the next tap on record try a fresh start instead of calling
            // stopRecording.
            mMuxer = null;
            T.show("录制失败");
        }
    }

    private void stopRecording() {
        if (mMuxer != null) {
            mMuxer.stopRecording();
            // The path is read before mMuxer is cleared, because it is the only record of the
            // finished clip.
            videoclipOutputpath = mMuxer.getOutputPath();
            mSafeHandler.sendEmptyMessage(RECORD_PAUSE);
        }
        mMuxer = null;
    }

    private final MediaEncoder.MediaEncoderListener mMediaEncoderListener = new MediaEncoder.MediaEncoderListener() {
        @Override
        public void onPrepared(final MediaEncoder encoder) {
            // Only the video encoder is attached to the camera view, and it is detached again in
            // onStopped.
            if (encoder instanceof MediaVideoEncoder)
                mCameraView.setVideoEncoder((MediaVideoEncoder) encoder);
        }

        @Override
        public void onStopped(final MediaEncoder encoder) {
            if (encoder instanceof MediaVideoEncoder)
                mCameraView.setVideoEncoder(null);
        }
    };

    private final MediaEncoder.TimingListener mTimingListener = new MediaEncoder.TimingListener() {
        @Override
        public void onTimingStarted(MediaEncoder encoder, long time) {
            // Only the audio encoder drives the timer, so the two encoders do not each start one.
            if (encoder instanceof MediaAudioEncoder) {
                showProgressTime();
            }
        }

        @Override
        public void onTimingStopped(MediaEncoder encoder, long time) {
            if (encoder instanceof MediaAudioEncoder) {
                destroyRecTimer();
            }
        }
    };

    private void showProgressTime() {
        // The null check stops a second timer from running while one is active.
        if (mTimerTask == null) {
            mSafeHandler.sendEmptyMessage(RECORD_START);
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer thread, so view updates are posted to the view's
                    // thread.
                    mTvRecTime.post(new Runnable() {
                        @Override
                        public void run() {
                            ((MicroLessonPhoneRecActivity) getActivity()).total += +100;
                            // Converts milliseconds to wheel degrees against the 300000 ms limit.
                            // For example, 150000 gives 180, and integer division makes 800 give
                            // 0.
                            mPwTime.setProgress(((MicroLessonPhoneRecActivity) getActivity()).total * 360 / MAX_VID_DURATION);
                            number = (float) ((MicroLessonPhoneRecActivity) getActivity()).total / 1000;
                            mTvRecTime.setText(number + "s");
                            // At five minutes the timer stops and the merge starts without the
                            // user pressing anything.
                            if (((MicroLessonPhoneRecActivity) getActivity()).total >= MAX_VID_DURATION) {
                                destroyRecTimer();
                                switchState(MERGE_VIDEO_START);
                            }
                        }
                    });
                }
            };
            recordTimer = new Timer();
            recordTimer.schedule(mTimerTask, 0, 100);
        }
    }

    public void destroyRecTimer() {
        if (recordTimer != null) {
            recordTimer.cancel();
            // The timer and task are nulled so that showProgressTime can create new ones for the
            // next clip.
            recordTimer.purge();
            recordTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private void switchState(int btn_state) {
        // The listener hears of every state before the views change.
        mListener.switchButtomState(btn_state);
        switch (btn_state) {
            case RECORD_START:
                mBtnRecord.setImageResource(R.drawable.img_record_start);
                ((MicroLessonPhoneRecActivity) getActivity()).total = 0;
                mPwTime.setProgress(0);
                videoclips.clear();
                mTvRecTime.setVisibility(View.VISIBLE);
                mPwTime.setVisibility(View.VISIBLE);
                mBtnRecord.setVisibility(View.VISIBLE);
                mTitleBack.setVisibility(View.VISIBLE);
                mRatationButton.setVisibility(View.VISIBLE);
                break;
            // This is the recording state. The back button and camera switcher are hidden so
            // neither can be used mid-clip.
            case RECORD_PAUSE:
                mBtnRecord.setImageResource(R.drawable.img_record_pause);
                mBtnRecord.setVisibility(View.VISIBLE);
                mTvRecTime.setVisibility(View.VISIBLE);
                mPwTime.setVisibility(View.VISIBLE);
                mTitleBack.setVisibility(View.GONE);
                mRatationButton.setVisibility(View.GONE);
                break;
            case 2:
                // recording paused: keep progress and clips
                mBtnRecord.setImageResource(R.drawable.img_record_start);
                mBtnRecord.setVisibility(View.VISIBLE);
                mPwTime.setVisibility(View.VISIBLE);
                mTvRecTime.setVisibility(View.VISIBLE);
                mTitleBack.setVisibility(View.VISIBLE);
                mRatationButton.setVisibility(View.VISIBLE);
                break;
            case MERGE_VIDEO_START:
                // stopRecording queues RECORD_PAUSE before videoFinish queues MERGE_VIDEO_START,
                // so the last clip is added to videoclips before the merge reads it. Because
                // mState is set only at the end of this method, that RECORD_PAUSE sees
                // MERGE_VIDEO_START and skips the paused UI.
                stopRecording();
                mPwTime.setVisibility(View.GONE);
                mTvRecTime.setVisibility(View.GONE);
                mTitleBack.setVisibility(View.GONE);
                mRatationButton.setVisibility(View.GONE);
                mBtnRecord.setVisibility(View.GONE);
                videoFinish();
                break;
            default:
                break;
        }
        mState = btn_state;
    }

    private void videoFinish() {
        getYGDialog().setWait(null).show();
        mSafeHandler.sendEmptyMessage(MERGE_VIDEO_START);
    }

    private void mergeVideo() {
        // clearParams runs first so the shared instance keeps no settings from an earlier merge.
        // The runnable works on its own thread, and handleMessage expects a MERGE_VIDEO_END reply
        // carrying the merged path in obj.
        new Thread(VideoOperateThread.getInsatance()
                .clearParams()
                .setContext(mContext)
                .setHandler(mSafeHandler)
                .setVideoList(videoclips)
                .getMergeRunnable()).start();
    }

    private void initRotationListener() {
        mOrientationEventListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Angles from 0 to 30 and from 330 upward map to rotation 0, 230 to 310 map to
                // 270, and 31 to 94 map to 90, which shows the rotation tip. Angles between these
                // ranges, and the -1 reported when the device lies flat, leave the rotation
                // unchanged.
                if ((orientation >= 0 && orientation <= 30) || (orientation >= 330)) {
                    if (mCameraRotation != 0) {
                        mCameraRotation = 0;
                        UIUtils.invisibleFade(mTvRotationTip);
                    }
                } else if (orientation >= 230 && orientation <= 310) {
                    if (mCameraRotation != 270) {
                        mCameraRotation = 270;
                        UIUtils.invisibleFade(mTvRotationTip);
                    }
                } else if (orientation > 30 && orientation < 95) {
                    if (mCameraRotation != 90) {
                        mCameraRotation = 90;
                        UIUtils.visibleFade(mTvRotationTip);
                    }
                }
            }
        };
    }

    public interface OnFragmentInteractionListener {
        /**
         * Switch Bottom Button State
         *
         * @param mState record state
         */
        void switchButtomState(int mState);

        /**
         * get video path
         *
         * @param path path of the merged video
         */
        void getVideoPath(String path);
    }

    public void onEventMainThread(UploadEvent event) {
        switch (event.getType()) {
            // Removes only the newest clip.
            case EXTRA_DEL_VIDEO:
                delVideoFile(true);
                break;
            case EXTRA_PUBLISH_DATA:
                // Publishing needs at least 3000 ms of recording, so 2900 ms shows a toast and
                // nothing is merged.
                if (((MicroLessonPhoneRecActivity) getActivity()).total < 3000) {
                    showYgToast("录制视频最少3秒", false);
                    return;
                }
                switchState(MERGE_VIDEO_START);
                break;
            default:
                break;
        }
    }
}
