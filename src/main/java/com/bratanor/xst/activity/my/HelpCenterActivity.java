/*
 * Container screen for the help center that swaps fragments in and out. It opens on the home
 * fragment, replaces it with the "more" fragment for a chosen module, and pops the back stack when
 * either fragment asks to go back. Both fragments report user actions through the listener methods
 * here. Picking a question records a hit on the server and opens the question's URL in a web view.
 */
package com.bratanor.xst.activity.my;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bratanor.util.StringUtil;
import com.bratanor.xst.activity.publics.ProgressWebViewActivity;
import com.bratanor.xst.fragment.HelpCenterHomeFragment;
import com.bratanor.xst.fragment.HelpCenterMoreFragment;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.HelpCenterHelper;
import com.bratanor.xst.model.HelpCenterModuleVo;
import com.bratanor.xst.model.HelpCenterQuesVo;
import com.bratanor.ygbase.YGBaseContainerActivity;

/**
 * 帮助中心
 */
public class HelpCenterActivity extends YGBaseContainerActivity
        implements HelpCenterHomeFragment.OnFragmentInteractionListener,
        HelpCenterMoreFragment.OnFragmentInteractionListener {

    public static void start(Fragment fragment) {
        fragment.startActivity(new Intent(fragment.getActivity(), HelpCenterActivity.class));
    }

    @Override
    protected void initViews() {
        replaceFragment(HelpCenterHomeFragment.newInstance());
    }

    @Override
    public void back() {
        popBackStack();
    }

    @Override
    public void showDetail(HelpCenterQuesVo info) {
        // Questions without a URL are ignored, so no hit is recorded for them. The hit update uses
        // a default callback whose result is not used, and the web view opens without waiting for
        // it.
        if (!StringUtil.isEmpty(info.mUrl)) {
            addToSubscriptionList(HelpCenterHelper.updtHot(info.mId, new BaseHttpHelper.DataCallback<>()));

            ProgressWebViewActivity.start(this, null, info.mUrl);
        }
    }

    @Override
    public void toMore(HelpCenterModuleVo moduleVo) {
        replaceFragment(HelpCenterMoreFragment.newInstance(moduleVo));
    }

}
