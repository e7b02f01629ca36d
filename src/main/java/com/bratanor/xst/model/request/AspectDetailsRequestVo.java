/*
 * Holds one detail ID and its score. The ID is fixed by the constructor, while the score starts at
 * 0 and is changed through the setter.
 */
package com.bratanor.xst.model.request;

import java.io.Serializable;

/**
 * 客观评价里一个细项的打分.
 * 字段名就是提交评课时 JSON 的键, 整个对象也随评课缓存(AccessCacheVo)一起序列化保存.
 */
public class AspectDetailsRequestVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private int aspectDetailId; // 评课细项ID
    /**
     * The score is a primitive int, so every new object starts at 0, which means not scored yet.
     */
    private int aspectDetailScore; // 细项的得分, 0表示未打分

    public AspectDetailsRequestVo(int aspectDetailId) {
        this.aspectDetailId = aspectDetailId;
    }

    public int getAspectDetailScore() {
        return aspectDetailScore;
    }

    public void setAspectDetailScore(int aspectDetailScore) {
        this.aspectDetailScore = aspectDetailScore;
    }
}
