/*
 * Pages through the stored chat history of one user or one group, one page of MessageInfo rows at
 * a time, with first, previous, next and last buttons, a keyword search and a delete action. Two
 * parallel sets of state exist: msgList, curPage and pageCount for the full history, and
 * msgList_search, curPage_search and pageCount_search for search results. isSearchData picks which
 * set the paging methods and the list use. Each map caches pages by number, so MessageDao is
 * queried for a page only the first time it is reached. The VoiceProcess shared with the adapter
 * is stopped on page changes, search, pause, stop and destroy.
 */
package com.bratanor.xst.activity.chat.conversation;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratanor.util.KeyboardHelper;
import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.util.VoiceProcess;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.MoreRecordAdapter;
import com.bratanor.xst.dao.ChatMessageDao;
import com.bratanor.xst.dao.MessageDao;
import com.bratanor.xst.dao.UserDao;
import com.bratanor.xst.eventbus.ChatMessageEvent;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.xst.model.ChatInfo;
import com.bratanor.xst.model.MessageInfo;
import com.bratanor.xst.model.UserVo;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMoreRecordActivity extends YGFrameBaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * When EXTRA_GROUP_ID is non-empty the screen works on that group's history; otherwise it
     * works on the history with EXTRA_USER_ID.
     */
    public static final String EXTRA_USER_ID = "eui";//用户id
    public static final String EXTRA_GROUP_ID = "egi";//分组id
    private String mUserId, mGroupId;
    ListView lsv;
    EditText et_search;
    /**
     * Keys are page numbers. initData clears msgList and initSearchData clears msgList_search, so
     * a cached page lives only until the next reload or the next keyword.
     */
    Map<Integer, List<MessageInfo>> msgList, msgList_search;//纪录数据
    MoreRecordAdapter adapter;
    List<ChatInfo> listData;
    TextView current_page_tv, total_page_tv, search_btn;
    Button delete_btn, before_btn, next_btn, first_btn, last_btn, sure_btn;
    VoiceProcess voice;
    private String username = "";
    /**
     * The current page becomes 0 when there are no pages. The counter then reads 0/0, and every
     * paging branch is skipped, because both 0 > 1 and 0 < 0 are false.
     */
    private int pageCount/*总页数*/, curPage = 1/*页码*/, pageCount_search, curPage_search = 1;
    private String key = "";//搜索关键字

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_chat_more_record;
    }

    @Override
    protected void initViews() {
        // The intent extras must be read first, because initContent ends in initData, which
        // queries by mUserId and mGroupId.
        getIntentdata();
        initActionBar();
        initContent();
    }

    @Override
    public void initEvent() {

    }

    private void getIntentdata() {
        Intent intent = getIntent();
        mUserId = intent.getStringExtra(EXTRA_USER_ID);
        mGroupId = intent.getStringExtra(EXTRA_GROUP_ID);
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    private void initActionBar() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        UIHelper.adjustToolBar((ViewGroup) findViewById(R.id.morercd_top));
        UIHelper.adjustToolBar((ViewGroup) findViewById(R.id.banner));
    }


    private void initContent() {
        delete_btn = (Button) findViewById(R.id.morercd_deletebtn);
        before_btn = (Button) findViewById(R.id.morercd_before_btn);
        next_btn = (Button) findViewById(R.id.morercd_next_btn);
        first_btn = (Button) findViewById(R.id.morercd_first_btn);
        last_btn = (Button) findViewById(R.id.morercd_last_btn);
        search_btn = (TextView) findViewById(R.id.search);
        current_page_tv = (TextView) findViewById(R.id.morercd_cur_pag_tv);
        total_page_tv = (TextView) findViewById(R.id.morercd_tot_pag_tv);
        et_search = (EditText) findViewById(R.id.edit_content);
        lsv = (ListView) findViewById(R.id.morercd_lsv);
        et_search.addTextChangedListener(this);
        delete_btn.setOnClickListener(this);
        before_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        first_btn.setOnClickListener(this);
        last_btn.setOnClickListener(this);
        search_btn.setOnClickListener(this);

        findViewById(R.id.btn_cancle).setOnClickListener(this);
        findViewById(R.id.RelativeLayout_search).setOnClickListener(this);
        // Returning false leaves the touch unconsumed, so the overlay still gets its click
        // (handled in onClick) after the keyboard is hidden.
        findViewById(R.id.RelativeLayout_search).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardHelper.hide(ChatMoreRecordActivity.this);
                return false;
            }
        });

        // This runs last because initData writes to the page counters and to lsv, which must
        // already be bound.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Playback stops whenever the screen leaves the foreground. The class-wide
        // VoiceProcess.animState is cleared as well.
        if (voice != null) {
            voice.stopPlay();
        }
        if (VoiceProcess.animState != null) {
            VoiceProcess.animState.clear();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is dropped here, unlike in onStop, because the activity will not come back.
        if (voice != null) {
            voice.stopPlay();
            voice = null;
        }
        super.onDestroy();
    }

    /**
     * When true, paging, the counters and the list all follow the search state; when false, they
     * follow the full history.
     */
    private boolean isSearchData = false;

    /**
     * 初始化数据
     */
    private void initData() {
        // Counts the pages and shows "/count". curPage is kept unless the count is 0, in which
        // case it becomes 0. The cache is then cleared and only the current page is loaded. The
        // method also runs again after a deletion to rebuild the screen.
        pageCount = MessageDao.getInstance().getPageCount(mUserId, mGroupId);
        total_page_tv.setText("/" + pageCount);
        if (pageCount == 0)
            curPage = 0;
        current_page_tv.setText(String.valueOf(curPage));
        if (msgList == null)
            msgList = new HashMap<>();
        msgList.clear();
        if (!StringUtil.isEmpty(mGroupId)) {
            username = "";
            msgList.put(curPage, MessageDao.getInstance().getGroupMessageInfoList(mGroupId, curPage));
        } else {
            // In user mode the user's real name goes to the adapter. If the user is not found, no
            // page is put in the map and the new adapter gets no data.
            UserVo user = UserDao.getInstance().getUser(mUserId);
            if (user != null) {
                username = user.getRealName();
                msgList.put(curPage, MessageDao.getInstance().getUserMessageInfoList(mUserId, curPage));
            }
        }
        // Each call builds a new player and adapter. deleteRecord depends on this, because the
        // confirm handler nulls the old player before the reload.
        voice = new VoiceProcess(this);
        listData = new ArrayList<>();
        adapter = new MoreRecordAdapter(this, mUserId, mGroupId, username, voice);
        lsv.setAdapter(adapter);
        if (!ListUtils.isEmpty(msgList.get(curPage)))
            adapter.setData(msgList.get(curPage));
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除纪录
     */
    private void deleteRecord() {
        if (StringUtil.isEmpty(mGroupId)) {
            // The stored records are removed first and the screen is rebuilt. Then the
            // conversation's chat-message entry is removed and a delete ChatMessageEvent carrying
            // the same id is posted to EventBus subscribers. The group branch repeats this with
            // the group id.
            MessageDao.getInstance().removeUserMessageInfo(mUserId);
            initData();
            ChatMessageDao.getInstance().removeChatMessage(mUserId, null, 0);
            ChatMessageEvent event = new ChatMessageEvent(ChatMessageEvent.Type.delete);
            event.setUserId(mUserId);
            EventBus.getDefault().post(event);
        } else {
            MessageDao.getInstance().removeGroupMessageInfo(mGroupId);
            initData();
            ChatMessageDao.getInstance().removeChatMessage(null, mGroupId, 0);
            ChatMessageEvent event = new ChatMessageEvent(ChatMessageEvent.Type.delete);
            event.setGroupId(mGroupId);
            EventBus.getDefault().post(event);
        }
    }

    private void showDeleteDialog() {
        // The cancel action is null. On confirm the current player is stopped and released before
        // deleteRecord, whose initData creates a new one.
        getYGDialog().setConfirm("确定要删除聊天记录？", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voice != null) {
                    voice.stopPlay();
                    voice = null;
                }
                deleteRecord();
            }
        }).show();
    }

    /**
     * 上一页
     */
    public void goToBefore() {
        // Moves back one page in whichever mode is active. The target page is fetched from
        // MessageDao only when it is missing from the cache. Example: curPage 3 becomes 2, and
        // page 2 is loaded once, then reused on later visits. On page 1 nothing happens.
        if (isSearchData) {
            if (curPage_search > 1) {
                curPage_search--;
                if (msgList_search.get(curPage_search) == null) {
                    if (!StringUtil.isEmpty(mGroupId)) {
                        msgList_search.put(curPage_search, MessageDao.getInstance().getGroupMessageInfoList(mGroupId, curPage_search, key));
                    } else {
                        msgList_search.put(curPage_search, MessageDao.getInstance().getUserMessageInfoList(mUserId, curPage_search, key));
                    }
                }
                adapter.setData(msgList_search.get(curPage_search));
                adapter.notifyDataSetChanged();
                current_page_tv.setText(String.valueOf(curPage_search));
            }
        } else {
            // In normal mode setData is skipped for an empty page, but the counter is still
            // updated.
            if (curPage > 1) {
                curPage--;
                if (msgList.get(curPage) == null) {
                    if (!StringUtil.isEmpty(mGroupId)) {
                        msgList.put(curPage, MessageDao.getInstance().getGroupMessageInfoList(mGroupId, curPage));
                    } else {
                        msgList.put(curPage, MessageDao.getInstance().getUserMessageInfoList(mUserId, curPage));
                    }
                }
                if (!ListUtils.isEmpty(msgList.get(curPage)))
                    adapter.setData(msgList.get(curPage));
                adapter.notifyDataSetChanged();
                current_page_tv.setText(String.valueOf(curPage));
            }
        }
    }

    /**
     * 下一页
     */
    public void goToNext() {
        // Moves forward one page, bounded by the page count of the active mode. Example: with
        // pageCount 5, curPage 4 moves to 5, and a second press does nothing.
        if (isSearchData) {
            if (curPage_search < pageCount_search) {
                curPage_search++;
                if (msgList_search.get(curPage_search) == null) {
                    if (!StringUtil.isEmpty(mGroupId)) {
                        msgList_search.put(curPage_search, MessageDao.getInstance().getGroupMessageInfoList(mGroupId, curPage_search, key));
                    } else {
                        msgList_search.put(curPage_search, MessageDao.getInstance().getUserMessageInfoList(mUserId, curPage_search, key));
                    }
                }
                adapter.setData(msgList_search.get(curPage_search));
                adapter.notifyDataSetChanged();
                current_page_tv.setText(String.valueOf(curPage_search));
            }
        } else {
            if (curPage < pageCount) {
                curPage++;
                if (msgList.get(curPage) == null) {
                    if (!StringUtil.isEmpty(mGroupId)) {
                        msgList.put(curPage, MessageDao.getInstance().getGroupMessageInfoList(mGroupId, curPage));
                    } else {
                        msgList.put(curPage, MessageDao.getInstance().getUserMessageInfoList(mUserId, curPage));
                    }
                }
                if (!ListUtils.isEmpty(msgList.get(curPage)))
                    adapter.setData(msgList.get(curPage));
                adapter.notifyDataSetChanged();
                current_page_tv.setText(String.valueOf(curPage));
            }
        }
    }

    /**
     * 第一页/最后一页
     */
    public void goFirstLast(int position) {
        // position 0 jumps to page 1; any other value jumps to the last page. A jump is skipped
        // when already there. Example: in search mode with curPage_search 2 and pageCount_search
        // 4, position 1 sets page 4 and loads it with key if it is not cached.
        if (isSearchData) {
            if (position == 0) {
                if (curPage_search > 1) {
                    curPage_search = 1;
                    if (msgList_search.get(curPage_search) == null) {
                        if (!StringUtil.isEmpty(mGroupId)) {
                            msgList_search.put(curPage_search, MessageDao.getInstance().getGroupMessageInfoList(mGroupId, curPage_search, key));
                        } else {
                            msgList_search.put(curPage_search, MessageDao.getInstance().getUserMessageInfoList(mUserId, curPage_search, key));
                        }
                    }
                    adapter.setData(msgList_search.get(curPage_search));
                    adapter.notifyDataSetChanged();
                    current_page_tv.setText(String.valueOf(curPage_search));
                }

            } else if (curPage_search < pageCount_search) {
                curPage_search = pageCount_search;
                if (msgList_search.get(curPage_search) == null) {
                    if (!StringUtil.isEmpty(mGroupId)) {
                        msgList_search.put(curPage_search, MessageDao.getInstance().getGroupMessageInfoList(mGroupId, curPage_search, key));
                    } else {
                        msgList_search.put(curPage_search, MessageDao.getInstance().getUserMessageInfoList(mUserId, curPage_search, key));
                    }
                }
                adapter.setData(msgList_search.get(curPage_search));
                adapter.notifyDataSetChanged();
                current_page_tv.setText(String.valueOf(curPage_search));
            }
        } else {
            if (position == 0) {
                if (curPage > 1) {
                    curPage = 1;
                    if (msgList.get(curPage) == null) {
                        if (!StringUtil.isEmpty(mGroupId)) {
                            msgList.put(curPage, MessageDao.getInstance().getGroupMessageInfoList(mGroupId, curPage));
                        } else {
                            msgList.put(curPage, MessageDao.getInstance().getUserMessageInfoList(mUserId, curPage));
                        }
                    }
                    if (!ListUtils.isEmpty(msgList.get(curPage)))
                        adapter.setData(msgList.get(curPage));
                    adapter.notifyDataSetChanged();
                    current_page_tv.setText(String.valueOf(curPage));
                }

            } else if (curPage < pageCount) {
                curPage = pageCount;
                if (msgList.get(curPage) == null) {
                    if (!StringUtil.isEmpty(mGroupId)) {
                        msgList.put(curPage, MessageDao.getInstance().getGroupMessageInfoList(mGroupId, curPage));
                    } else {
                        msgList.put(curPage, MessageDao.getInstance().getUserMessageInfoList(mUserId, curPage));
                    }
                }
                if (!ListUtils.isEmpty(msgList.get(curPage)))
                    adapter.setData(msgList.get(curPage));
                adapter.notifyDataSetChanged();
                current_page_tv.setText(String.valueOf(curPage));
            }
        }
    }

    @Override
    protected void onStop() {
        // The player is stopped but kept, so onStart-less returns reuse it; onDestroy is where it
        // is released.
        if (voice != null)
            voice.stopPlay();
        super.onStop();
    }

    /**
     * 初始化搜索数据
     */
    private void initSearchData() {
        // Runs on every edit of the search box through afterTextChanged. Each run restarts at
        // search page 1.
        if (voice != null && voice.isPlay()) {
            voice.stopPlay();
        }
        if (msgList_search == null) {
            msgList_search = new HashMap<>();
        }
        String keyword = et_search.getText().toString();
        curPage_search = 1;

        // An empty keyword drops the cached search pages and shows the current normal page again.
        // It clears isSearchData and restores the normal page counter and paging bar.
        if (keyword.equals("")) { // 搜索关键字为空
            if (msgList_search != null && msgList_search.size() > 0) {
                msgList_search.clear();
            }
            if (!ListUtils.isEmpty(msgList.get(curPage)))
                adapter.setData(msgList.get(curPage));
            adapter.notifyDataSetChanged();
            isSearchData = false;
            total_page_tv.setText("/" + pageCount);
            current_page_tv.setText(String.valueOf(curPage));
            findViewById(R.id.morercd_bottom).setVisibility(View.VISIBLE);
            return;
        } else {
            // For a non-empty keyword, the matching pages are counted and the counter shows 1/N,
            // or 0/0 when there are none. The previous search cache is discarded, and the first
            // result page is loaded with this keyword.
            pageCount_search = MessageDao.getInstance().getPageCount(mUserId, mGroupId, keyword);
            total_page_tv.setText("/" + pageCount_search);
            if (pageCount_search == 0)
                curPage_search = 0;
            current_page_tv.setText(String.valueOf(curPage_search));

            msgList_search.clear();
            if (!StringUtil.isEmpty(mGroupId)) {
                username = "";
                msgList_search.put(curPage_search, MessageDao.getInstance().getGroupMessageInfoList(mGroupId, curPage_search, keyword));
            } else {
                UserVo user = UserDao.getInstance().getUser(mUserId);
                if (user != null) {
                    username = user.getRealName();
                    msgList_search.put(curPage_search, MessageDao.getInstance().getUserMessageInfoList(mUserId, curPage_search, keyword));
                }
            }
            // With results, the no-result view is hidden and the overlay is made transparent and
            // clickable, so a tap closes it in onClick. Without results, the no-result view shows
            // and the overlay stops taking clicks.
            if (msgList_search.get(curPage_search) != null && msgList_search.get(curPage_search).size() > 0) {
                findViewById(R.id.unsearch).setVisibility(View.GONE);
                findViewById(R.id.RelativeLayout_search).setBackgroundResource(R.color.transparent);
                findViewById(R.id.RelativeLayout_search).setClickable(true);
            } else {
                findViewById(R.id.unsearch).setVisibility(View.VISIBLE);
                findViewById(R.id.RelativeLayout_search).setClickable(false);
            }
            if (!ListUtils.isEmpty(msgList_search.get(curPage_search)))
                adapter.setData(msgList_search.get(curPage_search));
            adapter.notifyDataSetChanged();
        }
        // Only the keyword branch reaches here; the empty branch returns early. The paging bar
        // stays hidden while search results are shown.
        isSearchData = true;
        findViewById(R.id.morercd_bottom).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.morercd_deletebtn:
                // Deletion is offered only when the full history has at least one page. pageCount
                // is used even in search mode.
                if (pageCount > 0)
                    showDeleteDialog();
                break;
            case R.id.morercd_before_btn:
                // Each paging button moves first and then stops any playing voice, so audio from
                // the previous page does not continue.
                goToBefore();
                if (voice != null && voice.isPlay()) {
                    voice.stopPlay();
                }
                break;
            case R.id.morercd_next_btn:
                goToNext();
                if (voice != null && voice.isPlay()) {
                    voice.stopPlay();
                }
                break;
            case R.id.morercd_first_btn:
                goFirstLast(0);
                if (voice != null && voice.isPlay()) {
                    voice.stopPlay();
                }
                break;
            case R.id.morercd_last_btn:
                goFirstLast(1);
                if (voice != null && voice.isPlay()) {
                    voice.stopPlay();
                }
                break;
            case R.id.search:
                findViewById(R.id.RelativeLayout_search).setVisibility(View.VISIBLE);
                // Shows the search overlay and forces the soft keyboard up for the search box.
                showKeybord();
                break;
            case R.id.RelativeLayout_search:
                findViewById(R.id.RelativeLayout_search).setVisibility(View.GONE);
                // Closing the overlay keeps the paging bar hidden while cached search results
                // exist. Otherwise it restores the bar and the full-history counters.
                if (msgList_search != null && msgList_search.size() > 0) {
                    findViewById(R.id.morercd_bottom).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.morercd_bottom).setVisibility(View.VISIBLE);
                    total_page_tv.setText("/" + pageCount);
                    current_page_tv.setText(String.valueOf(curPage));
                }
                break;
            case R.id.btn_cancle:
                // Clearing the text fires afterTextChanged, so initSearchData runs its
                // empty-keyword branch before the lines below. The isSearchData block then
                // restores the full history only if search mode is still set.
                et_search.setText("");
                findViewById(R.id.RelativeLayout_search).setVisibility(View.GONE);
                if (isSearchData) {
                    if (!ListUtils.isEmpty(msgList.get(curPage)))
                        adapter.setData(msgList.get(curPage));
                    adapter.notifyDataSetChanged();
                    total_page_tv.setText("/" + pageCount);
                    current_page_tv.setText(String.valueOf(curPage));
                    findViewById(R.id.morercd_bottom).setVisibility(View.VISIBLE);
                }
                isSearchData = false;
                KeyboardHelper.hide(this);
                break;

            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An emptied box hides the no-result view first, because the empty branch of
        // initSearchData does not touch it.
        if (s.toString().length() == 0) {
            findViewById(R.id.unsearch).setVisibility(View.GONE);
        }
        initSearchData();
    }

    private void showKeybord() {
        final InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, here through
        // KeyboardHelper.hide on cancel or on an overlay touch.
        im.showSoftInput(et_search, InputMethodManager.SHOW_FORCED);
    }
}
