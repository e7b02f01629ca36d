/*
 * Lets the user browse device photos and videos grouped by folder, select them, optionally
 * compress or crop them, and return the selection to the caller as a result. Static starters check
 * storage permission and launch the screen with a type, a count and crop flags. initViews computes
 * the camera and movies directories, and initDate starts a thread that queries MediaStore into
 * mFolderMap and then posts a message. handleMessage handles that message by building the folder
 * list and filling the grid. The right toolbar action leads to next, which crops or returns the
 * selection, and onActivityResult completes the crop and video-preview round trips.
 */
package com.bratanor.xst.activity.publics;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratanor.util.FileUtils;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.PermissionUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.UniversalItemDecoration;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.SelectGalleryFolderListAdapter;
import com.bratanor.xst.adapter.SelectGalleryGridListAdapter;
import com.bratanor.xst.data.ConstData;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.file.IntentBuilder;
import com.bratanor.xst.helper.ImageHelper;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Description : 选择图片视频界面
 * PackageName : com.bratanor.xst.activity.publics
 */
public class SelectGalleryListActivity extends YGFrameBaseActivity
        implements View.OnClickListener, SelectGalleryFolderListAdapter.OnSelectedFloderListener, SelectGalleryGridListAdapter.OnItemClickListener, ImageHelper.CompressCallBack {

    /**
     * Assigned by SelectGalleryListActivity$$ViewInjector, whose reset sets them back to null.
     */
    TextView tvLeft, tvBarTitle, tvRight, tvLeftBelowSee, tvLeftBelowCompression;
    RecyclerView mListView;
    LinearLayout llBelow;

    /**
     * Type code passed in EXTRA_TYPE for the mixed picker; it is also the message code the loader
     * thread posts, alongside 1 for photos and 6 for videos.
     */
    public static final int FLAG_PIC_VID = 233;
    /**
     * Request code for both the system crop intent and the UCrop screen, so onActivityResult
     * treats both results alike.
     */
    private static final int REQUEST_CUT_PHOTO = 1;//剪切图片
    /**
     * Request code for GalleryPreviewVideoActivity, whose result list is read under the extra key
     * name_key_2.
     */
    private static final int REQUEST_SELECTED_VIDEO = 2;//选择视频
    private static final String EXTRA_TYPE = "name_key";
    private static final String EXTRA_MAX_COUNT = "name_key_2";
    private static final String EXTRA_IS_CROP = "name_key_3";
    private static final String EXTRA_CROP_TYPE = "name_key_4";
    /**
     * Key under which the selected FileInfo list is placed in the result intent for the caller to
     * read back.
     */
    public static final String EXTRA_SELECTED_FILE_INFO_LIST = "name_key";//选过的列表data
    /**
     * Selects the system crop intent in next; any other value, including the -1 that the short
     * starters pass, selects UCrop.
     */
    public static final int CROP_TYPE_NATIVE = 0;//系统原生剪切

    private SelectGalleryGridListAdapter mAdapter;
    private SelectGalleryFolderListAdapter mSelectGalleryFolderListAdapter;
    private List<FileInfo> mFolderList = new ArrayList<>();
    /**
     * Maps a folder display name to its files; the first FileInfo in each list also carries the
     * folder's file count. Filled on the loader thread and read on the main thread once the
     * loader's message has been handled.
     */
    private Map<String, List<FileInfo>> mFolderMap = new HashMap<>();//保存文件夹及其下面的文件
    /**
     * Scratch values that the loaders overwrite on each cursor row, on the loader thread.
     */
    private String mFolderName = "";
    private String mPath = "";
    private int mMaxCount;
    private int mType;
    private int mCropType;
    /**
     * True when the caller asked for a picture to be cropped before it is returned; read in next.
     */
    private boolean mIsCutting;
    /**
     * Crop destination: next creates it, and onActivityResult writes its path into the first
     * selected item, so it must be set before the crop result arrives.
     */
    private File tempCropFile;
    /**
     * Compared against each file's parent directory so that files in these two directories get
     * fixed folder names.
     */
    private String mDcimPath;
    private String mMoviesPath;
    private PopupWindow mPwMenu;
    /**
     * Starts true; toggled by the compression control and read both when the selection is
     * confirmed and after a crop.
     */
    boolean isCompressPhoto = true;// 是否压缩图片
    /**
     * Loader thread; handleMessage clears it once results are delivered, and onDestroy interrupts
     * it if it is still set.
     */
    private Thread mBackgroundThread = null;
    /**
     * Folder names given to files under the camera and movies directories. The camera name also
     * titles the bar at start and is sorted toward the front of the folder list.
     */
    private String mDcimFolderName = "最近";
    private String mMoviesFolderName = "电影";
    Drawable drawableCheck, drawableUnCheck;

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_select_gallery_list;
    }

    @Override
    protected void onDestroy() {
        // The loader loops contain no interrupt checks, so this only flags the thread and drops
        // the reference; the query may still run to its end.
        if (mBackgroundThread != null) {
            mBackgroundThread.interrupt();
            mBackgroundThread = null;
        }
        super.onDestroy();
    }

    /**
     * 调用系统图库
     *
     * @param fmt         Fragment 调用系统图库的fmt
     * @param maxCount    最大可选个数
     * @param requestCode 请求码
     */
    public static void startSelectPic(final Fragment fmt, int maxCount, int requestCode) {
        // Delegates with cropping off and crop type -1, so the result comes back uncropped.
        startSelectPic(fmt, maxCount, false, -1, requestCode);
    }

    /**
     * 调用系统图库
     *
     * @param activity    Activity 调用系统图库的activity
     * @param maxCount    最大可选个数
     * @param requestCode 请求码
     */
    public static void startSelectPic(Activity activity, int maxCount, int requestCode) {
        // Delegates with cropping off and crop type -1, so the result comes back uncropped.
        startSelectPic(activity, maxCount, false, -1, requestCode);
    }

    /**
     * 调用系统图库，并且剪切
     *
     * @param activity    Activity 调用系统图库的activity
     * @param maxCount    最大可选个数
     * @param requestCode 请求码
     * @param isCutting   是否需要剪切并回调
     * @param cropType    剪切类型，0为系统剪切，其他使用UCrop剪切
     */
    public static void startSelectPic(final Activity activity, int maxCount, final boolean isCutting, int cropType, final int requestCode) {
        // Launches only after the storage permission check succeeds; on failure nothing is
        // started, so the caller receives no result for requestCode.
        PermissionUtils.getInstance().checkFileReadAndWritePermission(activity, new PermissionUtils.ReadPermissionListener() {
            @Override
            public void onSuccess(Object obj) {
                Intent intent = new Intent(activity, SelectGalleryListActivity.class);
                // Type 1 makes initDate load photos only. maxCount is handed to the grid adapter,
                // and the crop flags are read in next.
                intent.putExtra(EXTRA_TYPE, 1);
                intent.putExtra(EXTRA_MAX_COUNT, maxCount);
                intent.putExtra(EXTRA_IS_CROP, isCutting);
                intent.putExtra(EXTRA_CROP_TYPE, cropType);
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onFailed(String msg) {

            }
        });

    }

    /**
     * 调用系统图库，并且剪切
     *
     * @param fmt         Fragment 调用系统图库的fmt
     * @param maxCount    最大可选个数
     * @param isCutting   是否需要剪切并回调
     * @param cropType    剪切类型
     * @param requestCode 请求码
     */
    public static void startSelectPic(final Fragment fmt, int maxCount, final boolean isCutting, int cropType, final int requestCode) {
        // Same as the Activity variant, but the fragment starts the activity itself, so the result
        // is delivered to the fragment.
        PermissionUtils.getInstance().checkFileReadAndWritePermission(fmt.getActivity(), new PermissionUtils.ReadPermissionListener() {
            @Override
            public void onSuccess(Object obj) {
                Intent intent = new Intent(fmt.getActivity(), SelectGalleryListActivity.class);
                intent.putExtra(EXTRA_TYPE, 1);
                intent.putExtra(EXTRA_MAX_COUNT, maxCount);
                intent.putExtra(EXTRA_IS_CROP, isCutting);
                intent.putExtra(EXTRA_CROP_TYPE, cropType);
                fmt.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onFailed(String msg) {

            }
        });

    }

    /**
     * 选择视频
     *
     * @param activity    Activity 调用系统图库的activity
     * @param requestCode 请求码
     */
    public static void startSelectVid(final Activity activity, final int requestCode) {
        PermissionUtils.getInstance().checkFileReadAndWritePermission(activity, new PermissionUtils.ReadPermissionListener() {
            @Override
            public void onSuccess(Object obj) {
                Intent intent = new Intent(activity, SelectGalleryListActivity.class);
                // Type 6 loads only videos; no count or crop extras are set, so the defaults in
                // initDate apply (9 items, no cropping, native crop type).
                intent.putExtra(EXTRA_TYPE, 6);
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onFailed(String msg) {

            }
        });

    }

    /**
     * 选择图片/视频
     *
     * @param activity    Activity 调用系统图库的activity
     * @param requestCode 请求码
     */
    public static void startSelectPicAndVid(final Activity activity, final int requestCode) {
        PermissionUtils.getInstance().checkFileReadAndWritePermission(activity, new PermissionUtils.ReadPermissionListener() {
            @Override
            public void onSuccess(Object obj) {
                Intent intent = new Intent(activity, SelectGalleryListActivity.class);
                // FLAG_PIC_VID loads photos and then videos into one folder map.
                intent.putExtra(EXTRA_TYPE, FLAG_PIC_VID);
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onFailed(String msg) {

            }
        });

    }


    @Override
    protected void initViews() {
        UIHelper.adjustToolBar(findViewById(R.id.fl_title));
        drawableCheck = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.img_blue_check);
        // setCompoundDrawables uses each drawable's existing bounds, so both are sized here to
        // their minimum dimensions; a drawable with empty bounds draws nothing.
        drawableCheck.setBounds(0, 0, drawableCheck.getMinimumWidth(), drawableCheck.getMinimumHeight());
        drawableUnCheck = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.img_white_uncheck);
        drawableUnCheck.setBounds(0, 0, drawableUnCheck.getMinimumWidth(), drawableUnCheck.getMinimumHeight());
        tvBarTitle.setText(mDcimFolderName);


        // These paths must be set before initDate starts the loader thread, which compares each
        // file's directory against them. Example: a photo at external storage/DCIM/Camera/a.jpg
        // has a dirPath equal to mDcimPath and is filed under mDcimFolderName.
        mDcimPath = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM + "/Camera";
        mMoviesPath = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_MOVIES;
        initDate();
    }

    @Override
    public void initEvent() {
    }

    private void initList(List<FileInfo> mListFileIfno) {

        //创建4列的网格LayoutManager
        mListView.setLayoutManager(new GridLayoutManager(this, 4));
        // Gives every grid item a 2 dp white top gap, whatever its position.
        mListView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.top = UIUtils.dp2px(2);
                decoration.decorationColor = UIUtils.getColor(R.color.white);
                return decoration;
            }
        });
        // The adapter receives mMaxCount and this activity as its item listener, so selection
        // changes come back through onSelectFile.
        mAdapter = new SelectGalleryGridListAdapter(this, mListFileIfno, mMaxCount, this);

        mAdapter.setMaxDuration(12000);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 初始化
     */
    private void initDate() {
        // The loading state stays until handleMessage calls showContent, which happens only after
        // one of the cases below posts its message; a type of 0 (no extra) matches no case and
        // starts no thread.
        showLoading();
        mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        // Defaults used when extras are absent: 9 items, native crop type and no cropping.
        mMaxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
        mCropType = getIntent().getIntExtra(EXTRA_CROP_TYPE, CROP_TYPE_NATIVE);
        mIsCutting = getIntent().getBooleanExtra(EXTRA_IS_CROP, false);
        switch (mType) {
            case 1:
                // MediaStore is queried off the main thread; message code 1 tells handleMessage
                // which kind of file was loaded.
                mBackgroundThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        getPhotoData();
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
                // Both loaders write into the same mFolderMap, so a folder holding photos and
                // videos gets one list with its photos first, and that list's count covers both
                // kinds.
                mBackgroundThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                // An empty selection makes the confirm action do nothing.
                if (ListUtils.isEmpty(mAdapter.getSelectedPos())) {
                    return;
                }
                // The type of the first selected item decides the path: a video selection skips
                // compression and goes straight to next.
                if (String.valueOf(6).equals(mAdapter.getSelectedPos().get(0).getType())) {
                    next(mAdapter.getSelectedPos());
                    return;
                }
                // Compression passes every selected path to ImageHelper, which calls
                // compressPhotoResult on this activity; next then runs from there with the
                // compressed paths.
                if (isCompressPhoto) {
                    List<String> paths = new ArrayList<>();
                    for (int i = 0; i < mAdapter.getSelectedPos().size(); i++) {
                        paths.add(mAdapter.getSelectedPos().get(i).getPath());
                    }
                    ImageHelper.CompressPhoto(this, paths, this);
                } else {
                    next(mAdapter.getSelectedPos());
                }
                break;

            case R.id.tv_bar_title:
                // The popup is built on the first tap only; later taps just refresh the folder
                // adapter before showing it again below the title.
                if (mPwMenu == null) {
                    mPwMenu = showFolderPopup();
                } else {
                    mSelectGalleryFolderListAdapter.notifyDataSetChanged();
                }
                mPwMenu.showAsDropDown(tvBarTitle, 0, 0);
                break;
            case R.id.tv_left_below_see:
                previewFile();
                break;
            case R.id.tv_left_below_compression:
                // With compression on, the control shows drawableUnCheck; with it off, it shows
                // drawableCheck.
                isCompressPhoto = !isCompressPhoto;
                if (isCompressPhoto) {
                    tvLeftBelowCompression.setCompoundDrawables(drawableUnCheck, null, null, null);
                } else {
                    tvLeftBelowCompression.setCompoundDrawables(drawableCheck, null, null, null);
                }
                break;
        }
    }

    @Override
    public void compressPhotoResult(List<String> paths) {
        // An empty result means compression failed; the selection keeps its original paths and
        // nothing is returned.
        if (ListUtils.isEmpty(paths)) {
            showYgToast("图片压缩失败..", false);
            return;
        }
        // Each selected item takes the compressed path at the same index, so paths must follow
        // selection order and be at least as long as the selection. next is called once, on the
        // last item. Example: two selected photos get paths[0] and paths[1], then next runs.
        for (int i = 0; i < mAdapter.getSelectedPos().size(); i++) {
            mAdapter.getSelectedPos().get(i).setPath(paths.get(i));
            if (i == mAdapter.getSelectedPos().size() - 1) {
                next(mAdapter.getSelectedPos());
            }
        }
    }

    private void previewFile() {
        boolean isHasVideo = false;
        int count = mAdapter.getSelectedPos().size();
        if (count <= 0) {
            showYgToast("请选择视频或者图片", false);
            return;
        }
        switch (mType) {
            case 1:
                String[] photoPaths = new String[count];
                for (int i = 0; i < count; i++) {
                    photoPaths[i] = mAdapter.getSelectedPos().get(i).getPath();
                }
                // Opens the image previewer on all selected paths, starting at index 0.
                ImagePreviewActivity.start(this, photoPaths, 0, 0, null, -1);
                break;
            case 2:
                // Opens only the first selected file, with an external viewer.
                IntentBuilder.viewFile(this, mAdapter.getSelectedPos().get(0).getPath());
                break;
            case FLAG_PIC_VID:
                // A single video in the selection switches preview to the external viewer for the
                // first selected file, which may itself be a photo; otherwise every path goes to
                // the image previewer.
                for (FileInfo info : mAdapter.getSelectedPos()) {
                    if (String.valueOf(6).equals(info.getType())) {
                        isHasVideo = true;
                        break;
                    }
                }
                if (!isHasVideo) {
                    String[] paths = new String[count];
                    for (int i = 0; i < count; i++) {
                        paths[i] = mAdapter.getSelectedPos().get(i).getPath();
                    }
                    ImagePreviewActivity.start(this, paths, 0, 0, null, -1);
                } else {
                    IntentBuilder.viewFile(this, mAdapter.getSelectedPos().get(0).getPath());
                }
                break;
        }
    }

    public void next(List<FileInfo> data) {
        // Cropping takes exactly one file: more than one shows a toast, and an empty path returns
        // without any message.
        if (mIsCutting) {
            if (data.size() > 1) {
                showYgToast("只能选择一张图片剪切", false);
                return;
            }
            if (TextUtils.isEmpty(data.get(0).getPath())) {
                return;
            }
            // Creates the cache directory before the crop tool writes into it. The name joins the
            // current user ID with a 14-digit local timestamp, so two crops by one user within the
            // same second share a name.
            FileUtils.createPath(ConstData.CACHE_OTHER_PATH);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss",
                    Locale.getDefault());
            Date date = new Date(System.currentTimeMillis());
            String imageName = "IMG-" + CurrUserData.getInstance().getUserID()
                    + "-" + formatter.format(date) + ".jpg";
            tempCropFile = new File(ConstData.CACHE_OTHER_PATH, imageName);
            // The URI is built by plain concatenation, so it names the same file as tempCropFile
            // only when CACHE_OTHER_PATH ends with a separator; startPhotoZoom builds its output
            // URI the same way.
            Uri destUri = Uri.parse("file://"
                    + ConstData.CACHE_OTHER_PATH
                    + tempCropFile.getName());

            // A file URI built from the MediaStore path of the single selected item.
            Uri srcUri = Uri.parse("file://" + data.get(0).getPath());
            // 剪切图片
            if (mCropType == CROP_TYPE_NATIVE) {
                // The native crop asks for a 120 by 120 square.
                startPhotoZoom(srcUri, 120);
            } else {
                UCropActivity.startCropCover(this, srcUri, destUri, REQUEST_CUT_PHOTO);
            }
        } else {
            // Tests the adapter's selection rather than data; when items are selected they are
            // returned with RESULT_OK and the screen closes.
            if (mAdapter.getSelectedPos().size() <= 0) {
                String msg = "";
                if (mType == 1) {
                    msg = "请选取图片!";
                } else if (mType == 2) {
                    msg = "请选取视频!";
                } else {
                    msg = "请选择附件!";
                }
                showYgToast(msg, false);
            } else {
                Intent intent = new Intent();
                // The cast requires the adapter's selection list to be an ArrayList of Parcelable
                // FileInfo items.
                intent.putParcelableArrayListExtra(EXTRA_SELECTED_FILE_INFO_LIST, (ArrayList<? extends android.os.Parcelable>) mAdapter.getSelectedPos());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    // 剪切照片
    private void startPhotoZoom(Uri uri, int size) {
        // Starts the system crop intent; its result arrives as REQUEST_CUT_PHOTO, and
        // onActivityResult then reports tempCropFile's path, so the output URI below must name
        // that file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("output", Uri.parse("file://"
                + ConstData.CACHE_OTHER_PATH
                + tempCropFile.getName()));
        // The output format is passed as the enum's name string.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CUT_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed sub-activity leaves this screen open with its selection intact.
        if (resultCode != RESULT_OK) {
            return;
        }
        Intent intent = new Intent();
        switch (requestCode) {

            case REQUEST_CUT_PHOTO:
                // When compression is on, compressPhotoResult has already swapped the selected
                // paths for compressed copies, so these deletions remove those copies and not the
                // gallery files.
                if (isCompressPhoto) {//删除压缩产生的图片
                    for (FileInfo fileInfo : mAdapter.getSelectedPos()) {
                        File file = new File(fileInfo.getPath());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                // The single selected item now points at the cropped file and is returned as a
                // one-item list.
                mAdapter.getSelectedPos().get(0).setPath(tempCropFile.getPath());

                intent.putParcelableArrayListExtra(EXTRA_SELECTED_FILE_INFO_LIST, (ArrayList<? extends android.os.Parcelable>) mAdapter.getSelectedPos());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case REQUEST_SELECTED_VIDEO:
                // Forwards the list that the video preview returned, not this screen's selection,
                // which onSelectFile cleared before opening it.
                intent.putParcelableArrayListExtra(EXTRA_SELECTED_FILE_INFO_LIST, data.getParcelableArrayListExtra("name_key_2"));
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                // Any other request code returns the current selection unchanged.
                intent.putParcelableArrayListExtra(EXTRA_SELECTED_FILE_INFO_LIST, (ArrayList<? extends android.os.Parcelable>) mAdapter.getSelectedPos());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 获取视频数据和相关信息.
     */
    public void getVideoDate() {
        Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContentResolver();

        // Reads only the file path and duration columns, newest first by date taken.
        Cursor mVideoCursor = mContentResolver.query(mImageUri,
                new String[]{MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DURATION},
                null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");

        if (mVideoCursor != null) {
            while (mVideoCursor.moveToNext()) {
                // The folder name is the last directory in the path. Example: /x/Movies/clip.mp4
                // gives dirPath /x/Movies and folder name Movies, which becomes mMoviesFolderName
                // when dirPath equals mMoviesPath. A path with no slash throws inside the try, is
                // logged, and leaves dirPath empty.
                mPath = mVideoCursor.getString(0);
                if (!StringUtil.isEmpty(mPath)) {
                    String dirPath = "";
                    try {
                        int lastIndex = mPath.lastIndexOf("/");
                        int firstIndex = mPath.substring(0, lastIndex).lastIndexOf("/");
                        dirPath = mPath.substring(0, lastIndex);
                        mFolderName = mPath.substring(firstIndex + 1, lastIndex);
                    } catch (Exception e) {
                        L.e(TAG, "getVideoDate()", e);
                    }
                    if (mFolderName.equals("")) {
                        mFolderName = "未知文件夹名";
                    }
                    if (dirPath.equals(mDcimPath)) {// 相机目录
                        mFolderName = mDcimFolderName;
                    } else if (dirPath.equals(mMoviesPath)) {// 影片目录
                        mFolderName = mMoviesFolderName;
                    }
                }

                FileInfo mFileInfo = new FileInfo();
                mFileInfo.setPath(mPath);
                // DURATION is in milliseconds; integer division keeps whole seconds, so 12500
                // becomes 12.
                mFileInfo.setLen((int) (mVideoCursor
                        .getLong(1) / 1000));
                mFileInfo.setType(String.valueOf(6));
                // 判断Map集合里是否保存存在这一类
                if (!(mFolderMap.containsKey(mFolderName))) {
                    //如果不存在
                    List<FileInfo> mListFileInfo = new ArrayList<>();
                    mListFileInfo.add(mFileInfo);
                    mFolderMap.put(mFolderName, mListFileInfo);
                    // A new folder's first file holds the folder count, starting at 1.
                    mFileInfo.setCount(1);
                } else {
                    List<FileInfo> mListFileInfo = mFolderMap
                            .get(mFolderName);
                    mListFileInfo.add(mFileInfo);
                    // Later files raise only the count on the list's first entry, so three files
                    // in one folder leave a count of 3 there while the other entries keep their
                    // default.
                    int count = mListFileInfo.get(0).getCount();
                    mListFileInfo.get(0).setCount(++count);
                }
            }
            mVideoCursor.close();
        }

    }

    /**
     * 获取图片数据和相关信息
     */
    public void getPhotoData() {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContentResolver();

        // Reads only the path column, newest first by date taken.
        Cursor mImageCursor = mContentResolver.query(mImageUri,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC");

        if (mImageCursor != null) {
            while (mImageCursor.moveToNext()) {
                mPath = mImageCursor.getString(0);
                // Reset on each row, so a row with a null or empty path is filed under the empty
                // name.
                mFolderName = "";
                L.i(TAG, "path::" + mPath);
                if (mPath != null && !mPath.equals("")) {
                    String dirPath = "";
                    try {
                        int lastIndex = mPath.lastIndexOf("/");
                        // Example: /x/DCIM/Camera/a.jpg gives dirPath /x/DCIM/Camera and folder
                        // name Camera, which is replaced by mDcimFolderName when dirPath matches
                        // mDcimPath. An exception here leaves the name empty, so it falls back to
                        // the unknown-folder label.
                        int firstIndex = mPath.substring(0, lastIndex).lastIndexOf("/");
                        dirPath = mPath.substring(0, lastIndex);
                        mFolderName = mPath.substring(firstIndex + 1, lastIndex);
                    } catch (Exception e) {
                        L.e(TAG, "getPhotoData()", e);
                    }
                    if (mFolderName.equals("")) {
                        mFolderName = "未知文件夹名";
                    }
                    if (dirPath.equals(mDcimPath)) {// 相机目录
                        mFolderName = mDcimFolderName;
                    } else if (dirPath.equals(mMoviesPath)) {// 影片目录
                        mFolderName = mMoviesFolderName;
                    }
                }
                FileInfo mFileInfo = new FileInfo();
                mFileInfo.setPath(mPath);
                // Type 1 marks photo entries; the confirm and preview code tests for 6 to detect
                // videos.
                mFileInfo.setType(String.valueOf(1));
                // 判断Map集合里是否保存存在这一类
                if (!(mFolderMap.containsKey(mFolderName))) {
                    //如果不存在
                    List<FileInfo> mListFileInfo = new ArrayList<>();
                    mListFileInfo.add(mFileInfo);
                    mFolderMap.put(mFolderName, mListFileInfo);
                    mFileInfo.setCount(1);
                } else {
                    List<FileInfo> mListFileInfo = mFolderMap
                            .get(mFolderName);
                    mListFileInfo.add(mFileInfo);
                    int count = mListFileInfo.get(0).getCount();
                    mListFileInfo.get(0).setCount(++count);
                }
            }
            mImageCursor.close();

        }
    }

    /**
     * 展示文件夹列表和默认初始显示内容
     *
     * @param type 要显示的类型
     */
    public void showFolder(int type) {
        // Keeps the recent-folder key in the map even when it has no files; its value is then
        // null.
        if (ListUtils.isEmpty(mFolderMap.get(mDcimFolderName))) {
            mFolderMap.put(mDcimFolderName, null);
        }
        Set<String> keys = mFolderMap.keySet();
        if (keys.isEmpty()) {
            if (type == 1) {
                showYgToast("系统不存在图片文件哦！", false);
            } else if (type == 6) {
                showYgToast("系统不存在视频文件哦！", false);
            } else if (type == FLAG_PIC_VID) {
                showYgToast("系统不存在图片、视频文件哦！", false);
            }
            return;
        }
        // Each key becomes a name-only FileInfo in mFolderList, which the folder popup adapter
        // shows together with the map.
        for (String key : keys) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.setName(key);
            mFolderList.add(fileInfo);
        }
        // After sorting, the first folder's files fill the grid at start.
        Collections.sort(mFolderList, new CompareUnit());
        initList(mFolderMap.get(mFolderList.get(0).getName()));
    }

    /**
     * Returns -1 when the left item is the recent folder and 0 otherwise, which lets the sort move
     * that folder ahead of the others.
     */
    class CompareUnit implements Comparator<FileInfo> {
        // 将"最近"文件夹排到前面
        @Override
        public int compare(FileInfo lhs, FileInfo rhs) {
            if (lhs.getName().equals(mDcimFolderName)) {
                return -1;
            } else
                return 0;
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // The loader has finished by the time its message is handled, so the reference is dropped
        // and onDestroy has nothing to interrupt.
        mBackgroundThread = null;
        switch (msg.what) {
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
                // Other codes go to the base class and skip showContent.
                return super.handleMessage(msg);
        }

        showContent();
        return true;
    }

    /**
     * 获取本地图片分类文件夹popWindow对象
     */
    public PopupWindow showFolderPopup() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popup_gallery_list, (ViewGroup) findViewById(android.R.id.content), false);
        // The height is the grid plus the bottom bar, so the popup covers the area below the
        // title; both heights are read at the first tap, after layout.
        final PopupWindow pw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, mListView.getHeight() + llBelow.getHeight(), true);
        //设置点击空白处ViewPopWindow消失
        pw.setOutsideTouchable(true);
        // Outside taps dismiss a PopupWindow only when a background is set, so a transparent one
        // is supplied.
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Tapping the popup's own root, outside the folder list, also dismisses it.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        RecyclerView lvFolder = (RecyclerView) contentView.findViewById(R.id.rv_list);
        //创建默认的线性LayoutManager
        lvFolder.setLayoutManager(new LinearLayoutManager(this));
        // The folder adapter shares mFolderList and mFolderMap and reports each choice to
        // onSelectedFloder.
        mSelectGalleryFolderListAdapter = new SelectGalleryFolderListAdapter(this, mFolderList, mFolderMap, this);
        lvFolder.setAdapter(mSelectGalleryFolderListAdapter);
        return pw;
    }

    @Override
    public void onSelectFile(boolean isCheck, String type, int pos) {
        // Tapping a video opens the video preview with the current selection and then clears it;
        // the chosen list comes back through REQUEST_SELECTED_VIDEO.
        if (String.valueOf(6).equals(type)) {
            GalleryPreviewVideoActivity.startActivityForResult(this, REQUEST_SELECTED_VIDEO, (ArrayList<FileInfo>) mAdapter.getSelectedPos());
            mAdapter.cleanSelectedPos();
        } else {
            // For photos, the three actions are enabled only while something is selected.
            tvLeftBelowCompression.setEnabled(!ListUtils.isEmpty(mAdapter.getSelectedPos()));
            tvLeftBelowSee.setEnabled(!ListUtils.isEmpty(mAdapter.getSelectedPos()));
            tvRight.setEnabled(!ListUtils.isEmpty(mAdapter.getSelectedPos()));
        }
    }

    @Override
    public void onSelectedFloder(List<FileInfo> list, String name) {
        // mPwMenu is set by then, because this callback comes from the folder adapter created in
        // showFolderPopup.
        mPwMenu.dismiss();
        tvBarTitle.setText(name);
        // Switching folders clears the selection and disables the actions until a new item is
        // picked.
        mAdapter.cleanSelectedPos();
        tvRight.setEnabled(false);
        tvLeftBelowCompression.setEnabled(false);
        tvLeftBelowSee.setEnabled(false);
        mAdapter.setList(list);
    }
}
