package com.bratanor.xst.file;

/**
 * 文件浏览页的返回键处理
 */
public interface FileViewBackListener {

    /**
     * @return true 已处理（返回上一级目录），false 交给页面处理
     */
    boolean onBack();
}
