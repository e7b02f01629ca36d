/*
 * Hold-to-talk voice recorder control: pressing the record image plays a beep, and when the beep
 * ends it records into a timestamped file through the injected VoiceProcess. Two Handler tasks
 * then run on the UI thread, one ticking the seconds counter every second and one redrawing the
 * microphone level every 300 ms. Releasing hands the file to Callback.onSend, unless the take was
 * shorter than two seconds or the finger was over the delete prompt. Reaching 60 seconds sends the
 * file automatically. Construction needs an Activity context, and setVoiceProcess must be called
 * before a take can record.
 */
package com.bratanor.xst.activity.chat.conversation;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanor.util.CommonUtil;
import com.bratanor.util.L;
import com.bratanor.util.StringUtil;
import com.bratanor.util.T;
import com.bratanor.util.VoiceProcess;
import com.bratanor.widget.ConfirmVoiceDialog;
import com.bratanor.xst.R;
import com.bratanor.xst.data.CurrUserData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Desc: 录音按钮
 */
public class RecordButton extends RelativeLayout implements View.OnTouchListener {
    private static final String TAG = RecordButton.class.getSimpleName();

    /**
     * 按下开始录音
     */
    private static final int RECORDER_STATE_RECARDING = 0;
    /**
     * 松开发送
     */
    private static final int RECORDER_STATE_SEND = 1;
    /**
     * 左上试听
     */
    private static final int RECORDER_STATE_PLAY = 2;
    /**
     * 松开取消
     */
    private static final int RECORDER_STATE_CANALE = 3;
    /**
     * 录音时间太短
     */
    private static final int RECORDER_STATE_SHORT = 4;
    /**
     * 显示试听区域
     */
    private static final int RECORDER_STATE_VOICE = 5;
    /**
     * 启动设备
     */
    private static final int RECORDER_STATE_DEVICE = 6;
    /**
     * 到达最长时间自动发送
     */
    private static final int RECORDER_STATE_AUTO = 7;
    /**
     * 录音最小时间
     */
    private static final int RECORDER_TIME_MINTIME = 2;
    /**
     * 录音最大时间
     */
    private static final int RECORDER_TIME_MAXTIME = 60;

    /**
     * Created in initData on the constructor's thread, so every posted task runs there and touches
     * views directly.
     */
    private Handler mHandler;
    private Activity mActivity;
    private Callback mCallback;

    private int screenHeight, screenWidth;

    private long startVoiceT = 0, endVoiceT = 0;
    /**
     * state holds one of the RECORDER_STATE_* values and drives what ACTION_UP does; currentVoiceT
     * counts whole seconds of the current take and is what onSend reports.
     */
    private int startY = 0, startX = 0, state = RECORDER_STATE_RECARDING, currentVoiceT = 0;

    /**
     * Set on each ACTION_DOWN; stopRecorder and deleteVoiceFile both derive the file location from
     * it.
     */
    private String fileName;
    /**
     * Built by stopRecorder from fileName and nulled after a delete, so the send paths only see a
     * file from a finished take.
     */
    private File amrFile;
    private VoiceProcess mVoiceProcess;
    private boolean isRecording;
    /**
     * When true, the next touch event of any kind discards the take and shows the too-long toast
     * instead of being handled normally.
     */
    private boolean isOvertime;

    private TextView mTvTips;
    private TextView mTvRecordTime;
    private ImageView mIvRecord, mIvDelPrompt;
    private RelativeLayout mRootDialog, mLayoutListenPrompt;
    private LinearLayout mLayoutMove, mLayoutChatListen;

    private ImageView mIvPreasure, mIvListenPrompt;
    private ProgressBar mPbVoice;
    private TextView mTvListenPrompt;
    private ConfirmVoiceDialog mVoiceDialog;
    /**
     * Passed to the listen dialog as its starting progress.
     */
    private int currentProgress;

    private Runnable mDeviceTask = new Runnable() {
        @Override
        public void run() {
            setRecorderStatus(RECORDER_STATE_DEVICE);
        }
    };
    /**
     * Reschedules itself, so it keeps running until stopRecorder removes it.
     */
    private Runnable mPollTask = new Runnable() {

        public void run() {
            // updateDisplay truncates this value to pick one of six microphone images.
            double amp = mVoiceProcess.getAmplitude();
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, 300);
        }

    };
    /**
     * Ticks once per second while isRecording is true and reschedules itself, except when it
     * returns early at the 60-second limit.
     */
    private Runnable mTimerTask = new Runnable() {

        public void run() {
            // Clearing isRecording (on release) stops the ticks even if removeCallbacks has not
            // run yet.
            if (!isRecording)
                return;

            currentVoiceT++;

            // Pads the counter to two digits: 7 shows as "00:07", 42 as "00:42".
            if (currentVoiceT < 10) {
                mTvRecordTime.setText("00:0" + currentVoiceT);
            } else {
                mTvRecordTime.setText("00:" + currentVoiceT);
            }

            if (currentVoiceT == RECORDER_TIME_MAXTIME) {
                // stopRecorder must run first because it assigns amrFile, which the AUTO branch of
                // setRecorderStatus then sends with a length of 60.
                stopRecorder();
                isOvertime = false;
                setRecorderStatus(RECORDER_STATE_AUTO);
                // Recording AUTO in state makes the later ACTION_UP skip stopping, the short-take
                // check and a second send.
                state = RECORDER_STATE_AUTO;
                return;
            } else if (currentVoiceT > RECORDER_TIME_MAXTIME) {
                currentVoiceT = 0;
                isOvertime = true;
                return;
            } else if (currentVoiceT >= 50) {
                if (currentVoiceT == 50) {
                    Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(300);
                }
                T.show("录音时间还剩下" + (RECORDER_TIME_MAXTIME - currentVoiceT) + "秒");
            }
            mHandler.postDelayed(mTimerTask, 1000);
        }

    };

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Any other context leaves mActivity null, and initData then fails on it.
        if (context instanceof Activity)
            mActivity = (Activity) context;

        initData();
        initView();
        // The overlay is inflated into the window's content root on a later UI-thread pass; until
        // then the dialog view fields are null.
        post(new Runnable() {
            @Override
            public void run() {
                initDialog();
            }
        });
    }

    private void initData() {
        DisplayMetrics dm = new DisplayMetrics();
        // Screen size is read once here; the fields are not refreshed on rotation.
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        mHandler = new Handler();
    }

    private void initView() {
        // Inflates into this view itself (attachToRoot true), so the findViewById calls below
        // search this layout.
        LayoutInflater.from(mActivity).inflate(R.layout.layout_record_button, this, true);
        mIvRecord = (ImageView) findViewById(R.id.iv_record);
        mIvDelPrompt = (ImageView) findViewById(R.id.prompt_cancel_iv);
        mTvTips = (TextView) findViewById(R.id.voice_recording_tips_tv);
        mTvRecordTime = (TextView) findViewById(R.id.voice_recording_time_tv);
        mIvRecord.setOnTouchListener(this);
        setButtonStatus(RECORDER_STATE_RECARDING);
    }

    private void initDialog() {
        View rootView = mActivity.getWindow().getDecorView();
        ViewGroup root = (ViewGroup) rootView.findViewById(android.R.id.content);
        // Inflated with the content root as parent for layout params but not attached, then added
        // explicitly so it overlays the whole screen above the activity content.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_record_button_dialog, root, false);
        mRootDialog = (RelativeLayout) view.findViewById(R.id.chat_record_layout);
        mLayoutMove = (LinearLayout) view.findViewById(R.id.record_movement_layout);
        mIvPreasure = (ImageView) view.findViewById(R.id.voice_preasure_iv);
        mPbVoice = (ProgressBar) view.findViewById(R.id.voice_init_pb);
        mLayoutChatListen = (LinearLayout) view.findViewById(R.id.listen_prompt_layout);
        mLayoutListenPrompt = (RelativeLayout) view.findViewById(R.id.prompt_listen_rl);
        mIvListenPrompt = (ImageView) view.findViewById(R.id.prompt_listen_iv);
        mTvListenPrompt = (TextView) view.findViewById(R.id.prompt_listen_tv);
        root.addView(view);
    }

    public void resume() {
        // A fresh map replaces any earlier one; pause only clears it and destroy nulls it, so
        // resume must run before anything reads it again.
        VoiceProcess.animState = new HashMap<>();
    }

    public void pause() {
        // Stops playback from both the recorder helper and an open listen dialog.
        if (mVoiceProcess != null)
            mVoiceProcess.stopPlay();
        if (VoiceProcess.animState != null)
            VoiceProcess.animState.clear();
        if (mVoiceDialog != null)
            mVoiceDialog.stopPlay();
    }

    public void stop() {
        currentVoiceT = 0;
    }

    public void destroy() {
        // Called while mVoiceProcess is still set, since stopRecorder does nothing once it is
        // null.
        stopRecorder();
        currentVoiceT = 0;
        if (mVoiceProcess != null) {
            mVoiceProcess.releaseRecordVoice();
            mVoiceProcess = null;
        }
        if (VoiceProcess.animState != null) {
            VoiceProcess.animState.clear();
            VoiceProcess.animState = null;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view == mIvRecord) {
            try {
                // Checked before the action switch, so the first event after an overtime flag
                // discards the take whatever its action; 60 selects the too-long toast in
                // setRecorderStatus.
                if (isOvertime) {
                    stopRecorder();
                    state = RECORDER_STATE_CANALE;
                    setRecorderStatus(60);
                    setButtonStatus(RECORDER_STATE_RECARDING);

                    deleteVoiceFile();
                    amrFile = null;
                    isOvertime = false;
                    return false;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        L.d(TAG, "ACTION_DOWN...");
                        // On a fast double click isRecording is cleared and false is returned, so
                        // this listener receives no further events for that gesture.
                        if (!CommonUtil.isFastDoubleClick()) {
                            currentVoiceT = 0;
                            state = RECORDER_STATE_RECARDING;

                            mTvRecordTime.setText(null);
                            setRecorderStatus(RECORDER_STATE_RECARDING);

                            // Set before the beep plays; if the finger lifts before the beep
                            // finishes, ACTION_UP clears it and the completion listener below
                            // never starts recording.
                            isRecording = true;
                            MediaPlayer mp = MediaPlayer.create(mActivity, R.raw.record_beep);
                            mp.start();
                            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.release();
                                    if (!isRecording)
                                        return;
                                    mTvRecordTime.setText("00:00");
                                    // fileName is assigned further down in this same handler call,
                                    // so it already holds the new name by the time the beep ends
                                    // and this listener runs.
                                    startRecorder(fileName);
                                }
                            });

                            isOvertime = false;
                            setButtonStatus(RECORDER_STATE_SEND);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                            String dateTime = sdf.format(new Date());
                            // The name combines the current user ID and a second-resolution
                            // timestamp, e.g. REC-<id>-20240101120000.amr.
                            fileName = "REC-" + CurrUserData.getInstance().getUserID() + "-" + dateTime + ".amr";

                            startY = (int) event.getY();
                            return true;
                        } else {
                            L.d(TAG, "双击了，isRecording = false");
                            isRecording = false;
                            return false;
                        }

                    case MotionEvent.ACTION_MOVE:

                        // Raw coordinates are screen-relative, matching getLocationOnScreen, so
                        // the hit test works even though the delete prompt is a different view.
                        int curX_m = (int) event.getRawX();
                        int curY_m = (int) event.getRawY();
                        int[] del_location = new int[2];
                        mIvDelPrompt.getLocationOnScreen(del_location);
                        int sX = del_location[0];
                        int sY = del_location[1];
                        int eX = sX + mIvDelPrompt.getMeasuredWidth();
                        int eY = sY + mIvDelPrompt.getMeasuredHeight();
                        if (curY_m >= sY && curY_m <= eY
                                && curX_m >= sX && curX_m <= eX) {
                            // Moving back out returns both the display and the state to
                            // recording, so a release there sends the take.
                            setRecorderStatus(RECORDER_STATE_CANALE);
                            state = RECORDER_STATE_CANALE;
                        } else {
                            setRecorderStatus(RECORDER_STATE_RECARDING);
                            // Only a cancel state is reverted, so an AUTO state set by the timer
                            // during the drag is kept.
                            if (state == RECORDER_STATE_CANALE)
                                state = RECORDER_STATE_RECARDING;
                        }

                        break;

                    case MotionEvent.ACTION_UP:

                        L.d(TAG, "ACTION_UP..." + state);
                        // Reached after a double click or after the overtime path; nothing was
                        // started, so nothing is stopped or sent.
                        if (!isRecording) {
                            isRecording = false;
                            return false;
                        }
                        isRecording = false;
                        setButtonStatus(RECORDER_STATE_RECARDING);
                        if (state != RECORDER_STATE_AUTO) {
                            stopRecorder();
                            L.d(TAG, "voiceT:" + currentVoiceT);

                            mRootDialog.setVisibility(View.GONE);
                            // Takes under RECORDER_TIME_MINTIME are dropped: released after one
                            // tick, currentVoiceT is 1, so the file is deleted and, unless the
                            // user was cancelling, a too-short toast appears.
                            if (currentVoiceT < RECORDER_TIME_MINTIME) {
                                deleteVoiceFile();
                                amrFile = null;
                                if (state != RECORDER_STATE_CANALE) {
                                    setRecorderStatus(RECORDER_STATE_SHORT);
                                }
                                currentVoiceT = 0;
                                return false;
                            }
                        }

                        // PLAY shows the listen dialog instead of sending; AUTO has already sent
                        // from the timer.
                        if (state == RECORDER_STATE_PLAY) {
                            showRecordListenDialog(amrFile, currentVoiceT);
                        } else if (state != RECORDER_STATE_AUTO) {
                            if (state == RECORDER_STATE_CANALE) {
                                deleteVoiceFile();
                                amrFile = null;
                                currentVoiceT = 0;
                            } else {
                                if (amrFile != null) {
                                    // File.length() returns 0 for a missing file, so this also
                                    // reports a take that produced no file as failed.
                                    if (amrFile.length() <= 0) {
                                        T.show("录音失败");
                                        deleteVoiceFile();
                                    } else {
                                        if (amrFile.exists() && mCallback != null) {
                                            mCallback.onSend(amrFile, currentVoiceT);
                                        }
                                    }
                                }
                                currentVoiceT = 0;
                            }
                        }
                        break;

                    // A cancelled gesture stops and hides the overlay but keeps the file and sends
                    // nothing.
                    case MotionEvent.ACTION_CANCEL:
                        L.d(TAG, "ACTION_CANCEL...");
                        if (!isRecording) {
                            isRecording = false;
                            return false;
                        }
                        setButtonStatus(RECORDER_STATE_RECARDING);
                        mRootDialog.setVisibility(View.GONE);
                        stopRecorder();
                        currentVoiceT = 0;
                        break;
                }
            } catch (Exception e) {
                // Any failure in the handler removes the current take's file.
                L.e(TAG, " ", e);
                deleteVoiceFile();
            }
        }
        return false;
    }

    /**
     * Applies a display state to the overlay; the parameter shadows the field, so calling this
     * does not change state.
     */
    private void setRecorderStatus(int state) {
        switch (state) {
            case RECORDER_STATE_RECARDING:
                mLayoutChatListen.setVisibility(View.INVISIBLE);
                mTvRecordTime.setVisibility(View.VISIBLE);
                mTvTips.setVisibility(View.GONE);
                break;

            case RECORDER_STATE_DEVICE:
                mLayoutMove.setVisibility(View.VISIBLE);
                mPbVoice.setVisibility(View.VISIBLE);
                mIvPreasure.setVisibility(View.INVISIBLE);
                mTvTips.setText("设备启动中");
                break;

            case RECORDER_STATE_PLAY:
                mLayoutMove.setVisibility(View.INVISIBLE);
                mLayoutChatListen.setVisibility(View.VISIBLE);
                mTvListenPrompt.setText("松开手指试听");
                mIvListenPrompt.setImageResource(R.drawable.chat_record_play_02);
                mLayoutListenPrompt.setBackgroundResource(R.drawable.custom_record_left_bg_pressed);
                break;

            case RECORDER_STATE_CANALE:
                mTvRecordTime.setVisibility(View.GONE);
                mTvTips.setVisibility(View.VISIBLE);
                mTvTips.setText("松手取消发送");
                mTvListenPrompt.setText("移到此试听");
                mIvListenPrompt.setImageResource(R.drawable.chat_record_play_01);
                break;

            case RECORDER_STATE_SHORT:
                T.show("录音时间太短");
                break;

            // 录音超时
            case 60:
                T.show("录音时间太长了");
                break;

            case RECORDER_STATE_VOICE:
                mLayoutMove.setVisibility(View.INVISIBLE);
                mLayoutChatListen.setVisibility(View.VISIBLE);
                break;

            // Sends the finished file with the fixed maximum length, mirroring the release-time
            // checks, then resets the counter.
            case RECORDER_STATE_AUTO:
                mPbVoice.setVisibility(View.INVISIBLE);
                if (amrFile != null) {
                    if (amrFile.length() <= 0) {
                        T.show("录音失败");
                        deleteVoiceFile();
                    } else {
                        if (amrFile.exists() && mCallback != null) {
                            mCallback.onSend(amrFile, RECORDER_TIME_MAXTIME);
                        }
                    }
                }
                currentVoiceT = 0;
                break;

        }
    }

    /**
     * 录音按钮切换状态
     */
    private void setButtonStatus(int state) {
        // RECORDER_STATE_RECARDING restores the idle button with its hint text; SEND shows the
        // pressed image and the delete prompt.
        switch (state) {
            case RECORDER_STATE_RECARDING:
                mIvRecord.setImageResource(R.drawable.record_button_n);
                mIvDelPrompt.setVisibility(View.GONE);
                mTvTips.setVisibility(View.VISIBLE);
                mTvTips.setText("按住说话");
                mTvRecordTime.setVisibility(View.GONE);
                break;

            case RECORDER_STATE_SEND:
                mIvRecord.setImageResource(R.drawable.record_button_p);
                mIvDelPrompt.setVisibility(View.VISIBLE);
                mTvTips.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 开始录音
     */
    private void startRecorder(String file) {
        // Without a VoiceProcess nothing records, yet both tasks are still scheduled.
        if (mVoiceProcess != null) {
            mVoiceProcess.stopPlay();
            mVoiceProcess.startRecordVoice(file);
        }

        mHandler.postDelayed(mPollTask, 300);
        mHandler.postDelayed(mTimerTask, 1000);
    }

    private void stopRecorder() {
        // With no VoiceProcess this returns before unscheduling the tasks or building amrFile.
        if (mVoiceProcess == null)
            return;
        mVoiceProcess.stopRecordVoice();
        mHandler.removeCallbacks(mPollTask);
        mHandler.removeCallbacks(mTimerTask);
        if (!StringUtil.isEmpty(fileName)) {
            // amrFile stays at its previous value when fileName is empty.
            amrFile = new File(VoiceProcess.FILE_PATH, fileName);
        }
        mIvPreasure.setImageResource(R.drawable.chat_record_animation);
    }

    private void deleteVoiceFile() {
        // The path is joined by string concatenation, whereas stopRecorder uses the parent/child
        // File constructor.
        File file = new File(VoiceProcess.FILE_PATH + fileName);
        boolean result = file.delete();
        L.i(TAG, "删除录音文件，返回=" + result);
    }

    /**
     * Lets the user replay a take before choosing to send it or drop it.
     */
    private void showRecordListenDialog(final File amrFile, long time) {
        mVoiceDialog = new ConfirmVoiceDialog(mActivity);

        mVoiceDialog.setLength((int) time);
        mVoiceDialog.setProgress(currentProgress);
        // The labels are crossed over: the dialog's cancel button reads as send and its ok button
        // reads as cancel, matching the listeners below.
        mVoiceDialog.setConfirm_cancel("发送");
        mVoiceDialog.setConfirm_ok("取消");

        mVoiceDialog.setVoicePlayListener(new ConfirmVoiceDialog.VoicePlayListener() {

            @Override
            public void onClick(int index) {
                // Index 3 starts playback of the file, 4 resumes it, and 1 and 2 both pause.
                switch (index) {
                    case 3:
                        mVoiceDialog.playVoice(amrFile);

                        break;

                    case 4:
                        mVoiceDialog.continuePlay();

                        break;

                    case 2:
                        mVoiceDialog.pausePlay();

                        break;

                    case 1:
                        mVoiceDialog.pausePlay();

                        break;

                    default:
                        break;
                }
            }
        });

        mVoiceDialog.setOkListener(new ConfirmVoiceDialog.ConfirmOkListener() {
            //取消
            @Override
            public void onOkClick() {
                // Dismissing only stops playback; the file is neither sent nor deleted here.
                if (mVoiceDialog.isPlay())
                    mVoiceDialog.stopPlay();
            }
        });

        mVoiceDialog.setCancelListener(new ConfirmVoiceDialog.ConfirmCancelListener() {
            //发送
            @Override
            public void onCancelClick() {
                if (amrFile != null) {
                    if (mVoiceDialog.isPlay())
                        mVoiceDialog.stopPlay();
                    if (amrFile.length() <= 0) {
                        T.show("录音失败");
                        deleteVoiceFile();
                    } else {
                        if (amrFile.exists()) {
                            if (mCallback != null) {
                                // Sends currentVoiceT as read at click time, not the time
                                // argument, then resets it.
                                mCallback.onSend(amrFile, currentVoiceT);
                            }
                        }
                    }
                }
                currentVoiceT = 0;
            }
        });
        mVoiceDialog.show();
    }

    private void updateDisplay(double amp) {
        // The amplitude is truncated and paired into levels, e.g. 4.7 becomes 4 and shows image
        // three; 10 and above, and any negative value, fall to image six.
        switch ((int) amp) {
            case 0:
            case 1:
                mIvPreasure.setImageResource(R.drawable.chat_sound_microphone_one);
                break;
            case 2:
            case 3:
                mIvPreasure.setImageResource(R.drawable.chat_sound_microphone_tow);
                break;
            case 4:
            case 5:
                mIvPreasure.setImageResource(R.drawable.chat_sound_microphone_three);
                break;
            case 6:
            case 7:
                mIvPreasure.setImageResource(R.drawable.chat_sound_microphone_four);
                break;
            case 8:
            case 9:
                mIvPreasure.setImageResource(R.drawable.chat_sound_microphone_five);
                break;
            case 10:
            case 11:
                mIvPreasure.setImageResource(R.drawable.chat_sound_microphone_six);
                break;

            default:
                mIvPreasure.setImageResource(R.drawable.chat_sound_microphone_six);
                break;
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setVoiceProcess(VoiceProcess proecess) {
        this.mVoiceProcess = proecess;
    }

    /**
     * Receives the recorded file and its length in whole seconds: the timer count on release, or
     * 60 for an automatic send.
     */
    public interface Callback {
        void onSend(File amrFile, int time);
    }
}
