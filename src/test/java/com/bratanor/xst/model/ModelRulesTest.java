/*
 * Checks how models turn raw values into what the screens show: whether a Q&A row is the user's
 * own answer, which depends on the role stored in the shared CurrUserData singleton, and 1/0 flags
 * read as booleans. It also covers the masked bank card, counts and times sent as text, and the
 * message for a failed meeting save. Each check that depends on the role sets it on the singleton
 * before building its rows.
 */
package com.bratanor.xst.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bratanor.util.JsonUtil;
import com.bratanor.xst.data.CurrUserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** State flags and labels the models work out for the screens. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    /**
     * With role 2 or 5, a fifth constructor argument of 1 marks the row as the user's own answer
     * and 0 does not. With role 4 the flag stays false even when that argument is 1.
     */
    @Test
    public void onlyATeacherAnswersAQuestionAsTheirOwn() {
        // The Q&A rows are built as ParentMeetingResponseFragment builds them: question shown, status, id, isMySelfAnswer, asker, text.
        for (int role : new int[]{2, 5}) {
            // The role lives in a process-wide singleton, so it is set before the rows whose flag
            // depends on it are built.
            CurrUserData.getInstance().setRoleId(role);
            assertTrue("role " + role, new ParentMeetingResponsePackageVo(true, true, 0, 7, 1, "陈静", "几点开始？").getIsMySelfAnswer());
            assertFalse("role " + role, new ParentMeetingResponsePackageVo(true, true, 0, 7, 0, "陈静", "几点开始？").getIsMySelfAnswer());
        }
        CurrUserData.getInstance().setRoleId(4);
        // The third argument is the status; 1 is the value the assertion below treats as a hidden
        // question.
        ParentMeetingResponsePackageVo parentsView = new ParentMeetingResponsePackageVo(true, true, 1, 7, 1, "陈静", "几点开始？");
        assertFalse(parentsView.getIsMySelfAnswer());

        assertTrue("status 1 is a hidden question", parentsView.isHide());
        assertFalse(new ParentMeetingResponsePackageVo(true, true, 0, 7, 1, "陈静", "几点开始？").isHide());
        // The name reads as empty until it is set. After setName it comes back with a full-width
        // colon appended, so "李晓梅" reads "李晓梅：".
        assertEquals("", parentsView.getName());
        parentsView.setName("李晓梅");
        assertEquals("李晓梅：", parentsView.getName());
        // A row reads as read by default; setIsRead(0) turns it to unread.
        assertTrue("a row counts as read until told otherwise", parentsView.getReaded());
        parentsView.setIsRead(0);
        assertFalse(parentsView.getReaded());
    }

    @Test
    public void flagsTheServerSendsAsOneOrZeroReadAsStates() {
        ClsReplayVo hidden = JsonUtil.stringToObject("{\"id\":\"9\",\"isHidden\":1}", ClsReplayVo.class);
        assertTrue(hidden.isHidden());
        // An isHidden of 2 reads as not hidden, so the flag is not simply "nonzero".
        assertFalse(JsonUtil.stringToObject("{\"id\":\"9\",\"isHidden\":2}", ClsReplayVo.class).isHidden());
        // ClsReplayFragment shows or hides a replay for parents by the server's answer.
        hidden.setHidden(false);
        assertFalse(hidden.isHidden());

        ParentsSignInVo signIn = JsonUtil.stringToObject("{\"signStatus\":1,\"signInArrayList\":[{\"signUserName\":\"陈静\","
                + "\"signStatus\":1},{\"signUserName\":\"刘洋\",\"signStatus\":0}]}", ParentsSignInVo.class);
        // The outer signStatus and each list item's signStatus are mapped separately from their
        // own keys.
        assertTrue(signIn.getSignStatus());
        assertTrue(signIn.getSignInArrayList().get(0).getSignStatus());
        assertFalse(signIn.getSignInArrayList().get(1).getSignStatus());

        MicroLessonSearchVo filter = JsonUtil.stringToObject("{\"grade\":[{\"graId\":11,\"graName\":\"一年级\",\"isSelect\":1},"
                + "{\"graId\":12,\"graName\":\"二年级\",\"isSelect\":0}],\"subject\":[{\"subId\":\"1\",\"subName\":\"语文\",\"isSelect\":1}]}",
                MicroLessonSearchVo.class);
        // isSelect is mapped inside both the grade and the subject lists.
        assertTrue(filter.getGrade().get(0).getIsSelect());
        assertFalse(filter.getGrade().get(1).getIsSelect());
        assertTrue(filter.getSubject().get(0).getIsSelect());
    }

    @Test
    public void aBankCardShowsItsBankAndOnlyItsLastFourDigits() {
        MyWalletBankVo bank = JsonUtil.stringToObject(
                "{\"binding\":0,\"bankCard\":{\"cardNo\":\"6222 0212 3456 7890\",\"bankName\":\"工商银行\"}}", MyWalletBankVo.class);
        // The bank name comes first, then three groups of asterisks, then only the last four
        // digits of the card number, with its spaces ignored.
        assertEquals("工商银行 **** **** **** 7890", bank.mBankCard.getMaskedCard());

        MyWalletBankVo noBankName = JsonUtil.stringToObject("{\"bankCard\":{\"cardNo\":\"123\"}}", MyWalletBankVo.class);
        // With no bank name, the name and its space are dropped. A card number shorter than four
        // digits, such as "123", is shown whole after the mask.
        assertEquals("**** **** **** 123", noBankName.mBankCard.getMaskedCard());
    }

    @Test
    public void numbersTheServerSendsAsTextReadAsNumbers() {
        ParentMeetingListVo meetings = JsonUtil.stringToObject("{\"serviceTime\":\"2024-03-15 10:00:00\",\"parentsMeetList\":["
                + "{\"id\":1,\"answerCount\":\" 3\"},{\"id\":2,\"answerCount\":\"\"},{\"id\":3}]}", ParentMeetingListVo.class);
        // A count of " 3" with a leading space reads 3. An empty string and a missing key both
        // read 0.
        assertEquals(3, meetings.getParentsMeetList().get(0).getAnswerIntCount());
        assertEquals(0, meetings.getParentsMeetList().get(1).getAnswerIntCount());
        assertEquals(0, meetings.getParentsMeetList().get(2).getAnswerIntCount());

        // MicroLessonCuttingActivity seeks to a cut's start in seconds.
        assertEquals(65, new AddCuttingTimeVo("65", "90").getStartProgressTime());
        // Spaces around " 90 " are trimmed before parsing.
        assertEquals(90, new AddCuttingTimeVo("65", " 90 ").getEndProgressTime());
        // An empty start time and a null end time both read as 0.
        assertEquals(0, new AddCuttingTimeVo("", null).getStartProgressTime());
    }

    @Test
    public void aFailedMeetingSaveSaysWhetherItWasCreatedOrChanged() {
        CreateParentMeetingRespVo noMessage = JsonUtil.stringToObject("{\"status\":false}", CreateParentMeetingRespVo.class);
        // With no server message, a null bean means a new meeting ("创建失败"). Any bean means an
        // edited one ("修改失败"). A message from the server wins over both.
        assertEquals("创建失败", noMessage.getMsg(null));
        assertEquals("修改失败", noMessage.getMsg(new ChangeParentMeetingBean()));
        CreateParentMeetingRespVo withMessage = JsonUtil.stringToObject("{\"status\":false,\"msg\":\"时间冲突\"}", CreateParentMeetingRespVo.class);
        assertEquals("时间冲突", withMessage.getMsg(new ChangeParentMeetingBean()));
    }
}
