/*
 * Stand-in for the native live-streaming libraries that nativeInterface loads (openh264,
 * FraunhoferAAC, rtmp, FFMPEG, videoLive, playercorejni): a device-less host has no camera, no
 * encoder and no stream, so every native method of nativeInterface.CameraPreviewInterface and
 * nativeInterface.playerView is defined here and does nothing, answering 0, false or null.
 * No callback (JNI_Callback) is ever made back into Java.
 */
#include <jni.h>

/* ---------------- nativeInterface.CameraPreviewInterface (libvideoLive) ---------------- */

JNIEXPORT jint JNICALL Java_nativeInterface_CameraPreviewInterface_nativeGetESSpeed(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL Java_nativeInterface_CameraPreviewInterface_nativeGetUploadSpeed(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jboolean JNICALL Java_nativeInterface_CameraPreviewInterface_initializeAndroidGlobals(JNIEnv *env, jclass clazz, jobject context) { return JNI_FALSE; }
JNIEXPORT jint JNICALL Java_nativeInterface_CameraPreviewInterface_nativeCreateInstance(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeReleaseInstance(JNIEnv *env, jobject thiz) { }
JNIEXPORT jint JNICALL Java_nativeInterface_CameraPreviewInterface_nativeGetBackgroundMusicLength(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL Java_nativeInterface_CameraPreviewInterface_nativeGetBackgroundMusicTime(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL Java_nativeInterface_CameraPreviewInterface_nativeGetBackgroundMusicStatus(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jfloat JNICALL Java_nativeInterface_CameraPreviewInterface_nativeGetMixerBGMParamater(JNIEnv *env, jobject thiz) { return 0.0f; }
JNIEXPORT jfloat JNICALL Java_nativeInterface_CameraPreviewInterface_nativeGetMixerVoiceParamater(JNIEnv *env, jobject thiz) { return 0.0f; }
JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeSetCameraPos(JNIEnv *env, jobject thiz, jint pos) { }
JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeSetAudioMute(JNIEnv *env, jobject thiz, jint mute) { }
JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeReleaseStream(JNIEnv *env, jobject thiz) { }
JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeStartBackgroundMusic(JNIEnv *env, jobject thiz, jstring path, jint loopcount, jstring obligate) { }
JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeStopBackgroundMusic(JNIEnv *env, jobject thiz) { }
JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeSetMixerParamaters(JNIEnv *env, jobject thiz, jfloat backGroundMusicParamater, jfloat voiceParamater) { }
JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeSetBackgroundMusicEffect(JNIEnv *env, jobject thiz, jint effect) { }
JNIEXPORT jint JNICALL Java_nativeInterface_CameraPreviewInterface_nativeGetBackgroundMusicEffect(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeSetReverb(JNIEnv *env, jobject thiz, jfloat reverb) { }
JNIEXPORT jfloat JNICALL Java_nativeInterface_CameraPreviewInterface_nativeGetReverb(JNIEnv *env, jobject thiz) { return 0.0f; }
JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeSetPitch(JNIEnv *env, jobject thiz, jint pitch) { }
JNIEXPORT jint JNICALL Java_nativeInterface_CameraPreviewInterface_nativeGetPitch(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeSetAppearanceLevel(JNIEnv *env, jobject thiz, jint level) { }
JNIEXPORT jobject JNICALL Java_nativeInterface_CameraPreviewInterface_nativeGetCaptureObject(JNIEnv *env, jobject thiz) { return NULL; }
JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeOnCreate(JNIEnv *env, jobject thiz) { }
JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeOnPause(JNIEnv *env, jobject thiz) { }
JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeOnResume(JNIEnv *env, jobject thiz) { }
JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeOnDestroy(JNIEnv *env, jobject thiz) { }
JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeSetSurface(JNIEnv *env, jobject thiz, jobject surface) { }
JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeSetPlayerSurface(JNIEnv *env, jobject thiz, jlong handler, jobject surface) { }
JNIEXPORT jint JNICALL Java_nativeInterface_CameraPreviewInterface_nativeCreateVideoStream(JNIEnv *env, jobject thiz, jint width, jint height, jint frame_rate, jint kbps) { return 0; }
JNIEXPORT jint JNICALL Java_nativeInterface_CameraPreviewInterface_nativeCreateAudioStream(JNIEnv *env, jobject thiz, jint audiosamplerate, jint audiochannel, jint audiokbps) { return 0; }
JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeSetup(JNIEnv *env, jobject thiz, jstring peerIP, jint rotate) { }
JNIEXPORT jlong JNICALL Java_nativeInterface_CameraPreviewInterface_nativeStartPlay(JNIEnv *env, jobject thiz, jstring filename, jobject s) { return 0; }
JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeStopPlay(JNIEnv *env, jobject thiz, jlong e) { }
JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeStop(JNIEnv *env, jobject thiz) { }
JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeStart(JNIEnv *env, jobject thiz, jstring filename, jint rotate) { }
JNIEXPORT jint JNICALL Java_nativeInterface_CameraPreviewInterface_nativeInterVideoSubmitRequest(JNIEnv *env, jobject thiz, jstring request) { return 0; }

/* ---------------- nativeInterface.playerView (libplayercorejni) ---------------- */

JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativeOnCreate(JNIEnv *env, jobject thiz, jobject connectivityManager) { }
JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativeOnPause(JNIEnv *env, jobject thiz) { }
JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativeOnResume(JNIEnv *env, jobject thiz) { }
JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativeOnDelete(JNIEnv *env, jobject thiz) { }
JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativePlayerStart(JNIEnv *env, jobject thiz, jstring uri, jint offset, jint offsetTime, jint scale) { }
JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativePlayerStop(JNIEnv *env, jobject thiz) { }
JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativePlayerSeek(JNIEnv *env, jobject thiz, jint offset) { }
JNIEXPORT jint JNICALL Java_nativeInterface_playerView_nativePlayerGetPlayPos(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL Java_nativeInterface_playerView_nativePlayerGetLength(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL Java_nativeInterface_playerView_nativePlayerGetBufTime(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL Java_nativeInterface_playerView_nativeGetVideoWidth(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL Java_nativeInterface_playerView_nativeGetVideoHeight(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativePlayerLoad(JNIEnv *env, jobject thiz, jstring uri, jint offset, jint offsetTime, jint scale) { }
JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativePlayerPause(JNIEnv *env, jobject thiz, jint offset) { }
JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativePlayerResume(JNIEnv *env, jobject thiz) { }
JNIEXPORT jint JNICALL Java_nativeInterface_playerView_nativePlayerVideoMirror(JNIEnv *env, jobject thiz, jint flag) { return 0; }
JNIEXPORT jint JNICALL Java_nativeInterface_playerView_nativePlayerVideoScale(JNIEnv *env, jobject thiz, jint model) { return 0; }
JNIEXPORT jint JNICALL Java_nativeInterface_playerView_nativePlayerMute(JNIEnv *env, jobject thiz, jint mute) { return 0; }
JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativeSetSurface(JNIEnv *env, jobject thiz, jobject surface) { }
JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativeSurfaceChanged(JNIEnv *env, jobject thiz, jobject surface) { }
