/*
 * Holds the question-and-answer area of a parent meeting as a two-level tree: each question
 * carries its asker, its flags and its own list of answers. The flags are int codes, not booleans,
 * so callers compare them with 1. A missing key parses to 0, not 1.
 */
package com.bratanor.xst.model;

import java.util.List;

/**
 * 家长会答疑区的问题和回答.
 */
public class ParentMeetingResponseVo {
    private List<QuestionsAndAnswersListBean> questionsAndAnswersList; // 问题和回答

    public List<QuestionsAndAnswersListBean> getQuestionsAndAnswersList() {
        return questionsAndAnswersList;
    }

    /**
     * 一个问题和它的回答.
     */
    public static class QuestionsAndAnswersListBean {
        private int id; // 问题ID
        private int askQuestionsUserId; // 提问人的ID
        private String askQuestionsName; // 提问人的名字
        private String question; // 问题
        private int status; // 1:隐藏
        private int isMySelfAnswer; // 1:自己已回答过
        /**
         * This is null when the key is absent, so check for null before looping over it.
         */
        private List<AnswersListBean> answersList; // 回答

        public int getId() {
            return id;
        }

        public int getAskQuestionsUserId() {
            return askQuestionsUserId;
        }

        public String getAskQuestionsName() {
            return askQuestionsName;
        }

        public String getQuestion() {
            return question;
        }

        public int getStatus() {
            return status;
        }

        public int getIsMySelfAnswer() {
            return isMySelfAnswer;
        }

        public List<AnswersListBean> getAnswersList() {
            return answersList;
        }

        /**
         * 一个回答.
         */
        public static class AnswersListBean {
            private int id; // 回答ID
            private int replyId; // 回复人的ID
            private String replyName; // 回复人的名字
            private String content; // 回复内容
            /**
             * This flag is kept per answer, not per question, so a question's unread total must be
             * counted over its answers.
             */
            private int isRead; // 1:已读

            public int getId() {
                return id;
            }

            public int getReplyId() {
                return replyId;
            }

            public String getReplyName() {
                return replyName;
            }

            public String getContent() {
                return content;
            }

            public int getIsRead() {
                return isRead;
            }
        }
    }
}
