/*
 * Singleton entry point of an upload SDK: it keeps the login credentials, the application context
 * and a video-or-image flag, and forwards folder, info and upload requests to a
 * CallbackManagerImpl. The instance is made lazily through a holder class, and its constructor
 * sets up the OkHttpUtils client with 10-second timeouts and request logging. registerCallback
 * must run before the request methods, because it alone creates mCallbackManagerImpl; before that
 * they throw NullPointerException. UploadApi reads isVideoFile at request time to choose endpoints
 * and parameters.
 */
package com.drarano.sdk.uploadlibrary.config;

import android.content.Context;
import android.text.TextUtils;

import com.drarano.sdk.uploadlibrary.callback.MWBaseInfoCallback;
import com.drarano.sdk.uploadlibrary.callback.MWCreateFolderCallback;
import com.drarano.sdk.uploadlibrary.callback.MWExsistFoldersCallback;
import com.drarano.sdk.uploadlibrary.callback.MWImageInfoCallback;
import com.drarano.sdk.uploadlibrary.callback.MWPlayInfoCallback;
import com.drarano.sdk.uploadlibrary.callback.MWRegisterCallback;
import com.drarano.sdk.uploadlibrary.callback.MWUploadCallback;
import com.drarano.sdk.uploadlibrary.net.bean.MWUser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 主类，上传请求接口
 */

public class MWUploader {

    public MWUploadCallback globalCallback;
    public Context mContext;
    private CallbackManager mCallbackManager;
    private CallbackManagerImpl mCallbackManagerImpl;
    private String mUsername;
    private String mPassword;
    private MWUser user;
    private boolean isDebugable = false;
    /**
     * True by default, so uploads go to the video endpoints until setVideoFile(false) is called.
     */
    private boolean isVideoFile = true; // 默认上传视频文件

    private MWUploader() {

        // Runs once, when the holder class first creates the instance.
        initOkHttp();
    }

    public static MWUploader getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * initClient sets the client that OkHttpUtils uses for every later request, including all
     * UploadApi calls.
     */
    private static void initOkHttp() {

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggerInterceptor("TAG"))
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();

        OkHttpUtils.initClient(okHttpClient);
    }

    private boolean isDebugable() {
        return isDebugable;
    }

    private void setDebugable(boolean debugable) {
        isDebugable = debugable;
    }

    /**
     * 创建新的文件夹
     *
     * @param folderName Folder name you want
     */
    public void createNewFolder(String folderName, MWCreateFolderCallback callback) {

        mCallbackManagerImpl.createFolder(folderName, callback);

    }

    /**
     * 获取已存在文件夹Id 和 Name
     */
    public void getExistFolders(MWExsistFoldersCallback callback) {

        mCallbackManagerImpl.requestExsistFolders(callback);
    }

    /**
     * 获取图片信息
     *
     * @param id
     * @param callback 操作回调
     */
    public void getImageInfo(String id, MWImageInfoCallback callback) {

        mCallbackManagerImpl.requestImageInfo(id, callback);
    }

    /**
     * If user is null and both stored credentials are non-empty, a new MWUser is built on each
     * call without being stored; otherwise user is returned, which is null while no credentials
     * are set.
     */
    public MWUser getMNUser() {
        if (user == null && SingletonHolder.sInstance != null && !TextUtils.isEmpty
                (SingletonHolder.sInstance.mUsername)
                && !TextUtils.isEmpty(SingletonHolder.sInstance.mPassword)) {
            return new MWUser(SingletonHolder.sInstance.mUsername, SingletonHolder.sInstance
                    .mPassword);
        }
        return user;
    }

    /**
     * 获取视频播放地址信息
     *
     * @param id
     * @param callback 操作回调
     */
    public void getPlayInfo(String id, MWPlayInfoCallback callback) {

        mCallbackManagerImpl.requestPlayInfo(id, callback);
    }

    public String getSDKVersion() {

        return "V1.1.0";
    }

    /**
     * 获取视频基本信息
     *
     * @param id
     * @param callback 操作回调
     */
    public void getVideoInfo(String id, MWBaseInfoCallback callback) {

        mCallbackManagerImpl.requestVideoInfo(id, callback);
    }

    public boolean isVideoFile() {
        return isVideoFile;
    }

    /**
     * 登陆，注册回调
     *
     * @param context  上下文
     * @param username 认证用户名
     * @param password 认证密码
     * @param callback 操作回调
     */
    public void registerCallback(Context context, String username, String password,
                                 MWRegisterCallback callback) {

        // Credentials are stored before they are checked, so a call that throws on empty values
        // still leaves them set.
        SingletonHolder.sInstance.mUsername = username;
        SingletonHolder.sInstance.mPassword = password;

        mCallbackManager = CallbackManager.Factory.create();

        if (context == null) {
            throw new IllegalArgumentException("Context异常");
        }
        // The application context is stored rather than the caller's, so the singleton keeps no
        // shorter-lived context; a null context throws before this.
        SingletonHolder.sInstance.mContext = context.getApplicationContext();

        if (TextUtils.isEmpty(SingletonHolder.sInstance.mUsername) || TextUtils.isEmpty
                (SingletonHolder.sInstance.mPassword)) {
            throw new IllegalArgumentException("用户名或密码不能为空！");
        }
        // The cast assumes the factory returned a CallbackManagerImpl; any other type throws
        // ClassCastException.
        mCallbackManagerImpl = (CallbackManagerImpl) mCallbackManager;
        mCallbackManagerImpl.registerCallback(callback);

    }

    /**
     * UploadApi reads this flag at call time, so it must be set before the upload or lookup it is
     * meant for.
     */
    public void setVideoFile(boolean isVideoFile) {
        this.isVideoFile = isVideoFile;
    }

    /**
     * 上传文件的操作
     *
     * @param file     需要上传的文件
     * @param folderId 上传文件夹Id
     * @param callback 操作回调
     */
    public void startUploadFile(File file, String folderId, MWUploadCallback callback) {

        // Passes true with the caller's folder id, where startUploadImage passes false and an
        // empty folder id.
        mCallbackManagerImpl.processUploadFile(file, true, folderId, callback);
    }

    /**
     * 上传图片的操作
     *
     * @param file     需要上传的图片文件
     * @param callback 操作回调
     */
    public void startUploadImage(File file, MWUploadCallback callback) {

        mCallbackManagerImpl.processUploadFile(file, false, "", callback);
    }

    /**
     * 上传文件done，卸载该callback
     */
    public void unregisterCallback() {

        // The null check makes this a no-op before registerCallback has run.
        if (null != mCallbackManagerImpl)
            mCallbackManagerImpl.unregisterCallback();
    }

    /**
     * The JVM initializes this class on first access inside getInstance, which gives lazy creation
     * that is safe across threads without locking.
     */
    private static class SingletonHolder {
        static MWUploader sInstance = new MWUploader();
    }
}
