/*
 * Lets the user pick a picture from the gallery and crop it. Both start helpers pass through a
 * photo-permission check before the screen opens. Once shown, the screen sets up a three-column
 * grid and queries the media store on a background thread, which collects image paths into
 * pathList and then posts IMG_MSG so that handleMessage replaces the loading view with the content
 * on the main thread. next sends a chosen path to the crop screen, with a timestamped cache file
 * as the output, and onActivityResult returns that file's path to the caller.
 */
package com.bratanor.xst.activity.publics;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bratanor.util.FileUtils;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.PermissionUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.UniversalItemDecoration;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.SelectGalleryGridListAdapter;
import com.bratanor.xst.data.ConstData;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.model.ImageInfo;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 选择相册里的图片 废弃了
 */
@Deprecated
public class SelectGalleryGridListActivity extends YGFrameBaseActivity implements View.OnClickListener {

    /**
     * The what value of the message the loader thread posts when the media query ends;
     * handleMessage matches on it.
     */
    private static final int IMG_MSG = 0x2;
    /**
     * Request code for the crop screen; onActivityResult checks the same value, 1, as a literal.
     */
    private static final int REQUEST_CUT_PHOTO = 1;

    RecyclerView mListView;

    private SelectGalleryGridListAdapter mPhotoAdapter;

    /**
     * Output file of the crop, set in next and read in onActivityResult, so a crop result depends
     * on next having run in this same instance.
     */
    File tempFile;
    private List<ImageInfo> pathList;
    /**
     * folderName and path are scratch fields for the media query loop, reset to empty after every
     * row.
     */
    private String folderName = "";
    private String path = "";
    /**
     * Thread running getPhotoData; handleMessage clears it once the result message arrives, and
     * onDestroy interrupts it if it is still set.
     */
    private Thread mBackgroundThread = null;
    private final int REQ_CODE_INTERNET = 0;
    private final int REQ_CODE_LOCAL = 1;

    @Override
    protected void onDestroy() {
        if (mBackgroundThread != null) {
            mBackgroundThread.interrupt();
            mBackgroundThread = null;
        }
        super.onDestroy();
    }

    /**
     * Opens the screen only when the photo permission check reports success; on failure nothing is
     * launched.
     */
    public static void start(final Activity activity) {
        PermissionUtils.getInstance().checkTakePhotoPermission(activity, new PermissionUtils.ReadPermissionListener() {
            @Override
            public void onSuccess(Object object) {
                Intent intentImg = new Intent(activity, SelectGalleryGridListActivity.class);
                activity.startActivity(intentImg);
            }

            @Override
            public void onFailed(String result) {

            }
        });
    }

    /**
     * Same as start, but launches for a result with the given request code, so the caller receives
     * the cropped file's path in its own onActivityResult.
     */
    public static void startForResult(Activity activity, int requestCode) {
        PermissionUtils.getInstance().checkTakePhotoPermission(activity, new PermissionUtils.ReadPermissionListener() {
            @Override
            public void onSuccess(Object object) {
                Intent intentImg = new Intent(activity, SelectGalleryGridListActivity.class);
                activity.startActivityForResult(intentImg, requestCode);
            }

            @Override
            public void onFailed(String result) {

            }
        });
    }

    @Override
    protected void initViews() {
        pathList = new ArrayList<>();
        initView();
        initList();
        initDate();
    }

    @Override
    public void initEvent() {
        // Tapping the error view runs the load again, showing the loading view and starting a new
        // query thread.
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDate();
            }
        });
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_select_images;
    }

    private void initList() {
        // Three images per row; each item gets a 10dp top and left offset drawn with color 0.
        mListView.setLayoutManager(new GridLayoutManager(this, 3));
        mListView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.top = UIUtils.dp2px(10);
                decoration.left = UIUtils.dp2px(10);
                decoration.decorationColor = 0;
                return decoration;
            }
        });
    }

    public void initView() {
        mToolbar.setTitle("相机相册");
        mToolbar.setRightBtn(0, "下一步", this);
    }

    private void initDate() {
        showLoading();
        mBackgroundThread = new Thread(new Runnable() {
            @Override
            public void run() {
                getPhotoData();
            }
        });
        mBackgroundThread.start();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tvToolBarRight) {
            if (mPhotoAdapter == null || ListUtils.isEmpty(mPhotoAdapter.getList())) {
                return;
            }
        }

    }


    public void next(String targetImgPath) {

        if (TextUtils.isEmpty(targetImgPath)) {
            return;
        }

        //create caches
        FileUtils.createPath(ConstData.CACHE_OTHER_PATH);

        //get temp file name
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.getDefault()).format(new Date());
        // The name joins the current user ID and a timestamp to the second in the yyyyMMddHHmmss
        // pattern, so two crops by the same user within one second get the same name.
        String tempFileName = "IMG-" + CurrUserData.getInstance().getUserID() + "-" + timeStamp + ".jpg";
        tempFile = new File(ConstData.CACHE_OTHER_PATH,
                tempFileName);

        // The source and destination are both passed as file URIs, and the crop screen reports
        // back under REQUEST_CUT_PHOTO.
        Uri destinationUri = Uri.parse("file://" + ConstData.CACHE_OTHER_PATH + tempFile.getName());

        // 跳出到裁剪
        UCropActivity.startCropCover(this, Uri.parse("file://" + targetImgPath), destinationUri, REQUEST_CUT_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 裁剪出错
        if (resultCode == 96) {
            showYgToast(UIUtils.getString(R.string.text_select_img_err), false);
        }
        // Any result other than RESULT_OK, including code 96 after its toast or a cancel, ends
        // here without setting a result.
        if (resultCode != RESULT_OK) {
            return;
        }

        // The caller gets the crop file's absolute path under "path" and the value 1 under "type",
        // then this screen closes.
        if (requestCode == 1) {
            Intent intent = new Intent();
            intent.putExtra("path", tempFile.getAbsolutePath());
            intent.putExtra("type", 1);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 查询本地所有图片
     */
    public void getPhotoData() {

        // Only the DATA column is read, newest DATE_TAKEN first, so pathList keeps that order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                null,
                null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                path = cursor.getString(0); // 获取图片的路径
                folderName = "";
                L.i(TAG, "path::" + path);

                if (path != null && !path.equals("")) {
                    try {
                        // The folder name is the segment between the last two slashes: for
                        // /storage/emulated/0/DCIM/Camera/a.jpg, index1 is the slash before a.jpg
                        // and index2 the one before Camera, which gives Camera. A path with no
                        // slash makes substring(0, -1) throw; the exception is caught and the name
                        // stays empty.
                        int index1 = path.lastIndexOf("/");
                        L.i(TAG, "index1::" + index1);
                        int index2 = path.substring(0, index1).lastIndexOf("/");
                        L.i(TAG, "index2::" + index2);
                        folderName = path.substring(index2 + 1, index1);// 文件夹名,子相册的名字
                    } catch (Exception e) {
                        L.e(TAG, "查询本地所有图片", e);
                    }
                    // An empty name comes from the caught exception or from a path like /a.jpg,
                    // where index1 is 0, index2 is -1 and substring(0, 0) is empty. It falls back
                    // to a placeholder, so every non-empty path is kept.
                    if (folderName.equals("")) {
                        folderName = "未知文件夹名";
                    }
                }

                // Rows with a null or empty path leave folderName empty and are skipped here.
                if (folderName != null && !folderName.equals("")) {
                    ImageInfo imageInfo = new ImageInfo(path, false);
                    pathList.add(imageInfo);
                }
                folderName = "";
                path = "";
            }
            cursor.close();
        }
        // The message is posted whether or not the query returned a cursor. It is handled on the
        // main thread.
        mSafeHandler.obtainMessage(IMG_MSG).sendToTarget();

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any message clears the reference, so onDestroy will not interrupt a thread that has
        // already delivered its result.
        mBackgroundThread = null;
        switch (msg.what) {
            case IMG_MSG:
                showContent();
                return true;
            default:
                return super.handleMessage(msg);
        }
    }

}
