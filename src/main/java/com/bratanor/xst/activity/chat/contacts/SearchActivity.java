/*
 * Searches the user's contacts and IM groups from a text box and opens a chat with the picked
 * entry. Contacts are read from local DAOs and sorted by UserComparator. Groups load
 * asynchronously and are sorted by GroupComparator; when they arrive, the current search text is
 * applied again. initContent must run before initData, because the group callback and the text
 * watcher both call search, which uses mAdapter.
 */
package com.bratanor.xst.activity.chat.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.conversation.ChatActivity;
import com.bratanor.xst.adapter.SearchAdapter;
import com.bratanor.xst.comparator.GroupComparator;
import com.bratanor.xst.comparator.UserComparator;
import com.bratanor.xst.dao.ContactsDao;
import com.bratanor.xst.dao.UserDao;
import com.bratanor.xst.helper.BaseJiGuangHelper;
import com.bratanor.xst.helper.GroupHelper;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.xst.model.GroupInfo;
import com.bratanor.xst.model.UserVo;
import com.bratanor.ygbase.YGFrameBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchActivity extends YGFrameBaseActivity implements SearchAdapter.Callback {

    private SearchAdapter mAdapter;
    private ListView mListView;
    /**
     * These list objects are handed to SearchAdapter in initContent, before initData fills them.
     */
    private List<UserVo> mUserVoList = new ArrayList<UserVo>();
    private List<GroupInfo> mGroupList = new ArrayList<GroupInfo>();

    private UserComparator mUserComparator;

    @Override
    protected void initViews() {
        initContent();
        initData();
    }

    private void initData() {
        // Collecting ids into a HashSet drops duplicate contact ids, so each user is looked up
        // once.
        Set<String> idSet = new HashSet<String>();
        List<UserVo> contactsList = ContactsDao.getInstance().getAllContacts();
        if (!ListUtils.isEmpty(contactsList)) {
            for (UserVo userVo : contactsList) {
                if (userVo != null) {
                    idSet.add(userVo.getId());
                }
            }
        }
        List<UserVo> tmp = UserDao.getInstance().getUserList(new ArrayList<>(idSet));
        if (!ListUtils.isEmpty(tmp)) {
            mUserVoList.addAll(tmp);
            // Stepping i back after a removal re-checks the element that moved into the same
            // index. For example, [a, null, null, b] becomes [a, b].
            for (int i = 0; i < mUserVoList.size(); i++) {
                if (mUserVoList.get(i) == null) {
                    mUserVoList.remove(i);
                    i--;
                }
            }
        }

        mUserComparator = new UserComparator();
        if (!ListUtils.isEmpty(mUserVoList)) {
            Collections.sort(mUserVoList, mUserComparator);
        }

        // Groups arrive after the contacts are shown. Refreshing with the box's current text makes
        // any query typed in the meantime cover the groups too. A null result leaves the group
        // list empty.
        GroupHelper.getGroupList(new BaseJiGuangHelper.DataCallback<List<GroupInfo>>() {
            @Override
            public void onSuccessMain(List<GroupInfo> groupInfos) {
                mGroupList.clear();
                if (groupInfos != null) {
                    mGroupList.addAll(groupInfos);
                    Collections.sort(mGroupList, new GroupComparator());
                }
                SearchActivity.this.search(((EditText) SearchActivity.this.findViewById(R.id.et_search_bar)).getText().toString());
            }
        });
    }

    private void initContent() {
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The cancel button's parent is the custom search bar that replaces the hidden toolbar,
        // and UIHelper adjusts that bar.
        UIHelper.adjustToolBar((ViewGroup) (findViewById(R.id.btn_cancel).getParent()));
        ((EditText) findViewById(R.id.et_search_bar)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, sends the full current text to the
                // adapter, so results are never filtered incrementally.
                String key = s.toString();
                search(key);
            }
        });
        mListView = (ListView) findViewById(R.id.lv_search);
        mAdapter = new SearchAdapter(this, mUserVoList, mGroupList, this);
        mListView.setAdapter(mAdapter);
    }

    private void search(String key) {
        // Filtering is done inside SearchAdapter, which is given the query string.
        mAdapter.notifyDataListChanged(key);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onItemClick(UserVo v) {
        // This opens the chat with the picked contact and finishes the activity, so Back from the
        // chat skips the search screen. A group pick below does the same.
        ChatActivity.start(this, v, true, -1);
        finish();
    }

    @Override
    public void onItemClick(GroupInfo v) {
        ChatActivity.start(this, v, -1);
        finish();
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_search;
    }

    @Override
    public boolean isShowToolBar() {
        // No toolbar is shown, because the layout supplies its own search bar with a cancel
        // button.
        return false;
    }
}
