/*
 * Lays out a FlowLayout and a TagFlowLayout by hand at fixed widths and checks how children wrap
 * into rows. It also checks where hidden and oversized children go, and that the tag layout
 * neither selects tags nor counts rows before layout.
 */
package com.bratanor.widget.flowLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 流式布局的换行（班级风采的分类标签）和微课详情的知识点标签（不可选、第一行放下几个）。 */
@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    private static void layout(ViewGroup parent, int width) {
        parent.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        parent.layout(0, 0, parent.getMeasuredWidth(), parent.getMeasuredHeight());
    }

    /** 与发布风采页相同的标签：高 22、上边距和左边距 5 */
    private View addTag(FlowLayout parent, int width) {
        // Each row is 27 px tall: the 5 px top margin plus the 22 px height, with no bottom
        // margin.
        View tag = new View(mContext);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, 22);
        lp.topMargin = lp.leftMargin = 5;
        parent.addView(tag, lp);
        return tag;
    }

    @Test
    public void tagsWrapWhenTheLineIsFull() {
        FlowLayout flowLayout = new FlowLayout(mContext);
        flowLayout.setPadding(10, 0, 10, 0);
        View[] tags = new View[5];
        for (int i = 0; i < tags.length; i++) {
            tags[i] = addTag(flowLayout, 100);
        }
        // 可用宽度 300，每个标签连边距占 105：每行两个，共三行
        layout(flowLayout, 320);
        // Positions follow from the 10 px padding and 5 px margins. The first tag's left is
        // 10+5=15 and the second's is 10+105+5=120. Rows start at 5, 32 and 59, and three rows of
        // 27 give 81.
        assertEquals(3 * 27, flowLayout.getMeasuredHeight());
        assertEquals(15, tags[0].getLeft());
        assertEquals(5, tags[0].getTop());
        assertEquals(120, tags[1].getLeft());
        assertEquals(5, tags[1].getTop());
        assertEquals(15, tags[2].getLeft());
        assertEquals(32, tags[2].getTop());
        assertEquals(15, tags[4].getLeft());
        assertEquals(59, tags[4].getTop());
        assertEquals(115, tags[4].getRight());

        // 隐藏的标签不占位，后面的补上来；比整行还宽的标签单独占一行
        tags[1].setVisibility(View.GONE);
        // The width is changed in place, and the explicit measure below picks it up.
        tags[3].getLayoutParams().width = 400;
        layout(flowLayout, 320);
        // With tag 1 gone, tag 2 moves up beside tag 0. The 400 px tag cannot fit beside it, so it
        // takes row two alone and pushes tag 4 to row three.
        assertEquals(120, tags[2].getLeft());
        assertEquals(5, tags[2].getTop());
        assertEquals(32, tags[3].getTop());
        assertEquals(59, tags[4].getTop());
        assertEquals(3 * 27, flowLayout.getMeasuredHeight());
    }

    @Test
    public void lessonPointsAreNotSelectableAndTheFirstLineIsCounted() {
        TagFlowLayout flowLayout = new TagFlowLayout(mContext);
        final String[] points = {"分数", "小数", "约分", "通分", "比例"};
        // 微课详情：知识点只展示，不可选
        flowLayout.setMaxSelectCount(0);
        flowLayout.setAdapter(new TagAdapter<String>(points) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = new TextView(parent.getContext());
                // No margins, so each tag is 100 px wide and each row is 30 px tall.
                tv.setLayoutParams(new ViewGroup.MarginLayoutParams(100, 30));
                tv.setText(o);
                return tv;
            }
        });
        // Setting the adapter adds one child per item, in order, before any layout.
        assertEquals(points.length, flowLayout.getChildCount());
        assertEquals("约分", ((TextView) flowLayout.getChildAt(2)).getText().toString());
        // 未布局时为 0，页面据此不显示“更多”
        assertEquals(0, flowLayout.getRowCount());

        layout(flowLayout, 250);
        // 每行放下两个，共三行；折叠时显示“更多3个”
        assertEquals(2, flowLayout.getRowCount());
        // At 250 px two 100 px tags fit per row, since a third would need 300. Five tags therefore
        // make three rows of 30.
        assertEquals(90, flowLayout.getMeasuredHeight());

        // The clicks reach the tags, but with a limit of zero none becomes selected.
        flowLayout.getChildAt(0).performClick();
        flowLayout.getChildAt(3).performClick();
        for (int i = 0; i < points.length; i++) {
            assertFalse(flowLayout.getChildAt(i).isSelected());
        }
    }
}
