/*
 * Robolectric tests that feed raw answer strings to ResponseBean and check the parsed models, or
 * the YGException type and message each unusable answer raises.
 */
package com.bratanor.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.model.LoginRespVo;
import com.bratanor.xst.model.MicroLessonRankingListVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * How the helpers read the server's answer: the {"code":..,"data":..} envelope to one model, the
 * {"RET":[..],"SUCCESS":[..]} form to a list, and each failure to its YGException type.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseBeanTest {

    /**
     * Lets one helper run either getObject or getList, so each bad-input case is a single line per
     * reader.
     */
    private interface Read {
        Object from(ResponseBean bean) throws YGException;
    }

    private static final Read OBJECT = bean -> bean.getObject(MicroLessonRankingListVo.class);
    private static final Read LIST = bean -> bean.getList(LoginRespVo.class);

    /**
     * Returns the YGException the read throws; the AssertionError after the try is reached only
     * when nothing was thrown and fails the test naming the input.
     */
    private static YGException failure(String json, Read read) {
        try {
            read.from(new ResponseBean(json));
        } catch (YGException e) {
            return e;
        }
        throw new AssertionError("no YGException for " + json);
    }

    @Test
    public void theCodeEnvelopeGivesItsDataAsTheModel() throws YGException {
        // lessonQuan comes as the string "3" in the first entry and still reads back as int 3, so
        // numeric strings are accepted for that field.
        String json = "{\"code\":0,\"message\":\"ok\",\"data\":{\"list\":["
                + "{\"name\":\"王老师\",\"lessonQuan\":\"3\",\"viewQuan\":12},{\"name\":\"李老师\",\"lessonQuan\":1,\"viewQuan\":5}]}}";
        MicroLessonRankingListVo vo = new ResponseBean(json).getObject(MicroLessonRankingListVo.class);
        assertEquals(2, vo.getList().size());
        assertEquals("王老师", vo.getList().get(0).getName());
        assertEquals(3, vo.getList().get(0).getLessonQuan());
        assertEquals(12, vo.getList().get(0).getViewQuan());
        assertEquals("李老师", vo.getList().get(1).getName());

        // An envelope without data gives no model rather than an error.
        assertNull(new ResponseBean("{\"code\":0,\"message\":\"ok\"}").getObject(MicroLessonRankingListVo.class));
    }

    @Test
    public void theRetFormGivesItsSuccessList() throws YGException {
        // The second SUCCESS entry uses STATUS instead of STA and still yields getStatus() 2, so
        // both keys fill one field; each entry's list becomes getUserList.
        String json = "{\"RET\":[\"0\"],\"SUCCESS\":[{\"STA\":0,\"token\":\"t1\",\"list\":["
                + "{\"id\":\"20001\",\"roleId\":2,\"schId\":\"1\"},{\"id\":\"20002\",\"roleId\":4}]},{\"STATUS\":2}]}";
        List<LoginRespVo> list = new ResponseBean(json).getList(LoginRespVo.class);
        assertEquals(2, list.size());
        assertEquals(0, list.get(0).getStatus());
        assertEquals(2, list.get(0).getUserList().size());
        assertEquals("20001", list.get(0).getUserList().get(0).getId());
        assertEquals(4, list.get(0).getUserList().get(1).getRoleId());
        assertEquals(2, list.get(1).getStatus());

        // RET 0 with an empty SUCCESS array is an empty list here, while the same string given to
        // getObject is RET_NO_DATA in the next test.
        assertEquals(0, new ResponseBean("{\"RET\":[\"0\"],\"SUCCESS\":[]}").getList(LoginRespVo.class).size());
    }

    @Test
    public void anAnswerOfAnotherShapeIsNoData() {
        // Each reader takes only its own form; anything else, an error page or nothing, is no data.
        String[] others = {"{\"RET\":[\"0\"],\"SUCCESS\":[]}", "<html><body>502 Bad Gateway</body></html>", "",
                "[{\"code\":0}]"};
        // The input string is the assertion message, so a failing case names which answer broke.
        for (String json : others) {
            assertEquals(json, YGException.Type.RET_NO_DATA, failure(json, OBJECT).getType());
        }
        // For getList a code envelope counts as another shape even with a data array, giving
        // RET_NO_DATA rather than an empty list.
        others = new String[]{"{\"code\":0,\"data\":[]}", "<html></html>", ""};
        for (String json : others) {
            assertEquals(json, YGException.Type.RET_NO_DATA, failure(json, LIST).getType());
        }
        // The user sees the bad-network text with the type's code.
        assertEquals("网络不给力，请检查网络设置（错误码：4）", failure("", OBJECT).getMessage());
    }

    @Test
    public void badJsonIsAParseError() {
        // Both broken JSON and well-formed JSON of the wrong kind, a string data or an object
        // SUCCESS, raise RET_PARSE_JSON_ERR rather than RET_NO_DATA.
        assertEquals(YGException.Type.RET_PARSE_JSON_ERR, failure("{\"code\":0,\"data\":{\"list\":[}", OBJECT).getType());
        assertEquals(YGException.Type.RET_PARSE_JSON_ERR, failure("{\"code\":0,\"data\":\"none\"}", OBJECT).getType());
        assertEquals(YGException.Type.RET_PARSE_JSON_ERR, failure("{\"RET\":[\"0\"],\"SUCCESS\":[{]}", LIST).getType());
        assertEquals(YGException.Type.RET_PARSE_JSON_ERR, failure("{\"RET\":[\"0\"],\"SUCCESS\":{\"STA\":0}}", LIST).getType());
    }

    @Test
    public void retOneAndTwoAreArgumentAndServerErrors() {
        // The RET code decides before SUCCESS is used: RET 2 fails even with a SUCCESS entry
        // present.
        assertEquals(YGException.Type.RET_ILL_ARG, failure("{\"RET\":[\"1\"],\"SUCCESS\":[]}", LIST).getType());
        assertEquals(YGException.Type.RET_SERVER_ERR, failure("{\"RET\":[\"2\"],\"SUCCESS\":[{\"STA\":0}]}", LIST).getType());
        // 100000 maps to RET_KEY_WORD, whose message is the wording notice rather than the
        // bad-network text with a code.
        YGException keyWord = failure("{\"RET\":[\"100000\"],\"SUCCESS\":[]}", LIST);
        assertEquals(YGException.Type.RET_KEY_WORD, keyWord.getType());
        assertEquals("文本中含不适宜的用词，请修改后再发布", keyWord.getMessage());
    }
}
