/*
 * Builds two RecyclerViews under Robolectric with the same layout managers and decorations as the
 * ranking filter popup and the class selection list. Each is laid out by hand at a fixed width,
 * and the test checks where the children land. The grid test then switches the adapter to its
 * loading placeholder and lays out again, because nothing else drives layout in a test.
 */
package com.bratanor.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bratanor.util.DensityUtil;
import com.bratanor.xst.adapter.ClsReplayAdapter;
import com.bratanor.xst.adapter.RankingFilterAdapter;
import com.bratanor.xst.model.ClsReplayVo;
import com.bratanor.xst.model.RankingFilterRespVo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** 列表间距：排行筛选的三列网格（等宽、间距一致、四周不留）和选班级列表的行间距（最后一行不留）。 */
@RunWith(RobolectricTestRunner.class)
public class ItemDecorationTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * The width is exact so the grid divides it among its columns. The AT_MOST height lets the
     * RecyclerView wrap its rows, which the last-row check in the list test relies on.
     */
    private static void layout(RecyclerView rv, int width) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
    }

    private static String text(View item) {
        return ((TextView) item.findViewById(com.bratanor.xst.R.id.tv_name)).getText().toString();
    }

    @Test
    public void filterGridCellsShareTheWidthWithEvenGaps() {
        RankingFilterRespVo resp = new Gson().fromJson("{\"gradeList\":[{\"gradeName\":\"一年级\"},{\"gradeName\":\"二年级\"}],"
                + "\"subjectList\":[{\"subName\":\"语文\"}]}", RankingFilterRespVo.class);
        final RankingFilterAdapter adapter = new RankingFilterAdapter(resp, null);
        // 与排行筛选弹窗相同的三列网格
        RecyclerView rv = new RecyclerView(mContext);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        // Span sizes come from the adapter. Titles and the loading placeholder fill all three
        // spans and options take one, as the widths asserted below show.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });
        rv.setLayoutManager(layoutManager);
        int space = DensityUtil.dp2px(mContext, 15);
        rv.addItemDecoration(new RecyclerViewGridItemDecoration(space, space));
        rv.setAdapter(adapter);
        // Three 100 px cells plus two inner gaps, with no outer margin. At density 1, space is 15
        // and width is 330.
        int width = 3 * 100 + 2 * space;
        layout(rv, width);

        // 年级 | 全部 一年级 二年级 | 科目 | 全部 语文
        assertEquals(7, rv.getChildCount());
        View gradeTitle = rv.getChildAt(0);
        assertEquals("年级", text(gradeTitle));
        assertEquals(0, gradeTitle.getLeft());
        assertEquals(width, gradeTitle.getRight());
        assertEquals(0, gradeTitle.getTop());
        for (int column = 0; column < 3; column++) {
            View cell = rv.getChildAt(1 + column);
            assertEquals(100, cell.getWidth());
            // Cells sit at 0, 100+space and 2×(100+space); at density 1 that is 0, 115 and 230.
            assertEquals(column * (100 + space), cell.getLeft());
            assertEquals(gradeTitle.getBottom() + space, cell.getTop());
        }
        assertEquals("二年级", text(rv.getChildAt(3)));
        View subjectTitle = rv.getChildAt(4);
        assertEquals(width, subjectTitle.getWidth());
        assertEquals(rv.getChildAt(1).getBottom() + space, subjectTitle.getTop());
        assertEquals(subjectTitle.getBottom() + space, rv.getChildAt(5).getTop());
        assertEquals("语文", text(rv.getChildAt(6)));
        // 语文 comes after the subject's own "all" option, so it is the second cell of its row.
        assertEquals(100 + space, rv.getChildAt(6).getLeft());

        // 加载中的占位占满整行
        adapter.notifyWaiting();
        // Layout is rerun by hand after the data change. Only the placeholder remains, and it
        // fills the row from the left edge.
        layout(rv, width);
        assertEquals(1, rv.getChildCount());
        assertEquals(0, rv.getChildAt(0).getLeft());
        assertEquals(width, rv.getChildAt(0).getWidth());
    }

    @Test
    public void listRowsAreSeparatedButTheLastRowIsNot() {
        List<ClsReplayVo> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            list.add(new Gson().fromJson("{\"subjectName\":\"语文\",\"className\":\"一班\"}", ClsReplayVo.class));
        }
        RecyclerView rv = new RecyclerView(mContext);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // 与选择授课班级页面相同：行间 2 像素透明间隔
        rv.addItemDecoration(new RecyclerViewItemDecoration(2, Color.parseColor("#00000000")));
        rv.setAdapter(new ClsReplayAdapter(mContext, list, null));
        layout(rv, 320);

        assertEquals(3, rv.getChildCount());
        assertEquals(0, rv.getChildAt(0).getTop());
        // Each row starts 2 px below the bottom of the row before.
        assertEquals(rv.getChildAt(0).getBottom() + 2, rv.getChildAt(1).getTop());
        assertEquals(rv.getChildAt(1).getBottom() + 2, rv.getChildAt(2).getTop());
        // The last row's bottom equals the list's measured height, so no gap is added after it.
        assertEquals(rv.getChildAt(2).getBottom(), rv.getMeasuredHeight());
    }
}
