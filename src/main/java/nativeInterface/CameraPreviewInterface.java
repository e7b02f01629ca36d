/*
 * Bridges Java camera control to a native live-push engine and keeps one shared instance of
 * itself. The expected order is: supply the pusher with setMWLivePusher, since init reads its
 * config; then init(context) creates the handler and native instance and picks a capture size
 * through onPrepared; then CreateAndSetup builds the streams and obtains the capturer; then
 * doStartPreview starts the camera; then start pushes to a URL. Native results from JNI_Callback,
 * focus-view updates and the push-speed poll all pass through one handler. A touch listener maps
 * single taps to focus, horizontal swipes to clear-screen and pinches to zoom. uninit and
 * doDestroy tear down the Java state and the native state.
 */
package nativeInterface;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.seldenex.pangu.player.listener.IMNLivePushListener;
import com.seldenex.pangu.player.listener.IMNLivePushSpeedListener;
import com.seldenex.pangu.player.utils.MNCommonHandler;
import com.seldenex.pangu.player.utils.MNLivePusher;
import com.seldenex.pangu.player.utils.MNNetworkUtils;
import com.seldenex.pangu.player.utils.MNUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.webrtc.VideoCapturerAndroid;

/**
 * 这个类主要用来调用Native实现相关的功能如采集视频、播放视频，音视频流的采集和推送。
 */
public class CameraPreviewInterface  implements Runnable{

	//是否正在预览
	public boolean isPreviewing=false;
	/**
	 * Singleton instance
	 */
	private static CameraPreviewInterface mInterface = null;

	/**
	 * Preview view. It receives the default touch listener, and pauseLiveStream and
	 * resumeLiveStream hide and show it.
	 */
	private CameraSurfaceView mSurfaceView;
	/**
	 * Kept by start so that resumeLiveStream can restart the push to the same address.
	 */
	private String mLiveURL;
	/*
    MNLivePusher switchCameraListener
*/
	private MNLivePusher.SwitchCameraListener mSwitchCameraListener;
	/**
	 * Supplies size, fps, kbps, orientation and appearance level. The handler drops every message
	 * while this is null.
	 */
	private MNLivePusher mMWLivePusher;
	private Context mContext;

	/**
	 * These codes share the handler with the native event codes 1, 2 and 4 that JNI_Callback
	 * posts, so they must not collide with those.
	 */
	public final static int SHOW_FOCUS_VIEW = 0x1001;

	public final static int HIDE_FOCUS_VIEW = 0x1002;

	public final static int MSG_CHECK_PUSH_SPEED = 0x1003;

	/**
	 * Created in init and nulled in uninit. Focus-view changes, native events and the speed poll
	 * are all delivered through it.
	 */
	private MNCommonHandler handler = null;

	private View mFocusView;

	/**
	 * Finger spacing seen at the previous multi-touch event. The next move event compares against
	 * it to choose the zoom direction.
	 */
	private float oldDist = 1f;

	//IMNLivePushListener
	private IMNLivePushListener mIMNLivePushListener;

	//IMNLivePushSpeedListener
	private IMNLivePushSpeedListener mSpeedListener;

	/**
	 * Set to false by any multi-touch event, so the single-pointer ACTION_UP that ends a pinch is
	 * not taken as a focus tap. That next tap-up sets it back to true.
	 */
	private boolean isOnePointer = true;

	public void setMWLivePusher(MNLivePusher mMWLivePusher){
		this.mMWLivePusher = mMWLivePusher;
	}

	/**
	 * Runs once when the class is initialised, before any native method here can be called. A
	 * missing library fails with UnsatisfiedLinkError at that point.
	 */
	static
	{
		//初始化编码库
		System.loadLibrary("openh264");
		//初始化编码库
		System.loadLibrary("FraunhoferAAC");
		//初始化rtmp库
		System.loadLibrary("rtmp");
		//初始化ffmpeg库
		System.loadLibrary("FFMPEG");
		//初始化视频直播库
		System.loadLibrary("videoLive");
	}

	/**
	 * CameraPreviewInterface.
	 *
	 *  Interface to the  native
	 */
	private CameraPreviewInterface()
	{

	}

	/**
	 * handlerCallBack
	 */
	private MNCommonHandler.HandlerCallBack mHandlerCallBack = new MNCommonHandler.HandlerCallBack() {
		// Holds the last native event code forwarded to the push listener.
		int eventCode = 0;
		@Override
		public void handleMessage(Message msg) {
			// Every message is ignored while no pusher is set, including the focus-view and
			// speed-poll messages.
			if (mMWLivePusher == null) return;
			Log.i(TAG,"onInfo.what="+msg.what);
			switch (msg.what) {
				// Codes 1, 2 and 4 arrive as iRet through JNI_Callback and are forwarded to the
				// listener unchanged.
				case 0x01: {
					eventCode = 1;
					if(mIMNLivePushListener==null)
					{
						return;
					}
					mIMNLivePushListener.onInfo(eventCode);
					break;
				}
				case 0x02: {
					eventCode = 2;
					if(mIMNLivePushListener==null)
					{
						return;
					}
					mIMNLivePushListener.onInfo(eventCode);
					break;
				}
				case 0x04: {
					eventCode = 4;
					if(mIMNLivePushListener==null)
					{
						return;
					}
					mIMNLivePushListener.onInfo(eventCode);
					break;
				}

				// The event is a copy made in handleFocusMetering, and it is recycled here after
				// use. The 25dp offset centres the focus view on the tap point.
				case SHOW_FOCUS_VIEW:
					if(mFocusView != null){
						MotionEvent event = (MotionEvent) msg.obj;
						mFocusView.setX(event.getX() - MNUtils.dip2px(mContext,25));
						mFocusView.setY(event.getY() - MNUtils.dip2px(mContext,25));
						mFocusView.setVisibility(View.VISIBLE);
						event.recycle();
					}
					break;
				case HIDE_FOCUS_VIEW:
					if(mFocusView != null){
						mFocusView.setVisibility(View.GONE);
					}
					break;

				// The poll re-posts itself every 1000 ms and stops once mSpeedListener is null.
				// start() seeds the first run.
				case MSG_CHECK_PUSH_SPEED:
					if(null != mSpeedListener){
						mSpeedListener.onPushSpeedLevel(getCurrentPushSpeed());
						handler.sendEmptyMessageDelayed(MSG_CHECK_PUSH_SPEED, 1000);
					}
					break;
			}
		}
	};

	/**
	 * 创建音视频流并设置采集对象
	 */
	public void CreateAndSetup()
	{
		// Width and height come from the config, which onPrepared set to the chosen preview size.
		// Audio is fixed at 44100 Hz, 2 channels and 64 for the rate parameter. The device name is
		// taken at index id.
		if(null != mMWLivePusher && null != mMWLivePusher.getMWLivePushConfig()){
			nativeCreateVideoStream(mMWLivePusher.getMWLivePushConfig().getWidth(),mMWLivePusher.getMWLivePushConfig().getHeight(),mMWLivePusher.getMWLivePushConfig().fps,mMWLivePusher.getMWLivePushConfig().kbps);
			nativeCreateAudioStream(44100,2,64);
			nativeSetup(VideoCapturerAndroid.getDeviceNames()[id],mMWLivePusher.getMWLivePushConfig().getPicOrientation());

			setCameraPos();
			// Every later camera operation (preview, focus, flash, zoom and switch) goes through
			// this object.
			capturer = nativeGetCaptureObject();

		}else{
			//如果没有预设或者预设不成功，则提示错误
			Log.e(TAG,"CreateAndSetup mMWLivePushConfig uninit");
			return;
		}
	}

	/**
	 * Set only by CreateAndSetup and cleared by uninit. Most camera helpers check it before using
	 * the camera.
	 */
	private VideoCapturerAndroid capturer;

	/**
	 * 音视频流native层回调
	 */
	public  void JNI_Callback(int iRet,long usr,String error_info)
	{
		Log.e("LIVEMSG","start返回信息--->"+iRet);
		Message msg = new Message();
		// The native return code becomes msg.what so that the handler switch can match it. Codes
		// the switch does not list are ignored.
		msg.what = iRet;
		handler.sendMessage(msg);
	}

	/**
	 * release instance.
	 *
	 * Stop streaming, close streams, release objects allocated
	 */

	public void doDestroy()
	{
		//停止预览
		isPreviewing = false;
		// Resets id to 0 so the next session opens camera 0. Java references are cleared first;
		// then the surface is detached, the push is stopped, and the stream is released before the
		// instance.
		id = 0;
		uninit();
		nativeSetSurface(null);
		nativeStop();
		nativeReleaseStream();
		nativeReleaseInstance();
	}

	/**
	 * 执行预览操作
	 */
	public void doStartPreview(){
		Log.i(TAG,"doStartPreview...");
		// Prefers continuous-picture focus, falls back to auto, and otherwise leaves the focus
		// mode unchanged. The listener saved by switchCamera is called once and then dropped, so
		// doAfterSwitch fires only for the first preview after a switch.
		if (capturer.getCamera() != null) {
			Camera.Parameters p = capturer.getCamera().getParameters();
			if (p.getSupportedFocusModes()
					.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			} else if(p.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)){
				p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}
			p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);//闪光模式
			capturer.getCamera().setParameters(p);
			capturer.getCamera().startPreview();
			isPreviewing = true;
			if (mSwitchCameraListener != null) {
				mSwitchCameraListener.doAfterSwitch(isBackCamera);
				mSwitchCameraListener = null;
			}
			Log.d(TAG, "最终设置:PreviewSize--With = "
							+ p.getPreviewSize().width + "height = "
							+ p.getPreviewSize().height);
			Log.d(TAG, "最终设置:PictureSize--With = "
							+ p.getPictureSize().width + "height = "
							+ p.getPictureSize().height);

		}
	}



	/**
	 * 获取当前推流的质量
	 */
	public int getCurrentPushSpeed(){
		// Returns 0 when both rates are zero. It returns -1 when both rates equal the last
		// computed pair and the network is down. Otherwise it returns a level from 1 to 4. Before
		// any call the value is 3.
		int uploadSpeed = nativeGetUploadSpeed();
		int esSpeed = nativeGetESSpeed();
		if(0 == uploadSpeed && 0 == esSpeed){
			mCurrentPushSpeed = 0;
		}else if(uploadSpeed == mLastUploadSpeed && esSpeed == mLastESSpeed && !MNNetworkUtils.isNetworkAvailable(mContext)){
			mCurrentPushSpeed = -1;
		}else{
			handlePushSpeed(uploadSpeed, esSpeed);
		}
		return mCurrentPushSpeed;
	}

	/**
	 * 根据上传速度与编码速度的比值计算推流质量等级（1-4）
	 */
	private void handlePushSpeed(int uploadSpeed, int esSpeed) {
		// Worked example with esSpeed 300 and uploadSpeed 250: 250 is below 300 but at least 200,
		// so the level is 3. An upload of 90 is below 100, so the level is 1. The thresholds are
		// compared as doubles, so esSpeed 100 gives 66.67 rather than 66.
		if (uploadSpeed >= esSpeed) {
			mCurrentPushSpeed = 4;
		} else if (uploadSpeed >= esSpeed * 2.0 / 3.0) {
			mCurrentPushSpeed = 3;
		} else if (uploadSpeed >= esSpeed * 1.0 / 3.0) {
			mCurrentPushSpeed = 2;
		} else {
			mCurrentPushSpeed = 1;
		}
		// The last pair is saved only here. The -1 check therefore compares against the last rates
		// that produced a level.
		mLastUploadSpeed = uploadSpeed;
		mLastESSpeed = esSpeed;
	}

	/**
	 * 执行聚焦操作
	 */
	public void handleFocusing(final android.graphics.Rect focusArea,
							   final android.graphics.Rect meteringArea, final MNLivePusher.OnAutoFocus callback) {
		if (capturer != null && capturer.getCamera() != null) {
			try {
				Camera camera = capturer.getCamera();
				// Focusing runs only on the back camera. Any exception from the camera is
				// logged and reported to callback as a failed focus.
				if (isBackCamera) {//后置摄像头
					// Cancels any autofocus still running before the focus areas are replaced.
					camera.cancelAutoFocus();
					Camera.Parameters parameters = camera.getParameters();
					if (parameters.getMaxNumFocusAreas() > 0) {
						List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
						// Camera.Area weights run from 1 to 1000. The rectangle must use the
						// driver's -1000..1000 coordinate space.
						focusAreas.add(new Camera.Area(focusArea, 800));
						parameters.setFocusAreas(focusAreas);
					} else {
						Log.i(TAG, "focus areas not supported");
					}
					if (parameters.getMaxNumMeteringAreas() > 0) {
						List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
						meteringAreas.add(new Camera.Area(meteringArea, 800));
						parameters.setMeteringAreas(meteringAreas);
					} else {
						Log.i(TAG, "metering areas not supported");
					}

					// Captured so that the autofocus callback can put the previous focus mode
					// back.
					final String currentFocusMode = parameters.getFocusMode();
					final List<String> focusModeList = parameters.getSupportedFocusModes();
					// Camera id 0 uses auto focus and any other id uses fixed focus. The mode is
					// applied only if the camera supports it.
					final String tapFocusMode = id == 0 ? Camera.Parameters.FOCUS_MODE_AUTO : Camera.Parameters.FOCUS_MODE_FIXED;
					if (focusModeList != null && focusModeList.contains(tapFocusMode)) {
						parameters.setFocusMode(tapFocusMode);
					}
					camera.setParameters(parameters);
					// Reports the result to the caller first and then restores the focus mode. A
					// failure to restore is only logged.
					camera.autoFocus(new Camera.AutoFocusCallback() {
						@Override
						public void onAutoFocus(boolean success,
												Camera camera) {
							if (callback != null) {
								callback.onAutoFocus(success);
							}
							Log.d(TAG, "success:" + success);
							try {
								Camera.Parameters restored = camera.getParameters();
								restored.setFocusMode(currentFocusMode);
								camera.setParameters(restored);
							} catch (Exception e) {
								Log.e(TAG, "restore focus mode failed: " + e);
							}
						}
					});

				}
			} catch (Exception e) {
				Log.e(TAG, "handleFocusing failed: " + e);
				if (callback != null) {
					callback.onAutoFocus(false);
				}
			}
		}
	}

	/**
	 * 执行闪关灯操作
	 * @param isOpen
	 */
	public void openLight(boolean isOpen) {
		// Acts only on the back camera, switching the torch on or off. In the same write it also
		// sets continuous-video focus when that mode is supported.
		if (capturer != null && capturer.getCamera() != null) {
			if (isBackCamera) {
				Camera.Parameters parameters = capturer.getCamera().getParameters();
				parameters.setFlashMode(isOpen ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
				if(parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
					parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				}
				capturer.getCamera().setParameters(parameters);
			}
		}
	}

	/**
	 * 是否是开启灯光
	 */
	public boolean isLightOpen(){
		// Reads the live camera parameters rather than cached state. Returns false when there is
		// no camera.
		if (capturer != null && capturer.getCamera() != null) {
			Camera.Parameters parameters = capturer.getCamera().getParameters();
			return Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
		}
		return false;
	}

	/**
	 * 设置缩放事件，主要是对摄像头类的缩放
	 * @param isZoomIn
	 */
	public void handleZoom(boolean isZoomIn) {
		if (capturer != null && capturer.getCamera() != null) {
			Camera camera = capturer.getCamera();
			Camera.Parameters params = camera.getParameters();
			// Moves one zoom index per call, kept within 0..maxZoom. For example, zoom 10 with
			// maxZoom 10 stays at 10 when zooming in.
			if (params.isZoomSupported()) {
				int maxZoom = params.getMaxZoom();
				int zoom = params.getZoom();
				if (isZoomIn) {
					if (zoom < maxZoom) {
						zoom++;
					}
				} else if (zoom > 0) {
					zoom--;
				}
				params.setZoom(zoom);
				camera.setParameters(params);
			} else {
				Log.i(TAG, "zoom not supported");
			}
		}else{
			Log.i(TAG,"handleZoom->capturer == null || capturer.getCamera() == null");
		}
	}

	public native int nativeGetESSpeed();

	private native int nativeGetUploadSpeed();

	private static native boolean initializeAndroidGlobals(Object context);

	private native int nativeCreateInstance();

	private native void nativeReleaseInstance();

	private native int nativeGetBackgroundMusicLength();

	private native int nativeGetBackgroundMusicTime();

	private native int nativeGetBackgroundMusicStatus();

	private native float nativeGetMixerBGMParamater();

	private native float nativeGetMixerVoiceParamater();

	private native void nativeSetCameraPos(int pos);

	private native void nativeSetAudioMute(int mute);

	private native void nativeReleaseStream();

	private native void nativeStartBackgroundMusic(String path, int loopcount, String obligate);

	private native void nativeStopBackgroundMusic();

	private native void nativeSetMixerParamaters(float backGroundMusicParamater, float voiceParamater);

	private native void nativeSetBackgroundMusicEffect(int effect);

	private native int nativeGetBackgroundMusicEffect();

	private native void nativeSetReverb(float reverb);

	private native float nativeGetReverb();

	private native void nativeSetPitch(int pitch);

	private native int nativeGetPitch();

	private native void nativeSetAppearanceLevel(int level);

	private native VideoCapturerAndroid nativeGetCaptureObject();

	private native void nativeOnCreate();

	private native void nativeOnPause();

	private native void nativeOnResume();

	private native void nativeOnDestroy();

	private native void nativeSetSurface(Surface surface);

	private native void nativeSetPlayerSurface(long handler, Surface surface);

	private native int nativeCreateVideoStream(int width, int height, int frame_rate, int kbps);

	private native int nativeCreateAudioStream(int audiosamplerate, int audiochannel,int audiokbps);

	private native void nativeSetup(String peerIP, int rotate);

	private native long nativeStartPlay(String filename, Surface s);

	private native void nativeStopPlay(long e);

	private native void nativeStop();

	private native void nativeStart(String filename, int rotate);

	private native int nativeInterVideoSubmitRequest(String request);

	/**
	 * Index of the active camera. It is used for Camera.open and for the device-name lookup. run()
	 * replaces it with new_id after a switch.
	 */
	public int id = 0;
	//被切换后的下一个摄像头id
	private int new_id;
	private Camera mCamera;
	/**
	 * A list of WxH sizes, each followed by a comma. When it is non-empty, getPictureSize
	 * considers only sizes that appear in it.
	 */
	private String mSupportCamearSizes = "";
	private int mLastUploadSpeed = 0;
	private int mLastESSpeed = 0;
	private int mCurrentPushSpeed = 3;
	/**
	 * Starts as true to match id 0. switchCamera flips it and uninit resets it.
	 */
	boolean isBackCamera = true;
	private Camera.Parameters cameraParameters;

	/**
	 * Returns an empty string when camera permission is missing or fewer than two cameras exist.
	 * Otherwise it opens each camera in turn and returns the preview sizes that cameras 0 and 1
	 * share, each followed by a comma, for example "1280x720,960x540,". Cameras at index 2 and
	 * above are opened but add nothing.
	 */
	public static String getCameraSupportedSize(Context context) {
		if (ContextCompat.checkSelfPermission(context,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return "";
		}
		int numberOfCameras = Camera.getNumberOfCameras();
		Set<String> rearSizeList = new HashSet<>();
		List<String> validSizeList = new ArrayList<>();
		// 只有存在两个及以上摄像头时才统计
		if (numberOfCameras >= 2) {
			for (int i = 0; i < numberOfCameras; i++) {
				Camera camera = Camera.open(i);
				List<Camera.Size> supportedPreviewSizes = camera
						.getParameters().getSupportedPreviewSizes();
				for (int j = 0; j < supportedPreviewSizes.size(); j++) {
					// Examples: 1280x720 has a ratio of about 1.78 and is kept; 640x480 has about
					// 1.33 and is kept; 352x288 has about 1.22 and is dropped.
					if ((supportedPreviewSizes.get(j).width * 1.0 / supportedPreviewSizes.get(j).height)  > 1.3
							&& (supportedPreviewSizes.get(j).width * 1.0 / supportedPreviewSizes.get(j).height) < 1.8) {//宽高比是否在1.3-1.8之间，不含边界
						String sizeStr = supportedPreviewSizes.get(j).width
								+ "x" + supportedPreviewSizes.get(j).height;
						if (0 == i) {
							rearSizeList.add(sizeStr);
						} else if (1 == i) {
							if (rearSizeList.contains(sizeStr)) {
								validSizeList.add(sizeStr);
							}
						}
					}

					Log.e("CommonUtils", "SupportedPreviewSizes : " + i + ","
							+ supportedPreviewSizes.get(j).width + "x"
							+ supportedPreviewSizes.get(j).height);
				}
				Log.d("CommonUtils", "\n");
				// Each camera is released before the next one is opened.
				camera.release();
			}
		}
		StringBuffer sb = new StringBuffer();
		for (String size : validSizeList) {
			sb.append(size + ",");
			Log.w("CommonUtils", "useful size:" + size);
		}
		return sb.toString();
	}

	/**
	 * Get instance of CameraPreviewInterface.
	 * <p>
	 * The constructor is hidden, but you can get the only instance by getInstance().
	 *
	 * @return the instance of CameraPreviewInterface.
	 */
	public static CameraPreviewInterface getInstance() {
		// Creates the instance lazily under the class lock. uninit nulls mInterface, so the next
		// call builds a fresh object.
		synchronized (CameraPreviewInterface.class) {
			if (mInterface == null) {
				synchronized (CameraPreviewInterface.class) {
					if (mInterface == null) {
						mInterface = new CameraPreviewInterface();
					}
				}
			}
			return mInterface;
		}
	}

	/**
	 * 设置native层的摄像头位置
	 */
	public void setCameraPos() {
		// Normally passes id unchanged. On the one device model matched through Build.MODEL, id 1
		// is sent as 0.
		int pos = -1;
		//Lenovo A516 上前置摄像头按0处理
		if (Build.MODEL.equals("Lenovo A516")) {
			if(id == 1) pos = 0;
			else pos = id;
		} else {
			pos = id;
		}
		nativeSetCameraPos(pos);
	}

	/**
	 * 开始推流
	 *
	 * @param getLiveURL 推流地址
	 */
	public void start(String getLiveURL)
	{
		// Stops any current push before starting on the new URL with the config orientation, then
		// re-sends the camera position. removeMessages keeps repeated calls, such as the one from
		// resumeLiveStream, from running two poll loops at once.
		Log.i(TAG, "start被调用");
		mLiveURL = getLiveURL;
		if(null != mMWLivePusher && null != mMWLivePusher.getMWLivePushConfig()){
			//进行所有操作前，需要释放其所有的
			nativeStop();
			//开启支持外部rtsp/rtmp api
			int ori = mMWLivePusher.getMWLivePushConfig().getPicOrientation();
			nativeStart(mLiveURL,ori);
			setCameraPos();

			if(null != mSpeedListener){
				handler.removeMessages(MSG_CHECK_PUSH_SPEED);
				handler.sendEmptyMessageDelayed(MSG_CHECK_PUSH_SPEED, 1000);
			}

		}else{
			//如果没有预设或者预设不成功，则提示错误
			Log.e(TAG,"start mMWLivePusher == null");
			return;
		}
	}

	/**
	 * Passed to capturer.switchCamera. id changes only when the capturer calls this back, and the
	 * native layer is then told the new position.
	 */
	@Override
	public void run() {
		//被切换摄像头的id
		id = new_id;
		setCameraPos();
	}

	/**
	 * isBackCamera
	 *
	 */
	public boolean isBackCamera(){
		return isBackCamera;
	}

	/**
	 * This and the other mContext-guarded setters take effect only between init and uninit.
	 */
	public void setAudioMute(int mute) {
		if (mContext != null)
			nativeSetAudioMute(mute);
	}

	//是否执行摄像头切换逻辑
	boolean swit = false;

	/**
	 * new_id is (id + 1) % count: with two cameras, 0 becomes 1 and 1 becomes 0. With one camera,
	 * new_id equals id and nothing happens. A null listener also skips the switch. isBackCamera
	 * flips at once, before the capturer finishes.
	 */
	public void switchCamera(MNLivePusher.SwitchCameraListener switchCameraListener) {
		swit = false;
		//被切换后的下一个摄像头id
		new_id = (id + 1) % Camera.getNumberOfCameras();
		if (id != new_id) {
		    /*
	        	id 在 run 回调中更新为 new_id
	         */
			swit = true;
		}
		if(swit  && switchCameraListener != null){
			this.mSwitchCameraListener = switchCameraListener;
			switchCameraListener.switchCamera();
			isBackCamera = !isBackCamera;
			switchCameraListener.onPostSwitchCamera(isBackCamera);
			if (capturer != null) {
				capturer.switchCamera(this);
			}

		}

	}

	/**
	 * pauseInterLive inter Live stream.

	 */
	public void pauseLiveStream() {
		// The flag lets resumeLiveStream act only after a pause. The native push is stopped and
		// the stream is released.
		isPausedLiveStream = true;
		mSurfaceView.setVisibility(View.GONE);

		nativeStop();

		nativeReleaseStream();

	}

	private boolean isPausedLiveStream = false;

	/**
	 * resume inter Live stream.
	 */
	public void resumeLiveStream() {
		// Needs a prior pause, a pusher and a non-empty URL. The push restarts 1000 ms later
		// through the handler. The flag is cleared at once, so a second resume during that delay
		// returns early.
		if(!isPausedLiveStream || null == mMWLivePusher || TextUtils.isEmpty(mLiveURL)){
			return;
		}
		mSurfaceView.setVisibility(View.VISIBLE);

		nativeSetAppearanceLevel(mMWLivePusher.getMWLivePushConfig().getAppearanceLevel());

		handler.postDelayed(new Runnable() {
			public void run() {

				start(mLiveURL);

			}

		}, 1000);

		isPausedLiveStream = false;
	}

	/**
	 * 释放持有的对象与资源
	 */

	public void uninit() {
		// Clearing mContext turns the guarded native setters into no-ops. Removing all handler
		// messages cancels the speed poll and any pending focus-view hide. The singleton is
		// nulled, and no native call is made here.
		mContext = null;
		capturer = null;
		isPreviewing = false;
		if(null != mSurfaceView){
			mSurfaceView.release();
			mSurfaceView.setOnTouchListener(null);
		}
		mSurfaceView = null;
		mFocusView = null;
		onClearScreenListener = null;
		isBackCamera = true;

		mInterface = null;
		onClearScreenListener = null;
		cameraOnTouchListener = null;
		mIMNLivePushListener = null;
		cameraParameters =  null;
		if(null!=mCamera){
			mCamera.release();
		}
		mCamera = null;
		if(null!= handler) handler.removeCallbacksAndMessages(null);
		handler = null;
		mMWLivePusher = null;
	}

	/**
	 * 停止推流并释放流
	 */

	public void unPrepared() {
		// Stops the push and releases the stream but keeps the native instance, unlike doDestroy.
		isPreviewing = false;
		nativeStop();
		nativeReleaseStream();
	}

	public void releaseInstance() {
		if (mContext != null)
			nativeReleaseInstance();
	}

	public void setOnClearScreenListener(MNLivePusher.OnClearScreenListener onClearScreenListener) {
		this.onClearScreenListener = onClearScreenListener;
	}

	private MNLivePusher.OnClearScreenListener onClearScreenListener;

	public CameraPreviewInterface setFocusView(View focusView){
		mFocusView = focusView;
		return this;
	}

	/**
	 * Horizontal swipe distance in raw screen pixels, computed on ACTION_UP as upX - downX.
	 */
	private int deltaX = 0;

	private int downX = 0;

	private int upX = 0;

	private boolean isHidden = false;

	/**
	 * Swipe threshold in pixels, set in init to 120dp.
	 */
	private int criticalValue = 0;

	/**
	 * 是否使用默认触控逻辑
	 */
	private boolean useDefaultTouchFunc = false;

	/**
	 * The listener is attached whichever of this and setSurfaceView is called last. Passing false
	 * does not remove a listener already attached.
	 */
	public CameraPreviewInterface setUseDefaultTouchFunc(boolean useDefaultTouchFunc){
		this.useDefaultTouchFunc = useDefaultTouchFunc;
		if(this.useDefaultTouchFunc && null != mSurfaceView) mSurfaceView.setOnTouchListener(cameraOnTouchListener);
		return this;
	}

	/**
	 * 执行对焦操作
	 * @param event
	 */
	private void handleFocusMetering(MotionEvent event){
		// For the back camera, the focus area is built from the tap point at scale 1 and the
		// metering area at 1.5. The view hides 500 ms after the focus result when id is 1, and at
		// once otherwise. For the front camera, the view is shown and then hidden after 1000 ms.
		// Exceptions are swallowed.
		if (capturer != null && capturer.getCamera() != null) {
			try {
				if (isBackCamera) {
					Rect focusRect = MNUtils.calculateTapArea(event.getX(), event.getY(),1f, mSurfaceView.getWidth(),mSurfaceView.getHeight());
					Rect meteringRect = MNUtils.calculateTapArea(event.getX(), event.getY(),1.5f, mSurfaceView.getWidth(),mSurfaceView.getHeight());
					handleFocusing(focusRect,meteringRect,new MNLivePusher.OnAutoFocus() {
						@Override
						public void onAutoFocus(boolean success) {
							if(id == 1){
								handler.sendEmptyMessageDelayed(HIDE_FOCUS_VIEW,500);
							}else{
								handler.sendEmptyMessage(HIDE_FOCUS_VIEW);
							}
						}
					});
					Message msg = Message.obtain();
					msg.what = SHOW_FOCUS_VIEW;
					// A copy is needed because the framework reuses the original event after
					// onTouch returns. The handler recycles the copy.
					msg.obj = MotionEvent.obtain(event);
					handler.sendMessage(msg);

				} else {
					//前置摄像头只显示对焦框
					Message msg = Message.obtain();
					msg.what = SHOW_FOCUS_VIEW;
					msg.obj = MotionEvent.obtain(event);
					handler.sendMessage(msg);
					handler.sendEmptyMessageDelayed(HIDE_FOCUS_VIEW, 1000);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 触屏调焦距
	 */
	private View.OnTouchListener cameraOnTouchListener = new View.OnTouchListener() {
		// Returns false without a camera; otherwise it consumes every event. Example with a
		// threshold of 360 px: a +400 swipe hides the UI when shown, and -400 shows it when
		// hidden. A +400 swipe while hidden does nothing and also does not focus. A movement below
		// the threshold is treated as a tap.
		public boolean onTouch(View v, MotionEvent event) {
			if (capturer == null || capturer.getCamera() == null) return false;
			if (event.getPointerCount() == 1) {//单点触控
				Log.e(TAG,"event.getPointerCount():" + event.getPointerCount());
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downX = (int) event.getRawX();
						Log.i(TAG,"downX:" + downX);
						break;

					case MotionEvent.ACTION_UP:
						upX = (int) event.getRawX();
						deltaX = upX - downX;
						Log.i(TAG,"deltaX:" + deltaX);
						Log.d(TAG,"criticalValue:" + criticalValue);
						if(onClearScreenListener != null && Math.abs(deltaX) >= criticalValue){//滑动操作
							if(!isHidden && deltaX > criticalValue){
								onClearScreenListener.onClearScreen(true);
								isHidden = true;
							}else if(isHidden && deltaX < -criticalValue){
								onClearScreenListener.onClearScreen(false);
								isHidden = false;
							}
						}else{//单击操作
							if(isOnePointer){
								handleFocusMetering(event);
							}
							else {
								isOnePointer = true;
							}
						}
						break;
				}
			} else {
				isOnePointer = false;
				// handle multi-touch events
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_POINTER_DOWN:
						oldDist = MNUtils.getFingerSpacing(event);
						break;
					case MotionEvent.ACTION_MOVE:
						//多指触控
						float newDist = MNUtils.getFingerSpacing(event);
						if (newDist > oldDist) {
							//多指放大操作
							handleZoom(true);
						} else if (newDist < oldDist) {
							//多指缩小操作
							handleZoom(false);
						}
						oldDist = newDist;
						break;
				}
			}
			return true;
		}
	};

	/**
	 * Lets a caller supply the size list, such as a saved result of getCameraSupportedSize, so
	 * onPrepared does not have to open every camera.
	 */
	public CameraPreviewInterface  setSupportCamearSizes(String size){
		this.mSupportCamearSizes = size;
		return this;
	}

	/**
	 * onPrepared
	 *
	 * select best picsize
	 */

	public void onPrepared() {
		// Opens camera id briefly to choose the preview size nearest preW*preH, writes that size
		// into the config, and releases the camera. On an exception the config keeps its previous
		// size.
		String TAG = "CameraPreviewInterface";
		//初始化摄像头宽高，保证后续使用的宽高与camera一致
		if(null != mMWLivePusher && null != mMWLivePusher.getMWLivePushConfig()){
			Log.i(TAG, "预设宽度=" + mMWLivePusher.getMWLivePushConfig().preW + ",预设高度=" + mMWLivePusher.getMWLivePushConfig().preH + ",帧率=" + mMWLivePusher.getMWLivePushConfig().fps + ",比特率=" + mMWLivePusher.getMWLivePushConfig().kbps);
			try {
				if (TextUtils.isEmpty(mSupportCamearSizes)) mSupportCamearSizes = getCameraSupportedSize(mContext);
				Log.d(TAG, "savedCameraSizes:" + mSupportCamearSizes);
				mCamera = Camera.open(id);
				cameraParameters = mCamera.getParameters();
				Camera.Size picSize = getPictureSize(cameraParameters,mMWLivePusher.getMWLivePushConfig().preW, mMWLivePusher.getMWLivePushConfig().preH);
				mMWLivePusher.getMWLivePushConfig().setWidth(picSize.width);
				mMWLivePusher.getMWLivePushConfig().setHeight(picSize.height);
				if (mCamera != null) {
					mCamera.release();
				}
			} catch (Exception e) {
				Log.e(TAG, "onPrepared.e=" + e.toString());
			}
		}else{
			Log.e(TAG, "MNLivePushConfig uninit,please init config");
		}
	}

	/**
	 * 选取与预设宽高面积最接近的预览尺寸
	 */
	private Camera.Size getPictureSize(Camera.Parameters parameter,int preW ,int preH) {
		// Example with preW 1280 and preH 720: 921600 is the target, 1280x720 gives a difference
		// of 0 and wins, and 960x540 gives 403200. Ties keep the earlier size, because the
		// comparison is strict.
		int minDiff = Integer.MAX_VALUE;
		int realSize = preW * preH;
		Camera.Size bestSize = null;
		List<Camera.Size> sizes = parameter.getSupportedPreviewSizes();
		String tmp = "";
		for (Camera.Size s : sizes) {
			tmp = "" + s.width + 'x' + s.height;
			//有可用尺寸列表时，只在列表内选择
			if (!TextUtils.isEmpty(mSupportCamearSizes) && !mSupportCamearSizes.contains(tmp)) {
				continue;
			}
			int diff = Math.abs(realSize - s.width * s.height);
			if (diff < minDiff) {
				bestSize = s;
				minDiff = diff;
			}
		}

		Log.d(TAG,"bestSize.width:"+bestSize.width);
		Log.d(TAG, "bestSize.height:" + bestSize.height);
		return bestSize;
	}

	/**
	 * Attaches the default touch listener only if setUseDefaultTouchFunc(true) was already called.
	 */
	public void setSurfaceView(CameraSurfaceView surfaceView){
		mSurfaceView = surfaceView;
		//默认处理触控事件
		if(this.useDefaultTouchFunc && null != mSurfaceView) mSurfaceView.setOnTouchListener(cameraOnTouchListener);
	}

	/**
	 * set Appearance Level.
	 */

	public void setAppearanceLevel(int level) {
		if (mContext != null)
			nativeSetAppearanceLevel(level);
	}

	/**
	 * 设置预览Surface
	 */

	public void setSurface(Surface surface) {
		if (mContext != null)
			nativeSetSurface(surface);
	}

	public void setIMNLivePushListener(IMNLivePushListener mIMNLivePushListener){
		this.mIMNLivePushListener = mIMNLivePushListener;
	}

	public void setIMNLivePushSpeedListener(IMNLivePushSpeedListener mSpeedListener){
		this.mSpeedListener = mSpeedListener;

	}

	private static final String TAG = "CameraPreviewInterface";

	/**
	 * 初始化native实例及采集尺寸
	 */

	public  CameraPreviewInterface init(Context context)
	{
		// The swipe threshold needs the context, and the native globals are given the application
		// context. The pusher config must already be set, because onPrepared and the appearance
		// level read it. Returns this so calls can be chained.
		mContext = context;
		criticalValue = MNUtils.dip2px(mContext,120);
		handler = new MNCommonHandler(mHandlerCallBack);
		initializeAndroidGlobals(mContext.getApplicationContext());
		//JAVA层初始化数据采集、编码初始化组件
		nativeCreateInstance();
		//JAVA层初始化采集视频尺寸
		onPrepared();
		nativeSetAppearanceLevel(mMWLivePusher.getMWLivePushConfig().getAppearanceLevel());
		return this;
	}

}
