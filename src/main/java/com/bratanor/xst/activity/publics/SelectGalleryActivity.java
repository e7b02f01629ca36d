/*
 * Lets the user browse device pictures, videos or both, grouped by parent folder. A static starter
 * first asks for file read/write permission and launches the screen only on success, passing a
 * type of 1, 6 or FLAG_PIC_VID and, for pictures, a maximum count. initDate scans the MediaStore
 * on a background thread, which fills mFolderMap with one FileInfo list per folder name. It then
 * posts a message whose what equals the type, and handleMessage turns the map keys into
 * mFolderList and hands both to the adapter. A selection list coming back from a child screen is
 * passed on to the caller under EXTRA_SELECTED_FILE_INFO_LIST.
 */
package com.bratanor.xst.activity.publics;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.bratanor.util.L;
import com.bratanor.util.PermissionUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.SelectGalleryAdapter;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.ygbase.YGFrameBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选择图片、视频界面
 */
@Deprecated
public class SelectGalleryActivity extends YGFrameBaseActivity {
    /**
     * Type value for pictures and videos together; it is also the message what for that scan.
     */
    public static final int FLAG_PIC_VID = 233;
    public static final String EXTRA_SELECTED_FILE_INFO_LIST = "name_key_3";
    private static final String EXTRA_TYPE = "name_key";
    private static final String EXTRA_MAX_COUNT = "name_key_2";

    private ListView mListView;
    private SelectGalleryAdapter mAdapter;
    private List<FileInfo> mFolderList = new ArrayList<>();// 文件文件夹列表
    private Map<String, List<FileInfo>> mFolderMap = new HashMap<>();// 每个文件夹下文件明细列表：key为文件夹名称
    /**
     * mPath, mFolderName and mFileInfoList are scratch fields that both scan methods reuse for
     * every cursor row, while mFolderMap accumulates across rows and across both scans.
     */
    private String mFolderName = "";// 文件夹名称
    private String mPath = "";// 文件路径
    private List<FileInfo> mFileInfoList = null;// 文件信息明细列表
    private int mType;
    private int mMaxCount;
    /**
     * Set while a scan runs; it is cleared by handleMessage once the result arrives, and by
     * onDestroy.
     */
    private Thread mBackgroundThread = null;

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_select_gallery;
    }

    /**
     * When permission is denied, onFailed does nothing and no screen opens.
     */
    public static void startSelectPic(final Activity activity, final int maxCount, final int reqCode) {
        PermissionUtils.getInstance().checkFileReadAndWritePermission(activity, new PermissionUtils.ReadPermissionListener() {
            @Override
            public void onSuccess(Object object) {
                Intent intent = new Intent(activity, SelectGalleryActivity.class);
                intent.putExtra(SelectGalleryActivity.EXTRA_MAX_COUNT, maxCount);
                intent.putExtra(SelectGalleryActivity.EXTRA_TYPE, 1);
                activity.startActivityForResult(intent, reqCode);
            }

            @Override
            public void onFailed(String s) {

            }
        });
    }


    /**
     * Same as the Activity version, except that the fragment receives the result.
     */
    public static void startSelectPic(final Fragment fmt, final int maxCount, final int reqCode) {
        PermissionUtils.getInstance().checkFileReadAndWritePermission(fmt.getActivity(), new PermissionUtils.ReadPermissionListener() {
            @Override
            public void onSuccess(Object object) {
                Intent intent = new Intent(fmt.getActivity(), SelectGalleryActivity.class);
                intent.putExtra(SelectGalleryActivity.EXTRA_MAX_COUNT, maxCount);
                intent.putExtra(SelectGalleryActivity.EXTRA_TYPE, 1);
                fmt.startActivityForResult(intent, reqCode);
            }

            @Override
            public void onFailed(String s) {

            }
        });
    }

    /**
     * Video selection passes no max count, so initDate falls back to 9.
     */
    public static void startSelectVid(final Activity activity, final int reqCode) {
        PermissionUtils.getInstance().checkFileReadAndWritePermission(activity, new PermissionUtils.ReadPermissionListener() {
            @Override
            public void onSuccess(Object object) {
                Intent intent = new Intent(activity, SelectGalleryActivity.class);
                intent.putExtra(SelectGalleryActivity.EXTRA_TYPE, 6);
                activity.startActivityForResult(intent, reqCode);
            }

            @Override
            public void onFailed(String s) {

            }
        });
    }

    public static void startSelectPicAndVid(final Activity activity, final int reqCode) {
        PermissionUtils.getInstance().checkFileReadAndWritePermission(activity, new PermissionUtils.ReadPermissionListener() {
            @Override
            public void onSuccess(Object object) {
                Intent intent = new Intent(activity, SelectGalleryActivity.class);
                intent.putExtra(SelectGalleryActivity.EXTRA_TYPE, FLAG_PIC_VID);
                activity.startActivityForResult(intent, reqCode);
            }

            @Override
            public void onFailed(String s) {

            }
        });
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle("选择");
        mListView = (ListView) findViewById(R.id.gallery_lsv);
        initDate();
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDate();
            }
        });
    }

    private void initDate() {
        showLoading();
        mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        mMaxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
        // Types other than 1, 6 and FLAG_PIC_VID start no scan, so no message is posted and the
        // loading view stays.
        switch (mType) {
            case 1:
                mBackgroundThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getPhotoData();
                        // The message what matches the type, which lets handleMessage pick the
                        // right empty-result toast.
                        mSafeHandler.obtainMessage(1).sendToTarget();
                    }
                });
                mBackgroundThread.start();
                break;
            case 6:
                mBackgroundThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getVideoDate();
                        mSafeHandler.obtainMessage(6).sendToTarget();
                    }
                });
                mBackgroundThread.start();
                break;
            case FLAG_PIC_VID:
                mBackgroundThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Both scans write into the same mFolderMap, so a folder holding pictures
                        // and videos ends up with one list that mixes entries of type 1 and type
                        // 6.
                        getPhotoData();
                        getVideoDate();
                        mSafeHandler.obtainMessage(FLAG_PIC_VID).sendToTarget();
                    }
                });
                mBackgroundThread.start();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Interrupts a scan that may still be running and drops the reference.
        if (mBackgroundThread != null) {
            mBackgroundThread.interrupt();
            mBackgroundThread = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful child result is relayed whatever its request code: its name_key list goes
        // back under EXTRA_SELECTED_FILE_INFO_LIST and this screen closes.
        if (resultCode != RESULT_OK) {
            return;
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(SelectGalleryActivity.EXTRA_SELECTED_FILE_INFO_LIST, data.getParcelableArrayListExtra("name_key"));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 获取视频数据
     */
    public void getVideoDate() {
        Uri mVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Rows come newest first by DATE_TAKEN, so each folder's list keeps that order.
        Cursor cursor = getContentResolver().query(mVideoUri, new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION}, null, null,
                MediaStore.Video.Media.DATE_TAKEN
                        + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mPath = cursor.getString(0);
                mFolderName = "";
                if (!StringUtil.isEmpty(mPath)) {
                    try {
                        // The folder name is the last directory in the path. For
                        // /storage/emulated/0/DCIM/Camera/a.mp4, substring is
                        // /storage/emulated/0/DCIM/Camera, and the second lastIndexOf finds the
                        // slash before Camera, which gives Camera. A path with no slash makes
                        // substring(0, -1) throw; the exception is caught and logged.
                        int lastIndexOf = mPath.lastIndexOf("/");
                        String substring = mPath.substring(0, lastIndexOf);
                        lastIndexOf = substring.lastIndexOf("/");
                        mFolderName = mPath.substring(lastIndexOf + 1, substring.length());
                    } catch (Exception e) {
                        L.e(TAG, "getVideoDate()", e);
                    }
                    // An empty derived name, as for /a.mp4, falls back to a fixed unknown-folder
                    // label. A null or empty path skips all of this and is grouped under the empty
                    // key.
                    if (StringUtil.isEmpty(mFolderName)) {
                        mFolderName = "未知文件夹名";
                    }
                }
                if (!mFolderMap.containsKey(mFolderName)) {
                    mFileInfoList = new ArrayList<FileInfo>();
                    mFolderMap.put(mFolderName, mFileInfoList);
                } else {
                    mFileInfoList = mFolderMap.get(mFolderName);
                }

                FileInfo videoInfo = new FileInfo();
                videoInfo.setPath(mPath);
                // DURATION is in milliseconds and is stored as whole seconds; for example, 65432
                // becomes 65.
                videoInfo.setLen((int) (cursor.getLong(1) / 1000));
                videoInfo.setType(String.valueOf(6));
                mFileInfoList.add(videoInfo);
            }
            cursor.close();
        }
    }

    /** 获取图片数据 */
    public void getPhotoData() {
        // Same grouping as getVideoDate, except that only the file path is read and each entry
        // gets type 1.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_TAKEN// 根据时间降序型
                        + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mPath = cursor.getString(0);
                mFolderName = "";
                L.i(TAG, "path::" + mPath);
                if (mPath != null && !mPath.equals("")) {
                    try {
                        int lastIndexOf = mPath.lastIndexOf("/");
                        String substring = mPath.substring(0, lastIndexOf);
                        lastIndexOf = substring.lastIndexOf("/");
                        mFolderName = mPath.substring(lastIndexOf + 1, substring.length());
                    } catch (Exception e) {
                        L.e(TAG, "getPhotoData()", e);
                    }
                    if (mFolderName.equals("")) {
                        mFolderName = "未知文件夹名";
                    }
                }
                if (!mFolderMap.containsKey(mFolderName)) {
                    mFileInfoList = new ArrayList<FileInfo>();
                    mFolderMap.put(mFolderName, mFileInfoList);
                } else {
                    mFileInfoList = mFolderMap.get(mFolderName);
                }

                FileInfo fileInfo = new FileInfo();
                fileInfo.setPath(mPath);
                fileInfo.setType(String.valueOf(1));

                mFileInfoList.add(fileInfo);
            }
            cursor.close();
        }
    }

    public void showFolder(int type) {
        Set<String> set = mFolderMap.keySet();
        // An empty map means the scan found nothing, so a toast names the missing media type.
        // handleMessage still attaches an adapter with an empty folder list.
        if (set.isEmpty()) {
            switch (type) {
                case 1:
                    showYgToast("系统不存在图片文件哦！", false);
                    break;
                case 6:
                    showYgToast("系统不存在视频文件哦！", false);
                    break;
                case FLAG_PIC_VID:
                    showYgToast("系统不存在图片、视频文件哦！", false);
                    break;
            }
            return;
        }
        for (String key : set) {
            // Each folder with at least one file becomes a FileInfo carrying only its name.
            // Folders are added in the HashMap's iteration order, which is unspecified.
            if (mFolderMap.get(key) == null || mFolderMap.get(key).size() <= 0) {
            } else {
                FileInfo fileInfo = new FileInfo();
                fileInfo.setName(key);
                mFolderList.add(fileInfo);
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Runs when a scan posts its result. Clearing the thread reference first means onDestroy
        // will not interrupt a scan that has finished.
        mBackgroundThread = null;
        switch (message.what) {
            case 1:
                showFolder(1);
                break;
            case 6:
                showFolder(6);
                break;
            case FLAG_PIC_VID:
                showFolder(FLAG_PIC_VID);
                break;
            default:
                // Messages that do not come from a scan go to the base class, and the adapter
                // setup below is skipped.
                return super.handleMessage(message);
        }
        // The adapter gets both the folder names and the full map, together with the type and the
        // max count.
        mAdapter = new SelectGalleryAdapter(this, mType, mFolderList, mFolderMap, mMaxCount);
        mListView.setAdapter(mAdapter);
        showContent();
        return true;
    }
}
