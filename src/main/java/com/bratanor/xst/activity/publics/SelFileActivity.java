/*
 * Hosts a file-picking fragment, keeps the ChatInfo entries it reports as selected, and refreshes
 * a count and size summary and the send button after each change. Send returns the selection under
 * EXTRA_SELECTED_CHAT_INFO. The toolbar's right button instead opens SelLocalFile2Activity with
 * request code 8; its result is forwarded under EXTRA_SELECTED_FILE and this screen ends too. The
 * static start first asks for file read and write permission and launches only on success.
 */
package com.bratanor.xst.activity.publics;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bratanor.util.PermissionUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.file.FileUtil;
import com.bratanor.xst.fragment.SelFileFragment;
import com.bratanor.xst.model.ChatInfo;
import com.bratanor.ygbase.YGBaseContainerActivity;

import java.util.ArrayList;

public class SelFileActivity extends YGBaseContainerActivity implements View.OnClickListener, SelFileFragment.OnFragmentInteractionListener {

    /**
     * The two keys differ so the caller can tell which path produced the result.
     */
    public static final String EXTRA_SELECTED_CHAT_INFO = "name_key";
    public static final String EXTRA_SELECTED_FILE = "name_key_2";
    TextView mTvTotal;
    TextView mTvSizeErr;
    Button mBtnSend;
    /**
     * remove(Object) in onSelectChange matches by ChatInfo equals, so deselection relies on that.
     */
    private ArrayList<ChatInfo> mChatInfoList = new ArrayList<>();
    private SelFileFragment mFmt;


    @Override
    public boolean isShowToolBar() {
        return true;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_sel_file;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle("选择文件");
        mToolbar.setRightBtn(-1, "手机文件", this);
        // maxCount defaults to 9 when the extra is missing; the same default is used when opening
        // the local picker.
        mFmt = SelFileFragment.newInstance(getIntent().getIntExtra("maxCount", 9));
        replaceFragment(mFmt);
        mBtnSend.setOnClickListener(this);
        // The first call sees an empty list: total 0, error hidden, send disabled.
        checkCanSend();
    }

    private void checkCanSend() {
        // A long sum keeps many large files from overflowing an int.
        long totalSize = 0;
        for (ChatInfo chatInfo : mChatInfoList) {
            totalSize += chatInfo.getFInfo().getSize();
        }

        mTvTotal.setText(getString(R.string.total_count_and_size, mChatInfoList.size(), FileUtil.getFileSize(totalSize)));
        // upload limit: 100 MB
        mTvSizeErr.setText(getString(R.string.total_size_err, FileUtil.getFileSize(104857600L)));
        // The check is strict, so a total of exactly 104857600 still passes; two files of 60000000
        // bytes total 120000000, which shows the error and disables send.
        if (totalSize > 104857600L) {
            mTvSizeErr.setVisibility(View.VISIBLE);
            mBtnSend.setEnabled(false);
        } else {
            mTvSizeErr.setVisibility(View.GONE);
            // Send needs a positive total, so an empty selection, or one of only zero-byte files,
            // keeps it disabled with no error shown.
            mBtnSend.setEnabled(totalSize > 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Compared by identity with the toolbar's right button.
        if (v == mToolbar.getRightBtn()) {
            // Request code 8 must match the check in onActivityResult.
            SelLocalFile2Activity.start(this, getIntent().getIntExtra("maxCount", 9), 8);
        } else if (v == mBtnSend) {
            // putParcelableArrayListExtra requires Parcelable elements, so ChatInfo is Parcelable.
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_SELECTED_CHAT_INFO, mChatInfoList));
            finish();

        }
    }

    @Override
    public void onSelectChange(ChatInfo chatInfo, boolean isSel) {
        // A repeated select adds a second entry; deselect removes only the first equal one.
        if (isSel) {
            mChatInfoList.add(chatInfo);
        } else {
            mChatInfoList.remove(chatInfo);
        }
        checkCanSend();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the local picker returns anything but RESULT_OK, this screen still finishes with no
        // result set, so its caller sees RESULT_CANCELED.
        if (requestCode == 8) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_SELECTED_FILE, data.getParcelableArrayListExtra("name_key")));
            }
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only an Activity or a support Fragment is handled; any other type, or a detached fragment,
     * returns without doing anything.
     */
    public static <T> void start(T ctx, int maxCount, int reqCode) {
        Activity act = null;
        if (ctx instanceof Activity) {
            act = (Activity) ctx;
        } else if (ctx instanceof Fragment) {
            act = ((Fragment) ctx).getActivity();
        }
        if (act == null) {
            return;
        }
        // The launch happens only in onSuccess, through ctx itself, so a fragment caller receives
        // the result in its own onActivityResult.
        PermissionUtils.getInstance().checkFileReadAndWritePermission(act, new PermissionUtils.ReadPermissionListener() {
            @Override
            public void onSuccess(Object object) {
                if (ctx instanceof Activity) {
                    Activity aty = (Activity) ctx;
                    Intent intent = new Intent(aty.getApplicationContext(), SelFileActivity.class).putExtra("maxCount", maxCount);
                    // A reqCode of zero or below starts the screen without expecting a result.
                    if (reqCode > 0) {
                        aty.startActivityForResult(intent, reqCode);
                    } else {
                        aty.startActivity(intent);
                    }
                } else if (ctx instanceof Fragment) {
                    Fragment frg = (Fragment) ctx;
                    Intent intent = new Intent(frg.getActivity().getApplicationContext(), SelFileActivity.class).putExtra("maxCount", maxCount);
                    if (reqCode > 0) {
                        frg.startActivityForResult(intent, reqCode);
                    } else {
                        frg.startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailed(String text) {

            }
        });
    }
}
