/*
 * Checks how SelMienCategoryTagAdapter limits the choice of tags. It builds four tags whose id and
 * type id run from 1 to 4, then creates and binds a holder for each in a FrameLayout. The test
 * then clicks the item views and reads the choices from the selected list it handed to the
 * adapter. Each item's look is checked through its background level and text color.
 */
package com.bratanor.xst.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bratanor.xst.model.MienCategoryTagVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布时选择栏目的规则：最多选 3 个，取消总可以；选中的标签白字、背景 level 为标签类型，未选中的背景 level 11。
 */
@RunWith(RobolectricTestRunner.class)
public class SelMienCategoryTagAdapterTest {

    @Test
    public void atMostThreeTagsAndTheBackgroundLevelFollowsTheChoice() {
        List<MienCategoryTagVo> tags = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            MienCategoryTagVo vo = new MienCategoryTagVo();
            vo.mId = i;
            vo.mName = "栏目" + i;
            vo.mTypeId = i;
            tags.add(vo);
        }
        List<MienCategoryTagVo> selected = new ArrayList<>();
        // The adapter is given the test's own selected list, and later asserts read the choices
        // back from it.
        SelMienCategoryTagAdapter adapter = new SelMienCategoryTagAdapter(tags, selected);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        TextView[] views = new TextView[4];
        for (int i = 0; i < 4; i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            views[i] = (TextView) holder.itemView;
            // Before any click, every bound item shows background level 11, the unselected state.
            assertEquals(11, views[i].getBackground().getLevel());
        }

        for (int i = 0; i < 4; i++) {
            views[i].performClick();
        }
        // The fourth click is refused with a toast. The selection stays at 3, and tag 4 keeps
        // level 11.
        assertEquals("最多只能选3个", ShadowToast.getTextOfLatestToast());
        assertEquals(3, selected.size());
        assertEquals(11, views[3].getBackground().getLevel());
        // views[1] holds the tag with type id 2, so when it is selected its background level is 2
        // and its text is white.
        assertEquals(2, views[1].getBackground().getLevel());
        assertEquals(Color.WHITE, views[1].getCurrentTextColor());

        // 取消一个后可以再选第四个
        views[1].performClick();
        assertEquals(11, views[1].getBackground().getLevel());
        views[3].performClick();
        // After one tag is deselected, the fourth tag is accepted and takes its type id, 4, as its
        // level.
        assertEquals(4, views[3].getBackground().getLevel());
        assertTrue(selected.contains(tags.get(3)) && !selected.contains(tags.get(1)));
    }
}
