/*
 * Drives composing a post of photos or a video. `start` runs a permission check and then launches
 * this activity with a flag. `initViews` uses that flag to open either the camera or the gallery
 * picker straight away, and `onActivityResult` turns the returned files into `PublishMienVo`
 * items. The first non-empty result creates the `PublishMienFragment`; later results go to its
 * `update`, and an empty result finishes the activity only while no fragment exists. The fragment
 * calls back through `add`, `addPic` and `toPermission`; the visibility fragment then returns
 * through `AllSchool` or `partCls`, which pop back to it. An exit shared-element callback, fed by
 * `onActivityReenter`, maps the returning transition onto the matching grid item's preview image.
 */
package com.bratanor.xst.activity.mien;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.app.SharedElementCallback;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratanor.util.ImageUtil;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.PermissionUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.widget.dialog.BottomMenuDialog;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.CameraActivity;
import com.bratanor.xst.activity.publics.SelectGalleryListActivity;
import com.bratanor.xst.data.ConstData;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.fragment.PublishMienFragment;
import com.bratanor.xst.fragment.SelWhoViewFragment;
import com.bratanor.xst.model.Class1Vo;
import com.bratanor.xst.model.PublishMienVo;
import com.bratanor.ygbase.YGBaseContainerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PublishMienActivity extends YGBaseContainerActivity implements PublishMienFragment.OnFragmentInteractionListener, SelWhoViewFragment.OnFragmentInteractionListener {

    public static final int MAX_PIC_COUNT = 9;
    public static final int MAX_VID_COUNT = 1;
    /**
     * These flags travel as Intent flags rather than extras, and `initViews` compares
     * `getIntent().getFlags()` by exact value, so the intent must carry one of them and nothing
     * else.
     */
    public static final int FLAG_CAMERA = 0x01;
    public static final int FLAG_LOCAL = 0x01 << 1;
    /**
     * Request codes dispatched in `onActivityResult`; `REQ_CODE_LOCAL` is also handed to the
     * gallery picker so its result comes back here.
     */
    private final int REQ_CODE_CAMERA = 0x01;
    private final int REQ_CODE_LOCAL = 0x01 << 1;

    /**
     * Set by `onActivityReenter` from the returning activity's data and consumed once by
     * `onMapSharedElements`; element 1 is used as the tag of the grid child to look up.
     */
    private String[] mSharedElementNames;
    private PublishMienFragment mFmtPublishMien;

    /**
     * The activity is started only when the permission listener reports success; on failure
     * nothing happens and no message is shown here.
     */
    public static void start(final Activity activity, final int flag) {
        PermissionUtils.getInstance().checkRECPermission(activity, new PermissionUtils.ReadPermissionListener() {

            @Override
            public void onSuccess(Object tag) {
                activity.startActivity(new Intent(activity.getApplicationContext(),
                        PublishMienActivity.class).setFlags(flag));
            }

            @Override
            public void onFailed(String errorMessage) {

            }
        });
    }

    @Override
    protected void initViews() {
        //初始化页面UI并获取相关数据

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            showYgToast("sd卡不可用", false);
            return;
        }

        // A flag matching neither case opens nothing, so the activity waits with no fragment until
        // some result arrives.
        switch (getIntent().getFlags()) {
            case FLAG_CAMERA:
                CameraActivity.start(this, 0, 1);
                break;
            case FLAG_LOCAL:
                SelectGalleryListActivity.startSelectPicAndVid(this, REQ_CODE_LOCAL);
                break;
        }

        //共享元素的过渡回调
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    // Remapping happens only after a reenter has supplied names and the fragment's
                    // grid exists; otherwise the default mapping is left alone.
                    if (mSharedElementNames != null && mFmtPublishMien != null && mFmtPublishMien.getMgv() != null) {
                        ViewGroup gvChildAtPosition =
                                (ViewGroup) mFmtPublishMien.getMgv().findViewWithTag(mSharedElementNames[1]);
                        if (gvChildAtPosition != null) {
                            ImageView iv = (ImageView) gvChildAtPosition.findViewById(R.id.iv_preview);
                            {
                                if (iv != null) {
                                    //清空names
                                    names.clear();
                                    names.add(iv.getTransitionName());
                                    //清空sharedElements
                                    sharedElements.clear();
                                    sharedElements.put(iv.getTransitionName(), iv);
                                }
                            }
                        }
                        // Cleared after use so a later exit without fresh reenter data falls back
                        // to the default mapping.
                        mSharedElementNames = null;
                    }
                }

                @Override
                public Parcelable onCaptureSharedElementSnapshot(View sharedElement, Matrix viewToGlobalMatrix, RectF screenBounds) {

                    // The element is forced visible at once and again after 750 ms, in case the
                    // transition leaves it faded.
                    sharedElement.setAlpha(1);
                    //延迟750ms后再次确保共享元素可见
                    mSafeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sharedElement.setAlpha(1);
                        }
                    }, 500 + 250);

                    return super.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds);
                }
            });
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // Only a successful return with data updates the names; otherwise any previous value
            // stays until it is consumed.
            mSharedElementNames = data.getStringArrayExtra("curr_shared_element_name_array");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQ_CODE_LOCAL:
                ArrayList<FileInfo> fileInfo = null;
                if (resultCode == RESULT_OK && data != null) {
                    fileInfo = data.getParcelableArrayListExtra("name_key");
                }

                // A cancelled or empty pick closes the screen only when nothing has been composed
                // yet; with an existing fragment the current selection is kept.
                if (ListUtils.isEmpty(fileInfo)) {
                    //若无返回值
                    if (mFmtPublishMien == null) {
                        finish();
                    }
                    return;
                }

                ArrayList<PublishMienVo> medias = new ArrayList<>();
                for (FileInfo fi : fileInfo) {
                    PublishMienVo pVo = new PublishMienVo();
                    pVo.mPath = fi.getPath();

                    // Type "1" marks a photo, flagged by a duration of -1; type "6" marks a video.
                    // Any other type gets only its path set.
                    if (String.valueOf(1).equals(fi.getType())) {//如果是照片
                        pVo.mVideoDuration = -1;
                    } else if (String.valueOf(6).equals(fi.getType())) {//如果是视频
                        String path = fi.getPath();
                        Bitmap videoThumbnail = ImageUtil.getVideoThumbnail(path, 1);
                        // Example: "/sd/DCIM/clip.mp4" gives name "clip.mp4" and preview
                        // "clip.jpg", saved under `CACHE_IMAGE_PATH`; a name with no dot keeps the
                        // whole name and gets ".jpg" appended.
                        String name = path.substring(path.lastIndexOf("/") + 1);
                        String preview = (name.lastIndexOf(".") >= 0 ? name.substring(0, name.lastIndexOf(".")) : name) + ".jpg";
                        String previewPath = ConstData.CACHE_IMAGE_PATH + preview;
                        ImageUtil.saveBitmapToSD(null, previewPath, videoThumbnail, 100);
                        pVo.mPreviewPath = previewPath;
                        // The gallery length is multiplied by 1000 here, while the camera branch
                        // stores its name_key_3 value as returned.
                        pVo.mVideoDuration = fi.getLen() * 1000;
                    }

                    medias.add(pVo);
                }

                // The first batch builds the fragment and shows it; later batches are passed to
                // the existing fragment's `update` instead of replacing it.
                if (mFmtPublishMien == null) {
                    mFmtPublishMien = PublishMienFragment.newInstance(medias);
                    replaceFragment(mFmtPublishMien);
                } else {
                    mFmtPublishMien.update(medias);
                }
                break;
            case REQ_CODE_CAMERA:
                ArrayList<PublishMienVo> paths = new ArrayList<>();
                try {
                    //视频返回值
                    if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                        // A camera result may carry a video under name_key_2 and a photo under
                        // name_key; each non-empty one becomes one item, with the video added
                        // first.
                        String pathVid = data.getExtras().getString("name_key_2");
                        if (!StringUtil.isEmpty(pathVid)) {
                            PublishMienVo pVo = new PublishMienVo();
                            // Here the path must contain a dot after its last slash: "/a/b.mp4"
                            // gives "b". With no dot, `substring` throws; the catch below logs the
                            // error and control falls through to the finish check.
                            String preview = pathVid.substring(pathVid.lastIndexOf("/") + 1, pathVid
                                    .lastIndexOf("."));
                            pVo.mPath = pathVid;
                            Bitmap videoThumbnail = ImageUtil.getVideoThumbnail(pathVid, 1);
                            String previewPath = ConstData.CACHE_IMAGE_PATH + preview + ".jpg";
                            ImageUtil.saveBitmapToSD(null, previewPath, videoThumbnail, 100);
                            pVo.mPreviewPath = previewPath;
                            pVo.mVideoDuration = data.getExtras().getLong("name_key_3");
                            paths.add(pVo);
                        }

                        //照片返回值
                        String pathImg = data.getExtras().getString("name_key");
                        if (!StringUtil.isEmpty(pathImg)) {
                            PublishMienVo pVo = new PublishMienVo();
                            pVo.mPath = pathImg;
                            pVo.mVideoDuration = -1;
                            paths.add(pVo);
                        }

                        if (paths.size() > 0) {
                            if (mFmtPublishMien == null) {
                                mFmtPublishMien = PublishMienFragment.newInstance(paths);
                                replaceFragment(mFmtPublishMien);
                            } else {
                                mFmtPublishMien.update(paths);
                            }

                            // Returning here skips the finish check below once at least one item
                            // has been delivered.
                            return;
                        }
                    }
                } catch (Exception e) {
                    L.e(TAG, "拍摄返回", e);
                }

                // Reached on cancel, on an empty result or after an exception; the screen closes
                // only if nothing has been composed yet.
                if (mFmtPublishMien == null) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void back() {
        onBackPressed();
    }

    @Override
    public void add() {
        // Offers the camera in mode 0 or the combined picture-and-video gallery, matching the
        // choices `initViews` makes on launch.
        BottomMenuDialog dialog = getAddPicVidDialog();
        dialog.show();
    }

    @Override
    public void addPic(final int num) {
        // `num` is passed on to the picture-only gallery picker as its selection count.
        BottomMenuDialog dialog = getAddPicDialog(num);
        dialog.show();
    }

    @Override
    public void toPermission(String time, List<Class1Vo> partCls) {
        // The cast needs `partCls` to be an `ArrayList` at runtime; any other `List` throws
        // `ClassCastException`.
        replaceFragment(SelWhoViewFragment.newInstance(time, (ArrayList<Class1Vo>) partCls));
    }

    @Override
    public void done() {
        finish();
    }

    
    /**
     * These callbacks come from `SelWhoViewFragment`, which `toPermission` shows on top of the
     * publish fragment, so `mFmtPublishMien` is expected to be set; `popBackStack` then returns to
     * it.
     */
    @Override
    public void AllSchool() {
        mFmtPublishMien.updatePermission();
        popBackStack();
    }

    
    @Override
    public void partCls(List<Class1Vo> pv) {
        mFmtPublishMien.updatePermission(pv);
        popBackStack();
    }

    /**
     * Differs from `getAddPicVidDialog` in the camera's first argument (1 instead of 0) and in the
     * gallery picking pictures only, up to `num`.
     */
    private BottomMenuDialog getAddPicDialog(final int num) {
        String[] menu = new String[]{"拍摄", getString(R.string.sel_from_album)};
        return new BottomMenuDialog(this, menu, new BottomMenuDialog.Listener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    //相机
                    CameraActivity.start(PublishMienActivity.this, 1, 1);
                } else if (position == 1) {
                    //相册
                    SelectGalleryListActivity.startSelectPic(PublishMienActivity.this, num, REQ_CODE_LOCAL);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private BottomMenuDialog getAddPicVidDialog() {
        String[] menu = new String[]{"拍摄", getString(R.string.sel_from_album)};
        return new BottomMenuDialog(this, menu, new BottomMenuDialog.Listener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    //相机
                    CameraActivity.start(PublishMienActivity.this, 0, 1);
                } else if (position == 1) {
                    //相册
                    SelectGalleryListActivity.startSelectPicAndVid(PublishMienActivity.this, REQ_CODE_LOCAL);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
