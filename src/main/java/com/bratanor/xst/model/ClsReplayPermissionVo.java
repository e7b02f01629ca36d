package com.bratanor.xst.model;

/**
 * 课堂回放的班级权限.
 */
public class ClsReplayPermissionVo {
}
