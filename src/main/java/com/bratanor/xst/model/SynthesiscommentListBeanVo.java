/*
 * Wraps the per-question statistics list; getQuestion returns the stored list, which stays null if
 * it was never filled.
 */
package com.bratanor.xst.model;

import java.util.List;

/**
 * 评课的综合分析 (assess!quesAssessd.action).
 */
public class SynthesiscommentListBeanVo {
    private List<SynthesiscommentListVo> question; // 各问题的统计

    public List<SynthesiscommentListVo> getQuestion() {
        return question;
    }
}
