/*
 * Shows MienDetailFragment for one MienInfoVo: start packs the info, the service time string and
 * the local time into the Intent, and initViews unpacks them into the fragment.
 */
package com.bratanor.xst.activity.mien;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bratanor.xst.fragment.MienDetailFragment;
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.ygbase.YGBaseContainerActivity;

public class MienDetailActivity extends YGBaseContainerActivity{
    private static final String EXTRA_MIEN_INFO = "name_key";
    private static final String EXTRA_SERVICE_TIME = "name_key_2";
    private static final String EXTRA_LOCAL_TIME = "name_key_3";

    /**
     * Only Activity or support Fragment callers start anything; other types return silently.
     * requestCode goes to the caller's startActivityForResult, so any result reaches that caller's
     * onActivityResult.
     */
    public static <T> void start(T t, MienInfoVo mienInfo, String serviceTime, long ms_local, int requestCode){
        boolean isActivity = t instanceof Activity;
        Context context = null;
        if (isActivity) {
            context = ((Activity) t).getApplicationContext();
        } else if (t instanceof Fragment) {
            context = ((Fragment) t).getContext();
        } else {
            return;
        }
        Intent intent = new Intent(context, MienDetailActivity.class);
        intent.putExtra(EXTRA_MIEN_INFO, mienInfo);
        intent.putExtra(EXTRA_SERVICE_TIME, serviceTime);
        intent.putExtra(EXTRA_LOCAL_TIME, ms_local);
        if (isActivity) {
            ((Activity) t).startActivityForResult(intent, requestCode);
        } else {
            ((Fragment) t).startActivityForResult(intent, requestCode);
        }
    }
    @Override
    protected void initViews() {
        // A missing local time becomes 0.
        replaceFragment(MienDetailFragment.newInstance((MienInfoVo) getIntent().getParcelableExtra(EXTRA_MIEN_INFO)
                , getIntent().getStringExtra( EXTRA_SERVICE_TIME )
                , getIntent().getLongExtra( EXTRA_LOCAL_TIME, 0 ) ));
    }

}
