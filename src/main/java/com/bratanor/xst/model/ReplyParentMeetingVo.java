/*
 * Holds one question or reply for the meeting question-and-answer area. The constructor sets the
 * meeting and the text, while questionId and replyName stay 0 and null until their setters run.
 */
package com.bratanor.xst.model;

/**
 * 家长会答疑区的提问 / 回复.
 */
public class ReplyParentMeetingVo {
    private int pmId; // 家长会ID
    private int questionId; // 回复的问题ID
    private String replyName; // 回复人的名字
    private String content; // 内容

    public ReplyParentMeetingVo(int pmId, String content) {
        this.pmId = pmId;
        this.content = content;
    }

    public int getPmId() {
        return pmId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getReplyName() {
        return replyName;
    }

    public String getContent() {
        return content;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }
}
