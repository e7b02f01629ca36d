/*
 * Binds an empty MsgAdapter to a ListView and moves it through waiting, error, waiting again and
 * data changed. After each step the list is laid out and the text of its single placeholder row is
 * read.
 */
package com.bratanor.ygbase;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratanor.xst.R;
import com.bratanor.xst.adapter.MsgAdapter;
import com.bratanor.xst.model.ConversationVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * 列表的占位行：等待、出错、无数据共用一行，换状态时显示新状态的文字，出错行也能被列表回收。
 */
@RunWith(RobolectricTestRunner.class)
public class YGBaseAdapterTest {

    @Test
    public void thePlaceholderRowFollowsWaitingErrorAndEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        ListView list = new ListView(context);
        MsgAdapter adapter = new MsgAdapter(context, new ArrayList<ConversationVo>(), null);
        list.setAdapter(adapter);

        adapter.notifyWaiting();
        assertEquals(context.getString(R.string.please_wait), placeholderText(list));
        // The error row shows the exact text passed in.
        adapter.notifyError("网络不给力");
        assertEquals("网络不给力", placeholderText(list));
        // Going back to waiting must replace the error text.
        adapter.notifyWaiting();
        assertEquals(context.getString(R.string.please_wait), placeholderText(list));
        // With no conversations, a data change shows the adapter's empty-list text.
        adapter.notifyDataListChanged();
        assertEquals("暂无消息", placeholderText(list));
    }

    private static String placeholderText(ListView list) {
        // The ListView builds its child rows only when it is measured and laid out; without this,
        // getChildCount would be 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Exactly one child means the placeholder is the only row shown.
        assertEquals(1, list.getChildCount());
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_error)).getText().toString();
    }
}
