/*
 * Describes one question of the analysis: its text, the answer most people chose with its
 * explanation, and the teachers' remarks as a nested list of name and comment pairs. Only the top
 * answer and its explanation have setters, so those two are the only fields a caller can change
 * after the object is filled.
 */
package com.bratanor.xst.model;

import java.util.List;

/**
 * 综合分析里的一个问题.
 */
public class SynthesiscommentListVo {
    private String question; // 问题
    private String topAnswers; // 最多人选的答案
    private String topAnswersContent; // 答案的说明
    private List<TeacherCommentBean> teacherComment; // 老师的评语

    public String getQuestion() {
        return question;
    }

    public String getTopAnswers() {
        return topAnswers;
    }

    public String getTopAnswersContent() {
        return topAnswersContent;
    }

    public List<TeacherCommentBean> getTeacherComment() {
        return teacherComment;
    }

    /**
     * Lets a caller overwrite the top answer while the question text and teacher remarks keep the
     * values they were filled with.
     */
    public void setTopAnswers(String topAnswers) {
        this.topAnswers = topAnswers;
    }

    public void setTopAnswersContent(String topAnswersContent) {
        this.topAnswersContent = topAnswersContent;
    }

    /**
     * 一个老师的评语.
     */
    public static class TeacherCommentBean {
        /**
         * Neither field has a setter or constructor argument, so their values can only come from
         * reflection-based filling such as a JSON parser.
         */
        private String teacherName; // 老师名字
        private String comment; // 评语

        public String getTeacherName() {
            return teacherName;
        }

        public String getComment() {
            return comment;
        }
    }
}
