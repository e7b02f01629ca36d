/*
 * Hosts the wallet flow as swapped fragments and is the listener for each of them: home, recharge,
 * withdraw, bank-card binding and withdraw progress. initViews shows either recharge directly or
 * the home fragment. Callbacks swap in the next fragment, reusing cached instances where they
 * exist, and completion callbacks reload home and pop back to it. When the screen is opened
 * straight into recharge, a finished payment instead returns RESULT_OK to the caller.
 */
package com.bratanor.xst.activity.my;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bratanor.xst.R;
import com.bratanor.xst.fragment.BindBankCardFragment;
import com.bratanor.xst.fragment.MyWalletHomeFragment;
import com.bratanor.xst.fragment.MyWalletRechargeFragment;
import com.bratanor.xst.fragment.MyWalletWithdrawFragment;
import com.bratanor.xst.fragment.MyWalletWithdrawProgressFragment;
import com.bratanor.xst.model.MyWalletBankVo;
import com.bratanor.ygbase.YGBaseContainerActivity;

public class MyWalletActivity extends YGBaseContainerActivity implements
        MyWalletHomeFragment.OnFragmentInteractionListener,
        MyWalletWithdrawFragment.OnFragmentInteractionListener,
        BindBankCardFragment.OnFragmentInteractionListener,
        MyWalletWithdrawProgressFragment.OnFragmentInteractionListener,
        MyWalletRechargeFragment.OnFragmentInteractionListener
{
    /**
     * Read in initViews; start puts no extras, so launches through start open the home fragment.
     */
    private final static String EXTRA_IS_RECHARGE = "name_key";
    private MyWalletHomeFragment mFmtHome;
    private MyWalletWithdrawFragment mFmtWithdraw;
    private BindBankCardFragment mFmtCard;
    private MyWalletRechargeFragment mFmtRecharge;
    /**
     * Decides in rechargeDone whether to finish with a result or return to home.
     */
    private boolean mToRecharge = false; // 是否充值

    /**
     * Accepts an Activity or a support Fragment; any other object returns without launching. The
     * context only supplies the package name, and the class name is given as a string inside that
     * package. The result for requestCode returns to whichever of the two started it.
     */
    public static <T> void start(T context, boolean isNewTask, int requestCode) {
        Context act = null;
        if (context instanceof Activity) {// 传递进来的是Activity
            act = ((Activity) context).getApplicationContext();
        } else if (context instanceof Fragment) {// 传递进来的是Fragment
            act = ((Fragment) context).getContext();
        } else {
            return;
        }

        Intent intent = new Intent();
        String pkg = act.getPackageName();
        intent.setComponent(new ComponentName(pkg, "com.bratanor.xst.MyWalletActivity"));
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (context instanceof Activity) {// 传递进来的是Activity
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {// 传递进来的是Fragment
            ((Fragment) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void initViews() {
        // 是否需要跳转到充值界面
        if (getIntent() != null) {
            mToRecharge = getIntent().getBooleanExtra(EXTRA_IS_RECHARGE, false);

            // Recharge shown this way is the first fragment, and no home fragment is created.
            if (mToRecharge) {
                mFmtRecharge = MyWalletRechargeFragment.newInstance();
                replaceFragment(mFmtRecharge);
                return;
            }
        }

        mFmtHome = MyWalletHomeFragment.newInstance();
        // Shown with zero animations and the name "home", which hideProgressFragment and
        // rechargeDone pop back to.
        replaceFragment(mFmtHome, 0, 0, 0, 0, "home");
    }

    @Override
    public void back() {
        onBackPressed();
    }

    @Override
    public void toRecharge() {
        if (mFmtRecharge == null) {
            mFmtRecharge = MyWalletRechargeFragment.newInstance();
        }
        replaceFragment(mFmtRecharge);
    }

    @Override
    public void toWithdraw(float amount) {
        if (mFmtWithdraw == null) {
            mFmtWithdraw = MyWalletWithdrawFragment.newInstance(amount);
        } else {
            mFmtWithdraw.update(amount);
        }
        replaceFragment(mFmtWithdraw);
    }

    @Override
    public void withdrawDone(MyWalletBankVo bankVo, String amount) {
        // A new progress fragment each time, sliding in and out from the bottom.
        replaceFragment(MyWalletWithdrawProgressFragment.newInstance(bankVo, amount), R.anim.translate_bottom_in, 0, 0, R.anim.translate_bottom_out, "");
    }

    @Override
    public void toBindBankCard() {
        if (mFmtCard == null) {
            mFmtCard = BindBankCardFragment.newInstance();
        }
        replaceFragment(mFmtCard);
    }

    @Override
    public void bindDone() {
        // Expects mFmtWithdraw to exist from an earlier toWithdraw call.
        mFmtWithdraw.update();
        onBackPressed();
    }

    @Override
    public void hideProgressFragment() {
        mFmtHome.needLoadData();
        // Pops every entry above the one named home; flag 0 keeps home itself on the stack.
        getSupportFragmentManager().popBackStack("home", 0);
    }

    @Override
    public void rechargeDone() {
        com.bratanor.util.T.show("支付成功");
        // With mToRecharge no home fragment exists, so the activity finishes with RESULT_OK
        // instead of popping.
        if (mToRecharge) {
            setResult(RESULT_OK);
            finish();
        } else {
            mFmtHome.needLoadData();
            getSupportFragmentManager().popBackStack("home", 0);
        }
    }
}
