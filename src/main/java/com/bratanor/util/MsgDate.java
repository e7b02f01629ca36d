/*
 * Holds a single message timestamp as text, set through setMsgDate.
 */
package com.bratanor.util;

/**
 * 消息时间
 */
public class MsgDate {

    /**
     * 格式 yyyy-MM-dd HH:mm:ss
     */
    private String mMsgDate;

    public void setMsgDate(String msgDate) {
        this.mMsgDate = msgDate;
    }
}
