/*
 * Integer status codes passed to the SDK callbacks: 2000 for the first successful login, and
 * 1001–1009 for failures during login, upload and lookups.
 */
package com.drarano.sdk.uploadlibrary.config;

public class ErrorCode {

    public static final int SUCC_REGISTER               = 2000;//注册成功
    /**
     * Folder creation and folder listing report string codes such as "-1" or "404" instead of
     * these.
     */
    public static final int ERROR_LOGIN_TOKEN           = 1001;//获取用户的token失败
    public static final int ERROR_UPLOAD_TOKEN_KEY      = 1002;//获取文件上传token失败
    public static final int ERROR_VIDEO_INFO_TOKEN_INVALID    = 1003;//获取上传文件信息失败403
    public static final int ERROR_VIDEO_INFO_OTHER      = 1004;//获取上传文件信息失败，403以外
    public static final int ERROR_UPLOAD                = 1005;//上传失败
    public static final int ERROR_UPLOAD_RESULT_PARSE   = 1006;//上传回复解析错误
    public static final int ERROR_NOTIFY_CLOUD          = 1007;//上传成功后，通知云端失败
    public static final int ERROR_PLAY_URL              = 1008;//获的视频播放地址异常
    public static final int ERROR_FILE_INFO             = 1009;//获取文件信息失败
}
