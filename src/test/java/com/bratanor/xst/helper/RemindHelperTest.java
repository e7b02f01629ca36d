package com.bratanor.xst.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.bratanor.util.DateUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.main.MyRemindActivity;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.model.RemindVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Reminders for live lessons: one per lesson, kept per user, listed by start time. */
@RunWith(RobolectricTestRunner.class)
public class RemindHelperTest {
    private static final long DAY = 24L * 3600 * 1000;

    @Before
    public void setUp() {
        CurrUserData.getInstance().setUserID("30001");
    }

    @Test
    public void myRemindersShowOnePerLessonInTheOrderTheyStart() throws Exception {
        String tomorrow = day(1);
        String dayAfter = day(2);
        RemindHelper helper = RemindHelper.getInstance();
        helper.addData(remind("c3", "英语", dayAfter + " 08:00:00"));
        helper.addData(remind("c1", "语文", tomorrow + " 10:00:00"));
        helper.addData(remind("c2", "数学", tomorrow + " 08:30:00"));
        // Booking the same lesson again keeps only the new time.
        helper.addData(remind("c1", "语文", tomorrow + " 09:00:00"));

        assertEquals(Arrays.asList("数学 " + tomorrow + " 08:30:00", "语文 " + tomorrow + " 09:00:00",
                "英语 " + dayAfter + " 08:00:00"), shownOnMyReminders());

        CurrUserData.getInstance().setUserID("30002");
        assertTrue("another user has none", helper.getData().isEmpty());
        CurrUserData.getInstance().setUserID("30001");

        helper.deleteData(remind("c2", "数学", null));
        assertEquals(Arrays.asList("语文 " + tomorrow + " 09:00:00", "英语 " + dayAfter + " 08:00:00"), shownOnMyReminders());
    }

    @Test
    public void aReminderNeedsAValidTimeStillToCome() {
        RemindHelper helper = RemindHelper.getInstance();
        String now = DateUtil.format(System.currentTimeMillis() - 60000, DateUtil.SDF);
        for (String[] timeAndMessage : new String[][]{{"0800", "提醒时间不正确"}, {null, "提醒时间不正确"}, {now, "课程已开始，无法预约提醒"}}) {
            try {
                helper.addData(remind("c1", "语文", timeAndMessage[0]));
                fail("accepted " + timeAndMessage[0]);
            } catch (Exception e) {
                // ClsLiveBaseFragment shows the message as it is.
                assertEquals(timeAndMessage[1], e.getMessage());
            }
        }
        assertTrue(helper.getData().isEmpty());
    }

    /** What MyRemindActivity lists: title and time of each row. */
    private static List<String> shownOnMyReminders() {
        MyRemindActivity screen = Robolectric.buildActivity(MyRemindActivity.class).setup().get();
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.list_view)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            RemindVo vo = (RemindVo) adapter.getItem(i);
            rows.add(vo.getTitle() + " " + vo.getTime());
        }
        return rows;
    }

    private static RemindVo remind(String id, String title, String time) {
        // As ClsLiveBaseFragment books a lesson.
        RemindVo vo = new RemindVo();
        vo.setId(id);
        vo.setTitle(title);
        vo.setTime(time);
        vo.setFlag(true);
        return vo;
    }

    private static String day(int fromToday) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(System.currentTimeMillis() + fromToday * DAY);
    }
}
