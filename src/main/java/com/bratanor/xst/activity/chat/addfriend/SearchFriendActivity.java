/*
 * Searches users by keyword while the user types, using a debounce. Each text change resets a 1000
 * ms countdown held in typing. A background thread, started when no countdown is running, lowers
 * it in 200 ms steps and then calls search. For an empty keyword, search posts message 2 so
 * handleMessage clears the results; otherwise it queries SearchHelper and fills the adapter in the
 * success callback. Tapping a row opens the detail screen for that user's UID.
 */
package com.bratanor.xst.activity.chat.addfriend;

import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bratanor.util.KeyboardHelper;
import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.widget.ClearEditText;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.contacts.DetailActivity;
import com.bratanor.xst.adapter.SearchFriendAdapter;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.SearchHelper;
import com.bratanor.ygbase.YGFrameBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找朋友
 */
public class SearchFriendActivity extends YGFrameBaseActivity implements AdapterView.OnItemClickListener {
    private ClearEditText mEditText;
    private ListView mListView;
    private SearchFriendAdapter mAdapter;
    private View mEmptyView;
    private String mKeyword;
    /**
     * Milliseconds left in the quiet period, where 0 means no countdown is pending. Every change
     * to it is made while holding the activity's lock.
     */
    private volatile int typing = 0;
    private Runnable typingCount = new Runnable() {
        @Override
        public void run() {
            // Example with no further typing: 1000 drops to 800, 600, 400, 200 and 0 across five
            // sleeps, so search runs about one second after the last change. A keystroke mid-wait
            // puts the value back to 1000 and lengthens the wait. search is called on this
            // background thread.
            while (typing > 0) {
                SystemClock.sleep(200);
                synchronized (SearchFriendActivity.this) {
                    typing -= 200;
                }
            }
            search();
        }
    };

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_search_friend;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle(getString(R.string.search_by_condition));

        mEditText = (ClearEditText) findViewById(R.id.searchEditText);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text hides the empty view at once, without waiting for the
                // countdown.
                if (s.length() == 0) {
                    mEmptyView.setVisibility(View.GONE);
                }
                // Stored for search, which reads it later from the countdown thread.
                mKeyword = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checking and setting under the lock keeps this step from interleaving with the
                // countdown's decrement. A change either starts a new thread or just restarts the
                // running countdown.
                synchronized (SearchFriendActivity.this) {
                    if (typing == 0) {
                        typing = 1000;
                        new Thread(typingCount).start();
                    } else {
                        typing = 1000;
                    }
                }
            }
        });
        KeyboardHelper.showImm(mEditText);

        // The adapter starts with an empty list, which a successful search replaces through
        // setList.
        List<SearchFriendActivity.SearchUserInfo> list = new ArrayList<SearchFriendActivity.SearchUserInfo>();
        mAdapter = new SearchFriendAdapter(getApplicationContext(), list);

        mListView = (ListView) findViewById(R.id.listView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        mEmptyView = findViewById(R.id.emptyView);
        // Shown only when a search returns no rows.
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void initEvent() {
    }

    private void search() {
        if (StringUtil.isEmpty(mKeyword)) {
            // Clearing goes through mSafeHandler so the adapter and views are changed in
            // handleMessage, not directly on the countdown thread.
            mSafeHandler.obtainMessage(2).sendToTarget();
        } else {
            addToSubscriptionList(SearchHelper.getDataList(mKeyword, new BaseHttpHelper.DataListCallback<SearchUserInfo>() {
                @Override
                public void onSuccessMain(List<SearchUserInfo> list) {
                    // A non-empty result replaces the adapter's list. An empty result clears the
                    // existing rows in place and shows the empty view.
                    if (!ListUtils.isEmpty(list)) {
                        mAdapter.setList(list);
                        mAdapter.notifyDataSetChanged();
                        mEmptyView.setVisibility(View.GONE);
                    } else {
                        mAdapter.getList().clear();
                        mAdapter.notifyDataSetChanged();
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFail(YGException e) {
                    // A failure leaves the current rows as they are and only shows the error text.
                    showYgToast(e.getMessage(), false);
                }
            }));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's current list, so that list must not have changed since
        // the row was rendered.
        SearchUserInfo searchUserInfo = mAdapter.getList().get(position);

        DetailActivity.start(this, searchUserInfo.getUID(), null);
    }

    /**
     * Holds one search result. Within this class only UID is read, when opening the detail screen.
     */
    public class SearchUserInfo {
        private String UID;
        private String HEADURL;
        private String USERNAME;
        private String SIGN;
        private String USERROLE;

        public String getUID() {
            return UID;
        }

        public void setUID(String UID) {
            this.UID = UID;
        }

        public String getHEADURL() {
            return HEADURL;
        }

        public void setHEADURL(String HEADURL) {
            this.HEADURL = HEADURL;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public void setUSERNAME(String USERNAME) {
            this.USERNAME = USERNAME;
        }

        public String getSIGN() {
            return SIGN;
        }

        public void setSIGN(String SIGN) {
            this.SIGN = SIGN;
        }

        public String getUSERROLE() {
            return USERROLE;
        }

        public void setUSERROLE(String USERROLE) {
            this.USERROLE = USERROLE;
        }
    }

    /**
     * Message 2 clears the rows, hides the empty view and reports the message handled. Any other
     * message goes to the superclass.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 关键字为空时清空结果
            case 2:
                mAdapter.getList().clear();
                mAdapter.notifyDataSetChanged();
                mEmptyView.setVisibility(View.GONE);
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

}
