/*
 * Stand-in for the native live-streaming libraries that nativeInterface loads (openh264,
 * FraunhoferAAC, rtmp, FFMPEG, videoLive, playercorejni). A device-less host has no camera and no
 * encoder: every native method of nativeInterface.CameraPreviewInterface does nothing, answering
 * 0, false or null. nativeInterface.playerView's player draws nothing but plays as a stream does:
 * on start a thread asks the address (a plain HTTP GET to the host:port of an http or rtmp URL, or
 * a local file); when it is served it reports through playerView.JNI_Callback media info (51, a
 * 1280x720 video), prepared (53) and playing (54), else 2 (the address can't be played). The
 * position is the time since playing started (held while paused, moved by a seek), capped at the
 * length that an mp4 header (mvhd) in the answer or file gives; without one the length is unknown
 * (0). Each view's player is a slot whose number is kept in playerView.mInstance.
 */
#include <jni.h>
#include <netdb.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <time.h>
#include <unistd.h>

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

enum { IDLE, CONNECTING, PLAYING, PAUSED };
#define MAX_READ (1 << 20)

typedef struct {
    jweak view;
    int gen, state, ready;
    long long base, pos, len; /* ms: clock at position 0 while playing; position otherwise; length (0 unknown) */
} Player;

typedef struct { int slot, gen; char *url; } Job;

static JavaVM *gVm;
static pthread_mutex_t gLock = PTHREAD_MUTEX_INITIALIZER;
static Player *gPlayers;
static int gCount;

static long long now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec * 1000LL + t.tv_nsec / 1000000;
}

/* The view's slot (called with gLock held); a new view takes the slot of a collected one or a new slot. */
static int slot_of(JNIEnv *env, jobject thiz) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "mInstance", "I");
    int i = (*env)->GetIntField(env, thiz, f);
    if (i > 0 && i <= gCount) return i - 1;
    if (!gVm) (*env)->GetJavaVM(env, &gVm);
    for (i = 0; i < gCount && !(*env)->IsSameObject(env, gPlayers[i].view, NULL); i++);
    if (i == gCount) {
        gPlayers = realloc(gPlayers, ++gCount * sizeof(Player));
        memset(&gPlayers[i], 0, sizeof(Player));
    } else {
        (*env)->DeleteWeakGlobalRef(env, gPlayers[i].view);
    }
    int gen = gPlayers[i].gen + 1;
    memset(&gPlayers[i], 0, sizeof(Player));
    gPlayers[i].gen = gen;
    gPlayers[i].view = (*env)->NewWeakGlobalRef(env, thiz);
    (*env)->SetIntField(env, thiz, f, i + 1);
    return i;
}

#define LOCKED(p) Player *p; pthread_mutex_lock(&gLock); p = &gPlayers[slot_of(env, thiz)];
#define UNLOCK pthread_mutex_unlock(&gLock)

static long long position(Player *p) {
    long long pos = p->state == PLAYING ? now_ms() - p->base : p->state == IDLE ? 0 : p->pos;
    return p->len > 0 && pos > p->len ? p->len : pos;
}

static long long big_endian(const unsigned char *b, int n) {
    long long v = 0;
    while (n--) v = (v << 8) | *b++;
    return v;
}

/* Reads the file, or the answer of a GET to the URL's host:port, into buf; returns the bytes read, -1 if not served. */
static int fetch(const char *url, char *buf) {
    const char *s = strstr(url, "://");
    int n = 0, r;
    if (!s || !strncmp(url, "file://", 7)) {
        FILE *f = fopen(s ? s + 3 : url, "rb");
        if (!f) return -1;
        n = fread(buf, 1, MAX_READ, f);
        fclose(f);
        return n;
    }
    const char *h = s + 3, *path = strchr(h, '/');
    int hl = path ? (int) (path - h) : (int) strlen(h);
    char host[256], port[16], req[4096];
    snprintf(host, sizeof host, "%.*s", hl, h);
    char *colon = strrchr(host, ':');
    strcpy(port, !strncmp(url, "rtmp", 4) ? "1935" : !strncmp(url, "https", 5) ? "443" : "80");
    if (colon) {
        snprintf(port, sizeof port, "%s", colon + 1);
        *colon = 0;
    }
    struct addrinfo hints = {0}, *ai;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, port, &hints, &ai)) return -1;
    int fd = socket(ai->ai_family, SOCK_STREAM, 0);
    struct timeval tv = {5, 0};
    setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
    setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &tv, sizeof tv);
    r = fd < 0 ? -1 : connect(fd, ai->ai_addr, ai->ai_addrlen);
    freeaddrinfo(ai);
    snprintf(req, sizeof req, "GET %s HTTP/1.0\r\nHost: %.*s\r\nConnection: close\r\n\r\n", path ? path : "/", hl, h);
    if (r == 0 && send(fd, req, strlen(req), 0) > 0) {
        while (n < MAX_READ && (r = recv(fd, buf + n, MAX_READ - n, 0)) > 0) n += r;
    }
    if (fd >= 0) close(fd);
    return n > 12 && !strncmp(buf, "HTTP/1.", 7) && buf[9] == '2' ? n : -1;
}

static void *connect_thread(void *arg) {
    Job *job = arg;
    char *buf = malloc(MAX_READ);
    int n = fetch(job->url, buf), codes[3], count = 0, i;
    long long len = 0;
    for (i = 4; i + 40 <= n; i++) {
        if (!memcmp(buf + i, "mvhd", 4)) {
            const unsigned char *b = (const unsigned char *) buf + i + 4; /* version, flags, times, timescale, duration */
            long long scale = b[0] == 1 ? big_endian(b + 20, 4) : big_endian(b + 12, 4);
            long long dur = b[0] == 1 ? big_endian(b + 24, 8) : big_endian(b + 16, 4);
            len = scale > 0 ? dur * 1000 / scale : 0;
            break;
        }
    }
    free(buf);
    JNIEnv *env;
    (*gVm)->AttachCurrentThread(gVm, (void **) &env, NULL);
    jobject view = NULL;
    pthread_mutex_lock(&gLock);
    Player *p = &gPlayers[job->slot];
    if (p->gen == job->gen) {
        view = (*env)->NewLocalRef(env, p->view);
        if (n < 0) {
            p->state = IDLE;
            codes[count++] = 2;
        } else {
            p->len = len;
            p->ready = 1;
            codes[count++] = 51;
            codes[count++] = 53;
            if (p->state == CONNECTING) {
                p->state = PLAYING;
                p->base = now_ms() - p->pos;
                codes[count++] = 54;
            }
        }
    }
    pthread_mutex_unlock(&gLock);
    if (view) {
        jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, view), "JNI_Callback", "(I)V");
        for (i = 0; i < count && !(*env)->ExceptionCheck(env); i++) (*env)->CallVoidMethod(env, view, m, codes[i]);
        (*env)->ExceptionClear(env);
    }
    (*gVm)->DetachCurrentThread(gVm);
    free(job->url);
    free(job);
    return NULL;
}

JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativeOnCreate(JNIEnv *env, jobject thiz, jobject connectivityManager) { LOCKED(p) (void) p; UNLOCK; }
JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativeOnPause(JNIEnv *env, jobject thiz) { }
JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativeOnResume(JNIEnv *env, jobject thiz) { }
JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativeOnDelete(JNIEnv *env, jobject thiz) { }

JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativePlayerStart(JNIEnv *env, jobject thiz, jstring uri, jint offset, jint offsetTime, jint scale) {
    const char *u = (*env)->GetStringUTFChars(env, uri, NULL);
    Job *job = malloc(sizeof(Job));
    job->url = strdup(u);
    (*env)->ReleaseStringUTFChars(env, uri, u);
    LOCKED(p)
    p->gen++;
    p->state = CONNECTING;
    p->ready = 0;
    p->len = 0;
    p->pos = offset > 0 ? offset : 0;
    job->slot = p - gPlayers;
    job->gen = p->gen;
    UNLOCK;
    pthread_t t;
    pthread_create(&t, NULL, connect_thread, job);
    pthread_detach(t);
}

JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativePlayerStop(JNIEnv *env, jobject thiz) {
    LOCKED(p)
    p->gen++;
    p->state = IDLE;
    p->ready = 0;
    p->len = 0;
    UNLOCK;
}

JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativePlayerSeek(JNIEnv *env, jobject thiz, jint offset) {
    LOCKED(p)
    long long pos = offset < 0 ? 0 : p->len > 0 && offset > p->len ? p->len : offset;
    if (p->state == PLAYING) p->base = now_ms() - pos;
    else if (p->state != IDLE) p->pos = pos;
    UNLOCK;
}

JNIEXPORT jint JNICALL Java_nativeInterface_playerView_nativePlayerGetPlayPos(JNIEnv *env, jobject thiz) { LOCKED(p) jint v = (jint) position(p); UNLOCK; return v; }
JNIEXPORT jint JNICALL Java_nativeInterface_playerView_nativePlayerGetLength(JNIEnv *env, jobject thiz) { LOCKED(p) jint v = (jint) p->len; UNLOCK; return v; }
JNIEXPORT jint JNICALL Java_nativeInterface_playerView_nativePlayerGetBufTime(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL Java_nativeInterface_playerView_nativeGetVideoWidth(JNIEnv *env, jobject thiz) { LOCKED(p) jint v = p->ready ? 1280 : 0; UNLOCK; return v; }
JNIEXPORT jint JNICALL Java_nativeInterface_playerView_nativeGetVideoHeight(JNIEnv *env, jobject thiz) { LOCKED(p) jint v = p->ready ? 720 : 0; UNLOCK; return v; }
JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativePlayerLoad(JNIEnv *env, jobject thiz, jstring uri, jint offset, jint offsetTime, jint scale) { }

JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativePlayerPause(JNIEnv *env, jobject thiz, jint offset) {
    LOCKED(p)
    if (p->state == PLAYING || p->state == CONNECTING) {
        p->pos = position(p);
        p->state = PAUSED;
    }
    UNLOCK;
}

JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativePlayerResume(JNIEnv *env, jobject thiz) {
    LOCKED(p)
    if (p->state == PAUSED) {
        p->state = p->ready ? PLAYING : CONNECTING;
        p->base = now_ms() - p->pos;
    }
    UNLOCK;
}

JNIEXPORT jint JNICALL Java_nativeInterface_playerView_nativePlayerVideoMirror(JNIEnv *env, jobject thiz, jint flag) { return 0; }
JNIEXPORT jint JNICALL Java_nativeInterface_playerView_nativePlayerVideoScale(JNIEnv *env, jobject thiz, jint model) { return 0; }
JNIEXPORT jint JNICALL Java_nativeInterface_playerView_nativePlayerMute(JNIEnv *env, jobject thiz, jint mute) { return 0; }
JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativeSetSurface(JNIEnv *env, jobject thiz, jobject surface) { }
JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativeSurfaceChanged(JNIEnv *env, jobject thiz, jobject surface) { }
