/*
 * Base activity that hosts fragments in R.id.fl_container with the toolbar off. The one-argument
 * add and replace helpers show the first fragment without animation and slide later ones in. They
 * pass an empty back-stack name, which is not null, so every such transaction is added to the back
 * stack. A back press is offered to visible fragments from last to first, and if none consumes it,
 * the back stack is popped or the activity is finished.
 */
package com.bratanor.ygbase;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;

import java.util.List;

/**
 * 基础页面，容纳Fragment内容,默认关闭toolbar
 */
public abstract class YGBaseContainerActivity extends YGFrameBaseActivity {

    @Override
    protected int tellMeLayout() {//不用调用此方法
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Switches the base activity to its content view right after the base onCreate.
        showContent();
    }

    protected void replaceFragment(@NonNull YGFrameBaseFragment fragment) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // No fragments yet means animation ids of 0, so the first screen appears without a slide.
        if (ListUtils.isEmpty(fragments)) {
            // The name "" is not null, so even the first fragment goes on the back stack, and
            // popBackStack then finishes the activity instead of leaving an empty container.
            replaceFragment(fragment, 0, 0, 0, 0, "");
        } else
            replaceFragment(fragment, R.anim.translate_right_in, R.anim.translate_left_out, R.anim.translate_left_in, R.anim.translate_right_out, "");
    }

    /**
     * 替换Fragment
     *
     * @param fragment      新的Fragment
     * @param anim_in       进入动画
     * @param anim_out      退出动画
     * @param anim_pop_in   回退时进入动画
     * @param anim_pop_out  回退时退出动画
     * @param addToBackName 回退列表中的名称，为null时不添加到回退列表
     */
    protected void replaceFragment(@NonNull YGFrameBaseFragment fragment, int anim_in, int anim_out, int anim_pop_in, int anim_pop_out, String addToBackName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The fragment's TAG becomes its tag in the manager, so it can be found again by tag.
        transaction.setCustomAnimations(anim_in, anim_out, anim_pop_in, anim_pop_out).replace(R.id.fl_container, fragment, fragment.TAG);

        if (addToBackName != null)
            transaction.addToBackStack(addToBackName);
        // Does not throw after onSaveInstanceState, but the change can be lost if the state is
        // later restored.
        transaction.commitAllowingStateLoss();
    }

    protected void addFragment(@NonNull YGFrameBaseFragment fragment) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (ListUtils.isEmpty(fragments)) {
            addFragment(fragment, 0, 0, 0, 0, "");
        } else
            addFragment(fragment, R.anim.translate_right_in, R.anim.translate_left_out, R.anim.translate_left_in, R.anim.translate_right_out, "");
    }

    /**
     * 添加Fragment
     *
     * @param fragment      新的Fragment
     * @param anim_in       进入动画
     * @param anim_out      退出动画
     * @param anim_pop_in   回退时进入动画
     * @param anim_pop_out  回退时退出动画
     * @param addToBackName 回退列表中的名称，为null时不添加到回退列表
     */
    protected void addFragment(@NonNull YGFrameBaseFragment fragment, int anim_in, int anim_out, int anim_pop_in, int anim_pop_out, String addToBackName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // An already-added fragment is only shown, because adding it a second time would throw.
        if (!fragment.isAdded()) {
            transaction.setCustomAnimations(anim_in, anim_out, anim_pop_in, anim_pop_out).add(R.id.fl_container, fragment, fragment.TAG);
        } else {
            transaction.setCustomAnimations(anim_in, anim_out, anim_pop_in, anim_pop_out);
            transaction.show(fragment);
        }

        if (addToBackName != null)
            transaction.addToBackStack(addToBackName);
        transaction.commitAllowingStateLoss();
    }

    protected void popBackStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With more than one entry the top one is popped; with one or none the activity finishes
        // with its transition.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else
            supportFinishAfterTransition();
    }

    @Override
    public void onBackPressedSupport() {
        //(主要逻辑写在Fragment里面，如果Fragment中又嵌套了Fragment,还需在Activity中强制拦截)
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments != null) {
            // Walks from the topmost fragment down; the list can hold null slots, and a fragment
            // returning true from onBackPressed consumes the event.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment baseFragment = fragments.get(i);
                if (baseFragment == null || !baseFragment.isVisible() || !baseFragment.getUserVisibleHint() || !(baseFragment instanceof YGFrameBaseFragment))
                    continue;
                if (!((YGFrameBaseFragment) baseFragment).onBackPressed()) {
                    continue;
                }
                return;
            }
        }
        popBackStack();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public boolean isCountYM() {
        return false;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }
}
