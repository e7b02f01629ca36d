/*
 * Runs an SDK's login, upload and lookup requests and passes each outcome to caller callbacks.
 * registerCallback starts a handler loop that logs in at once and then every nine minutes. The
 * returned token is kept in userToken for the file-info, folder and lookup requests. An upload
 * goes processUploadFile → upload token → getUploadVideoInfo → startUploadFile. That step sends
 * videos through the slice-upload client and images through UploadManager, and onUploadCompleted
 * then notifies the server before calling onSuccess. Per-upload data lives in fields, so a second
 * upload started before the first ends replaces what the first one's callbacks read.
 */
package com.drarano.sdk.uploadlibrary.config;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.chinanetcenter.wcs.android.a.c;
import com.chinanetcenter.wcs.android.b_2;
import com.chinanetcenter.wcs.android.c.d;
import com.drarano.sdk.uploadlibrary.callback.MWBaseInfoCallback;
import com.drarano.sdk.uploadlibrary.callback.MWCreateFolderCallback;
import com.drarano.sdk.uploadlibrary.callback.MWExsistFoldersCallback;
import com.drarano.sdk.uploadlibrary.callback.MWImageInfoCallback;
import com.drarano.sdk.uploadlibrary.callback.MWPlayInfoCallback;
import com.drarano.sdk.uploadlibrary.callback.MWRegisterCallback;
import com.drarano.sdk.uploadlibrary.callback.MWUploadCallback;
import com.drarano.sdk.uploadlibrary.net.JsonCallback;
import com.drarano.sdk.uploadlibrary.net.UploadApi;
import com.drarano.sdk.uploadlibrary.net.bean.CreateFolderResp;
import com.drarano.sdk.uploadlibrary.net.bean.FileInfo;
import com.drarano.sdk.uploadlibrary.net.bean.FolderListResp;
import com.drarano.sdk.uploadlibrary.net.bean.ImageInfo;
import com.drarano.sdk.uploadlibrary.net.bean.LoginResp;
import com.drarano.sdk.uploadlibrary.net.bean.MWUser;
import com.drarano.sdk.uploadlibrary.net.bean.VideoBasicInfoResp;
import com.drarano.sdk.uploadlibrary.net.bean.VideoInfo;
import com.drarano.sdk.uploadlibrary.net.bean.VideoInfoResp;
import com.drarano.sdk.uploadlibrary.utils.MD5Util;
import com.drarano.sdk.uploadlibrary.utils.TimeUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HandlerCallBack so the CommonHandler built in registerCallback delivers its refresh
 * messages to handleMessage.
 */
class CallbackManagerImpl implements CallbackManager, CommonHandler.HandlerCallBack {
    /**
     * 9 × 60 × 1000 = 540,000 ms, the delay before each repeated login.
     */
    private static final long REFRESH_INTERVAL = 9 * 60 * 1000L;
    /**
     * Message what-code for the login refresh, the only case handleMessage acts on.
     */
    private static final int REFRESH_USER_TOKEN = 0x00;

    private UploadManager uploadManager;

    private File uploadFile;
    /**
     * Raw token text from getUploadToken; both upload paths pass it to their client as the upload
     * token.
     */
    private String uploadTokenValue;
    /**
     * Set from FileInfo.getSourcePath(); the image upload uses it as the object key and the video
     * path copies it into its config.
     */
    private String uploadTokenKey;
    /**
     * Cleared after the first successful login, so only that login reports SUCC_REGISTER;
     * unregisterCallback does not reset it.
     */
    private boolean isFirstRefreshUserToken = true;

    /**
     * 自己的异步消息回调类
     */
    private CommonHandler mHandler;
    /**
     * From File.getName(); the file-info query and the completion notice both identify the upload
     * by this name.
     */
    private String uploadFileName;
    /**
     * Server record from getUploadVideoInfo that supplies the user and resource ids;
     * onUploadCompleted sends nothing while it is null.
     */
    private FileInfo fileInfo;
    /**
     * Chooses the upload path and whether the completion notice carries the video id and folder or
     * the image id and an empty folder.
     */
    private boolean isVideoFile = true;
    //上传文件大小
    private long fileSize;
    /**
     * Receives login results; after unregisterCallback it is null and login outcomes are dropped.
     */
    private MWRegisterCallback registerCallback;
    /**
     * Listener for the current upload: progress as a 0–1 fraction, errors as ErrorCode values, and
     * the server's completion reply.
     */
    private MWUploadCallback callback;
    /**
     * Login token; empty until the first login succeeds, and the request methods skip or fail
     * while it is empty.
     */
    private String userToken;
    private String uploadFilePath;
    private String folderId;
    /**
     * Lookup listeners are single slots: each new request replaces the last, so a late reply to an
     * older request reaches the newest listener.
     */
    private MWBaseInfoCallback mMNBaseInfoCallback;
    private MWImageInfoCallback mMWImageInfoCallback;
    private MWPlayInfoCallback mMWPlayInfoCallback;
    private long curUploadedSize=0L;
    private c conf;


    /**
     * 获取单个图片的基本信息
     */
    private void getImageBasicInfo(String imageRid) {
        // Success means a non-empty data string; an empty one and a network error both give
        // ERROR_FILE_INFO with an empty message.
        UploadApi.getImageUrl(userToken, imageRid, new JsonCallback<ImageInfo>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (mMWImageInfoCallback != null) {
                    mMWImageInfoCallback.onError(ErrorCode.ERROR_FILE_INFO, "");
                }

            }

            @Override
            public void onResponse(ImageInfo response, int id) {
                if (response == null || mMWImageInfoCallback == null) {
                    return;
                }
                if (!TextUtils.isEmpty(response.data)) {
                    mMWImageInfoCallback.onSuccess(response);
                } else {
                    mMWImageInfoCallback.onError(ErrorCode.ERROR_FILE_INFO, "");
                }
            }
        });
    }

    /**
     * 通过媒体资源的id获取拼接好的url
     */
    private void getPlayUrl(String videoRid) {
        // A successful reply whose data or dataList is null produces no callback at all.
        UploadApi.getPlayUrl(userToken, videoRid, new JsonCallback<VideoInfo>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (mMWPlayInfoCallback != null) {
                    mMWPlayInfoCallback.onError(ErrorCode.ERROR_FILE_INFO, "");
                }
            }

            @Override
            public void onResponse(VideoInfo response, int id) {
                if (response == null || mMWPlayInfoCallback == null) {
                    return;
                }
                if (response.isSuccessfully()) {
                    if (response.data != null && response.data.dataList != null) {
                        mMWPlayInfoCallback.onSuccess(response);
                    }
                } else {
                    mMWPlayInfoCallback.onError(ErrorCode.ERROR_FILE_INFO, "");
                }
            }
        });
    }

    /**
     * 获取待上传文件信息
     */
    private void getUploadVideoInfo() {
        // Uses userToken, so a login must have completed; code 403 maps to
        // ERROR_VIDEO_INFO_TOKEN_INVALID, and any other failure, including null data, maps to
        // ERROR_VIDEO_INFO_OTHER.
        UploadApi.getMediaInfo(userToken, uploadFileName, new JsonCallback<VideoInfoResp>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                callback.onError(ErrorCode.ERROR_VIDEO_INFO_TOKEN_INVALID, "获取上传文件信息失败");
            }

            @Override
            public void onResponse(VideoInfoResp response, int id) {
                // A null response ends the flow here, and the upload callback never hears a
                // result.
                if (response == null) {
                    return;
                }
                if (!response.isSuccessfully() || response.data == null) {
                    if ("403".equals(response.code)) {
                        callback.onError(ErrorCode.ERROR_VIDEO_INFO_TOKEN_INVALID, "获取上传文件信息失败:" + response.msg);
                    } else {
                        callback.onError(ErrorCode.ERROR_VIDEO_INFO_OTHER, "获取上传文件信息失败:" + response.msg);
                    }
                } else {
                    fileInfo = response.data;
                    if (fileInfo != null) {
                        // The server's source path becomes the key both upload paths use, which is
                        // why the file is sent only after this reply.
                        uploadTokenKey = fileInfo.getSourcePath();
                        startUploadFile();
                    }
                }
            }
        });
    }

    private void getVideoBasicInfo(String videoRid) {
        // Failure replies give ERROR_FILE_INFO; a successful reply with null data produces no
        // callback.
        UploadApi.getVideoBasicInfo(userToken, videoRid, new JsonCallback<VideoBasicInfoResp>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (mMNBaseInfoCallback != null) {
                    mMNBaseInfoCallback.onError(ErrorCode.ERROR_FILE_INFO, "");
                }

            }

            @Override
            public void onResponse(VideoBasicInfoResp response, int id) {
                if (response == null || mMNBaseInfoCallback == null) {
                    return;
                }
                if (!response.isSuccessfully()) {
                    mMNBaseInfoCallback.onError(ErrorCode.ERROR_FILE_INFO, "");
                } else {
                    if (response.data != null && response.data != null) {
                        mMNBaseInfoCallback.onSuccess(response);
                    }
                }
            }
        });
    }

    /**
     * 普通上传
     */
    private void normalUploadJson(final File uploadFile) {
        try {
            // Single-request upload through the same static entry class as sliceUpload; success
            // also ends in onUploadCompleted, and exceptions thrown while starting are only
            // printed.
            com.chinanetcenter.wcs.android.a.b.a(MWUploader.getInstance().mContext, uploadTokenValue, uploadFile, null, new com.chinanetcenter.wcs.android.d.a() {
                @Override
                public void onSuccess(int i, JSONObject jsonObject) {
                    Log.e("", "status : " + i);
                    Log.e("", "responseJson : " + jsonObject.toString());
                    onUploadCompleted();
                }

                @Override
                public void onFailure(com.chinanetcenter.wcs.android.b.a error) {
                    callback.onError(ErrorCode.ERROR_UPLOAD, "" + error.a());
                    Log.e("", "operationMessage :  " + error.a());
                }

                @Override
                public void onProgress(d uploadTask, long uploadedSize, long totalSize) {
                    // Fraction of bytes sent, e.g. 2,097,152 of 8,388,608 gives 0.25; with
                    // totalSize 0 the double division gives NaN or infinity and does not throw.
                    double percent = uploadedSize * 1.0 / totalSize;
                    Log.i("CallbackManagerImpl", "percent:" + percent);
                    if (callback != null) {
                        callback.onUploading(percent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 上传成功后的操作
     */
    private void onUploadCompleted() {
        // Sends the byte size as text, the user ids, and either the video id and folderId or the
        // image id and an empty folder; the last two arguments are always empty.
        if (fileInfo != null) {
            UploadApi.uploadFile(uploadFileName, String.valueOf(fileSize), fileInfo.getUserId() + "", fileInfo.getUserRid(), isVideoFile ? fileInfo.getVideoRid() + "" : fileInfo.getImageRid(), isVideoFile ? folderId : "", "", "",
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            callback.onError(ErrorCode.ERROR_NOTIFY_CLOUD, "" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (callback != null) {
                                // An empty reply or exactly "error" (case-sensitive here) counts
                                // as a failed notice; any other text goes to onSuccess unchanged.
                                if (TextUtils.isEmpty(response) || "error".equals(response)) {
                                    callback.onError(ErrorCode.ERROR_NOTIFY_CLOUD, "" + response);
                                } else {
                                    callback.onSuccess(response);
                                    Log.i("CallbackManagerImpl", "response:" + response);
                                }
                            }
                        }
                    });
        }
    }

    /***
     * 分片上传
     */
    private void sliceUpload(File uploadFile) {
        // Passes the absolute path, the app context held by MWUploader and uploadTokenValue, and
        // uses the configuration uploadVideoFile set just before.
        com.chinanetcenter.wcs.android.a.b.a(uploadFile.getAbsolutePath(), MWUploader.getInstance().mContext, uploadTokenValue, uploadFile, null, new com.chinanetcenter.wcs.android.d.c() {
            @Override
            public void onSliceUploadSucceed(String responseJSON) {
                Log.e("", "responseJSON : " + responseJSON);
                onUploadCompleted();
            }

            @Override
            public void onSliceUploadFailured(HashSet<String> errorMessage) {
                // Each message ends in \r\n; HashSet order is unspecified, so the lines may come
                // in any order, and an empty set gives an empty message.
                StringBuilder sb = new StringBuilder();
                Iterator<String> iterator = errorMessage.iterator();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    sb.append(next + "\r\n");
                }
                Log.e("", "errorMessage : " + sb.toString());
                callback.onError(ErrorCode.ERROR_UPLOAD, sb.toString());
            }

            /**
             * 会执行多次
             */
            @Override
            public void onProgress(long uploadedSize, long totalSize) {

                // Runs once per progress report with the same byte-fraction rule as the
                // single-request path.
                double percent = uploadedSize * 1.0 / totalSize;
                Log.e("", "" + uploadedSize + "" + totalSize + "" + percent + "\r\n");
                Log.w("CallbackManagerImpl", "percent:" + percent);
                if (callback != null) {
                    callback.onUploading(percent);
                }
            }
        });
    }

    /**
     * 开始上传文件
     */
    private void startUploadFile() {
        Log.d("CallbackManagerImpl", "isVideoFile:" + isVideoFile);
        // processUploadFile set isVideoFile and copied it to MWUploader before the token requests
        // began.
        if (isVideoFile) {
            uploadVideoFile();
        } else {
            uploadImageFile();
        }
    }

    /**
     * 上传图片文件
     */
    private void uploadImageFile() {
        // A new UploadManager on each call; put sends the file under uploadTokenKey using
        // uploadTokenValue.
        this.uploadManager = new UploadManager();
        this.uploadManager.put(this.uploadFile, this.uploadTokenKey, this.uploadTokenValue, new UpCompletionHandler() {
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // Even when isOK() is true, the reply must hold both key and hash; otherwise
                // ERROR_UPLOAD_RESULT_PARSE is reported and the server is not notified.
                if (info.isOK()) {
                    String downLoadPath = null;
                    String hashCode = null;
                    try {
                        downLoadPath = response.getString("key");
                        hashCode = response.getString("hash");
                        onUploadCompleted();
                    } catch (JSONException e) {
                        callback.onError(ErrorCode.ERROR_UPLOAD_RESULT_PARSE, "上传回复解析错误");
                    }
                } else {
                    callback.onError(ErrorCode.ERROR_UPLOAD, "");
                }
            }
        }, (new UploadOptions(null, null, false, new UpProgressHandler() {
            // The library's percent is forwarded to onUploading unchanged.
            public void progress(String key, double percent) {
                if (callback != null) {
                    callback.onUploading(percent);
                }
            }
        }, null)));
    }

    /**
     * 上传视频文件
     */
    private void uploadVideoFile() {
        com.chinanetcenter.wcs.android.a.b.a(b_2.f);
        // 创建WCS配置类
        conf = new c();
        // Appending "" turns a null name or key into the text "null" instead of a null reference.
        conf.b = uploadFileName + "";
        //设置上传key
        conf.a = uploadTokenKey + "";
        com.chinanetcenter.wcs.android.a.b.a(conf);
        // 设置普通/分片上传策略
        int fileSize = 8;// 文件大小上限(单位:MB,超过该大小按分片上传)
        int sliceSize = 512;// 分片大小(单位:KB)
        com.chinanetcenter.wcs.android.a.b.a(fileSize, sliceSize);

        sliceUpload(uploadFile);
    }

    /**
     * 创建文件夹
     */
    void createFolder(String folderName, final MWCreateFolderCallback createFolderCallback) {
        // Caller mistakes throw (null listener, empty name); a missing login goes to the listener
        // as code "404" without sending any request.
        if (createFolderCallback == null) {
            throw new IllegalArgumentException("");
        }
        if (TextUtils.isEmpty(folderName)) {
            throw new IllegalArgumentException("文件夹名称不能为空");
        }
        if (TextUtils.isEmpty(userToken)) {
            createFolderCallback.onError("404", "");
            return;
        }
        UploadApi.createFolder(userToken, folderName, new JsonCallback<CreateFolderResp>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                createFolderCallback.onError("-1", "" + e.getMessage());
            }

            @Override
            public void onResponse(CreateFolderResp response, int id) {
                if (response == null) {
                    return;
                }
                if (response.isSuccessfully()) {
                    createFolderCallback.onSuccess(response.data);
                } else {
                    // String concatenation turns a null code or message into the text "null".
                    createFolderCallback.onError(response.code + "", response.msg + "");
                }
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case REFRESH_USER_TOKEN:
                refreshUserToken();
                // The message is queued again 540,000 ms later without waiting for the login
                // reply, so logins repeat until unregisterCallback clears the queue.
                mHandler.sendEmptyMessageDelayed(REFRESH_USER_TOKEN, REFRESH_INTERVAL);
                break;
            default:
                break;
        }
    }

    /**
     * 上传文件
     */
    void processUploadFile(File uploadFile, boolean isVideoFile, String folderId, MWUploadCallback callback) {

        // A null file throws NullPointerException here; a file that does not exist throws
        // IllegalArgumentException.
        if (!uploadFile.exists()) {
            throw new IllegalArgumentException("找不到该文件");
        }
        this.uploadFile = uploadFile;

        // These assignments come before the name and callback checks, so those exceptions leave
        // the flag changed here and in MWUploader.
        this.isVideoFile = isVideoFile;
        MWUploader.getInstance().setVideoFile(isVideoFile);
        this.uploadFileName = this.uploadFile.getName();
        // Byte length taken now and sent with the completion notice; File.length() returns 0 for a
        // file that no longer exists.
        fileSize = this.uploadFile.length();
        if (TextUtils.isEmpty(this.uploadFileName)) {
            throw new IllegalStateException("上传文件名不能为空");
        }
        if (callback == null) {
            throw new IllegalStateException("");
        }
        this.callback = callback;
        this.folderId = folderId;

        // This request does not use userToken; the file-info step that follows does.
        UploadApi.getUploadToken(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                CallbackManagerImpl.this.callback.onError(ErrorCode.ERROR_UPLOAD_TOKEN_KEY, "获取文件上传token失败 ");
            }

            @Override
            public void onResponse(String response, int id) {
                // Empty text or "error" in any letter case means failure; any other body is kept
                // whole as the token.
                if (TextUtils.isEmpty(response) || "error".equalsIgnoreCase(response)) {
                    CallbackManagerImpl.this.callback.onError(ErrorCode.ERROR_UPLOAD_TOKEN_KEY, "获取文件上传token失败:" + response);
                } else {
                    uploadTokenValue = response;
                    Log.d("CallbackManagerImpl", "uploadTokenValue received");
                    getUploadVideoInfo();
                }
            }
        });
    }

    /**
     * 获取用户令牌
     */
    void refreshUserToken() {
        // Without a user in MWUploader no request is sent and the register callback hears nothing.
        MWUser uploadManagerUser = MWUploader.getInstance().getMNUser();
        if (uploadManagerUser != null) {
            final String createTime = TimeUtils.getCreateTime();
            String password = uploadManagerUser.getPassword();
            // The hash is md5(md5(password) + "#" + createTime), and the same createTime goes in
            // the request, tying the hash to that timestamp.
            password = MD5Util.getMd5Value(password);
            password = MD5Util.getMd5Value(password + "#" + createTime);

            UploadApi.login(uploadManagerUser.getUsername(), password, createTime, new JsonCallback<LoginResp>() {

                @Override
                public void onError(Call call, Exception e, int i) {
                    e.printStackTrace();
                    if (registerCallback != null) {
                        registerCallback.onError(ErrorCode.ERROR_LOGIN_TOKEN, "");
                    }
                }

                @Override
                public void onResponse(LoginResp response, int i) {
                    if (response == null) {
                        return;
                    }
                    // Failures are reported on every refresh, while success is reported only once.
                    if (!response.isSuccessfully()) {
                        if (registerCallback != null) {
                            registerCallback.onError(ErrorCode.ERROR_LOGIN_TOKEN, "" + response.msg);
                        }
                    } else {
                        // A successful reply with an empty token is ignored, and the previous
                        // userToken stays in place.
                        if (!TextUtils.isEmpty(response.data)) {
                            userToken = response.data;
                            if (registerCallback != null) {
                                if (isFirstRefreshUserToken) {
                                    registerCallback.onSuccess(ErrorCode.SUCC_REGISTER);
                                    isFirstRefreshUserToken = false;
                                }
                            }
                        }
                    }
                }
            });

        }
    }

    public void registerCallback(MWRegisterCallback callback) {
        registerCallback = callback;
        // Builds a fresh handler and sends the refresh message at once, starting the login loop in
        // handleMessage.
        mHandler = new CommonHandler(this);
        mHandler.sendEmptyMessage(REFRESH_USER_TOKEN);
    }

    void requestExsistFolders(final MWExsistFoldersCallback exsistFolderscallback) {
        // A null listener throws; with no login token the method returns without calling the
        // listener.
        if (exsistFolderscallback == null) {
            throw new IllegalArgumentException("");
        }
        if (!TextUtils.isEmpty(userToken)) {
            UploadApi.getFolderList(userToken, new JsonCallback<FolderListResp>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    exsistFolderscallback.onError("-1", "" + e.getMessage());
                }

                @Override
                public void onResponse(FolderListResp response, int id) {
                    // A null reply produces no callback.
                    if (response == null) {
                        return;
                    }
                    if (response.isSuccessfully()) {
                        if (exsistFolderscallback != null) {
                            exsistFolderscallback.onSuccess(response.data);
                        }
                    } else {
                        if (exsistFolderscallback != null) {
                            exsistFolderscallback.onError(response.code + "", response.msg + "");
                        }
                    }
                }
            });
        }


    }

    void requestImageInfo(String imageRid, MWImageInfoCallback callback) {
        // The listener is stored even when no request is sent, so with an empty userToken it is
        // never called.
        mMWImageInfoCallback = callback;
        if (!TextUtils.isEmpty(userToken)) {
            getImageBasicInfo(imageRid);
        }
    }

    void requestPlayInfo(String videoRid, MWPlayInfoCallback callback) {
        // Same rule as requestImageInfo: with no login token the listener stays silent.
        mMWPlayInfoCallback = callback;
        if (!TextUtils.isEmpty(userToken)) {
            getPlayUrl(videoRid);
        }
    }

    void requestVideoInfo(String videoRid, MWBaseInfoCallback callback) {
        // Same rule: the listener is kept, but nothing is requested without a token.
        mMNBaseInfoCallback = callback;
        if (!TextUtils.isEmpty(userToken)) {
            getVideoBasicInfo(videoRid);
        }
    }

    public void unregisterCallback() {
        // Removing every queued message stops the refresh loop; userToken and the lookup listeners
        // are kept.
        registerCallback = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
