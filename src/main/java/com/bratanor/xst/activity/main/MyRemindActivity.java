/*
 * Lists the reminders kept by RemindHelper, sorted with RemindComparator, and lets the user cancel
 * one after confirming. initViews loads the local data once into mDataList, which the adapter
 * displays. A cancel removes the item from the helper and from the list, refreshes the adapter and
 * sets RESULT_OK.
 */
package com.bratanor.xst.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.MyRemindAdapter;
import com.bratanor.xst.comparator.RemindComparator;
import com.bratanor.xst.helper.RemindHelper;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.xst.model.RemindVo;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的提醒
 */
@Deprecated
public class MyRemindActivity extends YGFrameBaseActivity {

    /**
     * Package-private so MyRemindActivity$$ViewInjector can assign it.
     */
    ListView mListView;
    private MyRemindAdapter mAdapter;
    private List<RemindVo> mDataList;

    @Override
    public void initEvent() {

    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_my_remind;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle(getString(R.string.my_remind));
        UIHelper.makeListViewPure(mListView);

        mDataList = new ArrayList<>();
        List<RemindVo> localData = RemindHelper.getInstance().getData();
        if (!ListUtils.isEmpty(localData)) {
            // An empty or null result shows the no-data error instead and leaves mDataList empty
            // for the adapter.
            Collections.sort(localData, new RemindComparator());
            mDataList.addAll(localData);
            showContent();
        } else {
            showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
        }

        mAdapter = new MyRemindAdapter(getApplicationContext(), mDataList, new MyRemindAdapter.OnItemClickListener() {

            @Override
            public void onCancel(final RemindVo remindVo) {
                // Only the confirm listener acts: it deletes from storage first, then removes the
                // item from the shown list, then refreshes the adapter.
                getYGDialog().setConfirm(getString(R.string.prompt_cancel_remind), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RemindHelper.getInstance().deleteData(remindVo);
                        mDataList.remove(remindVo);
                        mAdapter.notifyDataSetChanged();
                        // RESULT_OK lets the opener see that at least one reminder was removed.
                        setResult(RESULT_OK);
                    }
                }).show();
            }
        });
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
