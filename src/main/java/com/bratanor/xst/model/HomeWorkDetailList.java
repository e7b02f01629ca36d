package com.bratanor.xst.model;

/**
 * 课堂作业题型.
 */
public class HomeWorkDetailList {
}
