package com.bratanor.xst.model;

import com.bratanor.xst.model.request.ObjectiveAspectsRequestVo;
import com.bratanor.xst.model.request.SubjectiveAspectsRequestVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评课缓存：未提交的评分和问答，按讲课ID区分，保存在SharedPreferences中（Java序列化）.
 */
public class AccessCacheVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int mLessionId;    // 讲课ID
    private ArrayList<ObjectiveAspectsRequestVo> mObjectiveAspectsRequest;    // 客观评分
    private ArrayList<SubjectiveAspectsRequestVo> mSubjectiveAspectRequest;    // 主观问答

    public AccessCacheVo(int lessionId) {
        this.mLessionId = lessionId;
    }

    public int getLessionId() {
        return mLessionId;
    }

    public ArrayList<ObjectiveAspectsRequestVo> getObjectiveAspectsRequest() {
        return mObjectiveAspectsRequest;
    }

    public void setObjectiveAspectsRequest(ArrayList<ObjectiveAspectsRequestVo> objectiveAspectsRequest) {
        this.mObjectiveAspectsRequest = objectiveAspectsRequest;
    }

    public ArrayList<SubjectiveAspectsRequestVo> getSubjectiveAspectRequest() {
        return mSubjectiveAspectRequest;
    }

    public void setSubjectiveAspectRequest(ArrayList<SubjectiveAspectsRequestVo> subjectiveAspectRequest) {
        this.mSubjectiveAspectRequest = subjectiveAspectRequest;
    }
}
