/*
 * Records a micro-lesson video with the phone camera, or picks one from the album, and then hands
 * it to the publish screen. The activity swaps between a recorder, an album list and a preview
 * fragment in its container. The fragments call back through getVideoPath and switchButtomState,
 * which store the path and show or hide the bottom tab bar and the operation bar. Confirm and
 * delete are sent out as UploadEvents on the default EventBus. Next step builds a
 * PushRecDataRequest from videoPath and total, opens MicroLessonPublishActivity and closes this
 * screen. A finished loader with id 15 closes the screen unless responseFilter rejects the
 * response.
 */
package com.bratanor.xst.activity.microlesson;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratanor.util.DateUtil;
import com.bratanor.util.PermissionUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.eventbus.UploadEvent;
import com.bratanor.xst.fragment.MicroLessonPhoneRecFragment;
import com.bratanor.xst.fragment.PreviewVideoFragment;
import com.bratanor.xst.fragment.SelectVideoListFragment;
import com.bratanor.xst.helper.loader.MicroLessonLessonPublishLoader;
import com.bratanor.xst.model.request.PushRecDataRequest;
import com.bratanor.ygbase.YGBaseContainerActivity;
import com.ypy.eventbus.EventBus;

public class MicroLessonPhoneRecActivity extends YGBaseContainerActivity implements LoaderManager.LoaderCallbacks<String>, MicroLessonPhoneRecFragment.OnFragmentInteractionListener, SelectVideoListFragment.OnFragmentInteractionListener, View.OnClickListener {

    /**
     * These views are filled by the ViewInjector, which also routes the five FrameLayout clicks to
     * onClick.
     */
    FrameLayout flSelectPhoto;
    FrameLayout flSelectVideo;
    FrameLayout flConfirm;
    LinearLayout llSelectLayout;
    LinearLayout llOperatingLayout;
    TextView tvSelectVideo;
    TextView tvSelectPhoto;
    FrameLayout flContainer;
    TextView tvDel;
    FrameLayout flDel;
    TextView tvConfirm;
    TextView tvNextstep;
    FrameLayout flNextstep;

    /**
     * The three content fragments are each created on first use and then reused by
     * selectVideoOrPhoto.
     */
    MicroLessonPhoneRecFragment mFmtPhoneRec;

    SelectVideoListFragment selectVideoListFragment;

    PreviewVideoFragment previewVideoFragment;

    private Drawable drawablePhoto;
    private Drawable drawablePhotoSelected;
    private Drawable drawableVideo;
    private Drawable drawableVideoSelected;

    //拍照或者录制本地视频路径
    String videoPath;

    //视频的长度
    public int total = 0;

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_phone_rec;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on for this window while the user records or previews.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    public static void start(final Activity activity) {
        // Launches only after the recording permission check succeeds; onFailed is empty, so a
        // refusal leaves the user where they were.
        PermissionUtils.getInstance().checkRECPermission(activity, new PermissionUtils.ReadPermissionListener() {
            @Override
            public void onSuccess(Object reData) {
                activity.startActivity(new Intent(activity, MicroLessonPhoneRecActivity.class));
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    @Override
    protected boolean isImmersiveMode() {
        return true;
    }

    @Override
    protected void initViews() {
        PackageManager packageManager = getPackageManager();
        boolean b1 = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        boolean b2 = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
        // Any one signal counts: the camera feature, the front-camera feature or a non-zero camera
        // count.
        boolean b3 = Camera.getNumberOfCameras() > 0;
        boolean hasCamera = b1 || b2 || b3 ? true : false;
        //是否有摄像头
        if (!hasCamera) {
            showYgToast("没有摄像头", false);
            // Returning early leaves the drawables unloaded and no fragment in the container.
            return;
        }

        initDrawable();
        //设置导航未被选择
        tvSelectPhoto.setSelected(false);
        // The video tab starts selected, which matches the recorder fragment shown next.
        tvSelectVideo.setSelected(true);

        mFmtPhoneRec = MicroLessonPhoneRecFragment.newInstance();
        replaceFragment(mFmtPhoneRec);
    }

    /**
     * setCompoundDrawables draws each drawable with its own bounds, so every icon gets bounds from
     * its minimum size here; without them the icons would have zero size.
     */
    private void initDrawable() {
        drawablePhoto = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.img_photo_select);
        drawablePhoto.setBounds(0, 0, drawablePhoto.getMinimumWidth(), drawablePhoto.getMinimumHeight());

        drawablePhotoSelected = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.img_photo_selected);
        drawablePhotoSelected.setBounds(0, 0, drawablePhotoSelected.getMinimumWidth(), drawablePhotoSelected.getMinimumHeight());

        drawableVideo = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.img_video_select);
        drawableVideo.setBounds(0, 0, drawableVideo.getMinimumWidth(), drawableVideo.getMinimumHeight());

        drawableVideoSelected = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.img_video_selected);
        drawableVideoSelected.setBounds(0, 0, drawableVideoSelected.getMinimumWidth(), drawableVideoSelected.getMinimumHeight());
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // Only loader id 15 is known; any other id gets null.
        if (id == 15) {
            return new MicroLessonLessonPublishLoader(this, id, args);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        // The loader is destroyed before the result is checked, so a later restart with id 15
        // creates a fresh MicroLessonLessonPublishLoader.
        getSupportLoaderManager().destroyLoader(loader.getId());
        if (loader.getId() == 15) {
            // When responseFilter returns true the screen stays open; otherwise a successful
            // publish finishes it.
            if (responseFilter(data)) {
                return;
            }
            finish();
        }
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Unlike the video tab, this branch runs again on every tap, even when the photo tab
            // is already selected.
            case R.id.fl_select_photo:
                tvSelectPhoto.setCompoundDrawables(drawablePhotoSelected, null, null, null);
                tvSelectVideo.setCompoundDrawables(drawableVideo, null, null, null);

                tvSelectPhoto.setSelected(true);
                tvSelectVideo.setSelected(false);

                // Flag 1 shows the album video list, despite the photo tab naming.
                selectVideoOrPhoto(1);
                break;

            case R.id.fl_select_video:
                //已经选中就不做什么操作
                if (tvSelectVideo.isSelected()) {
                    return;
                }
                tvSelectPhoto.setCompoundDrawables(drawablePhoto, null, null, null);
                tvSelectVideo.setCompoundDrawables(drawableVideoSelected, null, null, null);

                tvSelectPhoto.setSelected(false);
                tvSelectVideo.setSelected(true);
                selectVideoOrPhoto(0);
                break;

            case R.id.fl_confirm:
                // Confirm and delete are handled by whatever subscriber is registered on the
                // default bus, not by this activity.
                EventBus.getDefault().post(new UploadEvent(UploadEvent.Type.EXTRA_PUBLISH_DATA));
                break;

            case R.id.fl_del:
                EventBus.getDefault().post(new UploadEvent(UploadEvent.Type.EXTRA_DEL_VIDEO));
                break;

            case R.id.fl_nextstep:
                toMicroLessonPublish();
                break;
        }

    }

    private void toMicroLessonPublish() {
        PushRecDataRequest recDataRequest = new PushRecDataRequest(4, 2, 3);
        recDataRequest.setSelectedFilePath(videoPath);
        // total is in milliseconds, so for example a total of 65000 passes 65 seconds to
        // DateUtil.synthesisCountTimeByLong.
        recDataRequest.setLength(DateUtil.synthesisCountTimeByLong(total / 1000));
        MicroLessonPublishActivity.start(this, recDataRequest);
        // The activity finishes right after starting the publish screen, so going back from there
        // does not return here.
        finish();
    }

    //按钮界面的切换
    @Override
    public void switchButtomState(int flag) {
        // States 0 and 4 show the tab bar; states 1 and 3 hide both bars; state 2 shows confirm
        // and delete; state 5 shows only next step. Any other value changes nothing.
        switch (flag) {
            case 0:
                llSelectLayout.setVisibility(View.VISIBLE);
                llOperatingLayout.setVisibility(View.GONE);
                break;

            case 1:
                llSelectLayout.setVisibility(View.GONE);
                llOperatingLayout.setVisibility(View.GONE);
                break;

            case 2:
                llSelectLayout.setVisibility(View.GONE);
                llOperatingLayout.setVisibility(View.VISIBLE);
                flConfirm.setVisibility(View.VISIBLE);
                flDel.setVisibility(View.VISIBLE);
                flNextstep.setVisibility(View.GONE);
                break;

            case 3:
                llSelectLayout.setVisibility(View.GONE);
                llOperatingLayout.setVisibility(View.GONE);
                break;

            case 4:
                llSelectLayout.setVisibility(View.VISIBLE);
                llOperatingLayout.setVisibility(View.GONE);
                break;

            case 5:
                llSelectLayout.setVisibility(View.GONE);
                llOperatingLayout.setVisibility(View.VISIBLE);
                flConfirm.setVisibility(View.GONE);
                flDel.setVisibility(View.GONE);
                flNextstep.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void getVideoPath(String videoPath) {
        // The path must be stored before selectVideoOrPhoto(3), because that call may create the
        // preview fragment from it.
        this.videoPath = videoPath;
        selectVideoOrPhoto(3);
        // State 5 then shows only the next-step button for the recorded video.
        switchButtomState(5);
    }

    //视频和图片的界面切换
    public void selectVideoOrPhoto(int flag) {
        // The recorder branch replaces the content without popping the back stack and switches the
        // bars to state 4, with the tab bar visible.
        if (flag == 0) {//视频
            if (mFmtPhoneRec == null) {
                mFmtPhoneRec = MicroLessonPhoneRecFragment.newInstance();
            }
            switchButtomState(4);
            replaceFragment(mFmtPhoneRec);

        } else if (flag == 1) {//选择相册视频
            if (selectVideoListFragment == null) {
                selectVideoListFragment = SelectVideoListFragment.newInstance();
            }
            // Popping the back stack first drops any fragment state that was added to it before
            // the new content replaces it.
            getSupportFragmentManager().popBackStack();
            replaceFragment(selectVideoListFragment);

        } else {//预览拍照的视频
            if (previewVideoFragment == null) {
                // The preview fragment is built only once, with the videoPath present at that
                // moment.
                previewVideoFragment = PreviewVideoFragment.newInstance(videoPath);
            }
            getSupportFragmentManager().popBackStack();
            replaceFragment(previewVideoFragment);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Back moves the task to the background instead of finishing. With true, this takes
        // effect whether or not this activity is the task root.
        moveTaskToBack(true);
    }

    @Override
    public boolean isSwipeBack() {
        // Swipe-back is turned off for this screen.
        return false;
    }

}
