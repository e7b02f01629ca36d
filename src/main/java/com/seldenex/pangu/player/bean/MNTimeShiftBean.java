package com.seldenex.pangu.player.bean;

/**
 * 时移播放地址应答：code "0" 成功，"-1" 参数错误，"-2" 时移流已结束，"-3"/"-4" 开始时间超出流的范围
 */
public class MNTimeShiftBean {

    public String code;
    /**
     * 时移流的开始时间（秒）
     */
    public long startTime;
    /**
     * 分段id，下次请求时带上
     */
    public String sectionId;
    /**
     * 时移播放地址
     */
    public String uri;
}
