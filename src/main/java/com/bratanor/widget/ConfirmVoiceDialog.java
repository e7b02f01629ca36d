/*
 * Confirmation dialog for a voice clip. It shows the clip length, plays the file with left and
 * right wave animations and a countdown, and offers OK and cancel buttons. Fluent setters set the
 * texts, the length and the listeners; they must be called before the dialog is first shown,
 * because onCreate reads them then. Playback goes through one MediaPlayer field: playVoice
 * prepares and starts it, pausePlay and continuePlay toggle it, stopPlay releases it, and the
 * completion listener resets it. While isPlay is true, a repeating Handler message refreshes the
 * remaining-time label, and taps on the voice icon hand voiceState to a VoicePlayListener.
 */
package com.bratanor.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.util.DateUtil;
import com.bratanor.util.WindowUtil;
import com.bratanor.xst.R;

import java.io.File;

public class ConfirmVoiceDialog extends Dialog {

	private TextView tvVoice;

	private ImageView img_voice;

	private ImageView img_left;

	private ImageView img_right;

	private Button btnConfirmCamcel;

	private Button btnConfirmOK;

	private String confirm_cancel, confirm_ok;

	private ConfirmOkListener okListener;

	private ConfirmCancelListener cancelListener;

	/**
	 * length is shown in onCreate as the seconds after "00:"; resId is only stored and returned in
	 * this class.
	 */
	private int length, resId;

	private int progress;

	private Context mContext;

	private AnimationDrawable aLeft;

	private AnimationDrawable aRight;

	private MediaPlayer mPlayer;
	
	private VoicePlayListener voicePlayListener;

	/**
	 * Clip length in milliseconds from getDuration, refreshed when playback starts or resumes.
	 */
	private int voiceDuration;
	
	private int currentDuration;
	//是否在播放语音
	private boolean isPlay = false;
	
	private final static int FLAG_VOICE_PLAY_TIME = 1;

	/**
	 * playVoice stores VOICE_PLAY, pausePlay stores VOICE_CONTINUE, continuePlay stores
	 * VOICE_PAUSE, and completion and stopPlay store VOICE_STOP.
	 */
	public final static int VOICE_PLAY = 1;
	public final static int VOICE_PAUSE = 2;
	public final static int VOICE_STOP = 3;
	public final static int VOICE_CONTINUE= 4;
	
	private int voiceState = VOICE_STOP;

	public int getVoiceState() {
		return voiceState;
	}

	public void setVoiceState(int voiceState) {
		this.voiceState = voiceState;
	}

	public boolean isPlay() {
		return isPlay;
	}

	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}
	
	
	public int getResId() {
		return resId;
	}

	public ConfirmVoiceDialog setResId(int resId) {
		this.resId = resId;
		return this;
	}

	public int getLength() {
		return length;
	}

	public ConfirmVoiceDialog setLength(int length) {
		this.length = length;
		return this;
	}

	public int getProgress() {
		return progress;
	}

	public ConfirmVoiceDialog setProgress(int progress) {
		this.progress = progress;
		return this;
	}

	public String getConfirm_ok() {
		return confirm_ok;
	}

	public ConfirmVoiceDialog setConfirm_ok(String confirm_ok) {
		this.confirm_ok = confirm_ok;
		return this;
	}

	public String getConfirm_cancel() {
		return confirm_cancel;
	}

	public ConfirmVoiceDialog setConfirm_cancel(String confirm_cancel) {
		this.confirm_cancel = confirm_cancel;
		return this;
	}

	public ConfirmVoiceDialog setOkListener(ConfirmOkListener okListener) {
		this.okListener = okListener;
		return this;
	}

	public ConfirmVoiceDialog setCancelListener(
			ConfirmCancelListener cancelListener) {
		this.cancelListener = cancelListener;
		return this;
	}
	
	public ConfirmVoiceDialog setVoicePlayListener(
			VoicePlayListener voicePlayListener) {
		this.voicePlayListener = voicePlayListener;
		return this;
	}

	public ConfirmVoiceDialog setCancelables(boolean cancelable) {
		this.setCancelable(cancelable);
		return this;
	}

	public interface ConfirmOkListener {
		void onOkClick();
	}

	public interface ConfirmCancelListener {
		void onCancelClick();
	}
	
	public interface VoicePlayListener {
		void onClick(int voiceState);
	}

	/**
	 * The context is kept for resources, the audio service and the screen width.
	 */
	public ConfirmVoiceDialog(Context context) {
		super(context, R.style.dialog_style);
		this.mContext = context;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_voice_dialog_alert);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		// Centred, and 60 px narrower than the screen.
		lp.width = WindowUtil.getScreenWidth(mContext) - 60;
		dialogWindow.setAttributes(lp);

		tvVoice = (TextView) findViewById(R.id.tv_time);
        img_voice = (ImageView) findViewById(R.id.img_voice);
		img_left = (ImageView) findViewById(R.id.img_left);
		img_right = (ImageView) findViewById(R.id.img_right);

		btnConfirmCamcel = (Button) findViewById(R.id.confirm_cancel);
		btnConfirmOK = (Button) findViewById(R.id.confirm_ok);
		// Pads single digits: 7 shows "00:07" and 25 shows "00:25". Values of 60 or more are
		// printed as is after "00:".
		if(length < 10){
			tvVoice.setText("00:0" + length);
		}else{
			tvVoice.setText("00:" + length);
		}
		

		btnConfirmCamcel.setText(confirm_cancel);
		btnConfirmOK.setText(confirm_ok);
		
		// The player created here serves the first playVoice; playVoice makes a new one only after
		// stopPlay has nulled this one.
		mPlayer = new MediaPlayer();
		
        aLeft = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.voice_l_animation);
        aRight = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.voice_r_animation);
        
		img_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// With no listener set, tapping the voice icon just closes the dialog.
            	if(voicePlayListener == null){
            		dismiss();
            	}else{
            		voicePlayListener.onClick(voiceState);
            	}
            }
        });
		
		btnConfirmCamcel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons dismiss first and only then call their listener, if one is set.
				if (cancelListener == null) {
					dismiss();
				} else {
					dismiss();
					cancelListener.onCancelClick();
				}

			}
		});

		btnConfirmOK.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okListener == null) {
					dismiss();
				} else {
					dismiss();
					okListener.onOkClick();
				}
			}
		});

	}
	
	/**
	 * The no-argument constructor binds the handler to the looper of the thread that builds the
	 * dialog. While isPlay is true, it re-posts itself with no delay until the position reaches
	 * the duration; for example, duration 8000 and position 3000 show lengthTime(5000). When not
	 * playing, it refreshes once.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == FLAG_VOICE_PLAY_TIME){
				if(isPlay){
					currentDuration = mPlayer.getCurrentPosition();
					// At or past the end it shows the full duration and stops posting.
					if(currentDuration >= voiceDuration){
						tvVoice.setText(DateUtil.lengthTime(voiceDuration));
					}else{
						tvVoice.setText(DateUtil.lengthTime(voiceDuration - currentDuration));
						mHandler.sendEmptyMessage(FLAG_VOICE_PLAY_TIME);
					}
				}else{
					currentDuration = mPlayer.getCurrentPosition();
					if(currentDuration >= voiceDuration){
						tvVoice.setText(DateUtil.lengthTime(voiceDuration));
					}else{
						tvVoice.setText(DateUtil.lengthTime(voiceDuration - currentDuration));
					}
				}
			}
		}
	};

	public void playVoice(File file) {
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
		}
		AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		// Current volume index of the ring stream, passed to setVolume below.
		int maxVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);

		// A null or missing file does nothing: no listener fires and no state changes.
		if (file != null && file.exists()) {
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (null == mPlayer) {
						isPlay = false;
					} else {
						// Playback, both animations, the stop icon and the countdown loop all
						// start only once the player reports it is prepared.
						voiceState = VOICE_PLAY;
						isPlay = true;
						mPlayer.start();
						img_left.setImageDrawable(aLeft);
						img_right.setImageDrawable(aRight);
						aLeft.start();
						aRight.start();
						img_voice.setImageResource(R.drawable.sound_stop);
						voiceDuration = mPlayer.getDuration();
						mHandler.sendEmptyMessage(FLAG_VOICE_PLAY_TIME);
					}
				}
			});

			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Reset lets the same player take a new data source. The final refresh runs
					// the not-playing branch once, because isPlay is false by then.
					if (null != mPlayer) {
						mPlayer.reset();
						isPlay = false;
						voiceState = VOICE_STOP;
					}
					img_left.setImageResource(R.drawable.vice_sound_left_normal);
					img_right.setImageResource(R.drawable.vice_sound_right_normal);
					aLeft.stop();
					aRight.stop();
					isPlay = false;
					img_voice.setImageResource(R.drawable.sound_play);
					mHandler.sendEmptyMessage(FLAG_VOICE_PLAY_TIME);
				}
			});

			try {
				mPlayer.setDataSource(file.getAbsolutePath());
				mPlayer.setAudioStreamType(AudioManager.STREAM_RING);
				mPlayer.setVolume(maxVolume, maxVolume);
				// prepare() blocks until the file is ready. Any failure resets the player and
				// leaves the icons and state unchanged.
				mPlayer.prepare();
			} catch (Exception e) {
				if (null != mPlayer) {
					mPlayer.reset();
				}
			}
		}
	}

	public void stopPlay() {
		try {
			if (mPlayer != null) {
				mPlayer.stop();
				mPlayer.reset();
				// Released and nulled, so the next playVoice builds a new player. Removing pending
				// messages keeps a queued refresh from reading the null player.
				mPlayer.release();
				mPlayer = null;
				isPlay = false;
				voiceState = VOICE_STOP;
			}
			img_voice.setImageResource(R.drawable.sound_play);
			img_left.setImageResource(R.drawable.vice_sound_left_normal);
			img_right.setImageResource(R.drawable.vice_sound_right_normal);
			aLeft.stop();
			aRight.stop();
			mHandler.removeMessages(FLAG_VOICE_PLAY_TIME);
		} catch (Exception e) {
		}
		
	}
	
	public void pausePlay(){
		try {
			// Pauses only a player that is playing, but resets the icons and animations either
			// way. The single refresh shows the time left at the pause point.
			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.pause();
				isPlay = false;
				voiceState = VOICE_CONTINUE;
			}
			img_voice.setImageResource(R.drawable.sound_play);
			img_left.setImageResource(R.drawable.vice_sound_left_normal);
			img_right.setImageResource(R.drawable.vice_sound_right_normal);
			aLeft.stop();
			aRight.stop();
			mHandler.sendEmptyMessage(FLAG_VOICE_PLAY_TIME);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void continuePlay(){
		try {
			AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
			
			// Expects a paused, prepared player. If stopPlay has nulled it, the exception is
			// caught and printed and no state changes.
			mPlayer.setVolume(maxVolume, maxVolume);
			mPlayer.start();
			isPlay = true;
			voiceState = VOICE_PAUSE;
			img_left.setImageDrawable(aLeft);
			img_right.setImageDrawable(aRight);
			aLeft.start();
			aRight.start();
			img_voice.setImageResource(R.drawable.sound_stop);
			// Re-reads the duration and restarts the countdown loop, since isPlay is true again.
			voiceDuration = mPlayer.getDuration();
			mHandler.sendEmptyMessage(FLAG_VOICE_PLAY_TIME);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
