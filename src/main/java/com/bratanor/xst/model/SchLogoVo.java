package com.bratanor.xst.model;

/**
 * 学校 Logo 的返回 (mine!getSchLogo).
 * <p>
 * 目前没有页面读取其中的内容.
 */
public class SchLogoVo {
}
