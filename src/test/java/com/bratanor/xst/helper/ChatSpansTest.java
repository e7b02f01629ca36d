package com.bratanor.xst.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.widget.EditText;

import com.bratanor.xst.activity.publics.ProgressWebViewActivity;
import com.bratanor.xst.model.GroupMemberInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The spans of the chat: @-mentions in the input, phone numbers and web addresses in the messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatSpansTest {
    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aMentionOfAMemberByTheNameTheGroupShowsBecomesOneSpan() {
        GroupMemberInfo mother = member("30001", "陈静", "小雨妈妈");
        GroupMemberInfo teacher = member("20002", "李晓梅", " ");
        EditText input = new EditText(mActivity);
        // ChatActivity writes each picked member as "@" + display name + two spaces, then parses the input.
        ChatHelper.parseAtMember(input, "@" + mother.getMemberDisplayName() + "  @" + teacher.getMemberDisplayName()
                + "  @陈静  请看通知", Arrays.asList(mother, teacher));

        assertEquals("@小雨妈妈  @李晓梅  @陈静  请看通知", input.getText().toString());
        // The mother shows by her group nickname, so "@陈静" is plain text.
        assertEquals(Arrays.asList("@小雨妈妈 ", "@李晓梅 "), covered(input.getText(), AtSpan.class));
    }

    @Test
    public void numbersDialAndWebAddressesOpenInTheApp() {
        Spanned text = (Spanned) ChatHelper.parseText(mActivity,
                "电话13800000002，资料见www.example.com和https://example.org，房间号123456");

        assertEquals(Collections.singletonList("13800000002"), covered(text, ChatClickableSpan.class));
        assertEquals(Arrays.asList("www.example.com", "https://example.org"), covered(text, ChatURLSpan.class));

        text.getSpans(0, text.length(), ChatClickableSpan.class)[0].onClick(null);
        Intent dial = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        ChatURLSpan[] links = text.getSpans(0, text.length(), ChatURLSpan.class);
        List<String> opened = new ArrayList<>();
        for (ChatURLSpan link : sorted(text, links)) {
            link.onClick(null);
            Intent web = shadowOf(mActivity).getNextStartedActivity();
            assertEquals(ProgressWebViewActivity.class.getName(), web.getComponent().getClassName());
            opened.add(web.getStringExtra("name_key_2")); // ProgressWebViewActivity.EXTRA_URL
        }
        assertEquals(Arrays.asList("http://www.example.com", "https://example.org"), opened);
    }

    private static GroupMemberInfo member(String id, String name, String nickname) {
        GroupMemberInfo m = new GroupMemberInfo();
        m.setMemberId(id);
        m.setMemberName(name);
        m.setMemberNickName(nickname);
        return m;
    }

    /** The texts the spans of the type cover, in text order. */
    private static List<String> covered(Spanned text, Class<?> type) {
        List<String> list = new ArrayList<>();
        for (Object span : sorted(text, text.getSpans(0, text.length(), type))) {
            list.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        return list;
    }

    private static <T> List<T> sorted(final Spanned text, T[] spans) {
        List<T> list = new ArrayList<>(Arrays.asList(spans));
        Collections.sort(list, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        return list;
    }
}
