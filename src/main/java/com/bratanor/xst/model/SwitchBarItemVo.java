package com.bratanor.xst.model;

/**
 * 切换栏 (YGSwitchBarFragment) 切换到的一项.
 * <p>
 * 目前没有子类读取其中的内容.
 */
public class SwitchBarItemVo {
}
