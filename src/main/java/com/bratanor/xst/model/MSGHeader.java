package com.bratanor.xst.model;

/**
 * 聊天消息头.
 */
public class MSGHeader {
}
