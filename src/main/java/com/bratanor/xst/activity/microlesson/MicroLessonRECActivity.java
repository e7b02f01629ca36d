/*
 * Records a class's live stream as a list of cut points. It loads the teacher's live classes and
 * plays the chosen one. While recording, two one-second timers advance count (time actually
 * recorded) and total (time since the first start). Pressing record asks for the server's time,
 * and the reply enables and triggers the record icon; each start or pause then appends total +
 * deviationTime to pushTimes. Confirming upload sends the class, times and cut points through a
 * loader. A reply with positive draft and lesson ids opens the publish screen and closes this one.
 */
package com.bratanor.xst.activity.microlesson;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratanor.util.DateUtil;
import com.bratanor.util.GsonUtil;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.ObjectUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.helper.loader.LoaderId;
import com.bratanor.xst.helper.loader.MicroLessonLessonPublishLoader;
import com.bratanor.xst.model.LiveVo;
import com.bratanor.xst.model.request.GetSystemTimeRequest;
import com.bratanor.xst.model.request.PushRecDataRequest;
import com.bratanor.xst.model.request.SystemTimeRequest;
import com.bratanor.xst.model.response.GetMicroLessonDraftIdOrLessonIdVo;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.view.MNPlayer;
import com.bratanor.ygbase.view.PlayerControlView;
import com.bratanor.ygbase.view.ProgressLayout;
import com.bratanor.ygbase.view.switchview.YGSwitchView;
import com.bratanor.ygbase.view.switchview.YGSwitchViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import nativeInterface.playerView;

/**
 * 网络录播
 */
public class MicroLessonRECActivity extends YGFrameBaseActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<String> {

	/**
	 * Message code that both timers post to ask the handler to refresh the recorded-time text.
	 */
	private static final int UPDATE_TEXTVIEW = 0;

	AppCompatButton btRec;
	TextView tvRecDesc;
	TextView tvRecTime;
	TextView tv_rec_status;
	YGSwitchView mSwitchBar;
	MNPlayer mVideoPlayer;
	LinearLayout ll_rec_operate_view;
	ImageView ivRec;
	/**
	 * Live classes from the server. mCurrIndex points at the one playing, and mHD picks quality 2
	 * over 1.
	 */
	private List<LiveVo> mLiveList = new ArrayList<>();
	private int mCurrIndex = 0;
	private boolean mHD = true;
	public static final int MAX_TIME = 10000;
	/**
	 * Both timers fire at once (delay 0) and then every period milliseconds.
	 */
	private static int period = 1000;// 每一秒
	private static int delay = 0;// 立即启动
	/**
	 * Recorded seconds. It is static, so it outlives the instance; onDestroy and cancelling reset
	 * it to 0. Only the recording timer increments it, so it stands still while paused.
	 */
	private static int count = 0;
	/**
	 * Seconds since recording first started. Its timer keeps running through pauses.
	 */
	private int total = 0;
	/**
	 * True while not recording. It starts true so that the first record click starts the timers.
	 */
	private boolean isPause = true;
	/**
	 * True until the first cut point is written, so that entry gets no leading comma.
	 */
	boolean isPushTimeHead = true;
	/**
	 * Set only once the server time has arrived; record clicks before that only show a toast.
	 */
	boolean getSysTimesuccess = false;
	/**
	 * Server time in "yyyy-MM-dd HH:mm:ss" form, the base for the end time and the cut times.
	 */
	private String systemTime;
	/**
	 * Derived from systemTime by DateUtil.getDataSeconds and added to every cut point.
	 */
	private int deviationTime;
	private TimerTask mTimerTask;
	private Timer mTimer;

	private TimerTask mTotalTimerTask;
	private Timer mTotalTimer;

	private PushRecDataRequest pushRecrequest;
	private boolean isStop = true;
	/**
	 * True while the recording controls replace the class switcher; orientation changes read it to
	 * keep the switcher hidden.
	 */
	private boolean isShow;
	// 剪切时间
	StringBuilder pushTimes;

	@Override
	protected int tellMeLayout() {
		return R.layout.activity_microlesson_rec;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mVideoPlayer.onResume();
	}

	@Override
	protected void onPause() {
		mVideoPlayer.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// count is static, so it must be reset for a new instance to start at zero. The timers are
		// cancelled so their threads stop posting messages.
		count = 0;
		total = 0;
		destroyTimer();
		destroyTotalTimer();
		mVideoPlayer.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		// The loading view stays until the live list reply calls showContent or showError.
		showLoading();
		mToolbar.setTitle(getString(R.string.record_microlesson));
		ivRec.setOnClickListener(this);
		pushTimes = new StringBuilder();
		initVideoPlayer();
		loadLiveUrl();


	}
	@Override
	public void initEvent() {
		// The error view's retry reloads the live list. The earlier loader was destroyed in
		// onLoadFinished, so this starts a fresh request.
		setErrorOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadLiveUrl();
			}
		});
	}

	private void updateTextView() {
		tvRecTime.setText(DateUtil.getCountTimeByLong(count));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Shows the recording controls and requests the server time. Recording itself starts
			// when that reply clicks ivRec.
			case R.id.bt_rec:
				ShowOrHideStartRecView(true);
				break;
			case R.id.iv_rec:
				if(getSysTimesuccess){
					isStop = false;
					// The cut point is written before the state flips, so starts land at even
					// positions and pauses at odd ones. Example: a start at total 0 with
					// deviationTime 30, a pause at total 12 and a resume at 20 give "30,42,50".
					saveCuttingTime();
					if (isPause) {
						ivRec.setSelected(true);
						tv_rec_status.setText(R.string.pause_rec);
						// Any earlier recording timer is dropped before a new one is made. The
						// total timer is created only once and keeps counting.
						destroyTimer();
						initTotalTimer();
						initTimer();
					} else {
						ivRec.setSelected(false);
						tv_rec_status.setText(R.string.start_rec);
						// Pausing cancels only the recording timer, so count freezes while total
						// keeps rising.
						mTimer.cancel();
					}
					isPause = !isPause;
				}else{
					showYgToast("请检查网络..", false);
				}
	
				break;
			case R.id.tv_rec_cannel:
				ShowOrHideStartRecView(false);
				break;
			case R.id.tv_rec_ok:
				showPushDialog();
				break;
			default:
				break;
		}
	}

	/**
	 * Creates the timer on the first start only. Later calls see mTotalTimerTask set and do
	 * nothing until destroyTotalTimer clears it.
	 */
	private void initTotalTimer() {
		if (mTotalTimerTask == null) {
			mTotalTimerTask = new TimerTask() {
				public void run() {
					total++;
					sendMessage();
				}
			};
			mTotalTimer = new Timer();
			mTotalTimer.schedule(mTotalTimerTask, delay, period);
		}

	}

	private void showPushDialog() {

		getYGDialog().setConfirm("是否上传当前录制信息?", null, new View.OnClickListener() {
            @Override
			public void onClick(View v) {
				// A recording that is still running is paused first, so the last segment gets its
				// closing cut point before upload.
				if (!isPause) {
					ivRec.setSelected(false);
					tv_rec_status.setText(R.string.start_rec);
					mTimer.cancel();
					saveCuttingTime();
					isPause = true;
				}
				pushCuttingTime();
			}
		}).show();

	}

	private void saveCuttingTime() {
		if (isPushTimeHead) {
			pushTimes.append(total + deviationTime);
			isPushTimeHead = false;
		} else {
			pushTimes.append(",").append(total + deviationTime);
		}
		L.e("devtag", "saveCuttingTime  pushTimes " + pushTimes.toString());
	}

	/**
	 * Showing enters recording mode and asks for the server time. Hiding clears all recording
	 * state and stops both timers, so the next attempt starts from zero.
	 */
	private void ShowOrHideStartRecView(Boolean isShow) {
		this.isShow = isShow;
		if (isShow) {
			mSwitchBar.setVisibility(View.GONE);
			btRec.setVisibility(View.GONE);
			ll_rec_operate_view.setVisibility(View.VISIBLE);
			getSystemTime();
		} else {
			mSwitchBar.setVisibility(View.VISIBLE);
			btRec.setVisibility(View.VISIBLE);
			ll_rec_operate_view.setVisibility(View.GONE);
			isPause = true;
			count = 0;
			total = 0;
			isPushTimeHead = true;
			pushTimes.delete(0, pushTimes.length());
			destroyTimer();
			destroyTotalTimer();
		}
	}

	private void pushCuttingTime() {
		// Class id and name come from the switcher's current index, so mLiveList must hold an
		// entry at that position.
		pushRecrequest = new PushRecDataRequest(3, 3, 3); 
		pushRecrequest.setClsId(mLiveList.get(mSwitchBar.getCurrentIndex()).getClsId());
		pushRecrequest.setClsName(mLiveList.get(mSwitchBar.getCurrentIndex()).getClsName());
		pushRecrequest.setStartTime(systemTime);
		// Length counts recorded time only, while the end time uses total, which includes pauses.
		pushRecrequest.setLength(DateUtil.getCountTimeByLong(count));
		pushRecrequest.setEndTime(caclEndTime());
		// DevCutTimeStrTo receives the raw second offsets, and DevCutTimeStr receives the same
		// points turned into clock times.
		pushRecrequest.setDevCutTimeStrTo(pushTimes.toString());
		pushRecrequest.setDevCutTimeStr(addCuttingTime());
		L.e("devtag", "结束时间 ：" + addCuttingTime() + " total: " + total);
		// 上传录制信息 loader 通知
		Bundle args = new Bundle();
		args.putParcelable("name_key", pushRecrequest);
		// The same id is reused for each upload. onLoadFinished destroys the loader, so initLoader
		// makes a new one instead of returning the old result.
		getSupportLoaderManager().initLoader(LoaderId.LOADER_MICROLESSON_UPLOADVIDEO_BAC, args, this);
	}

	/**
	 * Turns each offset into systemTime plus that many seconds, formatted with DateUtil.SDF_6, and
	 * joins them as "start,end;" pairs. Even indexes end with a comma and odd ones with a
	 * semicolon, and the last separator is kept. Returns null when there is no cut point or
	 * systemTime fails to parse.
	 */
	private String addCuttingTime() {

		if (TextUtils.isEmpty(pushTimes))
			return null;
		StringBuilder stringBuilder = new StringBuilder();
		String[] strPushTime = pushTimes.toString().split(",");
		for (int i = 0; i < strPushTime.length; i++) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				stringBuilder.append(
						DateUtil.format((sdf.parse(systemTime).getTime() + ObjectUtils.convertToInt(strPushTime[i], 0) * 1000), DateUtil.SDF_6));
				if (i % 2 == 0)
					stringBuilder.append(",");
				else
					stringBuilder.append(";");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * The end time is systemTime plus total seconds plus one extra minute. For example, total 90
	 * gives start plus 2 minutes 30 seconds. Returns null if systemTime cannot be parsed.
	 */
	private String caclEndTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = sdf.parse(systemTime);

			return sdf.format(new Date(date.getTime() + total * 1000 + 1 * 60 * 1000));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取服务器的系统时间
	 */
	private void getSystemTime() {
		SystemTimeRequest request = new SystemTimeRequest(1);
		Bundle args = new Bundle();
		args.putParcelable("name_key", request);
		// 开启一个加载器
		getSupportLoaderManager().initLoader(LoaderId.LOADER_SYSTEM_TIME, args, this);
	}

	@Override
	public Loader<String> onCreateLoader(int id, Bundle args) {

		// All three ids get the same loader class, which is passed the id and args. Any other id
		// gets null.
		if (id == LoaderId.LOADER_SYSTEM_TIME) {
			return new MicroLessonLessonPublishLoader(this, id, args);
		} else if (id == LoaderId.LOADER_MICROLESSON_UPLOADVIDEO_BAC) {
			return new MicroLessonLessonPublishLoader(this, id, args);
		} else if (id == LoaderId.LOADER_MICROLESSON_GET_TEARCH_LIVE) {
			return new MicroLessonLessonPublishLoader(this, id, args);
		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader<String> loader, String s) {
		// Destroyed at once so that a later initLoader with the same id starts a new load.
		getSupportLoaderManager().destroyLoader(loader.getId());

		switch (loader.getId()) {
			case LoaderId.LOADER_SYSTEM_TIME:
				if (responseFilter(s)) return;
				// 获取到时间
				GetSystemTimeRequest timeRequest = new GsonUtil<GetSystemTimeRequest>() {
				}.deal(s);
				if (timeRequest != null) {
					systemTime = timeRequest.getServerTime();
					deviationTime = DateUtil.getDataSeconds(systemTime);
					getSysTimesuccess = true;
					// isPause is still true here, so this click starts recording through onClick.
					ivRec.performClick();
					
				}
			
				break;
			case LoaderId.LOADER_MICROLESSON_UPLOADVIDEO_BAC:
				if (responseFilter(s)) return;
				// 添加成功接下来的步骤
				GetMicroLessonDraftIdOrLessonIdVo pushPublishDataRequest = new GsonUtil<GetMicroLessonDraftIdOrLessonIdVo>() {
				}.deal(s);
				// Moves on only when both ids are positive; otherwise the screen stays as it is.
				if (pushPublishDataRequest != null && pushPublishDataRequest.getDraftId() > 0 && pushPublishDataRequest.getLessonId() > 0) {
					pushRecrequest.setDraftId("" + pushPublishDataRequest.getDraftId());
					pushRecrequest.setLessonId("" + pushPublishDataRequest.getLessonId());
					toMicroLessonPublish();
					finish();
				}
				break;


			case LoaderId.LOADER_MICROLESSON_GET_TEARCH_LIVE:
				if (responseFilter(s)) return;
				List<LiveVo> list = new GsonUtil<List<LiveVo>>() {
				}.deal(s);
				// An empty list shows the empty state instead of playing.
				if (!ListUtils.isEmpty(list)) {
					mLiveList.clear();
					mLiveList.addAll(list);
					initSwitchBar();
					playLive(mLiveList.get(mCurrIndex), mHD);
					showContent();
				} else {
					showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.rec_class_null));
				}

				break;
		}
	}


	private void toMicroLessonPublish() {
		MicroLessonPublishActivity.start(this, pushRecrequest);
	}

	@Override
	public void onLoaderReset(Loader<String> loader) {

	}

	/**
	 * Timer tasks run on their own threads, so they only post a message, and the handler updates
	 * the text.
	 */
	public void sendMessage() {
		if (mSafeHandler != null) {
			Message mesage = new Message();
			mesage.what = UPDATE_TEXTVIEW;
			mSafeHandler.sendMessage(mesage);
		}
	}

	/**
	 * Each call makes a new Timer, so callers clear the old one first through destroyTimer.
	 */
	public void initTimer() {

		mTimerTask = new TimerTask() {
			public void run() {
				count++;
				sendMessage();
			}
		};
		mTimer = new Timer();
		mTimer.schedule(mTimerTask, delay, period);
	}

	/**
	 * Cancels and nulls the recording timer, and does nothing when none exists.
	 */
	public void destroyTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	public void destroyTotalTimer() {
		if (mTotalTimer != null) {
			mTotalTimer.cancel();
			mTotalTimer = null;
		}
		if (mTotalTimerTask != null) {
			mTotalTimerTask.cancel();
			mTotalTimerTask = null;
		}
	}

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, MicroLessonRECActivity.class);
		activity.startActivity(intent);
	}

	private void initVideoPlayer() {
		mVideoPlayer.init();
		// When the first class has no URL, searches for one that has; otherwise replays the
		// current class.
		mRetryRunnable = new Runnable() {
			@Override
			public void run() {
				if (mCurrIndex == 0 && TextUtils.isEmpty(mLiveList.get(0).getRtmpUrl())) {
					findCorrectUrl();
				} else {
					playLive(mLiveList.get(mCurrIndex), mHD);
				}
			}
		};
		mVideoPlayer.setPlayListener(new playerView.NetPlayListener() {
			@Override
			public void onPlay(int i) {
				// Posts the retry through mSafeHandler 4000 ms later. The channel and quality
				// handlers remove a pending retry before they switch.
				if (i == 25) {
					//视频可能无法播放，重试
					mSafeHandler.postDelayed(mRetryRunnable, 4000L);
				}
			}
		});
		mVideoPlayer.setLiveBarListener(new PlayerControlView.LiveBarListener() {

			@Override
			public void onChannel() {
				// Cycles to the next class and wraps from the last to the first; with three
				// classes, index 2 becomes 0. Does nothing with one class or none.
				if (mLiveList == null || mLiveList.size() <= 1) return;
				// Drops a pending retry so it cannot replay the old channel after the switch.
				mSafeHandler.removeCallbacks(mRetryRunnable);
				mVideoPlayer.stop();
				if (mCurrIndex < mLiveList.size() - 1) {
					mCurrIndex++;
				} else {
					mCurrIndex = 0;
				}
				playLive(mLiveList.get(mCurrIndex), mHD);
			}

			@Override
			public void onQuality(int quality) {
				mSafeHandler.removeCallbacks(mRetryRunnable);
				// 2: 高清
				mHD = quality == 2;
				playLive(mLiveList.get(mCurrIndex), mHD);
			}
		});
		mVideoPlayer.setEnabledChannel(false);
	}

	private volatile Runnable mRetryRunnable;

	/**
	 * If no class has a URL, nothing plays and mCurrIndex keeps its value.
	 */
	private void findCorrectUrl() {
		for (int i = 0; i < mLiveList.size(); i++) {
			// Stops at the first entry with a URL, which becomes current.
			if (!TextUtils.isEmpty(mLiveList.get(i).getRtmpUrl())) {
				mCurrIndex = i;
				playLive(mLiveList.get(mCurrIndex), mHD);
				break;
			}
		}
	}

	private void initSwitchBar() {
		// Switcher items show class names. Selecting one stops the player, moves mCurrIndex and
		// plays that class.
		YGSwitchViewAdapter mAdapter = new YGSwitchViewAdapter<LiveVo>(getApplicationContext(), mLiveList) {
			@Override
			public String fillItem(int i) {
				return mLiveList.get(i).getClsName();
			}
		};
		mSwitchBar.initAdapter(mAdapter, "该用户没有绑定班级");
		mSwitchBar.setOnItemListener(new YGSwitchView.OnItemListener() {
			@Override
			public void onItemSwitch(int position) {
				mVideoPlayer.stop();
				mCurrIndex = position;
				playLive(mLiveList.get(position), mHD);
			}
		});
	}

	private void loadLiveUrl() {
		Bundle mArgs = new Bundle();
		// The request carries no parameters, only a null under the shared key.
		mArgs.putParcelable("name_key", null);
		getSupportLoaderManager().initLoader(LoaderId.LOADER_MICROLESSON_GET_TEARCH_LIVE, mArgs, this);
	}

	private void playLive(LiveVo liveVo, boolean isHD) {
		// 2: 高清, 1: 标清
		mVideoPlayer.setMediaQuality(mHD ? 2 : 1);
		mVideoPlayer.setVideoPath(liveVo.getRtmpUrl(), true).start();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 检查屏幕方向
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
			setToolBarVisibility(false);
			mSwitchBar.setVisibility(View.GONE);
			mVideoPlayer.configurationChanged(newConfig);
		} else { // 竖屏
			setToolBarVisibility(true);
			// In portrait the switcher comes back only when not in recording mode.
			if (isShow) {
				mSwitchBar.setVisibility(View.GONE);
			} else {
				mSwitchBar.setVisibility(View.VISIBLE);
			}
			mVideoPlayer.configurationChanged(newConfig);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back in landscape turns the screen to portrait and consumes the event. In portrait
			// it finishes the activity and still passes the event on.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return true;
			}
			finish();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			// Both timers post this message, but the text shows count, so its value changes only
			// while recording.
			case UPDATE_TEXTVIEW:
				updateTextView();
				break;
			default:
				return super.handleMessage(msg);
		}
		return true;
	}


}
