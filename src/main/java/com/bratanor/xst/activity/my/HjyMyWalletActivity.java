/*
 * Placeholder wallet screen. It supplies no layout of its own (layout id 0) and on start shows
 * only an empty-state error saying the feature is not supported.
 */
package com.bratanor.xst.activity.my;

import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.view.ProgressLayout;

/**
 * *********************************************
 * 我的钱包
 * <p/>
 * 暂不支持
 * <p/>
 * *********************************************
 */
public class HjyMyWalletActivity extends YGFrameBaseActivity {
	
    @Override
    public void initEvent() {

    }

    @Override
    protected int tellMeLayout() {
        return 0;
    }

    @Override
    protected void initViews() {
        showError(ProgressLayout.ErrType.ERR_NULL, "暂不支持此功能");
    }
}
