/*
 * Runs a phone live broadcast on top of LiveActivity. onCreate picks the first fragment from the
 * launch extras: either a create-live object, or a push URL together with an existing item. With
 * neither, no fragment is added. The pre-live fragment calls back through updtPushUrl, pushUrl and
 * startLive. startLive swaps in MyPhoneLiveFragment, which also becomes the pusher's listener.
 * finishLive returns the final item to the caller as an OK result and closes, and immersive mode
 * is reapplied each time the window regains focus.
 */
package com.bratanor.xst.activity.mien;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bratanor.pangusdk.ui.LiveActivity;
import com.bratanor.util.PermissionUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.fragment.MyPhoneLiveFragment;
import com.bratanor.xst.fragment.PrePhoneMienLiveFragment;
import com.bratanor.xst.model.CreateMienLiveVo;
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.utils.SafeHandler;

import java.util.List;

public class MyPhoneLiveActivity extends LiveActivity implements PrePhoneMienLiveFragment.OnFragmentInteractionListener,
        MyPhoneLiveFragment.OnFragmentInteractionListener, Handler.Callback {
    /**
     * Used here only to post delayed Runnables. handleMessage returns true without acting.
     */
    protected SafeHandler mSafeHandler = new SafeHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate, and applied again in onWindowFocusChanged.
        setImmersiveMode();
        super.onCreate(savedInstanceState);
        Fragment fragment;
        CreateMienLiveVo createMienLiveVo = getIntent().getParcelableExtra("createLive");
        String pushUrl = getIntent().getStringExtra("pushUrl");
        MienInfoVo vo = getIntent().getParcelableExtra("activityInfo");
        // The create-live extra wins: if both createLive and pushUrl were present, the first
        // branch would be used.
        if (createMienLiveVo != null) {
            fragment = PrePhoneMienLiveFragment.newInstance(createMienLiveVo);
        } else if(!StringUtil.isEmpty(pushUrl) && vo != null){
            fragment = PrePhoneMienLiveFragment.newInstance(pushUrl,vo);
        } else {
            // With neither extra set, the container stays empty and the activity stays open.
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fl_container, fragment);
        // commitAllowingStateLoss does not throw if state was already saved, but the transaction
        // may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public static void startForResult(final Activity activity, final CreateMienLiveVo vo, final int reqCode) {
        // Launches only after checkRECPermission reports success. onFailed is empty, so a refused
        // check starts nothing.
        PermissionUtils.getInstance().checkRECPermission(activity, new PermissionUtils.ReadPermissionListener() {
            @Override
            public void onSuccess(Object attach) {
                Intent i = new Intent(activity, MyPhoneLiveActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("createLive", vo);
                i.putExtras(bundle);
                activity.startActivityForResult(i, reqCode);
            }

            @Override
            public void onFailed(String msg) {
            }
        });

    }

    /**
     * Launch for an existing item with a known push URL, which takes onCreate's second branch.
     */
    public static void startForResult(final Activity activity, final String pushUrl, final MienInfoVo vo, final int reqCode) {
        PermissionUtils.getInstance().checkRECPermission(activity, new PermissionUtils.ReadPermissionListener() {
            @Override
            public void onSuccess(Object attach) {
                Intent i = new Intent(activity, MyPhoneLiveActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pushUrl", pushUrl);
                bundle.putParcelable("activityInfo", vo);
                i.putExtras(bundle);
                activity.startActivityForResult(i, reqCode);
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    private void setImmersiveMode() {
        // Immersive sticky mode needs API 19; below that, the system bars stay.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    // hide nav bar
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            setImmersiveMode();
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> list = fm.getFragments();
        // With no fragments there is nothing to delegate to, so the activity closes.
        if (list == null || list.isEmpty()) {
            finish();
            return;
        }
        // The last fragment in the manager's list gets first chance at the back press.
        Fragment fragment = list.get(list.size() - 1);
        //优先让子Fragment处理
        if (fragment instanceof YGFrameBaseFragment && ((YGFrameBaseFragment) fragment).onBackPressed()) {
            return;
        }

        finish();
    }

    @Override
    public void updtPushUrl(String pushUrl) {
        setPushUrl(pushUrl);
    }

    @Override
    public void startLive(MienInfoVo vo) {
        final MyPhoneLiveFragment fmt = MyPhoneLiveFragment.newInstance(vo);
        // From here on, the pusher's events go to the live fragment.
        mwLivePusher.setIMNLivePushListener(fmt);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_container, fmt);
        transaction.commitAllowingStateLoss();
        // The toolbar animation runs 500 ms after the replace has been queued, not when it
        // commits.
        mSafeHandler.postDelayed(new Runnable() {
                                     @Override
                                     public void run() {
                                         fmt.animToolbar(true);
                                     }
                                 }
                , 500);
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void pushUrl() {
        startPushLiveStream();
    }

    @Override
    public void finishLive(MienInfoVo vo) {
        Intent data = new Intent();
        // The caller reads the finished item under "name_key_2" from the OK result.
        data.putExtra("name_key_2", vo);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }
}
