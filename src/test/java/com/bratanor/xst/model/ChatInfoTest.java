package com.bratanor.xst.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.style.ForegroundColorSpan;

import com.bratanor.xst.AppDriver;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.jpush.im.android.api.ImClient;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import standin.ImModule;
import standin.ImStore;
import standin.StandInServer;

/** A received IM message as the chat shows it: who wrote it, under which name, and the media in its "data" extra. */
@RunWith(RobolectricTestRunner.class)
public class ChatInfoTest {
    private StandInServer mServer;
    private AppDriver mApp;
    private ImStore mIm;

    @Before
    public void setUp() throws Exception {
        mServer = new StandInServer(0).start();
        mApp = new AppDriver(mServer);
        JMessageClient.logout(); // a session an earlier test may have left
        mApp.launch();
        mApp.logIn("13800000002", "123456");
        mApp.runStartedServices();
        for (int i = 0; i < 50 && !ImClient.isLoggedIn(); i++) {
            mApp.settle(100);
        }
        assertTrue("IM login", ImClient.isLoggedIn());
        mIm = mServer.module(ImModule.class).getStore();
    }

    @After
    public void tearDown() {
        mApp.close();
        // The IM session and the app's event receiver are static in the IM stand-in: leave none behind.
        JMessageClient.logout();
        JMessageClient.unRegisterEventReceiver(RuntimeEnvironment.getApplication());
        mServer.stop();
    }

    @Test
    public void aMessagesMediaComesFromItsDataExtra() {
        // Extras as ChatMsgService writes them: the media type as text, the size as a number.
        send("xst_30001", ImStore.SINGLE, "xst_20002", "[文件]",
                "{\"mtype\":\"4\",\"name\":\"期末复习.PDF\",\"size\":204800,\"url\":\"http://files/a.pdf\"}");
        send("xst_30001", ImStore.SINGLE, "xst_20002", "[图片]",
                "{\"mtype\":\"1\",\"name\":\"a.jpg\",\"url\":\"http://files/a.jpg\",\"wh\":\"640*480\"}");
        send("xst_30001", ImStore.SINGLE, "xst_20002", "老师好", null);
        List<Message> messages = received(ImStore.SINGLE, "xst_30001", 3, "老师好");

        ChatInfo text = new ChatInfo(messages.get(0));
        assertEquals(0, text.getMediaType());
        assertEquals("老师好", text.getContent());
        assertNull(text.getFInfo());
        assertEquals("30001", text.getSid());
        assertNull(text.getGid());
        assertEquals("陈静", text.getUsername());
        assertEquals(4, text.getRoleId());
        assertEquals(1, text.getSendType());
        assertTrue(text.isUnread());

        ChatInfo image = new ChatInfo(messages.get(1));
        assertEquals(1, image.getMediaType());
        assertEquals("http://files/a.jpg", image.getFInfo().getUrl());
        assertEquals(640, image.getFInfo().getWidth());
        assertEquals(480, image.getFInfo().getHeight());

        ChatInfo file = new ChatInfo(messages.get(2));
        assertEquals(4, file.getMediaType());
        assertEquals("期末复习.PDF", file.getFInfo().getName());
        assertEquals(204800, file.getFInfo().getSize());
        assertEquals("PDF", file.getFInfo().getType());
        assertEquals("[文件]", file.getContent());
    }

    @Test
    public void theSenderShowsByNoteNameAndInAGroupByGroupNickname() {
        mIm.setNoteName("xst_20002", "xst_30001", "小雨妈妈");
        send("xst_30001", ImStore.SINGLE, "xst_20002", "收到", null);
        assertEquals("小雨妈妈", new ChatInfo(received(ImStore.SINGLE, "xst_30001", 1, "收到").get(0)).getUsername());

        mIm.setMemberNickname("xst_20002", 1101, "xst_30002", "刘子涵爸爸");
        send("xst_30002", ImStore.GROUP, "1101", "好的", null);
        send("xst_30001", ImStore.GROUP, "1101", "明白", null);
        List<Message> inGroup = received(ImStore.GROUP, "1101", 2, "明白");
        ChatInfo fromNickname = new ChatInfo(inGroup.get(1));
        assertEquals("1101", fromNickname.getGid());
        assertEquals("一年级(1)班家校群", fromNickname.getGroupName());
        assertNull(fromNickname.getSid());
        assertEquals("刘子涵爸爸", fromNickname.getUsername());
        // No group nickname: the group shows the member's name, not the note name.
        assertEquals("陈静", new ChatInfo(inGroup.get(0)).getUsername());

        ConversationVo conversation = new ConversationVo(JMessageClient.getGroupConversation(1101));
        assertEquals("一年级(1)班家校群", conversation.getGroupInfo().getName());
        assertEquals("明白", conversation.getChatInfo().getContent());
    }

    @Test
    public void aGroupNoticeSaysWhoDidWhatToWhom() {
        // 李晓梅 mutes both parents, then 张伟 is made an admin by the group's owner.
        mIm.setSilence("xst_20002", 1101, Arrays.asList("xst_30001", "xst_30002"), true);
        mIm.setKeepers("xst_20002", 1101, Collections.singletonList("xst_20003"), true);
        List<Message> notices = null;
        for (int i = 0; i < 50; i++) {
            Conversation group = JMessageClient.getGroupConversation(1101);
            notices = group == null ? null : group.getMessagesFromNewest(0, 2);
            if (notices != null && notices.size() == 2 && notices.get(0).getContentType() == ContentType.eventNotification
                    && notices.get(1).getContentType() == ContentType.eventNotification) {
                break;
            }
            mApp.settle(100);
        }
        ChatInfo keeper = new ChatInfo(notices.get(0));
        ChatInfo silence = new ChatInfo(notices.get(1));
        assertEquals(7, keeper.getMediaType());
        assertEquals("你将张伟设置为本群管理员", keeper.getNoticeCnt().toString());
        assertEquals("你将陈静、刘洋禁言了", silence.getNoticeCnt().toString());
        // Each name is coloured on its own.
        ForegroundColorSpan[] names = silence.getNoticeCnt().getSpans(0, silence.getNoticeCnt().length(), ForegroundColorSpan.class);
        assertEquals(2, names.length);
        for (ForegroundColorSpan name : names) {
            String covered = silence.getNoticeCnt().subSequence(silence.getNoticeCnt().getSpanStart(name),
                    silence.getNoticeCnt().getSpanEnd(name)).toString();
            assertTrue(covered, covered.equals("陈静") || covered.equals("刘洋"));
        }
    }

    private void send(String from, String type, String to, String text, String data) {
        JsonObject content = new JsonObject();
        content.addProperty("text", text);
        if (data != null) {
            JsonObject extras = new JsonObject();
            extras.addProperty("data", data);
            content.add("extras", extras);
        }
        long id = mIm.createMessage(from, type, to, "text", content, Collections.<String>emptyList()).get("id").getAsLong();
        mIm.send(from, type, to, id);
    }

    /** The newest messages of the conversation, newest first, once the newest one has arrived. */
    private List<Message> received(String type, String target, int count, String newestText) {
        for (int i = 0; i < 50; i++) {
            Conversation conversation = ImStore.SINGLE.equals(type) ? JMessageClient.getSingleConversation(target)
                    : JMessageClient.getGroupConversation(Long.parseLong(target));
            List<Message> messages = conversation == null ? null : conversation.getMessagesFromNewest(0, count);
            if (messages != null && messages.size() == count && messages.get(0).getContent() instanceof TextContent
                    && newestText.equals(((TextContent) messages.get(0).getContent()).getText())) {
                return messages;
            }
            mApp.settle(100);
        }
        throw new AssertionError("\"" + newestText + "\" not received");
    }
}
