/*
 * Int codes that tag requests and their responses by type; each value differs from the others so
 * that a response can be matched to its request.
 */
package com.bratanor.xst.data;

/**
 * 用于请求参数和响应是，区分类型
 */

public class RequestCode {
    /**
     * 班级直播
     */
    public static final int CLASS_LIVE = 0xC8;
    /**
     * 无界面启动的服务，如检查更新，订阅消息等
     */
    public final static int CONFIG = 0x2712;
    public final static int MIEN_UNREAD = 0x4E20;
    public final static int MIEN_DISPLAY = 0xCA;
    public static final int SEARCH_TCH = 0x12D;
}
