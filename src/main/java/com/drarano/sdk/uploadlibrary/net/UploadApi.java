/*
 * Static wrappers around OkHttpUtils for the upload service: token, login, folder listing and
 * creation, file upload, and info or URL lookups. Each call runs asynchronously and reports to the
 * given callback. Several calls read MWUploader.isVideoFile() when they are made to choose the
 * endpoint and the video_server value. Calls taking a JsonCallback get typed beans, while
 * getUploadToken and uploadFile get raw strings.
 */
package com.drarano.sdk.uploadlibrary.net;

import com.drarano.sdk.uploadlibrary.config.MWUploader;
import com.drarano.sdk.uploadlibrary.net.bean.CreateFolderResp;
import com.drarano.sdk.uploadlibrary.net.bean.FolderListResp;
import com.drarano.sdk.uploadlibrary.net.bean.ImageInfo;
import com.drarano.sdk.uploadlibrary.net.bean.LoginResp;
import com.drarano.sdk.uploadlibrary.net.bean.VideoBasicInfoResp;
import com.drarano.sdk.uploadlibrary.net.bean.VideoInfo;
import com.drarano.sdk.uploadlibrary.net.bean.VideoInfoResp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

public class UploadApi {

    // 视频文件时为"2"，否则为空
    private static String getVideoServerParam(){
        // For example, after setVideoFile(false) every call here that sends video_server sends an
        // empty value.
        return MWUploader.getInstance().isVideoFile() ? "2" : "";
    }

    /**
     * POST with video_server as its only field; the reply reaches the callback as raw text.
     */
    public static void getUploadToken(StringCallback callback) {
        OkHttpUtils.post()
                .url("http://open.seldenex.com/api/video/file/jdk_upload_token.do")
                .addParams("video_server", getVideoServerParam())
                .build()
                .execute(callback);
    }

    /**
     * GET, so OkHttpUtils appends token to the query string.
     */
    public static void getFolderList(String token, JsonCallback<FolderListResp> callback) {
        OkHttpUtils.get()
                .url("http://open.seldenex.com/api/video/file/folder_list.do")
                .addParams("token", token)
                .build()
                .execute(callback);
    }

    /**
     * The folder name also travels in the query string.
     */
    public static void createFolder(String token, String folderName, JsonCallback<CreateFolderResp> callback) {
        OkHttpUtils.get()
                .url("http://open.seldenex.com/api/video/file/create_folder.do")
                .addParams("token", token)
                .addParams("folder_name", folderName)
                .build()
                .execute(callback);
    }

    /**
     * Name, password and create_time are sent as POST form fields; the caller chooses the date
     * format.
     */
    public static void login(String name, String password, String date, JsonCallback<LoginResp> callback) {
        OkHttpUtils.post()
                .url("http://open.seldenex.com/api/manage/user/get_token.do")
                .addParams("user_name", name)
                .addParams("password", password)
                .addParams("create_time", date)
                .build()
                .execute(callback);
    }

    public static void uploadFile(String fileName, String fileSize, String userId, String userRid, String videoRid,
                                  String folderId, String isTranscode, String callBackUrl, StringCallback callback) {

        // The flag is read once, so the endpoint and the parameter set below always agree, even if
        // the flag changes during the call.
        boolean isVideoFile = MWUploader.getInstance().isVideoFile();

        PostFormBuilder builder = OkHttpUtils.post()
                .url(isVideoFile ? "http://open.seldenex.com/api/video/file/jdk_file_upload.do"
                        : "http://open.seldenex.com/api/video/file/image_upload.do")
                .addParams("fileName", fileName)
                .addParams("fileSize", fileSize)
                .addParams("userID", userId)
                .addParams("userRid", userRid)
                .addParams("video_server", getVideoServerParam());

        // With isVideoFile false the image endpoint receives fileName, fileSize, userID, userRid,
        // an empty video_server and imageRid, and folderId, isTranscode and callBackUrl are not
        // sent.
        if (isVideoFile) {
            builder.addParams("videoRid", videoRid)
                    .addParams("folderid", folderId)
                    .addParams("istranscode", isTranscode)
                    .addParams("callBackUrl", callBackUrl);
        } else {
            // The same videoRid argument is sent under the name imageRid for images.
            builder.addParams("imageRid", videoRid);
        }

        builder.build()
                .execute(callback);
    }

    /**
     * Both endpoints are parsed into VideoInfoResp, so image replies must fit the same bean.
     */
    public static void getMediaInfo(String token, String fileName, JsonCallback<VideoInfoResp> callback) {

        boolean isVideo = MWUploader.getInstance().isVideoFile();

        OkHttpUtils.get()
                .url(isVideo ? "http://open.seldenex.com/api/video/file/jdk_get_info.do"
                        : "http://open.seldenex.com/api/video/file/jdk_get_imageInfo.do")
                .addParams("token", token)
                .addParams("fileName", fileName)
                .addParams("video_server", getVideoServerParam())
                .build()
                .execute(callback);
    }

    /**
     * This lookup and the two below send token, id and video_server as query parameters, each to
     * its own fixed endpoint.
     */
    public static void getPlayUrl(String token, String id, JsonCallback<VideoInfo> callback) {

        OkHttpUtils.get()
                .url("http://open.seldenex.com/api/video/list/get_playurl.do")
                .addParams("token", token)
                .addParams("id", id)
                .addParams("video_server", getVideoServerParam())
                .build()
                .execute(callback);
    }

    public static void getVideoBasicInfo(String token, String id, JsonCallback<VideoBasicInfoResp> callback) {

        OkHttpUtils.get()
                .url("http://open.seldenex.com/api/video/list/get_info.do")
                .addParams("token", token)
                .addParams("id", id)
                .addParams("video_server", getVideoServerParam())
                .build()
                .execute(callback);
    }

    public static void getImageUrl(String token, String id, JsonCallback<ImageInfo> callback) {

        OkHttpUtils.get()
                .url("http://open.seldenex.com/api/video/list/get_image_url.do")
                .addParams("token", token)
                .addParams("id", id)
                .addParams("video_server", getVideoServerParam())
                .build()
                .execute(callback);
    }
}
