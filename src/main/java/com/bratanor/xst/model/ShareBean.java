package com.bratanor.xst.model;

/**
 * 评课分享的返回 (assess!share.action).
 * <p>
 * 目前没有页面读取其中的内容.
 */
public class ShareBean {
}
