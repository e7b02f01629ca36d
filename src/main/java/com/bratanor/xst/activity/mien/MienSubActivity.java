package com.bratanor.xst.activity.mien;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bratanor.xst.fragment.MienSubFragment;
import com.bratanor.xst.model.MienCategoryTagVo;
import com.bratanor.ygbase.YGBaseContainerActivity;

/**
 * 风采某个分类的列表，内容由 MienSubFragment 显示
 */
public class MienSubActivity extends YGBaseContainerActivity {
    private static final String EXTRA_CATEGORY_TAG = "name_key";

    /**
     * 从 Activity 或 Fragment 启动，其他调用者不启动
     */
    public static <T> void start(T t, MienCategoryTagVo categoryTag, int requestCode) {
        boolean isActivity = t instanceof Activity;
        Context context;
        if (isActivity) {
            context = ((Activity) t).getApplicationContext();
        } else if (t instanceof Fragment) {
            context = ((Fragment) t).getContext();
        } else {
            return;
        }
        Intent intent = new Intent(context, MienSubActivity.class);
        intent.putExtra(EXTRA_CATEGORY_TAG, categoryTag);
        if (isActivity) {
            ((Activity) t).startActivityForResult(intent, requestCode);
        } else {
            ((Fragment) t).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void initViews() {
        MienCategoryTagVo categoryTag = getIntent().getParcelableExtra(EXTRA_CATEGORY_TAG);
        if (categoryTag == null) {
            showYgToast("获取分类失败", false);
            finish();
            return;
        }
        replaceFragment(MienSubFragment.newInstance(categoryTag));
    }
}
