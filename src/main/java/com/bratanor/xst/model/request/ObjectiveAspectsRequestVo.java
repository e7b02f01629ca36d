/*
 * Pairs a lesson-review aspect ID with the list of its detail scores as a Serializable value built
 * in one step. The list is stored as passed, and getAspectDetails returns that same reference.
 */
package com.bratanor.xst.model.request;

import java.io.Serializable;
import java.util.List;

/**
 * 客观评价: 一个评课项目及其细项的打分, 提交时放在 objectiveAspects 里.
 */
public class ObjectiveAspectsRequestVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private int aspectId; // 评课项目ID
    private List<AspectDetailsRequestVo> aspectDetails; // 各细项的打分

    public ObjectiveAspectsRequestVo(int aspectId, List<AspectDetailsRequestVo> aspectDetails) {
        this.aspectId = aspectId;
        this.aspectDetails = aspectDetails;
    }

    public List<AspectDetailsRequestVo> getAspectDetails() {
        return aspectDetails;
    }
}
