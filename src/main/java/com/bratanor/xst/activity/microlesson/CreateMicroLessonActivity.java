/*
 * Shows a recording menu whose options each open a different recording screen and then close this
 * one. Butter Knife binds the views and their clicks, and onClick picks the next screen by view
 * id. The phone option first asks PermissionUtils for recording permission and only moves on if
 * permission is granted.
 */
package com.bratanor.xst.activity.microlesson;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bratanor.util.PermissionUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.classreplay.ClsReplayActivity;
import com.bratanor.ygbase.YGFrameBaseActivity;

public class CreateMicroLessonActivity extends YGFrameBaseActivity implements View.OnClickListener {

    // Bound and wired to onClick by CreateMicroLessonActivity$$ViewInjector
    TextView tvCamera;
    TextView tvPhone;
    TextView tvOtherDevice;
    TextView tvCameraCutting;
    Button mBtnCancel;


    public CreateMicroLessonActivity() {
    }

    /**
     * 启动Activity
     */
    public static void start(Activity activity) {
        // The caller supplies the Activity that launches this screen, and no extras are added to
        // the intent.
        Intent intent = new Intent(activity, CreateMicroLessonActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public void initEvent() {

    }

    @Override
    protected void initViews() {
        showContent();
        // mToolbar comes from the base class and is expected to be ready by the time initViews
        // runs.
        mToolbar.setTitle("录制");
    }

    @Override
    protected int tellMeLayout() {
        // This layout must contain tv_camera, tv_phone, tv_other_device, tv_camera_cutting and
        // btn_cancel, or the view injector throws.
        return R.layout.activity_create_micro_lesson;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.tv_camera:
                //进入微课录制界面
                MicroLessonRECActivity.start(this);
                // Finishing after the launch means pressing back skips this menu.
                finish();
                break;
            case R.id.tv_phone:
                // The screen changes and this menu finishes only in onSuccess. On failure nothing
                // happens and the menu stays open.
                PermissionUtils.getInstance().checkRECPermission(this, new PermissionUtils.ReadPermissionListener() {
                    @Override
                    public void onSuccess(Object data) {
                        //进入微课录制界面
                        MicroLessonPhoneRecActivity.start(CreateMicroLessonActivity.this);
                        finish();
                    }

                    @Override
                    public void onFailed(String s) {

                    }
                });
                break;
            case R.id.tv_other_device:
                // This option is bound and clickable, but choosing it does nothing.
                break;
            case R.id.tv_camera_cutting:

                //进入剪切录播
                startActivity( new Intent(this,ClsReplayActivity.class));
                // This option launches ClsReplayActivity and then finishes, the same way the other
                // options do.
                finish();
                break;
        }
    }
}
