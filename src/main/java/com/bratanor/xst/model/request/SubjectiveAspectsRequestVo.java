/*
 * Holds one subjective evaluation item's comment for submission. The item ID is fixed at
 * construction, and content stays null until setContent is called.
 */
package com.bratanor.xst.model.request;

import java.io.Serializable;

/**
 * 主观评价: 一个评价项的评语, 提交时放在 subjectiveAspects 里.
 */
public class SubjectiveAspectsRequestVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private int subjectiveAspectId; // 主观评价项ID
    private String content; // 评语

    public SubjectiveAspectsRequestVo(int subjectiveAspectId) {
        this.subjectiveAspectId = subjectiveAspectId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
