/*
 * Shows the contacts list in a container screen with a toolbar titled "contacts". The toolbar's
 * right add button opens a popup menu, which ContactsHelper builds once when the views are set up.
 */
package com.bratanor.xst.activity.chat.contacts;

import android.view.View;
import android.widget.PopupWindow;

import com.bratanor.util.DensityUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.fragment.ContactsFragment;
import com.bratanor.xst.helper.ContactsHelper;
import com.bratanor.ygbase.YGBaseContainerActivity;

public class ContactsActivity extends YGBaseContainerActivity implements View.OnClickListener {
    private PopupWindow mPwMenu;

    @Override
    protected void initViews() {
        initActionBar();
        // The fragment is added only after the toolbar is set up, so the popup exists before any
        // click can reach onClick.
        replaceFragment(ContactsFragment.newInstance());
    }

    private void initActionBar() {
        mToolbar.setTitle(getString(R.string.contacts));
        mToolbar.setRightBtn(R.drawable.btn_add_2, null, this);
        mPwMenu = ContactsHelper.genPopupMenu(this);
    }

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvToolBarRight) {
            // Drops the menu under the right button, raised by 3 dp so it sits close to the
            // toolbar's bottom edge.
            mPwMenu.showAsDropDown(mToolbar.getRightBtn(), 0, -DensityUtil.dp2px(this, 3.0F));
        }
    }

}
