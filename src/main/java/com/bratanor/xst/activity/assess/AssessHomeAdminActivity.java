/*
 * A container screen that shows the admin assessment list fragment and, like the non-admin home
 * screen, clears the saved draft assessment in CurrUserData when destroyed.
 */
package com.bratanor.xst.activity.assess;

import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.fragment.AssessListAdminFragment;
import com.bratanor.ygbase.YGBaseContainerActivity;

public class AssessHomeAdminActivity extends YGBaseContainerActivity {

	@Override
    protected void onDestroy() {
        CurrUserData.getInstance().setAccessCacheData(null);
        super.onDestroy();
    }

    @Override
	protected void initViews() {
		replaceFragment(AssessListAdminFragment.newInstance());
	}

}
