/*
 * Drives the login screen: it pre-fills the account and password, keeps the clear buttons in step
 * with the text, gates the login button on the agreement checkbox, and hands checked credentials
 * to the host activity through OnFragmentInteractionListener. Once a login starts, the form fades
 * out and the head image bounces between a dropped and a raised position. The end of each
 * animation checks the result stored by updateLoginResult and either moves on to role selection or
 * restores the form with an error toast. Separately, soft keyboard open and close events scroll
 * the whole content up and back so the lower controls stay visible.
 */
package com.bratanor.xst.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.util.DensityUtil;
import com.bratanor.util.KeyboardHelper;
import com.bratanor.util.L;
import com.bratanor.util.NetworkCheck;
import com.bratanor.util.SoftKeyboardStateHelper;
import com.bratanor.util.StringUtil;
import com.bratanor.util.UIUtils;
import com.bratanor.util.Utils;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.login.ResetPasswordActivity;
import com.bratanor.xst.data.GlobalData;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.xst.model.LoginRespVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

/**
 * Activities that contain this fragment must implement the
 * {@link LoginFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class LoginFragment extends YGFrameBaseFragment implements
        View.OnClickListener, TextView.OnEditorActionListener, SoftKeyboardStateHelper.SoftKeyboardStateListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Drop distance of the head image in dp. initAnimation converts it to pixels and uses the
     * result as both the end of the drop and the start of the rise.
     */
    private static final int DROP_LENGTH = 86;

    /**
     * These are filled in by LoginFragment$$ViewInjector, so they stay package-visible and must
     * keep these names.
     */
    ImageView mIvHead;
    EditText mEtAccount;
    Button mBtnClearAccount;
    EditText mEtPwd;
    Button mBtnClearPwd;
    CheckBox mCbAgreement;
    TextView mTvAgreement;
    Button mBtnLogin;
    TextView mTvForgetPwd;

    /**
     * Set in onAttach from the host activity and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    private SoftKeyboardStateHelper mKeyboardStateHelper;
    private GlobalData mGlobalData;
    /**
     * Failure message from updateLoginResult. When it is non-null at the end of a rise, the form
     * comes back and the message is shown.
     */
    private String mLoginFailMsg;
    /**
     * Drop and rise start each other from their end listeners, forming a loop that runs until a
     * login response or a failure message is stored.
     */
    private ValueAnimator mAnimDrop;
    private ValueAnimator mAnimRise;
    /**
     * Created lazily by animInput and reused for both scroll directions.
     */
    private ValueAnimator mAnimInput;
    /**
     * Scroll distance computed when the keyboard opens; it is kept for the closing scroll back to
     * 0.
     */
    private int mOffset;
    /**
     * Successful login response. When it is non-null at the end of a drop, navigation to role
     * selection happens instead of another rise.
     */
    private LoginRespVo mLoginResp;

    /**
     * Callbacks the host activity must provide: onLogin receives the checked credentials, and
     * after login either toSelRole or onSelRole(0) is called, depending on how many users the
     * response lists.
     */
    public interface OnFragmentInteractionListener {
        void onLogin(String username, String password);

        void toSelRole();

        void onSelRole(int position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing fast here guarantees that mListener is set for every later callback until
        // onDetach.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in initContent so the helper stops calling back into a
        // fragment whose views are gone.
        mKeyboardStateHelper.removeSoftKeyboardStateListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @Override
    protected void initViews() {
        initContent();
        initAnimation();
    }

    /**
     * Wires every listener on the form. The keyboard helper watches mContentRootView and reports
     * to onSoftKeyboardOpened and onSoftKeyboardClosed.
     */
    private void initContent() {
        mKeyboardStateHelper = new SoftKeyboardStateHelper(mContentRootView);
        mKeyboardStateHelper.addSoftKeyboardStateListener(this);

        mGlobalData = GlobalData.getInstance();

        // The saved account and password are set before the watchers below are attached, so this
        // pre-fill does not run them and does not clear the password.
        mEtAccount.setText(mGlobalData.getId());
        mEtPwd.setText(mGlobalData.getPasswd());
        //EditText控件获得焦点时
        mEtAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The clear button shows only while the field both has focus and holds text;
                // losing focus always hides it.
                if (hasFocus) {
                    String accountNum = mEtAccount.getText().toString();
                    if (StringUtil.isEmpty(accountNum)) {
                        mBtnClearAccount.setVisibility(View.GONE);
                    } else {
                        mBtnClearAccount.setVisibility(View.VISIBLE);
                    }
                } else {
                    mBtnClearAccount.setVisibility(View.GONE);
                }
            }
        });
        //EditText控件内容发生改变时
        mEtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String accountNum = mEtAccount.getText().toString();
                if (StringUtil.isEmpty(accountNum)) {
                    mBtnClearAccount.setVisibility(View.GONE);
                    // Emptying the account also empties the password, so a password is never left
                    // behind for a different account.
                    mEtPwd.setText(null);
                } else {
                    mBtnClearAccount.setVisibility(View.VISIBLE);
                }
            }
        });

        //EditText控件获得焦点时
        mEtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    String passwordNum = mEtPwd.getText().toString();
                    if (StringUtil.isEmpty(passwordNum)) {
                        mBtnClearPwd.setVisibility(View.GONE);
                    } else {
                        mBtnClearPwd.setVisibility(View.VISIBLE);
                    }
                } else {
                    mBtnClearPwd.setVisibility(View.GONE);
                }
            }
        });
        //EditText控件内容发生改变时
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String passwordNum = mEtPwd.getText().toString();
                if (StringUtil.isEmpty(passwordNum)) {
                    mBtnClearPwd.setVisibility(View.GONE);
                } else {
                    mBtnClearPwd.setVisibility(View.VISIBLE);
                }
            }
        });
        mBtnClearAccount.setOnClickListener(this);
        mBtnClearPwd.setOnClickListener(this);
        mCbAgreement.setOnCheckedChangeListener(this);
        mTvAgreement.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        // Starts disabled; onCheckedChanged enables it only while the agreement box is ticked.
        mBtnLogin.setEnabled(false);
        mTvForgetPwd.setOnClickListener(this);

        mEtAccount.setOnEditorActionListener(this);
        mEtPwd.setOnEditorActionListener(this);
    }

    private void showHead(String email) {
        String url = mGlobalData.getHeadUrl(email);
        ImageLoaderUtils.displayHead(this, url, mIvHead, 0);
    }

    private void initAnimation() {
        // Pixel length from DensityUtil.dp2px. Both animators share it, so the rise returns
        // exactly to 0 from where the drop ends.
        int dropLength = DensityUtil.dp2px(getApplicationContext(), DROP_LENGTH);
        mAnimDrop = ValueAnimator.ofInt(0, dropLength);
        mAnimDrop.setDuration(300);
        mAnimDrop.setInterpolator(new AccelerateInterpolator());
        mAnimDrop.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                mIvHead.setTranslationY(value);
            }
        });
        mAnimDrop.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A response means login succeeded. More than one user in its list leads to role
                // selection; otherwise the first entry is chosen directly with onSelRole(0).
                if (mLoginResp != null) {
                    if(mLoginResp.getUserList().size()>1){
                        mListener.toSelRole();
                    }else{
                        mListener.onSelRole(0);
                    }
                } else {
                    // No result yet, so the head rises and the check repeats at the end of the
                    // rise.
                    mAnimRise.start();
                }
            }
        });
        mAnimRise = ValueAnimator.ofInt(dropLength, 0);
        mAnimRise.setDuration(300);
        mAnimRise.setInterpolator(new DecelerateInterpolator());
        mAnimRise.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                mIvHead.setTranslationY(value);
            }
        });
        mAnimRise.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A failure message ends the loop: the form fades back in and the message is
                // toasted. With neither result stored yet, the head drops again.
                if (mLoginFailMsg != null) {
                    setLogin(false);
                    showYgToast(mLoginFailMsg, false);
                } else {
                    mAnimDrop.start();
                }
            }
        });
    }

    @Override
    protected void onVisible() {
        if (!NetworkCheck.checkNetwork(getContext())) {
            showYgToast(getString(R.string.networkError), false);
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_login;
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        GlobalData.getInstance().setKeyboardHeight(keyboardHeight);

        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Bottom of the visible window frame, which shrinks while the keyboard covers part of the
        // window.
        int screenHeight = r.bottom;
        L.d(TAG, "screenHeight=" + screenHeight);

        int[] location = new int[2];
        // These are window coordinates, the same frame as r, so the two can be subtracted.
        mTvForgetPwd.getLocationInWindow(location);
        L.d(TAG, "mTvForgetPwd y=" + location[1]);

        // Scroll distance that puts the forgot-password text at the bottom of the visible area.
        // For example, text whose bottom edge is at y=1500 with a visible bottom of 1200 gives an
        // offset of 300.
        mOffset = location[1] + mTvForgetPwd.getHeight() - screenHeight;
        L.d(TAG, "mOffset=" + mOffset);

        animInput(true);
    }

    @Override
    public void onSoftKeyboardClosed() {
        animInput(false);
    }

    /**
     * Scrolls the root content between 0 and mOffset: toward mOffset when the keyboard opens and
     * back to 0 when it closes.
     */
    private void animInput(boolean downward) {
        // A zero or negative offset, meaning the text already fits, is raised to 1 so the opening
        // scroll never ends at 0. The end listener treats an end value of 0 as a finished close.
        if (mOffset <= 0) {
            mOffset = 1;
        }
        if (mAnimInput == null) {
            mAnimInput = new ValueAnimator();
            mAnimInput.setDuration(200);
            mAnimInput.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    // scrollTo moves the content inside the view, so positive values shift the
                    // form upward.
                    mContentRootView.scrollTo(0, value);
                }
            });
            mAnimInput.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    int value = (Integer) mAnimInput.getAnimatedValue();
                    // The background is dropped when an opening scroll begins at 0 and put back
                    // when a closing scroll ends at 0, so it is absent while the content is
                    // scrolled.
                    if (value == 0) {
                        mContentRootView.setBackgroundResource(0);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    int value = (Integer) mAnimInput.getAnimatedValue();
                    if (value == 0) {
                        mContentRootView.setBackgroundResource(R.drawable.bg_login);
                    }
                }
            });
        }
        // The shared animator gets a fresh range on each call. For an offset of 300, opening runs
        // from 0 to 300 and closing runs from 300 to 0.
        if (downward) {
            mAnimInput.setIntValues(0, mOffset);
        } else {
            mAnimInput.setIntValues(mOffset, 0);
        }
        mAnimInput.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clear_account:
                mEtAccount.setText(null);
                // Clearing the account also clears the password, matching the account watcher.
                mEtPwd.setText(null);
                break;
            case R.id.btn_clear_pwd:
                mEtPwd.setText(null);
                break;
            case R.id.tv_agreement:
                UIHelper.toUserAgreement(getActivity());
                break;
            case R.id.btn_login:
                String account = mEtAccount.getText().toString();
                String pwd = mEtPwd.getText().toString();
                // Checks run in order: both fields non-empty, then the account, then the password
                // against Utils.checkLegal. A non-null return from checkLegal is shown as the
                // offending characters.
                if (StringUtil.isEmpty(account) || StringUtil.isEmpty(pwd)) {
                    showYgToast(getString(R.string.prompt_empty_account), false);
                } else {
                    String illegal = Utils.checkLegal(account);
                    if (illegal != null) {
                        showYgToast("含有非法字符:　" + illegal, false);
                        return;
                    }
                    illegal = Utils.checkLegal(pwd);
                    if (illegal != null) {
                        showYgToast("含有非法字符:　" + illegal, false);
                        return;
                    }
                    // Old results are cleared before the animations start, so the drop and rise
                    // loop waits for this attempt's outcome rather than a previous one.
                    mLoginResp = null;
                    mLoginFailMsg = null;
                    KeyboardHelper.hide(getActivity());
                    // setLogin(true) fades out the form and starts the drop. The listener call
                    // follows, so updateLoginResult may arrive while the animations are running.
                    setLogin(true);
                    mListener.onLogin(account, pwd);
                }
                break;
            case R.id.tv_forget_pwd:
                findPassword();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == mCbAgreement) {
            mBtnLogin.setEnabled(isChecked);
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                break;
            case EditorInfo.IME_ACTION_DONE:
                // Done on either field acts like pressing login, but only after the agreement is
                // accepted.
                if (!mCbAgreement.isChecked()) {
                    showYgToast("需要同意协议", false);
                } else {
                    mBtnLogin.performClick();
                }
                break;
        }
        // Returning false leaves the action unconsumed, so the keyboard's default handling still
        // runs, including moving focus on Next.
        return false;
    }

    /**
     * true fades the form out over 100 ms and starts the bounce. false fades it back in and is
     * called from the rise end listener on failure.
     */
    protected void setLogin(boolean logining) {

        if (logining) {
            UIUtils.invisibleFade((View) mEtAccount.getParent(), 100);
            UIUtils.invisibleFade((View) mEtPwd.getParent(), 100);
            UIUtils.invisibleFade(mCbAgreement, 100);
            UIUtils.invisibleFade(mTvAgreement, 100);
            UIUtils.invisibleFade(mBtnLogin, 100);
            UIUtils.invisibleFade(mTvForgetPwd, 100);

            mAnimDrop.start();
        } else {
            UIUtils.visibleFade((View) mEtAccount.getParent());
            UIUtils.visibleFade((View) mEtPwd.getParent());
            UIUtils.visibleFade(mCbAgreement);
            UIUtils.visibleFade(mTvAgreement);
            UIUtils.visibleFade(mBtnLogin);
            UIUtils.visibleFade(mTvForgetPwd);
        }
    }

    /**
     * 跳转到重置密码界面
     */
    private void findPassword() {
        Intent intent = new Intent();
        intent.putExtra("flag", 2);
        intent.setClass(getContext(), ResetPasswordActivity.class);
        startActivity(intent);
    }
    /**
     * Only stores the outcome; nothing starts here. It takes effect when the current drop or rise
     * ends and its listener reads these fields.
     */
    public void updateLoginResult(LoginRespVo loginResp, String loginFailMsg) {
        mLoginResp = loginResp;
        mLoginFailMsg = loginFailMsg;
    }
}
