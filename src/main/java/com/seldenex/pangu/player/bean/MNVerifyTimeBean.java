/*
 * Public-field model of the clock-check answer: a code plus two server timestamps.
 */
package com.seldenex.pangu.player.bean;

/**
 * 时间校准应答：t2 服务器收到请求的时间，t3 服务器发出应答的时间（毫秒）
 */
public class MNVerifyTimeBean {

    public String code;
    public long t2;
    public long t3;
}
