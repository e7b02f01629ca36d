package com.bratanor.xst.model;

/**
 * 微课详情请求的数据.
 * <p>
 * 目前只有家长会详情页声明了这个类型的字段, 没有页面读写其中的内容.
 */
public class RequestMicroLessonDetialVo {
}
