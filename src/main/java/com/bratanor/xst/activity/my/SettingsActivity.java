/*
 * Hosts the settings screens as fragments and handles their callbacks. The settings fragment is
 * shown first, password and phone changes are pushed on top, about opens a separate activity, and
 * logout hands off to MainActivity.
 */
package com.bratanor.xst.activity.my;

import android.content.Intent;

import com.bratanor.xst.activity.main.MainActivity;
import com.bratanor.xst.fragment.ChangePasswordFragment;
import com.bratanor.xst.fragment.ChangePhoneFragment;
import com.bratanor.xst.fragment.SettingsFragment;
import com.bratanor.ygbase.YGBaseContainerActivity;

public class SettingsActivity extends YGBaseContainerActivity implements
        SettingsFragment.OnFragmentInteractionListener,
        ChangePasswordFragment.OnFragmentInteractionListener,
        ChangePhoneFragment.OnFragmentInteractionListener
{
    private SettingsFragment mFmt;

    @Override
    protected void initViews() {
        // Reuses the fragment if this method runs again on the same instance.
        if (mFmt == null) {
            mFmt = new SettingsFragment();
        }
        replaceFragment(mFmt);
    }

    @Override
    public void back() {
        onBackPressed();
    }

    @Override
    public void changePasswordSucc() {
        // Pops only the top entry, leaving the password screen.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void toChangePhone() {
        ChangePhoneFragment fragment = ChangePhoneFragment.newInstance();
        replaceFragment(fragment);
    }

    @Override
    public void toChangePwd() {
        ChangePasswordFragment fragment = ChangePasswordFragment.newInstance();
        replaceFragment(fragment);
    }

    @Override
    public void toAboutApp() {
        AboutActivity.start(this);
    }

    @Override
    public void logout() {
        // Starts MainActivity with extra name_key_4 set to 20, then closes this screen.
        startActivity(new Intent(this, MainActivity.class).putExtra("name_key_4", 20));
        finish();
    }
}
