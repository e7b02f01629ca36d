/*
 * Robolectric tests that build the class-replay list the way its screen does, wrapping
 * ClsReplayAdapter in HeaderAndFooterRecyclerViewAdapter with one header, then lay it out at a
 * fixed size and inspect the child views, observer callbacks and decoration offsets.
 */
package com.bratanor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bratanor.util.RecyclerViewUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.ClsReplayAdapter;
import com.bratanor.xst.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.bratanor.xst.model.ClsReplayVo;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级回放列表：头部加在回放列表之上，列表的加载中、空、出错占位和回放条目都排在头部之后，
 * 条目变化按头部个数偏移，按位置的分割线（微课列表：第一条数据上方不画线）以包装后的位置计。
 */
@RunWith(RobolectricTestRunner.class)
public class HeaderAndFooterRecyclerViewAdapterTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Shared with ClsReplayAdapter, so tests add rows to it directly and then call
     * notifyDataListChanged.
     */
    private final List<ClsReplayVo> mReplayList = new ArrayList<>();
    private ClsReplayAdapter mReplayAdapter;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAdapter;
    private RecyclerView mRv;
    private View mHeadView;

    @Before
    public void setUp() {
        // 与班级回放页面相同的组装顺序
        mRv = new RecyclerView(mContext);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mReplayAdapter = new ClsReplayAdapter(mContext, mReplayList, null);
        mHeaderAdapter = new HeaderAndFooterRecyclerViewAdapter(mReplayAdapter);
        // The wrapper must be the RecyclerView's adapter before setHeaderView, which returns true
        // only for the first header.
        mRv.setAdapter(mHeaderAdapter);
        mHeadView = new ClsReplayHeadView(mContext);
        assertTrue(RecyclerViewUtils.setHeaderView(mRv, mHeadView));
    }

    private void layout() {
        // A 320px exact width and up to 3000px height let every row lay out as a child at once, so
        // getChildAt indexes match adapter positions.
        mRv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        mRv.layout(0, 0, mRv.getMeasuredWidth(), mRv.getMeasuredHeight());
    }

    private String placeholderText() {
        // Child 1 is the first view after the header, where the waiting, error and empty
        // placeholders each show their text in tv_error.
        return ((TextView) mRv.getChildAt(1).findViewById(R.id.tv_error)).getText().toString();
    }

    private static ClsReplayVo replay(String subject, String start, String end) {
        // Subject and times are spliced into the JSON unescaped, so they must not contain quotes.
        return new Gson().fromJson("{\"subjectName\":\"" + subject + "\",\"className\":\"一班\",\"startTime\":\""
                + start + "\",\"endTime\":\"" + end + "\"}", ClsReplayVo.class);
    }

    @Test
    public void placeholdersAndRowsComeAfterTheHeader() {
        // 只加一个头部
        assertFalse(RecyclerViewUtils.setHeaderView(mRv, new ClsReplayHeadView(mContext)));

        mReplayAdapter.notifyWaiting();
        layout();
        // Each placeholder state yields exactly two children: the header plus one placeholder row.
        assertEquals(2, mRv.getChildCount());
        assertSame(mHeadView, mRv.getChildAt(0));
        assertEquals(mContext.getString(R.string.please_wait), placeholderText());

        mReplayAdapter.notifyError("网络不给力");
        layout();
        assertEquals(2, mRv.getChildCount());
        assertEquals("网络不给力", placeholderText());

        mReplayAdapter.notifyDataListChanged();
        layout();
        assertEquals(2, mRv.getChildCount());
        // notifyDataListChanged on an empty list replaces the earlier error text with the
        // empty-state text.
        assertEquals("暂无课程信息", placeholderText());

        mReplayList.add(replay("语文", "2024-05-20 08:30:00", "2024-05-20 09:10:00"));
        mReplayList.add(replay("数学", "2024-05-20 09:20:00", "2024-05-20 10:00:00"));
        mReplayAdapter.notifyDataListChanged();
        layout();
        // Two rows plus the header give 3, with no footer counted.
        assertEquals(3, mHeaderAdapter.getItemCount());
        assertSame(mHeadView, mRv.getChildAt(0));
        View second = mRv.getChildAt(2);
        assertEquals("数学", ((TextView) second.findViewById(R.id.tv_sub_name)).getText().toString());
        // Start and end are shown as HH:mm, cut from the full timestamps.
        assertEquals("09:20 - 10:00", ((TextView) second.findViewById(R.id.tv_time)).getText().toString());
        assertTrue(mHeaderAdapter.isHeader(0));
        assertFalse(mHeaderAdapter.isHeader(1));
        // Position 2 is the last replay row, not a footer, since none was added.
        assertFalse(mHeaderAdapter.isFooter(2));
    }

    @Test
    public void changesOfTheListAreShiftedPastTheHeader() {
        mReplayList.add(replay("语文", "2024-05-20 08:30:00", "2024-05-20 09:10:00"));
        mReplayList.add(replay("数学", "2024-05-20 09:20:00", "2024-05-20 10:00:00"));
        mReplayAdapter.notifyDataListChanged();
        final List<String> changes = new ArrayList<>();
        // Registered after the data is loaded, so only the three notifications below are recorded.
        mHeaderAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changes.add("changed " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                changes.add("inserted " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                changes.add("removed " + positionStart + "+" + itemCount);
            }
        });
        mReplayAdapter.notifyItemChanged(0);
        mReplayAdapter.notifyItemRangeInserted(2, 3);
        mReplayAdapter.notifyItemRemoved(1);
        // Each inner position shifts by the one header while counts stay: changed 0 becomes 1,
        // inserted at 2 becomes 3, removed 1 becomes 2.
        assertEquals("[changed 1+1, inserted 3+3, removed 2+1]", changes.toString());
    }

    @Test
    public void positionDecorationsCountTheHeader() {
        // 微课列表的分割线：位置 1（头部后的第一条）上方不画线，其余每条上方一条线
        mRv.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                // position is the wrapped position, so 0 is the header and 1 the first replay row.
                decoration.top = position == 1 ? 0 : 3;
                return decoration;
            }
        });
        mReplayList.add(replay("语文", "2024-05-20 08:30:00", "2024-05-20 09:10:00"));
        mReplayList.add(replay("数学", "2024-05-20 09:20:00", "2024-05-20 10:00:00"));
        mReplayAdapter.notifyDataListChanged();
        layout();
        // The header at position 0 gets the 3px top offset, so it starts at 3.
        assertEquals(3, mHeadView.getTop());
        // Position 1 has no top offset, so the first row starts right at the header's bottom.
        assertEquals(mHeadView.getBottom(), mRv.getChildAt(1).getTop());
        // Position 2 gets the 3px line above it, starting 3px below the first row.
        assertEquals(mRv.getChildAt(1).getBottom() + 3, mRv.getChildAt(2).getTop());
    }
}
