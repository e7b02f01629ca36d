/*
 * Lets a parent set a new password for a child account passed in through the launching intent. On
 * open, the child is read from the intent, and the name and account are shown only when a current
 * user is stored locally. The ok button validates both password fields and then starts a loader,
 * keyed by LOADER_CHANGE_CHILD_PSW, that carries a ChangeChildPswRequest. When the loader
 * finishes, it is destroyed and the response is filtered, and only a passing response shows
 * success and closes the screen. The psw and user fields carry state from validation and from
 * loading into the request.
 */
package com.bratanor.xst.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratanor.util.T;
import com.bratanor.xst.R;
import com.bratanor.xst.dao.UserDao;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.helper.loader.LoaderId;
import com.bratanor.xst.helper.loader.MyLoader;
import com.bratanor.xst.model.UserVo;
import com.bratanor.xst.model.request.ChangeChildPswRequest;
import com.bratanor.ygbase.YGFrameBaseActivity;

/**
 * 更改子女密码
 */
@Deprecated
public class ChangeMyChildPswActivity extends YGFrameBaseActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<String> {

    /**
     * Used both as the intent extra key for the UserVo and as the Bundle key for the request
     * passed to the loader.
     */
    private static final String EXTRA_DATA = "name_key";

    TextView tvName;
    EditText etPsw;
    TextView tvChangePwdDesc;
    EditText etAgainPsw;
    TextView tvAccount;
    AppCompatButton btCancel;
    AppCompatButton btOk;
    private String psw;
    UserVo user;

    public static void start(Activity activity, UserVo data) {
        Intent intent = new Intent(activity, ChangeMyChildPswActivity.class);
        intent.putExtra(EXTRA_DATA, data);
        activity.startActivity(intent);
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_change_my_child_psw;
    }

    @Override
    protected void initViews() {
        initTitle();
        initData();
    }

    private void initTitle(){
        mToolbar.setTitle(getString(R.string.text_change_child_psw));
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    private void initData(){
        showLoading();
        // Read again on every retry from the error view, so a retry shows the same child and
        // performs no network call.
        user = (UserVo) getIntent().getSerializableExtra(EXTRA_DATA);
        setChildData(user);
    }
    private void setChildData(UserVo childUserVo){
        // With no child in the intent, the method returns while the loading state set in initData
        // is still showing.
        if (childUserVo  == null ){
            return;
        }

        String account = childUserVo.getTel();
        // Content appears only when a current user id exists and UserDao has that user. Otherwise
        // the screen stays in the loading state.
        if (!TextUtils.isEmpty(CurrUserData.getInstance().getUserID()) &&
                UserDao.getInstance().getUser(CurrUserData.getInstance().getUserID())!=null){
            if (TextUtils.isEmpty(account)) {
                // If the child has no phone number, the account shown falls back to the current
                // user's phone.
                account = UserDao.getInstance().getUser(CurrUserData.getInstance().getUserID()).getTel();
            }
            tvName.setText(childUserVo.getRealName());
            tvAccount.setText(account);
            showContent();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                finish();
                break;
            case R.id.bt_ok:
                if (!checkPsw()) {//修改密码接口
                    return;
                }
                putChildPsw();
                break;
        }
    }

    private void putChildPsw(){
        // Uses the child's id and the trimmed password that checkPsw just stored in psw. checkPsw
        // must run first.
        ChangeChildPswRequest request = new ChangeChildPswRequest(user.getId(),psw);

        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_DATA, request);
        // initLoader reuses an existing loader with the same id. onLoadFinished destroys the
        // loader so that the next submit creates a fresh request.
        getSupportLoaderManager().initLoader(LoaderId.LOADER_CHANGE_CHILD_PSW,bundle,this);
    }
    private boolean checkPsw() {
        // Both fields are trimmed before checking, so "12345 " counts as 5 characters and fails
        // the minimum length.
        String p2 = etAgainPsw.getText().toString().trim();
        psw = etPsw.getText().toString().trim();
        if (TextUtils.isEmpty(p2) || TextUtils.isEmpty(psw)) {
            showYgToast("请输入密码", false);
            return false;
        }

        // Each entry must be at least 6 characters after trimming.
        if (p2.length() < 6 || psw.length() < 6) {
            showYgToast("密码不能少于6位", false);
            return false;
        }

        if (!psw.equals(p2)) {
            showYgToast("两次密码不相同", false);
            return false;
        }
        return true;
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // Only this one id produces a loader. Any other id returns null.
        if (LoaderId.LOADER_CHANGE_CHILD_PSW == id){
            return new MyLoader(this,id,args);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        // Destroyed before the result is handled, so both success and failure leave no cached
        // loader behind.
        getSupportLoaderManager().destroyLoader(loader.getId());
        if (LoaderId.LOADER_CHANGE_CHILD_PSW == loader.getId()) {
            // When responseFilter returns true, the method stops here with no success toast and
            // the screen stays open.
            if (responseFilter(data)) return;
            T.show("修改成功");
            finish();
        }
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {

    }

}
