/*
 * Shows a post's pictures full screen on top of ImagePreviewActivity, with PicMienFragment added
 * when the item is present. start packs the item, its picture URLs and the start index into the
 * intent. On API 21 and up with a source view, it also builds one transition name per picture from
 * the grid position and picture index, then launches with a scene transition. onCreate reads the
 * item before calling super.onCreate, so the item is set before the inherited setup runs. Back
 * presses go to the top fragment first, then pop the back stack or finish with the return
 * transition.
 */
package com.bratanor.xst.activity.mien;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.ImagePreviewActivity;
import com.bratanor.xst.fragment.PicMienFragment;
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.ygbase.YGFrameBaseFragment;

public class PicMienDisplayActivity extends ImagePreviewActivity implements PicMienFragment.OnFragmentInteractionListener {
    private static final String EXTRA_MIEN_INFO = "name_key";

    private MienInfoVo mMienInfo;
    private PicMienFragment mFmt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) mMienInfo = getIntent().getParcelableExtra(EXTRA_MIEN_INFO);
        super.onCreate(savedInstanceState);
    }

    public static void start(Activity activity, MienInfoVo vo, int position, int index, ImageView view) {
        Intent intent = new Intent(activity, PicMienDisplayActivity.class);
        intent.putExtra(EXTRA_MIEN_INFO, vo);
        // Picture URLs are copied into a String array, one per picture.
        intent.putExtra("img_url_array", vo.getPicList().toArray(new String[0]));
        intent.putExtra("index", index);
        intent.putExtra("show_menu", 1);
        // Without a source view, or below API 21, the activity opens with a plain start.
        if (view == null || Build.VERSION.SDK_INT < 21) {
            activity.startActivity(intent);
        } else { // 5.0以上使用共享元素过场动画
            intent.putExtra("EHSE", true);
            String[] array = new String[vo.getPicList().size()];
            for (int i = 0; i < vo.getPicList().size(); i++) {
                // For example, position 3 with two pictures gives names formatted from "3_0" and
                // "3_1".
                array[i] = activity.getString(R.string.transition_name_pic, position + "_" + i);
            }
            intent.putExtra("img_shared_element_name_array", array);
            // The source view's own transition name pairs it with the matching element in the
            // preview.
            activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity, view, view.getTransitionName()).toBundle());
        }
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_pic_mien_display;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (mMienInfo != null) {
            mFmt = PicMienFragment.newInstance(mMienInfo);
            // The fragment is added only when the intent carried the item.
            replaceFragment(mFmt);
        }
    }

    @Override
    protected void initToolbar(String[] array) {
        super.initToolbar(array);
        mToolbar.getTitleView().setTextColor(getResources().getColor(android.R.color.white));
        mToolbar.getTitleView().setTextSize(12);
        mToolbar.getTitleView().getPaint().setFakeBoldText(false);
        if (mMienInfo != null) {
            mToolbar.setTitle(mMienInfo.getPublisherName());
        }
    }

    protected void replaceFragment(Fragment f) {
        // addToBackStack keeps the back-stack count at 1 or more while this fragment is shown,
        // which onBackPressedSupport relies on.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, f).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    protected void animToolbar(boolean show) {
        super.animToolbar(show);
        if (mFmt != null) mFmt.animToolbar(show);
    }

    @Override
    public void onBackPressedSupport() {
        int count = getSupportFragmentManager().getBackStackEntryCount();

        // A count of 0 finishes at once. Above 1, the top entry is popped, and exactly 1 finishes
        // with the return transition.
        if (count == 0) {
            finish();
            return;
        }

        //优先让子Fragment处理
        Fragment fragment = getSupportFragmentManager().getFragments().get(count - 1);
        if (fragment instanceof YGFrameBaseFragment && ((YGFrameBaseFragment) fragment).onBackPressed()) {
            return;
        }

        if (count > 1) {
            getSupportFragmentManager().popBackStack();// 出栈当前Fragment
        } else {
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onBack() {
        // Closes with the return transition directly, skipping the back-stack handling.
        supportFinishAfterTransition();
    }
}
