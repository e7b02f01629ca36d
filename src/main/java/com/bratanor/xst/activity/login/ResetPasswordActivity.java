/*
 * Resets or changes a password using an SMS verification code. The code button checks the 11-digit
 * account and starts a loader request. On success it shows a sent notice, disables the button and
 * starts a one-second timer. The timer posts message 3 to the handler, which counts down from 120
 * and then restores the button. Submit checks each field in turn and starts the change-password
 * loader; success shows a toast and closes the screen. Each loader is destroyed once its result
 * arrives, so the next initLoader with the same id runs a fresh request. The "flag" extra only
 * picks the title.
 */
package com.bratanor.xst.activity.login;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bratanor.util.KeyboardHelper;
import com.bratanor.util.StringUtil;
import com.bratanor.util.T;
import com.bratanor.util.Utils;
import com.bratanor.xst.R;
import com.bratanor.xst.helper.loader.LoaderId;
import com.bratanor.xst.helper.loader.MyLoader;
import com.bratanor.xst.model.request.ChangePswRequest;
import com.bratanor.xst.model.request.GetPhoneCodeRequest;
import com.bratanor.ygbase.YGFrameBaseActivity;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 说明:找回/修改密码
 */
public class ResetPasswordActivity extends YGFrameBaseActivity implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<String> {

    private EditText mEtAccount;
    private EditText mEtCode;
    private EditText mEtNewPassword;
    private EditText mEtSureNewPassword;

    private Button mBtnCode;
    private Button mBtnSend;

    private TextView mTvSent;

    /**
     * Created each time a code is sent; cancelled in clear and in onDestroy.
     */
    private Timer timer;
    /**
     * Seconds since the code was sent. It is raised on the timer thread and read in handleMessage.
     */
    private int count = 0;

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initViews() {
        initActionBar();
        initContent();
    }

    @Override
    public void initEvent() {
    }

    private void initActionBar() {
        //找回密码
        if (getIntent().getIntExtra("flag", 0) == 2) {
            mToolbar.setTitle("找回密码");

        } //修改密码
        else {
            mToolbar.setTitle("修改密码");
        }
    }

    private void initContent() {
        mTvSent = (TextView) findViewById(R.id.code_send_success);
        mEtAccount = (EditText) findViewById(R.id.mobileEmail);
        mEtCode = (EditText) findViewById(R.id.authcode);
        mEtNewPassword = (EditText) findViewById(R.id.newpassword);
        mEtSureNewPassword = (EditText) findViewById(R.id.sure_newpassword);
        mBtnCode = (Button) findViewById(R.id.authcode_btn);
        mBtnCode.setOnClickListener(this);
        mBtnSend = (Button) findViewById(R.id.send);
        mBtnSend.setOnClickListener(this);

        mEtNewPassword.addTextChangedListener(new TextWatcher() {

            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The toast fires only when the trimmed text is exactly 16 characters; this
                // watcher itself does not cut longer text.
                if (mEtNewPassword.getText().toString().trim().length() == 16) {
                    showYgToast("最多输入16个字符", false);
                    mEtNewPassword.setSelection(mEtNewPassword.getText().length());
                }
                // Only the last character is checked. Typing "ab中" ends in U+4E2D, which lies
                // inside checkChar's range, so that character is removed.
                if (s.length() != 0) {
                    /** 得到最后一个字符 */
                    char temp = s.charAt(s.length() - 1);
                    /** 判断是否是中文 */
                    boolean isChinese = checkChar(temp);
                    selectionStart = mEtNewPassword.getSelectionStart();
                    selectionEnd = mEtNewPassword.getSelectionEnd();
                    if (isChinese) {
                        // Removes the character just before the cursor. setText then fires this
                        // watcher again with the shortened text.
                        s.delete(selectionStart - 1, selectionEnd);
                        mEtNewPassword.setText(s);
                        mEtNewPassword.setSelection(s.length());
                        showYgToast("请输入字符", false);
                    }

                }

            }

        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.authcode_btn:
                getCode();

                break;

            case R.id.send:
                submit();
                break;
        }
    }

    private void getCode() {
        String account = mEtAccount.getText().toString();
        // An empty account shows a prompt. A malformed account shows an error and returns. Only a
        // valid account sends the request and hides the keyboard.
        if (!"".equals(account)) {
            if (!checkPhone(account)) {
                showYgToast("账号格式有误", false);
                return;
            } else {
                request(account, "", "", 1);
            }
            KeyboardHelper.hideImm(mEtAccount);

        } else {
            showYgToast("请输入账号", false);
        }
    }

    /**
     * Action 1 sends only the account and action 2 sends account, password and code; any other
     * action does nothing. Both place the request in the bundle under "name_key" for MyLoader.
     */
    private void request(String account, String pwd, final String code, final int action) {
        GetPhoneCodeRequest request;
        Bundle bundle;
        ChangePswRequest resetRequest;
        switch (action) {
            case 1:
                request = new GetPhoneCodeRequest(account);
                bundle = new Bundle();
                bundle.putParcelable("name_key", request);
                // initLoader reuses an existing loader with the same id, which is why
                // onLoadFinished destroys it after each result.
                getSupportLoaderManager().initLoader(LoaderId.LOADER_GET_CODE, bundle, this);
                break;
            case 2:
                resetRequest = new ChangePswRequest(account, pwd, code);
                bundle = new Bundle();
                bundle.putParcelable("name_key", resetRequest);
                getSupportLoaderManager().initLoader(LoaderId.LOADER_CHANGE_PSW, bundle, this);
                break;
        }
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // An unknown id returns null.
        MyLoader myLoader = null;
        switch (id) {
            case LoaderId.LOADER_GET_CODE:
                myLoader = new MyLoader(this, id, args);
                break;
            case LoaderId.LOADER_CHANGE_PSW:
                myLoader = new MyLoader(this, id, args);
                break;
        }
        return myLoader;
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        // The loader is destroyed first so the next request with this id builds a new loader
        // instead of redelivering this result.
        getSupportLoaderManager().destroyLoader(loader.getId());

        switch (loader.getId()) {
            case LoaderId.LOADER_CHANGE_PSW:
                // When responseFilter returns true, handling stops here and the screen stays open.
                if (responseFilter(data)) return;
                T.show("密码修改成功");
                finish();
                break;

            case LoaderId.LOADER_GET_CODE:
                if (responseFilter(data)) return;
                // The sent notice shows the account currently in the input field.
                mTvSent.setText(getString(R.string.code_send_success_tel, mEtAccount.getText().toString()));
                mTvSent.setVisibility(View.VISIBLE);
                mBtnCode.setEnabled(false);
                startTimer();
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {

    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void startTimer() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                count++;
                // TimerTask runs on the timer's thread, so it only posts message 3; the button is
                // updated in handleMessage.
                mSafeHandler.sendEmptyMessage(3);
            }
        };
        // First tick after one second, then once each second.
        timer.schedule(task, 1000, 1000);
    }

    private void submit() {
        String account = mEtAccount.getText().toString();
        String code = mEtCode.getText().toString();
        String pwd = mEtNewPassword.getText().toString();
        String pwd2 = mEtSureNewPassword.getText().toString();

        // Checks run in order; the first failure shows its toast and stops. Whitespace is tested
        // last, after the two passwords match.
        if (StringUtil.isEmpty(account) || !checkPhone(account)) {
            showYgToast("手机号不正确", false);
            return;
        }
        if ("".equals(code)) {
            showYgToast("请输入验证码", false);
            return;
        }

        if ("".equals(pwd)) {
            showYgToast("请输入新密码", false);
            return;
        }
        // Length is counted on the untrimmed text, so spaces count here; the later whitespace
        // check rejects them.
        if (pwd.length() < 6) {
            showYgToast("密码不能少于6个字符", false);
            return;
        }
        // checkLegal returns the offending characters, or null when there are none.
        String illegalchar = Utils.checkLegal(pwd);
        if (illegalchar != null) {
            showYgToast("含有非法字符:\u3000" + illegalchar, false);
            return;
        }
        if ("".equals(pwd2)) {
            showYgToast("请输入确认密码", false);
            return;
        }
        if (!pwd.equals(pwd2)) {
            showYgToast("确认密码错误，请重新输入", false);
            return;
        }

        if (Utils.containWhiteSpace(pwd)) {
            showYgToast("密码中有空格，请重新输入", false);
            return;
        }
        // Action 2 sends account, new password and code.
        request(account, pwd, code, 2);

    }

    /**
     * Resets the countdown: count goes back to 0, the timer stops, the button text returns and the
     * sent notice is hidden.
     */
    private void clear() {
        count = 0;
        timer.cancel();
        mBtnCode.setEnabled(true);
        mBtnCode.setText(R.string.auth_code);
        mTvSent.setVisibility(View.INVISIBLE);
    }

    /**
     * Requires exactly eleven digits: "12345678901" passes; "1234567890" and "+1234567890" fail.
     */
    private boolean checkPhone(String str) {
        Pattern pat = Pattern
                .compile("^\\d{11}$");
        Matcher m = pat.matcher(str);
        return m.matches();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                // Example: count 1 shows 119 and count 120 shows 0 and then calls clear. Other
                // message codes go to the parent.
                mBtnCode.setText("验证码(" + String.valueOf(120 - count) + ")");
                if (count >= 120)
                    clear();
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * True for characters from U+4E00 to U+9FBB inclusive.
     */
    public boolean checkChar(char c) {
        return (c >= 0x4e00 && c <= 0x9fbb);

    }
}
