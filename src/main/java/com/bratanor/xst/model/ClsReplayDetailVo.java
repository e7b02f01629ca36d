package com.bratanor.xst.model;

/**
 * 课堂回放详情.
 */
public class ClsReplayDetailVo {
}
