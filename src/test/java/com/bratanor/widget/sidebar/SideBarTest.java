/*
 * Drives a SideBar with five letters through synthetic touches and records each letter its
 * listener reports, along with whether the catalog TextView is shown. Setup follows the contacts
 * screen's order: catalog view, listener, then the letters. Layout is exact, so each test controls
 * whether letters keep a fixed 20 dp row or share the bar's height.
 */
package com.bratanor.widget.sidebar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 通讯录右侧字母索引条：按住的位置对应哪个字母，何时回调、何时显示放大的字母。 */
@RunWith(RobolectricTestRunner.class)
public class SideBarTest {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E"};

    private Context mContext;
    private SideBar mSideBar;
    private TextView mTvCatalog;
    /**
     * Holds the callbacks in order; a move that stays within the same letter adds nothing.
     */
    private final List<String> mTouched = new ArrayList<>();

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        mSideBar = new SideBar(mContext);
        mTvCatalog = new TextView(mContext);
        // Starts hidden so the tests can tell when touching shows it.
        mTvCatalog.setVisibility(View.INVISIBLE);
        // 与通讯录页面相同：放大字母的 TextView、监听，然后加载完成后给出索引
        mSideBar.setTextView(mTvCatalog);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                mTouched.add(s);
            }
        });
        mSideBar.setData(LETTERS);
    }

    private void layout(int width, int height) {
        mSideBar.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        mSideBar.layout(0, 0, width, height);
    }

    private void touch(int action, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, y, 0);
        mSideBar.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aTallBarCentresLettersOfAtMostTwentyDp() {
        float item = 20 * mContext.getResources().getDisplayMetrics().density;
        int height = (int) (item * 20);
        layout(40, height);
        // 五个字母各占 20dp，整体上下居中
        float top = (height - item * LETTERS.length) / 2;

        // One pixel above the first letter: no callback, and the catalog stays hidden.
        touch(MotionEvent.ACTION_DOWN, top - 1);
        assertEquals(0, mTouched.size());
        assertEquals(View.INVISIBLE, mTvCatalog.getVisibility());

        // Both 2.5 and 2.9 rows fall in index 2, C, so C is reported once; 4.5 falls in E.
        touch(MotionEvent.ACTION_MOVE, top + item * 2.5f);
        touch(MotionEvent.ACTION_MOVE, top + item * 2.9f);
        touch(MotionEvent.ACTION_MOVE, top + item * 4.5f);
        assertEquals(Arrays.asList("C", "E"), mTouched);
        assertEquals("E", mTvCatalog.getText().toString());
        assertEquals(View.VISIBLE, mTvCatalog.getVisibility());

        // Half a row below the last letter reports nothing.
        touch(MotionEvent.ACTION_MOVE, top + item * 5.5f);
        assertEquals(2, mTouched.size());

        touch(MotionEvent.ACTION_UP, top + item * 4.5f);
        assertEquals(View.INVISIBLE, mTvCatalog.getVisibility());
    }

    @Test
    public void aShortBarSplitsItsHeightEvenly() {
        // 50 px is shorter than five 20 dp rows, so each letter gets 10 px. A y of 1 is A, 25 is C
        // and 49 is E, and the up at 49 adds nothing.
        layout(40, 50);
        touch(MotionEvent.ACTION_DOWN, 1);
        touch(MotionEvent.ACTION_MOVE, 25);
        touch(MotionEvent.ACTION_MOVE, 49);
        touch(MotionEvent.ACTION_UP, 49);
        assertEquals(Arrays.asList("A", "C", "E"), mTouched);
    }

    @Test
    public void theLetterTheListShowsIsReportedWhenTouched() {
        layout(40, 50);
        // 列表滚动到 B 组时同步高亮 B，按下 B 仍然跳转并显示 B
        mSideBar.setChoose(1);
        // A y of 15 falls in B, which is reported and shown even though it is already chosen.
        touch(MotionEvent.ACTION_DOWN, 15);
        assertEquals("B", mTvCatalog.getText().toString());
        touch(MotionEvent.ACTION_MOVE, 25);
        touch(MotionEvent.ACTION_UP, 25);
        assertEquals(Arrays.asList("B", "C"), mTouched);
    }
}
