/*
 * Records microphone audio into a cache directory, downloads remote clips there in the background,
 * and plays clips through one shared MediaPlayer while animating an ImageView. Playback state is
 * kept in fields: player, the current animation and view, the last clip name and image, the static
 * sendType, and an optional static map of message-id play flags. Every play method first stops
 * whatever is playing and restores the previous icon. A second call with the same clip name stops
 * playback instead of restarting it. The release methods null the player, and after that no later
 * play call starts playback. Static helpers convert files to and from Base64 strings.
 */
package com.bratanor.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaRecorder;
import android.util.Base64;
import android.widget.ImageView;

import com.bratanor.xst.R;
import com.bratanor.xst.data.ConstData;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class VoiceProcess {
	/**
	 * File names are joined onto this directly with +, so any path separator must already be part
	 * of the constant.
	 */
	public static final String FILE_PATH = ConstData.CACHE_VOICE_PATH;

	private MediaRecorder recorder = null;
	private AudioManager audioMgr = null;
	private MediaPlayer player = null;
	private File file = null;
	/**
	 * The one animation currently running; play paths stop and clear it before starting another,
	 * and the listeners clear it on completion or error.
	 */
	private AnimationDrawable anim = null; // 动画
	private ImageView imageView = null;
	private boolean isStopRecord; // 是否停止录音
	/**
	 * A second play call with this same name stops the current clip and clears it instead of
	 * replaying, which gives tap-to-toggle; completion and the stop methods clear it, so the next
	 * tap plays again.
	 */
	private String lastVoiceName = ""; // 记录上次点击播放的语音
	private ImageView lastVoiceImg = null; // 记录上一次点击播放的语音对应的imageview
	/**
	 * Static, so it is shared by every instance: 0 picks right-side icons and 1 left-side icons;
	 * any other value makes playRecordVoice return without playing, and chat completion resets it
	 * to -1.
	 */
	private static int sendType = -1; // 发送类型，聊天自定义参数
	private Context mContext;
	/**
	 * Keyed by message id, true while that message's clip plays and false after stop, completion
	 * or error; it is never created here, so flags are only written once a caller assigns a map.
	 */
	public static Map<String, Boolean> animState;			// 标记动画播放状态
	/**
	 * Lets the next play call or stopPlay mark the previous message as no longer playing.
	 */
	private String lastVoiceMsgId;
	
	public VoiceProcess(Context context) {
		mContext = context;
		// One player is reused for every clip and reset between clips; once a release method nulls
		// it, later play calls return early.
		player = new MediaPlayer();
	}

	/*
	 * 下载语音 @param url 语音地址 @param name 语音名称
	 */
	public void downLoadVoice(String url, final String name) {
		// Only URLs containing "http" are fetched; each "AA" becomes "/" and each "BB" becomes ":"
		// before use, and the download runs on a new thread, so this returns at once with no
		// completion signal.
		if (!StringUtil.isEmpty(url) && url.contains("http")) {
			url = url.replaceAll("AA", "/").replaceAll("BB", ":");
			// The anonymous thread cannot capture url because it was reassigned, hence the final
			// copy.
			final String newUrl = url;
			new Thread() {
				@Override
				public void run() {
					FileProcess.downloadFile(newUrl, FILE_PATH, name);
				}
			}.start();
		}
	}

	/*
	 * 录制语音 @param voiceName 语音名称
	 */
	public void startRecordVoice(String voiceName) {
		String state = android.os.Environment.getExternalStorageState(); // 检测sd卡是否可用
		// Without mounted storage no recorder is created, so stopRecordVoice and getAmplitude then
		// do nothing.
		if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return;
		}
		File filePath = new File(FILE_PATH);
		if (!filePath.exists()) {
			filePath.mkdirs();
		}
		File file = new File(FILE_PATH + voiceName);
		try {
			recorder = new MediaRecorder();
			// MediaRecorder needs source, then format, then encoder and output file before prepare
			// and start; another order throws IllegalStateException.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			isStopRecord = false;
		} catch (Exception e) {
			e.printStackTrace();
			isStopRecord = true;
			// Releasing and nulling here makes stopRecordVoice a no-op after a failed start.
			if (recorder != null) {
				recorder.reset();
				recorder.release();
				recorder = null;
			}
			return;
		}
		this.file = file;
	}

	/*
	 * 结束录制
	 */
	public void stopRecordVoice() {
		if (recorder == null) {
			return;
		}
		try {
			// stop throws a RuntimeException when no valid audio was captured, e.g. when called
			// right after start; the catch still releases so the next recording starts fresh.
			recorder.stop();
			recorder.reset();
			recorder.release();
			recorder = null;
			isStopRecord = true;
		} catch (Exception e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
			isStopRecord = true;
		}
	}

	/*
	 * 获取当前音量
	 */
	public double getAmplitude() {
		if (recorder != null) {
			// getMaxAmplitude gives the peak since its last call, scaled here by 2700.0: a peak of
			// 5400 returns 2.0.
			return (recorder.getMaxAmplitude() / 2700.0); // 获取音量大小
		} else {
			return 0;
		}
	}

	/*
	 * 播放语音 @param voiceName 语音名称 @param img 语音播放动画对应的控件 @param type
	 * 消息类型，0：发送 ，1：接受
	 */
	public void playRecordVoice(String voiceName, ImageView img, int type, String msgId) {
		imageView = img;
		// 停止当前播放
		if (player != null && player.isPlaying()) {
			player.stop();
			player.reset();
		}
		// Restores the previously playing message's icon (or img when none is recorded) using the
		// old sendType, which is why sendType is updated only afterwards.
		if (anim != null) {
			anim.stop();
			anim = null;
			ImageView lastImg = lastVoiceImg != null ? lastVoiceImg : img;
			if (sendType == 0) {
				lastImg.setImageResource(R.drawable.chat_voice_right_3);
			} else {
				lastImg.setImageResource(R.drawable.chat_voice_left_3);
			}
			if (animState != null && lastVoiceMsgId != null) {
				animState.put(lastVoiceMsgId, false);
			}
		}

		sendType = type;
		lastVoiceImg = img;

		// voiceName is a full path here, unlike the public-module methods that prefix FILE_PATH; a
		// missing file shows a toast and returns before lastVoiceName changes.
		File file = new File(voiceName);
		if (!file.exists()) {
			T.show("播放语音失败");
			return;
		}
		
		lastVoiceMsgId = msgId;
		
		lastVoiceImg = img;
		audioMgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC); // 当前音量
		
		// Same clip as last time: the stop above already ended it, so clearing the name and
		// returning completes the toggle.
		if (lastVoiceName.equals(voiceName)) {
			lastVoiceName = "";
			return;
		}

		lastVoiceName = voiceName;

		if (player == null) {
			return;
		}

		// With sendType 0 or 1 the matching animation is set; otherwise lastVoiceName is already
		// set but nothing plays.
		if (sendType == 0) {
			imageView.setImageResource(R.drawable.speak_right_anim);
		} else if (sendType == 1) {
			imageView.setImageResource(R.drawable.speak_left_anim);
		} else {
			return;
		}

		// The cast requires the resource just set to be an animation-list drawable.
		anim = (AnimationDrawable) imageView.getDrawable();
		// The listeners capture msgId, so they flag the message that started them even after
		// lastVoiceMsgId moves on; returning false from onError makes MediaPlayer also call the
		// completion listener.
		player.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (player != null) {
					player.reset();
				}
				if (anim != null) {
					anim.stop();
					anim = null;
					if (sendType == 0) {
						imageView.setImageResource(R.drawable.chat_voice_right_3);
					} else {
						imageView.setImageResource(R.drawable.chat_voice_left_3);
					}
					if (animState != null) {
						animState.put(msgId, false);
					}
				}
				return false;
			}
		});

		// Playback and animation begin only once the player is prepared, and the message is then
		// flagged as playing.
		player.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (player == null) {
					return;
				}
				player.start();
				if (anim != null) {
					anim.start();
					if (animState != null) {
						animState.put(msgId, true);
					}
				}
			}
		});
		// Clearing the view, sendType and lastVoiceName here lets the same clip play again on the
		// next tap.
		player.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (player != null) {
					player.reset();
				}
				if (anim != null) {
					anim.stop();
					anim = null;
					if (sendType == 0) {
						imageView.setImageResource(R.drawable.chat_voice_right_3);
					} else {
						imageView.setImageResource(R.drawable.chat_voice_left_3);
					}
					if (animState != null) {
						animState.put(msgId, false);
					}
				}
				audioMgr = null;
				imageView = null;
				sendType = -1;
				lastVoiceName = "";
			}
		});
		// setDataSource needs an idle player; the reset calls above and in the listeners return it
		// to that state.
		try {
			player.setDataSource(voiceName);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setVolume(maxVolume, maxVolume);
			player.prepare();
		} catch (Exception e) {
			if (player != null) {
				player.reset();
			}
			T.show("播放语音失败");
			if (anim != null) {
				anim.stop();
				anim = null;
				if (sendType == 0) {
					imageView.setImageResource(R.drawable.chat_voice_right_3);
				} else {
					imageView.setImageResource(R.drawable.chat_voice_left_3);
				}
				if (animState != null) {
					animState.put(msgId, false);
				}
			}
			e.printStackTrace();
		}
	}

	/*
	 * 语音播放 @param voiceName 语音名称 @param img 语音播放动画对应的控件 @param type 未使用
	 */
	public void playPulbicModuleVoice(String voiceName, ImageView img, int type) {
		// Differs from the chat method: type is not read, the icon is the view's background, audio
		// uses the ring stream, names are relative to FILE_PATH, and animState is not touched.
		if (img == null) {
			return;
		}
		imageView = img;
		// 停止当前播放
		if (player != null && player.isPlaying()) {
			player.stop();
			player.reset();
		}
		if (anim != null) {
			anim.stop();
			anim = null;
			ImageView lastImg = lastVoiceImg != null ? lastVoiceImg : img;
			lastImg.setBackgroundResource(R.drawable.notice_voice_normal);
		}

		lastVoiceImg = img;

		audioMgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioMgr.getStreamVolume(AudioManager.STREAM_RING); // 当前音量

		if (lastVoiceName.equals(voiceName)) {
			lastVoiceName = "";
			return;
		}

		lastVoiceName = voiceName;

		if (player == null) {
			return;
		}

		imageView.setBackgroundResource(R.drawable.notice_voice_animation);
		anim = (AnimationDrawable) imageView.getBackground();

		player.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (player != null) {
					player.reset();
				}
				if (anim != null) {
					anim.stop();
					anim = null;
					imageView.setBackgroundResource(R.drawable.notice_voice_normal);
				}
				return false;
			}
		});

		player.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (player == null) {
					return;
				}
				player.start();
				if (anim != null) {
					anim.start();
				}
			}
		});
		player.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (player != null) {
					player.reset();
				}
				if (anim != null) {
					anim.stop();
					anim = null;
					imageView.setBackgroundResource(R.drawable.notice_voice_normal);
				}
				audioMgr = null;
				imageView = null;
				lastVoiceName = "";
			}
		});
		try {
			player.setDataSource(FILE_PATH + voiceName);
			player.setAudioStreamType(AudioManager.STREAM_RING);
			player.setVolume(maxVolume, maxVolume);
			player.prepare();
		} catch (Exception e) {
			if (player != null) {
				player.reset();
			}
			if (anim != null) {
				anim.stop();
				anim = null;
				imageView.setBackgroundResource(R.drawable.notice_voice_normal);
			}
			e.printStackTrace();
		}
	}

	/*
	 * 语音播放 @param voiceName 语音名称 @param img 语音播放动画对应的控件 @param normalIconId
	 * 普通状态音频图标 @param animIconId 播放状态音频动画资源id
	 */
	public void playPulbicModuleVoice(String voiceName, ImageView img, int normalIconId, int animIconId) {
		// Same flow as the overload above, but the caller supplies the static icon and animation
		// resources.
		if (img == null) {
			return;
		}
		imageView = img;
		// 停止当前播放
		if (player != null && player.isPlaying()) {
			player.stop();
			player.reset();
		}
		if (anim != null) {
			anim.stop();
			anim = null;
			ImageView lastImg = lastVoiceImg != null ? lastVoiceImg : img;
			lastImg.setBackgroundResource(normalIconId);
		}

		lastVoiceImg = img;

		audioMgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioMgr.getStreamVolume(AudioManager.STREAM_RING); // 当前音量

		if (lastVoiceName.equals(voiceName)) {
			lastVoiceName = "";
			return;
		}

		lastVoiceName = voiceName;

		if (player == null) {
			return;
		}

		imageView.setBackgroundResource(animIconId);
		anim = (AnimationDrawable) imageView.getBackground();

		player.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (player != null) {
					player.reset();
				}
				if (anim != null) {
					anim.stop();
					anim = null;
					imageView.setBackgroundResource(normalIconId);
				}
				return false;
			}
		});

		player.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (player == null) {
					return;
				}
				player.start();
				if (anim != null) {
					anim.start();
				}
			}
		});
		player.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (player != null) {
					player.reset();
				}
				if (anim != null) {
					anim.stop();
					anim = null;
					imageView.setBackgroundResource(normalIconId);
				}
				audioMgr = null;
				imageView = null;
				lastVoiceName = "";
			}
		});
		try {
			player.setDataSource(FILE_PATH + voiceName);
			player.setAudioStreamType(AudioManager.STREAM_RING);
			player.setVolume(maxVolume, maxVolume);
			player.prepare();
		} catch (Exception e) {
			if (player != null) {
				player.reset();
			}
			if (anim != null) {
				anim.stop();
				anim = null;
				imageView.setBackgroundResource(normalIconId);
			}
			e.printStackTrace();
		}
	}

	/*
	 * 释放语音资源
	 */

	public void releaseRecord() {
		// 停止当前播放
		if (player != null && player.isPlaying()) {
			// The player is released and nulled but, unlike releaseRecordVoice, no icon is
			// restored.
			player.stop();
		}
		if (player != null) {
			player.release();
			player = null;
		}
		if (anim != null) {
			anim.stop();
			anim = null;
		}
	}

	/*
	 * 停止语音播放动画
	 */
	public void stopRecord(int resId) {
		// 停止当前播放
		if (player != null && player.isPlaying()) {
			// Resets only when playing; the animation is stopped and the background set to resId,
			// and clearing lastVoiceName makes the next tap on the same clip play rather than
			// toggle.
			player.reset();
		}
		if (anim != null) {
			anim.stop();
			if (imageView != null) {
				imageView.setBackgroundResource(resId);
			}
		}
		lastVoiceName = "";
	}

	/*
	 * 释放语音资源，聊天模块
	 */
	public void releaseRecordVoice() {
		// 停止当前播放
		if (player != null && player.isPlaying()) {
			// Chat variant of release: the static icon is restored from sendType as well.
			player.stop();
		}
		if (player != null) {
			player.release();
			player = null;
		}
		if (anim != null) {
			anim.stop();
			anim = null;
			if (imageView != null) {
				if (sendType == 0) {
					imageView.setImageResource(R.drawable.chat_voice_right_3);
				} else {
					imageView.setImageResource(R.drawable.chat_voice_left_3);
				}
			}
		}
	}

	/*
	 * 停止语音播放动画
	 */
	public void stopPublicModuleVoice() {
		// Stops public-module playback and shows icon_play_select on the current view.
		if (player != null && player.isPlaying()) {
			player.reset();
		}
		if (anim != null) {
			anim.stop();
			if (imageView != null)
				imageView.setBackgroundResource(R.drawable.icon_play_select);
		}
		lastVoiceName = "";
	}

	/*
	 * 释放语音资源，其他模块
	 */
	public void releasePulbicModuleVoice() {
		// 停止当前播放
		if (player != null && player.isPlaying()) {
			// Public-module release: the view's background returns to notice_voice_normal.
			player.stop();
		}
		if (player != null) {
			player.release();
			player = null;
		}
		if (anim != null) {
			anim.stop();
			anim = null;
			if (imageView != null)
				imageView.setBackgroundResource(R.drawable.notice_voice_normal);
		}
	}

	/*
	 * 获取录制的语音文件
	 */
	public File getVoiceFile() {
		// Null before any successful recording and after deleteVoiceFile.
		return file;
	}

	/*
	 * 获取上次播放的语音名字
	 */
	public String getLastVoiceName() {
		return lastVoiceName;
	}

	// 删除录制的语音文件
	public void deleteVoiceFile() {
		// Nulling the field even when no file exists keeps getVoiceFile from returning a deleted
		// file.
		if (file != null && file.exists()) {
			file.delete();
		}
		file = null;
	}

	// 删除下载的语音文件，其他模块
	public void deletePulbicModuleVoice(String voiceName) {
		// Null or empty names are ignored, so the directory itself is never passed to delete.
		if (voiceName == null || "".equals(voiceName))
			return;

		File file = new File(FILE_PATH + voiceName);
		if (file.exists())
			file.delete();
	}

	/*
	 * 设置动画
	 */
	public void setVoiceAnimation(AnimationDrawable anim) {
		// The next play or stop call stops this animation as if it were the current one.
		this.anim = anim;
	}

	/**
	 * file文件转换为base64为字符串
	 */
	public static String fileToBase64String(File file) {
		String result = null;
		FileInputStream fis = null;
		try {
			// The whole file is read into memory; a missing file or read error yields null, and
			// Base64.DEFAULT output contains line breaks.
			fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[1892];
			int n;
			// read returns -1 only at end of stream, so the loop copies every byte.
			while ((n = fis.read(b)) > -1) {
				bos.write(b, 0, n);
			}
			b = bos.toByteArray();
			// Encodes the collected bytes and builds the result string with the platform default
			// charset.
			result = new String(Base64.encode(b, Base64.DEFAULT));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the stream on both success and failure.
			try {
				if (null != fis) {
					fis.close();
					fis = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 功能：停止播放
	 * 
	 */
	public void stopPlay() {
		// 停止当前播放
		if (player != null && player.isPlaying()) {
			// A playing clip is stopped and reset; the animation is then cleared and the last
			// message flagged as not playing.
			player.stop();
			player.reset();
			if (anim != null) {
				anim.stop();
			}
		}
		if (anim != null) {
			anim.stop();
			anim = null;
			if (animState != null && lastVoiceMsgId != null) {
				animState.put(lastVoiceMsgId, false);
			}
		}
		// With sendType other than 0 or 1 the previous icon is left unchanged.
		if(lastVoiceImg != null) {
			if(sendType == 0) {
				lastVoiceImg.setImageResource(R.drawable.chat_voice_right_3);
			} else if(sendType == 1) {
				lastVoiceImg.setImageResource(R.drawable.chat_voice_left_3);
			}
		}
		lastVoiceName = "";
	}

	public static File base64StringToFile(String base64String, String fileName) {
		File file = null;
		ByteArrayInputStream bais = null;
		BufferedOutputStream bos = null;
		try {
			// Null or empty input, or unmounted storage, returns null without touching the disk.
			if (base64String != null && !base64String.equals("")) {
				String state = android.os.Environment.getExternalStorageState(); // 检测sd卡是否可用
				if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
					return file;
				} else {
					File filePath = new File(FILE_PATH);
					if (!filePath.exists()) {
						filePath.mkdirs();
					}
					file = new File(FILE_PATH + fileName);
					byte[] bytes = null;
					try {
						// The output file is opened before decoding, so an invalid string leaves
						// an empty file; Base64.decode's IllegalArgumentException is not caught
						// here and propagates after the finally block closes the streams.
						bos = new BufferedOutputStream(new FileOutputStream(file));
						bytes = Base64.decode(base64String, Base64.DEFAULT);
						bais = new ByteArrayInputStream(bytes);
						byte[] buffer = new byte[1892];
						int n;
						while ((n = bais.read(buffer)) > -1) {
							bos.write(buffer, 0, n);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} finally {
			try {
				if (null != bais)
					bais.close();
				if (null != bos) {
					// Flushing before close pushes any buffered bytes to the file, and after a
					// caught IOException the file object is still returned.
					bos.flush();
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
	
	public boolean isPlay() {
		return player.isPlaying();
	}
	
}
