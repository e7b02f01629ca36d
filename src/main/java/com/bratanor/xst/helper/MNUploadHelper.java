/*
 * Uploads a local video through the MWUploader SDK and returns its id, play URL and cover URL.
 * Each step starts the next from its success callback: register with the SDK, optionally find or
 * create the named folder, upload the file, fetch the video's basic info, then fetch its play
 * info. Each failure ends the chain at the caller's Callback.onError, and onUploading reports
 * progress while the file is sent. FileBean carries the path and optional folder name and can
 * travel in a Parcel.
 */
package com.bratanor.xst.helper;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarano.sdk.uploadlibrary.callback.MWBaseInfoCallback;
import com.drarano.sdk.uploadlibrary.callback.MWCreateFolderCallback;
import com.drarano.sdk.uploadlibrary.callback.MWExsistFoldersCallback;
import com.drarano.sdk.uploadlibrary.callback.MWPlayInfoCallback;
import com.drarano.sdk.uploadlibrary.callback.MWRegisterCallback;
import com.drarano.sdk.uploadlibrary.callback.MWUploadCallback;
import com.drarano.sdk.uploadlibrary.config.MWUploader;
import com.drarano.sdk.uploadlibrary.net.bean.FolderBean;
import com.drarano.sdk.uploadlibrary.net.bean.VideoBasicInfoResp;
import com.drarano.sdk.uploadlibrary.net.bean.VideoInfo;
import com.bratanor.util.L;
import com.bratanor.xst.application.EduSunApp;

import java.io.File;
import java.util.List;

public class MNUploadHelper {

    private static final String TAG = MNUploadHelper.class.getSimpleName();

    /**
     * Caller-facing result: on success cid is the uploaded video id, url the first play URL and
     * img the cover URL. Error codes are strings, empty when the failure is detected locally.
     */
    public interface Callback {
        void onSuccess(String cid, String url, String img);

        void onError(String code, String msg);

        void onUploading(double progress);
    }

    public static void uploadVid(final FileBean bean, final Callback callback) {
        // Registration must succeed before any upload; a null folderName uploads into folder id
        // "0", otherwise the folder is looked up by name first.
        MWUploader.getInstance().registerCallback(EduSunApp.getInstance(), "uploader@mail.example", "YOUR_MN_PASSWORD", new MWRegisterCallback() {
            @Override
            public void onSuccess(int statusCode) {
                if (bean.folderName == null) {
                    uploadMNVideo(bean, "0", callback);
                } else {
                    checkMNFolder(bean, callback);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                L.e(TAG, "MNRegisterCallback onError" + errorCode + " errorMsg " + errorMsg);
                callback.onError(String.valueOf(errorCode), errorMsg);
            }
        });
    }

    /**
     * Counterpart to the callback registration made in uploadVid.
     */
    public static void unregister() {
        MWUploader.getInstance().unregisterCallback();
    }

    private static void uploadMNVideo(FileBean bean, String folderId, Callback callback) {
        L.d(TAG, "视频本地路径=" + bean.path);
        File file = new File(bean.path);
        // A missing local file is reported with an empty error code before any SDK upload starts.
        if (!file.exists()) {
            callback.onError("", "本地视频不存在～");
            return;
        }
        MWUploader.getInstance().startUploadFile(file, folderId, new MWUploadCallback() {

            @Override
            public void onUploading(double progress) {
                callback.onUploading(progress);
            }

            @Override
            public void onSuccess(String vid) {
                // The upload result holds only the video id, so two more queries follow to obtain
                // the cover and play URLs.
                getMNVideoInfo(vid, callback);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                L.d(TAG, "上传失败 code=" + errorCode + ", msg=" + errorMsg);
                callback.onError(String.valueOf(errorCode), errorMsg);
            }
        });
    }

    private static void getMNVideoInfo(final String videoId, final Callback callback) {
        MWUploader.getInstance().getVideoInfo(videoId, new MWBaseInfoCallback() {
            @Override
            public void onSuccess(final VideoBasicInfoResp videoBasicInfoResp) {
                getMNPlayInfo(videoId, videoBasicInfoResp, callback);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                L.d(TAG, "查询视频信息1失败 code=" + errorCode + ", msg=" + errorMsg);
                callback.onError(String.valueOf(errorCode), errorMsg);
            }
        });
    }

    private static void getMNPlayInfo(final String videoId, final VideoBasicInfoResp videoBasicInfoResp, final Callback callback) {
        MWUploader.getInstance().getPlayInfo(videoId, new MWPlayInfoCallback() {
            @Override
            public void onSuccess(VideoInfo videoInfo) {
                // Only the first play address is used; an empty list is reported as an error,
                // although the video itself is already uploaded.
                if (videoInfo.data.dataList.isEmpty()) {
                    callback.onError("", "视频播放地址暂不可用～");
                    return;
                }
                callback.onSuccess(videoId, videoInfo.data.dataList.get(0).play_url, videoBasicInfoResp.data.video_cover_url);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                L.d(TAG, "查询视频信息2失败 code=" + errorCode + ", msg=" + errorMsg);
                callback.onError(String.valueOf(errorCode), errorMsg);
            }
        });
    }

    private static void checkMNFolder(final FileBean bean, final Callback callback) {
        MWUploader.getInstance().getExistFolders(new MWExsistFoldersCallback() {
            @Override
            public void onSuccess(List<FolderBean> data) {
                // Folders are matched by exact name and the first match is used. When none
                // matches, including a null or empty list, a folder with that name is created and
                // the upload goes there.
                boolean hasFolder = false;
                if (data != null && data.size() > 0) {
                    for (FolderBean bean1 : data) {
                        if (bean.folderName.equals(bean1.folder_name)) {
                            hasFolder = true;
                            uploadMNVideo(bean, bean1.id, callback);
                            break;
                        }
                    }
                }
                if (!hasFolder) {
                    createMNFolder(bean, callback);
                }
            }

            @Override
            public void onError(String code, String msg) {
                L.d(TAG, "获取已存在目录失败 code=" + code + ", msg=" + msg);
                callback.onError(code, msg);
            }
        });
    }

    private static void createMNFolder(final FileBean bean, final Callback callback) {
        MWUploader.getInstance().createNewFolder(bean.folderName, new MWCreateFolderCallback() {
            @Override
            public void onSuccess(String id) {
                uploadMNVideo(bean, id, callback);
            }

            @Override
            public void onError(String code, String msg) {
                L.d(TAG, "新建目录失败 code=" + code + ", msg=" + msg);
                callback.onError(code, msg);
            }
        });
    }

    /**
     * writeToParcel and the Parcel constructor must keep the same field order, path then
     * folderName; reordering one side would swap the fields on restore.
     */
    public static class FileBean implements Parcelable {
        public String path;
        public String folderName;

        public static final Creator<FileBean> CREATOR = new Creator<FileBean>() {
            @Override
            public FileBean createFromParcel(Parcel in) {
                return new FileBean(in);
            }

            @Override
            public FileBean[] newArray(int size) {
                return new FileBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.path);
            parcel.writeString(this.folderName);
        }

        public FileBean() {
            super();
        }

        protected FileBean(Parcel in) {
            this.path = in.readString();
            this.folderName = in.readString();
        }
    }
}
