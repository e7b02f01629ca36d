/*
 * Container screen that hosts a new MyFragment. Its start method takes either an Activity or a
 * support Fragment as the caller and starts this screen for a result with the given request code,
 * so the result goes back to that caller. A caller of any other type returns without starting
 * anything. For an Activity caller, the intent is built with the application context.
 */
package com.bratanor.xst.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bratanor.xst.fragment.MyFragment;
import com.bratanor.ygbase.YGBaseContainerActivity;

public class MyHomeActivity extends YGBaseContainerActivity {

    public static <T> void start(T t, int requestCode) {
        boolean is = t instanceof Activity;

        Context context;
        if (is) {
            context = ((Activity) t).getApplicationContext();
        } else if (t instanceof Fragment) {
            context = ((Fragment) t).getContext();
        } else {
            return;
        }

        Intent intent = new Intent(context, MyHomeActivity.class);
        if (is) {
            ((Activity) t).startActivityForResult(intent, requestCode);
        } else {
            ((Fragment) t).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void initViews() {
        replaceFragment(new MyFragment());
    }
}
