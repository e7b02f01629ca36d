/*
 * Shows the finished-assessment detail screen with the toolbar's right button removed.
 */
package com.bratanor.xst.activity.assess;

public class HjyAssessEndDetailActivity extends AssessEndDetailActivity {


    @Override
    protected void initViews() {
        super.initViews();

        mToolbar.removeRightBtn();
    }
}
