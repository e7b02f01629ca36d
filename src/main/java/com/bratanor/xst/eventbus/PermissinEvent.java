package com.bratanor.xst.eventbus;

/**
 * 权限被拒绝事件（如无法打开摄像头）
 */
public class PermissinEvent {
}
